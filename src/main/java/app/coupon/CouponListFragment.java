/*
 * Base fragment for a cursor-backed coupon list: subclasses supply the query and the adapter, and
 * this class wires them into a sticky-header recycler grid. onViewCreated builds the list and
 * adapter, then observes a cursor LiveData from observerHost through cursorObserver and a picture
 * view model through selectionObserver; both observers call back into the fields here. The first
 * visible position is saved to preferences on pause under a key built from the class key and the
 * current category. onDestroy detaches the observers and drops the list, adapter, selection and
 * view model references.
 */
package app.coupon;

import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.lifecycle.MutableLiveData;

import app.compat3.CategoryTabHelper;
import app.coupon2.CouponListAdapter;
import app.cursor.CursorRecyclerAdapter;
import app.datepicker.TripUtils;
import app.location5.Activatable;
import app.location5.BaseDialogFragment;
import app.picture.viewmodel.PictureViewModel;
import app.travel.list.CursorTask;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import viewmodel.base.LiveDataViewModel;

import com.alivetravel.app.R;
import com.velbevik.view.LabeledItem;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;

public abstract class CouponListFragment extends BaseDialogFragment implements AbsListView.OnScrollListener, LabeledItem, Activatable {
    /**
     * Updated by onScroll and read by onScrollStateChanged, which compares firstVisible +
     * visibleCount with the list's child count.
     */
    public int firstVisible;
    public int visibleCount;
    public CursorRecyclerAdapter cursorCache;
    public StickyListHeadersRecyclerGridView listView;
    public int subjectId;
    public String selectionKey;
    /**
     * Supplies the cursor LiveData (its a_3 field) that onViewCreated observes; cursorObserver is
     * removed from it again in onDestroy.
     */
    public final CursorTask observerHost = new CursorTask(this, 5);
    /**
     * When true, onPause skips saving the scroll position; GuideCouponListFragment sets it on back
     * press.
     */
    public boolean suppressSave = false;
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    public PictureViewModel headerManager;
    /**
     * Target row for the next cursor delivery; -1 means none, and CursorObserver clamps it to at
     * least 0 and then resets it to -1.
     */
    public int pendingScroll = -1;
    /**
     * Mode 0 handles cursor updates; selectionObserver below uses mode 1 and receives Trip values
     * from the picture view model.
     */
    public final CursorObserver cursorObserver = new CursorObserver(this, 0);
    public CursorObserver selectionObserver = new CursorObserver(this, 1);

    @Override
    public String getSubtitle() {
        String classKey = getClassKey();
        // The instance lookup runs before the static category is read; its return value is unused.
        // The other key builders follow the same order.
        CategoryTabHelper.getInstance(getContext());
        return "KY_CURRENT_SUBJECT_" + classKey + "_" + CategoryTabHelper.category;
    }

    @Override
    public String getDescription() {
        String classKey = getClassKey();
        CategoryTabHelper.getInstance(getContext());
        return "id_poi_key_of_br_" + classKey + "_" + CategoryTabHelper.category;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation; GuideCouponListFragment treats -1 as no subject, and
        // CursorObserver only starts Trip work for ids of 1 or more.
        this.subjectId = TravelUtils.getIntCompat(getArguments(), "SUBJECT_ID_1");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guide_browser_coupon_list_activity_new, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.observerHost.removeObserver(this.cursorObserver);
        AppUtils.resetRecyclerView(this.listView);
        this.listView = null;
        AppUtils.releaseLoader(this.cursorCache);
        this.cursorCache = null;
        this.selectionKey = null;
        if (this.selectedItems != null) {
            this.selectedItems.clear();
            this.selectedItems = null;
        }
        // Hands the view model and the selection observer to observeBase before both references
        // are dropped.
        LiveDataViewModel.observeBase(this.headerManager, this.selectionObserver);
        this.headerManager = null;
        this.selectionObserver = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Position 0 is never written, so a list back at the top leaves any earlier saved value in
        // place; suppressSave skips the write entirely.
        if (!this.suppressSave && this.listView != null && this.listView.getFirstVisiblePosition() > 0) {
            String key = getSelectionKey();
            this.preferences.putInt(this.listView.getFirstVisiblePosition(), key);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisible = firstVisibleItem;
        this.visibleCount = visibleItemCount;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Returns early only while scrolling (state other than 0, the idle state) when everything
        // visible is already laid out. For example, with firstVisible 10, visibleCount 5 and 8
        // children, 15 > 8, so the list is invalidated. At idle the list is invalidated whenever
        // it exists.
        if (scrollState != 0 && (this.listView == null || this.firstVisible + this.visibleCount <= this.listView.getChildCount())) {
            return;
        }
        if (this.listView != null) {
            this.listView.invalidate();
        }
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        this.listView = v.findViewById(R.id.recyclerViewList);
        TripUtils.setupRecyclerView(this.listView, false, 1, getContext());
        // Stored as a CursorRecyclerAdapter so CursorObserver can swap cursors into it;
        // createAdapter runs after field initializers, so subclass callbacks are already set.
        this.cursorCache = createAdapter();
        this.listView.setAdapter((CouponListAdapter) this.cursorCache);
        this.headerManager = PictureViewModel.observePictures(this.selectionObserver, getActivity());
        MutableLiveData cursorData = (MutableLiveData) this.observerHost.a_3;
        // Bound to the view lifecycle, so deliveries stop with the view; each delivery goes
        // through CursorObserver mode 0.
        cursorData.observe(getViewLifecycleOwner(), this.cursorObserver);
    }

    /**
     * Preference key under which onPause stores the first visible position, scoped by class key
     * and category.
     */
    public String getSelectionKey() {
        String classKey = getClassKey();
        CategoryTabHelper.getInstance(getContext());
        return "current_selection_" + classKey + "_" + CategoryTabHelper.category;
    }

    /**
     * Subclasses override this to share keys with another screen.
     */
    public String getClassKey() {
        return getClass().getName();
    }

    /**
     * Includes subjectId, so each subject gets its own option key per category; for example,
     * subject 7 yields optComp_new_j8_<class>_7_<category>.
     */
    public String getOptionKey() {
        String classKey = getClassKey();
        int subjectId = this.subjectId;
        CategoryTabHelper.getInstance(getContext());
        return "optComp_new_j8_" + classKey + "_" + subjectId + "_" + CategoryTabHelper.category;
    }

    /**
     * Builds the list's cursor; GuideCouponListFragment queries by subjectId and the selectionKey
     * field.
     */
    public abstract Cursor queryCursor();

    /**
     * Called once from onViewCreated; the result is kept in cursorCache and receives every cursor
     * delivered later.
     */
    public abstract CouponListAdapter createAdapter();
}
