/*
 * Runnable that moves the target PoiListFragment's pager to its stored currentPosition; every kind
 * value takes the same step.
 */
package guide;

import app.guide.TaskDispatcher;
import app.travel.util.TravelUtils;

public final class TabSelectTask implements Runnable {

    public final int kind;
    public final TaskDispatcher holder;

    public TabSelectTask(final TaskDispatcher holder, final int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                PoiListFragment reference = (PoiListFragment) holder.target;
                // Skipped when TravelUtils.isFragmentUnavailable reports the fragment unavailable.
                // setCurrentItem without a flag animates the scroll.
                if (!TravelUtils.isFragmentUnavailable(reference)) {
                    reference.viewPager.setCurrentItem(reference.currentPosition);
                }
                break;
            default:
                reference = (PoiListFragment) holder.target;
                if (!TravelUtils.isFragmentUnavailable(reference)) {
                    reference.viewPager.setCurrentItem(reference.currentPosition);
                }
                break;
        }
    }
}
