package app.callback;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;

import com.google.android.gms.tasks.OnFailureListener;

/** A failed geofence removal: the waiting worker is told to run again later. */
public final class RetryAction implements OnFailureListener {
    public final Context context;
    public final CallbackToFutureAdapter.Completer completer;

    public RetryAction(Context context, CallbackToFutureAdapter.Completer completer) {
        this.context = context;
        this.completer = completer;
    }

    @Override
    public void onFailure(Exception e) {
        completer.set(ListenableWorker.Result.retry());
    }
}
