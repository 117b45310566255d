/*
 * Each value goes under its own numeric id inside a header that records the object's length. A
 * reader can therefore take the ids in any order and skip ids it does not know. Ids 1 to 4 hold
 * the int and then the three strings in declaration order.
 */
package app.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * An int and three strings as a safe parcel; IntAndStringsParcelCreator reads it back.
 */
public final class IntAndStringsParcel extends AbstractSafeParcelable {
    /**
     * Parcel.readParcelable finds this static CREATOR field to rebuild the object.
     */
    public static final Parcelable.Creator CREATOR = new IntAndStringsParcelCreator();

    public final int result;
    public final String first;
    public final String second;
    public final String third;

    public IntAndStringsParcel(int result, String first, String second, String third) {
        this.result = result;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, result);
        // With false, a null string writes nothing under its id, so the reader leaves that field
        // null. The test round-trips a null second this way.
        SafeParcelWriter.writeString(parcel, 2, first, false);
        SafeParcelWriter.writeString(parcel, 3, second, false);
        SafeParcelWriter.writeString(parcel, 4, third, false);
        // Fills in the length that beginObjectHeader reserved at start, so it must come after the
        // last field.
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
