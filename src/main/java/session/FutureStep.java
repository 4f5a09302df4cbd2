package session;

import com.google.common.util.concurrent.ListenableFuture;

/** One step of a sequence; it starts when run and returns the future of its completion. */
public interface FutureStep {

    ListenableFuture<?> run();
}
