package result;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alivetravel.app.R;

/**
 * Last receiver of a group chat broadcast. When neither the open conversation nor the activity
 * answered RESULT_OK, the message is posted as a notification.
 */
public final class GroupChatResultReceiver extends BroadcastReceiver {
    public final String threadId;
    public final String voyageId;
    public final String title;
    public final int notificationId;
    public final String body;

    public GroupChatResultReceiver(String threadId, String voyageId, String title, int notificationId, String body) {
        this.threadId = threadId;
        this.voyageId = voyageId;
        this.title = title;
        this.notificationId = notificationId;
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
