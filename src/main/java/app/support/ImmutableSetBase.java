/*
 * The list view is built by createAsList on the first asList call and reused after that.
 */
package app.support;

import java.util.AbstractSet;

/**
 * A set that cannot be changed, with a list view made once on first use.
 */
public abstract class ImmutableSetBase extends AbstractSet {
    /**
     * Null until asList first runs. Being transient, it is not serialized with the set and is
     * built again after deserialization.
     */
    private transient ImmutableListBase asList;

    public ImmutableListBase asList() {
        if (asList == null) {
            asList = createAsList();
        }
        return asList;
    }

    public abstract ImmutableListBase createAsList();

    /**
     * Copies the elements into objArr from index i on and returns the index after the last one.
     */
    public abstract int copyIntoArray(Object[] objArr, int i);
}
