package com.telteno.riws.shaded.common.awt.titlebar;

import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FMenuItem;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.shaded.common.awt.FPopupMenu;
import com.telteno.riws.shaded.common.awt.FrameOrDialog;
import com.telteno.riws.shaded.common.util.ResourceUtils;

import java.awt.Frame;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Base class for all window title bars.
 *
 */
public abstract class WindowTitleBar extends FPanel {

	private final FrameOrDialog frameOrDialog;
	private final TitleBarButtons buttons; // close button etc.
	private final FPopupMenu popupMenu; // used when right-clicking at the title bar
	/**
	 * The menu items are field initializers, so they exist before the constructor body calls
	 * createWindowMenu.
	 */
	private final FMenuItem restoreMenuItem = createMenuItem("restore");
	private final FMenuItem minimizeMenuItem = createMenuItem("minimize");
	private final FMenuItem maximizeMenuItem = createMenuItem("maximize");
	private final FMenuItem closeMenuItem = createMenuItem("close");
	

	/**
	 * @param layout			used by the sub class
	 * @param frameOrDialog		the window to which this title bar belongs
	 */
	public WindowTitleBar(LayoutManager layout, FrameOrDialog frameOrDialog) {
		super(layout);
		this.frameOrDialog = frameOrDialog;

		// Frames get minimize, maximize and close. Any other window gets only close.
		if (frameOrDialog.asWindow() instanceof Frame) {
			buttons = new FrameButtons(frameOrDialog);
		} else {
			buttons = new DialogButtons(frameOrDialog);
		}

		popupMenu = createWindowMenu();
		// The button states and placement are set before any listener is registered, so the first
		// paint is already correct.
		updateButtonStates();
		updateButtonsMargin();
		buttons.addListeners();
		addWindowListeners();
		addTitleBarListeners();
	}

	
	private FMenuItem createMenuItem(String itemName) {
		return new FMenuItem(
				ResourceUtils.getResourceString("windowMenu." + itemName),
				ResourceUtils.getMnemonicFromResources("windowMenu." + itemName + ".mnemonic"),
				ResourceUtils.getResourceIcon("window_menu-" + itemName + ".png"),
				null
			);
	}


	private FPopupMenu createWindowMenu() {
		// The accelerator is only displayed in the menu. The action itself is the listener below.
		closeMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK));
		final FPopupMenu menu = new FPopupMenu();
		menu.add(restoreMenuItem);
		menu.add(minimizeMenuItem);
		menu.add(maximizeMenuItem);
		menu.addSeparator();
		menu.add(closeMenuItem);

		restoreMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				frameOrDialog.normalize();
			}
		});

		minimizeMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				frameOrDialog.minimize();
			}
		});

		maximizeMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				frameOrDialog.maximize();
			}
		});

		closeMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				frameOrDialog.requestClosing();
			}
		});
		
		// escape should close the menu
		final KeyEventDispatcher dispatcher = new KeyEventDispatcher() {
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				if (!event.isConsumed()
						&& event.getID() == KeyEvent.KEY_PRESSED
						&& event.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					menu.setVisible(false);
					// Returning true consumes the Escape so that no other component also reacts to
					// it.
					return true;
				}

				return false;
			}
		};

        menu.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				// The dispatcher is registered only while the menu is visible, and removed again
				// when it hides. This keeps Escape working elsewhere the rest of the time.
				KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(dispatcher);
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcher);
			}
		});

		return menu;
	}
	

	private void addWindowListeners() {
		// A title change can also change button state, so both are refreshed.
		frameOrDialog.asWindow().addPropertyChangeListener("title", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				updateTitle();
				updateButtonStates();
			}
		});

		WindowAdapter windowStateListener = new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				updateButtonStates();
				updateBackground();
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
				updateButtonStates();
				updateBackground();
			}

			@Override
			public void windowStateChanged(WindowEvent e) {
				updateButtonStates();
				updateButtonsMargin();
			}

			@Override
			public void windowOpened(WindowEvent e) {
				updateButtonsMargin();
			}
		};

		// One adapter serves both roles. windowStateChanged arrives only through the state
		// listener, and the others only through the window listener.
		frameOrDialog.asWindow().addWindowListener(windowStateListener);
		frameOrDialog.asWindow().addWindowStateListener(windowStateListener);
	}


	private void addTitleBarListeners() {
		// update the position when dragging the mouse
		MouseInputAdapter windowMover = new MouseInputAdapter() {
			private boolean movingWindow = false;
			private int mouseX, mouseY;
			private int windowX, windowY;

			@Override
			public void mousePressed(MouseEvent e) {
				// Dragging is ignored while the window is maximized. movingWindow then stays
				// false, so mouseDragged does nothing.
				if (!frameOrDialog.isMaximized()) {
					movingWindow = true;
					// the mouse coordinates are relative to the component, not the window, and saving
					// them doesn't work at all, because their values change in confusing ways
					mouseX = e.getXOnScreen();
					mouseY = e.getYOnScreen();
					windowX = frameOrDialog.asWindow().getX();
					windowY = frameOrDialog.asWindow().getY();
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				movingWindow = false;
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (movingWindow) {
					Window window = frameOrDialog.asWindow();
					// The window moves by the screen delta since the last event. Example: press at
					// x=100, drag to 105, and the window moves 5 px right; 105 then becomes the
					// new baseline.
					windowX += e.getXOnScreen() - mouseX;
					windowY += e.getYOnScreen() - mouseY;
					window.setLocation(windowX, windowY);
					mouseX = e.getXOnScreen();
					mouseY = e.getYOnScreen();
				}
			}
		};

		addMouseListener(windowMover);
		addMouseMotionListener(windowMover);

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click toggles between maximized and normal, but only for maximizable
				// windows.
				if (frameOrDialog.isMaximizable() && e.getClickCount() > 1) {
					if (frameOrDialog.isMaximized()) {
						frameOrDialog.normalize();
					} else {
						frameOrDialog.maximize();
					}
				}
			}

			@Override
			public void mousePressed(MouseEvent event) {
				// Popup triggers are checked on both press and release because the platforms
				// differ on which one reports the trigger.
				if (event.isPopupTrigger()) {
					showWindowMenu(WindowTitleBar.this, event.getX(), event.getY());
				}
			}

			@Override
			public void mouseReleased(MouseEvent event) {
				if (event.isPopupTrigger()) {
					showWindowMenu(WindowTitleBar.this, event.getX(), event.getY());
				}
			}
		});
	}


	/**
	 * Displays the window menu.
	 * 
	 * @param invoker	popup menu is attached to this component
	 * @param x, y	position of menu relative to <code>invoker</code>
	 */
	protected void showWindowMenu(JComponent invoker, int x, int y) {
		// The menu items are enabled from the current window state each time the menu opens,
		// because they are not updated in between.
		restoreMenuItem.setEnabled(frameOrDialog.isMinimized() || frameOrDialog.isMaximized());
		minimizeMenuItem.setEnabled(frameOrDialog.isMinimizable() && !frameOrDialog.isMinimized());
		maximizeMenuItem.setEnabled(frameOrDialog.isMaximizable() && !frameOrDialog.isMaximized());
		closeMenuItem.setEnabled(frameOrDialog.isClosable());
		popupMenu.show(invoker, x, y);
	}


	/**
	 * Hides the previously shown window menu.
	 */
	protected void hideWindowMenu() {
		popupMenu.setVisible(false);
	}


	/**
	 * Updates the window title when the title bar needs to be updated.
	 */
	protected abstract void updateTitle();


	/**
	 * Updates the background color when the title bar needs to be updated.
	 */
	protected abstract void updateBackground();


	/**
	 * Updates the states of the window's title bar buttons.
	 */
	private void updateButtonStates() {
		buttons.updateState();
	}


	/**
	 * Adjusts the amount of whitespace on the right side of the buttons. Should be called when the window's state is
	 * changed (maximized/normalized).
	 */
	private void updateButtonsMargin() {
		// Adding a component already in this container moves it with the new constraints, so this
		// also re-places the panel. The right-hand whitespace is 7 px normally and 0 when
		// maximized.
		add(buttons, FGridBagLayout.getSharedConstraints(2, 0, 1, 1, 0.0, 1.0, FGridBagConstraints.Anchor.GB_NORTHEAST, FGridBagConstraints.Fill.GB_NONE, 0, 8, 0, frameOrDialog.isMaximized() ? 0 : 7));
	}


	protected FrameOrDialog getFrameOrDialog() {
		return frameOrDialog;
	}


	/**
	 * Returns the x-coordinate of the left edge of the buttons panel.
	 */
	public int getButtonsX() {
		// The x-coordinate is relative to this title bar, which is the buttons panel's parent.
		return buttons.getX();
	}
	
	
}
