/*
 * Walks the entries of a multimap's asMap view, yielding each key with its value collection
 * wrapped by the backing multimap. The iterator remembers the last collection it returned so that
 * remove can drop that key, subtract the collection's size from the multimap's total, and empty
 * the collection. At most one remove is allowed per next.
 */
package app.support;

import androidx.core.util.Preconditions;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class MultimapEntryIterator implements Iterator {
    /**
     * Holds the last returned key's raw collection. It is null before the first next and after
     * each remove, and remove checks for that null.
     */
    public Collection currentValues;
    public final Iterator entryIterator;
    public final MultimapAsMap owner;
    public MultimapEntryIterator(MultimapAsMap owner){
        this.owner = owner;
        this.entryIterator = owner.submap.entrySet().iterator();
    }
    @Override
    public final boolean hasNext() {
        return this.entryIterator.hasNext();
    }

    @Override
    public final Object next() {
        Map.Entry entry = (Map.Entry) this.entryIterator.next();
        this.currentValues = (Collection) entry.getValue();
        Object key = entry.getKey();
        // The collection handed out is a wrapper from the backing multimap, not the raw one, so
        // changes made through it go through the multimap.
        return new AbstractMap.SimpleImmutableEntry(key, this.owner.backingMultimap.wrapCollection(key, (Collection) entry.getValue()));
    }

    @Override
    public final void remove() {
        // A remove needs a preceding next, because it uses the collection that next stored.
        Preconditions.checkState(currentValues != null, "no calls to next() since the last call to remove()");
        this.entryIterator.remove();
        // Keep the multimap's total size in step with the removed values.
        MapBasedMultimap.setTotalSize(this.owner.backingMultimap, MapBasedMultimap.getTotalSize(owner.backingMultimap) - currentValues.size());
        // The size is read before clearing. If the key had 3 values and the total was 10, the
        // total becomes 7, whereas clearing first would subtract 0.
        currentValues.clear();
        // Resetting to null makes a second remove without an intervening next fail the check
        // above.
        currentValues = null;
    }
}
