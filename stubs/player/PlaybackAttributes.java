// Plain stand-in for media3's internal audio attributes, named by app/itinerary/dialogs/BackgroundTask kind 27,
// which the app never builds.
package player;

public class PlaybackAttributes {
}
