/*
 * Wizard page that asks for a keycode and allows moving on only while the field holds a keycode
 * that the field itself accepts. Every change in the field triggers a refresh of the wizard's
 * state, so the Next button follows what the user types.
 */
package com.telteno.riws.wizard.fsav;

import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FLabel;
import com.telteno.riws.shaded.common.awt.KeycodeField;
import com.telteno.riws.shaded.common.awt.UiResourceUtils;
import com.telteno.riws.shaded.common.awt.UiUtils;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class KeycodePage extends WizardPage {

    public static final String PAGE_NAME = KeycodePage.class.getSimpleName();

    private final KeycodePanel panel = new KeycodePanel();

    public KeycodePage() {
        super(PAGE_NAME, ResourceUtils.getResourceString("title"));

        panel.setHelp(ResourceUtils.getResourceString("help"));
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
        // Without this listener, the wizard would evaluate isNextEnabled only on its own schedule
        // and could keep showing a stale Next state.
        panel.keycodeField.addChangeListener(new ChangeListener() {
            public void stateChanged(final ChangeEvent e) {
                // The page can exist before it is attached to a wizard, so changes made then, such
                // as setKeycode during initialisation, are simply not propagated.
                if (getWizard() != null) {
                    getWizard().updateState();
                }
            }
        });
    }

    /**
     * The field's own validation decides this, so an empty or malformed key keeps Next disabled.
     */
    @Override
    public boolean isNextEnabled() {
        return panel.keycodeField.isCorrectKeycode();
    }

    /**
     * Clears the field by passing null, which is also what FsavWizard uses when no stored key is
     * found.
     */
    @Override
    public void clear() {
        panel.keycodeField.setKeycode(null);
    }

    @Override
    public boolean requestDefaultFocus() {
        return panel.keycodeField.requestFocusInWindow();
    }

    public void setKeycode(final String keycode) {
        panel.keycodeField.setKeycode(keycode);
    }

    public String getKeycode() {
        return panel.keycodeField.getKeycode();
    }

    private static final class KeycodePanel extends WizardPagePanel {
        /**
         * Package-private rather than private, so the enclosing page can reach the field directly
         * for validation, focus and value access.
         */
        KeycodeField keycodeField = new KeycodeField(null, "keycodeField");
        FLabel keycodeLabel;

        KeycodePanel() {

            keycodeLabel = UiResourceUtils.createLabelFromResources(keycodeField, "cdKeyLabel");
            keycodeField.setBackground(Color.decode("#ffffc0"));

            // The label takes column 0 of row 0, and the field takes column 1 of the same row with
            // horizontal weight 1.0, so the field's column absorbs the extra width.
            controlPanel.add(keycodeLabel, FGridBagLayout.getSharedConstraints(
                    0,
                    0,
                    1,
                    1,
                    0.0,
                    0.0,
                    FGridBagConstraints.Anchor.GB_WEST,
                    FGridBagConstraints.Fill.GB_NONE,
                    0,
                    0,
                    0,
                    0));
            controlPanel.add(keycodeField, FGridBagLayout.getSharedConstraints(
                    1,
                    0,
                    1,
                    1,
                    1.0,
                    0.0,
                    FGridBagConstraints.Anchor.GB_WEST,
                    FGridBagConstraints.Fill.GB_NONE,
                    0,
                    8,
                    0,
                    0,
                    32,
                    32));
            // The strut spans both columns of row 1 with vertical weight 1.0, taking the spare
            // height so the label and field stay at the top.
            controlPanel.add(UiUtils.createStrut(), FGridBagLayout.getSharedConstraints(
                    0,
                    1,
                    2,
                    1,
                    0.0,
                    1.0,
                    FGridBagConstraints.Anchor.GB_WEST,
                    FGridBagConstraints.Fill.GB_NONE,
                    0,
                    0,
                    0,
                    0));
        }
    }
}
