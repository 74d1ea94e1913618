package com.telteno.riws.shaded.common.util;

import com.telteno.riws.shaded.common.lang.IntegerUtils;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Skeleton implementation of an iterator that iterates over indices.
 */
public abstract class AbstractIndexIterator implements Iterator<Integer> {

    /**
     * Returns {@link Integer} object for the index value returned from
     * {@link #nextValue()} method.
     *
     * @return non-{@code null} object representing the next index
     * @see #nextValue()
     * @see Iterator#next()
     */
    @Override
    public final Integer next() {
        // next checks hasNext itself, so nextValue implementations may assume an element exists.
        // Going past the end throws NoSuchElementException.
        if (hasNext()) {
            return IntegerUtils.asInteger(nextValue());
        }
        throw new NoSuchElementException();
    }

    /**
     * Returns next index value.
     * <p>
     * This method doesn't check if there is next element - it assumes that the
     * caller has made sure of that.
     *
     * @return next index value
     */
    protected abstract int nextValue();

    /**
     * This method throws {@link UnsupportedOperationException} because this
     * implementation  doesn't support removing.
     *
     * @throws UnsupportedOperationException
     *             in all cases.
     */
    @Override
    public final void remove() {
        // Final, so no subclass can add removal. Index sequences here are read-only.
        throw new UnsupportedOperationException();
    }
}
