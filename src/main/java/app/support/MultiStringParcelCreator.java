/*
 * Rebuilds a MultiStringParcel from a SafeParcel-encoded Parcel. The object has fourteen string
 * fields, numbered 1 to 14. It reads headers until the end offset that validateObjectHeader
 * returns and sends each field id to its local through the switch. Any other id is skipped by the
 * header's length. Every field starts null and stays null unless its id appears, so a parcel that
 * carries only ids 1 and 6 yields an object with just status and message set. When an id appears
 * twice, the later value wins. Once the loop ends, ensureAtEnd checks that reading stopped at the
 * end offset. The locals then go to the constructor in id order, 1 through 14.
 */
package app.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MultiStringParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the absolute offset where this object's fields end.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String status = null;
        String code1 = null;
        String code2 = null;
        String code3 = null;
        String code4 = null;
        String message = null;
        String jobId = null;
        String subJobId = null;
        String errorCode = null;
        String errorDescription = null;
        String transaction = null;
        String token = null;
        String videoUrl = null;
        String headImage = null;
        // Each pass reads one header holding the field id and length, and the matching read moves
        // the position past that field.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Ids map one-to-one to the constructor's argument order, so renumbering a case means
            // changing the constructor call too.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    status = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    code1 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    code2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    code3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    code4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    message = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    jobId = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    subJobId = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    errorCode = SafeParcelReader.createString(parcel, header);
                    break;
                case 10:
                    errorDescription = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    transaction = SafeParcelReader.createString(parcel, header);
                    break;
                case 12:
                    token = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    videoUrl = SafeParcelReader.createString(parcel, header);
                    break;
                case 14:
                    headImage = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are jumped over by their declared size, keeping the loop in step
                    // with the next header.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the last field ran past end, which signals a corrupt or mismatched parcel.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new MultiStringParcel(status, code1, code2, code3, code4, message, jobId, subJobId, errorCode, errorDescription, transaction, token, videoUrl, headImage);
    }

    @Override
    public final Object[] newArray(int i) {
        // The array's element type must match what createFromParcel builds, or stores into the
        // array fail.
        return new MultiStringParcel[i];
    }
}
