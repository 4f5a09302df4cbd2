/*
 * Routes clicks from many screens through one listener, using the integer action code fixed at
 * construction to pick a branch of onClick. Each branch casts data and host to the types it
 * expects for that code, so callers must pair the code with matching objects or the cast fails
 * with a ClassCastException. Data is usually the holder, dialog or activity that owns the clicked
 * view, and host is the collaborator that acts on it, such as a GeofenceToggle, listener, Context
 * or Bundle. Most branches first check that the fragment or activity is still usable, then queue
 * work with BackgroundExecutor.runOnRender, show a dialog or start an activity.
 */
package app.guide2;

import app.itinerary.order.TripOrderDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.alivetravel.app.R;
import com.google.android.gms.samples.vision.barcodereader.BarcodeCaptureActivity;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.receiver.CruiseBroadcastReceiver;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import com.velbevik.view.component.SwitchButton;
import com.velbevik.view.component.SwitchButtonSmall;
import com.velbevik.view.guide.GuideActivityFragment;
import com.velbevik.view.map.locate.LocateMapActivity;
import com.velbevik.view.safety.SafetyMapActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.destination.map.TripExplorerMapActivity;
import com.zentatec.ngx.SKCoordinate;

import app.util5.AppSettings;
import app.util5.AppUtils;
import app.guide.articles.ArticleListDialog;
import app.data.entity.AttractionEntity;
import app.browser.DravoLiaAdapter;
import ui.carousel.CarouselController;
import app.calendar2.TextColorItem;
import app.compat3.CategoryTabHelper;
import app.copy.CopyDialog;
import app.copy.CopyItem;
import app.cruise.ui.CruiseRouteMapDialog;
import app.location5.BaseDialogFragment;
import app.dialog2.AddToItineraryDialog;
import app.dialog2.CallbackDialog;
import app.dialog2.SelectionListener;
import app.dialog2.UpgradePopupFragment;
import app.dialog2.UserMessageDialog;
import app.executor2.BackgroundExecutor;
import geo.GeoPoint;
import app.browse.DravoLiaBaseFragment;
import app.guide13.GeofenceToggle;
import app.guide13.GuideLoaderTask;
import app.bridge.GuideViews;
import app.bridge.SwitchedTask;
import app.bridge.TaskHolder;
import app.bridge.ViewHolder;
import app.itinerary.ItineraryActions;
import app.itinerary.ItineraryDayFragment;
import journal2.JournalItem;
import app.journal.callbacks.JournalEntryListener;
import app.list.adapter.FragmentListAdapter;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;
import app.subject.ListItemViewHolder;
import app.itinerary.dialogs.LocateTravelerDialogFragment;
import airport.overlay.BaseMapView;
import app.map6.BaseMapFragment;
import app.guide.action.NavigationHelper;
import permission.location.LocationPermissionFlow;
import app.ui.photo.PhotoViewHolder;
import app.poi.card.PoiCardHolder;
import guide.PoiListFragment;
import poi2.PoiRepositoryFactory;
import app.locale.UserPrefs;
import app.visit.ui.ReorderDialog;
import app.callback.ResultCallback;
import app.review.ui.RateReviewDialog;
import itinerary.model.LocationRequestOrigin;
import itinerary.model.PoiSourceScreen;
import app.viewholder.ItemSelectListener;
import app.database2.TravelDataHelper;
import app.style.CalendarStyleAttrs;
import app.subject2.FilteredSubjectDialog;
import app.poi2.SubjectItem2;
import app.dispatch2.TaggedDispatcher;
import app.guide.TypedTask;
import app.mapcache.TileCache;
import app.poi3.TimelineViewHolder;
import toast.ToastUtils;
import app.travellers.TravellerItem;
import app.travellers.TravellerViewHolder;
import app.travel.util.GuideDownloadTask;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.links.TripDetails;
import app.reminder.TripEntryLocationCallback;
import app.reminder.TripEntryResultHandler;
import app.reminder.TripEntryTask;
import app.reminder.TripLiveDataObserver;
import app.trip.ui.TripEntryBinder;
import app.trip.ui.TripEntryObserver;
import app.trip.ui2.FlightHolder;
import app.trip.ui2.ItineraryHolder;
import app.trip.ui2.ProgressHolder;
import app.trip.ui2.SafetyScoreHolder;
import app.itinerary2.TransferItem;
import app.itinerary2.Voyage;
import ralmenia.RalmeNiaViewHolder;
import app.trip.support.TripHelper;
import webdialog.BaseWebDialog;
import app.dispatch.CallbackDispatcher;
import app.dispatch.WebViewDialogFragment;
import work.WorkScheduler;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds nothing but three final fields, so the same instance gives the same behaviour on every
 * click.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick and so also fixes the runtime types that data and host
     * must have.
     */
    public final int action;
    public final Object data;
    public final Object host;

    /**
     * Arguments arrive as (data, host, action); GuideRowHolder, for example, passes itself, its
     * GeofenceToggle and 0.
     */
    public ActionClickListener(Object data, Object host, int action) {
        this.action = action;
        this.data = data;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Assigned only in case 7, from the map fragment's center; every other branch leaves it
        // null.
        GeoPoint center = null;
        Object host = this.host;
        Object data = this.data;
        switch (this.action) {
            // Row from GuideRowHolder: rowValue holds the weight copied in applyCardStyle, and a
            // GuideLoaderTask is queued only while the guide fragment is still usable.
            case 0: {
                GuideRowHolder holder = (GuideRowHolder) data;
                int value = holder.rowValue;
                holder.titleView.getText().toString();
                GeofenceToggle toggle = (GeofenceToggle) host;
                GuideActivityFragment fragment = toggle.fragment;
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    // Mode 0 marks this as a row load; case 5 queues the same task type with 1 for
                    // coupons.
                    BackgroundExecutor.runOnRender(new GuideLoaderTask(fragment, value, 0));
                }
                return;
            }
            // Row from GuideRowHolderBase or its subclass GuideRowHolderAlt: the row value goes
            // straight to the traveler dialog, with no fragment availability check as in case 0.
            case 1: {
                GuideRowHolderBase holderBase = (GuideRowHolderBase) data;
                int value = holderBase.rowValue;
                holderBase.titleView.getText().toString();
                TripQueries.showTravelerDialog(value, ((GeofenceToggle) host).fragment);
                return;
            }
            // Category rows: the category code decides between the traveler dialog, an article
            // list dialog and a TypedTask, and any other code does nothing; a null toggle skips
            // all of it.
            case 2: {
                GuideRowViewHolder rowHolder = (GuideRowViewHolder) data;
                GeofenceToggle toggle = (GeofenceToggle) host;
                if (toggle != null) {
                    int rowType = rowHolder.rowType;
                    String title = rowHolder.titleView.getText().toString();
                    String code = rowHolder.categoryCode;
                    GuideActivityFragment fragment = toggle.fragment;
                    if (!TravelUtils.isFragmentUnavailable(fragment)) {
                        // The match ignores case, so "ANCILLARY_ARTICLE_CATEGORY" takes this
                        // branch as well.
                        if ("ancillary_article_category".equalsIgnoreCase(code)) {
                            TripQueries.showTravelerDialog(rowType, fragment);
                        } else if ("ancillary_article_list".equalsIgnoreCase(code)) {
                            // The list dialog gets the row title and type and is added to the
                            // guide fragment's child fragment manager.
                            ArticleListDialog.newInstance(title, rowType, 100, fragment.getChildFragmentManager());
                        } else if ("ancillary_article".equalsIgnoreCase(code) && !TravelUtils.isFragmentUnavailable(fragment)) {
                            // The task receives the row type, the fragment and the title shown on
                            // the row.
                            BackgroundExecutor.runOnRender(new TypedTask(rowType, fragment, title));
                        }
                    }
                } else {
                    rowHolder.getClass();
                }
                return;
            }
            // The chevron row's code picks one of four actions by exact numeric match; any other
            // code does nothing.
            case 3: {
                int rowCode = ((GuideChevronRowViewHolder) data).rowCode;
                GuideActivityFragment guideFragment = ((GeofenceToggle) host).fragment;
                if (rowCode == 900018) {
                    // The scanner result comes back through the fragment's registered
                    // nearByCallback launcher, not through onActivityResult.
                    androidx.activity.result.ActivityResultLauncher launcher = guideFragment.nearByCallback;
                    FragmentActivity activity = TravelUtils.getFragmentActivity(guideFragment);
                    Intent intent = new Intent(activity, BarcodeCaptureActivity.class);
                    intent.putExtra("AutoFocus", true);
                    // Autofocus is requested and the flash is turned off for the scan.
                    intent.putExtra("UseFlash", false);
                    TravelUtils.launchIntent(intent, launcher);
                } else if (rowCode == 900006) {
                    // When showIfPreview returns true the upgrade popup takes the click and the
                    // subject dialog is not opened.
                    if (!UpgradePopupFragment.showIfPreview(guideFragment.getActivity())) {
                        FilteredSubjectDialog.showSubjectDialog(guideFragment.getChildFragmentManager());
                    }
                } else if (rowCode == 900007) {
                    TripEntryActivity.startTripEntry(guideFragment.getActivity(), true, false);
                } else if (rowCode == 900008) {
                    // The intent is built from the application context and marked
                    // IS_RETURN_TO_GUIDE before launchActivityClearTop starts it.
                    FragmentActivity activity = guideFragment.getActivity();
                    if (!TravelUtils.isActivityUnavailable(activity)) {
                        Context appContext = activity.getApplicationContext();
                        Intent intent = new Intent(appContext, SafetyMapActivity.class);
                        intent.putExtra("IS_RETURN_TO_GUIDE", true);
                        NavigationHelper.launchActivityClearTop(activity, intent, true);
                    }
                }
                return;
            }
            // Switch row: the geofence is toggled with false, then the switch is set back to the
            // holder's active flag, so the control shows the stored state rather than what the tap
            // flipped it to.
            case 4: {
                SwitchRowViewHolder switchHolder = (SwitchRowViewHolder) data;
                switchHolder.getClass();
                GeofenceToggle toggle = (GeofenceToggle) host;
                if (toggle != null) {
                    toggle.toggleGeofence(false);
                    switchHolder.switchButton.setChecked(switchHolder.active);
                }
                return;
            }
            // Ancillary rows: "coupon" queues a coupon load; any other code with a positive
            // rowType clears a stale stored period and opens the subject list; a rowType of zero
            // or less does nothing.
            case 5: {
                AncillaryRowViewHolder ancillaryHolder = (AncillaryRowViewHolder) data;
                GeofenceToggle toggle = (GeofenceToggle) host;
                if (toggle != null) {
                    int rowType = ancillaryHolder.rowType;
                    String code = ancillaryHolder.categoryCode;
                    GuideActivityFragment fragment = toggle.fragment;
                    if (!TravelUtils.isFragmentUnavailable(fragment)) {
                        Context context = fragment.getContext();
                        if ("coupon".equalsIgnoreCase(code)) {
                            if (!TravelUtils.isFragmentUnavailable(fragment)) {
                                // Mode 1 marks a coupon load, as opposed to the row load with 0 in
                                // case 0.
                                BackgroundExecutor.runOnRender(new GuideLoaderTask(fragment, rowType, 1));
                            }
                        } else if (rowType > 0) {
                            BaseTask userPrefs = UserPrefs.getInstance(context);
                            // Each key is built from its prefix, rowType and "_", then the static
                            // CategoryTabHelper.category is appended, so stored periods are kept
                            // per row type and per category.
                            StringBuilder startBuilder = StringHelper.newBuilderWithInt(rowType,
                                    "optComp_new_j8_startdate_1000_", "_");
                            CategoryTabHelper.getInstance(context).getClass();
                            String startKey = startBuilder.append(CategoryTabHelper.category).toString();
                            StringBuilder endBuilder = StringHelper.newBuilderWithInt(rowType,
                                    "optComp_new_j8_enddate_1000_", "_");
                            CategoryTabHelper.getInstance(context).getClass();
                            String endKey = endBuilder.append(CategoryTabHelper.category).toString();
                            // -1 is the default for a missing key, so if both are -1 nothing is
                            // stored and nothing is removed.
                            long startTime = userPrefs.getLong(-1L, startKey);
                            long endTime = userPrefs.getLong(-1L, endKey);
                            // Passes when either key is set. If only the end is stored, startTime
                            // stays -1, new Date(-1) is just before the epoch, midnight today is
                            // after it, and both keys are removed.
                            if (startTime != -1L || endTime != -1L) {
                                Date[] periodTime = new Date[2];
                                Calendar calendar = Calendar.getInstance();
                                // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and
                                // MILLISECOND, so setting their minimums gives today at
                                // 00:00:00.000 in the default time zone.
                                calendar.set(11, calendar.getMinimum(11));
                                calendar.set(12, calendar.getMinimum(12));
                                calendar.set(13, calendar.getMinimum(13));
                                calendar.set(14, calendar.getMinimum(14));
                                periodTime[0] = calendar.getTime();
                                // Setting the same fields to their maximums gives today at
                                // 23:59:59.999.
                                calendar.set(11, calendar.getMaximum(11));
                                calendar.set(12, calendar.getMaximum(12));
                                calendar.set(13, calendar.getMaximum(13));
                                calendar.set(14, calendar.getMaximum(14));
                                periodTime[1] = calendar.getTime();
                                // the stored period started before today: drop it
                                if (periodTime[0].after(new Date(startTime))) {
                                    userPrefs.removeKey(startKey);
                                    userPrefs.removeKey(endKey);
                                }
                            }
                            // The list activity opens for the subject whether or not the keys were
                            // removed.
                            FragmentActivity activity = fragment.getActivity();
                            DravoLiaListActivity.launchWithSubject(rowType, PoiSourceScreen.GUIDE, activity);
                        }
                    }
                } else {
                    ancillaryHolder.getClass();
                }
                return;
            }
            // The row's subjectCode text is shown in a web-view dialog through the guide
            // fragment's support fragment manager.
            case 6: {
                String disclaimer = ((TitleRowViewHolder) data).subjectCode;
                WebViewDialogFragment.showDialogForText(((GeofenceToggle) host).fragment.findSupportFragmentManager(), disclaimer);
                return;
            }
            // Map pick: data is the LocateMapActivity and host the LocationRequestOrigin; nothing
            // happens unless the fragment tagged CURRENT_FRAGMENT_MAP is a BaseMapFragment and
            // returns a center.
            case 7: {
                int requestCode = LocateMapActivity.DEFAULT_STATE;
                LocateMapActivity locateMapActivity = (LocateMapActivity) data;
                Fragment currentFragment = locateMapActivity.getSupportFragmentManager().findFragmentByTag("CURRENT_FRAGMENT_MAP");
                boolean isBaseMap = currentFragment instanceof BaseMapFragment;
                if (isBaseMap) {
                    center = ((BaseMapFragment) currentFragment).getCenterPoint();
                }
                if (center != null) {
                    LocationRequestOrigin forRouteTrip = LocationRequestOrigin.FOR_ROUTE_TRIP;
                    LocationRequestOrigin origin = (LocationRequestOrigin) host;
                    // Trip and POI-detail route origins get only start_lat and start_lon back.
                    // ADD_A_PLACE queues a TypedTask, picture and modify origins get a bundle, and
                    // any other origin does nothing.
                    if (origin != forRouteTrip && origin != LocationRequestOrigin.FOR_ROUTE_POI_DETAIL) {
                        if (origin == LocationRequestOrigin.ADD_A_PLACE) {
                            BackgroundExecutor.runOnRender(new TypedTask(locateMapActivity, center, 4));
                        } else if (origin == LocationRequestOrigin.LOCATION_ON_PICTURE || origin == LocationRequestOrigin.MODIFY_A_PLACE) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putDouble("center_latitude_key", center.latitude);
                            bundle.putDouble("center_longitude_key", center.longitude);
                            // The center is non-null only when isBaseMap is true, so this always
                            // stores the map zoom with the fraction cut off; 14.7, for example,
                            // becomes 14.
                            bundle.putInt("com.velbevik.osm.views.zoom", isBaseMap ? (int) ((BaseMapFragment) currentFragment).getZoomLevel() : -1);
                            // The origin's toString goes along so the receiver can tell a picture
                            // location from a place edit.
                            bundle.putString("MODE_KEY", origin.toString());
                            intent.putExtra("LOCATION_BUNDLE_KEY", bundle);
                            // -1 is Activity.RESULT_OK, and finishing straight after hands the
                            // result to the caller.
                            locateMapActivity.setResult(-1, intent);
                            locateMapActivity.finish();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("start_lat", center.latitude);
                        intent.putExtra("start_lon", center.longitude);
                        // Same RESULT_OK and finish pattern as the bundle branch, but with plain
                        // extras.
                        locateMapActivity.setResult(-1, intent);
                        locateMapActivity.finish();
                    }
                }
                return;
            }
            // Host is a Bundle whose TRANSPORT_ID is passed to the copy dialog, or -1 if the key
            // is missing.
            case 8: {
                BaseDialogFragment dialogFragment = (BaseWebDialog) data;
                dialogFragment.getClass();
                CopyDialog.showForTransport(((Bundle) host).getInt("TRANSPORT_ID", -1), dialogFragment.findSupportFragmentManager());
                return;
            }
            // Hands the POI holder's color, positions, selection flag, subtitle and rank to the
            // browser fragment's guide dialog.
            case 9: {
                poi.PoiViewHolder poiHolder = (poi.PoiViewHolder) data;
                int color = poiHolder.color;
                int itemPosition = poiHolder.itemPosition;
                int layoutPosition = poiHolder.getLayoutPosition();
                DravoLiaBaseFragment browserFragment = (DravoLiaBaseFragment) host;
                DravoLiaAdapter adapter = browserFragment.adapter;
                browserFragment.showGuideDialog(color, itemPosition, layoutPosition, poiHolder.selected, poiHolder.subtitle, poiHolder.rank);
                return;
            }
            // The item must be an AttractionEntity. The position is read at click time, so it
            // follows the holder's current binding and is RecyclerView.NO_POSITION (-1) when
            // unbound.
            case 10: {
                PoiCardHolder cardHolder = (PoiCardHolder) data;
                AttractionEntity attraction = (AttractionEntity) cardHolder.item;
                boolean selected = cardHolder.selected;
                int bindingAdapterPosition = cardHolder.getBindingAdapterPosition();
                GeofenceToggle toggle = (GeofenceToggle) host;
                toggle.getClass();
                int id = attraction.getId();
                GuideActivityFragment fragment = toggle.fragment;
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    // The task receives the attraction's subject id and type along with its id,
                    // the selection flag and the adapter position.
                    BackgroundExecutor.runOnRender(new GuideDownloadTask(attraction.subjectId, fragment, id, selected, bindingAdapterPosition, attraction.subjectType));
                }
                return;
            }
            // Period selection: the dialog's parent fragment is told if it is a SelectionListener,
            // otherwise its activity if that is one, and then the dialog is dismissed. An
            // exception in either try block shows the server-error toast; in the second block that
            // also skips the dismiss, so the dialog stays open.
            case 11: {
                AddToItineraryDialog itineraryDialog = (AddToItineraryDialog) data;
                itineraryDialog.getClass();
                boolean z;
                try {
                    // A dialog that is no longer usable returns without notifying anyone.
                    if (TravelUtils.isFragmentUnavailable(itineraryDialog)) {
                        return;
                    }
                    z = itineraryDialog.getParentFragment() instanceof SelectionListener;
                } catch (Exception e) {
                    ToastUtils.showToast(itineraryDialog.getActivity(), 1, TravelDataHelper.getServerErrorMessage(itineraryDialog.getContext()));
                    return;
                }
                TileCache tileCache = (TileCache) host;
                try {
                    if (z) {
                        SelectionListener parentListener = (SelectionListener) itineraryDialog.getParentFragment();
                        // The carousel index starts at 0 and is sent starting at 1, so index 2
                        // becomes 3; a null controller or an index of -1 is sent as -1.
                        CarouselController parentController = (TextColorItem) tileCache.tempBuffer;
                        int parentIndex = parentController == null ? -1 : parentController.currentIndex;
                        // A selectedPeriodId of -1 means no stored selection, so the checked radio
                        // button id is sent instead.
                        parentListener.onSelectionChanged(parentIndex == -1 ? -1 : parentIndex + 1, itineraryDialog.selectedPeriodId == -1 ? itineraryDialog.periodRadioGroup.getCheckedRadioButtonId() : itineraryDialog.selectedPeriodId);
                    } else if (itineraryDialog.getActivity() instanceof SelectionListener) {
                        // Fallback when the parent fragment is not a listener; it uses the same
                        // index and period rules.
                        SelectionListener activityListener = (SelectionListener) itineraryDialog.getActivity();
                        CarouselController activityController = (TextColorItem) tileCache.tempBuffer;
                        int activityIndex = activityController == null ? -1 : activityController.currentIndex;
                        activityListener.onSelectionChanged(activityIndex == -1 ? -1 : activityIndex + 1, itineraryDialog.selectedPeriodId == -1 ? itineraryDialog.periodRadioGroup.getCheckedRadioButtonId() : itineraryDialog.selectedPeriodId);
                    }
                    // Reached even when neither the parent nor the activity is a listener, so the
                    // dialog still closes.
                    itineraryDialog.dismiss();
                    return;
                } catch (Exception e) {
                    ToastUtils.showToast(itineraryDialog.getActivity(), 1, TravelDataHelper.getServerErrorMessage(itineraryDialog.getContext()));
                }
                return;
            }
            // Host is the EditText holding the user's message; the session value and POI id come
            // from the dialog's arguments, and the dialog is dismissed once the correction is
            // sent.
            case 12: {
                UserMessageDialog messageDialog = (UserMessageDialog) data;
                int session = TravelUtils.getIntCompat(messageDialog.getArguments(), "facebook-session");
                String message = ((EditText) host).getText().toString();
                com.bumptech.glide.e_2.sendInfoCorrection(session, TravelUtils.getIntCompat(messageDialog.getArguments(), "ID_POI_KEY"), messageDialog.getParentFragment(), message);
                messageDialog.dismiss();
                return;
            }
            // Only kind 0 (an ItineraryDayFragment) handles the link, and only while the fragment
            // is not busy; other kinds ignore the click.
            case 13: {
                String link = (String) ((GuideViews) data).link;
                ItineraryActions actions = (ItineraryActions) host;
                switch (actions.kind) {
                    case 0: {
                        ItineraryDayFragment dayFragment = (ItineraryDayFragment) actions.fragment;
                        if (dayFragment.busy) {
                            break;
                        }
                        AppUtils.handleLink(link, -1, true, false, false, false, dayFragment.getActivity());
                        break;
                    }
                    default:
                        break;
                }
                return;
            }
            // The switch is flipped in code before the workers are scheduled, and
            // TripEntryObserver gets the holder and activity so it can react to the result.
            case 14: {
                ViewHolder switchHolder = (ViewHolder) data;
                SwitchButtonSmall noteSwitch = (SwitchButtonSmall) switchHolder.switchButton;
                noteSwitch.setChecked(!noteSwitch.isChecked());
                TripEntryActivity activity = (TripEntryActivity) host;
                WorkScheduler.scheduleAllWorkers(false, activity, new TripEntryObserver(switchHolder, activity, 0), view.getContext());
                return;
            }
            // Acts only while the todayStyle switch is checked. With no current trip, or an
            // expired one, the main permission flow resumes; otherwise a traveler-locate dialog
            // opens at the trip's coordinate.
            case 15: {
                CalendarStyleAttrs binding = (CalendarStyleAttrs) this.data;
                if (((SwitchButton) binding.todayStyle).isChecked()) {
                    TaskHolder taskHolder = (TaskHolder) this.host;
                    TripDetails activeTrip = ((TripEntryBinder) taskHolder.parser).currentTrip;
                    TripEntryActivity activity = ((TripEntryLocationCallback) taskHolder.adapter).activity;
                    if (activeTrip == null || !activeTrip.isNotExpired()) {
                        LocationPermissionFlow.resumeFlow(activity.getCallbackFlow(), activity);
                        return;
                    }
                    SKCoordinate location = activeTrip.geoPoint;
                    double latitude = location.latitude;
                    double longitude = location.longitude;
                    int saveSlot = activeTrip.tripId;
                    Context appContext = activity.getApplicationContext();
                    int defaultId = CruiseBroadcastReceiver.defaultId;
                    long timeStamp = -1L;
                    // A tripId below 1 skips the lookup and the timestamp stays -1; tripId 3, for
                    // example, reads "key.SAVE_TIME_T_TIME_3".
                    if (saveSlot >= 1) {
                        timeStamp = UserPrefs.getInstance(appContext).getLong(-1L, "key.SAVE_TIME_T_TIME_" + saveSlot);
                    }
                    LocateTravelerDialogFragment.showDialog(latitude, longitude, timeStamp, activity.getSupportFragmentManager());
                }
                return;
            }
            // Same pattern as case 15, but driven by the headerTextStyle switch. It also requires
            // isEnabled, resumes the alternate permission flow and opens the cruise route map
            // dialog.
            case 16: {
                CalendarStyleAttrs binding = (CalendarStyleAttrs) this.data;
                if (((SwitchButton) binding.headerTextStyle).isChecked()) {
                    SwitchedTask switchedTask = (SwitchedTask) this.host;
                    TripDetails activeTrip = ((TripEntryBinder) switchedTask.second).currentTrip;
                    TripEntryActivity activity = ((TripEntryLocationCallback) switchedTask.first).activity;
                    if (activeTrip == null || !activeTrip.isEnabled || !activeTrip.isNotExpired()) {
                        LocationPermissionFlow.resumeFlow(activity.getAlternateCallbackFlow(), activity);
                        return;
                    }
                    SKCoordinate location = activeTrip.geoPoint;
                    double latitude = location.latitude;
                    double longitude = location.longitude;
                    int saveSlot = activeTrip.tripId;
                    Context appContext = activity.getApplicationContext();
                    int defaultId = CruiseBroadcastReceiver.defaultId;
                    long timeStamp = -1L;
                    if (saveSlot >= 1) {
                        // This key has no "T_TIME_" part; tripId 3 reads "key.SAVE_TIME_3".
                        timeStamp = UserPrefs.getInstance(appContext).getLong(-1L, "key.SAVE_TIME_" + saveSlot);
                    }
                    CruiseRouteMapDialog.showForLocation(latitude, longitude, timeStamp, activity.getSupportFragmentManager());
                }
                return;
            }
            // Opens the rate-and-review dialog for the row's POI, again only for kind 0 and only
            // while the day fragment is not busy.
            case 17: {
                int poiId = ((TimelineViewHolder) data).poiId;
                ItineraryActions actions = (ItineraryActions) host;
                switch (actions.kind) {
                    case 0: {
                        ItineraryDayFragment dayFragment = (ItineraryDayFragment) actions.fragment;
                        if (dayFragment.busy) {
                            break;
                        }
                        RateReviewDialog.showForPoi(poiId, dayFragment.getChildFragmentManager());
                        break;
                    }
                    default:
                        break;
                }
                return;
            }
            // Passes the holder's bound item to the ItemCallback unchanged.
            case 18: {
                Object item = ((ItemViewHolder) data).item;
                ((ItemCallback) host).accept(item);
                return;
            }
            // Same guide dialog as case 9, filled from a different holder type with its own field
            // mapping.
            case 19: {
                ui.poi.PoiViewHolder poiHolder = (ui.poi.PoiViewHolder) data;
                int position = poiHolder.itemId;
                int reviewCount = poiHolder.itemPosition;
                int layoutPosition = poiHolder.getLayoutPosition();
                DravoLiaBaseFragment browserFragment = (DravoLiaBaseFragment) host;
                DravoLiaAdapter adapter = browserFragment.adapter;
                browserFragment.showGuideDialog(position, reviewCount, layoutPosition, poiHolder.favorite, poiHolder.itemKey, poiHolder.itemType);
                return;
            }
            // restoreScrollState is set before the activity check, so it stays true even when the
            // activity is destroyed and no task is queued.
            case 20: {
                Voyage voyage = ((SafetyScoreHolder) data).safetyData;
                TripEntryResultHandler resultHandler = (TripEntryResultHandler) host;
                TripEntryActivity activity = resultHandler.activity;
                activity.restoreScrollState = true;
                String code = voyage.code;
                TripLiveDataObserver observer = new TripLiveDataObserver(resultHandler, 2);
                if (!TravelUtils.isActivityDestroyed(activity)) {
                    BackgroundExecutor.runOnRender(new TripEntryTask(activity, code, voyage.tripId, voyage.parentId, observer));
                }
                return;
            }
            // Offers to abort the download only when the holder has content and progressCount is 2
            // or 4; every other count does nothing.
            case 21: {
                ProgressHolder progressHolder = (ProgressHolder) data;
                if (!progressHolder.isEmpty()) {
                    int progressCount = progressHolder.progressCount;
                    if (progressCount != 10 && (progressCount == 4 || progressCount == 2)) {
                        TripEntryResultHandler resultHandler = (TripEntryResultHandler) host;
                        if (resultHandler != null) {
                            // A null first argument goes through as is; only the activity is
                            // supplied.
                            TripHelper.showAbortDownloadDialog(null, resultHandler.activity);
                        }
                    }
                }
                return;
            }
            // The bounce runs on every click, but the explorer map opens only when photoTask is
            // set and the activity is usable.
            case 22: {
                ItineraryHolder itineraryHolder = (ItineraryHolder) data;
                itineraryHolder.getClass();
                AppUtils.bounceView(view);
                if (itineraryHolder.photoTask != null) {
                    TripEntryActivity activity = ((TripEntryResultHandler) host).activity;
                    if (!TravelUtils.isActivityUnavailable(activity)) {
                        Context appContext = activity.getApplicationContext();
                        NavigationHelper.launchActivityClearTop(activity, new Intent(appContext, TripExplorerMapActivity.class), true);
                    }
                }
                return;
            }
            // Bounces the view, then asks the handler to open item type 5 with the holder's flight
            // data.
            case 23: {
                FlightHolder flightHolder = (FlightHolder) data;
                flightHolder.getClass();
                AppUtils.bounceView(view);
                TransferItem flightData = flightHolder.flightData;
                ((TripEntryResultHandler) host).openItem(5, flightData);
                return;
            }
            // Without accommodation the permission flow resumes with locationHelper. Otherwise any
            // fragment tagged "loading" is removed before the reorder dialog is shown.
            case 24: {
                // Host must be a Context for the AppSettings lookup. The reorder dialog uses style
                // 1 (DialogFragment.STYLE_NO_TITLE), auto-dismisses its button and is tagged with
                // its class name.
                TripOrderDialog dialog = (TripOrderDialog) data;
                dialog.getClass();
                if (AppSettings.getInstance((Context) host).hasAccommodation) {
                    FragmentManager fm = dialog.getFragmentManagerOrNull();
                    CallbackDialog.removeFragment(fm, "loading");
                    ReorderDialog reorderDialog = new ReorderDialog();
                    reorderDialog.setStyle(1, R.style.DialogStyle);
                    Bundle args = new Bundle();
                    args.putInt("facebook-session", 56100);
                    args.putBoolean("KEY_BTN_AUTO_DISMISS", true);
                    reorderDialog.setArguments(args);
                    reorderDialog.show(fm, ReorderDialog.class.toString());
                } else {
                    LocationPermissionFlow.resumeFlow(dialog.locationHelper, dialog);
                }
                return;
            }
            // Copies the item's value; the TaggedDispatcher, built with code 21, carries the
            // callback and item for the step after copying.
            case 25: {
                CopyItem copyItem = (CopyItem) ((ListItemViewHolder) data).item;
                String copyValue = copyItem.copyValue;
                ItemCallback callback = (ItemCallback) host;
                AppUtils.copyToClipboard(copyValue, new TaggedDispatcher(callback, copyItem, 21), view);
                return;
            }
            // Stores a true flag for the subject on the current pager page under a "CONF_SUBJECT_"
            // key lowercased in the default locale, but only if the adapter, pager and item exist
            // and the id is positive; the list is refreshed in every case.
            case 26: {
                PoiListFragment poiListFragment = (PoiListFragment) data;
                FragmentListAdapter pagerAdapter = poiListFragment.pagerAdapter;
                if (pagerAdapter != null) {
                    ViewPager2 viewPager = poiListFragment.viewPager;
                    if (viewPager != null) {
                        SubjectItem2 subjectItem = (SubjectItem2) pagerAdapter.getItem(viewPager.getCurrentItem());
                        if (subjectItem != null) {
                            int subject = subjectItem.id;
                            if (subject > 0) {
                                BaseTask userPrefs = UserPrefs.getInstance((Context) host);
                                int defaultMode = BaseMapView.DEFAULT_MODE;
                                userPrefs.putBoolean(android.support.v4.media.StringHelpers.prefixed(subject, "CONF_SUBJECT_")
                                        .toLowerCase(Locale.getDefault()), true);
                            }
                        }
                    }
                }
                // Runs even when no flag was stored, so the list always reloads after the click.
                poiListFragment.refreshList();
                return;
            }
            // lastWidth and lastHeight are used as the current selection and the POI id. As in the
            // other itinerary cases, only kind 0 acts, and only while not busy.
            case 27: {
                PhotoViewHolder photoViewHolder = (PhotoViewHolder) data;
                int position = photoViewHolder.lastWidth;
                int poiId = photoViewHolder.lastHeight;
                ItineraryActions actions = (ItineraryActions) host;
                switch (actions.kind) {
                    case 0: {
                        ItineraryDayFragment dayFragment = (ItineraryDayFragment) actions.fragment;
                        if (dayFragment.busy) {
                            break;
                        }
                        FragmentManager fm = dayFragment.getChildFragmentManager();
                        // Any dialog already shown under this tag is removed first, so only one
                        // copy is ever on screen.
                        CallbackDialog.removeFragment(fm, PoiRepositoryFactory.class.toString());
                        PoiRepositoryFactory repositoryDialog = new PoiRepositoryFactory();
                        repositoryDialog.setStyle(1, R.style.Theme_Mtrip_Dialog_FullScreen_translucent_status_and_navigation_bar);
                        Bundle args = new Bundle();
                        args.putInt("current_selection", position);
                        args.putInt("id_poi_key_of_br", poiId);
                        repositoryDialog.setArguments(args);
                        repositoryDialog.show(fm, PoiRepositoryFactory.class.toString());
                        break;
                    }
                    default:
                        break;
                }
                return;
            }
            // Passes the bound traveller item to the ItemSelectListener.
            case 28: {
                TravellerItem traveller = (TravellerItem) ((TravellerViewHolder) data).item;
                ((ItemSelectListener) host).onItemSelected(traveller);
                return;
            }
            // Handles every action value above 28. The journal id is dispatched only while the
            // listener's fragment returns a context; otherwise the click is dropped.
            default: {
                JournalItem entry = (JournalItem) ((RalmeNiaViewHolder) data).item;
                JournalEntryListener listener = (JournalEntryListener) host;
                listener.getClass();
                String journalId = entry.journalId;
                ResultCallback task = new ResultCallback(listener, 29);
                Context context = listener.fragment.getContext();
                if (context != null) {
                    BackgroundExecutor.runOnRender(new CallbackDispatcher(context, journalId, task));
                }
                return;
            }
        }
    }
}
