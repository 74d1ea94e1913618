package com.telteno.riws.shaded.common.awt;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A label that installs the shared UI patches before the first one is made.
 */
public class FLabel extends JLabel {
    static {
        UiUtils.installUiPatches();
    }

    public FLabel() {
    }

    public FLabel(String text) {
        super(text);
    }

    public FLabel(Icon icon) {
        super(icon);
    }
}
