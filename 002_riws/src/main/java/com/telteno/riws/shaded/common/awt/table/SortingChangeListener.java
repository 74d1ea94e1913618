/*
 * Receives sorting changes; FTableHeader finds these listeners by matching listener-list entries
 * against CLASS.
 */
package com.telteno.riws.shaded.common.awt.table;

import com.telteno.riws.shaded.common.lang.ClassUtils;

import java.util.EventListener;

public interface SortingChangeListener extends EventListener
{
	Class<SortingChangeListener> CLASS = ClassUtils.thisClass();

	void sortingChanged(final SortingChangeEvent e);
}
