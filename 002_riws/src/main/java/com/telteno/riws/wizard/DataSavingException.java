/*
 * Exception raised when wizard data cannot be stored; both constructors pass their data, message
 * and optional cause straight to the base exception.
 */
package com.telteno.riws.wizard;

import com.telteno.riws.shaded.common.lang.FException;

/**
 * Any issues occured during data storage 
 */

public final class DataSavingException extends FException {

    public DataSavingException( final String data, final String message) {
        super( data, message);
    }

    public DataSavingException( final String data, final Throwable cause, final String message) {
        super( data, cause, message);
    }

}
