/*
 * SK map screen that marks one location. setupViews reads the center coordinate and a text from
 * the arguments, and it looks up the accommodation subject of the selected guide. loadPoiData
 * wraps these in a TravelGroup. applyLoadedData then places a marker for it, or only moves the
 * map. setMapStyle fits and centres the view on the same coordinate. All of these read the fields
 * filled in setupViews, so they see 0.0 and null values until it has run. onDestroy drops the
 * subject and text.
 */
package app.map4;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKCoordinateRegion;

import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.guide7.CityBounds;
import app.locale.UserPrefs;
import app.map.base.SKBaseMapFragment;
import app.map6.MapState;
import app.poi2.MapAnnotation;
import app.poi2.SubjectItem2;
import app.poi2.TravelGroup;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.FontLoader;

import app.compat.ColorUtils;

import geo.GeoPoint;

@Deprecated
public class SKLocateFragment extends SKBaseMapFragment<TravelGroup> {
    /**
     * Both coordinates stay 0.0 until setupViews reads them. An absent key also gives 0.0, because
     * getDouble is called without a default.
     */
    public double centerLatitude;
    public double centerLongitude;
    /**
     * Used as the name of the TravelGroup that loadPoiData builds.
     */
    public String subjectText;
    /**
     * The subject found by the query. It is null when no row matches or when anything throws.
     */
    public SubjectItem2 subjectInfo;

    @Override
    public final void setupViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.centerLatitude = arguments.getDouble("center_latitude_key");
            this.centerLongitude = arguments.getDouble("center_longitude_key");
            this.subjectText = arguments.getString("KY_TEXT");
        }
        BaseDao database = getDatabase();
        SubjectItem2 found = null;
        // Looks up the accommodation subject of the selected guide; any failure leaves the subject unset
        try (Cursor cursor = database.rawQuery("SELECT " + PoiQueryColumns.coalesceEmpty("SUBJECTTRANSLATION.ZNAME", "ZSUBJECT.zname")
                + ", zsubject.ZCOLOR, ZSUBJECT.ZSYMBOL,ZSUBJECT.zidmtrip FROM ZSUBJECT  left join zguide ON zguide.zisselected=1 "
                + BaseDao.subjectTranslationJoin("zsubject.zidmtrip", UserPrefs.getLanguageCode(database.context))
                + " left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  WHERE  zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf AND zsubject.ztype=='accommodation' order by ztype desc",
                null)) {
            // Only the first row is read. Column 0 is the name built by coalesceEmpty, 1 the
            // color, 2 the symbol and 3 the subject id.
            if (cursor != null && cursor.moveToFirst()) {
                SubjectItem2 subjectItem = new SubjectItem2();
                subjectItem.symbol = cursor.getString(2);
                int subjectId = cursor.getInt(3);
                Context context = database.context;
                // Id 900000 gets the buttonMainColor resource and textColor -1, which as an
                // Android ARGB int is opaque white.
                if (subjectId == 900000) {
                    subjectItem.color = ColorUtils.getColor(context, R.color.buttonMainColor);
                    subjectItem.textColor = -1;
                } else {
                    // Other ids parse their colors from the row text. parseColorOr falls back to 0
                    // when the text cannot be parsed.
                    subjectItem.color = AppUtils.parseColorOr(0, cursor.getString(1));
                    subjectItem.textColor = AppUtils.parseColorOr(0, cursor.getString(2));
                }
                subjectItem.id = subjectId;
                // Ids 900001 and 900000 take fixed string resources as their title. Any other id
                // uses the name from column 0.
                if (subjectId == 900001) {
                    subjectItem.title = context.getString(R.string.Favorites);
                } else if (subjectId == 900000) {
                    subjectItem.title = context.getString(R.string.Accommodation);
                } else {
                    subjectItem.title = cursor.getString(0);
                }
                found = subjectItem;
            }
        } catch (Throwable ignored) {
            // The catch also covers an exception thrown while try-with-resources closes the
            // cursor.
            found = null;
        }
        this.subjectInfo = found;
    }

    @Override
    public final void onResumeMap() {}

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_sk_new;
    }

    @Override
    public final void onLoadingChanged(boolean enabled) {}

    @Override
    public final void onAnnotationSelected(SKAnnotation sKAnnotation) {}
    @Override
    public final void onMapRegionChangeEnded(SKCoordinateRegion sKCoordinateRegion) {}
    @Override
    public final void onMapRegionChanged(SKCoordinateRegion sKCoordinateRegion) {}
    @Override
    public final void onPositionRestored(MapState restoredMapState) {}

    @Override
    public final void onPrepareData() {}
    @Override
    public final void setMapStyle(int i) {
        // A bounding box is built from the single center point and fitted with 4 and 4, and then
        // the view is centred on that point. The int argument is not used.
        SKCoordinate cityCenter = new SKCoordinate(this.centerLatitude, this.centerLongitude);
        this.fitBoundingBox2(CityBounds.boundingBoxOf(new SKCoordinate[]{cityCenter}), 4, 4);
        mapView.centerOn(cityCenter);
    }

    @Override
    public final String getScreenName() {
        return "Map-Locate-Position-SK";
    }

    @Override
    public final void applyLoadedData(Object obj, boolean reload) {
        // The object is expected to be the TravelGroup that loadPoiData produces. A null group
        // does nothing.
        TravelGroup travelGroup = (TravelGroup) obj;
        if (travelGroup != null) {
            double latitude = this.centerLatitude;
            double longitude = this.centerLongitude;
            // Center annotation with 100 and 0, and its h and i flags off. It is kept only as
            // tapAnnotation, and only when a subject exists.
            MapAnnotation centerAnnotation = new MapAnnotation(100, 0);
            centerAnnotation.h = false;
            centerAnnotation.i = false;
            SKCoordinate coordinate = new SKCoordinate(latitude, longitude);
            centerAnnotation.e = coordinate;
            // With a subject, a big marker is built from the group's start, count and address,
            // which loadPoiData fills from the subject id, color and symbol. It is added unless an
            // equal annotation is already present. The app typeface is passed only when the group
            // id is 900000.
            if (this.subjectInfo != null) {
                int groupId = travelGroup.groupId;
                MapAnnotation createMarker = AppUtils.createMarker(groupId, travelGroup.latitude, travelGroup.longitude, false, -1, mapView.getBigMarkerView(travelGroup.start, travelGroup.count, travelGroup.address, groupId == 900000 ? FontLoader.getAppTypeface(getContext()) : null), null);
                if (!mapView.getAllAnnotations().contains(createMarker)) {
                    mapView.addAnnotation(createMarker);
                }
                this.tapAnnotation = centerAnnotation;
            } else {
                // Without a subject, no marker is added, and the map moves to the center at its
                // current zoom.
                mapView.moveToLocation(GeoPoint.of(coordinate.latitude, coordinate.longitude), mapView.getZoomLevel());
            }
            // After either branch, a set KY_IS_O_M_MM_J flag also moves the map to the group at
            // the current zoom.
            if (TravelUtils.getBooleanCompat(getArguments(), "KY_IS_O_M_MM_J")) {
                mapView.moveToLocation(travelGroup, mapView.getZoomLevel());
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The references are cleared after the superclass has finished its own teardown.
        super.onDestroy();
        this.subjectInfo = null;
        this.subjectText = null;
    }

    @Override
    public final Object loadPoiData() {
        // The group always has id 100 and sits at the center, named by subjectText.
        TravelGroup travelGroup = new TravelGroup();
        travelGroup.groupId = 100;
        travelGroup.name = this.subjectText;
        travelGroup.latitude = this.centerLatitude;
        travelGroup.longitude = this.centerLongitude;
        SubjectItem2 subjectItem2 = this.subjectInfo;
        // Only a found subject sets start, count and address, and only then is active set to
        // false.
        if (subjectItem2 != null) {
            travelGroup.start = subjectItem2.id;
            travelGroup.count = subjectItem2.color;
            travelGroup.address = subjectItem2.symbol;
            travelGroup.active = false;
        }
        return travelGroup;
    }
}
