/*
 * Serves as one LiveData observer for many screens: kind, fixed at construction, picks which case
 * of onChanged runs. Each case casts both the stored target and the incoming value to the types it
 * expects, so a mismatched pair fails with a ClassCastException on the first change. Most cases
 * first check that the screen is still active and then push the value into it, by submitting lists
 * to adapters, swapping cursors, storing state or starting follow-up work. Some cases skip that
 * check and call the target directly.
 */
package app.travel.list;

import android.database.Cursor;
import android.view.View;

import androidx.activity.DeferredStep;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.flight.FlightAlertAdapter;
import app.flight.FlightAlertDialog;

import com.alivetravel.app.R;
import com.velbevik.view.BaseNotificationActivity;
import com.velbevik.view.browse.map.checkin.DravoLiaMapCheckInActivity;
import com.velbevik.view.poi.items.pager.PoiPagerFragment;
import com.velbevik.view.search.SearchFragment;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.menu.floating.TripMenuActivity;
import com.velbevik.view.travel.segment.item.AddTripItemFragment;
import com.velbevik.view.travel.segment.transport.AddTransportFragment;
import com.velbevik.view.travel.trip.activity.TripActivity;

import app.dialog2.LifecycleDialog;
import app.dialog2.BaseRecyclerFragment;
import app.dialog2.RecyclerDialogFragment;
import app.dialog2.BaseAdapterFragment;

import app.poi2.ItemDiffCallback;
import app.poi2.Trip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.links.TripDetails;

import app.util5.AppUtils;

import viewmodel.base.LiveDataViewModel;
import viewmodel.base.LazyDataViewModel;

import app.data.entity.ItemGroup;
import app.listing.adapters.ItemListAdapter;
import app.guide.TypedTask;
import app.tasks.GuideListController;
import app.date.picker.DateRangeState;
import app.poi.detail.PoiDetailFragment;
import app.style.HeaderWriter;
import app.visit.ui.ReorderDialog;
import app.helpers.TaskDispatcher;
import app.document.CreateDocumentDialog;
import io.grpc.okhttp.internal.ActivityResultHelper;
import visitorder.VisitOrderFragment;
import app.live.GatedMutableLiveData;
import app.store.BrowserStoreProvider;
import app.guide3.LoginFragment;
import login.LoginEvent;
import model.holder.CounterHolder;
import dravolia.DravoLiaCategoryFragment;
import app.cruise.map.GoogleCruiseMapFragment;
import app.cruise.map.SkCruiseMapFragment;
import app.trip.timeline.TripTimelineData;
import app.map6.BaseMapFragment;
import app.locale.MapDataTask;
import app.executor2.BackgroundExecutor;
import app.compat3.ErrorCodes;
import events.EventBus;
import app.viewmodel7.AppViewModel;
import app.travel.util.TravelUtils;
import app.state.ItemState;
import app.ui.callback.MultiCallback;
import app.trip.model3.LoadResult;
import app.message2.NotificationMessage;
import app.message2.AlsalorData;
import webdialog.AlsalorFragment;
import app.poi5.AbstractPoiListFragment;
import app.poi5.NearbyPoiListFragment;
import app.poi5.CityPoiListFragment;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ScreenPresenter;
import app.ui.ActionDispatcher;
import workstate.WorkStates;
import tripchange.TripChangeListener;

public final class ChangeObserver implements Observer {

    /**
     * Selects the case in onChanged: 0 to 28 each have a case, and any other value, negative
     * included, runs the VisitOrderFragment default.
     */
    public final int kind;
    /**
     * The object the chosen case casts and updates; for kinds 17, 20 and 28 it is a wrapper whose
     * getTarget call or field gives the screen.
     */
    public final Object target;

    /**
     * The tag argument becomes kind and cannot change afterwards.
     */
    public ChangeObserver(final Object target, final int tag) {
        this.kind = tag;
        this.target = target;
    }

    @Override
    public final void onChanged(final Object value) {
        switch (this.kind) {
            case 0: {
                final var group     = (ItemGroup) value;
                final var fragment  = (MoreListHolder) this.target;
                final ItemListAdapter moreListAdapter = fragment.adapter;
                // With no adapter the change is dropped; the header is assigned to timeFormatter
                // before the new items are submitted.
                if (moreListAdapter != null) {
                    moreListAdapter.timeFormatter = group.header;
                    moreListAdapter.submitList(group.items, null);
                }
                break;
            }
            case 1: {
                final var data      = (ArrayList) value;
                final var dialog    = (FlightAlertDialog) this.target;
                if (!TravelUtils.isNotActive(dialog)) {
                    final FlightAlertAdapter adapter = dialog.adapter;
                    if (adapter != null) {
                        // The diff is computed against the adapter's old items before they are
                        // replaced, and items is set before updates are dispatched, so the
                        // adapter's notify calls see the new list.
                        final DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new ItemDiffCallback(adapter.items, data));
                        adapter.items = data;
                        diff.dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));
                    }
                    final View contentView = dialog.recyclerView;
                    if (contentView != null) {
                        // The list view shows only for a non-null, non-empty list: an empty list
                        // hides it, even when the adapter is null and no diff ran.
                        contentView.setVisibility(data != null && data.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                }
                break;
            }
            case 2: {
                final var data      = (List) value;
                final var fragment  = (AlsalorFragment) this.target;
                if (!TravelUtils.isNotActive(fragment) && fragment.getView() != null) {
                    final HashMap map = fragment.pendingUpsells;
                    // The map is rebuilt on every change, so entries missing from the new list are
                    // dropped. Messages without alsalor data are skipped, and for a duplicate id
                    // the last message wins.
                    map.clear();
                    for (final NotificationMessage message : (List<NotificationMessage>) data) {
                        final AlsalorData alsalor = message.toAlsalorData();
                        if (alsalor == null) {
                            continue;
                        }
                        map.put(alsalor.getDocumentSnapshotId(), alsalor);
                    }
                    // With no upsell shown yet, the first one is shown. Otherwise the shown one is
                    // replaced only when the rebuilt map holds an entry with the same id whose
                    // contents differ, and an id missing from the map leaves the view unchanged.
                    final AlsalorData current = fragment.alsalorData;
                    if (current == null) {
                        fragment.showUpsell(fragment.getFirstUpsell());
                    } else {
                        final var updated = (AlsalorData) map.get(current.getDocumentSnapshotId());
                        if (updated != null && !updated.areContentsTheSame(fragment.alsalorData)
                                && !updated.areContentsTheSame(fragment.alsalorData)) {
                            fragment.showUpsell(updated);
                        }
                    }
                }
                break;
            }
            case 3: {
                final var data      = (LoginEvent) value;
                final var fragment  = (LoginFragment) this.target;
                if (!TravelUtils.isNotActive(fragment) && data != null) {
                    // State 1 calls onLoginSuccess, 2 shows the error with the event's code and
                    // message, 3 shows the progress view and 4 hides it; any other state does
                    // nothing.
                    final int state = data.state;
                    if (state == 1) {
                        fragment.onLoginSuccess();
                    } else if (state == 2) {
                        LoginFragment.showLoginError(fragment, data.code, data.message);
                    } else if (state == 3) {
                        fragment.progressView.setVisibility(View.VISIBLE);
                    } else if (state == 4) {
                        fragment.progressView.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 4: {
                final var data      = (CounterHolder) value;
                final var fragment  = (DravoLiaCategoryFragment) this.target;
                if (!TravelUtils.isNotActive(fragment) && data != null) {
                    final int state = data.value;
                    // Value 2 refreshes and then writes a new CounterHolder(1) to the
                    // activity-scoped browser view model, whose live data must be a
                    // GatedMutableLiveData. Values 1 and 3 only refresh, and any other value, such
                    // as 0, is ignored.
                    if (state == 2) {
                        fragment.refresh();
                        final LiveDataViewModel viewModel = BrowserStoreProvider.forActivity(fragment.getActivity());
                        final CounterHolder reset = new CounterHolder(1);
                        ((GatedMutableLiveData) viewModel.liveData).setValue(reset);
                    } else if (state == 1 || state == 3) {
                        fragment.refresh();
                    }
                }
                break;
            }
            case 5: {
                // A null WorkInfo is passed on as null, and this case has no activity check.
                final var data      = value == null ? null : LoadResult.fromWork((androidx.work.WorkInfo) value);
                final var fragment  = (BaseNotificationActivity) this.target;
                fragment.onCancelWorkChanged(data);
                break;
            }
            case 6: {
                final var tripData  = (TripTimelineData) value;
                final var fragment  = (GoogleCruiseMapFragment) this.target;
                // The timeline goes straight to the map fragment without an activity check.
                fragment.subscribeToData(tripData);
                break;
            }
            case 7: {
                final var tripData  = (TripTimelineData) value;
                final BaseMapFragment fragment = (SkCruiseMapFragment) this.target;
                // The new map task is scheduled along with the fragment's previous pendingTask,
                // and the returned task is kept so the next change can do the same.
                fragment.pendingTask = BackgroundExecutor.reschedule(new MapDataTask(fragment, tripData, 11), fragment.pendingTask);
                break;
            }
            case 8: {
                final var data      = (ErrorCodes) value;
                final var fragment  = (PoiPagerFragment) this.target;
                if (!TravelUtils.isNotActive(fragment)) {
                    // Codes are tested in order, so data carrying both 83 and 826 only opens trip
                    // entry; 83 and 84 lead to the same call, and 826 updates the location only
                    // when eventSource is set.
                    if (ErrorCodes.hasCode(data, 83)) {
                        TripEntryActivity.startTripEntry(fragment.getActivity(), false, false);
                    } else if (ErrorCodes.hasCode(data, 84)) {
                        TripEntryActivity.startTripEntry(fragment.getActivity(), false, false);
                    } else if (ErrorCodes.hasCode(data, 826)) {
                        final var controller = fragment.eventSource;
                        if (controller != null) {
                            controller.updateLocation(false, fragment.location, fragment.getArguments());
                        }
                    }
                }
                break;
            }
            case 9: {
                final var data      = (ItemState) value;
                final var fragment  = (SearchFragment) this.target;
                if (data != null && !TravelUtils.isNotActive(fragment)) {
                    final ViewPager2 pager = fragment.viewPager;
                    if (pager != null) {
                        // Only the pager's current page is rebound; with no pager or adapter
                        // nothing happens.
                        final RecyclerView.Adapter adapter = pager.getAdapter();
                        final ViewPager2 currentPager = fragment.viewPager;
                        if (adapter != null && currentPager != null) {
                            adapter.notifyItemChanged(currentPager.getCurrentItem());
                        }
                    }
                }
                break;
            }
            case 10: {
                final var data      = (ErrorCodes) value;
                final var fragment  = (LifecycleDialog) this.target;
                // A null result is ignored rather than handed to handleResult.
                if (!TravelUtils.isNotActive(fragment) && data != null) {
                    fragment.handleResult(data);
                }
                break;
            }
            case 11: {
                final var data      = (List) value;
                final var fragment  = (BaseRecyclerFragment) this.target;
                if (!TravelUtils.isNotActive(fragment) && fragment.adapter != null) {
                    // While autoSelectSingle is on and the fragment is selectable, a one-item list
                    // selects that item instead of being shown. The flag is cleared first, so a
                    // later one-item list is submitted like any other.
                    if (fragment.autoSelectSingle && fragment.isSelectable() && data.size() == 1) {
                        fragment.autoSelectSingle = false;
                        fragment.selectItem(data.get(0));
                    } else {
                        fragment.adapter.submitList(data, new MultiCallback(fragment, 21));
                    }
                }
                break;
            }
            case 12: {
                final var data      = (List) value;
                final var fragment  = (RecyclerDialogFragment) this.target;
                if (!TravelUtils.isNotActive(fragment)) {
                    final BaseListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        // The list is submitted with a DeferredStep for this fragment as the
                        // commit callback; with no adapter it is dropped.
                        adapter.submitList(data, new DeferredStep(fragment, 25));
                    }
                }
                break;
            }
            case 13: {
                final var data      = (List) value;
                final var fragment  = (BaseAdapterFragment) this.target;
                // The list goes to updateItems with no activity check.
                fragment.updateItems(data);
                break;
            }
            case 14: {
                final var data      = (List) value;
                final var fragment  = (ScreenPresenter) this.target;
                // No activity check here; the presenter's adapter is cast to BaseListAdapter and a
                // null adapter drops the list.
                final var adapter   = (BaseListAdapter) fragment.adapter;
                if (adapter != null) {
                    adapter.submitList(data, new DeferredStep(fragment, 28));
                }
                break;
            }
            case 15: {
                final var data      = (List) value;
                final var fragment  = (GuideListController) this.target;
                // The recycler's visibility changes only while enabled, shown for a non-empty list
                // and hidden for an empty one. The list is submitted with the fragment's listener
                // either way.
                if (fragment.enabled) {
                    final int visibility = AppUtils.isEmptyList(data) ? View.GONE : View.VISIBLE;
                    ((RecyclerView) fragment.recyclerView).setVisibility(visibility);
                }
                final var callback = fragment.listener;
                if (fragment.enabled) {
                    final int visibility = !AppUtils.isEmptyList(data) ? View.VISIBLE : View.GONE;
                    ((RecyclerView) fragment.recyclerView).setVisibility(visibility);
                }
                ((BaseListAdapter) fragment.adapter).submitList(data, callback);
                break;
            }
            case 16: {
                final var data      = (DateRangeState) value;
                final var fragment  = (AddTripItemFragment) this.target;
                // Only a date or range state replaces the kept one. A null or flag-only state keeps
                // the previous one.
                if (!TravelUtils.isNotActive(fragment) && data != null && data.isRange()) {
                    fragment.placesHelper = data;
                }
                break;
            }
            case 17: {
                final var data      = (LoadResult) value;
                // Acts only on a succeeded load: the event posted depends on editMode, and the
                // fragment is dismissed after posting.
                final var fragment  = (AddTripItemFragment) ((ActionDispatcher) this.target).getTarget();
                if (!TravelUtils.isNotActive(fragment) && WorkStates.isSucceeded(data)) {
                    if (fragment.editMode) {
                        EventBus.post(819, fragment.getActivity());
                    } else {
                        EventBus.post(820, fragment.getActivity());
                    }
                    fragment.dismissOrGoBack();
                }
                break;
            }
            case 18: {
                final var data = (ItemState) value;
                final var fragment  = (PoiDetailFragment) this.target;
                if (!fragment.isUnavailable() && data != null) {
                    // A selected state dismisses the page whatever its position. Otherwise a pinned
                    // state affects only the page whose position matches, reloading it when
                    // expanded is set and showing it otherwise.
                    if (data.selected) {
                        fragment.dismissPage();
                    } else if (data.pinned) {
                        final int page = data.type;
                        if (fragment.position == page) {
                            if (data.expanded) {
                                fragment.reload();
                            } else {
                                fragment.showPage(page);
                            }
                        }
                    }
                }
                break;
            }
            case 19: {
                final var data      = (DateRangeState) value;
                final var fragment  = (AddTransportFragment) this.target;
                // Same rule as case 16: only a non-null range state replaces placesHelper.
                if (!TravelUtils.isNotActive(fragment) && data != null && data.isRange()) {
                    fragment.placesHelper = data;
                }
                break;
            }
            case 20: {
                final var data      = (LoadResult) value;
                // Here the fragment is the target field of a MultiCallback; a succeeded load posts
                // the event and then dismisses.
                final var fragment  = (AddTransportFragment) ((MultiCallback) this.target).target;
                if (!TravelUtils.isNotActive(fragment) && WorkStates.isSucceeded(data)) {
                    EventBus.post(815, fragment.getActivity());
                    fragment.dismissOrGoBack();
                }
                break;
            }
            case 21: {
                // this event needs no reaction
                break;
            }
            case 22: {
                final var data      = (Trip) value;
                final var fragment  = (HeaderWriter) this.target;
                // currentTrip is replaced before the listener hears of the change, so a listener
                // reading it sees the new trip; an unchanged trip is ignored.
                if (Trip.hasChanged((Trip) fragment.currentTrip, data)) {
                    fragment.currentTrip = data;
                    ((TripChangeListener) fragment.listener).onTripChanged(data);
                }
                break;
            }
            case 23: {
                final var data      = (Trip) value;
                final var dialog    = (ReorderDialog) this.target;
                // The trip is stored and the background task started on every change, with no null
                // or activity check.
                dialog.trip = data;
                BackgroundExecutor.execute(new TaskDispatcher(dialog, data, 3));
                break;
            }
            case 24: {
                final var data      = (TripDetails) value;
                final var activity  = (TripMenuActivity) this.target;
                // All four views and helpers must exist and the activity must not be finishing. A
                // trip with links is then bound, while a null trip or one with no links starts
                // TripActivity instead.
                if (activity.recyclerView != null && activity.tripMenuHelper != null && activity.presenter != null
                        && activity.adapter != null && !activity.isFinishing()) {
                    if (data != null && !AppUtils.isEmptyList(data.links)) {
                        activity.adapter.submitList(data.links, null);
                        activity.presenter.bindTrip(data, activity.getApplicationContext());
                        activity.tripMenuHelper.bindPictures(data);
                    } else {
                        TripActivity.start(true, activity);
                    }
                }
                break;
            }
            case 25: {
                final var data      = (Cursor) value;
                final AbstractPoiListFragment fragment = (NearbyPoiListFragment) this.target;
                if (!TravelUtils.isNotActive(fragment) && fragment.recyclerView != null) {
                    // The new cursor replaces the adapter's current one and firstLoad is cleared;
                    // without a recycler view the cursor is not taken.
                    fragment.adapter.swapCursor(data);
                    fragment.firstLoad = false;
                }
                break;
            }
            case 26: {
                final var data      = (Cursor) value;
                final AbstractPoiListFragment fragment = (CityPoiListFragment) this.target;
                if (!TravelUtils.isNotActive(fragment) && fragment.recyclerView != null) {
                    // Same handling as case 25, for the city list.
                    fragment.adapter.swapCursor(data);
                    fragment.firstLoad = false;
                }
                break;
            }
            case 27: {
                final var items     = (ArrayList) value;
                final var activity  = (DravoLiaMapCheckInActivity) this.target;
                // The list goes to submitItems with no activity check.
                activity.submitItems(items);
                break;
            }
            case 28: {
                final var data      = (LoadResult) value;
                final var dialog    = ((ActivityResultHelper) this.target).dialog;
                // On a succeeded load the event is posted and the toast shown, both using the
                // dialog's activity, before the dialog is dismissed.
                if (!TravelUtils.isNotActive(dialog) && WorkStates.isSucceeded(data)) {
                    EventBus.post(822, dialog.getActivity());
                    app.util3.AppUtils.showToastRes(R.string.Done, dialog.getActivity(), 0);
                    dialog.dismiss();
                }
                break;
            }
            default: {
                final var data      = (Trip) value;
                final var fragment  = (VisitOrderFragment) this.target;
                if (!TravelUtils.isNotActive(fragment)) {
                    // hasChanged compares against the old trip before it is overwritten. data
                    // must be non-null, because data.id is read below. The itinerary also reloads
                    // when the incoming id equals tripId.
                    final boolean changed = Trip.hasChanged(fragment.itinerary, data);
                    fragment.itinerary = data;
                    if (changed || data.id == fragment.currentDayNumber) {
                        final LazyDataViewModel viewModel = fragment.itineraryViewModel;
                        final int tripId = fragment.currentDayNumber;
                        // The reload runs in the background against the itinerary view model's
                        // live data, fetched with false and cast to AppViewModel.
                        final var itinerary = (AppViewModel) viewModel.getLiveData(false);
                        BackgroundExecutor.post(new TypedTask(itinerary, tripId, data, 14));
                    }
                }
                break;
            }
        }
    }
}
