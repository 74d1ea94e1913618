package com.telteno.riws.shaded.common.util;

/**
 * Represents converter of one object into the other.
 *
 * @param <T1> the type of the original object
 * @param <T2> the type of the converted object
 */
public interface Converter<T1, T2> {
}
