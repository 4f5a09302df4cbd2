package app.database2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.database.TravelDatabase;
import app.dialog2.MessageDialog;
import app.guide7.CityBounds;
import app.poi2.TravelGroup;
import app.task.Observer;
import app.travel.util.TravelUtils;
import geo.GeoPoint;

/**
 * Static helpers over the travel database: null-safe cursor column reads, the map and list POI
 * queries, map links, and the permission and error dialogs shared by the screens.
 */
public class TravelDataHelper {

    private static final String POI_FROM = " FROM ZPOI LEFT JOIN ZSUBJECT ON ZPOI.zsubject=zsubject.zidmtrip"
            + " LEFT JOIN ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ";
    private static final String POI_ACTIVE = " ZPOI.ZISACTIVE=1 AND ZPOI.ZHIDDEN=0 ";
    private static final String MAPS_URL = "https://www.google.com/maps/";

    protected TravelDataHelper() {
    }

    // ----------------------------------------------------------------
    //  Cursor reads: a missing column or a NULL value gives the default
    // ----------------------------------------------------------------

    private static int indexOf(String column, Cursor cursor) {
        return cursor == null ? -1 : cursor.getColumnIndex(column);
    }

    public static int getIntColumn(String column, Cursor cursor) {
        int index = indexOf(column, cursor);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    public static int getInt(String column, Cursor cursor) {
        return getIntColumn(column, cursor);
    }

    public static int readInt(String column, Cursor cursor) {
        return getIntColumn(column, cursor);
    }

    public static long getLongColumn(String column, Cursor cursor) {
        int index = indexOf(column, cursor);
        return index < 0 || cursor.isNull(index) ? 0L : cursor.getLong(index);
    }

    public static long getLong(String column, Cursor cursor) {
        return getLongColumn(column, cursor);
    }

    public static long getTimestamp(String column, Cursor cursor) {
        return getLongColumn(column, cursor);
    }

    public static long getDateColumn(String column, Cursor cursor) {
        return getLongColumn(column, cursor);
    }

    public static double getDoubleColumn(String column, Cursor cursor) {
        int index = indexOf(column, cursor);
        return index < 0 || cursor.isNull(index) ? 0.0 : cursor.getDouble(index);
    }

    public static double getDouble(String column, Cursor cursor) {
        return getDoubleColumn(column, cursor);
    }

    public static double readDecimal(String column, Cursor cursor) {
        return getDoubleColumn(column, cursor);
    }

    public static float getFloatColumn(String column, Cursor cursor) {
        int index = indexOf(column, cursor);
        return index < 0 || cursor.isNull(index) ? 0f : cursor.getFloat(index);
    }

    public static float getFloat(String column, Cursor cursor) {
        return getFloatColumn(column, cursor);
    }

    public static String getStringColumn(String column, Cursor cursor) {
        int index = indexOf(column, cursor);
        return index < 0 ? null : cursor.getString(index);
    }

    public static String getString(String column, Cursor cursor) {
        return getStringColumn(column, cursor);
    }

    public static String getColumnString(String column, Cursor cursor) {
        return getStringColumn(column, cursor);
    }

    public static String getColumnText(String column, Cursor cursor) {
        return getStringColumn(column, cursor);
    }

    public static String getText(String column, Cursor cursor) {
        return getStringColumn(column, cursor);
    }

    public static String queryString(String column, Cursor cursor) {
        return getStringColumn(column, cursor);
    }

    public static String readString(String column, Cursor cursor) {
        return getStringColumn(column, cursor);
    }

    public static String getNonNullString(String column, Cursor cursor) {
        String value = getStringColumn(column, cursor);
        return value == null ? "" : value;
    }

    /** The ZOFFSET of a scheduled-notification row, in the row's own unit. */
    public static int getScheduleNotificationOffset(Cursor cursor) {
        return (int) getFloatColumn("ZSCHEDULENOTIFICATION_ZOFFSET", cursor);
    }

    // ----------------------------------------------------------------
    //  Encrypted columns: the app's data codec is not written here
    // ----------------------------------------------------------------

    public static String decryptColumn(String column, Cursor cursor, Context context) {
        throw new UnsupportedOperationException("encrypted column " + column + ": no codec");
    }

    public static String getText(String column, Cursor cursor, Context context) {
        return decryptColumn(column, cursor, context);
    }

    public static String decryptString(Context context, String value) {
        throw new UnsupportedOperationException("encrypted value: no codec");
    }

    public static String encodeData(Context context, String value) {
        throw new UnsupportedOperationException("encrypted value: no codec");
    }

    // ----------------------------------------------------------------
    //  SQL fragments
    // ----------------------------------------------------------------

    public static String nullSafe(String column) {
        return " coalesce(" + column + ",'') ";
    }

    /** The column of the row's trip item, from whichever trip item table the timeline query joined it, else 0. */
    public static String orderColumn(String column) {
        StringBuilder sql = new StringBuilder(" coalesce(");
        for (String table : new String[]{"ZTI_ACCOMMODATION", "ZTI_ACTIVITY", "ZTI_CRUISE", "ZTI_DESTINATION", "ZTI_MAINSCREENVISIT", "ZTI_SERVICE", "ZTI_TRANSPORT"}) {
            sql.append(table).append('.').append(column).append(',');
        }
        return sql.append("0) ").toString();
    }

    /** One CREATE INDEX statement on the table per column, ';' separated. */
    public static String buildCreateIndexSql(String table, String... columns) {
        StringBuilder sql = new StringBuilder();
        for (String column : columns) {
            sql.append("CREATE INDEX IF NOT EXISTS ").append(table).append('_').append(column.toUpperCase(Locale.US))
                    .append(" ON ").append(table).append(" (").append(column).append("); ");
        }
        return sql.toString();
    }

    // ----------------------------------------------------------------
    //  Coordinates
    // ----------------------------------------------------------------

    public static boolean isValidCoordinate(double latitude, double longitude) {
        return GeoPoint.isValidCoordinate(latitude, longitude);
    }

    public static boolean isValidLocation(double latitude, double longitude) {
        return isValidCoordinate(latitude, longitude) && (latitude != 0.0 || longitude != 0.0);
    }

    // ----------------------------------------------------------------
    //  Queries
    // ----------------------------------------------------------------

    private static String[] boundsArgs(CityBounds bounds) {
        return new String[]{String.valueOf(bounds.minLatitude), String.valueOf(bounds.maxLatitude),
                String.valueOf(bounds.minLongitude), String.valueOf(bounds.maxLongitude)};
    }

    private static final String IN_BOUNDS = " AND ZPOI.ZLATITUDE BETWEEN ? AND ? AND ZPOI.ZLONGITUDE BETWEEN ? AND ? ";

    private static String placeholders(int count) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < count; i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        return marks.toString();
    }

    private static String[] concat(String[] first, List<String> rest) {
        String[] all = new String[first.length + rest.size()];
        System.arraycopy(first, 0, all, 0, first.length);
        for (int i = 0; i < rest.size(); i++) {
            all[first.length + i] = rest.get(i);
        }
        return all;
    }

    private static List<String> splitIds(String ids) {
        List<String> list = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    /** _id, latitude, longitude, subject, symbol, colour, name, rating, type, show-picture. */
    private static final String MAP_POI_COLUMNS = "SELECT ZPOI.Z_PK as _id, ZPOI.ZLATITUDE as ZA_ZLATITUDE,"
            + " ZPOI.ZLONGITUDE as ZA_ZLONGITUDE, ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP, ZSUBJECT.ZSYMBOL as ZSYMBOL,"
            + " ZSUBJECT.ZCOLOR as ZA_MAINCOLOR, ZPOI.ZNAME as ZA_ZNAME, ZPOI.ZRATING as ZA_ZRATING,"
            + " ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE, ZSUBJECTCONFITEM.ZSHOW_PICTURE as ZSHOW_PICTURE ";

    /** Same columns with colour at 6 and symbol at 7, the order the tile loader reads. */
    private static final String TILE_POI_COLUMNS = "SELECT ZPOI.Z_PK as _id, ZPOI.ZLATITUDE as ZA_ZLATITUDE,"
            + " ZPOI.ZLONGITUDE as ZA_ZLONGITUDE, ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP, ZPOI.ZNAME as ZA_ZNAME,"
            + " ZPOI.ZRATING as ZA_ZRATING, ZSUBJECT.ZCOLOR as ZA_MAINCOLOR, ZSUBJECT.ZSYMBOL as ZSYMBOL ";

    public static Cursor queryMapPois(boolean onlyFavorites, TravelDatabase db) {
        return db.rawQuery2(MAP_POI_COLUMNS + POI_FROM + " WHERE " + POI_ACTIVE + " AND zsubject.zisactive=1"
                + (onlyFavorites ? " AND ZPOI.ZFAVORITE=1 " : ""), null);
    }

    /** POIs of one subject inside the bounds, skipping the comma separated ids already shown. */
    public static Cursor queryPoisInSubject(int subjectId, String skipIds, CityBounds bounds, TravelDatabase db) {
        List<String> skip = splitIds(skipIds);
        String sql = MAP_POI_COLUMNS + POI_FROM + " WHERE " + POI_ACTIVE + " AND ZPOI.ZSUBJECT=? "
                + (bounds != null ? IN_BOUNDS : "")
                + (skip.isEmpty() ? "" : " AND ZPOI.Z_PK NOT IN (" + placeholders(skip.size()) + ") ");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(subjectId));
        if (bounds != null) {
            for (String arg : boundsArgs(bounds)) {
                args.add(arg);
            }
        }
        args.addAll(skip);
        return db.rawQuery2(sql, args.toArray(new String[0]));
    }

    /** At most limit POIs inside the bounds, ordered by popularity rank in the given direction. */
    public static Cursor queryPoisForMapView(int limit, String direction, double minLongitude, double maxLongitude,
                                             double minLatitude, double maxLatitude, TravelDatabase db) {
        String order = "desc".equalsIgnoreCase(direction == null ? null : direction.trim()) ? " desc " : " asc ";
        return db.rawQuery2(MAP_POI_COLUMNS + POI_FROM + " WHERE " + POI_ACTIVE + " AND zsubject.zisactive=1" + IN_BOUNDS
                        + " ORDER BY ZPOI.ZPOPULARITYRANK" + order + " LIMIT ?",
                new String[]{String.valueOf(minLatitude), String.valueOf(maxLatitude), String.valueOf(minLongitude),
                        String.valueOf(maxLongitude), String.valueOf(limit)});
    }

    /**
     * The favourite POIs inside the bounds, on the map or not: with Favorites on, the loader takes the markers of the comma
     * separated ids (those on the map) off it and draws these instead, besides the accommodation.
     */
    public static Cursor queryPoisInBounds(String ids, CityBounds bounds, TravelDatabase db) {
        return db.rawQuery2(TILE_POI_COLUMNS + POI_FROM + " WHERE " + POI_ACTIVE + IN_BOUNDS + " AND ZPOI.ZFAVORITE=1", boundsArgs(bounds));
    }

    /** POIs of the given subjects inside the bounds; colour at 5 and symbol at 6. */
    public static Cursor queryPoisForSubjects(CityBounds bounds, List<Integer> subjectIds, TravelDatabase db) {
        List<String> ids = new ArrayList<>();
        if (subjectIds != null) {
            for (Integer id : subjectIds) {
                ids.add(String.valueOf(id));
            }
        }
        if (ids.isEmpty()) {
            return null;
        }
        return db.rawQuery2(MAP_POI_COLUMNS + POI_FROM + " WHERE " + POI_ACTIVE + IN_BOUNDS
                + " AND ZPOI.ZSUBJECT IN (" + placeholders(ids.size()) + ") ", concat(boundsArgs(bounds), ids));
    }

    /**
     * Per subject, the best-ranked POI inside the bounds: _id, latitude, longitude, the count of the
     * subject's POIs in the bounds, and the rating.
     */
    public static Cursor queryTopPoisPerSubject(CityBounds bounds, List<Integer> subjectIds, TravelDatabase db) {
        List<String> ids = new ArrayList<>();
        for (Integer id : subjectIds) {
            ids.add(String.valueOf(id));
        }
        return db.rawQuery2("SELECT ZPOI.Z_PK as _id, ZPOI.ZLATITUDE, ZPOI.ZLONGITUDE, count(*) as POI_COUNT,"
                + " ZPOI.ZRATING, ZPOI.ZSUBJECT as ZSUBJECT_ZIDMTRIP, min(ZPOI.ZPOPULARITYRANK)"
                + " FROM ZPOI WHERE " + POI_ACTIVE + IN_BOUNDS + " AND ZPOI.ZSUBJECT IN (" + placeholders(ids.size()) + ")"
                + " GROUP BY ZPOI.ZSUBJECT", concat(boundsArgs(bounds), ids));
    }

    /** The POIs of one subject, in the order of one of PoiQueryColumns.sortKeys, by name by default. */
    public static Cursor queryPoisSorted(int subjectId, String sortKey, String nameFilter, TravelDatabase db) {
        String order = "ZNAME";
        for (String key : app.database.PoiQueryColumns.sortKeys) {
            if (key.equalsIgnoreCase(sortKey)) {
                order = key;
            }
        }
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(subjectId));
        if (nameFilter != null) {
            args.add("%" + nameFilter + "%");
        }
        // coupon rows and pages: _id is the row key the detail page loads, with the coupon's picture
        return db.rawQuery2(MAP_POI_COLUMNS.replace("ZPOI.Z_PK as _id", "ZPOI.Z_PK as _id, ZPOI.ZIDMTRIP as ZA_ZIDMTRIP")
                + ", ZPOI.ZPICTURE as ZA_ZPICTURE_IDMTRIP, (SELECT ZPICTURE.ZIMAGEFILENAME FROM ZPICTURE WHERE ZPICTURE.ZIDMTRIP=ZPOI.ZPICTURE) as ZA_ZPICTURE"
                + POI_FROM + " WHERE " + POI_ACTIVE + " AND ZPOI.ZSUBJECT=? "
                + (nameFilter != null ? " AND ZPOI.ZNAME LIKE ? " : "")
                + " ORDER BY ZPOI." + order + " COLLATE NOCASE", args.toArray(new String[0]));
    }

    private static final String SUBJECT_COLUMNS = "SELECT ZSUBJECT.Z_PK as _id, ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP,"
            + " ZSUBJECT.ZSYMBOL as ZSYMBOL, ZSUBJECT.ZCOLOR as ZA_MAINCOLOR, ZSUBJECT.ZNAME as ZSUBJECT_TRANSLATION,"
            + " ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE FROM ZSUBJECT WHERE ZSUBJECT.ZISACTIVE=1 ";

    public static Cursor querySubjects(TravelDatabase db) {
        return db.rawQuery2(SUBJECT_COLUMNS.replace(" FROM ZSUBJECT ", ", ZSUBJECTCONFITEM.ZSHOW_ON_MAP as ZSHOW_ON_MAP FROM ZSUBJECT"
                + " LEFT JOIN ZGUIDE ON ZGUIDE.ZISSELECTED=1 LEFT JOIN ZSUBJECTCONFITEM ON ZSUBJECTCONFITEM.ZSUBJECT=ZSUBJECT.ZIDMTRIP"
                + " AND ZSUBJECTCONFITEM.ZSUBJECTCONF=ZGUIDE.ZSUBJECTCONF ") + " ORDER BY ZSUBJECT.ZNAME COLLATE NOCASE", null);
    }

    /** The active subjects that have at least one POI with a valid position. */
    public static Cursor querySubjectsForMap(TravelDatabase db) {
        return db.rawQuery2(SUBJECT_COLUMNS + " AND EXISTS (SELECT 1 FROM ZPOI WHERE ZPOI.ZSUBJECT=ZSUBJECT.ZIDMTRIP AND"
                + POI_ACTIVE + " AND ZPOI.ZLATITUDE BETWEEN -90 AND 90 AND ZPOI.ZLONGITUDE BETWEEN -180 AND 180)"
                + " ORDER BY ZSUBJECT.ZNAME COLLATE NOCASE", null);
    }

    /** Tag names for the tag ids, comma separated; null when there are none or the job stopped. */
    public static String queryTagNames(JSONArray tagIds, Observer job, TravelDatabase db) {
        if (tagIds == null || tagIds.length() == 0) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < tagIds.length(); i++) {
            ids.add(String.valueOf(tagIds.optInt(i)));
        }
        StringBuilder names = new StringBuilder();
        try (Cursor cursor = db.rawQuery2("SELECT ZTAG.ZNAME FROM ZTAG WHERE ZTAG.ZISSELECTED=1 AND ZTAG.ZIDMTRIP IN ("
                + placeholders(ids.size()) + ")", ids.toArray(new String[0]))) {
            while (cursor != null && cursor.moveToNext() && job.isRunning()) {
                String name = cursor.getString(0);
                if (name != null && !name.trim().isEmpty()) {
                    names.append(names.length() == 0 ? "" : ",").append(name.trim());
                }
            }
        }
        return names.length() == 0 ? null : names.toString();
    }

    /** Adds one marker per active POI of the subject; the snippet is "id,rating,subject,colour,symbol". */
    public static void addPoiMarkers(int subjectId, List<MarkerOptions> markers, BitmapDescriptor icon, TravelDatabase db) {
        try (Cursor cursor = queryPoisInSubject(subjectId, null, null, db)) {
            while (cursor != null && cursor.moveToNext()) {
                double latitude = getDoubleColumn("ZA_ZLATITUDE", cursor);
                double longitude = getDoubleColumn("ZA_ZLONGITUDE", cursor);
                if (!isValidCoordinate(latitude, longitude)) {
                    continue;
                }
                int color;
                try {
                    color = Color.parseColor(getNonNullString("ZA_MAINCOLOR", cursor));
                } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                    color = 0;
                }
                markers.add(new MarkerOptions().position(new LatLng(latitude, longitude)).icon(icon)
                        .title(getStringColumn("ZA_ZNAME", cursor))
                        .snippet(getIntColumn("_id", cursor) + "," + getFloatColumn("ZA_ZRATING", cursor) + ","
                                + getIntColumn("ZSUBJECT_ZIDMTRIP", cursor) + "," + color + ","
                                + getStringColumn("ZSYMBOL", cursor))
                        .anchor(0.5f, 1.0f).infoWindowAnchor(0.5f, 1.0f));
            }
        }
    }

    /** The POI as a map item, or null when it is missing (or hidden, unless includeHidden). */
    public static TravelGroup loadPoi(int poiId, TravelDatabase db, boolean includeHidden) {
        try (Cursor cursor = db.rawQuery2("SELECT ZPOI.zlatitude, ZPOI.zlongitude, ZPOI.ZNAME, ZPOI.Z_PK,"
                + " ZPOI.ZADDRESS, ZPOI.ZEMAIL FROM ZPOI WHERE ZPOI.Z_PK=?"
                + (includeHidden ? "" : " AND ZPOI.ZHIDDEN=0") + " LIMIT 1", new String[]{String.valueOf(poiId)})) {
            if (cursor != null && cursor.moveToFirst()) {
                TravelGroup group = new TravelGroup(cursor.getDouble(0), cursor.getDouble(1));
                group.name = cursor.getString(2);
                group.groupId = cursor.getInt(3);
                group.address = cursor.getString(4);
                group.email = cursor.getString(5);
                return group;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    // ----------------------------------------------------------------
    //  Map links
    // ----------------------------------------------------------------

    private static String pointText(Object point) {
        if (point instanceof Location) {
            Location location = (Location) point;
            return location.getLatitude() + "," + location.getLongitude();
        }
        if (point instanceof GeoPoint) {
            GeoPoint geoPoint = (GeoPoint) point;
            return geoPoint.getLatitude() + "," + geoPoint.getLongitude();
        }
        return point == null ? null : point.toString();
    }

    /** A directions link; a null origin lets the maps app start from the current position. */
    public static String buildRouteUrl(Object origin, Object destination, String destinationName) {
        StringBuilder url = new StringBuilder(MAPS_URL).append("dir/?api=1");
        String from = pointText(origin);
        if (from != null) {
            url.append("&origin=").append(Uri.encode(from));
        }
        String to = pointText(destination);
        if (to == null) {
            to = destinationName;
        }
        if (to != null) {
            url.append("&destination=").append(Uri.encode(to));
        }
        return url.toString();
    }

    public static String buildDirectionsUrl(GeoPoint origin, GeoPoint destination, Context context) {
        return buildRouteUrl(origin, destination, null);
    }

    public static String buildCoordinatesUrl(String latitude, String longitude) {
        return MAPS_URL + "search/?api=1&query=" + Uri.encode(latitude.trim() + "," + longitude.trim());
    }

    public static String buildLocationUrl(Location location) {
        return buildCoordinatesUrl(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
    }

    /** Opens the route in the maps app; the host is a Context or a Fragment. */
    public static void openRouteInMaps(Object origin, Object destination, String destinationName, Object host) {
        Context context = TravelUtils.getContextOf(host);
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildRouteUrl(origin, destination, destinationName)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no app can show the link
        }
    }

    public static void openDirections(TravelGroup destination, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        openRouteInMaps(null, destination, destination.name, activity);
    }

    // ----------------------------------------------------------------
    //  Views
    // ----------------------------------------------------------------

    /** Flagged rows take the edit-disabled colour; others have no background. */
    public static void setEditModeBackground(View view, boolean flagged) {
        if (view == null) {
            return;
        }
        if (flagged) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.view_edit_disable_mode));
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /** One label per comma separated user name; the layout is gone when there are none. */
    public static void bindOtherUsers(FlexboxLayout layout, String userNames, boolean userMode) {
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        if (!userMode || userNames == null || userNames.trim().isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        for (String name : userNames.split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            TextView label = new TextView(layout.getContext());
            label.setText(name.trim());
            layout.addView(label);
        }
        layout.setVisibility(layout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    // ----------------------------------------------------------------
    //  Messages and dialogs
    // ----------------------------------------------------------------

    public static String getConnectionErrorMessage(Context context) {
        return context.getString(R.string.You_are_not_connected_to_the_Internet);
    }

    public static String getOfflineMessage(Context context) {
        return context.getString(R.string.You_are_not_connected_to_the_Internet);
    }

    public static String getServerErrorMessage(Context context) {
        return context.getString(R.string.An_error_has_occured__please_try_later);
    }

    public static String getErrorMessage(Context context) {
        return context.getString(R.string.An_error_has_occurred);
    }

    public static String defaultErrorMessage(Context context) {
        return context.getString(R.string.An_error_has_occured__please_try_later);
    }

    private static void showAlert(int requestCode, Object host, int messageId, boolean withSettings) {
        Context context = TravelUtils.getContextOf(host);
        FragmentManager fragmentManager = TravelUtils.getFragmentManagerOf(host);
        if (context == null || fragmentManager == null) {
            return;
        }
        MessageDialog.showAlertWithTitle(requestCode, fragmentManager,
                withSettings ? context.getString(R.string.Cancel) : null,
                context.getString(withSettings ? R.string.Settings : R.string.OK),
                context.getString(messageId));
    }

    public static void showLocationOffDialog(int requestCode, Object host) {
        showAlert(requestCode, host, R.string.We_are_not_able_to_locate_your_position__Please_check_your_GPS_settings, true);
    }

    public static void showLocationSettingsDialog(int requestCode, boolean rememberChoice, Object host) {
        showAlert(requestCode, host, R.string.Location_permission_is_required, true);
    }

    public static void showBackgroundLocationDialog(int requestCode, boolean rememberChoice, Object host) {
        showAlert(requestCode, host, R.string.Providing_location_based_push_notifications, true);
    }

    public static void showBackgroundLocationRationale(int requestCode, boolean rememberChoice, Object host) {
        showAlert(requestCode, host, R.string.Providing_location_based_push_notifications, true);
    }

    public static void showLocationPermissionDialog(Object host) {
        showAlert(4450000, host, R.string.Location_permission_is_required, true);
    }

    public static void showCameraSettingsDialog(Object host) {
        showAlert(4430000, host, R.string.Camera_permission_is_required, true);
    }

    public static void showNotArrivedDialog(Object host) {
        showAlert(4450000, host, R.string.You_have_not_arrived_at_your_destination_yet, false);
    }

    /** Sends the user to the app's system settings page, where permissions are granted. */
    public static void showPermissionDeniedMessage(Fragment fragment) {
        Context context = TravelUtils.getContextOf(fragment);
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        try {
            fragment.startActivity(intent);
        } catch (Exception e) {
            // no settings screen
        }
    }

    // ----------------------------------------------------------------
    //  Work
    // ----------------------------------------------------------------

    /** Queues the one-off travel sync, keeping one already queued; null without a context. */
    public static androidx.work.WorkContinuation enqueueTripSync(Context context, boolean forceDownload) {
        if (context == null) {
            return null;
        }
        return app.helpers.AppUtils.startTravelSync(false, false, forceDownload, false, false, false, false, context);
    }
}
