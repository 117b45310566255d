/*
 * Holds one public static int; being non-final, readers see any reassignment.
 */
package app.core;

public abstract class DimenIds {
    public static int dimenResId = 2131165362;
}
