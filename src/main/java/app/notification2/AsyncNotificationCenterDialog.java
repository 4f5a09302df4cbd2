/*
 * Replaces the direct message load with a TargetUpdater task submitted to the IO executor.
 */
package app.notification2;

import app.executor2.BackgroundExecutor;
import app.journal2.TargetUpdater;

public class AsyncNotificationCenterDialog extends NotificationCenterDialog
{
   @Override
   public final void loadNotifications()
   {
      BackgroundExecutor.runOnIo(new TargetUpdater(this, 20));
   }
}
