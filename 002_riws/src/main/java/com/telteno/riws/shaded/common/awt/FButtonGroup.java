/*
 * Button group that adds arrow-key navigation between its radio buttons: the orientation picks
 * Left/Right or Up/Down, add binds both keys on each radio button while it has focus, and remove
 * unbinds them. A key press moves focus to the previous or next button in the group's order,
 * wrapping at either end, and selects it, which deselects the rest of the group.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.lang.AssertUtils;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

public final class FButtonGroup
  extends ButtonGroup
{
    public FButtonGroup()
    {
        this(JRadioButton.VERTICAL);
    }

    /**
     * @param orientation Value can be either JRadioButton.HORIZONTAL or JRadioButton.VERTICAL.
     */
    public FButtonGroup(int orientation)
    {
        // Any other orientation value is rejected before the listeners are built, so both listener
        // fields are set once construction finishes.
        AssertUtils.checkParam((orientation == JRadioButton.HORIZONTAL) ||
          (orientation == JRadioButton.VERTICAL));

        if (orientation == JRadioButton.HORIZONTAL)
        {
            prevButtonListener = new ArrowsListener(KeyEvent.VK_LEFT);
            nextButtonListener = new ArrowsListener(KeyEvent.VK_RIGHT);
        }
        else
        {
            prevButtonListener = new ArrowsListener(KeyEvent.VK_UP);
            nextButtonListener = new ArrowsListener(KeyEvent.VK_DOWN);
        }
    }

    public void add(AbstractButton button)
    {
        super.add(button);

        // Only radio buttons get bindings; other buttons join the group without key navigation.
        if (button instanceof JRadioButton)
        {
            button.registerKeyboardAction(prevButtonListener,
              KeyStroke.getKeyStroke(prevButtonListener.getKeyCode(), 0),
              JComponent.WHEN_FOCUSED);
            button.registerKeyboardAction(nextButtonListener,
              KeyStroke.getKeyStroke(nextButtonListener.getKeyCode(), 0),
              JComponent.WHEN_FOCUSED);
        }
    }

    public void remove(AbstractButton button)
    {
        if (button instanceof JRadioButton)
        {
            // The same key strokes registered in add are removed, built from the listeners' key
            // codes.
            button.unregisterKeyboardAction(KeyStroke.getKeyStroke(prevButtonListener.getKeyCode(), 0));
            button.unregisterKeyboardAction(KeyStroke.getKeyStroke(nextButtonListener.getKeyCode(), 0));
        }

        super.remove(button);
    }

    private final class ArrowsListener
      implements ActionListener
    {
        ArrowsListener(int keyCode)
        {
            this.keyCode = keyCode;
        }

        public int getKeyCode()
        {
            return keyCode;
        }

        public void actionPerformed(ActionEvent e)
        {
            // The listener looks at the focus owner rather than the event source, and does nothing
            // unless that component is a button in this group.
            Component component = KeyboardFocusManager
              .getCurrentKeyboardFocusManager()
              .getPermanentFocusOwner();
            if (component instanceof AbstractButton)
            {
                AbstractButton button = (AbstractButton) component;
                // buttons is the list kept by ButtonGroup, in the order buttons were added.
                int currentIndex = buttons.indexOf(button);
                if (currentIndex != -1)
                {
                    int nextIndex = -1;
                    int tabCount = buttons.size();
                    if ((keyCode == KeyEvent.VK_LEFT) || (keyCode == KeyEvent.VK_UP))
                    {
                        // With three buttons, Up or Left from index 0 gives 2, and Down or Right
                        // from index 2 gives 0; a group of one stays on itself.
                        nextIndex = currentIndex - 1;
                        if (nextIndex < 0)
                        {
                            nextIndex = tabCount - 1;
                        }
                    }
                    else if ((keyCode == KeyEvent.VK_RIGHT) || (keyCode == KeyEvent.VK_DOWN))
                    {
                        nextIndex = currentIndex + 1;
                        if (nextIndex == tabCount)
                        {
                            nextIndex = 0;
                        }
                    }

                    // nextIndex stays -1 only for a key code other than the four arrows, which the
                    // constructor never supplies.
                    if (nextIndex != -1)
                    {
                        AbstractButton nextButton = buttons.get(nextIndex);
                        // Focus moves first, then selection, so the focused button and the
                        // selected one match.
                        nextButton.requestFocusInWindow();
                        nextButton.setSelected(true);
                    }
                }
            }
        }

        private final int keyCode;
    }

    private final ArrowsListener prevButtonListener;
    private final ArrowsListener nextButtonListener;
}
