package app.support;

import checks.CastChecks;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class ErrorCodeEventEncoder implements ObjectEncoder {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final ErrorCodeEventEncoder INSTANCE = new ErrorCodeEventEncoder();

    @Override
    public final void encode(Object obj, Object context) {
        CastChecks.check(obj);
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // Encoding always fails here with a NullPointerException.
        throw null;
    }


    static {
        // errorCode is protobuf tag 1; the tag, not the name, identifies it on the wire, so
        // changing it breaks decoding of existing data.
        FieldDescriptor.Builder ERRORCODE_DESCRIPTOR = FieldDescriptor.builder("errorCode");
        ProtobufPropertyBuilder errorCodeTag = new ProtobufPropertyBuilder();
        errorCodeTag.tag(1);
        ERRORCODE_DESCRIPTOR.withProperty(errorCodeTag.build()).build();
    }
}
