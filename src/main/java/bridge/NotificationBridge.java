package bridge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import app.database.TravelDbHelper;

/** The messages kept for a later screen: rows of T_MESSAGE in the database of the given key. */
public final class NotificationBridge {
    private final TravelDbHelper helper;

    public NotificationBridge(Context context, String key) {
        this.helper = new TravelDbHelper(context, key);
    }

    public void saveNotification(String title, int notificationId, String bundle, String rawData, int mode) {
        ContentValues values = new ContentValues();
        values.put("ZNOTIFICATION_ID", notificationId);
        values.put("ZBROADCAST_MODE", mode);
        values.put("ZTITLE", title);
        values.put("ZBUNDLE", bundle);
        values.put("ZRAWDATA", rawData);
        helper.getWritableDatabase().insert("T_MESSAGE", null, values);
    }

    public Cursor getNotificationsCursor() {
        return helper.getReadableDatabase().query("T_MESSAGE", null, null, null, null, null, "ZID");
    }

    /** Drops the kept message a screen has taken; returns how many messages are still kept. */
    public long deleteNotification(int mode, String bundle, int notificationId) {
        if (bundle == null) {
            helper.getWritableDatabase().delete("T_MESSAGE", "ZBROADCAST_MODE = ? AND ZNOTIFICATION_ID = ? AND ZBUNDLE IS NULL",
                    new String[]{String.valueOf(mode), String.valueOf(notificationId)});
        } else {
            helper.getWritableDatabase().delete("T_MESSAGE", "ZBROADCAST_MODE = ? AND ZNOTIFICATION_ID = ? AND ZBUNDLE = ?",
                    new String[]{String.valueOf(mode), String.valueOf(notificationId), bundle});
        }
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "T_MESSAGE");
    }

    public void close() {
        helper.close();
    }
}
