/*
 * Encodes InferenceStats with Firebase's object encoders as a three-field protobuf message. The
 * fields are logEventKey (tag 1), eventCount (tag 2) and inferenceDurationStats (tag 3). The
 * static block builds one descriptor per field, and encode writes the three values in tag order
 * through the context. A nested value such as the duration stats is handed back to the context,
 * which encodes it with whatever encoder is registered for its type.
 */
package app.support;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

public final class InferenceStatsEncoder implements ObjectEncoder<InferenceStats> {
    public static final InferenceStatsEncoder INSTANCE = new InferenceStatsEncoder();
    @Override
    public final void encode(InferenceStats value, ObjectEncoderContext encoderContext) throws IOException {
        // Each add pairs a value with its tagged descriptor, so the wire position comes from the
        // tag, not from the call order.
        encoderContext.add(LOGEVENTKEY_DESCRIPTOR, value.logEventKey);
        encoderContext.add(EVENTCOUNT_DESCRIPTOR, value.eventCount);
        encoderContext.add(INFERENCEDURATIONSTATS_DESCRIPTOR, value.inferenceDurationStats);
    }

    public static final FieldDescriptor LOGEVENTKEY_DESCRIPTOR;
    public static final FieldDescriptor EVENTCOUNT_DESCRIPTOR;
    public static final FieldDescriptor INFERENCEDURATIONSTATS_DESCRIPTOR;

    static {
        // The builder name only labels the field. AtProtobuf.tag sets the number readers depend
        // on, so tags 1–3 must stay unique and fixed.
        FieldDescriptor.Builder logEventKeyBuilder = FieldDescriptor.builder("logEventKey");
        AtProtobuf logEventKeyTag = new AtProtobuf();
        logEventKeyTag.tag(1);
        LOGEVENTKEY_DESCRIPTOR = logEventKeyBuilder.withProperty(logEventKeyTag.build()).build();

        FieldDescriptor.Builder eventCountBuilder = FieldDescriptor.builder("eventCount");
        AtProtobuf eventCountTag = new AtProtobuf();
        eventCountTag.tag(2);
        // Tag 2 puts eventCount between the key and the duration stats on the wire.
        EVENTCOUNT_DESCRIPTOR = eventCountBuilder.withProperty(eventCountTag.build()).build();

        FieldDescriptor.Builder inferenceDurationStatsBuilder = FieldDescriptor.builder("inferenceDurationStats");
        AtProtobuf inferenceDurationStatsTag = new AtProtobuf();
        inferenceDurationStatsTag.tag(3);
        INFERENCEDURATIONSTATS_DESCRIPTOR = inferenceDurationStatsBuilder.withProperty(inferenceDurationStatsTag.build()).build();
    }
}
