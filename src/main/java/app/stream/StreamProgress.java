package app.stream;

/** How far a failed stream got: processed by the server, refused, dropped or sent nowhere. */
public enum StreamProgress {
    PROCESSED,
    REFUSED,
    DROPPED,
    MISCARRIED
}
