/*
 * createIntent builds an intent for this receiver with the package-scoped ".action.URR" action
 * through PermissionRequester.getReceiverIntent. When that broadcast arrives, onReceive hands the
 * whole intent to a DispatchTask with mode 18 on the IO executor, so the work runs off the thread
 * that delivers broadcasts.
 */
package com.velbevik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velbevik.dao.model.container.travel.StringHelper;

import app.journal4.DispatchTask;

import app.util3.PermissionRequester;

import app.executor2.BackgroundExecutor;

public class UserReviewBroadcastReceiver extends BroadcastReceiver {

    public static final int NONE = 0;

    public static Intent createIntent(int type, Context context) {
        return PermissionRequester.getReceiverIntent(type, StringHelper.appendPackageName(context, new StringBuilder(), ".action.URR"), UserReviewBroadcastReceiver.class, context);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Other actions are ignored. This string must match the one that createIntent builds.
        if (StringHelper.appendPackageName(context, new StringBuilder(), ".action.URR").equalsIgnoreCase(intent.getAction())) {
            BackgroundExecutor.runOnIo(new DispatchTask(18, context, intent));
        }
    }


}
