/*
 * Signals that installer command-line arguments are not correct. Each constructor passes its
 * arguments unchanged to FException.
 */
package com.telteno.riws.shaded.dapi;

import com.telteno.riws.shaded.common.lang.FException;

public class InstallerArgumentsException extends FException
{
    public InstallerArgumentsException()
    {
    }

    public InstallerArgumentsException( String message )
    {
        super( message );
    }

    public InstallerArgumentsException( String message, Throwable cause )
    {
        super( message, cause );
    }

    public InstallerArgumentsException( Throwable cause )
    {
        super( cause );
    }

    /**
     * Takes two strings, the plain message and its localized form, both handed to FException.
     */
    public InstallerArgumentsException( String message, String localizedMessage )
    {
        super( message, localizedMessage );
    }

    public InstallerArgumentsException( String message, Throwable cause, String localizedMessage )
    {
        super( message, cause, localizedMessage );
    }
}
