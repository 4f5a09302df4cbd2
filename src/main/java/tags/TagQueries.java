package tags;

import android.database.Cursor;
import android.location.Location;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;

import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import app.locale.UserPrefs;
import app.poi2.Poi;
import app.util5.AppUtils;
import geo.GeoPoint;

/**
 * POI lists of one tag.
 */
public final class TagQueries {

    /**
     * The active POIs of the selected guide that carry tagId, ordered by sortKey; "distance" orders
     * by the location when there is one. geofenceOnly keeps only the POIs placed on a geofence.
     */
    public static Cursor queryByTag(String sortKey, String search, int tagId, Location location, boolean geofenceOnly, TravelDatabase db) {
        String locale = UserPrefs.getLanguageCode(db.context);
        GeoPoint point = location == null ? null : new GeoPoint(location);
        StringBuilder joins = new StringBuilder(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ")
                .append(" left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf ")
                .append(" left join ZCITY CITY on zguide.zidmtrip=CITY.zguide ")
                .append(" left join zpoi on zpoi.zcity=city.zidmtrip ")
                .append(" left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
        StringHelper.appendTwoPrefixed("ZPOI.ZCATEGORY", locale, "ZPOI.ZCITYAREA", locale, joins);
        joins.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", locale))
                .append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip ")
                .append(" LEFT JOIN zmodeltag ON zmodeltag.ZMODELIDSHARE=zpoi.zidshare AND zmodeltag.zmodelid=zpoi.zidmtrip ")
                .append(" AND zmodeltag.zmodeltype='poi' ");
        String others = db.context.getString(R.string.Others);
        String where = " zguide.zisselected=1 AND ZPOI.zsubject=zsubject.zidmtrip AND zsubject.zisactive=1 "
                + " AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN = 0 AND zmodeltag.ztag = ? "
                + (geofenceOnly ? " AND ZPOI.ZGEOFENCE_POSITION>0 " : "")
                + (AppUtils.isBlank(search) ? "" : " AND " + BaseDao.poiNameSearch(search))
                + (point == null ? PoiQueryColumns.orderByNoLocation(sortKey, others, false)
                        : PoiQueryColumns.lookupOrderBy(sortKey, point.latitude, point.longitude, true, others, false));
        return db.queryColumns("zsubject", joins.toString(), Poi.appendProjection(point, PoiQueryColumns.poiListProjection),
                where, new String[]{String.valueOf(tagId)}, null);
    }
}
