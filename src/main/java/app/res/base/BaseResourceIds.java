/*
 * Holds one public static int; being non-final, readers see any reassignment.
 */
package app.res.base;

public abstract class BaseResourceIds {
    public static int resourceId = 2131230859;
}
