/*
 * Each constant reads one of a component's three size hints (preferred, minimum or maximum), so
 * callers can pick the size to use as a value.
 */
package com.telteno.riws.shaded.common.awt;

import java.awt.Component;
import java.awt.Dimension;

public enum SizeType {
    PREFERRED_ZIZE {public Dimension getSize(Component component) {
        return component.getPreferredSize();
    }},
    MINIMUM_SIZE {public Dimension getSize(Component component) {
        return component.getMinimumSize();
    }},
    MAXIMUM_SIZE {public Dimension getSize(Component component) {
        return component.getMaximumSize();
    }};

    public abstract Dimension getSize(Component component);
}
