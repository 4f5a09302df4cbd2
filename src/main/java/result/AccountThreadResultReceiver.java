package result;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alivetravel.app.R;

import org.json.JSONObject;

/**
 * Last receiver of an agent chat broadcast. When neither the open conversation list nor the
 * activity answered RESULT_OK, the message is posted as a notification.
 */
public final class AccountThreadResultReceiver extends BroadcastReceiver {
    public final String threadId;
    public final int voyageId;
    public final int notificationId;
    public final JSONObject message;
    public final String title;
    public final String body;

    public AccountThreadResultReceiver(String threadId, int voyageId, int notificationId, JSONObject message, String title, String body) {
        this.threadId = threadId;
        this.voyageId = voyageId;
        this.notificationId = notificationId;
        this.message = message;
        this.title = title;
        this.body = body;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (getResultCode() == Activity.RESULT_OK) {
            return;
        }
        NotificationFallback.post(intent, notificationId, title, body, context.getString(R.string.Alert), context);
    }
}
