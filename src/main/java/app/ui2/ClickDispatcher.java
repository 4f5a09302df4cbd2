/*
 * Routes the clicks of every view that registers it to one of thirty branches, chosen by the type
 * index fixed at construction. Each branch casts the untyped target to the class it expects, so
 * whoever builds a dispatcher must pair the index with a target of the right class. Longer work
 * such as trip entry, POI loading, visit updates and guide actions is handed to
 * BackgroundExecutor's render or IO runners. Direct UI changes, such as clearing search fields,
 * toggling a button or dismissing a dialog, run inline in onClick.
 */
package app.ui2;

import android.view.View;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.ar.AugmentedRealityActivity;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;
import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.journal.JournalViewFragment;
import com.velbevik.view.journal.main.JournalMainFragment;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.trip.fragment.TripFragment;
import com.velbevik.weather.view.SwitchTemperatureUnitButton;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.search.SKSearchResult;

import app.reminder.TripEntryTask2;
import app.reminder.TripEntryResultHandler;

import app.poi2.Poi;

import app.poi.detail.AccommodationPoiFragment;
import app.poi.detail.PoiLoaderTask;
import app.poi.detail.PoiDetailFragment2;

import app.trip.ui2.AccommodationHolder;
import app.trip.ui2.ItineraryViewHolder;
import app.trip.ui2.MyTripViewHolder;
import app.trip.ui2.ProgressHolder;

import app.itinerary2.Accommodation;

import app.transport.TransportOptionsDialog;

import app.visit.ui.ReorderDialog;
import app.visit.ui.VisitSwitchDialog;
import app.visit.ui.VisitUpdateTask;

import permission.location.LocationPermissionFlow;

import app.journal.ui.ShareJournalLinkDialog;

import app.trip.support.TripHelper;

import app.util5.AppUtils;
import app.util5.EventReporter;

import app.executor2.BackgroundExecutor;

import app.guide.TaskDispatcher;
import app.guide.action.GuideActionTask;

import app.viewholder.ItemViewHolder;

import app.locale.UserPrefs;

import app.action.ResultAction;

import app.dialog2.LocationFragment;

import app.location2.RememberLocationDialog;

import app.document.CreateDocumentDialog;
import app.document.DocumentDialog;

import trip.dialog.TripImportDialog;

import search.SearchStreetFragment;

import app.routing.NavigationFragment;

import app.search3.SearchPoiFragment;

import app.additem.AddItemDialog;

import app.journal2.TargetUpdater;

import app.travel.util.TravelUtils;

import guide.PoiListFragment;

import itinerary2.CreateItineraryDialog;

import geo.GeoPoint;

import daltato.SearchResultViewHolder;
import daltato.DaltaToFragment;

import app.profile.ProfileCompletionDialog;

/**
 * 单点击事件分发器：构造时传入目标对象与动作类型 index，点击时按类型执行对应动作。
 */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Object whose class must match what the branch for type casts it to; being final, it is never
     * replaced after construction.
     */
    public final Object target;
    /**
     * Selects the branch in onClick. Values 0 to 28 pick a listed case, and any other value,
     * negative ones included, falls to default, which expects a JournalViewFragment.
     */
    public final int type;

    /** 以 holder 作为目标对象，handler 不被保存 */
    public ClickDispatcher(ProgressHolder holder, TripEntryResultHandler handler, int type) {
        this.type = type;
        this.target = holder;
    }

    /** 按目标对象与动作类型构造 */
    public ClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // A target of the wrong class for its type ends in a ClassCastException at the cast,
        // before any side effect of that branch happens.
        switch (type) {
            case 0: {
                TagFilterDialog dialog = (TagFilterDialog) target;
                // getClass throws a NullPointerException on a null dialog, so no task is queued
                // then; the same idiom guards targets in later branches.
                dialog.getClass();
                BackgroundExecutor.runOnRender(new TaskDispatcher(dialog, 10));
                break;
            }
            case 1: {
                ((ItemViewHolder) target).getClass();
                break;
            }
            case 2: {
                AccommodationPoiFragment f_ = (AccommodationPoiFragment) target;
                Poi poi_ = f_.poi;
                if (poi_ != null) {
                    int cci_ = poi_.chainCodeId;
                    // Only a positive chain code opens the transport options; for example 0 or -1
                    // makes the click do nothing, as does a null POI.
                    if (cci_ > 0) {
                        TransportOptionsDialog.showForAccommodation(cci_, f_
                                .findSupportFragmentManager());
                    }
                }
                break;
            }
            case 3: {
                PoiDetailFragment2 delegate = (PoiDetailFragment2) target;
                delegate.getClass();
                BackgroundExecutor.runOnRender(new PoiLoaderTask(delegate));
                break;
            }
            case 4: {
                AccommodationHolder holder = (AccommodationHolder) target;
                holder.getClass();
                // The bounce plays before the handler and accommodation are read, so it shows even
                // when no task is started.
                AppUtils.bounceView(view);
                TripEntryResultHandler handler = holder.callbacks;
                Accommodation accommodation = holder.accommodationData;
                handler.getClass();
                int accommodationPoiId = accommodation.poiId;
                // A code that isBlank rejects is replaced by the fixed "ghost_city" code, so
                // TripEntryTask2 always gets a non-blank code.
                final String resolvedCode = AppUtils.isBlank(accommodation.code) ? "ghost_city" : accommodation.code;
                TripEntryActivity activity = handler.activity;
                // A destroyed activity gets no task, so a click arriving after the screen is torn
                // down only bounces the view.
                if (!TravelUtils.isActivityDestroyed(activity)) {
                    BackgroundExecutor.runOnRender(new TripEntryTask2(activity, resolvedCode, accommodation.tripId,
                            accommodation.parentId, accommodation.dayNumber, accommodationPoiId,
                            accommodation.userPoiId));
                }
                break;
            }
            case 5: {
                ((MyTripViewHolder) target).getClass();
                AppUtils.bounceView(view);
                break;
            }
            case 6: {
                ItineraryViewHolder itineraryHolder = (ItineraryViewHolder) target;
                itineraryHolder.getClass();
                AppUtils.bounceView(view);
                if (itineraryHolder.tripData != null) {
                    // 此分支总会抛出异常
                    new GeoPoint((SKCoordinate) null);
                    throw null;
                }
                break;
            }
            case 7: {
                AppUtils.bounceView(view);
                // Here the target is the handler itself, not a holder; action 5 is dispatched for
                // its activity only while that activity is alive.
                TripEntryActivity activity = ((TripEntryResultHandler) target).activity;
                if (!TravelUtils.isActivityDestroyed(activity)) {
                    BackgroundExecutor.runOnRender(new TaskDispatcher(activity, 5));
                }
                break;
            }
            case 8: {
                SwitchTemperatureUnitButton switchButton = (SwitchTemperatureUnitButton) target;
                // XOR with true flips the flag, so true becomes false and false becomes true; the
                // appearance is refreshed right after to match.
                switchButton.checked ^= true;
                switchButton.updateAppearance();
                break;
            }
            case 9: {
                ((JournalMainFragment) target).refreshJournals();
                break;
            }
            case 10: {
                ((PoiListFragment) target).dismissOrGoBack();
                break;
            }
            case 11: {
                ((BaseDravoLiaMapActivity) target).openList();
                break;
            }
            case 12: {
                ReorderDialog engageClicked = (ReorderDialog) target;
                // Both branches first show the same waiting dialog. A checked toggle then resumes
                // the location flow whose result (734) recalculates; otherwise the recalculation
                // starts.
                if (((ToggleButton) engageClicked.startingToggles.leftToggleButton).isChecked()) {
                    TripHelper.showFacebookSessionDialog(R.string.Please_wait_while_we_re_order_your_trip_itinerary,
                            engageClicked.getString(R.string.Cancel),
                            engageClicked.getString(R.string.Please_wait_while_we_re_order_your_trip_itinerary),
                            engageClicked);
                    LocationPermissionFlow.resumeFlow(engageClicked.locationHelper, engageClicked);
                } else {
                    TripHelper.showFacebookSessionDialog(R.string.Please_wait_while_we_re_order_your_trip_itinerary,
                            engageClicked.getString(R.string.Cancel),
                            engageClicked.getString(R.string.Please_wait_while_we_re_order_your_trip_itinerary),
                            engageClicked);
                    // The recalculation runs on a new Thread created per click, outside
                    // BackgroundExecutor.
                    new Thread(engageClicked.recalcTask).start();
                }
                break;
            }
            case 13: {
                VisitSwitchDialog dialog = (VisitSwitchDialog) target;
                // Only asks for confirmation, passing the dialog itself as the last argument; no
                // visit is removed in this branch.
                TripHelper.showDialogFragment(R.string.Do_you_want_to_delete_this_visit_from_your_trip__,
                        dialog.getString(R.string.YES),
                        dialog.getString(R.string.Cancel),
                        dialog.getString(R.string.Do_you_want_to_delete_this_visit_from_your_trip__),
                        null, "loading", true, true, dialog);
                break;
            }
            case 14: {
                TaskDispatcher pwClick = (TaskDispatcher) target;
                pwClick.getClass();
                // The id of the clicked view is what VisitUpdateTask receives, so each button's
                // view id selects its own update.
                final int clickedPw = view.getId();
                // The visit dialog is reached through the TaskDispatcher's own target field, not
                // through this dispatcher's target.
                VisitSwitchDialog activity = (VisitSwitchDialog) pwClick.target;
                activity.getClass();
                // Unlike the other branches that queue work, this one uses the IO executor rather
                // than the render one.
                BackgroundExecutor.runOnIo(new VisitUpdateTask(activity, clickedPw, 0));
                break;
            }
            case 15: {
                final SearchPoiFragment f_ = (SearchPoiFragment) target;
                f_.searchEditText.setText("");
                // INVISIBLE keeps the bar's layout space, so nearby views do not shift when it is
                // shown again.
                f_.waitingProgressBar.setVisibility(View.INVISIBLE);
                // The empty query passed here matches the text just cleared from the field.
                f_.scheduleSearch("");
                break;
            }
            case 16: {
                ProfileCompletionDialog profileCompletionDialog;
                ProfileCompletionDialog dialog = profileCompletionDialog = (ProfileCompletionDialog) target;
                profileCompletionDialog.getClass();
                // The int 2 is stored under the PRO_CP_S key before the dialog is dismissed.
                UserPrefs.getInstance(view.getContext()).putInt(2, "PRO_CP_S");
                dialog.dismiss();
                break;
            }
            case 17: {
                WaitingButton button = (WaitingButton) target;
                ResultAction task = button.waitingTask;
                // All three conditions must hold: a task exists, no run is in progress, and the
                // task reports it is ready; otherwise the tap is ignored.
                if (task != null && !button.isLoading && task.isReady()) {
                    // Set before scheduling, so a second tap fails the isLoading test while it
                    // stays true and cannot queue the task again.
                    button.isLoading = true;
                    // This TaskDispatcher is the app.helpers class, not the app.guide one used in
                    // other branches.
                    BackgroundExecutor.runOnRender(new app.helpers.TaskDispatcher(button, task, 7));
                }
                break;
            }
            case 18: {
                ((CreateDocumentDialog) target).dismiss();
                break;
            }
            case 19: {
                ((DocumentDialog) target).dismiss();
                break;
            }
            case 20: {
                ((TripImportDialog) target).dismiss();
                break;
            }
            case 21: {
                final SearchStreetFragment f_ = (SearchStreetFragment) target;
                f_.searchField.setText("");
                f_.progressBar.setVisibility(View.INVISIBLE);
                // Same reset as type 15, for the street search: text, progress bar and query are
                // cleared together.
                f_.setSearchQuery("");
                break;
            }
            case 22: {
                AugmentedRealityActivity f_ = (AugmentedRealityActivity) target;
                f_.getClass();
                GuideActivity.launchIfNotRunning(f_);
                break;
            }
            case 23: {
                NavigationFragment f_ = (NavigationFragment) target;
                // Without a selected annotation the info panel is hidden with GONE, which frees
                // its space; otherwise showDestinationInfo takes over.
                if (f_.selectedAnnotation == null) {
                    f_.destinationInfoLayout.setVisibility(View.GONE);
                } else {
                    f_.showDestinationInfo();
                }
                break;
            }
            case 24: {
                // The dialog is held as its LocationFragment base, whose locationHelper is what
                // the permission flow resumes with.
                LocationFragment f_ = (RememberLocationDialog) target;
                LocationPermissionFlow.resumeFlow(f_.locationHelper, f_);
                break;
            }
            case 25: {
                FragmentActivity activity = ((TripFragment) target).getActivity();
                if (!TravelUtils.isActivityDestroyed(activity)) {
                    // GuideActionTask with code 16 starts only when the network check returns
                    // true; a destroyed activity skips both the check and the task.
                    if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, activity)) {
                        BackgroundExecutor.runOnRender(new
                                GuideActionTask(16, activity));
                    }
                }
                break;
            }
            case 26: {
                SearchResultViewHolder sHolder = (SearchResultViewHolder) target;
                // This local type shadows the field; it holds the kind of the tapped search
                // result, read from result.b.
                SKSearchResult.SKSearchResultType type = sHolder.result.b;
                DaltaToFragment fragment = sHolder.fragment;
                // Each matched kind stores the result as its field's tag, sets the text and clears
                // the list; city and street also move focus to the next field. An unmatched kind
                // leaves the fields and the list untouched.
                if (type == SKSearchResult.SKSearchResultType.CITY) {
                    fragment.cityEdit.setTag(sHolder.result);
                    AppUtils.setTextAndFocusLater(fragment.cityEdit, sHolder.result.c);
                    AppUtils.focusEditText(fragment.streetEdit);
                    fragment.resultsList.setAdapter(null);
                } else if (type == SKSearchResult.SKSearchResultType.STREET) {
                    fragment.streetEdit.setTag(sHolder.result);
                    AppUtils.setTextAndFocusLater(fragment.streetEdit, sHolder.result.c);
                    AppUtils.focusEditText(fragment.houseNumberEdit);
                    fragment.resultsList.setAdapter(null);
                } else if (type == SKSearchResult.SKSearchResultType.HOUSE_NUMBER) {
                    fragment.houseNumberEdit.setTag(sHolder.result);
                    AppUtils.setTextAndFocusLater(fragment.houseNumberEdit, sHolder.result.c);
                    fragment.resultsList.setAdapter(null);
                }
                // All three rows are made visible whatever the kind.
                fragment.streetLayout.setVisibility(View.VISIBLE);
                fragment.cityLayout.setVisibility(View.VISIBLE);
                fragment.houseLayout.setVisibility(View.VISIBLE);
                // The search button depends only on the city tag; for example picking a street
                // before any city leaves it GONE.
                fragment.searchButton.setVisibility(
                        fragment.cityEdit.getTag() != null ? View.VISIBLE : View.GONE);
                break;
            }
            case 27: {
                ((AddItemDialog) target).dismiss();
                break;
            }
            case 28: {
                CreateItineraryDialog delegate = (CreateItineraryDialog) target;
                // The action is logged before the update task is queued.
                EventReporter.logUserAction(delegate.getContext(), "create itinerary");
                BackgroundExecutor.runOnRender(new TargetUpdater(delegate, 3));
                break;
            }
            default: {
                // Reached for every type outside 0 to 28; the share-link dialog opens in this
                // fragment's child fragment manager.
                JournalViewFragment f_ = (JournalViewFragment) target;
                ShareJournalLinkDialog.showShareJournalLinkDialog(f_.getChildFragmentManager());
                break;
            }
        }
    }
}
