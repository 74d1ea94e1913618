/*
 * Shows three mutually exclusive reboot choices (ask user, force reboot, no reboot) together with
 * hours and minutes fields, a checkbox and a message field. A shared action listener enables or
 * disables the time widgets and the message widgets to match the clicked button and asks the
 * wizard to update its state. Custom documents on the time fields accept only digit input and also
 * trigger that update, so isFinishEnabled is checked again as the user types. The reboot time is
 * stored as a string of seconds and shown split into hours and minutes. Texts come from Resources
 * keyed by pageClass, which a static initializer loads.
 */
package com.telteno.riws.wizard.finish;

import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.common.awt.FPlainDocument;
import com.telteno.riws.common.awt.FRadioButton;
import com.telteno.riws.common.awt.WizardPage;
import com.telteno.riws.common.util.Resources;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Reboot Page
 */
final class RebootPage extends WizardPage
{
    /**
     * These values are switched on here and in the finish wizard when loading and saving settings.
     */
    static final int ASK_USER     = 0;
    static final int FORCE_REBOOT = 1;
    static final int NO_REBOOT    = 2;

    /**
     * The field initializer runs after the superclass constructor and before the constructor body,
     * so the widgets exist when the listeners are attached.
     */
    private RebootPanel panel = new RebootPanel(this);


    RebootPage()
    {
        super(Resources.get(pageClass, "title"));

        RebootPageActionListener rebootPageActionListener = new RebootPageActionListener();
        panel.askUserRadioBtn.addActionListener(rebootPageActionListener);
        panel.forceRebootRadioBtn.addActionListener(rebootPageActionListener);
        panel.noRebootRadioBtn.addActionListener(rebootPageActionListener);

        // Runs after the listeners are attached, because the doClick in setSelectedAction must
        // fire the listener to set the initial enabled state of the fields.
        setSelectedAction(ASK_USER);

        // Each time field gets its own document instance so it has its own content while filtering
        // input the same way.
        panel.hoursTextField.setDocument(new RebootPageDocument(this));
        panel.minutesTextField.setDocument(new RebootPageDocument(this));

        panel.helpLabel.setText(Resources.get(pageClass, "help"));

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }


    /**
     * Overrides its superclass' method.
     *
     * @return <code>true</code> if no time is needed or hours or minutes have been entered
     */
    public boolean isFinishEnabled()
    {
        // Only force reboot needs a time; it is allowed once either time field holds text.
        return getSelectedAction() != FORCE_REBOOT ||
               panel.hoursTextField.getText().trim().length() > 0 ||
               panel.minutesTextField.getText().trim().length() > 0;
    }


    /**
     * Overrides its superclass' method.
     */
    public void clear()
    {
        // Only the text is emptied; the radio choice and the checkbox keep their state.
        panel.hoursTextField.setText("");
        panel.minutesTextField.setText("");
        panel.rebootOptionStringTextField.setText("");
    }


    /**
     * Reflects the checkbox that initPages ticks for RebootExt "3" and that saveData maps back to
     * "3" instead of "2".
     */
    boolean isRebootWithoutAskingIsSelected()
    {
        return panel.forceRebootCheckBox.isSelected();
    }


    void setRebootWithoutAskingSelected(boolean b)
    {
        panel.forceRebootCheckBox.setSelected(b);
    }


    int getSelectedAction()
    {
        // The button group lets at most one button be selected, and any state where neither of the
        // first two is selected reads as NO_REBOOT.
        if (panel.askUserRadioBtn.isSelected())
            return ASK_USER;
        else if (panel.forceRebootRadioBtn.isSelected())
            return FORCE_REBOOT;
        else
            return NO_REBOOT;
    }


    /**
     * doClick is used rather than setSelected so the action listener runs and updates the enabled
     * fields; any value other than ASK_USER or FORCE_REBOOT selects no reboot.
     */
    void setSelectedAction(int action)
    {
        switch(action) {
            case ASK_USER:
                panel.askUserRadioBtn.doClick();
                break;
            case FORCE_REBOOT:
                panel.forceRebootRadioBtn.doClick();
                break;
            default:
                panel.noRebootRadioBtn.doClick();
        }
    }


    String getRebootTime()
    {
        // An empty or unparsable field counts as zero, including digit strings too long for an
        // int. Example: hours "1" and minutes "30" give 3600 + 1800 = 5400, returned as "5400".
        int hours = 0;
        try {
            hours = Integer.parseInt(panel.hoursTextField.getText().trim());
        } catch (Exception ex) {
            hours = 0;
        }

        int minutes = 0;
        try {
            minutes = Integer.parseInt(panel.minutesTextField.getText().trim());
        } catch (Exception ex) {
            minutes = 0;
        }

        return (new Integer(hours*60*60 + minutes*60)).toString();
    }


    void setRebootTime(String rebootTime)
    {
        try {
            // Example: "5400" gives 1 hour, leaves 1800 seconds and so 30 minutes; seconds left
            // under a full minute are dropped, so "90" shows 0 hours and 1 minute. A null or
            // non-numeric value falls back to 0 hours and 5 minutes.
            int secs = Integer.parseInt(rebootTime);

            int hours = secs / (60*60);
            secs -= hours * 60 * 60;

            int minutes = secs / 60;

            panel.hoursTextField.setText("" + hours);
            panel.minutesTextField.setText("" + minutes);
        } catch (NumberFormatException nfex) {
            panel.hoursTextField.setText("0");
            panel.minutesTextField.setText("5");
        }
    }


    String getRebootMessage()
    {
        return panel.rebootOptionStringTextField.getText();
    }


    void setRebootMessage(String message)
    {
        panel.rebootOptionStringTextField.setText(message);
    }


    /**
     * Registered on all three radio buttons, so it also runs for the programmatic clicks made by
     * setSelectedAction.
     */
    private class RebootPageActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            boolean isRebootOptionEnabled = false;
            boolean isTimeEnabled = false;

            // Starts from both flags false, so a click on no reboot disables the time and message
            // widgets; ask user enables the message only, force reboot enables both.
            Object source = e.getSource();

            // With noRebootRadioBtn selected nothing gets enabled
            if (source == panel.askUserRadioBtn) {
                isRebootOptionEnabled = true;
            } else if (source == panel.forceRebootRadioBtn) {
                isRebootOptionEnabled = true;
                isTimeEnabled = true;
            }

            panel.hoursLabel.setEnabled(isTimeEnabled);
            panel.hoursTextField.setEnabled(isTimeEnabled);
            panel.minutesLabel.setEnabled(isTimeEnabled);
            panel.minutesTextField.setEnabled(isTimeEnabled);
            panel.forceRebootCheckBox.setEnabled(isTimeEnabled);

            panel.rebootOptionStringLabel.setEnabled(isRebootOptionEnabled);
            panel.rebootOptionStringTextField.setEnabled(isRebootOptionEnabled);

            // The wizard can be null while the page is not yet attached, as during the
            // constructor's initial selection.
            if (getWizard() != null) getWizard().updateState();
        }
    }


    /**
     * Filters time field input and tells the wizard after each change so the finish state follows
     * the field contents.
     */
    private static class RebootPageDocument extends FPlainDocument
    {
        private final RebootPage rebootPage;


        private RebootPageDocument(RebootPage rebootPage)
        {
            this.rebootPage = rebootPage;
        }


        public void remove(int offs, int len) throws BadLocationException
        {
            // The state update comes after the removal so isFinishEnabled sees the shortened text.
            super.remove(offs, len);
            if (rebootPage.getWizard() != null) rebootPage.getWizard().updateState();
        }


        public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException
        {
            // The whole insertion is dropped if any character is not a digit, so a pasted string
            // with one letter inserts nothing and no state update follows.
            char[] source = str.toCharArray();
            for (int i=0; i<source.length; i++)
                if (! Character.isDigit(source[i])) return;

            super.insertString(offs, str, attributes);

            if (rebootPage.getWizard() != null) rebootPage.getWizard().updateState();
        }
    }


    /**
     * The widget fields are package-private so the enclosing page can read, set and wire them
     * directly.
     */
    private static class RebootPanel extends WizardPagePanel
    {
        FRadioButton  askUserRadioBtn;
        FRadioButton  noRebootRadioBtn;
        FRadioButton  forceRebootRadioBtn;
        JLabel        hoursLabel;
        JLabel        minutesLabel;
        JLabel        rebootOptionStringLabel;
        JTextField    hoursTextField;
        JTextField    minutesTextField;
        JTextField    rebootOptionStringTextField;
        JCheckBox     forceRebootCheckBox;

        private final RebootPage rebootPage;


        RebootPanel(RebootPage rebootPage)
        {
            this.rebootPage = rebootPage;
            askUserRadioBtn             = new FRadioButton(Resources.get(pageClass, "askUserButton"));
            noRebootRadioBtn            = new FRadioButton(Resources.get(pageClass, "noRebootButton"));
            forceRebootRadioBtn         = new FRadioButton(Resources.get(pageClass, "forceRebootButton"));
            hoursLabel                  = new JLabel(Resources.get(pageClass, "hoursLabel"));
            minutesLabel                = new JLabel(Resources.get(pageClass, "minutesLabel"));
            rebootOptionStringLabel     = new JLabel(Resources.get(pageClass, "rebootLabel"));
            hoursTextField              = new JTextField();
            minutesTextField            = new JTextField();
            rebootOptionStringTextField = new JTextField();
            forceRebootCheckBox         = new JCheckBox(Resources.get(pageClass, "forceRebootCheckBox"));

            // Build the panel
            FPanel buttonPanel = new FPanel();
            buttonPanel.setLayout(new FGridBagLayout());
            buttonPanel.add(askUserRadioBtn,
                            FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1, 0,
                                                                GridBagConstraints.WEST,
                                                                GridBagConstraints.NONE,
                                                                0, 0, 0, 0, 0, 0));
            buttonPanel.add(noRebootRadioBtn,
                            FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1, 0,
                                                                GridBagConstraints.WEST,
                                                                GridBagConstraints.NONE,
                                                                5, 0, 0, 0, 0, 0));
            buttonPanel.add(forceRebootRadioBtn,
                            FGridBagLayout.getSharedConstraints(0, 2, 1, 1, 1, 0,
                                                                GridBagConstraints.WEST,
                                                                GridBagConstraints.NONE,
                                                                5, 0, 0, 0, 0, 0));

            FPanel timePanel = new FPanel();
            // A GridLayout with no arguments lays the four components out in one row of
            // equal-width cells.
            timePanel.setLayout(new GridLayout());
            timePanel.add(hoursTextField);
            timePanel.add(hoursLabel);
            timePanel.add(minutesTextField);
            timePanel.add(minutesLabel);

            FPanel rebootAfterPanel = new FPanel();
            rebootAfterPanel.setLayout(new FGridBagLayout());
            rebootAfterPanel.add(timePanel,
                                 FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1, 0,
                                                                     GridBagConstraints.WEST,
                                                                     GridBagConstraints.NONE,
                                                                     0, 4, 0, 0, 0, 0));
            rebootAfterPanel.add(forceRebootCheckBox,
                                 FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1, 0,
                                                                     GridBagConstraints.WEST,
                                                                     GridBagConstraints.NONE,
                                                                     0, 0, 0, 0, 0, 0));

            FPanel rebootMessagePanel = new FPanel();
            rebootMessagePanel.setLayout(new FGridBagLayout());
            rebootMessagePanel.add(rebootOptionStringLabel,
                                   FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0, 0,
                                                                       GridBagConstraints.WEST,
                                                                       GridBagConstraints.NONE,
                                                                       0, 0, 0, 0, 0, 0));
            rebootMessagePanel.add(rebootOptionStringTextField,
                                   FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 1, 0,
                                                                       GridBagConstraints.WEST,
                                                                       GridBagConstraints.HORIZONTAL,
                                                                       0, 5, 0, 0, 0, 0));

            // controlPanel comes from WizardPagePanel; the three sub-panels are added one below
            // another, and only the message panel receives vertical weight.
            controlPanel.add(buttonPanel,
                             FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1, 0,
                                                                 GridBagConstraints.NORTHWEST,
                                                                 GridBagConstraints.NONE,
                                                                 0, 0, 0, 0, 0, 0));
            controlPanel.add(rebootAfterPanel,
                             FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1, 0,
                                                                 GridBagConstraints.NORTHWEST,
                                                                 GridBagConstraints.NONE,
                                                                 2, 20, 0, 0, 0, 0));
            controlPanel.add(rebootMessagePanel,
                             FGridBagLayout.getSharedConstraints(0, 2, 1, 1, 1, 1,
                                                                 GridBagConstraints.NORTHWEST,
                                                                 GridBagConstraints.HORIZONTAL,
                                                                 20, 0, 0, 0, 0, 0));

            // The group makes the three radio buttons mutually exclusive, which getSelectedAction
            // relies on.
            ButtonGroup rebootGroup = new ButtonGroup();
            rebootGroup.add(askUserRadioBtn);
            rebootGroup.add(noRebootRadioBtn);
            rebootGroup.add(forceRebootRadioBtn);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    //
    // Description of the constants needed to load the base resources
    //
    private static Class pageClass;
    /**
     * A missing class is rethrown as NoClassDefFoundError, an Error, so the failure surfaces while
     * this class is being initialised.
     */
    private static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    static {
        // The static initializer runs before any instance is built, so pageClass is already set
        // when the constructor and RebootPanel call Resources.get.
        pageClass = loadClass("com.telteno.riws.wizard.finish.RebootPage");
    }
}
