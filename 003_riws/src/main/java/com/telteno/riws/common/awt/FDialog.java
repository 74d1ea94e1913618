package com.telteno.riws.common.awt;

import com.telteno.common.jtrace.Debug;
import com.telteno.common.jtrace.JTrace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Common dialog.
 * <UL>
 *   <LI>Window can be closed with the escape key.
 *   <LI>Dialog launched is centered to it's parent.
 *   <LI>Default button can be set with setDefaultButton().
 * </UL>
 */
public class FDialog extends JDialog implements SwingConstants, Debug
{
    static final JTrace T = JTrace.CREATE_TRACE();

    /**
     * This field points to a ComboBox popup component, if active.
     * Having one field for all comboboxes of the dialog is
     * safe, as we'll never have more than
     * one visible popup at a time for one single dialog.
     */
    Component comboboxPopup = null;

    private boolean centerInParent = true;
    private JButton defaultButton = null;
    private DefaultButtonListener defaultButtonListener;
    Component defaultFocusedComponent;

    // Public constructors

    public FDialog(Frame parent)              { this(parent, true); }
    public FDialog(Frame parent, boolean modal)  { this(parent, "", modal); }
    public FDialog(Frame parent, String title)    { this(parent, title, true); }
    public FDialog(Frame parent, String title, boolean modal)
    {
        this(parent, title, modal, true);
    }

    public FDialog(Frame parent, String title, boolean modal, boolean closable)
    {
        super(parent, title, modal);
        if (closable)
            addWindowListener(WindowCloser.SharedInstance);
    }

    public FDialog(Dialog parent)              { this(parent, true); }
    public FDialog(Dialog parent, boolean modal)  { this(parent, "", modal); }
    public FDialog(Dialog parent, String title)    { this(parent, title, true); }
    public FDialog(Dialog parent, String title, boolean modal)
    {
        this(parent, title, modal, true);
    }

    public FDialog(Dialog parent, String title, boolean modal, boolean closable)
    {
        super(parent, title, modal);
        if (closable)
            addWindowListener(WindowCloser.SharedInstance);
    }

    protected void dialogInit()
    {
        super.dialogInit();
        setResizable(false);
        setBackground(UIManager.getColor("Panel.background"));
        getRootPane().registerKeyboardAction(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        dispatchEvent(new WindowEvent(FDialog.this, WindowEvent.WINDOW_CLOSING));
                    }
                }
                ,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW
        );
        // Closing is left to window listeners; without a closable WindowCloser, Escape and the
        // close control do nothing.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        setFocusTraversalPolicy(new LayoutFocusTraversalPolicy()
        {
            public Component getInitialComponent(Window window)
            {
                // The focus traversal policy asks for the component at the time the window first
                // gets focus, so a value set before showing takes effect.
                return defaultFocusedComponent != null ? defaultFocusedComponent : super.getInitialComponent(window);
            }
        });
        installComboboxPopupPatch();
    }

    /**
     * The main idea here is to add a container listener to the layered pane to check, whether a combobox's popup
     * appears, and a component listener to this dialog to catch a componentHidden-event, i.e. dialog close.
     * The popup field is shared by all comboboxes of the dialog; this is safe, as only one popup can be visible
     * at a time, so the field will only contain the currently visible popup menu.
     */
    private void installComboboxPopupPatch()
    {
        // add container listener in order to find out, if we get some popup children shown
        this.getLayeredPane().addContainerListener(new ContainerListener()
        {
            public void componentAdded(ContainerEvent e)
            {
                Component aComp = e.getChild();
                if (aComp instanceof JComponent)
                    if (JLayeredPane.getLayer((JComponent)aComp) == JLayeredPane.POPUP_LAYER.intValue())
                        comboboxPopup = aComp;

            }

            public void componentRemoved(ContainerEvent e)
            {
                // this only sets our field to null, if our comboboxpopup is removed.
                // We can't catch this removal by means of component listener, as this event has already happened
                // when a componentHidden event is sent.
                if (e.getChild() == comboboxPopup)
                    comboboxPopup = null;

            }
        });
        // when we receive a componentHidden event, we'll deactivate a popup, if there happened to be one.
        this.addComponentListener(new ComponentAdapter()
        {
            public void componentHidden(ComponentEvent e)
            {
                // When the dialog is hidden, an open popup is hidden as well, so it does not stay
                // on screen after the dialog is gone.
                if (comboboxPopup != null)
                {
                    // close the popup
                    comboboxPopup.setVisible(false);
                    comboboxPopup = null;
                }
            }

        });
    }

    /**
     * Packs the dialog with resizing temporarily enabled.
     */
    public void pack()
    {
        boolean resizable = isResizable();
        // Resizing is enabled only during the pack and then restored; the pack runs in a
        // privileged block.
        setResizable(true);
        try
        {
            AccessController.doPrivileged(new PrivilegedExceptionAction(){
                public Object run()
                {
                    superPack();
                    return null;
                }
            });
        }
        catch(java.security.PrivilegedActionException e)
        {
            Exception internal = e.getException();
            if(internal instanceof RuntimeException)
            {
                // Only runtime exceptions are rethrown; a checked exception from the pack is
                // dropped.
                throw (RuntimeException)internal;
            }
        }
        setResizable(resizable);
    }

    private void superPack()
    {
        super.pack();
    }

    public void show()
    {
        Dimension scr = getToolkit().getScreenSize();
        Rectangle me = getBounds();
        int x = me.x;
        int y = me.y;

        if (centerInParent)
        {
            if (getParent().isShowing())
            {
                Rectangle rc = (getParent()).getBounds();
                // The dialog is centered on its parent, for example a 400 wide parent at x 100 and
                // a 200 wide dialog give x 200.
                x = rc.x + (rc.width - me.width) / 2;
                y = rc.y + (rc.height - me.height) / 2;
            }
            else
            {
                Dimension ss = getToolkit().getScreenSize();
                x = (ss.width - me.width) / 2;
                y = (ss.height - me.height) / 2;
            }
        }
        // After centering, the position is clamped so the dialog stays on screen: off-screen
        // origins become 0 and the far edges are pulled back inside. If the dialog is larger than
        // the screen, the far-edge rule wins and x or y can become negative.
        if (x < 0)
            x = 0;
        if (y < 0)
            y = 0;
        if (x + me.width > scr.width)
            x = scr.width - me.width;
        if (y + me.height > scr.height)
            y = scr.height - me.height;
        setLocation(x, y);
        super.show();
    }

    /** Get the center dialog on it's parent centering policy.
     */
    public final boolean getCenterInParent()
    {
        return centerInParent;
    }

    /** Set the center dialog on it's parent centering policy.
     */
    public final void setCenterInParent(boolean center)
    {
        centerInParent = center;
    }

    /**
     * Sets the dialog's default button. The DefaultButtonListener
     * keeps this button as the root pane's default button when
     * other buttons try to replace it.
     */
    public final void setDefaultButton(JButton defaultButton)
    {
        this.defaultButton = defaultButton;
        if (defaultButtonListener != null)
            defaultButtonListener.defaultButton = defaultButton;
        getRootPane().setDefaultButton(defaultButton);
    }

    /**
     * Returns the default button.
     */
    public final JButton getDefaultButton()
    {
        return defaultButton;
    }

    /**
     * Sets default focused component.
     */
    public void setDefaultFocusedComponent(Component defaultFocusedComponent)
    {
        this.defaultFocusedComponent = defaultFocusedComponent;
    }

    /**
     * Returns default focused component.
     */
    public Component getDefaultFocusedComponent()
    {
        return defaultFocusedComponent;
    }

    /**
     * Moves the default button listener to the new root pane.
     */
    protected void setRootPane(JRootPane newRootPane)
    {
        JRootPane oldRootPane = rootPane;
        if (oldRootPane != null && defaultButtonListener != null)
            oldRootPane.removePropertyChangeListener("defaultButton", defaultButtonListener);
        super.setRootPane(newRootPane);
        if (newRootPane != null)
        {
            defaultButtonListener = new DefaultButtonListener(newRootPane);
            defaultButtonListener.defaultButton = defaultButton;
            newRootPane.addPropertyChangeListener("defaultButton", defaultButtonListener);
        }
    }

    public void paint(Graphics g)
    {
        super.paint(g);

    }

    public void setContentPane(Container contentPane)
    {
        KeyStroke escKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        Container oldContentPane = getContentPane();
        // The Escape binding is moved from the old content pane to the new one, so only one
        // content pane ever holds it; the root pane binding from dialogInit stays as well.
        if (oldContentPane instanceof JComponent)
            ((JComponent)oldContentPane).unregisterKeyboardAction(escKeyStroke);
        super.setContentPane(contentPane);
        if (contentPane instanceof JComponent)
            ((JComponent)contentPane).registerKeyboardAction(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    dispatchEvent(new WindowEvent(FDialog.this, WindowEvent.WINDOW_CLOSING));
                }
            },
            escKeyStroke,
            JComponent.WHEN_IN_FOCUSED_WINDOW
            );
    }
}
