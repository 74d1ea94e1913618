/*
 * Tests FsmaPagesSet without a window. start builds a SettingsStorage from two empty IniFiles and
 * a defaults file parsed from text, lets the set add its pages to the shared map, and initialises
 * them. The tests then read page state, or call saveData and read the settings. JUnit creates a
 * new instance for each test, so the map starts empty in each test.
 */
package com.telteno.riws.wizard.pages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telteno.fsa.product.InstallationOperation;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.util.IniFile;
import com.telteno.riws.wizard.SettingsStorage;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FsmaPagesRulesTest {
    private final Map<String, WizardPage> pages = new HashMap<String, WizardPage>();
    private SettingsStorage settings;

    private FsmaPagesSet start(boolean rebootExternally, String defaults) throws Exception {
        // The first two IniFiles start empty, and the defaults text is read as ISO-8859-1.
        settings = new SettingsStorage(new IniFile(), new IniFile(), new IniFile(
            new ByteArrayInputStream(defaults.getBytes(StandardCharsets.ISO_8859_1))));
        // The operation has no folder; rebootExternally is passed as the fifth argument, and it
        // decides whether a reboot page exists.
        FsmaPagesSet set = new FsmaPagesSet(new InstallationOperation(null, 0, Collections.emptyList(), false,
            rebootExternally, "", null), "1", settings);
        set.addPages(pages);
        set.initPages();
        return set;
    }

    private RebootPage rebootPage() {
        return (RebootPage) pages.get(RebootPage.PAGE_NAME);
    }

    @Test
    void storedRebootKeysSelectTheRebootAction() throws Exception {
        // Three stored key pairs select the three actions. Reboot 2 with RebootExt 0 gives action
        // 0. Reboot 2 with RebootExt 3 gives action 1 with no prompt and the stored RebootTime.
        // Reboot 3 with RebootExt 2 gives action 2 without the no-prompt option.
        start(false, "[Silent Setup]\nReboot=2\nRebootExt=0\n");
        assertEquals(0, rebootPage().getSelectedAction());
        start(false, "[Silent Setup]\nReboot=2\nRebootExt=3\nRebootTime=5400\n");
        assertEquals(1, rebootPage().getSelectedAction());
        assertTrue(rebootPage().isRebootWithoutAskingIsSelected());
        assertEquals("5400", rebootPage().getRebootTime());
        start(false, "[Silent Setup]\nReboot=3\nRebootExt=2\n");
        assertEquals(2, rebootPage().getSelectedAction());
        assertFalse(rebootPage().isRebootWithoutAskingIsSelected());
    }

    @Test
    void rebootActionIsSavedAsRebootKeys() throws Exception {
        FsmaPagesSet set = start(false, "");
        // Action 1 without the no-prompt option saves RebootExt 2, unlike the 3 saved with it in
        // the job test, and action 2 saves Reboot 3 with RebootExt 0. The first save is checked in
        // the defaults, the second in the product settings.
        rebootPage().setSelectedAction(1);
        rebootPage().setRebootTime("3600");
        set.saveData();
        IniFile defaults = settings.getDefaultSettings();
        assertEquals("2", defaults.getString("Silent Setup", "Reboot"));
        assertEquals("2", defaults.getString("Silent Setup", "RebootExt"));
        assertEquals("3600", defaults.getString("Silent Setup", "RebootTime"));

        rebootPage().setSelectedAction(2);
        set.saveData();
        assertEquals("3", settings.getProductSettings().getString("Silent Setup", "Reboot"));
        assertEquals("0", settings.getProductSettings().getString("Silent Setup", "RebootExt"));
    }

    @Test
    void externalRebootHasNoPageAndKeepsDefaults() throws Exception {
        // With reboot handled externally, no reboot page is added, yet saveData still writes
        // Reboot 3 to the product settings and leaves the defaults without a Reboot key.
        FsmaPagesSet set = start(true, "");
        assertNull(rebootPage());
        set.saveData();
        assertEquals("3", settings.getProductSettings().getString("Silent Setup", "Reboot"));
        assertNull(settings.getDefaultSettings().getString("Silent Setup", "Reboot"));
    }

    @Test
    void standaloneInstallationDropsTheServer() throws Exception {
        FsmaPagesSet set = start(false, "");
        // A server address already in the product settings must be removed when the standalone
        // type is saved, and SetupMode 2 and ManagedStandalone 1 are written.
        settings.getProductSettings().setString("PMSUINST.DLL", "FsmsServerUrl", "http://pm");
        ((InstallationTypePage) pages.get(InstallationTypePage.PAGE_NAME)).setSelectedType(InstallationTypePage.TYPE_STANDALONE);
        set.saveData();
        IniFile prodsett = settings.getProductSettings();
        assertEquals("2", prodsett.getString("F-Secure common", "SetupMode"));
        assertEquals("1", prodsett.getString("FSMAINST.DLL", "ManagedStandalone"));
        assertNull(prodsett.getString("PMSUINST.DLL", "FsmsServerUrl"));
    }
}
