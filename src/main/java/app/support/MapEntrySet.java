/*
 * Exposes a multimap's asMap view as a set of key→collection entries. Iteration uses
 * MultimapEntryIterator, membership asks the backing submap's entry set, and removal deletes every
 * value under the entry's key through MapBasedMultimap. Changes made through this set alter the
 * multimap itself.
 */
package app.support;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapEntrySet extends AbstractEntrySet {
    public final MultimapAsMap multimap;
    public MapEntrySet(MultimapAsMap multimap){
        this.multimap = multimap;
    }
    @Override
    public final Iterator iterator() {
        return new MultimapEntryIterator(this.multimap);
    }

    @Override
    public final Map getMap() {
        return this.multimap;
    }
    @Override
    public final boolean remove(Object obj){
        // Removal runs only when the exact key→collection entry is present, so an entry whose
        // values differ removes nothing.
        if(!contains(obj)){
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Objects.requireNonNull(entry);
        // Drops every value stored under the entry's key.
        MapBasedMultimap.removeValuesForKey(this.multimap.backingMultimap, entry.getKey());
        return true;
    }
    @Override
    public final boolean contains(Object o) {
        Collection collection = this.multimap.submap.entrySet();
        // A null submap entry set fails here, before the try block.
        collection.getClass();
        try {
            return collection.contains(o);
        } catch (ClassCastException | NullPointerException unused) {
            return false;
        }
    }
}
