package xt;

import androidx.lifecycle.Observer;

import com.velbevik.view.travel.destination.map.TripCruiseExplorerMapActivity;

import app.trip.timeline.TripTimelineData;

/**
 * Observers of the cruise map screen; kind picks the stream. 0: a stop picked on the map (its
 * pager position) scrolls the pager there. 1: a loaded timeline fills the pager with its stops,
 * and once they are shown page changes are followed.
 */
public final class CruiseListener implements Observer {
    public final TripCruiseExplorerMapActivity activity;
    public final int kind;

    public CruiseListener(TripCruiseExplorerMapActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        final TripCruiseExplorerMapActivity activity = this.activity;
        if (activity.isFinishing() || value == null) {
            return;
        }
        switch (kind) {
            case 0: {
                int position = (Integer) value;
                if (activity.mapPager != null && activity.mapPagerAdapter != null
                        && position >= 0 && position < activity.mapPagerAdapter.getItemCount()) {
                    activity.mapPager.setCurrentItem(position, true);
                }
                break;
            }
            default: {
                TripTimelineData data = (TripTimelineData) value;
                if (activity.mapPagerAdapter != null) {
                    activity.mapPagerAdapter.submitList(data.stops, () -> {
                        if (activity.mapPager != null && activity.pageChangeListener != null) {
                            activity.mapPager.unregisterOnPageChangeCallback(activity.pageChangeListener);
                            activity.mapPager.registerOnPageChangeCallback(activity.pageChangeListener);
                        }
                    });
                }
                break;
            }
        }
    }
}
