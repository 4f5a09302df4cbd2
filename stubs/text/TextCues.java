// Plain stand-in for media3's internal CueGroup, named by app/itinerary/dialogs/BackgroundTask kind 28,
// which the app never builds.
package text;

public class TextCues {
}
