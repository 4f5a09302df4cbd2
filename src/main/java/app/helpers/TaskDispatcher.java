/*
 * Packs the jobs of many screens and background workers into one task, and the integer kind
 * chooses which job an instance runs. Each phase switches on the same kind. onPreExecute prepares
 * the owner's views, doInBackground does the database, file, network or sync work and returns a
 * value, and onPostExecute casts that value back and applies it to owner, so the three cases of
 * one kind must agree on the result type. owner and payload have no declared types and are cast
 * again in every phase. For the worker kinds 0, 5, 6, 16 and 17, payload is a
 * CallbackToFutureAdapter.Completer that onPostExecute may set, cancel or hand to a location
 * listener, and doInBackground pads their running time with sleeps.
 */
package app.helpers;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.BaseBundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.camera.core.impl.BaseTask;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import cluster.ClusterBounds;

import com.alivetravel.app.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.velbevik.map.google.GoogleMtripMap;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.expense.workers.ExpenseWorker;
import com.velbevik.view.itinerary.suggested.SuggestedItineraryActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.DownloadWorker;
import com.velbevik.workers.app.SyncDocumentWorker;
import com.velbevik.workers.app.SyncJournalPictureWorker;
import com.velbevik.workers.app.SyncJournalWorker;
import com.velbevik.workers.app.SyncUserReviewWorker;
import com.velbevik.workers.travel.EventVisitWorker;
import com.velbevik.workers.travel.FlightAlarmWorker;
import com.velbevik.workers.travel.PeriodicTripSyncWorker;
import com.velbevik.workers.travel.ScheduledNotificationWorker;
import com.velbevik.workers.travel.TravelWorker;
import com.velbevik.workers.travel.UserReviewWorker;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKAnnotation;

import app.tasks.DispatchRunnable;

import app.guide.action.NavigationHelper;

import app.poi2.AncillaryInfo;
import app.poi2.MapAnnotation;
import app.poi2.Poi;
import app.poi2.SkuSettings;
import app.poi2.SubjectItem2;
import app.poi2.Trip;
import app.poi2.TalbeVo;
import app.poi2.RalmeNia;
import app.poi2.TripVisits;
import app.poi2.TravelGroupInfo;

import app.browse.DravoLiaBaseFragment;

import app.handler.ActionHandler;
import app.graphics.GraphicsUrls;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.links.TripDetails;
import app.links.TripSchedule;

import app.compat.ColorUtils;

import itinerary.VisitInfo;
import itinerary.VisitInfoDialog;

import app.trip.TripQueries;
import app.datepicker.TripUtils;

import launcher.ActivityLauncher;

import app.util5.AppSettings;
import app.util5.AppUtils;
import app.util5.SessionStore;

import androidx.work.ListenableWorker;
import app.trip.support.TripHelper;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import app.chat3.ChatCallback;
import app.chat3.ConversationDialog;
import app.chat.ChatMessage;
import app.visit.ui.ReorderDialog;
import trips.TripsViewModel;
import app.action.ResultAction;
import app.document.DocumentDialog;
import list.model.DocumentItem;
import list.model.SelectableRow;
import itinerary.VisitDialogClickListener;
import app.waiting.WaitingDialogFragment;
import app.guide.map2.GuideBrowseSkMapFragment;
import app.map6.BaseMapFragment;
import app.map6.BaseScreenFragment;
import app.map7.MapFragment;
import app.map7.MapUtils;
import app.geofence3.GeofenceItem;
import app.geofence3.GeofenceSettingsDialog;
import mapview.MapArgs;
import app.location5.BaseDialogFragment;
import app.guide7.CityBounds;
import app.expense2.ExpenseListDialog;
import app.expense2.ExpenseLiveDataObserver;
import app.expense2.ExpenseRecord;
import app.expense.Expense;
import app.coupon.CouponListFragment;
import daltato.CitySearchTask;
import daltato.DaltaToFragment;
import app.helpers2.LocationCompleteListener;
import app.helpers2.LocationRequestPlan;
import app.helpers2.SyncHelper;
import app.location.tracking.LocationModeTask;
import app.location.tracking.TkLocationTask;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.database.BaseDao;
import app.database.DelegatingHandler;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.locale.UserPrefs;
import app.api.TravelApi;
import app.net.http.ApiClient;
import app.net.http.HttpResult;
import app.config.ApiConfig;
import app.config.ImageUrls;
import ui.ImageLoader;
import app.trip.state.ListHolder;
import app.trip.state.TripStateProvider;
import app.mapsubject.MapSubjectFilterFragment;
import app.subject2.AllSubjectDialog;
import app.subject2.UserSubjectDialog;
import app.diff.SelectableItem;
import app.guide.browser.DravoLiaListFragment;
import app.agenda.ActionClickListener;
import viewmodels.DefaultViewModel;
import sort.SortKeys;
import booking.BookingListener;
import app.trip.model3.Ancillary;
import app.executor2.BackgroundExecutor;
import app.picture.viewmodel.PictureViewModel;
import app.journal.ui.JournalSettingsFragment;
import map.marker.MarkerData;
import app.media.bundle.BundleCodec;
import app.tripsummary.TripSummary;
import app.compat3.StringUtils;
import app.trip.link.TripLinkOpener;

/**
 * Runs one of several jobs selected by {@code kind} and handles its result
 * and its start-up state on the owning screen or worker.
 */
public final class TaskDispatcher extends BaseTask {
    /**
     * kind selects the case in doInBackground, onPostExecute and onPreExecute. owner and payload are cast to whatever types that
     * case expects.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;

    /**
     * Stores the arguments in the order given. Every phase casts owner and payload without
     * checking, so a kind paired with the wrong objects fails at its first cast.
     */
    public TaskDispatcher(Object owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Stores its first argument in payload and its second in owner, the reverse of the other
     * constructor. dummy is never read, so the boolean only selects this overload.
     */
    public TaskDispatcher(Object owner, Object payload, boolean dummy, int kind) {
        this.kind = kind;
        this.payload = owner;
        this.owner = payload;
    }

    /**
     * Computes the value for kind. A kind paired with owner or payload of other types fails with
     * ClassCastException. Kind 24 renames the journal and returns null, and onPostExecute has no case for it.
     */
    @Override
    public final Object doInBackground() throws org.json.JSONException {
        // result and start are shared by the timed worker kinds 0, 5 and 6. start times the work
        // so the pad after it can tell how long the call took.
        Object result;
        long start;
        switch (kind) {
            case 0: {
                start = System.currentTimeMillis();
                BaseWorker outer0 = (BaseWorker) owner;
                try {
                    // Any Exception becomes a failure result, so onPostExecute still gets a value to complete
                    // with. Errors and other Throwables propagate and skip the sleep below.
                    result = outer0.getEmptyData();
                } catch (Exception e) {
                    result = ListenableWorker.Result.failure();
                } catch (Throwable th) {
                    throw th;
                }
                // A run shorter than three seconds gets a flat two-second sleep and is not topped
                // up to exactly three. A 500 ms run ends near 2.5 s, while a 3.2 s run returns at
                // once.
                if (System.currentTimeMillis() - start < TimeUnit.SECONDS.toMillis(3L)) {
                    try {
                        Thread.sleep(TimeUnit.SECONDS.toMillis(2L));
                    } catch (Exception e2) {
                        // intentionally ignored
                    }
                }
                // The value is either the worker's own result or failure(), and onPostExecute case
                // 0 passes it to the completer only if the worker is still running.
                return result;
            }
            case 1: {
                // payload is a numeric string, parsed into the id that addVisitNearby gets along
                // with the itinerary's current day number, period and id.
                BaseDravoLiaMapActivity outer1 = (BaseDravoLiaMapActivity) owner;
                TravelDatabase database1 = TravelDatabase.getInstance(outer1.getApplicationContext());
                int v0 = AppUtils.parseIntObject((String) payload);
                int v1 = outer1.itinerary.currentDayNumber;
                int v2 = outer1.itinerary.currentPeriod;
                int v3 = outer1.itinerary.id;
                // v4 tells whether the visit was added. The returned array is {added,
                // closeAfterSelection}: {true, true}, {true, false} or {false, false}. The second
                // flag is only looked up after a successful add, so a failed add never reports a
                // close.
                boolean v4 = TripVisits.addVisitNearby(v0, v1, v2, v3, database1);
                if (v4) {
                    if (TripUtils.isCloseAfterSelection(outer1.itinerary.currentPeriod, database1)) {
                        Boolean[] arr = new Boolean[2];
                        arr[0] = Boolean.TRUE;
                        arr[1] = Boolean.TRUE;
                        return arr;
                    }
                    Boolean[] arr = new Boolean[2];
                    arr[0] = Boolean.TRUE;
                    arr[1] = Boolean.FALSE;
                    return arr;
                }
                Boolean[] arr = new Boolean[2];
                arr[0] = Boolean.FALSE;
                arr[1] = Boolean.FALSE;
                return arr;
            }
            case 2: {
                // A random UUID is used in each call's file name, so two separate picks get
                // separate files in the voyage folder.
                String v5 = "a_chat_" + UUID.randomUUID().toString() + ".jpg";
                ConversationDialog outer2 = (ConversationDialog) owner;
                int v7 = AppUtils.parseIntObject(outer2.travelId);
                AppContextHelper helper1 = AppContextHelper.getInstance(outer2.getContext());
                String v9 = helper1.voyageDir(v7);
                // Copies the content behind the payload Uri to voyageDir/name for the
                // conversation's travel id. Only the bare name is returned, and onPostExecute puts
                // it into the chat message's imageFileName.
                TripQueries.saveUriToFile(new File(v9 + "/" + v5).getAbsolutePath(), (Uri) payload, outer2.getActivity());
                return v5;
            }
            case 3: {
                Boolean b;
                ReorderDialog outer3 = (ReorderDialog) owner;
                // The reorder toggle is enabled only when the app settings report accommodation
                // and loadTripPoi finds a POI for the trip's current day. Every other path yields
                // FALSE, never null.
                if (AppSettings.getInstance(outer3.getContext()).hasAccommodation) {
                    Trip trip = (Trip) payload;
                    int v11 = trip.currentDayNumber;
                    int v12 = trip.id;
                    TravelDatabase database3 = TravelDatabase.getInstance(outer3.getContext());
                    if (Poi.loadTripPoi(v11, v12, database3) == null) {
                        b = Boolean.FALSE;
                    } else {
                        b = Boolean.TRUE;
                    }
                } else {
                    b = Boolean.FALSE;
                }
                return b;
            }
            case 4: {
                Application application1 = (Application) payload;
                TravelDatabase database4 = TravelDatabase.getInstance(application1);
                // An existing main TripDetails from the database is returned as it is. The rest of
                // this case only builds a fallback from stored preferences when there is none.
                TripDetails details1 = com.bumptech.glide.e_2.getMainTripDetails(database4);
                if (details1 == null) {
                    details1 = new TripDetails();
                    Context context2 = application1;
                    UserPrefs prefs = UserPrefs.getInstance(context2);
                    // Header pictures are stored as a JSON array string, and a blank value or "[]"
                    // skips them. A malformed value throws JSONException out of doInBackground,
                    // because only the contacts parse below is caught.
                    String headers = prefs.q0("KEY_LOGIN_MOBILE_HEADER_PICTURES", "");
                    if (!AppUtils.isBlank(headers) && !"[]".equalsIgnoreCase(headers)) {
                        org.json.JSONArray jsonArray = new org.json.JSONArray(headers);
                        details1.loadImages(jsonArray);
                    }
                    TravelDatabase database6 = TravelDatabase.getInstance(context2);
                    // The active travel group, possibly null, is attached whether or not menu
                    // items exist.
                    TravelGroupInfo groupInfo = TravelGroupInfo.loadActiveGroup(database6);
                    details1.travelGroup = groupInfo;
                    UserPrefs prefs7 = UserPrefs.getInstance(context2);
                    String menu = prefs7.q0("KEY_MENU_ITEMS", "");
                    if (!AppUtils.isBlank(menu) && !"[]".equalsIgnoreCase(menu)) {
                        boolean contactAdded = false;
                        // contactAdded turns true when the group's contacts JSON has any one of
                        // the listed channel keys; for example {"phone": "..."} is enough.
                        // Unparsable contacts leave it false.
                        if (groupInfo != null && !AppUtils.isBlank(groupInfo.groupContacts)) {
                            try {
                                org.json.JSONObject contactJson = new org.json.JSONObject(groupInfo.groupContacts);
                                if (contactJson.has("email") || contactJson.has("website") || contactJson.has("whatsapp") ||
                                        contactJson.has("zendesk_chat") || contactJson.has("zendesk_chat_account") ||
                                        contactJson.has("sms") || contactJson.has("messenger") ||
                                        contactJson.has("phone") || contactJson.has("messenger"))
                                    contactAdded = true;
                            } catch (org.json.JSONException e4) {
                                // intentionally ignored
                            }
                        }
                        // As with the headers, a malformed menu string throws out of
                        // doInBackground. loadLinks gets contactAdded, fixed flags, the parsed
                        // menu and the application.
                        org.json.JSONArray menuArray = new org.json.JSONArray(menu);
                        details1.loadLinks(
                                false,
                                contactAdded,
                                false,
                                true,
                                false,
                                false,
                                menuArray,
                                false,
                                application1);
                    }
                }
                return details1;
            }
            case 5: {
                // Same timed pattern as kind 0, but the payload completer is passed into
                // buildSyncResult as well. onPostExecute case 5 then decides whether to set it.
                start = System.currentTimeMillis();
                SyncJournalPictureWorker outer5 = (SyncJournalPictureWorker) owner;
                try {
                    result = SyncJournalPictureWorker.buildSyncResult(outer5, (CallbackToFutureAdapter.Completer) payload);
                } catch (Exception e5) {
                    result = ListenableWorker.Result.failure();
                } catch (Throwable th) {
                    throw th;
                }
                if (System.currentTimeMillis() - start < TimeUnit.SECONDS.toMillis(3L)) {
                    try {
                        Thread.sleep(TimeUnit.SECONDS.toMillis(2L));
                    } catch (Exception e6) {
                        // intentionally ignored
                    }
                }
                return result;
            }
            case 6: {
                start = System.currentTimeMillis();
                // Same timed pattern as kind 0, for the journal sync worker.
                SyncJournalWorker outer6 = (SyncJournalWorker) owner;
                try {
                    result = outer6.getEmptyData();
                } catch (Exception e7) {
                    result = ListenableWorker.Result.failure();
                } catch (Throwable th) {
                    throw th;
                }
                if (System.currentTimeMillis() - start < TimeUnit.SECONDS.toMillis(3L)) {
                    try {
                        Thread.sleep(TimeUnit.SECONDS.toMillis(2L));
                    } catch (Exception e8) {
                        // intentionally ignored
                    }
                }
                return result;
            }
            case 7: {
                // Kind 7 ties onPreExecute's reset, this getValue and onPostExecute's consume to
                // the same ResultAction. A null action yields a null result.
                ResultAction action = (ResultAction) payload;
                if (action != null) {
                    return action.getValue();
                }
                return null;
            }
            case 8: {
                DocumentDialog outer8 = (DocumentDialog) owner;
                Context context9 = outer8.getContext();
                BaseBundle args1 = outer8.getArguments();
                // Both values come from the dialog arguments and overwrite fields of the payload
                // item before the request: segmentId goes into version and segmentType into uuid.
                // onPostExecute reuses the same item.
                int v24 = args1.getInt("segmentId");
                DocumentItem item = (DocumentItem) payload;
                item.version = v24;
                item.uuid = args1.getString("segmentType");
                // The VCC request uses the first voyage id in the database together with those two
                // values.
                int v26 = TripQueries.getFirstVoyageId(TravelDatabase.getInstance(context9));
                HttpResult vccResult = TravelApi.getVcc(context9, v26, item.version, item.uuid);
                String vccData = null;
                // Only a successful response yields a body. Anything else returns null, which onPostExecute
                // shows as no virtual credit card available.
                if (HttpResult.isSuccessful(vccResult)) {
                    vccData = (String) vccResult.body;
                }
                return vccData;
            }
            case 9:
                // Loads the booking_page ancillary, and onPostExecute hands it to the
                // BookingListener owner.
                return AncillaryInfo.loadByType("booking_page", false, TravelDatabase.getInstance((Application) payload));
            case 10: {
                ArrayList days = new ArrayList();
                // getDurationDays is truncated to int, and the list holds the day numbers 1 to
                // count. A 3-day trip gives [1, 2, 3], and a zero or negative duration gives an
                // empty list.
                int count = (int) ((Trip) payload).getDurationDays();
                int counter = 0;
                while (counter < count) {
                    days.add(Integer.valueOf(++counter));
                }
                return days;
            }
            case 11: {
                // Collects the annotations to return. The b values of annotations that need no new
                // entry are joined into idsString for the database query below.
                ArrayList annotations = new ArrayList(200);
                GuideBrowseSkMapFragment outer11 = (GuideBrowseSkMapFragment) owner;
                SKMapSurfaceViewIMap skMap = outer11.mapView;
                Iterator<SKAnnotation> iterator = skMap.getAllAnnotations().iterator();
                String idsString = "";
                while (iterator.hasNext()) {
                    SKAnnotation annotation = iterator.next();
                    // The fragment is checked on each pass so that a detached fragment stops the
                    // scan with a null result.
                    if (TravelUtils.isFragmentUnavailable(outer11)) {
                        return null;
                    }
                    // An annotation that is not a MapAnnotation ends the whole job with null and
                    // discards everything gathered so far.
                    if (!(annotation instanceof MapAnnotation)) {
                        return null;
                    }
                    MapAnnotation mapAnnotation = (MapAnnotation) annotation;
                    // Highlighted annotations go into neither the id list nor the result.
                    if (mapAnnotation.highlighted) continue;
                    // Visible annotations, and hidden ones inside the bounds, add their b value
                    // and a comma. For example, 5 and 7 build "5,7,".
                    if (mapAnnotation.visible) {
                        StringBuilder idBuilder = StringUtils.newBuilderWith(idsString);
                        idBuilder.append(annotation.b).append(",");
                        idsString = idBuilder.toString();
                    } else {
                        SKCoordinate coordinate = annotation.e;
                        CityBounds bounds = (CityBounds) payload;
                        // The bounds test is half-open: latitude in [minLatitude, maxLatitude) and
                        // longitude in (minLongitude, maxLongitude]. With minLatitude 10 and
                        // maxLatitude 20, latitude 10 passes and 20 fails.
                        if (coordinate.latitude < bounds.maxLatitude && coordinate.latitude >= bounds.minLatitude &&
                                coordinate.longitude > bounds.minLongitude && coordinate.longitude <= bounds.maxLongitude) {
                            StringBuilder idBuilder = StringUtils.newBuilderWith(idsString);
                            idBuilder.append(annotation.b).append(",");
                            idsString = idBuilder.toString();
                        } else {
                            // Hidden annotations outside the bounds are flagged addedToMap and
                            // returned in the list.
                            mapAnnotation.addedToMap = true;
                            annotations.add(mapAnnotation);
                        }
                    }
                }
                // Checked again after the scan, so the query is skipped entirely once the fragment
                // is gone.
                if (TravelUtils.isFragmentUnavailable(outer11)) {
                    return null;
                }
                try {
                    int poiId = outer11.poiId;
                    // idsString passes through trimAfterLast with "," before queryPoisInSubject
                    // gets it with the fragment's poiId and the payload bounds.
                    String trimmed = AppUtils.trimAfterLast(",", idsString);
                    CityBounds boundsArg = (CityBounds) payload;
                    TravelDatabase poiDb = TravelDatabase.getInstance(outer11.getContext());
                    Cursor cursor = TravelDataHelper.queryPoisInSubject(poiId, trimmed, boundsArg, poiDb);
                    try {
                        // A null cursor skips the loop. Each row becomes an unselected-colour
                        // marker built from its _id, latitude and longitude columns, its subject
                        // group and its symbol, and a detached fragment stops the loop early.
                        while (cursor != null) {
                            if (!cursor.moveToNext()) {
                                break;
                            }
                            if (TravelUtils.isFragmentUnavailable(outer11)) {
                                break;
                            }
                            int poiServerId = TravelDataHelper.getIntColumn("_id", cursor);
                            double lat = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);
                            double lng = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
                            int groupId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
                            int centerColor = ColorUtils.getColor(outer11.getContext(), R.color.gh_subject_un_selected_center);
                            annotations.add(AppUtils.createMarker(poiServerId, lat, lng, false, -1,
                                    outer11.mapView.getMarkerView(groupId, centerColor,
                                            TravelDataHelper.getStringColumn("ZSYMBOL", cursor)), null));
                        }
                        // The cursor is closed on a normal exit. On a throw the handler below
                        // closes it, attaches a failed close as a suppressed exception and
                        // rethrows.
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Throwable th) {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                } catch (Exception e8) {
                    // intentionally ignored
                }
                // Reached after success or after a swallowed Exception from the query, so the list
                // holds whatever was collected up to the failure.
                return annotations;
            }
            case 12: {
                GeofenceSettingsDialog outer12 = (GeofenceSettingsDialog) owner;
                TravelDatabase dbG = TravelDatabase.getInstance(outer12.getContext());
                GeofenceItem geofenceItem = (GeofenceItem) payload;
                // The item's isActive flag is written as 1 or 0 to ZAGEOFENCEACTIVE for the
                // subject with the item's id. The Boolean from hasAgeofenceSubject then decides in
                // onPostExecute whether Save can be enabled.
                int activeFlag = geofenceItem.isActive ? 1 : 0;
                int itemId = geofenceItem.getId();
                String sql = android.support.v4.media.StringHelpers.joinWithInfix("update zsubject set ZAGEOFENCEACTIVE=", activeFlag, itemId,
                        " where zidmtrip =");
                dbG.executeSafely(sql, null);
                return SubjectItem2.hasAgeofenceSubject(dbG);
            }
            case 13:
                // payload is a dialog used here only for its context. onPostExecute reads owner as
                // the header view the stored SKU is drawn into.
                return SkuSettings.loadSelectedSku(TravelDatabase.getInstance(
                        TravelUtils.getContextOf((BaseDialogFragment) payload)));
            case 14: {
                CouponListFragment outer14 = (CouponListFragment) owner;
                TravelDatabase dbC = TravelDatabase.getInstance(outer14.getContext());
                int subId = outer14.subjectId;
                String optKey1 = outer14.getOptionKey();
                // computedSku is what d_2.K returns for the subject id, the payload trip, the
                // option key and the database. It is passed to preferences.K0 with the option key
                // and returned for onPostExecute to store as selectionKey.
                String computedSku = com.bumptech.glide.d_2.K(subId, false, (Trip) payload, optKey1, dbC);
                outer14.preferences.K0(outer14.getOptionKey(), computedSku);
                // pendingScroll is read after that write, from the preference under the selection
                // key. The guide selection is then cleared in the database.
                outer14.pendingScroll = outer14.preferences.getInt(0, outer14.getSelectionKey());
                CityBounds.clearGuideSelection(dbC);
                return computedSku;
            }
            case 15: {
                Context ctxSku = (Context) payload;
                TravelDatabase dbSku = TravelDatabase.getInstance(ctxSku);
                String stored = SkuSettings.loadSelectedSku(dbSku);
                // The stored SKU goes through resolveSkuName, and onPostExecute sets the result as
                // the fragment's region.
                String skuResult = TravelUtils.resolveSkuName(ctxSku, stored);
                return skuResult;
            }
            case 16: {
                long startTime = System.currentTimeMillis();
                // The plan starts with every flag false. finished and the three location flags are
                // set only along the paths below.
                LocationRequestPlan locationReqPlan = new LocationRequestPlan();
                PeriodicTripSyncWorker periodicWorker = (PeriodicTripSyncWorker) owner;
                Context appCtx = periodicWorker.appContext;
                boolean finished;
                // finished is true only for a logged-in session with a current trip schedule that
                // has no end time. No login, no schedule or an ended schedule skips every sync
                // step.
                if (SessionStore.isLoggedIn(appCtx)) {
                    TravelDatabase plainDb = TravelDatabase.getInstance(appCtx);
                    TripSchedule currentSchedule = TripQueries.queryTripUpdateInfo(-1, plainDb);
                    if (currentSchedule == null || currentSchedule.hasEndTime()) {
                        finished = false;
                    } else {
                        finished = true;
                    }
                } else {
                    finished = false;
                }
                locationReqPlan.finished = finished;
                if (finished) {
                    // The sync steps are called one after another in this fixed order, each given
                    // this worker.
                    SyncHelper.runSync(false, false, false, periodicWorker, appCtx);
                    FlightAlarmWorker.runFlightAlarms(true, periodicWorker);
                    ScheduledNotificationWorker.runScheduledNotifications(true, periodicWorker);
                    EventVisitWorker.runEventVisits(true, periodicWorker);
                    UserReviewWorker.runUserReview(true, periodicWorker);
                    SyncJournalWorker.syncJournal(false, true, periodicWorker);
                    SyncDocumentWorker.syncDocuments(periodicWorker);
                    SyncUserReviewWorker.syncUserReviews(periodicWorker);
                    ExpenseWorker.performExpenseSync(periodicWorker);
                    TravelDatabase altDb = TravelDatabase.getInstance(appCtx);
                    // Location flags are considered only while the main trip is not blocked. Each
                    // flag needs its task to be neither disabled nor set to skip.
                    boolean blocked = TripQueries.isMainTripBlocked(true, altDb);
                    if (!blocked) {
                        TkLocationTask cachedTask = new TkLocationTask();
                        locationReqPlan.wantsCachedLocation = !cachedTask.isDisabled(appCtx) &&
                                !cachedTask.shouldSkip(appCtx);
                        // LocationModeTask 1 decides wantsSingleUpdate, and LocationModeTask 0
                        // decides wantsCurrentLocation.
                        LocationModeTask singleTask = new LocationModeTask(1);
                        locationReqPlan.wantsSingleUpdate = !singleTask.isDisabled(appCtx) &&
                                !singleTask.shouldSkip(appCtx);
                        LocationModeTask currentTask = new LocationModeTask(0);
                        locationReqPlan.wantsCurrentLocation = !currentTask.isDisabled(appCtx) &&
                                !currentTask.shouldSkip(appCtx);
                    }
                }
                long elapsed = System.currentTimeMillis() - startTime;
                // Same pad as the other timed kinds: a run under three seconds adds a flat
                // two-second sleep.
                if (elapsed < TimeUnit.SECONDS.toMillis(3L)) {
                    try {
                        Thread.sleep(TimeUnit.SECONDS.toMillis(2L));
                    } catch (Exception e13) {
                        // intentionally ignored
                    }
                }
                return locationReqPlan;
            }
            case 17: {
                LocationRequestPlan locReqPlan = new LocationRequestPlan();
                TravelWorker travelWorker = (TravelWorker) owner;
                // The three input flags, each false by default, go straight to runSync.
                Data params = travelWorker.params.getInputData();
                long syncStartTime = System.currentTimeMillis();
                boolean forceDownload = params.getBoolean("FORCE_DL", false);
                boolean onAddItem = params.getBoolean("ON_ADD_ITEM", false);
                boolean downloadTripList = params.getBoolean("download_trip_list", false);
                Context servCtx = travelWorker.appContext;
                ListenableWorker.Result syncResult = SyncHelper.runSync(forceDownload, onAddItem, downloadTripList, travelWorker, servCtx);
                // Each stage runs only while the worker is still running. A failed check returns
                // the plan with no location flag set, so onPostExecute completes with plan.getError().
                if (travelWorker.isRunning()) {
                    // The sync output is published through setResultData before the pause, and the
                    // download output is published the same way later.
                    travelWorker.setResultData(syncResult.getOutputData());
                    try {
                        // A fixed two-second pause separates the sync from the following stages,
                        // and isRunning is checked again after it.
                        Thread.sleep(TimeUnit.SECONDS.toMillis(2L));
                    } catch (Exception e16) {
                        // intentionally ignored
                    }
                    if (travelWorker.isRunning()) {
                        ListenableWorker.Result emptyResult = ListenableWorker.Result.failure();
                        // A sync result equal to a fresh EmptyResult stops the chain here: it
                        // becomes the plan's error and the alarms, syncs, download and location
                        // planning are skipped. onPostExecute tests the same equality and completes with that
                        // error directly.
                        if (syncResult.equals(emptyResult)) {
                            locReqPlan.error = syncResult;
                            return locReqPlan;
                        }
                        // Alarms, notifications, event visits and reviews run in this order, and
                        // cancellation is checked only after all four.
                        FlightAlarmWorker.runFlightAlarms(true, travelWorker);
                        ScheduledNotificationWorker.runScheduledNotifications(true, travelWorker);
                        EventVisitWorker.runEventVisits(true, travelWorker);
                        UserReviewWorker.runUserReview(true, travelWorker);
                        if (!travelWorker.isRunning()) {
                            return locReqPlan;
                        }
                        // syncExpense runs the journal, document, review and expense syncs.
                        // Without it, syncDocument alone can start the document sync, so documents
                        // sync at most once per run.
                        boolean syncExpense = params.getBoolean("syncExpense", false);
                        if (syncExpense) {
                            SyncJournalWorker.syncJournal(false, true, travelWorker);
                            SyncDocumentWorker.syncDocuments(travelWorker);
                            SyncUserReviewWorker.syncUserReviews(travelWorker);
                            ExpenseWorker.performExpenseSync(travelWorker);
                        } else {
                            boolean syncDoc = params.getBoolean("syncDocument", false);
                            if (syncDoc) {
                                SyncDocumentWorker.syncDocuments(travelWorker);
                            }
                        }
                        if (!travelWorker.isRunning()) {
                            return locReqPlan;
                        }
                        // The download input copies FORCE_DL into KEY_AI4, forwards KEY_AI3,
                        // passes isPeriodWorker as is_periodic, and sets KEY_AI5 to 232 and
                        // auto_verify to true.
                        Map<String, Object> aiPayload = new HashMap<>();
                        aiPayload.put("KEY_AI4", params.getBoolean("FORCE_DL", false));
                        aiPayload.put("KEY_AI3", params.getBoolean("KEY_AI3", false));
                        aiPayload.put("KEY_AI5", 232);
                        aiPayload.put("auto_verify", Boolean.TRUE);
                        aiPayload.put("is_periodic", Boolean.valueOf(params.getBoolean("isPeriodWorker", false)));
                        Data aiInput = new Data(aiPayload);
                        Data.toByteArrayInternalV1(aiInput);
                        ListenableWorker.Result downloadResult = DownloadWorker.runWork(aiInput, travelWorker);
                        if (travelWorker.isRunning()) {
                            travelWorker.setResultData(downloadResult.getOutputData());
                            try {
                                Thread.sleep(TimeUnit.SECONDS.toMillis(2L));
                            } catch (Exception e19) {
                                // intentionally ignored
                            }
                            if (travelWorker.isRunning()) {
                                TravelDatabase altDb2 = TravelDatabase.getInstance(servCtx);
                                boolean blocked2 = TripQueries.isMainTripBlocked(true, altDb2);
                                // Same location planning as kind 16, using the worker's
                                // application context.
                                if (!blocked2) {
                                    TkLocationTask cachedTask = new TkLocationTask();
                                    locReqPlan.wantsCachedLocation = !cachedTask.isDisabled(servCtx) &&
                                            !cachedTask.shouldSkip(servCtx);
                                    LocationModeTask singleTask = new LocationModeTask(1);
                                    locReqPlan.wantsSingleUpdate = !singleTask.isDisabled(servCtx) &&
                                            !singleTask.shouldSkip(servCtx);
                                    LocationModeTask currentTask = new LocationModeTask(0);
                                    locReqPlan.wantsCurrentLocation = !currentTask.isDisabled(servCtx) &&
                                            !currentTask.shouldSkip(servCtx);
                                }
                                // Pads the run to at least five seconds from syncStartTime. 1,200
                                // ms elapsed sleeps 3,800 ms, and 6,000 ms sleeps nothing. The two
                                // fixed sleeps above count toward the five seconds.
                                long totalElapsed = System.currentTimeMillis() - syncStartTime;
                                long minMillis = TimeUnit.SECONDS.toMillis(5L);
                                if (totalElapsed < minMillis) {
                                    long extra = minMillis - totalElapsed;
                                    long extraMillis = TimeUnit.MILLISECONDS.toMillis(extra);
                                    TimeUnit.MILLISECONDS.toSeconds(extraMillis);
                                    if (extraMillis > 0L) {
                                        try {
                                            Thread.sleep(extraMillis);
                                        } catch (Exception e24) {
                                            // intentionally ignored
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return locReqPlan;
            }
            case 18: {
                net.sharewire.googlemapsclustering.ClusterManager outer18 = (net.sharewire.googlemapsclustering.ClusterManager) owner;
                ActionHandler clusterBuilder = outer18.b;
                // A fresh ClusterBounds spanning latitude 90 to -90 and longitude -180 to 180
                // replaces clusterBuilder.target before any marker is added.
                ClusterBounds clusterBounds = new ClusterBounds(90.0, -180.0, -90.0, 180.0, 4);
                clusterBuilder.target = clusterBounds;
                // Every marker in the payload list is passed to include on that target. The null
                // result leads onPostExecute to start clustering from the map's current view.
                Iterator<MarkerData> markerIt = ((ArrayList<MarkerData>) payload).iterator();
                while (markerIt.hasNext()) {
                    MarkerData marker = markerIt.next();
                    ((ClusterBounds) outer18.b.target).include(marker);
                }
                return null;
            }
            case 19: {
                TalbeVo doc = (TalbeVo) owner;
                // A negative id puts the file under a tmp folder. With mimeType "pdf" and cacheKey
                // "abc", id 3 gives "pdf/abc" and id -1 gives "pdf/tmp/abc".
                boolean hasValidId = doc.id >= 0;
                String filePath;
                if (hasValidId) {
                    filePath = doc.mimeType + "/" + doc.cacheKey;
                } else {
                    filePath = doc.mimeType + "/tmp/" + doc.cacheKey;
                }
                // payload is the host TripEntryActivity. It supplies the context here and is the
                // activity the file is opened from in onPostExecute.
                Context fileCtx = TravelUtils.getContextOf((TripEntryActivity) payload);
                int skuSelectionId = doc.id;
                String downloadUrl = doc.url;
                // openFileWithViewer gets the id, URL and relative path. Its TripLinkOpener is
                // handed to openLink once the waiting dialog is dismissed.
                TripLinkOpener openIntent = compat.AppUtils.openFileWithViewer(skuSelectionId, downloadUrl, filePath, false, fileCtx);
                return openIntent;
            }
            case 20: {
                UserSubjectDialog outer20 = (UserSubjectDialog) owner;
                Context pref20 = outer20.getContext();
                UserPrefs prefs20 = UserPrefs.getInstance(pref20);
                // DISPLAY_ALL_PARAM is set false before the subject row is changed.
                prefs20.putBoolean("DISPLAY_ALL_PARAM", false);
                SelectableItem itemData20 = (SelectableItem) payload;
                int selectedFlag20;
                // ZISSELECTEDBYUSER is written as the opposite of selected2: a selected item gets
                // 0 and an unselected one gets 1. The statement is built from the flag and the
                // item id with joinWithInfix.
                if (itemData20.selected2) {
                    selectedFlag20 = 0;
                } else {
                    selectedFlag20 = 1;
                }
                int subIdCol20 = itemData20.id;
                String optKey20 = android.support.v4.media.StringHelpers.joinWithInfix("update zsubject set ZISSELECTEDBYUSER=", selectedFlag20,
                        subIdCol20, " where zidmtrip=");
                outer20.getDatabase().executeSafely(optKey20, null);
                return null;
            }
            case 21: {
                // Same write as kind 20. Only the refresh in onPostExecute differs.
                AllSubjectDialog outer21 = (AllSubjectDialog) owner;
                Context pref21 = outer21.getContext();
                UserPrefs prefs21 = UserPrefs.getInstance(pref21);
                prefs21.putBoolean("DISPLAY_ALL_PARAM", false);
                SelectableItem itemData21 = (SelectableItem) payload;
                int selectedFlag21;
                if (itemData21.selected2) {
                    selectedFlag21 = 0;
                } else {
                    selectedFlag21 = 1;
                }
                int subIdCol21 = itemData21.id;
                String optKey21 = android.support.v4.media.StringHelpers.joinWithInfix("update zsubject set ZISSELECTEDBYUSER=", selectedFlag21,
                        subIdCol21, " where zidmtrip=");
                outer21.getDatabase().executeSafely(optKey21, null);
                return null;
            }
            case 22: {
                // Starts true, so deletion stays allowed when there is no main voyage JSON.
                // optBoolean gives false when the key is absent.
                boolean travelApiFallback = true;
                VisitInfo info = new VisitInfo();
                VisitInfoDialog dialog22 = (VisitInfoDialog) owner;
                TravelDatabase db22 = dialog22.getDatabase();
                int visitId22 = dialog22.visitId;
                Poi poi22 = Poi.loadPoiSummary(visitId22, db22);
                Trip itinerary22 = (Trip) payload;
                boolean rateItEnabled22;
                // Rating is enabled only for an unlocked trip with review activities and a
                // reviewable POI with a positive shareId. A missing POI disables it.
                if (poi22 != null && !itinerary22.isBookingLocked && itinerary22.hasReviewActivities &&
                        poi22.reviewable && poi22.shareId > 0) {
                    rateItEnabled22 = true;
                } else {
                    rateItEnabled22 = false;
                }
                if (poi22 != null) {
                    String poiName22 = poi22.name;
                    info.title = poiName22;
                } else {
                    String empty22 = "";
                    info.title = empty22;
                }
                // locked mirrors isTemplate, and onPostExecute hides the delete row for locked
                // visits.
                boolean isTemplate22 = itinerary22.isTemplate;
                info.locked = isTemplate22;
                if (poi22 != null && poi22.hasLocation()) {
                    info.hasDirections = true;
                } else {
                    info.hasDirections = false;
                }
                // deletable needs the dialog's canDelete and an editable main voyage. canDelete
                // with {"user_can_edit_destination_itinerary": false} gives false.
                if (dialog22.canDelete) {
                    org.json.JSONObject mainVoyage = TripQueries.getMainVoyageJson(db22);
                    if (mainVoyage != null) {
                        String editKey22 = "user_can_edit_destination_itinerary";
                        boolean editable22 = mainVoyage.optBoolean(editKey22);
                        travelApiFallback = editable22;
                    }
                    if (!travelApiFallback) {
                        info.deletable = false;
                    } else {
                        info.deletable = true;
                    }
                } else {
                    info.deletable = false;
                }
                // Accommodation POIs are read-only. This also means poi22 is non-null whenever
                // readOnly is true, which the readOnly branch below relies on when it reads
                // poi22's fields.
                if (poi22 != null && "accommodation".equalsIgnoreCase(poi22.subjectType)) {
                    info.readOnly = true;
                } else {
                    info.readOnly = false;
                }
                info.rateItEnabled = rateItEnabled22;
                // rated needs a stored review and a positive poiId.
                if (poi22 != null && poi22.hasReview && poi22.poiId > 0) {
                    info.rated = true;
                } else {
                    info.rated = false;
                }
                // For read-only POIs the rate row shows when the POI is reviewable with a positive
                // shareId, or else when poiId is positive. For other POIs it follows showRating,
                // and it stays hidden with no POI.
                if (info.readOnly) {
                    if (!poi22.reviewable || poi22.shareId <= 0) {
                        if (poi22.poiId > 0) {
                            info.rateItVisible = true;
                        } else {
                            info.rateItVisible = false;
                        }
                    } else {
                        info.rateItVisible = true;
                    }
                } else {
                    if (poi22 == null || !poi22.showRating) {
                        info.rateItVisible = false;
                    } else {
                        info.rateItVisible = true;
                    }
                }
                return info;
            }
            case 23: {
                TripSummary summary23 = (TripSummary) payload;
                int shareId23 = summary23.shareId;
                SuggestedItineraryActivity outer23 = (SuggestedItineraryActivity) owner;
                Context application23 = outer23.getApplicationContext();
                TravelDatabase db23 = TravelDatabase.getInstance(application23);
                UserPrefs prefs23 = UserPrefs.getInstance(db23.context);
                String prefKey23 = "TRIP_TEMPLATE_ID_SHARE";
                // The share id is stored under TRIP_TEMPLATE_ID_SHARE before the trip loads. The
                // loaded trip is not returned; onPostExecute only opens the itinerary.
                prefs23.putInt(shareId23, prefKey23);
                Trip.loadByShareId(shareId23, db23);
                return null;
            }
            case 24: {
                // The payload string becomes the new name given to renameMainJournal with the
                // owner's database.
                JournalSettingsFragment outer24 = (JournalSettingsFragment) owner;
                TravelDatabase db24 = outer24.getDatabase();
                String journalName24 = (String) payload;
                RalmeNia.renameMainJournal(journalName24, db24);
                return null;
            }
            case 25: {
                ExpenseListDialog outer25 = (ExpenseListDialog) owner;
                Context context25 = outer25.getContext();
                Expense expense25 = (Expense) payload;
                // The path takes the expense's voyageId and serverId. Voyage 12 and expense 34
                // give guidesPath/12/expenses/34 over https, sent as DELETE with an empty body.
                int tripId25 = expense25.voyageId;
                int expenseId25 = expense25.serverId;
                // Stays null when building or sending the request throws any Throwable.
                HttpResult response25 = null;
                try {
                    String formatStr25 = "%s://%s/%d/expenses/%d";
                    String url25 = String.format(ImageUrls.locale, formatStr25, "https", ApiConfig.guidesPath,
                            Integer.valueOf(tripId25), Integer.valueOf(expenseId25));
                    String method25 = "DELETE";
                    String body25 = "";
                    response25 = ApiClient.sendRequest(method25, url25, com.bumptech.glide.d_2.O(context25, true),
                            body25, true, context25);
                } catch (Throwable e25) {
                    // intentionally ignored
                }
                Boolean result25;
                // After a successful server delete, the local row is handled inside the labelled
                // block. When serverId is positive and a ZEXPENSE row with that zidmtrip exists,
                // the block is left at once. Otherwise executeBoolean runs on ZEXPENSE with the
                // ZLOCALID condition, provided localId is not blank. Both paths return TRUE.
                if (HttpResult.isSuccessful(response25)) {
                    TravelDatabase database25 = TravelDatabase.getInstance(context25);
                    deleted:
                    {
                        if (expense25.serverId > 0) {
                            String serverIdWhere = "zidmtrip=" + expense25.serverId;
                            if (database25.dbHolder.exists("ZEXPENSE", serverIdWhere, null)) {
                                break deleted;
                            }
                        }
                        if (!AppUtils.isBlank(expense25.localId)) {
                            String localIdWhere = "ZLOCALID='" + expense25.localId + "'";
                            database25.executeBoolean("ZEXPENSE", localIdWhere);
                        }
                    }
                    result25 = Boolean.TRUE;
                } else {
                    // FALSE makes onPostExecute update the sort label instead of starting a sync.
                    result25 = Boolean.FALSE;
                }
                return result25;
            }
            case 26: {
                HttpResult response26 = null;
                ExpenseRecord expenseData26 = (ExpenseRecord) payload;
                // The record's fields carry the request values: colorRes fills the voyage id in
                // the path, note is sent as email and iconUrl as language.
                int voyageId26 = expenseData26.colorRes;
                String formattedDate26 = expenseData26.note;
                String expenseName26 = expenseData26.iconUrl;
                Context context26 = ((ExpenseListDialog) owner).getContext();
                try {
                    String formatStr26 = "%s://%s/%d/expenses/send_to_email";
                    String url26 = String.format(ImageUrls.locale, formatStr26, "https", ApiConfig.guidesPath,
                            Integer.valueOf(voyageId26));
                    org.json.JSONObject payload26 = new org.json.JSONObject();
                    payload26.put("email", formattedDate26);
                    payload26.put("language", expenseName26);
                    // The JSON body is POSTed to guidesPath/voyageId/expenses/send_to_email. Any
                    // Throwable leaves the response null.
                    String method26 = "POST";
                    response26 = ApiClient.sendRequestWithBody(method26, url26, com.bumptech.glide.d_2.O(context26, true),
                            payload26, true, context26);
                } catch (Throwable e26) {
                    // intentionally ignored
                }
                // Null when the request threw. onPostExecute shows the error snackbar for null or a
                // non-success status.
                return response26;
            }
            case 27: {
                BaseScreenFragment outer27 = (BaseScreenFragment) owner;
                Context context27 = outer27.getContext();
                TravelDatabase db27 = TravelDatabase.getInstance(context27);
                // With no active screen item the check passes at once. Otherwise the selected SKU
                // must be allowed. In onPostExecute, true hides the payload view.
                boolean hasActiveScreenItem27 = SubjectItem2.hasActiveScreenItem(db27);
                if (!hasActiveScreenItem27) {
                    return true;
                }
                String skuName27 = SkuSettings.loadSelectedSku(db27);
                boolean allowed27 = SkuSettings.isSkuAllowed(skuName27);
                return allowed27;
            }
            case 28: {
                MapSubjectFilterFragment outer28 = (MapSubjectFilterFragment) owner;
                SelectableRow item28 = (SelectableRow) payload;
                int id28 = item28.id;
                boolean currentExpanded28 = item28.expanded;
                BaseDao dbBase28 = outer28.getDatabase();
                // A negative id skips the write, and the result is null either way.
                if (id28 >= 0) {
                    ContentValues contentValues28 = new ContentValues();
                    String newVisible28;
                    // ZSHOW_ON_MAP gets the opposite of expanded as a string: expanded gives "0"
                    // and collapsed gives "1".
                    if (currentExpanded28) {
                        newVisible28 = "0";
                    } else {
                        newVisible28 = "1";
                    }
                    String showColumn28 = "ZSHOW_ON_MAP";
                    String subColumn28 = "ZSUBJECT";
                    contentValues28.put(showColumn28, newVisible28);
                    // The update is limited to this subject's rows in the subject configuration of
                    // the first selected guide, which the subquery picks with limit 1.
                    String whereClause28 = subColumn28 + "=" + id28 +
                            " AND zsubjectconf=(select zsubjectconf from zguide WHERE  zisselected=1 limit 1) ";
                    String table28 = "ZSUBJECTCONFITEM";
                    dbBase28.update2(table28, whereClause28, contentValues28, null);
                }
                return null;
            }
            // Covers kind 29 and any other unlisted kind. onPostExecute acts on this result only for 29.
            default: {
                // The Boolean is whether the selected SKU is allowed. onPostExecute case 29 uses
                // it to choose the camera target.
                MapFragment outer29 = (MapFragment) owner;
                TravelDatabase db29 = outer29.getTravelDatabase();
                String skuStr29 = SkuSettings.loadSelectedSku(db29);
                boolean allowed29 = SkuSettings.isSkuAllowed(skuStr29);
                return allowed29;
            }
        }
    }

    /**
     * Takes the value doInBackground returned for the same kind. Most UI cases first check that their fragment
     * or activity is still usable, and kind 24 and unlisted kinds do nothing.
     */
    @Override
    public void onPostExecute(Object result) {
        switch (kind) {
            // A stopped worker gets its future cancelled instead of receiving the computed result,
            // so a result finished after the stop is dropped.
            case 0: {
                ListenableWorker.Result factoryResult = (ListenableWorker.Result) result;
                BaseWorker outer0 = (BaseWorker) owner;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) payload;
                if (!outer0.isRunning()) {
                    completer.setCancelled();
                } else {
                    completer.set(factoryResult);
                }
                break;
            }
            case 1: {
                Boolean[] arr = (Boolean[]) result;
                BaseDravoLiaMapActivity activity1 = (BaseDravoLiaMapActivity) owner;
                // The array is {added, close}. close wins and schedules the navigation task. added
                // alone saves the pager's current item and refreshes. {false, false}, a null array
                // or a finishing activity does nothing.
                if (!activity1.isFinishing() && arr != null) {
                    if (arr[1]) {
                        NavigationHelper.scheduleTask(activity1);
                    } else if (arr[0]) {
                        activity1.currentPage = activity1.pager.getCurrentItem();
                        PictureViewModel.refreshIfAttached(activity1);
                    }
                }
                break;
            }
            case 2: {
                String uuid = (String) result;
                ConversationDialog dialog = (ConversationDialog) owner;
                if (!TravelUtils.isFragmentUnavailable(dialog)) {
                    // Hides the waiting layout that onPreExecute showed.
                    dialog.waitingLayout.setVisibility(8);
                    // The message has type 1, its creator from userType, delivered false, the
                    // current time and the image name from doInBackground. It is added under
                    // threads/threadId/messages, with BundleCodec(13) as the failure listener and
                    // ChatCallback(dialog, 3) as the completion listener.
                    FirebaseFirestore firestore2 = FirebaseFirestore.getInstance();
                    ChatMessage message = new ChatMessage();
                    message.type = 1;
                    message.creatorID = dialog.userType + "";
                    message.delivered = false;
                    message.createdAt = new Date();
                    message.imageFileName = uuid;
                    String collection2 = "apps/alive_travel_app/threads/";
                    collection2 += dialog.threadId;
                    String collection = collection2 + "/messages";
                    CollectionReference ref2 = firestore2.collection(collection);
                    Object data = message;
                    Task<DocumentReference> task2 = ref2.add(data);
                    OnFailureListener failListener2 = new BundleCodec(13);
                    Task<DocumentReference> withFailure2 = task2.addOnFailureListener(failListener2);
                    OnCompleteListener completeListener2 = new ChatCallback(dialog, 3);
                    withFailure2.addOnCompleteListener(completeListener2);
                    // The input is cleared at once, without waiting for the Firestore write to
                    // finish.
                    dialog.messageInput.setText("");
                }
                break;
            }
            case 3: {
                Boolean flagValue = (Boolean) result;
                ReorderDialog reorderDlg = (ReorderDialog) owner;
                // A gone dialog or a null flag leaves the toggle untouched, and a null
                // startingToggles is skipped too.
                if (TravelUtils.isFragmentUnavailable(reorderDlg) || flagValue == null) break;
                ActivityLauncher mappingBtns = reorderDlg.startingToggles;
                if (mappingBtns != null) {
                    boolean resultVal = flagValue;
                    // Only the right toggle's enabled state follows the flag.
                    ToggleButton editToggle = (ToggleButton) mappingBtns.rightToggleButton;
                    editToggle.setEnabled(resultVal);
                }
                break;
            }
            case 4: {
                // Delivered to the view model with no lifecycle check. The value is either the
                // stored details or the fallback built from preferences.
                TripDetails detailsResult = (TripDetails) result;
                ((TripsViewModel) owner).onTripDetails(detailsResult);
                break;
            }
            case 5: {
                ListenableWorker.Result workResult = (ListenableWorker.Result) result;
                SyncJournalPictureWorker syncWorker = (SyncJournalPictureWorker) owner;
                CallbackToFutureAdapter.Completer callback = (CallbackToFutureAdapter.Completer) payload;
                // A stopped worker is cancelled. A running one gets the result unless its output
                // has up_j set true, and then this case leaves the completer unset. A null result
                // is set as it is.
                if (!syncWorker.isRunning()) {
                    callback.setCancelled();
                } else if (workResult == null || !workResult.getOutputData().getBoolean("up_j", false)) {
                    callback.set(workResult);
                }
                break;
            }
            case 6: {
                ListenableWorker.Result syncResult = (ListenableWorker.Result) result;
                SyncJournalWorker jrnWorker = (SyncJournalWorker) owner;
                CallbackToFutureAdapter.Completer complete = (CallbackToFutureAdapter.Completer) payload;
                // Same completion rule as kind 0, for the journal sync worker.
                if (!jrnWorker.isRunning()) {
                    complete.setCancelled();
                } else {
                    complete.set(syncResult);
                }
                break;
            }
            case 7: {
                WaitingButton ctrl = (WaitingButton) owner;
                // isLoading is cleared before consume runs, so it stays false even if consume
                // throws.
                ctrl.isLoading = false;
                try {
                    ResultAction action = (ResultAction) payload;
                    boolean handledOK = false;
                    if (action != null) {
                        Object resultData = result;
                        boolean handled = action.consume(resultData);
                        // When consume accepts the value and both views exist, the target view is
                        // re-enabled in disable mode or made invisible (4) in hide mode. The
                        // progress bar is then flattened and hidden, and break leaves the switch
                        // before the autoEndLoading step.
                        if (handled && ctrl.targetView != null && ctrl.progressBar != null) {
                            handledOK = true;
                            if (ctrl.disableModeOnSearch) {
                                ctrl.targetView.setEnabled(true);
                            } else if (ctrl.hideOnSearch) {
                                ctrl.targetView.setVisibility(4);
                            }
                            ctrl.progressBar.setElevation(0.0f);
                            ctrl.progressBar.setVisibility(4);
                            break;
                        }
                    }
                    // Otherwise loading ends only when autoEndLoading is set and both views exist.
                    // Any exception from consume or the view calls ends it unconditionally.
                    if (!handledOK && ctrl.autoEndLoading && ctrl.targetView != null && ctrl.progressBar != null) {
                        ctrl.hideLoading();
                    }
                } catch (Exception e7) {
                    ctrl.hideLoading();
                }
                break;
            }
            case 8: {
                String docVcc = (String) result;
                DocumentDialog docDialog = (DocumentDialog) owner;
                if (TravelUtils.isFragmentUnavailable(docDialog)) break;
                // The waiting dialog from onPreExecute is dismissed before either outcome is
                // shown.
                WaitingDialogFragment.dismissExisting(docDialog);
                if (AppUtils.isBlank(docVcc)) {
                    String ok8 = docDialog.getString(R.string.OK);
                    String message8 = docDialog.getString(R.string.No_virtual_credit_card_available__);
                    TripHelper.showConfirmDialog(R.string.No_virtual_credit_card_available__, ok8, message8, docDialog);
                } else {
                    DocumentItem dlgInfo = (DocumentItem) payload;
                    // The VCC string is stored in the payload item's mimeType, and the fragment
                    // built by createFragmentFor(false, item) is added into
                    // fragment_container_document of the child fragment manager.
                    dlgInfo.mimeType = docVcc;
                    FragmentManager fmgr = docDialog.getChildFragmentManager();
                    androidx.fragment.app.FragmentTransaction trans = android.support.v4.media.StringHelpers.beginTransaction(fmgr, fmgr);
                    BaseDialogFragment newDlg = DocumentDialog.createFragmentFor(false, dlgInfo);
                    int containerId = R.id.fragment_container_document;
                    trans.add(containerId, newDlg, null);
                    trans.commit();
                }
                break;
            }
            case 9: {
                // Passed to the listener with no lifecycle check, null included.
                Ancillary bookingAncillary = (Ancillary) result;
                ((BookingListener) owner).onAncillary(bookingAncillary);
                break;
            }
            case 10: {
                // The list of day numbers 1 to n is published to the view model with no lifecycle
                // check.
                ArrayList dayList = (ArrayList) result;
                ((DefaultViewModel) owner).setValue(dayList);
                break;
            }
            case 11: {
                ArrayList poisResult = (ArrayList) result;
                GuideBrowseSkMapFragment mapFrag = (GuideBrowseSkMapFragment) owner;
                if (TravelUtils.isFragmentUnavailable(mapFrag)) break;
                MapArgs mapArgs11 = mapFrag.mapView;
                if (mapArgs11 == null) break;
                SKMapSurfaceViewIMap skmapView = (SKMapSurfaceViewIMap) mapArgs11;
                // The annotations are queued on the map view through a DispatchRunnable, whose 18
                // is that class's own selector and not this class's kind 18.
                skmapView.queueEvent(new DispatchRunnable(this, poisResult, 18));
                break;
            }
            case 12: {
                Boolean enabled12 = (Boolean) result;
                GeofenceSettingsDialog geoDialog12 = (GeofenceSettingsDialog) owner;
                if (TravelUtils.isFragmentUnavailable(geoDialog12)) break;
                View saveBtn12 = geoDialog12.saveButton;
                if (saveBtn12 == null) break;
                if (enabled12 == null) break;
                if (geoDialog12.radiusSeekBar == null) break;
                // Save is enabled only when the flag is true and the radius is above zero. A null
                // flag or missing views leave it disabled, as onPreExecute set it.
                saveBtn12.setEnabled(enabled12 && geoDialog12.radiusSeekBar.getProgress() > 0);
                break;
            }
            case 13: {
                String selectionSku = (String) result;
                // In this kind owner is the header view and payload is the dialog. Nothing is
                // drawn for a finishing host, a blank SKU, a null view or a null context.
                BaseDialogFragment dlgPayload = (BaseDialogFragment) payload;
                if (!TravelUtils.isHostFinishing(dlgPayload)) {
                    if (!AppUtils.isBlank(selectionSku)) {
                        View headerView13 = (View) owner;
                        if (headerView13 != null) {
                            Context dlgCtx13 = TravelUtils.getContextOf(dlgPayload);
                            if (dlgCtx13 != null) {
                                ImageViewWithCallBack headerImage13;
                                // The DelegatingHandler is built from 1.0, the header picture
                                // height ratio and the header image view.
                                new DelegatingHandler(1.0f,
                                        AppUtils.getFloatResource(R.dimen.headerPicturePercentHeight, headerView13.getContext()),
                                        headerImage13 = (ImageViewWithCallBack) headerView13.findViewById(R.id.headerIV));
                                AppContextHelper appCtxHelper13 = AppContextHelper.getInstance(dlgCtx13);
                                // The SKU is resolved to a relative path, turned into a graphics
                                // URL and loaded into the header image, with the download path as
                                // the local location.
                                String relativePath13 = appCtxHelper13.resolveUrl(selectionSku);
                                String glideUrl13 = GraphicsUrls.buildGraphicsUrl(relativePath13);
                                AppContextHelper appCtxHelper11 = AppContextHelper.getInstance(dlgCtx13);
                                String fullPath13 = appCtxHelper11.getDownloadPath();
                                ImageLoader.loadImageWithPath(relativePath13, glideUrl13, fullPath13, headerImage13);
                            }
                        }
                    }
                }
                break;
            }
            case 14: {
                String sortKey = (String) result;
                CouponListFragment couponFrag = (CouponListFragment) owner;
                if (!TravelUtils.isFragmentUnavailable(couponFrag)) {
                    couponFrag.selectionKey = sortKey;
                    couponFrag.observerHost.load();
                    // As in the browse lists, the adapter's location-sort flag follows the key,
                    // here only outside subject 900001.
                    boolean selectableSubject = couponFrag.subjectId != 900001;
                    boolean extendedCheck = selectableSubject && SortKeys.isLocationKey(sortKey);
                    couponFrag.cursorCache.showEmpty = extendedCheck;
                }
                break;
            }
            case 15: {
                String loadedSku = (String) result;
                DaltaToFragment streetFrag = (DaltaToFragment) owner;
                streetFrag.region = loadedSku;
                // A city search starts on the IO executor only when none is pending. Otherwise
                // only region changes.
                if (!streetFrag.searchPending) {
                    CitySearchTask searchTask = new CitySearchTask(streetFrag);
                    BackgroundExecutor.runOnIo(searchTask);
                }
                break;
            }
            case 16: {
                LocationRequestPlan plan = (LocationRequestPlan) result;
                PeriodicTripSyncWorker periodicWorker = (PeriodicTripSyncWorker) owner;
                // isRunning is read once, and that value decides between the location path and the
                // failure fallback.
                boolean running16 = periodicWorker.isRunning();
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) payload;
                if (running16) {
                    if (plan != null) {
                        // When any location flag is set, the completer goes to a
                        // LocationCompleteListener (mode 0) on the last-known location task, and
                        // this method returns without completing it.
                        boolean atLeastOne = plan.wantsCachedLocation || plan.wantsSingleUpdate || plan.wantsCurrentLocation;
                        Context appCtx16 = periodicWorker.appContext;
                        if (atLeastOne) {
                            FusedLocationProviderClient clientA16 = LocationServices.getFusedLocationProviderClient(appCtx16);
                            Task<Location> lastLocation16 = clientA16.getLastLocation();
                            OnCompleteListener hostListener16 = new LocationCompleteListener(periodicWorker, completer, plan, 0);
                            lastLocation16.addOnCompleteListener(hostListener16);
                            return;
                        }
                        // With no location wanted, the plan's error completes the work. When
                        // finished is false, the periodic unique work is also cancelled through
                        // cancelUniqueWork with 1268940.
                        ListenableWorker.Result error16 = plan.getError();
                        completer.set(error16);
                        if (!plan.finished) {
                            BaseWorker.cancelUniqueWork(1268940, appCtx16, PeriodicTripSyncWorker.class);
                        }
                        return;
                    }
                }
                // A stopped worker or a null plan completes the work with failure instead of
                // cancelling it.
                ListenableWorker.Result failResult = ListenableWorker.Result.failure();
                completer.set(failResult);
                return;
            }
            case 17: {
                LocationRequestPlan reqPlan18 = (LocationRequestPlan) result;
                TravelWorker tkWorker18 = (TravelWorker) owner;
                boolean running18 = tkWorker18.isRunning();
                CallbackToFutureAdapter.Completer completer18 = (CallbackToFutureAdapter.Completer) payload;
                if (running18) {
                    if (reqPlan18 != null) {
                        ListenableWorker.Result empty18 = ListenableWorker.Result.failure();
                        // Mirrors the EmptyResult early return in doInBackground. That error is passed on
                        // unchanged and no location is requested.
                        if (reqPlan18.getError().equals(empty18)) {
                            completer18.set(reqPlan18.getError());
                            break;
                        }
                        boolean hasLocationService = reqPlan18.wantsCachedLocation ||
                                reqPlan18.wantsSingleUpdate || reqPlan18.wantsCurrentLocation;
                        if (hasLocationService) {
                            Context servCtx18 = tkWorker18.appContext;
                            FusedLocationProviderClient clientB18 = LocationServices.getFusedLocationProviderClient(servCtx18);
                            Task<Location> lastLoc18 = clientB18.getLastLocation();
                            // The travel worker's listener uses mode 2, where the periodic
                            // worker's uses mode 0.
                            OnCompleteListener locListener18 = new LocationCompleteListener(tkWorker18, completer18, reqPlan18, 2);
                            lastLoc18.addOnCompleteListener(locListener18);
                        } else {
                            ListenableWorker.Result svcError18 = reqPlan18.getError();
                            completer18.set(svcError18);
                        }
                        break;
                    }
                }
                // A stopped worker or a null plan completes the work with failure.
                ListenableWorker.Result fallbackFail = ListenableWorker.Result.failure();
                completer18.set(fallbackFail);
                break;
            }
            case 18: {
                net.sharewire.googlemapsclustering.ClusterManager clusterMgr18 = (net.sharewire.googlemapsclustering.ClusterManager) owner;
                // Clustering restarts from the map's visible bounds and current zoom.
                // replacePrefetch receives the previous task in e, and what it returns becomes the
                // new e.
                GoogleMap map18 = clusterMgr18.a;
                LatLngBounds bounds18 = map18.getProjection().getVisibleRegion().latLngBounds;
                float wrappingZoom18 = map18.getCameraPosition().zoom;
                clusterMgr18.e = BackgroundExecutor.replacePrefetch(
                        new net.sharewire.googlemapsclustering.ClusterTask(clusterMgr18, bounds18, wrappingZoom18), clusterMgr18.e);
                break;
            }
            case 19: {
                TripLinkOpener openIntent19 = (TripLinkOpener) result;
                TripEntryActivity entryAct19 = (TripEntryActivity) payload;
                // The waiting dialog from onPreExecute is dismissed and the file opened only while the host
                // is not finishing.
                if (!TravelUtils.isHostFinishing(entryAct19)) {
                    WaitingDialogFragment.dismissExisting(entryAct19);
                    compat.AppUtils.openLink((TalbeVo) owner, openIntent19, entryAct19);
                }
                break;
            }
            case 20: {
                UserSubjectDialog userDlg = (UserSubjectDialog) owner;
                if (!TravelUtils.isFragmentUnavailable(userDlg)) {
                    boolean parentUserDialog = userDlg.getParentFragment() instanceof DravoLiaBaseFragment;
                    // A DravoLiaBaseFragment parent refreshes its adapter, and the dialog
                    // refreshes itself in every case past the availability check.
                    if (parentUserDialog) {
                        DravoLiaBaseFragment baseFrag = (DravoLiaBaseFragment) userDlg.getParentFragment();
                        baseFrag.refreshAdapter();
                    } else {
                        userDlg.getActivity();
                    }
                    userDlg.refresh();
                }
                break;
            }
            case 21: {
                AllSubjectDialog allDlg = (AllSubjectDialog) owner;
                if (!TravelUtils.isFragmentUnavailable(allDlg)) {
                    // Same as kind 20, but for a DravoLiaListFragment parent, and the dialog
                    // itself is not refreshed.
                    boolean parentAllDialog = allDlg.getParentFragment() instanceof DravoLiaListFragment;
                    if (parentAllDialog) {
                        DravoLiaListFragment listFrag = (DravoLiaListFragment) allDlg.getParentFragment();
                        listFrag.refreshAdapter();
                    } else {
                        allDlg.getActivity();
                    }
                }
                break;
            }
            case 22: {
                VisitInfo visitInfo = (VisitInfo) result;
                if (visitInfo != null) {
                    VisitInfoDialog visitDlg = (VisitInfoDialog) owner;
                    if (!TravelUtils.isFragmentUnavailable(visitDlg)) {
                        View rootView = visitDlg.getView();
                        // All the views below are looked up in the dialog's root view after the
                        // availability check.
                        TextView titleView22 = rootView.findViewById(R.id.poiNameTV);
                        CharSequence titleText = visitInfo.title;
                        titleView22.setText(titleText);
                        Context colorCtx22 = visitDlg.getContext();
                        int greyColor22 = ColorUtils.getColor(colorCtx22, R.color.ultraLightGreyColor);
                        boolean hasDirections = visitInfo.hasDirections;
                        // With directions, the row gets click handler 0. Without them, the icon
                        // and its label turn ultra-light grey and no handler is set.
                        if (hasDirections) {
                            View directionRow = rootView.findViewById(R.id.directionRow);
                            directionRow.setOnClickListener(new VisitDialogClickListener(this, 0));
                        } else {
                            TextView iconDirection22 = rootView.findViewById(R.id.iconDirection);
                            iconDirection22.setTextColor(greyColor22);
                            TextView iconDirectionTV22 = rootView.findViewById(R.id.iconDirectionTV);
                            iconDirectionTV22.setTextColor(greyColor22);
                        }
                        boolean canDeleteVisit22 = visitInfo.deletable;
                        // The delete row gets click handler 1 only for a deletable, non-read-only,
                        // unlocked visit. Every other combination hides it (8).
                        if (canDeleteVisit22 && !visitInfo.readOnly) {
                            boolean isLocked = visitInfo.locked;
                            if (isLocked) {
                                View deleteRow22 = rootView.findViewById(R.id.deleteRow);
                                deleteRow22.setVisibility(8);
                            } else {
                                View deleteRow22 = rootView.findViewById(R.id.deleteRow);
                                deleteRow22.setOnClickListener(new VisitDialogClickListener(this, 1));
                            }
                        } else {
                            View deleteRow22 = rootView.findViewById(R.id.deleteRow);
                            deleteRow22.setVisibility(8);
                        }
                        // The rate row shows or hides by rateItVisible, and rateItEnabled is
                        // copied to the dialog even when the row is hidden.
                        boolean ratingVisible = visitInfo.rateItVisible;
                        if (ratingVisible) {
                            visitDlg.rateItRow.setVisibility(0);
                        } else {
                            visitDlg.rateItRow.setVisibility(8);
                        }
                        boolean ratingEnabled = visitInfo.rateItEnabled;
                        visitDlg.rateItEnabled = ratingEnabled;
                        if (visitInfo.rateItVisible) {
                            // The label is set only for a visible row: Rate_it when the place is
                            // rated, Rate_the_place when it is not.
                            boolean rated22 = visitInfo.rated;
                            int stringRes22;
                            if (rated22) {
                                stringRes22 = R.string.Rate_it;
                            } else {
                                stringRes22 = R.string.Rate_the_place;
                            }
                            visitDlg.rateItText.setText(stringRes22);
                        }
                    }
                }
                break;
            }
            case 23: {
                SuggestedItineraryActivity suggestedAct = (SuggestedItineraryActivity) owner;
                boolean finishing23 = suggestedAct.isFinishing();
                // The itinerary opens only while the activity is not finishing. The share id was
                // already stored in doInBackground.
                if (!finishing23) {
                    NavigationHelper.openItinerary(suggestedAct, false);
                }
                break;
            }
            case 25: {
                Boolean deleteSuccess25 = (Boolean) result;
                ExpenseListDialog dlg25 = (ExpenseListDialog) owner;
                if (TravelUtils.isFragmentUnavailable(dlg25)) break;
                if (deleteSuccess25 == null) break;
                boolean deleteOk25 = deleteSuccess25;
                // A successful delete starts an expense sync only when the network check passes,
                // using REPLACE so that pending work of the same name is replaced. Without a
                // network the refresh spinner stops.
                if (deleteOk25) {
                    boolean networkAvailable25 = TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, dlg25);
                    if (networkAvailable25) {
                        LifecycleOwner lifecycleOwner25 = dlg25.getViewLifecycleOwner();
                        ExpenseLiveDataObserver liveData25 = dlg25.workerObserver;
                        Context dlgCtx25 = dlg25.getContext();
                        ExistingWorkPolicy policy25 = ExistingWorkPolicy.REPLACE;
                        ExpenseWorker.enqueueExpenseWork(policy25, lifecycleOwner25, liveData25, dlgCtx25);
                    } else {
                        dlg25.swipeRefresh.setRefreshing(false);
                    }
                } else {
                    // A failed delete only updates the sort label.
                    dlg25.updateSortLabel();
                }
                break;
            }
            case 26: {
                HttpResult sendResult26 = (HttpResult) result;
                ExpenseListDialog dlg26 = (ExpenseListDialog) owner;
                if (!TravelUtils.isFragmentUnavailable(dlg26)) {
                    // Success needs a non-null response with a success status. Either way a
                    // snackbar appears in feedbackLayout and the send button's loading ends.
                    boolean sendOk26 = sendResult26 != null && sendResult26.isSuccessStatus();
                    if (sendOk26) {
                        app.util3.AppUtils.showSnackbarRes(dlg26.feedbackLayout, R.string.The_expense_report_has_been_sent);
                    } else {
                        app.util3.AppUtils.showSnackbarRes(dlg26.feedbackLayout, R.string.There_was_an_error_while_sending_your_expense_report);
                    }
                    WaitingButton sendBtn26 = dlg26.sendButton;
                    if (sendBtn26 != null) {
                        sendBtn26.hideLoading();
                    }
                }
                break;
            }
            case 27: {
                Boolean enabled27 = (Boolean) result;
                if (enabled27 == null) break;
                BaseScreenFragment errorFrag = (BaseScreenFragment) owner;
                if (TravelUtils.isFragmentUnavailable(errorFrag)) break;
                boolean unboxed27 = enabled27;
                View errorEntry = (View) payload;
                // true hides the entry (GONE, 8). false shows it (VISIBLE, 0) and wires
                // ActionClickListener 10 on the owner fragment.
                if (unboxed27) {
                    int gone27 = 8;
                    errorEntry.setVisibility(gone27);
                } else {
                    int visible27 = 0;
                    errorEntry.setVisibility(visible27);
                    errorEntry.setOnClickListener(new ActionClickListener(errorFrag, 10));
                }
                break;
            }
            case 28: {
                MapSubjectFilterFragment mapFilter = (MapSubjectFilterFragment) owner;
                if (TravelUtils.isFragmentUnavailable(mapFilter)) break;
                // After the list refresh, a ListHolder with code 2 is posted to the
                // activity-scoped TripStateProvider, so any screen sharing that view model
                // receives it.
                mapFilter.refresh();
                TripStateProvider provider28 = (TripStateProvider) TravelUtils.getActivityViewModel(TripStateProvider.class,
                        mapFilter.getActivity());
                int reloadCode28 = 2;
                ListHolder loadEvent28 = new ListHolder(reloadCode28);
                provider28.setValue(loadEvent28);
                break;
            }
            case 29: {
                Boolean enabled29 = (Boolean) result;
                BaseMapFragment mapFrag29 = (MapFragment) owner;
                if (TravelUtils.isFragmentUnavailable(mapFrag29)) break;
                // The animation and fit flags both come from the same Boolean. An allowed SKU
                // frames the box boundingBox builds around the city centre with 321.868, and
                // otherwise the city bounds themselves are used.
                boolean forceAnimation29 = AppUtils.unboxBoolean(enabled29);
                boolean fitBounds29 = AppUtils.unboxBoolean(enabled29);
                CityBounds cityBounds29 = (CityBounds) payload;
                boolean zoomBounds29 = false;
                float maxZoom29 = -1.0f;
                MapUtils.moveCameraTo(zoomBounds29, forceAnimation29,
                        fitBounds29 ? app.util5.MapUtils.boundingBox(cityBounds29.getCenter(), 321.868).toLatLngBounds()
                                : cityBounds29.toLatLngBounds(),
                        maxZoom29, (GoogleMtripMap) mapFrag29.mapView);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Prepares the owner before the work. Only kinds 2, 7, 8, 12 and 19 act, and the waiting views
     * shown for 2, 8 and 19 are removed in onPostExecute.
     */
    @Override
    public void onPreExecute() {
        switch (kind) {
            case 2: {
                ConversationDialog dialog = (ConversationDialog) owner;
                if (!TravelUtils.isFragmentUnavailable(dialog)) {
                    // Skipped for an unavailable dialog, and onPostExecute likewise skips hiding
                    // in that state.
                    dialog.waitingLayout.setVisibility(0);
                }
                break;
            }
            case 7: {
                ResultAction action = (ResultAction) payload;
                if (action != null) {
                    // reset runs before showLoading and before doInBackground calls getValue on
                    // the same action.
                    action.reset();
                }
                WaitingButton ctrl = (WaitingButton) owner;
                ctrl.showLoading();
                break;
            }
            case 8:
                // 56500 is passed to showForType as it stands. The dialog is dismissed only if the
                // fragment is still available when the result arrives.
                WaitingDialogFragment.showForType(56500, (DocumentDialog) owner);
                break;
            case 12: {
                GeofenceSettingsDialog dialog = (GeofenceSettingsDialog) owner;
                // Save is disabled without any availability check. Only onPostExecute re-enables
                // it, and only when its conditions hold.
                dialog.saveButton.setEnabled(false);
                break;
            }
            case 19:
                // The waiting dialog is shown over the payload activity, because in kind 19 owner
                // holds the file record.
                WaitingDialogFragment.showForType(56500, (TripEntryActivity) payload);
                break;
            default:
                break;
        }
    }
}
