/*
 * A JDialog that centers itself over its parent or the screen when shown and is kept inside the
 * screen. It closes on an unconsumed ESC press while active, tracks a default button, and hides
 * any leftover popup-layer component when it is hidden. ESC closes it through
 * WindowCloser.requestClosing. The close operation is DO_NOTHING_ON_CLOSE, so the window-close
 * event has effect only through the WindowCloser listener the constructor adds when
 * disposeOnClosing is true. The ESC post-processor is registered with the global keyboard focus
 * manager in show and removed in hide, so it is active only while the dialog is visible. The
 * default button is stored here, mirrored to the root pane and to a listener on it, and read by
 * FComboBox to turn ENTER into a button click.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.awt.titlebar.SimpleWindowTitleBar;
import com.telteno.riws.shaded.common.awt.titlebar.WindowTitleBar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.UIManager;

/**
 * A light-weight dialog that is centered in its parent when shown,
 * closes on ESC and supports a default button.
 */
public class FDialog extends JDialog implements FrameOrDialog {
    static {
        // Runs once at class load so the shared UI patches exist before the first dialog is built.
        UiUtils.installUiPatches();
    }
    private boolean resizing = false;

    public void setResizing(boolean resizing) {
        if (this.resizing != resizing) {
            boolean oldResizing = this.resizing;
            this.resizing = resizing;
            // Fires a "resizing" property change with old and new values only on a real change;
            // setting the current value again fires nothing.
            firePropertyChange("resizing", oldResizing, resizing);
        }
    }

    public boolean isResizing() {
        return resizing;
    }

    /**
     * No method here changes it, so isClosable always reports true.
     */
    private boolean closable = true;

    public boolean isClosable() {
        return closable;
    }
    
    /**
     * Never changed here, so show always centers the dialog.
     */
    private boolean centerInParent = true;
    /**
     * The last component placed on the layered pane's popup layer, tracked so it can be hidden
     * together with the dialog.
     */
    private Component comboboxPopup = null;
    private JButton defaultButton = null;
    /**
     * Has no field initializer on purpose: dialogInit and setRootPane run inside the JDialog
     * constructor, and an initializer would run afterwards and overwrite the value they set.
     */
    private DefaultButtonListener defaultButtonListener;
    private Component initiallyFocusedComponent = null;
    /**
     * Assigned in dialogInit during the JDialog constructor, which is why it too has no
     * initializer; it is registered with the focus manager only while the dialog is shown.
     */
    private KeyEventPostProcessor escHandler;

    public FDialog(String compName, Component parent, String title) {
        this(compName, parent, title, true);
    }
    
    public FDialog(String compName, Component parent, String title, boolean disposeOnClosing) {
        this(compName, parent, title, disposeOnClosing, Dialog.ModalityType.APPLICATION_MODAL);
    }


    public FDialog(String compName, Component parent, String title, boolean disposeOnClosing,
        Dialog.ModalityType modalityType) {
        // The owner is the window UiUtils.getNonBlockedWindowForComponent resolves from the given
        // component, not the component itself.
        super(UiUtils.getNonBlockedWindowForComponent(parent), title, modalityType);
        setName(compName);
        
        if (disposeOnClosing) {
            // Without this listener, the DO_NOTHING_ON_CLOSE set in dialogInit means Swing itself
            // takes no action when the user closes the window.
            addWindowListener(WindowCloser.getInstance());
        }
    }
    
    @Override
    protected void dialogInit() {
        // dialogInit runs inside the JDialog constructor, before the FDialog constructor body, so
        // setName and the WindowCloser listener are applied after everything here.
        super.dialogInit();
        setResizable(false);
        setBackground(UIManager.getColor("Panel.background"));
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        installComboboxPopupPatch();
        
        // Acts only on an unconsumed ESC press while this dialog is the active window, and returns
        // true to report the event handled; an ESC that FComboBox consumed to close its popup
        // never gets here with effect.
        escHandler = new KeyEventPostProcessor() {
            public boolean postProcessKeyEvent(KeyEvent event) {
                if (!event.isConsumed() && event.getID() == KeyEvent.KEY_PRESSED
                    && event.getKeyCode() == KeyEvent.VK_ESCAPE && isActive())
                {
                    requestClosing();
                    
                    return true;
                }
                else {
                    return false;
                }
            }
        };
        
        WindowDecorator.INSTANCE.decorate(this);
    }

    @Override
    public void setRootPaneCheckingEnabled(boolean enabled) {
        super.setRootPaneCheckingEnabled(enabled);
    }
    
    /**
     * Returns a new SimpleWindowTitleBar on every call.
     */
    public WindowTitleBar createWindowTitleBar() {
        return new SimpleWindowTitleBar(this);
    }

    @Override
    public void addNotify() {
        // save previous opaque state of contentPane
        Container contentPane = getContentPane();
        // A null content pane is recorded as not opaque.
        boolean contentPaneOpaque = contentPane != null && contentPane.isOpaque();
        
        // Opacity is captured before super.addNotify and reapplied after it, so the content pane
        // keeps the state it had before the peer was created; a pane that is not a JComponent is
        // left as super leaves it.
        super.addNotify();
        
        // if contentPane is JComponent then restore its previous opaque state
        if (contentPane instanceof JComponent) {
            ((JComponent)contentPane).setOpaque(contentPaneOpaque);
        }
    }
    
    /**
     * Returns an instance of <code>FRootPane</code>.
     */
    @Override
    protected JRootPane createRootPane() {
        // getRootPane casts to FRootPane, so the root pane in use must be one of these.
        return new FRootPane();
    }
    
    @Override
    public FRootPane getRootPane() {
        return (FRootPane)super.getRootPane();
    }

    // FrameOrDialog
    public Window asWindow() {
        // A dialog here cannot be minimized or maximized, so the FrameOrDialog operations below do
        // nothing and the queries answer false.
        return this;
    }
    /* no-op */
    public void minimize() {
    }
    public boolean isMinimizable() {
        return false;
    }
    public boolean isMinimized() {
        return false;
    }
    /* no-op */
    public void maximize() {
    }
    
    /* no-op */
    public void normalize() {
    }
    
    public boolean isMaximizable() {
        return false;
    }
    public boolean isMaximized() {
        return false;
    }

    public void requestClosing() {
        // ESC and outside callers both close through WindowCloser rather than hiding or disposing
        // directly.
        WindowCloser.requestClosing(this);
    }

    private void installComboboxPopupPatch() {
        // Any JComponent added at POPUP_LAYER is remembered; a later one replaces an earlier one,
        // and removing the remembered one clears the field.
        getLayeredPane().addContainerListener(new ContainerListener() {
            public void componentAdded(ContainerEvent e) {
                Component child = e.getChild();
                
                if (child instanceof JComponent && JLayeredPane.getLayer((
                    JComponent)child) == JLayeredPane.POPUP_LAYER.intValue()) {
                    comboboxPopup = child;
                }
            }

            public void componentRemoved(ContainerEvent e) {
                if (e.getChild() == comboboxPopup) {
                    comboboxPopup = null;
                }
            }
        });
        
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent e) {
                // When the dialog is hidden, a popup still on its layered pane is hidden as well
                // and forgotten.
                if (comboboxPopup != null) {
                    comboboxPopup.setVisible(false);
                    comboboxPopup = null;
                }
            }
        });
        
    }
    
    @Override
    public void pack() {
        try {
            // The real pack runs inside AccessController.doPrivileged with this class's
            // privileges; a RuntimeException that comes back wrapped is unwrapped and rethrown.
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                @Override
                public Object run() {
                    FDialog.super.pack();
                    
                    return null;
                }
            };
            
            AccessController.doPrivileged(action);
        }
        catch (PrivilegedActionException e) {
            Exception ex = e.getException();
            
            if (ex instanceof RuntimeException)
                throw (RuntimeException)ex;
        }
    }
    
    @Override
    public void show() {
        
        // relocate
        Dimension scr = getToolkit().getScreenSize();
        Rectangle me = getBounds();
        
        int x = me.x;
        int y = me.y;
        
        // e.g. parent at (100, 100), sized 800x600, and dialog 200x100: x = 100 + (800 - 200) / 2
        // = 400, y = 100 + (600 - 100) / 2 = 350.
        if (centerInParent) {
            if (getParent().isShowing()) {
                Rectangle rc = getParent().getBounds();
                x = rc.x + (rc.width - me.width) / 2;
                y = rc.y + (rc.height - me.height) / 2;
            }
            else {
                // When the parent is not showing, the dialog is centered on the whole screen
                // instead.
                Dimension ss = getToolkit().getScreenSize();
                x = (ss.width - me.width) / 2;
                y = (ss.height - me.height) / 2;
            }
        }
        // The position is then clamped to the screen: left and top are raised to 0, then right and
        // bottom are pulled in, e.g. a 300-wide dialog at x = 1700 on a 1920-wide screen moves to
        // 1620.
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        if (x + me.width > scr.width) {
            x = scr.width - me.width;
        }
        if (y + me.height > scr.height) {
            y = scr.height - me.height;
        }
        
        setLocation(x, y);
        
        // The ESC handler is added before super.show, which blocks for a modal dialog until it is
        // hidden, so the handler is live the whole time the dialog is up; hide removes it again.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().
            removeKeyEventPostProcessor(escHandler);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().
            addKeyEventPostProcessor(escHandler);
        super.show();
    }
    
    @Override
    public void hide() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().
            removeKeyEventPostProcessor(escHandler);
        
        super.hide();
    }
    
    /**
     * Sets default button for this dialog's root pane
     */
    public final void setDefaultButton(JButton defaultButton) {
        // The button is stored for getDefaultButton, copied to the listener if one exists, and set
        // on the root pane, so all three stay in step.
        this.defaultButton = defaultButton;
        
        // set the button also to the default button listener
        if (defaultButtonListener != null)
            defaultButtonListener.defaultButton = defaultButton;
        
        getRootPane().setDefaultButton(defaultButton);
    }

    public final JButton getDefaultButton() {
        return defaultButton;
    }
    
    public Component getInitiallyFocusedComponent()
    {
        return initiallyFocusedComponent;
    }    

    @Override
    protected void setRootPane(JRootPane newRootPane) {
        // The listener follows the root pane: it is detached from the old one, created anew for
        // the new one, given the current default button and attached to it; during the JDialog
        // constructor defaultButton is still null here.
        JRootPane oldRootPane = rootPane;
        
        // first remove the defaultbutton listener from the old root pane
        if (oldRootPane != null && defaultButtonListener != null)
            oldRootPane.removePropertyChangeListener("defaultButton", defaultButtonListener);
        
        // then call superclass' setrootpane
        super.setRootPane(newRootPane);
        
        // then add listener for the new root pane
        if (newRootPane != null) {
            defaultButtonListener = new DefaultButtonListener(newRootPane);
            
            defaultButtonListener.defaultButton = defaultButton;
            
            newRootPane.addPropertyChangeListener("defaultButton", defaultButtonListener);
        }
    }
}
