/*
 * Holds the shared wizard icon, built once when the class initialises: the wizard logo is laid
 * over the wizard background image with an 11 pixel bottom indent, and both images are loaded
 * through Resources relative to this class.
 */
package com.telteno.riws;

import com.telteno.riws.common.util.Resources;

import javax.swing.Icon;

public final class CommonIcons {
    /**
     * Starts null, so the first lookup below resolves the class by name and caches it, and the
     * second lookup reuses it.
     */
    static Class class$com$telteno$riws$CommonIcons;

    public static final Icon WIZARD_ICON =
    	new CompoundIcon(
    		Resources.createIcon( class$com$telteno$riws$CommonIcons == null ? (class$com$telteno$riws$CommonIcons = class$( "com.telteno.riws.CommonIcons" )) : class$com$telteno$riws$CommonIcons, "wizard.gif" ),
		    Resources.createIcon( class$com$telteno$riws$CommonIcons == null ? (class$com$telteno$riws$CommonIcons = class$( "com.telteno.riws.CommonIcons" )) : class$com$telteno$riws$CommonIcons, "wizard-logo.gif" ),
            11
		);
    
    private CommonIcons() {
        // empty
    }

    /*
     * Resolves a class by name for the cached class literal fields.
     */ 
    static Class class$( String className ) {
        Class result = null;
        try {
            result = Class.forName( className );
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
        return result;
    }
}
