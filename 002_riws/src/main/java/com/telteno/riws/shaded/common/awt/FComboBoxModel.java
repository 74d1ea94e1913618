/*
 * A combo box model that starts empty or holds the items of a list or array, in their given order.
 */
package com.telteno.riws.shaded.common.awt;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * The model of FComboBox.
 */
public class FComboBoxModel extends DefaultComboBoxModel {
    public FComboBoxModel() {
    }

    public FComboBoxModel(List items) {
        super(items.toArray());
    }

    public FComboBoxModel(Object[] items) {
        super(items);
    }
}
