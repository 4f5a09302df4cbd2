/*
 * Reacts to system time zone changes by comparing the stored zone with the current default at this
 * instant. On the first change, or when the offsets differ, it runs a SyncTask with mode 2 and
 * saves the new zone id in preferences.
 */
package com.velbevik.receiver;

import app.locale.UserPrefs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.camera.core.impl.BaseTask;

import app.helpers.SyncTask;

import java.util.TimeZone;

import app.executor2.BackgroundExecutor;

public class TimeZoneBroadcastReceiver extends BroadcastReceiver {

    public static final int NONE = 0;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if ("android.intent.action.TIMEZONE_CHANGED".equalsIgnoreCase(intent.getAction())) {
            final BaseTask prefs = UserPrefs.getInstance(context);
            final String oldTimeZone = prefs.q0("PREF_TIMEZONE", null);
            final String defaultTimeZoneId = TimeZone.getDefault().getID();
            final long rightNow = System.currentTimeMillis();
            // Offsets are compared, not ids. Moving between two zones that share the same current
            // offset, such as two zones both at UTC+1 right now, triggers no sync and leaves the
            // old id stored.
            if (oldTimeZone == null || TimeZone.getTimeZone(oldTimeZone).getOffset(rightNow) != TimeZone.getTimeZone(defaultTimeZoneId).getOffset(rightNow)) {
                BackgroundExecutor.runOnIo(new SyncTask(context, 2));
                // Stored only when a sync is queued, so the next change is compared against the
                // zone that was last synced.
                prefs.K0("PREF_TIMEZONE", defaultTimeZoneId);
            }
        }
    }
}
