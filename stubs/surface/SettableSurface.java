// Plain stand-in for camera-core's internal SettableSurface, named by app/itinerary/dialogs/BackgroundTask kind 14,
// which the app never builds.
package surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class SettableSurface {
    public CallbackToFutureAdapter.Completer completer;
}
