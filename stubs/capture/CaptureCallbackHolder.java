// Plain stand-in for camera-camera2's internal capture-callback wrapper, named by com/google/firebase/firestore/core/e_2 (kinds 11 to 13), which the app
// never builds.
package capture;

public class CaptureCallbackHolder {
    public Object callback;
}
