/*
 * Tests the PSB product version, whose settings come from XML files in the package's setup folder
 * rather than from INI entries. The first test starts the extension on a background thread. It
 * checks that the wizard fills its language list, selected language and reboot delay from
 * setup/config.xml, and that Finish is refused while the keycode is missing or malformed. The
 * second test reads the settings directly through ConfigXmlSettings over a
 * DeploymentPackageAdapter, showing that values missing from config.xml come from
 * setup/prodinfo.xml. It then checks that Finish shows the same invalid-delay message that
 * InstallerArgumentsImpl raises.
 */
package com.telteno.riws.wizard.psb;

import static com.telteno.riws.wizard.WizardDriver.answerMessage;
import static com.telteno.riws.wizard.WizardDriver.click;
import static com.telteno.riws.wizard.WizardDriver.find;
import static com.telteno.riws.wizard.WizardDriver.named;
import static com.telteno.riws.wizard.WizardDriver.onEdt;
import static com.telteno.riws.wizard.WizardDriver.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telteno.common.app.Context;
import com.telteno.fsa.gui.GUIManager;
import com.telteno.fsa.message.MessageManager;
import com.telteno.fsa.product.InstallationOperation;
import com.telteno.fsa.product.ProductComponent;
import com.telteno.fsa.product.ProductVersion;
import com.telteno.fsa.session.SessionManager;
import com.telteno.riws.InstallExtension;
import com.telteno.riws.shaded.common.awt.FComboBox;
import com.telteno.riws.shaded.common.awt.FTextField;
import com.telteno.riws.shaded.common.awt.KeycodeField;
import com.telteno.riws.shaded.dapi.InstallerArgumentsException;
import com.telteno.riws.shaded.deployment.configurator.settings.ConfigXmlSettings;
import com.telteno.riws.shaded.deployment.configurator.settings.Language;
import com.telteno.riws.shaded.deployment.configurator.settings.Setting;
import com.telteno.riws.shaded.deployment.iconfigurator.InstallerArgumentsImpl;
import com.telteno.riws.wizard.RemoteInstallationWizard;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PsbJobTest {
    @TempDir
    File folder;

    /**
     * Each call makes a new operation on the same folder, with one PSB version and no components
     * or properties.
     */
    private InstallationOperation operation() {
        return new InstallationOperation(folder, 0, Collections.singletonList(new ProductVersion("PSB",
            Collections.<ProductComponent>emptyList(), Collections.<String, String>emptyMap())), false, false, "", null);
    }

    /**
     * Writes text as UTF-8 under the package folder, creating the setup subfolder first.
     */
    private void write(String entry, String text) throws Exception {
        File file = new File(folder, entry);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the available languages as Language objects and returns their getWinLangCode values in
     * list order.
     */
    private List<String> languages(ConfigXmlSettings settings) {
        List<String> codes = new ArrayList<String>();
        for (Language language : settings.getSetting(Setting.AVAILABLE_LANGUAGES, Setting.asList(Language.AS_LANGUAGE))) {
            codes.add(language.getWinLangCode());
        }
        return codes;
    }

    /**
     * Same start as in the other job tests: the extension call blocks until the modal wizard
     * closes, so it runs on the common pool while the caller waits for the window.
     */
    private CompletableFuture<Boolean> start(InstallationOperation operation) {
        InstallExtension extension = new InstallExtension();
        extension.init(new Context(new SessionManager(new File(folder, "temp"), folder, Locale.ENGLISH),
            new GUIManager(new Frame()), new MessageManager()));
        return CompletableFuture.supplyAsync(() -> extension.installationOperationStarted(operation));
    }

    @Test
    void editorIsFilledFromTheConfigAndFinishNeedsAWellFormedKeycode() throws Exception {
        // The language content mixes comma and semicolon separators, yet all three codes must
        // appear in the combo box. FIN from the LANG variable must be selected, and 30 from
        // rebootdelay must fill the delay field.
        write("setup/config.xml", "<setup><package><languageset><content>ENU,FIN;DEU</content></languageset>"
            + "</package><config><rebootdelay>30</rebootdelay><variables><LANG>FIN</LANG></variables></config></setup>");
        InstallationOperation operation = operation();
        CompletableFuture<Boolean> result = start(operation);
        RemoteInstallationWizard wizard = waitFor(RemoteInstallationWizard.class);

        FComboBox languages = named(wizard, FComboBox.class, "installerLanguageComboBox");
        assertEquals(3, onEdt(languages::getItemCount));
        assertEquals("FIN", onEdt(() -> ((Language) languages.getSelectedItem()).getWinLangCode()));
        assertEquals("30", onEdt(named(wizard, FTextField.class, "rebootDelayField")::getText));

        // Finish checks the keycode first: an empty keycode gives one message, and ABCD gives the
        // format message. Each message is closed with OK, and the wizard stays open.
        click(wizard, "Finish");
        assertEquals("Enter the keycode.", answerMessage("OK"));
        // Only the first text field inside the keycode field is set, so the keycode has a single
        // group.
        onEdt(() -> { find(find(wizard, KeycodeField.class), FTextField.class).setText("ABCD"); return null; });
        click(wizard, "Finish");
        assertEquals("The keycode is not valid. A keycode has five groups of four characters separated by dashes.",
            answerMessage("OK"));

        click(wizard, "Cancel");
        answerMessage("Yes");
        assertFalse(result.get(10, TimeUnit.SECONDS));
        assertTrue(operation.getChangedEntryNames().isEmpty());
    }

    @Test
    void configFallsBackToProdinfoAndFinishReportsABadRebootDelay() throws Exception {
        // config.xml holds only a delay of -5, so the language list and the selected language must
        // come from prodinfo.xml, whose list uses spaces, semicolons and commas. Its delay of 0 is
        // not used, because config.xml supplies -5.
        write("setup/config.xml", "<setup><config><rebootdelay>-5</rebootdelay></config></setup>");
        write("setup/prodinfo.xml", "<setup><package><languageset><content>ENU ;FIN , SVE</content></languageset>"
            + "</package><config><rebootdelay>0</rebootdelay><variables><LANG>SVE</LANG></variables></config></setup>");
        ConfigXmlSettings settings = new ConfigXmlSettings(new DeploymentPackageAdapter(operation()));

        assertEquals(Arrays.asList("ENU", "FIN", "SVE"), languages(settings));
        assertEquals("SVE", settings.getSetting(Setting.SELECTED_LANGUAGE, Setting.AS_STRING));
        // Building installer arguments from these settings fails on the negative delay; the second
        // argument is an empty string.
        InstallerArgumentsException e = assertThrows(InstallerArgumentsException.class,
            () -> new InstallerArgumentsImpl(settings, ""));
        assertEquals("The restart delay -5 of the package is not valid. It must be a number of seconds, zero or more.",
            e.getLocalizedMessage());

        InstallationOperation operation = operation();
        CompletableFuture<Boolean> result = start(operation);
        RemoteInstallationWizard wizard = waitFor(RemoteInstallationWizard.class);
        click(wizard, "Finish");
        // Finish must show exactly the exception's localized message; the test then cancels and
        // checks that the operation is unchanged.
        assertEquals(e.getLocalizedMessage(), answerMessage("OK"));
        click(wizard, "Cancel");
        answerMessage("Yes");
        assertFalse(result.get(10, TimeUnit.SECONDS));
        assertTrue(operation.getChangedEntryNames().isEmpty());
    }
}
