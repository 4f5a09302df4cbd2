/*
 * Handles each launcher result of a LocationPermissionFlow by re-reading the current permission
 * state through context and choosing the next step. Depending on kind, a granted state leads to
 * flow.checkLocationSettings or a new dispatchRequest. A missing permission reopens a
 * TravelDataHelper dialog with the flow's offset code, or ends the flow through options.
 */
package permission.location;

import android.Manifest;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.database2.TravelDataHelper;

import java.util.Map;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;

import support.VersionUtils;

import app.travel.util.TravelUtils;

import util.AppUtils;

/**
 * Handles one launcher result for a LocationPermissionFlow. kind must match the index the flow
 * registered it with. Kinds 0, 1 and default cast to ActivityResult, and 2 and 3 cast to a Map, so a
 * mismatch throws ClassCastException.
 */
public final class PermissionResultCallback implements ActivityResultCallback {
    public final int kind;
    /**
     * This flow's requestCode, mode, daaEnabled and options drive every branch.
     */
    public final LocationPermissionFlow flow;
    /**
     * Captured at registration; every permission check in the branches reads through it.
     */
    public final Context context;
    public final LifecycleOwner owner;

    public PermissionResultCallback(LocationPermissionFlow locationPermissionFlow, Context context, LifecycleOwner lifecycleHost, int i) {
        this.kind = i;
        this.flow = locationPermissionFlow;
        this.context = context;
        this.owner = lifecycleHost;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        int requestCode;
        switch (this.kind) {
            // This is the result of app settings opened through backgroundLauncher. Any location
            // permission continues to the settings check; having none reopens the fine-location
            // dialog with the 4420000 code, for example 4420005 for requestCode 5.
            case 0:
                ActivityResult activityResult = (ActivityResult) result;
                LocationPermissionFlow locationPermissionFlow = this.flow;
                // getClass() here throws NullPointerException when flow is null, before any branch
                // runs.
                locationPermissionFlow.getClass();
                Context context = this.context;
                boolean hasLocationPermission = AppUtils.hasLocationPermission(context);
                LifecycleOwner lifecycleHost = this.owner;
                if (hasLocationPermission) {
                    locationPermissionFlow.checkLocationSettings(lifecycleHost);
                    return;
                } else {
                    TravelDataHelper.showLocationSettingsDialog(locationPermissionFlow.requestCode + 4420000, locationPermissionFlow.daaEnabled, lifecycleHost);
                    return;
                }
            // This is the result of app settings opened through fineLauncher. Granted fine
            // location continues, a rationale reopens the fine-location dialog, and otherwise
            // options is confirmed when daaEnabled is true and dismissed when it is not.
            case 1:
                ActivityResult activityResult2 = (ActivityResult) result;
                LocationPermissionFlow locationPermissionFlow2 = this.flow;
                locationPermissionFlow2.getClass();
                Context context2 = this.context;
                boolean hasPermission2 = AppUtils.hasPermission(context2, Manifest.permission.ACCESS_FINE_LOCATION);
                LifecycleOwner lifecycleHost2 = this.owner;
                if (hasPermission2) {
                    locationPermissionFlow2.checkLocationSettings(lifecycleHost2);
                    return;
                }
                if (TravelUtils.shouldShowPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, lifecycleHost2)) {
                    TravelDataHelper.showLocationSettingsDialog(locationPermissionFlow2.requestCode + 4420000, locationPermissionFlow2.daaEnabled, lifecycleHost2);
                    return;
                }
                boolean z = locationPermissionFlow2.daaEnabled;
                DialogOptions dialogOptions = locationPermissionFlow2.options;
                if (z) {
                    dialogOptions.confirm();
                    return;
                } else {
                    dialogOptions.dismiss();
                    return;
                }
            // This is the result of the fine-location request. In mode 2460000, or with background
            // location already held, fine location is enough to continue; otherwise the background
            // dialog follows with the 4410000 code. A refusal shows the fine-location dialog.
            case 2:
                Map<String, Boolean> map = (Map) result;
                LocationPermissionFlow locationPermissionFlow3 = this.flow;
                locationPermissionFlow3.getClass();
                Context context3 = this.context;
                boolean hasPermission3 = AppUtils.hasPermission(context3, Manifest.permission.ACCESS_FINE_LOCATION);
                LifecycleOwner lifecycleHost3 = this.owner;
                boolean z2 = locationPermissionFlow3.daaEnabled;
                int i = locationPermissionFlow3.requestCode;
                if (hasPermission3) {
                    if (locationPermissionFlow3.mode == 2460000 || AppUtils.hasBackgroundLocation(context3)) {
                        locationPermissionFlow3.checkLocationSettings(lifecycleHost3);
                        return;
                    } else {
                        TravelDataHelper.showBackgroundLocationDialog(i + 4410000, z2, lifecycleHost3);
                        return;
                    }
                }
                TravelDataHelper.showLocationSettingsDialog(i + 4420000, z2, lifecycleHost3);
                return;
            // This is the result of the background-location request, and it acts only with fine
            // location on Android 10 or later. A grant reruns dispatchRequest with the 2470000
            // code so the whole check repeats, and a refusal reopens the background dialog; in
            // every other case nothing happens.
            case 3:
                Map<String, Boolean> map2 = (Map) result;
                LocationPermissionFlow locationPermissionFlow4 = this.flow;
                locationPermissionFlow4.getClass();
                Context context4 = this.context;
                if (AppUtils.hasPermission(context4, Manifest.permission.ACCESS_FINE_LOCATION) && VersionUtils.isAtLeastAndroid10()) {
                    boolean hasBackgroundLocation = AppUtils.hasBackgroundLocation(context4);
                    LifecycleOwner lifecycleHost4 = this.owner;
                    if (hasBackgroundLocation) {
                        requestCode = locationPermissionFlow4.requestCode + 2470000;
                        locationPermissionFlow4.dispatchRequest(requestCode, lifecycleHost4);
                        return;
                    } else {
                        TravelDataHelper.showBackgroundLocationDialog(locationPermissionFlow4.requestCode + 4410000, locationPermissionFlow4.daaEnabled, lifecycleHost4);
                        return;
                    }
                }
                return;
            // This branch serves kind 4, the preciseLauncher result from app settings. On Android
            // 10 or later with fine and coarse location held, the location-off dialog opens again
            // with the 4400000 code.
            default:
                ActivityResult activityResult3 = (ActivityResult) result;
                LocationPermissionFlow locationPermissionFlow5 = this.flow;
                locationPermissionFlow5.getClass();
                if (!VersionUtils.isAtLeastAndroid10() || !AppUtils.hasFineAndCoarseLocation(this.context)) {
                    return;
                }
                requestCode = locationPermissionFlow5.requestCode + 4400000;
                TravelDataHelper.showLocationOffDialog(requestCode, this.owner);
                return;
        }
    }
}
