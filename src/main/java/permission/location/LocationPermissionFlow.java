/*
 * Runs a location-permission check for one host, a LifecycleOwner that must also be an
 * ActivityResultCaller, and feeds dialog outcomes back into it. Each instance is keyed by
 * requestCode, and adding a fixed offset to it forms the codes that dispatchRequest, handleResult
 * and handleDenied compare against, so one host can hold several flows side by side. The
 * constructor registers six launchers whose callbacks re-enter checkLocationSettings,
 * dispatchRequest or the dialog helpers, and releaseLaunchers unregisters them. The final outcome
 * reaches options as proceed, confirm or dismiss.
 */
package permission.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultCaller;

import androidx.lifecycle.LifecycleOwner;

import app.database2.TravelDataHelper;

import app.dispatch2.TaggedDispatcher;

import app.location3.LocationUtils;

import androidx.activity.result.ActivityResultLauncher;

import support.VersionUtils;

import app.travel.util.TravelUtils;

import util.AppUtils;
import app.util5.SessionStore;

public final class LocationPermissionFlow {

    /**
     * When true, a DAA_ flag saved in SessionStore lets a rationale case call options.confirm
     * directly instead of showing a dialog; the value is also passed to every dialog helper.
     */
    public final boolean daaEnabled;
    /**
     * This is the base for every code the flow recognises. Keep it below 10000, because the
     * offsets are 10000 apart: requestCode 10000 plus 4400000 equals 4410000 plus 0.
     */
    public final int requestCode;
    /**
     * When this equals 2460000, fine location alone satisfies the check; any other value is
     * checked with AppUtils.hasLocationPermission and can lead on to the background-location
     * branches.
     */
    public final int mode;
    public final DialogOptions options;

    /**
     * Every launcher field stays null when the constructor finds no context, and releaseLaunchers
     * sets each one back to null.
     */
    public ActivityResultLauncher backgroundRequestLauncher;
    public ActivityResultLauncher settingsLauncher;
    public ActivityResultLauncher fineRequestLauncher;
    public ActivityResultLauncher backgroundLauncher;
    public ActivityResultLauncher preciseLauncher;
    public ActivityResultLauncher fineLauncher;

    public LocationPermissionFlow(int requestCode, int mode, boolean daaEnabled, DialogOptions options, LifecycleOwner lifecycleHost) {
        this.daaEnabled = daaEnabled;
        this.requestCode = requestCode;
        this.mode = mode;
        this.options = options;

        // Registration needs a context; without one, no launcher is registered and all six fields
        // remain null.
        Context context = TravelUtils.getContextOf(lifecycleHost);
        if (context != null) {
            ActivityResultCaller caller = (ActivityResultCaller) lifecycleHost;
            // The index passed to PermissionResultCallback selects its branch: 0 and 1 follow app
            // settings opened for background and fine location, 2 and 3 follow the fine and
            // background permission requests, and 4 follows app settings opened through
            // preciseLauncher.
            this.backgroundLauncher = TravelUtils.registerContractLauncher4(new PermissionResultCallback(this, context, lifecycleHost, 0), caller);
            this.fineLauncher = TravelUtils.registerContractLauncher4(new PermissionResultCallback(this, context, lifecycleHost, 1), caller);
            this.fineRequestLauncher = TravelUtils.registerPermissionLauncher(new PermissionResultCallback(this, context, lifecycleHost, 2), caller);
            this.backgroundRequestLauncher = TravelUtils.registerPermissionLauncher(new PermissionResultCallback(this, context, lifecycleHost, 3), caller);
            // The result of settingsLauncher, which opens the system location source settings,
            // goes to TaggedDispatcher instead of PermissionResultCallback.
            this.settingsLauncher = TravelUtils.registerContractLauncher4(new TaggedDispatcher(this, lifecycleHost, 26), caller);
            this.preciseLauncher = TravelUtils.registerContractLauncher4(new PermissionResultCallback(this, context, lifecycleHost, 4), caller);
        }
    }

    /**
     * Unregisters all six launchers and nulls each field. A null flow is ignored.
     */
    public static void releaseLaunchers(LocationPermissionFlow locationPermissionFlow) {
        if (locationPermissionFlow != null) {
            TravelUtils.unregisterLauncher(locationPermissionFlow.backgroundLauncher);
            locationPermissionFlow.backgroundLauncher = null;
            TravelUtils.unregisterLauncher(locationPermissionFlow.fineLauncher);
            locationPermissionFlow.fineLauncher = null;
            TravelUtils.unregisterLauncher(locationPermissionFlow.preciseLauncher);
            locationPermissionFlow.preciseLauncher = null;
            TravelUtils.unregisterLauncher(locationPermissionFlow.fineRequestLauncher);
            locationPermissionFlow.fineRequestLauncher = null;
            TravelUtils.unregisterLauncher(locationPermissionFlow.settingsLauncher);
            locationPermissionFlow.settingsLauncher = null;
            TravelUtils.unregisterLauncher(locationPermissionFlow.backgroundRequestLauncher);
            locationPermissionFlow.backgroundRequestLauncher = null;
        }
    }

    /**
     * Acts on the first flow whose offset code matches i and then returns; a flow that matches no
     * code is skipped. With requestCode 3, i = 2470003 may show the location-off dialog with code
     * 4400003, while 4420003, 4400003 or 4410003 dismisses that flow's options.
     */
    public static void handleResult(int i, LifecycleOwner lifecycleHost, LocationPermissionFlow... locationPermissionFlows) {
        Context context;
        for (LocationPermissionFlow next : locationPermissionFlows) {
            if (next != null) {
                int i2 = next.requestCode;
                if (i == 2470000 + i2) {
                    if ((context = TravelUtils.getContextOf(lifecycleHost)) != null) {
                        // The location-off dialog appears only on Android 10 or later with both
                        // fine and coarse location held. Otherwise nothing happens, and the same
                        // holds when the host has no context.
                        if (!VersionUtils.isAtLeastAndroid10() || !AppUtils.hasFineAndCoarseLocation(context)) {
                            return;
                        }
                        TravelDataHelper.showLocationOffDialog(i2 + 4400000, lifecycleHost);
                        return;
                    }
                    return;
                }
                DialogOptions dialogOptions = next.options;
                if (i == 4420000 + i2) {
                    dialogOptions.dismiss();
                    return;
                } else if (i == 4400000 + i2) {
                    dialogOptions.dismiss();
                    return;
                } else if (i == i2 + 4410000) {
                    dialogOptions.dismiss();
                    return;
                }
            }
        }
    }

    /**
     * When i is a flow's 4410000 or 4420000 code, this records a DAA_ flag and confirms options.
     * When daaEnabled is true, the stored flag lets dispatchRequest confirm without a dialog the
     * next time the same rationale case comes up.
     */
    public static void handleDenied(int i, LifecycleOwner lifecycleHost, LocationPermissionFlow... locationPermissionFlows) {
        for (LocationPermissionFlow next : locationPermissionFlows) {
            if (next != null) {
                Context context = TravelUtils.getContextOf(lifecycleHost);
                // A host with no context or no fragment manager ends the whole scan, not just this
                // flow.
                if (context == null || TravelUtils.getFragmentManagerOf(lifecycleHost) == null) {
                    return;
                }
                int i2 = 4410000 + next.requestCode;
                DialogOptions dialogOptions = next.options;
                if (i == i2) {
                    SessionStore companion = SessionStore.getInstance(context);
                    // For example, requestCode 7 gives the key DAA_7_4410000.
                    companion.putBoolean("DAA_" + next.requestCode + "_4410000", true);
                    dialogOptions.confirm();
                    return;
                } else if (i == 4420000 + next.requestCode) {
                    SessionStore companion2 = SessionStore.getInstance(context);
                    companion2.putBoolean("DAA_" + next.requestCode + "_4420000", true);
                    dialogOptions.confirm();
                    return;
                }
            }
        }
    }

    /**
     * Offers i to each non-null flow in turn and reports whether one consumed it. A flow whose
     * host lacks a context or fragment manager also counts as consuming it.
     */
    public static boolean handleAnyResult(int i, LifecycleOwner lifecycleHost, LocationPermissionFlow... locationPermissionFlows) {
        for (LocationPermissionFlow next : locationPermissionFlows) {
            if (next != null && next.dispatchRequest(i, lifecycleHost)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restarts the check by sending the flow its own 2470000-offset code.
     */
    public static void resumeFlow(LocationPermissionFlow locationPermissionFlow, LifecycleOwner lifecycleHost) {
        if (locationPermissionFlow != null) {
            int i = locationPermissionFlow.requestCode;
            locationPermissionFlow.dispatchRequest(2470000 + i, lifecycleHost);
        }
    }

    /**
     * Skips a host that is finishing. Otherwise it proceeds only when LocationUtils reports
     * location enabled, passing the 4430000-offset code; that same code makes dispatchRequest
     * launch the system location source settings through settingsLauncher.
     */
    public void checkLocationSettings(LifecycleOwner lifecycleHost) {
        if (TravelUtils.isHostFinishing(lifecycleHost)) {
            return;
        }
        if (LocationUtils.checkLocationEnabled(this.requestCode + 4430000, lifecycleHost)) {
            this.options.proceed();
        }
    }

    /**
     * Returns true when i belongs to this flow and false otherwise, except that a missing context
     * or fragment manager returns true before i is checked. With requestCode 3, code 2470003 runs
     * the permission check, 4420003 opens app settings through fineLauncher, 4410003 through
     * backgroundLauncher, 4400003 through preciseLauncher, and 4430003 launches the location
     * source settings.
     */
    public boolean dispatchRequest(int i, LifecycleOwner lifecycleHost) {
        Context context = TravelUtils.getContextOf(lifecycleHost);
        if (context == null) {
            return true;
        }
        if (TravelUtils.getFragmentManagerOf(lifecycleHost) == null) {
            return true;
        }
        int i2 = this.requestCode;
        if (i == 2470000 + i2) {
            // If the mode's requirement is already met, control goes straight to the
            // location-settings check.
            if (this.mode == 2460000) {
                if (AppUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    checkLocationSettings(lifecycleHost);
                    return true;
                }
            } else if (AppUtils.hasLocationPermission(context)) {
                checkLocationSettings(lifecycleHost);
                return true;
            }
            // Reaching this point means the mode's permission requirement is not met.
            boolean hasPermission = AppUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            boolean z = this.daaEnabled;
            DialogOptions dialogOptions = this.options;
            // With fine location held in a mode other than 2460000, only background location is
            // left to ask for. Below Android 10, or with background location already held, the
            // call ends with nothing done.
            if (hasPermission) {
                if (!VersionUtils.isAtLeastAndroid10() || AppUtils.hasBackgroundLocation(context)) {
                    return true;
                }
                // If the system advises a rationale, a saved DAA_ flag plus daaEnabled confirms at
                // once; otherwise the background dialog opens with the 4410000 code. Without a
                // rationale, the system permission request is launched.
                if (TravelUtils.shouldShowPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION, lifecycleHost)) {
                    if (z && SessionStore.getInstance(context).getBoolean("DAA_" + i2 + "_4410000", false)) {
                        dialogOptions.confirm();
                    } else {
                        TravelDataHelper.showBackgroundLocationDialog(i2 + 4410000, z, lifecycleHost);
                    }
                } else {
                    TravelUtils.launchWithArgs(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, this.backgroundRequestLauncher);
                }
            } else if (TravelUtils.shouldShowPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, lifecycleHost)) {
                if (z && SessionStore.getInstance(context).getBoolean("DAA_" + i2 + "_4420000", false)) {
                    dialogOptions.confirm();
                } else {
                    TravelDataHelper.showLocationSettingsDialog(i2 + 4420000, z, lifecycleHost);
                }
            } else {
                TravelUtils.launchWithArgs(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, this.fineRequestLauncher);
            }
            return true;
        } else if (i == 4420000 + i2) {
            AppUtils.openAppSettings(this.fineLauncher, lifecycleHost);
            return true;
        } else if (i == 4410000 + i2) {
            AppUtils.openAppSettings(this.backgroundLauncher, lifecycleHost);
            return true;
        } else if (i == 4430000 + i2) {
            TravelUtils.launchIntent(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), this.settingsLauncher);
            return true;
        } else if (i == i2 + 4400000) {
            AppUtils.openAppSettings(this.preciseLauncher, lifecycleHost);
            return true;
        }
        return false;
    }
}
