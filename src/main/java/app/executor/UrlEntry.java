package app.executor;

import android.Manifest;
import android.content.Context;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import java.util.Map;

import app.dialog2.MessageDialog;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import permission.location.LocationFlowListener;

/**
 * Walks the notification permission request of one screen: the explaining dialog (code 59800),
 * the system prompt, and the app settings screen once the prompt is no longer shown (dialog
 * code 59801). The host forwards its dialog button clicks to the static handlers.
 */
public final class UrlEntry {

    public static final int PROMPT_DIALOG = 59800;
    public static final int SETTINGS_DIALOG = 59801;

    public final boolean offerSettings;
    public final LocationFlowListener listener;
    public ActivityResultLauncher permissionLauncher;
    public ActivityResultLauncher settingsLauncher;

    public UrlEntry(boolean offerSettings, LocationFlowListener listener, ActivityResultCallback settingsCallback, Fragment host) {
        this.offerSettings = offerSettings;
        this.listener = listener;
        this.permissionLauncher = TravelUtils.registerPermissionLauncher(
                result -> onPermissionResult((Map<String, Boolean>) result, host), host);
        this.settingsLauncher = TravelUtils.registerContractLauncher4(settingsCallback, host);
    }

    private void onPermissionResult(Map<String, Boolean> result, Fragment host) {
        if (Boolean.TRUE.equals(result.get(Manifest.permission.POST_NOTIFICATIONS))) {
            listener.onPermissionGranted();
        } else if (!TravelUtils.shouldShowPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, host)) {
            // The system no longer shows its prompt; only the settings screen can grant it.
            if (offerSettings) {
                showDialog(SETTINGS_DIALOG, R.string.Cancel, host);
            }
            listener.onSettingsRequired();
        } else {
            listener.onPermissionDenied();
        }
    }

    public static void release(UrlEntry entry) {
        if (entry != null) {
            TravelUtils.unregisterLauncher(entry.permissionLauncher);
            entry.permissionLauncher = null;
            TravelUtils.unregisterLauncher(entry.settingsLauncher);
            entry.settingsLauncher = null;
        }
    }

    /** Asks for the permission; withDialog shows the explaining dialog first. */
    public static void requestPermission(boolean withDialog, UrlEntry entry, Fragment host) {
        Context context = TravelUtils.getContextOf(host);
        if (entry == null || context == null) {
            return;
        }
        if (AppUtils.canPostNotifications(context)) {
            entry.listener.onPermissionGranted();
        } else if (withDialog) {
            showDialog(PROMPT_DIALOG, R.string.Cancel, host);
        } else {
            launchRequest(entry, host);
        }
    }

    /** From the host's positive click on the explaining dialog: asks the system. */
    public static void requestPermission(int requestCode, UrlEntry entry, Fragment host) {
        confirmPermissionRequest(requestCode, entry, host);
    }

    public static void proceedWithDialog(boolean withDialog, UrlEntry entry, Fragment host) {
        requestPermission(withDialog, entry, host);
    }

    private static void launchRequest(UrlEntry entry, Fragment host) {
        TravelUtils.launchWithArgs(new String[]{Manifest.permission.POST_NOTIFICATIONS}, entry.permissionLauncher);
    }

    private static void showDialog(int requestCode, int negativeId, Fragment host) {
        Context context = TravelUtils.getContextOf(host);
        FragmentManager fragmentManager = TravelUtils.getFragmentManagerOf(host);
        if (context == null || fragmentManager == null) {
            return;
        }
        MessageDialog.showAlertWithData(requestCode, context.getString(R.string.Get_notified__),
                context.getString(negativeId),
                context.getString(requestCode == SETTINGS_DIALOG ? R.string.Settings : R.string.OK),
                context.getString(R.string.Turn_on_notifications_to_receive_real_time_alerts_and_personalized_assistance_notification_features_to_keep_yourself_updated_about_flight_changes_or_trip_details),
                null, fragmentManager);
    }

    /** Positive click on the settings dialog opens the app's settings screen. */
    public static void handlePositive(int requestCode, UrlEntry entry, Fragment host) {
        if (entry != null && requestCode == SETTINGS_DIALOG) {
            AppUtils.openAppSettings(entry.settingsLauncher, host);
        }
    }

    public static void onPositiveClick(int requestCode, UrlEntry entry, Fragment host) {
        handlePositive(requestCode, entry, host);
    }

    /** Positive click on the explaining dialog asks the system. */
    public static void handlePermissionConfirmed(int requestCode, UrlEntry entry, Fragment host) {
        if (entry != null && requestCode == PROMPT_DIALOG && TravelUtils.getContextOf(host) != null) {
            launchRequest(entry, host);
        }
    }

    public static void confirmPermissionRequest(int requestCode, UrlEntry entry, Fragment host) {
        handlePermissionConfirmed(requestCode, entry, host);
    }

    public static void retryRequest(int requestCode, UrlEntry entry, Fragment host) {
        handlePermissionConfirmed(requestCode, entry, host);
    }

    /** A declined dialog leaves the permission denied. */
    public static void handleNegative(int requestCode, UrlEntry entry) {
        if (entry != null && (requestCode == PROMPT_DIALOG || requestCode == SETTINGS_DIALOG)) {
            entry.listener.onPermissionDenied();
        }
    }

    public static void onNegativeClick(int requestCode, UrlEntry entry) {
        handleNegative(requestCode, entry);
    }

    public static void handleNeutral(int requestCode, UrlEntry entry, Fragment host) {
        handleNegative(requestCode, entry);
    }

    public static void onNeutralClick(int requestCode, UrlEntry entry, Fragment host) {
        handleNeutral(requestCode, entry, host);
    }
}
