/*
 * Swing button that by default sizes itself from its font rather than its label, so buttons come
 * out the same width unless a label is too long. While the fixed-size flag is on, getPreferredSize
 * and getMaximumSize return the value computed in getMinimumSize, and setFixedSize re-lays out the
 * parent when the flag changes. Each constructor ends in FButton(String, String), which narrows
 * the side margins and turns off input methods. updateUI adds a shared focus listener under Metal
 * and makes the button non-opaque under an active Windows theme.
 */
package com.telteno.riws.shaded.common.awt;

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
import javax.swing.JRootPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Customized JButton that can keep a fixed size derived from its font.
 */
public class FButton
  extends JButton
{
    static
    {
        // UI patches are installed as soon as the class is loaded.
        UiUtils.installUiPatches();
    }

    /**
     * Button's label is empty.
     */
    public FButton()
    {
        // The chained constructor has already set the flag, so this call returns without doing
        // anything.
        this("");
        setFixedSize(true);
    }

    /**
     * Button's label text is specified.
     *
     * @param text            - button label text.
     */
    public FButton(String text)
    {
        this(text, null);
        setFixedSize(true);
    }

    /**
     * @param text            - button label text.
     * @param mnemonic        - button mnemonic as defined in the KeyEvent class; for instance. KeyEvent.VK_T. If
     *                        value is -1 then mnemonic is not set.
     */
    public FButton(String text, int mnemonic)
    {
        this(text, null);
        setFixedSize(true);

        if (mnemonic != -1)
        {
            setMnemonic(mnemonic);
        }
    }

    /**
     * @param text      - button label text.
     * @param name      - component name; not set if null.
     */
    public FButton(String text, String name)
    {
        super(text);
        if (name != null)
        {
            setName(name);
        }
        setFixedSize(true);
        Insets margin = getMargin();
        // Left and right margins are cut to a third of the look-and-feel value; top and bottom
        // stay unchanged.
        setMargin(new Insets(margin.top, margin.left / 3, margin.bottom, margin.right / 3));

        enableInputMethods(false);
    }

    public void setFixedSize(boolean fixedSize)
    {
        if (this.fixedSize != fixedSize)
        {
            this.fixedSize = fixedSize;

            // The parent must lay out again because the size this button reports depends on the
            // flag.
            Container parent = getParent();
            if (parent != null)
            {
                parent.invalidate();
                UiUtils.revalidateAndRepaint(parent);
            }
        }
    }

    public Dimension getMinimumSize()
    {
        if (!fixedSize)
        {
            return super.getMinimumSize();
        }

        Font font = getFont();
        if (font == null)
        {
            return super.getMinimumSize();
        }

        FontMetrics fm = getFontMetrics(font);
        if (fm == null)
        {
            return super.getMinimumSize();
        }

        int sumWidth = fm.stringWidth("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_`~!@#$%^&*()=+[]{},./<>?;':\"\\|");
        // The sample string's total width divided by its length gives an average character width;
        // Math.max keeps it at least one pixel for very narrow fonts.
        int charW = Math.max(sumWidth / "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_`~!@#$%^&*()=+[]{},./<>?;':\"\\|".length(), 1);

        int charH = fm.getHeight();

        Insets insets = getInsets();

        // Base width is 12.5 average characters, grown in steps of 2.5 characters until the label
        // fits; with charW 8, width starts at 100 and grows by 20, so a label 130 pixels wide
        // gives 140.
        int width = (int) (charW * 12.5);
        int minWidth = 0;
        if (this.getText() != null)
        {
            minWidth = fm.stringWidth(this.getText());
        }
        int increment = (int) (charW * 2.5);
        while (width < minWidth)
        {
            width += increment;
        }
        int h = charH;
        Icon icon = this.getIcon();
        if (icon != null)
        {
            int iconHeight = icon.getIconHeight();
            if (iconHeight > h)
            {
                h = iconHeight;
            }
            // The icon width and gap are added after the loop, so only the text decides how many
            // steps are taken.
            width += icon.getIconWidth() + this.getIconTextGap();
        }

        return new Dimension(width + insets.left + insets.right, h + insets.top + insets.bottom);
    }

    public Dimension getPreferredSize()
    {
        // A preferred size set explicitly by the caller takes priority over the fixed size.
        if (fixedSize && !isPreferredSizeSet())
        {
            return getMinimumSize();
        }

        return super.getPreferredSize();
    }

    public Dimension getMaximumSize()
    {
        if (!fixedSize)
        {
            return super.getMaximumSize();
        }

        return getMinimumSize();
    }


    public void updateUI()
    {
        super.updateUI();

        // Under Metal, a default-capable button that gains focus becomes
        // the default button of its root pane.

        LookAndFeel laf = UIManager.getLookAndFeel();

        if (laf != null)
        {
            String lafID = laf.getID();
            if ((lafID != null) && lafID.equals("Metal"))
            {
                // Removing before adding keeps the shared listener from being registered twice
                // when updateUI runs again.
                removeFocusListener(getDefButtonFixListener());
                addFocusListener(getDefButtonFixListener());
            }
            else if (defButtonFixListener != null)
            {
                // Switching to another look removes the listener, ending the focus-to-default
                // behaviour.
                removeFocusListener(defButtonFixListener);
            }

            if (UiUtils.isWindowsThemeActive())
            {
                setOpaque(false);
            }
        }
    }

    /**
     * One listener instance is shared by all buttons; it finds the button from the event source.
     */
    private static FocusListener getDefButtonFixListener()
    {
        if (defButtonFixListener == null)
        {
            defButtonFixListener = new FocusAdapter()
            {
                public void focusGained(FocusEvent e)
                {
                    FButton button = (FButton) e.getSource();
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
        }

        return defButtonFixListener;
    }

    private static FocusListener defButtonFixListener = null;

    public void setIcon(Icon icon)
    {
        super.setIcon(icon);
        // The disabled icon is rebuilt from each new icon so the disabled look follows the current
        // one.
        setDisabledIcon(UiUtils.createDisabledIcon(this, icon));
    }

    private boolean fixedSize;
}
