/*
 * Runs one of several loads chosen by type and then applies the result. doInBackground computes a
 * value, and onPostExecute casts it back to the same kind and hands it to the object held in
 * source. Type 0 builds a default trip time range for an AppViewModel, and type 1 queries TripItem
 * rows for a TripDateViewModel. Types 2 to 4 resolve tag names for a fragment and toggle its
 * extra-info section, and any other type fetches and renders a weather forecast. The fields
 * source, data, extra and compact are set once by a constructor and mean different things per
 * type, so each type must be paired with the objects its branches cast them to.
 */
package app.content;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.camera.core.impl.BaseTask;

import com.velbevik.view.browse.list.skipline.DravoLiaSkipListFragment;
import app.bridge.MultiTypeDelegate;
import app.db.stmt.ActionDispatcher;
import app.compat3.StringUtils;
import app.compat3.CategoryTabHelper;
import app.poi2.AppSettings;
import app.poi2.Trip;
import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.flight2.CarDetailDialog;
import app.flight2.TransferTripFragment;
import app.flight2.TransportDetailFragment;
import app.flight2.TransportTripFragment;
import forecast.Forecast;
import download.DownloadErrorListener;
import geo.GeoPoint;
import app.trip2.TripBase;
import app.guide2.WeatherViewHolder;
import app.itinerary3.TripDateViewModel;
import app.live.ActiveGatedLiveData;
import app.location4.LocationCache;
import app.weather.MapPoint;
import app.trip.model.TripItem;
import poi.LocationRepository;
import app.datepicker.TripUtils;
import app.locale.UserPrefs;
import app.trip.support.TripHelper;
import util.AppUtils;
import tags.TagQueries;
import time.TimeUtils;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import util.CommonUtils;

import com.alivetravel.app.R;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.google.android.flexbox.FlexboxLayout;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.view.browse.list.coupon.DravoLiaCouponListActivity;
import com.velbevik.view.browse.list.geofence.DravoLiaGeofenceListActivity;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import com.velbevik.view.browse.list.near_accommodation.DravoLiaNearAccommodationListActivity;
import com.velbevik.view.browse.list.on_my_way.DravoLiaBrareRiaListActivity;
import com.velbevik.view.browse.list.pass_tour.DravoLiaListPriteNexActivity;
import com.velbevik.view.browse.list.tag.DravoLiaTagListActivity;
import com.velbevik.view.fragment.weather.GuideWeatherView;
import com.velbevik.view.fragment.weather.WeatherView;
import com.velbevik.view.itinerary.ItineraryActivity;
import com.velbevik.view.itinerary.map.ItineraryMapActivity;
import com.velbevik.view.map.explorer.ExplorerMapActivity;
import com.velbevik.view.more.search.MoreSearchPoiListActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;

import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;

/**
 * The five final fields are read in both doInBackground and onPostExecute, so the objects passed
 * at construction must still be usable when the result is applied. Types 3 and 4 read the
 * JSONObject in data again on completion to check transport_craft.
 */
public final class ContentLoader extends BaseTask {
    /**
     * Selects the branch in both methods. Values 0 to 4 have their own cases, and every other
     * value, including the 5 set by the weather constructor, takes the weather path.
     */
    public final int type;
    /**
     * Receiver of the result: an AppViewModel for type 0, a TripDateViewModel for type 1, the
     * tag-showing fragment or dialog for types 2 to 4, and the WeatherView otherwise.
     */
    public final java.lang.Object source;
    /**
     * Per-type input: the Application for type 0, the argument Bundle for type 1, the root View
     * holding tagFL and the extra-info container for types 2 to 4, and the Location for weather.
     */
    public final java.lang.Object extra;
    /**
     * Per-type switch. For type 0 it enables reading activity dates from data, and for type 1 it
     * selects the compact query modes. For types 2 to 4 it keeps the extra-info section visible
     * even without tags, and for weather it uses the stored weather city instead of data.
     */
    public final boolean compact;
    /**
     * Per-type payload: a JSON string for type 0, a Location or null for type 1, the item's
     * JSONObject for types 2 to 4, and the city name for weather.
     */
    public final java.lang.Object data;
    /**
     * Used for the tag types 2 to 4. The source object must also pass the cast its type's cases
     * apply: CarDetailDialog, TransferTripFragment or TransportTripFragment. Data must be the item
     * JSONObject that may carry a tags array and a transport_craft value.
     */
    public ContentLoader(TransportDetailFragment source, JSONObject data, android.view.View extra, boolean compact, int type) {
        super();
        this.type = type;
        this.source = source;
        this.data = data;
        this.extra = extra;
        this.compact = compact;
    }

    /**
     * Generic form where the caller supplies the type. Parameters land in fields with different
     * names: parentActiveState becomes source, isMgrActive becomes compact, the source argument
     * becomes data and options becomes extra.
     */
    public ContentLoader(ActiveGatedLiveData parentActiveState, boolean isMgrActive, java.lang.Object source, java.lang.Object options, int type) {
        super();
        this.type = type;
        this.source = parentActiveState;
        this.compact = isMgrActive;
        this.data = source;
        this.extra = options;
    }

    /**
     * Fixes the type at 5, which no case matches, so it runs the weather default in both methods.
     */
    public ContentLoader(WeatherView source, android.location.Location data, boolean compact, java.lang.String extra) {
        super();
        this.type = 5;
        this.source = source;
        // The Location parameter is stored in extra and the city string in data, which is where
        // the weather branch of doInBackground reads them.
        this.extra = data;
        this.compact = compact;
        this.data = extra;
    }

    /**
     * Applies the value that doInBackground produced for the same type. Each case casts data to exactly what
     * doInBackground returns for that type, and any type outside 0 to 4 is treated as a weather result.
     */
    @Override
    public final void onPostExecute(java.lang.Object data) {
        // Each case returns right after applying its value, so no case falls through into the
        // next.
        switch (type){
            case 0:
                // Both paths of type 0 in doInBackground return a newly built TimeRange, so this
                // value is never null.
                TimeRange tripDates0 = (TimeRange) data;
                final AppViewModel viewModel0 = (AppViewModel) this.source;
                viewModel0.onLoaded(tripDates0);
                return;
            case 1:
                // Holds one TripItem per cursor row. It is empty when the chosen query gave no
                // cursor or no rows.
                java.util.ArrayList resultList1 = (java.util.ArrayList) data;
                final TripDateViewModel viewModel1 = (TripDateViewModel) this.source;
                viewModel1.onLoaded(resultList1);
                return;
            case 2:
                String trimName2 = (String) data;
                final CarDetailDialog fragment2 = (CarDetailDialog) this.source;
                final boolean noAppName2 = this.compact;
                // When the fragment is no longer available the tag text is dropped and no view is
                // touched.
                if (!TravelUtils.isFragmentUnavailable(fragment2)) {
                    final android.view.View rootView2 = (android.view.View) this.extra;
                    final FlexboxLayout tagView = rootView2.findViewById(R.id.tagFL);
                    e_2.showTagLabels(tagView, trimName2, false);
                    final boolean isEmpty = CommonUtils.isBlank(trimName2);
                    // Hidden only when compact is false and the tag text is blank. For example,
                    // compact false with an empty string hides the section, while compact true
                    // shows it whatever the tags were.
                    if (!noAppName2 && isEmpty) {
                        rootView2.findViewById(R.id.additionalInfoBCV).setVisibility(View.GONE);
                    }
                    else {
                        rootView2.findViewById(R.id.additionalInfoBCV).setVisibility(View.VISIBLE);
                    }
                }
                return;
            case 3:
                String trimName3 = (String) data;
                final TransferTripFragment fragment3 = (TransferTripFragment) this.source;
                final boolean noAppName3 = this.compact;
                if (!TravelUtils.isFragmentUnavailable(fragment3)) {
                    final android.view.View rootView3 = (android.view.View) this.extra;
                    final FlexboxLayout tagView = rootView3.findViewById(R.id.tagFL);
                    e_2.showTagLabels(tagView, trimName3, false);
                    final boolean isEmpty = CommonUtils.isBlank(trimName3);
                    // Unlike the dialog case, this also needs a blank transport_craft in the item
                    // JSON before hiding, so a craft value alone keeps additionalInfoLL visible.
                    if (!noAppName3 && isEmpty && (CommonUtils.isBlank(((JSONObject) this.data).optString("transport_craft")))) {
                        rootView3.findViewById(R.id.additionalInfoLL).setVisibility(View.GONE);
                    }
                    else {
                        rootView3.findViewById(R.id.additionalInfoLL).setVisibility(View.VISIBLE);
                    }
                }
                return;
            case 4:
                String trimName4 = (String) data;
                final TransportTripFragment fragment4 = (TransportTripFragment) this.source;
                final boolean noAppName4 = this.compact;
                if (!TravelUtils.isFragmentUnavailable(fragment4)) {
                    final android.view.View rootView4 = (android.view.View) this.extra;
                    final FlexboxLayout tagView = rootView4.findViewById(R.id.tagFL);
                    e_2.showTagLabels(tagView, trimName4, false);
                    final boolean isEmpty = CommonUtils.isBlank(trimName4);
                    // Same hiding rule as type 3, applied to the transport fragment's own root
                    // view.
                    if (!noAppName4 && isEmpty && (CommonUtils.isBlank(((JSONObject) this.data).optString("transport_craft")))) {
                        rootView4.findViewById(R.id.additionalInfoLL).setVisibility(View.GONE);
                    }
                    else {
                        rootView4.findViewById(R.id.additionalInfoLL).setVisibility(View.VISIBLE);
                    }
                }
                return;
            default:
                // The forecast may be null. The checks below handle null the same way as a
                // forecast carrying an error.
                Forecast forecast5 = (Forecast) data;
                final WeatherView view5 = (WeatherView) this.source;
                // If any of these three views is missing, the weather view is left exactly as it
                // was, neither shown nor hidden.
                if (view5.contentView != null && view5.cityText != null && view5.conditionText != null) {
                    // Every break out of this labeled block lands on the hiding code after it.
                    // Only a complete render returns from inside the block.
                    show: {
                        // only shown when the forecast has no error and has current or daily data
                        if (forecast5 != null && CommonUtils.isBlank(forecast5.error)) {
                            // A forecast without current data still renders if it has at least one
                            // day. With neither, the view is hidden.
                            if (forecast5.current == null) {
                                ArrayList days = forecast5.days;
                                if (days == null || days.isEmpty()) {
                                    break show;
                                }
                            }
                            // Clearing first stops a repeated result from stacking new rows under
                            // the rows of an earlier one.
                            view5.forecastLayout.removeAllViews();
                            Context context = view5.getContext();
                            // Guide views show current conditions as a row in the forecast list
                            // rather than in the city, temperature and condition texts, so those
                            // texts are blanked for them.
                            boolean isGuide = view5 instanceof GuideWeatherView;
                            MapPoint current = forecast5.current;
                            // Only non-guide views with current data fill the three texts from it.
                            if (current != null && !isGuide) {
                                view5.cityText.setText(current.title);
                                // The unit follows UserPrefs.isMetric: Celsius when metric,
                                // Fahrenheit otherwise.
                                if (UserPrefs.isMetric(context)) {
                                    view5.temperatureText.setText(forecast5.current.currentTemp.formatCelsius(context));
                                } else {
                                    view5.temperatureText.setText(forecast5.current.currentTemp.formatFahrenheit(context));
                                }
                                view5.conditionText.setText(CommonUtils.formatCondition(forecast5.current.summary));
                            } else {
                                // Reached when there is no current data or when the view is a
                                // guide view.
                                view5.cityText.setText("");
                                view5.temperatureText.setText("");
                                view5.conditionText.setText("");
                            }
                            // Shown before any day rows are built, so a forecast with current data
                            // but no days still shows the content view with only the texts filled.
                            view5.contentView.setVisibility(View.VISIBLE);
                            ArrayList days = forecast5.days;
                            // With no days nothing is added, so a guide view also gets no
                            // current-conditions row even when current data exists.
                            if (days != null && !days.isEmpty()) {
                                int padding = (int) CommonUtils.dpToPx(7, view5.getResources().getDisplayMetrics());
                                new LinearLayout.LayoutParams(-1, -2).weight = 1.0F;
                                LayoutInflater inflater = LayoutInflater.from(view5.getContext());
                                int size = forecast5.days.size();
                                boolean metric = UserPrefs.isMetric(view5.getContext());
                                // The current row is built with index 0 and added before the day
                                // rows, which also start at index 0. now_ll, when the view has
                                // one, is hidden for this layout.
                                if (forecast5.current != null && isGuide) {
                                    View nowView = view5.findViewById(R.id.now_ll);
                                    if (nowView != null) {
                                        nowView.setVisibility(View.GONE);
                                    }
                                    View currentView = view5.createForecastView(forecast5.current, padding, size, metric, 0, inflater, context);
                                    view5.forecastLayout.addView(currentView);
                                }
                                // Size is read once before the loop, which also stops if
                                // forecastLayout becomes null. Each row gets the total and its
                                // index: three days give rows 0, 1 and 2, each told the size is 3.
                                for (int i = 0; i < size && view5.forecastLayout != null; i++) {
                                    View dayView = view5.createForecastView((MapPoint) forecast5.days.get(i), padding, size, metric, i, inflater, context);
                                    view5.forecastLayout.addView(dayView);
                                }
                            }
                            // downloadErrorListener must be a MultiTypeDelegate whose target is a
                            // WeatherViewHolder, or this cast throws. The holder's visibility
                            // mirrors the view's own.
                            DownloadErrorListener listener = view5.downloadErrorListener;
                            if (listener != null) {
                                ((WeatherViewHolder) ((MultiTypeDelegate) listener).target).setLayoutVisibility(View.VISIBLE);
                            }
                            // Returning here skips the hiding code that follows the labeled block.
                            view5.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    // Reached for a null forecast, a non-blank error, or a forecast with neither
                    // current nor day data. The linked holder is hidden along with the view.
                    view5.setVisibility(View.GONE);
                    DownloadErrorListener listener = view5.downloadErrorListener;
                    if (listener != null) {
                        ((WeatherViewHolder) ((MultiTypeDelegate) listener).target).setLayoutVisibility(View.GONE);
                    }
                }
                return;
        }
    }

    /**
     * Returns what onPostExecute casts for the same type: a TimeRange for 0, an ArrayList of
     * TripItem for 1, a tag String for 2 to 4, and a Forecast for any other type.
     */
    @Override
    public final java.lang.Object doInBackground() {
        switch (type){
            case 0:
                TravelDatabase database0 = TravelDatabase.getInstance((android.app.Application) this.extra);
                // Only the compact path tries to take the range from the activities object in
                // data. If there is no such object, or anything inside the try block throws,
                // control falls through to the default range below.
                if (this.compact) {
                    JSONObject activities0 = CommonUtils.parseJson((String) this.data).optJSONObject("activities");
                    if (activities0 != null) {
                        try {
                            TimeRange tripDates = new TimeRange();
                            // The parsed array holds the start at index 0 and the end at index 1.
                            // A null start replaces both with the default below, while a null end
                            // with a non-null start is kept.
                            final OffsetDateTime[] tripDates2 = d_2.parseStartAndEndDates(activities0);
                            tripDates.startTime = tripDates2[0];
                            tripDates.endTime = tripDates2[1];

                            // The main trip's start and end, or null when there is no main trip.
                            final java.time.LocalDateTime[] dates = TripQueries.getMainTripTimes(database0);
                            java.time.LocalDateTime now = (TimeUtils.nowUtcLocalDateTime());
                            if (dates != null) {
                                // Inside the trip, the anchor is the later of now and the trip
                                // start. Outside it, whether before the trip begins or after it
                                // ends, the anchor is the trip start.
                                if (TimeUtils.isInInclusiveRange(TimeUtils.nowUtcLocalDateTime(), dates[0], dates[1])) {
                                    now = (TimeUtils.maxDateTime(TimeUtils.nowUtcLocalDateTime(), dates[0]));
                                } else {
                                    now = dates[0];
                                }
                            }
                            // The anchor supplies the day of the default. For example, an anchor
                            // at 08:30 gives 12:00 to 13:00 UTC on that same day.
                            if (tripDates.startTime == null) {
                                // default start = noon, end = 1pm
                                java.time.LocalDateTime startTime = now.withHour(12).withMinute(0).withSecond(0).withSecond(0).withNano(0);
                                tripDates.startTime = startTime.atOffset(ZoneOffset.UTC);
                                tripDates.endTime = startTime.withHour(13).withMinute(0).withSecond(0).withSecond(0).withNano(0).atOffset(ZoneOffset.UTC);
                            }
                            // createdTime is the anchor's day at midnight UTC. updatedTime, the
                            // trip end's day at midnight, is set only when a main trip exists.
                            tripDates.createdTime = TimeUtils.truncateToDay(now).atOffset(ZoneOffset.UTC);
                            if (dates != null) {
                                tripDates.updatedTime = TimeUtils.truncateToDay(dates[1]).atOffset(ZoneOffset.UTC);
                            }
                            return tripDates;
                        } catch (Exception ex0) {
                        }
                    }
                }

                // Default range, used when compact is false or the activities could not supply
                // one. It queries the main trip times afresh.
                final java.time.LocalDateTime[] dates0 = TripQueries.getMainTripTimes(database0);
                java.time.LocalDateTime now0 = (TimeUtils.nowUtcLocalDateTime());
                if (dates0 != null) {
                    // With a main trip, the anchor is the later of today's midnight UTC and the
                    // trip start. A trip starting on a later day moves the range to that day,
                    // while a trip already under way keeps it on today.
                    now0 = (TimeUtils.maxDateTime(Instant.now().atOffset(ZoneOffset.UTC).withHour(LocalTime.MIN.getHour()).withMinute(LocalTime.MIN.getMinute()).withSecond(LocalTime.MIN.getSecond()).withNano(LocalTime.MIN.getNano()).toLocalDateTime(), dates0[0]));
                }

                // Same noon to 13:00 UTC default as the compact path, on the anchor's day.
                TimeRange tripDates0 = new TimeRange();
                java.time.LocalDateTime startTime0 = now0.withHour(12).withMinute(0).withSecond(0).withSecond(0).withNano(0);
                tripDates0.startTime = startTime0.atOffset(ZoneOffset.UTC);
                tripDates0.endTime = startTime0.withHour(13).withMinute(0).withSecond(0).withSecond(0).withNano(0).atOffset(ZoneOffset.UTC);

                // Without a main trip, createdTime and updatedTime stay unset. With one,
                // createdTime is the range's own day, since endTime shares startTime's date, and
                // updatedTime is the trip end's day.
                if (dates0 != null) {
                    tripDates0.createdTime = TimeUtils.truncateToDay(tripDates0.endTime.toLocalDateTime()).atOffset(ZoneOffset.UTC);
                    tripDates0.updatedTime = TimeUtils.truncateToDay(dates0[1]).atOffset(ZoneOffset.UTC);
                }
                return tripDates0;
            // Copies the arguments into the view model, picks one query by mode and the compact
            // flag, then turns every row of the resulting cursor into a TripItem.
            case 1:
                TripDateViewModel viewModel1 = (TripDateViewModel) this.source;
                java.util.ArrayList<TripItem> items1 = new java.util.ArrayList<TripItem>();
                Application application = viewModel1.application;
                TravelDatabase db1 = TravelDatabase.getInstance(application);
                android.os.Bundle args1 = (android.os.Bundle) this.extra;
                // Without arguments the view model keeps its previous values and the query falls
                // through to the general POI query at the end. Missing keys take the given
                // defaults, mode 0 and subjectId -1, and otherwise the Bundle's 0, 0.0, false or
                // null.
                if (args1 != null) {
                    viewModel1.mode = args1.getInt("mode_poi_dialog", 0);
                    viewModel1.subjectId = args1.getInt("SUBJECT_ID_1", -1);
                    viewModel1.mapMode = args1.getBoolean("KY_MAP_MODE");
                    viewModel1.poiId = args1.getInt("ID_POI_KEY");
                    viewModel1.poiIdShare = args1.getInt("ID_SHARE_POI");
                    viewModel1.poiIdMtrip = args1.getInt("ID_M_POI_KEY");
                    viewModel1.nearByPoiId = args1.getInt("ID_POI_KEY_NEAR_BY");
                    viewModel1.nearByCityId = args1.getInt("ID_CITY_POI_KEY_NEAR_BY");
                    viewModel1.relatedPoiId = args1.getInt("ID_R_POI_KEY");
                    viewModel1.relatedCityId = args1.getInt("CITY_ID_R_POI_KEY");
                    viewModel1.message = args1.getString("mess");
                    viewModel1.latitude = args1.getDouble("com.velbevik.osm.views.latitude");
                    viewModel1.longitude = args1.getDouble("com.velbevik.osm.views.longitude");
                    viewModel1.filter = args1.getString("KEY_FILTER");
                    viewModel1.isSubjectEvent = args1.getBoolean("KEY_IS_SUBJECT_EVENT");
                    viewModel1.isSubjectTour = args1.getBoolean("KEY_IS_SUBJECT_TOUR");
                    viewModel1.isSubjectByTag = args1.getBoolean("KEY_IS_SUBJECT_BY_TAG");
                    viewModel1.hasPicture = args1.getBoolean("KEY_HAS_PICTURE");
                    viewModel1.subjectType = args1.getString("KEY_IS_SUBJECT_TYPE");
                }
                // Filter used by the general query when none is set and the subject is not an
                // event.
                String defaultFilter = "popularityRank";
                LocationCache locationCache = LocationCache.instance;
                // May be null. The queries that need a position then use the most recent cached
                // location instead.
                android.location.Location location = (android.location.Location) this.data;
                android.database.Cursor c1;
                // Each path through this labeled block assigns c1 once and breaks out. Paths with
                // nothing to query assign null, which yields an empty list.
                query: {
                    if (args1 != null) {
                        // Every compact mode ends the block, so a compact load with arguments
                        // never reaches the general query at the end.
                        if (this.compact) {
                            int mode = viewModel1.mode;
                            // A single pager row with subject type coupon and the picture flag set
                            // to true.
                            if (mode == 15200405) {
                                c1 = e_2.getPoiPagerRow(viewModel1.poiId, viewModel1.poiIdMtrip, "coupon", true, db1);
                                break query;
                            }
                            // poiIdMtrip serves as the related POI id here. Below 1 there is no
                            // POI to relate to, so c1 is null and the list is empty.
                            if (mode == 15200430) {
                                int surroundPoiCount = viewModel1.poiIdMtrip;
                                if (surroundPoiCount < 1) {
                                    c1 = null;
                                    break query;
                                }
                                String languageCode1 = UserPrefs.getLanguageCode(db1.context);
                                // Join chain from the subject through its config item, guide and
                                // city to that city's POIs. It adds relations, categories, opening
                                // hours, translations, picture and model tags for the current
                                // language.
                                StringBuilder v14 = new StringBuilder(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  left join zpoi on zpoi.zcity=city.zidmtrip  LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi=ZPOI.zidmtrip left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
                                StringHelper.appendTwoPrefixed("ZPOI.ZCATEGORY", languageCode1, "ZPOI.ZCITYAREA", languageCode1, v14);
                                String subj = v14.append(" LEFT JOIN ZOPERATIONHOURS ON ZOPERATIONHOURS.ZPOI=ZPOI.zidmtrip ")
                                        .append(BaseDao.poiTranslationJoin("zpoi.zidmtrip", languageCode1))
                                        .append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip ")
                                        .append(BaseDao.subjectTranslationJoin("zpoi.zsubject", languageCode1))
                                        .append(" LEFT JOIN zmodeltag ON zmodeltag.ZMODELIDSHARE=zpoi.zidshare AND zmodeltag.zmodelid=zpoi.zidmtrip  AND zmodeltag.zmodeltype='poi'")
                                        .toString();
                                // v15 gathers SELECT, the column list, FROM zsubject, the joins
                                // and a WHERE text ending in the ztopoi comparison. The POI id
                                // appended next completes that comparison.
                                StringBuilder v15 = new StringBuilder(" SELECT ");
                                StringUtils.appendFourInPlace(PoiQueryColumns.joinColumns(new String[]{
                                        "distinct (ZPOI.Z_PK) as _id",
                                        "ZPOI.ZIDMTRIP as ZA_ZIDMTRIP",
                                        "ZPOI.ZMUNICIPALITY as ZA_ZMUNICIPALITY",
                                        "ZPOI.ZUSEDINTRIP as ZA_ZUSEDINTRIP",
                                        "ZPOI.ZLATITUDE as ZA_ZLATITUDE",
                                        "ZPOI.ZLONGITUDE as ZA_ZLONGITUDE",
                                        "ZPOI.ZRATING as ZA_ZRATING",
                                        "ZPOI.ZPOPULARITYRANK as ZA_ZPOPULARITYRANK",
                                        PoiQueryColumns.poiNameColumn(),
                                        "ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP",
                                        BaseDao.pictureImageSelect() + " as ZA_ZPICTURE",
                                        "ZPOI.ZCITYAREA as ZA_ZCITYAREA",
                                        "ZCATEGORY.ZIDMTRIP as ZA_ZCATEGORY_ZIDMTRIP",
                                        PoiQueryColumns.categoryNameColumn(),
                                        PoiQueryColumns.cityAreaNameColumn(),
                                        "ZPOI.ZNUMBEROFVOTES as ZA_ZNUMBEROFVOTES",
                                        "ZPOI.ZPRICERANGE as ZA_ZPRICERANGE",
                                        "ZPOI.ZFAVORITE as ZA_ZFAVORITE", "ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP",
                                        "ZSUBJECT.ZSYMBOL as ZSYMBOL",
                                        "ZSUBJECTCONFITEM.ZSHOW_PICTURE as ZSHOW_PICTURE",
                                        "ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE",
                                        "zpicture.zidmtrip AS ZA_ZPICTURE_IDMTRIP",
                                        PoiQueryColumns.subjectTranslationColumn()
                                }), " FROM zsubject ", subj, " WHERE  zsubject.ztype='coupon' AND zpoi.zsubject=zsubject.zidmtrip AND ZPOIRELATION.ztopoi =", v15);
                                // Keeps coupon-subject POIs whose opening hours end now or later
                                // or have no end date, and removes POIs carrying the excluded
                                // tags. It groups by POI so each appears once and keeps the four
                                // with the highest popularity rank.
                                c1 = db1.rawQuery(v15.append(surroundPoiCount).append(" AND (ZOPERATIONHOURS.zendDate >=")
                                        .append(TimeUtils.currentUtcEpochSeconds())
                                        .append(" OR ZOPERATIONHOURS.zendDate is null) AND ZPOI.zidmtrip not in ( select POIMTRIP.zidmtrip FROM zmodeltag left join zpoi POIMTRIP ON zmodeltag.zmodelid=POIMTRIP.zidmtrip AND zmodeltag.zmodeltype='poi'  WHERE  POIMTRIP.zcity=city.zidmtrip  AND ( zmodeltag.ztag= ( SELECT CASE WHEN zancillary.zidmtrip=4 THEN '69' WHEN zancillary.zidmtrip=55 THEN 352 ELSE -1 END FROM zancillary WHERE  (zancillary.zidmtrip=4 OR zancillary.zidmtrip=55 ) AND zancillary.zisactive=1 LIMIT 1 )  OR zmodeltag.ztag=202) ) GROUP BY ZPOI.Z_PK order by ZPOI.zpopularityrank desc LIMIT 4")
                                        .toString(), null);
                                break query;
                            }
                            // All remaining compact modes share one sorted subject query driven by
                            // stored preferences.
                            BaseTask preferences = UserPrefs.getPreferences(application);
                            int subjectId = viewModel1.subjectId;
                            String sortKey;
                            // With subjectId -1 the key is empty. Example: mode 9100, subject 7
                            // and category "rome" give "optComp_new_j8_9100_7_rome", with
                            // "popularityRank" as the fallback sort.
                            if (subjectId == -1) {
                                sortKey = "";
                            } else {
                                int sortMode = viewModel1.mode;
                                int sortSubjectId = viewModel1.subjectId;
                                sortKey = "optComp_new_j8_" + sortMode + "_" + sortSubjectId + "_" + CategoryTabHelper.getInstance(application).category;
                            }
                            // q0 reads the stored sort order under sortKey and falls back to
                            // popularityRank when nothing is stored.
                            String sortOrder = preferences.q0(sortKey, "popularityRank");
                            // The message is keyed as "mess" + mode + "_" + category, with an empty
                            // default.
                            int messageMode = viewModel1.mode;
                            // The stored message for this mode and category, empty when absent,
                            // goes into the query with the subject id and sort order.
                            c1 = TravelDataHelper.queryPoisSorted(subjectId, sortOrder,
                                    preferences.q0("mess" + messageMode + "_" + CategoryTabHelper.getInstance(application).category, ""), db1);
                            break query;
                        }
                        int mode = viewModel1.mode;
                        // Tag mode: the selected tag id is read from preferences under a key built
                        // from a screen class name and the current category.
                        if (mode == 152004301) {
                            String filter = viewModel1.filter;
                            String message = viewModel1.message;
                            BaseTask preferences = UserPrefs.getPreferences(application);
                            StringBuilder keyBuilder = new StringBuilder("KY_KEY_TAG_");
                            // Read from the arguments directly, since args1 is non-null on this
                            // path.
                            int dialogMode = args1.getInt("mode_poi_dialog", 0);
                            int screenMode = viewModel1.mode;
                            // screen class whose tag selection is stored under this key
                            Class<?> screenClass = DravoLiaSkipListFragment.class;
                            // 161000, 161001, 131000 and 41000 keep the default class, and the
                            // listed modes map to their own screens. Any other mode starts at
                            // ItineraryMapActivity, then becomes DravoLiaListActivity or
                            // ItineraryActivity depending on dialogMode, mode 51000 and mapMode.
                            if (screenMode != 161000 && screenMode != 161001) {
                                if (screenMode == 152004301) {
                                    screenClass = DravoLiaTagListActivity.class;
                                } else if (screenMode == 151000) {
                                    screenClass = DravoLiaCouponListActivity.class;
                                } else if (screenMode != 131000) {
                                    if (screenMode == 121000) {
                                        screenClass = DravoLiaListPriteNexActivity.class;
                                    } else if (screenMode == 111000) {
                                        screenClass = DravoLiaNearAccommodationListActivity.class;
                                    } else if (screenMode == 101000) {
                                        screenClass = DravoLiaGeofenceListActivity.class;
                                    } else if (screenMode == 9100) {
                                        screenClass = MoreSearchPoiListActivity.class;
                                    } else if (screenMode == 71000) {
                                        screenClass = DravoLiaBrareRiaListActivity.class;
                                    } else if (screenMode == 11000) {
                                        screenClass = ExplorerMapActivity.class;
                                    } else if (screenMode == 31000) {
                                        screenClass = TripEntryActivity.class;
                                    } else if (screenMode != 41000) {
                                        screenClass = ItineraryMapActivity.class;
                                        if (dialogMode != 21001) {
                                            if (dialogMode != 21000 && screenMode != 51000) {
                                                screenClass = DravoLiaListActivity.class;
                                            } else if (!viewModel1.mapMode) {
                                                screenClass = ItineraryActivity.class;
                                            }
                                        }
                                    }
                                }
                            }
                            // The key is KY_KEY_TAG_ + class name + _ + category. For mode
                            // 152004301 the chain above resolves to DravoLiaTagListActivity.
                            String tagKey = keyBuilder.append(screenClass.getName()).append("_")
                                    .append(CategoryTabHelper.getInstance(application).category).toString();
                            // The stored tag id defaults to -1 when absent. The last argument is
                            // true only when the subject id equals 900011.
                            c1 = TagQueries.queryByTag(filter, message, preferences.getInt(-1, tagKey),
                                    location == null ? locationCache.getRecentLocation() : location, viewModel1.subjectId == 900011, db1);
                            break query;
                        }
                        // Subject query keyed by poiIdMtrip, sorted by popularityRank and narrowed
                        // by the message.
                        if (mode == 161000 || mode == 161001) {
                            c1 = TripBase.querySubjects(viewModel1.poiIdMtrip, "popularityRank", viewModel1.message, true, db1);
                            break query;
                        }
                        // Coupon POIs for the related POI, in the current language.
                        if (mode == 151000) {
                            c1 = LocationRepository.queryCouponPois(viewModel1.relatedPoiId, UserPrefs.getLanguageCode(db1.context), db1);
                            break query;
                        }
                        // Area query around the stored coordinates, which are 0.0 when the
                        // arguments lack them. This mode passes the near-by POI and city ids.
                        if (mode == 141000) {
                            c1 = LocationRepository.queryPoisInArea(viewModel1.subjectId,
                                    new GeoPoint(viewModel1.latitude, viewModel1.longitude), viewModel1.nearByPoiId, viewModel1.nearByCityId, db1);
                            break query;
                        }
                        // Same area query with -1 for both near-by ids.
                        if (mode == 131000) {
                            c1 = LocationRepository.queryPoisInArea(viewModel1.subjectId,
                                    new GeoPoint(viewModel1.latitude, viewModel1.longitude), -1, -1, db1);
                            break query;
                        }
                        // Pass-tour query by subject, filter and message.
                        if (mode == 121000) {
                            c1 = TripQueries.queryPassTours(viewModel1.subjectId, viewModel1.filter, viewModel1.message, db1);
                            break query;
                        }
                        // getDateRange may return null, in which case both bounds are passed as
                        // null. Otherwise index 0 is the start and index 1 the end, and the same
                        // applies in the modes below.
                        if (mode == 111000) {
                            OffsetDateTime[] times = viewModel1.getDateRange();
                            c1 = d_2.M(viewModel1.filter, times == null ? null : times[0],
                                    times == null ? null : times[1], viewModel1.message, true, db1);
                            break query;
                        }
                        // Search by the message text alone.
                        if (mode == 9100) {
                            c1 = AppUtils.queryPoiCursor(viewModel1.message, true, db1);
                            break query;
                        }
                        // Same call as the general query at the end of the block, but it uses the
                        // filter as given, without the default filled in.
                        if (mode == 101000) {
                            OffsetDateTime[] times = viewModel1.getDateRange();
                            c1 = app.util3.AppUtils.queryPoiCursor(viewModel1.subjectId, viewModel1.isSubjectTour, viewModel1.isSubjectByTag,
                                    viewModel1.filter, times == null ? null : times[0], times == null ? null : times[1],
                                    viewModel1.message, true, location == null ? locationCache.getRecentLocation() : location, db1);
                            break query;
                        }
                        // Sorted POI query using the date bounds and the passed or cached
                        // location.
                        if (mode == 71000) {
                            OffsetDateTime[] times = viewModel1.getDateRange();
                            c1 = TripHelper.getSortedPois(viewModel1.filter, times == null ? null : times[0],
                                    times == null ? null : times[1], viewModel1.message,
                                    location == null ? locationCache.getRecentLocation() : location, true, db1);
                            break query;
                        }
                        // User POIs for the shared POI id.
                        if (mode == 51000) {
                            c1 = e_2.queryUserPoisByShareId(viewModel1.poiIdShare, db1, true);
                            break query;
                        }
                        // Tours related to a POI within a given city.
                        if (mode == 41000) {
                            int relatedPoiId = viewModel1.relatedPoiId;
                            int relatedCityId = viewModel1.relatedCityId;
                            // Both ids must be at least 1. Otherwise c1 is null and the list is
                            // empty.
                            if (relatedPoiId >= 1 && relatedCityId >= 1) {
                                String whereClause = StringHelper.concatIntWith(relatedPoiId,
                                        " WHERE zsubject.zisactive=1 AND zsubject.ztype='tour' AND zpoi.zsubject=zsubject.zidmtrip  AND  zdescription.ZTEXTHTML   != ''  AND ZPOIRELATION.ztopoi =",
                                        " AND ZPOI.zidmtrip not in ( select POIMTRIP.zidmtrip FROM zmodeltag left join zpoi POIMTRIP ON zmodeltag.zmodelid=POIMTRIP.zidmtrip AND zmodeltag.zmodeltype='poi'  WHERE  (zmodeltag.ztag= ( SELECT CASE WHEN zancillary.zidmtrip=4 THEN '69' WHEN zancillary.zidmtrip=55 THEN 352 ELSE -1 END FROM zancillary WHERE  (zancillary.zidmtrip=4 OR zancillary.zidmtrip=55 ) AND zancillary.zisactive=1 LIMIT 1 )  OR zmodeltag.ztag=202)) GROUP BY ZPOI.Z_PK  order by ZPOI.zpopularityrank DESC  LIMIT 4");
                                String languageCode = UserPrefs.getLanguageCode(db1.context);
                                // Selects tour POIs in the related city that are linked from the
                                // related POI, belong to active tour subjects, have a non-empty
                                // translated description and lack the excluded tags. Each POI
                                // appears once, capped at the four most popular. The picture
                                // column gives a marker when the POI has a picture id, otherwise
                                // the first matching picture file name.
                                c1 = db1.rawQuery(" SELECT " + PoiQueryColumns.joinColumns(new String[]{"distinct (ZPOI.Z_PK) as _id",
                                        "ZPOI.ZPOPULARITYRANK as ZA_ZPOPULARITYRANK",
                                        "case when ZPOI.ZPICTURE>0 then 'dummy_for_has_picture' else ( select zpicture.zimagefilename  from zpicture  where  ZPOI.ZIDMTRIP = zpicture.ZPOI AND ZPOI.ZIDSHARE = zpicture.ZPOIIDSHARE  AND zpoi.zidlocal=zpicture.zpoiidlocal  limit 1)  end AS ZA_ZPICTURE",
                                        "ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE", " ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP"})
                                        + " FROM zsubject  left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject left join zpoi on zpoi.zcity="
                                        + relatedCityId
                                        + " AND zpoi.zsubject=zsubject.zidmtrip  LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi=ZPOI.zidmtrip"
                                        + BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode) + BaseDao.poiDescriptionJoin(languageCode)
                                        + " left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY  LEFT JOIN zmodeltag ON zmodeltag.ZMODELIDSHARE=zpoi.zidshare AND zmodeltag.zmodelid=zpoi.zidmtrip  AND zmodeltag.zmodeltype='poi'"
                                        + whereClause, null);
                                break query;
                            }
                            c1 = null;
                            break query;
                        }
                        if (mode == 31000) {
                            int poiId = viewModel1.poiId;
                            int poiIdMtrip = viewModel1.poiIdMtrip;
                            int poiIdShare = viewModel1.poiIdShare;
                            boolean hasPicture = viewModel1.hasPicture;
                            // One in-memory accommodation row built only from the arguments, with
                            // no database read. Its picture column holds the marker only when
                            // hasPicture is set.
                            MatrixCursor accommodationCursor = new MatrixCursor(new String[]{"_id", "ZA_ZIDSHARE",
                                    "ZSUBJECT_ZTYPE", "ZA_ZIDMTRIP", "ZA_ZPICTURE"}, 1);
                            accommodationCursor.addRow(new Object[]{Integer.valueOf(poiId), Integer.valueOf(poiIdShare), "accommodation",
                                    Integer.valueOf(poiIdMtrip), hasPicture ? "dummy_for_has_picture" : ""});
                            c1 = accommodationCursor;
                            break query;
                        }
                        // Single pager row for the given POI, subject type and picture flag.
                        if (mode == 11000 || mode == 61000) {
                            c1 = e_2.getPoiPagerRow(viewModel1.poiId, viewModel1.poiIdMtrip, viewModel1.subjectType, viewModel1.hasPicture, db1);
                            break query;
                        }
                        // Copies the main-screen POIs into an in-memory cursor and renames
                        // ZTIMAI_ZID to ZTI_R_ZIDM. The source cursor is closed by the try block,
                        // and if reading throws, the rows copied so far are kept.
                        if (mode == 21002) {
                            MatrixCursor itineraryCursor = new MatrixCursor(new String[]{"_id", "ZSUBJECT_ZTYPE", "ZA_ZIDMTRIP",
                                    "ZA_ZPICTURE", "ZTI_R_ZIDM"}, 1);
                            try (Cursor sourceCursor = e_2.queryMainScreenPois(db1)) {
                                while (sourceCursor != null && sourceCursor.moveToNext()) {
                                    itineraryCursor.addRow(new Object[]{Integer.valueOf(TravelDataHelper.getInt("_id", sourceCursor)),
                                            TravelDataHelper.getString("ZSUBJECT_ZTYPE", sourceCursor),
                                            Integer.valueOf(TravelDataHelper.getInt("ZA_ZIDMTRIP", sourceCursor)),
                                            TravelDataHelper.getString("ZA_ZPICTURE", sourceCursor),
                                            Integer.valueOf(TravelDataHelper.getInt("ZTIMAI_ZID", sourceCursor))});
                                }
                            } catch (Exception ex1) {
                            }
                            c1 = itineraryCursor;
                            break query;
                        }
                        if (mode == 21000 || mode == 21001) {
                            // Without a view pager only the single POI row is loaded. With one,
                            // the visits of the trip's current day are listed, and the two flags
                            // tell mode 21001 from 21000.
                            if (!args1.getBoolean("KY_HAS_VIEW_PAGER")) {
                                c1 = e_2.getPoiPagerRow(viewModel1.poiId, viewModel1.poiIdMtrip, viewModel1.subjectType, viewModel1.hasPicture, db1);
                                break query;
                            }
                            Trip tripState = viewModel1.getRepository();
                            int tripId = tripState.id;
                            int itemId = tripState.currentDayNumber;
                            int itineraryMode = viewModel1.mode;
                            c1 = TripUtils.Companion.queryVisits(tripId, itemId, true, itineraryMode == 21001, itineraryMode == 21000, db1);
                            break query;
                        }
                    }
                    // Reached without arguments or for a non-compact mode not handled above. A
                    // blank filter is filled first: event subjects get trip_dates when the trip
                    // has dates and ac_date otherwise, and all others get popularityRank. The
                    // choice is kept on the view model.
                    if (CommonUtils.isBlank(viewModel1.filter)) {
                        boolean hasDates = viewModel1.getRepository().hasDates();
                        viewModel1.filter = viewModel1.isSubjectEvent ? hasDates ? "trip_dates" : "ac_date" : defaultFilter;
                    }
                    OffsetDateTime[] times = viewModel1.getDateRange();
                    c1 = app.util3.AppUtils.queryPoiCursor(viewModel1.subjectId, viewModel1.isSubjectTour, viewModel1.isSubjectByTag,
                            viewModel1.filter, times == null ? null : times[0], times != null ? times[1] : null,
                            viewModel1.message, true, location == null ? locationCache.getRecentLocation() : location, db1);
                }
                // try-with-resources closes the cursor after reading, in-memory cursors included.
                // A null cursor adds nothing, so the list comes back empty.
                try (Cursor cursor = c1) {
                    while (cursor != null && cursor.moveToNext()) {
                        items1.add(new TripItem(cursor));
                    }
                }
                return items1;
            case 2:
                CarDetailDialog tripFragment2 = (CarDetailDialog) this.source;
                // optJSONArray gives null when there is no "tags" array. Each fragment type passes
                // its own kind to ActionDispatcher.
                return TravelDataHelper.queryTagNames(((JSONObject) this.data).optJSONArray("tags"), new ActionDispatcher(this, 8), tripFragment2.getRequestManager());
            case 3:
                TransferTripFragment tripFragment3 = (TransferTripFragment) this.source;
                // Same tag lookup as type 2, with the transfer fragment's request manager and its
                // own dispatcher kind.
                return TravelDataHelper.queryTagNames(((JSONObject) this.data).optJSONArray("tags"), new ActionDispatcher(this, 15), tripFragment3.getRequestManager());
            case 4:
                TransportTripFragment tripFragment4 = (TransportTripFragment) this.source;
                // Same tag lookup again, for the transport fragment.
                return TravelDataHelper.queryTagNames(((JSONObject) this.data).optJSONArray("tags"), new ActionDispatcher(this, 17), tripFragment4.getRequestManager());
            // Weather path for every type outside 0 to 4.
            default:
                final View weatherView5 = (WeatherView) this.source;
                TravelDatabase database5 = TravelDatabase.getInstance(weatherView5.getContext());
                // compact selects the weather city stored in the database. Otherwise the city
                // passed in data is used, which may be null.
                String city5 = this.compact ? AppSettings.getWeatherCity(database5) : (String) this.data;
                android.content.Context context5 = weatherView5.getContext();
                // The Location held in extra and the chosen city go to the fetch. The Forecast it
                // returns is rendered by the default case of onPostExecute.
                return support.AppUtils.fetchWeather((android.location.Location) this.extra, city5, database5, context5);
        }

    }
}
