/*
 * Sends every activity result, whatever its value, to onTryCheckMemorySpace, and counts as running
 * for the Observer until the activity starts finishing.
 */
package com.velbevik.view;

import app.task.Observer;

public final class NotificationMemoryCallback implements androidx.activity.result.ActivityResultCallback, Observer
{
    public final BaseNotificationActivity activity;

    public NotificationMemoryCallback(final BaseNotificationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onActivityResult( final Object result)
    {
        activity.onTryCheckMemorySpace();
    }

    @Override
    public boolean isRunning()
    {
        return !activity.isFinishing();
    }
}
