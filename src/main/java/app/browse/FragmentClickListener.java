package app.browse;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.BaseActivity;
import com.velbevik.view.browse.list.pass_tour.DravoLiaListPriteNexActivity;

import app.compat3.CategoryTabHelper;
import app.executor2.BackgroundExecutor;
import app.guide.action.NavigationHelper;
import app.locale.UserPrefs;
import app.reminder.ScreenTask;
import app.travel.util.TravelUtils;

/**
 * Handles click actions for {@link app.browse.DravoLiaBaseFragment}-derived screens.
 * <p>
 * Each instance is constructed with a target {@link DravoLiaBaseFragment} and an {@code actionType}
 * integer that selects the operation executed on click:
 * </p>
 * <ul>
 *   <li>{@code 0} — Delegates to the host activity's back pressed handler.</li>
 *   <li>{@code 1} — Runs a {@link ScreenTask} for the fragment's subject ID while the activity is alive.</li>
 *   <li>any other value — Opens {@link com.velbevik.view.browse.list.pass_tour.DravoLiaListPriteNexActivity},
 *       storing the current subject ID first when it is positive.</li>
 * </ul>
 */
public final class FragmentClickListener implements View.OnClickListener {
    /**
     * The action is chosen once at construction and cannot change for this listener.
     */
    public final DravoLiaBaseFragment fragment;
    public final int actionType;

    /**
     * @param fragment   the fragment whose data drives the action
     * @param actionType one of the action constants described in the class Javadoc
     */
    public FragmentClickListener(DravoLiaBaseFragment fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // All three actions read the fragment's activity, so a click after the fragment is
        // detached has no activity to work with.
        DravoLiaBaseFragment fragment = this.fragment;
        switch (actionType) {
            case 0: {
                // Assumes the host activity is a BaseActivity, otherwise the cast throws
                // ClassCastException.
                BaseActivity activity = (BaseActivity) fragment.getActivity();
                activity.onBackPressed();
                break;
            }
            case 1: {
                int i = fragment.subjectId;
                FragmentActivity activity = fragment.getActivity();
                // The task is queued only while the activity is alive, since it holds that
                // activity.
                if (!TravelUtils.isActivityDestroyed(activity)) {
                    BackgroundExecutor.runOnRender(new ScreenTask(i, activity, 4));
                }
                break;
            }
            default: {
                int subjectId = fragment.subjectId;
                Context context = fragment.getActivity();
                int noSubject = DravoLiaListPriteNexActivity.NO_SUBJECT;
                BaseTask userPrefs = UserPrefs.getInstance(context.getApplicationContext());
                // Only positive IDs are stored; 0 or -1 skips the write but the list screen still
                // opens.
                boolean persisted = subjectId > 0;
                if (persisted) {
                    String key = com.velbevik.view.browse.list.pass_tour.DravoLiaListPriteNexActivity.class.getName();
                    // getInstance is called before the static category is read, and the key uses
                    // that category, e.g. "KY_CURRENT_SUBJECT_<class name>_3" for category 3.
                    CategoryTabHelper.getInstance(context.getApplicationContext());
                    userPrefs.putInt(subjectId, "KY_CURRENT_SUBJECT_" + key + "_" + CategoryTabHelper.category);
                }

                Intent intent = new Intent(context, com.velbevik.view.browse.list.pass_tour.DravoLiaListPriteNexActivity.class);
                NavigationHelper.launchActivityClearTop(context, intent, true);
                break;
            }
        }
    }
}
