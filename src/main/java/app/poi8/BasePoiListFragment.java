/*
 * Base fragment that lists points of interest from a database cursor and keeps each row's compass
 * aimed at its point as location and heading change. Subclasses supply the cursor through
 * createCursor and handle taps through onItemSelected. Loading goes through loaderHelper, whose
 * live data is observed once the view exists. A location update triggers a reload only while
 * firstLoad is false, the fragment is visible and the new location lies inside locationProvider's
 * bounds. A SparseIntArray maps row ids to cursor positions, so scrollToRowId can jump to a row
 * without rescanning the cursor.
 */
package app.poi8;

import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListScrollListener;

import com.alivetravel.app.R;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;

import java.util.ArrayList;

import app.datepicker.TripUtils;
import app.database2.TravelDataHelper;
import app.guide7.CityBounds;
import app.location4.LocationCache;
import app.location5.LocationBaseFragment;
import app.task4.TaskChangeObserver;
import app.travel.list.CursorTask;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.MapUtils;

public abstract class BasePoiListFragment
        extends LocationBaseFragment {

    /**
     * Its a_3 live data is observed in onViewCreated, and load() runs when the view is created and
     * on each location change that qualifies.
     */
    public final CursorTask loaderHelper = new CursorTask(this, 9);
    /**
     * Starts true and is set true again by the adapter whenever a cursor is swapped; while it is
     * true, location and heading updates are ignored.
     */
    public boolean firstLoad = true;
    public final TaskChangeObserver observer = new TaskChangeObserver(this, 11);

    public StickyListHeadersRecyclerGridView listView;
    public String subjectSymbol;
    public PoiListAdapter adapter;
    /**
     * Bounds that decide whether the current location counts; while this is null, location changes
     * never reload the list and bound rows hide their compass.
     */
    public CityBounds locationProvider;
    public boolean hasCompass;
    public int subjectId;
    public Location lastLocation;

    public BasePoiListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subjectSymbol =
                TravelUtils.getStringCompat(getArguments(), "SUBJECT_SYMBOL");
        // Seeds lastLocation from the cache, so rows bound before any update arrives can still
        // orient their compass.
        lastLocation = LocationCache.instance.getRecentLocation();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.recycler_view_layout,
                container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.recyclerViewList);
        TripUtils.setupRecyclerView(listView, true, 34,
                getContext());
        ListScrollListener scrollListener = new ListScrollListener(this, 4);
        // drop an earlier registration of the listener before adding it
        listView.removeOnScrollListener(scrollListener);
        listView.addOnScrollListener(scrollListener);
        adapter = new PoiListAdapter(this);
        listView.setAdapter(adapter);
        // The adapter reads this when binding each row to decide whether a compass may show.
        hasCompass = app.util3.AppUtils.hasCompassAndLocation(getContext());
        CursorTask task = this.loaderHelper;
        ((MutableLiveData) task.a_3).observe(getViewLifecycleOwner(), observer);
        task.load();
    }

    @Override
    public final void updateLocation(int sequence, Location location) {
        // lastLocation is replaced before the checks, so heading updates use the newest fix even
        // when no reload follows.
        super.updateLocation(sequence, location);
        Location previous = lastLocation;
        lastLocation = location;
        if (MapUtils.isSameLocation(previous, location) ||
                firstLoad || !isVisible() || TravelUtils.isFragmentUnavailable(this))
            return;
        // A null location, or one outside the bounds, never reloads the list.
        if (locationProvider == null ||
                location == null || !locationProvider.containsLocation(location))
            return;
        loaderHelper.load();
    }

    @Override
    public final void updateHeading(float trueHeading) {
        // Re-aims only the compasses of attached rows, without rebinding or reloading, and only
        // under the same conditions that gate reloads.
        if (firstLoad || !isVisible() || TravelUtils.isFragmentUnavailable(this))
            return;
        if (locationProvider == null || lastLocation == null || !locationProvider.containsLocation(lastLocation))
            return;
        final int holderStart = listView.getFirstVisiblePosition();
        // one row past the last visible one, when that row exists
        int holderEnd = listView.getLastVisiblePosition() + 1;
        holderEnd = holderEnd < listView.getChildCount() ? holderEnd : holderEnd - 1;
        for (int holderId = holderStart; holderId <= holderEnd; holderId++) {
            // The offset from the first visible position indexes the attached children; the loop
            // stops at the child count, and also stops if the fragment becomes hidden or
            // unavailable partway through.
            if ((holderId - holderStart) >= listView.getChildCount() ||
                    firstLoad || !isVisible() || TravelUtils.isFragmentUnavailable(this))
                break;
            View c = listView.getChildAt(holderId - holderStart);
            Object tag = c.getTag();
            if (tag instanceof PoiViewHolder) {
                PoiViewHolder holder = (PoiViewHolder) tag;
                // Rows without a valid coordinate hide their compass instead of pointing it.
                if (TravelDataHelper.isValidCoordinate(holder.latitude, holder.longitude))
                    holder.compassView.setNorthOrientation(
                            holder.owner.fragment.geoState.relativeBearing(holder.latitude, holder.longitude,
                                    trueHeading));
                else
                    holder.compassView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public abstract Cursor createCursor();

    public abstract void onItemSelected(int intId, int position);

    /**
     * Records the row id as the adapter's selection before scrolling. Ids below 1 only refresh the
     * list, and since the adapter highlights only positive ids, no row then shows as selected.
     */
    public final void scrollToRowId(int rowId) {
        if (listView == null || TravelUtils.isFragmentUnavailable(this) || this.positionCache == null)
            return;
        try {
            RecyclerView.Adapter ad = listView.getAdapter();
            if (ad == null)
                return;
            PoiListAdapter adapter =
                    (PoiListAdapter) ad;
            adapter.selectedPosition2 = rowId;
            if (rowId < 1) {
                TravelUtils.refreshRecyclerView(listView);
                return;
            }
            // -500 marks a row id whose position is not cached yet
            int scrollTo = this.positionCache.get(rowId, -500);
            if (scrollTo != -500) {
                listView.scrollToPositionNow(scrollTo);
                TravelUtils.refreshRecyclerView(listView);
                return;
            }
            Cursor cursor = adapter.cursor;
            if (cursor == null)
                return;
            // On a cache miss the cursor is rewound and scanned, and every id not yet cached is
            // stored with its position. This makes later calls for ids passed in this scan hit the
            // cache; if the id never appears, the whole cursor gets cached and nothing scrolls.
            cursor.moveToPosition(-1);
            int pos, id;
            while (!TravelUtils.isFragmentUnavailable(this) && cursor.moveToNext()) {
                id = TravelDataHelper.getIntColumn("_id", cursor);
                pos = cursor.getPosition();
                if (this.positionCache.get(id, -500) == -500)
                    this.positionCache.put(id, pos);
                if (rowId != id)
                    continue;
                scrollTo = pos;
                listView.scrollToPositionNow(scrollTo);
                TravelUtils.refreshRecyclerView(listView);
                return;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps row id to cursor position; an entry is added only when absent and is never overwritten.
     * It is nulled in onDestroy, after which scrollToRowId returns at once.
     */
    public SparseIntArray positionCache = new SparseIntArray();

    @Override
    public final void onDestroy() {
        super.onDestroy();
        loaderHelper.removeObserver(observer);
        AppUtils.resetRecyclerView(listView);
        listView = null;
        subjectSymbol = null;
        locationProvider = null;
        lastLocation = null;
        if (positionCache != null) {
            positionCache.clear();
            positionCache = null;
        }
        adapter = null;
    }
}
