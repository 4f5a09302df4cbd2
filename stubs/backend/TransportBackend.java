// Plain stand-in for datatransport's internal TransportBackend, named by com/google/firebase/firestore/core/e_2 (kind 1), which the app never builds.
package backend;

public interface TransportBackend {
}
