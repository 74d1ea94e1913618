/*
 * Implements a drop-down combo box inside an AWT Panel with no layout manager, holding a text
 * field, an arrow button and an image list box that is shown below them or hidden. Each bean-style
 * setter fires a vetoable change first, then updates its state and child, then fires a property
 * change, so a veto leaves everything unchanged. reshapeInternals recomputes the child bounds on
 * reshape, paint, validate and preferred-size queries, and setListDown grows or shrinks the panel
 * to fit the list. Listeners are attached in addNotify and detached in removeNotify. Picking a
 * list item copies its text into the field, fires an action event and closes the list, while
 * typing in a searchable box runs verify to select the first item that matches the typed prefix.
 */
package com.privabex.help3;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.Serializable;

public class ComboBox extends Panel implements MouseListener, KeyListener, FocusListener, ItemListener {

	/**
	 * Set only when a press lands on editBox; mouseReleased requires it, so releasing on the field
	 * after pressing elsewhere does not toggle the list.
	 */
	boolean wasPressed = false;
	/**
	 * Owner whose bSDone flag and SGoButton_ActionPerformed method the text field uses when Enter
	 * is released.
	 */
	WWHelp wwhelp;

	protected String  actionCommand;

	protected ArrowListener    arrowListener = null;
	protected ActionListener   actionListener = null;

	protected ComboTextField   editBox;
	protected DirectionButton arrow;
	protected ImageListBox    list;
	/**
	 * Length of the longest list item text, recomputed after every item change; getPreferredSize
	 * sizes the field from it.
	 */
	protected int             maxNumChars = 0;

	/**
	 * Hover flags; while either is set, focusLost on the arrow keeps the list open, e.g. when the
	 * user clicks into the list.
	 */
	protected transient boolean bOverList   = false;
	protected transient boolean bOverArrow  = false;
	/**
	 * Whether the list is shown; only setListDown changes it.
	 */
	protected transient boolean bDown       = false;
	protected transient String sLastText;

	protected boolean         bEditable;
	protected boolean         bSearchable;
	protected boolean         bCaseSensitive;

	/**
	 * Last position and width passed to reshape; setListDown reuses them to resize the panel, and
	 * iy gives the room below the combo in its parent.
	 */
	protected int             ix;
	protected int             iy;
	protected int             iwidth;
	/**
	 * Current list height, zero while the list is hidden.
	 */
	protected int             lheight;
	/**
	 * Side of the square arrow button and the collapsed panel height.
	 */
	protected int             arrowDim;
	/**
	 * hPad is the gap between field and arrow; vPad is 1 while the list is down and 0 otherwise,
	 * the gap between the field row and the list.
	 */
	protected int             hPad, vPad;

	protected boolean         showHScroll = false;
	protected boolean         showVScroll = true;

	/**
	 * True on platforms OS reports as neither Windows nor Macintosh; enables extra repaints after
	 * select and closes the list when the field gains focus.
	 */
	protected static transient boolean bOsFlag = !OS.isWindows() && !OS.isMacintosh();

	/**
	 * Search state written by verify: the text before the caret, its upper-cased form when
	 * case-insensitive, and the item under test.
	 */
	protected String          sSearchText;
	protected String          sSearchItem;
	protected String          sSearchOrig;
	/**
	 * Caret index, item count and index of the item under test during verify.
	 */
	protected int             searchIndex;
	protected int             searchLen;
	protected int             searchI;

	/**
	 * Created in addNotify and kept so removeNotify detaches the same instance.
	 */
	private KeyBox keyBox=null;

	private VetoableChangeSupport vetos;
	private PropertyChangeSupport changes;
	
	
	public ComboBox(WWHelp wwhelp)
	{
		// Neither editable nor searchable, so the field stays read-only and clicking it toggles
		// the list.
		this (false,false,wwhelp);
		
	}

	public ComboBox (boolean bEditable, boolean bSearchable,WWHelp wwhelp)
	{
		vPad = 0;
		hPad = 1;

		vetos   = new VetoableChangeSupport(this);
		changes = new PropertyChangeSupport(this);

		// Calls the superclass because this class's setLayout ignores all calls; reshapeInternals
		// places the children by hand.
		super.setLayout(null);

		this.wwhelp=wwhelp;
		
		editBox = new ComboTextField (this,"");
		// The field is editable exactly when bEditable or bSearchable is true; the setters below
		// keep it that way.
		editBox.setEditable(false);
		editBox.setBackground(Color.white);

		arrow = new DirectionButton (3);
		try { arrow.setShowFocus (false); } catch (PropertyVetoException e) { }
		// Stays disabled until the first addItem, so an empty combo cannot be opened from the
		// arrow.
		arrow.setEnabled (false);

		list = new ImageListBox ("ILB");
		list.hide();
		try {
			list.setComboMode(true);
			list.setShowHorizontalScroll(false);
			list.setShowVerticalScroll(true);
			list.setBackground(Color.white);
			list.setBorderType(1);
			} catch (PropertyVetoException e) { }
		this.add (list);

		this.add (editBox);
		this.add (arrow);

		// Both stay zero until reshapeInternals first runs.
		lheight = arrowDim = 0;
		// Both flags start false, so these setters fire events and change the field only when true
		// is passed.
		try {
			setEditable (bEditable);
			setSearchable (bSearchable);
		} catch (PropertyVetoException e) { }
		// Set directly, so no change events fire for this default.
		bCaseSensitive = true;
	}

	/**
	 * Example: with bSearchable true, setEditable(false) still leaves the field editable, because
	 * it takes the OR of both flags.
	 */
	public void setEditable(boolean b) throws PropertyVetoException {
		if(bEditable != b) {
			Boolean bOld = new Boolean(bEditable);
			Boolean bNew = new Boolean(b);
			vetos.fireVetoableChange("editable", bOld, bNew);
			bEditable = b;
			editBox.setEditable(bEditable || bSearchable);
			changes.firePropertyChange("editable", bOld, bNew);
		}
	}

	public boolean isEditable() {
		return (bEditable);
	}

	public boolean getEditable() {
		return isEditable();
	}

	public void setSearchable (boolean b) throws PropertyVetoException {
		if(bSearchable != b) {
			Boolean bOld = new Boolean(bSearchable);
			Boolean bNew = new Boolean(b);
			vetos.fireVetoableChange("searchable", bOld, bNew);
			bSearchable = b;
			editBox.setEditable (bEditable || bSearchable);
			changes.firePropertyChange("searchable", bOld, bNew);
		}
	}

	public boolean isSearchable() {
		return (bSearchable);
	}

	public boolean getSearchable() {
		return isSearchable();
	}

	/**
	 * Only verify reads this flag; when false, it compares upper-cased text.
	 */
	public void setCaseSensitive (boolean b) throws PropertyVetoException {
		if(bCaseSensitive != b) {
			Boolean bOld = new Boolean(bCaseSensitive);
			Boolean bNew = new Boolean(b);
			vetos.fireVetoableChange("caseSensitive", bOld, bNew);
			bCaseSensitive = b;
			changes.firePropertyChange("caseSensitive", bOld, bNew);
		}
	}

	public boolean isCaseSensitive() {
		return (bCaseSensitive);
	}

	public boolean getCaseSensitive() {
		return isCaseSensitive();
	}

	public void setShowHorizontalScroll (boolean b) throws PropertyVetoException {
		if(showHScroll != b) {
			Boolean bOld = new Boolean(showHScroll);
			Boolean bNew = new Boolean(b);
			vetos.fireVetoableChange("showHorizontalScroll", bOld, bNew);
			showHScroll = b;
			list.setShowHorizontalScroll (showHScroll);
			changes.firePropertyChange("showHorizontalScroll", bOld, bNew);
		}
	}

	public boolean isShowHorizontalScroll() {
		return (showHScroll);
	}

	public boolean getShowHorizontalScroll() {
		return isShowHorizontalScroll();
	}

	public void setShowVerticalScroll (boolean b) throws PropertyVetoException {
		if(showVScroll != b) {
			Boolean bOld = new Boolean(showVScroll);
			Boolean bNew = new Boolean(b);
			vetos.fireVetoableChange("showVerticalScroll", bOld, bNew);
			showVScroll = b;
			list.setShowVerticalScroll (showVScroll);
			changes.firePropertyChange("showVerticalScroll", bOld, bNew);
		}
	}

	public boolean isShowVerticalScroll() {
		return (showVScroll);
	}

	public boolean getShowVerticalScroll() {
		return isShowVerticalScroll();
	}

	/**
	 * Each item goes through addItem(text), which adds it as selected and enables the arrow;
	 * nothing happens when the new array equals the current one.
	 */
	public void setListItems(String[] items) throws PropertyVetoException {
		String[] oldItems = getListItems();
		if(! GeneralUtils.objectsEqual(oldItems, items)) {
			vetos.fireVetoableChange("listItems", oldItems, items);
			list.clear();
			for(int i=0; i < items.length; i++) {
				addItem(items[i]);
			}
			updateMaxNumChars();
			changes.firePropertyChange("listItems", oldItems, items);
		}
	}

	/**
	 * Builds a fresh array from the list's count; an empty list yields a zero-length array.
	 */
	public String[] getListItems() {
		int count = countItems();
		String[] items = new String[count];
		for(int i=0; i < count; i++) {
			items[i] = getItem(i);
		}
		return items;
	}

	/**
	 * Forwards the font to both children so field and list text match the combo.
	 */
	public synchronized void setFont (Font font) {
		super.setFont(font);
		editBox.setFont (font);
		list.setFont(font);
		repaint();
	}

	public String getItem (int index) {

		return getListText (index);
	}

	public String getListText (int index) {
		return (list.getText (index));
	}

	/**
	 * getText runs verify first, so in searchable mode the comparison uses text that the search
	 * may already have rewritten.
	 */
	public void setText (String text) throws PropertyVetoException {
		String sOld = getText();
		if(! GeneralUtils.objectsEqual(sOld, text)) {
			vetos.fireVetoableChange("text", sOld, text);
			editBox.setText (text);
			changes.firePropertyChange("text", sOld, text);
		}
	}

	/**
	 * Reading the text can change the field and the list selection, because verify runs first.
	 */
	public String getText() {
		verify();
		return (editBox.getText());
	}

	public String getSelectedItem() {
		return (list.getSelectedItem());
	}

	public int getSelectedIndex() {
		return (list.getSelectedIndex());
	}

	public synchronized boolean isSelected (int which) {
		return (list.isSelected (which));
	}

	public static boolean addFirstTopDown()
	{
		return !addLastBottomUp();
	}

	public static boolean addLastBottomUp()
	{
		return ZOrderUtils.isFirstDrawnOverSecond();
	}

	public static boolean needsPlatformHelp()
	{
		return bOsFlag;
	}

	/**
	 * Empties the list and the field; maxNumChars drops to zero.
	 */
	public void clear () {
		list.clear();
		editBox.setText("");
		updateMaxNumChars();
	}

	/**
	 * The overloads default the image to null and selected to true.
	 */
	public synchronized void addItem (String text) throws PropertyVetoException {
		addItem (null,text,true);
	}

	public synchronized void addItem(String text, boolean selected) throws PropertyVetoException {
		addItem (null, text, selected);
	}

	public synchronized void addItem (Image image, String text) throws PropertyVetoException {
		addItem (image, text, true);
	}

	/**
	 * updateMaxNumChars rescans every item, so each add costs time in proportion to the list
	 * length.
	 */
	public synchronized void addItem (Image image,String text, boolean selected) throws PropertyVetoException {
		list.addItem (image,text,selected);
		arrow.setEnabled (true);
		updateMaxNumChars();
	}

	public int countItems () {
		return (list.countItems());
	}

	public void setImage (int which,Image image) throws PropertyVetoException {
		list.setImage (which,image);
	}

	public void changeImage (int which,Image image) throws PropertyVetoException {
		setImage (which, image);
	}

	public void setListText(int which, String text) throws PropertyVetoException {
		list.setText (which,text);
		updateMaxNumChars();
	}

	public void changeText(int which, String text) throws PropertyVetoException {
		setListText (which, text);
	}

	public void setEnabled (int which) throws PropertyVetoException {
		setEnabled (which, true);
	}

	public void enable(int which) throws PropertyVetoException {
		setEnabled (which);
	}

	public void disable(int which) throws PropertyVetoException {
		setEnabled (which, false);
	}

	public void setEnabled (int which, boolean flag) throws PropertyVetoException {
		list.setEnabled(which, flag);
	}

	public void enable(int which, boolean flag) throws PropertyVetoException {
		setEnabled (which, flag);
	}

	/**
	 * When the last item goes, the arrow is disabled and the list closed, so an empty list is not
	 * left open.
	 */
	public synchronized void delItem (int which) throws PropertyVetoException {
		list.delItem (which);
		if (list.countItems() == 0) {
			arrow.setEnabled (false);
			dropList (false);
		}
		updateMaxNumChars();
	}


	public synchronized void delItems (int which, int nbr) throws PropertyVetoException {
		list.delItems (which,nbr);
		if (list.countItems() == 0) {
			arrow.setEnabled (false);
			dropList (false);
		}
		updateMaxNumChars();
	}

	public synchronized void delSelectedItem () throws PropertyVetoException {
		list.delSelectedItems ();
		updateMaxNumChars();
	}

	/**
	 * An index outside 0..count-1 is ignored; otherwise the field shows the newly selected item's
	 * text.
	 */
	public synchronized void select (int which) throws PropertyVetoException {
		if (which >= 0 && which < list.countItems()) {
			list.setSelectedIndex (which,true);
			editBox.setText(list.getSelectedItem());
			if (bOsFlag)
				repaint();
		}
	}

	/**
	 * The field shows whatever the list reports as selected after the call.
	 */
	public void select (String name) throws PropertyVetoException {
		list.setSelectedItem (name,true);
		editBox.setText(list.getSelectedItem());
		if (bOsFlag)
			repaint();
	}

	/**
	 * The field is cleared whatever the index was.
	 */
	public synchronized void deselect (int which) throws PropertyVetoException {
		list.setSelectedIndex (which,false);
		editBox.setText("");
	}

	/**
	 * Example: arrowDim 20 and list height 100 gives a panel height of 20+1+100=121 when dropping;
	 * closing sets lheight and vPad to 0, giving 20.
	 */
	public void setListDown(boolean down) throws PropertyVetoException {
		if(bDown != down) {
			Boolean bOld = new Boolean(bDown);
			Boolean bNew = new Boolean(down);
			vetos.fireVetoableChange("listDown", bOld, bNew);
			bDown = down;

			if (bDown) {
				list.show();
				vPad = 1;
			} else {
				list.hide();
				vPad = 0;
			}

			// Runs before the resize so lheight and arrowDim are current when the new height is
			// computed.
			reshapeInternals();
			super.reshape (ix, iy, iwidth, lheight + arrowDim + vPad);
			invalidate();
			changes.firePropertyChange("listDown", bOld, bNew);
		}
	}

	public boolean isListDown () {
		return (bDown);
	}

	public void dropList (boolean down) throws PropertyVetoException {
		setListDown (down);
	}

	/**
	 * Records the position and width so that a later list drop can resize the panel.
	 */
	public synchronized void reshape (int x, int y, int w, int h) {
		// The superclass call comes first so reshapeInternals reads the new size.
		super.reshape (x,y,w,h);
		ix	= x;
		iy	= y;
		iwidth = w;
		reshapeInternals();
	}

	/**
	 * Layout is recomputed on every paint, so child bounds follow any size change.
	 */
	public void paint(Graphics g) {
		super.paint (g);
		reshapeInternals();
	}

	/**
	 * Example: field width 120 for maxNumChars, arrowDim 20 and hPad 1 give 141 by 20 while the
	 * list is closed.
	 */
	public Dimension getPreferredSize() {
		Dimension dim ;
		int       editFieldWidth;

		// -- Resize editBox --

		reshapeInternals();

		editFieldWidth = editBox.getPreferredSize(maxNumChars).width;

		if (bDown)
			dim = new Dimension (editFieldWidth + arrowDim + hPad, arrowDim + vPad + lheight);
		else
			dim = new Dimension (editFieldWidth + arrowDim + hPad, arrowDim);
		return (dim);

	}

	/**
	 * Reports the preferred size, so layouts never shrink the combo below it.
	 */
	public Dimension getMinimumSize() {
		return (getPreferredSize());
	}

	/**
	 * There is no equality check here; the support classes skip firing when old and new are equal
	 * and non-null.
	 */
	public void setActionCommand (String c) throws PropertyVetoException {
		String cOld = actionCommand;
		vetos.fireVetoableChange("actionCommand", cOld, c);
		actionCommand = c;
		changes.firePropertyChange("actionCommand", cOld, c);
	}

	public String getActionCommand() {
		return (actionCommand);
	}

	/**
	 * Listeners are attached whenever a peer is created, and removeNotify detaches them, so
	 * repeated add and remove cycles do not stack listeners.
	 */
	public synchronized void addNotify() {
		super.addNotify();
		list.addMouseListener (this);
		editBox.addMouseListener(this);
		list.addKeyListener (this);
		list.addItemListener(this);
		list.addFocusListener(this);
		arrow.addFocusListener(this);
		editBox.addFocusListener(this);
		arrowListener = new ArrowListener();
		arrow.addMouseListener (arrowListener);
		keyBox = new KeyBox (this);
		editBox.addKeyListener(keyBox);
	}

	/**
	 * Detaches before the peer goes away, mirroring addNotify.
	 */
	public synchronized void removeNotify() {
		list.removeMouseListener (this);
		editBox.removeMouseListener(this);
		list.removeKeyListener (this);
		editBox.removeKeyListener(keyBox);
		list.removeItemListener(this);
		list.removeFocusListener(this);
		arrow.removeFocusListener(this);
		editBox.removeFocusListener(this);
		arrow.removeMouseListener(arrowListener);
		super.removeNotify();
	}

	/**
	 * Ignores the call so the manual layout in reshapeInternals cannot be replaced.
	 */
	public void setLayout (LayoutManager layout){
		// Don't allow anyone to change the layout
	}

	public void validate() {
		super.validate();
		reshapeInternals();
	}

	/**
	 * AWTEventMulticaster chains the listeners; the field is null when there are none.
	 */
	public synchronized void addActionListener (ActionListener al) {
		actionListener = AWTEventMulticaster.add (actionListener, al);
	}

	public synchronized void removeActionListener (ActionListener al) {
		actionListener = AWTEventMulticaster.remove (actionListener, al);
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		changes.removePropertyChangeListener(listener);
	}

	public synchronized void addVetoableChangeListener(VetoableChangeListener listener) {
		vetos.addVetoableChangeListener(listener);
	}

	public synchronized void removeVetoableChangeListener(VetoableChangeListener listener) {
		vetos.removeVetoableChangeListener(listener);
	}

	public void mouseClicked(MouseEvent evt) {
	}

	public void mouseEntered(MouseEvent evt) {
		if (evt.getSource() == list) {
			bOverList = true;
		}
	}

	/**
	 * Clears the flag on leaving any watched component, including the field.
	 */
	public void mouseExited(MouseEvent evt) {
		bOverList = false;
	}

	public void mousePressed(MouseEvent evt)
	{
		if (evt.getSource() == editBox) {
			wasPressed = true;
		}
		else {
			wasPressed = false;
		}
	}

	/**
	 * On a box that is neither editable nor searchable, a click on the field toggles the list; a
	 * release on the list selects the field text and focuses it.
	 */
	public void mouseReleased(MouseEvent evt) {
		Object target = evt.getSource();

		if (target == editBox && wasPressed && !bEditable && !bSearchable) {
			try {
				setListDown (!bDown);
			} catch (PropertyVetoException e) { }
		}
		else if (target == list) {
			editBox.selectAll();
			editBox.requestFocus();
		}
		wasPressed = false;
	}

	/**
	 * Events from DirectionButton are ignored; only the command "ImageSelected" is forwarded to
	 * action listeners.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (! (evt.getSource () instanceof DirectionButton)) {
			if (evt.getActionCommand ().equals ("ImageSelected")) {
				sourceActionEvent ("ImageSelected");
			}
		}
	}

	public void keyTyped(KeyEvent evt) {

	}

	/**
	 * Registered on the list; records the field text before the key acts.
	 */
	public void keyPressed(KeyEvent evt) {
		sLastText = editBox.getText();
	}

	/**
	 * Up and Page Up move the selection back by one, Down and Page Down forward by one, and Home
	 * and End jump to the ends; any key then copies the selection into the field and runs verify.
	 */
	public void keyReleased (KeyEvent evt) {
		switch(evt.getKeyCode ())
		{
		case KeyEvent.VK_PAGE_UP:
		case KeyEvent.VK_UP:
			try {
				list.setSelectedIndex (list.getSelectedIndex()-1, true);
			}catch (PropertyVetoException e) { }
			break;
		case KeyEvent.VK_PAGE_DOWN:
		case KeyEvent.VK_DOWN:
			try {
				list.setSelectedIndex(list.getSelectedIndex()+1, true);
			}catch (PropertyVetoException e) { }
			break;
		case KeyEvent.VK_HOME:
			try { list.setSelectedIndex (0, true);
			}catch (PropertyVetoException e) { }
			break;
		case KeyEvent.VK_END:
			try { list.setSelectedIndex (list.countItems() - 1, true);
			}catch (PropertyVetoException e) { }
			break;
		}
		editBox.setText(list.getSelectedItem());
		editBox.selectAll();

		verify();
	}

	/**
	 * A ComboBox source opens nothing; it only focuses the field while the list is closed.
	 */
	public void focusGained(FocusEvent evt)
	{
		Object target = evt.getSource();
		if (target instanceof ComboBox) {
			if (!bDown) {
				editBox.selectAll();
				editBox.requestFocus();
			}
		}
		// On bOsFlag platforms, focusing the field always closes the list.
		if (bOsFlag) {
			if (target == editBox) {
				try {
					setListDown (false);
				} catch (PropertyVetoException e) { }
			}
		}
	}

	/**
	 * Only focus leaving the arrow closes the list, and only when the pointer is over neither the
	 * list nor the arrow.
	 */
	public void focusLost(FocusEvent evt)
	{
		if(evt.getSource() == arrow) {
			if (!bOverList && !bOverArrow) {
				try {
					setListDown (false);
				} catch (PropertyVetoException e) { }
			}
		}
	}

	/**
	 * Order: show the chosen text, fire the action with actionCommand, then close the list.
	 */
	public void itemStateChanged (ItemEvent evt) {
		editBox.setText (list.getSelectedItem());
		sourceActionEvent();
		try {
			setListDown (false);
		} catch (PropertyVetoException e) { }
	}

	/**
	 * Does nothing without listeners; the event source is the combo itself.
	 */
	protected void sourceActionEvent (String cmd) {
		if (actionListener != null)
			actionListener.actionPerformed (new ActionEvent (this, ActionEvent.ACTION_PERFORMED, cmd));
	}

	protected void sourceActionEvent() {
		sourceActionEvent (actionCommand);
	}

	/**
	 * Example: items "ab" and "help" give maxNumChars 4; an empty list gives 0.
	 */
	protected void updateMaxNumChars() {
		int i, len;
		maxNumChars = 0;
		String[] items = getListItems();
		if(items != null) {
			len = items.length;
			for(i=0; i < len; i++) {
				maxNumChars = Math.max(items[i].length(), maxNumChars);
			}
		}
	}

	protected void reshapeInternals()
	{
		int     y;
		Dimension dim, btnPrefSize, fieldPrefSize;

		// -- Resize editBox --

		dim = size();
		btnPrefSize  = arrow.getPreferredSize();
		fieldPrefSize = editBox.getPreferredSize();

		// Uses the larger preferred dimension so the button stays square.
		arrowDim = Math.max (btnPrefSize.width,btnPrefSize.height);
		// keep the arrow at least as tall as the text field
		if(fieldPrefSize.height > arrowDim)
			arrowDim = fieldPrefSize.height;
		// Example: width 150, arrowDim 20, hPad 1 gives a field 128 wide, one pixel short of the
		// gap before the arrow at x 130.
		editBox.reshape (0, 0, dim.width-1-arrowDim-hPad, fieldPrefSize.height);

		arrow.setBounds(dim.width - arrowDim, 0, arrowDim, arrowDim);
		arrow.shrinkTriangle (1, 1, 4, 3);

		// -- Resize listBox --

		if (bDown) {
			// Room below is the parent height minus iy, the arrow row and vPad; example:
			// 300-200-20-1=79.
			if (getParent() != null) {
				y = getParent().bounds().height - iy - arrowDim - vPad;
				fieldPrefSize = list.getMinimumSize();
				// When the list does not fit, it is sized to the number of whole rows that do;
				// example: (79-2 border)/16 cell height gives 4 rows.
				if (y < fieldPrefSize.height)
					lheight = list.getMinimumSize ((y - list.getBorderWidth()) / list.getCellHeight()).height;
				else
					lheight = fieldPrefSize.height;
			} else
				lheight = list.getMinimumSize().height;
			// The list spans the full width directly under the field row.
			list.reshape (0, arrowDim+vPad, dim.width, lheight);
		}
		else {
			lheight = 0;
		}
	}

	/**
	 * Runs only when searchable and the caret is past position 0. It takes the text before the
	 * caret as the prefix, then scans items in order, comparing that prefix one character at a
	 * time. A full match stops the scan. A mismatch moves to the next item, but any partial match
	 * already counted stays in foundLen and foundItem.
	 */
	protected void verify() {
		int len;

		if (bSearchable) {
			searchIndex = editBox.getSelectionStart();
			sSearchOrig = editBox.getText().substring(0, searchIndex);
			if (bCaseSensitive) {
				sSearchText = sSearchOrig;
			}
			else {
				sSearchText = sSearchOrig.toUpperCase();
			}
			searchLen = list.countItems();
			searchI   = 0;
			len        = sSearchText.length();
			boolean  found      = false;
			int      foundLen   = 0;
			String   foundItem  = "";
			if (len > 0) {
				while (searchI < searchLen) {
					if (bCaseSensitive) {
						sSearchItem = list.getText (searchI);
					} else {
						sSearchItem = list.getText (searchI).toUpperCase();
					}
					// Each matching prefix length selects the item again, so the list selection
					// follows the last item tested.
					for (int i=1; i <= len; i++) {
						String sub = sSearchText.substring (0, i);
						if (! sSearchItem.startsWith (sub)) {
							found = false;
							searchI++;
							break;
						}

						try {
							list.setSelectedIndex (searchI,true);
						} catch (PropertyVetoException e) { }
						if (foundLen < i) {
							foundLen = i;
							foundItem = sSearchItem;
						}
						found = true;
					}
					if (found) {
						break;
					}
				}

				// Editable boxes keep the user's text and only move the selection; otherwise the
				// field is replaced by the best match, which is upper-cased in case-insensitive
				// mode.
				if (! bEditable) {
					editBox.setText(foundItem);
					// Example: items Apple and Apricot with prefix "Apx" give no full match, so
					// the field shows Apple with the caret at 2 while the list selects Apricot;
					// prefix "Ap" matches Apple fully, and the caret returns to 2.
					if (searchI == searchLen) {
						editBox.select(foundLen,foundLen);
					} else {
						editBox.select (searchIndex,searchIndex);
					}
					// A caret at 0 means nothing matched, e.g. foundItem "" and foundLen 0, so the
					// field is emptied.
					if(editBox.getSelectionStart()==0)
					{
						editBox.setText("");
					}
				}
			}
		}
		sLastText = editBox.getText();
	}

	/**
	 * Inner class, so it reads and toggles the enclosing combo's bDown and bOverArrow.
	 */
	class ArrowListener implements MouseListener {
		public void mouseClicked(MouseEvent evt) {
		}

		public void mouseReleased (MouseEvent evt) {
			try {
				setListDown (!bDown);
			} catch (PropertyVetoException e) { }
		}

		public void mousePressed(MouseEvent evt) {
		}

		public void mouseEntered(MouseEvent evt) {
			bOverArrow = true;
		}

		public void mouseExited(MouseEvent evt) {
			bOverArrow = false;
		}
	}

	/**
	 * Attached to the field, so every key release there runs the prefix search.
	 */
	static class KeyBox extends KeyAdapter implements Serializable
	{


		private final ComboBox combo;

		public void keyPressed(KeyEvent evt) {
			combo.sLastText = combo.editBox.getText();
		}
		public void keyReleased(KeyEvent ev)
		{
			combo.verify();
		}

		KeyBox (ComboBox combo) {
			super();
			this.combo = combo;
		}
	}
	
	
	/**
	 * Registers itself as its own key and mouse listener in addNotify.
	 */
	static class ComboTextField extends TextField implements KeyListener,MouseMotionListener,MouseListener
	{
		private final ComboBox combo;
		
		ComboTextField(ComboBox comboBox,String text)
		{
			super(text);
			
			combo=comboBox;
		}
		
		public void keyPressed(KeyEvent keyevent)
		{
			
		}

		public void keyReleased(KeyEvent keyevent)
		{
			// Acts only when the released key's code is 10 or 13.
			if(keyevent.getKeyCode()==10 || keyevent.getKeyCode()==13)
			{
				// Returns while the owner's bSDone flag is the Boolean.FALSE instance, tested
				// under a lock on the flag's current object.
				synchronized(combo.wwhelp.bSDone)
				{
					if(combo.wwhelp.bSDone == Boolean.FALSE)
						return;
				}
				// Blank or whitespace-only text starts nothing.
				if(this.getText().trim().length()==0)
					return;
				// Shows a wait cursor, starts the owner's search action, then locks the field and
				// selects its text; the combo's bEditable and bSearchable stay unchanged.
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				combo.wwhelp.SGoButton_ActionPerformed(null);
				super.setEditable(false);
				selectAll();
			}
		}

		public void keyTyped(KeyEvent keyevent)
		{
		}

		public void mouseClicked(MouseEvent mouseevent)
		{
		}

		public void mouseDragged(MouseEvent mouseevent)
		{
		}

		/**
		 * While bSDone is Boolean.FALSE, entering or moving over the field sets a wait cursor.
		 */
		public void mouseEntered(MouseEvent mouseevent)
		{
			if(combo.wwhelp.bSDone == Boolean.FALSE)
			{
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		}

		public void mouseExited(MouseEvent mouseevent)
		{
		}

		public void mouseMoved(MouseEvent mouseevent)
		{
			if(combo.wwhelp.bSDone == Boolean.FALSE)
			{
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		}

		public void mousePressed(MouseEvent mouseevent)
		{
		}

		public void mouseReleased(MouseEvent mouseevent)
		{
		}

		public synchronized void addNotify()
		{
			super.addNotify();
			addKeyListener(this);
			addMouseMotionListener(this);
			addMouseListener(this);
		}
	}

}
