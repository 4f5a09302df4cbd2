package app.util3;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.os.HandlerCompat;
import androidx.fragment.app.Fragment;
import androidx.work.ExistingWorkPolicy;

import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.travel.EventVisitWorker;
import com.velbevik.workers.travel.FlightAlarmWorker;
import com.velbevik.workers.travel.ScheduledNotificationWorker;
import com.velbevik.workers.travel.UserReviewWorker;

import java.io.File;
import java.util.Objects;

import app.locale.ModePrefs;
import app.locale.UserPrefs;
import app.database.TravelDatabase;
import app.travel.util.AppContextHelper;
import app.util5.AppUtils;

/**
 * Permission, alarm and intent helpers shared by the receivers, workers and the camera screens.
 */
public final class PermissionRequester {

    /** Request code of the dialog that sends the user to the app settings for the camera (TravelDataHelper.showCameraSettingsDialog). */
    public static final int CAMERA_SETTINGS_REQUEST = 4430000;

    /** Request code of the dialog that explains the camera permission before asking for it. */
    public static final int CAMERA_PERMISSION_REQUEST = 58901;

    private PermissionRequester() {
    }

    public static void markPictureSuggested(int rowId, TravelDatabase database) {
        database.execSqlWithArgs("update ZPICTURE set ZALREADYSUGGESTED=1 where rowid=?", new String[]{String.valueOf(rowId)});
    }

    /** Starts the camera, which writes the picture to the app's capture Uri: a new file in the app's base folder (where AppUtils.getFilePathFromUri finds the app's own Uris), whose path is stored first. */
    public static void launchCamera(ActivityResultLauncher launcher, Fragment fragment) {
        Context context = fragment.getContext();
        if (launcher == null || context == null) {
            return;
        }
        File capture = new File(AppContextHelper.getInstance(context).getBasePath(), "IMG_" + System.currentTimeMillis() + ".jpg");
        UserPrefs.getInstance(context).K0("C_IMAGE_FILE_NAME_", capture.getAbsolutePath());
        Uri output = AppUtils.getImageUri(context);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        launcher.launch(intent);
    }

    public static void handlePositiveClick(int requestCode, ActivityResultLauncher permissionLauncher, ActivityResultLauncher settingsLauncher, Fragment fragment) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            requestPermission(permissionLauncher, fragment);
        } else if (requestCode == CAMERA_SETTINGS_REQUEST && settingsLauncher != null && fragment.getContext() != null) {
            settingsLauncher.launch(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + fragment.getContext().getPackageName())));
        }
    }

    /** Asks for the camera permission through a multiple-permissions launcher. */
    public static void requestPermission(ActivityResultLauncher launcher, Object host) {
        if (launcher != null) {
            launcher.launch(new String[]{Manifest.permission.CAMERA});
        }
    }

    /** Re-arms the alarms: their timestamps are cleared and the alarm workers run again. */
    public static void request(Context context) {
        resetRequests(context);
        BaseWorker.enqueueUniqueWork(2006, false, "", FlightAlarmWorker.class, null, false, ExistingWorkPolicy.REPLACE, context);
        BaseWorker.enqueueUniqueWork(2002, false, "", ScheduledNotificationWorker.class, null, false, ExistingWorkPolicy.REPLACE, context);
        BaseWorker.enqueueUniqueWork(2004, false, "", EventVisitWorker.class, null, false, ExistingWorkPolicy.REPLACE, context);
        BaseWorker.enqueueUniqueWork(2003, false, "", UserReviewWorker.class, null, false, ExistingWorkPolicy.REPLACE, context);
    }

    /** Clears the stored alarm timestamps, so the next planning run arms every alarm again. */
    public static void resetRequests(Context context) {
        ModePrefs.setTimestamp(2006, -1L, context);
        ModePrefs.setTimestamp(2002, -1L, context);
        ModePrefs.setTimestamp(2004, -1L, context);
        ModePrefs.setTimestamp(2003, -1L, context);
    }

    /** Intent for an alarm receiver: the action and the trip id it belongs to. */
    public static Intent buildIntent(int tripId, String action, Class<?> receiver, Context context) {
        Intent intent = new Intent(context, receiver);
        intent.setAction(action);
        intent.putExtra("VOYAGE_ID", tripId);
        return intent;
    }

    public static Intent createIntent(int tripId, String action, Class<?> receiver, Context context) {
        return buildIntent(tripId, action, receiver, context);
    }

    public static Intent getReceiverIntent(int tripId, String action, Class<?> receiver, Context context) {
        return buildIntent(tripId, action, receiver, context);
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static Handler createHandler(Looper looper) {
        return HandlerCompat.createAsync(looper);
    }
}
