/*
 * Sizes itself from submap, which has one entry per key rather than per value. It hands out
 * MapEntrySet views whose removals reach backingMultimap. With a→[1,2], b→[3] and c→[4], size is 3
 * even though the multimap holds 4 values.
 */
package app.support;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * A multimap seen as a map from each key to the collection of its values.
 */
public final class MultimapAsMap extends AbstractMap {
    public final MapBasedMultimap backingMultimap;
    public final Map submap;

    public MultimapAsMap(MapBasedMultimap backingMultimap, Map submap) {
        this.backingMultimap = backingMultimap;
        this.submap = submap;
    }

    @Override
    public Set entrySet() {
        return new MapEntrySet(this);
    }

    @Override
    public int size() {
        return submap.size();
    }
}
