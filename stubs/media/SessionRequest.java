// Plain stand-in for media3-session's internal connection request (ConnectionRequest with its controller), named by
// com/google/firebase/firestore/core/e_2 (kinds 6, 7 and 9), which the app never builds.
package media;

public class SessionRequest {
    public Object info;
    public int clientVersion;
    public boolean trusted;
}
