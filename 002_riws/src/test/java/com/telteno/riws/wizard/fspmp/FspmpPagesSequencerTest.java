/*
 * Checks that FspmpPagesSequencer picks the next page from the type chosen on
 * InstallationTypePage. The sequencer receives a map from page name to page and is stepped with
 * nextPage and prevPage; the standalone type skips the server and host property pages.
 */
package com.telteno.riws.wizard.fspmp;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.wizard.pages.CustomHostPropertiesPage;
import com.telteno.riws.wizard.pages.InstallationTypePage;
import com.telteno.riws.wizard.pages.RebootPage;
import com.telteno.riws.wizard.pages.ServerPage;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FspmpPagesSequencerTest {
    @Test
    void standaloneInstallationJumpsFromTypeToPort() {
        // WelcomePage is a plain page under that name and is the starting point here; from it,
        // nextPage must give the type page.
        Map<String, WizardPage> pages = new HashMap<String, WizardPage>();
        InstallationTypePage type = new InstallationTypePage();
        pages.put("WelcomePage", new WizardPage("WelcomePage", ""));
        pages.put(InstallationTypePage.PAGE_NAME, type);
        pages.put(ServerPage.PAGE_NAME, new ServerPage());
        pages.put(CustomHostPropertiesPage.PAGE_NAME, new CustomHostPropertiesPage());
        pages.put(PortNumberPage.PAGE_NAME, new PortNumberPage());
        pages.put(RebootPage.PAGE_NAME, new RebootPage());
        FspmpPagesSequencer sequencer = new FspmpPagesSequencer(pages);

        assertSame(type, sequencer.nextPage());
        // Type 1 jumps straight to the port page, and prevPage returns to the type page; type 0
        // then continues to the server page instead.
        type.setSelectedType(1);
        assertSame(pages.get(PortNumberPage.PAGE_NAME), sequencer.nextPage());
        assertSame(type, sequencer.prevPage());
        type.setSelectedType(0);
        assertSame(pages.get(ServerPage.PAGE_NAME), sequencer.nextPage());
    }
}
