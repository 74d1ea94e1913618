package com.telteno.riws.common.awt;

import com.telteno.riws.shaded.common.awt.FPanel;

import com.telteno.common.jtrace.Debug;
import com.telteno.common.jtrace.JTrace;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Wizard page.
 *
 * @see com.telteno.riws.common.awt.Wizard
 */
public class WizardPage extends FPanel implements KeyListener, Debug {
  /**
   * Trace handle, one per page instance; created when the page is constructed.
   */
  final JTrace T = JTrace.CREATE_TRACE();

  /**
   * Forward link used by isFinishEnabled and getNextPageName; null marks the last page.
   */
  WizardPage next = null;
  /**
   * Backward link; getPrevPageName throws NullPointerException while this is null.
   */
  WizardPage back = null;
  private String pageName;
  private String subTitle;
  /**
   * Stays null until setWizard is called; getWizard, setNextPageName, setPrevPageName and
   * keyPressed all need it set first.
   */
  private Wizard wizard = null;
  WizardDialogPanel wizardDialogPanel = null;

  public WizardPage() {
    this(null);
  }

  public WizardPage(String subTitle) {
    this.subTitle = subTitle;
  }

  /**
   * Cancel button enabled default = true.
   */
  public boolean isCancelEnabled() {
    return true;
  }

  /**
   * Finish button enabled when the current page has no next page.
   */
  public boolean isFinishEnabled() {
    // Checks the wizard's current page, not this page, so every page answers the same while
    // another page is shown.
    Wizard wizard = getWizard();
    return wizard.getCurrentPage().next == null;
  }

  /**
   * Back button enabled default = true.
   */
  public boolean isBackEnabled() {
    return true;
  }

  /**
   * Next button enabled default = true.
   */
  public boolean isNextEnabled() {
    return true;
  }

  public boolean canNextWithoutWarning() {
    return true;
  }

  public boolean canBackWithoutWarning() {
    return true;
  }

  /**
   * Backward action closing the page.
   */
  public boolean back() {
    return true;
  }

  /**
   * Forward action closing the page.
   */
  public boolean next() {
    return true;
  }

  void setPageName(String name) {
    pageName = name;
  }

  String getPageName() {
    return pageName;
  }

  public final void setNextPageName(String name) {
    // The wizard must be set before this call; the result depends on what the wizard maps the name
    // to.
    next = getWizard().getWizardPage(name);
  }

  public final String getNextPageName() {
    // Throws NullPointerException when no next page has been set.
    return next.getPageName();
  }

  public WizardPage getNext() {
    return next;
  }

  public WizardPage getBack() {
    return back;
  }

  public void setHelp(String[] help) {
  }

  public void setPrevPageName(String name) {
    back = getWizard().getWizardPage(name);
  }

  public String getPrevPageName() {
    return back.getPageName();
  }

  /**
   * Return title for page.
   * @return  subtitle string or ""
   */
  public String getSubTitle() {
    // Never returns null, so callers and toString can concatenate without a check.
    return subTitle != null ? subTitle : "";
  }

  /**
   * Return overview text for wizard.
   * @return  overview text
   */
  public String getOverview() {
    return null;
  }

  /**
   * Clear page contents.
   * Default implementation does nothing.
   */
  public void clear() {
  }

  /**
   * Set optional title for page.
   * @param subTitle
   */
  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  //
  // Change listeners
  //

  static Class changeListenerClass;

  /**
   * Add change listener.
   * @param l change listener.
   */
  public final void addChangeListener(ChangeListener l) {
    // The Class object is looked up once and cached in a static field; a race between threads at
    // worst repeats the same lookup.
    listenerList.add(changeListenerClass == null ? (changeListenerClass = classForName("javax.swing.event.ChangeListener")) : changeListenerClass, l);
  }

  /**
   * Remove change listener.
   * @param l change listener.
   */
  public final void removeChangeListener(ChangeListener l) {
    listenerList.remove(changeListenerClass == null ? (changeListenerClass = classForName("javax.swing.event.ChangeListener")) : changeListenerClass, l);
  }

  /**
   * Notify listeners that state has changed.
   */
  public final void fireStateChanged() {
    Object[] listeners = listenerList.getListenerList();
    ChangeEvent changeEvent = new ChangeEvent(this);
    // Entries are stored as (class, listener) pairs, so the loop steps by two from the last pair;
    // listeners added later are notified first.
    for (int i = listeners.length-2; i>=0; i-=2) {
        if (listeners[i]==(changeListenerClass == null ? (changeListenerClass = classForName("javax.swing.event.ChangeListener")) : changeListenerClass)) {
            // An exception from one listener is logged and swallowed so the rest are still notified;
            // ThreadDeath and virtual machine errors are rethrown.
            try {((ChangeListener)listeners[i+1]).stateChanged(changeEvent);} catch (ThreadDeath td1) {throw td1;} catch (VirtualMachineError vme) {throw vme;} catch (Throwable t2) {t2.printStackTrace();};
        }
    }
  }

  /**
   * Get wizard that contains this page.
   * @return  wizard
   */
  public final Wizard getWizard() {
    return wizard;
  }

  final void setWizard(Wizard wizard) {
    this.wizard = wizard;
  }

  /**
   * Set default focus on the first field of page.
   */
  public void setDefaultFocus() {
    requestDefaultFocus();
  }

  public String toString() {
    return "Title: " + getSubTitle() + "; " + super.toString();
  }

  /**
   * Enter runs the wizard's default action and Escape cancels; this works only after the page has
   * been given a wizard.
   */
  public void keyPressed(KeyEvent e) {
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

  public void help() {}

  public boolean isHelp() {return false;}

  /**
   * Turns a missing class into an Error, so callers do not have to catch a checked exception for a
   * class that the platform always has.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
