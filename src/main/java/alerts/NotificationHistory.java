package alerts;

import android.content.Context;

import app.util5.SessionStore;
import model.ScheduledNotification;
import notification.NotificationPayload;
import util.AppUtils;

/** Keeps the alerts shown on the device in the user's message centre. */
public final class NotificationHistory {

    private NotificationHistory() {
    }

    /** Stores a fired alert as an unread message of the signed-in user, keyed by its SKU. */
    public static void saveNotification(ScheduledNotification notification, Context context) {
        NotificationPayload payload = new NotificationPayload();
        payload.bodyString = notification.message;
        payload.nid = notification.sku;
        payload.voyageId = notification.voyageId;
        payload.userId = SessionStore.getShareId(context);
        AppUtils.saveNotification(payload, context);
    }
}
