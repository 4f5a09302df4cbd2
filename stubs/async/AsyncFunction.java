// Plain stand-in for camera-core's internal AsyncFunction, named by app/itinerary/dialogs/BackgroundTask (apply),
// which the app never builds.
package async;

import com.google.common.util.concurrent.ListenableFuture;

public interface AsyncFunction {
    ListenableFuture apply(Object input);
}
