/*
 * Resolver for CallbackToFutureAdapter that, when the future is created, queues a
 * CaptureDispatchRunnable with the given completer on the owner's executor, so the capture request
 * is submitted there later.
 */
package app.dispatch2;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

public final class CaptureOptionsResolver
    implements CallbackToFutureAdapter.Resolver
{

    public final int kind;

    public final CityRecord owner;

    public CaptureOptionsResolver(final CityRecord pOwner, final int pKind) {
        kind = pKind;
        owner = pOwner;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer paramC_2) {
        switch (kind) {
            default: {
                final CityRecord lOwner = this.owner;
                // getClass() throws NullPointerException if the owner is null, before anything is
                // queued.
                lOwner.getClass();
                final CaptureDispatchRunnable nextCaptureRunnable =
                                new CaptureDispatchRunnable(lOwner, paramC_2,1);
                ((Executor) lOwner.executor).execute(nextCaptureRunnable);
                // Any kind other than 0 builds the runnable with kind 1. The returned string
                // becomes the future's description in its toString, so kind 0 reads as
                // addCaptureRequestOptions and the others as clearCaptureRequestOptions.
                return "clearCaptureRequestOptions";
            }
            case 0: {
                final CityRecord owner = this.owner;
                owner.getClass();
                final CaptureDispatchRunnable nextCaptureRunnable =
                        new CaptureDispatchRunnable(owner, paramC_2,0);
                ((Executor) owner.executor).execute(nextCaptureRunnable);
                return "addCaptureRequestOptions";
            }
        }
    }
    
}
