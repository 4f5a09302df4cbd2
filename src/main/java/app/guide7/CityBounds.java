/*
 * Holds one bounding box from the ZBOUNDINGBOX table, with its edges, zoom range, centre, map
 * package and owning city, and gives static helpers that build SQL, run it on a TravelDatabase and
 * turn the first row into a CityBounds through fromCursor. Every bounds query selects the same
 * aliased columns from selectColumns, so fromCursor can read a row from any of them. findForPoint
 * falls back to findCurrent, which caches its result in AppSettings.currentTrip and otherwise
 * picks either the current destination's box or, through findMain, the selected guide's box. Most
 * query helpers catch all exceptions and return null, false or an empty result instead of failing.
 * Further helpers compute boxes around coordinate lists, test whether points lie inside, and
 * convert a box to map-library types.
 */
package app.guide7;

import app.locale.UserPrefs;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKBoundingBox;

import app.poi2.MapAnnotation;

import geo.GeoPoint;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;

import app.database2.TravelDataHelper;

import app.util5.AppSettings;
import util.MapUtils;

import journal.SelectionState;

import com.velbevik.dao.model.container.travel.ItemType;

public final class CityBounds implements Serializable {

	/**
	 * Filled once by selectColumns and then shared by every query that builds its column list from
	 * it.
	 */
	public static String[] columnNames;
	/** The center. */
	public GeoPoint center;
	/**
	 * The sole field compared by equals and hashCode, so two boxes with the same cityId count as
	 * equal whatever their edges.
	 */
	public int cityId;
	/**
	 * True only when fromCursor reads the model type "city_area", ignoring case.
	 */
	public boolean isCityArea;
	/** The is guide box. */
	public boolean isGuideBox;

	/** The map package. */
	public String mapPackage;
	/**
	 * The four edges are read as degrees by the containment tests, the centre calculation and the
	 * conversions to map-library boxes.
	 */
	public double maxLatitude;

	public double maxLongitude;
	/**
	 * Set by fromCursor from the database zoom value, rounded as shown there; other constructors
	 * leave it at 0.
	 */
	public int maxZoom;

	public double minLatitude;

	public double minLongitude;
	public int minZoom;

	/** The parent region id. */
	public int parentRegionId;

	/**
	 * Instantiates a new city bounds.
	 */
	public CityBounds() {
	}

	/**
	 * Instantiates a new city bounds.
	 * 
	 * @param cursor
	 *            the cursor
	 */
	public CityBounds(final Cursor cursor) {
		// Only the four edges come from the row; cityId, zooms, centre and map package keep their
		// defaults, so equals treats every box made this way as city 0.
		isCityArea = false;
		isGuideBox = true;
		maxLatitude = TravelDataHelper.getDoubleColumn("ZBOUNDINGBOX_ZMAXLATITUDE", cursor);
		maxLongitude = TravelDataHelper.getDoubleColumn("ZBOUNDINGBOX_ZMAXLONGITUDE", cursor);
		minLatitude = TravelDataHelper.getDoubleColumn("ZBOUNDINGBOX_ZMINLATITUDE", cursor);
		minLongitude = TravelDataHelper.getDoubleColumn("ZBOUNDINGBOX_ZMINLONGITUDE", cursor);
	}

	/**
	 * Instantiates a new city bounds.
	 * 
	 * @param minLatitude
	 *            the min latitude
	 * @param maxLatitude
	 *            the max latitude
	 * @param minLongitude
	 *            the min longitude
	 * @param maxLongitude
	 *            the max longitude
	 */
	public CityBounds(final double minLatitude, final double maxLatitude, final double minLongitude, final double maxLongitude) {
		// Flags match the cursor constructor: a plain guide box with no city, zoom or centre data.
		isCityArea = false;
		isGuideBox = true;
		this.minLatitude = minLatitude;
		this.maxLatitude = maxLatitude;
		this.minLongitude = minLongitude;
		this.maxLongitude = maxLongitude;
	}

	/**
	 * Bounding box of.
	 * 
	 * @param mapAnnotations
	 *            the map annotations
	 * @return the sK bounding box
	 */
	public static SKBoundingBox boundingBoxOf(final ArrayList<SKCoordinate> mapAnnotations) {
		// Start values lie outside any real coordinate, so the first point replaces each of them;
		// with an empty list no point replaces them and the returned box is built from these start
		// values.
		double minLatitude = 10000.0;
		double maxLatitude = -10000.0;
		double minLongitude = 10000.0;
		double maxLongitude = -1000.0;
		for (int i = 0; i < mapAnnotations.size(); i++) {
			final SKCoordinate coordinate = mapAnnotations.get(i);

			minLatitude = Math.min(minLatitude, coordinate.latitude);
			maxLatitude = Math.max(maxLatitude, coordinate.latitude);

			minLongitude = Math.min(minLongitude, coordinate.longitude);
			maxLongitude = Math.max(maxLongitude, coordinate.longitude);

		}

		// The map box is given as its north-west corner (highest latitude, lowest longitude) and
		// south-east corner (lowest latitude, highest longitude). For points (10, 30) and (20, 50)
		// that gives (20, 30) and (10, 50).
		final SKCoordinate northWest = new SKCoordinate(maxLatitude, minLongitude);
		final SKCoordinate southEast = new SKCoordinate(minLatitude, maxLongitude);

		return new SKBoundingBox(northWest, southEast);
	}

	/**
	 * Same min/max scan as the list version, for coordinates passed one by one or as an array;
	 * calling it with no arguments gives the same result as an empty list.
	 */
	public static SKBoundingBox boundingBoxOf(final SKCoordinate... coordinates) {
		double minLatitude = 10000.0;
		double maxLatitude = -10000.0;
		double minLongitude = 10000.0;
		double maxLongitude = -1000.0;
		for (final SKCoordinate coordinate : coordinates) {

			minLatitude = Math.min(minLatitude, coordinate.latitude);
			maxLatitude = Math.max(maxLatitude, coordinate.latitude);

			minLongitude = Math.min(minLongitude, coordinate.longitude);
			maxLongitude = Math.max(maxLongitude, coordinate.longitude);

		}

		final SKCoordinate northWest = new SKCoordinate(maxLatitude, minLongitude);
		final SKCoordinate southEast = new SKCoordinate(minLatitude, maxLongitude);

		return new SKBoundingBox(northWest, southEast);
	}

	/**
	 * Bounding box of items.
	 * 
	 * @param mapAnnotations
	 *            the map annotations
	 * @return the sK bounding box
	 */
	public static SKBoundingBox boundingBoxOfItems(final ArrayList<MapAnnotation> mapAnnotations) {
		// Same scan as boundingBoxOf, using the SKCoordinate held by each annotation.
		double minLatitude = 10000.0;
		double maxLatitude = -10000.0;
		double minLongitude = 10000.0;
		double maxLongitude = -1000.0;
		for (int i = 0; i < mapAnnotations.size(); i++) {
			final SKCoordinate coordinate = mapAnnotations.get(i).e;

			minLatitude = Math.min(minLatitude, coordinate.latitude);
			maxLatitude = Math.max(maxLatitude, coordinate.latitude);

			minLongitude = Math.min(minLongitude, coordinate.longitude);
			maxLongitude = Math.max(maxLongitude, coordinate.longitude);

		}

		final SKCoordinate northWest = new SKCoordinate(maxLatitude, minLongitude);
		final SKCoordinate southEast = new SKCoordinate(minLatitude, maxLongitude);

		return new SKBoundingBox(northWest, southEast);
	}

	/**
	 * Builds the main cursor.
	 * 
	 * @param whereCondition
	 *            the where condition
	 * @param orderBy
	 *            the order by
	 * @return the cursor
	 */
	public static Cursor buildMainCursor(final String whereCondition, final String orderBy, final TravelDatabase travelDatabase) {

		// The language code picks which translation rows the join helpers attach.
		final Context context = travelDatabase.context;
		final String language = UserPrefs.getLanguageCode(context);

		final StringBuilder sql = new StringBuilder(100);

		// Only the join clauses are built here; queryColumns adds the SELECT list, the
		// ZBOUNDINGBOX table, the caller's WHERE and ORDER BY. Callers such as findCurrent depend
		// on ZTI_TRIPROLE_RELATION and ZTI_DESTINATION being joined here, because their conditions
		// name those tables.
		sql.append(" left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1 ");

		sql.append(" left join ZTI_DESTINATION ON ZTI_DESTINATION.ZID = ZTI_TRIPROLE_RELATION.ZCURRENT_DESTINATIONID ");

		sql.append(" left join zguide ON zguide.zisselected=1 ");

		sql.append(BaseDao.cityAreaJoin("ZBOUNDINGBOX.ZMODELID", language));

		sql.append("left join zregiontype CITYregiontype on CITYregiontype.zsku='guide' ");
		// A box links to a city either through its model id and the region type whose sku is
		// 'guide' when the box is not a guide box, or through the city's guide column when it is a
		// guide box.
		sql.append(" left join ZCITY CITY on (ZBOUNDINGBOX.ZMODELID=CITY.zidmtrip and CITY.ZREGIONTYPE = CITYregiontype.ZIDMTRIP and ZBOUNDINGBOX.zmodeltype!='guide') or (ZBOUNDINGBOX.ZMODELID=CITY.zguide and ZBOUNDINGBOX.zmodeltype='guide'   ) ");

		sql.append(BaseDao.cityTranslationJoin(language));
		sql.append(BaseDao.guideTranslationJoin(language));

		sql.append(" left join ZCITY CITYPARENT on CITYAREA.zparentregion=CITYPARENT.zidmtrip ");

		return travelDatabase.queryColumns("ZBOUNDINGBOX", sql.toString(), selectColumns(), whereCondition, null, orderBy);

	}

	/**
	 * Builds the sku cursor.
	 * 
	 * @param sku
	 *            the sku
	 * @return the cursor
	 */
	public static Cursor buildSkuCursor(final String sku, final TravelDatabase travelDatabase) {

		// Finds the guide-type box of the guide whose sku matches; only its first row is used by
		// findBySku.
		final Context context = travelDatabase.context;
		final String language = UserPrefs.getLanguageCode(context);

		final StringBuilder sql = new StringBuilder(100);

		sql.append(" SELECT ");
		sql.append(PoiQueryColumns.joinColumns(selectColumns()));
		sql.append(" FROM ");

		sql.append("ZBOUNDINGBOX");
		// The sku goes in as an escaped SQL string literal; String.valueOf turns a null sku into
		// the text "null", which then matches only a guide with that sku.
		sql.append("  LEFT JOIN zguide ON zguide.zsku=").append(DatabaseUtils.sqlEscapeString(String.valueOf(sku)));
		sql.append(BaseDao.cityJoin("ZBOUNDINGBOX.ZMODELID", language));
		sql.append(BaseDao.cityAreaJoin("ZBOUNDINGBOX.ZMODELID", language));

		sql.append(BaseDao.guideTranslationJoin(language));

		sql.append(" LEFT JOIN ZCITY CITYPARENT ON CITYAREA.zparentregion=CITYPARENT.zidmtrip ");

		sql.append(" WHERE  ZBOUNDINGBOX.ZMODELID>0  and  ");

		sql.append(" zguide.zidmtrip=ZBOUNDINGBOX.zmodelid AND ZBOUNDINGBOX.zmodeltype='guide'");

		return travelDatabase.rawQuery2(sql.toString(), null);
	}

	/**
	 * Builds the selected cursor.
	 * 
	 * @return the cursor
	 */
	public static Cursor buildSelectedCursor(final TravelDatabase travelDatabase) {

		// Same query as buildSkuCursor, but the guide is the one flagged zisselected=1 rather than
		// one named by sku.
		final Context context = travelDatabase.context;
		final String language = UserPrefs.getLanguageCode(context);

		final StringBuilder sql = new StringBuilder(100);

		sql.append(" SELECT ");
		sql.append(PoiQueryColumns.joinColumns(selectColumns()));
		sql.append(" FROM ");

		sql.append("ZBOUNDINGBOX");
		sql.append(" left join zguide ON zguide.zisselected=1 ");
		sql.append(BaseDao.cityJoin("ZBOUNDINGBOX.ZMODELID", language));
		sql.append(BaseDao.cityAreaJoin("ZBOUNDINGBOX.ZMODELID", language));

		sql.append(BaseDao.guideTranslationJoin(language));

		sql.append(" LEFT JOIN ZCITY CITYPARENT ON CITYAREA.zparentregion=CITYPARENT.zidmtrip ");

		sql.append(" WHERE  ZBOUNDINGBOX.ZMODELID>0  AND ");

		sql.append(" zguide.zidmtrip=ZBOUNDINGBOX.zmodelid AND ZBOUNDINGBOX.zmodeltype='guide'");

		return travelDatabase.rawQuery2(sql.toString(), null);
	}

	/**
	 * Find by sku.
	 * 
	 * @param sku
	 *            the sku
	 * @return the city bounds
	 */
	public static CityBounds findBySku(final String sku, TravelDatabase travelDatabase) {
		// Returns null when the query finds no row or throws, since the exception is swallowed.
		CityBounds bounds = null;
		try (Cursor cursor = buildSkuCursor(sku, travelDatabase)) {
			if ((cursor != null) && cursor.moveToFirst()) {
				bounds = fromCursor(cursor);
			}
		} catch (final Exception e) {
		}
		return bounds;
	}

	/**
	 * Find selected.
	 * 
	 * @return the city bounds
	 */
	public static CityBounds findSelected(TravelDatabase travelDatabase) {
		// Like findBySku, with the selected guide; null when nothing is selected or the query
		// fails.
		CityBounds bounds = null;
		try (Cursor cursor = buildSelectedCursor(travelDatabase)) {
			if ((cursor != null) && cursor.moveToFirst()) {
				bounds = fromCursor(cursor);
			}
		} catch (final Exception e) {
		}
		return bounds;
	}

	public static CityBounds findForPoint(final GeoPoint coordinate, TravelDatabase travelDatabase) {

		// A missing or invalid point cannot be matched against any box, so the current trip's box
		// is used directly.
		if (coordinate == null || !coordinate.isValid()) {

			return findCurrent(travelDatabase);
		}

		double latitude = coordinate.latitude;
		double longitude = coordinate.longitude;

		final StringBuilder sql = new StringBuilder(100);
		// The numbers are written into the SQL text. The point must be above each minimum and at
		// or below each maximum, the same edge rule contains uses: a latitude equal to
		// ZMINLATITUDE does not match.
		sql.append(" ZBOUNDINGBOX.ZMODELID>0  AND ");
		sql.append(latitude);
		sql.append(" > ZBOUNDINGBOX.ZMINLATITUDE AND ");
		sql.append(latitude);
		sql.append(" <= ZBOUNDINGBOX.ZMAXLATITUDE AND ");
		sql.append(longitude);
		sql.append(" > ZBOUNDINGBOX.ZMINLONGITUDE AND ");
		sql.append(longitude);
		sql.append(" <= ZBOUNDINGBOX.ZMAXLONGITUDE AND ");

		sql.append(" ZBOUNDINGBOX.zmodeltype='guide'");

		// When several guide boxes hold the point, the lowest position wins: the city area's
		// position if the guide filters by city area, otherwise the city's position.
		CityBounds bounds = queryFirst(sql.toString(), "    ( CASE WHEN ZGUIDE.ZHASCITYAREAFILTER ==1 THEN cityarea.zposition ELSE city.zposition END )  asc ", travelDatabase);

		if (bounds == null) {

			bounds = findCurrent(travelDatabase);
		}
		return bounds;

	}

	/**
	 * Query first.
	 * 
	 * @param whereCondition
	 *            the condition
	 * @param orderBy
	 *            the order by
	 * @return the city bounds
	 */
	public static CityBounds queryFirst(final String whereCondition, final String orderBy, final TravelDatabase travelDatabase) {
		// Reads only the first row; moveToNext on a fresh cursor lands on it. Any exception while
		// building or reading gives null.
		CityBounds bounds = null;
		try (Cursor cursor = buildMainCursor(whereCondition, orderBy, travelDatabase)) {
			if ((cursor != null) && cursor.moveToNext()) {
				bounds = fromCursor(cursor);
			}
		} catch (final Exception e) {
		}
		return bounds;
	}

	public static Cursor buildDestinationCursor(final double latitude, final double longitude, final TravelDatabase travelDatabase) {

		final StringBuilder sql = new StringBuilder();

		// Column 0 is the destination's guide sku and column 1 the voyage id; findDestinationGuide
		// reads them by index, so the order of these select items matters.
		sql.append(" select ZTI_DESTINATION.zguidesku as ZTIDES_ZGUIDESKU,");
		sql.append("zvoyage.zidmtrip as ZVOYAGE_ZTRAVELTYPE");
		sql.append(",ZTI_TRIPROLE_RELATION.ZTRAVELTYPE as ZVOYAGE_ZTRAVELTYPE");

		sql.append(" FROM ");

		sql.append(" ZTI_TRIPROLE_RELATION ");
		sql.append(" left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID ");

		sql.append(BaseDao.tripRoleRelationJoin(ItemType.DESTINATION));

		sql.append(" left join ZTI_DESTINATION ON ZTI_DESTINATION.ZID = ZTI_RELATION.ZTRIPITEMID ");

		sql.append(" WHERE ");

		// Keeps only main trip-role rows whose destination has a positive radius, a non-empty
		// guide sku and a latitude and longitude in range; ifnull maps missing values to ones
		// outside the ranges so those rows drop out.
		sql.append(" ZTI_TRIPROLE_RELATION.zismain=1   and ifnull(ZTI_DESTINATION.zradius,-1)>0  and ZTI_DESTINATION.zguidesku !=''  and ifnull(ZTI_DESTINATION.zlatitude,-500.0) between   -90 and 90  and ifnull(ZTI_DESTINATION.zlongitude,-500.0) between   -180 and 180  and ");
		sql.append(latitude);
		// Radius is scaled by 1.0E-5 degrees per unit to make a square around the destination:
		// radius 1000 gives ±0.01 degrees, so for a destination at latitude 48.0 the point's
		// latitude must be above 47.99 and at most 48.01.
		sql.append("> ZTI_DESTINATION.zlatitude -1.0E-5 * ZTI_DESTINATION.zradius  and ");
		sql.append(latitude);
		sql.append("<= ZTI_DESTINATION.zlatitude + 1.0E-5 * ZTI_DESTINATION.zradius  and ");
		sql.append(longitude);
		sql.append("> ZTI_DESTINATION.zlongitude - 1.0E-5 * ZTI_DESTINATION.zradius  and ");
		sql.append(longitude);
		sql.append("<= ZTI_DESTINATION.zlongitude + 1.0E-5 * ZTI_DESTINATION.zradius ");
		return travelDatabase.rawQuery2(sql.append(" LIMIT 1 ").toString(), null);
	}

	public static Cursor buildGuideCursor(final TravelDatabase travelDatabase) {

		// Same query as buildSelectedCursor; findMain reads its first row.
		final Context context = travelDatabase.context;
		final String language = UserPrefs.getLanguageCode(context);
		final StringBuilder sql = new StringBuilder(100);

		sql.append(" SELECT ");
		sql.append(PoiQueryColumns.joinColumns(selectColumns()));
		sql.append(" FROM ");

		sql.append("ZBOUNDINGBOX");

		sql.append(" left join zguide ON zguide.zisselected=1 ");
		sql.append(BaseDao.cityJoin("ZBOUNDINGBOX.ZMODELID", language));
		sql.append(BaseDao.cityAreaJoin("ZBOUNDINGBOX.ZMODELID", language));
		sql.append(BaseDao.guideTranslationJoin(language));
		sql.append(" LEFT JOIN ZCITY CITYPARENT ON CITYAREA.zparentregion=CITYPARENT.zidmtrip ");
		sql.append(" WHERE ");

		sql.append(" ZBOUNDINGBOX.ZMODELID>0  and  ");

		sql.append("  zguide.zidmtrip=ZBOUNDINGBOX.zmodelid  AND ZBOUNDINGBOX.zmodeltype='guide'");

		return travelDatabase.rawQuery2(sql.toString(), null);
	}

	/**
	 * Find destination guide.
	 * 
	 * @param latitude
	 *            the latitude
	 * @param longitude
	 *            the longitude
	 * @return the selection state
	 */
	public static SelectionState findDestinationGuide(final double latitude, final double longitude, TravelDatabase travelDatabase) {
		// An empty SelectionState is returned unchanged when the coordinate is invalid, no
		// destination covers it, or the query throws.
		final SelectionState guide = new SelectionState();
		if (TravelDataHelper.isValidCoordinate(latitude, longitude)) {
			try (Cursor cursor = buildDestinationCursor(latitude, longitude, travelDatabase)) {
				if ((cursor != null) && cursor.moveToFirst()) {
					final String sku = cursor.getString(0);
					final int guideTripId = cursor.getInt(1);
					TravelDataHelper.getIntColumn("ZVOYAGE_ZTRAVELTYPE", cursor);
					// The guide sku becomes the name and the voyage id from column 1 becomes the
					// index.
					guide.name = sku;
					guide.index = guideTripId;

				}
			} catch (final Exception e) {
			}
		}
		return guide;
	}

	/**
	 * Find current.
	 * 
	 * @return the city bounds
	 */
	public static CityBounds findCurrent(TravelDatabase travelDatabase) {
		final AppSettings appSettings = AppSettings.getInstance(travelDatabase.context);

		CityBounds bounds;

		// A cached box in AppSettings is returned without querying; a null cached value leads to a
		// fresh lookup on every call.
		if (null != (bounds = appSettings.currentTrip)) {

			return bounds;

		}

		String sku = app.poi2.AppSettings.getSelectedGuide(travelDatabase);

		// With no selected guide, the current destination's Destination box is used. Its ORDER BY
		// puts rows whose destination has no guide sku or the sku 'ghost_city' first, since the
		// CASE gives NULL for the rest and NULLs sort last in descending order; ties go by map
		// package ascending. The appended LIMIT 1 keeps one row.
		if (app.poi2.AppSettings.isEmpty(sku)) {

			bounds = queryFirst(" ZBOUNDINGBOX.ZMODELID>0 and ZBOUNDINGBOX.ZMODELID = ZTI_TRIPROLE_RELATION.ZCURRENT_DESTINATIONID AND ZBOUNDINGBOX.ZMODELTYPE = 'Destination' ", "CASE WHEN  IFNULL(ZTI_DESTINATION.ZGUIDESKU, '')== ''  OR ZTI_DESTINATION.ZGUIDESKU = 'ghost_city'  THEN ZBOUNDINGBOX.ZMAPPACKAGE END DESC,  ZBOUNDINGBOX.ZMAPPACKAGE ASC LIMIT 1 ", travelDatabase);

		} else {

			bounds = findMain(travelDatabase);
		}

		// The result is cached even when it is null, and a null cache is ignored by the next call.
		AppSettings.getInstance(travelDatabase.context).currentTrip = bounds;
		return bounds;
	}

	/**
	 * Returns the main city.
	 * 
	 * @return the main city
	 */
	public static CityBounds findMain(TravelDatabase travelDatabase) {
		// First guide box of the selected guide, or null when there is none or the query fails.
		CityBounds bounds = null;

		try (Cursor cursor = buildGuideCursor(travelDatabase)) {
			if ((cursor != null) && cursor.moveToFirst()) {
				bounds = fromCursor(cursor);
			}
		} catch (final Exception e) {
		}
		return bounds;
	}

	public static String guideMapPackage(final String sku, TravelDatabase travelDatabase) {
		// An empty sku returns "" without touching the database.
		if (app.poi2.AppSettings.isEmpty(sku)) {

			return "";
		}
		String name = "";
		// Both values are bound as query arguments. The left join keeps the guide row even when it
		// has no guide box, and "" is returned only when no guide with this sku exists or the
		// query fails.
		try (Cursor cursor = travelDatabase.rawQuery2(" select zmappackage from zguide  left join zboundingbox on zguide.zidmtrip=zmodelid and zboundingbox.zmodeltype= ?  where  zguide.zsku= ? ", new String[] { "guide", sku })) {
			if ((cursor != null) && cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
		} catch (Exception e) {
		}

		return name;
	}

	public static String[] selectColumns() {
		// Built lazily on first use and reused afterwards. The alias after each "as" is the name
		// fromCursor looks up, so renaming one here requires the same change there.
		if (columnNames == null) {
			columnNames = new String[] { "CITY .zismain   as ZISMAIN_ZCITY", "ZBOUNDINGBOX.ZMODELTYPE as ZBOUNDINGBOX_ZMODELTYPE", "ZBOUNDINGBOX.ZMODELID as ZBOUNDINGBOX_ZMODELID", "ZBOUNDINGBOX.ZMAXLATITUDE as ZBOUNDINGBOX_ZMAXLATITUDE", "ZBOUNDINGBOX.ZMAXLONGITUDE as ZBOUNDINGBOX_ZMAXLONGITUDE",
					"ZBOUNDINGBOX.ZMINLATITUDE as ZBOUNDINGBOX_ZMINLATITUDE", "ZBOUNDINGBOX.ZMINLONGITUDE as ZBOUNDINGBOX_ZMINLONGITUDE", "ZBOUNDINGBOX.ZMINZOOM as ZBOUNDINGBOX_ZMINZOOM", "ZBOUNDINGBOX.ZMAXZOOM as ZBOUNDINGBOX_ZMAXZOOM", "ZBOUNDINGBOX.ZCENTERLATITUDE as ZBOUNDINGBOX_ZCENTERLATITUDE",
					"ZBOUNDINGBOX.ZCENTERLONGITUDE as ZBOUNDINGBOX_ZCENTERLONGITUDE", "ZBOUNDINGBOX.ZIDMTRIP as ZBOUNDINGBOX_ZIDMTRIP", "ZBOUNDINGBOX.ZISTOPTEN as ZBOUNDINGBOX_ZISTOPTEN", "ZBOUNDINGBOX.ZMAPPACKAGE as ZBOUNDINGBOX_ZMAPPACKAGE",
					" coalesce(GUIDETRANSLATION.zname, ZGUIDE.zname, '')    AS ZBOUNDINGBOX_TILE", "CITYAREA.zparentregion as CITYAREA_zparentregion",
					" CITY.zidmtrip as CITY_ID " };
		}
		return columnNames;
	}

	/**
	 * Has destination.
	 * 
	 * @param zidmtrip
	 * @param zmappackage
	 * @return true, if successful
	 */
	public static boolean hasDestination(int zidmtrip, String zmappackage, TravelDatabase travelDatabase) {
		// True when at least one Destination box has this model id and map package; any failure,
		// including a Throwable, gives false.
		boolean bool = false;
		try (Cursor cursor = travelDatabase.rawQuery2(" SELECT ZBOUNDINGBOX.ZIDMTRIP FROM ZBOUNDINGBOX WHERE  ZMODELTYPE='Destination' AND ZMODELID = " + zidmtrip + " AND ZMAPPACKAGE = " + DatabaseUtils.sqlEscapeString(String.valueOf(zmappackage)), null);) {
			if (cursor != null && cursor.moveToFirst()) {
				bool = true;
			}
		} catch (Throwable e) {
		}
		return bool;
	}

	public static void markCityMain(int zidmtrip, String sku, TravelDatabase travelDatabase) {
		// The sku is escaped once and reused in both subqueries that match the region type by sku.
		final String quotedSku = DatabaseUtils.sqlEscapeString(String.valueOf(sku));
		// Marks one city area of the guide as main, and only when none of the guide's areas of
		// that region type is main yet (the first subquery returns NULL). The chosen area must
		// have the guide's city as parent, and is the first such area by name.
		travelDatabase.execSql(" update zcity set zismain=1 WHERE  (SELECT cityarea.zidmtrip FROM zguide LEFT JOIN zregiontype ON zregiontype.zsku=" + quotedSku + "  LEFT JOIN zcity ON zcity.zguide=zguide.zidmtrip  LEFT JOIN zcity cityarea ON cityarea.zparentregion=zcity.zidmtrip  AND zregiontype.zidmtrip=cityarea.zregiontype  WHERE  cityarea.zismain=1  AND zguide.zidmtrip  = "
				+ zidmtrip + " limit 1 ) is null  AND zparentregion =" + "( SELECT zcity.zidmtrip FROM zguide " + "LEFT JOIN zcity ON zcity.zguide=zguide.zidmtrip " + "WHERE zguide.zidmtrip  = " + zidmtrip + " limit 1 " + " ) " + " AND zidmtrip = (SELECT cityarea.zidmtrip "
				+ "FROM zguide  LEFT JOIN zregiontype ON zregiontype.zsku=" + quotedSku + " LEFT JOIN zcity ON zcity.zguide=zguide.zidmtrip  " + "LEFT JOIN zcity cityarea ON cityarea.zparentregion=zcity.zidmtrip " + "AND zregiontype.zidmtrip=cityarea.zregiontype  " + "WHERE  zguide.zidmtrip = " + zidmtrip
				+ " order by cityarea.zname  " + "limit 1) ");
	}

	public static void clearGuideSelection(final TravelDatabase travelDatabase) {

		// With no database there is nothing to clear, and no transaction is begun.
		if (null == travelDatabase) {
			return;
		}
		try {
			final Context context = travelDatabase.context;

			travelDatabase.beginTransaction2();
			// The preference is reset before the city update runs inside the same try.
			UserPrefs.getInstance(context).putBoolean("IS_FREE_GUIDE_V4", false);
			AppSettings.getInstance(context);

			// Resets the main flag on every city except those of region type 'city' that belong to
			// the selected guide.
			travelDatabase.executeSafely(" update zcity set zismain=0  where zidmtrip not in (  select zcity.zidmtrip from zguide   left join zregiontype on zregiontype.zsku=" + " 'city'   left join zcity on zcity.zguide=zguide.zidmtrip and zregiontype.zidmtrip=zcity.zregiontype   where zguide.zisselected=1 )", null);
			AppSettings.getInstance(context).dbCurrency = null;
			travelDatabase.commitTransaction();
		} catch (Throwable e) {
		}

		// Placed after the catch so the transaction is ended whether or not the steps above threw.
		travelDatabase.endTransaction();
	}

	public static CityBounds fromCursor(final Cursor cursor) {
		final CityBounds bounds = new CityBounds();
		bounds.isCityArea = false;
		bounds.isGuideBox = true;
		final String modelType = TravelDataHelper.getStringColumn("ZBOUNDINGBOX_ZMODELTYPE", cursor);
		// Model type decides the flags: "city_area" gives isCityArea, "city" gives neither flag,
		// and any other value, such as "guide", gives isGuideBox. Matching ignores case.
		bounds.isCityArea = "city_area".equalsIgnoreCase(TravelDataHelper.getStringColumn("ZBOUNDINGBOX_ZMODELTYPE", cursor));
		bounds.isGuideBox = !"city".equalsIgnoreCase(modelType) && !bounds.isCityArea;
		bounds.cityId = TravelDataHelper.getIntColumn("CITY_ID", cursor);
		// Minimum zoom rounds up to a whole number: 14.2 becomes 15.
		bounds.minZoom = BigDecimal.valueOf(TravelDataHelper.getDoubleColumn("ZBOUNDINGBOX_ZMINZOOM", cursor)).setScale(0, RoundingMode.CEILING).intValue();
		// Maximum zoom rounds up at one decimal and then drops the fraction: 15.34 becomes 15.4
		// and then 15.
		bounds.maxZoom = BigDecimal.valueOf(TravelDataHelper.getDoubleColumn("ZBOUNDINGBOX_ZMAXZOOM", cursor)).setScale(1, RoundingMode.CEILING).intValue();
		final double latitude = TravelDataHelper.getDoubleColumn("ZBOUNDINGBOX_ZCENTERLATITUDE", cursor);
		final double longitude = TravelDataHelper.getDoubleColumn("ZBOUNDINGBOX_ZCENTERLONGITUDE", cursor);
		// The stored centre is kept only when it is a valid coordinate; otherwise getCenter
		// computes it later from the edges.
		if (TravelDataHelper.isValidCoordinate(latitude, longitude)) {
			bounds.center = new GeoPoint(latitude, longitude);
		}
		bounds.maxLatitude = TravelDataHelper.getDoubleColumn("ZBOUNDINGBOX_ZMAXLATITUDE", cursor);
		bounds.maxLongitude = TravelDataHelper.getDoubleColumn("ZBOUNDINGBOX_ZMAXLONGITUDE", cursor);
		bounds.minLatitude = TravelDataHelper.getDoubleColumn("ZBOUNDINGBOX_ZMINLATITUDE", cursor);
		bounds.minLongitude = TravelDataHelper.getDoubleColumn("ZBOUNDINGBOX_ZMINLONGITUDE", cursor);

		TravelDataHelper.getStringColumn("ZBOUNDINGBOX_TILE", cursor);
		bounds.parentRegionId = TravelDataHelper.getIntColumn("CITYAREA_zparentregion", cursor);
		bounds.mapPackage = TravelDataHelper.getStringColumn("ZBOUNDINGBOX_ZMAPPACKAGE", cursor);
		return bounds;
	}

	/**
	 * To bounding box.
	 * 
	 * @return the sK bounding box
	 */
	public SKBoundingBox toBoundingBox() {
		// Same corner order as boundingBoxOf: north-west is (maxLatitude, minLongitude) and
		// south-east is (minLatitude, maxLongitude).
		final SKCoordinate northWest = new SKCoordinate(maxLatitude, minLongitude);
		final SKCoordinate southEast = new SKCoordinate(minLatitude, maxLongitude);
		return new SKBoundingBox(northWest, southEast);
	}

	public boolean contains(double latitude, double longitude) {
		// Invalid coordinates are never inside.
		if (!TravelDataHelper.isValidCoordinate(latitude, longitude)) {
			return false;
		}

		// Lower edges are excluded and upper edges included, matching the SQL test in
		// findForPoint; a point exactly on minLatitude gives false.
		return latitude > minLatitude && latitude <= maxLatitude && longitude > minLongitude && longitude <= maxLongitude;
	}

	public boolean containsLocation(final Location location) {

		if (!MapUtils.isValidLocation(location)) {

			return false;
		}

		// Unlike contains, both edges are included here, so a location exactly on minLatitude
		// gives true.
		return minLatitude <= location.getLatitude() && maxLatitude >= location.getLatitude() && minLongitude <= location.getLongitude() && maxLongitude >= location.getLongitude();
	}

	public boolean containsPoint(final GeoPoint point) {
		// A null point gives false instead of throwing.
		return point != null && contains(point.latitude, point.longitude);
	}

	/**
	 * Equals.
	 * 
	 * @param object
	 *            the object
	 * @return true, if successful
	 */
	@Override
	public boolean equals(final Object object) {
		if (object instanceof CityBounds) {
			final CityBounds bounds = (CityBounds) object;
			return bounds.cityId == cityId;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return cityId;
	}

	/**
	 * Gets the center.
	 * 
	 * @return the center
	 */
	public GeoPoint getCenter() {
		// Computed once from the edges and stored; a box with zero or negative width or height
		// leaves the centre null. For latitudes 10 to 20 and longitudes 30 to 50 the centre is
		// (15, 40).
		if (center == null) {
			if ((minLatitude < maxLatitude) && (minLongitude < maxLongitude)) {
				center = new GeoPoint(minLatitude + (maxLatitude - minLatitude) / 2, minLongitude + (maxLongitude - minLongitude) / 2);
			}

		}
		return center;
	}

	/**
	 * To string.
	 * 
	 * @return the string
	 */
	@Override
	public String toString() {

		// Prints the minimum latitude first, followed by labelled maximum latitude, minimum
		// longitude and maximum longitude.
		return minLatitude + " latmax " + maxLatitude + " lonmin " + minLongitude + " lonmax " + maxLongitude;
	}

	/**
	 * To lat lng bounds.
	 * 
	 * @return the lat lng bounds
	 */
	public LatLngBounds toLatLngBounds() {
		// LatLngBounds takes the south-west corner first and the north-east corner second, so min
		// and max must be in this order.
		return new LatLngBounds(new LatLng(minLatitude, minLongitude), new LatLng(maxLatitude, maxLongitude));
	}
}
