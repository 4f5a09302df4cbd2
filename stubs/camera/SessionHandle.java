// Plain stand-in for camera-core's internal capture session, named by app/itinerary/dialogs/BackgroundTask (apply),
// which the app never builds.
package camera;

import com.google.common.util.concurrent.ListenableFuture;

public class SessionHandle {
    public ListenableFuture pendingFuture;
}
