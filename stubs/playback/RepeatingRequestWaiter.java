// Stand-in for camera2-interop's internal WaitForRepeatingRequestStart (CameraX is not on the class path), named by
// app/callback2/CallbackAdapter.attachCompleter: plain holder of the start completer, the app never builds it.
package playback;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class RepeatingRequestWaiter {
    public CallbackToFutureAdapter.Completer startCompleter;
}
