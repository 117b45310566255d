/*
 * Orders sizes by pixel area, ascending unless built with true; products are widened to long so
 * large sides cannot overflow int, and equal areas of different shapes compare as 0.
 */
package app.camera;

import android.util.Size;

import java.util.Comparator;

public final class SizeComparator implements Comparator<Size> {
    public boolean descending = false;

    public SizeComparator() {
    }

    public SizeComparator(boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(Size size, Size size2) {
        int signum = Long.signum((((long) size.getWidth()) * ((long) size.getHeight())) - (((long) size2.getWidth()) * ((long) size2.getHeight())));
        return this.descending ? -signum : signum;
    }
}
