/*
 * Presents a wizard page where the user picks one of three reboot actions and, for a forced
 * reboot, a delay in hours and minutes, a no-prompt checkbox and a message. RebootPanel builds and
 * lays out the controls and keeps them in package-access fields that the outer class reads and
 * writes directly. One RebootChoiceListener on all three radio buttons enables or disables the
 * dependent controls according to which button fired. Both that listener and the numeric
 * time-field documents call the wizard's updateState, so isFinishEnabled is checked again after
 * each change. Callers exchange the delay with the page as a string of whole seconds.
 */
package com.telteno.riws.wizard.pages;

import com.telteno.riws.shaded.common.awt.FButtonGroup;
import com.telteno.riws.shaded.common.awt.FCheckBox;
import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FLabel;
import com.telteno.riws.shaded.common.awt.FNumeralDocument;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.shaded.common.awt.FRadioButton;
import com.telteno.riws.shaded.common.awt.FTextField;
import com.telteno.riws.shaded.common.awt.UiResourceUtils;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public final class RebootPage extends WizardPage
{
    /**
     * Page identifier passed to the superclass; it equals the simple class name.
     */
    public final static String PAGE_NAME = RebootPage.class.getSimpleName();

    private final RebootPanel panel;

    public RebootPage()
    {
        super(PAGE_NAME, ResourceUtils.getResourceString("title"));

        panel = new RebootPanel();

        // Add ItemListener to each radio button
        final ItemListener rebootChoiceListener = new RebootChoiceListener();
        // The listener is attached before the setSelectedAction(0) call below, so that first click
        // runs it and sets the enabled state of the time, checkbox and message controls.
        panel.askUserRadioButton.addItemListener(rebootChoiceListener);
        panel.forceRebootRadioButton.addItemListener(rebootChoiceListener);
        panel.noRebootRadioButton.addItemListener(rebootChoiceListener);

        // Select default action (ask user)
        setSelectedAction(0);

        // Allow only numbers..
        panel.hoursField.setDocument(new RebootPageDocument(-1));
        // Both time fields use the numeric document defined below, with -1 for hours and 2 for
        // minutes as its maxLength argument. Each document refreshes the wizard state on every
        // insert or removal, which keeps isFinishEnabled current while the user types.
        panel.minutesField.setDocument(new RebootPageDocument(2));

        panel.setHelp(ResourceUtils.getResourceString("help"));

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    @Override
    public boolean isFinishEnabled()
    {
        // Finish is always enabled unless "force reboot" is selected; then it is enabled if either
        // time field holds any non-blank text.
        return !panel.forceRebootRadioButton.isSelected() || panel.hoursField.getText().trim().length() > 0 || panel.minutesField.getText().trim().length() > 0;
    }

    /**
     * Empties the two time fields and the message only; the chosen radio button and the no-prompt
     * checkbox keep their state.
     */
    @Override
    public void clear()
    {
        panel.hoursField.setText("");
        panel.minutesField.setText("");

        panel.rebootMessageField.setText("");
    }

    /**
     * Reads the checkbox even while it is disabled, so its value survives switching away from
     * force reboot and back, since the listener only changes its enabled state.
     */
    public boolean isRebootWithoutAskingIsSelected()
    {
        return panel.forceRebootCheckBox.isSelected();
    }

    public void setRebootWithoutAskingSelected(final boolean selected)
    {
        panel.forceRebootCheckBox.setSelected(selected);
    }

    // 0 = ask user, 1 = force reboot, 2 = no reboot
    public int getSelectedAction()
    {
        // Buttons are tested in the order ask user, then force reboot; anything else, including no
        // button selected, reports 2 (no reboot).
        if (panel.askUserRadioButton.isSelected())
        {
            return 0;
        }
        else if (panel.forceRebootRadioButton.isSelected())
        {
            return 1;
        }
        else
        {
            return 2;
        }
    }

    public void setSelectedAction(final int action)
    {
        // Any value other than 0 or 1, such as 5 or -1, selects no reboot. doClick goes through
        // the button's normal click handling, so the item listener updates the dependent controls
        // and the wizard as a user click would.
        switch (action)
        {
            case 0:
            {
                panel.askUserRadioButton.doClick();
                break;
            }
            case 1:
            {
                panel.forceRebootRadioButton.doClick();
                break;
            }
            default:
            {
                panel.noRebootRadioButton.doClick();
                break;
            }
        }
    }


    /**
     * Converts the two fields to total seconds: hours "1" and minutes "30" give 3600 + 1800 =
     * "5400". A field that is blank or does not parse as an int counts as 0, so two blank fields
     * give "0".
     */
    public String getRebootTime()
    {
        int hours;
        try
        {
            hours = Integer.parseInt(panel.hoursField.getText().trim());
        }
        catch(Exception ex)
        {
            hours = 0;
        }

        int minutes;
        try
        {
            minutes = Integer.parseInt(panel.minutesField.getText().trim());
        }
        catch(Exception ex)
        {
            minutes = 0;
        }

        return Integer.toString(hours * 3600 + minutes * 60);
    }

    /**
     * Inverse of getRebootTime: "5400" gives 1 hour and (5400 - 3600) / 60 = 30 minutes. Leftover
     * seconds are dropped, so "5430" shows the same 1 and 30. Input that Integer.parseInt rejects,
     * including null, fills in 0 hours and 5 minutes instead.
     */
    public void setRebootTime(final String rebootTime)
    {
        try
        {
            final int secs = Integer.parseInt(rebootTime);
            final int hours = secs / 3600;
            final int minutes = (secs - hours * 3600) / 60;

            panel.hoursField.setText(String.valueOf(hours));
            panel.minutesField.setText(String.valueOf(minutes));
        }
        catch (final NumberFormatException nfex)
        {
            // Set defaults
            panel.hoursField.setText("0");
            panel.minutesField.setText("5");
        }
    }

    public String getRebootMessage()
    {
        return panel.rebootMessageField.getText();
    }

    public void setRebootMessage(final String message)
    {
        panel.rebootMessageField.setText(message);
    }

    /**
     * Shared by all three radio buttons. It does not check whether the event is a selection or a
     * deselection; the enabled states depend only on which button is the event source.
     */
    private final class RebootChoiceListener implements ItemListener
    {
        public void itemStateChanged(final ItemEvent e)
        {
            // These defaults fit no reboot, which leaves every dependent control disabled. Ask
            // user enables only the message; force reboot also enables the time fields, their
            // labels and the no-prompt checkbox.
            boolean isRebootOptionEnabled = false;
            boolean isTimeEnabled = false;
            
            final Object source = e.getSource();

            if (source == panel.askUserRadioButton)
            {
                isRebootOptionEnabled = true;
            }
            else if (source == panel.forceRebootRadioButton)
            {
                isRebootOptionEnabled = true;
                isTimeEnabled = true;
            }

            panel.hoursLabel.setEnabled(isTimeEnabled);
            panel.hoursField.setEnabled(isTimeEnabled);

            panel.minutesLabel.setEnabled(isTimeEnabled);
            panel.minutesField.setEnabled(isTimeEnabled);

            panel.forceRebootCheckBox.setEnabled(isTimeEnabled);

            panel.rebootMessageLabel.setEnabled(isRebootOptionEnabled);
            panel.rebootMessageField.setEnabled(isRebootOptionEnabled);

            // Skips the refresh while getWizard() returns null; otherwise the wizard updates its
            // state after each selection event.
            if( getWizard() != null )
            {
                getWizard().updateState();
            }
        }
    }

    /**
     * Numeric document for the time fields that adds a wizard refresh after each edit. The refresh
     * runs after the superclass call, so the wizard sees the changed text; an edit that throws
     * BadLocationException never reaches it.
     */
    private class RebootPageDocument extends FNumeralDocument
    {
        RebootPageDocument(final int maxLength)
        {
            super(maxLength, false);
        }

        @Override
        public void remove(int offs, int len) throws BadLocationException
        {
            super.remove(offs, len);
            updateState();
        }

        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
        {
            super.insertString(offs, str, a);
            updateState();
        }

        private void updateState()
        {
            if( getWizard() != null )
            {
                getWizard().updateState();
            }
        }
    }

    /**
     * Holds the page's controls in package-access fields that RebootPage uses directly. The
     * buttons and fields come from field initializers, which run before the constructor creates
     * each label from its field and a resource key.
     */
    private static class RebootPanel extends WizardPagePanel
    {
        FRadioButton askUserRadioButton = new FRadioButton();
        FRadioButton noRebootRadioButton = new FRadioButton();
        FRadioButton forceRebootRadioButton = new FRadioButton();

        FLabel hoursLabel;
        FLabel minutesLabel;
        FLabel rebootMessageLabel;

        FTextField hoursField = new FTextField(6);
        FTextField minutesField = new FTextField(6);
        FTextField rebootMessageField = new FTextField();

        FCheckBox forceRebootCheckBox = new FCheckBox();

        RebootPanel()
        {
            UiResourceUtils.setTextAndMnemonicFromResources(askUserRadioButton, "askUserButton");
            UiResourceUtils.setTextAndMnemonicFromResources(noRebootRadioButton, "noRebootButton");
            UiResourceUtils.setTextAndMnemonicFromResources(forceRebootRadioButton, "forceRebootButton");

            hoursLabel = UiResourceUtils.createLabelFromResources(hoursField, "hoursLabel");
            minutesLabel = UiResourceUtils.createLabelFromResources(minutesField, "minutesLabel");
            rebootMessageLabel = UiResourceUtils.createLabelFromResources(rebootMessageField, "rebootLabel");

            UiResourceUtils.setTextAndMnemonicFromResources(forceRebootCheckBox, "forceRebootCheckBox");


            // Add buttons to container panel in a Group
            final FPanel buttonPanel = new FPanel();
            buttonPanel.setLayout(new FGridBagLayout());

            // Radio buttons stack in column 0, rows 0 to 2, anchored west and not stretched.
            buttonPanel.add(askUserRadioButton, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0, 0, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
            buttonPanel.add(noRebootRadioButton, FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 0, 0, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 8, 0, 0, 0));
            buttonPanel.add(forceRebootRadioButton, FGridBagLayout.getSharedConstraints(0, 2, 1, 1, 0, 0, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 8, 0, 0, 0));


            // Add hours/minutes stuff to panel.
            final FPanel timePanel = new FPanel(new FGridBagLayout());

            // One row: hours field, its label, minutes field, its label, in columns 0 to 3.
            timePanel.add(hoursField, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0, 0, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
            timePanel.add(hoursLabel, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 0, 0, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 0, 8, 0, 0));

            timePanel.add(minutesField, FGridBagLayout.getSharedConstraints(2, 0, 1, 1, 0, 0, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 0, 8, 0, 0));
            timePanel.add(minutesLabel, FGridBagLayout.getSharedConstraints(3, 0, 1, 1, 0, 0, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 0, 8, 0, 0));


            // Add time panel and force reboot checkbox
            final FPanel rebootAfterPanel = new FPanel(new FGridBagLayout());

            // The time row sits above the no-prompt checkbox; these are the controls the listener
            // enables only for force reboot.
            rebootAfterPanel.add(timePanel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1, 0, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
            rebootAfterPanel.add(forceRebootCheckBox, FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1, 0, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 8, 0, 0, 0));


            // Add reboot message to panel
            final FPanel rebootMessagePanel = new FPanel(new FGridBagLayout());

            rebootMessagePanel.add(rebootMessageLabel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0, 0, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
            rebootMessagePanel.add(rebootMessageField, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 1, 0, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 8, 0, 0));


            // Add sub-panels to main panel with proper indentation
            controlPanel.add(buttonPanel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1, 0, FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
            // The time block and the message block get 32 in the constraint argument that is 0 for
            // the radio-button block, which indents them under the choices; only the message block
            // fills horizontally.
            controlPanel.add(rebootAfterPanel, FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1, 0, FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_NONE, 8, 32, 0, 0));
            controlPanel.add(rebootMessagePanel, FGridBagLayout.getSharedConstraints(0, 2, 1, 1, 1, 0, FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_HORIZONTAL, 16, 32, 0, 0));
            controlPanel.add(FGridBagLayout.createVerticalStrut(), FGridBagLayout.getVerticalStrutConstraints(0, 3));


            // One group for the three radio buttons lets only one be selected at a time;
            // getSelectedAction and the listener both assume a single selection.
            FButtonGroup buttonGroup = new FButtonGroup();

            buttonGroup.add(askUserRadioButton);
            buttonGroup.add(noRebootRadioButton);
            buttonGroup.add(forceRebootRadioButton);
        }
    }
}
