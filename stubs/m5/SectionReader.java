// Plain stand-in for media3's internal SectionReader wrapper, named by app/bridge/TaskHolder kind 24,
// which the app never builds.
package m5;

public final class SectionReader {
    public final SectionPayloadReader reader;

    public SectionReader(SectionPayloadReader reader) {
        this.reader = reader;
    }
}
