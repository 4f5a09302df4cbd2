/*
 * Map point for an airport or gate, built from coordinates, a Poi or a PlaceItem, or found in the
 * travel database by findAirport. findAirport tries up to three SQL lookups in turn, each scoped
 * to the guide whose sku is the lower-cased code plus "_airport". It returns a point only when a
 * query yields exactly one row. collectAirports instead gathers every coordinate pair from the
 * city-area query. Exceptions in each lookup are swallowed, so a failing query just moves on to
 * the next stage or ends with no result.
 */
package app.guide7;

import android.database.Cursor;

import com.alivetravel.app.R;

import app.poi2.Poi;
import app.poi2.TravelGroup;
import app.travel.util.TravelUtils;
import app.map6.BaseMapFragment;
import app.database.TravelDatabase;
import app.util5.AppUtils;
import date.PlaceItem;

import java.util.Locale;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AirportPoi extends TravelGroup {
    public String code;
    public int category;
    public boolean primary;
    public boolean hidden;
    public String name2;
    public String label;
    public int markerType;
    public int markerNumber;
    public int width;
    public int height;
    public boolean showIcon;
    public boolean useLabelDrawable;
    public boolean highlighted;
    public int poiId;
    public String poiName;
    public float rating;
    public float distance;
    public int subjectType;
    public int color;
    public String symbol;
    public boolean showPicture;
    public boolean accommodation;
    public int markerIcon;
    public int markerColor;
    public String markerLabel;

    public AirportPoi() {}

    public AirportPoi(double lat, double lng) {
        super(lat, lng);
    }

    public AirportPoi(Poi entity) {
        super(entity);
    }

    /**
     * Copies a saved PlaceItem: parentId fills both start and markerIcon, and note fills both
     * address and markerLabel, while type and parentId together choose which path becomes name.
     */
    public AirportPoi(PlaceItem item) {
        super(item.latitude, item.longitude);
        this.name2 = item.uuid;
        int parentId = item.parentId;
        this.start = parentId;
        this.description = item.name;
        int type = item.type;
        this.address = item.note;
        this.markerIcon = parentId;
        this.markerColor = item.flags;
        this.markerLabel = item.note;
        // Types 1 and 7 always take localPath; type 2 and every other type take thumbnailPath
        // unless parentId is 900002, which gives localPath. For example, type 3 with parentId 5
        // gets thumbnailPath, and type 3 with parentId 900002 gets localPath.
        switch (type) {
            case 1:
            case 7:
                this.name = item.localPath;
                break;
            case 2:
                this.name = item.thumbnailPath;
                if (parentId == 900002) {
                    this.name = item.localPath;
                    break;
                }
                break;
            default:
                if (parentId == 900002) {
                    this.name = item.localPath;
                    break;
                }
                this.name = item.thumbnailPath;
                break;
        }
    }

    /**
     * Finds POIs in a child area of a guide city; the area name is matched as a LIKE substring
     * ("%area%") on the area and as a plain LIKE on its translation. The POI name is matched by
     * LIKE on the POI and exactly on its translation. Columns are id, latitude, longitude, and the
     * callers here close the cursor.
     */
    public static Cursor queryByCityArea(String name, String code, String areaName, TravelDatabase db) {
        String[] params = new String[]{code.toLowerCase(Locale.ROOT) + "_airport", "%" + areaName + "%", areaName, name, name};
        return db.rawQuery2(" select  distinct ZPOI.Z_PK ,zpoi.zlatitude,zpoi.zlongitude  from zguide  left join zcity city on city.zguide=zguide.zidmtrip  left join zcity cityarea on cityarea.zparentregion=city.zidmtrip  left join zpoi on zpoi.zcityarea=cityarea.zidmtrip  left join ZTRANSLATION POITRANSLATION ON POITRANSLATION.ZMODELTYPE='poi' AND zpoi.zidmtrip = POITRANSLATION.ZMODELID  left join ZTRANSLATION CITYAREATRANSLATION ON CITYAREATRANSLATION.ZMODELTYPE='city_area' AND cityarea.zidmtrip=CITYAREATRANSLATION.ZMODELID  where  zguide.zsku=?  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  and (cityarea.zname like ? or CITYAREATRANSLATION.zname like ?)  and (zpoi.zname like ?  or POITRANSLATION.zname=? )", params);
    }

    /**
     * Appends one GeoPoint per row, built from columns 1 and 2 as latitude and longitude.
     */
    public static void collectAirports(ArrayList points, String name, String code, String areaName, BaseMapFragment fragment, TravelDatabase db) {
        try {
            Cursor cursor = queryByCityArea(name, code, areaName, db);
            try {
                // Stops early once the fragment is null or unavailable, keeping the points already
                // added.
                while (cursor != null && cursor.moveToNext() && fragment != null && !TravelUtils.isFragmentUnavailable(fragment)) {
                    geo.GeoPoint gp = new geo.GeoPoint(cursor.getDouble(1), cursor.getDouble(2));
                    points.add(gp);
                }
                if (cursor != null) cursor.close();
            } catch (Throwable t) {
                try {
                    cursor.close();
                } catch (Throwable t1) {
                    t.addSuppressed(t1);
                }
                throw t;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns a point whose name is the Gate_STRING resource formatted with name, with primary
     * taken from indexMatch, or null when no stage finds exactly one row.
     */
    public static AirportPoi findAirport(String name, String code, String areaName, boolean indexMatch, TravelDatabase db) {
        // The pattern is anchored with ^ and has no MULTILINE flag, so it matches at most once and
        // count ends as 0 or 1; -1 remains only if matching throws. "A3" gives 1, "3A" gives 0.
        int matches = -1;
        try {
            Pattern p = Pattern.compile("^[A-Za-z]+", Pattern.DOTALL);
            Matcher m = p.matcher(name);
            int count = 0;
            while (m.find()) count++;
            matches = count;
        } catch (Exception e) {
        }
        // Stage one runs only for names starting with a letter and a non-blank code, and exactly
        // matches the POI name or its translation across the guide's cities.
        if (matches > 0) {
            try {
                Cursor cursor = null;
                if (!AppUtils.isBlank(code)) {
                    cursor = db.rawQuery2(" select distinct ZPOI.Z_PK ,zpoi.zlatitude,zpoi.zlongitude  from zguide  left join zcity on zguide.zidmtrip=zcity.zguide  left join zpoi on zpoi.zcity=zcity.zidmtrip  left join ZTRANSLATION POITRANSLATION ON POITRANSLATION.ZMODELTYPE='poi' AND zpoi.zidmtrip = POITRANSLATION.ZMODELID  where  zguide.zsku=?  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  and (zpoi.zname=? or POITRANSLATION.zname=?)", new String[]{code.toLowerCase(Locale.ROOT) + "_airport", name, name});
                }
                try {
                    if (cursor != null) {
                        // Zero rows and several rows are both rejected, so an ambiguous name falls
                        // through to the next stage instead of picking one.
                        if (cursor.moveToFirst() && cursor.getCount() == 1) {
                            AirportPoi ap = new AirportPoi(cursor.getDouble(1), cursor.getDouble(2));
                            // groupId holds the POI key from column 0, the only value equals()
                            // compares.
                            ap.groupId = cursor.getInt(0);
                            ap.name = db.context.getString(R.string.Gate_STRING, name);
                            ap.primary = indexMatch;
                            if (cursor != null) cursor.close();
                            return ap;
                        }
                    }
                    if (cursor != null) cursor.close();
                } catch (Throwable t) {
                    try {
                        cursor.close();
                    } catch (Throwable t1) {
                        t.addSuppressed(t1);
                    }
                    throw t;
                }
            } catch (Exception e) {
            }
        }
        // Stage two runs whenever stage one did not return, including for names that start with a
        // digit.
        try {
            Cursor areaCursor = queryByCityArea(name, code, areaName, db);
            try {
                if (areaCursor != null) {
                    if (areaCursor.moveToFirst() && areaCursor.getCount() == 1) {
                        AirportPoi ap = new AirportPoi(areaCursor.getDouble(1), areaCursor.getDouble(2));
                        ap.groupId = areaCursor.getInt(0);
                        ap.name = db.context.getString(R.string.Gate_STRING, name);
                        ap.primary = indexMatch;
                        if (areaCursor != null) areaCursor.close();
                        return ap;
                    }
                }
                if (areaCursor != null) areaCursor.close();
            } catch (Throwable t) {
                try {
                    areaCursor.close();
                } catch (Throwable t1) {
                    t.addSuppressed(t1);
                }
                throw t;
            }
        } catch (Exception e) {
        }
        // Stage three searches with just the leading letters, e.g. "Terminal 2" becomes
        // "Terminal"; a name without leading letters is used whole.
        String query = name;
        try {
            java.util.regex.Matcher m = Pattern.compile("^[A-Za-z]+", Pattern.DOTALL).matcher(name);
            if (m.find()) {
                query = m.group();
            }
        } catch (Exception e) {
        }
        try {
            // Restricted to cities with no child areas and to POIs whose area is null or below 1.
            Cursor nearbyCursor = db.rawQuery2(" select  distinct ZPOI.Z_PK  , zpoi.zlatitude,zpoi.zlongitude  from zguide  left join zcity on zguide.zidmtrip=zcity.zguide  left join zpoi on zpoi.zcity=zcity.zidmtrip  left join ZTRANSLATION POITRANSLATION ON POITRANSLATION.ZMODELTYPE='poi' AND zpoi.zidmtrip = POITRANSLATION.ZMODELID  where  zguide.zsku=?  and (select count(cityarea.zidmtrip) from zcity cityarea         WHERE   cityarea.zparentregion = zcity.zidmtrip ) <1  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  and (zpoi.zcityarea is null or zpoi.zcityarea<1) and (zpoi.zname=? or POITRANSLATION.zname=?) ", new String[]{code.toLowerCase(Locale.ROOT) + "_airport", query, query});
            try {
                if (nearbyCursor != null) {
                    if (nearbyCursor.moveToFirst() && nearbyCursor.getCount() == 1) {
                        AirportPoi ap = new AirportPoi(nearbyCursor.getDouble(1), nearbyCursor.getDouble(2));
                        ap.groupId = nearbyCursor.getInt(0);
                        // The label keeps the full name, not the shortened query.
                        ap.name = db.context.getString(R.string.Gate_STRING, name);
                        ap.primary = indexMatch;
                        if (nearbyCursor != null) nearbyCursor.close();
                        return ap;
                    }
                }
                if (nearbyCursor != null) nearbyCursor.close();
                return null;
            } catch (Throwable t) {
                try {
                    nearbyCursor.close();
                } catch (Throwable t1) {
                    t.addSuppressed(t1);
                }
                throw t;
            }
        } catch (Exception e) {
            // Any failure here, including a null code breaking the query parameters, yields null.
            return null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof AirportPoi)) return false;
        return this.groupId == ((AirportPoi) obj).groupId;
    }
}
