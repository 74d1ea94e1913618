/*
 * Resolves typed settings for a deployment package from one XML document. A subclass supplies the
 * raw string for a setting through getSetting(Setting), and this base turns it into a value with
 * the setting's Setting.Type. When there is no raw string, the type's default is used instead. All
 * element lookups go through evalElement, which a subclass may override to search more documents.
 */
package com.telteno.riws.shaded.deployment.configurator.settings;

import com.telteno.riws.shaded.common.util.xml.XPathUtils;
import com.telteno.riws.shaded.dapi.DeploymentPackage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

abstract class AbstractSettings implements Settings {

    protected final DeploymentPackage aPackage;

    protected final Document document;

    protected AbstractSettings(DeploymentPackage aPackage, Document document) {

        this.document = document;
        this.aPackage = aPackage;
    }

    @Override
    public final <T> T getSetting(Setting setting, Setting.Type<T> type) {

        // An overridden value wins; only a null, meaning no raw string at all, falls through to
        // the type default.
        T value = getOverriddenSetting(setting, type);
        if (value == null)
            value = getDefaultSetting(setting, type);
        return value;
    }

    @Override
    public final <T> T getDefaultSetting(Setting setting, Setting.Type<T> type) {

        return type.getDefaultTypeValue();
    }

    @Override
    public final <T> T getOverriddenSetting(Setting setting, Setting.Type<T> type) {

        String settingValue = getSetting(setting);
        if (settingValue == null)
            return null;
        return type.toTypeValue(settingValue);
    }

    protected abstract String getSetting(Setting setting);

    protected final String readValue(String path) {

        Element element = evalElement(path);
        // A missing element gives null, so the setting counts as not overridden. An element that
        // is present but empty gives its empty text.
        return element != null ? element.getTextContent() : null;
    }

    protected Element evalElement(String path) {

        return XPathUtils.evalElement(document, path);
    }
}
