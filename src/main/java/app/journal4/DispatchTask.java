/*
 * Runs one of many background jobs for journal, map, PDF, guide, sharing and itinerary screens,
 * chosen by an integer kind that is fixed at construction. For one task, onPreExecute,
 * doInBackground and onPostExecute each switch on the same kind. The object returned by a
 * doInBackground case therefore has to be the type that the matching onPostExecute case casts. The
 * only state the task holds is its three final fields; most cases read and write fields on the
 * target fragment, activity, view or view model. Many UI cases check
 * TravelUtils.isFragmentUnavailable or isActivityDestroyed first, because the screen can close
 * while the work runs. Kinds 24 to 28 keep their work in private builder methods at the end.
 */
package app.journal4;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.pdf.PdfRenderer;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import com.alivetravel.app.R;
import com.bumptech.glide.Priority;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.velbevik.map.google.GoogleMtripMap;
import com.velbevik.receiver.UserReviewBroadcastReceiver;
import com.velbevik.view.GuideTreeArticleListActivity;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.email.ForwardEmailView;
import com.velbevik.view.guide.GuideActivityFragment;
import com.velbevik.view.itinerary.load.ItineraryLoadActivity;
import com.velbevik.view.itinerary.userreview.UserReviewActivity;
import com.velbevik.view.more.help.MorePanelHelpFragment;
import com.velbevik.view.settings.info.GeneralInfoFragment;
import com.velbevik.view.travel.destination.document.TalbeVoActivity;
import com.velbevik.view.travel.segment.TripCreateFragment;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.travel.UserReviewWorker;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKAnnotation;

import app.account.EmailAccount;
import app.airline2.AirlineRefreshViewModel;
import app.airline2.ItemsHolder;
import app.api.TravelApi;
import guide.AroundMeDialogFragment;
import app.article.list.ArticleItem;
import list.model.DocumentItem;
import app.map.browse.GoogleMapBrowserFragment;
import app.map.browse.MapsforgeBrowserFragment;
import app.map.browse.SkMapBrowserFragment;
import autocomplete.AutocompleteBinding;
import app.flight2.CarDetailDialog;
import app.trip.filter.ActionClickListener;
import map.marker.MarkerData;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.config.ApiConfig;
import app.config.ImageUrls;
import app.database2.TravelDataHelper;
import app.database.BaseDao;
import app.database.DelegatingHandler;
import app.database.TravelDatabase;
import app.viewmodel12.DataRefreshViewModel;
import app.links.TripDetails;
import app.callback.ResultCallback;
import app.document3.Document2;
import download.DownloadInfo;
import date.PlaceItem;
import app.analytics.AnalyticsEventBuilder;
import app.viewmodel11.RefreshableViewModelFactory;
import files.FileOpener;
import app.dialog2.CallbackDialog;
import app.picture3.PictureFullScreenFragment;
import geo.GeoPoint;
import poi.LocationRepository;
import app.style.HeaderWriter;
import app.detail.MapDetailViewModelFactory;
import androidx.fragment.app.Fragment;
import journal.ui.holder.PhotoEntryHolder;
import app.net.http.ApiClient;
import app.net.http.HttpResult;
import ui.ImageLoader;
import kml.RouteSegment;
import app.journal.ui.ShareJournalLinkDialog;
import app.listing.IdentifiedItem;
import app.ui.holder.TypedHolder;
import app.search5.LookupResult;
import app.search5.SearchViewModel;
import mapview.MapArgs;
import app.map7.MapUtils;
import app.poi2.AppSettings;
import app.poi2.ArticleDescription;
import app.poi2.GuideItem;
import app.poi2.JournalEntryQueries;
import app.poi2.MapAnnotation;
import app.poi2.MenuItem2;
import articles.ArticleTree;
import app.poi2.Poi;
import app.poi2.TravelGroupInfo;
import app.poi2.Trip;
import app.poi2.RalmeNia;
import app.poi2.TripVisits;
import app.guide.action.NavigationHelper;
import app.map.nearby.ListObserver;
import app.map.nearby.NearAccommodationGoogleMapFragment;
import app.map.nearby.NearAccommodationSKMapFragment;
import androidx.core.app.NotificationCompat;
import airport.overlay.BaseMapView;
import airport.overlay.GateMarker;
import airport.overlay.MarkerItem;
import airport.overlay.RoutingMapView;
import app.map.overlay.OverlayGroup;
import app.result.ResultHolder;
import parser.KmlParser;
import pdf.viewer.PdfPageFragment;
import pdf.viewer.PdfViewerFragment;
import picture.viewer.BaseRepository;
import app.guide7.AirportPoi;
import app.guide7.CityBounds;
import app.poi.model.PoiListItem;
import app.picture.viewmodel.RefreshViewModel;
import app.route.model.PolylineRoute;
import app.route.model.RoutePair;
import app.map.base.DispatchRunnable;
import share.ShareHelper;
import app.trip.support.TripHelper;
import androidx.work.ExistingWorkPolicy;
import task.RunnableTask;
import time.TimeUtils;
import app.trip.TripQueries;
import app.util5.AnalyticsLogger;
import util.AppUtils;
import app.util5.EventReporter;
import app.util5.FontLoader;
import util.MarkerBitmaps;
import app.util5.SessionStore;
import app.waiting.WaitingDialogFragment;
import app.dispatch.WebViewDialogFragment;
import app.work.DataBuilder;
import zoom.PlaceholderView;
import zoom.ZoomImageView;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one of several jobs chosen by kind. The type of target and input depends on kind, and each
 * branch casts them, so a mismatched pairing fails with ClassCastException. doInBackground builds the value,
 * onPostExecute applies a result for the same kind, and onPreExecute shows a waiting dialog for the kinds that need
 * one.
 */
public final class DispatchTask extends BaseTask {
    /**
     * Selects the branch in all three callbacks. Values 0 to 28 each have their own case, and
     * every other value falls through to the help-article default in both doInBackground and
     * onPostExecute.
     */
    public final int kind;
    /**
     * Per-kind argument, such as an entry id, a Uri, a Cursor, a Context, an Application, a
     * Location or a list of POI items. The Context constructor stores its Context here.
     */
    public final Object input;
    /**
     * Per-kind receiver, usually the fragment, activity, holder or view model whose fields
     * doInBackground reads and onPostExecute updates. It can be null only in kinds that check for
     * it, such as 5.
     */
    public final Object target;

    /**
     * Used by kinds whose input is a Context, such as 3 and 18. Here the kind comes first, so take
     * care with argument order compared with the general constructor.
     */
    public DispatchTask(int kind, Context context, Object target) {
        super();
        this.kind = kind;
        this.input = context;
        this.target = target;
    }

    /**
     * General form: target and input are stored as given, with the kind last.
     */
    public DispatchTask(Object target, Object input, int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.input = input;
    }

    /**
     * Builds a kind 9 page render. The page fragment is the target, and the viewer that holds the
     * shared PdfRenderer is the input.
     */
    public DispatchTask(PdfPageFragment page, PdfViewerFragment viewer, ResultHolder request) {
        super();
        this.kind = 9;
        this.target = page;
        this.input = viewer;
    }

    /**
     * Returns the per-kind value that onPostExecute receives. A null return is a normal outcome
     * for many kinds, and onPostExecute checks for it where it matters. InterruptedException comes
     * from the sleep in kind 1, and JSONException from parsing the response body in kind 19.
     */
    @Override
    public final Object doInBackground() throws InterruptedException, org.json.JSONException {
        switch (kind) {
            // Soft-deletes a journal entry. The entry's local media file is deleted first when the
            // row is found; then the row is flagged as removed and its update time is set. The
            // result is true when at least one row changed, so an unknown id gives false, never
            // null.
            case 0: {
                TravelDatabase db = ((JournalDialogs) target).fragment.getDatabase();
                String entryId = (String) input;
                PlaceItem item = JournalEntryQueries.findEntryById(entryId, db);
                if (item != null) {
                    // Skipped when no entry has this id. The update below still runs and then
                    // simply matches no row.
                    JournalEntryQueries.deleteMediaFile(db.context, item.localPath);
                }
                ContentValues values = new ContentValues();
                // The row stays in ZJOURNALENTRY. Only the zremoved flag and the epoch-seconds
                // ZUPDATEDAT change.
                values.put("zremoved", "1");
                values.put("ZUPDATEDAT", Long.valueOf(TimeUtils.currentEpochSeconds()));
                // The entry id is passed as a bound argument for the placeholder, not joined into
                // the SQL text.
                return db.update2("ZJOURNALENTRY", " ZJOURNALENTRY.zidlocal=? ", values, new String[]{entryId}) > 0;
            }
            case 1: {
                // Waits 1.5 s before importing. An interrupt during the wait ends doInBackground with
                // InterruptedException instead of a result.
                Thread.sleep(1500L);
                JournalFragment f = (JournalFragment) target;
                // Returns null when the fragment is gone after the wait, and onPostExecute still
                // passes that null on to JournalFragment.importPicture. Otherwise the picked Uri
                // is imported into a new PlaceItem tied to the local id of the main journal that
                // RalmeNia.loadMainJournal returns.
                return TravelUtils.isFragmentUnavailable(f) ? null :
                        JournalEntryQueries.importMedia(
                                new PlaceItem((Uri) input, 1, RalmeNia.loadMainJournal(true, TravelDatabase.getInstance(f.getContext())).idLocal, f.getActivity()),
                                (Uri) input, false, false, f.getActivity());
            }
            case 2: {
                // Returns a Boolean from a TripQueries check on the dialog's database.
                // onPostExecute makes the view in input visible only when this is true.
                return TripQueries.isUberEnabled(((CarDetailDialog) target).getDatabase());
            }
            case 3: {
                Context ctx = (Context) input;
                // Looks up the in-app product for the currently selected guide. onPostExecute
                // reads its full-version place count and falls back to 1000 when this is null.
                return app.util5.AppUtils.loadInAppProduct(ctx, AppSettings.getSelectedGuide(TravelDatabase.getInstance(ctx)));
            }
            case 4: {
                ArticleItem item = (ArticleItem) input;
                // Loads the help article for the tapped item through the fragment's settings
                // helper. A null result is allowed; onPostExecute then uses the item's own title
                // and passes a null body.
                return ArticleDescription.loadArticle(item.id, ((MorePanelHelpFragment) target).getSettingsHelper());
            }
            // Downloads the main journal as a PDF and wraps the saved file in an ACTION_SEND
            // intent. Any failure yields null, which onPostExecute treats as nothing to share
            // after it dismisses the waiting dialog.
            case 5: {
                FragmentActivity act = (FragmentActivity) input;
                TravelDatabase db = TravelDatabase.getInstance(act.getApplicationContext());
                int shareId = RalmeNia.loadMainJournal(false, db).shareId;
                // A journal is requested only when its share id is 1 or more; otherwise null is
                // returned at once, with no network call.
                if (shareId >= 1) {
                    Context ctx = db.context;
                    HttpResult result = null;
                    try {
                        Locale locale = ImageUrls.locale;
                        // Target path for the download. For example, storage path /data/s and
                        // share id 42 give /data/s/journals/42.pdf. The same share id fills the
                        // last id slot of the request path.
                        String localPath = String.format(locale, "%s/journals/%d.pdf",
                                AppContextHelper.get(ctx).getStoragePath(), shareId);
                        // The first id in the request path comes from SessionStore.getShareId and
                        // the second is the journal's share id. Any exception here is swallowed
                        // and leaves result null, so the method falls through to return null.
                        result = ApiClient.downloadToFile(
                                String.format(locale, "%s://%s/v1/travelers/%d/journals/%d/pdf",
                                        "https", "api1.service.example", SessionStore.getShareId(ctx), shareId),
                                com.bumptech.glide.d_2.O(ctx, true), localPath, ctx);
                    } catch (Exception ignored) {
                    }
                    if (result != null && result.isSuccessStatus()) {
                        // On success the body holds the local file path written by downloadToFile,
                        // not the PDF bytes. A blank path is treated like a failure.
                        String path = (String) result.body;
                        if (!AppUtils.isBlank(path)) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // FLAG_ACTIVITY_NO_HISTORY keeps the started activity out of the
                            // history stack. The read grant lets the receiving app open the Uri
                            // that AppUtils.getFileUri builds for the file.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setType("application/pdf");
                            intent.putExtra(Intent.EXTRA_STREAM,
                                    AppUtils.getFileUri(db.context, new File(path)));
                            return intent;
                        }
                    }
                }
                return null;
            }
            case 6: {
                // Delegates to the repository to build a share intent for the given string.
                // onPostExecute starts it only when it is non-null, after dismissing the waiting
                // dialog.
                return ((BaseRepository) target).createShareIntent((String) input);
            }
            // Renames the main trip. A new name that differs only in letter case from the old one
            // is skipped by the equalsIgnoreCase test. The result is always null, and
            // onPostExecute only tells the fragment through DownloadInfo.onTripRenamed.
            case 7: {
                TravelDatabase db = ((DownloadInfo) target).requireDb();
                Trip trip = Trip.refreshMainTrip(true, db);
                String oldName = trip.name;
                String newName = (String) input;
                if (!newName.equalsIgnoreCase(oldName)) {
                    trip.name = newName;
                    int pk = trip.id;
                    int shareId = trip.shareId;
                    ContentValues values = new ContentValues();
                    try {
                        values.put("ZNAME", newName);
                        values.put("ZUPDATEDAT", Long.valueOf(TimeUtils.currentEpochSeconds()));
                        // Updates by primary key first, then by share id, and inserts a new row
                        // only when neither exists. Both ids are ints joined into the where text,
                        // for example Z_PK=17.
                        if (Trip.existsById(pk, db)) {
                            db.update2("ZTRIP", "Z_PK=" + pk, values, null);
                        } else if (Trip.existsByShareId(shareId, db)) {
                            db.update2("ZTRIP", "ZIDSHARE=" + shareId, values, null);
                        } else {
                            db.insert2("ZTRIP", values);
                        }
                        // Keeps the cached Trip.current in step with the stored name, so code that
                        // reads the cache sees the rename without reloading the trip.
                        Trip current = Trip.current;
                        if (current != null) {
                            current.name = newName;
                        }
                    } catch (Throwable ignored) {
                    }
                    // The values are cleared whether or not the writes above succeeded.
                    values.clear();
                }

                return null;
            }
            case 8: {
                PhotoEntryHolder entryHolder = (PhotoEntryHolder) target;
                // Both ids come from the holder at start time. The request uses the holder's item
                // view context, so the holder must still have its view.
                int journalShareId = entryHolder.journalShareId;
                int shareId2 = entryHolder.shareId2;
                // Fetches a presigned URL for this entry. onPostExecute checks the holder's image tag against
                // input before using the URL.
                return TravelApi.getJournalEntryPresignedUrl(journalShareId, entryHolder.itemView.getContext(), shareId2);
            }
            case 9: {
                // Renders one PDF page into a new bitmap of the page fragment's width, height and
                // config. A page is opened only when the viewer still has a renderer for the same
                // document id, so a page fragment left over from an earlier document gets null.
                PdfPageFragment pf = (PdfPageFragment) target;
                PdfViewerFragment viewer = (PdfViewerFragment) input;
                try {
                    try {
                        int docId = pf.documentId;
                        int pageIndex = pf.pageIndex;
                        PdfRenderer renderer = viewer.renderer;
                        PdfRenderer.Page page = null;
                        if (renderer != null && viewer.documentId == docId) {
                            page = renderer.openPage(pageIndex);
                        }

                        if (page != null) {
                            try {
                                // The bitmap size comes from the fragment, not from the page, so
                                // with a null destination rect and transform the page is scaled to
                                // fill it. Mode 1 is PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY.
                                Bitmap bitmap = Bitmap.createBitmap(pf.width, pf.height, pf.config);
                                page.render(bitmap, null, null, 1);
                                return bitmap;
                            } finally {
                                // Closed in finally because PdfRenderer allows only one open page
                                // at a time. A page left open would make the next openPage on the
                                // shared renderer throw.
                                page.close();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                } catch (OutOfMemoryError error) {
                    // OutOfMemoryError is an Error, so the inner catch of Exception does not stop
                    // it. This outer catch reports it as non-fatal with the viewer's file name,
                    // and the task then returns null.
                    EventReporter.reportNonFatal("Memory issue while loading " + viewer.imageFileName);
                }

                return null;
            }
            case 10: {
                PdfViewerFragment pf = (PdfViewerFragment) target;

                // Opens the viewer's document through FileOpener with its id, presigned URL and
                // the name passed as input. onPostExecute reloads the PDF without looking at this
                // result.
                return FileOpener.openWithViewer(pf.documentId, pf.presignedUrl, (String) input, false, pf.getContext());
            }
            case 11: {
                // Builds day markers and a route line for the Google map from a cursor of
                // itinerary stops. Accommodation rows and rows with invalid coordinates add
                // neither a marker nor a polyline point.
                GoogleMapBrowserFragment f = (GoogleMapBrowserFragment) target;
                PolylineRoute route = null;
                if (!TravelUtils.isFragmentUnavailable(f)) {
                    ArrayList<MarkerOptions> options = new ArrayList<>();
                    // Semi-transparent red (alpha 100 of 255), 5 px wide, the same style as the
                    // near-accommodation builders use.
                    PolylineOptions polylineOptions = new PolylineOptions().color(Color.argb(100, 255, 0, 0)).width(5.0f).visible(true);
                    Context context = f.getContext();
                    Cursor cursor = (Cursor) input;
                    // Resets the cursor before the moveToNext loop, in the way kind 12 does with
                    // moveToPosition(-1), so a cursor that was read before is walked again from
                    // the start.
                    TravelDatabase.resetCursor(cursor);

                    // The loop also stops as soon as the fragment becomes unavailable, and the
                    // route is built from the rows read so far.
                    while (cursor != null && cursor.moveToNext() && !TravelUtils.isFragmentUnavailable(f)) {
                        double latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);
                        double longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
                        if (TravelDataHelper.isValidCoordinate(latitude, longitude)) {
                            if (TravelDataHelper.getIntColumn("ZPERIODTYPE_ZISACCOMMODATION", cursor) != 1) {
                                // The label is the cursor position plus one, not a count of
                                // markers. For example, the third row is labeled 3 even when the
                                // first two rows were skipped.
                                int dayNumber = cursor.getPosition() + 1;
                                int shareId = TravelDataHelper.getIntColumn("_id", cursor);
                                String name = TravelDataHelper.getStringColumn("ZA_ZNAME", cursor);
                                int subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);

                                LatLng latLng = new LatLng(latitude, longitude);
                                polylineOptions.add(latLng);
                                // The snippet packs five comma-separated fields: row id, rating,
                                // subject id, main color parsed with 0 as the given fallback, and
                                // symbol. An example is 12,4.5,3,-65536,pin. The anchor places the
                                // icon's bottom center on the point.
                                MarkerOptions option = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.drawTextOnBitmap(TripQueries.createItineraryMarkerBitmap(context), StringHelper.prependInt(dayNumber, ""), (int) AppUtils.dpToPx(20, f.getResources().getDisplayMetrics())))).snippet(shareId + "," + TravelDataHelper.getFloatColumn("ZA_ZRATING", cursor) + "," + subjectId + "," + AppUtils.parseColorOr(0, TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor)) + "," + TravelDataHelper.getStringColumn("ZSYMBOL", cursor)).title(name).anchor(0.5F, 1.0F).infoWindowAnchor(0.5F, 1.0F);
                                options.add(option);
                            }
                        }

                    }

                    // A route is returned even when no row qualified, and it then holds empty
                    // lists. Null comes back only when the fragment was unavailable at the start.
                    route = new PolylineRoute(options, polylineOptions);
                }

                return route;
            }
            case 12: {
                // Rebuilds the offline map's stop markers and route lines directly on the map
                // view. Every path returns null, so onPostExecute only refits or refreshes the
                // view and does not use a result.
                MapsforgeBrowserFragment f = (MapsforgeBrowserFragment) target;
                // Requires the host activity's itinerary to be present. Its current day and share
                // id select the way file.
                Trip trip = ((BaseDravoLiaMapActivity) f.getActivity()).itinerary;
                RoutingMapView mapView = f.mapView;
                int day = trip.currentDayNumber;
                int tripShareId = trip.shareId;
                // Nothing is touched when the route overlay is missing. The loop below re-checks
                // it on every row.
                if (mapView.routeOverlay != null) {
                    mapView.clearSelection(true);
                    // Both lists are cleared here and refilled while this runs, rather than
                    // replaced at the end, so the map view's own lists change in place.
                    List overlays = mapView.routeOverlay.getItems();
                    overlays.clear();
                    List groups = mapView.overlayGroup.items;
                    groups.clear();
                    Context context = mapView.getApplicationContext();
                    String wayFile = AppContextHelper.get(context).getWayFilePath(tripShareId, day,
                            AppSettings.getSelectedGuide(TravelDatabase.getInstance(context)));
                    // When the KML way file for this trip, day and guide exists, the route follows
                    // its segments. Otherwise a single group is drawn straight through the stops
                    // in cursor order.
                    boolean exists = new File(wayFile).exists();
                    ArrayList pathPoints = new ArrayList<>();
                    Cursor cursor = (Cursor) input;
                    if (cursor != null) {
                        // moveToPosition(-1) puts the cursor before the first row, so the first
                        // moveToNext lands on row 0 even if the cursor was read before.
                        cursor.moveToPosition(-1);
                    }

                    // mapView.p0 is set when the map stops loading
                    while (cursor != null && mapView.routeOverlay != null && cursor.moveToNext() && !mapView.p0) {
                        Poi poi = new Poi(TravelDataHelper.getIntColumn("_id", cursor));
                        poi.latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);
                        poi.longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
                        if (poi.hasValidLocation()) {
                            poi.poiId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
                            poi.name = TravelDataHelper.getStringColumn("ZA_ZNAME", cursor);
                            poi.rating = TravelDataHelper.getFloatColumn("ZA_ZRATING", cursor);
                            poi.picture = TravelDataHelper.getColumnText("ZA_ZPICTURE", cursor);
                            poi.categoryName = TravelDataHelper.getStringColumn("ZCATEGORY_ZNAME", cursor);
                            poi.priority = TravelDataHelper.getIntColumn("ZVISIT_ZORDERINPERIOD", cursor);
                            // endIndex is the one-based row position. It also becomes the marker's
                            // category, the same numbering the day labels use on the Google map.
                            poi.endIndex = cursor.getPosition() + 1;
                            poi.subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
                            poi.visitCount = TravelDataHelper.getIntColumn("ZVISIT_ZPERIODTYPE", cursor);
                            poi.mainColor = AppUtils.parseColorOr(0, TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor));
                            poi.symbol = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
                            // endHour is set to the trip's current day number for every stop.
                            poi.endHour = day;
                            poi.cityAreaName = TravelDataHelper.getStringColumn("ZCITYAREA_ZNAME", cursor);
                            poi.creatorId = TravelDataHelper.getIntColumn("ZVISIT_ZCREATORID", cursor);
                            poi.colorHex = TravelDataHelper.getStringColumn("ZVISIT_ZCREATORTYPE", cursor);
                            AirportPoi marker = new AirportPoi(poi);
                            marker.category = poi.endIndex;
                            // Unlike the Google map cases, accommodation stops are kept here: they
                            // get a GateMarker with 1 as its last argument, and the other stops
                            // get a MarkerItem. Every stop with a valid location is also added to
                            // pathPoints.
                            marker.accommodation = TravelDataHelper.getIntColumn("ZPERIODTYPE_ZISACCOMMODATION", cursor) == 1;
                            pathPoints.add(poi);
                            if (marker.accommodation) {
                                overlays.add(new GateMarker(mapView, marker, 1));
                            } else {
                                overlays.add(new MarkerItem(mapView, marker));
                            }
                        }
                    }

                    if (exists) {
                        try {
                            // Each KML segment becomes its own OverlayGroup. The tuples are
                            // lon,lat[,alt], so parts[1] is the latitude and parts[0] the
                            // longitude. For example, 2.35,48.85,0 gives GeoPoint(48.85, 2.35).
                            for (RouteSegment segment : KmlParser.parse(AppUtils.openInputStream2(wayFile)).segments) {
                                if (mapView.p0) {
                                    return null;
                                }
                                ArrayList polylinePoints = new ArrayList<>();
                                String coordinates = segment.coordinates;
                                // A blank segment is skipped with no group. A segment with only
                                // one token adds no points but still adds an empty OverlayGroup.
                                if (AppUtils.isBlank(coordinates)) {
                                    continue;
                                }
                                String[] tokens = coordinates.split(" ");
                                if (tokens.length > 1) {
                                    for (String token : tokens) {
                                        // Once the map stops loading, the inner loop breaks. The
                                        // check at the top of the next segment then returns null.
                                        if (mapView.p0) {
                                            break;
                                        }

                                        String[] parts = token.split(",");
                                        if (parts.length > 1) {
                                            GeoPoint point = new GeoPoint(Double.valueOf(parts[1]).doubleValue(),
                                                    Double.valueOf(parts[0]).doubleValue());
                                            polylinePoints.add(point);
                                            pathPoints.add(point);
                                        }
                                    }
                                }

                                groups.add(new OverlayGroup(polylinePoints));
                            }
                            // Returning here skips the straight-line fallback. On IOException the
                            // catch falls through to the final null and keeps any groups added
                            // before the failure.
                            return null;
                        } catch (IOException ignored) {
                        }
                    } else {
                        groups.add(new OverlayGroup(pathPoints));
                    }
                }

                return null;
            }
            case 13: {
                // Selects every highlighted MapAnnotation already on the map, then adds a day
                // marker for each non-accommodation stop and collects the in-bounds coordinates.
                // onPostExecute applies the pair on the map's event queue. This matches
                // buildAnnotationResult, except that new markers here use the fragment's
                // unselected color.
                ArrayList<SKCoordinate> coordinates = new ArrayList<>();
                // Capacity 200 only presizes the list; it grows past that as needed.
                ArrayList<MapAnnotation> markers = new ArrayList<>(200);
                SkMapBrowserFragment f = (SkMapBrowserFragment) target;
                Iterator<SKAnnotation> iterator = f.mapView.getAllAnnotations().iterator();

                // The do-while skips anything that is not a highlighted MapAnnotation; each one
                // that passes is marked selected and collected. When the iterator is empty, the
                // cursor pass runs once and the case returns, or returns null if the fragment is
                // gone.
                while (true) {
                    SKAnnotation annotation;
                    do {
                        if (!iterator.hasNext()) {
                            if (!TravelUtils.isFragmentUnavailable(f)) {
                                CityBounds def = f.mapView.getMapDef();
                                Cursor cursor = (Cursor) input;
                                TravelDatabase.resetCursor(cursor);

                                while (cursor != null && cursor.moveToNext() && !TravelUtils.isFragmentUnavailable(f)) {
                                    double latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);
                                    double longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
                                    if (TravelDataHelper.isValidCoordinate(latitude, longitude)) {
                                        // Points outside the map definition are left out of the
                                        // coordinate list used for fitting, but the stop still
                                        // gets a marker. A null definition accepts every point.
                                        if (def == null || def.contains(latitude, longitude)) {
                                            coordinates.add(new SKCoordinate(latitude, longitude));
                                        }

                                        if (TravelDataHelper.getIntColumn("ZPERIODTYPE_ZISACCOMMODATION", cursor) != 1) {
                                            int dayNumber = cursor.getPosition() + 1;
                                            int shareId = TravelDataHelper.getIntColumn("_id", cursor);
                                            int color = f.unselectedColor;
                                            // The label is the one-based row position as text; for
                                            // example, row position 4 gives 5.
                                            String label = "" + dayNumber;
                                            f.getContext();
                                            HashMap fonts = FontLoader.typefaceCache;
                                            Typeface typeface = Typeface.DEFAULT;
                                            MapAnnotation newAnnotation = AppUtils.createItineraryMarker(latitude, longitude, shareId, color, f.getContext(), typeface, label, false);
                                            newAnnotation.highlighted = true;
                                            newAnnotation.index = dayNumber;
                                            // ArrayList.remove uses equals, so a new marker equal
                                            // to one collected from the map replaces it and moves
                                            // to the end instead of appearing twice.
                                            markers.remove(newAnnotation);
                                            markers.add(newAnnotation);
                                        }
                                    }
                                }

                                return new RoutePair(markers, coordinates);
                            }

                            return null;
                        }

                        annotation = iterator.next();
                        if (TravelUtils.isFragmentUnavailable(f)) {
                            return null;
                        }
                    } while (!(annotation instanceof MapAnnotation) ||
                            !((MapAnnotation) annotation).highlighted);

                    ((MapAnnotation) annotation).selected = true;
                    markers.add((MapAnnotation) annotation);
                }
            }
            case 14: {
                // Decides how a menu entry opens by counting its child articles after
                // SearchViewModel.removeSavedItems filters the list. No children gives type 1,
                // exactly one child gives type 2, and more gives type 3.
                GeneralInfoFragment fragment = (GeneralInfoFragment) target;
                TravelDatabase db = TravelDatabase.getInstance(fragment.getContext());
                MenuItem2 menuItem2 = (MenuItem2) input;
                ArrayList<MenuItem2> menuChilds = ArticleTree.getArticles("" + menuItem2.id, db);
                SearchViewModel.removeSavedItems((ArrayList) menuChilds, db);
                LookupResult lookupResult;
                if (AppUtils.isEmptyList(menuChilds)) {
                    // With no children, the entry's own description is looked up through the
                    // database. The single-child branch looks up the child through the fragment's
                    // settings helper instead.
                    ArticleDescription description = ArticleDescription.findWithFallback(menuItem2.id, db);
                    String label = description != null ? description.textHtml : null;
                    if (description != null) {
                        // The menu item's title is replaced by the article subject, so the dialog
                        // header in onPostExecute shows the subject.
                        menuItem2.title = description.subject;
                    }

                    lookupResult = new LookupResult();
                    lookupResult.type = 1;
                    lookupResult.label = label;
                } else if (menuChilds.size() == 1) {
                    MenuItem2 menuItem = menuChilds.get(0);
                    ArticleDescription description = ArticleDescription.findWithFallback(menuItem.id, fragment.getSettingsHelper());
                    String label = description != null ? description.textHtml : null;
                    if (description != null) {
                        menuItem.title = description.subject;
                    }

                    lookupResult = new LookupResult();
                    lookupResult.type = 2;
                    lookupResult.label = label;
                    lookupResult.item = menuItem;
                } else {
                    lookupResult = new LookupResult();
                    lookupResult.type = 3;
                }

                return lookupResult;
            }
            case 15: {
                // Loads the main trip role's documents of type 1 into an ItemsHolder, ordered by
                // ZORDER. The where clause tests columns of the joined tables, so rows with no
                // matching relation or document are dropped even though the joins are written as
                // left joins.
                BaseDao db = TravelDatabase.getInstance((Application) input);

                String query =
                        " SELECT " +
                                " ZDOCUMENT.ZIDMTRIP as ZDOC_ZIDMTRIP," +
                                "ZDOCUMENT.ZFILE_NAME as ZDOC_ZFILE_NAME," +
                                "ZDOCUMENT.ZURL as ZDOC_ZURL," +
                                "ZDOCUMENT.ZURL_TMP as ZDOC_ZURL_TMP," +
                                "ZDOCUMENTRELATION.ZTRAVELID as ZDOC_ZTRAVELID" +
                                " FROM " +
                                " ZTI_TRIPROLE_RELATION " +
                                " LEFT JOIN ZDOCUMENTRELATION on ZDOCUMENTRELATION.ZTRAVELID=ZTI_TRIPROLE_RELATION.ZVOYAGEID and ZDOCUMENTRELATION.ZMODELTYPE=" + 15 +
                                " left join ZDOCUMENT on ZDOCUMENTRELATION.ZDOCUMENTID=ZDOCUMENT.ZIDMTRIP where " +
                                "  ZTI_TRIPROLE_RELATION.zismain=1 " +
                                " and ZDOCUMENTRELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID and ZDOCUMENT.ZTYPE = 1 order by " +
                                " ZDOCUMENT.ZORDER asc ";

                ItemsHolder holder = new ItemsHolder();
                // try-with-resources closes the cursor. Any Throwable during the read is swallowed
                // and leaves the holder with the items read so far.
                try (Cursor cursor = db.rawQuery2(query, null)) {
                    String localStorage = AppContextHelper.get(db.context).getDocumentsDirectory();

                    while (cursor != null && cursor.moveToNext()) {
                        Document2 doc = new Document2();
                        doc.id = TravelDataHelper.getIntColumn("ZDOC_ZIDMTRIP", cursor);
                        doc.fileName = TravelDataHelper.getStringColumn("ZDOC_ZFILE_NAME", cursor);
                        doc.url = TravelDataHelper.getStringColumn("ZDOC_ZURL", cursor);
                        doc.presignedUrl = TravelDataHelper.getStringColumn("ZDOC_ZURL_TMP", cursor);
                        // The travel id column goes into doc.type and the local documents
                        // directory path into doc.mimeType before DocumentItem.fromDocument builds
                        // the list item.
                        doc.type = TravelDataHelper.getIntColumn("ZDOC_ZTRAVELID", cursor);
                        doc.mimeType = localStorage;
                        DocumentItem item = DocumentItem.fromDocument(doc);
                        // loaded becomes true as soon as any one document is finished.
                        if (item.isFinished()) {
                            holder.loaded = true;
                        }
                        holder.items.add(item);
                    }
                } catch (Throwable ignored) {
                }
                return holder;
            }
            case 16: {
                // Hands the work to another BaseTask's loadInBackground. onPostExecute posts the
                // result to that task's a_3, cast to MutableLiveData.
                return ((BaseTask) target).loadInBackground(input);
            }
            case 17: {
                // Reloads the main trip from the database. onPostExecute sets it on the
                // RefreshViewModel, null included.
                return Trip.refreshMainTrip(false, TravelDatabase.getInstance((Application) input));
            }
            case 18: {
                // Returns true only when four things hold: the main trip is not blocked, the
                // active group allows activity reviews, the current UTC time lies within the main
                // trip's dates inclusive, and the query finds a reviewable POI of the main trip
                // role with empty review text and review share id 0. Every other path, a query
                // error included, gives false.
                TravelDatabase db = TravelDatabase.getInstance((Context) input);
                Boolean result;
                if (TripQueries.isMainTripBlocked(true, db)) {
                    result = Boolean.FALSE;
                } else {
                    EmailAccount group = TravelGroupInfo.loadActiveGroup(db);
                    if (group != null && group.canReviewActivities) {
                        LocalDateTime[] mainTripDateArray = TripQueries.getMainTripDates(db);
                        boolean hasPendingReview;
                        if (mainTripDateArray != null && TimeUtils.isBetweenInclusive(TimeUtils.nowUtcLocalDateTime(),
                                mainTripDateArray[0], mainTripDateArray[1])) {
                            try (Cursor cursor = db.rawQuery2(" select ZPOI.Z_PK  FROM  ZTI_TRIPROLE_RELATION " +
                                    " left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID " +
                                    " left join ztrip on ztrip.zidshare=zvoyage.zmaintrip " +
                                    " left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE.ZIDMTRIP AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID" +
                                    " left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK " +
                                    " left join zpoi on zpoi.zidshare=zvisit.zpoiidshare and zpoi.zidmtrip=zvisit.zpoi  and zpoi.ZIDLOCAL=zvisit.ZPOIIDLOCAL " +
                                    AppUtils.buildUserReviewJoin(db.context) +
                                    " where  ZTI_TRIPROLE_RELATION.zismain=1  and ZPOI.zreviewable=1 and ifnull(ZUSERREVIEW.ztext,'')==''  and ZUSERREVIEW.zidshare=0 limit 1 ",
                                    null)) {
                                // limit 1 stops at the first match. Only a positive Z_PK counts as
                                // a pending review, so an empty cursor gives false.
                                hasPendingReview = cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
                            } catch (Exception e) {
                                hasPendingReview = false;
                            }
                        } else {
                            hasPendingReview = false;
                        }
                        result = hasPendingReview;
                    } else {
                        result = Boolean.FALSE;
                    }
                }
                return result;
            }
            case 19: {
                // Calls TravelApi.getVcc for the first voyage and for the segment named in the
                // fragment's arguments, which must carry segmentId and segmentType. A failed
                // response gives null; a body that is not valid JSON throws JSONException out of
                // doInBackground.
                PictureFullScreenFragment f = (PictureFullScreenFragment) target;
                Context context = f.getContext();
                Bundle argument = f.getArguments();
                HttpResult response = TravelApi.getVcc(context, TripQueries.getFirstVoyageId(TravelDatabase.getInstance(context)),
                        argument.getInt("segmentId"), argument.getString("segmentType"));
                return HttpResult.isSuccessful(response) ? new JSONObject((String) response.body) : null;
            }
            case 20: {
                // Imports a server itinerary. The trip row is rebuilt from the payload as the
                // main, active trip at day 1, period 1; then each visit in payload.days is queued
                // inside one transaction. The result becomes true once these steps pass without an
                // exception, even if the activity finished partway and some steps were skipped.
                boolean imported = false;
                app.itinerary.TripSummaryItem payload = (app.itinerary.TripSummaryItem) input;
                ItineraryLoadActivity a = (ItineraryLoadActivity) target;
                TravelDatabase db = a.getDb();
                try {
                    int tripId = payload.tripId;
                    JSONArray visits = payload.days;
                    Trip trip = Trip.loadByShareId(tripId, db);
                    trip.currentDayNumber = 1;
                    trip.currentPeriod = 1;
                    trip.name = payload.name;
                    trip.startDate = payload.startDate;
                    trip.endDate = payload.endDate;
                    trip.isMain = true;
                    trip.isActive = true;
                    trip.shareId = payload.tripId;
                    trip.userId = payload.userId;
                    String webPage = payload.webPage;
                    // Only a non-empty webPage becomes a full URL. For example, abc gives
                    // ApiConfig.baseUrl followed by /trip/abc.
                    if (webPage != null && webPage.length() > 0)
                        trip.webPage = ApiConfig.baseUrl + "/trip/" + webPage;

                    try {
                        // runQuery is given ztrip with a clause on the selected guide, and zvisit
                        // with a clause that matches visits whose trip row is missing; errors from
                        // both are ignored. Trip.current is cleared in finally, so the next read
                        // loads the trip again.
                        db.runQuery("ztrip", " zguide = (  select zidmtrip  from zguide  where  zisselected=1  limit 1  )", null);
                        db.runQuery("zvisit", " zvisit.z_pk in (   select zvisit.z_pk  from zvisit  left join ztrip on ztrip.z_pk=zvisit.ztrip  where ztrip.z_pk is null )", null);
                    } catch (Throwable ignored) {

                    } finally {
                        Trip.current = null;
                    }

                    // isFinishing is checked before the save, before the transaction and on every
                    // visit, so leaving the screen stops the import at the next check.
                    if (!a.isFinishing()) {
                        Trip.save(trip, false, true, db);
                        int size = visits.length();
                        // The local primary key is looked up after the save, because every queued
                        // visit is tied to that local trip id.
                        int localTripId = Trip.findPkByShareId(trip.shareId, db);
                        if (!a.isFinishing()) {
                            db.beginTransaction2();
                            try {
                                for (int i = 0; i < size; i++) {
                                    if (a.isFinishing())
                                        break;
                                    JSONObject visit = visits.optJSONObject(i);
                                    // Missing poi_id and user_poi_id read as -1 and a missing
                                    // day_number as 1. period_type_id and order_in_period use
                                    // optInt's default of 0.
                                    TripVisits.queueVisitUpload(
                                            AppUtils.optIntFromJson(-1, "poi_id", visit),
                                            AppUtils.optIntFromJson(-1, "user_poi_id", visit),
                                            Poi.findLocalIdByShareId(AppUtils.optIntFromJson(-1, "user_poi_id", visit), db),
                                            AppUtils.optIntFromJson(1, "day_number", visit), visit.optInt("period_type_id"),
                                            visit.optInt("order_in_period"), localTripId, db);
                                }
                                // The commit is skipped when the activity finished during the
                                // loop. endTransaction runs in finally either way, so the
                                // transaction is closed even when a visit throws.
                                if (!a.isFinishing())
                                    db.commitTransaction();
                            } finally {
                                db.endTransaction();
                            }
                        }
                    }
                    imported = true;
                } catch (Exception e) {

                }

                return imported;
            }
            case 21: {
                RefreshableViewModelFactory factory = (RefreshableViewModelFactory) target;
                // Loads a value through the factory's view model with the factory's application.
                // onPostExecute hands the value back to the same factory.
                return factory.viewModel.loadValue3(input, factory.application);
            }
            case 22: {
                // Reads the main trip details through the e_2 helper for the DataRefreshViewModel
                // that onPostExecute updates.
                return com.bumptech.glide.e_2.getMainTripDetails(TravelDatabase.getInstance((Application) input));
            }
            case 23: {
                // Returns the active group's email and the signed-in user's email as a pair only
                // when both are non-blank. Otherwise it returns null, and onPostExecute leaves the
                // forward-email view as it is.
                TripCreateFragment f = (TripCreateFragment) target;
                Context context = f.getContext();
                EmailAccount emailAccount = TravelGroupInfo.loadActiveGroup(TravelDatabase.getInstance(context));
                String sendEmailTo = emailAccount != null ? emailAccount.email : "";
                if (!AppUtils.isBlank(sendEmailTo)) {
                    String ownerEmail = SessionStore.getInstance(context).loadUserData(context).email;
                    if (ownerEmail == null)
                        ownerEmail = null;
                    if (!AppUtils.isBlank(ownerEmail))
                        return new String[]{sendEmailTo, ownerEmail};
                }
                return null;
            }
            case 24: {
                // Kinds 24 to 28 keep their work in the private builders below. Each builder casts
                // target and input the same way as its onPostExecute case.
                return buildMarkerResult();
            }
            case 25: {
                return buildMarkerList();
            }
            case 26: {
                return buildOverlayItems();
            }
            case 27: {
                return buildAnnotationResult();
            }
            case 28: {
                return hasNearbyPlaces();
            }
            // Every kind outside 0 to 28 loads a help article. For these kinds, input must be an
            // ArticleItem and target the help fragment.
            default: {
                return ArticleDescription.loadArticle(((ArticleItem) input).id, TravelDatabase.getInstance(((Fragment) target).getContext()));
            }
        }
    }

    /**
     * Applies the background result for the same kind. Most UI cases first check that the target
     * is still attached; kinds 15, 16, 17, 21 and 22 only hand the value to a view model or
     * LiveData, with no such check.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (kind) {
            case 0: {
                Boolean deleted = (Boolean) result;
                JournalDialogs dialogs = (JournalDialogs) target;

                if (!TravelUtils.isFragmentUnavailable(dialogs.fragment)) {
                    // Any non-null result reloads the pages, so a delete that updated no row still
                    // refreshes the pages and the publish button.
                    if (deleted != null) {
                        dialogs.fragment.loadPages();
                        dialogs.fragment.updatePublishButton();
                    }
                }

                break;
            }
            case 1: {
                // No availability check is made here. importPicture receives the result as it is,
                // null included, and the waiting dialog shown for this kind is not dismissed in
                // this case.
                JournalFragment.importPicture((JournalFragment) target, (PlaceItem) result);
            }
            break;
            case 2:
                Boolean enabled = (Boolean) result;
                if (enabled != null) {
                    CarDetailDialog f = (CarDetailDialog) target;
                    // The view passed as input is only ever made visible here, never hidden, so a
                    // false result leaves it in its earlier state.
                    if (!TravelUtils.isFragmentUnavailable(f) && enabled) {
                        ((View) input).setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 3: {
                View layout = (View) this.target;
                GuideItem product = (GuideItem) result;
                // Text is set only while the layout is on screen. With no product, or a count of 0
                // or less, the message shows 1000; a count of 350 shows 350.
                if (layout.isShown()) {
                    TextView textView = layout.findViewById(R.id.moreItemTV);
                    int placeCount = 1000;
                    if (product != null) {
                        int count = product.fullVersionPoiCount;
                        placeCount = count > 0 ? count : 1000;
                    }

                    textView.setText(((Context) this.input).getString(R.string.Get__decimalValue__places_in_the_premium_guide, placeCount));
                }
                break;
            }
            case 4: {
                MorePanelHelpFragment f = (MorePanelHelpFragment) target;
                ArticleDescription description = (ArticleDescription) result;
                if (!TravelUtils.isFragmentUnavailable(f)) {
                    String text = description != null ? description.textHtml : null;
                    ArticleItem item = (ArticleItem) input;
                    String title = description != null && description.subject != null ? description.subject : item.title;
                    AnalyticsLogger.logItemView(f.getContext(), item.id, title);
                    String itemTitle = description != null && description.subject != null ? description.subject : item.title;
                    WebViewDialogFragment
                            .showDialogWithHeader(itemTitle, text,
                                    "file://" + AppContextHelper.get(f.getContext()).getStoragePath(),
                                    false, true, f.getChildFragmentManager());
                }
                break;
            }
            case 5: {
                FragmentActivity act = (FragmentActivity) input;
                Intent intent = (Intent) result;
                if (!TravelUtils.isActivityDestroyed(act)) {
                    // The waiting dialog is dismissed whenever the activity is alive, even when
                    // there is no intent to share.
                    WaitingDialogFragment.dismissExisting(act);
                    if (intent != null) {
                        ShareHelper.startShareActivity(intent, act);
                        // The target may be null for this kind. When it is set, its dialog is
                        // dismissed only after sharing has started.
                        ResultCallback holder = (ResultCallback) target;
                        if (holder != null) {
                            ((ShareJournalLinkDialog) holder.dialog).dismiss();
                        }
                    }
                }
                break;
            }
            case 6: {
                BaseRepository repository = (BaseRepository) target;
                Intent intent = (Intent) result;
                if (!TravelUtils.isFragmentUnavailable(repository)) {
                    // The share event is logged before the intent check, so it is recorded even
                    // when no intent was built.
                    WaitingDialogFragment.dismissExisting(repository);
                    AnalyticsLogger.logShare(
                            repository.getContext(), -1, "picture");
                    if (intent != null) {
                        repository.startActivity(intent);
                    }
                }
                break;
            }
            case 7: {
                DownloadInfo f = (DownloadInfo) target;
                if (!TravelUtils.isFragmentUnavailable(f)) {
                    // Tells the fragment about the rename only while it is attached; the rename
                    // may not have changed anything.
                    DownloadInfo.onTripRenamed(f);
                }
            }
            break;
            case 8: {
                HttpResult response = (HttpResult) result;
                PhotoEntryHolder h = (PhotoEntryHolder) target;
                // The image view's tag must still equal input, the tag captured when the task was
                // created. A holder reused for another entry fails this check, and the result is
                // dropped with no load and no failure callback.
                if (((ImageViewWithCallBack)
                        ((DelegatingHandler) h.imageLoader.primary)
                                .target).getTag().equals((String) input)) {
                    boolean successful = HttpResult.isSuccessful(response);
                    AutocompleteBinding callback = h.imageCallback;
                    if (successful) {
                        TypedHolder loader = h.imageLoader;
                        ((DelegatingHandler) loader.primary).setImageCallback(callback);
                        String imageFile = h.imageFile;
                        String url = (String) response.body;
                        ImageViewWithCallBack imageView =
                                (ImageViewWithCallBack) ((DelegatingHandler) loader.primary).target;
                        if (imageView != null) {
                            ImageLoader.loadImage(imageFile, url,
                                    AppContextHelper.get(imageView.getContext()).imageCacheDir, Priority.NORMAL, imageView);
                        }
                    } else {
                        // When the request fails, the holder's callback gets onFailed instead of a
                        // load.
                        callback.onFailed();
                    }
                }
            }
            break;
            case 9: {
                Bitmap bitmap = (Bitmap) result;
                PdfPageFragment pf1 = (PdfPageFragment) target;
                if (!TravelUtils.isFragmentUnavailable(pf1)) {
                    ImageView pageView = pf1.imageView;
                    // Both the image view and the zoom attacher must exist. A null bitmap from a
                    // failed render only hides the loading view and leaves the page blank.
                    if (pageView != null && pf1.zoomAttacher != null) {
                        if (bitmap == null) {
                            pf1.loadingView.setVisibility(View.GONE);
                        } else {
                            pageView.setImageBitmap(bitmap);
                            PlaceholderView attacher = pf1.zoomAttacher;
                            ImageView imageView = attacher.getImageView();
                            if (imageView != null) {
                                // With zoom on, a plain ImageView is switched to MATRIX scale
                                // type, which setImageMatrix needs to take effect, and then the
                                // base matrix is rebuilt for the new drawable; a ZoomImageView is
                                // left alone. With zoom off, the base matrix is reset and the draw
                                // matrix reapplied and checked against the bounds.
                                if (attacher.zoomEnabled) {
                                    if (!(imageView instanceof ZoomImageView)) {
                                        if (!ImageView.ScaleType.MATRIX.equals(imageView.getScaleType())) {
                                            imageView.setScaleType(ImageView.ScaleType.MATRIX);
                                        }
                                    }

                                    attacher.updateBaseMatrix(imageView.getDrawable());
                                } else {
                                    attacher.baseMatrix.reset();
                                    attacher.setImageViewMatrix(attacher.getDrawMatrix());
                                    attacher.checkMatrixBounds();
                                }
                            }

                            pf1.loadingView.setVisibility(View.GONE);
                        }
                    }
                }

                break;
            }
            case 10: {
                PdfViewerFragment pf = (PdfViewerFragment) target;
                if (!TravelUtils.isFragmentUnavailable(pf)) {
                    // Reloads the PDF whatever FileOpener returned, as long as the fragment is
                    // attached.
                    pf.loadPdf();
                }
            }
            break;
            case 11: {
                PolylineRoute route = (PolylineRoute) result;
                GoogleMapBrowserFragment f = (GoogleMapBrowserFragment) target;
                if (!TravelUtils.isFragmentUnavailable(f) && route != null && !TravelUtils.isFragmentUnavailable(f) && f.mapView != null) {
                    ArrayList markers = f.markers;
                    if (markers != null) {
                        for (Marker marker : (ArrayList<Marker>) markers) {
                            marker.remove();
                        }

                        f.markers.clear();
                    }

                    // Old markers are removed before the new set is added. autoCenter is read once
                    // and then cleared, so only the first load after it is set passes true for
                    // fitting.
                    boolean shouldFit = f.autoCenter;
                    GoogleMtripMap map = f.mapView;
                    f.markers = MapUtils.addMarkersWithZIndex(route.markers, shouldFit, 200, map);
                    f.autoCenter = false;
                    // The old route line is always removed, and a new one is drawn only when
                    // route.hasMultiplePoints is true.
                    Polyline routeLine = f.routeLine;
                    if (routeLine != null) {
                        routeLine.remove();
                    }

                    if (route.hasMultiplePoints()) {
                        f.routeLine = f.mapView.googleMap
                                .addPolyline(route.polyline);
                    }
                }

                break;
            }
            case 12: {
                MapsforgeBrowserFragment f = (MapsforgeBrowserFragment) target;
                if (f.mapView != null && !TravelUtils.isFragmentUnavailable(f)) {
                    // followLocation is a one-shot flag. The first result after it is set zooms to
                    // the route bounds, falls back to the map definition when zoomToRouteBounds
                    // returns false, and then redraws; later results take the other branch.
                    if (f.followLocation) {
                        f.followLocation = false;
                        if (!f.mapView.zoomToRouteBounds()) {
                            CityBounds def = f.mapView.getMapDef();
                            if (def != null) {
                                MapArgs mapView = f.mapView;
                                if (mapView != null) {
                                    ((BaseMapView) mapView).moveToPosition(def);
                                }
                            }
                        }

                        f.mapView.redraw();
                    } else {
                        f.mapView.getOverlayController().o();
                    }
                }
            }
            break;
            case 13: {
                RoutePair routePair = (RoutePair) result;
                SkMapBrowserFragment f = (SkMapBrowserFragment) target;
                if (!TravelUtils.isFragmentUnavailable(f)) {
                    MapArgs mapView = f.mapView;
                    if (mapView != null && routePair != null) {
                        ((SKMapSurfaceViewIMap) mapView)
                                .queueEvent(new DispatchRunnable(this, routePair, 23));
                    }
                }
            }
            break;
            case 14: {
                LookupResult lookupResult = (LookupResult) result;
                GeneralInfoFragment f = (GeneralInfoFragment) target;
                if (!TravelUtils.isFragmentUnavailable(f) && lookupResult != null) {
                    MenuItem2 menuItem2 = (MenuItem2) input;
                    // Mirrors the type set in doInBackground: 1 shows the item's article, 2 shows the single
                    // child's article, and anything else opens the article list activity.
                    if (lookupResult.type == 1) {
                        AnalyticsLogger.logViewItemList(f.getContext(), menuItem2.id, menuItem2.title);
                        WebViewDialogFragment
                                .showDialogWithHeader(
                                        menuItem2.title, AppUtils.stringOrDefault(lookupResult.label, ""),
                                        "file://" + AppContextHelper.get(f.getContext()).getStoragePath(),
                                        false, true, f.findSupportFragmentManager());
                    } else if (lookupResult.type == 2) {
                        // The getDescription value serves as both the analytics label and the
                        // dialog header. The article id falls back to -1 when the result has no
                        // item.
                        String text = lookupResult.getDescription();
                        IdentifiedItem item = lookupResult.item;
                        int articleId = item != null ? item.id : -1;
                        AnalyticsLogger.logViewItemList(f.getContext(), articleId, text);
                        WebViewDialogFragment
                                .showDialogWithHeader(lookupResult.getDescription(),
                                        AppUtils.stringOrDefault(lookupResult.label, ""),
                                        "file://" + AppContextHelper.get(f.getContext()).getStoragePath(),
                                        false, true, f.findSupportFragmentManager());
                    } else {
                        AnalyticsLogger.logViewItemList(f.getContext(), menuItem2.id, menuItem2.title);
                        String text = menuItem2.title;
                        String sectionId = menuItem2.id + "";
                        f.getActivity().getIntent();
                        FragmentActivity activity = f.getActivity();
                        int invalidId = GuideTreeArticleListActivity.INVALID_ID;
                        Intent intent = new Intent(activity, GuideTreeArticleListActivity.class);
                        // The title goes under title_key, and the section id under the
                        // facebook-session key as it stands, with article background off.
                        // launchActivityClearTop is called with false.
                        intent.putExtra("title_key", text);
                        intent.putExtra("facebook-session", sectionId);
                        intent.putExtra("showArticleBkg", false);

                        NavigationHelper.launchActivityClearTop(activity, intent, false);
                    }
                }

                break;
            }
            case 15:
                ((AirlineRefreshViewModel) target).setValue((ItemsHolder) result);
                return;
            case 16:
                ((MutableLiveData) (((BaseTask) target).a_3)).postValue(result);
                return;
            case 17:
                ((RefreshViewModel) target).setValue((Trip) result);
                return;
            case 18: {
                // A notification is posted only when doInBackground found a pending review. Id 124 is used for
                // the notification and for both extras, so a newer notification replaces the old
                // one.
                if (AppUtils.parseBooleanSafe((Boolean) result)) {
                    int receiverState = UserReviewBroadcastReceiver.NONE;
                    Context context = (Context) this.input;
                    String title = context.getString(R.string.app_icon_name);
                    String message = context.getString(R.string.We_want_to_hear_about_your_day___Please_rate_and_review_today_s_activities__);
                    Intent intent = new Intent(context, UserReviewActivity.class);
                    intent.putExtra("KEY_MODE", 11256);
                    intent.putExtra("BCD_N_1", 124);
                    intent.putExtra("NOTIFICATION_ID", 124);
                    intent.putExtra("title_key", title);
                    // The same pending intent opens UserReviewActivity from both the notification
                    // body and its action button.
                    PendingIntent pendingIntent = AppUtils.buildPendingIntent(0, context, intent);
                    NotificationManager manager = AppUtils.createNotificationChannel(context.getString(R.string.Alert),
                            "ALERT_CHANNEL_1", false, context);
                    NotificationCompat.Builder builder =
                            AppUtils.buildNotification(title, message, message, "ALERT_CHANNEL_1", pendingIntent, context);
                    builder.addAction(2131231335, context.getString(R.string.Rate_it__), pendingIntent);
                    manager.notify(124, builder.build());
                }
                // The target here is an Intent whose VOYAGE_ID extra, or -1 when absent, is passed
                // to UserReviewWorker. ExistingWorkPolicy.REPLACE makes a pending run of the same
                // unique work be replaced.
                int voyageId = ((Intent) this.target).getIntExtra("VOYAGE_ID", -1);
                DataBuilder dataBuilder = new DataBuilder(1);
                dataBuilder.putInt(voyageId, "VOYAGE_ID");
                BaseWorker.enqueueUniqueWork(2003, true, "", UserReviewWorker.class, dataBuilder, true, ExistingWorkPolicy.REPLACE, (Context) this.input);
            }
            break;
            case 19: {
                JSONObject json = (JSONObject) result;
                PictureFullScreenFragment f = (PictureFullScreenFragment) target;
                if (!TravelUtils.isFragmentUnavailable(f)) {
                    WaitingDialogFragment.dismissExisting(f.getActivity());
                    if (json != null) {
                        // input picks the side: front_image in any letter case loads the
                        // front_image value, and anything else loads back_image.
                        TalbeVoActivity.loadImage("front_image".equalsIgnoreCase((String) input) ? json.optString("front_image")
                                : json.optString("back_image"), f.photoView);
                    }
                }
            }
            break;
            case 20: {
                Boolean load = (Boolean) result;
                ItineraryLoadActivity a = (ItineraryLoadActivity) target;
                if (!TravelUtils.isActivityDestroyed(a) && load != null) {
                    WaitingDialogFragment.dismissExisting(a);
                    // Re-enables the list that onPreExecute disabled, whether or not the import succeeded.
                    a.itineraryList.setEnabled(true);

                    // Navigation and the analytics event happen only when the import returned
                    // true. A false result just dismisses the dialog and re-enables the list.
                    if (load) {
                        AnalyticsEventBuilder eventBuilder = new AnalyticsEventBuilder();
                        eventBuilder.putString("item_category", "itinerary");
                        eventBuilder.putString("action", "load");
                        AnalyticsLogger.logOther(a.getApplicationContext(), eventBuilder.bundle);

                        NavigationHelper.openItinerary(a, true);
                    }
                }
            }
            return;
            case 21: {
                ((RefreshableViewModelFactory) target).setValue(result);
                return;
            }
            case 22: {
                ((DataRefreshViewModel) target).setValue((TripDetails) result);
            }
            break;
            case 23: {
                String[] emailData = (String[]) result;
                TripCreateFragment f = (TripCreateFragment) target;
                // When emailData[0] is set, emailData[1] is set too, because doInBackground returns both
                // addresses or null.
                if (!TravelUtils.isFragmentUnavailable(f) && emailData != null && !AppUtils.isBlank(emailData[0])) {
                    ((View) input).setVisibility(View.VISIBLE);
                    String emailTo = emailData[0];
                    String emailFrom = emailData[1];
                    ForwardEmailView forwardEmailView = f.forwardEmailView;
                    forwardEmailView.emailView.setText(emailTo);
                    forwardEmailView.userEmailView.setText(forwardEmailView.getContext().getString(R.string.Please_make_sure_to_send_it_from_STRING__and_that_the_booking_dates_fall_within_the_trip_dates, emailFrom));
                    forwardEmailView.setVisibility(View.VISIBLE);
                    f.forwardEmailView.setOnClickListener(new ActionClickListener(this, emailTo, 1));
                }
            }
            break;
            case 24: {
                PolylineRoute route = (PolylineRoute) result;
                NearAccommodationGoogleMapFragment f = (NearAccommodationGoogleMapFragment) target;
                if (!TravelUtils.isFragmentUnavailable(f) && route != null && !TravelUtils.isFragmentUnavailable(f) && f.mapView != null) {
                    // The selected and info-window markers are reset first. The old pending
                    // markers are then removed, and the new ones are added with false where kind
                    // 11 passes its autoCenter flag.
                    f.removeSelectedMarker();
                    f.infoWindowMarker = null;
                    ArrayList pendingMarkers = f.pendingMarkers;
                    if (pendingMarkers != null) {
                        for (Marker marker : (ArrayList<Marker>) pendingMarkers) {
                            marker.remove();
                        }

                        f.pendingMarkers.clear();
                    }

                    GoogleMtripMap map = f.mapView;
                    f.pendingMarkers = MapUtils.addMarkersWithZIndex(route.markers, false, 200, map);
                    Polyline routePolyline = f.routePolyline;
                    if (routePolyline != null) {
                        routePolyline.remove();
                    }

                    // As in kind 11, the previous route polyline is removed, and a new one is
                    // added only when the route has more than one point.
                    if (route.hasMultiplePoints()) {
                        f.routePolyline = f.mapView.googleMap.addPolyline(route.polyline);
                    }
                }

                break;
            }
            case 25: {
                ArrayList markerOptions = (ArrayList) result;
                NearAccommodationGoogleMapFragment f = (NearAccommodationGoogleMapFragment) target;
                if (!TravelUtils.isFragmentUnavailable(f) && markerOptions != null && !TravelUtils.isFragmentUnavailable(f) && f.mapView != null) {
                    ArrayList markerData = new ArrayList<>();
                    // Each MarkerOptions is wrapped in MarkerData and handed to the cluster
                    // manager in a single addItems call.
                    for (MarkerOptions option : (ArrayList<MarkerOptions>) markerOptions) {
                        markerData.add(new MarkerData(option));
                    }

                    f.clusterManager.addItems(markerData);
                }
            }
            break;
            case 26: {
                ArrayList overlayItems = (ArrayList) result;
                NearAccommodationSKMapFragment f = (NearAccommodationSKMapFragment) target;
                if (!TravelUtils.isFragmentUnavailable(f)) {
                    MapArgs mapView = f.mapView;
                    if (mapView != null) {
                        ((SKMapSurfaceViewIMap) mapView)
                                .queueEvent(new RunnableTask(this, overlayItems, 9));
                        // The loader is created only once and then kept; the day's route is then asked
                        // for (as after an add), so the map opens on it, fitted once.
                        if (f.loader == null) {
                            f.loader = new HeaderWriter(new ListObserver(f, 1), f.getActivity());
                            TravelUtils.getActivityViewModel(MapDetailViewModelFactory.class, f.getActivity())
                                    .postUpdate(((BaseDravoLiaMapActivity) f.getActivity()).itinerary);
                        }
                    }
                }
            }
            break;
            case 27: {
                RoutePair routePair = (RoutePair) result;
                NearAccommodationSKMapFragment f = (NearAccommodationSKMapFragment) target;
                if (!TravelUtils.isFragmentUnavailable(f)) {
                    MapArgs mapView = f.mapView;
                    if (mapView != null) {
                        ((SKMapSurfaceViewIMap) mapView)
                                .queueEvent(new RunnableTask(f, routePair, 7));
                        f.startRefreshTask();
                    }
                }
            }
            break;
            case 28: {
                Boolean hasPlaces = (Boolean) result;
                GuideActivityFragment fragment = (GuideActivityFragment) target;
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    // When places were found, the around-me dialog opens; otherwise the no-places
                    // error shows. Either way the nearby button stops loading.
                    if (AppUtils.unboxBoolean(hasPlaces)) {
                        FragmentManager fm = fragment.findSupportFragmentManager();
                        // Any dialog already shown under the same tag is removed first, so the
                        // dialogs do not stack.
                        CallbackDialog.removeFragment(fm, AroundMeDialogFragment.class.getName());
                        AroundMeDialogFragment dialog = new AroundMeDialogFragment();
                        dialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
                        Bundle arguments = new Bundle();
                        // The same Location used for the query in doInBackground is passed to the
                        // dialog under LOCATION_KEY.
                        arguments.putParcelable("LOCATION_KEY", (Location) this.input);
                        dialog.setArguments(arguments);
                        dialog.show(fm, AroundMeDialogFragment.class.getName());
                    } else {
                        TripHelper.showErrorResource(R.string.There_are_no_places_around_your_current_location__, fragment.getActivity());
                    }
                    fragment.nearByButton.hideLoading();
                }
            }
            break;
            default: {
                // Works like kind 4 but for any fragment. When the fragment's arguments set
                // auto_repl_bl, newlines become <br/>; for example, a\nb becomes a<br/>b. A null
                // article passes a null body.
                ArticleDescription description = (ArticleDescription) result;
                Fragment f = (Fragment) target;
                if (!TravelUtils.isFragmentUnavailable(f)) {
                    String text = description == null ? null : description.textHtml;
                    ArticleItem item = (ArticleItem) input;
                    String title = description != null && description.subject != null ? description.subject : item.title;
                    AnalyticsLogger.logItemView(f.getContext(), item.id, title);
                    String itemTitle = description != null && description.subject != null ? description.subject : item.title;
                    String body = null;
                    if (text != null) {
                        if (TravelUtils.getBooleanArgument(f.getArguments(), "auto_repl_bl")) {
                            body = text.replace("\n", "<br/>");
                        } else {
                            body = text;
                        }
                    }
                    WebViewDialogFragment
                            .showDialogWithHeader(itemTitle, body,
                                    "file://" + AppContextHelper.get(f.getContext()).getStoragePath(),
                                    false, true, f.getChildFragmentManager());
                }
                break;
            }
        }
    }

    /**
     * Shows a waiting dialog for kinds 1, 5, 6, 19 and 20 and does nothing for other kinds. onPostExecute
     * dismisses it for kinds 5, 6, 19 and 20.
     */
    @Override
    public void onPreExecute() {
        switch (kind) {
            case 1:
                WaitingDialogFragment.showForType(56500, (JournalFragment) target);
                return;
            case 3:
                break;
            case 5: {
                FragmentActivity activity = (FragmentActivity) input;
                // No dialog is shown for a destroyed activity, and onPostExecute skips the
                // dismissal in that case too.
                if (TravelUtils.isActivityDestroyed(activity)) {
                    break;
                }
                WaitingDialogFragment.showForType(56300, activity);
                break;
            }
            case 6:
                WaitingDialogFragment.showForType(56300, (BaseRepository) target);
                return;
            case 19:
                WaitingDialogFragment.showForType(56500, ((PictureFullScreenFragment) target).getActivity());
                return;
            case 20: {
                ItineraryLoadActivity a = (ItineraryLoadActivity) target;
                // Disables the list; onPostExecute enables it again.
                a.itineraryList.setEnabled(false);
                WaitingDialogFragment.showForType(56500, a);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Kind 24 works like kind 11 but for the near-accommodation map. Stops outside the map
     * definition are left off the route line yet still get a marker. The snippet has a sixth field
     * fixed at 0, and the icon is anchored at its center instead of its bottom.
     */
    private final Object buildMarkerResult() {
        NearAccommodationGoogleMapFragment f = (NearAccommodationGoogleMapFragment) target;
        PolylineRoute route = null;
        if (!TravelUtils.isFragmentUnavailable(f)) {
            ArrayList<MarkerOptions> markers = new ArrayList<>();
            PolylineOptions polylineOptions = new PolylineOptions().color(Color.argb(100, 255, 0, 0)).width(5.0F).visible(true);
            Context context = f.getContext();
            // mapView is read before the loop, so the map view must exist whenever the fragment is
            // available.
            CityBounds cityBounds = f.mapView.mapDef;

            Cursor cursor = (Cursor) input;
            TravelDatabase.resetCursor(cursor);

            while (cursor != null && cursor.moveToNext() && !TravelUtils.isFragmentUnavailable(f)) {
                double latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);
                double longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
                if (TravelDataHelper.isValidCoordinate(latitude, longitude)) {
                    String poiName = TravelDataHelper.getStringColumn("ZA_ZNAME", cursor);
                    LatLng latLng = new LatLng(latitude, longitude);
                    if (cityBounds == null || cityBounds.contains(latitude, longitude)) {
                        polylineOptions.add(latLng);
                    }

                    if (TravelDataHelper.getIntColumn("ZPERIODTYPE_ZISACCOMMODATION", cursor) != 1) {
                        int dayNumber = cursor.getPosition() + 1;
                        MarkerOptions option = (new MarkerOptions()).position(latLng).icon(BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.drawTextOnBitmap(TripQueries.createItineraryMarkerBitmap(context), StringHelper.prependInt(dayNumber, ""), (int) AppUtils.dpToPx(20, f.getResources().getDisplayMetrics())))).snippet(TravelDataHelper.getIntColumn("_id", cursor) + "," + TravelDataHelper.getFloatColumn("ZA_ZRATING", cursor) + "," + TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor) + "," + AppUtils.parseColorOr(0, TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor)) + "," + TravelDataHelper.getStringColumn("ZSYMBOL", cursor) + ",0").title(poiName).anchor(0.5F, 0.5F).infoWindowAnchor(0.5F, 1.0F);
                        markers.add(option);
                    }
                }
            }
            route = new PolylineRoute(markers, polylineOptions);
        }
        return route;
    }

    /**
     * Kind 25 turns a list of POI items into MarkerOptions, with one icon per subject id reused
     * from the fragment's bitmap cache; for example, subject ids 5, 5 and 8 create two bitmaps. It
     * returns null when the fragment is unavailable at the start; a later loss of the fragment
     * ends the loop with a partial list.
     */
    private final Object buildMarkerList() {
        NearAccommodationGoogleMapFragment f = (NearAccommodationGoogleMapFragment) target;
        ArrayList<MarkerOptions> markerOptions = null;
        if (!TravelUtils.isFragmentUnavailable(f)) {
            markerOptions = new ArrayList<>();
            PolylineOptions polylineOptions = (new PolylineOptions()).color(Color.argb(100, 255, 0, 0)).width(5.0F).visible(true);
            Context context = f.getContext();

            for (PoiListItem item : (ArrayList<PoiListItem>) input) {
                if (TravelUtils.isFragmentUnavailable(f)) {
                    break;
                }

                int markerId = item.subjectId;
                BitmapDescriptor icon;
                // indexOfKey is negative when no icon is cached for this subject id yet. The icon
                // built here is stored, so later items with the same id reuse it.
                if (f.bitmapCache.indexOfKey(markerId) < 0) {
                    icon = BitmapDescriptorFactory.fromBitmap(TripQueries.createLayoutMarkerBitmap(item.mainColor, item.symbol, null, context).getBitmap());
                    f.bitmapCache.put(markerId, icon);
                } else {
                    icon = (BitmapDescriptor) f.bitmapCache.get(markerId);
                }

                markerOptions.add(MapUtils.markerOptionsFor(item, icon));
            }
        }
        return markerOptions;
    }

    /**
     * Kind 26 builds one annotation per POI item, each using the map view's marker view for its
     * subject id, main color and symbol. The loop stops when the fragment goes away and returns
     * what was built up to then.
     */
    private final Object buildOverlayItems() {
        List<SKAnnotation> annotations = new ArrayList<>(200);
        for (PoiListItem item : (ArrayList<PoiListItem>) input) {
            NearAccommodationSKMapFragment f = (NearAccommodationSKMapFragment) target;
            if (TravelUtils.isFragmentUnavailable(f))
                break;
            MapAnnotation poiAnnotation = AppUtils.createMarker(item.poiId, item.latitude,
                    item.longitude, false, -1, f.mapView.getMarkerView(
                            item.subjectId, item.mainColor, item.symbol
                    ), null);
            annotations.add(poiAnnotation);
        }
        return annotations;
    }

    /**
     * Kind 27 first marks every highlighted MapAnnotation on the map as selected and collects it.
     * It then adds a day marker in the selected color for each non-accommodation stop with valid
     * coordinates, and gathers in-bounds coordinates for fitting.
     */
    private final Object buildAnnotationResult() {
        NearAccommodationSKMapFragment f = (NearAccommodationSKMapFragment) target;
        ArrayList<SKCoordinate> coordinates = new ArrayList<>();
        ArrayList<MapAnnotation> markers = new ArrayList<>(200);
        Iterator<SKAnnotation> iter = f.mapView.getAllAnnotations().iterator();

        while (iter.hasNext()) {
            SKAnnotation annotation = iter.next();
            if (TravelUtils.isFragmentUnavailable(f)) {
                return null;
            }
            if (annotation instanceof MapAnnotation) {
                MapAnnotation mapAnnotation = (MapAnnotation) annotation;
                if (mapAnnotation.highlighted) {
                    mapAnnotation.selected = true;
                    markers.add(mapAnnotation);
                }
            }
        }

        // Null is returned only if the fragment became unavailable before the cursor pass; a loss
        // during the pass just ends the loop.
        if (TravelUtils.isFragmentUnavailable(f)) {
            return null;
        }
        CityBounds cityBounds = f.mapView.getMapDef();
        Cursor cursor = (Cursor) input;
        TravelDatabase.resetCursor(cursor);
        while (cursor != null && cursor.moveToNext() && !TravelUtils.isFragmentUnavailable(f)) {
            double latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);
            double longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
            if (TravelDataHelper.isValidCoordinate(latitude, longitude)) {
                if (cityBounds == null || cityBounds.contains(latitude, longitude)) {
                    coordinates.add(new SKCoordinate(latitude, longitude));
                }
                if (TravelDataHelper.getIntColumn("ZPERIODTYPE_ZISACCOMMODATION", cursor) != 1) {
                    // The label and index are the one-based row position; for example, row
                    // position 0 gives label 1.
                    int index = cursor.getPosition() + 1;
                    int id = TravelDataHelper.getIntColumn("_id", cursor);
                    int color = f.selectedColor;
                    String label = "" + index;
                    f.getContext();
                    HashMap fonts = FontLoader.typefaceCache;
                    Typeface typeface = Typeface.DEFAULT;
                    MapAnnotation marker = AppUtils.createItineraryMarker(
                            latitude, longitude, id, color, f.getContext(),
                            typeface, label, false
                    );
                    marker.highlighted = true;
                    marker.index = index;
                    // Removing before adding relies on MapAnnotation equality, so a stop equal to
                    // an annotation collected above replaces it and is not listed twice.
                    markers.remove(marker);
                    markers.add(marker);
                }
            }
        }
        return new RoutePair(markers, coordinates);
    }

    /**
     * Kind 28 returns true when the POI query around the Location in input returns at least one
     * row. The -1 arguments are passed as they stand. A null cursor counts as no places, and
     * try-with-resources closes the cursor.
     */
    private final Object hasNearbyPlaces() {
        try (Cursor cursor = LocationRepository.queryPoisInArea(-1, new GeoPoint((Location) input), -1, -1,
                TravelDatabase.getInstance(((GuideActivityFragment) target).getContext()))) {
            return cursor != null && cursor.getCount() > 0;
        }
    }

    private final void reset() {
    }
}
