package app.messages2;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class SingleFieldMessage extends com.google.protobuf.GeneratedMessageLite implements
        com.google.protobuf.MessageLiteOrBuilder {
    public static final int FIELD_FIELD_NUMBER = 1;
    private FieldValue2 field_;


    public static void assignField(
            SingleFieldMessage instance,
            FieldValue2 value) {
        instance.getClass();
        value.getClass();
        instance.field_ = value;
    }

    public static SingleFieldBuilder newBuilder() {
        return (app.messages2.SingleFieldBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SingleFieldMessage();
            }
            case NEW_BUILDER: {
                return new SingleFieldBuilder(DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "field_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SingleFieldMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser =
                                    new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

    private static final SingleFieldMessage DEFAULT_INSTANCE = new SingleFieldMessage();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(SingleFieldMessage.class, DEFAULT_INSTANCE);
    }

    private static volatile Parser PARSER;
}
