package com.telteno.riws.shaded.commons.java.io;

import java.io.IOException;
import java.io.Reader;

/**
 * Closes streams where a failure to close can only be ignored.
 */
public final class ClosingUtils {
    private ClosingUtils() {
    }

    /**
     * Closes the reader, if not null, ignoring an IOException.
     */
    public static void closeQuietly(Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                // nothing more can be done
            }
        }
    }
}
