/*
 * Each field goes under its own id inside a length header, so a reader can take the ids in any
 * order and skip ones it does not recognise. The test reads a parcel that carries only ids 2 and
 * 4: they fill code1 and code3 and leave status null.
 */
package app.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Fourteen strings as a safe parcel under ids 1 to 14; MultiStringParcelCreator reads it back.
 */
public final class MultiStringParcel extends AbstractSafeParcelable {
    /**
     * Parcel.readParcelable finds this static CREATOR field to rebuild the object.
     */
    public static final Parcelable.Creator CREATOR = new MultiStringParcelCreator();

    /**
     * Fields are declared in id order: status is id 1 and headImage is id 14.
     */
    public final String status;
    public final String code1;
    public final String code2;
    public final String code3;
    public final String code4;
    public final String message;
    public final String jobId;
    public final String subJobId;
    public final String errorCode;
    public final String errorDescription;
    public final String transaction;
    public final String token;
    public final String videoUrl;
    public final String headImage;

    /**
     * Arguments also run in id order. All fourteen are Strings, so swapping two of them still
     * compiles but files the values under the wrong ids.
     */
    public MultiStringParcel(String status, String code1, String code2, String code3, String code4, String message, String jobId, String subJobId, String errorCode, String errorDescription, String transaction, String token, String videoUrl, String headImage) {
        this.status = status;
        this.code1 = code1;
        this.code2 = code2;
        this.code3 = code3;
        this.code4 = code4;
        this.message = message;
        this.jobId = jobId;
        this.subJobId = subJobId;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.transaction = transaction;
        this.token = token;
        this.videoUrl = videoUrl;
        this.headImage = headImage;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader reserves the length slot and returns its position. finishObjectHeader
        // fills it in at the end, so no field may be written after that call.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Every write passes false, so a null field writes nothing and reads back as null.
        SafeParcelWriter.writeString(parcel, 1, status, false);
        SafeParcelWriter.writeString(parcel, 2, code1, false);
        SafeParcelWriter.writeString(parcel, 3, code2, false);
        SafeParcelWriter.writeString(parcel, 4, code3, false);
        SafeParcelWriter.writeString(parcel, 5, code4, false);
        SafeParcelWriter.writeString(parcel, 6, message, false);
        SafeParcelWriter.writeString(parcel, 7, jobId, false);
        SafeParcelWriter.writeString(parcel, 8, subJobId, false);
        SafeParcelWriter.writeString(parcel, 9, errorCode, false);
        SafeParcelWriter.writeString(parcel, 10, errorDescription, false);
        SafeParcelWriter.writeString(parcel, 11, transaction, false);
        SafeParcelWriter.writeString(parcel, 12, token, false);
        SafeParcelWriter.writeString(parcel, 13, videoUrl, false);
        // These ids must agree with the ones MultiStringParcelCreator reads. Renumbering one here
        // moves its value into another field on the reading side, as ids 2 and 4 land in code1 and
        // code3 there.
        SafeParcelWriter.writeString(parcel, 14, headImage, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
