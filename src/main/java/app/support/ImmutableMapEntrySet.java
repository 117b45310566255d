/*
 * Presents an immutable map's entries as a set with a fixed size. Membership is checked by looking
 * the key up in the owning map. Iteration and array copying both go through asList(), which builds
 * an ImmutableEntryList over this set, so all three share one ordering.
 */
package app.support;

import java.util.Iterator;
import java.util.Map;

public final class ImmutableMapEntrySet extends ImmutableSetBase {
    public final transient ImmutableMapBase map;
    /**
     * Counts entries, not array slots. With key/value pairs stored inline, count 3 spans six
     * slots.
     */
    public final transient int size;

    public ImmutableMapEntrySet(ImmutableMapBase map, Object[] entries, int offset, int count) {
        this.map = map;
        this.entries = entries;
        // Holds count entries: keys and values alternate in entries.
        this.size = count;
    }

    /**
     * Static accessors let other classes in the package read the size and the backing array.
     */
    public static int sizeOf(ImmutableMapEntrySet entrySet) {
        return entrySet.size;
    }

    public static Object[] entriesOf(ImmutableMapEntrySet entrySet) {
        return entrySet.entries;
    }

    public final transient Object[] entries;

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry counts as present only if its value is non-null and equals the map's value
            // for its key. For a map {a=1}, (a,1) is true, (a,2) is false, and (a,null) is false.
            return value != null && value.equals(this.map.get(key));
        }
        return false;
    }

    @Override
    public final int copyIntoArray(Object[] objArr, int i) {
        // Copying goes through the list view, so entries land in the array in the same order
        // iteration yields them.
        return asList().copyIntoArray(objArr, i);
    }

    @Override
    public final Iterator iterator() {
        return asList().listIterator(0);
    }

    @Override
    public final ImmutableListBase createAsList() {
        return new ImmutableEntryList(this);
    }

    @Override
    public final int size() {
        return this.size;
    }
}
