/*
 * Stand-in for the administration console that loads the installation extensions: the base class of
 * extensions. The console initialises an extension once with its context, then tells it that an
 * installation operation starts.
 */
package com.telteno.fsa.extension;

import com.telteno.common.app.Context;
import com.telteno.common.app.ModuleAlreadyInitializedException;
import com.telteno.fsa.gui.GUIManager;
import com.telteno.fsa.message.MessageManager;
import com.telteno.fsa.product.InstallationOperation;
import com.telteno.fsa.session.SessionManager;

public abstract class AbstractInstallationExtension {
    private Context context;

    public void init(Context context) {
        if (this.context != null) {
            throw new ModuleAlreadyInitializedException(getClass().getName());
        }
        this.context = context;
    }

    /**
     * @return true if the operation may go on with what the extension did
     */
    public abstract boolean installationOperationStarted(InstallationOperation operation) throws StartException;

    protected SessionManager getSessionManager() {
        return context.getSessionManager();
    }

    protected GUIManager getGUIManager() {
        return context.getGUIManager();
    }

    protected MessageManager getMessageManager() {
        return context.getMessageManager();
    }
}
