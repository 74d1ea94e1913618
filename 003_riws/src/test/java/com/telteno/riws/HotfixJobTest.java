/*
 * Drives the hotfix install extension on a package folder that each test seeds with a prodsett.ini
 * and a hotfix.ini. Each test builds an operation and an extension, then calls
 * installationOperationStarted and reads the rewritten entries back through the operation. The
 * operation differs only in whether the reboot is done externally. The extension's context has a
 * chosen home folder and the shared message list. One test answers the wizard the call opens, one
 * takes the external-reboot path, and one puts the home folder where no folder can be made.
 */
package com.telteno.riws;

import static com.telteno.riws.wizard.WizardDriver.click;
import static com.telteno.riws.wizard.WizardDriver.find;
import static com.telteno.riws.wizard.WizardDriver.isEnabled;
import static com.telteno.riws.wizard.WizardDriver.onEdt;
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
import com.telteno.riws.common.util.IniFile;
import com.telteno.riws.wizard.hotfix.HotfixWizard;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HotfixJobTest {
    @TempDir
    File folder;

    /**
     * JUnit makes a new test instance for each test method by default, so this list starts empty
     * and holds only what that test's extension posted.
     */
    private final MessageManager messages = new MessageManager();

    @BeforeEach
    void writePackage() throws Exception {
        File prodsett = new File(folder, "program/inst/prodsett.ini");
        prodsett.getParentFile().mkdirs();
        // These seeded values are what each test sees replaced; RebootTime 5400 seconds is 1 hour
        // 30 minutes, so the wizard's hours field opens with 1.
        Files.write(prodsett.toPath(), "[Silent Setup]\r\nReboot=2\r\nRebootExt=3\r\nRebootTime=5400\r\n"
            .getBytes(StandardCharsets.ISO_8859_1));
        Files.write(new File(folder, "hotfix.ini").toPath(), "[General]\r\nName=Hotfix 1\r\n".getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Type 0 with one HOTFIX product, no components or properties, not policy-based, an empty
     * package ID and no anonymous policy path.
     */
    private InstallationOperation operation(boolean rebootExternally) {
        return new InstallationOperation(folder, 0, Collections.singletonList(new ProductVersion("HOTFIX",
            Collections.<ProductComponent>emptyList(), Collections.<String, String>emptyMap())), false,
            rebootExternally, "", null);
    }

    private HotfixInstallExtension extension(File fsaHome) {
        HotfixInstallExtension extension = new HotfixInstallExtension();
        extension.init(new Context(new SessionManager(new File(fsaHome, "temp"), fsaHome, Locale.ENGLISH),
            new GUIManager(new Frame()), messages));
        return extension;
    }

    private static IniFile entry(InstallationOperation operation, String name) throws Exception {
        // Reads the entry as the operation now gives it: the bytes the extension added if any,
        // otherwise the file in the package folder.
        return new IniFile(new ByteArrayInputStream(operation.getFileBytes(name)));
    }

    @Test
    void finishWritesTheRebootChosenInTheWizard() throws Exception {
        InstallationOperation operation = operation(false);
        HotfixInstallExtension extension = extension(folder);
        // The call runs on another thread because its result is read only after the test has
        // driven the wizard it opens; checked exceptions are wrapped because a Supplier cannot
        // throw them.
        CompletableFuture<Boolean> result = CompletableFuture.supplyAsync(() -> {
            try {
                return extension.installationOperationStarted(operation);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        HotfixWizard wizard = waitFor(HotfixWizard.class);

        JTextField hours = find(wizard, JTextField.class);
        assertEquals("1", onEdt(hours::getText));
        onEdt(() -> { hours.setText(""); return null; });
        JTextField minutes = onEdt(() -> (JTextField) hours.getParent().getComponent(2));
        onEdt(() -> { minutes.setText(""); return null; });
        // With both time fields empty, Finish is disabled; the finish below then saves 10 minutes
        // with empty hours.
        assertFalse(isEnabled(wizard, "Finish"));
        onEdt(() -> { minutes.setText("10"); return null; });
        click(wizard, "Restart without asking the user");
        click(wizard, "Finish");

        assertTrue(result.get(10, TimeUnit.SECONDS));
        IniFile prodsett = entry(operation, "program/inst/prodsett.ini");
        // Restarting without asking is stored as Reboot=2 and RebootExt=2, and 10 minutes with
        // empty hours as RebootTime 10 × 60 = 600 seconds.
        assertEquals("2", prodsett.getString("Silent Setup", "Reboot"));
        assertEquals("2", prodsett.getString("Silent Setup", "RebootExt"));
        assertEquals("600", prodsett.getString("Silent Setup", "RebootTime"));
        assertEquals("0", entry(operation, "hotfix.ini").getString("General", "DisableReboot"));
        assertTrue(new File(folder, "temp/defaults.ini").exists());
    }

    @Test
    void externalRebootWritesNoRebootWithoutWizard() throws Exception {
        InstallationOperation operation = operation(true);

        assertTrue(extension(folder).installationOperationStarted(operation));
        IniFile prodsett = entry(operation, "program/inst/prodsett.ini");
        // The external reboot overrides the seeded Reboot=2 and RebootExt=3 with 3 and 0, and sets
        // DisableReboot=1 while Name is kept.
        assertEquals("3", prodsett.getString("Silent Setup", "Reboot"));
        assertEquals("0", prodsett.getString("Silent Setup", "RebootExt"));
        IniFile hotfix = entry(operation, "hotfix.ini");
        assertEquals("1", hotfix.getString("General", "DisableReboot"));
        assertEquals("Hotfix 1", hotfix.getString("General", "Name"));
    }

    @Test
    void defaultsThatCannotBeLoadedAreReported() throws Exception {
        File notAFolder = new File(folder, "plain-file");
        Files.write(notAFolder.toPath(), new byte[0]);
        InstallationOperation operation = operation(true);

        assertTrue(extension(new File(notAFolder, "home")).installationOperationStarted(operation));
        // The failure is only posted as an error in the Hotfix installation group; the call still
        // returns true and the reboot values are still written.
        assertEquals(Collections.singletonList("Error [Hotfix installation] Cannot create the folder for the default settings."),
            messages.getMessages());
        assertEquals("3", entry(operation, "program/inst/prodsett.ini").getString("Silent Setup", "Reboot"));
    }
}
