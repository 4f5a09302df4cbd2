/*
 * Runs one of several background jobs for the travel app and hands its result to the object that
 * asked for it, with the job chosen by the integer kind given at construction. onPreExecute,
 * doInBackground and onPostExecute each switch on that same kind. The object doInBackground
 * returns for a kind is what onPostExecute casts for that kind. owner, argument and travelId are
 * shared across the three steps and mean different things per kind. travelId can be overwritten
 * during loading and read back when the result is handled.
 */
package app.guide;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.view.View;

import androidx.camera.core.impl.BaseTask;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.poi2.AppSettings;
import static app.util5.AppSettings.getInstance;
import app.airline2.AirlineViewModel;
import app.airline2.ItemsHolder;
import app.api.TravelApi;
import app.bridge.MultiTypeDelegate;
import app.common.CommonUtils;
import app.database2.TravelDataHelper;
import app.poi2.ArticleDescription;
import app.poi2.NotificationDao;
import app.poi2.PictureRecord;
import app.poi2.Poi;
import app.poi2.Trip;
import app.poi2.TalbeVo;
import app.poi2.TripVisits;
import app.database.BaseDao;
import app.database.TravelDatabase;
import app.datepicker.TripUtils;
import app.daterange.DateRangeState;
import app.daterange.DateRangeViewModel;
import app.dispatch.ResetPasswordWebDialog;
import app.dispatch.WebViewDialogFragment;
import app.document3.Document2;
import app.trip.model3.LoadResult;
import events.EventBus;
import app.expense.Expense;
import app.expense.ExpenseField;
import app.expense.ExpenseSync;
import geo.GeoPoint;
import app.geofence2.GeofenceManager;
import app.guide.action.NavigationHelper;
import app.guide.map.MultiTypeHandler;
import app.viewmodel7.AppViewModel;
import app.links.ItemBinding;
import app.locale.UserPrefs;
import app.locate.AddPoiDialog;
import app.locate.DateRangeAction;
import app.login.BranchLoginFragment;
import app.media.bundle.MediaBundle;
import app.net.http.HttpResult;
import app.poi.model.PoiListItem;
import app.poi.photo.PoiPhotoFragment;
import poi.LocationRepository;
import app.sort.viewmodel.ApplicationViewModel;
import app.sort.viewmodel.SortViewModelFactory;
import app.stay.StayPeriod;
import app.dispatch2.TaggedDispatcher;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import androidx.work.ListenableWorker;
import app.trip.support.TripHelper;
import app.util5.AnalyticsLogger;
import app.util5.AppUtils;
import app.util5.SessionStore;
import app.viewmodel.SelectionController;
import app.visit.VisitItem;
import app.visit.ui.VisitSwitchDialog;
import app.waiting.WaitingDialogFragment;
import itinerary.model.TimeSlot;
import list.model.DocumentItem;
import ui.state.ListHolder;
import com.alivetravel.app.R;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.velbevik.dao.model.container.travel.ItemType;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.receiver.ScheduleNotificationBroadcastReceiver;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.NetworkRetryCallback;
import com.velbevik.view.guide.GuideActivityFragment;
import com.velbevik.view.map.locate.LocateMapActivity;
import com.zentatec.ngx.SKCoordinate;

import java.net.HttpURLConnection;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Background task whose loading step and result handling are selected by {@link #kind}.
 */
public final class TypedTask extends BaseTask {
    /**
     * Selects the branch in all three lifecycle methods; 0 to 16 have their own cases, and any
     * other value reaches the default branch, which builds the grouped expense list.
     */
    public final int kind;
    /**
     * Receives or triggers the result; its expected type depends on kind (a fragment, activity,
     * dialog, view model or manager), and each branch casts it without checking.
     */
    public final Object owner;
    /**
     * Per-kind input such as an Application, a GeoPoint, a Poi, a list to search, a title string,
     * a date-time or a future completer; a branch casts it only to the type that kind expects.
     */
    public final Object argument;
    // Id handed to the selected load; the place-saving loads replace it with the id of an existing place.
    public int travelId;

    /**
     * General form used by most kinds; the caller must pair kind with an owner and argument of the
     * types that kind's branches cast to.
     */
    public TypedTask(Object owner, int travelId, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.travelId = travelId;
        this.argument = argument;
    }

    /**
     * travelId is left at 0 here; kind 4 passes the picked map point as argument through this
     * form.
     */
    public TypedTask(Object owner, GeoPoint argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    /**
     * Same fields as the first constructor with the argument and id parameters swapped.
     */
    public TypedTask(Object owner, Object argument, int travelId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
        this.travelId = travelId;
    }

    /**
     * Suited to the list-search kinds 7 and 8, where argument is the list and travelId is the id
     * to find.
     */
    public TypedTask(List argument, int travelId, Object owner, int kind) {
        this.kind = kind;
        this.argument = argument;
        this.travelId = travelId;
        this.owner = owner;
    }

    /**
     * Fixes kind 6; argument is the activity used for the database and the destroyed check, and
     * owner is the fragment manager that shows the transport dialog.
     */
    public TypedTask(int travelId, FragmentActivity argument, FragmentManager owner) {
        this.kind =6;
        this.travelId = travelId;
        this.argument = argument;
        this.owner = owner;
    }

    /**
     * Fixes kind 1; argument is the dialog title and travelId is the article id looked up in the
     * background.
     */
    public TypedTask(int travelId, GuideActivityFragment owner, String argument) {
        this.kind = 1;
        this.travelId = travelId;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public void onPreExecute() {
        // Only the two place-saving kinds show a waiting dialog; onPostExecute dismisses it for both.
        switch (kind) {
            case 2:{
                WaitingDialogFragment.showForType(56500, (AddPoiDialog) owner);
                break;
            }
            case 4:{
                WaitingDialogFragment.showForType(56500, (LocateMapActivity) owner);
                break;
            }
        }
    }

    /**
     * Reads the document rows of trip travelId into an ItemsHolder; argument must be the
     * Application. Any Throwable ends the read quietly and keeps the items gathered up to that
     * point. The cursor is closed by try-with-resources.
     */
    private Object loadDocuments() {
        ItemsHolder  result = new ItemsHolder();
        int tripId = travelId;
        TravelDatabase db = TravelDatabase.getInstance((Application) argument);
        try (Cursor c = TalbeVo.buildDocumentQuery(tripId, db);) {
            // Read once before the loop, so every document built below gets the same directory
            // value in its mimeType field.
            String basePath = AppContextHelper.instance(db.context)
                    .getDocumentsDirectory();
            // The null check lets a missing cursor yield an empty holder instead of throwing.
            while (c != null && c.moveToNext()) {
                Document2 document = new Document2();
                document.id = TravelDataHelper.getIntColumn("ZDOC_ZIDMTRIP", c);
                document.fileName = TravelDataHelper.getStringColumn("ZDOC_ZFILE_NAME", c);
                document.url = TravelDataHelper.getStringColumn("ZDOC_ZURL", c);
                document.presignedUrl = TravelDataHelper.getStringColumn("ZDOC_ZURL_TMP", c);
                document.type = TravelDataHelper.getIntColumn("ZDOC_ZTRAVELID", c);
                document.mimeType = basePath;
                DocumentItem item = DocumentItem.fromDocument(document);
                // loaded becomes true as soon as one item is finished and is not reset by later
                // items.
                if(item.isFinished()){
                    result.loaded=true;
                }
                result.items.add(item);
            }

        }catch (Throwable th){

        }
        // Kind 16 returns this holder to onPostExecute, which gives it to the owning view model.
        return result;
    }

    @Override
    public final Object doInBackground() {
        // Loading step for the selected kind; each kind returns the type that onPostExecute casts for that
        // kind.
        switch (kind) {
            // travelId is the article id; the description may be null, and onPostExecute then uses
            // argument as the title.
            case 0: {
                TravelDatabase db = ((GuideSearchArticleFragment) owner).getDatabase();
                int articleId = travelId;
                return ArticleDescription.findWithFallback(articleId, db);
            }
            // Only the HTML text goes forward; a missing description gives null, and onPostExecute
            // shows nothing for it.
            case 1: {
                TravelDatabase db = TravelDatabase.getInstance(((GuideActivityFragment) owner).getContext());
                int travelId = this.travelId;
                ArticleDescription desc = ArticleDescription.findWithFallback(travelId, db);
                return desc != null ? desc.textHtml : null;

            }
            case 7: {
                List<VisitItem> items = (List<VisitItem>) argument;
                int index = 0;
                // -1 means the id is not in the list; it is still passed on to selectPage.
                Integer result=-1;
                // Linear search that stops at the first match, so with duplicate ids the earliest
                // index wins, for example index 2 in a list whose ids are 5, 8, 9, 9.
                for (VisitItem itm : items) {
                    if (itm.poiId2 == travelId) {
                        result=index;
                        break;
                    }
                    index++;
                }
                return result;
            }
            case 8: {
                List<PoiListItem> poiItems = (List<PoiListItem>) argument;
                int index = 0;
                // -1 means the id is not in the list; it is still passed on to selectPage.
                Integer result = -1;
                for (PoiListItem itm : poiItems) {
                    if (itm.getId() == travelId) {
                        result = index;
                        break;
                    }
                    index++;
                }
                return result;
            }
            // Kind 4 moves the place being edited to the picked point, attaches an optional
            // picture and saves it. It returns 0 when the place was saved, or when there is no
            // place at all; 1 when a matching existing place was found; and -1 on an exception.
            case 4:{
                LocateMapActivity target = (LocateMapActivity) owner;
                try {
                    // With no place, nothing is written and 0 is returned, so onPostExecute still
                    // shows the created message and closes the activity.
                    if (target.poi != null) {
                        TravelDatabase db = target.getDb();
                        SKCoordinate coordinate = target.poi;
                        // The coordinates are copied into target.poi itself, so the activity's
                        // place object changes even if the save fails.
                        SKCoordinate point = (GeoPoint) argument;
                        coordinate.latitude = point.latitude;
                        coordinate.longitude = point.longitude;
                        // The picture comes from the intent extra URL_PICTURE; a blank value skips
                        // the picture step.
                        String url = target.getIntent().getStringExtra("URL_PICTURE");
                        if (!AppUtils.isBlank(url)) {
                            Uri imageUrl = Uri.parse(url);
                            if (imageUrl != null) {
                                Poi poi = target.poi;
                                // The next picture position is computed from all four ids of the
                                // place.
                                PictureRecord photo = AddPoiDialog.createPhotoItem(imageUrl, null, PictureRecord.nextPosition(poi.poiId2, poi.poiId, poi.shareId, poi.localId, db), target);
                                if (photo != null) {
                                    Poi poi2 = target.poi;
                                    // The place ids are copied onto the picture before insertion
                                    // so the stored row points at this place.
                                    photo.poiLocalId = poi2.localId;
                                    photo.poiId = poi2.poiId;
                                    photo.poiShareId = poi2.shareId;
                                    PictureRecord.insertPicture(photo, false, db);
                                    // Set before the save below, so the saved place refers to the
                                    // inserted picture.
                                    target.poi.pictureId = photo.id;
                                }

                            }
                        }
                        // Only a true result leads to the duplicate lookup; a false result ends
                        // with 0 like a plain success.
                        boolean result = Poi.saveAndNotify(target.poi, true, true, true, db);
                        if (result) {
                            String poiName = target.poi.name;
                            // The duplicate lookup runs only after a successful save, only for
                            // category 900000, and only while no existing place is being edited.
                            if (!(MediaBundle.getInstance().editMode) && target.poi.categoryId == 900000) {
                                // travelId keeps the looked-up id so onPostExecute can hand it to the date
                                // range step; 1 means an existing place with this name was found.
                                travelId = Poi.findPoiIdByName(poiName, db);
                                if (travelId > 0) {
                                    return 1;
                                }
                            }
                        }
                    }
                    return 0;
                } catch (Exception ex) {
                    // Any failure gives -1, for which onPostExecute only dismisses the waiting dialog.
                    return -1;
                }

            }
            // Kind 2 mirrors kind 4 for a place built in the add dialog. It returns 0 or 1 with
            // the same meaning and leaves travelId holding the lookup result when one ran.
            case 2:{
                Poi poi = (Poi) argument;
                AddPoiDialog target = (AddPoiDialog) owner;
                TravelDatabase db = target.getDatabase();
                // The picture is taken from the dialog's chosen image; without one the place is
                // saved without a picture.
                Uri imageUri = target.imageUri;
                if (imageUri != null) {
                    String localId = poi.localId;
                    // The position lookup gets -1 for the three numeric ids and matches on the
                    // local id only.
                    PictureRecord photo = AddPoiDialog.createPhotoItem(imageUri, localId, PictureRecord.nextPosition(-1, -1, -1, localId, TravelDatabase.getInstance(target.getContext())), target.getActivity());
                    if (photo != null) {
                        PictureRecord.insertPicture(photo, false, db);
                        poi.pictureId = photo.id;
                    }
                }

                // When no lookup runs or it finds nothing, 0 is returned; travelId then holds
                // either the constructor value or the lookup's non-positive result.
                boolean result = Poi.saveAndNotify(poi, true, true, true, db);
                if (result) {
                    String poiName = poi.name;
                    if (!(MediaBundle.getInstance().editMode) && poi.categoryId == 900000) {
                        travelId = Poi.findPoiIdByName(poiName, db);
                        if (travelId > 0) {
                            return 1;
                        }
                    }
                }

                return 0;
            }
            // Kind 5 takes the place local id from argument, marks the place translated, opens its
            // destination trip and reloads settings, in that order, before asking for a download
            // request.
            case 5: {
                BaseActivity activity;
                String poiLocalId = (String) argument;
                activity = (BaseActivity) owner;
                Context app = activity.getApplicationContext();
                // These calls write through the application context, so they finish before the
                // request is built from the updated state.
                TripQueries.setPoiTranslated(app, poiLocalId);
                AppSettings.openDestinationTrip(poiLocalId, -1, -1, -1, true,
                        TravelDatabase.getInstance(app));
                final app.util5.AppSettings appSettings = getInstance(app);
                appSettings.reloadSettings(app);
                NetworkRetryCallback listener = new NetworkRetryCallback(activity);

                // travelId is passed through unchanged. The returned LoadResult decides in
                // onPostExecute whether a map opens and whether a download starts.
                return TravelUtils.createDownloadRequest((String) argument, false, -1, travelId, false,
                        false, false,
                        true, false, false, listener, app);
            }

            // Kind 3 produces a DateRangeState, either from the place's first accommodation stay
            // or, failing that, from computeDateRange.
            case 3: {
                DateRangeState dateRange;
                TravelDatabase db = TravelDatabase.getInstance((Application) argument);
                // A non-positive travelId skips the place lookup and goes straight to the computed
                // range without details.
                if (travelId > 0) {
                    int poiId = travelId;
                    Poi poi = null;
                    // Reads the first row only; with no row, poi stays null and the computed range
                    // is used.
                    try (Cursor cursor = LocationRepository.queryPoiWithVisit(travelId, db)) {
                        if (cursor != null && cursor.moveToNext()) {
                            poi = new Poi(poiId);
                            // Each text column is copied through stringOrDefault with an
                            // empty-string default, so none of these fields stays null.
                            poi.zip = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZVISIT_ZRESERVATION_CODE", cursor), "");
                            poi.countryCode = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZVISIT_ZTYPE_OF_ROOM", cursor), "");
                            poi.audioGuide = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZVISIT_ZCOMMENTS", cursor), "");
                            poi.houseNumber = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZA_ZHOUSE_NUMBER", cursor), "");
                            poi.street = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZA_ZSTREET", cursor), "");
                            poi.name = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZA_ZNAME", cursor), "");
                            poi.phone = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZA_ZPHONE", cursor), "");
                            // Example: house number "12" and street "Main St" give "12 Main St".
                            // If either part is blank, the address is the street alone, which may
                            // be empty.
                            if (!AppUtils.isBlank(poi.houseNumber) && !AppUtils.isBlank(poi.street))
                                poi.address = poi.houseNumber + " " + poi.street;
                            else
                                poi.address = poi.street;
                            poi.latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);
                            poi.longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
                            poi.poiId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
                            poi.shareId = TravelDataHelper.getIntColumn("ZA_ZIDSHARE", cursor);
                        }
                    } catch (Throwable ex) {
                        // a place that could not be read completely is not used
                        poi = null;
                    }
                    if (poi != null) {
                        // A failure while reading accommodations is swallowed and leaves the rows
                        // read so far.
                        List<StayPeriod> result = new ArrayList<>();
                        try (Cursor cursorA = TripVisits.queryAccommodations(poi, false, db);) {
                            OffsetDateTime startDate;
                            OffsetDateTime endDate;
                            while (cursorA != null && cursorA.moveToNext()) {
                                startDate = CommonUtils.toOffsetDateTime(TravelDataHelper.getDateColumn("ZACCO_ZSTARTDATE", cursorA), null);
                                endDate = CommonUtils.toOffsetDateTime(TravelDataHelper.getDateColumn("ZACCO_ZENDDATE", cursorA), null);
                                // Each row becomes one stay holding a start and end pair and its
                                // UTC offset.
                                result.add(new StayPeriod(new OffsetDateTime[]{startDate, endDate}, TravelDataHelper.getDoubleColumn("ZACCO_ZUTCOFFSET", cursorA)));
                            }
                        } catch (Throwable ex) {
                        }
                        // Only the first stay is used; its offset is copied onto the place.
                        if (!result.isEmpty()) {
                            StayPeriod info = result.get(0);
                            poi.utcOffset = info.utcOffset;
                            dateRange = new DateRangeState();
                            dateRange.startTime = info.dates[0];
                            dateRange.endTime = info.dates[1];
                            // With no main trip times, the state is returned with just start and
                            // end set; details and the created and updated times stay unset.
                            LocalDateTime[] range = TripQueries.getMainTripTimes(db);
                            if (range == null) {
                                return dateRange;
                            }
                            LocalDateTime now = CommonUtils.nowLocalDateTime();
                            // Inside the trip window, range is passed to the helper and then
                            // range[1] is reset to one day after range[0].
                            if (CommonUtils.isInRange(now, range[0], range[1])) {
                                com.bumptech.glide.d_2.clampStartToNow(range);
                                range[1] = range[0].plusDays(1);
                            }
                            now = CommonUtils.nowLocalDateTime();
                            // The current time is read again after that change. If it still falls
                            // in the window, createdTime is the later of now in UTC and the window
                            // start; for example, a start of 08:00 at 10:30 gives 10:30.
                            if (CommonUtils.isInRange(now, range[0], range[1])) {
                                dateRange.createdTime = CommonUtils.maxOf(Instant.now().atOffset(ZoneOffset.UTC), CommonUtils.toOffsetDateTime(range[0], null));
                            } else {
                                dateRange.createdTime = CommonUtils.toOffsetDateTime(range[0], null);
                            }
                            // The window end becomes updatedTime, and the place is attached as
                            // details only on this path.
                            dateRange.updatedTime = CommonUtils.toOffsetDateTime(range[1], null);
                            dateRange.details = poi;


                        } else {

                            // No stays found, so the computed range is used but the loaded place
                            // is still attached.
                            dateRange = DateRangeViewModel.computeDateRange(db);
                            dateRange.details = poi;
                        }
                    } else {
                        // The place could not be read, so the computed range carries no details.
                        dateRange = DateRangeViewModel.computeDateRange(db);
                    }
                } else {

                    dateRange = DateRangeViewModel.computeDateRange(db);
                }
                return dateRange;
            }

            // Fetches the reset-password link for the app context; onPostExecute receives the
            // HttpResult and may get null.
            case 9: {
                return TravelApi.getResetPasswordLink(TravelUtils.getAppContext((FragmentActivity) argument));

            }
            // Loads the JSON of item travelId as a transport item; onPostExecute reads either its
            // activities object or its transport type.
            case 6: {
                ItemType tPoi = ItemType.TRANSPORT;
                TravelDatabase db = TravelDatabase.getInstance(((FragmentActivity) argument).getApplicationContext());
                return com.bumptech.glide.e_2.getItemJson(travelId, tPoi,
                        db);
            }
            // Kind 10 returns an HttpResult whose statusCode drives the view model. 200 means
            // nothing was needed, 220 means the voyage is available locally, -1 means the load was
            // rejected or failed, and 505 means a network error.
            case 10: {

                ApplicationViewModel viewModel = ((ApplicationViewModel) owner);
                Application appContext = (Application) argument;

                TravelDatabase db = TravelDatabase.getInstance(appContext);
                HttpResult result = new HttpResult();
                // A non-positive id, or a guest session below, skips all work and reports 200.
                if (travelId > 0) {
                    boolean isDemo = SessionStore.getInstance(appContext).loadUserData(appContext).guest;
                    if(!isDemo) {
                        ItemBinding t = new ItemBinding();
                        t.position = travelId;
                        result.body=t;
                        // A voyage already stored locally is reported as 220 without a network
                        // call.
                        boolean exists = TripQueries.voyageExists(travelId, db);
                        if (exists) {

                            result.statusCode = 220;
                        } else {
                            Application application = viewModel.application;
                            // The user's voyages are fetched only when the voyage is not yet
                            // stored.
                            HttpResult httpResult = TravelApi.getUserVoyages(application);
                            // Status 203 or 205 from the server counts as a failure, -1, before
                            // the success check runs.
                            if (HttpResult.hasStatusCode(HttpURLConnection.HTTP_NOT_AUTHORITATIVE,
                                    httpResult) || HttpResult.hasStatusCode(HttpURLConnection.HTTP_RESET,
                                    httpResult)) {
                                result.statusCode = -1;
                            } else if (HttpResult.isOk(httpResult)) {
                                // A successful response is parsed and synced into the database;
                                // the voyage then counts as available with 220.
                                TravelUtils.syncVoyages(AppUtils.parseJsonOrEmpty((String) httpResult.body), viewModel, application);
                                result.statusCode = 220;
                            } else if (httpResult != null && httpResult.isNetworkError()) {
                                // Network errors map to 505 so the view model can tell them apart
                                // from -1.
                                result.statusCode = HttpURLConnection.HTTP_VERSION;
                            } else {
                                result.statusCode = -1;
                            }

                        }
                        // Runs whatever the status was, including -1; a missing role falls back to
                        // ROLE_TRAVELER when the voyage is made active.
                        t.container = TripQueries.getRoleForVoyage(travelId, db);

                        TripQueries.setActiveVoyage(t.position, t.container == null ? TripRole.ROLE_TRAVELER : t.container, db);
                    }else{
                        result.statusCode = HttpURLConnection.HTTP_OK;
                    }
                } else {
                    result.statusCode = HttpURLConnection.HTTP_OK;
                }

                return result;

            }
            // Kind 11 collects at most 49 geofences from the notifications of voyage travelId for
            // the current account; failures yield an empty or partial list.
            case 11: {
                ArrayList<Geofence> result = new ArrayList<>();
                int voyageId = travelId;
                GeofenceManager manager = ((GeofenceManager) owner);
                int accountId = SessionStore.getShareId(manager.appContext);
                TravelDatabase db = TravelDatabase.getInstance(manager.appContext);
                // Keeps notifications with non-empty data for this voyage and user whose later
                // validity bound is not before now. Today's UTC calendar date must also lie
                // between the start and end validity dates.
                StringBuilder sb = StringHelper.newBuilderInterleaved("select  znotification.zsku as znotification_zsku , znotification.zdata as znotification_zdata , znotification.ZENDDATEVALIDITY as znotification_zendateVALIDITY , znotification.ZSTARTDATEVALIDITY as znotification_ZSTARTDATEVALIDITY  from znotification  where  " +
                        "ifnull(znotification.zdata,'')!=''  and " +
                        "znotification.zvoyageid= ", voyageId, " and znotification.ZUSERID=", " and   " +
                        "max(znotification.ZSTARTDATEVALIDITY,znotification.ZENDDATEVALIDITY) >= ", accountId);

                // Epoch seconds are appended twice, once for the not-expired test and once for
                // today's date, both from this single reading.
                long date = CommonUtils.currentEpochSeconds();
                sb.append(date).append(" and (" + "date( ").append(date).append(" ," + "'unixepoch') BETWEEN  date(" + "znotification.ZSTARTDATEVALIDITY ," + "'unixepoch') and date(znotification.ZENDDATEVALIDITY ," + "'unixepoch') )  order by   min(znotification.ZSTARTDATEVALIDITY,znotification.ZENDDATEVALIDITY)  asc  LIMIT 49");


                // A failing query leaves the list as built so far, and onPostExecute still handles
                // it.
                try (Cursor cursor = db.rawQuery(sb.toString(), null);) {
                    while (cursor != null && cursor.moveToNext()) {
                        try {
                            Geofence geofence = NotificationDao.buildGeofence(cursor, db);
                            if (geofence == null) continue;
                            result.add(geofence);
                        } catch (Exception ex) {
                            // a notification whose geofence cannot be built is skipped
                        }
                    }
                } catch (Exception ex) {
                }
                return result;
            }
            // Kind 12 checks whether the dialog's place is available at the date-time in argument
            // for the time slot made from travelId.
            case 12: {
                VisitSwitchDialog dlg = (VisitSwitchDialog) owner;
                Poi poi;
                TravelDatabase db = TravelDatabase.getInstance(dlg.getContext());
                // The place is loaded once and cached on the dialog, so later runs reuse it.
                if (dlg.poi == null) {
                    poi = Poi.loadPoiFull(dlg.poiId, db);
                    dlg.poi = poi;
                } else {
                    poi = dlg.poi;
                }

                // With no place the result is TRUE, so onPostExecute hides the closed button.
                Boolean result=Boolean.TRUE;
                if (poi != null) {
                    int visitId = travelId;
                    TimeSlot timeSlot = TimeSlot.valueOf(visitId);
                    result=poi.isAvailableAt((OffsetDateTime) argument, timeSlot, db);
                }
                return result;
            }

            // Kind 13 queries places around the given location for place id travelId; a null
            // location passes a null point to the query.
            case 13: {
                viewmodel2.ApplicationViewModel viewModel = (viewmodel2.ApplicationViewModel) owner;
                Location location = (Location) argument;
                int poiId = travelId;
                GeoPoint geoPoint=location==null?null
                        :new GeoPoint(location);
                TravelDatabase db = TravelDatabase.getInstance(viewModel.application);
                Cursor result = LocationRepository.queryPoisInArea(poiId, geoPoint, -1,
                        -1, db);
                // The cursor is not closed here; it is handed open to the view model in
                // onPostExecute.
                AppUtils.resetCursor(result);
                return result;
            }
            // Kind 14 builds a flat list of day headers, each followed by that day's visits, for
            // trip travelId.
            case 14: {
                AppViewModel viewModel = (AppViewModel) owner;
                int travelId = this.travelId;
                List<VisitItem> result = new ArrayList<>();
                ArrayList<Integer> visitIds = new ArrayList<>();

                TravelDatabase db = TravelDatabase.getInstance(viewModel.application);
                try (Cursor cursor = TripUtils.queryPeriodTypes(db);) {

                    int position = 1;
                    // The loop stops once viewModel.running turns false, and the partial list is
                    // returned.
                    while (cursor != null && cursor.moveToNext() && viewModel.running) {
                        int dayId = TravelDataHelper.getIntColumn("ZPERIODTYPE_ZIDMTRIP", cursor);
                        int isAccommodation = TravelDataHelper.getIntColumn("ZPERIODTYPE_ZISACCOMMODATION", cursor);
                        // Header ids are negative; for example, day 3 in trip 10 gives -13.
                        int id = -dayId - travelId;
                        // Accommodation period types are skipped, both their header and their
                        // visits.
                        if (isAccommodation == 1) continue;
                        VisitItem itm = new VisitItem(id);
                        itm.active = true;
                        itm.name = TravelDataHelper.getStringColumn("ZPERIODTYPE_ZNAME", cursor);
                        itm.visitCount = dayId;
                        itm.endHour = travelId;
                        try (Cursor visitCursor = TripVisits.queryVisitsForDay(travelId, dayId, db);) {

                            // hidden is true when the day has at least one visit.
                            itm.hidden = visitCursor != null && visitCursor.getCount() > 0;
                            Trip trip = (Trip) argument;
                            // For a template trip, a day with no visits gets no header.
                            boolean skipDayHeader =
                                    trip != null &&
                                            trip.isTemplate &&
                                            (visitCursor != null &&
                                                    visitCursor.getCount() < 1);
                            if (!skipDayHeader) {
                                // A period whose position column is -1 is never shown as a header,
                                // though its visits are still added.
                                if (TravelDataHelper.getIntColumn("ZPERIODTYPE_ZPOSITION", cursor) != -1)
                                    result.add(itm);
                            }


                            while (viewModel.running && visitCursor != null && visitCursor.moveToNext()) {
                                VisitItem visitItem = new VisitItem();
                                // position starts at 1 and counts visits across all days, not per
                                // day.
                                visitItem.refreshFromCursor(travelId, position, visitCursor);
                                // A visit whose poiId2 was already added is dropped, so the first
                                // day that lists it keeps it. A failure inside a day skips the
                                // rest of that day only.
                                if (visitIds.contains(visitItem.poiId2)) continue;
                                result.add(visitItem);
                                position++;
                                visitIds.add(visitItem.poiId2);
                            }
                        } catch (Exception ex) {

                        }
                    }
                } catch (Exception ex) {

                }
                return result;

            }
            // Kind 15 removes the picture named by argument from the place poiId, marks the place
            // as having no picture and deletes the file.
            case 15: {
                PoiPhotoFragment fr = (PoiPhotoFragment) owner;

                int poiId = fr.poiId;
                BaseDao db = fr.getDatabase();
                String fileName = (String) argument;
                // With a blank file name, no rows change, but the file deletion below still runs.
                if (!AppUtils.isBlank(fileName)) {
                    if (poiId > 0) {
                        // Matches pictures tied to ZPOI row poiId by its trip id, share id or
                        // local id whose image file name equals fileName. Quotes are doubled, so
                        // O'Hare.jpg becomes 'O''Hare.jpg' in the SQL.
                        StringBuilder sb = StringHelper.newBuilderInterleaved("( ( ZPICTURE.ZPOI>0 and  ZPICTURE.ZPOI IN (select zidmtrip FROM zpoi WHERE ZPOI" +
                                        ".Z_PK=",
                                poiId, " )) OR (  ZPICTURE.ZPOIIDSHARE>0 and   ZPICTURE.ZPOIIDSHARE IN" +
                                        " (select zidshare FROM zpoi WHERE  ZPOI.Z_PK=", " )) OR (   ifnull" +
                                        "(ZPICTURE.ZPOIIDLOCAL,'') !='' and  ZPICTURE.ZPOIIDLOCAL IN " +
                                        "(select zidlocal FROM zpoi WHERE  ZPOI.Z_PK=", poiId).append(poiId).append(" ))  )  and ZIMAGEFILENAME " +
                                        "='").append(fileName.replace("'", "''"))
                                .append("'");

                        db.delete("ZPICTURE", sb.toString(), null);
                    }
                    // The ZPOI picture column is set to -1 only for the row with primary key
                    // poiId.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("zpicture", -1);
                    if (poiId > 0)
                        db.update("ZPOI", android.support.v4.media.StringHelpers.prefixed(poiId, "ZPOI.Z_PK = "), contentValues, null);

                }
                // Runs after the database changes; onPostExecute then reports success without a
                // result value.
                TripQueries.deletePictureFile(fr.getContext(), fileName);
                return null;
            }
            case 16: {
               return loadDocuments();

            }
            // The default kind lists the account's expenses sorted by the field mapped from the
            // resource id in travelId. For date, payment method and currency sorting, it inserts a
            // header item before each new group.
            default: {
                ListHolder  holder = new ListHolder();

                Application application = (Application) argument;
                ExpenseField sortBy = ExpenseField.fromResId(travelId);
                ArrayList<Expense> expenseItems = new ArrayList<>();
                try (Cursor cursor = ExpenseSync.queryExpensesSorted(SessionStore.getShareId(application), sortBy, TravelDatabase.getInstance(application))) {
                    ArrayList<String> addedItems = new ArrayList<>();
                    // Header ids are pre-decremented from -100, so the first header is -101 and
                    // the next -102; they stay below any id this loop assigns.
                    int i = -100;
                    while (cursor != null && cursor.moveToNext()) {
                        Expense expense = ExpenseSync.readExpense(cursor);
                        // addedItems holds the labels already headed. A label that shows up again
                        // later gets no second header, so grouping relies on the query's sort
                        // order.
                        switch (sortBy) {
                            case DATE: {
                                OffsetDateTime expenseDate = expense.date;
                                if (expenseDate != null) {
                                    String longDate = expenseDate.format(AppUtils.getLongDateFormatter(application));
                                    if (!addedItems.contains(longDate)) {

                                        Expense category = new Expense();
                                        // The item just before a new header is flagged as the last
                                        // in its group; an item with no header after it is not
                                        // flagged by this code.
                                        category.id = --i;
                                        category.isHeader = true;
                                        category.syncKey = longDate;
                                        // An expense with a null date gets no header and joins the
                                        // current group.
                                        if (!expenseItems.isEmpty()) {
                                            Expense last = expenseItems.get(expenseItems.size() - 1);
                                            last.isLastInGroup = true;
                                        }
                                        expenseItems.add(category);
                                        addedItems.add(longDate);
                                    }

                                }
                                break;
                            }
                            case PAYMENT_METHOD: {
                                // A blank payment method name is grouped under the localized Other
                                // label.
                                String label = expense.paymentMethod.name;
                                if (AppUtils.isBlank(label)) {
                                    label = application.getString(R.string.Other);
                                }
                                if (!addedItems.contains(label)) {

                                    Expense category = new Expense();
                                    category.id = --i;
                                    category.isHeader = true;
                                    category.syncKey = label;
                                    if (!expenseItems.isEmpty()) {
                                        Expense last = expenseItems.get(expenseItems.size() - 1);
                                        last.isLastInGroup = true;
                                    }
                                    expenseItems.add(category);
                                    addedItems.add(label);
                                }
                                break;
                            }
                            case CURRENCY: {
                                // Currency names are used as labels as they are, with no blank
                                // fallback.
                                String label = expense.currency.name;
                                if (!addedItems.contains(label)) {

                                    Expense category = new Expense();
                                    category.id = --i;
                                    category.isHeader = true;
                                    category.syncKey = label;
                                    if (expenseItems.size() > 0) {
                                        Expense last = expenseItems.get(expenseItems.size() - 1);
                                        last.isLastInGroup = true;
                                    }
                                    expenseItems.add(category);
                                    addedItems.add(label);
                                }

                                break;
                            }
                            default:
                                break;
                        }
                        // Each expense is added after any header created for it; sort fields other
                        // than the three above produce a plain list.
                        expenseItems.add(expense);

                    }


                } catch (Exception ex) {

                }
                // A failing query still returns a holder with the items read so far.
                holder.items=expenseItems;
                return holder;
            }
        }

    }

    /**
     * Casts result to the type doInBackground returned for the same kind. Fragment- and
     * activity-bound kinds return early when their host is gone.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (kind) {
            case 0: {
                ArticleDescription desc = (ArticleDescription) result;
                Fragment f = (GuideSearchArticleFragment) owner;
                if (TravelUtils.isFragmentUnavailable(f)) return;

                String htmlText = desc == null ? null : desc.textHtml;
                // Without a description, argument serves as both title and subtitle.
                String title = desc == null ? (String) argument : desc.subject;
                String subTitle = desc == null ? (String) argument : desc.subject;
               // The view is logged with travelId and the subtitle before the dialog is shown.
               AnalyticsLogger
                       .logItemView(f.getContext(), travelId, subTitle);
                WebViewDialogFragment.showDialogWithHeader(title, htmlText , "file://" +
                                AppContextHelper.instance(f.getContext())
                                        .getBasePath(),
                        false, false, f.getActivity().getSupportFragmentManager());
                break;
            }
            // Unlike kind 0, the dialog goes to the fragment's child fragment manager and is
            // skipped entirely when the text is blank.
            case 1: {
                String text = (String) result;
                Fragment f = (GuideActivityFragment) owner;
                if (TravelUtils.isFragmentUnavailable(f) || AppUtils.isBlank(text)) return;
                String title = (String) argument;
                String baseUrl = "file://" +
                        AppContextHelper.instance(f.getContext())
                                .getBasePath();
                FragmentManager manager = f.getChildFragmentManager();
                WebViewDialogFragment.showDialogWithHeader(title, text, baseUrl, false, true,
                        manager);
                break;
            }
            // Result 0 confirms creation and opens the place, 1 asks for stay dates for the place
            // found by name, and any other value only dismisses the waiting dialog.
            case 2: {
                Integer savedResult = (Integer) result;
                AddPoiDialog target = (AddPoiDialog) owner;
                // When the fragment is gone, the method returns before the waiting dialog is
                // dismissed.
                if (TravelUtils.isFragmentUnavailable(target)) return;

                WaitingDialogFragment.dismissExisting(target);

                // openPoiAfterSave gets travelId, which holds the constructor value unless the
                // name lookup ran and returned a non-positive id.
                if (savedResult == 0) {
                    CommonUtils.showToastRes(R.string.New_place_has_been_created, target.getActivity(), 0);
                    target.openPoiAfterSave(travelId);
                } else if (savedResult == 1) {
                    // travelId here is the existing place's id stored by doInBackground.
                    int id = travelId;
                    DateRangeAction target2 = new DateRangeAction(this, 0);
                    com.bumptech.glide.e_2.askStayDates(id, target.getChildFragmentManager(), target, target2);
                }
                break;
            }
            // Same codes as kind 2: 0 sets RESULT_OK and finishes the activity, 1 asks for stay
            // dates, and -1 only dismisses the waiting dialog.
            case 4: {
                    Integer codeResult = (Integer) result;
                    LocateMapActivity target = (LocateMapActivity) owner;
                    // A destroyed activity returns before the dialog is dismissed.
                    if (TravelUtils.isActivityDestroyed(target)) return;
                    WaitingDialogFragment.dismissExisting(target);
                    int code = codeResult;
                    if (code == 0) {
                        CommonUtils.showToastRes(R.string.New_place_has_been_created, target, 0);
                        target.setResult(Activity.RESULT_OK);
                        target.finish();
                    } else if (code == 1) {
                        int id = travelId;
                        DateRangeAction target2 = new DateRangeAction(this, 1);
                        com.bumptech.glide.e_2.askStayDates(id, target.getSupportFragmentManager(), target, target2);
                    }


                break;
            }
            // A null LoadResult does nothing; otherwise the map and download steps are independent
            // and can both run.
            case 5: {
                LoadResult downloadResult = (LoadResult) result;
                BaseActivity activity = (BaseActivity) owner;
                if(TravelUtils.isActivityDestroyed(activity)) return;
                if (downloadResult == null) return;
                Context applicationContext = activity.getApplicationContext();
                if (downloadResult.openMap) {
                    NavigationHelper.openExplorationMap(activity);
                }

                // The download key from the result starts a download through the application
                // context.
                if (LoadResult.needsDownload(downloadResult)) {
                    TravelUtils.startDownload(downloadResult.downloadKey, -1, false, applicationContext);
                }

                break;

            }

            // Nothing is shown for a destroyed activity or an empty JSON object.
            case 6: {
                JSONObject json = (JSONObject) result;
                FragmentActivity activity = (FragmentActivity) argument;
                if (TravelUtils.isActivityDestroyed(activity)) return;
                // With an activities key, the type comes from that object's activity_type; if the
                // key holds no object, nothing is shown.
                if (AppUtils.isNullOrEmpty(json)) return;
                FragmentManager fragmentManager = (FragmentManager) owner;
                if (json.has("activities")) {
                    JSONObject info = json.optJSONObject("activities");
                    if (info == null) return;
                    TripQueries.showTransportDialog(json.toString(),
                            info.optString("activity_type"),
                            travelId,
                            fragmentManager,
                            activity.getApplicationContext());

                } else {
                    // Without activities, the top-level transport_type is used.
                    TripQueries.showTransportDialog(json.toString(),
                            json.optString("transport_type"),
                            travelId,
                            fragmentManager,
                            activity.getApplicationContext());
                }
                break;

            }
            // selectPage receives -1 when the id was not in the list.
            case 7: {
                Integer position = (Integer) result;

                ((MultiTypeDelegate) owner).selectPage(position);
                break;
            }

            case 8: {
                Integer position = (Integer) result;

                ((MultiTypeHandler) owner).selectPage(position);
                break;
            }

            // The state is handed over as computed, including the partial state built when no main
            // trip times exist.
            case 3: {
                DateRangeState dateRange = (DateRangeState) result;
                ((DateRangeViewModel) owner).postResult(dateRange);

                break;
            }
            // Success hides the login UI and either refreshes data for travelId when the body is
            // blank, or shows the reset-password page from the body. A 401 shows the expired-link
            // message, and any other failure refreshes the data.
            case 9: {
                HttpResult httpResult = (HttpResult) result;
                FragmentActivity activity = (FragmentActivity) argument;
                if(TravelUtils.isHostFinishing(activity)) return;
                if (httpResult == null) {
                    return;
                }
                BranchLoginFragment fragment = (BranchLoginFragment) owner;
                int id = travelId;
                // A null HttpResult returns earlier, so only a real response reaches these checks.
                boolean validResult = HttpResult.isSuccessful(httpResult);
                if (validResult) {
                    fragment.loginButton.hideLoading();
                    fragment.hideBranchLogin();
                    if(AppUtils.isBlank((String) httpResult.body)){
                        TravelUtils.getActivityViewModel(SortViewModelFactory.class, fragment.getActivity()).refreshData(id);
                        return;
                    }
                    ResetPasswordWebDialog.showResetPasswordDialog((String) httpResult.body, id, TravelUtils.getFragmentManagerOf(activity));
                }else if(HttpResult.hasStatusCode(HttpURLConnection.HTTP_UNAUTHORIZED
                ,httpResult)){
                        // The expired-link message is shown before the loading state and branch
                        // login are hidden.
                        TripHelper.showWhoopsResource(R.string.The_link_has_expired__if_you_did_not_set_your_password_yet_or_if_you_forgot_your_password__tap_on__Forgot_Your_Password____button_on_the_login_screen,activity);
                        fragment.loginButton.hideLoading();
                        fragment.hideBranchLogin();
                        return;
                }

                else {
                    // On this path the loading indicator and branch login are left as they are.
                    TravelUtils.getActivityViewModel(SortViewModelFactory.class, fragment.getActivity()).refreshData(id);

                }
                break;
            }
            // The status code set in doInBackground is passed on unchanged.
            case 10: {

                HttpResult loadResult = (HttpResult) result;
                ((ApplicationViewModel) owner).setValue(loadResult);


                break;
            }
            // argument must be the worker's completer; each path either completes it here or hands
            // it to the geofence listener.
            case 11: {
                ArrayList<Geofence> items =  (ArrayList<Geofence>) result;
                GeofenceManager manager = (GeofenceManager) owner;
                // Stored even when null or empty, replacing any previous list.
                manager.geofences=items;
                boolean hasItems = items != null && !items.isEmpty();

                // Without coarse location access, nothing is registered or scheduled and the
                // worker fails.
                if (AppUtils.hasCoarseLocationAccess(manager.appContext)) {

                    if(hasItems){
                        // The activation flag is cleared before registration starts; completion is
                        // left to the listener, which gets this task, the completer and 20.
                        UserPrefs.getInstance(manager.appContext)
                                .putBoolean("IS_GEOFENCE_ACTIVATED", false);
                        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
                        // 0 sets no initial-trigger flags for these geofences.
                        builder.setInitialTrigger(0);
                        builder.addGeofences(manager.geofences);
                        GeofencingRequest request = builder.build();

                        PendingIntent pendingIntent = manager.getPendingIntent();
                        manager.geofencingClient.addGeofences(request, pendingIntent).addOnCompleteListener(new TaggedDispatcher(this, (CallbackToFutureAdapter.Completer) argument, 20));
                    }
                    Context appContext = manager.appContext;
                    // The next geofence update for voyage travelId is scheduled whether or not any
                    // geofences were found.
                    ScheduleNotificationBroadcastReceiver.scheduleGeofenceUpdate(travelId, appContext, true);
                    // With nothing to register, no listener will complete the future, so success
                    // is set here.
                    if (!hasItems) {
                        ((CallbackToFutureAdapter.Completer) argument).set(ListenableWorker.Result.success());
                    }

                } else {
                    CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) argument;
                    completer.set(ListenableWorker.Result.failure());
                }

                break;
            }
            // TRUE hides the closed button; FALSE or null shows it.
            case 12: {
                Boolean isAvailable = (Boolean) result;
                VisitSwitchDialog dlg = (VisitSwitchDialog) owner;
                if (dlg.closedButton == null || TravelUtils.isFragmentUnavailable(dlg)) return;
                dlg.closedButton.setVisibility(isAvailable != null && isAvailable ? View.GONE :
                View.VISIBLE);
                break;
            }

            // The view model takes the open cursor from doInBackground.
            case 13: {
                Cursor cursor = (Cursor) result;
                viewmodel2.ApplicationViewModel viewModel = (viewmodel2.ApplicationViewModel) owner;
                viewModel.setValue(cursor);
                break;
            }
            case 14: {
                ArrayList<VisitItem> items = (ArrayList<VisitItem>) result;
                ((AppViewModel) owner).setValue(items);
                break;
            }
            // After the toast, the event and the selection of the place, travelId 1 closes the
            // screen and any other value reloads the place's photos.
            case 15: {
                PoiPhotoFragment poiPhotoFragment = (PoiPhotoFragment) owner;
                if (TravelUtils.isFragmentUnavailable(poiPhotoFragment)) return;
                CommonUtils.showToastRes(R.string.Done, poiPhotoFragment.getActivity(), 0);
                EventBus.post(826, poiPhotoFragment.getActivity());
                SelectionController.selectPosition(poiPhotoFragment.poiId, poiPhotoFragment.getActivity());

                if (travelId == 1)
                    poiPhotoFragment.dismissOrGoBack();
                else {
                    poiPhotoFragment.photoViewModel.load(poiPhotoFragment.poiId);
                }

                break;
            }
            // The view model receives the holder, including its loaded flag.
            case 16: {
                ItemsHolder items = (ItemsHolder) result;
                ((AirlineViewModel) owner).setValue(items);
                break;

            }
            // The default kind's owner must be the ui.state view model that publishes the expense
            // list.
            default: {
                ListHolder holder = (ListHolder) result;
                ((ui.state.ApplicationViewModel) owner).publish(holder);
            }
        }
    }
}
