/*
 * Builds the opening wizard page, which shows only a title and help text read from Resources keyed
 * by this class; its panel adds no controls.
 */
package com.telteno.riws.wizard.welcome;

import com.telteno.riws.common.awt.WizardPage;
import com.telteno.riws.common.util.Resources;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;

final class WelcomePage extends WizardPage {
    /**
     * Created during field initialisation, so the help label exists before the constructor sets
     * its text.
     */
    private WelcomePanel panel = new WelcomePanel(this);

    WelcomePage() {
        super(Resources.get(welcomePageClass == null ? welcomePageClass = classForName("com.telteno.riws.wizard.welcome.WelcomePage") : welcomePageClass, "title"));
        panel.helpLabel.setText(Resources.get(welcomePageClass == null ? welcomePageClass = classForName("com.telteno.riws.wizard.welcome.WelcomePage") : welcomePageClass, "help"));
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);

    }

    private static Class welcomePageClass;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so the lookup can be used inside an
     * expression.
     */
    static Class classForName(String className) {

        try { return Class.forName(className);

        } catch (ClassNotFoundException e) {

            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static class WelcomePanel extends WizardPagePanel {
        private final WelcomePage welcomePage;

        WelcomePanel(WelcomePage welcomePage) {

            this.welcomePage = welcomePage;

        }

    }

}
