package com.telteno.riws.shaded.common.awt.plaf.motif;

import com.sun.java.swing.plaf.motif.MotifCheckBoxUI;

/**
 * Motif look-and-feel UI for FCheckBox, shared by every check box.
 */
public class MotifFCheckBoxUI extends MotifCheckBoxUI {
    private static final MotifFCheckBoxUI INSTANCE = new MotifFCheckBoxUI();

    private MotifFCheckBoxUI() {
    }

    public static MotifFCheckBoxUI getInstance() {
        return INSTANCE;
    }
}
