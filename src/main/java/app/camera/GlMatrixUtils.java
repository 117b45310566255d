/*
 * Edits 4x4 OpenGL matrices in place at offset 0. translateM post-multiplies, so each pivot helper
 * forms M*T(p)*op*T(-p): a vertex is shifted by -p, flipped in y or rotated f degrees about z,
 * then shifted back, leaving the pivot fixed.
 */
package app.camera;

import android.opengl.Matrix;

public abstract class GlMatrixUtils {
    public static final float[] tempMatrix = new float[16];

    public static void flipVertically(float[] fArr, float f) {
        translate(fArr, 0.0f, f);
        Matrix.scaleM(fArr, 0, 1.0f, -1.0f, 1.0f);
        translateNegative(fArr, 0.0f, f);
    }

    public static void rotateAround(float[] fArr, float f, float f2, float f3) {
        translate(fArr, f2, f3);
        Matrix.rotateM(fArr, 0, f, 0.0f, 0.0f, 1.0f);
        translateNegative(fArr, f2, f3);
    }

    public static void translate(float[] fArr, float f, float f2) {
        Matrix.translateM(fArr, 0, f, f2, 0.0f);
    }

    public static void translateNegative(float[] fArr, float f, float f2) {
        Matrix.translateM(fArr, 0, -f, -f2, 0.0f);
    }
}
