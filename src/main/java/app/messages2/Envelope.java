package app.messages2;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Envelope extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Envelope DEFAULT_INSTANCE = new Envelope();
    public static final int NAME_FIELD_NUMBER = 1;
    public static final int HEADER_FIELD_NUMBER = 2;
    public static final int PAYLOAD_FIELD_NUMBER = 3;
    public static final int BODY_FIELD_NUMBER = 4;
    private static volatile Parser PARSER;
    private String name_ = "";
    private SingleFieldMessage header_;
    private Payload payload_;
    private FieldMessage body_;

    static {
        GeneratedMessageLite.registerDefaultInstance(Envelope.class, DEFAULT_INSTANCE);
    }

    public static void setName(Envelope message, String value) {
        value.getClass();
        message.name_ = value;
    }

    public static void setHeader(Envelope message, SingleFieldMessage value) {
        value.getClass();
        message.header_ = value;
    }

    public static void setPayload(Envelope message, Payload value) {
        value.getClass();
        message.payload_ = value;
    }

    public static void setBody(Envelope message, FieldMessage value) {
        value.getClass();
        message.body_ = value;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Envelope();
            case NEW_BUILDER:
                return new EnvelopeBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\t\u0003\t\u0004\t", new Object[]{"name_", "header_", "payload_", "body_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Envelope.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
