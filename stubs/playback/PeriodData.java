// Plain stand-in for media3-exoplayer's internal PlaybackInfo, named by com/google/firebase/firestore/auth/c_2
// (invoke, kind 1), which the app never builds.
package playback;

public class PeriodData {
    public Object period;
}
