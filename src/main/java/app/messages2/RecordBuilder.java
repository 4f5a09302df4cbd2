/*
 * Builder for RecordMessage whose setters each copy the wrapped instance before handing the write
 * to a static RecordMessage method.
 */
package app.messages2;

public final class RecordBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements
        com.google.protobuf.MessageLiteOrBuilder {
    // Creates the RecordBuilder with the default instance.
    public RecordBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }


    public final void setRecord(Options value) {
        // Runs first so the write lands on the builder's own copy.
        copyOnWrite();
        RecordMessage.setRecord((RecordMessage) instance, value);
    }

    public final void setName(String value) {
        copyOnWrite();
        RecordMessage.setName((RecordMessage) instance, value);
    }
}
