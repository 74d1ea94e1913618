/*
 * Extends Swing's default button model with a dimmed flag and a third-state click cycle for check
 * boxes, keeping them as extra bits in the inherited stateMask. setPressed drives the click
 * behaviour: on release while armed it picks the next selected/dimmed combination, then clears
 * PRESSED, fires a change event and an action event as the base model does. setDimmed notifies
 * both change and item listeners, and the constructor presets the bit that getThirdStateSelected
 * reads.
 */
package com.telteno.riws.shaded.common.awt;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;

import javax.swing.DefaultButtonModel;

public class DefaultFCheckBoxModel
  extends DefaultButtonModel
  implements FCheckBoxModel
{
    /**
     * These bits sit above the ones DefaultButtonModel uses for armed, selected, pressed, enabled
     * and rollover, so they share stateMask without clashing.
     */
    private static final int DIMMED_MASK = 1 << 5;
    private static final int THIRD_STATE_MASK = 1 << 6;
    private static final int THIRD_STATE_SELECTED_MASK = 1 << 7;

    public DefaultFCheckBoxModel()
    {
        super();
        // With this bit set, getThirdStateSelected returns true, so the dimmed state reached in
        // setPressed is shown as selected.
        this.stateMask |= THIRD_STATE_SELECTED_MASK;
    }

    public void setDimmed(boolean dimmed)
    {
        // Returning early keeps repeated calls from firing events when nothing changed.
        if (isDimmed() == dimmed) {
            return;
        }
        if (dimmed) {
            stateMask |= DIMMED_MASK;
        } else {
            stateMask &= ~DIMMED_MASK;
        }

        fireStateChanged();

        // The item event reports the current selection, which setDimmed leaves untouched, so
        // listeners can read whether the box stays checked while its dimmed look changes.
        fireItemStateChanged(new ItemEvent(
          this,
          ItemEvent.ITEM_STATE_CHANGED,
          this,
          isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED
        ));
    }

    public boolean isDimmed()
    {
        return (stateMask & DIMMED_MASK) != 0;
    }

    public boolean isThirdStateEnabled()
    {
        return (stateMask & THIRD_STATE_MASK) != 0;
    }

    @Override
	public void setPressed(boolean newPressedState)
    {
        if ((isPressed() != newPressedState) && isEnabled())
        {
            if (!newPressedState && isArmed())
            {
                // With the third-state selected bit set, successive clicks go unselected to
                // selected, then dimmed and still selected, then undimmed and unselected again.
                if (isThirdStateEnabled())
                {
                    // three state model
                    if (isDimmed())
                    {
                        setDimmed(false);
                        setSelected(!isSelected());
                    }
                    else if (isSelected() != getThirdStateSelected())
                    {
                        setSelected(!isSelected());
                    }
                    else
                    {
                        setDimmed(true);
                        setSelected(getThirdStateSelected());
                    }
                }
                else
                {
                    // two state model
                    if (isDimmed())
                        setDimmed(false);
                    setSelected(!isSelected());
                }
            }

            if (newPressedState)
            {
                stateMask |= PRESSED;
            }
            else
            {
                stateMask &= ~PRESSED;
            }

            fireStateChanged();

            if (!isPressed() && isArmed())
            {
				int modifiers = 0;
                // Modifiers come from the event being dispatched, so listeners can see keys held
                // during the click; they stay zero for any other event type.
                AWTEvent currentEvent = EventQueue.getCurrentEvent();
                if (currentEvent instanceof InputEvent)
                {
                    modifiers = ((InputEvent) currentEvent).getModifiers();
                }
                else if (currentEvent instanceof ActionEvent)
                {
                    modifiers = ((ActionEvent) currentEvent).getModifiers();
                }

                fireActionPerformed(new ActionEvent(
                  this,
                  ActionEvent.ACTION_PERFORMED,
                  getActionCommand(),
                  EventQueue.getMostRecentEventTime(),
                  modifiers
                ));
            }
        }
    }

    public boolean getThirdStateSelected()
    {
        return (stateMask & THIRD_STATE_SELECTED_MASK) != 0;
    }
}
