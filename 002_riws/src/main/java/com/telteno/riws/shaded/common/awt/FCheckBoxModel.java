package com.telteno.riws.shaded.common.awt;

import javax.swing.ButtonModel;

/**
 * Button model for check boxes with an additional dimmed (third) state.
 */
public interface FCheckBoxModel
  extends ButtonModel
{
    /**
     * Returns true if the check box is in the dimmed (third) state.
     */
    boolean isDimmed();
}
