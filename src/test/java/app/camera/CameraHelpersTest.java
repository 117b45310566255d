/*
 * Runs the camera helper classes under Robolectric and pins their results with worked sizes. It
 * covers ratio matching and ordering, size rotation and rect-to-rect matrices, GL flips and
 * rotations, area ordering, context handling and the shared main handler. No test depends on
 * another's result.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Rational;
import android.util.Size;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraHelpersTest {
    @Test
    public void ratiosMatchExactlyOrWithinAlignmentAboveTheThreshold() {
        assertTrue(AspectRatioUtils.isSupportedRatio(new Size(1920, 1080), AspectRatioUtils.RATIO_16_9));
        // 1920 × 9 / 16 is 1080, and 1088 is 8 pixels off it. That is within the 16-pixel
        // alignment tolerance because 1920x1088 is above the 640x480 area threshold.
        assertTrue(AspectRatioUtils.isSupportedRatio(new Size(1920, 1088), AspectRatioUtils.RATIO_16_9));
        // 1920x1440 is 4:3, far outside the tolerance.
        assertFalse(AspectRatioUtils.isSupportedRatio(new Size(1920, 1440), AspectRatioUtils.RATIO_16_9));
        // 320x176 is aligned to 16:9, but below 640x480 only an exact ratio counts.
        assertTrue(AspectRatioUtils.isAlignedRatio(new Size(320, 176), AspectRatioUtils.RATIO_16_9));
        assertFalse(AspectRatioUtils.isSupportedRatio(new Size(320, 176), AspectRatioUtils.RATIO_16_9));
        // Below the threshold an exact ratio still matches: 320 × 3 / 4 is exactly 240.
        assertTrue(AspectRatioUtils.isSupportedRatio(new Size(320, 240), AspectRatioUtils.RATIO_4_3));
        // A null ratio answers false rather than throwing.
        assertFalse(AspectRatioUtils.isSupportedRatio(new Size(1920, 1080), null));
        // The pair 1080, 1921 is refused with IllegalArgumentException rather than answered with
        // false.
        assertThrows(IllegalArgumentException.class, () -> AspectRatioUtils.isWithinTolerance(1080, 1921, AspectRatioUtils.RATIO_16_9));
    }

    @Test
    public void comparatorPutsCoveringRatiosFirstThenLargerOverlap() {
        List<Rational> ratios = new ArrayList<>(Arrays.asList(AspectRatioUtils.RATIO_9_16, AspectRatioUtils.RATIO_4_3,
                new Rational(2, 1), AspectRatioUtils.RATIO_3_4, AspectRatioUtils.RATIO_16_9));
        ratios.sort(new AspectRatioUtils.AspectRatioComparator(AspectRatioUtils.RATIO_16_9, null));
        // Expected order with 16:9 as the target: the target itself, then the landscape ratios 4:3
        // and 2:1, then the portrait ratios 3:4 and 9:16. The input list was scrambled, so only
        // the comparator can produce this order.
        assertEquals(Arrays.asList(AspectRatioUtils.RATIO_16_9, AspectRatioUtils.RATIO_4_3, new Rational(2, 1),
                AspectRatioUtils.RATIO_3_4, AspectRatioUtils.RATIO_9_16), ratios);
    }

    @Test
    public void geometryRotatesSizesAndReadsMatricesBack() {
        Size size = new Size(640, 480);
        // -90 is treated like 90: a quarter turn swaps width and height.
        assertEquals(new Size(480, 640), GeometryUtils.rotateSize(size, -90));
        // 450 degrees is 360 + 90, so the rect's 640x480 is swapped as for a quarter turn.
        assertEquals(new Size(480, 640), GeometryUtils.getRotatedSize(new Rect(0, 0, 640, 480), 450));
        // A half turn keeps both dimensions.
        assertEquals(size, GeometryUtils.rotateSize(size, 180));
        // Angles that are not multiples of 90 are refused.
        assertThrows(IllegalArgumentException.class, () -> GeometryUtils.rotateSize(size, 45));

        RectF source = GeometryUtils.sizeToRectF(size);
        RectF target = GeometryUtils.sizeToRectF(new Size(480, 640));
        // Maps the 640x480 source onto the 480x640 target with a 90-degree turn, and
        // getRotationDegrees reads that 90 back from the matrix.
        android.graphics.Matrix rotated = GeometryUtils.getRectToRectMatrix(source, target, 90);
        assertEquals(90, GeometryUtils.getRotationDegrees(rotated));
        assertFalse(GeometryUtils.isMirrored(rotated));
        float[] corner = {0, 0};
        rotated.mapPoints(corner);
        // The source's top-left corner lands at x 480, y 0, the target's top-right corner, which
        // is where a clockwise quarter turn in y-down screen axes puts it.
        assertEquals(480, corner[0], 0.01);
        assertEquals(0, corner[1], 0.01);
        // With true, the matrix is mirrored even at 0 degrees and between identical rects.
        assertTrue(GeometryUtils.isMirrored(GeometryUtils.getRectToRectMatrixMirrored(source, source, 0, true)));
        // The rect is offset by 10 and 20, so right is 10 + 640 = 650 and bottom is 20 + 480 =
        // 500.
        assertEquals(new Rect(10, 20, 650, 500), GeometryUtils.sizeToRectAt(size, 10, 20));

        // Inexact 640x360 spans 1.770 to 1.786, which holds 16:9 but not 4:3.
        assertTrue(GeometryUtils.isAspectOverlapping(new Size(640, 360), false, new Size(1920, 1080), true));
        assertFalse(GeometryUtils.isAspectCompatible(new Size(640, 360), new Size(640, 480)));
    }

    @Test
    public void glMatrixFlipsAndRotatesAboutAPoint() {
        float[] flip = new float[16];
        android.opengl.Matrix.setIdentityM(flip, 0);
        // Flipping about y = 5 sends y to 2 × 5 − y, so the point (1, 2) ends at (1, 8) with x
        // unchanged.
        GlMatrixUtils.flipVertically(flip, 5);
        float[] point = new float[4];
        // A w of 1 makes the matrix's translation part apply to the point.
        android.opengl.Matrix.multiplyMV(point, 0, flip, 0, new float[] {1, 2, 0, 1}, 0);
        assertEquals(1, point[0], 1e-5);
        assertEquals(8, point[1], 1e-5);

        float[] rotate = new float[16];
        android.opengl.Matrix.setIdentityM(rotate, 0);
        // A 90-degree turn about (1, 1): (2, 1) is one unit right of the pivot and ends one unit
        // above it at (1, 2). That is a counterclockwise turn in GL's y-up axes.
        GlMatrixUtils.rotateAround(rotate, 90, 1, 1);
        android.opengl.Matrix.multiplyMV(point, 0, rotate, 0, new float[] {2, 1, 0, 1}, 0);
        assertEquals(1, point[0], 1e-5);
        assertEquals(2, point[1], 1e-5);
    }

    @Test
    public void sizeComparatorOrdersByArea() {
        List<Size> sizes = new ArrayList<>(Arrays.asList(new Size(640, 480), new Size(1920, 1080), new Size(320, 240)));
        // true orders by descending area: 2073600, then 307200, then 76800.
        sizes.sort(new SizeComparator(true));
        assertEquals(Arrays.asList(new Size(1920, 1080), new Size(640, 480), new Size(320, 240)), sizes);
        // The default comparator looks only at area, so a size and its transpose compare equal.
        assertEquals(0, new SizeComparator().compare(new Size(1920, 1080), new Size(1080, 1920)));
    }

    @Test
    public void contextUtilsKeepTheAttributionTagAndFindTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        // The plain application context comes back as the very same object.
        assertSame(app, ContextUtils.getCompatContext(app));
        // findApplication called on the application returns the application itself.
        assertSame(app, ContextUtils.findApplication(app));
        // A context carrying an attribution tag keeps both that tag and its package through
        // getCompatContext.
        Context tagged = ContextUtils.getCompatContext(app.createAttributionContext("navigation"));
        assertEquals("navigation", tagged.getAttributionTag());
        assertEquals(app.getPackageName(), tagged.getPackageName());
    }

    @Test
    public void mainHandlerIsSharedOnTheMainLooper() {
        Handler handler = MainHandlerHolder.getMainHandler();
        // Repeated calls return one shared handler, and that handler is bound to the main looper.
        assertSame(handler, MainHandlerHolder.getMainHandler());
        assertSame(Looper.getMainLooper(), handler.getLooper());
    }
}
