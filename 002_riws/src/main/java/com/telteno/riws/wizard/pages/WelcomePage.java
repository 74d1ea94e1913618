/*
 * Shows a welcome page with no input controls; its title and help text are resource strings looked
 * up with the product name as an extra argument, and its page name is the literal "WelcomePage".
 */
package com.telteno.riws.wizard.pages;

import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;

public final class WelcomePage extends WizardPage
{
    public WelcomePage(final String productName)
    {
        super("WelcomePage", ResourceUtils.getResourceString("title", productName));

        final WizardPagePanel panel = new WizardPagePanel();
        panel.setHelp(ResourceUtils.getResourceString("help", productName));

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

}
