package com.telteno.riws.wizard;

import com.telteno.common.jtrace.Debug;
import com.telteno.common.jtrace.JTrace;
import com.telteno.riws.common.awt.WizardDialog;
import com.telteno.riws.common.util.IniFile;
import com.telteno.riws.common.util.Resources;

import java.awt.Frame;
import java.lang.reflect.Constructor;
import java.util.Collection;

public class RemoteInstallationWizard extends WizardDialog implements Debug {
    static JTrace T = JTrace.CREATE_TRACE(RemoteInstallationWizard.class);

    /**
     * All the installation components used in the installation wizard.
     */
    private WizardComponent[] components = null;
    private Frame frame;

    /**
     * initialize and create installation wizard controls.
     * 
     * @param parent            owner frame
     * @param titleCode         localizable name of the dialog
     * @param installClasses    installation components that are used to install this product
     * @param installMode       the install mode passed to the components
     * @param prodSett          the product settings from the package ini file
     * @param header            the package header
     * @param defaults          the user setup data from the package ini file
     * @throws Exception        thrown if the wizard components cannot be created
     */
    public RemoteInstallationWizard(
            Frame parent,
            String titleCode,
            String[] installClasses,
            String installMode,
            IniFile prodSett,
            IniFile header,
            IniFile defaults) throws Exception {

        super(parent, Resources.get(RemoteInstallationWizard.class, titleCode));

        frame = parent;
        
        // Create the installation components
        components = new WizardComponent[installClasses.length];
        // Each class must have a public constructor taking WizardDialog, String and three IniFile
        // values, or getConstructor throws and wizard creation fails.
        for (int a = 0; a < installClasses.length; a++) {
            Class componentClass = Class.forName(installClasses[a]);
            Constructor componentConstructor = componentClass.getConstructor(new Class[] { 
                WizardDialog.class,        // owner Dialog
                String.class,                 // installMode
                IniFile.class,             // product settings file
                IniFile.class,             // package header file
                IniFile.class }            // defaults file
            ); 

            // Create the component instance, and pass required members to it
            components[a] = (WizardComponent)componentConstructor.newInstance(new Object[]
                { this, installMode, prodSett, header, defaults });
        }

        // Have components add their pages to installwizard.
        String firstPageFromNextComponent = null;
        // All components are built first so each one can be told the first page of the component
        // that follows it.
        for (int a = 0; a < installClasses.length; a++) {
            // If this is the last plugin, set next component's first page to null
            if (a == (installClasses.length - 1))
                firstPageFromNextComponent = null;
            else
                firstPageFromNextComponent = components[a+1].getFirstPageName();

            // Add pages to wizard
            components[a].addPages(firstPageFromNextComponent);
            // Pages are initialized right after being added, in component order.
            components[a].initPages();
        }

        // Sizing happens only after every component has added its pages.
        this.pack();
    }

    
    public Frame getFrame() {
       return frame;
    }


    /**
     * try to save the data that has been entered into the wizard
     * 
     * @return  an array with the problems that occured during save
     */
    public Collection[] saveData() {
        // Result slot i belongs to component i; a null entry means that component's data was
        // valid.
        Collection[] returnCollections = new Collection[components.length];

        for (int i=0; i<components.length; i++)
            returnCollections[i] = components[i].saveData();

        return returnCollections;
    }

}
