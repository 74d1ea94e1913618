package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.awt.image.DisabledImageFilter;
import com.telteno.riws.shaded.common.lang.AssertUtils;
import com.telteno.riws.shaded.common.lang.ObjectUtils;
import com.telteno.riws.shaded.common.lang.StringUtils;
import com.telteno.riws.shaded.common.style.Style;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.IconUIResource;

import sun.awt.windows.ThemeReader;

/**
 * Helper methods for the UI-layer.
 *
 */
public abstract class UiUtils {
	
	/**
	 * Set before the patches are applied, so a second call to installUiPatches does nothing; the
	 * check-then-set is not atomic, so two threads calling at once could both install.
	 */
	private static volatile boolean uiPatchesInstalled = false;
	
	/**
	 * Indicates whether the Windows XP/Vista/7/2003/2008 theme is
	 * active and drawing the components, i.e. is the theme
	 * enabled at native level and the LAF is Windows. The initial
	 * value is null meaning that not known yet and the actual value
	 * is queried for on the first call to the method.
	 */
	private static volatile Boolean themeActive = null;
	
	private static UIManager.LookAndFeelInfo[] lookAndFeels = null;
	
	/**
	 * Install some application-specific patches to the current Swing
	 * look&feel. Affects to the <em>look&feel</em> of many different
	 * Swing-components globally. The patches are installed only once
	 * and reinstalled whenever the look&feel changes.
	 */
	public static void installUiPatches() {
		// Only the first call installs the patches and registers the listeners; later look&feel
		// changes reinstall them through the UIManager listener instead.
		if (!uiPatchesInstalled) {
			uiPatchesInstalled = true;
			installUiPatchesImpl();
			addLafChangeListener();
		}
	}
	
	private static void addLafChangeListener() {
		UIManager.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				if ("lookAndFeel".equals(event.getPropertyName())) {
					// The cached theme state depends on the look&feel, so it is cleared before the
					// patches are reapplied for the new look&feel.
					invalidateThemeActive();
					installUiPatchesImpl();
				}
			}
		});
		// Switching the native Windows theme leaves the look&feel unchanged, so this second
		// listener only clears the cached theme state.
		Toolkit.getDefaultToolkit().addPropertyChangeListener(
				"win.xpstyle.themeActive", new PropertyChangeListener() {
					@Override
					public void propertyChange(PropertyChangeEvent event) {
						invalidateThemeActive();
					}
				});
	}
	
	private static void installUiPatchesImpl() {
		
		// Runs on every look&feel change, so each value put here overwrites the defaults the new
		// look&feel has just installed.
		final String lafId = UIManager.getLookAndFeel().getID();
		
		if (lafId == null) {
			return;
		}
		
		if (lafId.equals("Windows")) {
			// Blend the scroll bar track color from the 'scrollbar' and
			// 'controlLtHighlight' system colors.
			
			Color scrollBarTrack = SystemColor.scrollbar;
			final Color controlHighlight = SystemColor.controlLtHighlight;
			// Per-channel average of the two system colors; for example 212 and 255 give (212 +
			// 255) >> 1 = 233.
			final int red = (scrollBarTrack.getRed() + controlHighlight.getRed()) >> 1;
			final int green = (scrollBarTrack.getGreen() + controlHighlight.getGreen()) >> 1;
			final int blue = (scrollBarTrack.getBlue() + controlHighlight.getBlue()) >> 1;
			
			UIManager.put("ScrollBar.track", (scrollBarTrack = new Color(red, green, blue)));
			
			// Use the system window text color for text fields, combo boxes,
			// tables, lists, labels, check boxes and radio buttons.
			
			final ColorUIResource textColor = (ColorUIResource) UIManager.get("windowText");
			
			UIManager.put("TextArea.foreground", textColor);
			UIManager.put("TextField.foreground", textColor);
			// TextArea.margin is set in both branches, so every look&feel gets the same text area
			// margin.
			UIManager.put("TextField.margin", new Insets(0, 2, 0, 2));
			UIManager.put("TextArea.margin", new Insets(0, 1, 0, 0));
			UIManager.put("ComboBox.background", UIManager.get("window"));
			UIManager.put("ComboBox.foreground", textColor);
			UIManager.put("Table.foreground", textColor);
			UIManager.put("Table.focusCellForeground", textColor);
			UIManager.put("List.foreground", textColor);
			UIManager.put("Label.foreground", textColor);
			UIManager.put("CheckBox.foreground", textColor);
			UIManager.put("CheckBox.darkShadow", textColor);
			UIManager.put("RadioButton.foreground", textColor);
			UIManager.put("RadioButton.darkShadow", textColor);

			// Use the internal frame border for popup menus
			
			UIManager.put("PopupMenu.border", UIManager.get("InternalFrame.border"));
			
		} else {
			
			UIManager.put("TextArea.margin", new Insets(0, 1, 0, 0));
		}
		
		UIManager.put("ToolBar.separatorSize", new Dimension(7, 10));
		
		// Replaces the focus traversal policy for every window that does not set its own, not just
		// the components of one look&feel.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(
				new FLayoutFocusTraversalPolicy());
		
		UIManager.put("ToolTip.background", Style.SECONDARY_COLOR_YELLOW_5);
		
		final Font defaultRadioButtonFont = UIManager.getFont("RadioButton.font");
		// Assumes the look&feel defines "RadioButton.font"; if it is missing, getFont returns null
		// and deriveFont throws.
		final Font selectedRadioButtonFont = defaultRadioButtonFont.deriveFont(Font.BOLD);
		
		UIManager.put("RadioButton.selectedFont", selectedRadioButtonFont);
		
		// Disable the 'Dynamic Layout When Dragging'-feature
		
		Toolkit.getDefaultToolkit().setDynamicLayout(false);
	}
	
	/**
	 * Indicates whether the Windows XP/Vista/7/2003/2008 theme is
	 * actively coloring the components, i.e. is the theme
	 * enabled at native level, the LAF is Windows and is the theme
	 * not explicitly disabled by setting the system property
	 * "swing.noxp" to other than null.
	 * 
	 * @return 'true' if Windows XP/Vista/7/2003/2008 is theme actively
	 *         coloring components, otherwise 'false'.
	 */
	public static boolean isWindowsThemeActive() {
		
		if (themeActive == null) {
			// Cached until invalidateThemeActive clears it; the checks are ordered so that the
			// native query only runs when the Windows look&feel is active and is not the classic
			// variant.
			themeActive = isWindowsLF() && !isWindowsClassicLF() && isThemeActive();
		}
		
		return themeActive;
	}
	
	private static boolean isWindowsLF() {
		final LookAndFeel laf = UIManager.getLookAndFeel();
		return laf != null && "Windows".equals(laf.getID());
	}
	
	private static boolean isWindowsClassicLF() {
		final LookAndFeel laf = UIManager.getLookAndFeel();
		return laf != null && laf.getClass().getName().equals("com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel");
	}
	
	private static boolean isThemeActive() {
		Boolean themeActive = (Boolean) Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive");
		// A missing desktop property, as on platforms other than Windows, counts as an inactive
		// theme.
		if (themeActive == null) {
			themeActive = Boolean.FALSE;
		}
		return themeActive && !isThemeDisabledBySystemProperty() && isThemeEnabledNative();
	}
	
	private static boolean isThemeDisabledBySystemProperty() {
		try {
			return System.getProperty("swing.noxp") != null;
		} catch (SecurityException ex) {
			// If the system property "swing.noxp" cannot be read,
			// just assume the theme has not been disabled.
			return false;
		}
	}
	
	private static boolean isThemeEnabledNative() {
		try {
			return ThemeReader.isThemed();
		} catch (SecurityException ex) {
			// If the theme cannot be read,
			// just assume theme has been enabled at native level.
			return true;
		}
	}
	
	private static void invalidateThemeActive() {
		themeActive = null;
	}
	
	/**
	 * Returns <code>true</code> on Microsoft Windows Vista or Windows Server 2008 platform.
	 *
	 * @return Is on operating system referred to as Windows Vista or Windows Server 2008.
	 */
	public static boolean isOnVistaOrServer2008() {
		
		final String osName = System.getProperty("os.name");
		final String osVersion = System.getProperty("os.version");
		// Matches any Windows version whose number starts with "6.", so versions 6.1 to 6.3 are
		// included, not only Vista and Server 2008.
		return osName != null && StringUtils.toLowerCase(osName).contains("windows") &&
				osVersion != null && osVersion.startsWith("6.");
	}
	
	/**
	 * Fill a component.
	 */
	public static void fillWithBackgroundPaint(JComponent component, Paint backgroundPaint, Graphics g) {
		// Requires a Graphics2D. The previous paint is restored afterwards, so callers can keep
		// using g with their own paint.
		final Graphics2D g2d = (Graphics2D) g;
		final Paint oldPaint = g2d.getPaint();
		g2d.setPaint(backgroundPaint);
		final Insets insets = component.getInsets();
		// Fills only the area inside the border insets; for a 100x40 component with insets of 2 on
		// every side this is (2, 2, 96, 36).
		g2d.fillRect(insets.left, insets.top,
				component.getWidth() - insets.left - insets.right,
				component.getHeight() - insets.top - insets.bottom);
		g2d.setPaint(oldPaint);
	}
	
	/**
	 * Create a component with zero width and height. Useful for
	 * adding smaller gaps to layouts if there's no way otherwise.
	 */
	public static FPanel createStrut() {
		// A null layout, so the zero preferred and minimum sizes are never overridden by children.
		final FPanel strut = new FPanel((LayoutManager) null);
		strut.setOpaque(false);
		final Dimension size = new Dimension(0, 0);
		strut.setPreferredSize(size);
		strut.setMinimumSize(size);
		return strut;
	}
	
	public static FPanel createLine(Color color) {
		final FPanel line = new FPanel();
		final Dimension preferredAndMinimumSize = new Dimension(0, 1);
		line.setPreferredSize(preferredAndMinimumSize);
		line.setMinimumSize(preferredAndMinimumSize);
		line.setBackground(color);
		return line;
	}
	
	/**
	 * Creates a label for Heading 1.
	 */
	public static FLabel createHeading1Label(String text) {
		final FLabel nameLabel = new FLabel(text);
		nameLabel.setFont(Style.getHeading1Font());
		nameLabel.setForeground(Style.HEADING1_COLOR);
		return nameLabel;
	}
	
	static int getRoundRectDiameter(int radius) {
		// For example, a radius of 4 gives (4 + 1) * 2 = 10.
		return (radius + 1) << 1;
	}
	
	public static Icon createDisabledIcon(JComponent component, Icon icon) {
		
		// Null arguments and icons with zero size are returned unchanged, since a BufferedImage
		// cannot be created with a zero dimension.
		if (icon == null || component == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
			return icon;
		}
		
		final BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
				BufferedImage.TYPE_INT_ARGB);
		icon.paintIcon(component, image.getGraphics(), 0, 0);
		
		// Fade the image by using a filter
		final ImageProducer producer = new FilteredImageSource(
				image.getSource(), DisabledImageFilter.INSTANCE);
		// Needs a component because the filtered image is made through component.createImage.
		final Image resultImage = component.createImage(producer);
		// Wrapped as a UIResource so that the look&feel can replace it on the next look&feel
		// change.
		return new IconUIResource(new ImageIcon(resultImage));
	}
	
	/**
	 * Revalidate and repaint.
	 *
	 * @param component GUI component to revalidate and repaint.
	 */
	public static void revalidateAndRepaint(Component component) {
		if (component instanceof JComponent) {
			((JComponent) component).revalidate();
		} else {
			// Plain AWT components have no revalidate, so they are validated straight away
			// instead.
			component.validate();
		}
		component.repaint();
	}
	
	/**
	 * Descends recursively the component tree starting from given <code>component</code> for the first
	 * component of <code>componentType</code> which matches <code>componentName</code>. If no
	 * name is given, the first component of <code>componentType</code> is returned.
	 *
	 * @param component     Starting subtree root component.
	 * @param componentType Type of component to find.
	 * @param componentName Name of the component to find, <code>null</code> to find the first component
	 *                      of <code>componentType</code>.
	 * @return Component matching the given arguments or <code>null</code> if no such component is found.
	 */
	public static <T extends Component> T findComponent(Component component, Class<T> componentType, String componentName) {
		
		AssertUtils.checkParamIsNotNull(component);
		AssertUtils.checkParamIsNotNull(componentType);
		
		// Depth-first search in child order: a matching component is returned before its
		// descendants are searched, and the first match found wins.
		if (componentType.isInstance(component) &&
				(componentName == null || ObjectUtils.equal(component.getName(), componentName))) {
			return componentType.cast(component);
		} else if (component instanceof Container) {
			final Component[] childComponents = ((Container) component).getComponents();
			for (final Component childComponent : childComponents) {
				Component found = findComponent(childComponent, componentType, componentName);
				if (found != null) {
					return componentType.cast(found);
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Resolve {@link Window} which should be used as parent-window to child-windows of given
	 * <code>component</code>. The ancestors of given component are visited until
	 * {@link Frame} or {@link Dialog} is found to use as the parent-window.
	 *
	 * @param component Component whose parent-window to resolve.
	 * @return Window to use as parent-window to windows opened from given <code>component</code>.
	 */
	public static Window getWindowForComponent(Component component) {
		while (component != null) {
			// Other Window types, such as a plain Window used for popups, are skipped so the
			// search reaches an owner that can parent dialogs.
			if (component instanceof Frame || component instanceof Dialog) {
				return (Window) component;
			}
			component = component.getParent();
		}
		// Used when the component is null or has no Frame or Dialog ancestor.
		return JOptionPane.getRootFrame();
	}
	
	/**
	 * Resolve window for the given <code>component</code> as in {@link #getWindowForComponent(Component)}
	 * method. If the resolved window owns an active modal-dialog, follow the owned active
	 * modal-dialogs until the first window without active modal-dialogs is found.
	 *
	 * @see #getWindowForComponent(Component)
	 */
	public static Window getNonBlockedWindowForComponent(Component component) {
		Window window = getWindowForComponent(component);
		Window modalDialog;
		// Follows the chain of nested modal dialogs down to the innermost one, so a new window is
		// not opened behind a blocking dialog.
		while ((modalDialog = getOwnedActiveModalDialog(window)) != null) {
			window = modalDialog;
		}
		return window;
	}
	
	/**
	 * Resolve first owned and active modal-dialog.
	 */
	private static Window getOwnedActiveModalDialog(Window window) {
		for (Window modalDialog : window.getOwnedWindows()) {
			// Checks visibility first because a hidden modal dialog does not block its owner.
			if (modalDialog.isVisible() && modalDialog instanceof Dialog && ((Dialog) modalDialog).isModal()) {
				return modalDialog;
			}
		}
		return null;
	}

	public static void setBackgroundRecursively(Container parent) {
		// Sets the background only on JPanel children, but recurses into every container,
		// including ones that are not panels.
		for (Component component : parent.getComponents()) {
			if (component instanceof JPanel) {
				component.setBackground(Style.getContainerBackground());
			}
			if (component instanceof Container) {
				setBackgroundRecursively((Container) component);
			}
		}
	}

	/**
	 * Sets at least 640x550 as minimum size to the dialog depending on its preferred size.
	 *
	 * @param wizard Wizard.
	 **/
	public static void setMinimumWizardSize(Window wizard) {

		Dimension rootPanePreferredSize = wizard.getPreferredSize();
		// The preferred size wins in each dimension it exceeds; a 700x500 preference gives a
		// minimum of 700x550.
		int width = Math.max(rootPanePreferredSize.width, 640);
		int height = Math.max(rootPanePreferredSize.height, 550);

		Dimension dialogSize = new Dimension(width, height);
		wizard.setMinimumSize(dialogSize);
	}
}
