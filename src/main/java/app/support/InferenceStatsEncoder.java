package app.support;

import checks.CastChecks;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class InferenceStatsEncoder implements ObjectEncoder {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final InferenceStatsEncoder INSTANCE = new InferenceStatsEncoder();
    @Override
    public final void encode(Object obj, Object context) {
        CastChecks.check(obj);
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // Encoding always fails here with a NullPointerException.
        throw null;
    }

    static {
        // Protobuf tags 1, 2 and 3 number logEventKey, eventCount and inferenceDurationStats; each
        // must stay unique and unchanged, since the tag, not the name, identifies the field on the
        // wire.
        FieldDescriptor.Builder LOGEVENTKEY_VALUE = FieldDescriptor.builder("logEventKey");
        ProtobufPropertyBuilder logEventKeyTag = new ProtobufPropertyBuilder();
        logEventKeyTag.tag(1);
        LOGEVENTKEY_VALUE.withProperty(logEventKeyTag.build()).build();

        FieldDescriptor.Builder EVENTCOUNT_VALUE = FieldDescriptor.builder("eventCount");
        ProtobufPropertyBuilder eventCountTag = new ProtobufPropertyBuilder();
        eventCountTag.tag(2);
        EVENTCOUNT_VALUE.withProperty(eventCountTag.build()).build();

        FieldDescriptor.Builder INFERENCEDURATIONSTATS_VALUE = FieldDescriptor.builder("inferenceDurationStats");
        ProtobufPropertyBuilder inferenceDurationStatsTag = new ProtobufPropertyBuilder();
        inferenceDurationStatsTag.tag(3);
        INFERENCEDURATIONSTATS_VALUE.withProperty(inferenceDurationStatsTag.build()).build();
    }
}
