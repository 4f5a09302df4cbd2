// Plain stand-in for a camera-core internal capture request key, named by com/google/firebase/firestore/core/e_2 (kind 10), which the app never builds.
package capture;

public class Token {
}
