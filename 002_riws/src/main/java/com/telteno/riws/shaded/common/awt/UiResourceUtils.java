package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.lang.StringUtils;
import com.telteno.riws.shaded.common.util.CallTracker;
import com.telteno.riws.shaded.common.util.ResourceUtils;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * This class has some very useful methods for use with translated labels and
 * buttons
 *
 *
 * The methods get strings with suffix ".mnemonic" to set mnemonics.
 *
 */
public abstract class UiResourceUtils {
    /**
     * Sets properties for a button which are also specified in the resources. <p>
     * This method also sets the button mnemonic from the specified resources.
     * The resources are taken from the top-level class of the caller.
     *
     * @param btn button
     * @param buttonTextKey key for the resource of button's text so that mnemonic is taken
     *          from buttonTextKey + ".mnemonic" key.
     * @return button for continuous work with the button
     */
    public static <T extends AbstractButton> T setTextAndMnemonicFromResources(T btn, String buttonTextKey) {
        // getCaller relies on a fixed call depth, so it must be called directly from these public
        // methods. Adding a method in between would change which class is found.
        return setTextAndMnemonicFromResources(getCaller(), btn, buttonTextKey);
    }

    /**
     * Sets properties for a button which are also specified in the resources.
     * This method also sets the button mnemonic from the specified resources.
     * The resources are taken from specific class.
     *
     * @param resourceBundle the class whose resources are used
     * @param btn button
     * @param buttonTextKey key for the resource of button's text so that mnemonic is taken
     *          from buttonTextKey + ".mnemonic" key.
     * @return button for continuous work with the button
     */
    public static <T extends AbstractButton> T setTextAndMnemonicFromResources(Class resourceBundle, T btn,
                                                                  String buttonTextKey) {
        String buttonText = ResourceUtils.getResourceString(resourceBundle, buttonTextKey);
        // The mnemonic key is the text key with ".mnemonic" added, e.g. "ok" becomes
        // "ok.mnemonic". Both lookups must return non-null strings, since their lengths are read.
        String mnemonicText = ResourceUtils.getResourceString(resourceBundle, buttonTextKey + ".mnemonic");

        btn.setText(buttonText);
        // If either string is empty, no mnemonic is set.
        if (mnemonicText.length() > 0 && buttonText.length() > 0) {
            // Only the first character becomes the key, but the underline position is found by
            // matching the whole mnemonic text, ignoring case. For text "Save As" and mnemonic
            // "a", the index is 1.
            btn.setMnemonic(mnemonicText.charAt(0));
            int mnemonicIndex = StringUtils.toLowerCase(buttonText).indexOf(StringUtils.toLowerCase(mnemonicText));
            if (mnemonicIndex != -1) {
                btn.setDisplayedMnemonicIndex(mnemonicIndex);
            }
        }
        return btn;
    }

    /**
     * Creates label with given reference to component
     * and sets label's text(which is taken from the resources).
     * Also sets displayed mnemonic index (which have no effect if no mnemonic).
     * The resources are taken from the top-level class of the caller.
     *
     * @param ref an atom component to refer
     * @param labelKey key which will be given to getResourceString method
     * @return label which represents given ref component with displayed mnemonic if
     *          one is specified in resources.
     */
    public static FLabel createLabelFromResources(JComponent ref, String labelKey) {
        // Same fixed call depth as the button variant; call getCaller directly.
        return createLabelFromResources(getCaller(), ref, labelKey);
    }

    /**
     * Creates label with given reference to component
     * and sets label's text(which is taken from the resources).
     * Also sets displayed mnemonic index (which have no effect if no mnemonic).
     * The resources are taken from specific class.
     *
     * @param resourceBundle the class which resource bundle is used
     * @param ref an atom component to refer
     * @param labelKey key which will be given to getResourceString method
     * @return label which represents given ref component with displayed mnemonic if
     *          one is specified in resources.
     */
    public static FLabel createLabelFromResources(Class resourceBundle, JComponent ref, String labelKey) {
        FLabel label = new FLabel();

        String labelText = ResourceUtils.getResourceString(resourceBundle, labelKey);
        String mnemonicText = ResourceUtils.getResourceString(resourceBundle, labelKey + ".mnemonic");

        label.setText(labelText);
        label.setLabelFor(ref);
        if (mnemonicText.length() > 0 && labelText.length() > 0) {
            // Combined with setLabelFor, pressing the mnemonic moves focus to the referenced
            // component.
            label.setDisplayedMnemonic(mnemonicText.charAt(0));
            int mnemonicIndex = StringUtils.toLowerCase(labelText).indexOf(StringUtils.toLowerCase(mnemonicText));
            if (mnemonicIndex != -1) {
                label.setDisplayedMnemonicIndex(mnemonicIndex);
            }
        }
        return label;
    }

    private static Class getCaller() {
        return getTopOuterClass(CallTracker.getCallerClass(1));
    }

    /** Gets top-level outer class */
    private static Class getTopOuterClass(Class clazz) {
        for (;;) {
            // Walks outward until a class has no declaring class, so Outer.Inner.Deep resolves to
            // Outer. Anonymous and local classes have no declaring class and resolve to
            // themselves.
            Class declaringClass = clazz.getDeclaringClass(); // Outer class or null.

            if (declaringClass == null) {
                return clazz;
            }
            clazz = declaringClass;
        }
    }
}
