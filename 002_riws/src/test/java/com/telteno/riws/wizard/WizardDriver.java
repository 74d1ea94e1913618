package com.telteno.riws.wizard;

import com.telteno.riws.shaded.common.awt.MultiLineLabel;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Drives the windows of a modal wizard that runs on another thread, as a user would.
 */
public final class WizardDriver {
    private WizardDriver() {
    }

    public static <T> T onEdt(Callable<T> action) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(action.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return result.get();
    }

    /** Waits for a showing window of the type whose focus owner is within reach of the user. */
    public static <T extends Window> T waitFor(Class<T> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            T found = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing()) {
                        return type.cast(w);
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The first component of the tree, depth first, that is of the type and meets the test. */
    private static <T> T first(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            T inner = c instanceof Container ? first((Container) c, type, test) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The first component of the type in the tree, shown or not. */
    public static <T> T find(Container root, Class<T> type) {
        return first(root, type, c -> true);
    }

    /** The component of the type and name in the tree. */
    public static <T extends Component> T named(Container root, Class<T> type, String name) {
        return first(root, type, c -> name.equals(c.getName()));
    }

    /** The wizard page of the name in the tree. */
    public static WizardPage page(Container root, String pageName) {
        return first(root, WizardPage.class, p -> pageName.equals(p.getPageName()));
    }

    /** Whether the showing button with the text is enabled. */
    public static boolean isEnabled(Container root, String text) throws Exception {
        return onEdt(() -> findButton(root, text).isEnabled());
    }

    /**
     * Clicks the showing button with the text and waits until the click is handled or has opened
     * a modal dialog.
     */
    public static void click(Container root, String text) throws Exception {
        AbstractButton button = onEdt(() -> findButton(root, text));
        if (button == null || !onEdt(button::isEnabled)) {
            throw new AssertionError("no enabled button " + text);
        }
        EventQueue.invokeLater(button::doClick);
        onEdt(() -> null);
    }

    private static AbstractButton findButton(Container root, String text) {
        return first(root, AbstractButton.class, b -> b.isShowing() && text.equals(b.getText()));
    }

    /**
     * Waits for a message box, returns its message and closes it with the button of the text.
     */
    public static String answerMessage(String buttonText) throws Exception {
        for (int i = 0; i < 200; i++) {
            String message = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && "messageBox".equals(w.getName())) {
                        EventQueue.invokeLater(findButton((JDialog) w, buttonText)::doClick);
                        return labelTexts(find((JDialog) w, MultiLineLabel.class), new StringBuilder()).toString().trim();
                    }
                }
                return null;
            });
            if (message != null) {
                return message;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message shown");
    }

    private static StringBuilder labelTexts(Container root, StringBuilder texts) {
        for (Component c : root.getComponents()) {
            if (c instanceof JLabel) {
                texts.append(' ').append(((JLabel) c).getText());
            } else if (c instanceof Container) {
                labelTexts((Container) c, texts);
            }
        }
        return texts;
    }
}
