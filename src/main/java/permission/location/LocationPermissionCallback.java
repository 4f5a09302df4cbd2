/*
 * Continues a camera flow after an activity result. For kind 0, AppUtils.allTrue over the
 * permission map decides whether to launch the camera or show the camera settings dialog for
 * owner. The camera launch reads an ActivityResultLauncher from helper.b and casts owner to a
 * Fragment, so either one having another type throws ClassCastException.
 */
package permission.location;

import androidx.lifecycle.LifecycleOwner;

import app.database2.TravelDataHelper;

import io.grpc.okhttp.internal.f_2;

import java.util.Map;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import app.util3.PermissionRequester;

import util.AppUtils;

/**
 * Turns one launcher result into the next step. kind 0 expects a permission Map and branches on
 * it; any other kind launches the camera again without looking at the result.
 */
public final class LocationPermissionCallback implements ActivityResultCallback {
    public final int kind;
    /**
     * The launcher is taken from helper.b only when a result arrives, so it is read at that point
     * and not at construction.
     */
    public final f_2 helper;
    public final LifecycleOwner owner;

    public LocationPermissionCallback(f_2 activityResultHelper, LifecycleOwner lifecycleHost, int i) {
        this.kind = i;
        this.helper = activityResultHelper;
        this.owner = lifecycleHost;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0:
                Map<String, Boolean> map = (Map) obj;
                f_2 activityResultHelper = this.helper;
                // getClass() throws NullPointerException here if helper is null, before any branch
                // runs.
                activityResultHelper.getClass();
                boolean allTrue = AppUtils.allTrue(map);
                LifecycleOwner lifecycleHost = this.owner;
                // If every entry in the map is true, the camera opens; otherwise the camera
                // settings dialog is shown for the same host.
                if (allTrue) {
                    PermissionRequester.launchCamera((ActivityResultLauncher) activityResultHelper.b, (androidx.fragment.app.Fragment) lifecycleHost);
                    return;
                } else {
                    TravelDataHelper.showCameraSettingsDialog(lifecycleHost);
                    return;
                }
            default:
                PermissionRequester.launchCamera((ActivityResultLauncher) this.helper.b, (androidx.fragment.app.Fragment) this.owner);
                return;
        }
    }
}
