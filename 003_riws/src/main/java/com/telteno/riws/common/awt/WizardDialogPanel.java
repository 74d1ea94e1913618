/*
 * Hosts a multi-page wizard inside a dialog. Pages are kept in a map by name, shown one at a time
 * in a page panel, and chained into a doubly linked list through each page's next and back fields,
 * in the order they are added. The back, next, finish, cancel and optional help buttons call the
 * navigation methods. These ask the current page whether it may move, switch the shown page by
 * name, move this panel's change listener to the new page and refresh the buttons. Title changes,
 * cancel, help and finish reach the owner as ActionEvents whose id is one of the command
 * constants. start must run before any navigation, because every later call reads the current
 * page; pathList records pages left by moving forward and feeds getSummaryInformation.
 */
package com.telteno.riws.common.awt;

import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.shaded.common.awt.WizardLayout;

import com.telteno.common.jtrace.Debug;
import com.telteno.common.jtrace.JTrace;
import com.telteno.riws.common.util.FArrayList;
import com.telteno.riws.common.util.FEventListenerList;
import com.telteno.riws.common.util.Resources;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class WizardDialogPanel extends FPanel implements ChangeListener,
        Wizard, Debug
{
    //------------------------------------------------------------------------
    // Private static final members:
    //------------------------------------------------------------------------

    static final JTrace T = JTrace.CREATE_TRACE();

    //------------------------------------------------------------------------
    // Wrapper commands:
    //------------------------------------------------------------------------

    static final byte CancelCommand       = 0;
    /**
     * These values are used as the id of the ActionEvents sent to listeners, CancelCommand
     * included, so a listener tells the commands apart by the event id rather than by the command
     * string.
     */
    static final byte FinishCommand       = 1;
    static final byte ChangeTitleCommand  = 2;
    static final byte HelpCommand         = 3;

    //------------------------------------------------------------------------
    // Private members:
    //------------------------------------------------------------------------

    private HashMap wizardHashMap = new HashMap();
    /**
     * Pages left by a forward move, in the order they were first left; a page is listed at most
     * once, and a backward move removes the page being left.
     */
    private FArrayList pathList = new FArrayList();

    /**
     * Ends of the linked page chain: addPage appends after tailPage, and removePage moves either
     * end to its neighbour when it drops that page.
     */
    private WizardPage tailPage = null;
    private WizardPage firstPage = null;
    private FEventListenerList actionListeners;
    /**
     * The page panel lays out its pages with pageLayout, which the navigation methods drive by
     * page name through first and show.
     */
    private final WizardLayout pageLayout = new WizardLayout();
    private final JPanel pagePanel = new FPanel(pageLayout);

    /**
     * Prefix of every title sent with ChangeTitleCommand and the command string of FinishCommand;
     * it is never null, because a null title becomes an empty string.
     */
    private String baseTitle;

    /**
     * Set by finish, reset by start and read through isFinished.
     */
    boolean finished;

    //------------------------------------------------------------------------
    // Private members:
    //------------------------------------------------------------------------

    private Window window;
    /**
     * Null until start; after that it is the shown page and the only page this panel listens to
     * for changes.
     */
    private WizardPage currentPage;
    private final FButton backButton = new FButton(CommonStrings.back);
    private final FButton nextButton = new FButton(CommonStrings.next);
    private final FButton finishButton = new FButton(CommonStrings.finish);
    private final FButton cancelButton = new FButton(CommonStrings.cancel);
    /**
     * Created only when showHelp or showPath is true, and the code reads them only under the same
     * flag.
     */
    private FButton helpButton = null;
    private WizardNavigationButton navigationButton = null;
    private boolean showPath = false;
    private boolean showHelp = false;

    //------------------------------------------------------------------------
    // Constructor:
    //------------------------------------------------------------------------

    WizardDialogPanel(String title,
                      Window window,
                      String finishString,
                      char finishMnemonic,
                      boolean showHelp,
                      boolean showPath)
    {
        super(new FGridBagLayout());

        actionListeners = new FEventListenerList();
        this.showPath = showPath;
        this.showHelp = showHelp;

        FPanel buttonPanel;

        this.window = window;

        if ( title != null )
        {
            baseTitle = title;
        }
        else
        {
            baseTitle = "";
        }

        // adding is 1 when the navigation button is shown. It raises the first constraint value of
        // the next and finish buttons by one to make room for the navigation button at value 2,
        // and widens the page panel and separator from 4 to 5.
        int adding = 0;

        if ( showPath )
        {
            navigationButton = new WizardNavigationButton();
            adding = 1;
        }

        if ( showHelp )
        {
            helpButton = new FButton(CommonStrings.help);
            // Mnemonics come from resources keyed on this class; the Class object is looked up
            // once and cached in wizardDialogPanelClass.
            helpButton.setMnemonic(Resources.getMnemonic(wizardDialogPanelClass == null ? (wizardDialogPanelClass = classForName("com.telteno.riws.common.awt.WizardDialogPanel")) : wizardDialogPanelClass, "helpButtonMnemonic"));
        }

        add(pagePanel,
            FGridBagLayout.
                getSharedConstraints(0, 0, 4 + adding, 1, 1, 1, 10, 1, 10, 10,
                                     0, 10, 0, 0));

        add(new FSeparator(),
            FGridBagLayout.
                getSharedConstraints(0, 1, 4 + adding, 1, 1, 0, 10, 2, 10, 0,
                                     0, 0, 0, 0));

        buttonPanel = new FPanel(false);
        buttonPanel.setLayout(new FGridBagLayout());

        buttonPanel.add(cancelButton,
                        FGridBagLayout.
                            getSharedConstraints(0, 0, 1, 1, 0, 0, 13, 0, 10,
                                                 10, 10, 10, 0, 0));
        buttonPanel.add(backButton,
                        FGridBagLayout.
                            getSharedConstraints(1, 0, 1, 1, 0, 0, 13, 0, 10,
                                                 10, 10, 0, 0, 0));
        if ( showPath )
        {
            buttonPanel.add(navigationButton,
                            FGridBagLayout.
                                getSharedConstraints(2, 0, 1, 1, 0, 0, 17, 3, 10,
                                                     10, 10, 10, 0, 0));
        }

        buttonPanel.add(nextButton,
                        FGridBagLayout.
                            getSharedConstraints(2 + adding, 0, 1, 1, 0, 0, 17, 0, 10,
                                                 0, 10, 10, 0, 0));

        buttonPanel.add(finishButton,
                        FGridBagLayout.
                            getSharedConstraints(3 + adding, 0, 1, 1, 0, 0, 10, 0, 10,
                                                 10, 10, 10, 0, 0));

        if ( showHelp )
        {
            add(helpButton,
            FGridBagLayout.
                getSharedConstraints(0, 2, 1, 1, 1, 0, 17, 0, 10,
                                     10, 10, 10, 0, 0));
        }

        add(buttonPanel,
            FGridBagLayout.
                getSharedConstraints(1, 2, 1, 1, 1, 0, 13, 0, 0,
                                0, 0, 0, 0, 0));

        /*
         * Setup this's listeners.
         */

        backButton.addActionListener(
            new ActionListener()
            {
                public final void actionPerformed(ActionEvent e)
                {
                    back();
                }
            });

        nextButton.addActionListener(
            new ActionListener()
            {
                public final void actionPerformed(ActionEvent e)
                {
                    next();
                }
            });

        finishButton.addActionListener(
            new ActionListener()
            {
                public final void actionPerformed(ActionEvent e)
                {
                    finish();
                }
            });

        if ( showPath )
        {
            // The popup asks for its items each time it opens, through show, and drops them when
            // it closes, through dispose, so its contents always match the current page.
            navigationButton.addWizardNavigationMenuListener(
                    new WizardNavigationMenuListener()
                    {
                        public void show()
                        {
                            showPath();
                        }

                        public void dispose()
                        {
                            navigationButton.clearPopupMenu();
                        }
                    });
        }

        cancelButton.addActionListener(
            new ActionListener()
            {
                public final void actionPerformed(ActionEvent e)
                {
                    cancel();
                }
            });

        if ( showHelp )
        {
            helpButton.addActionListener(
                new ActionListener()
                {
                    public final void actionPerformed(ActionEvent e)
                    {
                        help();
                    }
                });
        }

        nextButton.setMnemonic(Resources.getMnemonic(wizardDialogPanelClass == null ? (wizardDialogPanelClass = classForName("com.telteno.riws.common.awt.WizardDialogPanel")) : wizardDialogPanelClass, "nextButtonMnemonic"));

        // The shorter constructor passes null here, so the '\0' mnemonic it also passes is never
        // applied.
        if (finishString == null)
        {
            finishButton.setText(CommonStrings.finish);
            finishButton.setMnemonic(Resources.getMnemonic(wizardDialogPanelClass == null ? (wizardDialogPanelClass = classForName("com.telteno.riws.common.awt.WizardDialogPanel")) : wizardDialogPanelClass, "finishButtonMnemonic"));
        }
        else
        {
            finishButton.setText(finishString);
            finishButton.setMnemonic(finishMnemonic);
        }

        backButton.setMnemonic(Resources.getMnemonic(wizardDialogPanelClass == null ? (wizardDialogPanelClass = classForName("com.telteno.riws.common.awt.WizardDialogPanel")) : wizardDialogPanelClass, "backButtonMnemonic"));
    }

    WizardDialogPanel(String title,
                      Window window,
                      boolean showHelp,
                      boolean showPath)
    {
        this(title, window, null, '\0', showHelp, showPath);
    }

    //------------------------------------------------------------------------
    //                               Events:
    //------------------------------------------------------------------------

    //////////////////////////////////////////////////////////////////////////
    // Action events:
    //////////////////////////////////////////////////////////////////////////

    /**
     *  Registers an ActionListeners.
     */

    final void addActionListener(ActionListener l)
    {
        actionListeners.add(l);
    }

    /**
     *  Unregisters an ActionListeners.
     */

    final void removeActionListener(ActionListener l)
    {
        actionListeners.remove(l);
    }

    /**
     *  Fires ActionEvents.
     */

    final void actionPerformed(ActionEvent event)
    {
        // Each element of the listener array is cast to ActionListener and called, walking from
        // the last element to the first; every listener has run on the calling thread before this
        // returns.
        Object[] listeners = actionListeners.getListenerList();

        int i = listeners.length;

        while (--i >= 0)
        {
           ((ActionListener) listeners[i]).actionPerformed(event);
        }
    }

    /**
     * Returns the wizard page by given name.
     */

    public WizardPage getWizardPage(String pageName)
    {
        // Returns null for a name that was never added.
        return (WizardPage) wizardHashMap.get(pageName);
    }

    /**
     *  Adds a wizard page to this.
     */

    public final void addPage(WizardPage page, String name)
    {
        // The name serves as both the map key and the name the layout shows the page by. Example:
        // adding A, B and C in that order gives A.next = B, B.back = A, B.next = C, C.back = B,
        // with firstPage A and tailPage C.
        pagePanel.add(page, name);

        page.setWizard(this);
        page.wizardDialogPanel = this;
        wizardHashMap.put(name, page);
        page.setPageName(name);

        if ( firstPage == null )
        {
            firstPage = page;
        }

        if ( tailPage == null )
        {
            tailPage = page;
        }
        else
        {
            page.back = tailPage;
            tailPage.next = page;
            tailPage = page;
        }
    }

    /**
     *  Removes a wizard page from this.
     */

    public final void removePage(WizardPage page)
    {
        // Detaches the page from the panel and the wizard, and points every page that links to it
        // at its own next or back page, so that next and back pass over it. Its map entry is left
        // as it is.
        pagePanel.remove(page);

        // Only pages still in the map are relinked. Example: removing B from A-B-C sets A.next = C
        // and C.back = A, while B keeps its own links.
        Iterator iterator = wizardHashMap.values().iterator();

        while ( iterator.hasNext() )
        {
            WizardPage p = (WizardPage) iterator.next();

            if ( p.next == page )
            {
                p.next = page.next;
            }

            if ( p.back == page )
            {
                p.back = page.back;
            }
        }

        // When the removed page was an end of the chain, that end moves to its neighbour; it
        // becomes null when the page was the only one.
        if ( firstPage == page )
        {
            firstPage = page.next;
        }

        if ( tailPage == page )
        {
            tailPage = page.back;
        }

        page.setWizard(null);
        page.wizardDialogPanel = null;
    }

    /**
     *  Sets the next page name.
     */

    public final void setNextPageName(String page, String nextPage)
    {
        // An unknown page name is ignored.
        WizardPage p = getWizardPage(page);

        if ( p != null )
        {
            p.setNextPageName(nextPage);
        }
    }

    /**
     *  Sets the previous page name.
     */

    public final void setPrevPageName(String page, String prevPage)
    {
        // An unknown page name is ignored.
        WizardPage p = getWizardPage(page);

        if ( p != null )
        {
            p.setPrevPageName(prevPage);
        }
    }

    /**
     *  Gets current page.
     */

    public final WizardPage getCurrentPage()
    {
        return currentPage;
    }

    /**
     *  Gets the first wizard page.
     */

    public WizardPage getFirstPage()
    {
        return firstPage;
    }

    /**
     * @return true if the current page is the last page of this wizard.
     */

    public boolean isLastPage()
    {
        // Reads currentPage, so the result has meaning only after start.
        return currentPage.next == null;
    }

    /**
     *  Starts the wizard.
     */

    public final void start()
    {
        // Throws IllegalStateException when the page panel holds no page.
        if ( pagePanel.getComponentCount() < 1 )
        {
            throw new IllegalStateException("Cannot display wizard without pages.");
        }

        // Shows the first card and makes firstPage current, with the change listener on that page
        // only. The buttons and title are refreshed, then finished and the path are reset, so
        // calling start again restarts the wizard.
        pageLayout.first(pagePanel);

        currentPage = firstPage;
        currentPage.addChangeListener(this);

        updateState(currentPage);

        finished = false;

        pathList.clear();
    }

    /**
     *  Sets default focus.
     */

    public final void setDefaultFocus()
    {
        // Does nothing before start.
        if ( currentPage!=null )
        {
            // When the page does not take focus itself, focus goes to the first enabled button in
            // the order finish (only on the last page), next, back, cancel, help, and that button
            // becomes the default. Otherwise the default button is chosen by the same order and
            // focus is left alone.
            if ( !currentPage.requestDefaultFocus() )
            {
                if ( currentPage.next==null && finishButton.isEnabled() )
                {
                    finishButton.requestFocus();
                    setDefaultButton(finishButton);
                }
                else if ( nextButton.isEnabled() )
                {
                     nextButton.requestFocus();
                    setDefaultButton(nextButton);
                }
                else if ( backButton.isEnabled() )
                {
                     backButton.requestFocus();
                     setDefaultButton(backButton);
                }
                else if ( cancelButton.isEnabled() )
                {
                     cancelButton.requestFocus();
                     setDefaultButton(cancelButton);
                }
                else if ( showHelp && helpButton.isEnabled() )
                {
                   helpButton.requestFocus();
                   setDefaultButton(helpButton);
                }
            }
            else
            {
                 if ( currentPage.next==null && finishButton.isEnabled() )
                 {
                     setDefaultButton(finishButton);
                 }
                 else if ( nextButton.isEnabled() )
                 {
                     setDefaultButton(nextButton);
                 }
                 else if ( backButton.isEnabled() )
                 {
                     setDefaultButton(backButton);
                 }
                 else if ( cancelButton.isEnabled() )
                 {
                     setDefaultButton(cancelButton);
                 }
                 else if ( showHelp && helpButton.isEnabled() )
                 {
                     setDefaultButton(helpButton);
                 }
            }

            // The page's own setDefaultFocus runs last, whichever branch ran.
            currentPage.setDefaultFocus();
        }
    }

    /**
     * Moves onto the next WizardPage.
     */

    public final boolean next()
    {
        // The current page's next() can refuse the move; the return value tells whether the wizard
        // moved.
        if ( currentPage.next() )
        {
            nextImpl();
            return true;
        }

        return false;
    }

    /**
     * Internal next command.
     */

    final WizardPage nextImpl()
    {
        // Requires a next page, which updateState also requires before it enables the next button.
        // The change listener moves from the old page to the new one, so only the shown page
        // drives the buttons.
        currentPage.removeChangeListener(this);

        // A revisited page is not listed a second time.
        if ( !pathList.contains(currentPage) )
        {
            pathList.add(currentPage);
        }

        WizardPage next = currentPage.next;

        pageLayout.show(pagePanel, next.getPageName());

        currentPage = next;
        currentPage.addChangeListener(this);
        updateState(currentPage);

        setDefaultFocus();

        return currentPage;
    }

    /**
     * Next path.
     */

    final void nextPath(WizardPage next)
    {
        // Walks forward page by page toward next without showing the pages in between. A step
        // stops at a page that cannot move on silently (warning) or whose next() refuses, and the
        // method returns at once if the chain ends first. Example: from A toward D over A-B-C-D,
        // where C cannot move on silently, A and B are passed and C becomes current and is shown.
        // The ordinary next() then runs on C, so C's own check decides the last step.
        WizardPage page = currentPage;
        WizardPage startPage = currentPage;
        boolean warning = false;

        while ( page != next )
        {
            WizardPage p = page.next;

            if ( p == null )
            {
                return;
            }

            if ( !page.canNextWithoutWarning() )
            {
                warning = true;
                break;
            }

            if ( !page.next() )
            {
                break;
            }

            if ( !pathList.contains(currentPage) )
            {
                pathList.add(page);
            }

            page.removeChangeListener(this);

            currentPage = p;
            currentPage.addChangeListener(this);
            page = p;
        }

        // The page is shown only after the walk ends. On a warning, next() is run on the stopping
        // page even when the walk did not move at all.
        if ( startPage != currentPage )
        {
            if ( warning )
            {
                pageLayout.show(pagePanel, currentPage.getPageName());
                 next();
                  setDefaultFocus();
                  updateState();
            }
            else
            {
                pageLayout.show(pagePanel, currentPage.getPageName());
                setDefaultFocus();
                updateState();
            }
        }
        else
    {
            if ( warning )
            {
                pageLayout.show(pagePanel, currentPage.getPageName());
                 next();
                 setDefaultFocus();
                 updateState();
            }
        }
    }

    /**
     * Moves back along the path to the given wizardPage.
     */

    final void backPath(WizardPage back)
    {
        // Mirrors nextPath going backward. Each passed page is removed from pathList, and a
        // warning stops the walk and hands the step to the ordinary back(). If the chain ends
        // before back is reached, the method returns without showing anything.
        WizardPage page = currentPage;
        WizardPage startPage = currentPage;
        boolean warning = false;

        while ( page != back )
        {
            WizardPage p = page.back;

            if ( p == null )
            {
                return;
            }

            if ( !page.canBackWithoutWarning() )
            {
                warning = true;
                break;
            }

            if ( !page.back() )
            {
                break;
            }

            pathList.remove(page);
            page.removeChangeListener(this);

            currentPage = p;
            currentPage.addChangeListener(this);
            page = p;
        }

        if ( startPage != currentPage )
        {
            if ( warning )
            {
                pageLayout.show(pagePanel, currentPage.getPageName());
                back();
                 updateState();
                 setDefaultFocus();
            }
            else
            {
                pageLayout.show(pagePanel, currentPage.getPageName());
                updateState();
                setDefaultFocus();
            }
        }
        else
        {
            if ( warning )
            {
                pageLayout.show(pagePanel, currentPage.getPageName());
                back();
                 updateState();
                  setDefaultFocus();
            }
        }
    }

    /**
     * Moves to the previous wizardPage.
     */

    public final boolean back()
    {
        // The current page's back() can refuse the move; the return value tells whether the wizard
        // moved.
        if ( currentPage.back() )
        {
            backImpl();
            return true;
        }

        return false;
    }

    /**
     * Internal back command.
     */
    
    final void backImpl()
    {
        // Requires a back page, which updateState also requires before it enables the back button.
        // The page being left is removed from pathList, while the page returned to stays listed,
        // because it was added when it was first left forward.
        currentPage.removeChangeListener(this);

        WizardPage back = currentPage.back;

        pathList.remove(currentPage);

        pageLayout.show(pagePanel, back.getPageName());

        currentPage = back;
        currentPage.addChangeListener(this);
        updateState(currentPage);

        setDefaultFocus();
    }

    /**
     * Executes the default action (calls the finish, next or back method).
     */

    public final void defaultAction()
    {
        // Finish takes precedence over next, and next over back; nothing happens when none of them
        // is enabled.
        if ( currentPage.isFinishEnabled() )
        {
            finish();
        }
        else if ( currentPage.isNextEnabled() )
        {
            next();
        }
        else if ( currentPage.isBackEnabled() )
        {
            back();
        }
    }

    /**
     *  Updates back, next, cancel and finish buttons of the wizard.
     */

    private void updateState(Component pageComp)
    {
        // Sends the combined title first; for example, base title "Setup: " and subtitle "Options"
        // give "Setup: Options". Back and next need both a linked page and the page's permission,
        // while cancel, finish and help follow the page alone.
        WizardPage page= (WizardPage) pageComp;

        actionPerformed
        (new ActionEvent
         (this,
          ChangeTitleCommand,
          new StringBuffer(baseTitle).append(page.getSubTitle()).toString()));

        cancelButton.setEnabled(page.isCancelEnabled());
        finishButton.setEnabled(page.isFinishEnabled());
        backButton.setEnabled(currentPage.back != null && page.isBackEnabled());
        nextButton.setEnabled(currentPage.next != null && page.isNextEnabled());

        if ( showHelp )
        {
            helpButton.setEnabled(currentPage.isHelp());
        }

        // Next becomes the default button whenever it is enabled; setDefaultFocus may later pick
        // another.
        if ( nextButton.isEnabled() )
        {
            setDefaultButton(nextButton);
        }
    }

    /**
     * Updates the buttons of the WizardDialog.
     */

    public final void stateChanged(ChangeEvent event)
    {
        // The event is never read, which lets updateState pass null; before start there is no
        // page, so nothing happens.
        if ( currentPage != null )
        {
            updateState(currentPage);
        }
    }

    /**
     *  Updates back, next, cancel and finish buttons of the wizard.
     */

    public final void updateState()
    {
        stateChanged(null);
    }

    /**
     *  Cancels the wizard.
     */

    public final void cancel()
    {
        actionPerformed
        (new ActionEvent
        (this, CancelCommand, "Cancel command"));
    }

    /**
     *  Request help.
     */

    public final void help()
    {
        actionPerformed
        (new ActionEvent
        (this, HelpCommand, "Help command"));
    }

    /**
     *  Check if a condition is valid for closing the window.
     *  In this implementation a window can be closed if cancel button is
     *  enabled.
     */

    final boolean canClose()
    {
        return cancelButton.isEnabled();
    }

    /**
     * Finishes the Wizard.
     */

    public void finish()
    {
        // finished is set before the event goes out, so listeners already see isFinished() return
        // true; the command string is baseTitle.
        finished = true;

        actionPerformed
        (new ActionEvent
        (this, FinishCommand, baseTitle));
    }

    /**
     * @return true if the wizard was finished.
     */

    public final boolean isFinished()
    {
        return finished;
    }

    public Window getWindow()
    {
        return window;
    }

    /**
     * An FDialog window sets the default button itself; any other window type fails the cast, and
     * the button is set on this panel's root pane instead.
     */
    private void setDefaultButton(JButton defaultButton)
    {
        try
        {
            FDialog dialog= (FDialog) window;
            dialog.setDefaultButton(defaultButton);
        }
        catch (ClassCastException ex)
        {
            /* The window given in constructor
             * is not a FDialog.
             */
            getRootPane().setDefaultButton(defaultButton);
        }
    }

    /**
     * Fills the navigation popup each time it opens. The items are the earlier pages from the
     * first up to the current one, then the current page as a checked item, then the later pages
     * to the end of the chain. Choosing an earlier item runs backPath to that page, and a later
     * one runs nextPath.
     */
    private void showPath()
    {
        WizardPage page = currentPage;
        boolean disable = false;

        // disable starts true when the current page does not allow next, and while it is true each
        // earlier item is created disabled. It also turns true once a page whose back is not
        // enabled is reached, which disables the items for all pages before that one.
        if ( !currentPage.isNextEnabled() )
        {
            disable = true;
        }

        FArrayList list = new FArrayList();

        while ( page != null && page.back != null )
        {
            WizardPage p = page.back;
            JMenuItem item = new JMenuItem(p.getSubTitle());

            item.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        backPath(p);
                    }
                });

            // Inserting at index 0 turns the backward walk into first-to-current order; for
            // example, from C over A-B-C the list becomes A, B.
            list.add(0, item);

            if ( disable )
            {
                page = p;
                item.setEnabled(false);
            }
            else
            {
                if ( p.isBackEnabled() )
                {
                    item.setEnabled(true);
                }
                else
                {
                    disable = true;
                }

                page = p;
                item.setEnabled(true);
            }
        }

        // Items are only collected here; the navigation button adds them to its popup after this
        // show callback returns.
        for ( int i = 0; i < list.size(); i++ )
        {
            navigationButton.addMenuItem((JMenuItem) list.get(i));
        }

        // The current page appears checked and is not armed.
        JMenuItem item = new JCheckBoxMenuItem(currentPage.getSubTitle(), true);
        item.setArmed(false);
        navigationButton.addMenuItem(item);

        page = currentPage;
        disable = false;

        // The same scheme runs forward: disable starts true when the current page does not allow
        // back, and turns true after a page whose next is not enabled.
        if ( !currentPage.isBackEnabled() )
        {
            disable = true;
        }

        while ( page != null && page.next != null )
        {
            WizardPage p = page.next;

            item = new JMenuItem(p.getSubTitle());

            item.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        nextPath(p);
                    }
                });

            navigationButton.addMenuItem(item);

            if ( disable )
            {
                page = p;
                item.setEnabled(false);
            }
            else
            {
                if ( p.isNextEnabled() )
                {
                    item.setEnabled(true);
                }
                else
                {
                    disable = true;
                }

                page = p;
                item.setEnabled(true);
            }
        }
    }

    public String getSummaryInformation()
    {
        // Joins the overviews of the pages in pathList, in that order, with newlines between them
        // and null overviews skipped. For example, overviews "a", null and "b" give "a", a
        // newline, then "b". The result is empty when no page has been left forward.
        StringBuffer sb = new StringBuffer();

        for ( int i = 0; i < pathList.size(); i++ )
        {
            WizardPage page = (WizardPage) pathList.get(i);
            String overview = page.getOverview();

            if ( overview != null )
            {
                if ( sb.length() > 0 )
                {
                    sb.append("\n");
                }

                sb.append(overview);
            }
        }

        return sb.toString();
    }

    public void clear()
    {
        // Calls clear on every page in the map, including pages dropped by removePage, because
        // their entries remain; the links and the current page are untouched.
        Iterator iterator = wizardHashMap.entrySet().iterator();

        while(iterator.hasNext())
        {
             Map.Entry entry = (Map.Entry) iterator.next();
             WizardPage page = (WizardPage) entry.getValue();
             page.clear();
        }
    }

    /**
     * Cached Class of this class for resource lookups, filled on first use by the constructor.
     */
    static Class wizardDialogPanelClass;

    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so the constructor's
     * lookups need no try block.
     */
    static Class classForName(String className)

    {
        try {
            return Class.forName(className);
        }

        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
