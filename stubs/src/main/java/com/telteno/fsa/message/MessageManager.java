/*
 * Stand-in for the administration console that loads the installation extensions: the message list
 * where extensions post what the user should read.
 */
package com.telteno.fsa.message;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {
    public static final int Error = 2;

    private final List<String> messages = new ArrayList<String>();

    /**
     * @param group the localized group, or null to use the default group
     * @param localized the message in the user's language
     * @param plain the message in the default language
     */
    public void addMessage(Object id, String group, String defaultGroup, Object source, int severity,
        String localized, String plain) {
        String shownGroup = group != null ? group : defaultGroup;
        String text = localized != null ? localized : plain;
        messages.add((severity == Error ? "Error" : "Message") + " [" + shownGroup + "] " + text);
    }

    public List<String> getMessages() {
        return messages;
    }
}
