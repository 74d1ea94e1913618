package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.util.ResourceUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Shared context menu for text components. Menu items re-used for different
 * text components.
 * Menu can not be enhanced.
 */
public final class TextContextMenu {
    /** shared context menu instance */
    private static TextContextMenu sharedInstance = null;

    /**
     * Returns context menu for the given text component. If menu does not
     * yet exist then creates it.
     *
     * @param textComponent text component to get the menu
     * @return instance of shared context menu
     */
    public static JPopupMenu getContextMenu(JTextComponent textComponent) {
        // create context menu first if it was not created yet
        if (sharedInstance == null) {
            // Built once on first request and then kept; every text component shares these same
            // menu items.
            sharedInstance = new TextContextMenu();
        }
        // set text component the menu items act on
        sharedInstance.setTextComponent(textComponent);

        // update context menu items
        sharedInstance.updateMenuItems();

        // return the popup menu
        return sharedInstance.popup;
    }

    /** In line context menu for text component */
    private final FPopupMenu popup;

    private final FMenuItem cutMenuItem = new FMenuItem(ResourceUtils.getResourceString("cut"));
    private final FMenuItem copyMenuItem = new FMenuItem(ResourceUtils.getResourceString("copy"));
    private final FMenuItem deleteMenuItem = new FMenuItem(ResourceUtils.getResourceString("delete"));
    private final FMenuItem selectAllMenuItem = new FMenuItem(ResourceUtils.getResourceString("selectAll"));
    private final FMenuItem pasteMenuItem = new FMenuItem(ResourceUtils.getResourceString("paste"));
    
    /** Text component in context */
    private JTextComponent textComponent = null;

    /**
     * Create the context menu
     */
    private TextContextMenu() {
        this(new FPopupMenu());
    }

    /**
     * Create the context menu on the given popup
     */
    private TextContextMenu(FPopupMenu popup) {
        this.popup = popup;

        createPopupMenu();

        addActionListeners();
    }

    /**
     * Set text component for context menu
     */
    private void setTextComponent(JTextComponent textComponent) {
        this.textComponent = textComponent;
    }

    /**
     * Create the context menu
     */
    private void createPopupMenu() {
        cutMenuItem.putClientProperty("TextContextMenu", Boolean.TRUE);
        copyMenuItem.putClientProperty("TextContextMenu", Boolean.TRUE);
        pasteMenuItem.putClientProperty("TextContextMenu", Boolean.TRUE);
        deleteMenuItem.putClientProperty("TextContextMenu", Boolean.TRUE);
        selectAllMenuItem.putClientProperty("TextContextMenu", Boolean.TRUE);

        popup.add(cutMenuItem);
        popup.add(copyMenuItem);
        popup.add(pasteMenuItem);
        popup.add(deleteMenuItem);
        JPopupMenu.Separator separator = new JPopupMenu.Separator();
        separator.putClientProperty("TextContextMenu", Boolean.TRUE);
        popup.add(separator);
        popup.add(selectAllMenuItem);
    }

    /**
     * Attach the actions of the menu items
     */
    private void addActionListeners() {
        ActionListener cutActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Looked up at click time in the current component's action map, so it always acts
                // on the component that last opened the menu.
                performAction("cut-to-clipboard", e);
            }
        };
        ActionListener copyActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                performAction("copy-to-clipboard", e);
            }
        };
        ActionListener pasteActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                performAction("paste-from-clipboard", e);
            }
        };
        ActionListener deleteActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Delete and select all act on the component directly rather than through its
                // action map.
                delete();
            }
        };
        ActionListener selectAllActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectAll();
            }
        };

        copyMenuItem.addActionListener(copyActionListener);
        pasteMenuItem.addActionListener(pasteActionListener);
        cutMenuItem.addActionListener(cutActionListener);
        deleteMenuItem.addActionListener(deleteActionListener);
        selectAllMenuItem.addActionListener(selectAllActionListener);
    }

    /**
     * Perform the named action contained in the text component
     * @param name name of the action
     * @param event the event passed on to the action
     */
    private void performAction(String name, ActionEvent event) {
        Action action = getAction(name);
        // If the component has no action of that name, the click does nothing.
        if (action != null) {
            action.actionPerformed(event);
        }
    }

    /**
     * Get the named action from text component
     * @param name name of the action
     * @return the named action
     */
    private Action getAction(String name) {
        if (textComponent != null) {
            return textComponent.getActionMap().get(name);
        }
        return null;
    }

    /**
     * Adjust menu items (enable or disable) due to the status of text component
     */
    private void updateMenuItems() {
        // Read-only text allows only copy and select all; copy also needs a non-empty selection.
        if (!textComponent.isEditable()) {
            cutMenuItem.setEnabled(false);
            deleteMenuItem.setEnabled(false);
            pasteMenuItem.setEnabled(false);

            int len = textComponent.getDocument().getLength();
            selectAllMenuItem.setEnabled(len > 0);

            // Selection from 3 to 7 gives a length of 4; no selection gives 0.
            int selLen = textComponent.getSelectionEnd() - textComponent.getSelectionStart();
            copyMenuItem.setEnabled(selLen > 0);
        }
        else {
            int selLen = textComponent.getSelectionEnd() - textComponent.getSelectionStart();
            if (selLen == 0) {
                copyMenuItem.setEnabled(false);
                cutMenuItem.setEnabled(false);
                deleteMenuItem.setEnabled(false);
            }
            else {
                copyMenuItem.setEnabled(true);
                cutMenuItem.setEnabled(true);
                deleteMenuItem.setEnabled(true);
            }

            int len = textComponent.getDocument().getLength();
            selectAllMenuItem.setEnabled(len > 0);

            // Paste follows the enabled state of the component's own paste action.
            if (getAction("paste-from-clipboard").isEnabled()) {
                pasteMenuItem.setEnabled(true);
            }
            else {
                pasteMenuItem.setEnabled(false);
            }
        }
    }

    /**
     * Remove selected text
     */
    private void delete() {
        if (textComponent != null) {
            try {
                // Removes the selected range; an empty selection has length 0 and removes nothing.
                // A BadLocationException is ignored and leaves the text unchanged.
                textComponent.getDocument().
                    remove(textComponent.getSelectionStart(),
                    textComponent.getSelectionEnd() - textComponent.getSelectionStart());
            }
            catch (BadLocationException e1) {
            }
        }
    }

    /**
     * Select all text in text component
     */
    private void selectAll() {
        if (textComponent != null) {
            // Does nothing when no component has been set.
            textComponent.selectAll();
        }
    }
}
