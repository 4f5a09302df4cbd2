package com.velbevik.view;

import callback.Observer;

/**
 * Ignores the result and asks the activity to check memory space again. It counts as running until
 * the activity is finishing.
 */
public final class NotificationMemoryCallback implements e.b_2, Observer
{
    public final BaseNotificationActivity activity;

    public NotificationMemoryCallback(final BaseNotificationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void b( final Object result)
    {
        activity.onTryCheckMemorySpace();
    }

    @Override
    public boolean isRunning()
    {
        return !activity.isFinishing();
    }
}
