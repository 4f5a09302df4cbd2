/*
 * Builder for Settings2 holding options, a title string and raw bytes. Every setter calls
 * copyOnWrite before delegating to the matching static setter on Settings2, so the message being
 * assembled is never the shared default instance.
 */
package app.messages2;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

public final class SettingsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setOptions(Options value) {
        copyOnWrite();
        Settings2.setOptions((Settings2) this.instance, value);
    }

    public final void setTitle(String value) {
        copyOnWrite();
        Settings2.setTitle((Settings2) this.instance, value);
    }

    public final void setData(ByteString value) {
        copyOnWrite();
        Settings2.setData((Settings2) this.instance, value);
    }

    public SettingsBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
