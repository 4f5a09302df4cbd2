/*
 * Callback tied to one FragmentActivity that serves three roles. It opens clicked URLs as
 * documents. Through isRunning it reports whether the activity is still usable, with kind choosing
 * the check. It also handles the result of a registration task: on success it subscribes to the
 * guide topic for the stored share id, and on failure it shows the task's exception or a generic
 * registration error. Nothing is done once the activity is destroyed.
 */
package app.dispatch;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.trip.support.TripHelper;

import app.util5.SessionStore;
import app.util5.UrlClickListener;

import app.api.TravelApi;
import app.travel.util.TravelUtils;
import app.helpers2.AppHelpers;

import app.task.Observer;

public final class RegistrationCallback
        implements UrlClickListener, Observer, OnCompleteListener
{

    public final int kind;

    public final FragmentActivity activity;

    public RegistrationCallback(final int kind, final FragmentActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onUrlClicked(final String pUrl) {
        AppHelpers.openDocument(activity, pUrl);
    }

    @Override
    public boolean isRunning() {
        // Kind 1 uses the unavailable check and kind 2 the destroyed check; every other kind,
        // including 0 and 3 to 7, checks only isFinishing.
        switch (kind) {
            default:
                return !activity.isFinishing();
            case 1:
                return !TravelUtils.isActivityUnavailable(activity);
            case 2:
                return !TravelUtils.isActivityDestroyed(activity);
            case 3:
                return !activity.isFinishing();
            case 4:
                return !activity.isFinishing();
            case 5:
                return !activity.isFinishing();
            case 6:
                return !activity.isFinishing();
            case 7:
                return !activity.isFinishing();
        }
    }

    @Override
    public void onComplete(final Task task) {
        final FragmentActivity activity = this.activity;
        if (!TravelUtils.isActivityDestroyed(activity)) {
            if (task.isSuccessful()) {
                final int shareId = SessionStore.getShareId(activity.getApplicationContext());
                // Only a positive share id leads to a subscription; zero or below is skipped
                // without an error.
                if (shareId > 0) {
                    TravelApi.subscribeToGuideTopic(shareId);
                }
            } else {
                final Exception lException = task.getException();
                if (lException != null ) {
                    TripHelper.showExceptionError(lException, activity);
                } else {
                    TripHelper.showWhoopsResource(R.string.An_error_occurred_during__registration, activity);
                }
            }
        }
    }
}
