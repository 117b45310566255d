/*
 * Holds one public static int; being non-final, readers see any reassignment.
 */
package app.core;

public abstract class StyleIds {
    public static int styleResId = 2131755036;
}
