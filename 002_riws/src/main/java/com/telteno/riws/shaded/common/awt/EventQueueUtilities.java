package com.telteno.riws.shaded.common.awt;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

/**
 * Runs code on the event dispatch thread.
 */
public final class EventQueueUtilities {
    private EventQueueUtilities() {
    }

    /**
     * Runs the code on the event dispatch thread and waits for it to end; on that thread it runs at
     * once. An unchecked exception of the code is thrown again here.
     */
    public static void invokeAndWait(Runnable code) {
        if (EventQueue.isDispatchThread()) {
            code.run();
            return;
        }
        try {
            EventQueue.invokeAndWait(code);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
