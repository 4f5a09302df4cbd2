package app.anim;

import com.velbevik.view.component.waiting.DotProgressView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.view.container.GuidesActivity;

import app.locale.UserPrefs;
import app.mapsubject.MapSubjectFilterFragment;
import app.search3.SearchPoiFragment;
import app.travel.util.TravelUtils;
import app.trip.state.ListHolder;
import search.SearchStreetFragment;

/** Delayed steps of the app's screens; kind picks the step. A DotProgressView gets its dot animation. */
public final class DotAnimator implements Runnable {
    public final Object target;
    public final int kind;

    public DotAnimator(DotProgressView view) {
        this.target = view;
        this.kind = 0;
    }

    public DotAnimator(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The highlighted dot moves one step along the three dots every dotCount ms.
                DotProgressView view = (DotProgressView) target;
                if (!view.isRunning) {
                    return;
                }
                view.activeIndex = (view.activeIndex + 1) % 3;
                view.invalidate();
                view.postDelayed(this, view.dotCount);
                return;
            }
            case 2: {
                SearchPoiFragment fragment = (SearchPoiFragment) target;
                fragment.listController.dispatch(fragment.searchText);
                return;
            }
            case 5: {
                SearchStreetFragment fragment = (SearchStreetFragment) target;
                fragment.delayedSearch.dispatch(fragment.message);
                return;
            }
            case 6: {
                // Once the guide list is committed, it goes back to the first row saved in onDestroy.
                GuidesActivity activity = (GuidesActivity) target;
                if (TravelUtils.isActivityDestroyed(activity) || activity.listController == null) {
                    return;
                }
                int position = UserPrefs.getInstance(activity.getApplicationContext()).getInt(0, "KY_KEY_SCROLL_STATE_");
                if (position > 0) {
                    ((RecyclerView) activity.listController.listView).scrollToPosition(position);
                }
                return;
            }
            case 9:
                // The switch is usable again once the last toggle has settled, and the map reloads
                // its markers (2, as after a subject row's toggle) for the Favorites setting.
                ((MapSubjectFilterFragment) target).favoriteSwitch.setEnabled(true);
                ((MapSubjectFilterFragment) target).mapHost.setValue(new ListHolder(2));
                return;
            default:
                return;
        }
    }
}
