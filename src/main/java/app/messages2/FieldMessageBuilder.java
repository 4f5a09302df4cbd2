/*
 * Builder for FieldMessage with one setter: it copies the instance on write, then calls
 * FieldMessage.setField, whose getClass() call throws on a null value.
 */
package app.messages2;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class FieldMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setField(FieldValue2 value) {
        copyOnWrite();
        FieldMessage.setField((FieldMessage) this.instance, value);
    }

    public FieldMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
