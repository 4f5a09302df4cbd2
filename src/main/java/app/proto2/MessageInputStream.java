/*
 * Exposes a protobuf message as an InputStream that serializes lazily. Until the first read,
 * message holds the data and available reports its serialized size. A bulk read that fits writes
 * straight into the caller's buffer; otherwise the bytes move into a ByteArrayInputStream delegate
 * that later reads drain. At most one of message and delegate is set at a time, and both null
 * means end of stream.
 */
package app.proto2;

import bx.KnownLength;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.IOException;

public final class MessageInputStream extends InputStream implements KnownLength {
    public final Parser parser;
    public MessageLite message;
    public ByteArrayInputStream delegate;

    public MessageInputStream(MessageLite message, Parser parser) {
        this.message = message;
        this.parser = parser;
    }

    @Override
    public int available() {
        if (this.message != null) {
            return this.message.getSerializedSize();
        } else if (this.delegate != null) {
            return this.delegate.available();
        } else {
            return 0;
        }
    }

    @Override
    public int read() {
        if (this.message != null) {
            // A single-byte read always switches to the delegate, serializing the whole message
            // once.
            this.delegate = new ByteArrayInputStream(this.message.toByteArray());
            this.message = null;
        }

        if (this.delegate != null) {
            return this.delegate.read();
        } else {
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (this.message != null) {
            int size = this.message.getSerializedSize();
            // An empty message ends the stream at once, returning -1 with nothing written.
            if (size == 0) {
                this.message = null;
                this.delegate = null;
                return -1;
            }

            // For example, a 10-byte message read with length 16 writes 10 bytes at offset and
            // returns 10; the next read returns -1.
            if (length >= size) {
                // The size fits so just copy directly to the target buffer.
                CodedOutputStream output = CodedOutputStream.newInstance(buffer, offset, size);
                this.message.writeTo(output);

                // Write should have consumed the entire buffer.
                if (output.spaceLeft() != 0) {
                    throw new IllegalStateException("Did not write as much data as expected.");
                }
                this.message = null;
                this.delegate = null;
                return size;
            } else {
                // Otherwise, defer to a ByteArrayInputStream.
                this.delegate = new ByteArrayInputStream(this.message.toByteArray());
                this.message = null;
            }
        }

        if (this.delegate != null) {
            return this.delegate.read(buffer, offset, length);
        } else {
            return -1;
        }
    }
}
