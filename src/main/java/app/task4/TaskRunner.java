/*
 * Loads or saves data for one screen object in the background and then applies the result to that
 * object's views. The taskType fixed at construction picks the matching case in onPreExecute,
 * doInBackground and onPostExecute. Each case pair must agree on the type of value passed between
 * them and on the class of target. Most post-execute cases first check that the fragment is still
 * available, so a detached screen is left alone. Flight dialogs are bound in bindFlightView, which
 * handles a saved-flight layout and a search-result layout, chosen by the dialog's finalMessage
 * flag.
 */
package app.task4;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;
import androidx.lifecycle.MutableLiveData;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.calendar.ItineraryGeniusTowDateFragment;
import com.velbevik.view.component.police.TextViewStyleBase;
import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.map.explorer.ExplorerMapFragment;
import com.velbevik.view.map.explorer.FocusAccommodationFragment;
import com.velbevik.view.more.list.MorePanelFragment;
import com.velbevik.view.poi.BaseBrowsePoiActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.segment.TripCreateFragment;
import com.velbevik.view.travel.segment.flight.SearchFlightFragment;
import com.velbevik.view.travel.trip.activity.TripActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.action.ViewClickAction;
import app.api.TravelApi;
import formatting.CabinCategoryFormatter;
import app.callback.ListCommitCallback;
import com.google.common.collect.ImmutableList;
import app.config.ImageUrls;
import app.content.wrapper.TypedHolder;
import app.database.DelegatingHandler;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.dialog2.InputDialogFragment;
import app.dispatch.WebViewDialogFragment;
import app.flight.DeleteFlightTask;
import app.flightsearch.ClassSelectionClickListener;
import app.flightsearch.FlightSaveAction;
import app.flightsearch.FlightSearchResultDialog;
import app.gallery2.GalleryItem;
import app.guide7.CityBounds;
import app.itinerary.TripSummaryItem;
import app.journal.note.JournalEditNoteDialog;
import app.journal.video.JournalVideoFragment;
import app.journal5.JournalNoteDialog;
import app.journal5.TextResultListener;
import app.links.TripDetails;
import app.locale.UserPrefs;
import app.location4.LocationCache;
import androidx.media3.common.MediaItem;
import app.net.http.ApiClient;
import app.net.http.HttpResult;
import app.photo.viewer.PhotoHolder;
import app.picture3.PictureFullScreenFragment;
import androidx.media3.exoplayer.ExoPlayer;
import app.poi2.AppSettings;
import app.poi2.ArticleDescription;
import app.poi2.JournalEntryQueries;
import app.poi2.Poi;
import app.poi2.SubjectItem2;
import app.poi2.Trip;
import app.profile2.UserStatsFragment;
import app.refresh3.RefreshableViewModel;
import app.compat3.StringUtils;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.trip.filter.ActionClickListener;
import app.trip.filter.FilterState;
import app.trip.model.TripItem;
import app.trip.support.TripHelper;
import app.util5.AppUtils;
import app.util5.SessionStore;

import date.PlaceItem;

import ui.ClickDispatcher;
import ui.ImageLoader;

/**
 * Runs one of sixteen tasks picked by taskType against target. In each case, onPostExecute casts obj to the
 * type that the same case of doInBackground returns. Any taskType other than 0 to 14 takes the default branch,
 * which expects a BaseBrowsePoiActivity target.
 */
public final class TaskRunner extends BaseTask {

    /**
     * Selects the case in all three phases. Because it is final, one instance always runs the same
     * task from start to finish.
     */
    public final int taskType;

    /**
     * The object each case casts and works on. Its required class depends on taskType, so pairing
     * the wrong object with a type fails with a ClassCastException at the first cast, not at
     * construction.
     */
    public final Object target;

    /**
     * Stores both values without validation, so a mismatched target is only detected when a phase
     * casts it.
     */
    public TaskRunner(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    /**
     * Applies the value from doInBackground to target. Visibility value 0 is View.VISIBLE and 8 is
     * View.GONE throughout this method.
     */
    @Override
    public final void onPostExecute(Object obj) {
        switch (this.taskType) {
            case 0:
                ItineraryNameFragment itineraryNameFragment = (ItineraryNameFragment) this.target;
                // A fragment that is no longer available is skipped, so a task that finishes after
                // the user leaves touches no views.
                if (!TravelUtils.isFragmentUnavailable(itineraryNameFragment)) {
                    String itineraryName = (String) obj;
                    // A blank stored name opens an input dialog with the "name your itinerary"
                    // prompt and empty text. A non-blank name goes straight to saveItinerary.
                    if (AppUtils.isBlank(itineraryName)) {
                        InputDialogFragment.showInputDialog(-1, itineraryNameFragment.getChildFragmentManager(), itineraryNameFragment.getString(R.string.Name_your_itinerary_before_saving), "", "");
                        break;
                    } else {
                        ItineraryNameFragment.saveItinerary(itineraryNameFragment);
                        break;
                    }
                }
                break;
            case 1:
                String aboutContent = (String) obj;
                // Blank about content shows nothing, even when the fragment is still available.
                if (!AppUtils.isBlank(aboutContent)) {
                    MorePanelFragment morePanelFragment = (MorePanelFragment) this.target;
                    if (!TravelUtils.isFragmentUnavailable(morePanelFragment)) {
                        WebViewDialogFragment.showWebDialog(-1, "file://" + AppContextHelper.getInstance(morePanelFragment.getContext()).getRootPath() + "/files", false, morePanelFragment.getString(R.string.About), aboutContent, -1, !(morePanelFragment.getActivity() instanceof TripEntryActivity) && !(morePanelFragment.getActivity() instanceof TripActivity), -1, false, false, false, null, null, false, morePanelFragment.getChildFragmentManager());
                        break;
                    }
                }
                break;
            // The target's own background result is posted unchanged to its a_3 LiveData.
            // postValue hands the value to the main thread, so observers get it there whichever
            // thread runs this.
            case 2:
                ((MutableLiveData) ((BaseTask) this.target).a_3).postValue(obj);
                break;
            case 3:
                FilterState filterState = (FilterState) obj;
                if (filterState != null) {
                    ExplorerMapFragment explorerMapFragment = (ExplorerMapFragment) this.target;
                    if (!TravelUtils.isFragmentUnavailable(explorerMapFragment)) {
                        // getView() is dereferenced directly here. The availability check above is
                        // the only guard that a view exists.
                        TextView textView = explorerMapFragment.getView().findViewById(R.id.focusOnAccommodationBtn);
                        if (textView != null) {
                            // A non-empty entry list shows the focus-on-accommodation button and
                            // wires it up. Otherwise the button is hidden.
                            if (!AppUtils.isEmptyList(filterState.entries)) {
                                // Both fields are set from computePreviousAccommodation's result: element 0
                                // becomes selectedPosition and element 1 becomes previousPosition.
                                explorerMapFragment.selectedPosition = 0;
                                // The button is made visible before computePreviousAccommodation
                                // runs, and that helper also receives the button.
                                textView.setVisibility(0);
                                int[] mapFocusValues = FocusAccommodationFragment.computePreviousAccommodation(filterState.entries, textView);
                                explorerMapFragment.selectedPosition = mapFocusValues[0];
                                explorerMapFragment.previousPosition = mapFocusValues[1];
                                // The listener keeps the same filterState and button, so later
                                // clicks act on the entries loaded by this run.
                                textView.setOnClickListener(new ViewClickAction(this, filterState, textView, 7));
                            } else {
                                textView.setVisibility(8);
                            }
                        }
                        View metroMapButton = explorerMapFragment.getView().findViewById(R.id.metroMapBtn);
                        if (metroMapButton != null) {
                            // hasMetroMap is only true when display options are not hidden (see
                            // doInBackground), so this button never shows while the display-options button is
                            // hidden.
                            if (filterState.hasMetroMap) {
                                metroMapButton.setVisibility(0);
                                metroMapButton.setOnClickListener(new ClickDispatcher(this, 5));
                            } else {
                                metroMapButton.setVisibility(8);
                            }
                        }
                        View displayOptionButton = explorerMapFragment.getView().findViewById(R.id.displayOptionMapBtn);
                        if (displayOptionButton != null) {
                            // hideDisplayOptions true hides the display-options button. Otherwise
                            // the button is shown and gets a listener bound to the fragment.
                            if (filterState.hideDisplayOptions) {
                                displayOptionButton.setVisibility(8);
                            } else {
                                displayOptionButton.setVisibility(0);
                                displayOptionButton.setVisibility(0);
                                displayOptionButton.setOnClickListener(new app.agenda.ActionClickListener(explorerMapFragment, 10));
                                break;
                            }
                        }
                    }
                }
                break;
            case 4:
                ArrayList accommodations = (ArrayList) obj;
                FocusAccommodationFragment focusAccommodationFragment = (FocusAccommodationFragment) this.target;
                // Besides availability, the fragment's view must exist, because focusButton lives
                // inside it.
                if (!TravelUtils.isFragmentUnavailable(focusAccommodationFragment) && focusAccommodationFragment.getView() != null) {
                    if (accommodations != null && !accommodations.isEmpty()) {
                        // The position is reset to 0 before the helper runs, then replaced by the
                        // helper's first value.
                        focusAccommodationFragment.currentPosition = 0;
                        focusAccommodationFragment.focusButton.setVisibility(0);
                        int[] accommodationFocusValues = FocusAccommodationFragment.computePreviousAccommodation(accommodations, focusAccommodationFragment.focusButton);
                        focusAccommodationFragment.currentPosition = accommodationFocusValues[0];
                        // The helper's second value goes into lastDirection here. Case 3 stores
                        // the same slot in previousPosition.
                        focusAccommodationFragment.lastDirection = accommodationFocusValues[1];
                        // The click listener captures this accommodation list, so clicks cycle
                        // through the entries loaded by this run.
                        focusAccommodationFragment.focusButton.setOnClickListener(new ActionClickListener(this, accommodations, 0));
                        break;
                    } else {
                        focusAccommodationFragment.focusButton.setVisibility(8);
                        break;
                    }
                }
                break;
            case 5:
                List<GalleryItem> galleryItems = (List) obj;
                PictureFullScreenFragment pictureFullScreenFragment = (PictureFullScreenFragment) this.target;
                if (!TravelUtils.isFragmentUnavailable(pictureFullScreenFragment)) {
                    // Passes 0 when isFront is set and 1 otherwise. doInBackground places the
                    // front item at index 0 and the back item at index 1 of galleryItems.
                    pictureFullScreenFragment.pictureNavigator.setPictures(!pictureFullScreenFragment.isFront ? 1 : 0, galleryItems);
                    break;
                }
                break;
            case 6:
                HttpResult httpResult = (HttpResult) obj;
                JournalVideoFragment journalVideoFragment = (JournalVideoFragment) this.target;
                if (!TravelUtils.isFragmentUnavailable(journalVideoFragment)) {
                    // On success the body is read as a String URL and played. Any other result
                    // shows the import error dialog.
                    if (HttpResult.isSuccessWithBody(httpResult)) {
                        try {
                            // Hides the loading view that onPreExecute showed for this task.
                            journalVideoFragment.loadingView.setVisibility(8);
                            // setPlayWhenReady(true) is set before prepare(), so playback starts
                            // on its own once the player has buffered the item.
                            journalVideoFragment.player.setPlayWhenReady(true);
                            ExoPlayer player = journalVideoFragment.player;
                            MediaItem mediaEntry = MediaItem.fromUri(Uri.parse((String) httpResult.body));
                            // setMediaItems replaces whatever the player held with this single
                            // video.
                            player.setMediaItems(ImmutableList.of(mediaEntry));
                            journalVideoFragment.player.prepare();
                            break;
                        } catch (Exception ignored) {
                            break;
                        }
                    } else {
                        // The fixed suffix "(470)" is appended to the localized message before it
                        // is shown.
                        String errorMessage = journalVideoFragment.getString(R.string.An_error_occurred_while_importing_the_video___Please_try_again__) + "(470)";
                        TripHelper.showCancelDialog(journalVideoFragment.getActivity(), errorMessage);
                        break;
                    }
                }
                break;
            case 7:
                TripDetails tripDetails = (TripDetails) obj;
                TripCreateFragment tripCreateFragment = (TripCreateFragment) this.target;
                // Null details (no main-trip row, or a failed query in doInBackground) leave the form
                // untouched.
                if (!TravelUtils.isFragmentUnavailable(tripCreateFragment) && tripDetails != null) {
                    // The trip id is kept on the fragment, and the name fills the travel name
                    // field.
                    tripCreateFragment.tripId = tripDetails.tripId;
                    tripCreateFragment.travelNameField.setText(tripDetails.name);
                    LocalDateTime[] tripDates = tripDetails.dates;
                    // dates is only set when both stored timestamps exceed 1, so otherwise the
                    // date picker keeps its current range. Index 0 becomes the range start and
                    // index 1 the end, each converted with a null second argument.
                    if (tripDates != null) {
                        tripCreateFragment.activityCache.setRange(null, null, app.util3.AppUtils.toOffsetDateTime2(tripDates[0], null), app.util3.AppUtils.toOffsetDateTime2(tripDates[1], null), true, Boolean.TRUE);
                        break;
                    }
                }
                break;
            case 8:
                PlaceItem placeItem = (PlaceItem) obj;
                JournalNoteDialog journalNoteDialog = (JournalNoteDialog) this.target;
                if (!TravelUtils.isFragmentUnavailable(journalNoteDialog)) {
                    // A parent fragment that implements TextResultListener is preferred over the
                    // activity. If neither implements it, nobody is notified but the dialog is
                    // still dismissed.
                    if (journalNoteDialog.getParentFragment() instanceof TextResultListener) {
                        ((TextResultListener) journalNoteDialog.getParentFragment()).onTextResult(placeItem.label, placeItem.isActive());
                    } else if (journalNoteDialog.getActivity() instanceof TextResultListener) {
                        ((TextResultListener) journalNoteDialog.getActivity()).onTextResult(placeItem.label, placeItem.isActive());
                    }
                    journalNoteDialog.dismiss();
                    break;
                }
                break;
            case 9:
                Integer[] counts = (Integer[]) obj;
                UserStatsFragment userStatsFragment = (UserStatsFragment) this.target;
                // Exactly three counts are required. A null array or any other length leaves the
                // labels unchanged.
                if (!TravelUtils.isFragmentUnavailable(userStatsFragment) && counts != null && counts.length == 3) {
                    Context statsContext = userStatsFragment.getContext();
                    if (statsContext != null) {
                        // Each count is formatted with R.string.arabic_number. Index 0 fills
                        // visited cities, 1 reviews left and 2 pictures suggested.
                        userStatsFragment.visitedCityView.setText(statsContext.getString(R.string.arabic_number, counts[0]));
                        userStatsFragment.reviewsLeftView.setText(statsContext.getString(R.string.arabic_number, counts[1]));
                        userStatsFragment.picturesSuggestedView.setText(statsContext.getString(R.string.arabic_number, counts[2]));
                    }
                }
                break;
            case 10:
                String travelId = (String) obj;
                ItineraryGeniusTowDateFragment itineraryGeniusTowDateFragment = (ItineraryGeniusTowDateFragment) this.target;
                if (!TravelUtils.isFragmentUnavailable(itineraryGeniusTowDateFragment)) {
                    // Re-enables the toggles that onPreExecute disabled. This only happens when the fragment
                    // is still available.
                    itineraryGeniusTowDateFragment.arrivalToggle.setEnabled(true);
                    itineraryGeniusTowDateFragment.departureToggle.setEnabled(true);
                    // Both keys end with the travel id, so the toggles are stored per travel. For
                    // travel id "42" the keys are "is_arrival_in_morning_42" and
                    // "is_departure_in_morning_42".
                    itineraryGeniusTowDateFragment.arrivalKey = "is_arrival_in_morning_" + travelId;
                    itineraryGeniusTowDateFragment.departureKey = StringUtils.concat("is_departure_in_morning_", travelId);
                    BaseTask userPrefs = UserPrefs.getInstance(itineraryGeniusTowDateFragment.getContext());
                    // If nothing is stored yet, arrival defaults to checked and departure to
                    // unchecked.
                    itineraryGeniusTowDateFragment.arrivalToggle.setChecked(userPrefs.getBoolean(itineraryGeniusTowDateFragment.arrivalKey, true));
                    itineraryGeniusTowDateFragment.departureToggle.setChecked(userPrefs.getBoolean(itineraryGeniusTowDateFragment.departureKey, false));
                    break;
                }
                break;
            case 11:
                OffsetDateTime[] flightDates = (OffsetDateTime[]) obj;
                SearchFlightFragment searchFlightFragment = (SearchFlightFragment) this.target;
                if (!TravelUtils.isFragmentUnavailable(searchFlightFragment)) {
                    // Both dates are cleared first, so a missing stored value leaves the field
                    // null rather than keeping an earlier one.
                    searchFlightFragment.departureDate = null;
                    searchFlightFragment.returnDate = null;
                    if (flightDates[0] != null) {
                        // The departure becomes AppUtils.maxOffsetDateTime of the current time and
                        // the stored trip start.
                        searchFlightFragment.departureDate = app.util3.AppUtils.maxOffsetDateTime(OffsetDateTime.now(), flightDates[0]);
                    }
                    OffsetDateTime departureDate = searchFlightFragment.departureDate;
                    // arrivalDate copies the departure value, which may still be null.
                    searchFlightFragment.arrivalDate = departureDate;
                    if (flightDates[1] != null) {
                        searchFlightFragment.returnDate = flightDates[1];
                    }
                    // The label falls back to the current time when there is no stored start, or
                    // when the computed departure differs from it. The array element itself is
                    // overwritten, and it is then used for both the label text and the view tag.
                    if (flightDates[0] == null || departureDate != null && !departureDate.isEqual(flightDates[0])) {
                        flightDates[0] = OffsetDateTime.now();
                    }
                    ((TextViewStyleBase) searchFlightFragment.binding.dateView).setText(flightDates[0].format(AppUtils.getDateFormatterForLocale(searchFlightFragment.getContext())));
                    ((TextViewStyleBase) searchFlightFragment.binding.dateView).setTag(flightDates[0]);
                    break;
                }
                break;
            case 12:
                // The flight JSON from doInBackground is bound by bindFlightView.
                bindFlightView(obj);
                break;
            case 13:
                // The HttpResult, or null when doInBackground gave up, is handed to the view model
                // as it is.
                HttpResult tripsResult = (HttpResult) obj;
                ((RefreshableViewModel) this.target).setValue(tripsResult);
                break;
            case 14:
                PlaceItem editedPlace = (PlaceItem) obj;
                JournalEditNoteDialog journalEditNoteDialog = (JournalEditNoteDialog) this.target;
                if (!TravelUtils.isFragmentUnavailable(journalEditNoteDialog)) {
                    // This follows the same listener lookup as case 8: parent fragment first, then
                    // activity, then dismiss.
                    if (journalEditNoteDialog.getParentFragment() instanceof TextResultListener) {
                        ((TextResultListener) journalEditNoteDialog.getParentFragment()).onTextResult(editedPlace.label, editedPlace.isActive());
                    } else if (journalEditNoteDialog.getActivity() instanceof TextResultListener) {
                        ((TextResultListener) journalEditNoteDialog.getActivity()).onTextResult(editedPlace.label, editedPlace.isActive());
                    }
                    journalEditNoteDialog.dismiss();
                    break;
                }
                break;
            default:
                ArrayList poiItems = (ArrayList) obj;
                BaseBrowsePoiActivity baseBrowsePoiActivity = (BaseBrowsePoiActivity) this.target;
                // The target here is an activity, so isFinishing replaces the fragment
                // availability check used by the other cases.
                if (!baseBrowsePoiActivity.isFinishing()) {
                    baseBrowsePoiActivity.pager.registerOnPageChangeCallback(baseBrowsePoiActivity.mPageListener);
                    // Page changes are followed from before the list is submitted.
                    baseBrowsePoiActivity.poiPagerAdapter.submitList(poiItems, new ListCommitCallback(this, 25));
                    break;
                }
                break;
        }
    }

    /**
     * Only tasks 6 and 10 do anything here. Task 6 shows the loading view that onPostExecute hides on
     * success. Task 10 disables the toggles that onPostExecute re-enables.
     */
    @Override
    public void onPreExecute() {
        switch (this.taskType) {
            // The loading view is shown with no availability check, so target must still have its
            // views when the task starts.
            case 6:
                ((JournalVideoFragment) this.target).loadingView.setVisibility(0);
                return;
            // Both toggles stay disabled until onPostExecute reaches case 10 with the fragment
            // still available.
            case 10:
                ((ItineraryGeniusTowDateFragment) this.target).arrivalToggle.setEnabled(false);
                ((ItineraryGeniusTowDateFragment) this.target).departureToggle.setEnabled(false);
                return;
            default:
                return;
        }
    }

    /**
     * Produces the value onPostExecute receives for the same taskType. Any Throwable not caught inside a case
     * is rethrown unchecked, so checked exceptions such as JSONException escape without being
     * declared.
     */
    @Override
    public final Object doInBackground() {
        // One try covers every case, so any uncaught Throwable is passed to sneakyThrow.
        try {
            switch (this.taskType) {
                case 0:
                    // Only the main trip's name is returned. onPostExecute treats a blank name as
                    // an itinerary that has not been named yet.
                    return Trip.loadMain(true, ((ItineraryNameFragment) this.target).getRequestManager()).name;
                case 1:
                    return ArticleDescription.loadAboutContent(((MorePanelFragment) this.target).getTravelDatabase());
                case 2:
                    // Delegates to the target's own loadInBackground. Case 2 of onPostExecute
                    // posts the result back into the same target.
                    return ((BaseTask) this.target).loadInBackground();
                case 3:
                    FilterState filterState = new FilterState();
                    TravelDatabase travelDatabase = TravelDatabase.getInstance(((ExplorerMapFragment) this.target).getContext());
                    // Display options start hidden and are only shown when both conditions on the
                    // next line hold.
                    boolean hideDisplayOptions = true;
                    // Display options are shown only when there is an active screen item and the
                    // current travel is not restricted. For example, an active item with an
                    // unrestricted travel but no database file gives hideDisplayOptions false and
                    // hasMetroMap false.
                    if (SubjectItem2.hasActiveScreenItem(travelDatabase) && !AppSettings.isRestrictedTravel(AppSettings.getCurrentTravelId(travelDatabase))) {
                        hideDisplayOptions = false;
                    }
                    filterState.hideDisplayOptions = hideDisplayOptions;
                    filterState.hasMetroMap = !hideDisplayOptions && TravelUtils.hasDatabaseFile(travelDatabase);
                    // Entries are the points of interest inside the current city bounds. The same
                    // call in case 4 drives the focus button.
                    filterState.entries = Poi.loadPois(true, false, CityBounds.findCurrent(travelDatabase), travelDatabase);
                    return filterState;
                case 4:
                    FocusAccommodationFragment focusAccommodationFragment = (FocusAccommodationFragment) this.target;
                    // Runs the same POI query as case 3, but through the fragment's settings
                    // helper, and returns the list itself.
                    return Poi.loadPois(true, false, CityBounds.findCurrent(focusAccommodationFragment.getSettingsHelper()), focusAccommodationFragment.getSettingsHelper());
                case 5:
                    ArrayList galleryItems = new ArrayList();
                    // blobKey must be a JSON object string. A parse failure is a JSONException
                    // that leaves through sneakyThrow.
                    JSONObject pictureJson = new JSONObject(((PictureFullScreenFragment) this.target).blobKey);
                    // optString returns an empty string when the key is absent, so a missing side
                    // still yields an item.
                    String frontImage = pictureJson.optString("front_image");
                    // A value starting with "https" is replaced by the key name itself, for
                    // example "front_image". Other values are passed through unchanged.
                    if (frontImage.startsWith("https")) {
                        frontImage = "front_image";
                    }
                    // The front picture gets id 1 and the back picture id 2. Their list order,
                    // front then back, is what onPostExecute's starting index relies on.
                    galleryItems.add(new GalleryItem(1, frontImage));
                    String backImage = pictureJson.optString("back_image");
                    if (backImage.startsWith("https")) {
                        backImage = "back_image";
                    }
                    galleryItems.add(new GalleryItem(2, backImage));
                    return galleryItems;
                case 6:
                    JournalVideoFragment journalVideoFragment = (JournalVideoFragment) this.target;
                    // The ids are read once here, before the network call, so the request uses the
                    // values the fragment had when the task started.
                    int journalId = journalVideoFragment.journalId;
                    int entryId = journalVideoFragment.entryId;
                    Context videoContext = journalVideoFragment.getContext();
                    HttpResult videoUrlResult = null;
                    try {
                        Locale locale = ImageUrls.locale;
                        // The traveler id in the URL is the current user's share id from
                        // SessionStore.
                        int travelerId = SessionStore.getShareId(videoContext);
                        // The URL is formatted with ImageUrls.locale rather than the device
                        // default, so the %d digits follow that fixed locale. Traveler 7, journal
                        // 3 and entry 9 give the path
                        // "/v1/travelers/7/journals/3/journal_entries/9/video_presigned_url".
                        videoUrlResult = ApiClient.sendRequest("GET", String.format(locale, "%s://%s/v1/travelers/%d/journals/%d/journal_entries/%d/video_presigned_url", "https", "api.travel.example", travelerId, journalId, entryId), com.bumptech.glide.d_2.O(videoContext, false), "", true, videoContext);
                    } catch (Exception ignored) {
                    }
                    // Any failure building or sending the request returns null to onPostExecute.
                    return videoUrlResult;
                case 7:
                    // Stays null unless the query yields a row.
                    TripDetails tripDetails = null;
                    try {
                        // Only rows where zismain=1 are read, and only the first of them is used.
                        // The left join means the name and trip id come back empty when no
                        // matching ZVOYAGE row exists.
                        Cursor tripCursor = TravelDatabase.getInstance(((TripCreateFragment) this.target).getContext()).rawQuery(" SELECT  ZTI_TRIPROLE_RELATION.ZSTARTDATE as ZTI_T_ROLE_ZSTARTDATE , ZTI_TRIPROLE_RELATION.ZENDDATE as ZTI_T_ROLE_ZENDDATE , ZVOYAGE.ZNAME as ZVOYAGE_ZNAME , ZVOYAGE.ZIDMTRIP as ZVOYAGE_ZIDMTRIP FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  WHERE   ZTI_TRIPROLE_RELATION.zismain=1 ", null);
                        if (tripCursor != null) {
                            try {
                                if (tripCursor.moveToFirst()) {
                                    tripDetails = new TripDetails();
                                    // Start and end are read as longs. They are converted to a
                                    // two-element array that onPostExecute reads as [0] start and
                                    // [1] end.
                                    long startDate = TravelDataHelper.getLongColumn("ZTI_T_ROLE_ZSTARTDATE", tripCursor);
                                    long endDate = TravelDataHelper.getLongColumn("ZTI_T_ROLE_ZENDDATE", tripCursor);
                                    // Both timestamps must exceed 1. A value of 0 or 1 in either
                                    // leaves dates null, so onPostExecute will not touch the picker.
                                    if (startDate > 1 && endDate > 1) {
                                        tripDetails.dates = com.bumptech.glide.d_2.epochSecondsToLocalDateTimes(startDate, endDate);
                                    }
                                    tripDetails.name = TravelDataHelper.getStringColumn("ZVOYAGE_ZNAME", tripCursor);
                                    tripDetails.tripId = TravelDataHelper.getIntColumn("ZVOYAGE_ZIDMTRIP", tripCursor);
                                }
                            } catch (Throwable error) {
                                try {
                                    tripCursor.close();
                                } catch (Throwable closeError) {
                                    error.addSuppressed(closeError);
                                }
                                throw error;
                            }
                        }
                        // This close runs on the normal path. The error path has already closed
                        // the cursor before rethrowing.
                        if (tripCursor != null) {
                            tripCursor.close();
                        }
                    } catch (Throwable ignored) {
                    }
                    // The outer catch swallows all errors. If the rawQuery call itself failed the
                    // result is null, but a failure after the row was found returns the partly
                    // filled details.
                    return tripDetails;
                case 8:
                    JournalNoteDialog journalNoteDialog = (JournalNoteDialog) this.target;
                    PlaceItem noteItem = journalNoteDialog.journal;
                    // When either coordinate equals -500.0, the note takes the last location from
                    // LocationCache.
                    if (noteItem.latitude == -500.0 || noteItem.longitude == -500.0) {
                        noteItem.setLocation(LocationCache.instance.lastLocation);
                    }
                    PlaceItem datedNoteItem = journalNoteDialog.journal;
                    datedNoteItem.setCreatedAt(datedNoteItem.createdAt);
                    PlaceItem savedNoteItem = journalNoteDialog.journal;
                    // The note is saved here, and onPostExecute receives this same instance.
                    JournalEntryQueries.saveEntryWithTracking(savedNoteItem, false, true, journalNoteDialog.getContext());
                    return savedNoteItem;
                case 9:
                    TravelDatabase statsDatabase = ((UserStatsFragment) this.target).getTravelDatabase();
                    try {
                        // The counts query returns one row with three integer columns.
                        Cursor countsCursor = TravelDatabase.queryLocalCounts(statsDatabase);
                        if (countsCursor != null) {
                            try {
                                if (countsCursor.moveToFirst()) {
                                    // The column order 0, 1, 2 is the order onPostExecute writes the three
                                    // labels in.
                                    Integer[] counts = {countsCursor.getInt(0), countsCursor.getInt(1), countsCursor.getInt(2)};
                                    // The cursor is closed before this early return, because the
                                    // return skips the close further down.
                                    countsCursor.close();
                                    return counts;
                                }
                            } catch (Throwable error) {
                                try {
                                    countsCursor.close();
                                } catch (Throwable closeError) {
                                    error.addSuppressed(closeError);
                                }
                                throw error;
                            }
                        }
                        if (countsCursor != null) {
                            countsCursor.close();
                        }
                        // When there is no row, null is returned and onPostExecute leaves the labels
                        // unchanged.
                        return null;
                    } catch (Throwable ignored) {
                        return null;
                    }
                case 10:
                    // Returns the current travel id, which onPostExecute casts to String and uses
                    // to build the preference keys.
                    return AppSettings.getCurrentTravelId(TravelDatabase.getInstance(((ItineraryGeniusTowDateFragment) this.target).getContext()));
                case 11:
                    // The main trip times are converted to UTC OffsetDateTimes. onPostExecute
                    // reads index 0 as the trip start and index 1 as the return.
                    return app.util3.AppUtils.toUtcOffsetDateTimes(TripQueries.getMainTripTimes(((SearchFlightFragment) this.target).getTravelDatabase()));
                case 12:
                    // The dialog's "mess" argument holds the flight JSON. Text that is not valid
                    // JSON raises a JSONException, which escapes through sneakyThrow.
                    return new JSONObject(TravelUtils.getStringCompat(((FlightSearchResultDialog) this.target).getArguments(), "mess"));
                case 13:
                    RefreshableViewModel refreshableViewModel = (RefreshableViewModel) this.target;
                    Application application = refreshableViewModel.application;
                    // Collects the TripSummaryItem list that becomes the body of the 200 result.
                    ArrayList ixnoLor = new ArrayList();
                    try {
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", ImageUrls.locale);
                        JSONObject userItineraries = TravelApi.userItineraries(application);
                        // A null response, or a view model that has stopped running, returns null
                        // before anything is parsed.
                        if (userItineraries == null || !refreshableViewModel.running) {
                            return null;
                        }
                        // A "result" value of 203 is returned as an HttpResult built with 580 and
                        // no trip list.
                        if (userItineraries.optInt("result") == 203) {
                            return new HttpResult(580);
                        }
                        JSONArray trips = userItineraries.optJSONArray("trips");
                        if (trips != null) {
                            int tripCount = trips.length();
                            // The loop also ends as soon as running turns false. A list cut short
                            // this way is still returned with status 200.
                            for (int index = 0; index < tripCount && refreshableViewModel.running; index++) {
                                ixnoLor.add(new TripSummaryItem(trips.getJSONObject(index), application));
                            }
                        }
                        // user_pois is passed on even when absent, in which case optJSONArray
                        // gives null.
                        app.util3.AppUtils.importPoiPictures(userItineraries.optJSONArray("user_pois"), refreshableViewModel, application);
                    } catch (Exception loadError) {
                        // A failed request or parse returns null instead of a partial result.
                        return null;
                    }
                    // A successful run always returns status 200 with the list as body, even when
                    // "trips" was missing and the list is empty.
                    HttpResult tripsResult = new HttpResult(200);
                    tripsResult.body = ixnoLor;
                    return tripsResult;
                case 14:
                    JournalEditNoteDialog journalEditNoteDialog = (JournalEditNoteDialog) this.target;
                    // The picture is copied only when the dialog has a poi. The note name and the
                    // save below run either way.
                    if (journalEditNoteDialog.poi != null) {
                        Context noteContext = journalEditNoteDialog.getContext();
                        // The source is the trip file for poi.picture. The destination is the
                        // absolute path of the journal entry's localPath.
                        String tripFilePath = TripQueries.getTripFilePath(noteContext, journalEditNoteDialog.poi.picture);
                        File file = new File(AppContextHelper.getInstance(noteContext).getAbsolutePath(journalEditNoteDialog.journalEntry.localPath));
                        // A missing source file skips the copy and leaves any existing destination
                        // untouched.
                        if (new File(tripFilePath).exists()) {
                            try {
                                InputStream inputStream = AppUtils.openInputStream2(tripFilePath);
                                try {
                                    // An existing destination is deleted before being recreated.
                                    // Otherwise its parent folders are created first.
                                    if (file.exists()) {
                                        file.delete();
                                    } else {
                                        new File(file.getParent()).mkdirs();
                                    }
                                    file.createNewFile();
                                    OutputStream outputStream = Files.newOutputStream(file.toPath());
                                    try {
                                        // The copy uses a 1024-byte buffer. A read returning 0 or
                                        // -1 ends the loop.
                                        byte[] buffer = new byte[1024];
                                        while (true) {
                                            int read = inputStream.read(buffer);
                                            if (read <= 0) {
                                                break;
                                            }
                                            outputStream.write(buffer, 0, read);
                                        }
                                        outputStream.flush();
                                    } catch (Throwable copyError) {
                                        if (outputStream != null) {
                                            try {
                                                outputStream.close();
                                            } catch (Throwable closeError) {
                                                copyError.addSuppressed(closeError);
                                            }
                                        }
                                        throw copyError;
                                    }
                                    outputStream.close();
                                } catch (Throwable writeError) {
                                    if (inputStream != null) {
                                        try {
                                            inputStream.close();
                                        } catch (Throwable closeError) {
                                            writeError.addSuppressed(closeError);
                                        }
                                    }
                                    throw writeError;
                                }
                                inputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    // The entry name is taken from the edit field after the copy, whether or not
                    // the copy ran or succeeded.
                    journalEditNoteDialog.journalEntry.name = journalEditNoteDialog.noteEditText.getText().toString();
                    PlaceItem editItem = journalEditNoteDialog.journalEntry;
                    // Applies the same -500.0 coordinate check as case 8 before saving.
                    if (editItem.latitude == -500.0 || editItem.longitude == -500.0) {
                        editItem.setLocation(LocationCache.instance.lastLocation);
                    }
                    PlaceItem datedEditItem = journalEditNoteDialog.journalEntry;
                    datedEditItem.setCreatedAt(datedEditItem.createdAt);
                    PlaceItem savedEditItem = journalEditNoteDialog.journalEntry;
                    // The entry is saved here, and onPostExecute receives this same instance.
                    JournalEntryQueries.saveEntryWithTracking(savedEditItem, false, true, journalEditNoteDialog.getContext());
                    return savedEditItem;
                default:
                    ArrayList poiItems = new ArrayList();
                    // buildCursor must return a non-null cursor. Every row is read, starting from
                    // before the first.
                    Cursor poiCursor = ((BaseBrowsePoiActivity) this.target).buildCursor();
                    try {
                        // Each row becomes one TripItem, in cursor order.
                        while (poiCursor.moveToNext()) {
                            poiItems.add(new TripItem(poiCursor));
                        }
                    } catch (Throwable error) {
                        try {
                            poiCursor.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                        throw error;
                    }
                    // The cursor is closed here on success. The catch above closes it on failure.
                    poiCursor.close();
                    return poiItems;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally. The throw keyword is only there so the compiler
            // accepts that this path ends.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so no throws clause is needed. The
        // cast is erased at runtime, so the original Throwable propagates with its own type.
        throw (T) thrown;
    }

    /**
     * Fills the flight dialog from the JSON produced by doInBackground case 12. finalMessage true
     * reads a saved flight with snake_case keys. False reads a search result with camelCase keys
     * and nested airport and carrier objects.
     */
    private void bindFlightView(Object object) {
        JSONObject json = (JSONObject) object;
        FlightSearchResultDialog flightSearchResultDialog = (FlightSearchResultDialog) this.target;
        if (!TravelUtils.isFragmentUnavailable(flightSearchResultDialog)) {

            if (flightSearchResultDialog.finalMessage) {
                View view = flightSearchResultDialog.getView();
                if (json != null) {
                    // An exception anywhere below stops the binding at that point. Views already
                    // filled keep their values, and no error is shown.
                    try {
                        Context context = flightSearchResultDialog.getContext();
                        // The delete control is shown only when hk_and_creator_id exists and
                        // equals the current user's share id. The has() check stops a missing key,
                        // read as 0 by optInt, from matching a share id of 0.
                        if (json.has("hk_and_creator_id") && json.optInt("hk_and_creator_id") == SessionStore.getShareId(context)) {
                            final View deleteButton = view.findViewById(R.id.delete_flight_btn);
                            final WaitingButton waitingDelete = view.findViewById(R.id.waiting_delete_flight_btn);
                            waitingDelete.setVisibility(0);
                            // The delete task is given the dialog, the plain delete button and the
                            // flight JSON before it is attached to the waiting button.
                            final DeleteFlightTask deleteTask = new DeleteFlightTask();
                            deleteTask.dialog = flightSearchResultDialog;
                            deleteTask.view = deleteButton;
                            deleteTask.json = json;
                            waitingDelete.setWaitingTask(deleteTask);
                        }
                        flightSearchResultDialog.seatNumberField = view.findViewById(R.id.seatRefTV);
                        flightSearchResultDialog.classField = view.findViewById(R.id.classRefTV);
                        flightSearchResultDialog.classField.setEditTextOnClickListener(new ClassSelectionClickListener(flightSearchResultDialog, 1));
                        EditTextFrameLayout reservationField = view.findViewById(R.id.reservationETM);
                        EditTextFrameLayout eTicketField = view.findViewById(R.id.eTicketRefTV);
                        EditTextFrameLayout commentsField = view.findViewById(R.id.commentsTV);
                        flightSearchResultDialog.submitButton = view.findViewById(R.id.waitingValidationBtn);
                        // The save action's last argument is 1 here and 0 in the search-result
                        // branch below. Reservation, comments and e-ticket fields are passed in.
                        flightSearchResultDialog.submitButton.setWaitingTask(new FlightSaveAction(flightSearchResultDialog, reservationField, commentsField, eTicketField, json, 1));
                        String departureOrigin = json.optString("departure_city");
                        String arrivalOrigin = json.optString("arrival_city");
                        TextView departureTag = view.findViewById(R.id.departureTitleTV);
                        TextView arrivalTag = view.findViewById(R.id.arrivalTitleTV);
                        departureTag.setText(AppUtils.stringOrDefault(departureOrigin, ""));
                        arrivalTag.setText(AppUtils.stringOrDefault(arrivalOrigin, ""));
                        TextView departureAirportCodeTag = view.findViewById(R.id.codeDepartureTitleTV);
                        // Each airport code view starts hidden and is shown only when the nested
                        // airport object has a non-blank iata value.
                        departureAirportCodeTag.setVisibility(8);
                        if (json.has("transport_departure_airport")) {
                            String departureCode = json.optJSONObject("transport_departure_airport").optString("iata");
                            if (!AppUtils.isBlank(departureCode)) {
                                departureAirportCodeTag.setVisibility(0);
                                departureAirportCodeTag.setText(departureCode);
                            }
                        }
                        TextView arrivalAirportCodeTag = view.findViewById(R.id.codeArrivalTitleTV);
                        arrivalAirportCodeTag.setVisibility(8);
                        if (json.has("transport_arrival_airport")) {
                            String arrivalCode = json.optJSONObject("transport_arrival_airport").optString("iata");
                            if (!AppUtils.isBlank(arrivalCode)) {
                                arrivalAirportCodeTag.setVisibility(0);
                                arrivalAirportCodeTag.setText(arrivalCode);
                            }
                        }
                        // This branch formats dates with the medium date formatter. The
                        // search-result branch uses the long date pattern.
                        DateTimeFormatter localDateFormatter = AppUtils.getMediumDateFormatter((BaseActivity) flightSearchResultDialog.getActivity());
                        DateTimeFormatter localTimeFormatter = AppUtils.getTimeFormatter(context);
                        OffsetDateTime departureDate = com.bumptech.glide.d_2.parseUtcDateTime(json.optString("departure"));
                        TextView departureDateTag = view.findViewById(R.id.dateDepartureTV);
                        if (departureDate != null) {
                            String dayString = departureDate.format(localDateFormatter);
                            String hourString = departureDate.format(localTimeFormatter);
                            // A date that fails to parse leaves the label unchanged. Otherwise it
                            // shows the day and time separated by a space.
                            departureDateTag.setText(dayString + " " + hourString);
                        }
                        OffsetDateTime arrivalDate = com.bumptech.glide.d_2.parseUtcDateTime(json.optString("arrival"));
                        TextView arrivalDateTag = view.findViewById(R.id.dateArrivalTV);
                        if (arrivalDate != null) {
                            String dayString = arrivalDate.format(localDateFormatter);
                            String hourString = arrivalDate.format(localTimeFormatter);
                            arrivalDateTag.setText(dayString + " " + hourString);
                        }
                        final ImageViewWithCallBack logoImageView = view.findViewById(R.id.headerTransportLogoIV);
                        DelegatingHandler imageHandler = new DelegatingHandler(0.15f, 0.15f, logoImageView);
                        imageHandler.setImageCallback(new TypedHolder(imageHandler, 11));
                        String airlineCode = json.optString("airline_code");
                        // A blank airline code fetches no logo and notifies the image handler
                        // instead.
                        if (AppUtils.isBlank(airlineCode)) {
                            imageHandler.notifyDetached();
                        } else {
                            // The cached logo file is named after the airline code, so code "XY"
                            // is cached as "picture_company_logo_img_XY.png".
                            String imageSuffix = "picture_company_logo_img_" + airlineCode + ".png";
                            String thumbnailUrl = ImageUrls.airlineLogoUrl(airlineCode);
                            ImageLoader.loadImageWithPath(imageSuffix, thumbnailUrl, AppContextHelper.getInstance(flightSearchResultDialog.getContext()).getImageCachePath(), logoImageView);
                        }
                        String airlineCompany = json.optString("airline_company");
                        boolean companyMissing = AppUtils.isBlank(airlineCompany);
                        String airlineCode2 = json.optString("airline_code");
                        String flightNumber = json.optString("flight_number");
                        String compactFlightNumber = flightNumber;
                        // The code prefixes the number only when both are non-blank. "XY" and
                        // "123" give "XY 123", and a blank code leaves just "123".
                        if (!AppUtils.isBlank(airlineCode2) && !AppUtils.isBlank(flightNumber)) {
                            compactFlightNumber = airlineCode2 + " " + flightNumber;
                        }
                        // With both values blank, the whole compNumberTL row is hidden. With only
                        // one value present, the view for the other is hidden. With both present,
                        // both are filled.
                        if (AppUtils.isBlank(compactFlightNumber)) {
                            if (AppUtils.isBlank(airlineCompany) && AppUtils.isBlank(compactFlightNumber)) {
                                view.findViewById(R.id.compNumberTL).setVisibility(8);
                            } else if (!companyMissing) {
                                view.findViewById(R.id.transportNumberValueTV).setVisibility(8);
                                TextView companyTag = view.findViewById(R.id.companyValueTV);
                                companyTag.setText(airlineCompany);
                            }
                        } else if (companyMissing) {
                            view.findViewById(R.id.companyValueTV).setVisibility(8);
                            TextView refTag = view.findViewById(R.id.transportNumberValueTV);
                            refTag.setText(compactFlightNumber);
                        } else {
                            TextView refTag = view.findViewById(R.id.transportNumberValueTV);
                            refTag.setText(compactFlightNumber);
                            TextView companyTag = view.findViewById(R.id.companyValueTV);
                            companyTag.setText(airlineCompany);
                        }
                        if (flightSearchResultDialog.finalMessage) {
                            String reservationNumber = json.optString("reservation_reference");
                            reservationField.setText(AppUtils.stringOrDefault(reservationNumber, ""));
                            // A non-blank reservation from user_infos replaces the top-level one.
                            // Seat, class and e-ticket are always set, with missing values
                            // becoming empty strings.
                            if (json.has("user_infos")) {
                                JSONObject userInfos = json.optJSONObject("user_infos");
                                reservationNumber = userInfos.optString("reservation_reference");
                                if (!AppUtils.isBlank(reservationNumber)) {
                                    reservationField.setText(reservationNumber);
                                }
                                String seatNumber = userInfos.optString("seat_number");
                                flightSearchResultDialog.seatNumberField.setText(AppUtils.stringOrDefault(seatNumber, ""));
                                String transportClass = userInfos.optString("transport_class");
                                // The raw class code is kept as the field's tag, while the text
                                // shows its formatted name from CabinCategoryFormatter.
                                flightSearchResultDialog.classField.setTag(AppUtils.stringOrDefault(transportClass, ""));
                                String transportClassName = CabinCategoryFormatter.format(context, userInfos.optString("transport_class"));
                                flightSearchResultDialog.classField.setText(transportClassName);
                                String eTicketNumber = userInfos.optString("e_ticket");
                                eTicketField.setText(AppUtils.stringOrDefault(eTicketNumber, ""));
                            }
                            String comment = json.optString("comments");
                            commentsField.setText(AppUtils.stringOrDefault(comment, ""));
                        }

                    } catch (Exception e) {

                    }
                }
            } else {
                View view = flightSearchResultDialog.getView();
                if (json != null) {
                    try {
                        flightSearchResultDialog.seatNumberField = view.findViewById(R.id.seatRefTV);
                        flightSearchResultDialog.classField = view.findViewById(R.id.classRefTV);
                        flightSearchResultDialog.classField.setEditTextOnClickListener(new ClassSelectionClickListener(flightSearchResultDialog, 1));
                        EditTextFrameLayout reservationField = view.findViewById(R.id.reservationETM);
                        EditTextFrameLayout eTicketField = view.findViewById(R.id.eTicketRefTV);
                        EditTextFrameLayout commentsField = view.findViewById(R.id.commentsTV);
                        ((WaitingButton) view.findViewById(R.id.waitingValidationBtn)).setWaitingTask(new FlightSaveAction(flightSearchResultDialog, reservationField, commentsField, eTicketField, json, 0));
                        // Airport names and codes come from nested departureAirport and
                        // arrivalAirport objects. If either object is missing, the catch below
                        // ends the binding.
                        JSONObject departure = json.optJSONObject("departureAirport");
                        JSONObject arrival = json.optJSONObject("arrivalAirport");
                        TextView departureTag = view.findViewById(R.id.departureTitleTV);
                        TextView arrivalTag = view.findViewById(R.id.arrivalTitleTV);
                        departureTag.setText(AppUtils.stringOrDefault(departure.optString("city"), ""));
                        arrivalTag.setText(AppUtils.stringOrDefault(arrival.optString("city"), ""));
                        TextView departureCodeTv = view.findViewById(R.id.codeDepartureTitleTV);
                        departureCodeTv.setVisibility(8);
                        String departureCode = departure.optString("iata");
                        if (!AppUtils.isBlank(departureCode)) {
                            departureCodeTv.setVisibility(0);
                            departureCodeTv.setText(departureCode);
                        }
                        TextView arrivalCodeTv = view.findViewById(R.id.codeArrivalTitleTV);
                        String arrivalCode = arrival.optString("iata");
                        // setTextOrHide covers the arrival code, while the departure code above is
                        // shown or hidden by hand.
                        AppUtils.setTextOrHide(arrivalCodeTv, arrivalCode);
                        DateTimeFormatter localDateFormatter = AppUtils.getLongDatePatternFormatter(flightSearchResultDialog.getContext());
                        DateTimeFormatter localTimeFormatter = AppUtils.getTimeFormatter(flightSearchResultDialog.getContext());
                        // Both times are parsed as ZonedDateTime by the dialog's own parser. They
                        // are formatted as "date at time" using the localized "at" string.
                        ZonedDateTime departureDate = FlightSearchResultDialog.parseFlightTime("departureTime", json);
                        ZonedDateTime arrivalDate = FlightSearchResultDialog.parseFlightTime("arrivalTime", json);
                        TextView departureDateTv = view.findViewById(R.id.dateDepartureTV);
                        String dateString = departureDate.format(localDateFormatter);
                        String time = departureDate.format(localTimeFormatter);
                        departureDateTv.setText(dateString + " " + flightSearchResultDialog.getString(R.string.at) + " " + time);
                        TextView arrivalDateTv = view.findViewById(R.id.dateArrivalTV);
                        dateString = arrivalDate.format(localDateFormatter);
                        time = arrivalDate.format(localTimeFormatter);
                        arrivalDateTv.setText(dateString + " " + flightSearchResultDialog.getString(R.string.at) + " " + time);
                        final ImageViewWithCallBack logoImageView = view.findViewById(R.id.headerTransportLogoIV);
                        DelegatingHandler imageHandler = new DelegatingHandler(0.15f, 0.15f, logoImageView);
                        imageHandler.setImageCallback(new PhotoHolder(imageHandler));
                        JSONObject carrier = json.optJSONObject("carrier");
                        // The carrier's iata value is used both for the logo and as the flight
                        // number prefix.
                        String airlineCode = carrier.optString("iata");
                        if (AppUtils.isBlank(airlineCode)) {
                            imageHandler.notifyDetached();
                        } else {
                            String imageSuffix = "picture_company_logo_img_" + airlineCode + ".png";
                            String thumbnailUrl = ImageUrls.airlineLogoUrl(airlineCode);
                            ImageLoader.loadImageWithPath(imageSuffix, thumbnailUrl, AppContextHelper.getInstance(flightSearchResultDialog.getContext()).getImageCachePath(), logoImageView);
                        }

                        String airlineCompany = carrier.optString("name");
                        String airlineCode2 = carrier.optString("iata");
                        String flightNumber = json.optString("flightNumber");
                        String compactFlightNumber = flightNumber;
                        if (!AppUtils.isBlank(airlineCode2) && !AppUtils.isBlank(flightNumber)) {
                            compactFlightNumber = airlineCode2 + " " + flightNumber;
                        }
                        boolean companyMissing = AppUtils.isBlank(airlineCompany);
                        boolean flightMissing = AppUtils.isBlank(compactFlightNumber);
                        // Follows the same four outcomes as the saved-flight branch: hide the row,
                        // show only the company, show only the number, or show both.
                        if (companyMissing || flightMissing) {
                            if (AppUtils.isBlank(airlineCompany) && AppUtils.isBlank(compactFlightNumber)) {
                                view.findViewById(R.id.compNumberTL).setVisibility(8);
                            } else if (!companyMissing) {
                                view.findViewById(R.id.transportNumberValueTV).setVisibility(8);
                                TextView companyTag = view.findViewById(R.id.companyValueTV);
                                companyTag.setText(airlineCompany);
                            } else if (!flightMissing) {
                                view.findViewById(R.id.companyValueTV).setVisibility(8);
                                TextView refTag = view.findViewById(R.id.transportNumberValueTV);
                                refTag.setText(compactFlightNumber);
                            }
                        } else {
                            TextView refTag = view.findViewById(R.id.transportNumberValueTV);
                            refTag.setText(compactFlightNumber);
                            TextView companyTag = view.findViewById(R.id.companyValueTV);
                            companyTag.setText(airlineCompany);
                        }
                        // When the JSON also has a parseable "departure" value, the departure
                        // label is overwritten with just its medium-format date, replacing the
                        // "date at time" text set above.
                        OffsetDateTime clientDate = com.bumptech.glide.d_2.parseUtcDateTime(json.optString("departure"));
                        if (clientDate != null) {
                            departureDateTv.setText(clientDate.format(AppUtils.getMediumDateFormatter(flightSearchResultDialog.getContext())));
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }
}
