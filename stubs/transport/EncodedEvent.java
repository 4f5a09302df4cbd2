// Plain stand-in for datatransport's internal EventInternal, named by com/google/firebase/firestore/core/e_2 (kind 1), which the app never builds.
package transport;

public class EncodedEvent {
}
