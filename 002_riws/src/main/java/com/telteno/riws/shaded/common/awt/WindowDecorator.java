/*
 * Turns a frame or dialog into a custom-styled window and adds a drop shadow to it. decorate is
 * the entry point. It removes the native decoration and installs a title bar. It keeps the window
 * shape and root-pane margin in step with size and state changes and, on Windows, keeps a frame's
 * maximized bounds current. It also adds one resize handle per ResizingControl constant to the
 * root pane, and attaches a shadow window when per-pixel translucency is available. After
 * decorate, all behaviour runs from listeners registered on the window, and each call registers a
 * fresh set, so it is meant to run once per window; paint is called separately to draw the 1-pixel
 * border that the root-pane margin leaves room for.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.awt.titlebar.WindowTitleBar;
import com.telteno.riws.shaded.common.style.Style;
import com.telteno.riws.shaded.common.util.Platform;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

/**
 * Handles window decoration.
 */
final class WindowDecorator {

    /**
     * Single shared instance; the class holds no per-window fields, since every piece of
     * per-window state lives in listeners that capture the FrameOrDialog they were created for.
     */
    final static WindowDecorator INSTANCE = new WindowDecorator();

    private WindowDecorator() {
        // Prevent direct instances
    }

    void decorate(FrameOrDialog frameOrDialog) {
        // Custom decorations are applied in every case; the shadow is added last and only when the
        // translucency checks pass.
        makeCustomDecorations(frameOrDialog);
        makeShadowIfSupported(frameOrDialog);
    }

    private void makeCustomDecorations(final FrameOrDialog frameOrDialog) {
        // Removes the native title bar and frame; the title bar, border and resize handles
        // installed below take over their role.
        frameOrDialog.setUndecorated(true);
        // Sets the starting 1-pixel margin and hooks shape updates before the title bar and
        // handles are added.
        initShapeUpdate(frameOrDialog);
        setWindowTitleBar(frameOrDialog);
        if (Platform.currentPlatform().isWindows()) {
            // Maximized-bounds tracking is installed only on Windows; on other platforms the
            // frame's maximized bounds are left as they are.
            initMaximizedBoundsUpdate(frameOrDialog);
        }
        createResizingControls(frameOrDialog);
    }

    private void initShapeUpdate(final FrameOrDialog frameOrDialog) {
        // Starting margin for a normal window; it stays in place until the first resize or
        // state-change event runs updateShape.
        updateRootPaneMargin(frameOrDialog, 1);
        Window window = frameOrDialog.asWindow();
        window.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                updateShape(frameOrDialog);
            }
        });
        window.addWindowStateListener(new WindowAdapter() {
            @Override
            public void windowStateChanged(WindowEvent e) {
                updateShape(frameOrDialog);
            }
        });
    }

    private void updateShape(final FrameOrDialog frameOrDialog) {
        Window window = frameOrDialog.asWindow();
        final int margin;
        // Three cases: translucency available and maximized gives a plain rectangle and margin 0;
        // available and not maximized gives rounded corners and margin 1; not available skips
        // shaping and picks the margin from the maximized state alone.
        if (roundCornersSupported(frameOrDialog)) {
            if (frameOrDialog.isMaximized()) {
                // A maximized window fills its area, so it gets a full rectangle with no clipped
                // corners.
                AWTUtilities.setWindowShape(window, new Rectangle(0, 0, window.getWidth(), window.getHeight()));
                margin = 0;
            } else {
                // The same diameter is used by paintBorder, so the drawn border follows the
                // clipped outline exactly.
                int diameter = UiUtils.getRoundRectDiameter(8);
                AWTUtilities.setWindowShape(window, new RoundRectangle2D.Double(0, 0, window.getWidth(), window.getHeight(), diameter, diameter));
                margin = 1;
            }
        } else {
            // Maximized windows don't need border.
            margin = frameOrDialog.isMaximized() ? 0 : 1;
        }
        // The margin matches paint: a 1-pixel gap exactly when the border is drawn (not
        // maximized), none when maximized.
        updateRootPaneMargin(frameOrDialog, margin);
        // Re-lays out the window so the content moves in or out to the new border width.
        frameOrDialog.asWindow().validate();
    }

    private boolean roundCornersSupported(FrameOrDialog frameOrDialog) {
        // The PERPIXEL_TRANSPARENT check matches what setWindowShape needs; a false result makes
        // both updateShape and paintBorder fall back to square corners.
        try {
            return AWTUtilities.isTranslucencyCapable(frameOrDialog.asWindow().getGraphicsConfiguration())
                    && AWTUtilities.isTranslucencySupported(AWTUtilities.Translucency.PERPIXEL_TRANSPARENT);
        } catch (NoClassDefFoundError e) {
            // Shaping not supported.
            return false;
        }
    }

    private void setWindowTitleBar(FrameOrDialog frameOrDialog) {
        WindowTitleBar windowTitleBar = frameOrDialog.createWindowTitleBar();
        frameOrDialog.getRootPane().setWindowTitleBar(windowTitleBar);
        // The window cannot be shrunk below the title bar's preferred size, so the title bar is
        // never cut off by resizing.
        frameOrDialog.asWindow().setMinimumSize(windowTitleBar.getPreferredSize());
    }

    private void updateRootPaneMargin(FrameOrDialog frameOrDialog, int margin) {
        // Assumes frameOrDialog also implements RootPaneContainer and that its root pane is an
        // FRootPane; any other combination fails with a ClassCastException.
        FRootPane rootPane = (FRootPane) ((RootPaneContainer) frameOrDialog).getRootPane();
        rootPane.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
    }

    private void initMaximizedBoundsUpdate(final FrameOrDialog frameOrDialog) {
        // Only a Frame has maximized bounds and an extended state, so dialogs get no tracking. The
        // bounds are set once now and checked again on every state change.
        if (frameOrDialog.asWindow() instanceof Frame) {
            updateMaximizedBounds(frameOrDialog);
            frameOrDialog.asWindow().addWindowStateListener(new WindowAdapter() {
                @Override
                public void windowStateChanged(WindowEvent e) {
                    updateMaximizedBounds(frameOrDialog);
                }
            });
        }
    }

    private void updateMaximizedBounds(final FrameOrDialog frameOrDialog) {
        GraphicsEnvironment localGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // The local environment's maximum window bounds are the centre screen's area available to
        // windows, which excludes system areas such as a taskbar.
        Rectangle maximumWindowBounds = localGraphicsEnvironment.getMaximumWindowBounds();
        Frame frame = (Frame) frameOrDialog.asWindow();
        // Skips work when the bounds are unchanged, so ordinary state changes do not trigger the
        // state toggle below.
        if (!maximumWindowBounds.equals(frame.getMaximizedBounds())) {
            frame.setMaximizedBounds(maximumWindowBounds);
            // Refresh maximized state (if necessary)
            if (frameOrDialog.isMaximized()) {
                int extendedState = frame.getExtendedState();
                // Drops the MAXIMIZED_BOTH bits while keeping any others, such as ICONIFIED; the
                // next line then restores the saved state with the new bounds in effect.
                frame.setExtendedState(extendedState & ~Frame.NORMAL & ~Frame.MAXIMIZED_BOTH);
                frame.setExtendedState(extendedState);
            }
        }
    }

    private void createResizingControls(final FrameOrDialog frameOrDialog) {
        FRootPane rootPane = (FRootPane) ((RootPaneContainer) frameOrDialog).getRootPane();
        // One handle component per enum constant: four corners and four edges.
        for (ResizingControl resizingControl : ResizingControl.values()) {
            JComponent resizingControlComponent = resizingControl.createResizingControlComponent(frameOrDialog);
            rootPane.addResizingControlComponent(resizingControlComponent);
        }
    }

    private void makeShadowIfSupported(FrameOrDialog frameOrDialog) {
        if (shadowSupported(frameOrDialog)) {
            // The instance is not stored; the listeners it registers on the owner window keep it
            // attached and up to date.
            new WindowShadow(frameOrDialog);
        }
    }

    private boolean shadowSupported(FrameOrDialog frameOrDialog) {
        try {
            // The shadow draws partly transparent pixels, so it needs PERPIXEL_TRANSLUCENT, which
            // is separate from the check that allows shaping.
            return AWTUtilities.isTranslucencyCapable(frameOrDialog.asWindow().getGraphicsConfiguration())
                    && AWTUtilities.isTranslucencySupported(AWTUtilities.Translucency.PERPIXEL_TRANSLUCENT);
        } catch (NoClassDefFoundError e) {
            // Shaping not supported.
            return false;
        }
    }

    void paint(FrameOrDialog frameOrDialog, Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // No border when maximized, matching the 0 margin set by updateShape.
        if (!frameOrDialog.isMaximized()) {
            paintBorder(frameOrDialog, g2);
        }
    }

    private void paintBorder(FrameOrDialog frameOrDialog, Graphics2D g2) {
        // The previous hint and colour are saved so they can be restored at the end and later
        // painting on the same Graphics is unaffected.
        Object oldAaValue = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        Color oldColor = g2.getColor();

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(Style.WINDOW_BORDER_COLOR);

        Window window = frameOrDialog.asWindow();
        // drawRect and drawRoundRect cover width+1 pixels, so subtracting 1 keeps the line inside
        // the window: a window 400 wide gets a line from x=0 to x=399.
        int width = window.getWidth() - 1;
        int height = window.getHeight() - 1;
        if (roundCornersSupported(frameOrDialog)) {
            int diameter = UiUtils.getRoundRectDiameter(8);
            g2.drawRoundRect(0, 0, width, height, diameter, diameter);
        } else {
            g2.drawRect(0, 0, width, height);
        }

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAaValue);
        g2.setColor(oldColor);
    }

    /**
     * Each constant is one resize handle. getControlArea gives its hit area in window coordinates,
     * and updateBounds applies a mouse delta to the window rectangle. The edge strips are 5 pixels
     * thick and start 10 pixels in from the corners, so they stay clear of most corner areas.
     */
    private enum ResizingControl {
        SW(Cursor.SW_RESIZE_CURSOR) {
            @Override
            Rectangle getControlArea(FrameOrDialog frameOrDialog) {
                // 10×10 square at the bottom-left corner.
                return new Rectangle(0, frameOrDialog.asWindow().getHeight() - 10, 10, 10);
            }

            @Override
            public void updateBounds(Rectangle windowBounds, int dx, int dy) {
                // The left edge follows the mouse and the bottom edge extends: bounds
                // (100,100,300,200) dragged by dx=5, dy=3 become (105,100,295,203).
                windowBounds.setBounds(windowBounds.x + dx, windowBounds.y, windowBounds.width - dx, windowBounds.height + dy);
            }
        },
        SE(Cursor.SE_RESIZE_CURSOR) {
            @Override
            JComponent createResizingControlComponent(FrameOrDialog frameOrDialog) {
                JComponent controlComponent = super.createResizingControlComponent(frameOrDialog);
                // Adds the resize hint image at the top-left of the bottom-right handle, on top of
                // the shared behaviour from the base method.
                ImageIcon hintIcon = ResourceUtils.getResourceIcon("resizable-window-hint.png");
                FLabel hintLabel = new FLabel(hintIcon);
                controlComponent.add(hintLabel);
                hintLabel.setBounds(0, 0, hintIcon.getIconWidth(), hintIcon.getIconHeight());
                return controlComponent;
            }

            @Override
            Rectangle getControlArea(FrameOrDialog frameOrDialog) {
                Window window = frameOrDialog.asWindow();
                // 16×16, larger than the other corners so the hint image fits inside it.
                return new Rectangle(window.getWidth() - 16, window.getHeight() - 16, 16, 16);
            }

            @Override
            public void updateBounds(Rectangle windowBounds, int dx, int dy) {
                windowBounds.setBounds(windowBounds.x, windowBounds.y, windowBounds.width + dx, windowBounds.height + dy);
            }
        },
        NW(Cursor.NW_RESIZE_CURSOR) {
            @Override
            Rectangle getControlArea(FrameOrDialog frameOrDialog) {
                // The top corners are 7 wide and 10 tall, narrower than the bottom ones.
                return new Rectangle(0, 0, 7, 10);
            }

            @Override
            public void updateBounds(Rectangle windowBounds, int dx, int dy) {
                // Moves the top-left corner while the bottom-right stays fixed: (100,100,300,200)
                // with dx=5, dy=3 becomes (105,103,295,197).
                windowBounds.setBounds(windowBounds.x + dx, windowBounds.y + dy, windowBounds.width - dx, windowBounds.height - dy);
            }
        },
        NE(Cursor.NE_RESIZE_CURSOR) {
            @Override
            Rectangle getControlArea(FrameOrDialog frameOrDialog) {
                return new Rectangle(frameOrDialog.asWindow().getWidth() - 7, 0, 7, 10);
            }

            @Override
            public void updateBounds(Rectangle windowBounds, int dx, int dy) {
                windowBounds.setBounds(windowBounds.x, windowBounds.y + dy, windowBounds.width + dx, windowBounds.height - dy);
            }
        },
        N(Cursor.N_RESIZE_CURSOR) {
            @Override
            Rectangle getControlArea(FrameOrDialog frameOrDialog) {
                WindowTitleBar windowTitleBar = frameOrDialog.getRootPane().getWindowTitleBar();
                // With a title bar, the strip runs from x=10 to the start of the title-bar
                // buttons, so it does not overlap them. Without one, it leaves 10 pixels at each
                // end: a window 400 wide gets x=10 to 390.
                int width =
                        windowTitleBar != null
                                ? windowTitleBar.getButtonsX() - 10
                                : frameOrDialog.asWindow().getWidth() - 20;
                return new Rectangle(10, 0, width, 5);
            }

            @Override
            public void updateBounds(Rectangle windowBounds, int dx, int dy) {
                // Only the top edge moves; y and height change in opposite directions, so the
                // bottom stays put.
                windowBounds.setBounds(windowBounds.x, windowBounds.y + dy, windowBounds.width, windowBounds.height - dy);
            }
        },
        S(Cursor.S_RESIZE_CURSOR) {
            @Override
            Rectangle getControlArea(FrameOrDialog frameOrDialog) {
                Window window = frameOrDialog.asWindow();
                // 5-pixel strip along the bottom, inset 10 from each side like the top strip.
                return new Rectangle(10, window.getHeight() - 5, window.getWidth() - 20, 5);
            }

            @Override
            public void updateBounds(Rectangle windowBounds, int dx, int dy) {
                windowBounds.setBounds(windowBounds.x, windowBounds.y, windowBounds.width, windowBounds.height + dy);
            }
        },
        W(Cursor.W_RESIZE_CURSOR) {
            @Override
            Rectangle getControlArea(FrameOrDialog frameOrDialog) {
                // 5-pixel strip on the left, inset 10 from the top and bottom.
                return new Rectangle(0, 10, 5, frameOrDialog.asWindow().getHeight() - 20);
            }

            @Override
            public void updateBounds(Rectangle windowBounds, int dx, int dy) {
                // The left edge follows dx and the width shrinks by the same amount, so the right
                // edge stays fixed.
                windowBounds.setBounds(windowBounds.x + dx, windowBounds.y, windowBounds.width - dx, windowBounds.height);
            }
        },
        E(Cursor.E_RESIZE_CURSOR) {
            @Override
            Rectangle getControlArea(FrameOrDialog frameOrDialog) {
                Window window = frameOrDialog.asWindow();
                // 5-pixel strip on the right, inset 10 from the top and bottom.
                return new Rectangle(window.getWidth() - 5, 10, 5, window.getHeight() - 20);
            }

            @Override
            public void updateBounds(Rectangle windowBounds, int dx, int dy) {
                windowBounds.setBounds(windowBounds.x, windowBounds.y, windowBounds.width + dx, windowBounds.height);
            }
        };

        /**
         * Cursor constant shown while the mouse is over this handle.
         */
        private final int cursorType;

        ResizingControl(int cursorType) {
            this.cursorType = cursorType;
        }

        /**
         * Adjusts windowBounds in place; dx and dy are screen-pixel deltas since the previous
         * mouse event.
         */
        abstract void updateBounds(Rectangle windowBounds, int dx, int dy);

        /**
         * Called again on every window resize, so each area is computed from the current window
         * size.
         */
        abstract Rectangle getControlArea(FrameOrDialog frameOrDialog);

        @SuppressWarnings("OverlyComplexInnerClass")
        JComponent createResizingControlComponent(final FrameOrDialog frameOrDialog) {
            final Window window = frameOrDialog.asWindow();
            final FPanel component = new FPanel(null);
            // The handle is transparent, so it does not hide the border or content underneath.
            component.setOpaque(false);
            component.setCursor(Cursor.getPredefinedCursor(cursorType));
            // Sets visibility once at creation; the listeners below refresh it afterwards.
            updateVisibility(component, frameOrDialog);
            MouseAdapter mouseAdapter = new MouseAdapter() {

                // Screen position of the last handled mouse event; each drag measures its delta
                // from here.
                private int mouseX;
                private int mouseY;
                // Window rectangle captured on press and then changed by each drag step.
                private final Rectangle windowBounds = new Rectangle();

                @Override
                public void mousePressed(MouseEvent event) {
                    // Marks the window as resizing, which mouseDragged checks and the shadow
                    // window also consults.
                    frameOrDialog.setResizing(true);
                    mouseX = event.getXOnScreen();
                    mouseY = event.getYOnScreen();
                    // Screen coordinates are used because the window, and the handle with it,
                    // moves under the mouse during a drag.
                    window.getBounds(windowBounds);
                }

                @Override
                public void mouseReleased(MouseEvent event) {
                    frameOrDialog.setResizing(false);
                }

                @Override
                public void mouseDragged(MouseEvent event) {
                    if (frameOrDialog.isResizing()) {
                        // Deltas are incremental: after applying one, the stored position moves to
                        // the current point. A drag from x=500 to 503 and then to 507 applies dx=3
                        // and then dx=4.
                        updateBounds(windowBounds, event.getXOnScreen() - mouseX, event.getYOnScreen() - mouseY);
                        window.setBounds(windowBounds);
                        mouseX = event.getXOnScreen();
                        mouseY = event.getYOnScreen();
                    }
                }
            };

            component.addMouseListener(mouseAdapter);
            component.addMouseMotionListener(mouseAdapter);
            window.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    // Handle positions depend on the window size, so each one is re-anchored to
                    // its edge or corner on every resize.
                    component.setBounds(getControlArea(frameOrDialog));
                }
            });
            // Turning resizability off hides every handle; turning it on shows them again unless
            // the window is maximized.
            window.addPropertyChangeListener("resizable", new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent event) {
                    updateVisibility(component, frameOrDialog);
                }
            });
            WindowAdapter windowAdapter = new WindowAdapter() {
                @Override
                public void windowOpened(WindowEvent e) {
                    updateVisibility(component, frameOrDialog);
                }

                @Override
                public void windowStateChanged(WindowEvent e) {
                    updateVisibility(component, frameOrDialog);
                }
            };
            window.addWindowListener(windowAdapter);
            window.addWindowStateListener(windowAdapter);

            return component;
        }

        private void updateVisibility(FPanel component, FrameOrDialog frameOrDialog) {
            // Handles show only when the window is resizable and not maximized, matching the cases
            // where dragging an edge makes sense.
            component.setVisible(frameOrDialog.isResizable() && !frameOrDialog.isMaximized());
        }
    }
}
