package app.events;

import app.source.MediaPeriodId;

/** Dispatches session events for one window index and, when known, its media period. */
public final class CallbackHolder {
    public final int id;
    public final MediaPeriodId mediaPeriodId;

    public CallbackHolder(int id, MediaPeriodId mediaPeriodId) {
        this.id = id;
        this.mediaPeriodId = mediaPeriodId;
    }
}
