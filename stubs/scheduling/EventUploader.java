// Plain stand-in for datatransport's internal Uploader, named by app/itinerary/dialogs/BackgroundTask
// kind 3 and app/geofence2/ActionCallback (execute), which the app never builds.
package scheduling;

public class EventUploader {
    public Object eventStore;
    public StoreInitializer.Scheduler scheduler;
}
