// Plain stand-in for media3-session's in-process controller callback, named by com/google/firebase/firestore/core/e_2 (kind 7), which the app never
// builds.
package media;

public interface VersionedCallback extends ControllerCallback {
}
