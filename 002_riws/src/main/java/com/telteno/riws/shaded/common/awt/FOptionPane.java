/*
 * Builds and shows a message or confirmation dialog and turns the user's choice into a
 * JOptionPane-style int. Every public shortcut passes defaults into the ten-argument
 * showOptionDialog: not invokeLater, closable, no dialog holder, modal. That method turns options
 * into button components and picks the button that gets focus first. It takes the message area out
 * of a JOptionPane and puts it, with a separate button row, into a PlainDialog. Its listeners
 * store the clicked button as the pane's value and dispose the dialog. After showing the dialog it
 * reads pane.getValue() to compute the result. An instance keeps only the parent component and the
 * title, so one instance can show several dialogs in turn.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.lang.IntegerUtils;
import com.telteno.riws.shaded.common.style.Style;
import com.telteno.riws.shaded.common.util.ResourceUtils;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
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

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * An improved version of the JOptionPane. Allows to get the dialog object
 * itself.
 */
public class FOptionPane {

    static {
        // Runs once when the class is initialised, so the UiUtils patches are in place before the
        // first dialog is built.
        UiUtils.installUiPatches();
    }
    
    /**
     * Creates new instance.
     *
     * @param parentComponent the parent component of the dialog
     * @param title the title of the dialog
     */
    public FOptionPane(Component parentComponent, String title) {
        // The parent component is used only to look up the owner window of each dialog; the title
        // is reused for every dialog this instance shows.
        this.parentComponent = parentComponent;
        this.title = title;
    }

    /**
     * Shows an information message. Waits until the dialog is closed.
     *
     * @param message the message to be shown
     */
    public void showInfoMessage(Object message) {
        // -1 is JOptionPane.DEFAULT_OPTION, so there is a single OK button; closing the window
        // gives CLOSED_OPTION because DEFAULT_OPTION has no fallback code below.
        showOptionDialog(message, -1, JOptionPane.INFORMATION_MESSAGE, null, null, null);
    }

    /**
     * Shows an error message. Waits until the dialog is closed.
     *
     * @param message the message to be shown
     */
    public void showErrorMessage(Object message) {
        showOptionDialog(message, -1, JOptionPane.ERROR_MESSAGE, null, null, null);
    }

    /**
     * Asks a user to confirm an action. Returns JOptionPane.YES_OPTION if the
     * user confirms the action, JOptionPane.NO_OPTION otherwise.
     *
     * @param message the message to be shown
     *
     * @return the result of the user action
     */
    public int askConfirmation(Object message) {
        // Returns YES_OPTION (0) for Yes, or NO_OPTION (1) for No; closing the window also maps to
        // NO_OPTION through the fallback for YES_NO_OPTION.
        return askConfirmation(message, JOptionPane.YES_NO_OPTION);
    }

    /**
     * Asks a user to confirm an action with the "Yes" and "No" options. Returns true
     * if the user selected the first option.
     *
     * @param message the message to be shown
     * @param defaultOption index (as in JOptionPane) of the button, getting focus initially
     * (e.g. JOptionPane.NO_OPTION)
     *
     * @return true if the user selected the first option
     */
    public boolean userConfirmed(Object message, int defaultOption) {
        // The boxed defaultOption becomes the initial value, so for example NO_OPTION (1) puts the
        // first focus on the second button, "No".
        return askConfirmation(message, JOptionPane.YES_NO_OPTION, defaultOption) == JOptionPane.YES_OPTION;
    }

    /**
     * Asks a user to confirm an action. Returns the index of the option
     * selected by the user.
     *
     * @param message the message to be shown
     * @param optionType the set of options to use
     *
     * @return the result of the user action
     */
    public int askConfirmation(Object message, int optionType) {
        return showOptionDialog(message, optionType, JOptionPane.QUESTION_MESSAGE, null, null, null);
    }

    /**
     * Asks a user to confirm an action. Returns the user option.
     *
     * @param message the message to be shown
     * @param optionType the set of options to use
     * @param defaultOption index (as in JOptionPane) of the button, getting focus initially
     * (e.g. JOptionPane.NO_OPTION)
     *
     * @return the result of the user action
     */
    public int askConfirmation(Object message, int optionType, int defaultOption) {
        // When the value from IntegerUtils.asInteger is an Integer, the instanceof Integer check
        // in showOptionDialog maps it to a button by its JOptionPane index.
        return showOptionDialog(message, optionType, JOptionPane.QUESTION_MESSAGE, null, null, IntegerUtils.asInteger(defaultOption));
    }

    /**
     * Shows an option dialog. Waits until the dialog is closed.
     *
     * @param message the message to be shown
     * @param optionType the set of options to use
     * @param aMessageType an integer indicating the kind of message to display, affects
     * the dialog icon
     * @param icon the icon to be used
     * @param options the options to use
     * @param initialValue the initial selected value
     *
     * @return the result of the user action
     */
    public int showOptionDialog(
            final Object message, final int optionType, final int aMessageType, Icon icon,
            final Object[] options, final Object initialValue) {

        // Not queued: the call returns only after the modal dialog is disposed.
        return showOptionDialog(message, optionType, aMessageType, icon, options, initialValue, false);
    }

    /**
     * Shows an option dialog. Does not wait until the dialog is closed, if
     * invokeLater argument is set to true.
     *
     * @param message the message to be shown
     * @param optionType the set of options to use
     * @param aMessageType an integer indicating the kind of message to display, affects
     * the dialog icon
     * @param icon the icon to be used
     * @param options the options to use
     * @param initialValue the initial selected value
     * @param invokeLater whether the dialog should be shown in the AWT Event thread later
     *
     * @return the result of the user action
     */
    public int showOptionDialog(
            final Object message, final int optionType, final int aMessageType, final Icon icon,
            final Object[] options, final Object initialValue, final boolean invokeLater) {

        // Fills in closable = true, so the title-bar close button ends the dialog.
        return showOptionDialog(message, optionType, aMessageType, icon, options, initialValue, invokeLater, true);
    }

    /**
     * Shows an option dialog. Does not wait until the dialog is closed, if
     * invokeLater argument is set to true.
     *
     * @param message the message to be shown
     * @param optionType the set of options to use
     * @param aMessageType an integer indicating the kind of message to display, affects
     * the dialog icon
     * @param icon the icon to be used
     * @param options the options to use
     * @param initialValue the initial selected value
     * @param invokeLater whether the dialog should be shown in the AWT Event thread later
     * @param closable whether the dialog can be closed immediately by clicking the close button
     *
     * @return the result of the user action
     */
    public int showOptionDialog(
            final Object message, final int optionType, final int aMessageType, final Icon icon,
            final Object[] options, final Object initialValue, final boolean invokeLater,
            final boolean closable) {

        // Passes no holder, so the caller gets no reference to the dialog.
        return showOptionDialog(message, optionType, aMessageType, icon, options, initialValue, invokeLater, closable, null);
    }

    /**
     * Shows an option dialog. Waits until the dialog is closed if the invokeLater
     * argument is set to false.
     *
     * @param message the message to be shown
     * @param optionType the set of options to use
     * @param aMessageType an integer indicating the kind of message to display, affects
     * the dialog icon
     * @param icon the icon to be used
     * @param options the options to use
     * @param initialValue the initial selected value
     * @param invokeLater whether the dialog should be shown in the AWT Event thread later
     * @param closable whether the dialog can be closed immediately by clicking the close button
     * @param createdDialog the array into which the reference to the created dialog is put
     * as the first element; may be null or empty
     *
     * @return the result of the user action
     */
    public int showOptionDialog(
            final Object message, final int optionType, final int aMessageType, final Icon icon,
            final Object[] options, final Object initialValue, final boolean invokeLater,
            final boolean closable, Dialog[] createdDialog) {

        // Fills in modal = true, so the dialog is APPLICATION_MODAL and the non-queued path waits
        // for it to close.
        return showOptionDialog(message, optionType, aMessageType, icon, options, initialValue, invokeLater, closable, createdDialog, true);
    }

    /**
     * Shows an option dialog. Waits until the dialog is closed if the invokeLater
     * argument is set to false.
     *
     * @param message the message to be shown
     * @param optionType the set of options to use
     * @param aMessageType an integer indicating the kind of message to display, affects
     * the dialog icon
     * @param icon the icon to be used
     * @param options the options to use
     * @param initialValue the initial selected value
     * @param invokeLater whether the dialog should be shown in the AWT Event thread later
     * @param closable whether the dialog can be closed immediately by clicking the close button
     * @param createdDialog the array into which the reference to the created dialog is put
     * as the first element; may be null or empty
     * @param modal whether the dialog should be shown as a modal dialog
     *
     * @return the result of the user action
     */
    public int showOptionDialog(
            final Object message, final int optionType, final int aMessageType, Icon icon,
            final Object[] options, final Object initialValue, final boolean invokeLater,
            final boolean closable, Dialog[] createdDialog, final boolean modal) {

        // Single-element arrays let convertOptions and the anonymous listeners replace these
        // values, because locals that inner classes capture must be final.
        final Object[] initialValueHolder = {initialValue};
        final AbstractButton[] yesButton = {null};
        final AbstractButton[] noButton = {null};
        Component[] convertedOptions;
        // Caller options: Components are kept as they are, and other objects become FButtons
        // labelled by toString(). Labels that match the "yes" or "no" resource also get the Y/N
        // key shortcuts.
        if (options != null) {
            convertedOptions = convertOptions(options, initialValueHolder, yesButton, noButton);
        } else {
            // Without caller options the buttons follow optionType, with labels read from
            // resources. Only the Yes and No buttons are remembered for the Y/N shortcuts.
            switch (optionType) {
                case JOptionPane.DEFAULT_OPTION: {
                    convertedOptions = new Component[]{new FButton(ResourceUtils.getResourceString("ok"))};
                    break;
                }
                case JOptionPane.YES_NO_OPTION: {
                    convertedOptions = new Component[]{
                        yesButton[0] = new FButton(ResourceUtils.getResourceString("yes"), ResourceUtils.getMnemonicFromResources("yesMnemonic")),
                        noButton[0] = new FButton(ResourceUtils.getResourceString("no"), ResourceUtils.getMnemonicFromResources("noMnemonic"))
                    };
                    break;
                }
                case JOptionPane.YES_NO_CANCEL_OPTION: {
                    convertedOptions = new Component[]{
                        yesButton[0] = new FButton(ResourceUtils.getResourceString("yes"), ResourceUtils.getMnemonicFromResources("yesMnemonic")),
                        noButton[0] = new FButton(ResourceUtils.getResourceString("no"), ResourceUtils.getMnemonicFromResources("noMnemonic")),
                        new FButton(ResourceUtils.getResourceString("cancel"))
                    };
                    break;
                }
                case JOptionPane.OK_CANCEL_OPTION: {
                    convertedOptions = new Component[]{
                        new FButton(ResourceUtils.getResourceString("ok")),
                        new FButton(ResourceUtils.getResourceString("cancel"))
                    };
                    break;
                }
                default:
                    convertedOptions = convertOptions(options, initialValueHolder, yesButton, noButton);
            }
            // An Integer initial value uses JOptionPane result codes as button positions.
            // OK_OPTION or YES_OPTION (0) picks the first button, and NO_OPTION (1) picks the
            // second. CANCEL_OPTION (2) picks the Cancel button: the second with OK_CANCEL, the
            // third with YES_NO_CANCEL. Any other value leaves the holder as it is.
            if (initialValue instanceof Integer) {
                int initialValueInt = (Integer) initialValue;
                switch (initialValueInt) {
                    case JOptionPane.OK_OPTION: {
                        initialValueHolder[0] = convertedOptions[0]; // Button "OK" or "Yes"
                        break;
                    }
                    case JOptionPane.NO_OPTION: {
                        initialValueHolder[0] = convertedOptions[1]; // Second button
                        break;
                    }
                    case JOptionPane.CANCEL_OPTION: {
                        if (optionType == JOptionPane.OK_CANCEL_OPTION) {
                            initialValueHolder[0] = convertedOptions[1]; // Button "Cancel"
                        } else if (optionType == JOptionPane.YES_NO_CANCEL_OPTION) {
                            initialValueHolder[0] = convertedOptions[2]; // Button "Cancel"
                        }
                        break;
                    }
                    default:
                }
            }
        }
        // Here the holder is null only when no initial value was given, so the first button gets
        // focus.
        if (initialValueHolder[0] == null && convertedOptions != null && convertedOptions.length > 0) {
            initialValueHolder[0] = convertedOptions[0]; // make the first option be selected by default
        }
        // With no icon given, one is derived from the message type; PLAIN_MESSAGE and unknown
        // types get none.
        if (icon == null) {
            icon = getIcon(aMessageType);
        }
        // A message that is not a Component is wrapped in a MultiLineLabel of its toString(). The
        // pane's own option type is DEFAULT_OPTION because the buttons are passed explicitly as
        // its options.
        final JOptionPane pane =
                new JOptionPane(
                        (message instanceof Component) ? (Component) message : new MultiLineLabel(message.toString()),
                        aMessageType, JOptionPane.DEFAULT_OPTION, icon, convertedOptions, initialValueHolder[0]
                );

        // The pane's border is removed because the dialog adds its own 13-pixel insets around the
        // content.
        setBackground(pane);
        pane.setBorder(BorderFactory.createEmptyBorder());

        // The owner window is looked up from the parent component through UiUtils.
        Window parentWindow = UiUtils.getNonBlockedWindowForComponent(parentComponent);

        // The modal flag decides between APPLICATION_MODAL and MODELESS; the dialog is named
        // "messageBox".
        final PlainDialog dialog =
                new PlainDialog("messageBox", parentWindow,
                        title, false, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        // The dialog is handed out before it is shown, so a caller using invokeLater or a modeless
        // dialog can still close it later.
        if (createdDialog != null && createdDialog.length > 0) {
            createdDialog[0] = dialog;
        }
        // Only the pane's first child, its message area, goes into the dialog. The pane itself is
        // not added and serves as the holder of the chosen value.
        dialog.insertContent(null, (JComponent) pane.getComponents()[0], new Insets(13, 13, 13, 13));
        // With one row, GridLayout ignores the column count, so each button gets an equal-width
        // cell with an 8-pixel gap.
        FPanel buttonsPanel = new FPanel(new GridLayout(1, -1, 8, 0));
        buttonsPanel.setOpaque(false);
        for (Component option : convertedOptions) {
            buttonsPanel.add(option);
        }
        // The button row is centred and keeps its preferred size instead of stretching across the
        // dialog.
        dialog.getDialogButtonPanel().add(buttonsPanel,
                FGridBagLayout.getSharedConstraints(0, 0, 1, 1,
                        0.0, 0.0, FGridBagConstraints.Anchor.GB_CENTER,
                        FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
        dialog.pack();
        // Closing from the title bar sets the pane's value to null only when closable. The value
        // changes, so the property listener disposes the dialog and the result maps to the
        // "closed" code. When not closable, this listener does nothing.
        dialog.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(final WindowEvent we) {
                if (closable) {
                    pane.setValue(null);
                }
            }
        });
        // Focus moves to the initial button only after the dialog is visible; requesting it
        // earlier would have no window to focus in.
        dialog.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(final ComponentEvent e) {
                pane.selectInitialValue();
            }
        });

        // This listener disposes the dialog only while it is visible and closable, and only for
        // value or input-value changes fired by this pane. It then removes itself, so later value
        // changes are ignored.
        final PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {

            @Override
            public void propertyChange(final PropertyChangeEvent event) {
                if (closable && dialog.isVisible() &&
                        (event.getSource() == pane) &&
                        (event.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) ||
                         event.getPropertyName().equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
                    dialog.dispose();
                    pane.removePropertyChangeListener(this);
                }
            }
        };
        pane.addPropertyChangeListener(propertyChangeListener);
        // Plain Y and N keys anywhere in the focused dialog press the Yes and No buttons, which
        // runs the same click listener as a mouse press.
        if (yesButton[0] != null) {
            dialog.getRootPane().registerKeyboardAction(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent event) {
                    yesButton[0].doClick();
                }
            }, KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
        if (noButton[0] != null) {
            dialog.getRootPane().registerKeyboardAction(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent event) {
                    noButton[0].doClick();
                }
            }, KeyStroke.getKeyStroke(KeyEvent.VK_N, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }

        // Any button click stores the clicked component as the pane's value and disposes the
        // dialog, even when not closable. For a modal dialog, this disposal is what ends the wait
        // inside show().
        final ActionListener actionListener = new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                pane.setValue(e.getSource());
                dialog.dispose();
            }
        };

        // A final copy is needed because the anonymous key listener cannot capture the reassigned
        // convertedOptions.
        final Object[] _options = convertedOptions;
        final KeyListener keyListener = new KeyAdapter() {

            @Override
            public void keyPressed(final KeyEvent e) {
                // Finds the position of the button that received the key; keys from components not
                // in the array leave i at maxi and are ignored.
                int i = 0;
                final int maxi = _options.length;
                for (i = 0; i < maxi; i++) {
                    if (_options[i] == e.getSource()) {
                        break;
                    }
                }
                if (i < maxi) {
                    // Left and right arrows move focus in a cycle. For example, with three
                    // buttons, left on index 0 wraps to 2 and right on index 2 wraps to 0. Entries
                    // that are not Components, such as null, are skipped.
                    if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                        do {
                            if (i == 0) {
                                i = maxi - 1;
                            } else {
                                i--;
                            }
                        } while (!(_options[i] instanceof Component));
                        ((Component) _options[i]).requestFocus();
                    } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                        do {
                            if (i == maxi - 1) {
                                i = 0;
                            } else {
                                i++;
                            }
                        } while (!(_options[i] instanceof Component));
                        ((Component) _options[i]).requestFocus();
                    }
                }
            }
        };

        // Every component gets arrow-key navigation, but only Swing AbstractButtons and AWT
        // Buttons get the click listener that sets the value and closes the dialog.
        for (int i = 0, maxi = convertedOptions.length; i < maxi; i++) {
            if (convertedOptions[i] instanceof Component) {
                convertedOptions[i].addKeyListener(keyListener);
                if (convertedOptions[i] instanceof AbstractButton) {
                    ((AbstractButton) convertedOptions[i]).addActionListener(actionListener);
                } else if (convertedOptions[i] instanceof Button) {
                    ((Button) convertedOptions[i]).addActionListener(actionListener);
                }
            }
        }

        Runnable dialogShower = new Runnable() {

            @Override
            public void run() {
                dialog.show();
            }
        };
        // A queued show returns at once. The pane then still holds
        // JOptionPane.UNINITIALIZED_VALUE, which is neither null nor an Integer and equals no
        // button, so the result is CLOSED_OPTION. A modeless show run directly also returns before
        // any choice, with the same result.
        if (invokeLater) {
            EventQueue.invokeLater(dialogShower);
        } else {
            // For a modal dialog, show() blocks until the dialog is disposed, so pane.getValue()
            // below sees the user's choice.
            if (modal) {
                EventQueueUtilities.invokeAndWait(dialogShower);
            } else {
                dialogShower.run();
            }
        }
        Object selectedValue = pane.getValue();
        // A null value, from a title-bar close, or CLOSED_OPTION counts as dismissal. Without
        // caller options, YES_NO gives NO_OPTION and YES_NO_CANCEL or OK_CANCEL gives
        // CANCEL_OPTION. Every other case gives CLOSED_OPTION (-1).
        if (selectedValue == null || (selectedValue instanceof Integer && (Integer) selectedValue == JOptionPane.CLOSED_OPTION)) {
            if (options == null) {
                switch (optionType) {
                    case JOptionPane.YES_NO_OPTION: {
                        return JOptionPane.NO_OPTION;
                    }
                    case JOptionPane.YES_NO_CANCEL_OPTION:
                    case JOptionPane.OK_CANCEL_OPTION: {
                        return JOptionPane.CANCEL_OPTION;
                    }
                }
            }
            return JOptionPane.CLOSED_OPTION;
        }
        // Without caller options the buttons are all FButtons created here, so an Integer value
        // can only come from outside the click listener and is returned as is.
        if (options == null && selectedValue instanceof Integer) {
            return (Integer) selectedValue;
        }

        // The result is the index of the clicked button. In the Yes/No layouts this lines up with
        // JOptionPane codes: "No" at index 1 gives NO_OPTION, and "Cancel" at index 2 in
        // YES_NO_CANCEL gives CANCEL_OPTION.
        for (int counter = 0, maxCounter = convertedOptions.length; counter < maxCounter; counter++) {
            if (selectedValue.equals(convertedOptions[counter])) {
                return counter;
            }
        }
        return JOptionPane.CLOSED_OPTION;
    }

    /**
     * Maps a message type to a 32-pixel style icon; PLAIN_MESSAGE and unknown types return null,
     * so the pane shows no icon.
     */
    private Icon getIcon(final int aMessageType) {
        int size = 32;
        switch (aMessageType) {
            case JOptionPane.ERROR_MESSAGE: {
                return Style.getCommonIcon("status-error", size);
            }
            case JOptionPane.INFORMATION_MESSAGE: {
                return Style.getCommonIcon("status-info", size);
            }
            case JOptionPane.WARNING_MESSAGE: {
                return Style.getCommonIcon("status-warning", size);
            }
            case JOptionPane.QUESTION_MESSAGE: {
                return Style.getCommonIcon("status-unknown", size);
            }
            case JOptionPane.PLAIN_MESSAGE:
            default: {
                return null;
            }
        }
    }

    /**
     * Sets the style background on the pane, then lets UiUtils carry the background down to its
     * children.
     */
    private void setBackground(JOptionPane pane) {
        pane.setBackground(Style.getContainerBackground());
        UiUtils.setBackgroundRecursively(pane);
    }

    /**
     * Walks the options from last to first. If two labels match "yes" or "no", the earliest one
     * ends up as the shortcut button. A string label replaces the initial value only on an
     * identity (==) match. A Component option stays in the holder as itself, because it is already
     * one of the options.
     */
    private Component[] convertOptions(
            Object[] options, Object[] initialValue, AbstractButton[] yesButton, AbstractButton[] noButton) {
        Component[] convertedOptions = new Component[options.length];
        for (int i = options.length - 1; i >= 0; i--) {
            if (options[i] instanceof Component) {
                convertedOptions[i] = (Component) options[i];
            } else {
                String str = options[i].toString();
                if (str.equalsIgnoreCase(ResourceUtils.getResourceString("yes"))) {
                    convertedOptions[i] =
                            yesButton[0] = new FButton(str, ResourceUtils.getMnemonicFromResources("yesMnemonic"));
                } else if (options[i].toString().equalsIgnoreCase(ResourceUtils.getResourceString("no"))) {
                    convertedOptions[i] =
                            noButton[0] = new FButton(str, ResourceUtils.getMnemonicFromResources("noMnemonic"));
                } else {
                    convertedOptions[i] = new FButton(str);
                }
                if (initialValue[0] == options[i]) {
                    initialValue[0] = convertedOptions[i];
                }
            }
        }
        return convertedOptions;
    }
    /**
     * Only used to find the owner window for each dialog.
     */
    private Component parentComponent;
    private String title;
}
