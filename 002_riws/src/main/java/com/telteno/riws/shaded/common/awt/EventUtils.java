package com.telteno.riws.shaded.common.awt;

import java.awt.Point;
import java.net.URI;

import javax.swing.event.EventListenerList;

/**
 * Notifies listeners kept in an EventListenerList.
 */
public final class EventUtils {
    private EventUtils() {
    }

    /**
     * Tells each HyperlinkActivationListener of the list that the link was activated at the
     * point on screen.
     */
    public static void fireHyperlinkActivated(EventListenerList listenerList, URI uri, Point point) {
        for (HyperlinkActivationListener l : listenerList.getListeners(HyperlinkActivationListener.CLASS)) {
            l.hyperlinkActivated(uri, point);
        }
    }
}
