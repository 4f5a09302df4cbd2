/*
 * Stores incoming in-app messages and replays them later. sendMessage sets the has_message_nis
 * flag and sends the message intent, wrapped in the BCD_51 extra, to this receiver with the
 * ".action.save" action. The save branch maps the extras to NotificationBridge.saveNotification
 * according to KEY_MODE. The ".action.read" branch reads the stored rows and sends each one back
 * as an ordered broadcast. Each branch opens its own NotificationBridge and closes it in finally.
 */
package com.velbevik.receiver;

import app.locale.UserPrefs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.view.BaseInAppActivity;

import bridge.NotificationBridge;

import app.database2.TravelDataHelper;

import notification.CityRecord;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    public static final int NONE = 0;
    
    public static void sendMessage(final Intent intent, final BaseInAppActivity baseActivity) {
        UserPrefs.getInstance(baseActivity.getApplicationContext()).putBoolean("has_message_nis", true);
        final Intent notifIntent = new Intent(baseActivity, NotificationBroadcastReceiver.class);
        // The action must equal the string that onReceive builds with appendPackageName, or the
        // save branch never runs.
        notifIntent.setAction(baseActivity.getPackageName()+".action.save");
        notifIntent.putExtra("BCD_51", intent);
        baseActivity.sendBroadcast(notifIntent);
    }


    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (StringHelper.appendPackageName(context, new StringBuilder(), ".action.save").equalsIgnoreCase(intent.getAction())) {
            final NotificationBridge notificationBridge = new NotificationBridge(context, "notif");
            try {
                final Intent msgIntent = intent.getParcelableExtra("BCD_51");
                // The mode decides which extras hold the title and the action. The read branch
                // uses the same mode groups, so keys round-trip.
                final int mode = msgIntent.getIntExtra("KEY_MODE", -1);
                if (mode == 123128358) {
                    // For this mode BCD_4 is read as an int and stored as text, so an absent value
                    // is stored as "-1".
                    notificationBridge.saveNotification(msgIntent.getIntExtra("BCD_4", -1) + "", msgIntent.getIntExtra("BCD_N_1", -1), msgIntent.getStringExtra("BCD_5"), msgIntent.getStringExtra("BCD_N_2"), mode);
                } else if (mode == 123124356 || mode == 1231243569 || mode == 1231435694) {
                    notificationBridge.saveNotification(msgIntent.getStringExtra("BCD_4"), msgIntent.getIntExtra("BCD_N_1", -1), msgIntent.getStringExtra("BCD_5"), msgIntent.getStringExtra("BCD_N_2"), mode);
                } else {
                    // For other modes the action text comes from the inner message's BCD_51, not
                    // the wrapper extra of the same name.
                    notificationBridge.saveNotification(msgIntent.getStringExtra("BCD_2"), msgIntent.getIntExtra("BCD_N_1", -1), msgIntent.getStringExtra("BCD_51"), msgIntent.getStringExtra("BCD_N_2"), mode);
                }
            } catch (Exception ignored) {
            } finally {
                // Runs even when saving throws, so the bridge is always released.
                notificationBridge.close();
            }
        } else if (StringHelper.appendPackageName(context, new StringBuilder(), ".action.read").equalsIgnoreCase(intent.getAction())) {
            final NotificationBridge notificationBridge = new NotificationBridge(context, "notif");
            try (final Cursor notificationsCursor = notificationBridge.getNotificationsCursor()) {
                while (notificationsCursor != null && notificationsCursor.moveToNext()) {
                    final Intent dataIntent = new Intent("ba3.com.alivetravel.app");
                    final int mode = TravelDataHelper.getIntColumn("ZBROADCAST_MODE", notificationsCursor);
                    dataIntent.putExtra("KEY_MODE", mode);

                    final String clickAction = TravelDataHelper.getStringColumn("ZBUNDLE", notificationsCursor);
                    final String channelId = TravelDataHelper.getStringColumn("ZRAWDATA", notificationsCursor);

                    // The four modes saved from BCD_4 and BCD_5 get the same keys back. Every
                    // other mode gets BCD_2 and BCD_51, as in the save branch.
                    if (mode == 123124356 || mode == 123128358 || mode == 1231243569 || mode == 1231435694) {
                        dataIntent.putExtra("BCD_4", TravelDataHelper.getStringColumn("ZTITLE", notificationsCursor));
                        dataIntent.putExtra("BCD_5", clickAction);
                    } else {
                        dataIntent.putExtra("BCD_2", TravelDataHelper.getStringColumn("ZTITLE", notificationsCursor));
                        dataIntent.putExtra("BCD_51", clickAction);
                    }
                    dataIntent.putExtra("BCD_N_2", channelId);
                    final int id = TravelDataHelper.getIntColumn("ZNOTIFICATION_ID", notificationsCursor);
                    dataIntent.putExtra("BCD_N_1", id);

                    final BroadcastReceiver resultReceiver = new CityRecord(mode, clickAction, id);
                    // Limits delivery to this application's own receivers.
                    dataIntent.setPackage(context.getPackageName());
                    // One ordered broadcast is sent per stored row. The CityRecord built for that
                    // row receives it last as the result receiver.
                    context.sendOrderedBroadcast(dataIntent, null, resultReceiver, null, 0, null, null);
                }
            } catch (Exception ignored) {
            } finally {
                notificationBridge.close();
            }
        }
    }


}
