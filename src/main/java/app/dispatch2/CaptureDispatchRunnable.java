/*
 * Runnable that submits a capture request for its CityRecord owner and passes on the completer so
 * the owner can finish the caller's future. Kind 0 and every other kind take the same path.
 */
package app.dispatch2;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CaptureDispatchRunnable
    implements Runnable
{

    public final int kind;

    public final CityRecord owner;

    public final CallbackToFutureAdapter.Completer callback;

    public CaptureDispatchRunnable(final CityRecord pOwner, final CallbackToFutureAdapter.Completer pCallback, final int pKind) {
        kind = pKind;
        owner = pOwner;
        callback = pCallback;
    }

    @Override
    public final void run() {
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
