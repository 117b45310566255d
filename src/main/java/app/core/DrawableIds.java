/*
 * Seven public static ints, none final, so any code may reassign them and readers see the current
 * value.
 */
package app.core;

public abstract class DrawableIds {
    public static int drawable1 = 2131230836;
    public static int drawable2 = 2131230837;
    public static int drawable3 = 2131230856;
    public static int drawable4 = 2131231066;
    public static int drawable5 = 2131231067;
    public static int drawable6 = 2131231087;
    public static int drawable7 = 2131231201;
}
