package app.poi2;

import android.database.Cursor;
import android.os.Parcelable;

import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashMap;

import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.geo.GeoPoint;
import app.list.adapter.Identifiable;
import app.compat3.StringUtils;
import app.time.DateUtils;
import app.util5.AppUtils;
import app.util5.SessionStore;
import app.locale.UserPrefs;
import com.velbevik.dao.model.container.travel.StringHelper;
import itinerary.model.DateRangeType;
import itinerary.model.SortDirection;

public class Poi extends GeoPoint implements Identifiable, Parcelable {

    public String address2;
    public String address3;
    public OffsetDateTime createdAt2;
    public String description2;
    public String homepage;
    public  int priceRange;
    public int categoryId;
    public  int poiId;
    public int shareId;
    public float rating=1;
    public boolean bookmarked;
    public String localId;
    public String name;
    public String picture;
    public String symbol;
    public int subjectId;
    public int mainColor;
    public String subjectType;
    public String categoryName;
	public int userId;
    public boolean usedInTrip;
    public String phone;
    public boolean deleted;
	/**
	 * Keyed by the exact OffsetDateTime instant, so the same calendar day at a different time or
	 * offset is a separate entry.
	 */
	public final HashMap<OffsetDateTime,BooleanHolder> occurrenceCache = new HashMap<OffsetDateTime,BooleanHolder>();
	public boolean favorite2;
    public ArrayList rules;
    public double distance;
	public int numberOfVotes;
	public final HashMap attributes = new HashMap<>();

	public static String[] appendProjection(GeoPoint ll, String[]existingProjection){
		// Without a location the projection is returned unchanged, so no distance column is added.
		if(ll!=null){return PoiQueryColumns.withDistance(ll.latitude,ll.longitude, existingProjection);}else{
		return  existingProjection;
	}
	}

    public String translatedName;

	/**
	 * Reads the column aliases produced by queryPoiDetails. usedInTrip is true only when
	 * ZA_ZUSEDINTRIP is exactly 1, which that query yields when a visit row joined.
	 */
	public static Poi fromDetailCursor(Cursor cursor) {
		final Poi poi = new Poi(TravelDataHelper.getInt("_id",cursor));
		poi.latitude = TravelDataHelper.getDouble("ZA_ZLATITUDE",cursor);
		poi.longitude = TravelDataHelper.getDouble("ZA_ZLONGITUDE",cursor);
        poi.distance = TravelDataHelper.getDouble("ZA_ZDURATION",cursor);
        poi.rating = TravelDataHelper.getFloat("ZA_ZRATING",cursor);
		poi.name = TravelDataHelper.getString("ZA_ZNAME",cursor);
        poi.picture= TravelDataHelper.getString("ZA_ZPICTURE",cursor);
		poi.categoryId= TravelDataHelper.getInt("ZA_ZCATEGORY_ZIDMTRIP",cursor);
		poi.subjectId = TravelDataHelper.getInt("ZSUBJECT_ZIDMTRIP",cursor);
		poi.mainColor = AppUtils.parseColor(0, TravelDataHelper.getString("ZA_MAINCOLOR", cursor));
        poi.symbol= TravelDataHelper.getString("ZSYMBOL",cursor);
		poi.categoryName= TravelDataHelper.getString("ZCATEGORY_ZNAME",cursor);
		poi.usedInTrip=TravelDataHelper.getInt("ZA_ZUSEDINTRIP",cursor)==1;
        poi.numberOfVotes = TravelDataHelper.getInt("ZA_ZNUMBEROFVOTES",cursor);
        poi.priceRange = TravelDataHelper.getInt("ZA_ZPRICERANGE",cursor);
        poi.poiId = TravelDataHelper.getInt("ZA_ZIDMTRIP",cursor);
        poi.shareId = TravelDataHelper.getInt("ZA_ZIDSHARE",cursor);
        poi.localId = TravelDataHelper.getString("ZA_ZIDLOCAL",cursor);

		poi.applyCursor(cursor);

		return poi;
	}


	 public static Cursor queryRecommendedPois(int poiIdMtrip, int cityIdMtrip, String languageCode,TravelDatabase db) {
		// Returns at most four tour POIs related to poiIdMtrip, ordered by popularity rank. Each
		// needs a non-empty description and none may carry the tags picked by the inner subquery.
		// The ids are ints, so they are concatenated without quoting.
		final String sql = " SELECT distinct (ZPOI.Z_PK) AS  _id, zpicture.zimagefilename  AS ZA_ZPICTURE,zpicture.zidmtrip AS ZA_ZPICTURE_IDMTRIP,"+ PoiQueryColumns.nameColumn() +",zpoi.zidmtrip as ZA_ZIDMTRIP,zpoi.zsubject as ZA_ZSUBJECT FROM zsubject  left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf left join zpoi on zpoi.zcity= "+cityIdMtrip+" LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi=ZPOI.zidmtrip"+BaseDao.descriptionJoin("ZPOI.ZIDMTRIP", languageCode)+BaseDao.languageJoin(languageCode)+" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip  WHERE  zguide.zisselected=1  AND zsubject.zisactive=1  AND zsubject.ztype='tour' AND zpoi.zsubject=zsubject.zidmtrip AND  zdescription.ZTEXTHTML   != ''  AND ZPOIRELATION.ztopoi ="+poiIdMtrip+" AND ZPOI.zidmtrip not in( select POIMTRIP.zidmtrip FROM zmodeltag  left join zpoi POIMTRIP ON zmodeltag.zmodelid=POIMTRIP.zidmtrip AND zmodeltag.zmodeltype='poi'  WHERE  POIMTRIP.zcity="+cityIdMtrip+" and POIMTRIP.zisactive=1  AND (zmodeltag.ztag= ( SELECT CASE WHEN zancillary.zidmtrip=4 THEN '69' WHEN zancillary.zidmtrip=55 THEN 352 ELSE -1 END FROM zancillary WHERE  (zancillary.zidmtrip=4 OR zancillary.zidmtrip=55 ) AND zancillary.zisactive=1 LIMIT 1 )  OR zmodeltag.ztag=202) )  GROUP BY ZPOI.Z_PK order by ZPOI.zpopularityrank desc LIMIT 4";
		return db.rawQuery(sql,null);
	}
    public static Cursor queryPoiDetails(final int poiId, String languageCode, String languageCode2, TravelDatabase database) {
       StringBuilder mJoins=new StringBuilder(" left join zguide ON zguide.zisselected=1 ");
        mJoins.append(BaseDao.descriptionJoin("ZPOI.ZIDMTRIP", languageCode));
        mJoins.append(" left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip  left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
       StringHelper.appendTranslationJoins("ZPOI.ZCATEGORY",languageCode, "ZPOI.ZCITYAREA",languageCode, mJoins);
        mJoins.append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip  left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  left join ztrip on ztrip.zismain=1 ");
        mJoins.append(BaseDao.visitJoin(false,false)).append(BaseDao.languageJoin(languageCode));

		// The description falls back to the languageCode2 text when none exists in languageCode.
		// GROUP_CONCAT plus LIMIT 1 collapses the result to a single row.
		return database.query("ZPOI",mJoins.toString(),new String[]{
				"ZPOI.Z_PK as _id","ZPOI.ZIDSHARE as ZA_ZIDSHARE","ZPOI.ZIDMTRIP as ZA_ZIDMTRIP","ZPOI.ZIDLOCAL as ZA_ZIDLOCAL"," case WHEN ZVISIT.z_pk>0 then 1 ELSE 0 END as ZA_ZUSEDINTRIP","ZPOI.ZLATITUDE as ZA_ZLATITUDE", "ZPOI.ZLONGITUDE as ZA_ZLONGITUDE", "ZPOI.ZRATING as ZA_ZRATING",PoiQueryColumns.nameColumn(),BaseDao.pictureColumn() + " as ZA_ZPICTURE", "ZPOI.ZCITYAREA as ZA_ZCITYAREA", "ZCATEGORY.ZIDMTRIP as ZA_ZCATEGORY_ZIDMTRIP", "ZPOI.ZSTREET as ZA_ZSTREET", "ZPOI.ZHOUSENO as ZA_ZHOUSE_NUMBER",PoiQueryColumns.categoryNameColumn(),PoiQueryColumns.cityAreaColumn(),"ZPOI.ZFAVORITE as ZA_ZFAVORITE" ,"ZPOI.ZISPRIVATE as ZA_ZISPRIVATE","ZPOI.ZPHONE as ZA_ZPHONE","ZPOI.ZADDRESS as ZA_ZADDRESS","ZPOI.ZHOMEPAGE as ZA_ZHOMEPAGE","ZPOI.ZZIP as ZA_ZZIP","ZPOI.ZMUNICIPALITY as ZA_ZMUNICIPALITY","CITYAREA.ZPARENTREGION as ZCITYAREA_ZCITY","ZPOI.ZEMAIL as ZA_ZEMAIL","ZVISIT.Z_PK as ZVISIT_Z_PK","ZVISIT.ZDAYNUMBER as ZVISIT_ZDAYNUMBER","ZVISIT.zperiodType as ZVISIT_ZPERIODTYPE","ZVISIT.ZORDERINPERIOD as ZVISIT_ZORDERINPERIOD","ZVISIT.ZPOI as ZVISIT_ZPOI","ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP","ZPOI.ZNUMBEROFVOTES as ZA_ZNUMBEROFVOTES","ZPOI.ZNUMBEROFROOMS as ZA_ZNUMBEROFROOMS","ZPOI.ZPRICERANGE as ZA_ZPRICERANGE","ZSUBJECT.ZSYMBOL as ZSYMBOL","ZSUBJECT.ZCOLOR as ZA_MAINCOLOR","ZSUBJECTCONFITEM.ZSHOW_RATING as ZSHOW_RATING","ZPOI.ZCITY as ZA_ZCITY","ZVISIT.zcomments as visit_comment ", " coalesce(ZDESCRIPTION.ZTEXTHTML, (select ZDESCRIPTION.ZTEXTHTML  FROM ZDESCRIPTION  WHERE  ZPOI.zidmtrip = ZDESCRIPTION .ZPOI AND ZDESCRIPTION .ZPOIIDSHARE = Zpoi.zidshare AND  ZDESCRIPTION .zpoiidlocal = Zpoi.zidlocal  AND ZDESCRIPTION.zlanguage= '"+languageCode2+"' limit 1  ) ) AS ZDESCRIPTION_ZTEXTHTML "," GROUP_CONCAT( TRIM( IFNULL(ZPOI.ZHOUSENO || ' ', '') || IFNULL(ZPOI.ZSTREET, '') ),'___###___' )  AS ZA_ZADDRESS_PATERN"," ''  AS ZCATEGORYTRANSLATION_zname"
				},StringHelper.wrapNumber(poiId,"ZPOI.Z_PK="," LIMIT 1 "),new String[]{},null);
	}
	public static Poi fromSummaryCursor(Cursor cursor) {
		final Poi poi = new Poi( TravelDataHelper.getInt("_id",cursor));
		poi.latitude = TravelDataHelper.getDouble("ZA_ZLATITUDE", cursor);
		poi.longitude = TravelDataHelper.getDouble("ZA_ZLONGITUDE", cursor);
		poi.distance = TravelDataHelper.getDouble("ZA_ZDURATION",cursor);
		poi.rating = TravelDataHelper.getFloat("ZA_ZRATING",cursor);
		poi.categoryName= TravelDataHelper.getString("ZCATEGORY_ZNAME",cursor);
		poi.usedInTrip=TravelDataHelper.getInt("ZA_ZUSEDINTRIP",cursor)==1;
		poi.favorite2 = TravelDataHelper.getInt("ZA_ZFAVORITE", cursor)==1;
		poi.numberOfVotes = TravelDataHelper.getInt("ZA_ZNUMBEROFVOTES", cursor);
		 poi.categoryId= TravelDataHelper.getInt("ZA_ZCATEGORY_ZIDMTRIP",cursor);
		return poi;
	}


	public static void deleteVisits(int tripMtripId, int periodType,int dayNum,TravelDatabase db) {
	// Trip.updateDay runs after the delete so the day reflects the removed visits.
	db.delete("zvisit",StringHelper.conditionBuilder(" zperiodType=",periodType," AND zdaynumber=", " AND ztrip=",tripMtripId).append(dayNum).append(" AND ").append(TravelVisits.tripCondition(SessionStore.currentTrip(db.context))).toString(),null);
		Trip.updateDay(dayNum,db);
	}


	// Walks forward day by day from fromDate and stores the first day the POI is open in createdAt2.
	public static Poi findFirstOpenDay(double daysNumber, OffsetDateTime fromDate, OffsetDateTime toDate, boolean withDeleted, Cursor poiCursor, boolean foreignKeyStrict, TravelDatabase cacheLoader) {
		OffsetDateTime firstOpeningDay = null;
		OffsetDateTime compareDate=fromDate;
		Poi poi = fromCursorSummary(withDeleted, foreignKeyStrict, false, poiCursor, cacheLoader);
		int n =0;
		// daysNumber is a double, so 2.5 gives three iterations (n = 0, 1, 2). Zero or a negative
		// value skips the loop entirely.
		while (n < daysNumber) {
			BooleanHolder borsa = null;
			try {
				if (poi.occurrenceCache.containsKey(compareDate)) {
					borsa = (BooleanHolder) poi.occurrenceCache.get(compareDate);
				} else {
					// With no rules for this date, the day counts as open only when the POI has no
					// operation hours recorded at all. This is the only branch whose result is
					// stored in occurrenceCache.
					if (poi.loadRules(compareDate,toDate, cacheLoader).isEmpty()) {
						borsa = new BooleanHolder(!OperationHours.hasOpenHours(poi.poiId, cacheLoader));
						poi.occurrenceCache.put(compareDate, borsa);
					} else {

						DayOfWeek dayOfWeekFrom = compareDate.getDayOfWeek();
						// Index 0 is compareDate and the last index is the day before toDate. If
						// toDate is earlier, the negative array size throws and the catch below
						// treats the day as open.
						final int datesBetweenCount = ((int) DateUtils.roundedDaysBetween(compareDate, toDate));
						final boolean[] weekDayStates = new boolean[datesBetweenCount];
						for (OperationHours oh : (ArrayList<OperationHours>) poi.rules) {
							if (oh.rangeType == DateRangeType.ALL_YEAR) {
								for (int i = 0; i < datesBetweenCount; i++) {
									switch (dayOfWeekFrom) {
										case SUNDAY:
											// Rules are OR-ed together. Once a slot is true, no
											// later ALL_YEAR or FOR_PERIOD rule can make it false.
											weekDayStates[i] = weekDayStates[i] == true ? true : oh.sunday == 1;
											break;
										case MONDAY:
											weekDayStates[i] = weekDayStates[i] == true ? true : oh.monday == 1;
											break;
										case TUESDAY:
											weekDayStates[i] = weekDayStates[i] == true ? true : oh.tuesday == 1;
											break;
										case WEDNESDAY:
											weekDayStates[i] = weekDayStates[i] == true ? true : oh.wednesday == 1;
											break;
										case THURSDAY:
											weekDayStates[i] = weekDayStates[i] == true ? true : oh.thursday == 1;
											break;
										case FRIDAY:
											weekDayStates[i] = weekDayStates[i] == true ? true : oh.friday == 1;
											break;
										case SATURDAY:
											weekDayStates[i] = weekDayStates[i] == true ? true : oh.saturday == 1;
											break;
									}
								}
							} else if (oh.rangeType == DateRangeType.FOR_PERIOD) {
								// The period is clamped to the window. For a 10-day window with a
								// period starting 2 days in and ending 3 days before toDate,
								// startIndex is 2, endIndex is 3, and slots 2 to 6 are filled.
								final OffsetDateTime lowerDate = compareDate.compareTo(oh.startDate) == SortDirection.LESS.id ? oh.startDate.with(LocalTime.MIN) : compareDate;
								final OffsetDateTime gretaerDate = (toDate.compareTo(oh.endDate) == SortDirection.GREATER.id ? oh.endDate.with(LocalTime.MAX) : toDate);
								int startIndex = ((int) DateUtils.roundedDaysBetween(compareDate, lowerDate));
								int endIndex = ((int) DateUtils.roundedDaysBetween(gretaerDate, toDate));
								while (startIndex >= 0 && endIndex >= 0 && startIndex < (datesBetweenCount - endIndex) && (datesBetweenCount - endIndex) > 0) {
									// A FOR_PERIOD rule opens a slot only when its state is 1 and
									// its weekday flag is set. A closed period never clears an
									// earlier opening.
									final boolean state = oh.state == 1;
									switch (dayOfWeekFrom) {
										case SUNDAY:
											weekDayStates[startIndex] = weekDayStates[startIndex] == true ? true : (oh.sunday == 1 && state);
											break;
										case MONDAY:
											weekDayStates[startIndex] = weekDayStates[startIndex] == true ? true : (oh.monday == 1 && state);
											break;
										case TUESDAY:
											weekDayStates[startIndex] = weekDayStates[startIndex] == true ? true : (oh.tuesday == 1 && state);
											break;
										case WEDNESDAY:
											weekDayStates[startIndex] = weekDayStates[startIndex] == true ? true : (oh.wednesday == 1 && state);
											break;
										case THURSDAY:
											weekDayStates[startIndex] = weekDayStates[startIndex] == true ? true : (oh.thursday == 1 && state);
											break;
										case FRIDAY:
											weekDayStates[startIndex] = weekDayStates[startIndex] == true ? true : (oh.friday == 1 && state);
											break;
										case SATURDAY:
											weekDayStates[startIndex] = weekDayStates[startIndex] == true ? true : (oh.saturday == 1 && state);
											break;
									}
									startIndex++;
								}
							} else if (oh.rangeType == DateRangeType.ON_DATE) {
								int index = ((int) DateUtils.roundedDaysBetween(compareDate, oh.onDate));

								if (index >= 0 && index < datesBetweenCount) {
									// ON_DATE overwrites the slot in both directions, so a
									// specific date can close a day opened by earlier rules. Rule
									// order in the list therefore matters. Dates outside the
									// window are ignored.
									weekDayStates[index] = oh.state == 1;
								}
							}

						}
						int dayCount=0;
						// The result is true as soon as any slot in the window is open, and the
						// scan stops there.
						for (int i = 0; i < datesBetweenCount; i++) {
							if(weekDayStates[i]==true){
								if(dayCount>0) {
									compareDate.plusDays(dayCount);
								}
								borsa=new BooleanHolder(true);
								break;
							}
							dayCount++;
						}
						// No open slot anywhere in the window means this day is closed, and the
						// loop moves on to the next day.
						if(borsa==null) {
							borsa = new BooleanHolder(false);
						}
					}
				}
			} catch (Exception e) {
				// Any failure while evaluating rules counts as open, which ends the search at the
				// current compareDate.
				borsa = new BooleanHolder(true);
			}

            // Only an open result stops the loop. compareDate is reassigned by plusDays because
            // OffsetDateTime is immutable.
            if (borsa != null && borsa.value) {
                firstOpeningDay = compareDate;
                poi.createdAt2 = firstOpeningDay;
                break;
            }
            compareDate=compareDate.plusDays(1);
			n++;
		}
		return poi;
	}


	public static Cursor queryGuidePois(int selectedCategoryId,TravelDatabase db) {
		// Category ids below 1 return null instead of a cursor, so callers must check for null.
		if(selectedCategoryId<1){return null;}
		final String languageCode= UserPrefs.getLanguageCode(db.context);
			StringBuilder joins = StringHelper.builderAround(selectedCategoryId, " left join zcity city on city.zguide=zguide.zidmtrip  LEFT JOIN ZSUBJECTCONFITEM ON ZSUBJECTCONFITEM.ZSUBJECTCONF=ZGUIDE.ZSUBJECTCONF  left join zpoi on zpoi.zcity=city.zidmtrip  LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi="," left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip  left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
			StringHelper.appendTranslationJoins("ZPOI.ZCATEGORY", languageCode, "ZPOI.ZCITYAREA", languageCode, joins);
			joins.append(" LEFT JOIN ZOPERATIONHOURS ON ZOPERATIONHOURS.ZPOI=ZPOI.zidmtrip ");
			joins.append(BaseDao.descriptionJoin("ZPOI.ZIDMTRIP", languageCode));
			joins.append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip  LEFT JOIN zmodeltag ON zmodeltag.ZMODELIDSHARE=zpoi.zidshare AND zmodeltag.zmodelid=zpoi.zidmtrip  AND zmodeltag.zmodeltype='poi'");
			// Like queryRecommendedPois, this caps the result at four POIs by descending
			// popularity and excludes the same tagged set.
			String sql = StringUtils.appendAll(PoiQueryColumns.joinColumns(PoiQueryColumns.summaryColumns), " FROM zguide ",joins.toString(),
					" WHERE zguide.zisselected=1  AND zpoi.zcity=city.zidmtrip  AND ZPOIRELATION.ztopoi =ZPOI.zidmtrip AND ZPOI.zidmtrip not in( select ZPOI.zidmtrip FROM ZPOI  LEFT JOIN zmodeltag ON zmodeltag.ZMODELIDSHARE=zpoi.zidshare AND zmodeltag.zmodelid=zpoi.zidmtrip  AND zmodeltag.zmodeltype='poi' WHERE (zmodeltag.ztag= ( SELECT CASE WHEN zancillary.zidmtrip=4 THEN '69' WHEN zancillary.zidmtrip=55 THEN 352 ELSE -1 END FROM zancillary WHERE  (zancillary.zidmtrip=4 OR zancillary.zidmtrip=55 ) AND zancillary.zisactive=1 LIMIT 1 )  OR zmodeltag.ztag=202) ) GROUP BY ZPOI.Z_PK order by ZPOI.zpopularityrank DESC LIMIT 4",
					new StringBuilder(" SELECT "));
		return db.rawQuery(sql, null);
	}
}
