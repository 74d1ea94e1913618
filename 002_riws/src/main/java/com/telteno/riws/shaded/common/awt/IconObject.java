/*
 * Lets an object supply indexed icons in small or large size, a font and tooltip text.
 */
package com.telteno.riws.shaded.common.awt;

import java.awt.Font;

import javax.swing.Icon;

public interface IconObject
{
	public int getObjectIconCount();

	public Icon getObjectIcon(int index, boolean small);

	public Font getObjectFont();

	public String getObjectToolTipText();
}
