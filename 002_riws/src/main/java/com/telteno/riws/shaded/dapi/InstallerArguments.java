package com.telteno.riws.shaded.dapi;

import javax.swing.JComponent;

/**
 * Represents a set of command line arguments used to start installers.
 */
public interface InstallerArguments
{
    /**
     * Get an editor for the command line arguments. The returned component may be a composite component, like
     * a table.
     *
     * @return a swing component
     */
    JComponent getEditorComponent();

    /**
     * Construct a command line string for the installer program.
     *
     * @return the command line string
     * @throws com.telteno.riws.shaded.dapi.InstallerArgumentsException  if command line arguments are not correct
     */
    String composeCommandLine() throws InstallerArgumentsException;
}
