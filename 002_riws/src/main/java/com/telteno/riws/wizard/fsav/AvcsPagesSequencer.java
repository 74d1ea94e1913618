/*
 * Defines the ordered list of wizard page names and a set of conditional rules over that order.
 * Each rule pairs two page names with a condition. The condition reads the current state of other
 * pages, which it looks up by name in the map given to the constructor.
 */
package com.telteno.riws.wizard.fsav;

import com.telteno.riws.wizard.AbstractWizardRule;
import com.telteno.riws.wizard.NoSuchPageException;
import com.telteno.riws.wizard.WizardPagesSequencer;
import com.telteno.riws.wizard.pages.CustomHostPropertiesPage;
import com.telteno.riws.wizard.pages.InstallationTypePage;
import com.telteno.riws.wizard.pages.LanguagePage;
import com.telteno.riws.wizard.pages.RebootPage;
import com.telteno.riws.wizard.pages.ServerPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AvcsPagesSequencer extends WizardPagesSequencer {

    /**
     * Fixed at construction, and only the third rule reads it, so that rule's outcome cannot
     * change while the wizard runs.
     */
    private final boolean skipKeycodePage;

    public AvcsPagesSequencer(final Map wizardPages, final boolean skipKeycodePage) {
        super(wizardPages);
        this.skipKeycodePage = skipKeycodePage;
    }

    @Override
    protected String[] createPagesSequence() {
        // These names must match the keys under which the pages were put into the map.
        // "WelcomePage" is a bare string here, so it has to stay equal to the literal key used
        // when the pages are registered.
        return new String[]{
            "WelcomePage",
            KeycodePage.PAGE_NAME,
            ProductFeaturesPage.PAGE_NAME,
            LanguagePage.PAGE_NAME,
            InstallationTypePage.PAGE_NAME,
            ServerPage.PAGE_NAME,
            CustomHostPropertiesPage.PAGE_NAME,
            SidegradePage.PAGE_NAME,
            RebootPage.PAGE_NAME
        };
    }

    @Override
    protected List getRules() {
        final List rules = new ArrayList(5);
        rules.add(new AbstractWizardRule(InstallationTypePage.PAGE_NAME, SidegradePage.PAGE_NAME) {

            protected boolean ruleDefinition() {
                // The condition holds only when the installation type page reports selected type
                // 1. If that page is not registered, the lookup exception is caught and the
                // condition is false instead of failing.
                try {
                    final InstallationTypePage page =
                        (InstallationTypePage) AvcsPagesSequencer.this.getWizardPage(InstallationTypePage.PAGE_NAME);
                    return page.getSelectedType() == 1;
                } catch (final NoSuchPageException ex) {
                    return false;
                }
            }
        });
        rules.add(new AbstractWizardRule(SidegradePage.PAGE_NAME, RebootPage.PAGE_NAME) {
            @Override
            protected boolean ruleDefinition() {
                try {
                    // The condition holds when CISCO_NAC is unchecked on the feature page. A
                    // feature the product does not include also counts as unchecked, because the
                    // page reports false for a feature that has no checkbox.
                    final ProductFeaturesPage page =
                        (ProductFeaturesPage) AvcsPagesSequencer.this.getWizardPage(ProductFeaturesPage.PAGE_NAME);
                    return !page.isFeatureSelected(ProductFeature.CISCO_NAC);
                } catch (final NoSuchPageException ex) {
                    return false;
                }
            }
        });
        // Pairs the two pages that sit on either side of KeycodePage in the order above. Its
        // condition is just the flag passed to the constructor.
        rules.add(new AbstractWizardRule("WelcomePage", ProductFeaturesPage.PAGE_NAME) {
            @Override
            protected boolean ruleDefinition() {
                return skipKeycodePage;
            }
        });
        return rules;
    }
}
