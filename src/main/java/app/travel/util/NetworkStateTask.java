package app.travel.util;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import app.trip.support.TripHelper;

import com.alivetravel.app.R;

/**
 * Checks the connection in the background when a screen resumes and, when offline, tells the
 * user: with the retry prompt (56800), with the settings-or-later dialog (58600), or with a toast.
 */
public final class NetworkStateTask extends BaseTask {
    public final boolean isTripPreview;
    public final boolean showPrompt;
    public final boolean keepState;
    public final Context context;
    public final FragmentActivity activity;

    public NetworkStateTask(final boolean isTripPreview, final boolean showPrompt, final boolean keepState,
                            final Context context, final FragmentActivity activity) {
        this.isTripPreview = isTripPreview;
        this.showPrompt = showPrompt;
        this.keepState = keepState;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final Object doInBackground() {
        return app.util3.AppUtils.hasInternetConnection(context);
    }

    @Override
    public final void onPostExecute(final Object result) {
        if (TravelUtils.isActivityFinished(activity) || Boolean.TRUE.equals(result)) {
            return;
        }
        if (showPrompt) {
            TripHelper.showNoNetworkSettings(R.string.You_are_not_connected_to_the_Internet, activity);
        } else if (keepState) {
            TripHelper.showNoNetworkLater(R.string.You_are_not_connected_to_the_Internet, activity);
        } else if (isTripPreview) {
            app.util3.AppUtils.showToastRes(R.string.No_network_is_detected, activity, 0);
        }
    }
}
