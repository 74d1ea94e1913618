package com.telteno.riws.shaded.common.awt;

import javax.swing.DefaultListSelectionModel;

/**
 * The selection model of FTable rows.
 */
public class FListSelectionModel extends DefaultListSelectionModel {
}
