/*
 * Wizard page with one checkbox per product feature. Each checkbox is looked up by its feature, so
 * the wizard can preset, disable and read the selections. Known features are laid out in a fixed
 * order, and any other features follow in the order they were given. Every checkbox starts
 * checked, and required features are locked in that state.
 */
package com.telteno.riws.wizard.fsav;

import com.telteno.riws.shaded.common.awt.FCheckBox;
import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.UiUtils;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProductFeaturesPage extends WizardPage {

    public static final String PAGE_NAME = ProductFeaturesPage.class.getSimpleName();

    private final ProductFeaturesPagePanel panel;

    public ProductFeaturesPage(final Collection<ProductFeature> productFeatures, final String productName) {
        super(PAGE_NAME, ResourceUtils.getResourceString("title"));
        panel = new ProductFeaturesPagePanel(productFeatures);
        panel.setHelp(ResourceUtils.getResourceString("help", productName));
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    /**
     * False for a feature the page was not built with, so callers can ask about any feature
     * without checking membership first.
     */
    boolean isFeatureSelected(final ProductFeature feature) {
        return panel.isCheckBoxSelected(feature);
    }

    void setFeatureSelected(final ProductFeature feature, final boolean selected) {
        panel.setCheckBoxSelected(feature, selected);
    }

    /**
     * Unchecks and disables the box, so the feature reads as deselected and the user cannot
     * re-enable it. The call does nothing for a feature without a checkbox.
     */
    void featureIsNotAvailable(final ProductFeature feature) {
        panel.setCheckBoxSelected(feature, false);
        panel.setCheckBoxEnabled(feature, false);
    }


    private class ProductFeaturesPagePanel extends WizardPagePanel {

        /**
         * Sets the display order. The two separate protection features and the combined one all
         * appear here, but only those actually passed in get a checkbox.
         */
        private final List<ProductFeature> visibleFeaturesOrder = new ArrayList<ProductFeature>();
        /**
         * Keyed by feature instance. ProductFeature does not override equals or hashCode, so
         * lookups match by identity with the shared constants.
         */
        private final Map<ProductFeature, FCheckBox> featuresCheckboxes = new HashMap<ProductFeature, FCheckBox>();

        ProductFeaturesPagePanel(final Collection<ProductFeature> features) {
            initializeFeaturesOrder();
            createUI(features);
        }

        private void initializeFeaturesOrder() {
            visibleFeaturesOrder.add(ProductFeature.VIRUS_PROTECTION);
            visibleFeaturesOrder.add(ProductFeature.ANTI_SPYWARE);
            visibleFeaturesOrder.add(ProductFeature.VIRUS_AND_SPYWARE_PROTECTION);
            visibleFeaturesOrder.add(ProductFeature.EMAIL_SCANNING);
            visibleFeaturesOrder.add(ProductFeature.NETWORK_SCANNER);
            visibleFeaturesOrder.add(ProductFeature.INTERNET_SHIELD);
            visibleFeaturesOrder.add(ProductFeature.BROWSING_PROTECTION);
            visibleFeaturesOrder.add(ProductFeature.HIPS);
            visibleFeaturesOrder.add(ProductFeature.NEWS_SERVICE);
            visibleFeaturesOrder.add(ProductFeature.FSNAP_AGENT);
            visibleFeaturesOrder.add(ProductFeature.CISCO_NAC);
        }

        /**
         * The first loop places known features in the fixed order. The second loop appends any
         * remaining given features, so each given feature is added exactly once.
         */
        private void createUI(final Collection<ProductFeature> features) {
            for (ProductFeature feature : visibleFeaturesOrder) {
                if (features.contains(feature))
                    addFeature(feature);
            }
            for (ProductFeature feature : features) {
                if (!visibleFeaturesOrder.contains(feature))
                    addFeature(feature);
            }
            // Added after all checkboxes with vertical weight 1.0, this strut takes the leftover
            // height so the checkboxes stay packed at the top.
            controlPanel.add(UiUtils.createStrut(), FGridBagLayout.getSharedConstraints(
                0, -1, 1, 1, 0.0, 1.0,
                FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
        }

        private void addFeature(final ProductFeature feature) {
            final FCheckBox checkBox = createCheckBox(feature);
            featuresCheckboxes.put(feature, checkBox);
            controlPanel.add(checkBox, FGridBagLayout.getSharedConstraints(
                0, -1, 1, 1, 1.0, 0.0,
                FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_NONE, 8, 0, 0, 0));
        }

        /**
         * The label text comes from a resource looked up by the feature's display key. The
         * component name becomes the checkbox name.
         */
        private FCheckBox createCheckBox(final ProductFeature feature) {
            final FCheckBox checkBox = new FCheckBox(ResourceUtils.getResourceString(feature.getDisplayName()));
            checkBox.setName(feature.getName());
            checkBox.setSelected(true); // By default all checkboxes have to be selected
            // A required feature stays checked and cannot be unticked, so the wizard always saves
            // it as selected.
            if (feature.isRequired())
                checkBox.setEnabled(false);
            return checkBox;
        }

        /**
         * The containsKey test guards against a null lookup for features the page was built
         * without.
         */
        boolean isCheckBoxSelected(final ProductFeature feature) {
            return featuresCheckboxes.containsKey(feature)
                && featuresCheckboxes.get(feature).isSelected();
        }

        /**
         * Silently ignores features with no checkbox, as setCheckBoxEnabled does below.
         */
        void setCheckBoxSelected(final ProductFeature feature, final boolean selected) {
            final FCheckBox checkBox = featuresCheckboxes.get(feature);
            if (checkBox != null)
                featuresCheckboxes.get(feature).setSelected(selected);
        }

        void setCheckBoxEnabled(final ProductFeature feature, final boolean enabled) {
            final FCheckBox checkBox = featuresCheckboxes.get(feature);
            if (checkBox != null)
                featuresCheckboxes.get(feature).setEnabled(enabled);
        }
    }
}
