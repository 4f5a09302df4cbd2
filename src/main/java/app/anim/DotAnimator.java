package app.anim;

import com.velbevik.view.component.waiting.DotProgressView;

import app.mapsubject.MapSubjectFilterFragment;
import app.search3.SearchPoiFragment;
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
            case 9:
                // The switch is usable again once the last toggle has settled.
                ((MapSubjectFilterFragment) target).favoriteSwitch.setEnabled(true);
                return;
            default:
                return;
        }
    }
}
