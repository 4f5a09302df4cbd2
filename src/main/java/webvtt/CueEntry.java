package webvtt;

public final class CueEntry {
    public final String id;
    public final long startTimeUs;
    public final long endTimeUs;
    public final String settings;
    public final CharSequence text;

    public CueEntry(String id, long startTimeUs, long endTimeUs, String settings, CharSequence text) {
        this.id = id;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.settings = settings;
        this.text = text;
    }
}
