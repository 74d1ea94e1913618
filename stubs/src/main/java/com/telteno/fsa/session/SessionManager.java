/*
 * Stand-in for the administration console that loads the installation extensions: the session's
 * folders and locale.
 */
package com.telteno.fsa.session;

import java.io.File;
import java.util.Locale;

public class SessionManager {
    private final String tempDirectory;
    private final String fsaHome;
    private final Locale supportedLocale;

    public SessionManager(File tempDirectory, File fsaHome, Locale supportedLocale) {
        this.tempDirectory = tempDirectory.getPath();
        this.fsaHome = fsaHome.getPath() + File.separator;
        this.supportedLocale = supportedLocale;
    }

    public String getTempDirectory() {
        return tempDirectory;
    }

    /** The console's home folder, ending with a separator. */
    public String getFSAHome() {
        return fsaHome;
    }

    public Locale getSupportedLocale() {
        return supportedLocale;
    }
}
