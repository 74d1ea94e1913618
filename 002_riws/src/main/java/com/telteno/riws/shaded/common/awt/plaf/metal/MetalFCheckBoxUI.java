package com.telteno.riws.shaded.common.awt.plaf.metal;

import javax.swing.plaf.metal.MetalCheckBoxUI;

/**
 * Metal look-and-feel UI for FCheckBox, shared by every check box.
 */
public class MetalFCheckBoxUI extends MetalCheckBoxUI {
    private static final MetalFCheckBoxUI INSTANCE = new MetalFCheckBoxUI();

    private MetalFCheckBoxUI() {
    }

    public static MetalFCheckBoxUI getInstance() {
        return INSTANCE;
    }
}
