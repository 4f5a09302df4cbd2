/*
 * Protobuf-lite builder with no behaviour of its own: it only passes the given message to the
 * library's Builder constructor.
 */
package app.proto;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class GeneratedMessageBuilder
        extends GeneratedMessageLite.Builder
        implements MessageLiteOrBuilder {

    public GeneratedMessageBuilder(GeneratedMessageLite parent) {
        super(parent);
    }
}
