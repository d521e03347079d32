package app.collections;

import java.util.Map;
import java.util.NoSuchElementException;

abstract class MapLookup {

    /**
     * Throws NoSuchElementException for an absent key, but returns null for a key mapped to null.
     */
    public static final <K, V> V getValue(Map<? extends K, ? extends V> map, K key) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(map, "<this>");
        V v = map.get(key);

        // a null value only counts as present when the key is actually mapped
        if (v == null && !map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return v;
    }

}
