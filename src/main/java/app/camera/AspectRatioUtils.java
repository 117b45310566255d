/*
 * Decides whether a camera size matches a target aspect ratio, and ranks candidate ratios by
 * closeness to a preferred one. A size matches when its reduced width/height equals the ratio, or,
 * when its SizeUtils.area is at least that of the threshold size, when a 16-aligned side lies
 * within 16 pixels of the other side projected through the ratio. AspectRatioComparator fits every
 * ratio into the fallback ratio's box and ranks the rectangles first by whether they cover the
 * target's rectangle, then by how much they overlap it.
 */
package app.camera;

import sizes.SizeUtils;

import androidx.core.util.Preconditions;

import android.graphics.RectF;
import android.util.Rational;
import android.util.Size;

import java.util.Comparator;

public abstract class AspectRatioUtils {
    public static final Rational RATIO_16_9 = new Rational(16, 9);
    public static final Rational RATIO_3_4 = new Rational(3, 4);
    public static final Rational RATIO_4_3 = new Rational(4, 3);
    public static final Rational RATIO_9_16 = new Rational(9, 16);

    /**
     * Uses SizeUtils.maxSize as the area threshold for the 16-pixel tolerance.
     */
    public static boolean isSupportedRatio(Size size, Rational rational) {
        return isRatioAllowed(size, rational, SizeUtils.maxSize);
    }

    public static boolean isRatioAllowed(Size size, Rational rational, Size size2) {
        if (rational == null) {
            return false;
        }
        // Android Rational reduces to lowest terms, so 1920x1080 equals 16/9 here and returns at
        // once.
        if (new Rational(size.getWidth(), size.getHeight()).equals(rational)) {
            return true;
        }
        // Sizes below the threshold area need an exact ratio; only larger ones get the alignment
        // tolerance.
        if (SizeUtils.area(size) >= SizeUtils.area(size2)) {
            return isAlignedRatio(size, rational);
        }
        return false;
    }

    public static boolean isAlignedRatio(Size size, Rational rational) {
        int width = size.getWidth();
        int height = size.getHeight();
        // Inverted ratio, used when the height is the aligned side so the width is projected
        // instead.
        Rational rational2 = new Rational(rational.getDenominator(), rational.getNumerator());
        // With both sides 16-aligned, one side is first shrunk by 16 before projecting. Example:
        // 1920x1088 at 16/9 gives (1088-16)*16/9 = 1905.8, inside (1904, 1936), so true.
        if (width % 16 == 0 && height % 16 == 0) {
            return isWithinTolerance(Math.max(0, height - 16), width, rational) || isWithinTolerance(Math.max(0, width - 16), height, rational2);
        } else if (width % 16 == 0) {
            return isWithinTolerance(height, width, rational);
        } else {
            if (height % 16 == 0) {
                return isWithinTolerance(width, height, rational2);
            }
            return false;
        }
    }

    /**
     * Projects side through the ratio and requires the result strictly inside (alignedSide - 16,
     * alignedSide + 16), with the lower bound floored at 0. alignedSide must be a multiple of 16,
     * or checkArgument throws.
     */
    public static boolean isWithinTolerance(int side, int alignedSide, Rational rational) {
        Preconditions.checkArgument(alignedSide % 16 == 0);
        double projected = (double) (side * rational.getNumerator()) / rational.getDenominator();
        return projected > Math.max(0, alignedSide - 16) && projected < alignedSide + 16;
    }

    /**
     * A negative result puts the first ratio ahead, so an ascending sort lists the best matches
     * first.
     */
    public static final class AspectRatioComparator implements Comparator<Rational> {
        public final Rational fallbackRatio;
        public final Rational ratio;
        public final RectF targetRect;

        public AspectRatioComparator(Rational rational, Rational rational2) {
            this.ratio = rational;
            // A null fallback becomes 4:3; it fixes the box every rectangle is fitted into.
            this.fallbackRatio = rational2 == null ? RATIO_4_3 : rational2;
            this.targetRect = ratioToRect(rational);
        }

        @Override
        public int compare(Rational rational, Rational rational2) {
            int i;
            if (rational.equals(rational2)) {
                return 0;
            }
            // Example with ratio 16:9 and fallback 4:3: the target is 4 x 2.25; 4:3 gives 4 x 3,
            // which covers it, while 1:1 gives 3 x 3, too narrow, so 4:3 sorts first.
            RectF ratioToRect = ratioToRect(rational);
            RectF ratioToRect2 = ratioToRect(rational2);
            boolean containsSize = containsSize(ratioToRect, this.targetRect);
            boolean containsSize2 = containsSize(ratioToRect2, this.targetRect);
            // Both cover the target: the smaller area wins as the tighter fit.
            if (containsSize && containsSize2) {
                return (int) Math.signum(area(ratioToRect) - area(ratioToRect2));
            } else if (containsSize) {
                return -1;
            } else if (containsSize2) {
                return 1;
            } else {
                // Neither covers the target: the larger overlap wins, hence the inverted sign.
                double signum = Math.signum(overlapArea(ratioToRect, this.targetRect) - overlapArea(ratioToRect2, this.targetRect));
                if (signum < 0.0d) {
                    i = 1;
                } else if (signum > 0.0d) {
                    i = -1;
                } else {
                    i = 0;
                }
                return i;
            }
        }

        public final boolean containsSize(RectF rectF, RectF rectF2) {
            return rectF.width() >= rectF2.width() && rectF.height() >= rectF2.height();
        }

        public final float area(RectF rectF) {
            return rectF.width() * rectF.height();
        }

        public final float overlapArea(RectF rectF, RectF rectF2) {
            return ((rectF.width() < rectF2.width() ? rectF.width() : rectF2.width()) * (rectF.height() < rectF2.height() ? rectF.height() : rectF2.height()));
        }

        /**
         * Keeps the fallback's full width for wider ratios and its full height for taller ones;
         * with fallback 4:3, 16:9 maps to 4 x 2.25 and 1:1 to 3 x 3.
         */
        public final RectF ratioToRect(Rational rational) {
            if (rational.floatValue() == this.fallbackRatio.floatValue()) {
                return new RectF(0.0f, 0.0f, (float) this.fallbackRatio.getNumerator(), (float) this.fallbackRatio.getDenominator());
            } else if (rational.floatValue() > this.fallbackRatio.floatValue()) {
                return new RectF(0.0f, 0.0f, (float) this.fallbackRatio.getNumerator(), (float) rational.getDenominator() * this.fallbackRatio.getNumerator() / rational.getNumerator());
            } else {
                return new RectF(0.0f, 0.0f, (float) rational.getNumerator() * this.fallbackRatio.getDenominator() / rational.getDenominator(), (float) this.fallbackRatio.getDenominator());
            }
        }
    }
}
