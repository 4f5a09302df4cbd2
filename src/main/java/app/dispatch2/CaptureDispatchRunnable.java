package app.dispatch2;

import androidx.concurrent.futures.k_2;

public final class CaptureDispatchRunnable
    implements Runnable
{

    public final int kind;

    public final CityRecord owner;

    public final k_2 callback;

    public CaptureDispatchRunnable(final CityRecord pOwner, final k_2 pCallback, final int pKind) {
        kind = pKind;
        owner = pOwner;
        callback = pCallback;
    }

    @Override
    public final void run() {
        // Both kinds submit the same way; kind only mirrors the add or clear origin set by
        // CaptureOptionsResolver.
        switch (this.kind) {
            default:
                owner.submitCaptureRequest(callback);
                return;
            case 0:
                owner.submitCaptureRequest(callback);
                return;
        }

    }
}
