// Plain stand-in for media3-session's internal MediaSessionLegacyStub session task, named by app/geofence2/ActionCallback (b),
// which the app never builds.
package p5;

public interface e2_2 {
    void b(l1_2 controller);
}
