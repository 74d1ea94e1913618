package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.awt.plaf.FMenuItemUI;
import com.telteno.riws.shaded.common.awt.plaf.metal.MetalFMenuItemUI;
import com.telteno.riws.shaded.common.awt.plaf.motif.MotifFMenuItemUI;
import com.telteno.riws.shaded.common.awt.plaf.windows.WindowsFMenuItemUI;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.MenuItemUI;

/**
 * A menu item whose icon sits in the gutter shared with check box menu items.
 */
public class FMenuItem extends JMenuItem
{
    static
    {
        UiUtils.installUiPatches();
    }

    private Icon icon = null;

    public FMenuItem(String text)
    {
        super(text);
    }

    /**
     * @param mnemonic the mnemonic, 0 for none
     * @param accelerator the accelerator, or null for none
     */
    public FMenuItem(String text, char mnemonic, Icon icon, KeyStroke accelerator)
    {
        super(text);
        setMnemonic(mnemonic);
        setIcon(icon);
        setAccelerator(accelerator);
    }

    // The icon is handed to the UI delegate rather than to the menu item itself.
    public void setIcon(Icon defaultIcon)
    {
        this.icon = defaultIcon;
        setIconToUI();
    }

    public void updateUI()
    {
        setUI(createUI());
        setIconToUI();
    }

    private MenuItemUI createUI()
    {
        String lafId = UIManager.getLookAndFeel().getID();

        if ("Windows".equals(lafId))
        {
            return new WindowsFMenuItemUI();
        }
        else if ("Motif".equals(lafId))
        {
            return new MotifFMenuItemUI();
        }
        else
        {
            return new MetalFMenuItemUI();
        }
    }

    private void setIconToUI()
    {
        ButtonUI ui = getUI();

        if (ui instanceof FMenuItemUI)
        {
            ((FMenuItemUI) ui).setIcon(icon);
        }
    }
}
