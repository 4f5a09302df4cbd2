/*
 * Handles the three buttons of the app rating prompt. Each one logs the user action and an
 * app_rating analytics value, updates the rating flags in UserPrefs and dismisses the dialog.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;

import app.analytics.AnalyticsEventBuilder;
import app.util5.AnalyticsLogger;
import app.util5.EventReporter;
import app.util5.AppUtils;
import app.trip.support.TripHelper;
import app.executor2.BackgroundExecutor;
import app.locale.UserPrefs;
import app.guide.action.GuideActionTask;
import app.travel.util.TravelUtils;

public final class RateAppClickListener implements View.OnClickListener {
    public final RateAppDialog rateHost;
    public final int rateAction;

    public RateAppClickListener(RateAppDialog host, int rateAction) {
        this.rateAction = rateAction;
        this.rateHost = host;
    }

    @Override
    public final void onClick(View view) {
        switch (this.rateAction) {
            case 0:
                RateAppDialog host = this.rateHost;
                Context context = host.getContext();
                EventReporter.logUserAction(context, "rate the app now");
                BaseTask prefs = UserPrefs.getInstance(context);
                // Marks the user as having voted, cancels any reminder and resets COUNTER to 0.
                // putInt takes the value first and the key second.
                prefs.putBoolean("ALREADY_VOTED", true);
                prefs.putBoolean("REMIND_ME_LATER", false);
                prefs.putInt(0, "COUNTER");
                // DONT_ASK_AGAIN, the "yes" event and the Play Store are reached only when the
                // network check passes. Offline, the prefs above are still saved and the dialog
                // still closes.
                if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, host)) {
                    prefs.putBoolean("DONT_ASK_AGAIN", true);
                    AnalyticsEventBuilder ratingEvent = new AnalyticsEventBuilder();
                    ratingEvent.putString("action", "app_rating");
                    ratingEvent.putString("value", "yes");
                    AnalyticsLogger.logOther(context, ratingEvent.bundle);
                    String packageName = host.getActivity().getPackageName();
                    AppUtils.openPlayStore(host.getActivity(), packageName);
                }

                // Dismissed whether or not the store was opened.
                host = this.rateHost;
                host.dismiss();
                break;
            case 1:
                host = this.rateHost;
                context = host.getContext();
                EventReporter.logUserAction(context, "rate the app later");
                AnalyticsEventBuilder event = new AnalyticsEventBuilder();
                event.putString("action", "app_rating");
                event.putString("value", "later");
                AnalyticsLogger.logOther(context, event.bundle);
                prefs = UserPrefs.getInstance(context);
                // Later sets REMIND_ME_LATER and restarts COUNTER at 0 but leaves the other flags
                // as they were.
                prefs.putBoolean("REMIND_ME_LATER", true);
                prefs.putInt(0, "COUNTER");
                host.dismiss();
                break;
            default:
                host = this.rateHost;
                context = host.getContext();
                EventReporter.logUserAction(context, "rate the app never");
                prefs = UserPrefs.getInstance(context);
                event = new AnalyticsEventBuilder();
                event.putString("action", "app_rating");
                event.putString("value", "no");
                AnalyticsLogger.logOther(context, event.bundle);
                // Never sets DONT_ASK_AGAIN. The follow-up GuideActionTask runs only if the
                // activity is still alive.
                prefs.putBoolean("DONT_ASK_AGAIN", true);
                FragmentActivity activity = host.getActivity();
                if (!TravelUtils.isActivityDestroyed(activity)) {
                    BackgroundExecutor.runOnRender(new GuideActionTask(1, activity));
                }

                host.dismiss();
        }

    }
}
