/*
 * Builder for SingleFieldMessage; setField copies the wrapped instance, then assignField stores
 * the value and throws on a null one.
 */
package app.messages2;

public final class SingleFieldBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements
        com.google.protobuf.MessageLiteOrBuilder {
    // Creates the SingleFieldBuilder with the default instance.
    public SingleFieldBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }


    public final void setField(FieldValue2 value) {
        // Copy first, so a message already built keeps its field.
        copyOnWrite();
        SingleFieldMessage.assignField((SingleFieldMessage) instance, value);
    }
}
