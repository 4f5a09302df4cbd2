package app.stream;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/** Thread helpers for the transport's shared pools. */
public final class PoiBase {

    private PoiBase() {
    }

    /** Daemon threads named by the format, e.g. "grpc-okhttp-%d" gives grpc-okhttp-0, -1, ... */
    public static ThreadFactory namedThreadFactory(String nameFormat) {
        AtomicLong count = new AtomicLong();
        return runnable -> {
            Thread thread = new Thread(runnable, String.format(Locale.ROOT, nameFormat, count.getAndIncrement()));
            thread.setDaemon(true);
            return thread;
        };
    }
}
