/*
 * Builds a panel that stacks five full-width rows in one grid-bag column. The first row is a line
 * in the window border colour, then come three black lines whose alpha falls (0x4d, 0x33, 0x19),
 * giving a fading shadow edge. The last row is a content panel that callers fill through
 * getContentPanel.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.style.Style;

import java.awt.Color;

public class Footer extends FPanel
{
	private final FPanel contentPanel = new FPanel(new FGridBagLayout(5));
	public FPanel getContentPanel()
	{
		return contentPanel;
	}

	public Footer()
	{
		super(new FGridBagLayout(5));
		add(UiUtils.createLine(Style.WINDOW_BORDER_COLOR) , FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1, 0, FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 0, 0, 0));
		add(UiUtils.createLine(new Color(0, 0, 0, 0x4d)), FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1, 0, FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 0, 0, 0));
		add(UiUtils.createLine(new Color(0, 0, 0, 0x33)), FGridBagLayout.getSharedConstraints(0, 2, 1, 1, 1, 0, FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 0, 0, 0));
		add(UiUtils.createLine(new Color(0, 0, 0, 0x19)), FGridBagLayout.getSharedConstraints(0, 3, 1, 1, 1, 0, FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 0, 0, 0));
		// Like the lines, the content row has weightx 1 and horizontal fill, so it stretches to
		// the footer's width.
		add(contentPanel, FGridBagLayout.getSharedConstraints(0, 4, 1, 1, 1, 0, FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 0, 0, 0));
	}
}
