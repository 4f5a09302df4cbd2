// Plain stand-in for camera-core's internal SurfaceOutputImpl, named by app/itinerary/dialogs/BackgroundTask kind 15,
// which the app never builds.
package surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class SurfaceOutputImpl {
    public CallbackToFutureAdapter.Completer closeCompleter;
}
