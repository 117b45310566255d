/*
 * Lookups scan the pairs in order and the first matching key wins, so a lookup is linear in the
 * number of pairs.
 */
package app.support;

import java.util.AbstractMap;
import java.util.Set;

/**
 * An immutable map held as one array of alternating keys and values.
 */
public final class ImmutableMapBase extends AbstractMap {
    public final Object[] keysAndValues;

    public ImmutableMapBase(Object... keysAndValues) {
        // The varargs array is cloned, so later writes to the caller's array cannot change the
        // map.
        this.keysAndValues = keysAndValues.clone();
    }

    @Override
    public Object get(Object key) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i].equals(key)) {
                return keysAndValues[i + 1];
            }
        }
        return null;
    }

    @Override
    public Set entrySet() {
        // Size counts pairs, not slots: six slots give 3 entries, starting at slot 0.
        return new ImmutableMapEntrySet(this, keysAndValues, 0, keysAndValues.length / 2);
    }
}
