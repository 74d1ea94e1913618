package com.telteno.riws.common.awt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Button which can have a fixed size.
 */
public class FButton extends JButton
{
        // used when calculating preferred size
	private static final String sampleString =
	"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_`~!@#$%^&*()=+[]{},./<>?;':\"\\|";

        /**
         * This listener is shared by all FButtons and created lazily; updateUI adds it under the
         * Metal look and feel and removes it under others.
         */
        private static FocusListener defButtonFixListener = null;
	private boolean fixedSize;

	/**
	 * Creates a button with no set text or icon.
	 * Button width is fixed.
	 */
	public FButton()
	{
		this("", true);
	}

	/**
	 * Creates a button with specified text.
	 * Button width is fixed.
	 */
	public FButton(String text)
	{
		this(text, -1, true);
	}

	/**
	 * Creates a button with specified text and mnemonic.
	 * Button width is fixed.
	 */
	public FButton(String text, int mnemonic)
	{
		this(text, mnemonic, true);
	}

	/**
	 * Creates a button with no set text or icon.
	 * Button width can be decided by user when the button
	 * is created.
	 */
	public FButton(boolean fixedSize)
	{
		this("", fixedSize);
	}

	/**
	 * Creates a button with specified text.
	 * Button width can be decided by user when the button
	 * is created.
	 */
	public FButton(String text, boolean fixedSize)
	{
		this(text, -1, fixedSize);
	}

	/**
	 * Creates a button with specified text and mnemonic.
	 * Button width can be decided by user when the button
	 * is created.
	 */
	public FButton(String text, int mnemonic, boolean fixedSize)
	{
		super(text);
		this.fixedSize = fixedSize;
		if (mnemonic != -1)
			setMnemonic(mnemonic);
		Insets margin = getMargin();
		// The side margins are cut to a third of the look and feel's margins, which keeps
		// fixed-width buttons from growing too wide for their text.
		setMargin(new Insets(margin.top, margin.left / 3, margin.bottom,
			margin.right / 3));
		enableInputMethods(false);
	}

	public void setFixedSize(boolean fixedSize)
	{
		if (this.fixedSize != fixedSize)
		{
			this.fixedSize = fixedSize;
			Container parentContainer = getParent();
			if (parentContainer != null)
			{
				parentContainer.invalidate();
				if (parentContainer instanceof JComponent)
					((JComponent)parentContainer).revalidate();
				else
					parentContainer.validate();
			}
		}
	}

	public boolean isFixedSize()
	{
		return fixedSize;
	}

	public Dimension getMinimumSize()
	{
		if (!fixedSize)
			return super.getMinimumSize();
		Font font = getFont();
		if (font == null)
			return super.getMinimumSize();
		FontMetrics fm = getFontMetrics(font);
		if (fm == null)
			return super.getMinimumSize();
		int sumWidth = fm.stringWidth(sampleString);
		// This is the average character width over the sample string, so a fixed button's width
		// follows the font and not one glyph.
		int charW = sumWidth / sampleString.length();
		int charH = fm.getHeight();
		Insets insets = getInsets();
		// The base width is 12.5 average characters; for example, with charW 6 it is 75 pixels.
		int w = (int)(charW * 12.5);
		int minw = fm.stringWidth(getText());
		// If the text is wider than that, the width grows in steps of 2.5 characters (15 pixels
		// for charW 6) until the text fits, so fixed buttons share a few common widths.
		int increment = (int)(charW * 2.5);
		while (w < minw)
			w += increment;
		int h = charH;
		Icon icon = getIcon();
		if (icon != null)
		{
			int iconHeight = icon.getIconHeight();
			if (iconHeight > h)
				h = iconHeight;
			// The icon width and gap are added after the text has been fitted, so they never take
			// space from the text.
			w += icon.getIconWidth() + getIconTextGap();
		}
		return new Dimension(w + insets.left + insets.right,
			h + insets.top + insets.bottom);
	}

	public Dimension getPreferredSize()
	{
		if (!fixedSize)
			return super.getPreferredSize();
		// A fixed-size button reports the same minimum, preferred and maximum size, so layouts
		// cannot stretch it.
		return getMinimumSize();
	}

	public Dimension getMaximumSize()
	{
		if (!fixedSize)
			return super.getMaximumSize();
		return getMinimumSize();
	}

  public void updateUI()
  {
    super.updateUI();
    LookAndFeel laf = UIManager.getLookAndFeel();
    if (laf != null)
    {
      String lafID = laf.getID();
      // Under Metal, a default-capable button becomes the root pane's default button when it gains
      // focus.
      if (lafID != null && lafID.equals("Metal"))
      {
        removeFocusListener(getDefButtonFixListener());
        addFocusListener(getDefButtonFixListener());
      }
      else if (defButtonFixListener != null)
        removeFocusListener(defButtonFixListener);
    }
  }

  private static FocusListener getDefButtonFixListener()
  {
    if (defButtonFixListener == null)
      defButtonFixListener = new FocusAdapter()
      {
        public void focusGained(FocusEvent e)
        {
          // The cast holds because this listener is only added to FButtons.
          FButton button = (FButton)e.getSource();
          if (button.isDefaultCapable())
          {
            JRootPane root = button.getRootPane();
            if (root != null)
            {
              root.setDefaultButton(button);
              button.repaint();
            }
          }
        }
      };
    return defButtonFixListener;
  }
}
