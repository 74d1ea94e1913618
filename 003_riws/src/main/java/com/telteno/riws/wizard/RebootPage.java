/*
 * Builds the reboot-choice wizard page. Three grouped radio buttons pick ask-user, no-reboot or
 * forced reboot, alongside hour and minute fields, a message field and a reboot-without-asking
 * checkbox. An item listener on the radio buttons enables only the controls the chosen action uses
 * and then asks the wizard to refresh its state. The numeric documents on the time fields make the
 * same request on every edit, so Finish tracks isFinishEnabled. Callers set and read values
 * through the page's accessors, and the delay is passed in seconds and split into hours and
 * minutes for display.
 */
package com.telteno.riws.wizard;

import com.telteno.riws.shaded.common.awt.FButtonGroup;
import com.telteno.riws.shaded.common.awt.FCheckBox;
import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FLabel;
import com.telteno.riws.shaded.common.awt.FNumeralDocument;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.shaded.common.awt.FRadioButton;
import com.telteno.riws.shaded.common.awt.FTextField;
import com.telteno.riws.shaded.common.awt.HelpText;
import com.telteno.riws.shaded.common.awt.UiResourceUtils;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.telteno.riws.RebootOptions;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public final class RebootPage extends WizardPage {
    /**
     * Serves as the page's name and as the key HotfixWizard registers the page under.
     */
    public static final String PAGE_NAME = RebootPage.class.getSimpleName();

    /**
     * Built during field initialization, so its controls and radio button group exist before the
     * constructor attaches listeners.
     */
    private final RebootPanel panel = new RebootPanel();

    public RebootPage() {
        super(PAGE_NAME, ResourceUtils.getResourceString("title"));

        // One listener serves all three buttons. It must be attached before setSelectedAction
        // below, so that the initial click also applies the matching enabled states.
        final ItemListener rebootChoiceListener = new RebootChoiceListener();
        panel.askUserRadioButton.addItemListener(rebootChoiceListener);
        panel.forceRebootRadioButton.addItemListener(rebootChoiceListener);
        panel.noRebootRadioButton.addItemListener(rebootChoiceListener);

        setSelectedAction(RebootOptions.ASK_USER);

        // The documents are installed after the initial selection. From here on, every edit of
        // either time field, typed or set in code, triggers a wizard refresh.
        panel.hoursField.setDocument(new RebootPageDocument(-1));
        panel.minutesField.setDocument(new RebootPageDocument(2));
        panel.setHelp(ResourceUtils.getResourceString("help"));
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    /**
     * Finish is enabled unless reboot is selected; then either time field must have non-blank
     * text.
     */
    public boolean isFinishEnabled() {
        // Example: with forced reboot selected, hours "  " and minutes "" both trim to empty, so
        // Finish is off; minutes "0" turns it back on.
        return !panel.forceRebootRadioButton.isSelected()
                || panel.hoursField.getText().trim().length() > 0
                || panel.minutesField.getText().trim().length() > 0;
    }

    /**
     * Empties only the two time fields and the message; the selected action and the checkbox keep
     * their state. Emptying the time fields goes through their documents and refreshes the wizard,
     * which can turn Finish off while forced reboot is selected.
     */
    public void clear() {
        panel.hoursField.setText("");
        panel.minutesField.setText("");
        panel.rebootMessageField.setText("");
    }

    /**
     * Reads the checkbox even while it is disabled, so a value set earlier is still returned after
     * switching to another action.
     */
    public boolean isRebootWithoutAskingIsSelected() {
        return panel.forceRebootCheckBox.isSelected();
    }

    public void setRebootWithoutAskingSelected(boolean selected) {
        panel.forceRebootCheckBox.setSelected(selected);
    }

    /**
     * Checks the buttons in order and falls back to NO_REBOOT, which is also the result when no
     * button is selected.
     */
    public RebootOptions.Action getSelectedAction() {
        if (panel.askUserRadioButton.isSelected()) {
            return RebootOptions.ASK_USER;
        } else if (panel.forceRebootRadioButton.isSelected()) {
            return RebootOptions.REBOOT;
        }
        return RebootOptions.NO_REBOOT;
    }

    /**
     * A null action throws NullPointerException, and any action other than ASK_USER or REBOOT
     * selects the no-reboot button. doClick changes the selection as a user click would, so the
     * item listener runs whenever the selection actually changes.
     */
    public void setSelectedAction(final RebootOptions.Action action) {
        if (action.equals(RebootOptions.ASK_USER)) {
            panel.askUserRadioButton.doClick();
        } else if (action.equals(RebootOptions.REBOOT)) {
            panel.forceRebootRadioButton.doClick();
        } else {
            panel.noRebootRadioButton.doClick();
        }
    }

    /**
     * Returns seconds. A blank or unparsable field, including a number too large for int, counts
     * as 0. Example: hours "1" and minutes "30" give 3600 + 1800 = 5400.
     */
    public int getRebootTime() {
        int hours;
        try {
            hours = Integer.parseInt(panel.hoursField.getText().trim());
        } catch (Exception ex) {
            hours = 0;
        }

        int minutes;
        try {
            minutes = Integer.parseInt(panel.minutesField.getText().trim());
        } catch (Exception ex) {
            minutes = 0;
        }

        return 3600 * hours + 60 * minutes;
    }

    /**
     * Splits the seconds into whole hours and leftover whole minutes, dropping any remaining
     * seconds. Example: 3725 gives 1 hour with 125 seconds left, then 2 minutes; the last 5
     * seconds are lost, so getRebootTime later returns 3720.
     */
    public void setRebootTime(final int rebootTime) {
        try {
            int secs = rebootTime;
            final int hours = secs / 3600;
            secs -= 3600 * hours;
            final int minutes = secs / 60;
            panel.hoursField.setText(String.valueOf(hours));
            panel.minutesField.setText(String.valueOf(minutes));
        } catch (NumberFormatException nfex) {
            panel.hoursField.setText("0");
            panel.minutesField.setText("5");
        }
    }


    public String getRebootMessage() {
        return panel.rebootMessageField.getText();
    }

    public void setRebootMessage(String message) {
        panel.rebootMessageField.setText(message);
    }

    /**
     * Owns the page's controls and lays them out. The fields are package-visible, so the enclosing
     * page and its listeners read and change them directly.
     */
    private static class RebootPanel extends WizardPagePanel {

        FRadioButton askUserRadioButton = new FRadioButton();
        FRadioButton noRebootRadioButton = new FRadioButton();
        FRadioButton forceRebootRadioButton = new FRadioButton();

        FLabel hoursLabel;
        FLabel minutesLabel;
        FLabel rebootMessageLabel;
        FTextField hoursField = new FTextField(6);
        FTextField minutesField = new FTextField(6);
        FTextField rebootMessageField = new FTextField();

        FLabel forceRebootCheckboxPreamble;
        FCheckBox forceRebootCheckBox = new FCheckBox();
        HelpText forceRebootCheckboxPostinfo;


        RebootPanel() {
            UiResourceUtils.setTextAndMnemonicFromResources(askUserRadioButton, "askUserButton");
            UiResourceUtils.setTextAndMnemonicFromResources(noRebootRadioButton, "noRebootButton");
            UiResourceUtils.setTextAndMnemonicFromResources(forceRebootRadioButton, "forceRebootButton");

            // Setting the minimum to the preferred size gives both time fields a minimum width
            // equal to their six-column preferred width.
            hoursField.setMinimumSize(hoursField.getPreferredSize());
            minutesField.setMinimumSize(minutesField.getPreferredSize());

            hoursLabel = UiResourceUtils.createLabelFromResources(hoursField, "hoursLabel");
            minutesLabel = UiResourceUtils.createLabelFromResources(minutesField, "minutesLabel");
            rebootMessageLabel = UiResourceUtils.createLabelFromResources(rebootMessageField, "rebootLabel");
            // This label is created for the forced-reboot checkbox it describes.
            forceRebootCheckboxPreamble = UiResourceUtils.createLabelFromResources(forceRebootCheckBox, "forceRebootCheckboxPreamble");
            forceRebootCheckboxPostinfo = new HelpText(ResourceUtils.getResourceString("forceRebootCheckboxPostinfo"));
            forceRebootCheckboxPostinfo.setName("forceRebootCheckboxPostinfo");
            UiResourceUtils.setTextAndMnemonicFromResources(forceRebootCheckBox, "forceRebootCheckBox");

            // Organize reboot radio buttons and their corresponding fields

            // Reboot Options radio button panel (top)
            final FPanel buttonPanel = new FPanel();
            buttonPanel.setLayout(new FGridBagLayout());

            // The three buttons stack in rows 0, 1 and 2 of a single column, anchored west without
            // fill.
            buttonPanel.add(askUserRadioButton,
                    FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0d, 0d, FGridBagConstraints.Anchor.GB_WEST,
                    FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
            buttonPanel.add(noRebootRadioButton,
                    FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 0d, 0d, FGridBagConstraints.Anchor.GB_WEST,
                    FGridBagConstraints.Fill.GB_NONE, 8, 0, 0, 0));
            buttonPanel.add(forceRebootRadioButton,
                    FGridBagLayout.getSharedConstraints(0, 2, 1, 1, 0d, 0d, FGridBagConstraints.Anchor.GB_WEST,
                    FGridBagConstraints.Fill.GB_NONE, 8, 0, 0, 0));

            // The panel containing number of hours, minutes field and labels
            final FPanel timePanel = new FPanel(new FGridBagLayout());
            // Hours field, hours label, minutes field and minutes label sit left to right in one
            // row.
            timePanel.add(hoursField,
                    FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0d, 0d, FGridBagConstraints.Anchor.GB_WEST,
                    FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
            timePanel.add(hoursLabel,
                    FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 0d, 0d, FGridBagConstraints.Anchor.GB_WEST,
                    FGridBagConstraints.Fill.GB_NONE, 0, 8, 0, 0));
            timePanel.add(minutesField,
                    FGridBagLayout.getSharedConstraints(2, 0, 1, 1, 0d, 0d, FGridBagConstraints.Anchor.GB_WEST,
                    FGridBagConstraints.Fill.GB_NONE, 0, 8, 0, 0));
            timePanel.add(minutesLabel,
                    FGridBagLayout.getSharedConstraints(3, 0, 1, 1, 0d, 0d, FGridBagConstraints.Anchor.GB_WEST,
                    FGridBagConstraints.Fill.GB_NONE, 0, 8, 0, 0));

            // The panel containing the reboot message indicator label and text field
            final FPanel rebootMessagePanel = new FPanel(new FGridBagLayout());
            rebootMessagePanel.add(rebootMessageLabel,
                    FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0d, 0d, FGridBagConstraints.Anchor.GB_WEST,
                    FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
            // Only the message field gets horizontal weight and fill, so it takes the row's spare
            // width.
            rebootMessagePanel.add(rebootMessageField,
                    FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 1.0, 0d, FGridBagConstraints.Anchor.GB_WEST,
                    FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 14, 0, 0));

            // The panel grouping the time fields and the reboot message
            final FPanel rebootAfterPanel = new FPanel(new FGridBagLayout());
            rebootAfterPanel.add(timePanel,
                    FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 0d, FGridBagConstraints.Anchor.GB_WEST,
                    FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
            rebootAfterPanel.add(rebootMessagePanel,
                    FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1.0, 0d, FGridBagConstraints.Anchor.GB_NORTHWEST,
                    FGridBagConstraints.Fill.GB_HORIZONTAL, 8, 0, 0, 0));

            // The panel containing the 'force reboot' checkbox
            final FPanel rebootCheckboxPanel = new FPanel(new FGridBagLayout());
            rebootCheckboxPanel.add(forceRebootCheckboxPreamble,
                    FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 0d, FGridBagConstraints.Anchor.GB_WEST,
                    FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 0, 0, 0));
            rebootCheckboxPanel.add(forceRebootCheckBox,
                    FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1.0, 0d, FGridBagConstraints.Anchor.GB_WEST,
                    FGridBagConstraints.Fill.GB_NONE, 4, 0, 0, 0));
            rebootCheckboxPanel.add(forceRebootCheckboxPostinfo,
                    FGridBagLayout.getSharedConstraints(0, 2, 1, 1, 1.0, 0d, FGridBagConstraints.Anchor.GB_WEST,
                    FGridBagConstraints.Fill.GB_BOTH, 0, 0, 0, 0));

            // And put all panels created above with proper layout into the main control panel
            controlPanel.add(buttonPanel,
                    FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 0d, FGridBagConstraints.Anchor.GB_NORTHWEST,
                    FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
            // Because rebootMessagePanel is added again at row 2 below, rebootAfterPanel ends up
            // holding only the time panel.
            controlPanel.add(rebootAfterPanel,
                    FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1.0, 0d, FGridBagConstraints.Anchor.GB_NORTHWEST,
                    FGridBagConstraints.Fill.GB_NONE, 8, 0, 0, 0));
            // Adding rebootMessagePanel here moves it out of rebootAfterPanel
            controlPanel.add(rebootMessagePanel,
                    FGridBagLayout.getSharedConstraints(0, 2, 1, 1, 1.0, 0d, FGridBagConstraints.Anchor.GB_NORTHWEST,
                    FGridBagConstraints.Fill.GB_HORIZONTAL, 16, 0, 0, 0));
            controlPanel.add(rebootCheckboxPanel,
                    FGridBagLayout.getSharedConstraints(0, 3, 1, 1, 1.0, 0d, FGridBagConstraints.Anchor.GB_NORTHWEST,
                    FGridBagConstraints.Fill.GB_HORIZONTAL, 16, 0, 0, 0));
            controlPanel.add(FGridBagLayout.createVerticalStrut(), FGridBagLayout.getVerticalStrutConstraints(0, 4));

            // Group the radio buttons
            final FButtonGroup buttonGroup = new FButtonGroup();
            // Grouping makes the three buttons mutually exclusive. Selecting one deselects the
            // previous one, and both changes produce item events.
            buttonGroup.add(askUserRadioButton);
            buttonGroup.add(noRebootRadioButton);
            buttonGroup.add(forceRebootRadioButton);
        }
    }


    private class RebootPageActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            boolean isRebootOptionEnabled = false;
            boolean isTimeEnabled = false;
            final Object source = e.getSource();
            if (source == panel.askUserRadioButton) {
                isRebootOptionEnabled = true;
            } else if (source == panel.forceRebootRadioButton) {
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
        }
    }

    /**
     * A numeric document for the time fields. Every insert or remove, whether typed or from
     * setText, asks the wizard to re-check its state, so Finish follows the time fields.
     */
    private class RebootPageDocument extends FNumeralDocument {

        RebootPageDocument(int maxLength) {
            super(maxLength, false);
        }

        public void remove(int offs, int len) throws BadLocationException {
            super.remove(offs, len);
            updateState();
        }

        public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {
            super.insertString(offs, text, attributes);
            updateState();
        }

        /**
         * The null check lets edits happen while getWizard() returns null, for example while
         * HotfixWizard fills the time before adding the page.
         */
        private void updateState() {
            if (getWizard() != null) {
                getWizard().updateState();
            }
        }
    }

    /**
     * Ignores whether the event is a selection or a deselection; the enabled states depend only on
     * the event's source. When the group deselects one button and selects another, the last event
     * to arrive decides. Ask-user enables just the message controls, forced reboot enables the
     * time fields, checkbox and message, and no-reboot disables all of them.
     */
    private class RebootChoiceListener implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            boolean isRebootOptionEnabled = false;
            boolean isTimeEnabled = false;
            final Object source = e.getSource();
            if (source == panel.askUserRadioButton) {
                isRebootOptionEnabled = true;
            } else if (source == panel.forceRebootRadioButton) {
                isRebootOptionEnabled = true;
                isTimeEnabled = true;
            }

            panel.hoursLabel.setEnabled(isTimeEnabled);
            panel.hoursField.setEnabled(isTimeEnabled);
            panel.minutesLabel.setEnabled(isTimeEnabled);
            panel.minutesField.setEnabled(isTimeEnabled);
            panel.forceRebootCheckBox.setEnabled(isTimeEnabled);
            panel.forceRebootCheckboxPreamble.setEnabled(isTimeEnabled);
            panel.forceRebootCheckboxPostinfo.setEnabled(isTimeEnabled);

            panel.rebootMessageLabel.setEnabled(isRebootOptionEnabled);
            panel.rebootMessageField.setEnabled(isRebootOptionEnabled);

            // The refresh runs afterwards because isFinishEnabled depends on which button is
            // selected.
            if (getWizard() != null) {
                getWizard().updateState();
            }
        }
    }
}
