/*
 * Converts between rects, sizes, rotations and android.graphics.Matrix transforms. Matrices map
 * rects through the shared square from -1 to 1: source to that square, rotate and optionally
 * mirror about its center, then square to destination. getRotationDegrees and isMirrored read
 * those properties back from a matrix. Rotation helpers accept only multiples of 90 and normalize
 * negatives into 0 to 359; the aspect checks treat sizes as ratio ranges allowing one pixel of
 * rounding per side unless flagged exact.
 */
package app.camera;

import androidx.core.util.Preconditions;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

public abstract class GeometryUtils {
    /**
     * Every matrix builder here reads this rect, so changing it alters all of them.
     */
    public static final RectF unitRect = new RectF(-1.0f, -1.0f, 1.0f, 1.0f);

    public static Size getRotatedSize(Rect rect, int i) {
        return rotateSize(rectSize(rect), i);
    }

    public static Matrix rectToMatrix(Rect rect) {
        return unitRectToMatrix(new RectF(rect));
    }

    public static Matrix unitRectToMatrix(RectF rectF) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(unitRect, rectF, Matrix.ScaleToFit.FILL);
        return matrix;
    }

    public static Matrix getRectToRectMatrix(RectF rectF, RectF rectF2, int i) {
        return getRectToRectMatrixMirrored(rectF, rectF2, i, false);
    }

    /**
     * Post operations apply after the earlier mapping, so the rotation and mirror act about the
     * unit square's center, between the two rect mappings.
     */
    public static Matrix getRectToRectMatrixMirrored(RectF rectF, RectF rectF2, int i, boolean z) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(rectF, unitRect, Matrix.ScaleToFit.FILL);
        matrix.postRotate(i);
        if (z) {
            matrix.postScale(-1.0f, 1.0f);
        }
        matrix.postConcat(unitRectToMatrix(rectF2));
        return matrix;
    }

    public static int getRotationDegrees(Matrix matrix) {
        float[] fArr = new float[9];
        matrix.getValues(fArr);
        // atan2(skew-y, scale-x) recovers the rotation in radians. A 90 degree rotation gives sin 1
        // and cos 0, so 90.
        return normalizeDegrees((int) Math.round(Math.toDegrees(Math.atan2(fArr[3], fArr[0]))));
    }

    /**
     * Maps the vectors (0,1) and (1,0). Unmirrored, the signed angle from the first to the second
     * is -90; after postScale(-1, 1) the second becomes (-1,0) and the angle +90, so true.
     */
    public static boolean isMirrored(Matrix matrix) {
        float[] fArr = {0.0f, 1.0f, 1.0f, 0.0f};
        matrix.mapVectors(fArr);
        return angleBetween(fArr[0], fArr[1], fArr[2], fArr[3]) > 0.0f;
    }

    /**
     * Signed angle in degrees from the first vector to the second, as atan2 of cross over dot,
     * both divided by the product of the lengths.
     */
    public static float angleBetween(float f, float f2, float f3, float f4) {
        double sqrt = Math.sqrt((f * f) + (f2 * f2)) * Math.sqrt((f3 * f3) + (f4 * f4));
        return (float) Math.toDegrees(Math.atan2(((f * f4) - (f2 * f3)) / sqrt, ((f * f3) + (f2 * f4)) / sqrt));
    }

    public static Size rectSize(Rect rect) {
        return new Size(rect.width(), rect.height());
    }

    public static Size swapSize(Size size) {
        return new Size(size.getHeight(), size.getWidth());
    }

    /**
     * Negative multiples are allowed: -90 normalizes to 270 and swaps width and height.
     */
    public static Size rotateSize(Size size, int i) {
        Preconditions.checkArgument(i % 90 == 0, "Invalid rotation degrees: " + i);
        if (isSidewaysRotation(normalizeDegrees(i))) {
            return swapSize(size);
        }
        return size;
    }

    public static boolean isSidewaysRotation(int i) {
        if (i == 90 || i == 270) {
            return true;
        }
        if (i == 0 || i == 180) {
            return false;
        }
        throw new IllegalArgumentException("Invalid rotation degrees: " + i);
    }

    /**
     * Java % keeps the dividend's sign, so -90 % 360 is -90; adding 360 and reducing again gives
     * 270.
     */
    public static int normalizeDegrees(int i) {
        return ((i % 360) + 360) % 360;
    }

    public static Rect sizeToRect(Size size) {
        return sizeToRectAt(size, 0, 0);
    }

    public static Rect sizeToRectAt(Size size, int i, int i2) {
        return new Rect(i, i2, i + size.getWidth(), i2 + size.getHeight());
    }

    public static RectF sizeToRectF(Size size) {
        return sizeToRectFAt(size, 0, 0);
    }

    public static RectF sizeToRectFAt(Size size, int i, int i2) {
        return new RectF(i, i2, i + size.getWidth(), i2 + size.getHeight());
    }

    public static boolean isAspectOverlapping(Size size, boolean z, Size size2, boolean z2) {
        float maxRatio;
        float minRatio;
        float maxRatio2;
        float minRatio2;
        if (z) {
            minRatio = ((float) size.getWidth()) / size.getHeight();
            maxRatio = minRatio;
        } else {
            // An inexact size widens to a ratio range with one pixel of error per side: 1920x1080
            // gives about 1.7752 to 1.7804.
            maxRatio = (size.getWidth() + 1.0f) / (size.getHeight() - 1.0f);
            minRatio = (size.getWidth() - 1.0f) / (size.getHeight() + 1.0f);
        }
        if (z2) {
            minRatio2 = ((float) size2.getWidth()) / size2.getHeight();
            maxRatio2 = minRatio2;
        } else {
            maxRatio2 = (size2.getWidth() + 1.0f) / (size2.getHeight() - 1.0f);
            minRatio2 = (size2.getWidth() - 1.0f) / (size2.getHeight() + 1.0f);
        }
        // The ranges overlap when each maximum reaches the other's minimum.
        if (maxRatio >= minRatio2 && maxRatio2 >= minRatio) {
            return true;
        }
        return false;
    }

    public static boolean isAspectCompatible(Size size, Size size2) {
        return isAspectOverlapping(size, false, size2, false);
    }
}
