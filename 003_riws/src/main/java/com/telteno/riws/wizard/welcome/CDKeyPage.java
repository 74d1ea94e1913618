/*
 * Builds the wizard page where a key code is typed into a KeyCodeField. Title, help and label text
 * come from Resources keyed by this class. setKey, getKey and clear pass straight through to the
 * field, and Next stays off until the field's joined code has the expected shape.
 */
package com.telteno.riws.wizard.welcome;

import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.common.awt.WizardPage;
import com.telteno.riws.common.util.Resources;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;

final class CDKeyPage extends WizardPage {
    private CDKeyPanel panel = new CDKeyPanel(this);

    CDKeyPage() {
        super(Resources.get(cdKeyPageClass == null ? cdKeyPageClass = classForName("com.telteno.riws.wizard.welcome.CDKeyPage") : cdKeyPageClass, "title"));
        panel.helpLabel.setText(Resources.get(cdKeyPageClass == null ? cdKeyPageClass = classForName("com.telteno.riws.wizard.welcome.CDKeyPage") : cdKeyPageClass, "help"));
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);

    }

    public boolean isNextEnabled() {
        // With all five boxes empty, getCode returns "----", which has length 4 rather than 24, so
        // Next is off. The field's documents call updateState on the wizard after each edit.
        return panel.cdKeyField.isCorrectCode(panel.cdKeyField.getCode());
    }

    public void clear() {

        panel.cdKeyField.setCode("");

    }

    public void setDefaultFocus() {

        panel.cdKeyField.requestFocus();

    }

    void setKey(String key) {

        // A non-empty key that fails isCorrectCode is ignored and the boxes stay as they were;
        // null or "" empties them.
        panel.cdKeyField.setCode(key);

    }

    String getKey() {

        return panel.cdKeyField.getCode();

    }

    /**
     * Cached class object for the Resources lookups, filled on first use.
     */
    private static Class cdKeyPageClass;

    static Class classForName(String className) {

        try { return Class.forName(className); }

        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }

    }

    private static class CDKeyPanel extends WizardPagePanel {
        JLabel cdKeyLabel;

        KeyCodeField cdKeyField;

        private final CDKeyPage cdKeyPage;

        CDKeyPanel(CDKeyPage cdKeyPage) {

            this.cdKeyPage = cdKeyPage;

            cdKeyLabel = new JLabel(Resources.get(cdKeyPageClass == null ? cdKeyPageClass = classForName("com.telteno.riws.wizard.welcome.CDKeyPage") : cdKeyPageClass, "cdKeyLabel"));

            // The field gets the page so its edits can reach the wizard through getWizard().
            cdKeyField = new KeyCodeField(this.cdKeyPage);

            FPanel cdKeyPanel = new FPanel();

            cdKeyPanel.setLayout(new FGridBagLayout());

            cdKeyPanel.add(cdKeyLabel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 0, 0, 0, 0, 0));

            // Fill NONE keeps the field at its preferred width instead of stretching it.
            cdKeyPanel.add(cdKeyField, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 1.0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 5, 0, 0, 0, 0));

            controlPanel.add(cdKeyPanel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 0, 0, 0, 0, 0, 0));

        }

    }

}
