/*
 * On Android 12 and later, when the exact-alarm permission state changes and exact alarms are now
 * allowed, runs a SyncTask with mode 2 on the IO executor. In every other case it does nothing.
 */
package com.velbevik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.helpers.SyncTask;

import versions.VersionChecks;

import app.executor2.BackgroundExecutor;

import util.AppUtils;

public class PermissionAlarmBroadcastReceiver extends BroadcastReceiver {


    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // The version check comes first, so the action is only compared on systems that send this
        // broadcast.
        if (VersionChecks.isAtLeastAndroid12() && "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED".equalsIgnoreCase(intent.getAction())) {
            if (AppUtils.canScheduleExactAlarms(context)) {
                BackgroundExecutor.runOnIo(new SyncTask(context, 2));
            }
        }
    }
}
