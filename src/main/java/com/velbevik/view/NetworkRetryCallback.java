package com.velbevik.view;

import callback.Observer;

/**
 * Ignores the result and asks the activity to retry the network. It counts as running until the
 * activity is finishing.
 */
public final class NetworkRetryCallback implements e.b_2, Observer
{
    public final BaseActivity activity;

    public NetworkRetryCallback(final BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void b( final Object result)
    {
        activity.onTryNetworkAgain();
    }

    @Override
    public boolean isRunning()
    {
        return !activity.isFinishing();
    }
}
