package com.telteno.riws.shaded.common.awt.table;

import com.telteno.riws.shaded.common.util.IntList;

import java.util.EventObject;
import java.util.List;

/**
 * Keeps the lists it is given rather than copies. From FTableHeader they are live views of the
 * header's sorting state.
 */
public final class SortingChangeEvent extends EventObject
{
	private final int id;
	private final IntList sortingOrder;
	private final List sortingDirections;

	/**
	 * Constructor
	 *
	 * @param source source of this event
	 * @param sortingOrder current sorting order in model coordinates
	 * @param sortingDirections current sorting directions in model coordinates
	 * @param id ID of this event
	 */
	public SortingChangeEvent(final Object source, final IntList sortingOrder, final List sortingDirections, final int id)
	{
		super(source);
		this.sortingOrder = sortingOrder;
		this.sortingDirections = sortingDirections;
		this.id = id;
	}
}
