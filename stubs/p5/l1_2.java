// Plain stand-in for media3-session's internal controller info, named by app/geofence2/ActionCallback (b),
// which the app never builds.
package p5;

public class l1_2 {
}
