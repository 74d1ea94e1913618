/*
 * Provides the panel where a user edits the key code, the installer language and the reboot
 * option. The constructor builds the whole layout once. One shared item listener sits on both
 * radio buttons and enables the seconds field only while the delay option is selected. The
 * accessors read widget state back; getRebootDelay parses and checks the seconds text only when
 * the delay option is chosen. setRebootDelay maps a number onto the radio selection and then
 * refreshes the field state itself, without relying on an item event.
 */
package com.telteno.riws.shaded.deployment.iconfigurator;

import com.telteno.riws.shaded.common.awt.FButtonGroup;
import com.telteno.riws.shaded.common.awt.FComboBox;
import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FLabel;
import com.telteno.riws.shaded.common.awt.FNumeralDocument;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.shaded.common.awt.FRadioButton;
import com.telteno.riws.shaded.common.awt.FTextField;
import com.telteno.riws.shaded.common.awt.KeycodeField;
import com.telteno.riws.shaded.common.awt.RequiredFieldMark;
import com.telteno.riws.shaded.common.awt.UiResourceUtils;
import com.telteno.riws.shaded.common.lang.FNumberFormatException;
import com.telteno.riws.shaded.common.lang.IntegerUtils;
import com.telteno.riws.shaded.common.lang.StringUtils;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.telteno.riws.shaded.deployment.configurator.settings.Language;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

/**
 * Used to edit installer arguments: key code, installer language and reboot
 * delay.
 * 
 */
final class InstallerArgumentsEditor extends FPanel {
	/**
	 * Languages offered by the combo box; they are read once, when createUi builds it.
	 */
	private final List<Language> availableLanguages;

	private KeycodeField keycodeField;
	private FComboBox installerLanguageComboBox;
	/**
	 * Shared by both radio buttons; it must exist before createRadioButton runs, because that
	 * method registers it.
	 */
	private ItemListener radioButtonListener;
	private FRadioButton doNotRebootRadioButton;
	private FRadioButton rebootDelayRadioButton;
	/**
	 * Read by radioButtonSelectionChanged, so it must be created before any radio button event can
	 * fire.
	 */
	private FTextField secondsTextField;

	InstallerArgumentsEditor(final List<Language> availableLanguages) {
		super(new FGridBagLayout());
		this.availableLanguages = availableLanguages;
		// Every widget field is assigned here, so the getters and setters below need createUi to
		// have run first.
		createUi();
	}

	private void createUi() {
		// Created before createRebootDelayEditor, whose createRadioButton calls attach this
		// listener to each button.
		radioButtonListener = new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				radioButtonSelectionChanged();
			}
		};

		// add key code
		keycodeField = new KeycodeField(null, "keycodeField");
		// Row 0 holds the label, the key code field and its required mark in columns 0 to 2.
		add(
				UiResourceUtils.createLabelFromResources(keycodeField,
						"keycodeField"), FGridBagLayout.getSharedConstraints(
						0, 0, 1, 1, 0.0, 0.0,
						FGridBagConstraints.Anchor.GB_WEST,
						FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
		add(keycodeField, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 0.0,
				0.0, FGridBagConstraints.Anchor.GB_WEST,
				FGridBagConstraints.Fill.GB_NONE, 0, 5, 0, 0));
		add(new RequiredFieldMark(keycodeField, "keycodeRequiredFieldMark"),
				FGridBagLayout.getSharedConstraints(2, 0, 1, 1, 0.0, 0.0,
						FGridBagConstraints.Anchor.GB_WEST,
						FGridBagConstraints.Fill.GB_NONE, 0, 2, 0, 0));

		// add installer language
		installerLanguageComboBox = new FComboBox(availableLanguages);
		installerLanguageComboBox.setName("installerLanguageComboBox");
		add(UiResourceUtils.createLabelFromResources(
				installerLanguageComboBox, "installerLanguageComboBox"),
				FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 0.0, 0.0,
						FGridBagConstraints.Anchor.GB_WEST,
						FGridBagConstraints.Fill.GB_NONE, 5, 0, 0, 0));
		// Spans columns 1 and 2, so the combo lines up under the key code field and the mark
		// column.
		add(installerLanguageComboBox, FGridBagLayout
				.getSharedConstraints(1, 1, 2, 1, 0.0, 0.0,
						FGridBagConstraints.Anchor.GB_WEST,
						FGridBagConstraints.Fill.GB_NONE, 5, 5, 0, 0));

		// add reboot delay
		add(createRebootDelayEditor(), FGridBagLayout.getSharedConstraints(0, 2,
				3, 1, 1.0, 0.0, FGridBagConstraints.Anchor.GB_WEST,
				FGridBagConstraints.Fill.GB_NONE, 5, 0, 0, 0));

		// add vertical strut
		add(FGridBagLayout.createVerticalStrut(), FGridBagLayout
				.getVerticalStrutConstraints(0, 3));
	}

	/**
	 * Keeps the seconds field usable only for the delay option and moves focus there. Both the
	 * listener and setRebootDelay call it.
	 */
	private void radioButtonSelectionChanged() {
		secondsTextField.setEnabled(rebootDelayRadioButton.isSelected());
		if (rebootDelayRadioButton.isSelected()) {
			secondsTextField.requestFocus();
		}
	}

	private FPanel createRebootDelayEditor() {
		doNotRebootRadioButton = createRadioButton("doNotRebootRadioButton");
		rebootDelayRadioButton = createRadioButton("rebootDelayRadioButton");
		FButtonGroup buttonGroup = new FButtonGroup();
		buttonGroup.add(doNotRebootRadioButton);
		buttonGroup.add(rebootDelayRadioButton);
		secondsTextField = new FTextField(7);
		secondsTextField.setDocument(new FNumeralDocument(-1, false));
		secondsTextField.setName("rebootDelayField");
		// If this selection fires the shared listener, radioButtonSelectionChanged reads
		// secondsTextField, which is why the field is created above.
		doNotRebootRadioButton.setSelected(true);
		// Starts disabled to match the default "do not reboot" selection made just above.
		secondsTextField.setEnabled(false);

		FPanel panel = new FPanel(new FGridBagLayout());
		// The outer panel stacks the heading at row 0, the no-reboot button at row 1 and the delay
		// row at row 2. Both lower rows are indented 10 pixels.
		panel
				.add(
						new FLabel(
								ResourceUtils
										.getResourceString("rebootOptionsLabel")),
						FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0.0,
								0.0, FGridBagConstraints.Anchor.GB_WEST,
								FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
		panel
				.add(doNotRebootRadioButton, FGridBagLayout
						.getSharedConstraints(0, 1, 1, 1, 0.0, 0.0,
								FGridBagConstraints.Anchor.GB_WEST,
								FGridBagConstraints.Fill.GB_NONE, 5, 10, 0, 0));

		// Keeps the delay button, the seconds field, its required mark and the unit label on one
		// line. The unit label has weight 1.0, so any extra width goes to the right of it.
		FPanel rebootOptionPanel = new FPanel(new FGridBagLayout());
		rebootOptionPanel.add(rebootDelayRadioButton, FGridBagLayout
				.getSharedConstraints(0, 0, 1, 1, 0.0, 0.0,
						FGridBagConstraints.Anchor.GB_WEST,
						FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
		rebootOptionPanel.add(secondsTextField, FGridBagLayout
				.getSharedConstraints(1, 0, 1, 1, 0.0, 0.0,
						FGridBagConstraints.Anchor.GB_WEST,
						FGridBagConstraints.Fill.GB_NONE, 0, 5, 0, 0));
		rebootOptionPanel.add(new RequiredFieldMark(secondsTextField),
				FGridBagLayout.getSharedConstraints(2, 0, 1, 1, 0.0, 0.0,
						FGridBagConstraints.Anchor.GB_WEST,
						FGridBagConstraints.Fill.GB_NONE, 0, 2, 0, 0));
		rebootOptionPanel.add(new FLabel(ResourceUtils
				.getResourceString("secondsLabel")), FGridBagLayout
				.getSharedConstraints(3, 0, 1, 1, 1.0, 0.0,
						FGridBagConstraints.Anchor.GB_WEST,
						FGridBagConstraints.Fill.GB_NONE, 0, 5, 0, 0));

		panel.add(rebootOptionPanel, FGridBagLayout.getSharedConstraints(0, 2,
				1, 1, 0.0, 0.0, FGridBagConstraints.Anchor.GB_WEST,
				FGridBagConstraints.Fill.GB_NONE, 0, 10, 0, 0));
		return panel;
	}

	/**
	 * Takes the text and mnemonic from resources keyed by buttonId and reuses the id as the
	 * component name. It also hooks up the shared listener, so it must run after createUi sets
	 * radioButtonListener.
	 */
	private FRadioButton createRadioButton(final String buttonId) {
		FRadioButton radioButton = new FRadioButton();
		UiResourceUtils.setTextAndMnemonicFromResources(radioButton, buttonId);
		radioButton.setName(buttonId);
		radioButton.addItemListener(radioButtonListener);
		return radioButton;
	}

	/**
	 * Gets the key code.
	 */
	String getKeycode() {
		return keycodeField.getKeycode();
	}

	/**
	 * Sets the key code.
	 */
	void setKeycode(final String keycode) {
		keycodeField.setKeycode(keycode);
	}

	/**
	 * Gets the selected language.
	 */
	Language getInstallerLanguage() {
		return (Language) installerLanguageComboBox.getSelectedItem();
	}

	/**
	 * Set the selected language.
	 */
	void setInstallerLanguage(final Language language) {
		installerLanguageComboBox.setSelectedItem(language);
	}

	/**
	 * Set the reboot delay. A value of zero or less selects "do not reboot".
	 */
	void setRebootDelay(final int delay) {
		// For example, 30 selects the delay option with text "30", while 0 or -5 selects "do not
		// reboot" with an empty field.
		if (delay > 0) {
			rebootDelayRadioButton.setSelected(true);
			secondsTextField.setText(Integer.toString(delay));
		} else {
			doNotRebootRadioButton.setSelected(true);
			secondsTextField.setText("");
		}
		// Called explicitly because setSelected fires no change when the button is already
		// selected, which would leave the enabled state stale.
		radioButtonSelectionChanged();
	}

	/**
	 * Returns true if the reboot delay field is not empty.
	 */
	boolean isRebootDelaySpecified() {
		// Looks only at the trimmed text, whichever button is selected; "   " counts as not
		// specified.
		return !StringUtils.isNullOrEmpty(getRebootDelayString());
	}

	/**
	 * Get the reboot delay in seconds, or 0 if no reboot delay is selected.
	 * The editor may be invalid (for example, the text field will be empty).
	 */
	int getRebootDelay() throws FNumberFormatException {
		// When "do not reboot" is selected it returns 0 without reading the text. Otherwise "45"
		// gives 45, and "0" fails the check below.
		if (rebootDelayRadioButton.isSelected()) {
			final int rebootDelay = IntegerUtils
					.parseInt(getRebootDelayString());
			if (rebootDelay <= 0) {
				throw new FNumberFormatException("Reboot delay must be > 0");
			}
			return rebootDelay;
		} else {
			return 0;
		}
	}

	String getRebootDelayString() {
		// Trimmed so that surrounding spaces affect neither the emptiness check nor the parse.
		return secondsTextField.getText().trim();
	}

	/**
	 * composeCommandLine checks this before the delay text, so the text is ignored while "do not
	 * reboot" is chosen.
	 */
	public boolean isNoRebootNeeded() {
		return doNotRebootRadioButton.isSelected();
	}
}
