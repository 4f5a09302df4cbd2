/*
 * Reacts to four LiveData streams of a BaseDravoLiaMapActivity, and the type code picks which
 * branch runs. Type 0 refreshes the itinerary and saves the selection when an item state is not
 * expanded. Type 1 turns a selected position into a background TypedTask or a cleared page
 * selection, and type 2 handles location-update events. Any other type replaces the itinerary with
 * a matching trip and queues a background task; both background paths run on the IO executor.
 */
package app.guide.map;

import android.location.Location;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.executor2.BackgroundExecutor;
import app.guide.TaskDispatcher;
import app.guide.TypedTask;
import app.guide6.GuideMapPagerAdapter;
import app.location3.LocationUtils;
import app.login.session.LocationRequestCallback;
import app.mapmarker.MapMarker;
import app.poi2.Trip;
import app.state.ItemState;
import app.util5.AppUtils;

import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;

import java.util.List;

public final class MapObserver implements Observer {
    public final BaseDravoLiaMapActivity activity;
    public final int type;

    public MapObserver(BaseDravoLiaMapActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        BaseDravoLiaMapActivity activity = this.activity;
        switch (type) {
            case 0:
                {
                    ItemState state = (ItemState) value;
                    // Only a non-null state that is not expanded acts, and the current pager page
                    // is recorded before saveSelection.
                    if (state != null && !state.expanded) {
                        activity.refreshItinerary();
                        activity.currentPage = activity.pager.getCurrentItem();
                        activity.saveSelection();
                    }
                    return;
                }
            case 1:
                {
                    Integer position = (Integer) value;
                    if (activity.pager != null) {
                        int index = position;
                        // Items come from the pager adapter's AsyncListDiffer, so they are the
                        // list the pager currently shows.
                        List items = ((GuideMapPagerAdapter) activity.pager.getAdapter()).asyncDiffer.getCurrentList();
                        MultiTypeHandler dispatcher = activity.backHandler;
                        // Example: position 0, or an empty list, calls selectPage(-1); position 3
                        // with items queues TypedTask code 8 on the IO executor.
                        if (index >= 1 && !AppUtils.isEmptyList(items)) {
                            BackgroundExecutor.runOnIo(new TypedTask(items, index, dispatcher, 8));
                        } else {
                            dispatcher.selectPage(-1);
                        }
                    }
                    return;
                }
            case 2:
                {
                    MapMarker event = (MapMarker) value;
                    // index 31 carries a location update
                    if (!activity.isFinishing() && event != null && event.index == 31) {
                        LocationRequestCallback data = event.icon;
                        // The event's icon carries the new Location in its target field, and the
                        // pager must have an adapter before anything is touched.
                        if (data != null && activity.pager.getAdapter() != null) {
                            Location lastLocation = activity.lastLocation;
                            Location newLocation = (Location) data.target;
                            // Only a move that LocationUtils.isMovedFar accepts replaces the
                            // stored location, so a smaller move changes neither the location nor
                            // the list.
                            if (LocationUtils.isMovedFar(lastLocation, newLocation, activity)) {
                                activity.lastLocation = newLocation;
                                // In distance mode, compared ignoring case, the selection is saved
                                // again; otherwise only the current page's row in the list adapter
                                // is redrawn.
                                if ("distance".equalsIgnoreCase(activity.dateMode)) {
                                    activity.saveSelection();
                                } else {
                                    RecyclerView.Adapter listAdapter = activity.listAdapter;
                                    ViewPager2 pager = activity.pager;
                                    if (listAdapter != null && pager != null) {
                                        listAdapter.notifyItemChanged(pager.getCurrentItem());
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    Trip trip = (Trip) value;
                    // A trip of another template is ignored; a matching one replaces the itinerary
                    // before TaskDispatcher code 24 runs.
                    if (!activity.isFinishing() && Trip.isSameTemplate(activity.itinerary, trip)) {
                        activity.itinerary = trip;
                        BackgroundExecutor.runOnIo(new TaskDispatcher(activity, 24));
                    }
                    return;
                }
        }
    }
}
