/*
 * Base wizard page with permissive defaults: every enable and veto hook returns true, Help is off,
 * and subclasses override what they need. The owning wizard reads these hooks when refreshing
 * buttons and before each step. The wizard is attached through setWizard when pages are added, and
 * Enter and Escape key presses are forwarded to it.
 */
package com.telteno.riws.shaded.common.awt.wizard;

import com.telteno.riws.shaded.common.awt.FPanel;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.ChangeListener;

public class WizardPage extends FPanel

  implements KeyListener {
    //~ Construction -----------------------------------------------------------

    public WizardPage(final String pageName, final String subTitle) {

        this.pageName = pageName;
        this.subTitle = subTitle;
    }

    //~ Methods ----------------------------------------------------------------

    public boolean isCancelEnabled() {
        // This also governs closing, because WizardDialogPanel.canClose follows the Cancel button
        // this enables.
        return true;
    }

    public boolean isFinishEnabled() {
        return true;
    }

    public boolean isBackEnabled() {
        return true;
    }

    public boolean isNextEnabled() {
        return true;
    }

    /**
     * Returning false from previous, next or finish keeps the wizard on this page; a false finish
     * also leaves the dialog open.
     */
    public boolean previous() {
        return true;
    }

    public boolean next() {
        return true;
    }

    public boolean finish() {
        return true;
    }

    public String getPageName() {
        return pageName;
    }

    public String getSubTitle() {
        // Never null, since the value becomes the dialog heading.
        return subTitle != null ? subTitle : "";
    }

    public void clear() {
    }

    public final void addChangeListener(final ChangeListener l) {
        // The wizard registers itself only on its current page, removes itself when leaving, and
        // re-reads the hooks above on each ChangeEvent.
        listenerList.add(ChangeListener.class, l);
    }

    public final void removeChangeListener(final ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    public final Wizard getWizard() {
        return wizard;
    }

    /**
     * Package private setter used by the wizard.
     */
    final void setWizard(final Wizard wizard) {
        // Called from WizardDialogPanel.addPages; getWizard returns null before that.
        this.wizard = wizard;
    }

    @Override
    public boolean requestDefaultFocus() {
        return super.requestDefaultFocus();
    }

    @Override
    public String toString() {
        return "Title: " + getSubTitle() + "; " + super.toString();
    }

    //~ Instance Fields --------------------------------------------------------
    private final String pageName;
    private String subTitle;

    private Wizard wizard = null;

    public void keyPressed(KeyEvent e) {
        // Needs setWizard first, since with no wizard a key press throws NullPointerException.
        // Enter runs the wizard's default action and Escape cancels.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            wizard.defaultAction();
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            wizard.cancel();
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void help() {

    }

    /**
     * False keeps the Help button disabled while this page is current.
     */
    public boolean isHelp() {
        return false;
    }

}
