// Plain stand-in for datatransport's internal SQLiteEventStore.Metadata, named by app/dispatch2/TaggedDispatcher
// (applyCursorRows, default kind): plain holder, the app never builds it.
package eventstore;

public final class MetadataEntry {
    public final String name;
    public final String value;

    public MetadataEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
