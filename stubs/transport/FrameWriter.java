// Plain stand-in for grpc-okhttp's internal framed FrameWriter, named by app/core/MultiSourceCache,
// which the app never builds.
package transport;

import java.io.IOException;

import okio.Buffer;

public interface FrameWriter {
    void data(boolean endOfStream, int streamId, Buffer source, int byteCount) throws IOException;

    void flush() throws IOException;
}
