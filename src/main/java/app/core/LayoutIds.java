/*
 * Holds one public static int; being non-final, readers see any reassignment.
 */
package app.core;

public abstract class LayoutIds {
    public static int layoutResId = 2131427357;
}
