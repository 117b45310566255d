/*
 * Builds entries on demand, so nothing is copied up front: each get makes a fresh immutable entry
 * from a key and value pair, and size comes from the entry set.
 */
package app.support;

import java.util.AbstractMap;

/**
 * The entries of an ImmutableMapEntrySet as a list, read from its alternating keys and values.
 */
public final class ImmutableEntryList extends ImmutableListBase {
    public final ImmutableMapEntrySet entrySet;

    public ImmutableEntryList(ImmutableMapEntrySet entrySet) {
        this.entrySet = entrySet;
    }

    @Override
    public Object get(int index) {
        Object[] entries = ImmutableMapEntrySet.entriesOf(entrySet);
        // Entry n sits in slots 2n and 2n+1, so index 1 reads slots 2 and 3.
        return new AbstractMap.SimpleImmutableEntry(entries[2 * index], entries[2 * index + 1]);
    }

    @Override
    public int size() {
        return ImmutableMapEntrySet.sizeOf(entrySet);
    }
}
