/*
 * Provides an editor for a key code of five four-character groups joined by dashes, built from
 * five text fields with dash labels between them. Each field's document upper-cases input and
 * strips unwanted characters, caps the part at four characters and moves focus to the next part
 * when it fills. Backspace at the start of a part jumps back to the previous one. Pasting a whole
 * code into any part spreads it over all five fields. Listeners added with addChangeListener are
 * told of inserts, removals and pastes.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.lang.StringUtils;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;

public final class KeycodeField extends FPanel implements RequiredFieldMark.RequiredField {
	/**
	 * Checks only the shape: the length is 24 and there is a dash at offsets 4, 9, 14 and 19
	 * (dash*5+4). The other 20 characters are not examined. Null or empty gives false.
	 */
	public static boolean isCorrectKeycode(String keycode)
	{
		if (StringUtils.isNullOrEmpty(keycode))
			return false;
		if (keycode.length() != 24) // 5*4 + 4
			return false;

		for (int dash=0; dash < 4; dash++)
		{
			if (keycode.charAt(dash * 5 + 4) != '-')
				return false;
		}

		return true;
	}

	private final FTextField[] fields = new FTextField[5];

	public KeycodeField(String keycode, String name) {
		super(new FGridBagLayout());
		setName(name);

		// The preferred size of a five-column text field is used as the preferred and minimum size
		// of every part, so all parts render at the same width.
		Dimension fwidth = new FTextField(5).getPreferredSize();

		KeyPasteAction keyPasteAction = new KeyPasteAction();
		// The paste action's NAME is the key the standard paste binding looks up. Putting this
		// action under it in each field's action map replaces the normal paste for every part.
		Object key = keyPasteAction.getValue(Action.NAME);

		for (int i=0; i < 5; i++)
		{
			final FTextField textField = new FTextField(new KeycodePartDocument(i), null, 0, "part" + i);
			textField.setPreferredSize(fwidth);
			textField.setMinimumSize(fwidth);

			textField.getActionMap().put(key, keyPasteAction);

			add(textField, FGridBagLayout.getSharedConstraints(-1, 0, 1, 1, 0, 0, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 0,0,0,0));

			if (i < 4)
				add(new FLabel("-"), FGridBagLayout.getSharedConstraints(-1, 0, 1, 1, 0, 0, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 0,3,0,3));

			// When a part gains focus, the event is passed through this panel's own
			// processFocusEvent, so focus listeners on the KeycodeField hear about it.
			textField.addFocusListener(new FocusAdapter()
			{
				@Override
				public void focusGained(FocusEvent e)
				{
					processFocusEvent(e);
				}
			});

			// Part 0 has no predecessor, so only parts 1 to 4 get the handler that moves the caret
			// to the end of the previous part on backspace at position 0.
			if (i > 0)
			{
				final int fieldIndex = i;
				textField.addKeyListener(new KeyAdapter()
				{
					@Override
					public void keyPressed(KeyEvent e)
					{
						if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
						{
							if (textField.getCaretPosition() == 0)
							{
								FTextField prev = fields[fieldIndex-1];
								prev.requestFocusInWindow();
								prev.setCaretPosition(prev.getDocument().getLength());
							}
						}
					}
				});
			}

			fields[i] = textField;
		}

		setKeycode(keycode);
	}

	@Override
	public void requestFocus() {
		// Any focus request lands on the first part, with the caret at its start.
		requestFocusInWindow();
	}

	@Override
	public boolean requestFocusInWindow()
	{
		fields[0].setCaretPosition(0);

		return fields[0].requestFocusInWindow();
	}

	public boolean isEmpty()
	{
		for (FTextField field : fields)
		{
			if (field.getDocument().getLength() > 0)
				return false;
		}
		return true;
	}

	public boolean isCorrectKeycode()
	{
		return isCorrectKeycode(getKeycode());
	}

	public String getKeycode()
	{
		// Null rather than "----" is returned when every part is empty, so isCorrectKeycode() and
		// isFilled() report false for a blank field.
		if (isEmpty())
			return null;

		
		StringBuilder keyCode = new StringBuilder();
		// Example: parts ABCD, EFGH, IJKL, MNOP, QRST give "ABCD-EFGH-IJKL-MNOP-QRST". A partly
		// filled field still gets joined, e.g. "AB" and four empty parts give "AB----", which
		// fails the length check.
		for (int i=0; i < 4; i++)
			keyCode.append(fields[i].getText()).append("-");

		keyCode.append(fields[4].getText());

		return keyCode.toString();
	}

	/**
	 * Null or empty clears all parts. A string that fails the shape check is ignored and leaves
	 * the parts unchanged.
	 */
	public void setKeycode(String code)
	{
		if (StringUtils.isNullOrEmpty(code))
		{
			for (int i=0; i < 5; i++)
				fields[i].setText("");
		}
		else if (isCorrectKeycode(code))
		{
			for (int i=0; i < 4; i++)
				fields[i].setText(code.substring(i * 5, (i+1) * 5 - 1));

			fields[4].setText(code.substring(20, code.length()));
		}
	}

	@Override
	public boolean isFilled() {
		return isCorrectKeycode();
	}
	
	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	/**
	 * Walks the listener array backwards in type/listener pairs, which is how EventListenerList
	 * stores them. One shared ChangeEvent is created only when a ChangeListener is found.
	 */
	private void fireChangeEvent() {
		ChangeEvent event = null;
	   	Object[] list = listenerList.getListenerList();
	   	for (int i=list.length-2; i>=0; i-=2) {
	      if (list[i]==ChangeListener.class) {
	         if (event==null) event = new ChangeEvent(this);
	         ((ChangeListener)list[i+1]).stateChanged(event);
	      }
	   }
	}

	/**
	 * Upper-cases the text, then drops every run of characters other than letters, digits and
	 * dash; e.g. " ab-1 2 " becomes "AB-12".
	 */
	private String normalizeKeycodeString(String buff) {
		// Fix the string such that it doesn't contain incorrect characters.
		return (buff == null ? null : StringUtils.toUpperCase(buff).replaceAll("[^-a-zA-Z0-9]+", ""));
	}




	/**
	 * Handles paste for every part. Normalized clipboard text with full key-code shape fills all
	 * five parts at once. Anything else falls back to the standard paste into the focused part,
	 * where KeycodePartDocument trims it. A change event follows either way, while clipboard
	 * content without string data is ignored.
	 */
	private final class KeyPasteAction extends DefaultEditorKit.PasteAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
				Transferable content = clip.getContents(null);

				if (content != null) {
					String buff = normalizeKeycodeString((String)content.getTransferData(DataFlavor.stringFlavor));
					if (isCorrectKeycode(buff)) {
						setKeycode(buff);
					} else {
						super.actionPerformed(e);
					}
					fireChangeEvent();
				}
			} catch(UnsupportedFlavorException ufe) {
				// Ignore
			} catch (IOException ioe) {
				// Ignore
			}
		}

		@Override
		protected KeyPasteAction clone() {
			try {
				return (KeyPasteAction)super.clone();
			} catch (CloneNotSupportedException e) {
				throw new RuntimeException(e);
			}
		}
	}


	private final class KeycodePartDocument extends FPlainDocument
	{
		/**
		 * Index of the part this document belongs to; it is used to read that part's current text
		 * and to move focus to the next part.
		 */
		private final int fieldNumber;
		KeycodePartDocument(int i)
		{
			fieldNumber = i;
		}

		@Override
		public void remove(int offs, int len) throws BadLocationException
		{
			// Every removal notifies the change listeners.
			super.remove(offs, len);
			fireChangeEvent();
		}

		@Override
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			 str = normalizeKeycodeString(str);

			 // A full key code reaching a single part inserts nothing here; whole-code pastes are
			 // split by KeyPasteAction instead.
			 if (! KeycodeField.isCorrectKeycode(str))
			 {
				 

				 String buff = fields[fieldNumber].getText();
				 int maxToCopy = str.length();

				 // Caps the insert to the room left in the four-character part. For example, with
				 // "AB" present and "CDEF" typed, maxToCopy becomes 2 and "CD" is inserted.
				 if ((4 - buff.length()) < maxToCopy)
					 maxToCopy = (4 - buff.length());
				 str = str.substring(0, maxToCopy);

				 // Cutting at the first dash keeps part of a pasted code from spilling into this
				 // part; e.g. "A-B" becomes "A".
				 int dash = str.indexOf("-");
				 if (dash != -1)
				 {
					 str = str.substring(0, dash);
				 }

				 super.insertString(offs, str, a);

				 // Focus moves on only when the edit filled the focused part to four characters,
				 // so setKeycode on unfocused parts leaves focus alone. The last part never moves
				 // focus on.
				 if (fieldNumber < 4 && fields[fieldNumber].isFocusOwner() && fields[fieldNumber].getText().length() == 4)
				 {
					 fields[fieldNumber].transferFocus();
					 fields[fieldNumber+1].setCaretPosition(0);
				 }

				 fireChangeEvent();
			 }
		}
	}
}
