package com.telteno.riws.wizard.fsav;

import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.common.awt.WizardPage;
import com.telteno.riws.common.util.Resources;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * LanguagePage
 *
 * Page for selecting setup language.
 *
 * @see WizardPage
 */
final class LanguagePage
    extends WizardPage
{
    /**
     * The combo box holds localized names in the same order as this list, so a combo index is also
     * an index into it.
     */
    private LanguagePanel panel;
    private Vector languages;
    /**
     * Constructor for a new LanguagePage object
     *
     * @param languages a vector of languages available.
     */
    LanguagePage( Vector languages )
    {
        super( Resources.get( LanguagePage.class, "title" ) );
        panel = new LanguagePanel();

        this.languages = languages;

        // Combo items are added in list order so that index i of the combo matches element i of
        // languages.
        panel.languageComboBox.removeAllItems();

        // add _localized_ name of the languages to the combo.
        for ( int i = 0; i < languages.size(); i++ )
        {
            String elem = ( String ) languages.elementAt( i );
            String item = Resources.get( LanguagePage.class, elem );
            // A code with no localized name is shown as the raw code.
            if ( item.equals( "" ) )
            {
                item = elem;
            }
            panel.languageComboBox.addItem(item);
        }

        // widen the combobox a little beyond its preferred size.
        Dimension dim = panel.languageComboBox.getPreferredSize();
        // 20 pixels wider than the preferred size, for example 120 wide becomes 140.
        panel.languageComboBox.setPreferredSize(new Dimension(dim.width+20, dim.height));

        panel.helpLabel.setText( Resources.get( LanguagePage.class, "help" ) );

        this.setLayout(new BorderLayout());
        this.add( panel, BorderLayout.CENTER);
    }




    /**
     * getSelectedLanguage
     *
     * @return  the language code of the selected combo entry
     */
    String getSelectedLanguage()
    {
        // Relies on the combo box and languages keeping matching indexes; nothing selected gives
        // index -1.
        return (String)languages.elementAt( panel.languageComboBox.getSelectedIndex() );
    }



    /**
     * selectLanguage
     *
     * @param lang  the language code to select
     */
    void selectLanguage( String lang )
    {
        int index = languages.indexOf( lang );

        // An unknown code selects the first entry; with an empty list nothing is selected.
        if ( index == -1 && languages.size() > 0 )
        {
            // index not found. select first element
            panel.languageComboBox.setSelectedIndex( 0 );
        }
        else if ( index != -1 )
        {
            panel.languageComboBox.setSelectedIndex( index );
        }

    }



    /**
     * LanguagePanel
     */
    private static class LanguagePanel
        extends WizardPagePanel
    {
        /**
         * Fields are package-visible so LanguagePage can fill the combo and read its selection.
         */
        final JLabel languageLabel;
        final JComboBox languageComboBox;

        /**
         * Constructor for a new LanguagePanel object
         */
        LanguagePanel()
        {
            languageLabel = new JLabel( Resources.get( LanguagePage.class, "languageLabel" ) );
            languageComboBox = new JComboBox();

            FPanel languagePanel = new FPanel();
            languagePanel.setLayout( new FGridBagLayout() );
            // Label in column 0 keeps its size; the combo in column 1 takes the spare horizontal
            // weight with a 5 pixel left inset.
            languagePanel.add( languageLabel, FGridBagLayout.getSharedConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,0,0,0,0,0,0) );
            languagePanel.add( languageComboBox, FGridBagLayout.getSharedConstraints(1,0,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.NONE,0,5,0,0,0,0) );
            controlPanel.add( languagePanel, FGridBagLayout.getSharedConstraints(0,0,1,1,1,1,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,0,0,0,0,0,0) );
        }
    }
}
