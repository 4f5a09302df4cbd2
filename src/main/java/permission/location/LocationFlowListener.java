/*
 * Callbacks that report location-service state and permission outcomes to a listener.
 */
package permission.location;

public interface LocationFlowListener {
    void onLocationEnabled();
    void onLocationDisabled();
    void onPermissionGranted();
    void onPermissionDenied();
    void onSettingsRequired();
}
