/*
 * Builds a wizard page where the user picks one of three reboot actions (ask the user, force a
 * reboot, or no reboot), and for a forced reboot sets a delay in hours and minutes plus an
 * optional message. Radio-button clicks go through one listener that enables or disables the time,
 * checkbox and message controls for the chosen action. Edits to the two time fields go through
 * custom numeric documents. After every click or edit, the page asks its wizard to refresh its
 * state, so the result of isFinishEnabled is re-read. The delay is read and written as a seconds
 * string, and the page splits it into hours and minutes.
 */
package com.telteno.riws.wizard.hotfix;

import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FLabel;
import com.telteno.riws.shaded.common.awt.FNumeralDocument;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.common.awt.FRadioButton;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.common.util.Resources;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

final class RebootPage extends WizardPage
{
    // The name of the page
    public static final String PAGE_NAME = "RebootPage";

    /**
     * Action codes returned by getSelectedAction and accepted by setSelectedAction;
     * setSelectedAction treats any other value as NO_REBOOT.
     */
    public static final int ASK_USER = 0;
    public static final int FORCE_REBOOT = 1;
    public static final int NO_REBOOT = 2;

    private RebootPanel panel = new RebootPanel();

    public RebootPage()
    {
        super(PAGE_NAME, Resources.get(RebootPage.class, "title"));

        // The Ask User radio button is selected by default
        RebootPageActionListener listener = new RebootPageActionListener();
        // Listeners must be attached before setSelectedAction runs, because doClick fires them;
        // otherwise the controls would keep their initial enabled state instead of the one
        // matching the default action.
        panel.askUserRadioBtn.addActionListener(listener);
        panel.forceRebootRadioBtn.addActionListener(listener);
        panel.noRebootRadioBtn.addActionListener(listener);
        setSelectedAction(ASK_USER);

        // Each field gets a document that calls updatePageState after every insert or remove; the
        // hours field passes -1 and the minutes field 2 as the length argument.
        panel.hoursTextField.setDocument(new RebootPageDocument(this, -1));
        panel.minutesTextField.setDocument(new RebootPageDocument(this, 2));

        // set help
        panel.setHelp(Resources.get(RebootPage.class, "help"));

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    /**
     * Only a forced reboot needs a delay, and either field being non-blank is enough; a disabled
     * field still keeps its text, which is ignored here for the other actions.
     */
    public boolean isFinishEnabled()
    {
        // only when force reboot is selected, force reboot time must be
        // specified
        if (getSelectedAction() == FORCE_REBOOT)
            return (panel.hoursTextField.getText().trim().length() > 0 || panel.minutesTextField
                    .getText().trim().length() > 0);
        else
            return true;
    }

    /**
     * @see com.telteno.riws.common.awt.WizardPage#clear
     */
    public void clear()
    {
        // no reboot time
        panel.hoursTextField.setText("");
        panel.minutesTextField.setText("");

        // no reboot option string
        panel.rebootOptionStringTextField.setText("");
    }

    public boolean isRebootWithoutAskingIsSelected()
    {
        return panel.forceRebootCheckBox.isSelected();
    }

    public void setRebootWithoutAskingSelected(boolean selected)
    {
        panel.forceRebootCheckBox.setSelected(selected);
    }

    /**
     * The button group allows at most one selection, so the checks are exclusive; if no button is
     * selected, this falls through to NO_REBOOT.
     */
    public int getSelectedAction()
    {
        if (panel.askUserRadioBtn.isSelected())
            return ASK_USER;
        else if (panel.forceRebootRadioBtn.isSelected())
            return FORCE_REBOOT;
        else
            return NO_REBOOT;
    }

    /**
     * doClick both selects the button and fires the action listener, so the enabled states and the
     * wizard state follow the new action.
     */
    public void setSelectedAction(int action)
    {
        switch (action)
        {
            case ASK_USER:
                panel.askUserRadioBtn.doClick();
                break;
            case FORCE_REBOOT:
                panel.forceRebootRadioBtn.doClick();
                break;
            case NO_REBOOT:
            default:
                panel.noRebootRadioBtn.doClick();
        }
    }

    /**
     * Return reboot time in seconds.
     */
    public String getRebootTime()
    {
        int hours, minutes;

        // Blank or non-numeric text makes parseInt throw, and the value then counts as zero, so
        // two blank fields give "0".
        try
        {
            hours = Integer.parseInt(panel.hoursTextField.getText().trim());
        }
        catch (Exception ex)
        {
            hours = 0;
        }
        try
        {
            minutes = Integer.parseInt(panel.minutesTextField.getText().trim());
        }
        catch (Exception ex)
        {
            minutes = 0;
        }

        // For example, hours "1" and minutes "30" give 3600 + 1800 = "5400".
        return Integer.toString(hours * 3600 + minutes * 60);
    }

    // set reboot time in seconds
    public void setRebootTime(String str)
    {
        try
        {
            // For example, 5400 gives 1 hour, a remainder of 1800 and 30 minutes; any leftover
            // below 60 seconds is dropped, so 125 shows as 0 hours 2 minutes.
            int seconds = Integer.parseInt(str);
            int hours = seconds / 3600;
            seconds -= hours * 3600;
            int minutes = seconds / 60;
            // Setting the text goes through RebootPageDocument, so each call also triggers
            // updatePageState.
            panel.hoursTextField.setText("" + hours);
            panel.minutesTextField.setText("" + minutes);
        }
        catch (NumberFormatException ex)
        {
            // A value that is not a number, including null, falls back to a delay of 0 hours 5
            // minutes.
            panel.hoursTextField.setText("0");
            panel.minutesTextField.setText("5");
        }
    }

    public String getRebootMessage()
    {
        return panel.rebootOptionStringTextField.getText();
    }

    public void setRebootMessage(String string)
    {
        panel.rebootOptionStringTextField.setText(string);
    }

    private void updatePageState()
    {
        // The page may not be attached to a wizard yet, for example while the constructor's
        // setSelectedAction is clicking buttons.
        if (getWizard() != null)
        {
            getWizard().updateState();
        }
    }

    private class RebootPageActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Both flags stay false for the no-reboot button; asking the user enables only the
            // message, and forcing enables the time fields, the checkbox and the message.
            boolean timeEnabled = false;
            boolean rebootOptionEnabled = false;
            Object source = e.getSource();
            if (source == panel.askUserRadioBtn)
            {
                rebootOptionEnabled = true;
            }
            else if (source == panel.forceRebootRadioBtn)
            {
                timeEnabled = true;
                rebootOptionEnabled = true;
            }

            panel.hoursLabel.setEnabled(timeEnabled);
            panel.hoursTextField.setEnabled(timeEnabled);
            panel.minutesLabel.setEnabled(timeEnabled);
            panel.minutesTextField.setEnabled(timeEnabled);
            // The checkbox is tied to the time controls, so it can only be changed while a forced
            // reboot is selected.
            panel.forceRebootCheckBox.setEnabled(timeEnabled);

            panel.rebootOptionStringLabel.setEnabled(rebootOptionEnabled);
            panel.rebootOptionStringTextField.setEnabled(rebootOptionEnabled);

            updatePageState();
        }
    }

    /**
     * A numeric document that reports every text change back to its owning page, keeping the
     * Finish button in step with typing.
     */
    private static class RebootPageDocument extends FNumeralDocument
    {
        final private RebootPage page;

        RebootPageDocument(RebootPage page, int maxLength)
        {
            super(maxLength, false);
            this.page = page;
        }

        public void remove(int offs, int len) throws BadLocationException
        {
            // The superclass change runs first, so the text is already updated when the wizard
            // re-queries isFinishEnabled.
            super.remove(offs, len);
            page.updatePageState();
        }

        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException
        {
            super.insertString(offs, str, a);
            page.updatePageState();
        }
    }

    /**
     * Fields are package-private so the outer page can read and toggle them directly.
     */
    private static class RebootPanel extends WizardPagePanel
    {
        FRadioButton askUserRadioBtn = new FRadioButton(Resources.get(
                RebootPage.class, "askUserButton"));
        FRadioButton noRebootRadioBtn = new FRadioButton(Resources.get(
                RebootPage.class, "noRebootButton"));
        FRadioButton forceRebootRadioBtn = new FRadioButton(Resources.get(
                RebootPage.class, "forceRebootButton"));
        FLabel hoursLabel = new FLabel(Resources.get(RebootPage.class,
                "hoursLabel"));
        FLabel minutesLabel = new FLabel(Resources.get(RebootPage.class,
                "minutesLabel"));
        FLabel rebootOptionStringLabel = new FLabel(Resources.get(
                RebootPage.class, "rebootLabel"));

        JTextField hoursTextField = new JTextField();
        JTextField minutesTextField = new JTextField();
        JTextField rebootOptionStringTextField = new JTextField();
        JCheckBox forceRebootCheckBox = new JCheckBox(Resources.get(
                RebootPage.class, "forceRebootCheckBox"));

        RebootPanel()
        {
            // Layout the action radio buttons
            FPanel l1 = new FPanel();
            l1.setLayout(new FGridBagLayout());
            l1.add(askUserRadioBtn, FGridBagLayout.getSharedConstraints(0, 0,
                    1, 1, 1, 0, GridBagConstraints.WEST, 0, 0, 0, 0, 0, 0, 0));
            l1.add(noRebootRadioBtn, FGridBagLayout.getSharedConstraints(0, 1,
                    1, 1, 1, 0, GridBagConstraints.WEST, 0, 5, 0, 0, 0, 0, 0));
            l1.add(forceRebootRadioBtn, FGridBagLayout.getSharedConstraints(0,
                    2, 1, 1, 1, 0, GridBagConstraints.WEST, 0, 5, 0, 0, 0, 0,
                    0));

            // Layout the time related components
            FPanel l2 = new FPanel();
            // A no-argument GridLayout puts all four components in one row of equal cells,
            // alternating field and label.
            l2.setLayout(new GridLayout());
            l2.add(hoursTextField);
            l2.add(hoursLabel);
            l2.add(minutesTextField);
            l2.add(minutesLabel);

            // Layout the reboot options related components
            FPanel l3 = new FPanel();
            l3.setLayout(new FGridBagLayout());
            l3.add(l2, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1, 0,
                    GridBagConstraints.WEST, 0, 0, 4, 0, 0, 0, 0));
            l3.add(forceRebootCheckBox, FGridBagLayout.getSharedConstraints(0,
                    1, 1, 1, 1, 0, GridBagConstraints.WEST, 0, 0, 0, 0, 0, 0,
                    0));

            // Layout the reboot reason components
            FPanel l4 = new FPanel();
            l4.setLayout(new FGridBagLayout());
            l4.add(rebootOptionStringLabel, FGridBagLayout.getSharedConstraints(
                    0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 0, 0, 0, 0, 0,
                    0, 0));
            l4.add(rebootOptionStringTextField, FGridBagLayout
                    .getSharedConstraints(1, 0, 1, 1, 1, 0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.HORIZONTAL, 0, 5, 0, 0, 0, 0));

            // The action buttons, the time block and the message row are stacked in the panel's
            // control area.
            controlPanel.add(l1, FGridBagLayout.getSharedConstraints(0, 0, 1, 1,
                    1, 0, GridBagConstraints.NORTHWEST, 0, 0, 0, 0, 0, 0, 0));
            controlPanel.add(l3, FGridBagLayout.getSharedConstraints(0, 1, 1, 1,
                    1, 0, GridBagConstraints.NORTHWEST, 0, 2, 20, 0, 0, 0, 0));
            controlPanel.add(l4, FGridBagLayout.getSharedConstraints(0, 2, 1, 1,
                    1, 1, GridBagConstraints.NORTHWEST, 2, 20, 0, 0, 0, 0, 0));

            // Grouping makes the three radio buttons mutually exclusive, which getSelectedAction
            // relies on.
            ButtonGroup g = new ButtonGroup();
            g.add(askUserRadioBtn);
            g.add(noRebootRadioBtn);
            g.add(forceRebootRadioBtn);
        }
    }
}
