/*
 * Shared click listener for the notification center dialog, whose kind selects the action: close
 * the dialog, toggle edit mode, or act on a tap on the exact-alarm or notification permission
 * switch.
 */
package app.notification2;

import android.view.View;

import app.database2.TravelDataHelper;
import app.executor.UrlEntry;
import app.util5.AppUtils;

public final class DialogClickListener implements View.OnClickListener
{
   public final int kind;
   public final NotificationCenterDialog dialog;

   public DialogClickListener(NotificationCenterDialog dialog, int kind)
   {
      this.kind = kind;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view)
   {
      switch (kind)
      {
         case 0:
            dialog.dismiss();
            break;

         case 1:
         {
            NotificationCenterDialog notificationCenterDialog = dialog;
            // Reads the dialog's current editing flag, so each tap flips edit mode.
            notificationCenterDialog.setEditMode(!notificationCenterDialog.editing);
            break;
         }

         // Kind 2 is the alarm switch: if exact alarms are already allowed, its warning row is
         // hidden (8 is View.GONE); otherwise a dialog is shown, but only on Android 12+.
         case 2:
         {
            NotificationCenterDialog dialog = this.dialog;
            if (AppUtils.canScheduleExactAlarms(dialog.getContext()))
            {
               dialog.alarmDisableLayout.setVisibility(8);
            }
            else if (app.util3.AppUtils.isAtLeastAndroid12())
            {
               TravelDataHelper.showLocationPermissionDialog(dialog);
            }
            break;
         }

         // Kind 3, and any higher kind, is the notification switch; without permission the request
         // goes through the dialog's UrlEntry helper.
         default:
         {
            NotificationCenterDialog dialog = this.dialog;
            if (AppUtils.canPostNotifications(dialog.getContext()))
            {
               dialog.notificationDisableLayout.setVisibility(8);
            }
            else
            {
               UrlEntry.requestPermission(false, dialog.dialogHelper, dialog);
            }
            break;
         }
      }
   }
}
