/*
 * Carries the reboot settings of the "Silent Setup" section between the settings files and a
 * single reboot page in both directions. addPages creates the page and registers it under the name
 * that getFirstPageName returns, so it must run before initPages and saveData, which both use that
 * page. initPages reads the Reboot, RebootExt, RebootTime and message keys and sets the page's
 * radio choice, checkbox, time and message from them. saveData maps the page's state back onto
 * those keys and returns null.
 */
package com.telteno.riws.wizard.finish;

import com.telteno.riws.RiwsConstants;
import com.telteno.riws.common.awt.WizardDialog;
import com.telteno.riws.common.util.IniFile;
import com.telteno.riws.wizard.WizardComponent;

import java.util.Collection;

/**
 * Finish Wizard
 */
public final class FinishWizardClass extends WizardComponent
    implements RiwsConstants
{
    /**
     * Assigned only in addPages; initPages and saveData dereference it without a check.
     */
    private RebootPage rebootPage;


    /**
     * Finish Wizard constructor
     */
    public FinishWizardClass(WizardDialog wDialog,
                             String installationMode,
                             IniFile iProdSettFile,
                             IniFile iHeader,
                             IniFile iDefaultsFile)
    {
        super(wDialog, installationMode, iProdSettFile, iHeader, iDefaultsFile);
    }


    public String getFirstPageName()
    {
        return "RebootPage";
    }


    public void addPages(String firstPageFromNextComponent)
    {
        rebootPage   = new RebootPage();
        riWizard.addPage(rebootPage, "RebootPage");
    }


    public void initPages()
    {
        String reboot = getValue("Silent Setup", "Reboot");
        String rebootExt = getValue("Silent Setup", "RebootExt");

        // Reboot "2" with RebootExt "0" or empty selects ask user; Reboot "2" with any other
        // RebootExt selects force reboot; any other Reboot value selects no reboot. For example
        // Reboot=2, RebootExt=3 gives FORCE_REBOOT with the checkbox ticked below.
        if(reboot.equals("2")) {
            if(rebootExt.equals("0") || rebootExt.equals("")) {
                rebootPage.setSelectedAction(RebootPage.ASK_USER);
            } else {
                rebootPage.setSelectedAction(RebootPage.FORCE_REBOOT);
            }

        } else {
            rebootPage.setSelectedAction(RebootPage.NO_REBOOT);
        }
        // The checkbox is set from RebootExt alone, whatever Reboot is, and "3" is the only value
        // that ticks it.
        if (rebootExt.equals("3")) {
            rebootPage.setRebootWithoutAskingSelected(true);
        } else {
            rebootPage.setRebootWithoutAskingSelected(false);
        }

        String rebootTime = getValue("Silent Setup", "RebootTime");
        rebootPage.setRebootTime(rebootTime);

        // The UTF-8 key wins, and the plain key is read only when it is empty; saveData writes
        // back to the UTF-8 key only.
        String rebootMessage = getValue("Silent Setup", "RebootMessageUTF8");
        if(rebootMessage.equals(""))
            rebootMessage = getValue("Silent Setup", "RebootMessage");
        rebootPage.setRebootMessage(rebootMessage);
    }


    public Collection saveData()
    {
        String reboot = null;
        String rebootExt = null;
        String rebootTime = null;
        String rebootMessage = null;

        // getSelectedAction returns one of the three constants, so reboot and rebootExt are set in
        // every case before being written.
        switch(rebootPage.getSelectedAction()) {
            case RebootPage.ASK_USER:
                reboot = "2";
                rebootExt = "0";
                rebootMessage = rebootPage.getRebootMessage();
                break;

            case RebootPage.FORCE_REBOOT:
                reboot = "2";
                if (rebootPage.isRebootWithoutAskingIsSelected()) {
                    rebootExt = "3";
                } else {
                    rebootExt = "2";
                }

                rebootTime = rebootPage.getRebootTime();
                rebootMessage = rebootPage.getRebootMessage();
                break;

            case RebootPage.NO_REBOOT:
                reboot = "3";
                rebootExt = "0";
                break;
        }
        setValue("Silent Setup", "Reboot", reboot);
        setValue("Silent Setup", "RebootExt", rebootExt);

        // Only force reboot supplies a time, and only ask user and force reboot supply a message;
        // for the other cases the existing RebootTime and message keys are left untouched.
        if( rebootTime != null )
            setValue("Silent Setup", "RebootTime", rebootTime);

        if( rebootMessage != null) {
            setValue("Silent Setup", "RebootMessageUTF8", rebootMessage);
        }

        return null;
    }
}
