/*
 * Receives activity results for the notification center dialog and, by kind, refreshes the
 * notification switch, or refreshes the alarm switch and posts event 901 with the dialog's
 * activity.
 */
package app.notification2;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import events.EventBus;

public final class DialogCallback implements ActivityResultCallback
{
   public final int kind;
   public final NotificationCenterDialog dialog;

   public DialogCallback(NotificationCenterDialog dialog, int kind)
   {
      this.kind = kind;
      this.dialog = dialog;
   }

   @Override
   public final void onActivityResult(Object result)
   {
      int kind = this.kind;
      ActivityResult activityResult = (ActivityResult) result;
      switch (kind)
      {
         // Kind 0 is the callback given to the UrlEntry helper; kind 1 comes from the exact-alarm
         // result launcher.
         case 0:
            dialog.updateNotificationSwitch();
            break;

         default:
            NotificationCenterDialog notificationCenterDialog = dialog;
            notificationCenterDialog.updateAlarmSwitch();
            EventBus.sendEvent(901, notificationCenterDialog.getActivity());
            break;
      }
   }
}
