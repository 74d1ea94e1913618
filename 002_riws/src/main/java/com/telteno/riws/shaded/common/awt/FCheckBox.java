package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.awt.plaf.metal.MetalFCheckBoxUI;
import com.telteno.riws.shaded.common.awt.plaf.motif.MotifFCheckBoxUI;
import com.telteno.riws.shaded.common.awt.plaf.windows.WindowsFCheckBoxUI;

import java.awt.Insets;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;

/**
 * Check box with a dimmed third state, backed by an FCheckBoxModel and a UI delegate chosen per
 * look and feel.
 */
public class FCheckBox
  extends JCheckBox
{
    static
    {
        // UI patches are installed as soon as the class is loaded.
        UiUtils.installUiPatches();
    }

    public FCheckBox()
    {
        this(null, null, false, false);
    }

    public FCheckBox(Icon icon)
    {
        this(null, icon, false, false);
    }

    public FCheckBox(Icon icon, boolean selected)
    {
        this(null, icon, selected, false);
    }

    public FCheckBox(String text)
    {
        this(text, null, false, false);
    }

    public FCheckBox(String text, boolean selected)
    {
        this(text, null, selected, false);
    }

    public FCheckBox(String text, Icon icon)
    {
        this(text, icon, false, false);
    }

    public FCheckBox(String text, Icon icon, boolean selected)
    {
        this(text, icon, selected, false);
    }

    /**
     * @param text            - check box label text.
     * @param icon
     * @param selected
     * @param dimmed
     */
    public FCheckBox(String text, Icon icon, boolean selected, boolean dimmed)
    {
        this(text, icon, selected, dimmed, null);
    }

    /**
     * @param text            - check box label text.
     * @param icon            - icon for button.
     * @param selected        - flag, shows that checkbox is in a checked state if true (selected), or not checked state
     *                        if false. The same as isSelected()/setSelected methods.
     * @param dimmed          - flag, shows that checkbox is in a third state (dimmed/greyed) if true, or not if false.
     *                        The same as isDimmed()/setDimmed methods.
     * @param name            - name of component.
     */
    public FCheckBox(String text, Icon icon, boolean selected, boolean dimmed, String name)
    {
        super(text, icon);
        setName(name);
        // The model is replaced before selected and dimmed are applied, since only FCheckBoxModel
        // holds the dimmed state.
        DefaultFCheckBoxModel model = new DefaultFCheckBoxModel();
        setModel(model);
        model.setSelected(selected);
        model.setDimmed(dimmed);

        setMargin(new Insets(-1, -1, -1, -1));
        setContentAreaFilled(false);

        enableInputMethods(false);
    }

    /**
     * Focus on click is allowed only while enabled and requested; the requested value is kept
     * separately so re-enabling restores it.
     */
    public void setEnabled(final boolean b)
    {
        super.setEnabled(b);

        super.setRequestFocusEnabled(b && requestFocusEnabled);
    }

    /**
     * Stores the requested value and applies it only while the box is enabled.
     */
    public void setRequestFocusEnabled(final boolean requestFocusEnabled)
    {
        this.requestFocusEnabled = requestFocusEnabled;
        super.setRequestFocusEnabled(isEnabled() && requestFocusEnabled);
    }

    /**
     * Drops the grayed copies built from the previous icon.
     */
    public void setIcon(final Icon defaultIcon)
    {
        super.setIcon(defaultIcon);
        dimmedUnselectedIcon = null;
        disabledDimmedUnselectedIcon = null;
    }

    /**
     * Returns a grayed copy of the icon if it is an ImageIcon, otherwise returns the disabled icon.
     */
    public Icon getDimmedUnselectedIcon()
    {
        // The grayed copy is cached on first use; the disabled-icon fallback is not cached and is
        // looked up on each call.
        if (dimmedUnselectedIcon == null)
        {
            Icon icon = getIcon();

            if ((icon == null) || !(icon instanceof ImageIcon))
            {
                return getDisabledIcon();
            }

            dimmedUnselectedIcon = new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon) icon).getImage()));
        }

        return dimmedUnselectedIcon;
    }

    /**
     * Returns a grayed copy of the dimmed icon if it is an ImageIcon, otherwise returns the disabled icon.
     */
    public Icon getDisabledDimmedUnselectedIcon()
    {
        if (disabledDimmedUnselectedIcon == null)
        {
            // Starts from the already grayed dimmed icon, so the gray filter is applied a second
            // time.
            Icon icon = getDimmedUnselectedIcon();
            if ((icon == null) || !(icon instanceof ImageIcon))
            {
                return getDisabledIcon();
            }

            disabledDimmedUnselectedIcon = new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon) icon).getImage()));
        }

        return disabledDimmedUnselectedIcon;
    }

    /**
     * Returns the rollover dimmed state icon if available otherwise returns the dimmed icon.
     */
    public Icon getRolloverDimmedUnselectedIcon()
    {
        if (rolloverDimmedUnselectedIcon == null)
        {
            return getDimmedUnselectedIcon();
        }
        return rolloverDimmedUnselectedIcon;
    }

    /**
     * Returns a grayed copy of the selected icon if it is an ImageIcon, otherwise returns the disabled selected icon.
     */
    public Icon getDimmedSelectedIcon()
    {
        if (dimmedSelectedIcon == null)
        {
            // Same caching as the unselected variant, based on the selected icon.
            Icon icon = getSelectedIcon();

            if ((icon == null) || !(icon instanceof ImageIcon))
            {
                return getDisabledSelectedIcon();
            }

            dimmedSelectedIcon = new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon) icon).getImage()));
        }

        return dimmedSelectedIcon;
    }

    /**
     * Returns a grayed copy of the dimmed selected icon if it is an ImageIcon, otherwise returns the disabled
     * selected icon.
     */
    public Icon getDisabledDimmedSelectedIcon()
    {
        if (disabledDimmedSelectedIcon == null)
        {
            Icon icon = getDimmedSelectedIcon();

            if ((icon == null) || !(icon instanceof ImageIcon))
            {
                return getDisabledSelectedIcon();
            }

            disabledDimmedSelectedIcon = new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon) icon).getImage()));
        }

        return disabledDimmedSelectedIcon;
    }

    /**
     * Returns the rollover dimmed state icon if available otherwise returns the dimmed icon.
     */
    public Icon getRolloverDimmedSelectedIcon()
    {
        if (rolloverDimmedSelectedIcon == null)
        {
            return getDimmedSelectedIcon();
        }
        return rolloverDimmedSelectedIcon;
    }

    /**
     * @param newModel	a FCheckBoxModel
     */
    public void setModel(FCheckBoxModel newModel)
    {
        // isDimmed casts the model, so any model set on this box must implement FCheckBoxModel or
        // it throws ClassCastException.
        super.setModel(newModel);
    }

    public boolean isDimmed()
    {
        return ((FCheckBoxModel) this.model).isDimmed();
    }

    public void updateUI()
    {
        // Installs a patched delegate in place of the look and feel's own check box UI.
        setUI(createUI());
    }

    private ButtonUI createUI()
    {
        // Delegates are shared instances; any look and feel other than Windows or Motif gets the
        // Metal one.
        String lafId = UIManager.getLookAndFeel().getID();

        if ("Windows".equals(lafId))
        {
            return WindowsFCheckBoxUI.getInstance();
        }
        else if ("Motif".equals(lafId))
        {
            return MotifFCheckBoxUI.getInstance();
        }
        else
        {
            return MetalFCheckBoxUI.getInstance();
        }
    }

    /**
     * Runs after the superclass constructor, so it captures the component's initial setting.
     */
    private boolean requestFocusEnabled = isRequestFocusEnabled();

    /**
     * Lazily built caches; null means not computed yet.
     */
    private Icon dimmedUnselectedIcon = null;
    private Icon disabledDimmedUnselectedIcon = null;
    private Icon rolloverDimmedUnselectedIcon = null;
    private Icon dimmedSelectedIcon = null;
    private Icon disabledDimmedSelectedIcon = null;
    private Icon rolloverDimmedSelectedIcon = null;
}
