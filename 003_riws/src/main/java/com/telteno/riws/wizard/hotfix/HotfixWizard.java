/*
 * Edits the reboot behaviour of a silent setup through a one-page wizard dialog. The constructor
 * stores the settings, then builds the reboot page and fills it from the "Silent Setup" values
 * Reboot, RebootExt, RebootTime and RebootMessageUTF8, falling back to RebootMessage. A sequencer
 * pinned to that page makes it both the only and the last page. saveData maps the chosen action
 * back into those values and writes DisableReboot into the hotfix ini's General section.
 */
package com.telteno.riws.wizard.hotfix;

import com.telteno.riws.ProductSettings;
import com.telteno.riws.shaded.common.awt.wizard.WizardDialog;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.awt.wizard.PagesSequencer;

import java.awt.Frame;
import java.util.Collection;
import java.util.Collections;

public final class HotfixWizard extends WizardDialog {
    private RebootPage rebootPage;
    private ProductSettings settings;

    public HotfixWizard(Frame owner, ProductSettings settings) {
        super(owner, "");
        this.settings = settings;
        // Settings must be assigned before this call, because initRebootPage reads every value
        // from them.
        initPages();
    }

    private void initPages() {
        rebootPage = new RebootPage();
        initRebootPage();

        addPages(Collections.singletonMap("RebootPage", rebootPage));

        // single-page wizard: always stays on the reboot page
        setPagesSequencer(new PagesSequencer() {
            public WizardPage getCurrentPage() {
                return rebootPage;
            }

            public boolean hasNextPage() {
                return false;
            }

            public boolean hasPrevPage() {
                return false;
            }

            public boolean isLastPageReached() {
                return true;
            }

            public WizardPage nextPage() {
                return null;
            }

            public WizardPage prevPage() {
                return null;
            }
        });
    }

    private void initRebootPage() {
        String rebootValue = settings.getProductSettingValue("Silent Setup", "Reboot");
        String rebootExtValue = settings.getProductSettingValue("Silent Setup", "RebootExt");
        // An empty Reboot value is derived from RebootExt: "0" or empty gives "3", anything else
        // gives "2".
        if (rebootValue.equals("")) {
            rebootValue = guessRebootBasedOnRebootExt(rebootExtValue);
        }

        // For example, Reboot "2" with RebootExt "2" selects FORCE_REBOOT, Reboot "2" with
        // RebootExt "0" or empty selects ASK_USER, and any other Reboot such as "3" selects
        // NO_REBOOT.
        if (rebootValue.equals("2")) {
            if (rebootExtValue.equals("0") || rebootExtValue.equals("")) {
                rebootPage.setSelectedAction(RebootPage.ASK_USER);
            }
            else {
                rebootPage.setSelectedAction(RebootPage.FORCE_REBOOT);
            }
        }
        else {
            rebootPage.setSelectedAction(RebootPage.NO_REBOOT);
        }

        // The checkbox is ticked only by RebootExt "3", whatever action was chosen above.
        if (rebootExtValue.equals("3")) {
            rebootPage.setRebootWithoutAskingSelected(true);
        }
        else {
            rebootPage.setRebootWithoutAskingSelected(false);
        }

        String rebootTimeValue = settings.getProductSettingValue("Silent Setup", "RebootTime");
        rebootPage.setRebootTime(rebootTimeValue);

        String rebootMessageUtf8Value = settings.getProductSettingValue("Silent Setup", "RebootMessageUTF8");
        // The UTF-8 message takes precedence; the plain RebootMessage is read only when it is
        // empty.
        if (rebootMessageUtf8Value.equals("")) {
            rebootMessageUtf8Value = settings.getProductSettingValue("Silent Setup", "RebootMessage");
        }
        rebootPage.setRebootMessage(rebootMessageUtf8Value);
    }

    private String guessRebootBasedOnRebootExt(String rebootExt) {
        if (rebootExt.equals("0") || rebootExt.equals("")) {
            return "3";
        }
        return "2";
    }

    public Collection saveData() {
        String rebootSetting;
        String rebootExtSetting;
        // Null means the stored value is left untouched: only FORCE_REBOOT sets a time, and
        // NO_REBOOT sets neither time nor message.
        String rebootTimeSetting = null;
        String rebootMessageUtf8Setting = null;
        boolean disableReboot = false;
        switch (rebootPage.getSelectedAction()) {
            case RebootPage.ASK_USER:
                rebootSetting = "2";
                rebootExtSetting = "0";
                rebootMessageUtf8Setting = rebootPage.getRebootMessage();
                break;
            case RebootPage.FORCE_REBOOT:
                rebootSetting = "2";
                // RebootExt "3" reloads as a ticked checkbox with FORCE_REBOOT, and "2" reloads as
                // FORCE_REBOOT unticked, so the choice survives a round trip.
                if (rebootPage.isRebootWithoutAskingIsSelected()) {
                    rebootExtSetting = "3";
                }
                else {
                    rebootExtSetting = "2";
                }
                rebootTimeSetting = rebootPage.getRebootTime();
                rebootMessageUtf8Setting = rebootPage.getRebootMessage();
                break;
            case RebootPage.NO_REBOOT:
                rebootSetting = "3";
                rebootExtSetting = "0";
                disableReboot = true;
                break;
            default:
                // An action outside the three constants aborts before any setting is written.
                throw new RuntimeException("Unknow reboot action");
        }

        settings.setValue("Silent Setup", "Reboot", rebootSetting, false);
        settings.setValue("Silent Setup", "RebootExt", rebootExtSetting, false);
        if (rebootTimeSetting != null) {
            settings.setValue("Silent Setup", "RebootTime", rebootTimeSetting, false);
        }
        if (rebootMessageUtf8Setting != null) {
            settings.setValue("Silent Setup", "RebootMessageUTF8", rebootMessageUtf8Setting, false);
        }
        setDisableReboot(disableReboot);

        // No results are reported to the caller; all output goes into the settings.
        return Collections.EMPTY_SET;
    }

    /**
     * Writes "1" or "0" as DisableReboot; saveData passes true only for NO_REBOOT.
     */
    private void setDisableReboot(boolean disable) {
        if (disable) {
            settings.getHotfixIni().setString("General", "DisableReboot", "1");
        }
        else {
            settings.getHotfixIni().setString("General", "DisableReboot", "0");
        }
    }
}
