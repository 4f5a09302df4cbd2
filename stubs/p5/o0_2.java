// Plain stand-in for media3-session's internal session stub, named by app/geofence2/ActionCallback (p),
// which the app never builds.
package p5;

public class o0_2 {
    public int c;
}
