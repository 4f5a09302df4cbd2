/*
 * Mutable builder for Envelope messages. Each setter first calls copyOnWrite so the builder works
 * on its own copy of the message, then passes that copy and the value to Envelope's static setter
 * for the matching field.
 */
package app.messages2;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class EnvelopeBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setName(String value) {
        // This must run before the static setter, or the write would land on an instance the
        // builder still shares, such as the default instance.
        copyOnWrite();
        Envelope.setName((Envelope) this.instance, value);
    }

    public final void setHeader(SingleFieldMessage value) {
        copyOnWrite();
        Envelope.setHeader((Envelope) this.instance, value);
    }

    public final void setPayload(Payload value) {
        copyOnWrite();
        Envelope.setPayload((Envelope) this.instance, value);
    }

    public final void setBody(FieldMessage value) {
        copyOnWrite();
        Envelope.setBody((Envelope) this.instance, value);
    }

    public EnvelopeBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
