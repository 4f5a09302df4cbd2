// Plain stand-in for the media compat library's internal MediaDescriptionCompat, named by app/geofence2/ActionCallback (b),
// which the app never builds.
package app.ui.holder;

public class i0_2 {
    public String a;
}
