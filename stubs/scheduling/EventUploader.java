// Plain stand-in for datatransport's internal Uploader, named by app/itinerary/dialogs/BackgroundTask
// kind 3, app/geofence2/ActionCallback (execute) and app/dispatch2/TaggedDispatcher (runSection), which the app never builds.
package scheduling;

public class EventUploader {
    public Object eventStore;
    public Object counter;
    public StoreInitializer.Scheduler scheduler;
}
