package com.telteno.riws.shaded.common.util;

import com.telteno.riws.shaded.common.lang.AssertUtils;

/**
 * {@link java.util.Iterator} implementation for {@link Integer} elements
 * stored in an array.
 */
public class IndexArrayIterator extends AbstractIndexIterator {

    private final int[] indices;
    private int currentElement;

    /**
     * @param indices
     *            non-{@code null} array of indices to iterate over
     */
    public IndexArrayIterator(int[] indices) {
        AssertUtils.checkParamIsNotNull(indices);
        // The array is kept by reference, not copied, so changes made during iteration are seen.
        this.indices = indices;
        this.currentElement = 0;
    }

    /**
     * @see java.util.Iterator#hasNext()
     */
    @Override
    public boolean hasNext() {
        return currentElement < indices.length;
    }

    /**
     * @see AbstractIndexIterator#nextValue()
     */
    @Override
    protected int nextValue() {
        // Returns the current element and then advances. hasNext keeps the index in bounds.
        return indices[currentElement++];
    }

}
