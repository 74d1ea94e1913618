/*
 * Shows modal message and question dialogs over a parent frame with a fixed title, built on
 * JOptionPane but with its own buttons and close handling. Every convenience method funnels into
 * the widest showOptionDialog, which creates the buttons, wraps the pane in a JDialog, and wires
 * listeners that record the clicked button and close the dialog. It then shows the dialog on the
 * event dispatch thread and maps the pane's value back to an int. Y and N keys click the yes and
 * no buttons, and the left and right arrows move focus between buttons. The parent and title
 * fields are read at each call, so setters affect only later dialogs.
 */
package com.telteno.riws.common.awt;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class FOptionPane {

    /**
     * The option and message constants hold the same values as JOptionPane's, since optionType and
     * messageType are passed to the JOptionPane constructor unchanged.
     */
    public static final int DEFAULT_OPTION = -1;
    public static final int YES_NO_OPTION = 0;
    public static final int YES_NO_CANCEL_OPTION = 1;
    public static final int OK_CANCEL_OPTION = 2;
    public static final int YES_OPTION = 0;
    public static final int NO_OPTION = 1;
    public static final int CANCEL_OPTION = 2;
    public static final int OK_OPTION = 0;
    public static final int CLOSED_OPTION = -1;
    public static final int ERROR_MESSAGE = 0;
    public static final int INFORMATION_MESSAGE = 1;
    public static final int WARNING_MESSAGE = 2;
    public static final int QUESTION_MESSAGE = 3;
    public static final int PLAIN_MESSAGE = -1;

    /**
     * Owner of each dialog and the component it is centred on; it can be changed between calls.
     */
    private Frame parent;
    private String title;

    public FOptionPane(Frame parent, String title)
    {
        this.parent = parent;
        this.title = title;
    }

    public final Frame getParent() { return parent; }
    public final void setParent(Frame parent) { this.parent = parent; }

    public final String getTitle() { return title; }
    public final void setTitle(String title) { this.title = title; }

    /**
     * Shows a single OK button; the result is discarded.
     */
    public void showMessage(final Object message)
    {
        showOptionDialog(
                message, DEFAULT_OPTION, INFORMATION_MESSAGE, null, null, null);
    }

    public void showErrorMessage(final Object message)
    {
        showOptionDialog(
                message, DEFAULT_OPTION, ERROR_MESSAGE, null, null, null);
    }

    public void showWarningMessage(final Object message)
    {
        showOptionDialog(
                message, DEFAULT_OPTION, WARNING_MESSAGE, null, null, null);
    }

    /**
     * Yes/No question; closing the dialog counts as NO_OPTION through the result mapping at the
     * end of showOptionDialog.
     */
    public int askConfirmation(final Object message)
    {
        return askConfirmation(message, YES_NO_OPTION);
    }

    /**
     * True only for YES_OPTION, so No, closing the window or any other value gives false.
     */
    public boolean userConfirmed(final Object message)
    {
        return askConfirmation(message) == YES_OPTION;
    }

    public boolean userConfirmed(
            final Object message, final int defaultOption)
    {
        return askConfirmation(message, YES_NO_OPTION, defaultOption)
            == YES_OPTION;
    }

    public int askConfirmation(final Object message, final int optionType)
    {
        return showOptionDialog(
                message, optionType, QUESTION_MESSAGE, null, null, null);
    }

    /**
     * The default option is boxed into an Integer so showOptionDialog treats it as a code (0
     * yes/ok, 1 no, 2 cancel) and focuses the matching button.
     */
    public int askConfirmation(
            final Object message, final int optionType,
            final int defaultOption)
    {
        return showOptionDialog(message, optionType, QUESTION_MESSAGE, null,
                                null, new Integer(defaultOption));
    }

    public int askConfirmation(
            final Object message, final int optionType,
            final int defaultOption, final int messageType)
    {
        return showOptionDialog(message, optionType, messageType, null,
                                null, new Integer(defaultOption));
    }

    public int showOptionDialog(
            final Object message,
            final int optionType, final int messageType, final Icon icon,
            final Object[] options, final Object initialValue)
    {
        return showOptionDialog(message, optionType, messageType, icon, options,
                                initialValue, false);
    }

    /**
     * inSeparateThread queues the dialog and returns without waiting for the user.
     */
    public int showOptionDialog(
            final Object message,
            final int optionType, final int messageType, final Icon icon,
            final Object[] options, final Object initialValue,
            final boolean inSeparateThread)
    {
        return showOptionDialog(message, optionType, messageType, icon, options,
                                initialValue, inSeparateThread, true);
    }

    /**
     * closable decides whether the window close box and button clicks dispose the dialog.
     */
    public int showOptionDialog(
            final Object message,
            final int optionType, final int messageType, final Icon icon,
            final Object[] options, final Object initialValue,
            final boolean inSeparateThread, final boolean closable)
    {
        return showOptionDialog(message, optionType, messageType, icon, options,
                                initialValue, inSeparateThread,
                                closable, null);
    }

    /**
     * Returns the pressed button's index for the standard button sets (for YES_NO_CANCEL_OPTION 0,
     * 1 and 2 line up with YES, NO and CANCEL), or the index of the chosen entry for a custom
     * options array. When nothing was chosen it returns CLOSED_OPTION or the mapped No/Cancel; a
     * non-empty createdDialog receives the dialog before it is shown.
     */
    public int showOptionDialog(
            final Object message,
            final int optionType, final int messageType, final Icon icon,
            final Object[] options, final Object initialValue,
            final boolean inSeparateThread, final boolean closable,
            final Dialog[] createdDialog)
    {
        // One-element arrays act as mutable holders: convertOptions and the anonymous listeners
        // below must write or read them, and locals captured by those classes have to be final.
        final Object[] initialValueA = new Object [] { initialValue };
        final AbstractButton[] yesButton = new AbstractButton [] { null },
                               noButton = new AbstractButton [] { null };
        final Object[] buttons;
        if(options != null) {
            buttons = convertOptions(options, initialValueA,
                                     yesButton, noButton);
        } else {
            switch(optionType) {
            case YES_NO_CANCEL_OPTION:
                buttons = new Object[] {
                    yesButton[0] = new FButton(CommonStrings.yes,
                                               CommonStrings.yesMnemonic),
                    noButton[0] = new FButton(CommonStrings.no,
                                              CommonStrings.noMnemonic),
                    new FButton(CommonStrings.cancel)
                };
                break;
            case YES_NO_OPTION:
                buttons = new Object[] {
                    yesButton[0] = new FButton(CommonStrings.yes,
                                               CommonStrings.yesMnemonic),
                    noButton[0] = new FButton(CommonStrings.no,
                                              CommonStrings.noMnemonic)
                };
                break;
            case OK_CANCEL_OPTION:
                buttons = new Object[] {
                    new FButton(CommonStrings.ok),
                    new FButton(CommonStrings.cancel)
                };
                break;
            case DEFAULT_OPTION:
                buttons = new Object[] {
                    new FButton(CommonStrings.ok)
                };
                break;
            default:
                buttons = convertOptions(options, initialValueA,
                                         yesButton,  noButton);
            }
            // An Integer default is a code rather than a button and is translated to the button at
            // the matching position; for example OK_CANCEL_OPTION with 2 selects buttons[1], the
            // Cancel button, while YES_NO_CANCEL_OPTION with 2 selects buttons[2]. Other codes
            // leave the holder unchanged.
            if(initialValue instanceof Integer) {
                switch(((Integer)initialValue).intValue()) {
                case 0: // YES and OK
                    initialValueA[0] = buttons[0];
                    break;
                case 1: // NO
                    initialValueA[0] = buttons[1];
                    break;
                case 2: // CANCEL
                    if(optionType == OK_CANCEL_OPTION) {
                        initialValueA[0] = buttons[1];
                    } else if(optionType == YES_NO_CANCEL_OPTION) {
                        initialValueA[0] = buttons[2];
                    }
                    break;
                default:
                    break;
                }
            }
        }
        // Falls back to the first button when no default was given or the given one matched
        // nothing, so the pane has a button to focus.
        if(initialValueA[0] == null && buttons != null && buttons.length > 0) {
            initialValueA[0] = buttons[0];
        }
        // Non-component messages are shown through MultiLineLabel on their toString text.
        final JOptionPane pane = new JOptionPane((message instanceof Component)
                ? (Component)message : (Component)new MultiLineLabel(message.toString()),
                messageType,
                optionType, icon, buttons, initialValueA[0]);

        // Modal dialog, so show() below blocks until it is hidden or disposed.
        final JDialog dialog = new JDialog(parent, title, true);
        // Handing out the dialog lets a caller close it from outside, which matters when closable
        // is false or the dialog was queued on another thread.
        if(createdDialog != null && createdDialog.length > 0) {
            createdDialog[0] = dialog;
        }
        dialog.setContentPane(pane);
        // Without closable, the close box does nothing.
        dialog.setDefaultCloseOperation(closable
                ? JDialog.DISPOSE_ON_CLOSE : JDialog.DO_NOTHING_ON_CLOSE);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);

        dialog.addWindowListener(
            new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent we) {
                    // A null value is read at the end as a closed dialog, which is then mapped to
                    // No, Cancel or CLOSED_OPTION.
                    if(closable) { pane.setValue(null); }
                }
            });

        dialog.addComponentListener( 
            new ComponentAdapter() { 
                @Override
                public void componentShown(final ComponentEvent e) { 
                    // Focuses the initial button only once the dialog is visible.
                    pane.selectInitialValue(); 
                } 
            }); 

        final PropertyChangeListener propertyChangeListener
            = new PropertyChangeListener() { 
                    @Override
                    public void propertyChange(
                            final PropertyChangeEvent event) 
                    { 
                        // Disposes the dialog when the pane's value is set to anything except
                        // CLOSED_OPTION, or when an input value is set. The listener then removes
                        // itself so a later change does not dispose again.
                        if(closable && dialog.isVisible()
                           && event.getSource() == pane
                           && ((event.getPropertyName().equals(
                                  JOptionPane.VALUE_PROPERTY)
                               && (!(event.getNewValue() instanceof Integer)
                                   || ((Integer)event.getNewValue()).intValue()
                                   != CLOSED_OPTION))
                               || event.getPropertyName().equals(
                                  JOptionPane.INPUT_VALUE_PROPERTY)) )
                        { 
                            dialog.dispose();
                            pane.removePropertyChangeListener(this);
                        } 
                    } 
                };
        pane.addPropertyChangeListener(propertyChangeListener);
        // Plain Y and N keys, with no modifier, click the yes and no buttons while focus is
        // anywhere in the dialog; these buttons exist only when a yes or no label was created.
        if(yesButton[0] != null) {
            pane.registerKeyboardAction(
                new ActionListener() {
                    public void actionPerformed(final ActionEvent event) {
                        yesButton[0].doClick();
                    }
                }, KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        } 
        if(noButton[0] != null) {
            pane.registerKeyboardAction(
                new ActionListener() {
                    public void actionPerformed(final ActionEvent event) {
                        noButton[0].doClick();
                    }
                }, KeyStroke.getKeyStroke(KeyEvent.VK_N, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        } 
        final ActionListener actionListener
            = new ActionListener() {
                    public final void actionPerformed(final ActionEvent event) {
                        // Storing the source button as the pane's value is what the result mapping
                        // later looks up with equals.
                        pane.setValue(event.getSource());
                        // When closable is false the dialog stays open after a click.
                        if(closable) { dialog.dispose(); }
                    }
               };

        final KeyListener keyListener
            = new KeyAdapter() {
                    public final void keyPressed(final KeyEvent event) {
                        // Finds the index of the button that got the key event; events from
                        // components outside the buttons array are ignored.
                        int i = 0;
                        final int maxi = buttons.length;
                        while(i < maxi && buttons[i] != event.getSource()) {
                            ++i;
                        }
                        if(i < maxi) {
                            if(event.getKeyCode() == KeyEvent.VK_LEFT) {
                                // Steps left with wrap-around, skipping entries that are not
                                // components; with three buttons and focus on index 0, left moves
                                // to index 2. The loop ends because the source button itself is a
                                // component.
                                do {
                                    if(i == 0) { i = maxi - 1; }
                                    else       { i--; }
                                }
                                while(!(buttons[i] instanceof Component));
                                ((Component)buttons[i]).requestFocus();
                            } else if(event.getKeyCode() == KeyEvent.VK_RIGHT) {
                                do {
                                    if(i == maxi - 1) { i = 0; }
                                    else              { i++; }
                                }
                                while(!(buttons[i] instanceof Component));
                                ((Component)buttons[i]).requestFocus();
                            }
                        }
                    }
               };
        // Non-component options get no listeners, so they cannot set the pane's value here; AWT
        // Buttons and Swing buttons both report clicks through the same listener.
        for(int i = 0, maxi = buttons.length; i < maxi; ++i) {
            if(buttons[i] instanceof Component) {
                ((Component)buttons[i]).addKeyListener(keyListener);
                if(buttons[i] instanceof AbstractButton) {
                    ((AbstractButton)buttons[i]).addActionListener(actionListener);
                } else if(buttons[i] instanceof Button) {
                    ((Button)buttons[i]).addActionListener(actionListener);
                }
            }
        }

        Runnable dialogShower = new Runnable( ) {
            public void run( ) {
                dialog.show( );
            }
        };
        // invokeLater returns at once, so the value read after it is the pane's state at that
        // moment rather than the user's answer.
        if(inSeparateThread) {
            EventQueue.invokeLater(dialogShower);
        } else if(EventQueue.isDispatchThread()) {
            dialogShower.run( );
        } else {
            try {
                // Other threads wait for the dialog to close on the event thread; an unchecked
                // exception or Error thrown there is rethrown here unwrapped.
                EventQueue.invokeAndWait(dialogShower);
            } catch(InterruptedException ex) {
                throw new RuntimeException(
                        "unexpected InterruptedException: " + ex);
            } catch(InvocationTargetException ex) {
                final Throwable origEx = ex.getTargetException( );
                if(origEx instanceof RuntimeException) {
                    throw (RuntimeException)origEx;
                } else if(origEx instanceof Error) {
                    throw (Error)origEx;
                } else {
                    throw new Error("unexpected exception: " + ex);
                }
            }
        }

        final Object selectedValue = pane.getValue();

        // No choice recorded: Yes/No reports NO_OPTION, Yes/No/Cancel and OK/Cancel report
        // CANCEL_OPTION, and DEFAULT_OPTION or a custom options array report CLOSED_OPTION.
        if(selectedValue == null
           || (selectedValue instanceof Integer
               && ((Integer)selectedValue).intValue() == CLOSED_OPTION))
        {
            if(options == null) {
                switch(optionType) {
                case YES_NO_OPTION:
                    return NO_OPTION;
                case YES_NO_CANCEL_OPTION:
                case OK_CANCEL_OPTION:
                    return CANCEL_OPTION;
                }
            }
            return CLOSED_OPTION;
        }
        // An Integer value came from the pane itself rather than from a button click and is
        // returned as is.
        if(options == null && selectedValue instanceof Integer) {
            return ((Integer)selectedValue).intValue();
        }
        // Maps the clicked button to its position; a value matching no button gives CLOSED_OPTION.
        for(int i = 0, maxi = buttons.length; i < maxi; ++i) {
            if(selectedValue.equals(buttons[i])) { return i; }
        }
        return CLOSED_OPTION;
    }

    /**
     * Turns each option into a button: components are kept, and other values become FButtons
     * labelled with their toString text. Labels equal to the yes or no string, ignoring case, get
     * the matching mnemonic and are stored in the holders; because the loop runs from the end,
     * with two Yes labels the holder keeps the lowest-indexed one. An initial value identical to
     * an option is swapped for that option's button so the pane can focus it.
     */
    private final Object[] convertOptions(
            final Object[] options, final Object[] initialValue,
            final AbstractButton[] yesButton, final AbstractButton[] noButton)
    {
        final Object[] converted = new Object[options.length];
        for(int i = options.length - 1; i >= 0; --i) {
            if(options[i] instanceof Component) {
                converted[i] = options[i];
            } else {
                final String str = options[i].toString();
                if(str.equalsIgnoreCase(CommonStrings.yes)) {
                    converted[i] = yesButton[0] = new FButton(
                        str, CommonStrings.yesMnemonic);
                } else if(options[i].toString().equalsIgnoreCase(CommonStrings.no)) {
                    converted[i] = noButton[0] = new FButton(
                        str, CommonStrings.noMnemonic);
                } else {
                    converted[i] = new FButton(str);
                }
                if(initialValue[0] == options[i]) {
                    initialValue[0] = converted[i];
                }
            }
        }
        return converted;
    }
}
