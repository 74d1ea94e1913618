package com.telteno.riws.shaded.common.util;

import java.util.Date;

/**
 * Class to do minimal logging of problems and to provide consistent logging
 * output.
 */
public final class ErrorLog {

    /**
     * Logs specified exception followed by stack trace to the
     * {@link System#err}.
     *
     * @param ex    exception to print stack trace of
     */
    public static void log(Throwable ex) {
        // A blank line, a timestamp, the entry and another blank line keep each entry separate on
        // System.err.
        System.err.println();
        System.err.println(new Date());
        // printStackTrace also writes to System.err, keeping the whole entry on one stream.
        ex.printStackTrace();
        System.err.println();
    }

    /**
     * Logs specified message to the {@link System#err}.
     *
     * @param msg   message to log
     */
    public static void log(String msg) {
        System.err.println();
        System.err.println(new Date());
        System.err.println(msg);
        System.err.println();
    }

    private ErrorLog() {
        // no-op
    }
}
