/*
 * Shows the POI list for one subject, using arguments stored by newInstance, and chooses how to
 * query its cursor from two user preferences. If the first preference is set, rows are measured
 * from the recent location. Otherwise, if the second is set and the parent supplies a filter, rows
 * are measured from that filter's point. In every other case a plain name query runs. Taps go to
 * the parent fragment when it implements PoiFragmentCallbacks, and without such a parent no cursor
 * is created.
 */
package app.poi8;

import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;

import com.velbevik.dao.model.container.travel.StringHelper;

import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import geo.GeoPoint;
import app.guide7.AirportPoi;
import app.locale.UserPrefs;
import app.location4.LocationCache;
import app.poi2.Poi;
import app.travel.util.TravelUtils;
import app.util3.AppUtils;
import app.util5.MapUtils;

public class PoiListFragment extends BasePoiListFragment {

    public PoiListFragment() {
        // Required empty public constructor
    }

    /**
     * The keys stored here must match those read back in onCreate of this class and its base
     * class.
     */
    public static PoiListFragment newInstance(
            int subjectId, int categoryCount, String subjectSymbol,
            String gate, String iata, boolean isArrival) {
        PoiListFragment fragment = new PoiListFragment();
        Bundle args = new Bundle();
        args.putInt("KY_CURRENT_SUBJECT", subjectId);
        args.putString("SUBJECT_SYMBOL", subjectSymbol);
        args.putInt("ZCATEGORY_COUNT", categoryCount);
        args.putString("gate", gate);
        args.putString("iata", iata);
        args.putBoolean("is_arrival", isArrival);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onItemSelected(int intId, int backgroundVariant) {
        if (getParentFragment() instanceof PoiFragmentCallbacks) {
            final PoiFragmentCallbacks callbacks =
                    (PoiFragmentCallbacks) getParentFragment();
            callbacks.onItemSelected(intId, backgroundVariant);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subjectId greater than 0 limits the joined query to that subject and is passed to the
        // Poi query helpers.
        subjectId = TravelUtils.getIntCompat(getArguments(), "KY_CURRENT_SUBJECT");
    }

    @Override
    public final Cursor createCursor() {
        if (!(getParentFragment() instanceof PoiFragmentCallbacks))
            return null;
        boolean useHome =
                UserPrefs.getInstance(getContext()).getBoolean(
                        "distance_unit_key2", false);
        // Type 2 runs the plain name query, and type 0 runs the joined query measured from
        // defaultLocation.
        int type = 2;
        GeoPoint defaultLocation = null;
        // With the first preference set, type becomes 0 even when there is no recent location;
        // defaultLocation then stays null and is passed on as is.
        if (useHome) {
            Location current =
                    LocationCache.instance.getRecentLocation();
            if (current != null) {
                defaultLocation =
                        new GeoPoint(current);
            }
            type = 0;
        } else if (UserPrefs.getInstance(getContext()).getBoolean(
                        "distance_unit_key3", false)) {
            AirportPoi filter = ((PoiFragmentCallbacks) getParentFragment()).getFilter();
            // A null filter leaves type at 2, so the plain query runs.
            if(filter != null) {
                defaultLocation = filter;
                type = 0;
            }
        }
        TravelDatabase db = getSettingsHelper();
        Cursor c;
        switch (type) {
            case 0:
                String languageCode =
                        UserPrefs.getLanguageCode(db.context);
                final String name = "name";
                final String zname = null;
                boolean ISACTIVE = false;
                String[] projection =
                        Poi.appendProjection(defaultLocation,
                                PoiQueryColumns.poiCityProjection);
                // Joins from the guide table through city, POI, translation, subject, picture,
                // category, city area and subject config rows; a picture joins only when
                // ZPOI.zpicture is positive.
                StringBuilder join_cities =
                        new StringBuilder(
                                " LEFT JOIN ZCITY CITY ON CITY.zguide=zguide.zidmtrip " +
                        // poi
                        " LEFT JOIN ZPOI on ZPOI.ZCITY=CITY.zidmtrip ");
                join_cities.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode));
                        join_cities.append(" left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip " +
                        // poi pictures
                        " left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip " +

                                " left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
                StringHelper.appendTwoPrefixed("ZPOI.ZCATEGORY", languageCode, "ZPOI.ZCITYAREA", languageCode, join_cities);
                join_cities.append(" left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ");

                // Keeps selected guides and active, unhidden POIs. When subjectId is positive it
                // also keeps only that subject; for example, 7 appends " AND zpoi.zsubject = 7".
                StringBuilder where =
                        new StringBuilder(
                        " zguide.zisselected=1 AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0 ")
                        .append(subjectId > 0 ? " AND zpoi.zsubject = " + subjectId : "");
                // The ORDER BY clause is appended to the where text rather than passed as a
                // separate sort argument; descending distance order applies only when
                // defaultLocation is a valid point.
                final String sortOrder = MapUtils.isValidPoint(defaultLocation) ?
                        " order by ZA_ZDISTANCE DESC " :
                        PoiQueryColumns.orderByNoLocation(name,
                                zname,
                                ISACTIVE);
                where.append(sortOrder);

                // The selection args are empty, so every value is written into the where text
                // itself.
                c = db.queryColumns("ZGUIDE", join_cities.toString(), projection,
                        where.toString(),
                        new String[]{}, null);
                break;
            case 1:
                c = defaultLocation == null && AppUtils.isLocationEnabled(db.context)
                        ? Poi.queryPois(subjectId, null, "name", false, false, db)
                        : defaultLocation == null
                        ? Poi.queryPois(subjectId, null, "name", false, false, db)
                        : Poi.queryPoisByDistance(subjectId, null, defaultLocation, false, false, db);
                break;
            case 2:
            default:
                c = Poi.queryPois(subjectId, null, "name", false, false, db);
                break;
        }
        return c;
    }
}
