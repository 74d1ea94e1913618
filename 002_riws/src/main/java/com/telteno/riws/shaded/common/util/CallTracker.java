package com.telteno.riws.shaded.common.util;

import java.lang.StackWalker.StackFrame;

/**
 * Finds the classes of the methods on the current call stack.
 */
public final class CallTracker {
    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    /** Frames of find, of the public method here and of the method that calls it. */
    private static final int OWN_FRAMES = 3;

    private CallTracker() {
    }

    /**
     * Returns the class of the method that called the method calling this one.
     */
    public static Class getCallerClass() {
        return find(OWN_FRAMES);
    }

    /**
     * Like getCallerClass(), but depth frames further down the stack.
     */
    public static Class getCallerClass(int depth) {
        return find(OWN_FRAMES + depth);
    }

    private static Class find(final int skip) {
        return WALKER.walk(frames -> frames.skip(skip).findFirst()).map(StackFrame::getDeclaringClass).orElse(null);
    }
}
