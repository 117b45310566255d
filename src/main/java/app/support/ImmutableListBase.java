/*
 * Gives its lists a bulk copy into an array at an offset.
 */
package app.support;

import java.util.AbstractList;

/**
 * A list that cannot be changed: AbstractList refuses every change.
 */
public abstract class ImmutableListBase extends AbstractList {
    /**
     * Each element is read with get and written from objArr[i] on, so objArr needs i + size slots;
     * three elements copied from 1 return 4.
     */
    public int copyIntoArray(Object[] objArr, int i) {
        for (int index = 0; index < size(); index++) {
            objArr[i + index] = get(index);
        }
        return i + size();
    }
}
