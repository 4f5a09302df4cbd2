// Plain stand-in for datatransport's CCT backend (its decorate step), named by com/google/firebase/firestore/core/e_2 (kind 1), which the app never
// builds: the event is kept as given.
package encoding;

import backend.TransportBackend;
import transport.EncodedEvent;

public class BackendImpl implements TransportBackend {
    public EncodedEvent encode(EncodedEvent event) {
        return event;
    }
}
