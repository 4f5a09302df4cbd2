// Plain stand-in for media3-extractor's internal FlacStreamMetadata, named by app/itinerary/dialogs/BackgroundTask
// (computeClampedIndex), which the app never builds.
package media;

public class StreamMetadata {
    public int sampleRate;
    public long totalSamples;
}
