// Plain stand-in for a camera-core internal callback of combined futures, named by com/google/firebase/firestore/core/e_2 (kind 10), which the app never
// builds.
package capture;

public interface ResultHandler extends Runnable {
}
