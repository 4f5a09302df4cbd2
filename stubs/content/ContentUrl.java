// Plain stand-in for a media3 player event value (not public), named by com/google/firebase/firestore/auth/c_2
// (invoke), which the app never builds.
package content;

public class ContentUrl {
}
