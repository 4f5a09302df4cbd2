/*
 * Routes LiveData changes for many unrelated screens through one Observer. The kind fixed at
 * construction picks the branch of onChanged, which casts target to that kind's screen class and
 * the new value to the type that screen observes. Most branches first drop the change when the
 * screen is unavailable or finishing, or when the value is null. They then update views, dismiss
 * the dialog, submit a list to an adapter, or start work on BackgroundExecutor. Kind and target
 * must belong together, since a mismatched pair throws ClassCastException on the first change.
 */
package app.route2;

import android.content.Context;
import android.location.Location;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.view.browse.map.fav.DravoLiaMapFavActivity;
import com.velbevik.view.browse.map.guide.DravoLiaMapActivity;
import com.velbevik.view.component.IconTextView;
import com.velbevik.view.component.RatingTextView;
import com.velbevik.view.component.police.ButtonBaseStyle;
import com.velbevik.view.component.police.TextViewStyleBase;
import com.velbevik.view.itinerary.genius.ItineraryGeniusActivity;
import com.velbevik.view.journal.JournalViewFragment;
import com.velbevik.view.map.navigation.NavigationMapFragment;
import com.velbevik.view.settings.app.GeneralSettingsFragment;
import com.velbevik.view.travel.destination.agency.GuideYourAgencyActivity;
import com.velbevik.view.travel.destination.document.TalbeVoActivity;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.SyncJournalWorker;

import app.login.session.LocationRequestCallback;

import app.tasks.DispatchRunnable;

import app.dialog2.BaseDialog;

import app.poi2.Poi;
import app.poi2.PoiReview;
import app.poi2.Trip;
import app.poi2.Currency2;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import itinerary.VisitInfoDialog;
import itinerary.FilterListFragment;

import settings.SettingsState;

import org.apache.commons.text.WordUtils;

import app.flight2.TransportTripFragment;


import app.poi.review.ReviewDraft;
import app.poi.review.PoiReviewFragment;
import app.poi.review.RateReviewFragment;

import androidx.work.WorkInfo;
import app.trip.model3.LoadResult;

import app.util5.FontLoader;
import app.util5.AppUtils;

import app.trip.state.ListHolder;
import app.trip.viewmodel.TripViewState;
import app.model2.RouteHolder;
import app.travel.util.TravelUtils;
import app.content2.ViewState;
import app.helpers.SyncTask;
import app.helpers.TaskDispatcher;
import app.executor2.BackgroundExecutor;
import journal.JournalTask;
import app.airline2.ItemsHolder;
import app.trip.ui3.TripListFragment;
import app.contacts.ContactsListDialog;
import app.contacts.ScrollTask;
import app.additem.AddItemDialog;
import search.SearchStreetFragment;
import daltato.DaltaToFragment;
import app.compat3.ErrorCodes;
import events.EventBus;
import app.guide.event.GuideEvent;
import app.journal.ui.JournalSettingsFragment;
import settings.MoreSettingsFragment;
import settings.GuideSettingsContainerFragment;
import app.journal2.TargetUpdater;
import app.list.adapter.BaseListAdapter;
import app.ui.tripapproval.TripApprovalAdapter;
import app.dispatch2.ActionRunnable;
import app.locale.UserPrefs;
import approval.ApproverFragment;
import travel.diff.SelectionState;
import app.agenda2.AgendaFragment;
import app.details.PoiDetails;
import app.account.EmailAccount;
import app.model3.Place2;
import ui.ImageLoader;
import app.helpers2.AppHelpers;
import app.helpers2.SyncHelper;
import app.dispatch.WebViewNavigationClient;
import app.guide8.AgencyActionListener;
import app.notification2.NotificationCenterDialog;
import app.task3.TaskRunnable;
import app.journal4.JournalFragment;
import app.poi.photo.PoiPhotoFragment;
import app.date.picker.DateRangeState;
import app.expense.edit.ExpenseEditFragment;
import ui.state.ActionViewModel;
import app.airport.GuideSubjectFragment;
import picture.viewer.BaseRepository;
import app.mapmarker.MapMarker;

public final class SwitchingObserver implements Observer {
    /**
     * Selects the branch in onChanged. Values 0 to 28 each have their own case, and any other
     * value takes the default expense branch.
     */
    public final int kind;
    /**
     * Screen that a branch updates, cast on each change to the class its kind expects. Kind 21
     * instead expects a JournalTask and works on that task's target.
     */
    public final Object target;

    public SwitchingObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        Object obj2 = this.target;
        switch (this.kind) {
            case 0: {
                ListHolder listHolder = (ListHolder) obj;
                NavigationMapFragment navigationMapFragment = (NavigationMapFragment) obj2;
                navigationMapFragment.getClass();
                // Only type 4, the value NavigationClickListener posts, hides the button. Other
                // types, a null holder or an unavailable fragment leave it as it is, and a null
                // cancelButton is skipped.
                if (!TravelUtils.isFragmentUnavailable(navigationMapFragment) && listHolder != null && listHolder.type == 4) {
                    View view = navigationMapFragment.cancelButton;
                    if (view != null) {
                        view.setVisibility(8);
                    }
                }
                return;
            }
            case 1: {
                RouteHolder routeHolder = (RouteHolder) obj;
                RouteUserDialog routeUserDialog = (RouteUserDialog) obj2;
                routeUserDialog.getClass();
                // All three views must exist, or the holder is ignored and the dialog keeps its
                // old route fields.
                if (!TravelUtils.isFragmentUnavailable(routeUserDialog) && routeHolder != null && routeUserDialog.yourAccoButton != null && routeUserDialog.yourAccommodationRow != null && routeUserDialog.previousInfoText != null) {
                    Poi accommodationPoint = routeHolder.to;
                    routeUserDialog.accommodationPoint = accommodationPoint;
                    // routeChecker is later read by RouteDialogCallback to choose between saving a
                    // picked start point and running TripDataTask.
                    routeUserDialog.routeChecker = routeHolder.via;
                    routeUserDialog.currentRoutePoint = routeHolder.from;
                    boolean z = true;
                    // The accommodation option is offered only for a destination with coordinates
                    // that is not already the end location. For example, poiId2 equal to
                    // endLocationId disables the button and hides the row (8 is GONE, 0 is
                    // VISIBLE).
                    if (accommodationPoint == null || !accommodationPoint.hasCoordinates() || routeUserDialog.accommodationPoint.poiId2 == routeUserDialog.endLocationId) {
                        z = false;
                    }
                    routeUserDialog.yourAccoButton.setEnabled(z);
                    routeUserDialog.yourAccommodationRow.setVisibility(z ? 0 : 8);
                    // The text is cleared when previousEnabled is false, and gets the subjects
                    // typeface either way.
                    String str = routeUserDialog.previousEnabled ? routeUserDialog.previousSymbol : "";
                    routeUserDialog.previousInfoText.setText(str);
                    routeUserDialog.previousInfoText.setTypeface(FontLoader.getSubjectsTypeface(routeUserDialog.getContext()));
                }
                return;
            }
            case 2: {
                TripViewState tripViewState = (TripViewState) obj;
                SearchStreetFragment searchStreetFragment = (SearchStreetFragment) obj2;
                searchStreetFragment.getClass();
                TravelUtils.isFragmentUnavailable(searchStreetFragment);
                return;
            }
            case 3: {
                ArrayList list = (ArrayList) obj;
                int i5 = DravoLiaMapFavActivity.favDefaultCode;
                ((DravoLiaMapFavActivity) obj2).submitItems(list);
                return;
            }
            case 4: {
                StringHelper.requireNull(obj);
                DaltaToFragment daltaToFragment = (DaltaToFragment) obj2;
                daltaToFragment.getClass();
                TravelUtils.isFragmentUnavailable(daltaToFragment);
                return;
            }
            case 5: {
                ErrorCodes errorCodes = (ErrorCodes) obj;
                BaseDialog baseDialog = (AddItemDialog) obj2;
                baseDialog.getClass();
                // Any one of the listed codes closes the dialog. A null ErrorCodes or an
                // unavailable fragment changes nothing.
                if (!TravelUtils.isFragmentUnavailable(baseDialog) && errorCodes != null && errorCodes.containsAny(811, 88, 82, 820, 813, 814)) {
                    baseDialog.dismiss();
                }
                return;
            }
            case 6: {
                ViewState viewState = (ViewState) obj;
                JournalViewFragment journalViewFragment = (JournalViewFragment) obj2;
                journalViewFragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(journalViewFragment) && viewState != null) {
                    int i6 = viewState.typeCode;
                    // typeCode 1 switches edit mode by viewState.visible. typeCode 2 marks the
                    // fragment waiting and reloads its list, and 3 only marks it waiting. Other
                    // codes are ignored.
                    if (i6 == 1) {
                        boolean z2 = viewState.visible;
                        if (z2) {
                            // Entering edit mode puts "T" on the edit button and hides the map
                            // toggle, share and back controls.
                            journalViewFragment.editButtonText.setText("T");
                            journalViewFragment.mapToggleButton.setVisibility(8);
                            journalViewFragment.waitingShareButton.setVisibility(8);
                            journalViewFragment.backIcon.setVisibility(8);
                        } else {
                            journalViewFragment.mapToggleButton.setVisibility(0);
                            // The share button comes back only when toIntOr(8, tag) gives 0, the
                            // VISIBLE value.
                            if (AppUtils.toIntOr(8, journalViewFragment.waitingShareButton.getTag()) == 0) {
                                journalViewFragment.waitingShareButton.setVisibility(0);
                            }
                            journalViewFragment.editButtonText.setText(journalViewFragment.getString(R.string.edit_icon));
                            journalViewFragment.backIcon.setVisibility(0);
                            // Leaving edit mode also queues a SyncTask on the IO executor, ahead
                            // of the JournalTask below.
                            BackgroundExecutor.runOnIo(new SyncTask(journalViewFragment.getContext(), 0));
                        }
                        // JournalTask runs in both directions with the new flag, and editMode is
                        // stored only after the views have been switched.
                        BackgroundExecutor.runOnIo(new JournalTask(2, journalViewFragment, z2));
                        journalViewFragment.editMode = z2;
                    } else if (i6 == 2) {
                        journalViewFragment.setWaitingState(Boolean.TRUE);
                        journalViewFragment.refreshListFragment();
                    } else if (i6 == 3) {
                        journalViewFragment.setWaitingState(Boolean.TRUE);
                    }
                }
                return;
            }
            case 7: {
                ItemsHolder itemsHolder = (ItemsHolder) obj;
                int i7 = TalbeVoActivity.NO_FLAGS;
                TalbeVoActivity talbeVoActivity = (TalbeVoActivity) obj2;
                // The activity is guarded by isFinishing rather than isFragmentUnavailable, and a
                // null holder is dropped. The list is submitted together with a DispatchRunnable
                // built from the activity and the holder.
                if (!talbeVoActivity.isFinishing() && itemsHolder != null) {
                    talbeVoActivity.pagerAdapter.submitList(itemsHolder.items, new DispatchRunnable(talbeVoActivity, itemsHolder, 25));
                }
                return;
            }
            case 8: {
                ErrorCodes errorCodes2 = (ErrorCodes) obj;
                TripListFragment tripListFragment = (TripListFragment) obj2;
                tripListFragment.getClass();
                // Only error code 85 makes the fragment reload its trips.
                if (!TravelUtils.isFragmentUnavailable(tripListFragment) && ErrorCodes.hasCode(errorCodes2, 85)) {
                    tripListFragment.onTripsChanged();
                }
                return;
            }
            case 9: {
                ArrayList list2 = (ArrayList) obj;
                ContactsListDialog contactsListDialog = (ContactsListDialog) obj2;
                contactsListDialog.getClass();
                if (!TravelUtils.isFragmentUnavailable(contactsListDialog)) {
                    // The new list is submitted together with a ScrollTask built from the dialog.
                    contactsListDialog.adapter.submitList(list2, new ScrollTask(contactsListDialog, 0));
                }
                return;
            }
            case 10: {
                GuideEvent guideEvent = (GuideEvent) obj;
                ((FilterListFragment) obj2).refresh();
                return;
            }
            case 11: {
                Trip trip = (Trip) obj;
                VisitInfoDialog visitInfoDialog = (VisitInfoDialog) obj2;
                visitInfoDialog.getClass();
                // The trip and the dialog are handed to a TaskDispatcher on the IO executor, and
                // nothing here touches the dialog's views.
                BackgroundExecutor.runOnIo(new TaskDispatcher(visitInfoDialog, trip, 22));
                return;
            }
            case 12: {
                ViewState viewState2 = (ViewState) obj;
                BaseDialog journalSettingsFragment = (JournalSettingsFragment) obj2;
                journalSettingsFragment.getClass();
                // typeCode 2 closes the journal settings, and other codes leave them open.
                if (!TravelUtils.isFragmentUnavailable(journalSettingsFragment) && viewState2 != null && viewState2.typeCode == 2) {
                    journalSettingsFragment.dismiss();
                }
                return;
            }
            case 13: {
                ErrorCodes errorCodes3 = (ErrorCodes) obj;
                MoreSettingsFragment moreSettingsFragment = (MoreSettingsFragment) obj2;
                moreSettingsFragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(moreSettingsFragment) && ErrorCodes.hasCode(errorCodes3, 85)) {
                    // Code 85 schedules the TargetUpdater on the render executor, not the IO one.
                    BackgroundExecutor.runOnRender(new TargetUpdater(moreSettingsFragment, 10));
                }
                return;
            }
            case 14: {
                SettingsState settingsState = (SettingsState) obj;
                GeneralSettingsFragment generalSettingsFragment = (GeneralSettingsFragment) obj2;
                generalSettingsFragment.getClass();
                // Both the currency and the locale are stored on the fragment as they are shown,
                // so later reads match the labels.
                if (settingsState != null && !TravelUtils.isFragmentUnavailable(generalSettingsFragment)) {
                    Currency2 currency2 = settingsState.tripInfo;
                    generalSettingsFragment.binding.homeCurrencyTV.setEnabled(true);
                    generalSettingsFragment.binding.homeCurrencyTV.setText(currency2.toString());
                    generalSettingsFragment.currency = currency2;
                    Locale locale = settingsState.locale;
                    generalSettingsFragment.binding.languageTV.setEnabled(true);
                    generalSettingsFragment.binding.homeCurrencyTitleTV.setEnabled(true);
                    TextView textView3 = generalSettingsFragment.binding.languageTV;
                    String str3 = "";
                    if (locale != null) {
                        locale.getLanguage();
                        // language name shown in its own locale, capitalized
                        str3 = WordUtils.capitalize(AppUtils.stringOrDefault(locale.getDisplayLanguage(locale), "").toLowerCase());
                    }
                    // Example: a French locale gives "français", which WordUtils.capitalize turns
                    // into "Français". A null locale leaves the label empty.
                    textView3.setText(str3);
                    generalSettingsFragment.locale = locale;
                    // trackingGroup follows distanceUnitFlag and allowExactAlarmGroup follows
                    // temperatureUnitFlag. The notification group depends only on the Android 13
                    // check.
                    generalSettingsFragment.binding.trackingGroup.setVisibility(settingsState.distanceUnitFlag ? 0 : 8);
                    generalSettingsFragment.binding.allowExactAlarmGroup.setVisibility(settingsState.temperatureUnitFlag ? 0 : 8);
                    generalSettingsFragment.binding.allowExactNotificationGroup.setVisibility(app.util3.AppUtils.isAtLeastAndroid13() ? 0 : 8);
                }
                return;
            }
            case 15: {
                ErrorCodes errorCodes4 = (ErrorCodes) obj;
                GuideSettingsContainerFragment guideSettingsContainerFragment = (GuideSettingsContainerFragment) obj2;
                guideSettingsContainerFragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(guideSettingsContainerFragment) && ErrorCodes.hasCode(errorCodes4, 85)) {
                    guideSettingsContainerFragment.binding.layoutStyle.setText(R.string.Settings);
                }
                return;
            }
            case 16: {
                ApproverFragment approverFragment = (ApproverFragment) obj2;
                SelectionState selectionState = (SelectionState) obj;
                approverFragment.getClass();
                // This branch needs a selected trip and a non-null state. The list is submitted
                // first, with an ActionRunnable carrying hasMore, and the footer is then worked
                // out from startIndex, endIndex and the saved filter prefs.
                if (!TravelUtils.isFragmentUnavailable(approverFragment) && approverFragment.trip != null && selectionState != null) {
                    boolean z3 = selectionState.hasMore;
                    BaseListAdapter adapter = (TripApprovalAdapter) approverFragment.adapter;
                    ArrayList list3 = selectionState.items;
                    adapter.submitList(list3, new ActionRunnable(3, approverFragment, z3));
                    int size = list3.size();
                    int i9 = selectionState.startIndex;
                    int i10 = selectionState.endIndex;
                    if (approverFragment.statusText != null) {
                        Context context2 = approverFragment.getContext();
                        String string = UserPrefs.getInstance(context2).q0("BOOK_STAT_USER_SELEC", "_none_");
                        String str4 = UserPrefs.getInstance(context2).q0("CURRENT_TRIP_SEARCH", "");
                        boolean isBlank = AppUtils.isBlank(string);
                        // z4 is true for a stored selection that is neither blank nor "_none_" in
                        // any case. With nothing stored, the default "_none_" makes it false.
                        boolean z4 = !isBlank && !"_none_".equalsIgnoreCase(string);
                        // true when a search text or a partial user selection filters the list
                        boolean z5;
                        // Example with blank search text: a selection of "a,b,c" and startIndex 3
                        // give z5 false because the split count matches, while startIndex 2 gives
                        // true. startIndex -1 gives false whatever the selection.
                        if (AppUtils.isBlank(str4) && (!z4 || i9 == -1 || string.split(",").length == i9)) {
                            z5 = false;
                        } else {
                            z5 = true;
                        }
                        // Gray is chosen only when nothing filters, the selection pref is not
                        // blank, and either endIndex is at most 0 or past trips are included.
                        // Every other case gets the main button color.
                        approverFragment.statusText.setTextColor(!z5
                                && (i10 <= 0 || UserPrefs.getInstance(context2).getBoolean("BOOK_INCLUDE_PAST_TRIP", false)) && !isBlank
                                ? androidx.core.content.ContextCompat.getColor(context2, R.drawable._txt_icon_light_gray_color)
                                : androidx.core.content.ContextCompat.getColor(context2, R.drawable._txt_icon_button_main_color));
                        // Unfiltered with startIndex at most 1, the status shows only when
                        // endIndex is above 0. The more button then shows only for more than 2
                        // items, and is otherwise INVISIBLE (4) so it keeps its space. A filter or
                        // a larger startIndex shows both.
                        if (i9 <= 1 && !z5) {
                            approverFragment.statusText.setVisibility(i10 > 0 ? 0 : 8);
                            approverFragment.moreButton.setVisibility(size > 2 ? 0 : 4);
                        } else {
                            approverFragment.statusText.setVisibility(0);
                            approverFragment.moreButton.setVisibility(0);
                        }
                        // The footer stays while either child is VISIBLE. For example, status GONE
                        // and more INVISIBLE hide the footer.
                        approverFragment.footerView.setVisibility(approverFragment.statusText.getVisibility() == 0 || approverFragment.moreButton.getVisibility() == 0 ? 0 : 8);
                    }
                }
                return;
            }
            case 17: {
                ErrorCodes errorCodes5 = (ErrorCodes) obj;
                BaseDialog baseDialog2 = (AgendaFragment) obj2;
                baseDialog2.getClass();
                // Only code 813 closes the agenda.
                if (!TravelUtils.isFragmentUnavailable(baseDialog2) && errorCodes5 != null && errorCodes5.containsAny(813)) {
                    baseDialog2.dismiss();
                }
                return;
            }
            case 18: {
                PoiDetails poiDetails = (PoiDetails) obj;
                int i11 = GuideYourAgencyActivity.NO_FLAGS;
                GuideYourAgencyActivity guideYourAgencyActivity = (GuideYourAgencyActivity) obj2;
                // Each of the three contact buttons is shown only for a non-blank field. Their
                // listeners differ only in the last argument: 0 for phone, 1 for email and 2 for
                // website.
                if (!guideYourAgencyActivity.isFinishing() && poiDetails != null) {
                    TextView nameView = guideYourAgencyActivity.binding.nameView;
                    EmailAccount source = poiDetails.source;
                    nameView.setText(source.name);
                    guideYourAgencyActivity.binding.title.setText(poiDetails.title);
                    Place2 item = poiDetails.extra;
                    // Without an extra place, the header logo is hidden instead of loaded.
                    if (item == null) {
                        guideYourAgencyActivity.binding.headerLogo.setVisibility(8);
                    } else {
                        ImageLoader.loadImageFromItem(item, guideYourAgencyActivity.binding.headerLogo);
                    }
                    if (AppUtils.isBlank(source.phone)) {
                        guideYourAgencyActivity.binding.phoneButton.setVisibility(8);
                    } else {
                        guideYourAgencyActivity.binding.phoneButton.setVisibility(0);
                        guideYourAgencyActivity.binding.phoneButton.setOnClickListener(new AgencyActionListener(guideYourAgencyActivity, poiDetails, 0));
                    }
                    if (AppUtils.isBlank(source.email)) {
                        guideYourAgencyActivity.binding.emailButton.setVisibility(8);
                    } else {
                        guideYourAgencyActivity.binding.emailButton.setVisibility(0);
                        guideYourAgencyActivity.binding.emailButton.setOnClickListener(new AgencyActionListener(guideYourAgencyActivity, poiDetails, 1));
                    }
                    if (AppUtils.isBlank(source.website)) {
                        guideYourAgencyActivity.binding.websiteButton.setVisibility(8);
                    } else {
                        guideYourAgencyActivity.binding.websiteButton.setVisibility(0);
                        guideYourAgencyActivity.binding.websiteButton.setOnClickListener(new AgencyActionListener(guideYourAgencyActivity, poiDetails, 2));
                    }
                    if (AppUtils.isBlank(poiDetails.subtitle)) {
                        guideYourAgencyActivity.binding.descriptionContainer.setVisibility(8);
                    } else {
                        guideYourAgencyActivity.binding.descriptionContainer.setVisibility(0);
                        // The WebView is created, configured and added to webViewLayout once, then
                        // reused. Each later change only reloads the subtitle HTML with a null
                        // base URL.
                        if (guideYourAgencyActivity.webView == null) {
                            WebView webView = new WebView(guideYourAgencyActivity);
                            guideYourAgencyActivity.webView = webView;
                            AppHelpers.configureWebView(webView);
                            guideYourAgencyActivity.webView.setWebViewClient(new WebViewNavigationClient(guideYourAgencyActivity, 3));
                            guideYourAgencyActivity.binding.webViewLayout.addView(guideYourAgencyActivity.webView);
                        }
                        guideYourAgencyActivity.webView.loadDataWithBaseURL(null, poiDetails.subtitle, "text/html", "UTF-8", "about:blank");
                    }
                }
                return;
            }
            case 19: {
                List list4 = (List) obj;
                NotificationCenterDialog notificationCenterDialog = (NotificationCenterDialog) obj2;
                notificationCenterDialog.getClass();
                if (!TravelUtils.isFragmentUnavailable(notificationCenterDialog)) {
                    BaseListAdapter baseListAdapter = notificationCenterDialog.adapter;
                    // Both the adapter and loadingView must be set before the list is submitted.
                    if (baseListAdapter != null && notificationCenterDialog.loadingView != null) {
                        baseListAdapter.submitList(list4, new TaskRunnable(notificationCenterDialog, 29));
                    }
                }
                return;
            }
            case 20: {
                ArrayList list5 = (ArrayList) obj;
                int i12 = DravoLiaMapActivity.DEFAULT_REQUEST_CODE;
                ((DravoLiaMapActivity) obj2).submitItems(list5);
                return;
            }
            case 21: {
                List list6 = (List) obj;
                JournalFragment journalFragment = (JournalFragment) ((JournalTask) obj2).target;
                journalFragment.getClass();
                // An empty list is ignored.
                if (!TravelUtils.isFragmentUnavailable(journalFragment) && !list6.isEmpty()) {
                    for (WorkInfo loadResult : (List<WorkInfo>) list6) {
                        // Each work info tagged with the journal sync worker's name goes to
                        // handleWorkInfo.
                        if (loadResult.getTags().contains(SyncJournalWorker.workName())) {
                            journalFragment.handleWorkInfo(loadResult);
                            continue;
                        }
                        String workName = SyncJournalWorker.workName();
                        if (loadResult.getTags().contains(workName) && loadResult.getState().isFinished()) {
                            journalFragment.loadPages();
                        }
                    }
                }
                return;
            }
            case 22: {
                List list7 = (List) obj;
                PoiPhotoFragment poiPhotoFragment = (PoiPhotoFragment) obj2;
                poiPhotoFragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(poiPhotoFragment) && list7 != null) {
                    // The first argument is the last index: 5 pictures give 4, and an empty list
                    // gives -1.
                    poiPhotoFragment.photoPager.setPictures(list7.size() - 1, list7);
                }
                return;
            }
            case 23: {
                LoadResult loadResult2 = (LoadResult) obj;
                TransportTripFragment transportTripFragment = (TransportTripFragment) obj2;
                transportTripFragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(transportTripFragment) && SyncHelper.isWorkFinished(loadResult2)) {
                    // Once the work is finished, message 815 is shown on the activity and the
                    // update button is enabled again.
                    EventBus.showMessage(815, transportTripFragment.getActivity());
                    transportTripFragment.updateButton.setEnabled(true);
                }
                return;
            }
            case 24: {
                DateRangeState dateRangeState = (DateRangeState) obj;
                int i13 = ItineraryGeniusActivity.DEFAULT_VALUE;
                ItineraryGeniusActivity itineraryGeniusActivity = (ItineraryGeniusActivity) obj2;
                itineraryGeniusActivity.getClass();
                // Only a state for which isRange is true is stored in activityHelper, and any
                // other state keeps the previous value.
                if (!TravelUtils.isActivityDestroyed(itineraryGeniusActivity) && dateRangeState.isRange()) {
                    itineraryGeniusActivity.activityHelper = dateRangeState;
                }
                return;
            }
            case 25: {
                ReviewDraft reviewDraft = (ReviewDraft) obj;
                PoiReviewFragment poiReviewFragment = (PoiReviewFragment) obj2;
                poiReviewFragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(poiReviewFragment) && reviewDraft != null) {
                    // The header is filled from the draft's POI. A missing category hides its
                    // label, and a POI with no votes gets empty vote text.
                    poiReviewFragment.selectedPoiId = reviewDraft.poi.poiId;
                    View view3 = poiReviewFragment.getView();
                    Poi poi = reviewDraft.poi;
                    ((TextView) view3.findViewById(R.id.titlePoiTV)).setText(poi.name);
                    TextView textView5 = view3.findViewById(R.id.categoryTV);
                    String str5 = poi.categoryName;
                    if (str5 != null) {
                        textView5.setText(str5);
                    } else {
                        textView5.setVisibility(8);
                    }
                    ((TextView) view3.findViewById(R.id.numberRatingTV)).setText(poi.numberOfVotes > 0 ? poi.numberOfVotes + " " + poiReviewFragment.getString(R.string.rating_s_) : "");
                    RatingTextView ratingTextView = view3.findViewById(R.id.ratingBarTV);
                    // The rating bar is set only when showRating is true, and otherwise keeps its
                    // current rating.
                    if (poi.showRating) {
                        ratingTextView.setRating(poi.rating);
                    }
                    poiReviewFragment.skipLineView.setVisibility(reviewDraft.pendingFlag ? 0 : 8);
                    View view4 = poiReviewFragment.getView();
                    // A null review hides the already-rated block and shows the prompt. Otherwise
                    // the review text scrolls inside its view, and the posted date uses the "MMM
                    // yyyy" pattern in the default locale, or stays blank when createdAt is null.
                    if (reviewDraft.review == null) {
                        view4.findViewById(R.id.onUserAlreadyRateOrReviewLL).setVisibility(8);
                        view4.findViewById(R.id.noRateOrReviewLL).setVisibility(0);
                    } else {
                        view4.findViewById(R.id.onUserAlreadyRateOrReviewLL).setVisibility(0);
                        TextView textView6 = view4.findViewById(R.id.userReviewTV);
                        textView6.setMovementMethod(new ScrollingMovementMethod());
                        textView6.setText(reviewDraft.review.text);
                        ((RatingTextView) view4.findViewById(R.id.userRatingBarTV)).setRating(reviewDraft.review.rating);
                        OffsetDateTime offsetDateTime = reviewDraft.review.createdAt;
                        if (offsetDateTime == null) {
                            ((TextView) view4.findViewById(R.id.postedDateTV)).setText("");
                        } else {
                            ((TextView) view4.findViewById(R.id.postedDateTV)).setText(DateTimeFormatter.ofPattern("MMM yyyy").format(offsetDateTime));
                        }
                        view4.findViewById(R.id.noRateOrReviewLL).setVisibility(8);
                    }
                }
                return;
            }
            case 26: {
                PoiReview poiReview = (PoiReview) obj;
                RateReviewFragment rateReviewFragment = (RateReviewFragment) obj2;
                // All three views must exist and the fragment must be available. A null review
                // clears the form and sets the bar to -1.
                if (rateReviewFragment.ratingBar != null && rateReviewFragment.poiNameText != null && rateReviewFragment.reviewInput != null && !TravelUtils.isFragmentUnavailable(rateReviewFragment)) {
                    if (poiReview == null) {
                        rateReviewFragment.poiNameText.setText("");
                        rateReviewFragment.ratingBar.setRating(-1.0f);
                        rateReviewFragment.reviewInput.setText("");
                    } else {
                        rateReviewFragment.poiNameText.setText(poiReview.reviewName);
                        // The stored rating is clamped at 0 and then shifted down by one: 4 shows
                        // 3.0, and a negative rating shows -1.0. A blank text keeps whatever is
                        // already in the input.
                        rateReviewFragment.ratingBar.setRating(Math.max(0.0f, poiReview.rating) - 1.0f);
                        if (!AppUtils.isBlank(poiReview.text)) {
                            rateReviewFragment.reviewInput.setText(poiReview.text);
                        }
                    }
                }
                return;
            }
            case 27: {
                MapMarker mapMarker = (MapMarker) obj;
                GuideSubjectFragment guideSubjectFragment = (GuideSubjectFragment) obj2;
                guideSubjectFragment.getClass();
                // Only a marker with index 31 and a non-null icon callback updates the location,
                // using the callback's value and its target cast to Location.
                if (!TravelUtils.isFragmentUnavailable(guideSubjectFragment) && mapMarker != null && mapMarker.index == 31) {
                    LocationRequestCallback locationRequestCallback = mapMarker.icon;
                    if (locationRequestCallback != null) {
                        guideSubjectFragment.updateLocation(locationRequestCallback.value, (Location) locationRequestCallback.target);
                    }
                }
                return;
            }
            case 28: {
                List list8 = (List) obj;
                BaseRepository baseRepository = (BaseRepository) obj2;
                baseRepository.getClass();
                if (!TravelUtils.isFragmentUnavailable(baseRepository) && list8 != null) {
                    baseRepository.setPictures(list8);
                }
                return;
            }
            default: {
                LoadResult loadResult3 = (LoadResult) obj;
                ExpenseEditFragment expenseEditFragment = (ExpenseEditFragment) obj2;
                expenseEditFragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(expenseEditFragment) && loadResult3 != null) {
                    // SUCCEEDED, or any state BaseWorker.isWorkFinished accepts, runs expenseOrder
                    // on the activity's ActionViewModel, hides the progress view and dismisses the
                    // search dialog. ENQUEUED or RUNNING only shows progress, and any other state
                    // changes nothing.
                    WorkInfo.State succeeded = WorkInfo.State.SUCCEEDED;
                    WorkInfo.State workState = loadResult3.state;
                    if (workState == succeeded) {
                        TravelUtils.getActivityViewModel(ActionViewModel.class, expenseEditFragment.getActivity()).performAction(expenseEditFragment.expenseOrder);
                        expenseEditFragment.expenseProgressView.setVisibility(8);
                        expenseEditFragment.dismissSearchDialog();
                    } else if (BaseWorker.isWorkFinished(loadResult3)) {
                        TravelUtils.getActivityViewModel(ActionViewModel.class, expenseEditFragment.getActivity()).performAction(expenseEditFragment.expenseOrder);
                        expenseEditFragment.expenseProgressView.setVisibility(8);
                        expenseEditFragment.dismissSearchDialog();
                    } else if (workState == WorkInfo.State.ENQUEUED || workState == WorkInfo.State.RUNNING) {
                        expenseEditFragment.expenseProgressView.setVisibility(0);
                    }
                }
                return;
            }
        }
    }
}
