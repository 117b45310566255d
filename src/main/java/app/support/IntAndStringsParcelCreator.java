/*
 * Rebuilds an IntAndStringsParcel from a SafeParcel-encoded Parcel. It reads field headers until
 * the object's end offset, puts the int from field 1 and the strings from fields 2–4 into locals,
 * and skips any other field id. A field absent from the parcel leaves its default, 0 or null, so
 * older or partial writers still decode.
 */
package app.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntAndStringsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the end offset of this object's payload, which bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String first = null;
        String second = null;
        int result = 0;
        String third = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                // Field 1 is the int, but it is the first constructor argument; the strings follow
                // as ids 2, 3 and 4.
                result = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                first = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 3) {
                second = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                third = SafeParcelReader.createString(parcel, header);
            }
        }
        // Checks that reading stopped exactly at end, and throws if the payload overran it.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new IntAndStringsParcel(result, first, second, third);
    }

    @Override
    public final Object[] newArray(int i) {
        return new IntAndStringsParcel[i];
    }
}
