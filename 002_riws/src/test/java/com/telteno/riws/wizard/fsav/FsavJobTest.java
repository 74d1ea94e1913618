/*
 * Tests the wizard pages of the FSAV product family in two ways. The first test starts the whole
 * extension on a background thread and drives the keycode page with the shared driver. The other
 * tests build a RemoteInstallationWizard directly on the event thread and call saveData. They then
 * read back what the feature, sidegrade, server and setup pages wrote into in-memory IniFile
 * objects. Direct construction passes a product code, one FsavWizard component, the matching
 * collection of offered components, a string argument ("2" or "1"), the product settings, an empty
 * second file and the defaults.
 */
package com.telteno.riws.wizard.fsav;

import static com.telteno.riws.wizard.WizardDriver.answerMessage;
import static com.telteno.riws.wizard.WizardDriver.click;
import static com.telteno.riws.wizard.WizardDriver.find;
import static com.telteno.riws.wizard.WizardDriver.isEnabled;
import static com.telteno.riws.wizard.WizardDriver.named;
import static com.telteno.riws.wizard.WizardDriver.onEdt;
import static com.telteno.riws.wizard.WizardDriver.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telteno.common.app.Context;
import com.telteno.fsa.gui.GUIManager;
import com.telteno.fsa.message.MessageManager;
import com.telteno.fsa.product.InstallationOperation;
import com.telteno.fsa.product.ProductComponent;
import com.telteno.fsa.product.ProductVersion;
import com.telteno.fsa.session.SessionManager;
import com.telteno.riws.InstallExtension;
import com.telteno.riws.shaded.common.awt.FCheckBox;
import com.telteno.riws.shaded.common.awt.FTextField;
import com.telteno.riws.shaded.common.awt.KeycodeField;
import com.telteno.riws.shaded.common.util.IniFile;
import com.telteno.riws.wizard.RemoteInstallationWizard;
import com.telteno.riws.wizard.WizardComponent;
import com.telteno.riws.wizard.pages.ServerPage;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.text.DefaultEditorKit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FsavJobTest {
    @TempDir
    File folder;

    /**
     * Builds a new modifiable list of components from their names, keeping the given order.
     */
    private static List<ProductComponent> components(String... names) {
        List<ProductComponent> components = new ArrayList<ProductComponent>();
        for (String name : names) {
            components.add(new ProductComponent(name));
        }
        return components;
    }

    /**
     * Parses text as an IniFile from ISO-8859-1 bytes; the tests use plain \n line ends here.
     */
    private static IniFile ini(String text) throws Exception {
        return new IniFile(new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1)));
    }

    @Test
    void keycodePageKeepsNextDisabledForEmptyAndMalformedKeycodes() throws Exception {
        // The product FSAVCS offers FSAV and FSMA and has no product properties; the first Next
        // must lead to the keycode page.
        InstallationOperation operation = new InstallationOperation(folder, 0, Collections.singletonList(
            new ProductVersion("FSAVCS", components("FSAV", "FSMA"), Collections.<String, String>emptyMap())),
            false, false, "PKG2", null);
        InstallExtension extension = new InstallExtension();
        extension.init(new Context(new SessionManager(new File(folder, "temp"), folder, Locale.ENGLISH),
            new GUIManager(new Frame()), new MessageManager()));
        CompletableFuture<Boolean> result = CompletableFuture.supplyAsync(() -> extension.installationOperationStarted(operation));
        RemoteInstallationWizard wizard = waitFor(RemoteInstallationWizard.class);

        click(wizard, "Next >");
        KeycodeField keycode = find(wizard, KeycodeField.class);
        assertTrue(onEdt(keycode::isShowing));
        // Next stays disabled while the keycode is empty.
        assertFalse(isEnabled(wizard, "Next >"));

        FTextField firstPart = find(keycode, FTextField.class);
        onEdt(() -> {
            // Pasting through the field's own paste action follows the same path as a user paste.
            // From " ab c-12 xyz" the expected keycode is ABC in the first group and the other
            // four groups empty, joined as ABC----.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(" ab c-12 xyz"), null);
            firstPart.getActionMap().get(DefaultEditorKit.pasteAction)
                .actionPerformed(new ActionEvent(firstPart, ActionEvent.ACTION_PERFORMED, ""));
            return null;
        });
        assertEquals("ABC----", onEdt(keycode::getKeycode));
        assertFalse(isEnabled(wizard, "Next >"));
        // A last group of three letters is rejected, and so is a split of five and three letters
        // even though the total of twenty letters is right, so the dash positions matter and not
        // only the letter count.
        assertFalse(KeycodeField.isCorrectKeycode("ABCD-EFGH-IJKL-MNOP-QRS"));
        assertFalse(KeycodeField.isCorrectKeycode("ABCDE-FGH-IJKL-MNOP-QRST"));

        // Cancelling must leave the operation unchanged, as in the other job tests.
        click(wizard, "Cancel");
        answerMessage("Yes");
        assertFalse(result.get(10, TimeUnit.SECONDS));
        assertTrue(operation.getChangedEntryNames().isEmpty());
    }

    @Test
    void pagesBehindTheKeycodeSaveFeaturesSidegradeAndManagementSettings() throws Exception {
        // The product settings already hold a packageID, and the defaults start with FSPSINST.DLL
        // InstallMode 0 and SidegradeAction 1.
        IniFile prodsett = ini("[F-Secure common]\npackageID=PKG2\n");
        IniFile defaults = ini("[FSPSINST.DLL]\nInstallMode=0\n[FSSGSUP.DLL]\nSidegradeAction=1\n");
        // No product versions are needed, because the wizard is built directly rather than through
        // the extension.
        InstallationOperation operation = new InstallationOperation(folder, 0, Collections.<ProductVersion>emptyList(),
            false, false, "PKG2", null);
        // Six components are offered; FSAVES and FSPS are the two the test expects saveData to
        // report as removed.
        Collection<ProductComponent> offered = components("FSAV", "FSMA", "FSASW", "FSAVFW", "FSAVES", "FSPS");
        RemoteInstallationWizard wizard = onEdt(() -> new RemoteInstallationWizard(new Frame(), operation, "FSAVCS",
            new WizardComponent[] {new FsavWizard()}, new Collection[] {offered}, "2", prodsett, ini(""), defaults));

        ProductFeaturesPage features = find(wizard, ProductFeaturesPage.class);
        SidegradePage sidegrade = find(wizard, SidegradePage.class);
        // With these inputs the network scanner starts unselected and internet shield selected.
        // Sidegrade action 1 matches SidegradeAction in the defaults, the same key that is saved
        // back below.
        assertFalse(features.isFeatureSelected(ProductFeature.NETWORK_SCANNER));
        assertTrue(features.isFeatureSelected(ProductFeature.INTERNET_SHIELD));
        assertEquals(1, sidegrade.getConflictActionType());
        // The checkbox named AV&ASW_FEATURE_NAME is expected to be disabled, so the user cannot
        // change that feature here.
        assertFalse(named(features, FCheckBox.class, "AV&ASW_FEATURE_NAME").isEnabled());
        // All page changes and saveData run in one event-thread call. Element 0 of the returned
        // array is compared with the components expected to be removed.
        Collection<?> removed = onEdt(() -> {
            features.setFeatureSelected(ProductFeature.EMAIL_SCANNING, false);
            sidegrade.setConflictActionType(0);
            find(wizard, ServerPage.class).setServer("http://pm.example.com");
            return wizard.saveData()[0];
        });

        assertEquals(Arrays.asList("FSAVES", "FSPS"), removed);
        assertEquals("1", prodsett.getString("FSAVINST.DLL", "DeleteOldDirectory"));
        // Each kept component's section gets InstallMode 1 and RequestInstallMode 2 in the product
        // settings, and InstallMode 2 in the defaults.
        for (String section : new String[] {"FSAVINST.DLL", "FSASWINS.DLL", "FSASWSIN.DLL", "FWINST.DLL"}) {
            assertEquals("1", prodsett.getString(section, "InstallMode"), section);
            assertEquals("2", prodsett.getString(section, "RequestInstallMode"), section);
            assertEquals("2", defaults.getString(section, "InstallMode"), section);
        }
        // Each dropped component's section gets 0 for both keys, while FWESINST.DLL below still
        // gets RequestInstallMode 2.
        for (String section : new String[] {"ES_SETUP.DLL", "FSPSINST.DLL", "INI_FSGEM"}) {
            assertEquals("0", prodsett.getString(section, "InstallMode"), section);
            assertEquals("0", prodsett.getString(section, "RequestInstallMode"), section);
        }
        assertEquals("2", prodsett.getString("FWESINST.DLL", "RequestInstallMode"));
        assertEquals("0", defaults.getString("FSSGSUP.DLL", "SidegradeAction"));
        // No cd-key entry is expected, and the address set on the server page must be saved as
        // FsmsServerUrl.
        assertNull(prodsett.getString("F-Secure common", "cd-key"));
        assertEquals("http://pm.example.com", prodsett.getString("PMSUINST.DLL", "FsmsServerUrl"));
        assertEquals("1", prodsett.getString("F-Secure common", "SetupMode"));
    }

    @Test
    void firewallAndEmailComponentFollowsInternetShieldOrEmailScanning() throws Exception {
        IniFile prodsett = ini("");
        // FSAVFW and FSAVES are offered together. saveData is called twice on the same product
        // settings, so the second save overwrites the value of the first.
        RemoteInstallationWizard wizard = onEdt(() -> new RemoteInstallationWizard(new Frame(),
            new InstallationOperation(folder, 0, Collections.<ProductVersion>emptyList(), true, true, "", null), "FSAV4W",
            new WizardComponent[] {new FsavWizard()}, new Collection[] {components("FSAV", "FSMA", "FSAVFW", "FSAVES")},
            "1", prodsett, ini(""), ini("")));
        ProductFeaturesPage features = find(wizard, ProductFeaturesPage.class);
        onEdt(() -> {
            features.setFeatureSelected(ProductFeature.INTERNET_SHIELD, false);
            return wizard.saveData();
        });
        // With internet shield off but email scanning still on, FWESINST.DLL keeps InstallMode 1;
        // only when both features are off does it become 0.
        assertEquals("1", prodsett.getString("FWESINST.DLL", "InstallMode"));
        onEdt(() -> {
            features.setFeatureSelected(ProductFeature.EMAIL_SCANNING, false);
            return wizard.saveData();
        });
        assertEquals("0", prodsett.getString("FWESINST.DLL", "InstallMode"));
    }
}
