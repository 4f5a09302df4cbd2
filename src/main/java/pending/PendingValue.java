package pending;

import com.google.common.util.concurrent.ListenableFuture;

public interface PendingValue extends ListenableFuture<Object> {
}
