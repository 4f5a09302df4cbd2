package result;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.velbevik.view.GuideContainerSplashScreenActivity;

import app.util5.AppUtils;

/** Posts a pushed message that no open screen took as a system notification. */
final class NotificationFallback {

    private NotificationFallback() {
    }

    /** The notification opens the launcher with the extras the broadcast carried. */
    static void post(Intent broadcast, int notificationId, String title, String body, String channelName, Context context) {
        Intent intent = new Intent(context, GuideContainerSplashScreenActivity.class);
        intent.putExtras(broadcast);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = AppUtils.createNotificationChannel(channelName, "ALERT_CHANNEL_1", false, context);
        NotificationCompat.Builder builder = AppUtils.buildNotification(title, body, body, "ALERT_CHANNEL_1", pendingIntent, context);
        manager.notify(notificationId, builder.build());
    }
}
