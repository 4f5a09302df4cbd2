package result;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alivetravel.app.R;

import org.json.JSONObject;

/**
 * Last receiver of an alert broadcast (kind 0: agency message, kind 1: online check-in). When no
 * open screen answered RESULT_OK, the message is posted as a notification.
 */
public final class AlertResultReceiver extends BroadcastReceiver {
    public final int notificationId;
    public final JSONObject message;
    public final String title;
    public final String body;
    public final int kind;

    public AlertResultReceiver(int notificationId, JSONObject message, String title, String body, int kind) {
        this.notificationId = notificationId;
        this.message = message;
        this.title = title;
        this.body = body;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (getResultCode() == Activity.RESULT_OK) {
            return;
        }
        NotificationFallback.post(intent, notificationId, title, body, context.getString(R.string.Alert), context);
    }
}
