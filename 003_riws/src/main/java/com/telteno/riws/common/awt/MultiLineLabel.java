package com.telteno.riws.common.awt;

import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FPanel;

import com.telteno.common.jtrace.Debug;
import com.telteno.common.jtrace.JTrace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.BreakIterator;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Creates an multiline label for use when the text contains more than one line.
 * MultiLineLabel is enclosed in the JScrollPane.
 * 
 * The default alignment is top-left.
 */
public class MultiLineLabel extends JScrollPane implements Debug {
    /**
     * Default proportion width relative to the screen.
     */
    public static final double DefaultProportionWidth = 0.4;
    
    /**
     * Default proportion height relative to the screen.
     */
    public static final double DefaultProportionHeight = 1.00;
    
    private static final char NONBREAKABLE_HYPHEN = '\u2011';
    
    static final JTrace T = JTrace.CREATE_TRACE ();
    
    private int maxHeight     = 0, 
                maxWidth      = 0,
                maxTextHeight = 0,
                maxTextWidth  = 0, maxTextWidthNoWrap = 0;
    private String currentText 	 = null;
    private boolean isScrollingAllowed = false;
    
    protected final FPanel messagePanel = new FPanel ();

    private BreakIterator lb = null;
    protected Color foregroundColor = null;
    protected Color backgroundColor = null;
    
    /**
     * Create a new instance of MultiLineLabel.
     * 
     * @param maxWidth the maximum width of the label in point.
     * @param maxHeight the maximum height of the label in point.
     */
    public MultiLineLabel (int maxWidth, int maxHeight) {
        foregroundColor = getForeground ();
        backgroundColor = getBackground ();

        this.maxWidth  = maxWidth;
        this.maxHeight = maxHeight;
        messagePanel.setLayout (new FGridBagLayout ());
        getViewport ().add (messagePanel);

        setOpaque (false);
        setBorder (null);
        addListeners ();
    } /* constructor */
    
    /**
     * Creates a new instance of MultiLineLabel.
     * 
     * @param worProp proportion of the message width's relative to the screen.
     * @param horProp proportion of the message height's relative to the screen.
     */
    public MultiLineLabel (double worProp, double horProp) {
        // The proportions are applied to the screen size after construction, for example 0.4 of a
        // 1920-pixel screen gives a maxWidth of 768.
        this (0, 0);
        Dimension scrSize = Toolkit.getDefaultToolkit ().getScreenSize ();
        maxWidth  = (int) (scrSize.width * worProp);
        maxHeight = (int) (scrSize.height * horProp);
    } /* constructor */

    /**
     * Creates a new instance of MultiLineLabel.
     * 
     * @param _text the string of the label.
     * @param _maxWidth the maximum width of the label.
     * @param _maxHeight the maximum height of the label.
     */
    public MultiLineLabel (Object _text, int _maxWidth, int _maxHeight) {
        this (_maxWidth, _maxHeight);
        setText (_text == null ? null : _text.toString ());
    } /* constructor */
    
    public MultiLineLabel (Object _text, 
    					   double _maxWidthProp, 
						   double _maxHeightProp) {
        this (_maxWidthProp, _maxHeightProp);
        setText (_text == null ? null : _text.toString ());
    } /* constructor */

    public MultiLineLabel (Object _text) {
        this (_text, MultiLineLabel.DefaultProportionWidth
                   , MultiLineLabel.DefaultProportionHeight);
    } /* constructor */

    /**
     * Define if the scrolling is allows.
     * 
     * @param toDo true to enable scrolling, false - disable.
     */
    public void setScrollingAllowed (boolean toDo) {
        isScrollingAllowed = toDo;
        setVerticalScrollBarPolicy (toDo ? VERTICAL_SCROLLBAR_AS_NEEDED : VERTICAL_SCROLLBAR_NEVER);
        setHorizontalScrollBarPolicy (toDo ? HORIZONTAL_SCROLLBAR_AS_NEEDED : HORIZONTAL_SCROLLBAR_NEVER);
    }
    
    /**
     * Set the label new width.
     * 
     * @param width the new width value in point
     * 
     * @return the new height of the label.
     */
    public int resizeWidth (int width) {
        setText (currentText, width);
        return getPreferredSize ().height;
    }
    
    /** 
     * Get the label text.
     * 
     * @return the label text.
     */
    public final String getText () { return currentText; } /* getText */

    /** 
     * Set the label text.
     */
    public final void setText (String _text) {
        setText (_text, maxWidth);
    } /* setText */
    
    /** 
     * Set the label text.
     * 
     * @param _text the new label text
     * @param maxWidth the maximum width of the label.
     */
    public final void setText (String _text, int maxWidth) {
        // The height is rebuilt by addLabel. Laying out the same text again puts the earlier value
        // back at the end, so resizeWidth does not change the height on repeated layout.
        int savedTextHeight = _text != null && _text.equals (currentText) ? maxTextHeight : 0;
        currentText = _text;
        messagePanel.removeAll ();
        maxTextWidth = 0;
        maxTextWidthNoWrap = 0;
        maxTextHeight = 0;

        if (_text != null) {
            FGridBagConstraints gbc = FGridBagLayout.getDefaultSharedConstraints ();
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.anchor = FGridBagConstraints.NORTHWEST;
            gbc.fill   = FGridBagConstraints.NONE;
            FontMetrics fm = getFontMetrics (UIManager.getFont ("Label.font"));

            // Text is split into rows when it is wider than maxWidth (only when maxWidth is
            // positive) or holds a newline; otherwise it goes into one label. Because && binds
            // tighter than ||, a newline always forces the split path.
            if (maxWidth > 0 && fm.stringWidth (_text) > maxWidth || _text.indexOf ('\n') != -1) {
                if (lb == null) { lb = BreakIterator.getLineInstance (); }
                // Delimiters are returned as tokens so that runs of "\n" can be seen: a newline
                // right after another newline (or at the start) adds an empty row.
                StringTokenizer lineTokenizer = new StringTokenizer (_text, "\n", true);
                String breakedString = null;
                boolean isPreviousLineBreaker = true;

                for (; lineTokenizer.hasMoreTokens ();) {
                    breakedString = lineTokenizer.nextToken ();
                    
                    if (breakedString.startsWith ("\n")) {
                        // A blank line keeps its height because addLabel gives an empty string a
                        // preferred size of one pixel wide and one font line high.
                        if (isPreviousLineBreaker) {
                            // The last row gets weighty 1.0 so it takes the spare vertical space
                            // and the rows above stay packed at the top.
                            if (!lineTokenizer.hasMoreTokens ()) { 
                            	gbc.weighty = 1.0; 
                            }
                            addLabel ("", gbc, fm); gbc.gridy ++;
                        }
                        isPreviousLineBreaker = true;
                        continue;
                    }
                    
                    isPreviousLineBreaker = false;
                    int strWidth = fm.stringWidth (breakedString);
                    
                    // The widest unwrapped line of the current text is kept, so getPreferredSize
                    // can size to it up to maxWidth.
                    if (strWidth > maxTextWidthNoWrap) {
                    	maxTextWidthNoWrap = strWidth;
                    }
                    
                    // With maxWidth 0 or less, every non-empty line is wider and goes through the
                    // break iterator.
                    if (strWidth > maxWidth) {
                        lb.setText (breakedString);
                        // prevItemIndex is the last break known to fit; when the span from
                        // lastIndex to the next break overflows, the text up to prevItemIndex
                        // becomes one row. A single word wider than maxWidth still ends up on a
                        // row of its own.
                        int nextItemIndex = 0, 
                        	prevItemIndex = lb.following (0), 
                        	lastIndex = 0;
                        
                        for (; ((nextItemIndex = lb.next ()) != BreakIterator.DONE); ) {
                            if (fm.stringWidth (breakedString.substring (lastIndex, nextItemIndex).trim ()) > maxWidth) {
                                addLabel (breakedString.substring (lastIndex, prevItemIndex).trim (), gbc, fm); gbc.gridy ++;
                                lastIndex = prevItemIndex;
                            }
                            prevItemIndex = nextItemIndex;
                        }

                        // Trailing text after the last emitted row is added only if it is not all
                        // whitespace.
                        if (breakedString.substring (lastIndex).trim ().length () > 0) {
                            if (!lineTokenizer.hasMoreTokens ()) { 
                            	gbc.weighty = 1.0; 
                            }
                            addLabel (breakedString.substring (lastIndex).trim (), gbc, fm); gbc.gridy ++;
                        }
                    } else {
                        if (!lineTokenizer.hasMoreTokens ()) { 
                        	gbc.weighty = 1.0; 
                        }
                        addLabel (breakedString, gbc, fm); gbc.gridy ++;
                    }
                }
            } else {
				// The single-line case centres the text vertically (anchor WEST) instead of
				// top-left.
				maxTextWidthNoWrap = fm.stringWidth (_text);
            	gbc.weighty = 1.0;
                gbc.anchor  = FGridBagConstraints.WEST;
                addLabel (_text, gbc, fm);
            }
        }
        
        if (savedTextHeight > 0) {
        	maxTextHeight = savedTextHeight;
        }
    } /* setText */
    
    protected void addLabel (String string
                            , FGridBagConstraints gbc
                            , FontMetrics fm) {
    	// Non-breaking hyphens stop BreakIterator from splitting there; they are shown as plain
    	// hyphens.
    	String changedString = string.replace (MultiLineLabel.NONBREAKABLE_HYPHEN, '-');
        JLabel addLabel = new JLabel (changedString);
        addLabel.setForeground (foregroundColor);
        addLabel.setOpaque (false);
        
		if (string.trim ().length () == 0) {
            addLabel.setPreferredSize (new Dimension (1, fm.getHeight ()));
		}
            
		Dimension size = addLabel.getPreferredSize ();
        if (size.width > maxTextWidth) { maxTextWidth = size.width; }
        // Each row adds its height plus one pixel of spacing, so three 16-pixel rows give 51.
        maxTextHeight += size.height + 1;
        messagePanel.add (addLabel, gbc);
    }
    

    /**
     * Set the new foreground color of the label.
     * 
     * @param color the new foreground color of the label.
     */
    public void setForeground (Color color) {
        foregroundColor = color;
        super.setForeground (color);
        // messagePanel is null while the superclass constructor runs and may call this method,
        // hence the check.
        if (messagePanel != null && color != null) {
            messagePanel.setForeground (color);
            Component[] labels = messagePanel.getComponents ();
            for (int i=labels.length; --i >= 0;) {
                labels[i].setForeground (color);
            }
        }
    } /* setForeground */
    
    /**
     * Set the new background color of the label.
     * 
     * @param color the new background color of the label.
     */
    public void setBackground (Color color) {
        backgroundColor = color;
        super.setBackground (color);
        if (messagePanel != null && color != null) {
            messagePanel.setBackground (color);
        }
    } /* setBackground */
    
    /**
     * Set a new opacity state of the label.
     * 
     * @param isOpaque true - to paint the label background.
     */
    public void setOpaque (boolean isOpaque) {
        super.setOpaque (isOpaque);
        getViewport ().setOpaque (isOpaque);
        if (messagePanel != null) {
            messagePanel.setOpaque (isOpaque);
        }
    } /* setOpaque */
    
    
    /**
     * If the label has no color of its own, the parent's one is used.
     */
    public void paint (Graphics g) {
        // A null colour means none was set explicitly, so the parent's colours are copied on every
        // paint.
        if (backgroundColor == null && getParent () != null) {
            messagePanel.setBackground (getParent ().getBackground ());
        }
        if (foregroundColor == null && getParent () != null) {
            messagePanel.setForeground (getParent ().getForeground ());
        }
        super.paint (g);
    } /* paint */
    
    /**
     * Get the preferred size of the label.
     * 
     * @return a new instance of Dimension
     */
    public Dimension getPreferredSize () {
        // Width is the unwrapped text width capped by maxWidth, and height is capped by maxHeight;
        // border insets are added after capping.
        int width  = maxTextWidthNoWrap, 
            height = maxTextHeight;

        if (width > maxWidth) { width = maxWidth; }
        if (height > maxHeight) { height = maxHeight; }
        
        Border border = getBorder ();
        if (border != null) {
            Insets borderInsets = border.getBorderInsets (this);
            width += borderInsets.left + borderInsets.right;
            height += borderInsets.top + borderInsets.bottom;
        }
        return new Dimension (width, height);
    } /* getPreferredSize */

    /**
     * Get the minimum size.
     * 
     * @return a new instance of Dimension
     */
    public Dimension getMinimumSize () {
        // Without scrolling, the minimum size is the full laid-out text so a layout does not clip
        // it.
        return isScrollingAllowed ? super.getMinimumSize () 
                                  : new Dimension (maxTextWidth, maxTextHeight);
    } /* getMinimumSize */
    
    /**
     * Update L&F.
     */
    public void updateUI () {
        super.updateUI ();
        LookAndFeel.installColorsAndFont (this, "Label.background"
                                              , "Label.foreground"
                                              , "Label.font");
        setViewportBorder (null);
    } /* updateUI */

    /**
     * Setup internal listeners.
     */
    private void addListeners () {
        addPropertyChangeListener (new PropertyChangeListener () {
            public void propertyChange (PropertyChangeEvent evt) {
                Object newValue = evt.getNewValue ();
                
                // The labels are separate components, so the enabled state has to be forwarded to
                // each one.
                if (evt.getPropertyName ().equals ("enabled") &&
                    newValue != null && newValue instanceof Boolean) {
                    boolean enabled = ((Boolean) newValue).booleanValue ();
                    Component[] labels = messagePanel.getComponents ();
                    for (int i=labels.length; --i >= 0;) {
                        labels[i].setEnabled (enabled);
                    }
                }
            }
        });
    } /* addListeners */
    
    /**
     * Set new bounds.  The label's text is re-wrapped to the new width.
     * 
     * @param x the new x coordinates of the label.
     * @param y the new y coordinates of the label.
     * @param width the new width of the label.
     * @param height the new height of the label.
     */
    public void setBounds (int x, int y, int width, int height) {
        super.setBounds (x, y, width, height);
        // Every resize re-wraps the text to the new width, which rebuilds all row labels.
        if (width > 0) { resizeWidth (width); }
    } /* setBounds */
} /* MultiLineLabel */
