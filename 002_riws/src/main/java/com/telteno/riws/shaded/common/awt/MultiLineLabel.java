/*
 * Shows read-only, multi-line text as a column of labels inside a borderless scroll pane. setText
 * splits the text at newlines, and where a line is wider than the limit, at BreakIterator
 * line-break positions. It adds one label per visual line in successive grid rows and records the
 * widest unwrapped line and the summed row height. getPreferredSize reports these measures clipped
 * to maxWidth and maxHeight plus border insets, and setBounds lays the current text out again at
 * the new width. Foreground and enabled state reach the labels, while background and opacity reach
 * the inner panel.
 */
package com.telteno.riws.shaded.common.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.BreakIterator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class MultiLineLabel extends FScrollPane
{
	public MultiLineLabel(int maxWidth, int maxHeight)
	{
		// Field initializers run after the superclass constructor and reset foregroundColor to
		// null, undoing the colour that updateUI stored through setForeground. The colour is
		// therefore read back here.
		this.foregroundColor = getForeground();

		if (maxWidth <= 0)
		{
			GraphicsEnvironment localGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
			Rectangle maximumWindowBounds = localGraphicsEnvironment.getMaximumWindowBounds();

			// Example: a usable width of 1920 px gives min(768, 512) = 512, and one of 1000 px
			// gives 400.
			maxWidth = Math.min((int)(maximumWindowBounds.width*0.4), 512);  // 40 per cent of display area width
		}
		this.maxWidth = maxWidth;


		if (maxHeight <= 0)
		{
			GraphicsEnvironment localGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
			Rectangle maximumWindowBounds = localGraphicsEnvironment.getMaximumWindowBounds();

			maxHeight = maximumWindowBounds.height;
		}

		this.maxHeight = maxHeight;
		messagePanel.setLayout(new FGridBagLayout());


		getViewport().add(messagePanel);
		
		
		setOpaque(false);
		messagePanel.setOpaque(false);
		
		addListeners();
	}

	public MultiLineLabel(double maxWidthProportion, double maxHeightProportion)
	{
		// this(0, 0) sets screen-based defaults, then both limits are recomputed from the
		// proportions; the width stays capped at 512.
		this(0, 0);

		GraphicsEnvironment localGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Rectangle maximumWindowBounds = localGraphicsEnvironment.getMaximumWindowBounds();

		maxWidth = Math.min((int)(maximumWindowBounds.width*maxWidthProportion), 512);
		maxHeight = (int)(maximumWindowBounds.height*maxHeightProportion);
	}

	public MultiLineLabel(Object buff, double maxWidthProportion, double maxHeightProportion)
	{
		this(maxWidthProportion, maxHeightProportion);
		setText(buff == null ? null : buff.toString());
	}

	public MultiLineLabel(Object buff)
	{
		// Defaults are 40% of the usable screen width (at most 512 px) and the full usable height.
		this(buff, 0.4, 1.0);
	}

	public int resizeWidth(int width)
	{
		// Lays the stored text out again at the given width and returns the resulting preferred
		// height; the stored maxWidth stays the same.
		setText(currentText, width);
		return this.getPreferredSize().height;
	}

	public final void setText(String buff)
	{
		setText(buff, maxWidth);
	}

	public final void setText(String buff, int maxWidth) {
		messagePanel.removeAll();
		maxTextWidth = 0;
		maxTextWidthNoWrap = 0;

		// addLabel rebuilds maxTextHeight from zero, so the old value is set aside for the check
		// after layout.
		int savedTextHeight = maxTextHeight;
		maxTextHeight = 0;

		if (buff == null) {
			// Empty string
			// Note that we must not return immediately because of messagePanel.removeAll() above.
		} else {
			FGridBagConstraints gbc = FGridBagLayout.getDefaultSharedConstraints();
			gbc.gridy = 0;
			gbc.weightx = 1;
			gbc.anchor = FGridBagConstraints.Anchor.GB_NORTHWEST;
			gbc.fill = FGridBagConstraints.Fill.GB_NONE;

			Font font = UIManager.getFont("TextArea.font");
			FontMetrics fm = getFontMetrics(font);

			// Single-row case: the text has no newline and either there is no limit or the text
			// fits. weighty 1 with a WEST anchor centres the lone label vertically at the left.
			if ((maxWidth <= 0 || fm.stringWidth(buff) <= maxWidth) && buff.indexOf('\n') == -1) {
				maxTextWidthNoWrap = fm.stringWidth(buff);

				gbc.weighty = 1;
				gbc.anchor = FGridBagConstraints.Anchor.GB_WEST;
				addLabel(buff, gbc, font, fm);
			}
			else
			{
				if (lb == null) {
					lb = BreakIterator.getLineInstance();
				}

				// Returning the delimiters makes each newline a token of its own. A newline that
				// starts the text or follows another newline adds an empty label, so "A\n\nB"
				// gives rows A, blank, B.
				StringTokenizer tok = new StringTokenizer(buff, "\n", true); // '\n' is in delim.!

				boolean wasNewLine = true;
				while (tok.hasMoreTokens()) {
					String s = tok.nextToken();
					if (s.startsWith("\n")) {
						if (wasNewLine) {
							if (!tok.hasMoreTokens()) {
								gbc.weighty = 1;
							}

							addLabel("", gbc, font, fm);
							gbc.gridy++;
						}

						wasNewLine = true;
						continue;
					}

					wasNewLine = false;

					int strWidth = fm.stringWidth(s);
					if (strWidth > maxTextWidthNoWrap)
						maxTextWidthNoWrap = strWidth;

					if (strWidth <= maxWidth) {
						if (!tok.hasMoreTokens()) {
							// Only the last row gets weighty 1, so spare height collects below the
							// text while earlier rows stay packed at the top under their NORTHWEST
							// anchor.
							gbc.weighty = 1;
						}

						addLabel(s, gbc, font, fm);
						gbc.gridy++;
						
						continue;
					}
	
					// Greedy wrap: right marks the end of the longest prefix known to fit. When
					// extending to the next break overflows, left..right is emitted and a new line
					// starts at right. Example: "aaa bbb ccc" with room for two words emits "aaa
					// bbb" and leaves "ccc" for the tail.
					lb.setText(s);
					int left = 0;
					int right = lb.following(0);
					int next;
					while ((next = lb.next()) != BreakIterator.DONE) {
						if (fm.stringWidth(s.substring(left, next).trim()) > maxWidth) {
							addLabel(s.substring(left, right).trim(), gbc, font, fm);
							gbc.gridy++;
							left = right;
						}
						right = next;
					}
					// Text after the last emitted break becomes the final row unless it is blank.
					if (s.substring(left).trim().length() > 0) {
						if (!tok.hasMoreTokens()) {
							gbc.weighty = 1;
						}
	
						addLabel(s.substring(left).trim(), gbc, font, fm);
						gbc.gridy++;
					}
				}
			}
		}

		if (savedTextHeight > 0)
		{
			// same text laid out again: keep the previously measured height
			if (buff != null && buff.equals(currentText))
			{
				maxTextHeight = savedTextHeight;
			}	
		}
		// currentText is updated only after the comparison above, which needs the old value.
		currentText = buff;
	}

	protected void addLabel(String label, FGridBagConstraints gbc, Font font, FontMetrics fm)
	{
		// U+2011 (non-breaking hyphen) is shown as a plain hyphen; the blank check below still
		// uses the unchanged text.
		String changedString = label.replace('\u2011', '-');

		FLabel w = new FLabel(changedString);

		w.setForeground(this.foregroundColor);
		w.setOpaque(false);
		w.setFont(font);

		// A blank row gets a width of 1 px and the height of one font line, so it still takes up
		// vertical space.
		if (label.trim().length() == 0) {
			w.setPreferredSize(new Dimension(1, fm.getHeight()));
		}
		Dimension pdim = w.getPreferredSize();

		if (pdim.width > maxTextWidth)
			maxTextWidth = pdim.width;

		// Each row adds its height plus 1 px; e.g. three labels 16 px high give 51.
		maxTextHeight += pdim.height;
		maxTextHeight++;
		messagePanel.add(w, gbc);
	}

	public void setForeground(Color fg)
	{
		foregroundColor = fg;
		super.setForeground(fg);

		if (messagePanel != null && fg != null){
			messagePanel.setForeground(fg);
			Component[] components = messagePanel.getComponents();
			for (int i=components.length; --i >= 0;){
				components[i].setForeground(fg);
			}
		}
	}

	public void setBackground(Color bg)
	{
		super.setBackground(bg);
		if (messagePanel != null && bg != null){
			messagePanel.setBackground(bg);
		}
	}

	public void setOpaque(boolean isOpaque)
	{
		super.setOpaque(isOpaque);
		getViewport().setOpaque(isOpaque);
		
		// messagePanel can still be null here when updateUI runs during superclass construction,
		// before field initializers.
		if (messagePanel != null) messagePanel.setOpaque(isOpaque);
	}

	public void paint(Graphics g)
	{
		// With no colour of its own, the inner panel takes the parent's foreground at paint time.
		if (foregroundColor == null)
		{
			if (getParent() != null)
				messagePanel.setForeground(getParent().getForeground());
		}

		super.paint(g);
	}

	public Dimension getPreferredSize()
	{
		// The width comes from the widest unwrapped line, so short text does not take the full
		// maxWidth. Both axes are clipped before the insets are added; e.g. a 300-px line with
		// 2-px side insets gives 304.
		int tw = maxTextWidthNoWrap;
		int th = maxTextHeight;

		if (tw > maxWidth)
			tw = maxWidth;

		if (th > maxHeight)
			th = maxHeight;

		Border b = getBorder();

		if (b != null)
		{
			Insets inss = b.getBorderInsets(this);
			tw += inss.left + inss.right;
			th += inss.top + inss.bottom;
		}

		return new Dimension(tw, th);

	}

	@Override
	public Dimension getMinimumSize() {
		// Unless scrolling is allowed, the minimum equals the laid-out text: the widest label by
		// the summed row height.
		if (isScrollingAllowed) {
			return super.getMinimumSize();
		}
		return new Dimension(maxTextWidth, maxTextHeight);
	}

	public void updateUI()
	{
		super.updateUI();
		// Label colours and font replace the scroll pane's own, and the empty borders make the
		// scroll pane look like plain text.
		LookAndFeel.installColorsAndFont(this,
	                                     "Label.background",
	                                     "Label.foreground",
	                                     "Label.font");

		setOpaque(false);

		Border b = BorderFactory.createEmptyBorder();
		setBorder(b);
		setViewportBorder(b);
	}
	
	private void addListeners()
	{
		addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				Object newVal = evt.getNewValue();
				// Changes to enabled are copied to each label present at that moment.
				if (evt.getPropertyName().equals("enabled")
					&& newVal != null
					&& newVal instanceof Boolean)
				{
					boolean enabled = ((Boolean)newVal).booleanValue();
					Component[] components = messagePanel.getComponents();
					for (int i=components.length; --i >= 0;){
						components[i].setEnabled(enabled);
					}
				}
			}
		});
	}

	
	/**
	 * Holds one label per visual line in rows 0, 1, 2 and so on, and serves as the scroll pane's
	 * view.
	 */
	protected final JPanel messagePanel = new FPanel();
	private BreakIterator lb = null;
	protected Color foregroundColor = null;
	private int maxHeight = 0;
	private int maxWidth = 0;
	private int maxTextHeight = 0;
	private int maxTextWidth = 0;
	private int maxTextWidthNoWrap = 0;
	/**
	 * Last text passed to setText; resizeWidth uses it to lay the text out again.
	 */
	private String currentText = null;
	private boolean isScrollingAllowed = false;

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// Each resize to a non-zero width lays the text out again at that width, so the preferred
		// height follows the width the layout gives.
		if (width > 0) resizeWidth(width);
	}
}
