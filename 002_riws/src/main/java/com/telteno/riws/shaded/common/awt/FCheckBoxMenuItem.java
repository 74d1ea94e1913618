/*
 * Check-box menu item whose UI delegate is chosen by look-and-feel ID and which hands its icon to
 * that delegate instead of the superclass. updateUI installs a fresh delegate, passes it the
 * stored icon and sets the container background from Style; fireActionPerformed drops nested
 * action events raised while listeners run.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.awt.plaf.FMenuItemUI;
import com.telteno.riws.shaded.common.awt.plaf.metal.MetalFCheckBoxMenuItemUI;
import com.telteno.riws.shaded.common.awt.plaf.motif.MotifFCheckBoxMenuItemUI;
import com.telteno.riws.shaded.common.awt.plaf.windows.WindowsFCheckBoxMenuItemUI;
import com.telteno.riws.shaded.common.style.Style;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.MenuItemUI;

public class FCheckBoxMenuItem
  extends JCheckBoxMenuItem
{
    static
    {
        // UI patches are installed as soon as the class is loaded.
        UiUtils.installUiPatches();
    }

    public FCheckBoxMenuItem()
    {
    }

    public FCheckBoxMenuItem(Icon icon)
    {
        super(icon);
    }

    public FCheckBoxMenuItem(String text)
    {
        super(text);
    }

    public FCheckBoxMenuItem(Action action)
    {
        super(action);
    }

    public FCheckBoxMenuItem(String text, Icon icon)
    {
        super(text, icon);
    }

    public FCheckBoxMenuItem(String text, boolean selected)
    {
        super(text, selected);
    }

    public FCheckBoxMenuItem(String text, Icon icon, boolean selected)
    {
        super(text, icon, selected);
    }

    public final void fireActionPerformed(ActionEvent e)
    {
        // Ignore action events fired while listeners are still being notified.
        if (inProgress)
        {
            return;
        }

        inProgress = true;
        super.fireActionPerformed(e);
        inProgress = false;
    }

    // The icon is handed to the UI delegate rather than to the menu item itself.
    public void setIcon(Icon defaultIcon)
    {
        // super.setIcon is not called, so the item's own icon property is left as it was and only
        // the UI delegate receives the icon.
        this.icon = defaultIcon;
        setIconToUI();
    }

    public void updateUI()
    {
        setUI(createUI());
        // Passing the stored icon right after setUI gives the newly created delegate the current
        // icon after each look-and-feel change.
        setIconToUI();
        setBackground(Style.getContainerBackground());
    }

    private MenuItemUI createUI()
    {
        String lafId = UIManager.getLookAndFeel().getID();

        // Any look-and-feel ID other than Windows or Motif gets the Metal delegate.
        if ("Windows".equals(lafId))
        {
            return new WindowsFCheckBoxMenuItemUI();

        }
        else if ("Motif".equals(lafId))
        {
            return new MotifFCheckBoxMenuItemUI();
        }
        else
        {
            return new MetalFCheckBoxMenuItemUI();
        }
    }

    private void setIconToUI()
    {
        ButtonUI ui = getUI();

        // Delegates that are not FMenuItemUI never receive the stored icon.
        if (ui instanceof FMenuItemUI)
        {
            ((FMenuItemUI) ui).setIcon(icon);
        }
    }

    private boolean inProgress = false;
    /**
     * Having no initializer, this field keeps any value assigned while the superclass constructor
     * runs.
     */
    private Icon icon;
}
