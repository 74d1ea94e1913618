/*
 * Stand-in for the console's trace library: a trace named after the class that owns it. Nothing
 * here writes traces.
 */
package com.telteno.common.jtrace;

public final class JTrace {
    private final Class owner;

    private JTrace(Class owner) {
        this.owner = owner;
    }

    /** A trace for the class that calls this. */
    public static JTrace CREATE_TRACE() {
        return new JTrace(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
    }

    public static JTrace CREATE_TRACE(Class owner) {
        return new JTrace(owner);
    }
}
