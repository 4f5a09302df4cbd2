package app.events;

import app.source.MediaPeriodId;

/** Told of a session event for a window index and media period, with the event's state. */
public interface PlayerEventListener {
    void onEvent(int windowIndex, MediaPeriodId mediaPeriodId, int state);
}
