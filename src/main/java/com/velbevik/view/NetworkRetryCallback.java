/*
 * Sends every activity result, whatever its value, to onTryNetworkAgain, and counts as running for
 * the Observer until the activity starts finishing.
 */
package com.velbevik.view;

import app.task.Observer;

public final class NetworkRetryCallback implements androidx.activity.result.ActivityResultCallback, Observer
{
    public final BaseActivity activity;

    public NetworkRetryCallback(final BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onActivityResult( final Object result)
    {
        activity.onTryNetworkAgain();
    }

    @Override
    public boolean isRunning()
    {
        return !activity.isFinishing();
    }
}
