// Plain stand-in for datatransport's internal PersistedEvent, named by app/dispatch2/TaggedDispatcher
// (applyCursorRows, default kind): plain holder, the app never builds it.
package eventstore;

import com.google.android.datatransport.runtime.EventInternal;

import transport.TransportContext;

public final class StoredEvent {
    public final long id;
    public final TransportContext target;
    public final EventInternal event;

    public StoredEvent(long id, TransportContext target, EventInternal event) {
        this.id = id;
        this.target = target;
        this.event = event;
    }
}
