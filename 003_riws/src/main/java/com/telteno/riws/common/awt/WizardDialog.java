package com.telteno.riws.common.awt;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The wizard dialog window
 */
public class WizardDialog extends FDialog implements Wizard, ActionListener, Closable {

	private WizardDialogPanel wizardDialogPanel = null;

	public WizardDialog (Frame parent, String title) {
		this (parent, title, null, '\0', false, false);
	}

	public WizardDialog (Frame parent, 
			String title,
			boolean showHelp,
			boolean showPath) {
		this (parent, title, null, '\0', showHelp, showPath);
	}

	public WizardDialog (Frame parent, 
			String title,
			String finishLabel,
			char finishMnemonic) {
		this (parent, title, finishLabel, finishMnemonic, false, false);
	}

	public WizardDialog (Frame parent, 
			String title,
			String finishLabel,
			char finishMnemonic,
			boolean showHelp,
			boolean showPath) {
		super(parent, title, true, false);
		wizardDialogPanel = new WizardDialogPanel(title, this, finishLabel, finishMnemonic, showHelp, showPath);
		wizardDialogPanel.addActionListener(this);
		addComponentListener(new ComponentAdapter() {
			// Focus is set only once the dialog is actually shown, because focus requests on a
			// hidden window have no effect.
			public void componentShown(ComponentEvent e) { setDefaultFocus(); }
		});
		// Closing from the title bar goes through cancel, so the finished flag is false whenever
		// the window is closed this way.
		addWindowListener(new WindowAdapter() {
			public final void windowClosing(WindowEvent e) { cancel(); }
		});
		getContentPane().add(wizardDialogPanel);
	}

	/**
	 * Events from the panel are told apart by their ID rather than their command string; the
	 * command carries the new title for ID 2. Unknown IDs are ignored.
	 */
	public void actionPerformed (ActionEvent event) {
		if (event.getSource() == wizardDialogPanel) {
			// event ids sent by the wizard panel
			switch (event.getID()) {
			case 0: // cancel
				cancel();
				break;
			case 1: // finish
				finish();
				break;
			case 2: // change title
				setTitle (event.getActionCommand());
				break;
			case 3: // help
				help();
				break;
			}
		}
	}

	/**
	 * Performs the current page help
	 */
	private void help() {
		WizardPage page = wizardDialogPanel.getCurrentPage();
		if (page != null) {
			page.help();
		}
	}

	/**
	 * Adds a wizard page to the map
	 *
	 * @param page a wizard page
	 * @param name a symbolic name
	 * @see Wizard#addPage
	 */
	public void addPage(WizardPage page, String name) {
		wizardDialogPanel.addPage(page, name);
	}

	/**
	 * Removes a wizard page
	 *
	 * @param page a page to remove
	 * @see Wizard#removePage
	 */
	public void removePage(WizardPage page) {
		wizardDialogPanel.removePage(page);
	}

	/**
	 * Sets a next page.
	 *
	 * @param page the current page name.
	 * @param nextPage the next page name.
	 * @see Wizard#setNextPageName
	 */
	public void setNextPageName(String page, String nextPage) {
		wizardDialogPanel.setNextPageName(page, nextPage);
	}

	/**
	 * Sets a previous page.
	 *
	 * @param page the current page name.
	 * @param prevPage the previous page name.
	 * @see Wizard#setPrevPageName
	 */
	public void setPrevPageName(String page, String prevPage) {
		wizardDialogPanel.setPrevPageName(page, prevPage);
	}

	/**
	 * Returns the current page
	 * @return the current page
	 */
	public WizardPage getCurrentPage() {
		return wizardDialogPanel.getCurrentPage();
	}

	/**
	 * Returns the first wizard page.
	 * @return the first wizard page
	 * @see Wizard#getFirstPage
	 */
	public WizardPage getFirstPage() {
		return wizardDialogPanel.getFirstPage();
	}

	/**
	 * Returns true if the current page is last
	 * @return true if the current page is last
	 */
	public boolean isLastPage() {
		return wizardDialogPanel.isLastPage();
	}

	/** 
	 * Returns a wizard page bound to the name
	 * @param pageName a page symbolic name.
	 * @see Wizard#getWizardPage
	 */
	public WizardPage getWizardPage(String pageName) {
		return wizardDialogPanel.getWizardPage(pageName);
	}

	/**
	 * Starts the modal wizard window
	 */
	public void start() {
		// The panel is started before pack so that the size is computed from the first page; show
		// blocks until the modal dialog is disposed.
		wizardDialogPanel.start();
		pack();
		this.show();
	}

	/**
	 * Shows the modal wizard window
	 */
	public final void show() {
		super.show();
	}

	/**
	 * Returns true if the wizard is finished
	 * @return true if the wizard is finished
	 */
	public boolean isFinished() {
		return wizardDialogPanel.finished;
	}

	/**
	 * Set the finish flag
	 */
	protected void setFinished(boolean finished) {
		wizardDialogPanel.finished = finished;
	}

	/** 
	 * Set a default focus on the button in the current page 
	 */
	public void setDefaultFocus () {
		wizardDialogPanel.setDefaultFocus ();
	}

	/**
	 * Goes to the next page
	 */
	public final boolean next() {						
		return wizardDialogPanel.next();
	}

	/**
	 * Goes to the previous page
	 */
	public final boolean back() {						
		return wizardDialogPanel.back();
	}

	/**
	 * Fire default actions on the panel
	 */
	public final void defaultAction() {
		wizardDialogPanel.defaultAction();
	}

	/**
	 * Updates the state
	 */
	public final void updateState() {
		wizardDialogPanel.updateState();
	}

	/**
	 * Completes cancelling
	 */
	public void cancel() {
		// The flag is set before dispose because dispose releases the modal show call in start,
		// and callers then read isFinished.
		wizardDialogPanel.finished = false;
		dispose();
	}

	/**
	 * Returns true if the wizard can be closed
	 */
	public final boolean canClose() {
		return wizardDialogPanel.canClose();
	}

	/**
	 * Finishes the wizard modal window
	 */	 
	public void finish() {
		// Set before dispose for the same reason as in cancel, so that isFinished is true once
		// start returns.
		wizardDialogPanel.finished = true;
		dispose();
	}

	/**
	 * Returns the modal wizard window
	 * @return the modal wizard window
	 */
	public Window getWindow() {
		return this;
	}

	/**
	 * Returns a summary information
	 * from the panel's summary pane
	 * @return a summary information
	 */
	public String getSummaryInformation() {
		return wizardDialogPanel.getSummaryInformation();
	}

	/**
	 * Clears the page list.
	 */
	public void clear () {
		wizardDialogPanel.clear();
	}
}
