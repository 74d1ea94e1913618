/*
 * Example that plays the console's part for one installation extension: it builds the operation
 * from its command line, creates and initialises the extension, starts the operation on a real main
 * frame, prints what came back and writes the changed entries into the package folder.
 */
package com.telteno.fsa.example;

import com.telteno.common.app.Context;
import com.telteno.fsa.extension.AbstractInstallationExtension;
import com.telteno.fsa.gui.GUIManager;
import com.telteno.fsa.message.MessageManager;
import com.telteno.fsa.product.InstallationOperation;
import com.telteno.fsa.product.ProductComponent;
import com.telteno.fsa.product.ProductVersion;
import com.telteno.fsa.session.SessionManager;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ConsoleExample {
    private static final String USAGE = "usage: ConsoleExample <extension class> <package folder>"
        + " [--type install|uninstall|upgrade] [--policy] [--reboot-external] [--package-id ID]"
        + " [--anonymous-policy PATH] [--fsa-home DIR] [--temp DIR] [--locale TAG]"
        + " (--product CODE [--component NAME]... [--property KEY=VALUE]...)...";

    private ConsoleExample() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println(USAGE);
            System.exit(2);
        }
        int type = 0;
        boolean policy = false;
        boolean rebootExternally = false;
        String packageId = "";
        String anonymousPolicy = null;
        File fsaHome = new File(System.getProperty("java.io.tmpdir"), "riws-console");
        File temp = null;
        Locale locale = Locale.getDefault();
        List<ProductVersion> products = new ArrayList<ProductVersion>();
        List<ProductComponent> components = null;
        Map<String, String> properties = null;
        Iterator<String> it = Arrays.asList(args).subList(2, args.length).iterator();
        while (it.hasNext()) {
            String option = it.next();
            if (option.equals("--policy")) {
                policy = true;
            } else if (option.equals("--reboot-external")) {
                rebootExternally = true;
            } else if (!it.hasNext()) {
                System.err.println(USAGE);
                System.exit(2);
            } else if (option.equals("--type")) {
                type = Arrays.asList("install", "uninstall", "upgrade").indexOf(it.next());
            } else if (option.equals("--package-id")) {
                packageId = it.next();
            } else if (option.equals("--anonymous-policy")) {
                anonymousPolicy = it.next();
            } else if (option.equals("--fsa-home")) {
                fsaHome = new File(it.next());
            } else if (option.equals("--temp")) {
                temp = new File(it.next());
            } else if (option.equals("--locale")) {
                locale = Locale.forLanguageTag(it.next());
            } else if (option.equals("--product")) {
                components = new ArrayList<ProductComponent>();
                properties = new HashMap<String, String>();
                products.add(new ProductVersion(it.next(), components, properties));
            } else if (option.equals("--component") && components != null) {
                components.add(new ProductComponent(it.next()));
            } else if (option.equals("--property") && properties != null) {
                String[] keyValue = it.next().split("=", 2);
                properties.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            } else {
                System.err.println(USAGE);
                System.exit(2);
            }
        }

        InstallationOperation operation = new InstallationOperation(new File(args[1]), type, products, policy,
            rebootExternally, packageId, anonymousPolicy);
        Frame mainFrame = new Frame("Console");
        mainFrame.setSize(640, 480);
        mainFrame.setVisible(true);
        MessageManager messages = new MessageManager();
        // A console's home folder always exists; the extensions create only the temp folder in it.
        fsaHome.mkdirs();
        Context context = new Context(new SessionManager(temp != null ? temp : new File(fsaHome, "temp"), fsaHome,
            locale), new GUIManager(mainFrame), messages);
        int status = 0;
        try {
            AbstractInstallationExtension extension =
                (AbstractInstallationExtension) Class.forName(args[0]).getDeclaredConstructor().newInstance();
            extension.init(context);
            System.out.println("result: " + extension.installationOperationStarted(operation));
            System.out.println("components to remove: " + operation.getProductComponentsToRemove());
            operation.writeChanges();
            System.out.println("changed entries: " + operation.getChangedEntryNames());
        } catch (Exception e) {
            System.out.println("refused: " + e);
            status = 1;
        }
        for (String message : messages.getMessages()) {
            System.out.println(message);
        }
        mainFrame.dispose();
        System.exit(status);
    }
}
