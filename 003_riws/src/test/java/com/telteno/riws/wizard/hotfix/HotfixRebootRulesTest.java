/*
 * Checks how the hotfix wizard's reboot page maps the stored Silent Setup values to a selected
 * action and back. Each case writes a fresh prodsett.ini into the temporary folder and loads it
 * through ProductSettingsImpl. It then builds the wizard on the event dispatch thread and reads or
 * sets the page's action.
 */
package com.telteno.riws.wizard.hotfix;

import static com.telteno.riws.wizard.WizardDriver.find;
import static com.telteno.riws.wizard.WizardDriver.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.telteno.fsa.product.InstallationOperation;
import com.telteno.fsa.product.ProductVersion;
import com.telteno.riws.ProductSettingsImpl;
import com.telteno.riws.common.util.IniFile;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HotfixRebootRulesTest {
    @TempDir
    File folder;

    private ProductSettingsImpl settings(String silentSetup) throws Exception {
        Files.write(new File(folder, "prodsett.ini").toPath(), ("[Silent Setup]\r\n" + silentSetup)
            .getBytes(StandardCharsets.ISO_8859_1));
        // The operation lists no products and is neither policy-based nor externally rebooted; the
        // entry names are prodsett.ini and hotfix.ini, and the defaults path lies in the same
        // folder.
        ProductSettingsImpl settings = new ProductSettingsImpl(new InstallationOperation(folder, 0,
            Collections.<ProductVersion>emptyList(), false, false, "", null), "prodsett.ini", "hotfix.ini",
            new File(folder, "defaults.ini").getPath());
        settings.load();
        return settings;
    }

    private int actionShownFor(String silentSetup) throws Exception {
        ProductSettingsImpl settings = settings(silentSetup);
        return onEdt(() -> find(new HotfixWizard(new Frame(), settings), RebootPage.class).getSelectedAction());
    }

    @Test
    void storedValuesSelectTheAction() throws Exception {
        // Reboot=2 selects asking the user, or a forced reboot with RebootExt=2, and Reboot=3 with
        // RebootExt=2 selects no reboot. With Reboot missing, RebootExt 0 gives no reboot and 3 a
        // forced one.
        assertEquals(RebootPage.ASK_USER, actionShownFor("Reboot=2\r\nRebootExt=0\r\n"));
        assertEquals(RebootPage.FORCE_REBOOT, actionShownFor("Reboot=2\r\nRebootExt=2\r\n"));
        assertEquals(RebootPage.NO_REBOOT, actionShownFor("Reboot=3\r\nRebootExt=2\r\n"));
        assertEquals(RebootPage.NO_REBOOT, actionShownFor("RebootExt=0\r\n"));
        assertEquals(RebootPage.FORCE_REBOOT, actionShownFor("RebootExt=3\r\n"));
    }

    @Test
    void chosenActionIsSavedAsRebootValues() throws Exception {
        ProductSettingsImpl settings = settings("RebootTime=60\r\n");
        onEdt(() -> {
            HotfixWizard wizard = new HotfixWizard(new Frame(), settings);
            RebootPage page = find(wizard, RebootPage.class);
            page.setSelectedAction(RebootPage.ASK_USER);
            page.setRebootMessage("Bye");
            // The value saveData returns is not checked; the assertions read the settings it
            // changed.
            return wizard.saveData();
        });
        IniFile prodsett = settings.getProductSettings();
        // Asking the user is saved as Reboot=2 and RebootExt=0, and the loaded RebootTime 60 is
        // kept. The message goes under RebootMessageUTF8, and the default settings get no Reboot
        // value.
        assertEquals("2", prodsett.getString("Silent Setup", "Reboot"));
        assertEquals("0", prodsett.getString("Silent Setup", "RebootExt"));
        assertEquals("60", prodsett.getString("Silent Setup", "RebootTime"));
        assertEquals("Bye", settings.getProductSettingValue("Silent Setup", "RebootMessageUTF8"));
        assertEquals("0", settings.getHotfixIni().getString("General", "DisableReboot"));
        assertNull(settings.getDefaultSettings().getString("Silent Setup", "Reboot"));
    }
}
