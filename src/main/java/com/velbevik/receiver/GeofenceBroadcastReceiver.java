/*
 * Receives geofence broadcasts and passes them to a CallbackDispatcher, mode 19, on the IO
 * executor. This happens only when geofencing is enabled in user preferences or the intent carries
 * MODE 1. getRequestIds pulls out the request ids of the triggering geofences.
 */
package com.velbevik.receiver;

import app.locale.UserPrefs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.dispatch.CallbackDispatcher;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

import app.executor2.BackgroundExecutor;

import util.AppUtils;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    /**
     * Returns null when AppUtils.isEmptyList reports the list as empty. Otherwise it returns one
     * request id per triggering geofence, in list order.
     */
    public static String[] getRequestIds(final GeofenceBroadcastReceiver receiver, final GeofencingEvent geofencingEvent) {
        final List<Geofence> requestList = geofencingEvent.getTriggeringGeofences();
        if (AppUtils.isEmptyList(requestList)) {
            return null;
        }
        String[] cityNames = new String[requestList.size()];
        int i = 0;
        for (Geofence geofence : requestList) {
            cityNames[i] = geofence.getRequestId();
            i++;
        }
        return cityNames;
    }

    @Override
    public final void onReceive(final Context context, final Intent _intent) {
        try {
            // MODE 1 bypasses the preference check. Failures, including a null intent, are
            // swallowed.
            if (UserPrefs.getInstance(context).getBoolean("IS_GEOFENCE_ACTIVATED", false) || _intent.getIntExtra("MODE", -1) == 1) {
                BackgroundExecutor.runOnIo(new CallbackDispatcher(this, _intent, context, 19));
            }
        } catch (final Exception ignored) {
        }
    }

}
