// Plain stand-in for media3-extractor's internal FLAC timestamp converter, named by app/itinerary/dialogs/BackgroundTask
// (computeClampedIndex), which the app never builds.
package media;

public interface TimestampConverter {
    long computeClampedIndex(long timeUs);
}
