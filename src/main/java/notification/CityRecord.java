package notification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.locale.UserPrefs;
import bridge.NotificationBridge;

/**
 * Last receiver of a kept message sent again to the open screens. When a screen answered RESULT_OK
 * the message is dropped from the kept ones; once none is left the pending-message flag is cleared.
 */
public final class CityRecord extends BroadcastReceiver {
    public final int mode;
    public final String bundle;
    public final int notificationId;

    public CityRecord(int mode, String bundle, int notificationId) {
        this.mode = mode;
        this.bundle = bundle;
        this.notificationId = notificationId;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (getResultCode() != Activity.RESULT_OK) {
            return;
        }
        NotificationBridge bridge = new NotificationBridge(context, "notif");
        try {
            if (bridge.deleteNotification(mode, bundle, notificationId) == 0) {
                UserPrefs.getInstance(context.getApplicationContext()).putBoolean("has_message_nis", false);
            }
        } finally {
            bridge.close();
        }
    }
}
