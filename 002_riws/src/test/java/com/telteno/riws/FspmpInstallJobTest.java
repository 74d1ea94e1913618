/*
 * Drives the installation extension end to end. Each test writes a package header offering two
 * languages into a temporary folder, builds a one-product operation whose product settings entry
 * is named by its prodsettFile property, and starts the extension on a background thread, where it
 * shows a modal wizard. The test thread steers that wizard through the shared driver helpers. It
 * then checks the future's Boolean result and the settings left in the operation and in the
 * session's temp/defaults.ini. startWizard sets the operation, future and wizard fields before
 * every test, so each test begins with the wizard already showing.
 */
package com.telteno.riws;

import static com.telteno.riws.wizard.WizardDriver.answerMessage;
import static com.telteno.riws.wizard.WizardDriver.click;
import static com.telteno.riws.wizard.WizardDriver.find;
import static com.telteno.riws.wizard.WizardDriver.isEnabled;
import static com.telteno.riws.wizard.WizardDriver.onEdt;
import static com.telteno.riws.wizard.WizardDriver.page;
import static com.telteno.riws.wizard.WizardDriver.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telteno.common.app.Context;
import com.telteno.fsa.gui.GUIManager;
import com.telteno.fsa.message.MessageManager;
import com.telteno.fsa.product.InstallationOperation;
import com.telteno.fsa.product.ProductComponent;
import com.telteno.fsa.product.ProductVersion;
import com.telteno.fsa.session.SessionManager;
import com.telteno.riws.shaded.common.awt.FTable;
import com.telteno.riws.shaded.common.awt.FTextField;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.util.IniFile;
import com.telteno.riws.wizard.RemoteInstallationWizard;
import com.telteno.riws.wizard.pages.CustomHostPropertiesPage;
import com.telteno.riws.wizard.pages.LanguagePage;
import com.telteno.riws.wizard.pages.RebootPage;
import com.telteno.riws.wizard.pages.ServerPage;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FspmpInstallJobTest {
    /**
     * JUnit creates a fresh directory for each test; it serves as the package folder, and its temp
     * subfolder serves as the session's temporary directory.
     */
    @TempDir
    File folder;

    private InstallationOperation operation;
    /**
     * Completes with the Boolean that installationOperationStarted returns once the wizard closes:
     * true after Finish and false after a confirmed Cancel, as the tests assert.
     */
    private CompletableFuture<Boolean> result;
    private RemoteInstallationWizard wizard;

    @BeforeEach
    void startWizard() throws Exception {
        // The header is written as ISO-8859-1 with CRLF line ends, and its Languages list gives
        // the language page the two choices ENG and FIN.
        Files.write(new File(folder, "package.hdr").toPath(), "[General]\r\nLanguages=ENG,FIN\r\n".getBytes(StandardCharsets.ISO_8859_1));
        // The product property maps prodsettFile to prodsett.ini, the entry later read back with
        // getFileBytes; PKG1 is the value the finish test expects as packageID.
        operation = new InstallationOperation(folder, 0, Collections.singletonList(new ProductVersion("FSPMP",
            Collections.<ProductComponent>emptyList(), Collections.singletonMap("prodsettFile", "prodsett.ini"))),
            false, false, "PKG1", null);
        InstallExtension extension = new InstallExtension();
        extension.init(new Context(new SessionManager(new File(folder, "temp"), folder, Locale.ENGLISH),
            new GUIManager(new Frame()), new MessageManager()));
        // The extension call blocks until the modal wizard closes, so it must not run on the test
        // thread; supplyAsync puts it on the common pool, and waitFor then polls until the wizard
        // window is showing.
        result = CompletableFuture.supplyAsync(() -> extension.installationOperationStarted(operation));
        wizard = waitFor(RemoteInstallationWizard.class);
    }

    /**
     * Clicks Next once and returns the first page of the given type. find searches shown and
     * hidden components alike, so only the isShowing check proves that navigation reached that
     * page.
     */
    private <T extends WizardPage> T nextTo(Class<T> pageType) throws Exception {
        click(wizard, "Next >");
        T page = find(wizard, pageType);
        assertTrue(onEdt(page::isShowing), pageType.getSimpleName() + " shown");
        return page;
    }

    @Test
    void finishWritesTheChoicesOfEveryPage() throws Exception {
        LanguagePage language = nextTo(LanguagePage.class);
        // Page setters run on the event dispatch thread through onEdt, which expects a value back,
        // hence the null.
        onEdt(() -> { language.selectLanguage("FIN"); return null; });
        // Together with the click inside the following nextTo, this advances two pages, so one
        // more page lies between the language page and the server page.
        click(wizard, "Next >");
        ServerPage server = nextTo(ServerPage.class);

        // An ftp address is rejected: Next opens a message box instead of leaving the page,
        // answerMessage reads the text and presses OK, and the server page must still be showing
        // afterwards.
        onEdt(() -> { server.setServer("ftp://pm.example.com"); return null; });
        click(wizard, "Next >");
        assertEquals("The server address is not valid. Enter it as http://host or http://host:port, where the port is between 1 and 65535.",
            answerMessage("OK"));
        assertTrue(onEdt(server::isShowing));
        onEdt(() -> { server.setServer("http://pm.example.com:8080"); return null; });

        // The Next click inside nextTo also submits the corrected http address with port 8080.
        CustomHostPropertiesPage properties = nextTo(CustomHostPropertiesPage.class);
        // Add appends a row to the properties table, where column 0 holds the name and column 1
        // the value. The non-ASCII value must come back intact through getUtf8String.
        click(wizard, "Add");
        FTable table = find(properties, FTable.class);
        onEdt(() -> { table.setValueAt("location", 0, 0); table.setValueAt("Hëlsinki", 0, 1); return null; });

        click(wizard, "Next >");
        // The port page is looked up by its page name rather than its class; 70000 is above the
        // 65535 limit and must produce the port message.
        WizardPage portPage = page(wizard, "PortNumberPage");
        assertTrue(onEdt(portPage::isShowing));
        FTextField port = find(portPage, FTextField.class);
        onEdt(() -> { port.setText("70000"); return null; });
        click(wizard, "Next >");
        assertEquals("The port 70000 is not valid. Enter a number between 1 and 65535.", answerMessage("OK"));
        onEdt(() -> { port.setText("8080"); return null; });

        RebootPage reboot = nextTo(RebootPage.class);
        // With action 1 and the page cleared, Finish must be disabled, and choosing action 0
        // enables it again, so whether Finish is available depends on both the action and the
        // page's inputs.
        onEdt(() -> { reboot.setSelectedAction(1); reboot.clear(); return null; });
        assertFalse(isEnabled(wizard, "Finish"));
        onEdt(() -> { reboot.setSelectedAction(0); return null; });
        assertTrue(isEnabled(wizard, "Finish"));
        // The final choice is action 1 with time 5400, no prompt and a non-ASCII message. The
        // assertions below expect this to be saved as Reboot 2, RebootExt 3, RebootTime 5400 and
        // RebootMessageUTF8.
        onEdt(() -> {
            reboot.setSelectedAction(1);
            reboot.setRebootTime("5400");
            reboot.setRebootWithoutAskingSelected(true);
            reboot.setRebootMessage("Säving");
            return null;
        });
        click(wizard, "Finish");

        // Waits at most ten seconds for the background call; a true result means the wizard
        // finished.
        assertTrue(result.get(10, TimeUnit.SECONDS));
        IniFile prodsett = new IniFile(new ByteArrayInputStream(operation.getFileBytes("prodsett.ini")));
        IniFile defaults = new IniFile(new File(folder, "temp/defaults.ini"));
        // Every choice must appear both in the package's product settings entry and in the
        // session's defaults file.
        for (IniFile ini : new IniFile[] {prodsett, defaults}) {
            assertEquals("FIN", ini.getString("F-Secure common", "SetupLanguage"));
            assertEquals("http://pm.example.com:8080", ini.getString("PMSUINST.DLL", "FsmsServerUrl"));
            assertEquals("0", ini.getString("FSMAINST.DLL", "HostUniqueIdentityType"));
            assertEquals("Hëlsinki", ini.getUtf8String("autoreg", "location"));
            assertEquals("8080", ini.getString("FSPMP_I.DLL", "PortNumber"));
            assertEquals("2", ini.getString("Silent Setup", "Reboot"));
            assertEquals("3", ini.getString("Silent Setup", "RebootExt"));
            assertEquals("5400", ini.getString("Silent Setup", "RebootTime"));
            assertEquals("Säving", ini.getUtf8String("Silent Setup", "RebootMessageUTF8"));
        }
        // These three keys are checked only in the product settings, not in the defaults.
        assertEquals("1", prodsett.getString("F-Secure common", "SetupMode"));
        assertEquals("PKG1", prodsett.getString("F-Secure common", "packageID"));
        assertEquals("1", prodsett.getString("FSPMP_I.DLL", "RequestInstallMode"));
    }

    @Test
    void cancelWritesNothing() throws Exception {
        // Cancel first asks for confirmation, and answering Yes closes the wizard.
        click(wizard, "Cancel");
        assertEquals("Do you want to cancel the Remote Installation of Policy Manager Proxy?", answerMessage("Yes"));

        // A cancelled run returns false, changes no entry of the operation and creates no defaults
        // file.
        assertFalse(result.get(10, TimeUnit.SECONDS));
        assertTrue(operation.getChangedEntryNames().isEmpty());
        assertFalse(new File(folder, "temp/defaults.ini").exists());
    }
}
