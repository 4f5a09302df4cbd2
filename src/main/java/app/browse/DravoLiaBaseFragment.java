/*
 * Abstract base for point-of-interest list screens. It loads rows through a CursorTask keyed by
 * the current sort key and hands each loaded cursor to a DravoLiaAdapter in onCursorLoaded, which
 * also toggles the empty-state, no-results, search and filter panels. The sort key, date range,
 * search state, subject and scroll position are kept in preferences under keys that join the
 * runtime class name with CategoryTabHelper.category, so each subclass and category tab keeps
 * separate values. onViewCreated looks up views and registers observers, readArguments fills in
 * subject, search and guide state, and applySort, setDate and the search toggles change state and
 * reload through refreshAdapter. isDayAvailable checks stored opening hours against one instant
 * and caches the answer per hours number, and onDestroy detaches what onViewCreated and the
 * constructor set up.
 */
package app.browse;

import android.content.res.ColorStateList;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alivetravel.app.R;
import com.google.android.gms.location.LocationServices;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.BaseInAppActivity;
import com.velbevik.view.LabeledItem;
import com.velbevik.view.browse.list.skipline.DravoLiaSkipListFragment;
import com.velbevik.view.browse.map.guide.DravoLiaListMapFragment;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;

import app.locate.AddPoiDialog;
import app.offlinemaps.BannerActionListener;
import app.browser.DravoLiaAdapter;
import dravolia.DravoLiaCategoryFragment;
import app.compat3.CategoryTabHelper;
import app.util5.AppSettings;
import app.util5.AppUtils;
import app.util5.DeviceInfo;
import app.database.TravelDatabase;
import app.datepicker.DateConsumer;
import app.datepicker.DatePickerLoader;
import app.flight2.TypedDelegate;
import app.dialog2.CallbackDialog;
import app.dispatch.CallbackDispatcher;
import app.executor2.BackgroundExecutor;
import app.favorite.FavoriteListFragment;
import app.location3.LocationUtils;
import app.travel.list.CursorTask;
import app.location4.LocationCache;
import app.location.callback.LocationCallbackWrapper;
import itinerary.model.DateRangeType;
import itinerary.model.PoiSourceScreen;
import itinerary.model.SortDirection;
import app.nearby2.NearAccommodationListFragment;
import app.brareria.BrareRiaListFragment;
import app.pritenex.PriteNexListFragment;
import permission.location.LocationPermissionFlow;
import app.picture.viewmodel.PictureViewModel;
import app.poi2.CategoryQueries;
import app.poi2.OperationHours;
import app.poi2.SubjectItem;
import app.poi2.SubjectItem2;
import app.poi2.Trip;
import app.bridge.PoiActionListener;
import app.compat.ColorUtils;
import app.route.LocationRequestTask;
import app.location5.Activatable;
import app.database.BaseDao;
import app.location5.BaseScreenFragment;
import app.viewmodel.SelectionController;
import app.sort.ui.SortDialogFragment;
import sort.SortKeys;
import app.store.BrowserStore;
import app.store.BrowserStoreProvider;
import app.subject.SubjectSelectionListener;
import app.browse.tag.TagBrowserFragment;
import app.ui2.TagFilterDialog;
import app.locale.MapDataTask;
import app.travel.util.TravelUtils;
import app.trip.support.TripHelper;
import app.subject2.UserSubjectDialog;
import utils.AndroidUtils;
import viewmodel.base.LiveDataViewModel;
import viewmodel.base.ObservableViewModel;

import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

public abstract class DravoLiaBaseFragment
        extends BaseScreenFragment
        implements
        LabeledItem,
        View.OnClickListener,
        DateConsumer,
        Activatable,
        SubjectSelectionListener,
        BannerActionListener {
    /**
     * Created from the context's locale the first time an event's start date is written to the
     * sort button, then reused until onDestroy nulls it.
     */
    public DateTimeFormatter dateFormatter;
    /**
     * Shows either an event's start date or a sort label; every writer checks it for null because
     * onDestroy clears it.
     */
    public TextView textSortBtn; /* sort button */
    /**
     * Subject whose POIs are listed. It comes from the arguments for map and skip lists and from
     * preferences for the others, and it is part of the sort and date preference keys. The value
     * 900001 switches on a separate empty-state path and its own filter dialog.
     */
    public int subjectId;
    public boolean isPaused;
    /**
     * Instant against which opening hours are judged; readArguments sets it once for standard
     * lists, so every row of such a list is checked against the same moment.
     */
    public OffsetDateTime now;
    /**
     * Last known location; onLocationUpdated replaces it only when search is closed and
     * LocationUtils.isMovedFar accepts the move.
     */
    public Location currentLocation;
    /**
     * Copied from DeviceInfo.hasKeyboard in readArguments; when true, hideSearch leaves the soft
     * keyboard alone.
     */
    public boolean hasFullAccess;
    /**
     * Current sort key, given to dataSource.load and set as the adapter's filterText; the value
     * distance makes location changes trigger a reload.
     */
    public String sortKey;
    public boolean isAutoSort;
    public ViewGroup bottomContainer;
    public LocationPermissionFlow locationRequestHelper;
    public SelectionController networkHelper;
    public EditText searchEdit;
    public TextView iconSubjectTV;
    public PictureViewModel locationHelper;
    public BrowserStoreProvider billingHelper;
    public OffsetDateTime startDate;
    public OffsetDateTime endDate;
    public View contentView;
    /**
     * Read from ID_M_POI_KEY for skip lists, or from the getDescription preference key for lists
     * that are neither map, skip nor tag lists; isFilteredOut uses it for skip lists.
     */
    public int poiKey;
    /**
     * Tag selection, read from the getTagKey preference only for TagBrowserFragment. Any value
     * above 0 keeps filterPanel and searchPanel hidden, hides the add-place buttons and suppresses
     * the guide titles in the no-results view.
     */
    public int tagFilter;
    public View noResultsView;
    public TextView noResultsTitleTV;
    public TextView noResultsSubtitleTV;
    public View noResultsContainer;
    public View addPlaceBtn;
    public View addPlaceSubBtn;
    public View listHeaderView;
    public View listFooterView;
    public View searchHeaderView;
    public boolean shouldShowDistance;
    public View searchPanel;
    public View filterPanel;
    public View searchOverlay;
    public View buttonBar;
    /**
     * True until the first non-null cursor arrives; only that load decides whether search is
     * reopened or closed, so later reloads do not reset the panels.
     */
    public boolean isFirstLoad;
    /**
     * Cache for isDayAvailable keyed by opening-hours number; entries are only added, and the map
     * is cleared in onDestroy.
     */
    public SparseBooleanArray dayAvailability;
    public DravoLiaAdapter adapter;
    public StickyListHeadersRecyclerGridView listView;
    public View placeholderView;
    public TextView headerLeftTV;
    public TextView headerRightTV;
    public boolean isRefreshing;
    /**
     * Restored from preferences in readArguments and written back by saveState; while it is true,
     * onLocationUpdated ignores new fixes.
     */
    public boolean isSearchOpen;
    public View suggestionPanel;
    public String searchQuery;
    /**
     * showHeader and showFooter are combined with tagFilter < 1 in hideSearch to decide whether
     * filterPanel and searchPanel come back.
     */
    public boolean showHeader;
    public boolean showFooter;
    /**
     * Set by initGuideType from the TypedDelegate target, defaulting to GUIDE; only GUIDE gets a
     * multi-column grid in getColumnCount.
     */
    public PoiSourceScreen subjectType;
    public SubjectItem guide;
    public boolean isGuideType;
    public ViewGroup emptyStateContainer;
    public Trip mapHelper;
    /**
     * Created on demand by getHelper; onDestroy clears its context, callback and target before
     * dropping it.
     */
    public PoiActionListener cache;
    public StaggeredGridLayoutManager layoutManager;
    /**
     * Loads rows for a sort key; selectionObserver watches its a_3 live data from onViewCreated
     * until onDestroy removes it.
     */
    public CursorTask dataSource;

    /**
     * Builds the loader and the observers before any view exists so that onViewCreated can
     * register them. selectionObserver is built by its field initialiser, which runs after super()
     * and before this body, using code 0, while the observers here use 1, 2 and 3.
     */
    public DravoLiaBaseFragment() {
        super();
        isPaused = false;
        dataSource = new CursorTask(this, 4);
        isFirstLoad = true;
        dayAvailability = new SparseBooleanArray();
        isRefreshing = false;
        isSearchOpen = false;
        cursorObserver = new FragmentDataObserver(this, 1);
        locationCallback = new LocationCallbackWrapper(new LocationCallbackWrapper(this, 1));
        locationObserver = new FragmentDataObserver(this, 2);
        priceObserver = new FragmentDataObserver(this, 3);
    }

    /**
     * Stores the sort state and updates the sort button label.
     */
    public static void applySortState(DravoLiaBaseFragment fragment,
                                      String sortKey,
                                      OffsetDateTime startDate,
                                      OffsetDateTime endDate,
                                      String label,
                                      boolean autoSort) {
        // Static counterpart of applySort. It takes a ready-made label instead of building one in
        // the background, and it skips the distance location step and the clearing of the stored
        // selection. The reload starts before the preferences are written, and dates are stored
        // only when both are non-null, so a single date leaves the earlier stored range in place.
        fragment.sortKey = sortKey;
        fragment.isAutoSort = autoSort;
        fragment.startDate = startDate;
        fragment.endDate = endDate;
        fragment.refreshAdapter();
        fragment.preferences.K0(fragment.getCompKey(), sortKey);
        if (startDate != null && endDate != null) {
            fragment.preferences.putLong(AndroidUtils.toEpochSeconds(startDate), fragment.getStartDateKey());
            fragment.preferences.putLong(AndroidUtils.toEpochSeconds(endDate), fragment.getEndDateKey());
        }
        if (fragment.textSortBtn != null) {
            // Event guides show the formatted start date; all other lists show the given label.
            // requestLayout and invalidate follow so the button resizes to fit the new text.
            if (fragment.guide != null && fragment.guide.isEvent() && startDate != null) {
                if (fragment.dateFormatter == null) {
                    fragment.dateFormatter = AppUtils.getDateFormatterForLocale(fragment.getContext());
                }
                fragment.textSortBtn.setText(fragment.dateFormatter.format(startDate));
            } else {
                fragment.textSortBtn.setText(label);
            }
            fragment.textSortBtn.requestLayout();
            fragment.textSortBtn.invalidate();
        }
    }

    public int getColumnCount() {

        // Guides use the column count AppUtils computes for the context, and every other type is a
        // single column; a subjectType still null here also gives 1.
        return (subjectType == PoiSourceScreen.GUIDE) ? AppUtils.getGridColumnCount( getContext() ) : 1;
    }

    /** Reads the state from the fragment arguments and the stored preferences.
     *
     */
    public void readArguments() {
        // The location comes from LocationCache rather than a fresh fix. Favourites leave now
        // null, so isDayAvailable takes the current time on each uncached call instead.
        currentLocation = LocationCache.instance.getRecentLocation();
        if (isStandardList()) {
            now = OffsetDateTime.now();
        }

        shouldShowDistance = AppSettings.getInstance(getContext()).useCompactLayout;
        hasFullAccess = DeviceInfo.getInstance(getContext()).hasKeyboard;
        // The subject source depends on the subclass. Map lists read SUBJECT_ID_1 from the
        // arguments, skip lists also read ID_M_POI_KEY, tag browsers read subject and tag from
        // preferences, and all other lists read subject and poiKey from preferences.
        if (this instanceof DravoLiaListMapFragment ) {
            subjectId = getArguments().getInt("SUBJECT_ID_1");
        } else if (this instanceof DravoLiaSkipListFragment ) {
            final Bundle args = getArguments();
            subjectId = args.getInt("SUBJECT_ID_1");
            poiKey = args.getInt("ID_M_POI_KEY");
        } else if (this instanceof TagBrowserFragment ) {
            subjectId = preferences.getInt(0, getSubtitle());
            tagFilter = preferences.getInt(0, getTagKey());
        } else {
            subjectId = preferences.getInt(0, getSubtitle());
            poiKey = preferences.getInt(0, getDescription());
        }

        // the stored query is consumed once
        searchQuery = preferences.q0(getMessageKey(), "");
        preferences.K0(getMessageKey(), "");
        // Search state stored by saveState; when it is true, the first cursor load calls
        // showSearch instead of hideSearch.
        isSearchOpen = preferences.getBoolean(getSearchOpenKey(), false);
        // The guide record for the subject is loaded from the database right here; onCursorLoaded,
        // isFilteredOut, the sort button and the click handlers all read it later.
        guide = SubjectItem2.loadSubjectInfo(subjectId, TravelDatabase.getInstance(getContext()));

        if (subjectId < 1) {
            /* for the search list the sort button depends on the list type */
            guide.showSortBtn = isFreeSearchEnabled();
        }
    }

    public boolean isExtendedList() {
        return false;
    }

    /**
     * readArguments uses this for subjects below 1 to decide whether the sort button is shown.
     */
    public boolean isFreeSearchEnabled() {
        return this instanceof NearAccommodationListFragment;
    }

    /**
     * The screen type comes from the shared TypedDelegate target, with null falling back to GUIDE;
     * isGuideType stores the result of the comparison.
     */
    public void initGuideType() {
        TypedDelegate type = TypedDelegate.getInstance();
        subjectType = (PoiSourceScreen) type.target;
        if (subjectType == null) {
            subjectType = PoiSourceScreen.GUIDE;
        }
        isGuideType = isGuideType();
    }

    public boolean isGuideType() {
        return subjectType == PoiSourceScreen.GUIDE;
    }

    /**
     * Called with each loaded cursor. The empty-state container is handled per subject: for
     * 900001, a null or empty cursor shows it and hides the content, header and footer, while
     * other subjects always show the content. A non-null cursor is then given to the adapter, the
     * stored scroll position is restored once, and the no-results and favourites panels are set. A
     * null cursor empties the adapter instead.
     */
    public void onCursorLoaded(Cursor someCursor) {

        if (emptyStateContainer != null) {
            if (subjectId == 900001) {
                if (someCursor == null || someCursor.getCount() == 0) {
                    emptyStateContainer.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.INVISIBLE);
                    listFooterView.setVisibility(View.GONE);
                    listHeaderView.setVisibility(View.GONE);
                } else {
                    emptyStateContainer.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    listFooterView.setVisibility(View.VISIBLE);
                    listHeaderView.setVisibility(View.VISIBLE);
                }
            } else {
                emptyStateContainer.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }
        }

        if (someCursor != null && listView != null) {
            // The adapter gets the sort key as filterText, and showEmpty is set the same way as in
            // refreshAdapter, true only for keys SortKeys.isLocationKey accepts.
            adapter.filterText = sortKey;
            adapter.showEmpty = SortKeys.isLocationKey(sortKey);
            adapter.changeCursor(someCursor);
            // onPause stores the first visible position under this key. It is applied only when
            // rows exist and is removed right after, so it restores once; a position of 0 is never
            // stored, so the list then starts at the top.
            final int selectionKey = preferences.getInt(0, getSelectionKey());
            // there was a selection remembered, set it and then clear the
            // selection pref.
            if (selectionKey > 0 && someCursor.getCount() > 0) {
                listView.setSelection(selectionKey);
                preferences.removeKey(getSelectionKey());
            }

            // noResultsView is hidden first and shown again only when a guide is loaded and the
            // adapter holds no rows.
            if (noResultsView != null) {
                noResultsView.setVisibility(View.GONE);
                if( guide != null && adapter.getItemCount() < 1) {
                    noResultsView.setVisibility(View.VISIBLE);
                    if (addPlaceBtn != null && addPlaceSubBtn != null) {
                        // Events, tours, coupons, subject 900001 and any tag-filtered list hide
                        // both add-place buttons, while every other empty list offers them; tour
                        // and coupon are matched ignoring case.
                        if (guide.isEvent() || "tour".equalsIgnoreCase(guide.type) || "coupon".equalsIgnoreCase(guide.type) || subjectId == 900001 || tagFilter > 0) {
                            if (addPlaceBtn != null) {
                                addPlaceBtn.setVisibility(View.GONE);
                                addPlaceSubBtn.setVisibility(View.GONE);
                            }
                        } else {
                            addPlaceBtn.setVisibility(View.VISIBLE);
                            addPlaceSubBtn.setVisibility(View.VISIBLE);
                        }

                    }
                    // The container with the guide's symbol and translated title is shown only
                    // when both strings are non-blank and no tag filter is set; this method never
                    // hides it again.
                    if (!AppUtils.isBlank(guide.symbol) && !AppUtils.isBlank(guide.translatedTitle) && tagFilter <= 0) {
                        noResultsContainer.setVisibility(View.VISIBLE);
                        noResultsSubtitleTV.setText(guide.symbol);
                        noResultsTitleTV.setText(guide.translatedTitle);
                    }
                }
            }

            // For favourites, the suggestion panel is shown only when rows exist. With no rows and
            // search closed, the empty state replaces the no-results view and overrides the choice
            // made above.
            if( this instanceof FavoriteListFragment ) {
                if (adapter != null && suggestionPanel != null) {
                    suggestionPanel.setVisibility(adapter.getItemCount() < 1 ? View.GONE : View.VISIBLE);
                    emptyStateContainer.setVisibility(View.GONE);
                    if (adapter.getItemCount() < 1 && !isSearchOpen) {
                        emptyStateContainer.setVisibility(View.VISIBLE);
                        noResultsView.setVisibility(View.GONE);
                    }
                }
            }
            // Only the first non-null cursor gets past this check. The stored search state then
            // either reopens search or closes it without a reload, because hideSearch(false) skips
            // refreshAdapter.
            if (!isFirstLoad) {
                return;
            }
            isFirstLoad = false;
            if (isSearchOpen) {
                showSearch();
                return;
            }
            hideSearch(false);

        } else {
            // A null cursor turns showEmpty off and clears the adapter's data.
            adapter.showEmpty = false;
            adapter.changeCursor(null);
        }
    }

    /**
     * Every reload goes through here; the adapter's showEmpty is updated for the sort key before
     * dataSource.load starts.
     */
    public final void refreshAdapter() {
        if( adapter != null ) {
            adapter.showEmpty = SortKeys.isLocationKey(sortKey);
        }
        dataSource.load(sortKey);
    }

    /**
     * Closes search and restores the panels; with a tagFilter of 2, for example, filterPanel and
     * searchPanel stay hidden whatever showHeader and showFooter say. The search-open preference
     * is removed and the query cleared before any reload, and isSearchOpen becomes false only at
     * the end, after refreshAdapter has run when doRefreshList is true.
     */
    public final void hideSearch(final boolean doRefreshList) {
        if(searchHeaderView!= null) {
            searchHeaderView.setVisibility(View.GONE);
        }
        filterPanel.setVisibility(tagFilter < 1 && showHeader ? View.VISIBLE : View.GONE);
        searchPanel.setVisibility(tagFilter < 1 && showFooter ? View.VISIBLE : View.GONE);
        buttonBar.setVisibility(View.VISIBLE);
        // For subject 900001, an attached adapter with 0 items keeps the bottom container hidden;
        // when the list or its adapter is missing, the container is shown.
        if( subjectId == 900001 && listView != null && listView.getAdapter() != null && listView.getAdapter().getItemCount()==0 ) {
            bottomContainer.setVisibility( View.GONE );
        } else {
            bottomContainer.setVisibility( View.VISIBLE );
        }
        if(searchOverlay != null ) {
            searchOverlay.setVisibility( View.GONE );
        }
        preferences.removeKey(getSearchOpenKey());
        searchQuery = "";
        if (searchEdit != null) {
            searchEdit.setText("");
            // The keyboard is hidden only when DeviceInfo reported no hardware keyboard.
            if (!hasFullAccess) {
                AndroidUtils.hideKeyboard(searchEdit.getWindowToken(), 0, getActivity());
            }
            searchEdit.clearFocus();

        }
        if (doRefreshList) {
            refreshAdapter();
        }
        isSearchOpen = false;
    }

    /** Shows a search header overlay and hides filter header/footer panels.
     *
     */
    public final void showSearch() {

        // Returns early while TravelUtils reports the fragment unavailable, leaving isSearchOpen
        // unchanged.
        if (TravelUtils.isFragmentUnavailable(this))
            return;

        if(searchHeaderView!= null) {
            searchHeaderView.setVisibility(View.VISIBLE);
        }
        filterPanel.setVisibility(View.GONE);
        searchPanel.setVisibility(View.GONE);
        bottomContainer.setVisibility( View.GONE );
        if(searchOverlay != null ) {
            searchOverlay.setVisibility( View.VISIBLE );
        }
        buttonBar.setVisibility(View.GONE);
        // Both focus requests are made so the field takes focus in touch mode as well; searchEdit
        // has to be bound already by onViewCreated.
        searchEdit.requestFocusFromTouch();
        searchEdit.requestFocus();
        isSearchOpen = true;
    }

    /**
     * Every subclass except FavoriteListFragment counts as a standard list; readArguments sets now
     * only for those.
     */
    public boolean isStandardList() { return !(this instanceof FavoriteListFragment); }

    /**
     * true writes the subject, search flag and query under this class's keys. false passes the
     * same keys plus the tag key to removeKeys, although the true branch writes no tag value.
     */
    public void saveState(boolean save) {

        // The true branch writes under the same keys readArguments reads back for preference-based
        // lists, so a recreated fragment returns with the same subject, search state and query.
        if(save) {
            preferences.putInt(subjectId, getSubtitle());
            preferences.putBoolean(getSearchOpenKey(), isSearchOpen);
            preferences.K0(getMessageKey(), searchQuery);
        } else {
            preferences.removeKeys(
                    getSubtitle(),
                    getSearchOpenKey(),
                    getMessageKey(),
                    getTagKey());
        }
    }

    public abstract DravoLiaAdapter createAdapter();

    public abstract Cursor queryPois();

    public abstract void onBindFooter(final View view);

    public abstract void onBindHeader(final View view);

    public abstract void openPoiList(final int mainCategory, final String category, final String symbol, int poiKey2,
                                     int subjectId, final int row, boolean openAddPanel);

    /**
     * Removes or adds all POIs of the same category to the category filter
     * in the database.
     *
     */
    public void togglePoiDisplay(int mainCategory) {
        final TravelDatabase db = getDatabase();
        // The category is handled as one unit: if every subcategory is selected, all are set to 0,
        // otherwise all are set to 1, so a partial selection becomes a full one.
        final boolean allCategoriesSelected = CategoryQueries.allCategoriesSelected(mainCategory, db);
        // invert the current selection of the category
        CategoryQueries.toggleSubjectCategories(mainCategory, allCategoriesSelected ? 0 : 1, db);
    }

    public void bindBackButton() {
        // Needs the inflated view; before onCreateView or after the view is gone, no click
        // listener is bound.
        View view = getView();
        if (view == null)
            return;
        view.findViewById(R.id.backBtn).setOnClickListener(new FragmentClickListener(this, 0));
    }

    /**
     * true when a filter narrows the list. Skip lists check the tag selection by poiKey. Guides
     * with category tags check it by subject, with PriteNexListFragment passing true. Other guides
     * check the category selection. Without a guide the result is false.
     */
    public boolean isFilteredOut(TravelDatabase someDb) {

        if( (this instanceof DravoLiaSkipListFragment) ) {
            return !TripHelper.isTagNotSelected(-1,  poiKey, someDb,false);
        } else if (guide != null && guide.hasCategoryTags()) {
            return !TripHelper.isTagNotSelected(subjectId, -1, someDb, this instanceof PriteNexListFragment);
        } else if (guide != null) {
            return !CategoryQueries.allCategoriesSelected(guide.subjectId, someDb);
        }
        return false;
    }

    /**
     * Whether a POI with this opening-hours number counts as open at the instant held in now,
     * which readArguments sets only for standard lists; other lists use the current time.
     * Results are cached in dayAvailability
     * until onDestroy, so a later change of now or of the stored hours is not seen while this
     * fragment lives.
     */
    public final boolean isDayAvailable(int openingHrsNum) {

        // results are cached per opening hours number
        if (dayAvailability.indexOfKey(openingHrsNum) > -1) {
            // indexOfKey is checked before get so that a cached false can be told apart from a
            // missing entry, for which get would also give false.
            return dayAvailability.get(openingHrsNum);
        }
        // This local shadows the field; when the field is null, the current time is taken for this
        // call only.
        final OffsetDateTime now = this.now != null ? this.now : OffsetDateTime.now();
        final TravelDatabase db = getDatabase();
        // Starts as open, so no entries, or a fragment that is unavailable, leave the POI counted
        // as open, and that answer is cached too.
        boolean available = true;

        if (!TravelUtils.isFragmentUnavailable(this)) {
            // Entries are loaded with now as both bounds. The loop walks them in the order
            // returned, and the first matching entry with state 0 or 1 decides the result.
            ArrayList<OperationHours> model = OperationHours.loadOperationHours( openingHrsNum,  now, now,db);
            if (!model.isEmpty()) {
                final int day = now.getDayOfMonth();
                final DayOfWeek dayOfWeek = now.getDayOfWeek();
                final int month = now.getMonthValue();
                // minutes since midnight
                final int time = now.getHour() * 60 + now.getMinute();
                // Set once any entry has state 1; if no entry decides, this turns the answer to
                // closed. For example, an all-year entry with Monday 1, state 1, 09:00 to 17:00
                // gives open on a Monday at 10:30, since 630 lies in 540..1020, but closed at
                // 18:00. A list with only non-matching state 0 entries leaves the POI open.
                boolean needsToHaveOneOpen = false;
                // set when an entry decides the result on its own
                boolean decided = false;
                for (OperationHours operationHour : model) {
                    // Stops if the fragment goes away mid-loop, keeping whatever available holds
                    // at that point.
                    if( TravelUtils.isFragmentUnavailable(this)) {
                        decided = true;
                        break;
                    }
                    // A single-date entry matches on day and month only, so it applies on that day
                    // in every year; a matching entry decides as closed for state 0 and open for
                    // state 1, and other states fall through.
                    if (operationHour.rangeType == DateRangeType.ON_DATE) {
                        final int day2 = operationHour.onDate.getDayOfMonth();
                        final int month2 = operationHour.onDate.getMonthValue();
                        if (day == day2 && month == month2 && isInTimeSlot(operationHour, time)) {
                            if (operationHour.state == 0) {
                                available = false;
                                decided = true;
                                break;
                            }
                            if (operationHour.state == 1) {
                                decided = true;
                                break;
                            }
                        }
                        // A state 1 date entry counts toward needsToHaveOneOpen even when its date
                        // is not today.
                        if (operationHour.state == 1) {
                            needsToHaveOneOpen = true;
                        }
                    } else if (operationHour.rangeType == DateRangeType.FOR_PERIOD) {
                        // State 1 is registered before the weekday check, so an open period for
                        // other weekdays still makes a day with no match closed.
                        if( operationHour.state == 1) {
                            needsToHaveOneOpen = true;
                        }
                        int dayOfWeekOpen = 0;
                        // Picks the entry's flag for today's weekday, where a 1 marks the day as
                        // open; the switch covers all seven DayOfWeek values.
                        switch( dayOfWeek) {
                            case SUNDAY:
                                if(operationHour.sunday == 1) {
                                    dayOfWeekOpen = 1;
                                }
                                break;
                            case MONDAY:
                                if(operationHour.monday == 1) {
                                    dayOfWeekOpen = 1;
                                }
                                break;
                            case TUESDAY:
                                if(operationHour.tuesday == 1) {
                                    dayOfWeekOpen = 1;
                                }
                                break;
                            case WEDNESDAY:
                                if(operationHour.wednesday == 1) {
                                    dayOfWeekOpen = 1;
                                }
                                break;
                            case THURSDAY:
                                if(operationHour.thursday == 1) {
                                    dayOfWeekOpen = 1;
                                }
                                break;
                            case FRIDAY:
                                if(operationHour.friday == 1 ) {
                                    dayOfWeekOpen = 1;
                                }
                                break;
                            case SATURDAY:
                                if(operationHour.saturday == 1) {
                                    dayOfWeekOpen = 1;
                                }
                                break;
                            default:
                                dayOfWeekOpen = 1;
                                break;
                        }
                        // Without dates, the period applies all year.
                        boolean isBetweenDates = true;
                        // For a period whose end lies before its start, such as month2 11, day2 15
                        // to month3 2, day3 10, month 1 passes through month < month3 and month 12
                        // through month > month2, while month 5 fails both tests.
                        if (operationHour.startDate != null && operationHour.endDate != null) {
                            final int day2 = operationHour.startDate.getDayOfMonth();
                            final int month2 = operationHour.startDate.getMonthValue();
                            final int day3 = operationHour.endDate.getDayOfMonth();
                            final int month3 = operationHour.endDate.getMonthValue();

                            // First checks now against the full start and end instants using the
                            // SortDirection ids. If that fails and the end is not before the
                            // start, only month and day are compared, so a period stored for one
                            // year still applies in later years. For example, month2 5, day2 1 to
                            // month3 9, day3 30 with today at month 6, day 10 gives true.
                            if( !(now.compareTo(operationHour.startDate) == SortDirection.LESS.id) &&
                                    !(now.compareTo(operationHour.endDate) == SortDirection.GREATER.id) ) {
                                isBetweenDates = true;
                            } else if( !(operationHour.endDate.compareTo(operationHour.startDate) == SortDirection.LESS.id) ) {
                                // compare day and month only, ignoring the year
                                isBetweenDates =
                                        ( ( month >  month2) || (month == month2 && day >= day2)) &&
                                        ( ( month < month3) || (month == month3 && day<=day3)) ? true : false;
                                // If the month-day test fails, a now that lies strictly between
                                // the start and end instants still counts as in range.
                                if(!isBetweenDates) {
                                    if(now.isAfter(operationHour.startDate) &&
                                            now.isBefore(operationHour.endDate)) {
                                        isBetweenDates = true;
                                    } else {
                                        isBetweenDates = false;
                                    }
                                }
                            } else {
                                // the end date lies before the start date, so the period wraps around the year end
                                isBetweenDates = ((month > month2) || (month == month2 && day >= day2)) ||
                                        (month < month3) || (month == month3 && day <= day3);
                            }
                            // when there is only a start-date
                        } else if(operationHour.startDate  != null) {
                            // With only a start, ignoring the year, month 3 day 3 against a start
                            // of month 3 day 5 gives false, and any later month in the year gives
                            // true.
                            final int day2 = operationHour.startDate.getDayOfMonth();
                            final int month2 = operationHour.startDate.getMonthValue();
                            // starts in this or a previous month
                            isBetweenDates = ( (month > month2) || (month == month2 && day >= day2 ) ) ? true : false;
                            // there is no start-date but an end-date
                        } else if( operationHour.endDate != null) {
                            // With only an end, month 4 against an end in month 6 gives true and
                            // month 7 gives false.
                            final int day2 = operationHour.endDate.getDayOfMonth();
                            final int month2 = operationHour.endDate.getMonthValue();
                            // ends in this or a later month
                            isBetweenDates = ( month == month2 && day <= day2)  || (month < month2) ? true : false;
                        }
                        // A period entry decides only when the weekday, the date range and the
                        // time slot all match.
                        if( dayOfWeekOpen == 1 && isBetweenDates && isInTimeSlot(operationHour, time)) {
                            if(operationHour.state == 0) {
                                available = false;
                                decided = true;
                                break;
                            }
                            if(operationHour.state == 1) {
                                decided = true;
                                break;
                            }
                        }
                    } else if (operationHour.rangeType == DateRangeType.ALL_YEAR) {

                        // All-year entries use only the weekday flags and the time slot.
                        int dayOfWeekOpen = 0;
                        switch( dayOfWeek) {
                            case SUNDAY:
                                if(operationHour.sunday == 1) {
                                    dayOfWeekOpen = 1;
                                }
                                break;
                            case MONDAY:
                                if(operationHour.monday == 1) {
                                    dayOfWeekOpen = 1;
                                }
                                break;
                            case TUESDAY:
                                if(operationHour.tuesday == 1) {
                                    dayOfWeekOpen = 1;
                                }
                                break;
                            case WEDNESDAY:
                                if(operationHour.wednesday == 1) {
                                    dayOfWeekOpen = 1;
                                }
                                break;
                            case THURSDAY:
                                if(operationHour.thursday == 1) {
                                    dayOfWeekOpen = 1;
                                }
                                break;
                            case FRIDAY:
                                if(operationHour.friday == 1 ) {
                                    dayOfWeekOpen = 1;
                                }
                                break;
                            case SATURDAY:
                                if(operationHour.saturday == 1) {
                                    dayOfWeekOpen = 1;
                                }
                                break;
                            default:
                                dayOfWeekOpen = 1;
                                break;
                        }
                        if( operationHour.state == 1) {
                            needsToHaveOneOpen = true;
                        }

                        // skip this if day not open on this weekday
                        if( dayOfWeekOpen == 0 ) {
                            continue;
                        }
                        if (isInTimeSlot(operationHour, time)) {
                            if(operationHour.state == 0) {
                                available = false;
                                decided = true;
                                break;
                            }
                            if(operationHour.state == 1) {
                                decided = true;
                                break;
                            }
                        }
                    }
                }
                if (!decided) {
                    // without a matching entry the day is closed if any entry marks an opening
                    available = !needsToHaveOneOpen;
                }
            }
        }
        // Every outcome is cached, whether closed, open, the fallback answer, or the value left
        // when the fragment became unavailable.
        dayAvailability.put(openingHrsNum, available);

        return available;
    }

    /** Whether the given time (minutes since midnight) lies in the time slot of the opening hours. */
    private static boolean isInTimeSlot(OperationHours operationHour, int time) {
        // these definitions mean the day is open for the full 24hrs
        if( (operationHour.endTimeHour <=-1 && operationHour.startTimeHour <=-1) ||
                (operationHour.endTimeHour == 0 && operationHour.startTimeHour == 0 && operationHour.endTimeMin == 0&& operationHour.startTimeMin == 0 ) ) {
            return true;
        }
        // Both bounds are converted to minutes since midnight, for example 09:30 becomes 570, so
        // they can be compared with time.
        final int start = operationHour.startTimeHour * 60 + operationHour.startTimeMin;
        final int end = operationHour.endTimeHour * 60 + operationHour.endTimeMin;
        // only a start time defined
        if (operationHour.endTimeHour <= -1) {
            // With only a start, the slot runs to midnight; a start of 18:00 (1080) matches 20:00
            // (1200).
            return start <= time;
        }
        // only an end time defined
        if (operationHour.startTimeHour <= -1) {
            return end >= time;
        }
        // both times defined, a start after the end spans midnight
        if (operationHour.startTimeHour <= operationHour.endTimeHour) {
            // The branch is chosen on hours alone, so a slot within one hour, such as 10:15 to
            // 10:45, takes this branch and is checked as 615..645.
            return start <= time && time <= end;
        }
        // A start hour after the end hour spans midnight: 22:00 to 02:00 gives start 1320 and end
        // 120, so 01:00 (60) and 23:00 (1380) match while 12:00 (720) does not.
        return start <= time || time <= end;
    }

    // LISTENER //

    /**
     *
     * @param location is the new location.
     */
    public void onLocationUpdated(int requestCode, Location location) {

        // While search is open, or when LocationUtils.isMovedFar rejects the move, the stored
        // location stays as it was.
        if (!isSearchOpen && LocationUtils.isMovedFar(currentLocation, location, this)) {
            this.currentLocation = location;
            // only when sorted by distance we need to reload all the data
            if( "distance".equalsIgnoreCase(sortKey) ) {
                refreshAdapter();

            } else {
                // Other sort keys keep the current cursor and only refresh the RecyclerView.
                TravelUtils.refreshRecyclerView(listView);
            }
        }
    }

    public final void applySort(final String sortKey,
                                OffsetDateTime startDate,
                                OffsetDateTime endDate,
                                boolean resetSort) {

        // A blank key leaves all state untouched. For distance, except on
        // NearAccommodationListFragment, where locationRequestHelper is never built, the cached
        // location is taken and the permission flow resumed before the reload.
        if (AppUtils.isBlank(sortKey)) {
            return ;
        }
        if ("distance".equalsIgnoreCase(sortKey) && !(this instanceof NearAccommodationListFragment) ) {
            currentLocation = LocationCache.instance.getRecentLocation();
            LocationPermissionFlow.resumeFlow(locationRequestHelper, this);
        }
        // clear the remembered list selection
        preferences.removeKey(getSelectionKey());

        // resetSort is stored as isAutoSort; the fields are set before refreshAdapter so the load
        // and the adapter see the new key and range.
        this.sortKey = sortKey;
        this.isAutoSort = resetSort;
        this.startDate = startDate;
        this.endDate = endDate;

        refreshAdapter();
        // remember the sort key for next time
        preferences.K0(getCompKey(), this.sortKey);
        // Dates are stored as epoch seconds, and only when both exist, under keys that include
        // subjectId.
        if (startDate != null && endDate != null) {
            preferences.putLong(AndroidUtils.toEpochSeconds(startDate), getStartDateKey());
            preferences.putLong(AndroidUtils.toEpochSeconds(endDate), getEndDateKey());
        }
        if (textSortBtn != null) {
            if (guide != null && guide.isEvent() && startDate != null ) {
                if( dateFormatter == null ) {
                    dateFormatter = AppUtils.getDateFormatterForLocale(getContext());
                }
                textSortBtn.setText(dateFormatter.format(startDate) );
                textSortBtn.requestLayout();
                textSortBtn.invalidate();
            } else {
                // The non-event label is not set here: the key, activity and button go to a
                // CallbackDispatcher run on the IO executor.
                final String t1 = this.sortKey;
                final TextView tv = textSortBtn;
                final FragmentActivity fragmentActivity = getActivity();
                if(!AppUtils.isBlank(t1)) {
                    BackgroundExecutor.runOnIo(
                            new CallbackDispatcher(
                                    t1,
                                    fragmentActivity,
                                    tv,
                                    false,
                                    20));
                }
            }
        }
    }

    public void showGuideDialog(int mainCategory,
                                int poiCountNotFound, int poiCountListedAndNotVisited,
                                boolean hasMorePois,
                                final String symbol,
                                int row) {
        // Forwards to openPoiList, passing the current sortKey in the category slot, the two
        // counts in the poiKey2 and subjectId slots, and hasMorePois as openAddPanel.
        openPoiList(mainCategory, sortKey, symbol, poiCountNotFound, poiCountListedAndNotVisited, row, hasMorePois);
    }

    @Override
    public void onClick(View view) {

        // Dispatches on the view id and returns after the first match; other ids have no effect.
        if (view == null) {
            return;
        }

        if (view.getId() == R.id.upgradeBtn) {
            BaseInAppActivity.onRequestBuy((BaseActivity) getActivity());
            return;
        }
        if (view.getId() == R.id.cancelSearchBtn) {
            hideSearch(true);
            return;
        }
        if (view.getId() == R.id.cleanITV) {
            searchEdit.setText("");
            return;
        }
        if (view.getId() == R.id.searchBtn) {
            showSearch();
            return;
        }

        // Both the list's add button and the search panel's add row lead to the subclass's
        // openAddPlace.
        if (view.getId() == R.id.addAPlaceBtn || view.getId() == R.id.searchAddPoiInListLL) {
            openAddPlace();
            return;
        }

        if (view.getId() == R.id.displayBtnLL) {
            // user subject - filter by day/type etc
            if( subjectId == 900001 ) {
                // Subject 900001 opens UserSubjectDialog with empty arguments, guides with
                // category tags open the tag filter dialog, and every other list opens the
                // category dialog with the subject and the list-type flags.
                FragmentManager m = getChildFragmentManager();
                CallbackDialog.removeFragment(m, UserSubjectDialog.class.toString());
                UserSubjectDialog userSubjectDialog = new UserSubjectDialog();
                userSubjectDialog.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
                Bundle bundle = new Bundle();
                userSubjectDialog.setArguments(bundle);
                userSubjectDialog.show(m, UserSubjectDialog.class.toString());
            } else if (guide != null && guide.hasCategoryTags()) {
                TagFilterDialog.show2(subjectId, false, tagFilter, getChildFragmentManager());
            } else {
                final int forSubject = subjectId;
                boolean nearMyAcco = this instanceof NearAccommodationListFragment;
                boolean brareRia = this instanceof BrareRiaListFragment;
                final FragmentManager manager = getChildFragmentManager();
                // The dialog's class name is passed to removeFragment and then used as the tag for
                // show.
                CallbackDialog.removeFragment(manager, DravoLiaCategoryFragment.class.toString());
                DravoLiaCategoryFragment dialog = new DravoLiaCategoryFragment();
                dialog.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
                Bundle args = new Bundle();
                args.putInt("KY_CURRENT_SUBJECT", forSubject);
                args.putBoolean("is_near_my_acco", nearMyAcco);
                args.putBoolean("is_on_my_way", brareRia);
                dialog.setArguments(args);
                dialog.show(manager, DravoLiaCategoryFragment.class.toString() );

            }
            return;
        }

        if (view.getId() == R.id.sortBtn) {
            // event date picker
            if ( guide != null && guide.isEvent()) {
                final OffsetDateTime dateTime =  startDate;
                final FragmentManager manager = getChildFragmentManager();
                final FragmentActivity activity = getActivity();
                if (TravelUtils.isActivityUnavailable(activity)) {
                    return;
                }
                // load the calendar
                BackgroundExecutor.runOnRender(new DatePickerLoader(activity, dateTime, null, null, true, this, manager));

            } else {
                final int forSubject = subjectId;
                final String currentSort = sortKey;
                final OffsetDateTime currentStartDate = startDate;
                final OffsetDateTime currentEndDate = endDate;
                final boolean nearMyAcco = this instanceof NearAccommodationListFragment;
                final boolean brareRia = this instanceof BrareRiaListFragment;

                final FragmentManager manager = getChildFragmentManager();
                CallbackDialog.removeFragment(manager, SortDialogFragment.class.toString());
                final SortDialogFragment dialog = new SortDialogFragment();
                dialog.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
                final Bundle args = new Bundle();
                args.putInt("KY_CURRENT_SUBJECT", forSubject);
                args.putBoolean("is_near_my_acco", nearMyAcco);
                args.putBoolean("is_on_my_way", brareRia);
                args.putString("currentSortKey", currentSort);
                // A missing date is sent as the current epoch seconds, so the dialog always
                // receives both values.
                args.putLong("currentStartDate", currentStartDate == null ? AndroidUtils.currentEpochSeconds() : AndroidUtils.toEpochSeconds(currentStartDate));
                args.putLong("currentEndDate", currentEndDate == null ?  AndroidUtils.currentEpochSeconds() :  AndroidUtils.toEpochSeconds(currentEndDate));
                dialog.setArguments(args);
                dialog.show(manager, SortDialogFragment.class.toString() );

            }
        }
    }


    /** {@inheritDoc} */
    @Override
    public final View onCreateView(LayoutInflater someInflater, ViewGroup someContainer, Bundle someState) {
        // Every subclass uses this one layout; onViewCreated looks up its child ids.
        return someInflater.inflate(R.layout.guide_browser_fragment, someContainer, false);
    }

    /** The list's database, through which its queries run. */
    public final BaseDao getDao() {
        return getDatabase();
    }

    /** The subject the list shows; favourites and ratings are keyed by it. */
    public final int getSubjectKey() {
        return subjectId;
    }

    /** Whether rows show sort headers and their delete buttons; only lists in an edit mode do. */
    public boolean hasSortHeaders() {
        return false;
    }

    @Override
    public String getDescription() {
        // Preference key for poiKey, made of the class name and the category; a class named X in
        // category 2 gives id_poi_key_of_br_X_2.
        final String classTag = getClassTag();
        CategoryTabHelper.getInstance(getContext());
        return "id_poi_key_of_br_" + classTag + "_" + CategoryTabHelper.category;
    }

    @Override
    public String getSubtitle() {
        // Preference key for the subject; readArguments reads it and saveState writes it.
        final String classTag = getClassTag();
        CategoryTabHelper.getInstance(getContext());
        return "KY_CURRENT_SUBJECT_" + classTag + "_" + CategoryTabHelper.category;
    }

    /** {@inheritDoc} */
   @Override
   public final void onViewCreated(final View someView, final Bundle someState) {
       super.onViewCreated(someView, someState);

       // Only these views are bound by this class; the other view fields stay null unless they are
       // set elsewhere.
       textSortBtn = someView.findViewById(R.id.textSortBtnTV);
       iconSubjectTV = someView.findViewById(R.id.iconSubjectITV);
       listView = someView.findViewById(R.id.recyclerViewList);
       filterPanel = someView.findViewById(R.id.filterContentLL);
       searchPanel = someView.findViewById(R.id.searchPanelLL);
       buttonBar = someView.findViewById(R.id.buttonBarLL);
       bottomContainer = someView.findViewById(R.id.bottomContainerLL);
       listHeaderView = someView.findViewById(R.id.listHeaderBtn);
       listFooterView = someView.findViewById(R.id.listFooterBtn);
       searchEdit = someView.findViewById(R.id.searchEditText);

       // Runs here so that subjectType is set once the view exists.
       initGuideType();
       // Three observers are attached to activity-scoped sources; onDestroy detaches them in the
       // same pairs.
       locationHelper = PictureViewModel.observePictures(priceObserver, getActivity());
       networkHelper = SelectionController.attachTo(cursorObserver, getActivity());
       final FragmentDataObserver storeObserver = locationObserver;
       final FragmentActivity activity = getActivity();
       final BrowserStoreProvider provider = BrowserStoreProvider.forActivity(activity);
       // The provider's liveData is cast to BrowserStore, checked for null, and observed with the
       // activity as owner, so the observer stays attached until onDestroy detaches it.
       final BrowserStore store = (BrowserStore) provider.liveData;
       ObservableViewModel.checkNotNull(store);
       store.observe(activity, storeObserver);
       billingHelper = provider;

       ((MutableLiveData) dataSource.a_3).observe(getViewLifecycleOwner(), selectionObserver);
       bindBackButton();

       // No permission flow is built for NearAccommodationListFragment, so locationRequestHelper
       // stays null there; applySort skips its distance step for the same class.
       if( !(this instanceof NearAccommodationListFragment) ) {
           locationRequestHelper =
                   new LocationPermissionFlow(
                           60,
                           2460000,
                           true,
                           new LocationRequestTask(this, 3), this);
       }
    }

    public boolean hasTagsInSubject() {

        // A tag filter on a guide without category tags returns false without running the query.
        if( tagFilter > 0 && ( guide!= null && !guide.hasCategoryTags()) ) {
            return false;
        }

        boolean hasTags = false;
        // The subject is bound twice, once for the placeholder in each subquery.
        String[] params = {"" + subjectId, "" + subjectId};
        // Column 0 counts distinct tags on active, unhidden POIs of the subject in the cities of
        // the selected guide, and column 1 counts distinct categories of the same POIs.
        String sql = " SELECT (  SELECT count(distinct MODELTAGTO.ztag) FROM zpoi " +
                " LEFT JOIN zmodeltag MODELTAGTO ON MODELTAGTO.zmodelid = zpoi.zidmtrip " +
                " AND MODELTAGTO.ZMODELIDSHARE = zpoi.zidshare " +
                " AND MODELTAGTO.zmodeltype ='poi' " +
                " WHERE " +
                " zpoi.zcity=city.zidmtrip " +
                " AND zpoi.zsubject= ? " +
                " AND zpoi.ZISACTIVE=1 " +
                " AND zpoi.ZHIDDEN  = 0 " +
                " AND MODELTAGTO.ztag>0 " +
                "  ) as tagcount_default " +
                " , ( " +
                " SELECT count(distinct zpoi.ZCATEGORY) AS tagcount " +
                " FROM zpoi " +
                " where " +
                " zpoi.zcity=city.zidmtrip " +
                " AND zpoi.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0 " +
                " AND zpoi.zsubject= ? " +
                " ) " +
                " as tagcount " +
                " FROM zguide " +
                " left join zcity city on city.zguide=zguide.zidmtrip " +
                " where zguide.zisselected=1";
        final TravelDatabase db = getDatabase();
        try {
            Cursor result = db.rawQuery(
                    sql,
                    params);

            if (result != null) {
                try {
                    if ( result.moveToFirst()) {
                        // Only the first row is read. More than one distinct tag or category
                        // counts as having tags, so a subject whose POIs share one category and
                        // one tag gives false.
                        hasTags = result.getInt(1) > 1 || result.getInt(0) >1;
                    }
                } finally {
                    result.close();
                }
            }
        } catch(Exception e) {
            // the tag count is optional, treat failures as no tags
            hasTags = false;
        }

        return hasTags;
    }

    /* LISTENER CALLBACKS */
    public final FragmentDataObserver selectionObserver = new FragmentDataObserver(this, 0);
    /**
     * cursorObserver, locationObserver and priceObserver are assigned in the constructor with
     * codes 1, 2 and 3 and are detached and nulled in onDestroy.
     */
    public FragmentDataObserver cursorObserver;
    /**
     * Wraps a second wrapper built around this fragment; onLocationReceived and onDestroy remove
     * the updates registered for it.
     */
    public LocationCallbackWrapper locationCallback;
    public FragmentDataObserver locationObserver;
    public FragmentDataObserver priceObserver;

    /***
     *
     * @param someRequestID is the request ID1.
     * @param someDialogName is the dialog ID.
     * @param someData can be any value associated.
     */
    @Override
    public final void onPositiveBtnClick(int someRequestID, String someDialogName, Object someData) {

        // The base handling runs first, then the permission flow sees the request id; only the
        // confirmation for a POI that seems closed is handled further here.
        super.onPositiveBtnClick(someRequestID, someDialogName, someData);

        LocationPermissionFlow.handleAnyResult( someRequestID, this, locationRequestHelper);

        if (someRequestID == R.string.This_point_of_interest_seems_to_be_closed_for_this_day_and_this_period___Add_it_anyway__) {
            // With no name, the list just reloads; with a name, a MapDataTask runs on the render
            // executor instead.
            if( AppUtils.isBlank(someDialogName) ) {
                refreshAdapter();
            } else {
                BackgroundExecutor.runOnRender(
                        new MapDataTask(
                                this,
                                someDialogName,
                                25));
            }
        }
    }

    /***
     *
     * @param someDialogId is the request ID1.
     */
    @Override
    public final void onDialogDismiss(int someDialogId) {
        // Forwarded to the hosting activity, which is cast to BaseActivity, only while TravelUtils
        // reports the fragment available.
        if (TravelUtils.isFragmentUnavailable(this)) {
            return;
        }
        ((BaseActivity) getActivity()).onDialogDismiss(someDialogId);
    }

    /** {@inheritDoc} */
    @Override
    public final void onLocationReceived(final int aRequestId, Location aLocation) {
        // Only request 731 is acted on. After the update, the updates for locationCallback are
        // removed, so each such request is handled once here.
        if (aRequestId == 731) {
            onLocationUpdated(aRequestId, aLocation);
            LocationUtils.removeUpdatesQuietly(locationCallback, getContext() );
        }
    }

    /***
     *
     * @param someRequestID is the request ID1.
     * @param someDialogName is the dialog ID.
     * @param someData can be any value associated.
     */
    @Override
    public final void onNegativeBtnClick(int someRequestID, String someDialogName, Object someData) {
        super.onNegativeBtnClick(someRequestID, someDialogName, someData);
        LocationPermissionFlow.handleResult(someRequestID, this, locationRequestHelper);
    }

    /***
     *
     * @param someRequestID is the request ID1.
     * @param someDialogName is the dialog ID.
     * @param someData can be any value associated.
     */
    @Override
    public final void onNeutralBtnClick(final int someRequestID, final String someDialogName, final Object someData) {
        LocationPermissionFlow.handleDenied(
                someRequestID,
                this,
                locationRequestHelper);
    }

    @Override
    public final void onPause() {
        // The first visible row is stored only when it is beyond 0 and isPaused is false;
        // onCursorLoaded restores it once.
        if( !isPaused && listView != null ) {
            final int top = listView.getFirstVisiblePosition();
            if( top > 0 ) {
                // remember the selection in the prefs
                preferences.putInt(top, getSelectionKey());
            }
        }
        super.onPause();
    }

    @Override
    public final void onAction() {
        // The banner action starts the same purchase request as the upgrade button in onClick.
        BaseInAppActivity.onRequestBuy((BaseActivity) getActivity());
    }

    /** {@inheritDoc} */
    @Override
    public final void onItemSelected(final int aMainCategory,
                                     final int aSelectionId,
                                     final boolean aFlag) {

        // A selected category opens AddPoiDialog with -1 in the two id slots not filled from the
        // arguments; aFlag is not passed on.
        AddPoiDialog.showDialog(
                -1,
                aMainCategory,
                aSelectionId,
                false,
                -1,
                getChildFragmentManager() );
    }

    /**
     * Get a per sort key to store the current sorting state in, depending on the current sub-category.
     * @return
     */
    public String getCompKey() {
        // Includes subjectId, unlike the search and selection keys, so each subject keeps its own
        // sort; it should be built only after subjectId is set.
        final String classTag = getClassTag();
        final int forSubject = subjectId;
        CategoryTabHelper.getInstance(getContext());
        return "optComp_new_j8_" + classTag + "_" + forSubject + "_" + CategoryTabHelper.category;
    }

    /**
     * Get a key to store the current list selection in.
     * @return
     */
    public String getSelectionKey() {
        // Has no subject part, so within one class and category the stored scroll position is
        // shared across subjects.
        final String classTag = getClassTag();
        CategoryTabHelper.getInstance(getContext());
        return "current_selection_" + classTag + "_" + CategoryTabHelper.category;
    }

    public String getMessageKey() {
        final String classTag = getClassTag();
        CategoryTabHelper.getInstance(getContext());
        return "mess_" + classTag + "_" + CategoryTabHelper.category;
    }
    public String getSearchOpenKey() {
        final String classTag = getClassTag();
        CategoryTabHelper.getInstance(getContext());
        return "is_search_open_" + classTag + "_" + CategoryTabHelper.category;
    }
    public String getTagKey() {
        final String classTag = getClassTag();
        CategoryTabHelper.getInstance(getContext());
        return "KY_KEY_TAG_" + classTag + "_" + CategoryTabHelper.category;
    }
    public String getEndDateKey() {
        final String classTag = getClassTag();
        // Same prefix as the sort key with enddate or startdate added, so the stored range is also
        // per subject.
        final int forSubject = subjectId;
        CategoryTabHelper.getInstance(getContext());
        return "optComp_new_j8_enddate_" + classTag + "_" + forSubject + "_" + CategoryTabHelper.category;
    }
    public String getStartDateKey() {
        final String classTag = getClassTag();
        final int forSubject = subjectId;
        CategoryTabHelper.getInstance(getContext());
        return "optComp_new_j8_startdate_" + classTag + "_" + forSubject + "_" + CategoryTabHelper.category;
    }

    @Override
    public final void setDate(final OffsetDateTime offsetDateTime) {
            if (TravelUtils.isFragmentUnavailable(this)) {
                return;
            }

        // Clears the stored scroll position so the new range opens at the top. The range runs from
        // the start to the end of the chosen day; for non-events the end moves to the month's last
        // day, so a 14th in a 30-day month ends on the 30th at LocalTime.MAX.
        preferences.removeKey(getSelectionKey());
        startDate = offsetDateTime.with(LocalTime.MIN);
        endDate = offsetDateTime.with(LocalTime.MAX);
        if( guide == null || !guide.isEvent()) {
            // non-event lists cover the rest of the month
            endDate = endDate.withDayOfMonth(endDate.toLocalDate().lengthOfMonth());
        }

        refreshAdapter();
        // Both dates were just set, so the range is stored here as epoch seconds.
        if (startDate != null && endDate != null) {
            preferences.putLong(AndroidUtils.toEpochSeconds(startDate), getStartDateKey());
            preferences.putLong(AndroidUtils.toEpochSeconds(endDate), getEndDateKey());
        }
        if (textSortBtn != null) {
            if (guide != null && guide.isEvent() && startDate != null  ) {
                if( dateFormatter == null ) {
                    dateFormatter = AppUtils.getDateFormatterForLocale(getContext());
                }
                // Same labelling as applySort: the start date for events, otherwise a
                // CallbackDispatcher run on the IO executor.
                textSortBtn.setText(startDate.format(dateFormatter) );
                textSortBtn.requestLayout();
                textSortBtn.invalidate();
            } else {
                if( !AppUtils.isBlank(sortKey) ) {
                    final String t1 = sortKey;
                    final TextView tv = textSortBtn;
                    final FragmentActivity fragmentActivity = getActivity();
                    if( !AppUtils.isBlank(t1)) {
                        BackgroundExecutor.runOnIo(new CallbackDispatcher(t1, fragmentActivity, tv, false, 20) );
                    }
                }
            }
        }
    }

    /***
     *
     * @param isWhite when the text is white and not primary app color
     */
    public final void updateHeaderColors(boolean isWhite) {

        // Both header texts get the same colour list; nothing happens when either view is unbound
        // or the fragment is unavailable.
        if( headerLeftTV == null || headerRightTV== null || TravelUtils.isFragmentUnavailable(this)) {
            return;
        }

        ColorStateList colors;
        if(isWhite) {
            colors = ColorUtils.getColorStateList(getContext(), R.drawable._txt_icon_button_main_color);
        } else {
            colors = ColorUtils.getColorStateList(getContext(), R.drawable._txt_icon_dark_gray_color);
        }
        headerLeftTV.setTextColor(colors);

        headerRightTV.setTextColor(colors);
    }

    public boolean isNearMyAccommodation() {
        return this instanceof NearAccommodationListFragment;
    }

    public abstract void openAddPlace();

    @Override
    public void onDestroy() {
        // super runs first. The loader's observer is removed before dataSource is dropped, and
        // listView is reset and the adapter released before their fields are nulled.
        super.onDestroy();

        if (dataSource != null) {
            dataSource.removeObserver(selectionObserver);
            dataSource = null;
        }

        listFooterView = null;
        addPlaceSubBtn = null;
        addPlaceBtn = null;
        noResultsContainer = null;
        noResultsTitleTV = null;
        noResultsSubtitleTV = null;
        searchOverlay = null;
        searchPanel = null;
        filterPanel = null;
        dateFormatter = null;
        textSortBtn = null;
        iconSubjectTV = null;
        noResultsView = null;
        headerLeftTV = null;
        headerRightTV = null;
        emptyStateContainer = null;
        buttonBar = null;
        listHeaderView = null;
        placeholderView = null;
        searchEdit = null;
        suggestionPanel = null;
        now = null;
        currentLocation = null;
        AppUtils.resetRecyclerView(listView);
        listView = null;
        AppUtils.releaseLoader(adapter);
        adapter = null;
        sortKey = null;
        searchQuery = null;

        startDate = null;
        endDate = null;
        // bottomContainer loses its child views before the reference is dropped, and
        // dayAvailability is emptied in the same way.
        if( bottomContainer != null) {
            bottomContainer.removeAllViews();
            bottomContainer = null;
        }
        if( dayAvailability != null) {
            dayAvailability.clear();
            dayAvailability = null;
        }
        layoutManager = null;
        guide = null;
        subjectType = null;
        searchHeaderView = null;
        contentView = null;
        // Location updates for locationCallback are removed through the fused location client
        // whenever an activity is still reachable.
        final LocationCallbackWrapper callback = locationCallback;
        final FragmentActivity activity = TravelUtils.getFragmentActivity(this);
        if (activity != null) {
            LocationServices.getFusedLocationProviderClient(activity).removeLocationUpdates(callback);
        }
        locationCallback = null;

        if(cache!= null) {
            cache.context = null;
            cache.callback = null;
            cache.target = null;
            cache = null;
        }
        mapHelper = null;

        // Each helper is handed to LiveDataViewModel together with the observer it was paired with
        // in onViewCreated, and then both fields are nulled.
        LocationPermissionFlow.releaseLaunchers(locationRequestHelper);
        locationRequestHelper = null;
        LiveDataViewModel.observeBase(locationHelper, priceObserver);
        locationHelper = null;
        priceObserver = null;
        LiveDataViewModel.observeLive(networkHelper, cursorObserver);
        networkHelper = null;
        cursorObserver = null;
        LiveDataViewModel.observeLive(billingHelper, locationObserver);
        billingHelper = null;
        locationObserver = null;
    }

    public final PoiActionListener getHelper() {
        // Built on first use with the current context and reused until onDestroy.
        if( cache == null) {
            cache = new PoiActionListener(getContext());
        }
        return cache;
    }

    public String getClassTag() {
        // The runtime class's full name goes into every preference key, so renaming or moving a
        // subclass changes its keys and its stored values are no longer found.
        return getClass().getName();
    }
}
