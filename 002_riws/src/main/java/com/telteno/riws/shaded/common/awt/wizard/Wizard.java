/*
 * Operations a page can call on its owning wizard: step forward, cancel, run the Enter-key default
 * action, refresh button state, or fetch the option pane.
 */
package com.telteno.riws.shaded.common.awt.wizard;

import com.telteno.riws.shaded.common.awt.FOptionPane;

public interface Wizard {

    //~ Methods ----------------------------------------------------------------

    public FOptionPane getOptionPane();

    public boolean next();

    public void cancel();

    public void defaultAction();

    public void updateState();
}
