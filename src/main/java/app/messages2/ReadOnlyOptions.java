package app.messages2;

import app.proto.GeneratedMessageBuilder;

// Lite protobuf message with one oneof, consistency_selector, whose only case
// is read_time (field 2, a Timestamp).
public final class ReadOnlyOptions extends com.google.protobuf.GeneratedMessageLite
        implements
    com.google.protobuf.MessageLiteOrBuilder {
    private int consistencySelectorCase_ = 0;
    private java.lang.Object consistencySelector_;

    public static final int READ_TIME_FIELD_NUMBER = 2;
    

    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
            @SuppressWarnings("unused") com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            @SuppressWarnings("unused") java.lang.Object arg0, @SuppressWarnings("unused") java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new app.messages2.ReadOnlyOptions();
            }

                case NEW_BUILDER: {
                    return new GeneratedMessageBuilder((app.messages2.ReadOnlyOptions.DEFAULT_INSTANCE));
                }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new java.lang.Object[] {"consistencySelector_", "consistencySelectorCase_", com.google.protobuf.Timestamp.class, };
                java.lang.String info =
                "\u0000\u0001\u0001\u0000\u0002\u0002\u0001\u0000\u0000\u0000" +
                "\u0002<\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (app.messages2.ReadOnlyOptions.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final app.messages2.ReadOnlyOptions DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new app.messages2.ReadOnlyOptions();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
            app.messages2.ReadOnlyOptions.class, DEFAULT_INSTANCE);
    }

    private static volatile com.google.protobuf.Parser<ReadOnlyOptions> PARSER;

}
