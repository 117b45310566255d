/*
 * area multiplies width by height as an int; 640x480 gives 307200, the area that maxSize stands
 * for.
 */
package sizes;

import android.util.Size;

public abstract class SizeUtils {
    /**
     * Sizes at least this large in area may match a ratio within the 16-pixel alignment tolerance.
     */
    public static final Size maxSize = new Size(640, 480);

    public static int area(Size size) {
        return size.getWidth() * size.getHeight();
    }
}
