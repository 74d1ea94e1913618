/*
 * Growable int array exposed as a List of Integer, boxing through IntegerUtils.asInteger on reads.
 * Only the first size slots of data hold elements, and the int methods skip boxing.
 */
package com.telteno.riws.shaded.common.util;

import com.telteno.riws.shaded.common.lang.IntegerUtils;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

public final class IntList extends AbstractList<Integer> implements RandomAccess {
	private int[] data;
	private int size;

	public IntList() {
		this(5);
	}
	/**
	 * A negative capacity makes the array creation throw NegativeArraySizeException.
	 */
	public IntList(int initialCapacity) {
		super();
		this.data = new int[initialCapacity];
		this.size = 0;
	}
	/**
	 * On an empty list the message reads "[0,-1]".
	 */
	public int getInt(int i) {
		if (i < 0 || i >= this.size) {
			throw new IndexOutOfBoundsException(i + " is out of [0," + (this.size - 1) + ']');
		}
		return this.data[i];
	}
    public Integer get(int index) {
        return IntegerUtils.asInteger(getInt(index));
    }
	/**
	 * Returns the value that was replaced.
	 */
	public int set(int i, int value) {
		if (i < 0 || i >= this.size) {
			throw new IndexOutOfBoundsException(i + " is out of [0," + (this.size - 1) + ']');
		}
		int prevValue = this.data[i];
		this.data[i] = value;
		return prevValue;
	}
    public Integer set(int index, Integer element) {
        return IntegerUtils.asInteger(set(index, element.intValue()));
    }
	public void add(int value) {
		int newSize = this.size + 1;

		ensureCapacity(newSize);
		this.data[this.size] = value;
		this.size = newSize;
	}
    /**
     * i may equal size, which appends; the tail moves one slot right.
     */
    public void insert(int i, int value) {
		if (i < 0 || i > this.size) {
			throw new IndexOutOfBoundsException(i + " is out of [0," + this.size + ']');
		}

		int newSize = this.size + 1;

		ensureCapacity(newSize);

        System.arraycopy(this.data, i, this.data, i + 1, this.size - i);

		this.data[i] = value;
		this.size = newSize;
	}
    public boolean add(Integer value) {
        add(value.intValue());
        return true;
    }
    /**
     * A null value fails while unboxing.
     */
    public void add(int index, Integer value) {
        insert(index, value);
    }
	/**
	 * Shifts the tail left; the old last slot keeps a stale value beyond size.
	 */
	public Integer remove(int i) {
		int number = getInt(i);
		this.size--;
		if (i < this.size) {
			System.arraycopy(this.data, i + 1, this.data, i, this.size - i);
		}
		return IntegerUtils.asInteger(number);
	}
	/**
	 * Shifts the elements between the two positions by one slot. Example: move(1,3) on [a,b,c,d,e]
	 * copies c,d left to give [a,c,d,d,e], then puts b at 3: [a,c,d,b,e].
	 */
	public void move(int from, int to) {
		if (from < 0 || from >= this.size) {
			throw new IndexOutOfBoundsException(from + " is out of [0," + (this.size - 1) + ']');
		} else if (to < 0 || to >= this.size) {
			throw new IndexOutOfBoundsException(to + " is out of [0," + (this.size - 1) + ']');
		} else if (from == to) {
			return;
		}

		int[] data = this.data;
		int valueBeingMoved = data[from];
		int valuesToMove;
		int source;
		int dest;

		if (from < to) {
			valuesToMove = to - from;
			source = from + 1;
			dest = from;
		} else {
			valuesToMove = from - to;
			source = to;
			dest = to + 1;
		}
		
		System.arraycopy(data, source, data, dest, valuesToMove);
		data[to] = valueBeingMoved;
	}
	/**
	 * Returns the first match, or -1.
	 */
	public int indexOf(int value) {
		int size = this.size;
		int[] data = this.data;
		for (int i = 0; i < size; i++) {
			if (data[i] == value) {
				return i;
			}
		}
		return -1;
	}
	public int indexOf(Object o) {
		if (o instanceof Integer) {
			return indexOf(((Integer) o).intValue());
		} else {
			return -1;
		}
	}
	public int size() {
		return this.size;
	}
	/**
	 * Keeps the capacity.
	 */
	public void clear() {
		this.size = 0;
	}
	public void ensureCapacity(int newSize) {
		int capacity = this.data.length;
		if (newSize > capacity) {
			// Grows by at least 5 slots: at capacity 5, adding a sixth element gives 10.
			int[] newData = new int[Math.max(capacity + 5, newSize)];
			System.arraycopy(this.data, 0, newData, 0, capacity);
			this.data = newData;
		}
	}
	/**
	 * Against another List, any non-Integer element makes the result false.
	 */
	public boolean equals(Object obj) {
		int thisSize = this.size;

		if (obj instanceof IntList) {
			IntList that = (IntList) obj;
			if (that.size != thisSize) {
				return false;
			}
			int[] thisData = this.data;
			int[] thatData = that.data;
			int i = thisSize;

			while (--i >= 0) {
				if (thatData[i] != thisData[i]) {
					return false;
				}
			}
			return true;

		} else if (obj instanceof List) {
			List that = (List) obj;
			if (that.size() != thisSize) {
				return false;
			}

			int[] thisData = this.data;

			int i = 0;
			for (Object element : that) {
				if (element instanceof Integer) {
					if (thisData[i++] == ((Integer) element).intValue()) {
						continue;
					}
				}
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses the same 31-based formula as List.hashCode, with each int as its own hash, so it agrees
	 * with an equal List of Integers.
	 */
	public int hashCode() {
		int hashCode = 1;
		int[] data = this.data;
		int size = this.size;

		for (int i = 0; i < size; i++) {
			int value = data[i];
			hashCode = 31 * hashCode + value;
		}
		return hashCode;
	}
	/**
	 * No spaces between elements: "[1,2,3]", or "[]" when empty.
	 */
	public String toString() {
		StringBuilder buf = new StringBuilder("[");
		int[] data = this.data;

		int maxIndex = this.size - 1;

		for (int i = 0; i <= maxIndex; i++) {
			buf.append(data[i]);
			if (i < maxIndex) {
				buf.append(',');
			}
		}
		buf.append(']');

		return buf.toString();
	}
}
