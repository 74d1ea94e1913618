/*
 * Shows the available language codes in a combo box under localized names and maps the chosen
 * entry back to its code. Items are added in list order, so combo index and list index stay in
 * step for both selecting and reading.
 */
package com.telteno.riws.wizard.fsfc;

import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.common.awt.WizardPage;
import com.telteno.riws.common.util.Resources;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

final class LanguagePage extends WizardPage {
    private LanguagePanel panel = new LanguagePanel();
    private Vector languages;

    LanguagePage(Vector availableLanguages) {
        super(Resources.get(LanguagePage.class, "title"));
        languages = availableLanguages;

        panel.languageComboBox.removeAllItems();
        for (int i = 0; i < languages.size(); i++) {
            String elem = (String) languages.elementAt(i);
            // The resource text keyed by the code is shown when there is one. An empty lookup
            // shows the raw code instead, for example "FIN".
            String item = Resources.get(LanguagePage.class, elem);
            if (item.equals(""))
                item = elem;
            panel.languageComboBox.addItem(item);
        }

        // The box gets 20 pixels more than its preferred width, and the height stays the same.
        Dimension dim = panel.languageComboBox.getPreferredSize();
        panel.languageComboBox.setPreferredSize(new Dimension(dim.width + 20, dim.height));
        panel.helpLabel.setText(Resources.get(LanguagePage.class, "help"));
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    String getSelectedLanguage() {
        // Relies on the combo box holding exactly one item per code, in the same order.
        return (String) languages.elementAt(panel.languageComboBox.getSelectedIndex());
    }

	void selectLanguage(String lang) {
		int index = languages.indexOf(lang);
		// An unknown code selects the first entry. With an empty list nothing is selected.
		if (index == -1 && languages.size() > 0)
			panel.languageComboBox.setSelectedIndex(0);
		else if (index != -1)
			panel.languageComboBox.setSelectedIndex(index);
	}

    private static class LanguagePanel extends WizardPagePanel {
        final JLabel languageLabel = new JLabel(Resources.get(LanguagePage.class, "languageLabel"));
        final JComboBox languageComboBox = new JComboBox();

        LanguagePanel() {
            FPanel languagePanel = new FPanel();
            languagePanel.setLayout(new FGridBagLayout());
            languagePanel.add(languageLabel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, 0, 0, 0, 0, 0, 0));
            languagePanel.add(languageComboBox, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, 0, 0, 5, 0, 0, 0, 0));

            controlPanel.add(languagePanel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 0, 0, 0, 0, 0, 0));
        }
    }
}
