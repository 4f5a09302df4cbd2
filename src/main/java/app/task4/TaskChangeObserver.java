/*
 * Single Observer whose kind selects the branch applied to each new value. Each branch casts
 * target to one particular fragment, dialog, activity or holder and casts the value to the type
 * that branch expects, so a kind must be paired with the matching target and LiveData or a
 * ClassCastException follows. Work-state kinds (0, 1, 15 and the default) react to LoadResult
 * states by showing or dismissing waiting dialogs, refreshing data or posting EventBus codes.
 * Cursor kinds (2, 3, 4, 11) hand new cursors to map or list fragments, and date kinds (12, 17 to
 * 22) push ranges into calendar controllers. Most branches first check
 * TravelUtils.isFragmentUnavailable, so late values for a finished screen are dropped.
 */
package app.task4;

import android.content.Context;
import android.database.Cursor;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.alivetravel.app.R;
import com.velbevik.view.browse.map.nearaccommodation.DravoLiaMapNearMyAccommodationActivity;
import com.velbevik.view.browse.map.brareria.DravoLiaMapBrareRiaActivity;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.calendar.AddAccommodationTowDateFragment;
import com.velbevik.view.component.calendar.CreateItineraryTowDateFragment;
import com.velbevik.view.component.calendar.ItineraryGeniusTowDateFragment;
import com.velbevik.view.component.calendar.TowDateFragment;
import com.velbevik.view.component.calendar.TowDateTransportFragment;
import com.velbevik.view.component.calendar.TowDateTripItemFragment;
import com.velbevik.view.component.police.TextViewStyleBase;
import com.velbevik.view.map.explorer.ExplorerMapFragment;
import com.velbevik.view.more.search.MoreSearchPoiListActivity;
import com.velbevik.view.settings.info.GeneralInfoFragment;
import com.velbevik.view.travel.segment.TripCreateFragment;
import com.velbevik.view.travel.segment.accommodation.AddAccommodationFragment;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.search.SKSearchResult;

import app.compat3.ValueForwarder;
import app.content.TimeRange;
import app.content.wrapper.TypedHolder;
import app.date.picker.DateRangeState;
import app.dialog2.BaseAdapterFragment;
import app.dialog2.BaseDialog;
import app.executor2.BackgroundExecutor;
import app.calendar2.DatePickerPanel;
import app.flightsearch.FlightSaveAction;
import app.flightsearch.FlightSearchResultDialog;
import app.guide.action.NavigationHelper;
import app.guide10.DeleteGuideFragment;
import app.guide12.GuidePanelDialog;
import app.helpers2.SyncHelper;
import app.journal4.DispatchTask;
import app.journal5.JournalNoteDialog;
import app.list.adapter.BaseListAdapter;
import app.listing.IdentifiedItem;
import app.location5.BaseSubscriptionFragment;
import app.map6.BaseMapFragment;
import app.map.browse.GoogleMapBrowserFragment;
import app.map.browse.MapsforgeBrowserFragment;
import app.map.browse.SkMapBrowserFragment;
import app.map8.MapAnnotationLoaderFactory;
import app.poi2.Trip;
import app.poi8.BasePoiListFragment;
import app.poi.ui.PoiDialogFragment;
import app.locale.UserPrefs;
import app.scrollstate.CtfScrollStateFragment;
import app.scrollstate.PtfScrollStateFragment;
import app.search2.SearchEntry;
import app.search5.LookupResult;
import app.task3.TaskRunnable;
import app.trip.model3.LoadResult;
import androidx.work.WorkInfo;
import app.trip.ui3.TripListFragment;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.util5.AnalyticsLogger;
import app.util5.AppUtils;
import app.waiting.WaitingDialogFragment;
import date.PlaceItem;
import formatting.CabinCategoryFormatter;
import itinerary.model.MapMode;
import travel.diff.SelectionState;
import app.compat3.ErrorCodes;
import events.EventBus;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.util.ArrayList;

// Shared observer; kind selects the target type and how the observed value is applied.
public final class TaskChangeObserver implements Observer {
    /**
     * Kinds 0 through 25 each have their own branch, and every other value falls to the default
     * branch, which expects a FlightSaveAction target.
     */
    public final int kind;
    /**
     * Its runtime type depends on kind: kind 15 needs a TypedHolder wrapping an
     * AddAccommodationFragment, and the default needs a FlightSaveAction, whose resultDialog is
     * used.
     */
    public final Object target;

    public TaskChangeObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        Object owner = target;
        switch (kind) {
            case 0:
                {
                    // A null WorkInfo gives a null result, which leaves both dialogs untouched.
                    LoadResult result = value == null ? null : LoadResult.fromWork((WorkInfo) value);
                    BaseDialog dialog = (ProgressDialogBase) owner;
                    // getClass() here and in later branches is evaluated only to throw
                    // NullPointerException early when the cast target is null.
                    dialog.getClass();
                    if (!TravelUtils.isFragmentUnavailable(dialog) && result != null) {
                        WorkInfo.State enqueued = WorkInfo.State.ENQUEUED;
                        WorkInfo.State current = result.state;
                        // ENQUEUED shows the default waiting dialog. SUCCEEDED removes it and
                        // closes this progress dialog. FAILED or CANCELLED removes only the
                        // waiting dialog and leaves the progress dialog open. Any other state
                        // changes nothing.
                        if (current == enqueued) {
                            WaitingDialogFragment.showDefault(dialog);
                        } else if (current == WorkInfo.State.SUCCEEDED) {
                            WaitingDialogFragment.dismissExisting(dialog);
                            dialog.dismiss();
                        } else if (current == WorkInfo.State.FAILED || current == WorkInfo.State.CANCELLED) {
                            WaitingDialogFragment.dismissExisting(dialog);
                        }
                    }
                    return;
                }
            case 1:
                {
                    LoadResult result = (LoadResult) value;
                    BaseAdapterFragment fragment = (DeleteGuideFragment) owner;
                    fragment.getClass();
                    if (!TravelUtils.isFragmentUnavailable(fragment) && result != null) {
                        WorkInfo.State succeeded = WorkInfo.State.SUCCEEDED;
                        // Only a SUCCEEDED result reloads the list; failed or running work leaves
                        // it as it is.
                        if (result.state == succeeded) {
                            fragment.refreshData();
                        }
                    }
                    return;
                }
            case 2:
                {
                    Cursor cursor = (Cursor) value;
                    BaseMapFragment mapFragment = (GoogleMapBrowserFragment) owner;
                    mapFragment.getClass();
                    // replacePrefetch receives DispatchTask kind 11 for this cursor together with
                    // the task stored so far, and its return value is stored back, so the next
                    // cursor's call receives it.
                    mapFragment.pendingTask = BackgroundExecutor.replacePrefetch(new DispatchTask(mapFragment, cursor, 11), mapFragment.pendingTask);
                    return;
                }
            case 3:
                {
                    Cursor cursor = (Cursor) value;
                    MapsforgeBrowserFragment fragment = (MapsforgeBrowserFragment) owner;
                    fragment.getClass();
                    // Same pattern as kind 2 with DispatchTask kind 12, with the task kept in
                    // pendingLoad.
                    fragment.pendingLoad = BackgroundExecutor.replacePrefetch(new DispatchTask(fragment, cursor, 12), fragment.pendingLoad);
                    return;
                }
            case 4:
                {
                    Cursor cursor = (Cursor) value;
                    SkMapBrowserFragment fragment = (SkMapBrowserFragment) owner;
                    if (fragment.mapView != null) {
                        // As in kinds 2 and 3 the earlier task is passed in; nothing is
                        // scheduled until the map view exists.
                        fragment.pendingQuery = BackgroundExecutor.replacePrefetch(new DispatchTask(fragment, cursor, 13), fragment.pendingQuery);
                    }
                    return;
                }
            case 5:
                {
                    LookupResult lookup = (LookupResult) value;
                    GeneralInfoFragment fragment = (GeneralInfoFragment) owner;
                    // A null lookup only shows the empty state; the waiting dialog is dismissed
                    // only on the non-null path.
                    if (lookup == null) {
                        fragment.showEmptyState();
                    } else {
                        fragment.getClass();
                        WaitingDialogFragment.dismissExisting(fragment);
                        Context context = fragment.getContext();
                        int type = lookup.type;
                        // When lookup.item is null, -1 is logged as the item id in every analytics
                        // call below.
                        int defaultId = -1;
                        // Types 1 and 2 open a web view based at the content path, with a null
                        // description or label replaced by an empty string; types 3 and 5 fill the
                        // list and title; type 4 opens a web view based at basePath plus "/files";
                        // any other type only dismisses the waiting dialog.
                        if (type != 1 && type != 2) {
                            if (type == 3) {
                                String description = lookup.getDescription();
                                IdentifiedItem item = lookup.item;
                                AnalyticsLogger.logViewItemList(context, item != null ? item.id : defaultId, description);
                                fragment.mAdapter.submitList(lookup.items, null);
                                fragment.titleView.setText(lookup.getDescription());
                            } else if (type == 4) {
                                String description = lookup.getDescription();
                                IdentifiedItem item = lookup.item;
                                AnalyticsLogger.logViewItemList(context, item != null ? item.id : defaultId, description);
                                // Unlike types 1 and 2, type 4 passes the description as the third
                                // argument where types 1 and 2 pass the label.
                                NavigationHelper.openWebView(lookup.getDescription(), "file://" + AppContextHelper.getInstance(context).getBasePath() + "/files", lookup.getDescription(),
                                        fragment.getActivity());
                            } else if (type == 5) {
                                // Type 5 takes the title_key fragment argument in place of the
                                // lookup description, both for analytics and for the title view.
                                String description = TravelUtils.getStringCompat(fragment.getArguments(), "title_key");
                                IdentifiedItem item = lookup.item;
                                AnalyticsLogger.logViewItemList(context, item != null ? item.id : defaultId, description);
                                fragment.mAdapter.submitList(lookup.items, null);
                                fragment.titleView.setText(TravelUtils.getStringCompat(fragment.getArguments(), "title_key"));
                            }
                        } else {
                            String description = lookup.getDescription();
                            IdentifiedItem item = lookup.item;
                            AnalyticsLogger.logViewItemList(context, item != null ? item.id : defaultId, description);
                            NavigationHelper.openWebView(AppUtils.stringOrDefault(lookup.getDescription(), ""), "file://" + AppContextHelper.getInstance(context).getContentPath(),
                                    AppUtils.stringOrDefault(lookup.label, ""), fragment.getActivity());
                        }
                    }
                    return;
                }
            case 6:
                {
                    SelectionState selection = (SelectionState) value;
                    TripListFragment fragment = (CtfScrollStateFragment) owner;
                    fragment.getClass();
                    // Needs an available fragment with a recycler view, then a non-null adapter
                    // and selection; TaskRunnable kind 14 goes to submitList as its second
                    // argument.
                    if (!TravelUtils.isFragmentUnavailable(fragment) && fragment.recyclerView != null) {
                        BaseListAdapter adapter = fragment.adapter;
                        if (adapter != null && selection != null) {
                            adapter.submitList(selection.items, new TaskRunnable(fragment, 14));
                        }
                    }
                    return;
                }
            case 7:
                {
                    SelectionState selection = (SelectionState) value;
                    TripListFragment fragment = (PtfScrollStateFragment) owner;
                    fragment.getClass();
                    // Same handling as kind 6, for the PtfScrollStateFragment target.
                    if (!TravelUtils.isFragmentUnavailable(fragment) && fragment.recyclerView != null) {
                        BaseListAdapter adapter = fragment.adapter;
                        if (adapter != null && selection != null) {
                            adapter.submitList(selection.items, new TaskRunnable(fragment, 14));
                        }
                    }
                    return;
                }
            // Forwards the value unchanged, with no availability or null check.
            case 8:
                ((ValueForwarder) owner).forward(value);
                return;
            // The list goes straight to the activity; no availability check is made for activity
            // targets here.
            case 9:
                {
                    ArrayList list = (ArrayList) value;
                    int requestCode = DravoLiaMapNearMyAccommodationActivity.DEFAULT_REQUEST_CODE;
                    ((DravoLiaMapNearMyAccommodationActivity) owner).submitItems(list);
                    return;
                }
            case 10:
                {
                    ErrorCodes code = (ErrorCodes) value;
                    Fragment fragment = (ExplorerMapFragment) owner;
                    fragment.getClass();
                    // Only error code 900 acts. If the child fragment tagged CURRENT_FRAGMENT_MAP
                    // is a BaseMapFragment, it is replaced in map_fragment_container by a new
                    // MapAnnotationLoaderFactory under the same tag, so later lookups by that tag
                    // find the new fragment.
                    if (!TravelUtils.isFragmentUnavailable(fragment) && ErrorCodes.hasCode(code, 900)) {
                        // Any exception from the lookup or the transaction, such as a commit after
                        // state is saved, is dropped and leaves the current map fragment in place.
                        try {
                            if (fragment.getChildFragmentManager().findFragmentByTag("CURRENT_FRAGMENT_MAP") instanceof app.map6.BaseMapFragment) {
                                MapAnnotationLoaderFactory factory = new MapAnnotationLoaderFactory();
                                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                                childFragmentManager.getClass();
                                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                                transaction.replace(R.id.map_fragment_container, factory, "CURRENT_FRAGMENT_MAP");
                                transaction.commit();
                            }
                        } catch (Exception e) {}
                    }
                    return;
                }
            case 11:
                {
                    Cursor cursor = (Cursor) value;
                    BasePoiListFragment fragment = (BasePoiListFragment) owner;
                    fragment.getClass();
                    if (!TravelUtils.isFragmentUnavailable(fragment)) {
                        // The new cursor is applied and firstLoad cleared only while the fragment
                        // is available; an ignored cursor leaves firstLoad unchanged.
                        fragment.adapter.changeCursor(cursor);
                        fragment.firstLoad = false;
                    }
                    return;
                }
            case 12:
                {
                    DateRangeState state = (DateRangeState) value;
                    TripCreateFragment fragment = (TripCreateFragment) owner;
                    fragment.getClass();
                    // Only a non-null state whose isRange() is true replaces presenter; any other
                    // value keeps the previous one.
                    if (!TravelUtils.isFragmentUnavailable(fragment) && state != null && state.isRange()) {
                        fragment.presenter = state;
                    }
                    return;
                }
            case 13:
                {
                    PlaceItem item = (PlaceItem) value;
                    JournalNoteDialog dialog = (JournalNoteDialog) owner;
                    dialog.getClass();
                    // saveView serves as the check that the dialog's views exist; journal is
                    // stored before any view is set.
                    if (!TravelUtils.isFragmentUnavailable(dialog) && dialog.saveView != null) {
                        dialog.journal = item;
                        // An active item labels the button Add; an inactive or null item labels it
                        // Save.
                        if (item != null && item.isActive()) {
                            dialog.saveView.setText(R.string.Add);
                        } else {
                            dialog.saveView.setText(R.string.Save);
                        }
                        // noteInput keeps its current text when the item or its name is null.
                        if (item != null) {
                            String name = item.name;
                            if (name != null) {
                                dialog.noteInput.setText(name);
                            }
                        }
                        // createdAt drives the date and time views; when the item or createdAt is
                        // null, the current time is used.
                        if (item != null) {
                            OffsetDateTime createdAt = item.createdAt;
                            if (createdAt != null) {
                                dialog.updateDateTimeViews(createdAt);
                                return;
                            }
                        }
                        dialog.updateDateTimeViews(OffsetDateTime.now());
                    }
                    return;
                }
            case 14:
                {
                    ErrorCodes code = (ErrorCodes) value;
                    String tag = GuidePanelDialog.DIALOG_TAG;
                    GuidePanelDialog dialog = (GuidePanelDialog) owner;
                    dialog.getClass();
                    // Only code 85 acts: it updates the logged-in text, sets the button label to
                    // Logout and reloads the data.
                    if (!TravelUtils.isFragmentUnavailable(dialog) && ErrorCodes.hasCode(code, 85)) {
                        dialog.updateLoggedInAs();
                        ((TextViewStyleBase) dialog.binding.logoutButton).setText(R.string.Logout);
                        dialog.refreshData();
                    }
                    return;
                }
            case 15:
                {
                    LoadResult result = (LoadResult) value;
                    // Here target is a TypedHolder, and the fragment is its target field.
                    AddAccommodationFragment fragment = (AddAccommodationFragment) ((TypedHolder) owner).target;
                    fragment.getClass();
                    // Once SyncHelper.isWorkFinished accepts the result, the fields are re-enabled
                    // and loading is hidden. A positive ID_POI_KEY argument posts event 83 and
                    // keeps the screen open; otherwise event 82 is posted and dismissOrGoBack
                    // closes it.
                    if (!TravelUtils.isFragmentUnavailable(fragment) && SyncHelper.isWorkFinished(result)) {
                        AddAccommodationFragment.setFieldsEnabled(fragment, true);
                        fragment.waitingValidationButton.hideLoading();
                        if (TravelUtils.getIntCompat(fragment.getArguments(), "ID_POI_KEY") > 0) {
                            EventBus.post(83, fragment.getActivity());
                        } else {
                            EventBus.post(82, fragment.getActivity());
                            fragment.dismissOrGoBack();
                        }
                    }
                    return;
                }
            case 16:
                {
                    // Same as kind 9, for the DravoLiaMapBrareRiaActivity target.
                    ArrayList list = (ArrayList) value;
                    int requestCode = DravoLiaMapBrareRiaActivity.DEFAULT_REQUEST_CODE;
                    ((DravoLiaMapBrareRiaActivity) owner).submitItems(list);
                    return;
                }
            case 17:
                {
                    // The value is cast to the daterange DateRangeState and read through its
                    // TimeRange fields.
                    TimeRange range = (app.daterange.DateRangeState) value;
                    TowDateFragment fragment = (AddAccommodationTowDateFragment) owner;
                    fragment.getClass();
                    if (!TravelUtils.isFragmentUnavailable(fragment) && range != null) {
                        OffsetDateTime start = range.startTime;
                        // The range is applied only when both start and end are set; createdTime
                        // and updatedTime are passed as the first two arguments as they are.
                        if (start != null) {
                            OffsetDateTime end = range.endTime;
                            if (end != null) {
                                fragment.calendarController.setRange(range.createdTime, range.updatedTime, start, end, true, Boolean.TRUE);
                            }
                        }
                    }
                    return;
                }
            case 18:
                {
                    Trip trip = (Trip) value;
                    TowDateFragment fragment = (CreateItineraryTowDateFragment) owner;
                    fragment.getClass();
                    // No availability check is made here. A trip with dates sets its own range;
                    // otherwise the range starts at the current UTC time and ends two days later,
                    // for example 10:00 on day 1 gives 10:00 on day 3.
                    if (trip != null && trip.hasDates()) {
                        fragment.calendarController.setRange(null, null, trip.startDate, trip.endDate, true, Boolean.TRUE);
                    } else {
                        OffsetDateTime[] times = new OffsetDateTime[2];
                        // The chained assignment sets times[0] first, then derives times[1] from
                        // it.
                        times[1] = (times[0] = app.util3.AppUtils.nowUtc()).plusDays(2L);
                        fragment.calendarController.setRange(null, null, times[0], times[1], true, Boolean.TRUE);
                    }
                    return;
                }
            case 19:
                {
                    Trip trip = (Trip) value;
                    ItineraryGeniusTowDateFragment fragment = (ItineraryGeniusTowDateFragment) owner;
                    // dateRange takes the new trip only when isSameTemplate matches them; if
                    // dateRange is still null afterwards, the branch does nothing.
                    if (Trip.isSameTemplate(fragment.dateRange, trip)) {
                        fragment.dateRange = trip;
                    }
                    if (fragment.dateRange != null) {
                        if (trip.hasDates()) {
                            LocalDateTime endLocal = trip.endDate.toLocalDateTime();
                            LocalDateTime nowLocal = LocalDateTime.now();
                            // When safeDuration between the trip end and now reaches at least one
                            // whole day, the trip's own dates are shown with the last two
                            // arguments false and FALSE.
                            if (endLocal != null && app.util3.AppUtils.safeDuration(endLocal, nowLocal).toDays() >= 1L) {
                                OffsetDateTime start = trip.startDate;
                                OffsetDateTime end = app.util3.AppUtils.maxOffsetDateTime(start, trip.endDate);
                                fragment.calendarController.setRange(start, end, start, end, false, Boolean.FALSE);
                                return;
                            }
                        }
                        // Otherwise the start comes from maxOffsetDateTime of now and the trip
                        // start, and the end from maxOffsetDateTime of that start and the trip
                        // end. When the two are equal, the end moves two days past the start, so a
                        // zero-length range becomes two days, and the last two arguments are true.
                        OffsetDateTime startCandidate = app.util3.AppUtils.maxOffsetDateTime(OffsetDateTime.now(), trip.startDate);
                        OffsetDateTime endCandidate = app.util3.AppUtils.maxOffsetDateTime(startCandidate, trip.endDate);
                        OffsetDateTime endValue = startCandidate != null && startCandidate.isEqual(endCandidate) ? startCandidate.plusDays(2L) : endCandidate;
                        fragment.calendarController.setRange(startCandidate, endValue, startCandidate, endValue, true, Boolean.TRUE);
                    }
                    return;
                }
            case 20:
                {
                    DateRangeState state = (DateRangeState) value;
                    TowDateFragment fragment = (TowDateFragment) owner;
                    fragment.getClass();
                    if (!TravelUtils.isFragmentUnavailable(fragment)) {
                        // Type 3 only enables or disables the dates, with a null selected counting
                        // as false. For every other type, a type 2 state first copies newStart and
                        // newEnd into the date picker panel when it exists. Then selected is
                        // applied if non-null, and the dates are redrawn from startTime, endTime
                        // and allDay.
                        int type = state.type;
                        if (type == 3) {
                            fragment.setDatesEnabled(Boolean.TRUE.equals(state.selected));
                        } else {
                            if (type == 2) {
                                OffsetDateTime newStart = state.newStart;
                                OffsetDateTime newEnd = state.newEnd;
                                DatePickerPanel picker = fragment.dateViewHolder;
                                if (picker != null) {
                                    picker.startDate = newStart;
                                    picker.endDate = newEnd;
                                }
                            }
                            Boolean selected = state.selected;
                            if (selected != null) {
                                fragment.setDatesEnabled(selected);
                            }
                            fragment.updateDates(state.startTime, state.endTime, state.allDay, fragment.getContext());
                        }
                    }
                    return;
                }
            case 21:
                {
                    TimeRange range = (TimeRange) value;
                    TowDateFragment fragment = (TowDateTransportFragment) owner;
                    fragment.getClass();
                    // Unlike kind 17, start and end are not checked for null here, and the range
                    // is passed to setRange as it is.
                    if (!TravelUtils.isFragmentUnavailable(fragment) && range != null) {
                        fragment.calendarController.setRange(range.createdTime, range.updatedTime, range.startTime, range.endTime, true, Boolean.TRUE);
                    }
                    return;
                }
            case 22:
                {
                    TimeRange range = (TimeRange) value;
                    TowDateFragment fragment = (TowDateTripItemFragment) owner;
                    fragment.getClass();
                    // Same handling as kind 21, for the trip item target.
                    if (!TravelUtils.isFragmentUnavailable(fragment) && range != null) {
                        fragment.calendarController.setRange(range.createdTime, range.updatedTime, range.startTime, range.endTime, true, Boolean.TRUE);
                    }
                    return;
                }
            case 23:
                {
                    ErrorCodes code = (ErrorCodes) value;
                    BaseSubscriptionFragment fragment = (BaseSubscriptionFragment) owner;
                    fragment.getClass();
                    // Any non-null code is bound; no particular code value is required.
                    if (!TravelUtils.isFragmentUnavailable(fragment) && code != null) {
                        fragment.bindData(code);
                    }
                    return;
                }
            case 24:
                {
                    SearchEntry entry = (SearchEntry) value;
                    int resultNone = MoreSearchPoiListActivity.RESULT_NONE;
                    // The search screen or the itinerary, whose place search posts kind 1 only.
                    FragmentActivity activity = (FragmentActivity) owner;
                    activity.getClass();
                    // Null entries are ignored. Kind 1 opens the POI dialog with request code 9100
                    // and the entry's position, selection, indexes, label and text, passing -500.0
                    // for both double arguments; every other kind is handled as a map search
                    // result.
                    if (entry != null) {
                        if (entry.kind == 1) {
                            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                            PoiDialogFragment.showWithArguments(PoiDialogFragment.createArguments(9100, entry.position, -1, -1, -1, -1, entry.selected, entry.startIndex, -500.0, -500.0, entry.endIndex, entry.label,
                                    null, entry.text, -1, -1, -1, true, false, false), supportFragmentManager);
                        } else {
                            SKSearchResult searchResult = entry.searchResult;
                            SKCoordinate coordinate = searchResult.i;
                            // When the result has a coordinate, its a field is overwritten with a
                            // fixed value and the coordinate is stored as the start latitude and
                            // longitude. Either way, a is then cast to int and passed to
                            // saveSearchState before the streets map opens.
                            if (coordinate != null) {
                                searchResult.a = 12111111L;
                                UserPrefs.setStartLat((float) coordinate.latitude, activity.getApplicationContext());
                                UserPrefs.setStartLon((float) coordinate.longitude, activity.getApplicationContext());
                            }
                            ((MoreSearchPoiListActivity) activity).saveSearchState((int) searchResult.a, entry.text, true, false);
                            NavigationHelper.openMapMode(MapMode.STREETS, true, activity);
                        }
                    }
                    return;
                }
            case 25:
                {
                    ErrorCodes code = (ErrorCodes) value;
                    FlightSearchResultDialog dialog = (FlightSearchResultDialog) owner;
                    dialog.getClass();
                    // Only code 818 acts: the payload is stored as the field's tag, and its string
                    // from toStringOrEmpty is formatted into the cabin class text.
                    if (!TravelUtils.isFragmentUnavailable(dialog) && code != null && ErrorCodes.hasCode(code, 818)) {
                        Object data = code.payload;
                        EditTextFrameLayout field = dialog.classField;
                        String text = AppUtils.toStringOrEmpty(data);
                        field.setText(CabinCategoryFormatter.format(dialog.getContext(), text));
                        dialog.classField.setTag(data);
                    }
                    return;
                }
            default:
                {
                    LoadResult result = (LoadResult) value;
                    // Every kind not matched above lands here. Once SyncHelper.isWorkFinished
                    // accepts the result, event 811 is posted and the flight result dialog is
                    // dismissed.
                    FlightSearchResultDialog dialog = ((FlightSaveAction) owner).resultDialog;
                    dialog.getClass();
                    if (!TravelUtils.isFragmentUnavailable(dialog) && SyncHelper.isWorkFinished(result)) {
                        EventBus.post(811, dialog.getActivity());
                        dialog.dismiss();
                    }
                    return;
                }
        }
    }
}
