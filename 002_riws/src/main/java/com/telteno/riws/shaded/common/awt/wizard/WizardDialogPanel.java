/*
 * Wizard body: a page area plus Cancel, Back, Next, Finish and optional Help buttons, driven by a
 * PagesSequencer that decides which page comes next. Next and Back first ask the current page,
 * then move through the sequencer, swap the change listener to the new page, and recompute button
 * state and default focus. Cancel, finish, help and subtitle changes are not handled here. They go
 * out as ActionEvents with IDs 0, 1, 3 and 2 to registered listeners such as WizardDialog. Pages
 * and a sequencer must be supplied before start.
 */
package com.telteno.riws.shaded.common.awt.wizard;

import com.telteno.riws.shaded.common.awt.CommonStrings;
import com.telteno.riws.shaded.common.awt.FButton;
import com.telteno.riws.shaded.common.awt.FDialog;
import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FOptionPane;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.shaded.common.awt.UiUtils;
import com.telteno.riws.shaded.common.awt.WizardLayout;
import com.telteno.riws.shaded.common.util.ResourceUtils;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class WizardDialogPanel extends FPanel implements Wizard, ChangeListener {
    //~ Construction -----------------------------------------------------------

    /**
     * <em>Package private</em> constructor.
     */
    WizardDialogPanel(String title, Window windowParent, FPanel buttonPanel,
                      String finishLabel, char finishMnemonic, boolean showHelp) {
        // Field initialisers have already run here, so pagePanel and the four standard buttons
        // exist before the constructor adds them.
        super(new FGridBagLayout());

        this.showHelp = showHelp;
        window = windowParent;
        // A null title becomes "", so getWizardName and the option-pane title are never null.
        wizardName = title != null ? title : "";
        // helpButton is created only with showHelp, and every later use of it is guarded by the
        // same flag.
        if (showHelp) {
            helpButton = new FButton(CommonStrings.HELP);
            helpButton.setMnemonic(ResourceUtils.getMnemonicFromResources("helpButtonMnemonic"));
        }


        // The page area spans four columns in row 0 and takes all spare width and height.
        add(pagePanel,
            FGridBagLayout.getSharedConstraints(0, 0, 4, 1,
                                                1.0, 1.0, FGridBagConstraints.Anchor.GB_CENTER,
                                                FGridBagConstraints.Fill.GB_BOTH, 0, 0, 0, 0, 0, 0));

        if (showHelp) {
            // Column 0 is the only button column with horizontal weight (1.0), so it absorbs the
            // spare width. It holds the help button or, without help, an empty strut, and the
            // remaining buttons stay together.
            buttonPanel.add(helpButton,
                            FGridBagLayout.getSharedConstraints(0, 0, 1, 1,
                                                                1.0, 0.0, FGridBagConstraints.Anchor.GB_WEST,
                                                                FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
        } else {
            buttonPanel.add(UiUtils.createStrut(),
                            FGridBagLayout.getSharedConstraints(0, 0, 1, 1,
                                                                1.0, 0.0, FGridBagConstraints.Anchor.GB_WEST,
                                                                FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
        }

        // Cancel, Back, Next and Finish follow in columns 1 to 4 in that order, each with zero
        // weight.
        buttonPanel.add(cancelButton,
                        FGridBagLayout.getSharedConstraints(1, 0, 1, 1,
                                                            0.0, 0.0, FGridBagConstraints.Anchor.GB_WEST,
                                                            FGridBagConstraints.Fill.GB_NONE, 0, 8, 0, 0));

        buttonPanel.add(backButton,
                        FGridBagLayout.getSharedConstraints(2, 0, 1, 1,
                                                            0.0, 0.0, FGridBagConstraints.Anchor.GB_WEST,
                                                            FGridBagConstraints.Fill.GB_NONE, 0, 8, 0, 0));

        buttonPanel.add(nextButton,
                        FGridBagLayout.getSharedConstraints(3, 0, 1, 1,
                                                            0.0, 0.0, FGridBagConstraints.Anchor.GB_WEST,
                                                            FGridBagConstraints.Fill.GB_NONE, 0, 8, 0, 0));

        buttonPanel.add(finishButton,
                        FGridBagLayout.getSharedConstraints(4, 0, 1, 1,
                                                            0.0, 0.0, FGridBagConstraints.Anchor.GB_WEST,
                                                            FGridBagConstraints.Fill.GB_NONE, 0, 8, 0, 0));

        addButtonActionListeners(showHelp);

        setButtonMnemonics(finishLabel, finishMnemonic);
    }

    private void addButtonActionListeners(boolean showHelp) {
        backButton.addActionListener(new ActionListener() {
                                         public final void actionPerformed(final ActionEvent e) {
                                             back();
                                         }
                                     });

        nextButton.addActionListener(new ActionListener() {
                                         public final void actionPerformed(final ActionEvent e) {
                                             next();
                                         }
                                     });

        finishButton.addActionListener(new ActionListener() {
                                           public final void actionPerformed(final ActionEvent e) {
                                               finish();
                                           }
                                       });

        cancelButton.addActionListener(new ActionListener() {
                                           public final void actionPerformed(final ActionEvent e) {
                                               cancel();
                                           }
                                       });

        // This guard matches the constructor, since without help helpButton is null.
        if (showHelp) {
            helpButton.addActionListener(new ActionListener() {
                                             public final void actionPerformed(final ActionEvent e) {
                                                 help();
                                             }
                                         });
        }
    }

    private void setButtonMnemonics(String finishLabel, char finishMnemonic) {
        nextButton.setMnemonic(ResourceUtils.getMnemonicFromResources("nextButtonMnemonic"));

        // A null finishLabel, as WizardDialog's public constructor passes, keeps the default
        // Finish text and its resource mnemonic. Otherwise finishMnemonic is used as given, even
        // char 0.
        if (finishLabel == null) {
            finishButton.setText(CommonStrings.FINISH);
            finishButton.setMnemonic(ResourceUtils.getMnemonicFromResources("finishButtonMnemonic"));
        } else {
            finishButton.setText(finishLabel);
            finishButton.setMnemonic(finishMnemonic);
        }

        backButton.setMnemonic(ResourceUtils.getMnemonicFromResources("backButtonMnemonic"));
    }

    //~ Methods ----------------------------------------------------------------

    public String getWizardName() {
        return wizardName;
    }

    public Window getWindow() {
        return window;
    }

    public FOptionPane getOptionPane() {
        // Created lazily once and then reused; its owner is the parent window and its title is the
        // wizard name.
        if (optionPane == null) {
            optionPane = new FOptionPane(getWindow(), getWizardName());
        }

        return this.optionPane;
    }

    /**
     * <em>Package private</em> method.
     */
    void addActionListener(final ActionListener l) {
        actionListeners.add(l);
    }

    /**
     * <em>Package private</em> method.
     */
    void actionPerformed(final ActionEvent event) {
        // The copy-on-write list lets a listener add listeners during dispatch without a
        // ConcurrentModificationException; newly added ones do not receive the event being
        // dispatched.
        for (ActionListener l : actionListeners) {
            l.actionPerformed(event);
        }
    }

    /**
     * Adds pages to the Wizard.
     */
    public void addPages(final Map<String, WizardPage> pages) {
        // Each page goes into the page area under its map key, gets this panel as its Wizard (its
        // Enter and Escape keys need that), and is recorded by name. A repeated name replaces the
        // earlier map entry. The sequencer decides navigation, not this iteration order.
        for (Map.Entry<String, WizardPage> entry : pages.entrySet()) {
            final String pageName = entry.getKey();
            final WizardPage wizardPage = entry.getValue();
            pagePanel.add(wizardPage, pageName);
            wizardPage.setWizard(this);
            wizardPages.put(pageName, wizardPage);
        }
    }

    public void setPagesSequencer(PagesSequencer pagesSequencer) {
        this.pagesSequencer = pagesSequencer;
    }

    public WizardPage getCurrentPage() {
        return currentPage;
    }

    /**
     * Displays the Wizard.
     */
    public void start() {
        // At least one page must have been added. pagesSequencer must also be set, or the next
        // line throws NullPointerException.
        if (pagePanel.getComponentCount() < 1) {
            throw new IllegalStateException("Cannot display wizard without pages.");
        }
        this.currentPage = pagesSequencer.getCurrentPage();
        pageLayout.show(currentPage);
        // Listening on the page lets its change events refresh the buttons through stateChanged.
        currentPage.addChangeListener(this);
        updateState(currentPage);

        // Reset so that a restarted wizard reads as unfinished until Finish succeeds.
        finished = false;
    }

    public void setDefaultFocus() {
        if (currentPage != null) {
            // When the page declines focus, focus and the default button go to Finish on an
            // enabled last page, otherwise to an enabled Next. With neither, focus is cleared
            // entirely: for example, a middle page with Next disabled ends with no focus owner and
            // no default button.
            if (!currentPage.requestDefaultFocus()) {
                if (pagesSequencer.isLastPageReached() && finishButton.isEnabled()) {
                    finishButton.requestFocus();
                    setDefaultButton(finishButton);
                } else if (nextButton.isEnabled()) {
                    nextButton.requestFocus();
                    setDefaultButton(nextButton);
                } else {
                    //--- page cannot get focus and
                    //    no default button to be set ---
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
                    setDefaultButton(null);
                }
            }

            //--- set the finish button as the default and deal with the next button otherwise ---
            else if (pagesSequencer.isLastPageReached() && finishButton.isEnabled()) {
                setDefaultButton(finishButton);
            } else if (nextButton.isEnabled()) {
                setDefaultButton(nextButton);
            } else {
                //--- page can get focus, but no default
                //    button on this page ---
                setDefaultButton(null);
            }
        }
    }

    /**
     * <em>Public</em> version of method.
     */
    public boolean next() {
        // The page can refuse to be left, in which case false is returned and nothing changes.
        if (currentPage.next()) {
            nextImpl();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Displays the next page.
     */
    void nextImpl() {
        // The old page is detached before the switch so its later change events no longer touch
        // the buttons. The new page is attached only once it is current.
        currentPage.removeChangeListener(this);
        // Called directly, nextImpl skips the page veto that next() applies.
        WizardPage nextPage = pagesSequencer.nextPage();
        pageLayout.show(nextPage);
        currentPage = nextPage;
        currentPage.addChangeListener(this);
        updateState(currentPage);
        setDefaultFocus();
    }

    /**
     * <em>Public</em> version of method.
     */
    public boolean back() {
        // Works like next(): the page's previous() may refuse the step.
        if (currentPage.previous()) {
            backImpl();
            return true;
        } else {
            return false;
        }
    }

    /**
     * <em>Package private</em> method.
     */
    void backImpl() {
        // Uses the same detach, switch, attach and refresh order as nextImpl, but with the
        // sequencer's previous page.
        currentPage.removeChangeListener(this);
        WizardPage prevPage = pagesSequencer.prevPage();
        pageLayout.show(prevPage);
        currentPage = prevPage;
        currentPage.addChangeListener(this);
        updateState(currentPage);
        setDefaultFocus();
    }

    public void defaultAction() {
        // Enter prefers Finish, then Next, then Back, using the same page flags that enable the
        // buttons, and the page can still veto the chosen step. Back is considered only on the
        // last page: there, with Finish disabled and Back enabled, Enter steps back.
        if (pagesSequencer.isLastPageReached() && currentPage.isFinishEnabled()) {
            finish();
        } else if (pagesSequencer.hasNextPage() && currentPage.isNextEnabled()) {
            next();
        } else if (pagesSequencer.isLastPageReached() && currentPage.isBackEnabled()) {
            back();
        }
    }

    /**
     * <em>Private</em> method.
     */
    private void updateState(Component pageComp) {
        // Every caller passes currentPage, so this cast holds and the help check on currentPage
        // reads the same page.
        final WizardPage wizardPage = (WizardPage) pageComp;
        // ID 2 carries the subtitle, which WizardDialog sets as its heading.
        actionPerformed(new ActionEvent(this, 2, wizardPage.getSubTitle()));
        // Each navigation button needs both the sequencer's position and the page's consent. For
        // example, a page that allows Next on the final step still gets a disabled Next when
        // hasNextPage is false.
        nextButton.setEnabled(pagesSequencer.hasNextPage() && wizardPage.isNextEnabled());
        backButton.setEnabled(pagesSequencer.hasPrevPage() && wizardPage.isBackEnabled());
        finishButton.setEnabled(pagesSequencer.isLastPageReached() && wizardPage.isFinishEnabled());
        cancelButton.setEnabled(wizardPage.isCancelEnabled());
        if (showHelp) {
            helpButton.setEnabled(currentPage.isHelp());
        }
        // This only ever sets Next as the default. When Next is disabled, the earlier default
        // button stays until setDefaultFocus picks one.
        if (nextButton.isEnabled()) {
            setDefaultButton(nextButton);
        }
    }

    public void stateChanged(final ChangeEvent event) {
        // Change events before start, while no page is current, are ignored.
        if (currentPage != null) {
            updateState(currentPage);
        }
    }

    /**
     * <em>Public</em> version of method.
     */
    public void updateState() {
        stateChanged(null);
    }

    /**
     * <em>Public</em> version of method.
     */
    public void cancel() {
        // The dialog, not this panel, decides whether to close: ID 0 reaches
        // WizardDialog.requestClosing.
        actionPerformed(new ActionEvent(this, 0, "Cancel command"));
    }

    /**
     * <em>Public</em> version of method.
     */
    public void help() {
        actionPerformed(new ActionEvent(this, 3, "Help command"));
    }

    /**
     * <em>Package private</em> method.
     */
    boolean canClose() {
        // Closing is allowed exactly when Cancel was enabled at the last state update.
        return cancelButton.isEnabled();
    }

    /**
     * <em>Public</em> version of method.
     */
    public void finish() {
        // If the page refuses, finished stays false and no event is sent, leaving the dialog open.
        // WizardDialog.finish marks the wizard finished after its own saving, so a failed save
        // leaves it unfinished.
        if (currentPage.finish()) {
            // ID 1 carries the wizard name as its command, and WizardDialog answers by calling its
            // own finish.
            actionPerformed(new ActionEvent(this, 1, wizardName));
        } else {
            finished = false;
        }
    }

    private void setDefaultButton(JButton button) {
        try {
            // A null window casts without error and then fails on the call, so only a non-FDialog
            // window reaches the root-pane fallback.
            FDialog d = (FDialog) window;
            d.setDefaultButton(button);
        } catch (ClassCastException ex) {
            getRootPane().setDefaultButton(button);
        }
    }

    //~ Instance Fields --------------------------------------------------------

    private final Map<String, WizardPage> wizardPages

      = new HashMap<String, WizardPage>();

    /**
     * Receivers of the numbered ActionEvents, usually just the owning WizardDialog.
     */
    private final List<ActionListener> actionListeners

      = new CopyOnWriteArrayList<ActionListener>();

    /**
     * Shared with pagePanel; calling show() on it selects the page that panel displays.
     */
    private final WizardLayout pageLayout = new WizardLayout();
    private final FPanel pagePanel = new FPanel(pageLayout);

    private final String wizardName;
    /**
     * Package-visible so WizardDialog can set it on finish or cancel and read it in isFinished.
     */
    boolean finished;
    private final Window window;

    /**
     * Must be set before start, which reads it without a null check; defaultAction and the
     * navigation methods also use it unguarded.
     */
    private PagesSequencer pagesSequencer;
    /**
     * Null until start; only start, nextImpl and backImpl assign it.
     */
    private WizardPage currentPage;

    private final FButton backButton = new FButton(CommonStrings.BACK);
    private final FButton nextButton = new FButton(CommonStrings.NEXT);
    private final FButton finishButton = new FButton(CommonStrings.FINISH);
    private final FButton cancelButton = new FButton(CommonStrings.CANCEL);
    /**
     * Null unless showHelp was true.
     */
    private FButton helpButton = null;
    private boolean showHelp = false;

    private FOptionPane optionPane = null;
}
