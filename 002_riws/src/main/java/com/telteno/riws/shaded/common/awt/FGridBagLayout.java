package com.telteno.riws.shaded.common.awt;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.Box;

/**
 * A grid bag layout with helpers that fill one shared constraints object. The layout copies the
 * constraints when a component is added, so the shared object may be reused for the next one.
 */
public class FGridBagLayout extends GridBagLayout {

    private static final FGridBagConstraints SHARED = new FGridBagConstraints();

    public FGridBagLayout() {
    }

    /**
     * @param expectedComponents the number of components the container is expected to hold
     */
    public FGridBagLayout(int expectedComponents) {
        comptable = new Hashtable<Component, GridBagConstraints>(expectedComponents);
    }

    /**
     * Returns the shared constraints reset to the defaults of GridBagConstraints.
     */
    public static FGridBagConstraints getDefaultSharedConstraints() {
        return getSharedConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, 0, 0, 0, 0);
    }

    public static FGridBagConstraints getSharedConstraints(int gridx, int gridy, int gridwidth, int gridheight,
        double weightx, double weighty, int anchor, int fill, int top, int left, int bottom, int right) {
        return getSharedConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
            top, left, bottom, right, 0, 0);
    }

    public static FGridBagConstraints getSharedConstraints(int gridx, int gridy, int gridwidth, int gridheight,
        double weightx, double weighty, int anchor, int fill, int top, int left, int bottom, int right,
        int ipadx, int ipady) {
        SHARED.gridx = gridx;
        SHARED.gridy = gridy;
        SHARED.gridwidth = gridwidth;
        SHARED.gridheight = gridheight;
        SHARED.weightx = weightx;
        SHARED.weighty = weighty;
        SHARED.anchor = anchor;
        SHARED.fill = fill;
        SHARED.insets = new Insets(top, left, bottom, right);
        SHARED.ipadx = ipadx;
        SHARED.ipady = ipady;
        return SHARED;
    }

    /**
     * Creates an invisible component that takes the free vertical space below the others.
     */
    public static Component createVerticalStrut() {
        return Box.createVerticalStrut(0);
    }

    /**
     * Constraints for the component of createVerticalStrut in the given cell.
     */
    public static FGridBagConstraints getVerticalStrutConstraints(int x, int y) {
        return getSharedConstraints(x, y, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
            0, 0, 0, 0);
    }
}
