/*
 * Entry sets built on this take their size from the map that getMap returns, so the count follows
 * that map as it changes.
 */
package app.support;

import java.util.AbstractSet;
import java.util.Map;

/**
 * The entry set of a map view: as many entries as the map has keys.
 */
public abstract class AbstractEntrySet extends AbstractSet {
    public abstract Map getMap();

    @Override
    public int size() {
        return getMap().size();
    }
}
