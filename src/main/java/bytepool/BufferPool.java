package bytepool;

import java.util.concurrent.atomic.AtomicReference;

/** One scratch byte buffer shared by the image header readers; taken and given back through the reference. */
public final class BufferPool {
    public static final AtomicReference<byte[]> pool = new AtomicReference<>();

    private BufferPool() {
    }
}
