/*
 * Stand-in for the administration console that loads the installation extensions: the application
 * context it hands to each extension, which reaches the console's managers through it.
 */
package com.telteno.common.app;

import com.telteno.fsa.gui.GUIManager;
import com.telteno.fsa.message.MessageManager;
import com.telteno.fsa.session.SessionManager;

public class Context {
    private final SessionManager sessionManager;
    private final GUIManager guiManager;
    private final MessageManager messageManager;

    public Context(SessionManager sessionManager, GUIManager guiManager, MessageManager messageManager) {
        this.sessionManager = sessionManager;
        this.guiManager = guiManager;
        this.messageManager = messageManager;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public GUIManager getGUIManager() {
        return guiManager;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }
}
