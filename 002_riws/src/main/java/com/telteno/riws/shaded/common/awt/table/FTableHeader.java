package com.telteno.riws.shaded.common.awt.table;

import com.telteno.riws.shaded.common.awt.UiUtils;
import com.telteno.riws.shaded.common.util.ErrorLog;
import com.telteno.riws.shaded.common.util.IntList;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.AbstractList;
import java.util.BitSet;
import java.util.Collection;
import java.util.List;

import javax.swing.SortOrder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Table header with column reordering off by default and a multi-column sorting state. A context
 * menu is installed only while reordering is allowed and the column model is an FTableColumnModel.
 */
public final class FTableHeader extends JTableHeader
{
	static
	{
		// Runs once when the class loads, before any header is constructed.
		UiUtils.installUiPatches();
	}

	/**
	 * While false, getSortingOrder and getSortingDirections throw IllegalStateException.
	 */
	private boolean sortingEnabled = false;

	/**
	 * Model column indices, highest priority first. Entry i pairs with bit i of sortingDirections.
	 */
	private IntList sortingOrder = null;

	// Sorting direction of each column in sortingOrder, a set bit meaning ascending
	private BitSet sortingDirections = null;

	// Initial sorting directions by model column, ascending when null
	private BitSet defaultSortingDirections = null;

	private List<String> ids = null;

	private SortingChanger sortingChanger = null;

	private ContextMenuShower contextMenuShower = null;
	/**
	 * When non-null, this is installed instead of a fresh ContextMenuShower.
	 */
	private ContextMenuShower userContextMenuShower = null;

	/**
	 * Constructs a table header with default table column model.
	 */
	public FTableHeader()
	{
		super();

		init();
	}

	/**
	 * Constructs a table header with supplied table column model.
	 *
	 * @param columnModel table column model
	 */
	public FTableHeader(final TableColumnModel columnModel)
	{
		super(columnModel);

		init();
	}

	private void init()
	{
		// JTableHeader allows reordering by default. Turning it off through the override keeps the
		// context menu uninstalled.
		setReorderingAllowed(false);
	}

	/**
	 * Returns sorting order for table header. The elements of the list are 
	 * model indices of the sorted columns in order of decreasing priority
	 * of sorting.
	 *
	 * @return the model indices of the sorted columns
	 */
	public IntList getSortingOrder()
	{
		if (!sortingEnabled)
		{
			throw new IllegalStateException("sorting is disabled");
		}
		return sortingOrder;
	}

	/**
	 * Returns sorting directions for table header. The elements of the list
	 * are sorting directions in correspondent model columns specified
	 * by {@link #getSortingOrder()}.
	 *
	 * @return an immutable list of corresponding sorting directions,
	 * never <code>null</code>
	 */
	public List<SortOrder> getSortingDirections()
	{
		if (!sortingEnabled)
		{
			throw new IllegalStateException("sorting is disabled");
		}
		return new SortingDirectionsList(sortingDirections, sortingOrder);
	}

	/**
	 * Specifies whether the user can drag column headers to reorder columns.
	 *
	 * @param reorderingAllowed a boolean value specifying whether users can reorder columns
	 * @see #getReorderingAllowed
	 */
	public void setReorderingAllowed(final boolean reorderingAllowed)
	{
		boolean reorderingWasAllowed = getReorderingAllowed();

		// Acting only on a change keeps the context menu listener from being added twice.
		if (reorderingWasAllowed != reorderingAllowed)
		{
			super.setReorderingAllowed(reorderingAllowed);

			// Add/remove context menu
			if (reorderingAllowed && getColumnModel() instanceof FTableColumnModel)
			{
				if (this.userContextMenuShower == null)
				{
					this.contextMenuShower = new ContextMenuShower();
				}
				else
				{
					this.contextMenuShower = this.userContextMenuShower;
				}
				this.contextMenuShower.init(this);
				addMouseListener(this.contextMenuShower);
			}
			else
			{
				// Is null-proof
				removeMouseListener(this.contextMenuShower);
				this.contextMenuShower = null;
			}
		}
	}

	/**
	 * Sets the column model for this table to <code>newModel</code> and registers
	 * forwarding listeners with the new column model.
	 *
	 * @param newModel the new table column model
	 * @see #getColumnModel
	 */
	public void setColumnModel(final TableColumnModel newModel)
	{
		final TableColumnModel prevModel = getColumnModel();

		if (prevModel != newModel)
		{
			super.setColumnModel(newModel);

			// Add/remove context menu
			if (getReorderingAllowed() && getColumnModel() instanceof FTableColumnModel)
			{
				// Is null-proof
				removeMouseListener(this.contextMenuShower);
				if (this.userContextMenuShower == null)
				{
					this.contextMenuShower = new ContextMenuShower();
				}
				else
				{
					this.contextMenuShower = this.userContextMenuShower;
				}
				this.contextMenuShower.init(this);
				addMouseListener(this.contextMenuShower);
			}
			else
			{
				// Is null-proof
				removeMouseListener(this.contextMenuShower);
				this.contextMenuShower = null;
			}
		}
	}

    /**
     * Processes mouse events occurring on the table header. Right button
     * presses are processed with column reordering temporarily disabled.
     *
     * @param e the mouse event
     */
	protected void processMouseEvent(final MouseEvent e)
	{
		final int eventID = e.getID();

		if (eventID == MouseEvent.MOUSE_PRESSED && (e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0)
		{
			// Disable if necessary
			final boolean reorderingAllowed = getReorderingAllowed();
			// This calls super directly because the override would remove and null the context
			// menu listener mid-dispatch. With reordering off, a right-button drag cannot move a
			// column.
			super.setReorderingAllowed(false);

			// Let Swing handle it without reordering
			super.processMouseEvent(e);

			super.setReorderingAllowed(reorderingAllowed);
		}
		else
		{
			super.processMouseEvent(e);
		}
	}

	private void fireSortingChanged()
	{
		// Guaranteed to return a non-null array
		final Object[] listeners = listenerList.getListenerList();

		// Process the listeners last to first, notifying those that are interested in this event
		SortingChangeEvent event = null;
		// The listener list holds (class, listener) pairs, so the loop steps by two from the last
		// pair.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == SortingChangeListener.CLASS)
			{
				try
				{
					SortingChangeListener listener = (SortingChangeListener) listeners[i + 1];
					// The event is built once and shared. It wraps the live sorting state, so
					// listeners also see later changes. If sorting is disabled the getters throw,
					// and that is logged once per listener.
					if (event == null)
					{
						event = new SortingChangeEvent(this, getSortingOrder(), getSortingDirections(), 0);
					}
					listener.sortingChanged(event);
				}
				catch (RuntimeException ex)
				{
					ErrorLog.log(ex);
				}
			}
		}
	}

	/**
	 * A left-click on a header makes that column the primary sort, except within 3 pixels of
	 * either column edge. Clicking the current primary column flips its direction.
	 */
	private final class SortingChanger extends MouseAdapter
	{
		public void mouseClicked(final MouseEvent e)
		{
			if (!e.isConsumed())
			{
				final Point point = e.getPoint();
				final TableColumnModel columnModel = getColumnModel();
				// View index
				final int columnIndex = columnModel.getColumnIndexAtX(point.x);

				if (columnIndex != -1)
				{
					Rectangle rect = getHeaderRect(columnIndex);
					// Shrink by 3 pixels on both sides
					rect.grow(-3, 0);

					if (point.x >= rect.x && point.x < rect.x + rect.width && (e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0)
					{
						final int modelColumnIndex = columnModel.getColumn(columnIndex).getModelIndex();

						if (sortingOrder.size() != 0 && sortingOrder.getInt(0) == modelColumnIndex)
						{
							// Column that is already sorted first
							boolean asc = sortingDirections.get(0);
							if (asc)
							{
								sortingDirections.clear(0);
							}
							else
							{
								sortingDirections.set(0);
							}
						}
						else
						{
							final int existingIndex = sortingOrder.indexOf(modelColumnIndex);
							// Number of directions to shift by one position
							int newIndex;
							if (existingIndex == -1)
							{
								sortingOrder.insert(0, modelColumnIndex);
								// length() is enough here: every bit at or above it is clear, and
								// copying clear bits changes nothing.
								newIndex = sortingDirections.length();
							}
							else
							{
								sortingOrder.move(existingIndex, 0);
								newIndex = existingIndex;
							}

							// Shift sorting directions
							int j = newIndex;
							// Copies from the top index down, so no bit is overwritten before it
							// is read. Example: order [4, 7, 2] with asc, desc, asc; clicking
							// column 2 gives [2, 4, 7] with default, asc, desc.
							while (--j >= 0)
							{
								boolean asc = sortingDirections.get(j);
								if (asc)
								{
									sortingDirections.set(j + 1);
								}
								else
								{
									sortingDirections.clear(j + 1);
								}
							}

							if (defaultSortingDirections != null && !defaultSortingDirections.get(modelColumnIndex))
							{
								sortingDirections.clear(0);
							}
							else
							{
								sortingDirections.set(0);
							}
						}

						// Consumed so other listeners that check isConsumed skip this click.
						e.consume();
						sortingChanged();

					}
				}
			}
		}
	}

	private void sortingChanged()
	{
		// Repaints synchronously so the header shows the new state before listeners run.
		this.paintImmediately(0, 0, getWidth(), getHeight());

		fireSortingChanged();
	}

	/**
	 * A read-only view, not a copy. Its size follows sizeSource, and any clear bit, including one
	 * past the BitSet's length, reads as DESCENDING.
	 */
	private static final class SortingDirectionsList extends AbstractList<SortOrder>
	{
		private final BitSet directions;

		private final Collection sizeSource;

		SortingDirectionsList(BitSet directions, Collection sizeSource)
		{
			super();

			this.directions = directions;
			this.sizeSource = sizeSource;
		}

		public SortOrder get(final int index)
		{
			return this.directions.get(index) ? SortOrder.ASCENDING : SortOrder.DESCENDING;
		}

		public int size()
		{
			return this.sizeSource.size();
		}
	}
}
