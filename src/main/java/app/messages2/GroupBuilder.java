/*
 * Builder for Group2 with setters for its item and detail. Each setter copies the pending message
 * via copyOnWrite before handing it to Group2's static setter, so messages built earlier stay
 * unchanged.
 */
package app.messages2;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class GroupBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setItem(FieldValue2 value) {
        copyOnWrite();
        Group2.setItem((Group2) this.instance, value);
    }

    public final void setDetail(Detail value) {
        copyOnWrite();
        Group2.setDetail((Group2) this.instance, value);
    }

    public GroupBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
