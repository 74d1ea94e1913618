/*
 * Runs UninstallExtension and InstallExtension against installation operations built over a fresh
 * temporary package folder. Each test makes its own Context and extension and calls init before
 * installationOperationStarted. It then checks either the package.ini that the uninstall writes
 * into the operation or the IllegalArgumentException message of a refused request.
 */
package com.telteno.riws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telteno.common.app.Context;
import com.telteno.fsa.gui.GUIManager;
import com.telteno.fsa.message.MessageManager;
import com.telteno.fsa.product.InstallationOperation;
import com.telteno.fsa.product.ProductComponent;
import com.telteno.fsa.product.ProductVersion;
import com.telteno.fsa.session.SessionManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConsoleJobsTest {
    /**
     * JUnit supplies a new empty folder for each test.
     */
    @TempDir
    File packageFolder;

    private Context context() {
        // The session's temporary folder lies inside the package folder; the GUI manager receives
        // null.
        return new Context(new SessionManager(new File(packageFolder, "temp"), packageFolder, Locale.ENGLISH),
            new GUIManager(null), new MessageManager());
    }

    private InstallationOperation operation(int type, String... codes) {
        // Each product code becomes a version with no components and no properties.
        List<ProductVersion> products = new ArrayList<ProductVersion>();
        for (String code : codes) {
            products.add(new ProductVersion(code, Collections.<ProductComponent>emptyList(),
                Collections.<String, String>emptyMap()));
        }
        return new InstallationOperation(packageFolder, type, products, false, false, "42", null);
    }

    private void writeHeader() throws Exception {
        // The header names the uninstall program and each product's argument, written with CRLF
        // line ends in ISO-8859-1; it has no section for PSB.
        Files.write(new File(packageFolder, "package.hdr").toPath(), ("[Uninstall]\r\nProgram1=setup\\uninst.exe /silent\r\n"
            + "[FSAVCS]\r\nUninstallArgument=/p:FSAVCS\r\n[FSPMP]\r\nUninstallArgument=/p:FSPMP\r\n")
            .getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    void uninstallRunsTheHeadersProgramWithEachProductsArgument() throws Exception {
        writeHeader();
        // Type 1 is the type UninstallExtension accepts and InstallExtension refuses in these
        // tests.
        InstallationOperation operation = operation(1, "FSAVCS", "FSPMP");
        UninstallExtension extension = new UninstallExtension();
        extension.init(context());

        assertTrue(extension.installationOperationStarted(operation));
        String packageIni = new String(operation.getFileBytes("package.ini"), StandardCharsets.ISO_8859_1);
        // The header's program line is followed by each product's argument, in the order the
        // products were given.
        assertEquals("[run]\r\nprogram1=setup\\uninst.exe /silent /p:FSAVCS /p:FSPMP", packageIni.trim());
    }

    @Test
    void uninstallRefusesAProductWithoutArgument() throws Exception {
        writeHeader();
        InstallationOperation operation = operation(1, "FSAVCS", "PSB");
        UninstallExtension extension = new UninstallExtension();
        extension.init(context());

        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
            () -> extension.installationOperationStarted(operation));
        // PSB has no header section, so the request is refused.
        assertEquals("There are no uninstall arguments for product PSB", e.getMessage());
        // The refusal leaves no entry of the operation changed.
        assertTrue(operation.getChangedEntryNames().isEmpty());
    }

    @Test
    void installExtensionRefusesWhatItCannotServe() {
        InstallExtension extension = new InstallExtension();
        extension.init(context());
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
            () -> extension.installationOperationStarted(operation(1, "FSPMP")));
        assertTrue(e.getMessage().startsWith("This extension installs and upgrades products."));

        // Type 0 gets past the type check, but FSAVXX has no wizard.
        e = assertThrows(IllegalArgumentException.class, () -> extension.installationOperationStarted(operation(0, "FSAVXX")));
        assertEquals("No wizards available for product FSAVXX", e.getMessage());

        // A product that lists only the FSAV component, without FSMA.
        InstallationOperation withoutFsma = new InstallationOperation(packageFolder, 0, Collections.singletonList(
            new ProductVersion("FSAVCS", Collections.singletonList(new ProductComponent("FSAV")),
                Collections.<String, String>emptyMap())), false, false, "42", null);
        e = assertThrows(IllegalArgumentException.class, () -> extension.installationOperationStarted(withoutFsma));
        assertEquals("FSAV and FSMA components must be always included in product", e.getMessage());
    }
}
