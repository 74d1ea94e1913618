package com.privabex.help3;

import java.awt.Component;
import java.awt.Container;

/**
 * The stacking order of the components in a container.
 */
public final class ZOrderUtils {
    private ZOrderUtils() {
    }

    /**
     * Whether, of two components added to a container, the one added first is drawn over the
     * one added after it.
     */
    public static boolean isFirstDrawnOverSecond() {
        Container container = new Container();
        Component first = new Container();
        Component second = new Container();
        container.add(first);
        container.add(second);
        // Lower z-order indexes are drawn on top.
        return container.getComponentZOrder(first) < container.getComponentZOrder(second);
    }
}
