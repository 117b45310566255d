/*
 * Values are kept per key in insertion-ordered lists, next to a running count of all values. put
 * and removeValuesForKey keep that count in step with the lists. The asMap view shares the same
 * backing map, so removals through it change this multimap. Because the count is never recomputed
 * from the lists, views that remove values adjust it through setTotalSize.
 */
package app.support;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A multimap kept as a map from each key to a list of its values, with the count of all values.
 */
public final class MapBasedMultimap {
    private final Map map = new LinkedHashMap();
    /**
     * Sum of the sizes of all value lists; with a→[1,2] and b→[3] it is 3.
     */
    private int totalSize;

    public static int getTotalSize(MapBasedMultimap multimap) {
        return multimap.totalSize;
    }

    public static void setTotalSize(MapBasedMultimap multimap, int totalSize) {
        multimap.totalSize = totalSize;
    }

    /**
     * Drops the key with all its values and takes them off the total.
     */
    public static void removeValuesForKey(MapBasedMultimap multimap, Object key) {
        // A missing key returns null and leaves the total unchanged.
        Collection values = (Collection) multimap.map.remove(key);
        if (values != null) {
            multimap.totalSize -= values.size();
            // The removed list is emptied too, so a view still holding it sees no values.
            values.clear();
        }
    }

    public void put(Object key, Object value) {
        ((List) map.computeIfAbsent(key, k -> new ArrayList())).add(value);
        totalSize++;
    }

    public MultimapAsMap asMap() {
        return new MultimapAsMap(this, map);
    }

    /**
     * The values of a key as callers see them: read-only, so the total cannot go astray.
     */
    public Collection wrapCollection(Object key, Collection collection) {
        // The cast holds because put only ever stores ArrayLists.
        return Collections.unmodifiableList((List) collection);
    }
}
