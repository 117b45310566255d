/*
 * Writes an ErrorCode with Firebase's object encoders as a one-field message: errorCode under
 * protobuf tag 1. The descriptor is built once in the static block, and encode reads it each time
 * it runs.
 */
package app.support;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

public final class ErrorCodeEncoder implements ObjectEncoder<ErrorCode> {
    public static final ErrorCodeEncoder INSTANCE = new ErrorCodeEncoder();

    @Override
    public final void encode(ErrorCode value, ObjectEncoderContext encoderContext) throws IOException {
        // The value goes out under the tag-1 descriptor, so a reader finds errorCode by number,
        // not by name.
        encoderContext.add(ERRORCODE_DESCRIPTOR, value.errorCode);
    }

    public static final FieldDescriptor ERRORCODE_DESCRIPTOR;

    static {
        // Attaching the AtProtobuf tag gives the field its wire number, and the proto encoder
        // writes it under that number.
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        AtProtobuf errorCodeTag = new AtProtobuf();
        errorCodeTag.tag(1);
        ERRORCODE_DESCRIPTOR = errorCodeBuilder.withProperty(errorCodeTag.build()).build();
    }
}
