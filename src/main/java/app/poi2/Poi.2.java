package app.poi2;

import app.list.adapter.Identifiable;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcelable;
import com.velbevik.dao.model.container.travel.StringHelper;
import app.database.BaseDao;
import database.QueryFormatter;
import app.database.TravelDatabase;
import geo.GeoPoint;
import app.guide7.CityBounds;
import app.locale.UserPrefs;
import app.util5.AppSettings;
import app.util5.MapUtils;

/**
 * Holds static helpers that build SQL over the Z-prefixed tables and return cursors whose column
 * aliases (ZA_*, ZSUBJECT_*, and so on) callers read by name.
 */
public class Poi extends GeoPoint implements Parcelable, Identifiable
{
	// ------------------------------------------------------------------------
	/* Queries the POIs of one subject that lie inside the bounding box around a point.
	 */
	public static Cursor queryPoisInArea(int poiTypeId, GeoPoint point, double areaRadius, TravelDatabase db)
	{
		String language = UserPrefs.getLanguageCode(db.context);
		
		// The joins go from subject through subject config items and guides to cities and POIs.
		// They are written as left joins, but the WHERE clause requires a matching POI subject and
		// a selected guide, so rows without them are dropped.
		StringBuilder sb = new StringBuilder(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject"); 
		sb.append(" left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf");
		sb.append(" left join ZCITY CITY on zguide.zidmtrip=CITY.zguide ");
		sb.append(" left join zpoi on zpoi.zcity=city.zidmtrip ");
		// join needed for image
		sb.append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip ");
		sb.append(" left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
		StringHelper.appendCategoryAndCityAreaJoins("ZPOI.ZCATEGORY", language, "ZPOI.zcityarea", language, sb);
		sb.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", language));
		// This join is not tied to the POI. Every trip with zismain=1 adds a copy of each result
		// row.
		sb.append(" LEFT JOIN ztrip ON ztrip.zismain=1");
		sb.append(BaseDao.visitJoin(false, false)).append(BaseDao.poiDescriptionJoin(language));
		String sqlJoin = sb.toString();

		// The filter is a rectangle, not a circle, so POIs in its corners may lie farther than
		// areaRadius from the point. BETWEEN includes both edges.
		CityBounds box = MapUtils.boundingBox(point, areaRadius);
		sb=new StringBuilder(" zsubject.zidmtrip=").append(poiTypeId);
		sb.append(" AND ZPOI.zsubject=zsubject.zidmtrip AND zguide.zisselected=1 ");
		sb.append(" AND ZPOI.ZISACTIVE=1 ");
		sb.append(" AND zpoi.ZHIDDEN  = 0 ");
		sb.append(" AND ZPOI.ZLATITUDE BETWEEN ").append(box.minLatitude).append(" AND ").append(box.maxLatitude);
		sb.append(" AND ZPOI.zlongitude BETWEEN ").append(box.minLongitude).append(" AND ").append(box.maxLongitude);
		String sqlWhere =sb.toString();
		// The description falls back to the first ZDESCRIPTION row for the same three POI ids in
		// the app language tag.
		String[] cols={"ZPOI.Z_PK as _id",
		"ZPOI.ZFAVORITE as ZA_ZFAVORITE",
		"ZPOI.ZUSEDINTRIP as ZA_ZUSEDINTRIP",
		"ZPOI.ZLATITUDE as ZA_ZLATITUDE",
		"ZPOI.ZLONGITUDE as ZA_ZLONGITUDE",
		"ZPOI.ZRATING as ZA_ZRATING",
		QueryFormatter.poiNameColumn(), 
		"ZPOI.ZDURATION as ZA_ZDURATION",	
		BaseDao.pictureImageSelect()+" as ZA_ZPICTURE",
		"ZPOI.ZCITYAREA as ZA_ZCITYAREA", 
		"ZCATEGORY.ZIDMTRIP as ZA_ZCATEGORY_ZIDMTRIP",
		QueryFormatter.categoryNameColumn(), 
		QueryFormatter.cityAreaNameColumn(),
		"CITYAREA.ZPARENTREGION as ZCITYAREA_ZCITY",
		"ZPOI.ZNUMBEROFVOTES as ZA_ZNUMBEROFVOTES",
		"ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP",
		"ZSUBJECT.ZSYMBOL as ZSYMBOL",
		"ZSUBJECT.ZCOLOR as ZA_MAINCOLOR",
		"ZPOI.ZPRICERANGE as ZA_ZPRICERANGE",
		"ZVISIT.zcomments as visit_comment ",
		" coalesce(ZDESCRIPTION.ZTEXTHTML, (select ZDESCRIPTION.ZTEXTHTML  FROM ZDESCRIPTION  WHERE  ZPOI.zidmtrip = ZDESCRIPTION .ZPOI  AND ZDESCRIPTION .ZPOIIDSHARE = ZPOI.zidshare  AND ZDESCRIPTION .ZPOIIDLOCAL=ZPOI.zidlocal AND ZDESCRIPTION.zlanguage= '"+AppSettings.getLanguageTag(db.context)+"' limit 1  ) ) AS ZDESCRIPTION_ZTEXTHTML ",
		" zpoi.zidmtrip as ZA_ZIDMTRIP",
		" zpoi.ZIDSHARE as ZA_ZIDSHARE",
		" zpoi.ZIDLOCAL as ZA_ZIDLOCAL"
		};
		// Every value is already inlined into sqlWhere, so no selection arguments are passed.
		Cursor c= db.queryColumns("zsubject", sqlJoin,cols, sqlWhere, new String[0], null);
		return c;		
	}
	
	// ------------------------------------------------------------------------
	/* Queries a single POI by row id, by ZIDMTRIP or by zidshare, in that order of preference.
	 */
	public static Cursor queryPoiById(int poiId, int poiIdShare, int poiIdLocal,  TravelDatabase db)
	{
		// The ids are tried in order and only the first positive one is used. The second argument
		// is compared with ZIDMTRIP and the third with zidshare. When none is positive, null is
		// returned instead of a cursor, so callers must check for null.
		String condition;
		if (poiId>0)
			condition=" ZPOI.Z_PK="+poiId;
		else if (poiIdShare>0)
			condition=" ZPOI.ZIDMTRIP="+poiIdShare;
		else if (poiIdLocal>0)
			condition=" ZPOI.zidshare="+poiIdLocal;
		else 
			return null;
		
		// The zpicture>0 test keeps a zero or negative picture id from matching any picture row.
		String pictureJoin=" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip ";
		
		// LIMIT 1 caps the result at one row even if ZIDMTRIP or zidshare repeats.
		final String sql = " SELECT  ZPOI.Z_PK as _id "
		+ ", zpoi.zsubject as ZA_ZSUBJECT"
		+ " , zpoi.ZIDMTRIP as ZA_ZIDMTRIP"
		+ " , ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE"		
		+ " , "+BaseDao.pictureImageSelect()+" AS ZA_ZPICTURE"
		+ " FROM ZPOI "
		+ " left join zsubject on zsubject.zidmtrip=zpoi.zsubject"				
		+ pictureJoin 
		+ " WHERE "+condition
		+ " LIMIT 1";
		Cursor c = db.rawQuery2(sql,null);
		return c;
	}
	
	// ------------------------------------------------------------------------
	/* Queries the detail row of one POI, with flags for reviews, nearby POIs,
	 * tour pass and booking info.
	 */
	public static Cursor queryPoiDetails(int poiId, int poiCurrentPeriodType, TravelDatabase db, boolean useDefaultPicture)
	{
		String language = UserPrefs.getLanguageCode(db.context);
		// Gives the translated names of linked nearby POIs in the same city, sorted in the inner
		// query and joined with ','. Empty or null names are dropped. With no names, GROUP_CONCAT
		// yields NULL.
		String nearByQuery = 
			" (  SELECT GROUP_CONCAT( ZA_ZNAME,',') FROM (  SELECT NBPOI.zname AS ZA_ZNAME FROM znearbypoi "
			+ BaseDao.poiTranslationJoin("znearbypoi.ZNEARBYZPOI", language)
			+ " LEFT JOIN ZPOI NBPOI ON NBPOI.ZIDMTRIP=znearbypoi.ZNEARBYZPOI WHERE "
			+ " ZPOI.zidmtrip>0 and NBPOI.zcity=city.zidmtrip "
			+ " AND znearbypoi.ZPOI=ZPOI.zidmtrip "
			+ " AND ifnull(ZA_ZNAME,'')!='' "
			+ " ORDER BY ZA_ZNAME ) )"
		+" AS ZA_TRANSPORT_INFO ";
		// Used as a plus-or-minus offset in degrees on both latitude and longitude. For example,
		// an arMaxDistance of 1000 gives 0.01 degrees, which is about 1.1 km of latitude. The
		// longitude span in km shrinks away from the equator.
		final double maxDistance = AppSettings.getInstance(db.context).arMaxDistance*0.00001;
		final Context context = db.context;
		// Two language values are in play. The language code feeds the join helpers, while the
		// language tag is compared as a literal against zlanguage and ZLANGUAGE columns.
		final String langTag = AppSettings.getLanguageTag(context);
		// The outer GROUP_CONCAT turns this into an aggregate query with no GROUP BY. It therefore
		// always yields exactly one row, even when no POI has this Z_PK; that row then has NULL
		// _id and the other columns are NULL. Rows multiplied by the joins on unrelated rows are
		// collapsed, and their addresses are joined with '___###___'.
		StringBuilder sb = new StringBuilder(" SELECT  POITRANSLATION.ZNAME AS  ZA_ZNAME_TRADUCTION, ")
		.append(" (select ZTEXTHTML")
		.append(" FROM ZDESCRIPTION ")
		.append(" WHERE  ZPOI.zidmtrip>0 ")
		.append(" AND ZDESCRIPTION.ZPOI=ZPOI.zidmtrip ")
		.append(" AND ZDESCRIPTION.zsubject = 'transport_metro') ")
		.append(" AS TRANSPORT_METRO , ").append(nearByQuery).append(", ")
		.append(QueryFormatter.concatEmpty("ZPICTURE.zidmtrip", "DEFAULT_ZPICTURE.zidmtrip")).append(" AS ZA_ZPICTURE_IDMTRIP, ")
		.append("ZPOI.Z_PK AS _id ,")
		.append("ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP ,")
		.append("ZPOI.ZLATITUDE AS ZA_ZLATITUDE ,")
		.append("ZPOI.ZLONGITUDE AS ZA_ZLONGITUDE ,")
		.append("ZPOI.ZRATING AS ZA_ZRATING ,")
		.append("ZPOI.ZNAME AS ZA_ZNAME ,")
		.append(QueryFormatter.concatEmpty("ZPICTURE.zimagefilename", "DEFAULT_ZPICTURE.zimagefilename")).append(" AS ZA_ZPICTURE,   coalesce(")
			 .append(" ZPICTURE.ZURI ,DEFAULT_ZPICTURE.ZURI,").append(" '') ")
			 .append(" AS ZA_ZPICTURE_SHARE_URL,")
		.append("ZCATEGORY.ZIDMTRIP AS ZA_ZCATEGORY_ZIDMTRIP ,")
		.append("ZPOI.ZSTREET AS ZA_ZSTREET ,")
		.append("ZPOI.ZHOUSENO AS ZA_ZHOUSE_NUMBER , ")
		.append(QueryFormatter.categoryNameColumn())
		.append(", ")
		.append(" ''  AS ZCATEGORYTRANSLATION_zname")
		.append(", ")
		.append("GROUP_CONCAT( TRIM( IFNULL(ZPOI.ZHOUSENO || ' ', '') || IFNULL(ZPOI.ZSTREET, '') ),'___###___' ) ").append(" AS ZA_ZADDRESS_PATERN,")
		.append("ZPOI.ZFAVORITE AS ZA_ZFAVORITE ,")
		.append("ZPOI.ZPHONE AS ZA_ZPHONE ,")
		.append("ZPOI.ZADDRESS AS ZA_ZADDRESS,")
		.append("ZPOI.ZHOMEPAGE AS ZA_ZHOMEPAGE ,")
		.append("ZPOI.ZMUNICIPALITY AS ZA_ZMUNICIPALITY ,")
		.append("ZPOI.ZEMAIL AS ZA_ZEMAIL ,")
		.append("ZSUBJECT.ZIDMTRIP AS  ZSUBJECT_ZIDMTRIP,")
		.append("ZPOI.ZNUMBEROFVOTES AS ZA_ZNUMBEROFVOTES ,")
		.append("ZPOI.ZNUMBEROFROOMS AS ZA_ZNUMBEROFROOMS ,")
		.append("ZPOI.ZPRICERANGE AS ZA_ZPRICERANGE ,")
		.append("CITY.ZSKU AS ZCITY_ZSKU,")
		.append("ZSUBJECT.ZSYMBOL AS ZSYMBOL , ")
		.append("zsubject.zcolor AS ZA_MAINCOLOR ,")
		.append("ZSUBJECTCONFITEM.ZSHOW_RATING AS ZSHOW_RATING ,")
		.append("ZSUBJECT.ZTYPE AS ZSUBJECT_ZTYPE,")
		.append("ZPOI.ZIDSHARE AS ZA_ZIDSHARE ,")
		.append("ZPOI.ZDURATION AS ZA_ZDURATION , ")
		// retrieve current visit
		.append("(select zvisit.zcomments FROM zvisit WHERE  zvisit.zdaynumber=ztrip.ZCURRENTDAYNUMBER AND ")
		.append( (poiCurrentPeriodType>0) ? (" zvisit.ZPERIODTYPE= "+poiCurrentPeriodType)
				: " zvisit.ZPERIODTYPE=ztrip.ZCURRENTPERIOD ")
		.append(" AND ZTRIP.zisactive=1 AND ZPOI.zidmtrip=ZVISIT.ZPOI  and ZPOI.zidshare=ZVISIT.zpoiidshare  and ZPOI.zidlocal=ZVISIT.zpoiidlocal  LIMIT 1 ) ")
		.append("AS visit_comment , ")
		.append("(select zvisit.ZBOOKING_URL FROM zvisit WHERE  zvisit.zdaynumber=ztrip.ZCURRENTDAYNUMBER  and zvisit.ZISOPTIONEL=1  and ifnull(zvisit.ZBOOKING_URL,'')!='' ")
		.append( (poiCurrentPeriodType>0) ? (" AND zvisit.ZPERIODTYPE= "+poiCurrentPeriodType)				: " AND zvisit.ZPERIODTYPE=ztrip.ZCURRENTPERIOD ")
		.append(" AND ZTRIP.zisactive=1 AND ZPOI.zidmtrip=ZVISIT.ZPOI  and ZPOI.zidshare=ZVISIT.zpoiidshare  and ZPOI.zidlocal=ZVISIT.zpoiidlocal  LIMIT 1 ) ")
		.append("AS visit_booking_url , ")
		.append("(select zvisit.ZCREATORTYPE FROM zvisit WHERE ")
		.append(" ZTRIP.zisactive=1 AND ZPOI.zidmtrip=ZVISIT.ZPOI  and ZPOI.zidshare=ZVISIT.zpoiidshare  and ZPOI.zidlocal=ZVISIT.zpoiidlocal  LIMIT 1 ) ")
		.append("AS  ZVISIT_ZCREATORTYPE, ")
		.append("(select zvisit.ZCREATORID FROM zvisit WHERE ")
		.append(" ZTRIP.zisactive=1 AND ZPOI.zidmtrip=ZVISIT.ZPOI  and ZPOI.zidshare=ZVISIT.zpoiidshare  and ZPOI.zidlocal=ZVISIT.zpoiidlocal  LIMIT 1 ) ")
		.append("AS  ZVISIT_ZCREATORID, ")
		.append("coalesce(ZDESCRIPTION.ZTEXTHTML ,(select ZDESCRIPTION.ZTEXTHTML  FROM ZDESCRIPTION  WHERE  ZPOI.zidmtrip = ZDESCRIPTION .ZPOI  AND ZDESCRIPTION .ZPOIIDSHARE = Zpoi.zidshare  AND  ZDESCRIPTION .zpoiidlocal = Zpoi.zidlocal  AND ZDESCRIPTION.zlanguage='"+langTag+"' limit 1  ) ) AS ZDESCRIPTION_ZTEXTHTML , (select")

		.append(" ZREVIEW.rowid FROM ZREVIEW WHERE  ZPOI.ZIDMTRIP>0  AND ZREVIEW.ZPOI=ZPOI.ZIDMTRIP AND ZREVIEW.zname!='me' LIMIT 1 )")
		.append(" AS ZA_HAS_REVIEW, ")
		.append("(select zperiodtype.zidmtrip FROM ZPERIODTYPESUBJECT LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=ZPERIODTYPESUBJECT.zperiodtype WHERE  zsubject.zidmtrip=ZPERIODTYPESUBJECT.zsubject LIMIT 1) AS ZA_HAS_VALID_PERIOD, ")		
		.append("(select zvisit.Z_PK FROM zvisit LEFT JOIN ztrip ON ztrip.z_pk=zvisit.ztrip  WHERE  zvisit.zdaynumber=ztrip.ZCURRENTDAYNUMBER ")
		.append(" AND zvisit.zperiodType=ztrip.ZCURRENTPERIOD ")
		.append(" AND ZTRIP.zisactive=1 AND ZTRIP.ZISTEMPLATE = 0 and ZPOI.zidmtrip=ZVISIT.ZPOI  and ZPOI.zidshare=ZVISIT.zpoiidshare  and ZPOI.zidlocal=ZVISIT.zpoiidlocal  order by ztrip.zismain DESC ")
		.append(" LIMIT 1 ) AS ZA_ZUSEDINTRIP , ")
		.append("(select POI_I.Z_PK FROM Zsubject ")
		.append(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ")
		.append(" LEFT JOIN Zpoi POI_I ON POI_I.zsubject=Zsubject.zidmtrip ")
		.append("WHERE  zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf ")
		.append(" AND Zsubject.zisactive=1 AND Zsubject.ztype != 'advertising' AND Zsubject.ztype != 'free_text'")
		.append(" AND POI_I.Z_PK!=ZPOI.Z_PK AND POI_I.Zsubject=Zsubject.zidmtrip AND POI_I.ZISACTIVE=1 AND POI_I.zcity=city.zidmtrip ")
		.append(" AND POI_I.ZHIDDEN=0 ")
		.append(" AND (POI_I.ZLATITUDE BETWEEN ZPOI.zlatitude-").append(maxDistance).append(" AND ZPOI.zlatitude+").append(maxDistance)
		.append(" AND POI_I.zlongitude BETWEEN ZPOI.zlongitude-").append(maxDistance).append(" AND ZPOI.zlongitude+").append(maxDistance).append(") ")
		.append(" LIMIT 1 ) ")
		.append("AS ZA_HAS_NEAR_BY")
		.append(", ")
		.append("(select POI_I.Z_PK FROM zsubject ")
		.append(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ")
		.append(" left join ZCITY CITY on zguide.zidmtrip=CITY.zguide ")
		.append(" left join zpoi POI_I on POI_I.zcity=city.zidmtrip ")
		.append(" LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi=POI_I.zidmtrip ")
		.append(" LEFT JOIN ZMODELTAG MODELTAGTO ON MODELTAGTO.zmodelid = POI_I.zidmtrip ")
		.append(" AND MODELTAGTO.ZMODELIDSHARE = POI_I.zidshare ")
		.append(" AND MODELTAGTO.zmodeltype ='poi' ")
		.append(" WHERE  zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf ")
		.append(" AND zsubject.ztype='tour' AND zsubject.zisactive=1")
		.append(" AND POI_I.zsubject=zsubject.zidmtrip AND POI_I.zcity=city.zidmtrip ")
		.append(" AND ZPOIRELATION.ztopoi =ZPOI.ZIDMTRIP")
		.append(" AND (MODELTAGTO.ztag=202)")
		.append(" LIMIT 1) AS ZA_HAS_TOUR_PASS,")

		.append("( SELECT ZBOOKINGINFO.zidmtrip FROM ZBOOKINGINFO WHERE  ZPOI.zidmtrip >0 ")
		.append(" AND ZBOOKINGINFO.ZPOI=ZPOI.zidmtrip")
		.append(" AND (ifnull( ZBOOKINGINFO.ZPHONE , '') != ''  OR ifnull(ZBOOKINGINFO.ZWEBSITE , '') != ''  OR ifnull(ZBOOKINGINFO.ZEMAIL , '') != '' )")
		.append(" LIMIT 1 ) AS   ZA_HAS_BOOKING_INFO,")

		.append(QueryFormatter.concatEmpty("CITYAREATRANSLATION.ZNAME", "CITYAREA.zname")).append( " AS ZCITYAREA_ZNAME ,")
		.append("ZPOI.ZIDLOCAL AS ZA_ZIDLOCAL ,")
		.append("ZPOI.ZUSERID AS ZA_ZUSERID ,")
		.append("city.zname AS ZCITY_ZNAME ,")
		.append("city.zidmtrip AS ZCITY_zidmtrip , ")
		.append("zcategory.zname as analytics_zcategory_zname , ")

		// accommodation join
		.append(" (  select ZACCOMMODATION.zidmtrip  || '###' || coalesce(NULLIF(ZACCOMMODATION.ZCHAINCODE,''),'') ")
		    .append(" from ZACCOMMODATION ")
		    .append(" where  zpoi.zidshare>0  and ZACCOMMODATION.ZPOIIDSHARE=zpoi.zidshare")
		    .append(" limit 1)  as ZACCO_ZIDMTRIP_CHAINCODE ,")

		.append( "ZPOI.zreviewable AS  ZA_REVIEWABLE")
		.append(" FROM ZPOI ");
		// zguide is matched only by zisselected=1, not by anything on the POI. It must stay ahead
		// of the ZSUBJECTCONFITEM join, whose ON clause reads ZGUIDE. The ZA_HAS_NEAR_BY and
		// ZA_HAS_TOUR_PASS subqueries also correlate on zguide.zsubjectconf.
		sb.append(" left join zguide ON zguide.zisselected=1 ");
		sb.append(BaseDao.cityAreaJoin("ZPOI.ZCITYAREA", language));
		sb.append(BaseDao.cityJoin("ZPOI.zcity", language));
		sb.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", language));
		sb.append(BaseDao.categoryJoin("ZPOI.ZCATEGORY", language));

		sb.append(" left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip ");
		sb.append(" left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  AND ZSUBJECTCONFITEM.ZSUBJECTCONF=ZGUIDE.ZSUBJECTCONF ");
		sb.append(" LEFT JOIN ZCATEGORY ON ZCATEGORY.zidmtrip=ZPOI.ZCATEGORY ");
		// Either branch adds a DEFAULT_ZPICTURE fallback that joins only when the first zpicture
		// join found no row (rowid null or below 1). Without useDefaultPicture, the fallback is
		// limited to pictures with an empty ZLANGUAGE. With it, the fallback must match the app
		// language tag. ZA_ZPICTURE and ZA_ZPICTURE_IDMTRIP take the first picture and fall back
		// to the default.
		if (!useDefaultPicture)
			sb.append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip ").append(
			" LEFT JOIN zpicture DEFAULT_ZPICTURE ON ( zpicture.rowid is null or zpicture.rowid <1) "
			+" AND DEFAULT_ZPICTURE.ZLANGUAGE = ''"
			+" AND ZPOI.zidmtrip = DEFAULT_ZPICTURE.zpoi "
			+" AND ZPOI.ZIDSHARE = DEFAULT_ZPICTURE.ZPOIIDSHARE "
			+" AND ZPOI.ZIDLOCAL = DEFAULT_ZPICTURE.ZPOIIDLOCAL "
			);
		else
			sb.append(BaseDao.pictureJoin(language)).append(
			" LEFT JOIN zpicture DEFAULT_ZPICTURE ON ( zpicture.rowid is null or zpicture.rowid <1) "
			+" AND DEFAULT_ZPICTURE.ZLANGUAGE = '"+langTag+"'"
			+" AND ZPOI.zidmtrip = DEFAULT_ZPICTURE.zpoi "
			+" AND ZPOI.ZIDSHARE = DEFAULT_ZPICTURE.ZPOIIDSHARE "
			+" AND ZPOI.ZIDLOCAL = DEFAULT_ZPICTURE.ZPOIIDLOCAL "
			);
		
		sb.append(BaseDao.poiDescriptionJoin(language));
		// The visit subqueries read the current day and period from this main-trip row. A positive
		// poiCurrentPeriodType replaces the trip's current period in the comment and booking URL
		// lookups.
		sb.append(" LEFT JOIN ztrip ON ztrip.zismain=1 ");

		// poiId is an int, so it is appended directly with no quoting or bind argument.
		sb.append(" WHERE ")
		.append(" ZPOI.Z_PK=").append(poiId);

		String sql = sb.toString();	
		final Cursor c = db.rawQuery2(sql, null);
		return c;
	}

}
