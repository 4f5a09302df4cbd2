package app.messages2;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Group2 extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Group2 DEFAULT_INSTANCE = new Group2();
    public static final int ITEM_FIELD_NUMBER = 1;
    public static final int DETAIL_FIELD_NUMBER = 2;
    private static volatile Parser PARSER;
    private FieldValue2 item_;
    private Detail detail_;

    static {
        GeneratedMessageLite.registerDefaultInstance(Group2.class, DEFAULT_INSTANCE);
    }

    public static void setItem(Group2 message, FieldValue2 value) {
        value.getClass();
        message.item_ = value;
    }

    public static void setDetail(Group2 message, Detail value) {
        value.getClass();
        message.detail_ = value;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Group2();
            case NEW_BUILDER:
                return new GroupBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\t", new Object[]{"item_", "detail_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Group2.class) {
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
