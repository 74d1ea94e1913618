/*
 * A wizard page with one numeric text field for a network port. It keeps the wizard's Next button
 * in step with the field and validates the number when the user moves on. Every edit to the
 * field's document asks the wizard to update its state, and isNextEnabled reports whether the
 * trimmed text is non-empty. next then parses and range-checks the text and shows an error message
 * on failure. The owning wizard fills and reads the field through setPort and getPort.
 */
package com.telteno.riws.wizard.fspmp;

import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FLabel;
import com.telteno.riws.shaded.common.awt.FNumeralDocument;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.shaded.common.awt.FTextField;
import com.telteno.riws.shaded.common.awt.UiResourceUtils;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PortNumberPage extends WizardPage {
    
    public static final String PAGE_NAME = PortNumberPage.class.getSimpleName();

    private final PortPanel panel;
    
    PortNumberPage() {
        super(PAGE_NAME, ResourceUtils.getResourceString("title"));
        
        panel = new PortPanel();
        panel.setHelp(ResourceUtils.getResourceString("help"));

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }
    
    /**
     * Only emptiness is checked here; format and range are checked in next. A value such as 70000
     * therefore enables the button but is rejected when the user continues.
     */
    public boolean isNextEnabled() { return isPortNotEmpty(); }

    public boolean next() {
        // The raw, untrimmed text is used both for parsing and in the error message.
        final String portStr = panel.portField.getText();
        
        try {
            int port = Integer.parseInt(portStr);
            // Valid ports are 1 through 65535. For example, "0" and "65536" fail the range check,
            // and text that does not parse falls through to the same error.
            if (port > 0 && port < 65536) {
                return true;
            }
        } catch (NumberFormatException ignored) {
        }
        // Reached for both out-of-range and unparsable input; the false result reports that the
        // check failed.
        getWizard().getOptionPane().showErrorMessage(ResourceUtils.getResourceString("invalidPort", portStr));
        
        return false;
    }
    
    public void clear() {
        panel.portField.setText("");
    }
    
    public boolean requestDefaultFocus() {
        return panel.portField.requestFocusInWindow();
    }
    
    void setPort(String port) {
        panel.portField.setText(port);
    }
    
    String getPort() {
        // Trimmed, so leading or trailing spaces are not saved to the settings.
        return panel.portField.getText().trim();
    }

    private boolean isPortNotEmpty() {
        return panel.portField.getText().trim().length() > 0;
    }
    
    private final class PortPanel extends WizardPagePanel {
        
        private final FTextField portField = new FTextField(new FNumeralDocument(5, false), null, 6);
        
        PortPanel() {            
            FLabel portLabel = UiResourceUtils.createLabelFromResources(portField, "portNumberLabel");
            
            FPanel portPanel = new FPanel();
            portPanel.setLayout(new FGridBagLayout());

            // The label sits in column 0 with no horizontal weight, so it keeps its natural width.
            portPanel.add(portLabel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0.0, 0.0, 
                    FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0, 0, 0)); 
            
            // The field in column 1 takes horizontal weight 1.0, but with no fill it keeps its
            // preferred width.
            portPanel.add(portField, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 1.0, 0.0, 
                    FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 0, 5, 0, 0, 0, 0));
            
            controlPanel.add(portPanel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 1.0, 
                   FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 0, 0, 0, 0, 0));
            
            // Any change to the text asks the wizard to update its state, so the Next button
            // follows isNextEnabled after each keystroke.
            portField.getDocument().addDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent e) { PortNumberPage.this.getWizard().updateState(); }
                public void insertUpdate(DocumentEvent e) { PortNumberPage.this.getWizard().updateState(); }
                public void removeUpdate(DocumentEvent e) { PortNumberPage.this.getWizard().updateState(); }
            });
        }
    }
}
