/*
 * Builds the component JTable paints for a cell, reusing one delegate: a custom one if set,
 * otherwise a Link when the table's rendering customizer gives the value a URI, else an FLabel.
 * Each call stores table, value, selection and focus state in fields, then fills the delegate's
 * text, icons, tooltip and font from the customizer and sets colors, border and opacity. Finally
 * cleanup clears the stored table, value and customizer, and a default delegate, so the protected
 * hooks that read those fields work only during getTableCellRendererComponent. On an FTable a Link
 * is underlined except while the pointer is in its cell and FTable reports it inside the renderer
 * component.
 */
package com.telteno.riws.shaded.common.awt.table;

import com.telteno.riws.shaded.common.awt.DefaultObjectRenderingCustomizer;
import com.telteno.riws.shaded.common.awt.FLabel;
import com.telteno.riws.shaded.common.awt.FTable;
import com.telteno.riws.shaded.common.awt.Link;
import com.telteno.riws.shaded.common.awt.TableObjectRenderingCustomizer;
import com.telteno.riws.shaded.common.awt.UiUtils;
import com.telteno.riws.shaded.common.awt.icon.CompoundIcon;
import com.telteno.riws.shaded.common.lang.StringUtils;
import com.telteno.riws.shaded.common.style.Style;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

/**
 * Simple table cell renderer with no custom drawing.
 * 
 * <p>
 * By default an FLabel instance (or a Link when the rendered object has a URI)
 * is used as delegate and reused when rendering each table cell. You can
 * explicitly define another delegate using the setDelegate() method. This way
 * you can customize the appearance of the rendering component.
 */
public class FTableCellRenderer implements TableCellRenderer {

	/*
	 * -------------------------------------------------------------------- -----
	 * Fields & constructor
	 * --------------------------------------------------------------------
	 */
	private static final FTableCellRenderer SHARED_INSTANCE = new FTableCellRenderer();

	/**
	 * The shared instance keeps per-call state in fields, so it relies on cells being rendered one
	 * at a time.
	 */
	public static FTableCellRenderer getSharedInstance() {
		return SHARED_INSTANCE;
	}

	/**
	 * Looked up once when the class is initialized and shared by all instances.
	 */
	protected static final Border focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
	/**
	 * Unfocused cells get a one-pixel empty inset on each side.
	 */
	protected static final Border noFocusBorder = BorderFactory.createEmptyBorder(1, 1, 1,
				1);

	protected JTable table;

	protected Object value;

	protected boolean selected;

	protected boolean tableHasFocus;

	protected boolean cellHasFocus;

	protected int row;

	protected int column;

	protected TableObjectRenderingCustomizer customizer;

	/**
	 * Null means a default is picked on each call; cleanup sets it back to null when a default was
	 * used.
	 */
	private JComponent delegate = null;

	/**
	 * Both default delegates are reused across calls; the link one is configured once in the
	 * constructor.
	 */
	private final Link defaultLinkDelegate = new Link();

	private final FLabel defaultDelegate = new FLabel();

	static {
		UiUtils.installUiPatches();
	}

	/*
	 * -------------------------------------------------------------------- -----
	 * Initialization
	 * --------------------------------------------------------------------
	 */
	/**
	 * Constructor for FTableCellRenderer using the default delegate.
	 */
	public FTableCellRenderer() {

		this(null);
	}

	/**
	 * Constructor for FTableCellRenderer.
	 * 
	 * @param delegate
	 *            an object used for drawing, or null to use the default
	 *            delegate.
	 */
	public FTableCellRenderer(JComponent delegate) {

		// A null argument leaves delegate null, so initDelegate picks a default per cell.
		setDelegate(delegate);
		defaultLinkDelegate.setOpaque(true);
		defaultLinkDelegate.setContentAreaFilled(true);
		defaultLinkDelegate.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	public void setDelegate(JComponent delegate) {
		this.delegate = delegate;
	}

	public JComponent getDelegate() {
		return delegate;
	}

	/*
	 * -------------------------------------------------------------------- -----
	 * Rendering
	 * --------------------------------------------------------------------
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
	        int row, int column) {

		// Must run first, because initDelegate and the color methods query the customizer.
		initObjectRenderingCustomizer(table);
		this.table = table;
		this.value = value;
		this.selected = isSelected;
		this.row = row;
		this.column = column;
		// The cell counts as focused only at both the row and the column selection anchors while
		// the table is the permanent focus owner; with anchors at row 3 and column 1, only cell
		// (3, 1) gets the focus border.
		boolean rowCursor = (table.getSelectionModel().getAnchorSelectionIndex() == this.row);
		boolean colCursor = (table.getColumnModel().getSelectionModel().getAnchorSelectionIndex() == this.column);
		this.cellHasFocus = (rowCursor && colCursor)
		        && (KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner() == table);
		// Also true while an editor inside the table holds focus, so selected rows keep the active
		// selection colors during editing.
		tableHasFocus = tableOrEditorHasFocus(table);

		// The delegate must be chosen before setValue and the color methods, which write to it and
		// test its type.
		initDelegate();

		setValue();

		Color colorToUse = getForeground();
		Color background = getBackground();

		setColors(colorToUse, background);
		setBorder();
		// The background is passed so opacity can depend on whether it differs from the table's.
		setOpaque(background);

		JComponent ret = getDelegate();

		// After this the table and value fields are null; the code below uses the parameters and
		// the local delegate instead.
		cleanup();// Save memory & safety
		
		//Decide underlining only when rendering a component
		if (table instanceof FTable && ret instanceof Link) {
			Link renderer = (Link)ret;
			FTable fTable = (FTable)table;
			// Check if rectangle contains the point and therefore the pointer with a possibility to click
			Rectangle cellRect = fTable.getCellRect(row, column, false);
			// The pointer's screen position is converted into table coordinates so it can be
			// compared with the cell rectangle.
			Point mousePosition = MouseInfo.getPointerInfo().getLocation();
			SwingUtilities.convertPointFromScreen(mousePosition, fTable);
			// Outside the cell the link is always underlined; inside it, the underline is dropped
			// while FTable reports the pointer within the renderer component.
			if(cellRect.contains(mousePosition)) {
				renderer.setUnderlined(!fTable.isInRendererComponent(renderer, mousePosition, row, column));
			} else{
				renderer.setUnderlined(true);
			}			
		}
		return ret;
		
	}

	private void initDelegate() {
		if(getDelegate() == null) {
			setDelegate(getDefaultDelegate());
		}
	}

	/**
	 * Chosen by the URI for this value, so neighbouring cells can get different defaults.
	 */
	private JComponent getDefaultDelegate() {
		if(customizer.getObjectUri(value, row, column) != null) {
			return defaultLinkDelegate;
		} else {
			return defaultDelegate;
		}
	}
	/**
	 * Tables other than FTable use the default customizer.
	 */
	protected void initObjectRenderingCustomizer(JTable table) {
		if (table instanceof FTable) {
			customizer = ((FTable)table).getTableObjectRenderingCustomizer();
		} else {
			customizer = DefaultObjectRenderingCustomizer.defaultObjectRenderingCustomizer();
		}
	}

	protected Color getForeground() {
		Color ret;
		// isValueValid, always true here, selects between the normal colors and the red or pink
		// error colors; subclasses override it.
		if (isValueValid()) {
			ret = getValidValueForeground();
		} else {
			ret = getInvalidValueForeground();
		}
		return ret;
	}

	protected Color getValidValueForeground() {
		// Links keep the link color even in selected rows.
		if (getDelegate() instanceof Link) {
			return Style.LINK_COLOR;
		}

		if (selected) {
			return tableHasFocus ? Style.SELECTION_ACTIVE_TEXT_COLOR : Style.SELECTION_INACTIVE_TEXT_COLOR;
		} else {
			// The customizer's color wins over the table foreground; null falls back to the
			// table's.
			Color testColor = customizer.getObjectForeground(value, row, column, false, false);
			if (testColor == null)
				testColor = table.getForeground();
			return testColor;
		}
	}

	protected Color getInvalidValueForeground() {
		// Pink only for a selected cell in a focused table; red otherwise, including unfocused
		// selections.
		if (selected && tableHasFocus) {
			return Color.PINK;
		}
		return Color.RED;
	}

	protected Color getBackground() {
		if (selected) {
			return tableHasFocus ? Style.SELECTION_ACTIVE_BACKGROUND_COLOR : Style.SELECTION_INACTIVE_BACKGROUND_COLOR;
		} else {
			// Unselected cells use the customizer's background, falling back to the table
			// background when it gives null.
			Color testColor = customizer.getObjectBackground(value, row, column);
			if (testColor == null)
				testColor = table.getBackground();
			return testColor;
		}
	}

	private boolean tableOrEditorHasFocus(JTable table) {

		Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		return focusOwner == table || (table.isEditing() && table.isAncestorOf(focusOwner));
	}

	protected void setValue() {

		// setText turns multi-line text into a single line before it reaches the delegate.
		setText(customizer.getObjectVisualRepresentation(table, value, row, column));
		setIcon(createIcon());
		setToolTipText(getObjectToolTipText());
		// The customizer's font wins; null falls back to the table font.
		Font font = customizer.getObjectFont(value);
		if(font != null) {
			setFont(font);
		} else {
			setFont(getFont());
		}
	}

	private Icon createIcon() {
		// A new CompoundIcon per cell; null icons are skipped, so it may hold no icons at all.
		final CompoundIcon compIcon = new CompoundIcon();
		int iconCount = getObjectIconCount();
		for (int i = 0; i < iconCount; i++) {
			Icon icon = getObjectIcon(i, false);
			if (icon != null)
				compIcon.addIcon(icon);
		}
		return compIcon;
	}

	protected String getObjectToolTipText() {

		return customizer.getObjectToolTipText(value);
	}

	protected int getObjectIconCount() {
		return customizer.getObjectIconCount(value);
	}

	protected Icon getObjectIcon(int i, boolean expanded) {
		return customizer.getObjectIcon(value, i, expanded);
	}

	protected void setFont(Font f) {

		getDelegate().setFont(f);
	}

	protected Font getFont() {

		return table.getFont();
	}

	protected void setText(String text) {
		// Null text is passed on unchanged to the delegate.
		if(text != null) {
			text = StringUtils.convertToSingleLine(text);
		}
		
		JComponent delegate = getDelegate();
		// Delegates that are not labels, buttons or text components get no text.
		if (delegate instanceof JLabel) {
			((JLabel)delegate).setText(text);
		} else if (delegate instanceof AbstractButton) {
			((AbstractButton)delegate).setText(text);
		} else if (delegate instanceof JTextComponent) {
			((JTextComponent)delegate).setText(text);
		}
	}

	protected void setIcon(Icon icon) {
		JComponent delegate = getDelegate();
		if (delegate instanceof JLabel) {
			((JLabel)delegate).setIcon(icon);
		} else if (delegate instanceof AbstractButton) {
			((AbstractButton)delegate).setIcon(icon);
		}
	}

	protected void setToolTipText(String tooltipText) {

		getDelegate().setToolTipText(tooltipText);
	}

	protected void setBorder() {

		getDelegate().setBorder(cellHasFocus ? focusBorder : noFocusBorder);
	}

	protected void setOpaque(Color background) {

		// The local is true when the background equals the table's; the delegate is then made
		// non-opaque so the table's own background shows, and only a differing background, such as
		// a selection or customizer color, is painted by the delegate.
		boolean opaque = background == null || background.equals(table.getBackground());
		getDelegate().setOpaque(!opaque);
	}

	protected void setColors(Color foreground, Color background) {

		if (foreground != null) {
			// Links receive the color through setCustomForeground rather than setForeground.
			if (getDelegate() instanceof Link) {
				((Link)getDelegate()).setCustomForeground(foreground);
			} else {
				getDelegate().setForeground(foreground);
			}
		}
		if (background != null) {
			getDelegate().setBackground(background);
		}
	}

	protected boolean isValueValid() {

		return true;
	}

	private void cleanup() {
		if (delegate == defaultDelegate || delegate == defaultLinkDelegate) {
			// let only the default ones be gc'ed (free some memory).
			//  The custom ones however might be nessessary in order 
			// some visual representation aspects work.
			delegate = null;
		} 
		// row and column are not cleared; the underline check after cleanup still reads them.
		table = null;
		value = null;
		customizer = null;
	}

}
