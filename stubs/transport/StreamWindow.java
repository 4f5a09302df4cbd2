// Plain stand-in for grpc-okhttp's internal OutboundFlowController.StreamState, named by app/core/MultiSourceCache,
// which the app never builds: a stream's send window and the bytes it still has to send.
package transport;

import java.io.IOException;

import okio.Buffer;

public class StreamWindow {
    public final int streamId;
    public final FrameWriter frameWriter;
    public final Controller flowController;
    public final Buffer pendingBuffer = new Buffer();
    public boolean pendingEndOfStream;
    public int window;
    public int allocatedBytes;

    /** The flow controller a stream belongs to; its connection stream holds the connection window. */
    public static final class Controller {
        public StreamWindow connectionStream;
    }

    public StreamWindow(int streamId, int window, FrameWriter frameWriter, Controller flowController) {
        this.streamId = streamId;
        this.window = window;
        this.frameWriter = frameWriter;
        this.flowController = flowController;
    }

    public int incrementWindow(int delta) {
        if (delta > 0 && Integer.MAX_VALUE - delta < window) {
            throw new IllegalArgumentException("Window size overflow for stream: " + streamId);
        }
        window += delta;
        return window;
    }

    public void writeFrame(int bytes, Buffer source, boolean endOfStream) {
        boolean last = endOfStream && source.size() == bytes;
        flowController.connectionStream.incrementWindow(-bytes);
        incrementWindow(-bytes);
        try {
            frameWriter.data(last, streamId, source, bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int writeBytes(int bytes, WriteStatus status) {
        int attempted = 0;
        int max = Math.min(bytes, Math.min(window, flowController.connectionStream.window));
        while (pendingBuffer.size() > 0 && max > 0) {
            if (max >= pendingBuffer.size()) {
                int size = (int) pendingBuffer.size();
                attempted += size;
                writeFrame(size, pendingBuffer, pendingEndOfStream);
            } else {
                attempted += max;
                writeFrame(max, pendingBuffer, false);
            }
            status.numWrites++;
            max = Math.min(bytes - attempted, Math.min(window, flowController.connectionStream.window));
        }
        return attempted;
    }
}
