// Plain stand-in for media3's internal Player.Listener, named by app/itinerary/dialogs/BackgroundTask kinds 26 to 28,
// which the app never builds.
package player;

import text.TextCues;

public interface PlayerListener {
    void onAttributesChanged(PlaybackAttributes attributes);

    void onCuesChanged(TextCues cues);

    void onStateChanged(int state);
}
