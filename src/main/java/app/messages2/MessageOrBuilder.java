/*
 * Declares no members of its own; it only extends MessageLiteOrBuilder.
 */
package app.messages2;

import com.google.protobuf.MessageLiteOrBuilder;

public interface MessageOrBuilder extends MessageLiteOrBuilder {
}
