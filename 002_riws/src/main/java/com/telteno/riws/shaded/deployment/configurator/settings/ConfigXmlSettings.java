/*
 * Reads installer settings from a package's config document, using the package's product info
 * document as a second source when an element is missing. getSetting routes each Setting to one
 * kind of lookup: a named variable element, a key inside a named section, a fixed parent path plus
 * child element, or a value computed over the product ids listed in /setup/package/content.
 * Computed values are written back into strings with a Setting.Type, so AbstractSettings can parse
 * them like any other raw value. Both documents are loaded once in the constructor and are only
 * read afterwards.
 */
package com.telteno.riws.shaded.deployment.configurator.settings;

import com.telteno.riws.shaded.common.lang.StringUtils;
import com.telteno.riws.shaded.common.util.FCollections;
import com.telteno.riws.shaded.common.util.xml.XPathUtils;
import com.telteno.riws.shaded.dapi.DeploymentPackage;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ConfigXmlSettings extends AbstractSettings {

    /**
     * Element names under /setup/config/variables; only SELECTED_LANGUAGE uses a name (LANG) that
     * differs from its setting name.
     */
    private static final Map<Setting, String> SETTING_TO_VARIABLE =
        FCollections.asMap(
            FCollections.entry(Setting.UNATTENDED_SIDEGRADE_ACTION, "UNATTENDED_SIDEGRADE_ACTION"),
            FCollections.entry(Setting.SELECTED_LANGUAGE, "LANG"),
            FCollections.entry(Setting.FS_HOME_DIR, "FS_HOME_DIR"),
            FCollections.entry(Setting.DOWNLOAD_UPDATES, "DOWNLOAD_UPDATES"),
            FCollections.entry(Setting.SUBSCRIPTION_STATUS_REPORTING, "REPORT_SUBSCRIPTION_STATUS"));

    /**
     * Section names for settings stored as section/key pairs under /setup/fssetup/prodsettini.
     * readSetting takes one name from this map and one from SETTING_TO_KEY_NAME, so a setting
     * added here must also be added there.
     */
    private static final Map<Setting, String> SETTING_TO_SECTION_NAME =
        FCollections.asMap(
            FCollections.entry(Setting.BW_SERVER, "FSAUA_I.DLL"),
            FCollections.entry(Setting.BW_GROUP, "FSAUA_I.DLL"),
            FCollections.entry(Setting.SAFEWEB_STATUS, "F-Secure NRS"));

    private static final Map<Setting, String> SETTING_TO_KEY_NAME =
        FCollections.asMap(
            FCollections.entry(Setting.BW_SERVER, "RootServer"),
            FCollections.entry(Setting.BW_GROUP, "ClientSetting1"),
            FCollections.entry(Setting.SAFEWEB_STATUS, "ProductStatus"));

    /**
     * Parent paths that are joined with SETTING_TO_CHILD_NAME by a '/'; for example, REBOOT_DELAY
     * becomes /setup/config/rebootdelay. Both maps must hold the same settings.
     */
    private static final Map<Setting, String> SETTING_TO_PARENT_PATH =
        FCollections.asMap(
            FCollections.entry(Setting.AVAILABLE_LANGUAGES, "/setup/package/languageset"),
            FCollections.entry(Setting.PACKAGE_CONFLICTING_PRODUCTS, "/setup/package"),
            FCollections.entry(Setting.REBOOT_DELAY, "/setup/config"),
            FCollections.entry(Setting.READ_KEYCODE_FROM_COOKIE, "/setup/config"),
            FCollections.entry(Setting.READ_KEYCODE_FROM_REGISTRY, "/setup/config"),
            FCollections.entry(Setting.INSTALLATION_WIZARD_MODE, "/setup/config/gui_conf/installation_mode_dlg/default"),
            FCollections.entry(Setting.HIDE_INSTALLATION_WIZARD_MODE_DIALOG, "/setup/config/gui_conf/installation_mode_dlg/default"),
            FCollections.entry(Setting.PARENTAL_CONTROL_INSTALLATION, "/setup/config/gui_conf/parental_control_selection_dlg/default"),
            FCollections.entry(Setting.HIDE_PARENTAL_CONTROL_INSTALLATION_DIALOG, "/setup/config/gui_conf/parental_control_selection_dlg/default"),
            FCollections.entry(Setting.SIDEBAR_GADGET_INSTALLATION, "/setup/config/gui_conf/gadget_selection_dlg/default"),
            FCollections.entry(Setting.SAFEWEB_INSTALLATION, "/setup/config/gui_conf/safeweb_selection_dlg/default"),
            FCollections.entry(Setting.HIDE_EXTENDED_CANCEL_DIALOG, "/setup/config/gui_conf/extended_cancel_dlg/default"));

    private static final Map<Setting, String> SETTING_TO_CHILD_NAME =
        FCollections.asMap(
            FCollections.entry(Setting.AVAILABLE_LANGUAGES, "content"),
            FCollections.entry(Setting.PACKAGE_CONFLICTING_PRODUCTS, "conflicting-products"),
            FCollections.entry(Setting.REBOOT_DELAY, "rebootdelay"),
            FCollections.entry(Setting.READ_KEYCODE_FROM_COOKIE, "readkeycodefromcookie"),
            FCollections.entry(Setting.READ_KEYCODE_FROM_REGISTRY, "readkeycodefromregistry"),
            FCollections.entry(Setting.INSTALLATION_WIZARD_MODE, "value"),
            FCollections.entry(Setting.HIDE_INSTALLATION_WIZARD_MODE_DIALOG, "hide"),
            FCollections.entry(Setting.PARENTAL_CONTROL_INSTALLATION, "value"),
            FCollections.entry(Setting.HIDE_PARENTAL_CONTROL_INSTALLATION_DIALOG, "hide"),
            FCollections.entry(Setting.SIDEBAR_GADGET_INSTALLATION, "value"),
            FCollections.entry(Setting.SAFEWEB_INSTALLATION, "value"),
            FCollections.entry(Setting.HIDE_EXTENDED_CANCEL_DIALOG, "hide"));

    /**
     * Second source of elements, searched by evalElement and getServiceProviderName whenever the
     * config document has no match.
     */
    private final Document prodinfoDocument;

    public ConfigXmlSettings(DeploymentPackage aPackage) throws IOException {

        // An IOException from loading either document propagates out of the constructor.
        super(aPackage, SettingsUtils.getConfigDocument(aPackage));
        prodinfoDocument = SettingsUtils.getProdInfoDocument(aPackage);
    }

    @Override
    protected String getSetting(Setting setting) {

        // Each Setting handled here needs its own case; any other setting throws RuntimeException
        // instead of returning null.
        switch (setting) {
        case SELECTED_LANGUAGE:
        case UNATTENDED_SIDEGRADE_ACTION:
        case FS_HOME_DIR:
        case DOWNLOAD_UPDATES:
        case SUBSCRIPTION_STATUS_REPORTING:
            return readVariable(SETTING_TO_VARIABLE.get(setting));
        case BW_SERVER:
        case BW_GROUP:
            // For example, BW_SERVER reads key RootServer in section FSAUA_I.DLL.
            return readSetting(
                SETTING_TO_SECTION_NAME.get(setting), SETTING_TO_KEY_NAME.get(setting));
        case REBOOT_DELAY:
        case AVAILABLE_LANGUAGES:
        case READ_KEYCODE_FROM_COOKIE:
        case READ_KEYCODE_FROM_REGISTRY:
        case PACKAGE_CONFLICTING_PRODUCTS:
        case HIDE_EXTENDED_CANCEL_DIALOG:
        case INSTALLATION_WIZARD_MODE:
        case HIDE_INSTALLATION_WIZARD_MODE_DIALOG:
        case PARENTAL_CONTROL_INSTALLATION:
        case HIDE_PARENTAL_CONTROL_INSTALLATION_DIALOG:
        case SIDEBAR_GADGET_INSTALLATION:
            return readValue(SETTING_TO_PARENT_PATH.get(setting) + '/' + SETTING_TO_CHILD_NAME.get(setting));
        case SAFEWEB_INSTALLATION:
            return readValue(SETTING_TO_PARENT_PATH.get(setting) + '/' + SETTING_TO_CHILD_NAME.get(setting));
        case SAFEWEB_STATUS:
            return readSetting(
                SETTING_TO_SECTION_NAME.get(setting), SETTING_TO_KEY_NAME.get(setting));
        case EVALUATION_KEYCODES:
            return getEvaluationKeycodes();
        case RECOMMENDED_MEMORY:
            return getRecommendedMemory();
        case SERVICE_PROVIDER_NAME:
            return getServiceProviderName();
        case SERVICE_PROVIDER_ID:
            // Both provider cases read a child of the element named after the service provider:
            // "id" here, "alternativeid" below.
            return getServiceProviderId("id");
        case ALT_SERVICE_PROVIDER_IDS:
            return getServiceProviderId("alternativeid");
        case OEM_MODE:
            return getOemMode();
        case INFOPAK_OPTION:
            // The infopak option and path settings always return null, so
            // AbstractSettings.getSetting uses the type default for them.
            return null;
        case INFOPAKS_PATH:
            return null;
        case DBUPDATES_INFOPAKS_PATH:
            return null;
        case SIDEGRADE_INFOPAK_PATH:
            return null;
        case CUSTOMIZATION_INFOPAK_DIR_NAME:
            return getInfopakDirName("customization");
        case POLICY_INFOPAK_DIR_NAME:
            return getInfopakDirName("policy");
        case CONFLICTING_PRODUCTS_FOR_PRODUCT:
            return getConflictingProductsForProduct();
        default:
            throw new RuntimeException("unknown setting: " + setting);
        }
    }

    /**
     * Maps each listed product to the text of /setup/<id>/evalkeycode and writes the map with
     * EvaluationKeycodes.AS_EVAL_KEYCODES_MAP. A product without that element is stored with a
     * null keycode.
     */
    private String getEvaluationKeycodes() {

        Map<Product, String> productToKeycode = new HashMap<Product, String>();
        for (String productId : getProductIds()) {
            Product product = new Product(productId);
            String keycode = readValue("/setup/" + productId + "/evalkeycode");
            productToKeycode.put(product, keycode);
        }
        Setting.Type<Map<Product, String>> mapType = EvaluationKeycodes.AS_EVAL_KEYCODES_MAP;
        return mapType.toString(productToKeycode);
    }

    /**
     * Returns the largest memory requirement of any listed product, never less than 256. Products
     * needing 128 and 512 give "512"; no products, or all lower, give "256". The
     * RECOMMENDED_MEMORY case reaches it the same way as a public call.
     */
    public String getRecommendedMemory() {

        int recommendedMemory = 256;
        for (String productId : getProductIds()) {
            int productMemory = getProductRecommendedMemory(productId);
            if (productMemory > recommendedMemory)
                recommendedMemory = productMemory;
        }
        return Integer.toString(recommendedMemory);
    }

    private int getProductRecommendedMemory(String productId) {

        // A missing, empty or non-numeric value counts as 0, so it can never raise the 256 floor.
        String productMemoryStr = readValue("/setup/" + productId + "/requirements/memory");
        if (StringUtils.isNullOrEmpty(productMemoryStr))
            return 0;
        try {
            return Integer.parseInt(productMemoryStr);
        }
        catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * Parses each product's /setup/<id>/sidegrade/content with a list type built on ",". The
     * resulting lists are stored per product, and the map is then written with a map type built
     * from that same list type plus ";" and ":". The returned string is what AbstractSettings
     * later parses for CONFLICTING_PRODUCTS_FOR_PRODUCT.
     */
    private String getConflictingProductsForProduct() {

        Setting.Type<List<ConflictingProduct>> conflictingProductListType =
            Setting.asList(ConflictingProduct.asConflictingProduct(), null, ",");

        Map<Product, List<ConflictingProduct>> productToConflictingProducts =
            new HashMap<Product, List<ConflictingProduct>>();

        for (String productId : getProductIds()) {
            Product product = new Product(productId);
            String conflictingProductString = readValue("/setup/" + productId + "/sidegrade/content");
            List<ConflictingProduct> conflictingProducts =
                conflictingProductListType.toTypeValue(conflictingProductString);
            productToConflictingProducts.put(product, conflictingProducts);
        }

        Setting.Type<Map<Product, List<ConflictingProduct>>> mapType =
            Setting.asMap(Product.asProduct(null), conflictingProductListType, null, ";", ":");
        return mapType.toString(productToConflictingProducts);
    }

    private String getServiceProviderName() {

        // Queries each document directly rather than through evalElement. Empty text in the config
        // document still falls through to the product info document, and empty in both yields
        // null.
        String serviceProviderName = XPathUtils.evalString(document, "/setup/package/serviceprovider");
        if (StringUtils.isNullOrEmpty(serviceProviderName))
            serviceProviderName = XPathUtils.evalString(prodinfoDocument, "/setup/package/serviceprovider");
        if (StringUtils.isNullOrEmpty(serviceProviderName))
            serviceProviderName = null;
        return serviceProviderName;
    }

    private String getServiceProviderId( String subElementName ) {

        String serviceProviderName = getServiceProviderName();
        if (serviceProviderName == null)
            return null;
        // The provider name is used as an element name; for example, provider "abc" with "id"
        // reads /setup/abc/id. With no provider name, no lookup happens.
        return readValue("/setup/" + serviceProviderName + "/" + subElementName);
    }

    private String getOemMode() {

        // Only text exactly equal to "1" gives "true"; a missing key or any other text gives
        // "false", never null.
        boolean oemMode = "1".equals(readSetting("OEM", "OEM"));
        return Boolean.toString(oemMode);
    }

    private String getInfopakDirName( String type ) {

        String dirName = readValue("/setup/package/infopaks/" + type);
        // Removes only a leading "infopaks/", so "infopaks/custom" becomes "custom". Other values,
        // and null, pass through unchanged.
        if (dirName != null && dirName.startsWith("infopaks/"))
            dirName = dirName.substring("infopaks/".length());
        return dirName;
    }

    private String readVariable( String name ) {

        return readValue("/setup/config/variables/" + name);
    }

    private String readSetting( String section, String key ) {

        // The section and key names are placed inside quoted attribute tests in the XPath
        // expression.
        return readValue("/setup/fssetup/prodsettini/section[@name='" + section + "']/key[@name='" + key + "']");
    }

    private List<String> getProductIds() {

        String productIdsStr = readValue("/setup/package/content");
        // Missing or empty content yields an empty list, so the per-product loops run zero times
        // and getRecommendedMemory returns 256.
        if (StringUtils.isNullOrEmpty(productIdsStr))
            return Collections.emptyList();
        return Setting.asList(Setting.AS_STRING).toTypeValue(productIdsStr);
    }

    /**
     * Makes every readValue call fall back to the product info document. The config document wins
     * whenever it has the element, even if that element is empty.
     */
    @Override
    protected Element evalElement( String path ) {

        Element node = XPathUtils.evalElement(document, path);
        if (node == null)
            node = XPathUtils.evalElement(prodinfoDocument, path);
        return node;
    }
}
