package app.location.request;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnTokenCanceledListener;

/**
 * A token for a one-shot location request that is never cancelled.
 */
public final class LocationCancellationToken extends CancellationToken {

    @Override
    public boolean isCancellationRequested() {
        return false;
    }

    @Override
    public CancellationToken onCanceledRequested(OnTokenCanceledListener listener) {
        return this;
    }
}
