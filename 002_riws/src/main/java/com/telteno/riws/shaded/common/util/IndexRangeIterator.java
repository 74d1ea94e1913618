package com.telteno.riws.shaded.common.util;

/**
 * {@link java.util.Iterator} implementation for {@link Integer} elements from
 * range {@code [first..last]}.
 */
public class IndexRangeIterator extends AbstractIndexIterator {

    private final int lastIndex;

    private int currentIndex;

    /**
     * @param firstIndex    index of the first element
     * @param lastIndex     index of the last element
     */
    public IndexRangeIterator(int firstIndex, int lastIndex) {
        // Both ends are inclusive, so (2, 4) yields 2, 3 and 4. A first index above the last gives
        // an empty iteration.
        this.lastIndex = lastIndex;
        this.currentIndex = firstIndex;
    }

    /**
     * @see java.util.Iterator#hasNext()
     */
    @Override
    public boolean hasNext() {
        return currentIndex <= lastIndex;
    }

    /**
     * @see AbstractIndexIterator#nextValue()
     */
    @Override
    protected int nextValue() {
        // Returns the current index and then advances.
        return currentIndex++;
    }

}
