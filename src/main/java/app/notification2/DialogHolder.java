/*
 * Carries the notification center dialog into the list adapter built with it.
 */
package app.notification2;

public final class DialogHolder
{
   public final NotificationCenterDialog dialog;

   public DialogHolder(NotificationCenterDialog dialog)
   {
      this.dialog = dialog;
   }
}
