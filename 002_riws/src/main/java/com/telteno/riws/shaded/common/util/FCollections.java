/*
 * Builds maps from entries and copies collections into new containers, so later changes to a
 * source do not reach the copy. Three of the four copies are wrapped read-only; the list copy
 * stays modifiable.
 */
package com.telteno.riws.shaded.common.util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builders and copies of collections.
 */
public final class FCollections {
    private FCollections() {
    }

    public static <K, V> Map.Entry<K, V> entry(K key, V value) {
        // The entry rejects setValue.
        return new AbstractMap.SimpleImmutableEntry<K, V>(key, value);
    }

    /**
     * A map of the entries in their order; a later entry of the same key replaces the earlier.
     */
    @SafeVarargs
    public static <K, V> Map<K, V> asMap(Map.Entry<K, V>... entries) {
        return asMap(Arrays.asList(entries));
    }

    public static <K, V> Map<K, V> asMap(List<? extends Map.Entry<K, V>> entries) {
        Map<K, V> map = new LinkedHashMap<K, V>();
        for (Map.Entry<K, V> entry : entries) {
            // A repeated key keeps its first position but takes the later value: (a,1),(b,2),(a,3)
            // gives {a=3, b=2}.
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    public static <K, V> Map<K, V> unmodifiableMapCopy(Map<K, V> map) {
        return Collections.unmodifiableMap(new LinkedHashMap<K, V>(map));
    }

    public static <T> List<T> list(Collection<T> collection) {
        return new ArrayList<T>(collection);
    }

    public static <T> Set<T> unmodifiableSetCopySameOrder(Set<T> set) {
        return Collections.unmodifiableSet(new LinkedHashSet<T>(set));
    }

    public static <E extends Enum<E>> Set<E> unmodifiableEnumSetCopy(Class<E> elementType, Set<E> set) {
        // Starting from noneOf with the element type works for an empty source, which
        // EnumSet.copyOf cannot type unless it is an EnumSet; the copy iterates in declaration
        // order, not the source's.
        EnumSet<E> copy = EnumSet.noneOf(elementType);
        copy.addAll(set);
        return Collections.unmodifiableSet(copy);
    }
}
