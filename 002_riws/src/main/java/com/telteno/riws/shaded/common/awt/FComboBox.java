/*
 * Extends the Swing combo box with keyboard and tooltip behaviour. Left and right arrows select
 * the previous and next item. ENTER and ESC close an open popup, and otherwise ENTER triggers the
 * default button of the enclosing FDialog or FFrame. A tooltip shows the selected value when its
 * text is wider than the value area. Key presses reach handleEnter and handleEsc in three ways:
 * through processKeyEvent, through a listener on the editor while the combo is editable, and,
 * under Metal, through a listener on the arrow button that re-targets events at the combo. That
 * arrow button is found among the child components and cached in internalButton, which updateUI
 * clears so each new UI is searched again.
 */
package com.telteno.riws.shaded.common.awt;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * An improved JComboBox, which
 * <ul><li>selects the previous and next item with 'left' and 'right'
 *     <li>pops down when ESC is pressed
 *     <li>offers a tooltip to truncated selected values
 * </ul>
 */
public class FComboBox extends JComboBox {
    static {
        // Runs once when the class is loaded, so the shared UI patches are in place before any
        // combo box is built.
        UiUtils.installUiPatches();
    }
    
    public FComboBox() {
        // Every constructor funnels into the ComboBoxModel constructor, so init runs exactly once
        // per instance whichever form is used.
        this(new FComboBoxModel());
    }

    public FComboBox(List model) {
        this(new FComboBoxModel(model));
    }

    public FComboBox(Object[] items) {
        this(new FComboBoxModel(items));
    }

    public FComboBox(ComboBoxModel model) {
        super(model);
        // init runs after super(model), so the model and UI are already installed when the key
        // bindings and the tooltip registration are set up.
        init();
    }

    private void init() {
        // The map is fetched from the UIManager defaults, not from this instance, so the edits
        // below change the look-and-feel's ancestor map rather than a map owned by this combo
        // alone.
        InputMap map = (InputMap)UIManager.get("ComboBox.ancestorInputMap");
        // modify the standard popfocus mapping (popup has always focus in Swing...)
        map.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));

        // by default, the left and right arrows cause the combo to popup
        // but we'd like to select prev/next item
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "selectPrevious");
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "selectNext");
        
        // Attached to the editor component by setEditable, so ENTER and ESC typed into an editable
        // combo's editor are routed to the same handlers that processKeyEvent uses.
        enterKeyAdapter = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getID() == KeyEvent.KEY_PRESSED) {
                    int keyCode = e.getKeyCode();
                    
                    if (keyCode == KeyEvent.VK_ESCAPE)
                        handleEsc(e);
                    else if (keyCode == KeyEvent.VK_ENTER)
                        handleEnter(e);
                }
            }
        };
        
        // The field starts false, so this call passes the change check and registers the combo
        // with the tooltip manager; without that registration no tooltip is ever requested.
        setShowToolTipsForLongValues(true);
    }
    
    public void setShowToolTipsForLongValues(boolean showToolTipsForLongValues) {
        // Acting only on a real change keeps repeated calls with the same value from registering
        // or unregistering twice.
        if (this.showToolTipsForLongValues != showToolTipsForLongValues) {
            this.showToolTipsForLongValues = showToolTipsForLongValues;
            
            ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
            
            if (showToolTipsForLongValues) {
                toolTipManager.registerComponent(this);
            }
            else {
                toolTipManager.unregisterComponent(this);
            }
        }
    }

    /** @see JComponent#getToolTipText(MouseEvent) */
    @Override
    public String getToolTipText(MouseEvent e) {
        // selectedItemFits returns false for a null selection, so that case lands here and yields
        // null, meaning no tooltip instead of falling back to super.
        if (showToolTipsForLongValues && ! selectedItemFits()) {
            Object selectedItem = getSelectedItem();
            
            if (selectedItem == null)
                return null;
            
            // Returns the full text the value area cuts off, e.g. an item whose text measures 180
            // pixels in a 120-pixel value area.
            return selectedItem.toString();
        }
        else {
            // When the value fits or the feature is off, any tooltip text set the usual JComponent
            // way is shown instead.
            return super.getToolTipText(e);
        }
    }
    
    /** @see JComponent#getToolTipLocation(MouseEvent) */
    @Override
    public Point getToolTipLocation(MouseEvent e) {
        if (showToolTipsForLongValues && getSelectedItem() != null && ! selectedItemFits()) {
            // The tip is placed at the value area's top-left corner so its text overlays the
            // truncated value.
            Rectangle valueAreaRectangle = getValueAreaRectangle();
            Point location = valueAreaRectangle.getLocation();
            
            // A throwaway tooltip with the same text is built only to measure its preferred
            // height.
            JToolTip toolTip = createToolTip();
            toolTip.setTipText(getSelectedItem().toString());
            
            // Centers the tip vertically in the value area: a 20-pixel area and a 16-pixel tip
            // give y += 2; integer division drops an odd leftover pixel.
            location.y += (valueAreaRectangle.height - toolTip.getPreferredSize().height) / 2;
            
            return location;
        }
        else {
            return super.getToolTipLocation(e);
        }
    }
    
    /**
     * Measures the selected item's toString with the combo's own font and compares it to the value
     * area width; a null selection counts as not fitting.
     */
    private boolean selectedItemFits() {
        Object selectedItem = getSelectedItem();
        
        if (selectedItem == null)
            return false;
        
        Rectangle valueAreaRectangle = getValueAreaRectangle();
        int valueWidth = valueAreaRectangle.width;
        
        String selectedItemText = selectedItem.toString();
        FontMetrics fontMetrics = getFontMetrics(getFont());
        int textWidth = fontMetrics.stringWidth(selectedItemText);
        
        // Equal widths count as fitting: text of 126 pixels in a 126-pixel area fits, 127 does
        // not.
        return textWidth <= valueWidth;
    }
    
    /**
     * Derives the part of the combo that shows the value by subtracting the insets and the arrow
     * button from the full size.
     */
    private Rectangle getValueAreaRectangle() {
        int width = getWidth();
        int height = getHeight();
        
        Insets insets = getInsets();
        // When no button has been found, the button is taken as square, with a side equal to the
        // inner height.
        int buttonSize = height - (insets.top + insets.bottom);
        
        if (internalButton != null)
            buttonSize = internalButton.getWidth();
        
        // Left-to-right puts the button on the right, so only the width shrinks: width 150, height
        // 24, insets of 2 on every side and a 20-pixel button give (2, 2, 126, 20).
        if (getComponentOrientation().isLeftToRight()) {
            return new Rectangle(insets.left, insets.top,
                width - ((insets.left + insets.right) + buttonSize),
                height - (insets.top + insets.bottom));
        }
        else {
            // Right-to-left puts the button on the left, so the area also shifts right by the
            // button width: the same numbers give (22, 2, 126, 20).
            return new Rectangle(insets.left + buttonSize, insets.top,
                width - ((insets.left + insets.right) + buttonSize),
                height - (insets.top + insets.bottom));
        }
    }
    
    @Override
    public void processKeyEvent(KeyEvent event) {
        // Only presses of ENTER and ESC are intercepted; releases, typed events and all other keys
        // go straight to the standard handling.
        if (event.getID() == KeyEvent.KEY_PRESSED) {
            switch (event.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                    // handleEnter runs first; when it consumes the event by closing the popup or
                    // clicking a default button, the standard combo bindings never see this ENTER.
                    handleEnter(event);

                    if (!event.isConsumed())
                        super.processKeyEvent(event);
                    break;

                case KeyEvent.VK_ESCAPE:
                    // Same pattern for ESC: when it closes the popup the event is consumed, and
                    // FDialog's ESC handler ignores consumed events, so one ESC closes only the
                    // popup and not the dialog.
                    handleEsc(event);

                    if (!event.isConsumed())
                        super.processKeyEvent(event);
                    break;

                default:
                    super.processKeyEvent(event);
            }
        }
        else {
            super.processKeyEvent(event);
        }
    }

    /**
     * Base key handling on whether the popup is currently visible.
     * <ul>
     * <li>If popup is currently visible, hide the popup and consume the event.</li>
     * <li>If popup is not visible, check if the parent window contains a default
     * button; if it does handle the enter key event by clicking the default button.
     * Note that an attempt is made to get the parent window using the
     * <code>SwingUtilities.getWindowAncestor(...)</code> method.</li>
     * </ul>
     * 
     * In-non-editable combo box the enter-press is delivered from the JList and is consumed
     * by the JList, but in editable combo box it is directly delivered by the combo box and
     * therefore this method has to be used instread of the 
     * @see JList#processKeyEvent(java.awt.event.KeyEvent)
     */
    final void handleEnter(KeyEvent e) {
        // An open popup takes precedence: ENTER just closes it and nothing else happens.
        if (isPopupVisible()) {
            hidePopup();
            e.consume();
        }
        else {
            // Only FDialog and FFrame windows are checked for a default button; in any other
            // window, or when none is set, the event stays unconsumed for normal processing.
            Window window = SwingUtilities.getWindowAncestor(this);

            if (window instanceof FDialog) {
                FDialog dialog = (FDialog)window;
                JButton defaultButton = dialog.getDefaultButton();

                if (defaultButton != null) {
                    // Consuming after the click keeps processKeyEvent from also passing this ENTER
                    // on to the combo's own bindings.
                    defaultButton.doClick();
                    e.consume();
                }
            }
            else if (window instanceof FFrame) {
                FFrame frame = (FFrame)window;
                JButton defaultButton = frame.getDefaultButton();
                
                if (defaultButton != null) {
                    defaultButton.doClick();
                    e.consume();
                }
            }
        }
    }
    
    /**
     * By default the combo box does not know what to do in case the user hits
     * esc key.
     */
    final void handleEsc(KeyEvent e) {
        // ESC is consumed only when it actually closes the popup; with no popup open it stays
        // unconsumed, so the enclosing dialog can react to it.
        if (isPopupVisible()) {
            hidePopup();
            e.consume();
        }
    }
    
    @Override
    public void setEditable(boolean editable) {
        // When editing is switched off, the listener is removed from the editor component that is
        // current before super changes the state.
        if (!editable) {
            Component editfield = getEditor().getEditorComponent();
            
            // remove the key listener (BasicComboBoxEditor adds a listener to the combo box
            // so we have to remove only our listener)
            if (editfield != null)
                editfield.removeKeyListener(enterKeyAdapter);
        }
        
        super.setEditable(editable);
        
        // The listener is added after super so it lands on the editor component that is active
        // once editing is on; removing this one instance later leaves other listeners on the
        // editor untouched.
        if (editable) {
            Component editfield = getEditor().getEditorComponent();
    
            if (editfield != null)
                editfield.addKeyListener(enterKeyAdapter);
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        /* if button's look & feel changes, the next call should change the button to the new one */
        internalButton = null;
        
        // The field is cleared first because getInternalButton only searches when it is null, so
        // the button created by the new UI is found instead of the previous UI's button.
        internalButton = getInternalButton();

        // Key and focus forwarding is installed only under Metal, and only when the UI has a
        // JButton child.
        if (UIManager.getLookAndFeel().getID().equals("Metal") && internalButton != null) {
            /* for some strange reason, if the look and feel is Metal, the button does not receive key events
               so we set up its key listener manually */
            internalButton.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    // Re-targeting the event at the combo sends it through this class's
                    // processKeyEvent as if the combo had received it, so ENTER and ESC handling
                    // also works while the button has focus.
                    e.setSource(FComboBox.this);
                    processKeyEvent(e);
                }
                public void keyReleased(KeyEvent e) {
                    e.setSource(FComboBox.this);
                    processKeyEvent(e);
                }
                public void keyTyped(KeyEvent e) {
                    e.setSource(FComboBox.this);
                    processKeyEvent(e);
                }
            });
            
            internalButton.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    // The button's focus changes are replayed as the combo's own focus events, so
                    // listeners on the combo see focus gained and lost.
                    metalProcessFocusEvent(e);
                }

                public void focusLost(FocusEvent e) {
                    metalProcessFocusEvent(e);
                }
            });
        }
        
        // The renderer is reinstalled on every UI change, replacing any renderer the UI or a
        // caller set earlier.
        setRenderer(new FListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(
                JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                // always paint the selected value as non-selected on Vista or Server 2008
                // with an active Windows theme
                if (index < 0 && UiUtils.isOnVistaOrServer2008() && UiUtils.isWindowsThemeActive())
                    isSelected = false;
                
                // An index below zero is the value painted in the closed combo itself, not a popup
                // row; only that cell can be forced to unselected, and only under the platform and
                // theme checks above.
                return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }
             
            /**
             * Needed for Windows, without this override selected value was not painted with proper
             * colors when user clicks on the combo box and moves to another control with keyboard
             * leaving the popup hidden. If user did this with mouse only, selected value 
             * was painted properly.
             */
            @Override
            protected boolean getCellHasFocus(JList list, int index, boolean cellHasFocus) {
                // Treats the displayed value (index below zero) as focused whenever the combo owns
                // keyboard focus; popup rows keep the list's own focus flag.
                return cellHasFocus || (FComboBox.this.isFocusOwner() && index < 0);
            }
        });
    }

    /**
     * UI button should not listen itself (because JComboBox will not
     * receive events) - we should fake events instead
     */
    final void metalProcessFocusEvent(FocusEvent e) {
        // Calls the JComboBox implementation, so a focus event taken from the arrow button is
        // dispatched to the combo's own focus listeners.
        super.processFocusEvent(e);
    }

    /**
     * Method returns internal button.
     * 
     * Each combobox UI instantiated a button
     * which is used to toggle popup. This method try's to find that button.
     * This button is tried to searched only when needed.
     * 
     * @return internal button
     */
    protected JButton getInternalButton() {
        if (internalButton == null) {
            // Children are scanned from last to first and the first JButton met is cached; if
            // there is none the field stays null, and the next call searches again.
            Component[] components = getComponents();
            
            for (int i = components.length; --i >= 0;) {
                if (components[i] instanceof JButton) {
                    internalButton = (JButton)components[i];
                    break;
                }
            }
        }
        
        return internalButton;
    }

    @Override
    public boolean hasFocus() {
        // The combo also counts as focused while its cached arrow button holds focus; before any
        // lookup only the combo's own focus is checked.
        return super.hasFocus() || (internalButton != null && internalButton.hasFocus());
    }

    /**
     * Created once in init and reused, so setEditable removes exactly the instance it added.
     */
    private KeyAdapter enterKeyAdapter;
    /**
     * Starts false; init switches it on through the setter.
     */
    private boolean showToolTipsForLongValues;

    protected JButton internalButton = null;
    protected boolean isPaintedFlat = false;
}
