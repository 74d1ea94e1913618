package com.telteno.riws.wizard.pages;

import com.telteno.riws.shaded.common.awt.FComboBox;
import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.util.LocaleUtils;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;
import java.util.Locale;

/**
 *      Visual representation of FSMA languages select mechanism.
 *      List of available languages is given by the creator of the page.
 */
public final class LanguagePage extends WizardPage
{
    public static final String PAGE_NAME = LanguagePage.class.getSimpleName();

    private final LanguagePanel panel = new LanguagePanel();

    private final List<String> languages;

    private static class LanguagePanel extends WizardPagePanel
    {
        final FComboBox languageComboBox;

        LanguagePanel()
        {
            languageComboBox = new FComboBox();
            controlPanel.add(languageComboBox, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1, 1,
                    FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
        }
    }

    /**
     *      Creates an instance of language page.
     *      <ul>
     *          <li> each language is added to languageComboBox in an order they
     *          come in {@linkplain #languages languages list}
     *          <li> preferred width of languageComboBox is enlarged by 20 pixels
     *      </ul>
     *      @param availableLanguages list of languages that should be presented to an user. The list
     *      must not be null. See {@link #languages} for details.
     */
    public LanguagePage(List<String> availableLanguages)
    {
        super(PAGE_NAME, ResourceUtils.getResourceString("title"));

        // The list is kept as given, not copied; combo box indexes map one to one onto its
        // entries, so it must not change after construction.
        languages = availableLanguages;
        panel.languageComboBox.removeAllItems();
        String item;
        for (final String language : languages)
        {
            // "AUTO" in any case shows a localized resource text; other codes show the locale
            // display name, or the raw code when no locale matches.
            if ("AUTO".equalsIgnoreCase(language))
            {
                item = ResourceUtils.getResourceString("AUTO");
            }
            else
            {
                Locale locale = LocaleUtils.getLocaleByWindowsLanguageCode(language);
                item = locale != null
                       ? locale.getDisplayName(ResourceUtils.getResourceLocale())
                       : language;
            }
            panel.languageComboBox.addItem(item);
        }

        // Width is widened after all items are added so it is based on the longest entry; the
        // height is unchanged.
        final Dimension dim = panel.languageComboBox.getPreferredSize();
        panel.languageComboBox.setPreferredSize(new Dimension(dim.width + 20, dim.height));
        panel.setHelp(ResourceUtils.getResourceString("help"));
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    /** @return code of the selected language. */
    public String getSelectedLanguage()
    {
        // Throws if nothing is selected (index -1), so a language must be selected first, for
        // example through selectLanguage.
        return languages.get(panel.languageComboBox.getSelectedIndex());
    }

    /** Select language preferred by user. If given tag of language is not found in this <tt>LanguagePage</tt>, the first language is selected. */
    public void selectLanguage(String lang)
    {
        // The lookup is case-sensitive against the stored codes; with an empty list nothing is
        // selected.
        int index = languages.indexOf(lang);
        if (index == -1 && !languages.isEmpty())
        {
            panel.languageComboBox.setSelectedIndex(0);
        }
        else if (index != -1)
        {
            panel.languageComboBox.setSelectedIndex(index);
        }
    }
}
