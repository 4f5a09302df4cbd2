/*
 * Builds SQL over the trip tables to list, add, reorder and delete the POI visits of trip days and
 * periods, to import visits and their tags from server JSON, and to read accommodation
 * reservations. Methods that return a Cursor hand it back open for the caller to close. Writers
 * store visit records through GuideStore, change rows through TravelDatabase and then usually
 * stamp the trip's update time with Trip.touchUpdatedAt. Visits are found by trip, day number,
 * period type and order in period, plus a POI reference made of a remote id, a share id and a
 * local id, and most queries reach them through ZTI_VISIT_RELATION rows joined to the main trip
 * role. addVisitNearby reads neighbouring visits, picks an order by distance, shifts later visits
 * with updateVisitPosition and then calls addVisit; importVisitsFromJson saves descriptions,
 * visits and tags in that order, and many methods catch every Throwable and fall back to false, 0,
 * null or an empty list.
 */
package app.poi2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.analytics.AnalyticsEventBuilder;
import app.database.BaseDao;
import app.database.GuideStore;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.document3.DocumentRelation;
import app.helpers2.AppHelpers;
import app.locale.UserPrefs;
import app.result.ResultHolder;
import app.task.Observer;
import app.compat3.StringUtils;
import app.time.DateTimeUtils;
import app.trip.model3.Visit;
import app.ui.ViewUtils;
import app.util5.AnalyticsLogger;
import app.util5.AppSettings;
import app.util5.AppUtils;
import app.util5.EventReporter;
import app.util5.MapUtils;
import app.util5.SessionStore;
import com.bumptech.glide.d_2;
import com.bumptech.glide.TripUtils;
import com.velbevik.dao.model.container.travel.ItemType;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.dao.model.container.travel.TripRole;
import com.zentatec.ngx.SKCoordinate;
import itinerary.model.TimeSlot;
import list.model.ReservationSection;
import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Static query and update helpers; instances serve as row holders in loadVisitSummaries, each
 * carrying one visit's day, period type and POI summary.
 */
public final class TripVisits extends TravelDataHelper {
    /**
     * Filled by loadVisitSummaries, where several Poi fields hold visit data under other names,
     * such as colorHex carrying the creator type.
     */
    public Poi poi;
    public int dayNumber;
    public int periodType;

    /**
     * Visits of the main trip joined to their POI, city, guide, category and subject, ordered by
     * order in period. The guide join takes the city's own guide when city.zguide is positive,
     * else any guide of type 'app'. Because the WHERE tests ZPOI, zperiodtype and ZSUBJECT
     * columns, rows lacking any of them drop out despite the LEFT JOINs: in SQL a NULL subject
     * type makes != 'activity' fail, so accommodation periods, activity and free_text subjects,
     * missing subjects and hidden or inactive POIs are not returned.
     */
    public static Cursor queryMainTripVisits(TravelDatabase db) {
        return db.queryColumns("ztrip", " LEFT JOIN ZVISIT ON ztrip.z_pk=zvisit.ztrip LEFT JOIN ZPERIODTYPE ON ZPERIODTYPE.zidmtrip=zvisit.ZPERIODTYPE  LEFT JOIN ZPOI ON ZPOI.zidmtrip=ZVISIT.ZPOI AND ZPOI.zidshare=ZVISIT.zpoiidshare AND ZPOI.zidlocal=ZVISIT.zpoiidlocal left join zcity city on city.zidmtrip=zpoi.zcity  left join zguide on city.zguide>0  AND city.zguide=zguide.zidmtrip OR ( (city.zguide is null OR city.zguide<1) AND zguide.zguidetype ='app')  left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY " + BaseDao.categoryJoin("ZPOI.ZCATEGORY", UserPrefs.getLanguageCode(db.context)) + " left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip  left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ", PoiQueryColumns.visitProjection, " ztrip.zismain=1  AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN  = 0  AND zperiodtype.ZISACCOMMODATION = 0  AND ZSUBJECT.ztype != 'activity'  AND ZSUBJECT.ztype != 'free_text' ", null, "ZVISIT_ZORDERINPERIOD");
    }

    /**
     * Primary keys and orders of visits in one period of one day of a trip, ordered by
     * zorderinperiod, limited by creatorCondition to visits whose creator is -1 or the current
     * session share id. The numbers are written into the SQL text rather than bound as arguments.
     */
    public static Cursor queryVisitsByPeriod(int dayNumber, int periodType, int tripId, TravelDatabase db) {
        String selection = StringHelper.newBuilderInterleaved("zperiodType=", periodType, " AND zdayNumber=", " AND ztrip=", dayNumber).append(tripId).append(" AND ").append(creatorCondition(SessionStore.getShareId(db.context))).toString();
        return db.query2("ZVISIT", new String[]{"z_pk", "zorderinperiod"}, selection, null, "zorderinperiod");
    }

    /**
     * Returns null for a trip id below 1, else a Cursor of the non-accommodation visits of day
     * currentDay, one row per visit with 42 columns. Several columns are packed strings the reader
     * must split: records joined by '||' and fields by '##', fields joined by '###' in the guide
     * and single-picture columns, and '---###---' between tag names. The language code picks
     * translated names; the settings language tag picks a fallback description.
     */
    public static Cursor queryVisitDetails(int currentDay, int tripId, TravelDatabase db) {
        if (tripId < 1) return null;
        String[] projection = new String[42];
        String languageCode = UserPrefs.getLanguageCode(db.context);
        String languageTag = AppSettings.getLanguageTag(db.context);
        String tagSubquery = tagsSubquery(languageCode);

        // ZPOI_RELATED_CURSOR lists the POIs related to a shared POI (zidshare above 0) in
        // ZUSER_POI_RELATIONS.zposition order, seven '##' fields each: pk, subject symbol, name,
        // subject type, share id, picture id and picture file. ifnull gives -1 and '_none_' when
        // there is no picture, so the field count stays fixed; in SQLite any other NULL field
        // turns the whole record NULL, and group_concat then leaves that record out. Unshared POIs
        // get ''.
        StringBuilder sb = new StringBuilder("(CASE WHEN ZPOI.zidshare>0 THEN (  SELECT group_concat( POIRELATED_z_pk  || '##'  || zsubject_zsymbol || '##'   || (");
        StringHelper.appendFormatted("POITRANSLATION_ZNAME", "POIRELATED_ZNAME", " )  || '##' || ZSUBJECT_ZTYPE || '##' || ZUSER_POI_RELATIONS_ZPOI_SHARE_ID || '##' || ifnull(zpicture_zidmtrip,'-1')  || '##' || ifnull(zpicture_zimagefilename,'_none_'), '||' )    FROM (            SELECT POIRELATED.z_pk AS POIRELATED_z_pk,                   zsubject.zsymbol AS zsubject_zsymbol,                   POITRANSLATION.ZNAME AS POITRANSLATION_ZNAME,                   POIRELATED.ZNAME AS POIRELATED_ZNAME,                   ZSUBJECT.ZTYPE AS ZSUBJECT_ZTYPE,                   ZUSER_POI_RELATIONS.ZPOI_SHARE_ID AS ZUSER_POI_RELATIONS_ZPOI_SHARE_ID,                   ZUSER_POI_RELATIONS.ZPOI_ID_MTRIP_RELATION AS POIRELATED_zidmtrip  ,                  zpicture.zimagefilename AS zpicture_zimagefilename ,                  zpicture.zidmtrip AS zpicture_zidmtrip              FROM ZUSER_POI_RELATIONS                   LEFT JOIN                   ZPOI POIRELATED ON ZUSER_POI_RELATIONS.ZPOI_ID_MTRIP_RELATION = POIRELATED.zidmtrip                   LEFT JOIN                   zsubject ON zsubject.zidmtrip = POIRELATED.zsubject ", sb);
        String linked = sb.append(BaseDao.poiTranslationJoin("ZUSER_POI_RELATIONS.ZPOI_ID_MTRIP_RELATION", languageCode))
                .append(" left join   zpicture   ON ZUSER_POI_RELATIONS.ZPOI_ID_MTRIP_RELATION = zpicture.zpoi             WHERE ZUSER_POI_RELATIONS.ZPOI_SHARE_ID = ZPOI.ZIDSHARE  AND POIRELATED.ZISACTIVE=1 AND POIRELATED.ZHIDDEN = 0             ORDER BY ZUSER_POI_RELATIONS.zposition ASC        )         )  ELSE '' END ) AS ZPOI_RELATED_CURSOR")
                .toString();

        // ZGUIDE_TRAVEL_TYPE: guide sku, travel type, destination id and picture URI joined by
        // '###', with ' ' or -1 for NULLs, taken from the main trip role's destination whose date
        // range contains the day. The day's instant is the role start date in milliseconds plus
        // (currentDay-1) days, so day 3 gives start + 2 × 86,400,000 = start + 172,800,000 ms.
        // With no LIMIT, SQLite takes the first row of the scalar subquery, which the ORDER BY
        // makes the one with the highest ZDAYDESTINATION, then the latest start.
        projection[0] = "( select coalesce(ZTI_DESTINATION.zguidesku,' ')  || '###' || coalesce(ZTI_TRIPROLE_RELATION.ztraveltype,' ') || '###' || coalesce(ZTI_DESTINATION.zid ,-1)  || '###' || coalesce(ZTI_DESTINATION.ZPICTUREURI,' ')  FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID "
                + BaseDao.tripRoleRelationJoin(ItemType.DESTINATION)
                + " left join ZTI_DESTINATION ON ZTI_DESTINATION.ZID = ZTI_RELATION.ZTRIPITEMID  where  ZTI_TRIPROLE_RELATION.zismain=1  and   ( ZTI_TRIPROLE_RELATION.zstartdate + ( 1000*60*60*24*("
                + currentDay
                + "-1) )  between ZTI_DESTINATION.zstartdate and ZTI_DESTINATION.zenddate )  ORDER BY  ZTI_DESTINATION.ZDAYDESTINATION DESC, ZTI_DESTINATION.ZSTARTDATE DESC, ZTI_RELATION.Z_PK asc  ) as ZGUIDE_TRAVEL_TYPE";

        projection[1] = " zperiodtype.zidmtrip AS ZPERIODTYPE_ZIDMTRIP";
        projection[2] = " zperiodtype.ZISACCOMMODATION AS ZPERIODTYPE_ZISACCOMMODATION";
        projection[3] = "ZPERIODTYPECONFITEM.zposition AS ZPERIODTYPE_ZPOSITION";

        // FROM clause rooted at ZTI_VISIT_RELATION: ztrip is the row with pk tripId, ZVISIT comes
        // from the relation's visit pk and must belong to that trip, and ZPOI joins only when
        // active, not hidden and matching all three POI ids. ZPERIODTYPECONFITEM ties the period
        // type to the guide's period configuration and supplies the position used for sorting.
        String tableName = StringHelper.newBuilderPair(StringHelper.concatIntWith(tripId, " left join ztrip on ztrip.z_pk=", " left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK and ZTRIP.Z_PK = ZVISIT.ZTRIP "), " left join zperiodtype on ZVISIT.zperiodtype=ZPERIODTYPE.zidmtrip   LEFT JOIN  ZPOI ON  ZPOI.ZISACTIVE = 1 AND  ZPOI.ZHIDDEN = 0 AND  ZVISIT.ZPOI= ZPOI.zidmtrip AND ZVISIT.zpoiidshare= ZPOI.zidshare  and      ZPOI.zidlocal = ZVISIT.zpoiidlocal  left join zcity city on city.zidmtrip=ZPOI.zcity  left join zguide on city.zguide>0 AND city.zguide=zguide.zidmtrip OR ( (city.zguide is null OR city.zguide<1) AND zguide.zguidetype ='app')  LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.ZPERIODTYPECONF=zguide.ZPERIODTYPECONF AND zperiodtype.zidmtrip=ZPERIODTYPECONFITEM.ZPERIODTYPE ").append(BaseDao.periodTypeTranslationJoin(languageCode)).append(" LEFT JOIN zsubject ON ZPOI.zsubject=zsubject.zidmtrip ").append(BaseDao.categoryJoin("ZPOI.ZCATEGORY", languageCode)).append(BaseDao.cityAreaJoin("ZPOI.ZCITYAREA", languageCode)).append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode)).append(BaseDao.poiDescriptionJoin(languageCode)).append(" LEFT JOIN ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY").toString();

        projection[4] = PoiQueryColumns.coalesceEmpty("PERIODTYPETRANSLATION.zname", "zperiodtype.zname") + " AS ZPERIODTYPE_ZNAME";
        projection[5] = " ZPOI.Z_PK AS _id";
        projection[6] = "ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP";
        projection[7] = "ZPOI.ZRATING AS ZA_ZRATING";
        projection[8] = PoiQueryColumns.coalesceEmpty("POITRANSLATION.ZNAME", "ZPOI.ZNAME") + " AS ZA_ZNAME";
        // ZA_ZPICTURE: file name and id of one picture joined by '###', the first by position then
        // date. SQL AND binds before OR, so a picture matches either as the POI's own picture id
        // or as a picture of the POI by all three ids.
        projection[9] = "(  select  zpicture.zimagefilename  || '###' || coalesce(zpicture.zidmtrip ,' ') from zpicture  where   ZPOI.zpicture>0 AND ZPOI.zpicture=zpicture.zidmtrip  or zpicture.zpoi=ZPOI.ZIDMTRIP  and ZPOI.zidshare=zpicture.zpoiidshare  AND ZPOI.zidlocal=zpicture.zpoiidlocal  order by zpicture.zposition, zpicture.zdate asc  limit 1  ) AS ZA_ZPICTURE";
        projection[10] = PoiQueryColumns.coalesceEmpty("CATEGORYTRANSLATION.zname", "ZCATEGORY.zname") + " as ZCATEGORY_ZNAME";
        projection[11] = "ZVISIT.ZORDERINPERIOD AS ZVISIT_ZORDERINPERIOD";
        projection[12] = "ZVISIT.zperiodType AS ZVISIT_ZPERIODTYPE";
        projection[13] = "ZPOI.ZLATITUDE AS ZA_ZLATITUDE";
        projection[14] = "ZPOI.ZLONGITUDE AS ZA_ZLONGITUDE";
        projection[15] = "ZSUBJECT.ZIDMTRIP AS ZSUBJECT_ZIDMTRIP";
        projection[16] = PoiQueryColumns.cityAreaNameColumn();
        projection[17] = "ZPOI.ZSUBJECT AS ZA_ZSUBJECT";
        projection[18] = "ZCATEGORY.ZIDMTRIP AS ZA_ZCATEGORY_ZIDMTRIP";
        projection[19] = "ZSUBJECT.ZSYMBOL AS ZSYMBOL";
        projection[20] = "ZSUBJECT.ZCOLOR AS ZA_MAINCOLOR";
        projection[21] = "ZPOI.ZMUNICIPALITY AS ZA_ZMUNICIPALITY";
        projection[22] = "ZVISIT.ZSTART_TIME AS ZVISIT_ZSTART_TIME";
        projection[23] = "ZVISIT.ZVISIT_DURATION AS ZVISIT_ZVISIT_DURATION";
        projection[24] = "ZSUBJECT.ZTYPE AS ZSUBJECT_ZTYPE";
        // Description HTML from the joined description, else the first ZDESCRIPTION row of the POI
        // whose language equals the settings language tag. The tag is pasted inside quotes into
        // the SQL text.
        projection[25] = " coalesce(ZDESCRIPTION.ZTEXTHTML, (select ZDESCRIPTION.ZTEXTHTML  FROM ZDESCRIPTION  WHERE  ZPOI.zidmtrip = ZDESCRIPTION .ZPOI  AND ZDESCRIPTION .ZPOIIDSHARE = ZPOI.zidshare  AND ZDESCRIPTION .zpoiidlocal = ZPOI.zidlocal  AND ZDESCRIPTION.zlanguage= '" + languageTag + "' limit 1  ) ) AS ZDESCRIPTION_ZTEXTHTML ";
        projection[26] = "ZCATEGORY.ZSYMBOL AS ZCATEGORY_ZSYMBOL";
        projection[27] = "ZPOI.ZIDSHARE AS ZA_ZIDSHARE";

        projection[28] = "ZVISIT.ZCOMMENTS AS ZVISIT_ZCOMMENTS";
        projection[29] = "ZVISIT.ZBOOKING_URL AS ZVISIT_ZBOOKING_URL";
        projection[30] = "ZVISIT.ZISOPTIONEL AS ZVISIT_ZISOPTIONEL";
        projection[31] = "ZVISIT.ZRESERVATION_CODE AS ZVISIT_ZRESERVATION_CODE";

        projection[32] = "ZVISIT.ZTYPE_OF_ROOM AS ZVISIT_ZTYPE_OF_ROOM";
        projection[33] = "ZVISIT.Z_PK AS ZVISIT_Z_PK";
        projection[34] = "ZVISIT.ZCREATORID AS ZVISIT_ZCREATORID";
        projection[35] = "ZVISIT.ZCREATORTYPE as ZVISIT_ZCREATORTYPE";
        projection[36] = "ZVISIT.ZDATA AS ZVISIT_ZDATA";
        // ZPICTURE_CURSOR: only for shared POIs whose subject type is activity or accommodation,
        // every picture sharing the POI's share id as '##'-joined rowid, file name, POI pk, uri
        // and id, records separated by '||'; other rows get ''.
        projection[37] = " (CASE WHEN   ZPOI.zidshare>0  and  (ZSUBJECT.ZTYPE ='activity'  or ZSUBJECT.ZTYPE ='accommodation' )  THEN  (SELECT group_concat( zpicture.rowid || '##' || zpicture.ZIMAGEFILENAME || '##' || ZPOI.Z_PK || '##' || zpicture.zuri || '##' || zpicture.zidmtrip,'||')  FROM zpicture WHERE  zpicture.zpoiidshare>0 AND ZPOI.zidshare=zpicture.zpoiidshare  ORDER BY zposition asc )  ELSE  ''  END) AS ZPICTURE_CURSOR";
        projection[38] = linked;
        // ZPOI_DOCUMENT_CURSOR: documents linked to the POI through ZDOCUMENTRELATION with model
        // type 14 for the main trip role's voyage, in ZDOCUMENT.ZORDER order, as '##'-joined id,
        // file name, url, temporary url and travel id, records separated by '||'.
        // saveVisitRelation writes its document links with this same model type 14.
        projection[39] = "(CASE WHEN ZPOI.zidshare>0 or ZPOI.ZIDMTRIP>0 THEN (  SELECT group_concat(ZDOC_ZIDMTRIP || '##'  || ZDOC_ZFILE_NAME || '##'   || ZDOC_ZURL || '##' || ZDOC_ZURL_TMP || '##' || ZDOC_ZTRAVELID, '||' )    FROM (  SELECT  ZDOCUMENT.ZIDMTRIP as ZDOC_ZIDMTRIP,ZDOCUMENT.ZFILE_NAME as ZDOC_ZFILE_NAME,ZDOCUMENT.ZURL as ZDOC_ZURL,ZDOCUMENT.ZURL_TMP as ZDOC_ZURL_TMP,ZDOCUMENTRELATION.ZTRAVELID as ZDOC_ZTRAVELID FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  LEFT JOIN ZDOCUMENTRELATION on ZDOCUMENTRELATION.ZTRAVELID=ZVOYAGE.ZIDMTRIP and ZDOCUMENTRELATION.ZPOIIDMTRIP=ZPOI.ZIDMTRIP and ZDOCUMENTRELATION.ZPOIIDSHARE=ZPOI.ZIDSHARE and ZDOCUMENTRELATION.ZMODELTYPE=14 LEFT JOIN ZDOCUMENT on ZDOCUMENTRELATION.ZDOCUMENTID=ZDOCUMENT.ZIDMTRIP  WHERE  ZTI_TRIPROLE_RELATION.zismain=1  and ZDOCUMENTRELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID  order by  ZDOCUMENT.ZORDER asc        )         )  ELSE '' END )  AS ZPOI_DOCUMENT_CURSOR";

        projection[40] = tagSubquery;
        projection[41] = " ZPOI.zreviewable as ZA_REVIEWABLE";

        // The relation must belong to the main role's voyage and point at a visit pk above -1, and
        // the visit must lie on currentDay in a non-accommodation period. The CASE keeps visits
        // with no POI reference and drops those whose reference found no active visible POI: ZPOI
        // 0, share 0 and local '' is kept with NULL POI columns, while ZPOI 12 for a hidden POI
        // leaves ZPOI.Z_PK NULL, NULL > 0 fails and the row goes. The ORDER BY rides inside the
        // selection text.
        String selection = StringHelper.concatIntWith(currentDay, " ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE.ZIDMTRIP  AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID and ZTI_VISIT_RELATION.ZVISITPK>-1  AND zperiodtype.ZISACCOMMODATION = 0  AND ZVISIT.ZDAYNUMBER=", " AND case when ZVISIT.ZPOI > 0 or ZVISIT.zpoiidshare > 0 or ZVISIT.zpoiidlocal!= '' then ZPOI.Z_PK>0 else 1==1 end  ORDER BY  ZPERIODTYPECONFITEM.ZPOSITION asc , ZVISIT.ZORDERINPERIOD asc ");
        // The root table and the join string are passed separately, and the empty argument array
        // means nothing is bound.
        return db.queryColumns("ZTI_VISIT_RELATION", tableName, projection, selection, new String[0], null);
    }

    /**
     * Highest order in period among the trip's visits on that day and period, whoever created
     * them, with the ORDER BY placed inside the selection so the first row holds the largest.
     * Returns 0 when there are no such visits or any error occurs, which addVisitAtEnd turns into
     * order 1.
     */
    public static int getLastOrderInPeriod(int currentDay, int periodType, int tripId, TravelDatabase db) {
        try {
            String selection = StringHelper.newBuilderInterleaved("ztrip=", tripId, " AND zdaynumber=", " AND zperiodType= ", currentDay).append(periodType).append("  order by  zorderinperiod DESC ").toString();
            Cursor cursor = db.query2("zvisit", new String[]{"zorderinperiod"}, selection, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        } catch (Throwable ignored) {}
        return 0;
    }

    /**
     * Visits of the main trip, for one day and period, with an order greater than afterOrder, in
     * ascending order. poiId does not narrow them.
     */
    public static Cursor queryVisitsAfterOrder(int poiId, int dayNumber, int periodType, int afterOrder, TravelDatabase db) {
        // Only rows with an active, non-hidden POI come back, so visits without a POI are not
        // listed and addVisitNearby does not shift them.
        return db.queryColumns("ztrip", " left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE.ZIDMTRIP AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK  LEFT JOIN ZPERIODTYPE ON ZPERIODTYPE.zidmtrip=zvisit.ZPERIODTYPE  LEFT JOIN ZPOI ON ZPOI.zidmtrip=ZVISIT.ZPOI AND ZPOI.zidshare=ZVISIT.zpoiidshare AND ZPOI.zidlocal=ZVISIT.zpoiidlocal left join zcity city on city.zidmtrip=zpoi.zcity  left join zguide on city.zguide>0 AND city.zguide=zguide.zidmtrip OR ( (city.zguide is null OR city.zguide<1) AND zguide.zguidetype ='app')  left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip ", new String[]{"ZPOI.Z_PK AS _id", "ZPOI.ZIDSHARE AS ZA_ZIDSHARE", "ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP", "ZPOI.ZIDLOCAL AS ZA_ZIDLOCAL", "ZVISIT.ZORDERINPERIOD AS ZVISIT_ZORDERINPERIOD", "ZVISIT.zperiodType AS ZVISIT_ZPERIODTYPE"}, "ztrip.zismain=1 AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  AND ZVISIT.ZDAYNUMBER=" + dayNumber + " AND ZVISIT.zperiodType=" + periodType + " AND ZVISIT.ZORDERINPERIOD >" + afterOrder, new String[0], "ZVISIT_ZORDERINPERIOD");
    }

    /**
     * Visits of one day and period in the main trip with translated POI data, ordered by order in
     * period, skipping activity and free_text subjects. Day and period sit in the ZVISIT join
     * condition rather than the WHERE; the WHERE's ZPOI and zsubject tests then drop trip rows
     * whose visit join found nothing. The guide is joined through the period type's configuration
     * item and then the city rule.
     */
    public static Cursor queryVisitsForDay(int day, int periodType, TravelDatabase db) {
        String languageCode = UserPrefs.getLanguageCode(db.context);
        StringBuilder from = new StringBuilder(" left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID ");
        // Completes "ZVISIT.ZDAYNUMBER=" in the join below, so day 2 and period 5 read
        // "ZVISIT.ZDAYNUMBER=2 AND ZVISIT.zperiodType=5".
        String dayCondition = day + " AND ZVISIT.zperiodType=" + periodType;
        from.append(" left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE.ZIDMTRIP AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK  and ZTRIP.Z_PK = ZVISIT.ZTRIP  AND ZVISIT.ZDAYNUMBER="
                + dayCondition
                + " LEFT JOIN ZPERIODTYPE ON ZPERIODTYPE.zidmtrip=zvisit.ZPERIODTYPE  LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.ZPERIODTYPE=ZPERIODTYPE.zidmtrip  LEFT JOIN ZPOI ON ZPOI.zidmtrip = ZVISIT.ZPOI AND  ZPOI.ZISACTIVE = 1 AND  zpoi.ZHIDDEN = 0 AND ZPOI.zidshare = ZVISIT.zpoiidshare  AND ZPOI.zidlocal = ZVISIT.zpoiidlocal  LEFT JOIN zcity city ON zpoi.zcity>0 AND city.zidmtrip = zpoi.zcity  left join zguide ON zguide.ZPERIODTYPECONF = ZPERIODTYPECONFITEM.ZPERIODTYPECONF AND (city.zguide>0 AND city.zguide=zguide.zidmtrip OR ( (city.zguide is null OR city.zguide<1) AND zguide.zguidetype ='app'))  LEFT JOIN zsubject ON ZPOI.zsubject>0 AND ZPOI.zsubject = zsubject.zidmtrip  LEFT JOIN ZCATEGORY ON ZPOI.Z_PK>0 AND ZPOI.ZCATEGORY = ZCATEGORY.ZIDMTRIP ");
        StringHelper.appendTwoPrefixed("ZPOI.ZCATEGORY", languageCode, "ZPOI.ZCITYAREA", languageCode, from);
        String tables = from.append(BaseDao.poiTranslationByLanguage(languageCode)).append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip ").toString();
        // The ORDER BY is part of the selection string, since queryColumns gets null for its own
        // order argument here.
        String selection = "ztrip.zismain=1 AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  AND zsubject.ztype != 'free_text' AND zsubject.ztype != 'activity' ORDER BY ZVISIT.ZORDERINPERIOD ";
        return db.queryColumns("ztrip", tables, PoiQueryColumns.poiTranslatedProjection, selection, new String[0], null);
    }

    /**
     * Stores a visit that refers to a POI only by remote and share ids, with the local pk set to
     * -1 and the creator set to the session share id, through GuideStore.saveSafely. It returns
     * without writing when both remote and share ids are below 1 or the period type is below 1,
     * and any error thrown while saving or afterwards is swallowed, so the caller learns nothing
     * of a failure.
     */
    public static void queueVisitUpload(int poiIdMtrip, int poiIdShare, String poiIdLocal, int dayNumber, int periodType, int orderInPeriod, int tripId, TravelDatabase db) {
        Context context = db.context;
        if (poiIdMtrip < 1 && poiIdShare < 1) return;
        if (periodType < 1) return;
        try {
            Visit visit = new Visit();
            visit.dayNumber = dayNumber;
            visit.periodType = periodType;
            visit.orderInPeriod = orderInPeriod;
            visit.poiId = -1;
            visit.poiIdRemote = poiIdMtrip;
            visit.poiIdShare = poiIdShare;
            visit.poiIdLocal = poiIdLocal;
            visit.tripId = tripId;
            visit.createdAtMillis = DateTimeUtils.currentEpochSeconds();
            visit.updatedAtMillis = DateTimeUtils.currentEpochSeconds();
            visit.creatorId = SessionStore.getShareId(context);
            // After the save the POI's used-in-trip state is refreshed by its remote id and the
            // trip is stamped as updated.
            GuideStore.getInstance(context).saveSafely(visit, true);
            Poi.updateUsedInTripForPoi(poiIdMtrip, tripId, db);
            Trip.touchUpdatedAt(tripId, db);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Imports server visits of a voyage in three stages: POI descriptions in one database
     * transaction, then each visit through saveVisitRelation, then visit tags in a second
     * transaction. The observer is polled throughout; once it stops, the method returns false and
     * a pending transaction ends without a commit. Days are shifted by dayOffset and, for received
     * voyages, kept only within startDay to endDay. Returns observer.isRunning() after a full run,
     * and false on a stop, on a null visit array or on a caught exception.
     */
    public static boolean importVisitsFromJson(int tripId, int tripIdShare, boolean removeAccommodation, int voyageId, TripRole role, JSONObject voyage, JSONArray poiList, JSONArray visitList, int dayOffset, int startDay, int endDay, Observer observer, TravelDatabase db, ResultHolder result) {
        int voyageType = ViewUtils.voyageTypeToInt(voyage.optString("voyage_type"));
        ContentValues cv = new ContentValues();
        boolean received = false;
        // Voyage types 4, 5 and 3 mark a received voyage, which reads visits from
        // main_trip.destinations.visits when main_trip is present and applies the day range filter
        // in both passes.
        if (4 == voyageType || 5 == voyageType || 3 == voyageType) received = true;
        cv.clear();
        JSONObject mainTrip = voyage.optJSONObject("main_trip");
        JSONArray visitsArray = visitList;
        if (received && mainTrip != null) {
            visitsArray = mainTrip.optJSONObject("destinations").optJSONArray("visits");
            mainTrip.optLong("timestamp");
        }
        db.beginTransaction2();
        Context context = db.context;
        if (poiList != null) poiList.length();
        AppHelpers.saveJsonPoiDescriptions(poiList, observer, db);
        // If the observer stops while descriptions are saved, endTransaction runs without
        // commitTransaction, so the descriptions written are not kept.
        if (!observer.isRunning()) {
            db.endTransaction();
            return false;
        }
        db.commitTransaction();
        db.endTransaction();

        if (visitsArray != null) {
            try {
                int count = visitsArray.length();
                for (int i = 0; i < count && observer.isRunning(); i++) {
                    JSONObject visit = visitsArray.optJSONObject(i);
                    JSONObject userInfo = new JSONObject();
                    // Accommodation-period visits are dropped here only when removeAccommodation
                    // is set; the tag pass below has no such test.
                    if (removeAccommodation && visit.optInt("period_type_id") == TimeSlot.ACCOMMODATION.id) continue;
                    // Example: day_number 2 with dayOffset 3 gives day 5, which a received voyage
                    // with startDay 1 and endDay 4 skips.
                    int day = visit.optInt("day_number") + dayOffset;
                    if (received && (day < startDay || day > endDay)) continue;
                    JSONObject reminder = visit.optJSONObject("reminder");
                    int id = visit.optInt("id");
                    JSONArray userInfos = visit.optJSONArray("other_user_infos");
                    // userInfo stays {} unless other_user_infos is a non-empty array, in which
                    // case it also carries active_for_every_traveler; its JSON text passes through
                    // decryptString before being stored as the visit's data.
                    if (!AppUtils.isEmptyJsonArray(userInfos)) {
                        userInfo.put("active_for_every_traveler", visit.optBoolean("active_for_every_traveler"));
                        userInfo.put("other_user_infos", userInfos);
                    }
                    // Missing poi_id or user_poi_id become -1; saveVisitRelation skips a visit
                    // when both are 0 or below.
                    int poiId = AppUtils.optIntFromJson(-1, "poi_id", visit);
                    int userPoiId = AppUtils.optIntFromJson(-1, "user_poi_id", visit);
                    int periodType = visit.optInt("period_type_id");
                    int orderInPeriod = visit.optInt("order_in_period");
                    String reservationCode = visit.optString("reservation_code");
                    String typeOfRoom = visit.optString("type_of_room");
                    String comments = visit.optString("comments");
                    String startTime = AppUtils.stringOrDefault(visit.optString("start_t"), "");
                    int visitDuration = visit.optInt("visit_duration");
                    boolean isOptional = visit.optBoolean("is_optional");
                    String bookingUrl = visit.optString("booking_url");
                    String reminderText = "";
                    if (reminder != null && reminder.length() > 0) reminderText = reminder.toString();
                    saveVisitRelation(id, poiId, userPoiId, day, periodType, orderInPeriod, tripId, reservationCode, typeOfRoom, comments, startTime, visitDuration, isOptional, bookingUrl, reminderText, visit.optInt("creator_id"), visit.optString("creator_type"), DateTimeUtils.currentEpochSeconds(), TravelDataHelper.decryptString(context, userInfo.toString()), voyageId, role, visit.optJSONArray("documents"), db);
                }
                if (!observer.isRunning()) {
                    return false;
                }
                // Reached only when the loop ended with the observer still running. GuideStore's
                // pending transaction is finished before the trip row with share id tripIdShare
                // gets a new ZUPDATEDAT, which is skipped when tripIdShare is negative.
                GuideStore.getInstance(context).finishTransaction();
                if (tripIdShare >= 0) {
                    ContentValues values = new ContentValues();
                    values.put("ZUPDATEDAT", Long.valueOf(DateTimeUtils.currentEpochSeconds()));
                    db.update2("ZTRIP", "ztrip.ZIDSHARE=" + tripIdShare, values, null);
                }
                // Second pass over the same array for tags, with the same day shift and range
                // filter, so each tag is looked up by the day, period and order its visit was
                // stored with.
                db.beginTransaction2();
                try {
                    for (int i2 = 0; i2 < count; i2++) {
                        if (!observer.isRunning()) break;
                        JSONObject visit = visitsArray.optJSONObject(i2);
                        int dayNum = visit.optInt("day_number") + dayOffset;
                        if (received && (dayNum < startDay || dayNum > endDay)) continue;
                        JSONArray tags = visit.optJSONArray("tags");
                        int poiId = AppUtils.optIntFromJson(-1, "poi_id", visit);
                        int userPoiId = AppUtils.optIntFromJson(-1, "user_poi_id", visit);
                        int tagDayNumber = dayNum;
                        int periodType = visit.optInt("period_type_id");
                        int orderInPeriod = visit.optInt("order_in_period");
                        // Visits without tags are skipped, and tag ids below 1 are skipped in the
                        // inner loop.
                        if (AppUtils.isEmptyJsonArray(tags)) continue;
                        // A failing tag only stops the tags of this visit
                        try {
                            for (int i3 = 0; i3 < tags.length() && observer.isRunning(); i3++) {
                                int tagId = tags.optJSONObject(i3).optInt("id");
                                if (tagId < 1) continue;
                                insertVisitTag(tripIdShare, poiId, userPoiId, tagDayNumber, periodType, orderInPeriod, tripId, tagId, db);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    // A stop here leaves the transaction uncommitted; the finally still ends it.
                    if (!observer.isRunning()) return false;
                    db.commitTransaction();
                } finally {
                    db.endTransaction();
                }
                // Removes this destination's visit tag rows whose zmodelid and ZMODELIDSHARE are
                // both -1, which is what insertVisitTag writes when no matching visit row exists,
                // for example for tags of accommodation visits dropped by removeAccommodation.
                db.executeBoolean("ZMODELTRAVELTAG", "ZMODELTRAVELTAG.ZMODELID=-1 and ZMODELTRAVELTAG.ZMODELIDSHARE=-1 and ZMODELTRAVELTAG.ZDESTINATIONID=" + tripIdShare + " and ZMODELTRAVELTAG.zmodeltype='visit'");
                return observer.isRunning();
            } catch (Exception e) {
                // Any exception from the visit or tag stages is logged with the connection state
                // and the trip share id, and the method falls through to false.
                AppUtils.logException(e, DateTimeUtils.hasInternetConnection(context), "" + tripIdShare);
            }
        }
        return false;
    }

    /**
     * Inserts one visit tag row whose model id comes from a subquery: the pk of a zvisit row on
     * the same day, period, order and trip, matched by ZPOI when poiId is above 0, else by
     * ZPOIIDSHARE. With poiId 0 and poiIdShare 55 the filter ends "AND ZPOIIDSHARE =55". No match
     * gives -1, and ZMODELIDSHARE is always bound as -1, producing the rows importVisitsFromJson
     * deletes afterwards.
     */
    public static void insertVisitTag(int destinationId, int poiId, int poiIdShare, int dayNumber, int periodType, int orderInPeriod, int tripId, int tagId, TravelDatabase db) {
        String where = StringHelper.newBuilderInterleaved("zdaynumber=", dayNumber, " AND zperiodType=", " AND zorderinperiod=", periodType)
                .append(orderInPeriod).append(" AND ztrip=").append(tripId).toString();
        // Only the destination id, the -1 share id, the tag id and the model type 'visit' are
        // bound; the visit filter is written into the SQL text.
        String sql = "insert or replace into ZMODELTRAVELTAG ( ZDESTINATIONID,zmodelid,ZMODELIDSHARE,ZTAG,zmodeltype)  VALUES (?," +
                "COALESCE( (SELECT z_pk FROM zvisit WHERE " +
                (poiId > 0 ? where + " AND ZPOI =" + poiId : where + " AND ZPOIIDSHARE =" + poiIdShare) +
                " limit 1), -1)" +
                ",?,?,?) ";
        db.execSqlWithArgs(sql, new String[]{StringHelper.prependInt(destinationId, ""), "-1", StringHelper.prependInt(tagId, ""), "visit"});
    }

    /**
     * Inserts a visit that refers to the POI by its local pk, with remote and share ids -1 and no
     * local id, returning false without writing for a poiId or periodType below 1. After
     * insertRecord it refreshes the POI's used-in-trip state, stamps the trip, logs a create-item
     * analytics event when replace is true and the POI loads, and finally adds the visit's
     * relation row from the new row id. Any Throwable returns false, including one raised after
     * the insert succeeded.
     */
    public static boolean addVisit(int poiId, int dayNumber, int periodType, int orderInPeriod, int tripId, boolean replace, TravelDatabase db) {
        if (poiId < 1) return false;
        if (periodType < 1) return false;
        try {
            Visit visit = new Visit();
            visit.dayNumber = dayNumber;
            visit.periodType = periodType;
            visit.orderInPeriod = orderInPeriod;
            visit.poiId = poiId;
            visit.poiIdRemote = -1;
            visit.poiIdShare = -1;
            visit.poiIdLocal = null;
            visit.tripId = tripId;
            visit.createdAtMillis = DateTimeUtils.currentEpochSeconds();
            visit.updatedAtMillis = DateTimeUtils.currentEpochSeconds();
            Context context = db.context;
            visit.creatorId = SessionStore.getShareId(context);
            long rowId = GuideStore.getInstance(context).insertRecord(visit);
            Poi.updateUsedInTrip(poiId, db, false);
            Trip.touchUpdatedAt(tripId, db);
            if (replace) {
                Poi poi = Poi.loadPoiFull(poiId, db);
                if (poi != null) {
                    AnalyticsEventBuilder event = new AnalyticsEventBuilder();
                    event.putInt(poi.poiId, "item_id");
                    event.putString("item_name", poi.name);
                    event.putString("type", "visit");
                    event.putString("item_category", "itinerary");
                    AnalyticsLogger.logCreateItem(context, event.bundle);
                }
            }
            // The relation row is what queryVisitDetails and the other relation-based queries join
            // through; the long row id is cast to int.
            support.AppUtils.insertVisitRelation((int) rowId, db);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Appends a visit after the last one of its period: with orders 1 to 4 present,
     * getLastOrderInPeriod gives 4 and the visit gets 5, while an empty period gives 0 and order
     * 1. logEvent is passed on as addVisit's replace flag, which controls the analytics event.
     */
    public static boolean addVisitAtEnd(int poiId, int dayNumber, int periodType, int tripId, boolean logEvent, TravelDatabase db) {
        if (poiId < 1) return false;
        if (periodType < 1) return false;
        int lastOrder = getLastOrderInPeriod(dayNumber, periodType, tripId, db);
        int nextOrder = lastOrder + 1;
        return addVisit(poiId, dayNumber, periodType, nextOrder, tripId, logEvent, db);
    }

    /**
     * Inserts the POI into a period at the place that lengthens the route least. It reads the
     * period's position in the selected guide's configuration, loads the visits around and in that
     * period with their distance from the new POI, scores each gap, shifts the visits at or after
     * the chosen order down by one and calls addVisit. With no coordinate or no candidate rows,
     * insertOrder stays 0 and the visit goes to order 1.
     */
    public static boolean addVisitNearby(int poiId, int dayNumber, int periodType, int tripId, TravelDatabase db) {
        ArrayList<Poi> candidates = new ArrayList<>();
        // Stays -1 when the period has no item in the selected guide's configuration or the query
        // fails; the position comparisons below then use -1.
        int selectedPosition = -1;
        try {
            String sql = "SELECT  ZPERIODTYPECONFITEM.zposition  FROM zperiodtype LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.zperiodtype=zperiodtype.zidmtrip LEFT JOIN zguide ON zguide.ZPERIODTYPECONF= ZPERIODTYPECONFITEM.ZPERIODTYPECONF WHERE  zguide.ZPERIODTYPECONF=ZPERIODTYPECONFITEM.ZPERIODTYPECONF AND zguide.zisselected=1 AND zperiodtype.zidmtrip= "
                    + periodType;
            Cursor cursor = db.rawQuery2(sql, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    selectedPosition = cursor.getInt(0);
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        } catch (Throwable ignored) {
        }
        // A null coordinate leaves candidates empty, so the scoring loop does not run.
        SKCoordinate coordinate = Poi.loadPoiCoordinate(poiId, db);
        if (coordinate != null) {
            String languageCode = UserPrefs.getLanguageCode(db.context);
            StringBuilder columns = new StringBuilder();
            // Column list shared by the three sub-selects: the POI picture projection followed by
            // the period position, which the outer ORDER BY uses.
            int count = PoiQueryColumns.poiPictureProjection.length;
            for (int i2 = 0; i2 < count; i2++) {
                columns.append(PoiQueryColumns.poiPictureProjection[i2]);
                if (i2 < count - 1) columns.append(",");
            }

            columns.append(",ZPERIODTYPECONFITEM.zposition AS zperiodtype_zposition");
            StringBuilder body = new StringBuilder(" LEFT JOIN zguide ON zguide.zisselected=1  LEFT JOIN ZPERIODTYPECONFITEM ON zguide.ZPERIODTYPECONF= ZPERIODTYPECONFITEM.ZPERIODTYPECONF  LEFT JOIN zvisit ON ztrip.z_pk=zvisit.ztrip AND zvisit.zperiodtype=ZPERIODTYPECONFITEM.zperiodtype  left join zcity city on city.zguide=zguide.zidmtrip  LEFT JOIN ZPOI ON ZPOI.zidmtrip=ZVISIT.ZPOI AND ZPOI.zidshare=ZVISIT.zpoiidshare AND ZPOI.zidlocal=ZVISIT.zpoiidlocal left join zsubject on ZPOI.zsubject=zsubject.zidmtrip  left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
            StringHelper.appendTwoPrefixed("ZPOI.ZCATEGORY", languageCode, "ZPOI.ZCITYAREA", languageCode, body);
            String tables = body.append(BaseDao.poiTranslationJoin("zpoi.zidmtrip", languageCode))
                    .append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip ").toString();

            // Shared WHERE prefix ending in "ZPERIODTYPECONFITEM.zposition ", completed below by
            // <, = or > and selectedPosition. The earlier-period branch orders by zorderinperiod
            // alone, so it returns the highest-ordered visit among all earlier periods, not
            // necessarily a visit of the nearest one.
            String positionFilter = StringHelper.concatIntWith(dayNumber, " ztrip.zismain=1  AND zguide.zisselected=1  AND ZVISIT.ZDAYNUMBER=", " AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0 AND ZPERIODTYPECONFITEM.zposition ");
            String colSelected = columns.toString();
            // Last visit of the previous period, all visits of this period and first visit of the next period
            StringBuilder sql = StringHelper.newBuilderFive(" SELECT * FROM ( SELECT ", colSelected, " FROM ztrip ", tables, " WHERE ");
            sql.append(positionFilter);
            sql.append("<");
            sql.append(selectedPosition);
            sql.append(" order by zvisit.zorderinperiod desc LIMIT 1 ) UNION SELECT * FROM ( SELECT ");
            StringUtils.appendFour(colSelected, " FROM ztrip ", tables, " WHERE ", sql);
            sql.append(positionFilter);
            sql.append("=");
            sql.append(selectedPosition);
            sql.append(" ) UNION SELECT * FROM ( SELECT ");
            StringUtils.appendFour(colSelected, " FROM ztrip ", tables, " WHERE ", sql);
            // The union is sorted by period position, then order, so the loop below sees the
            // candidates in route order.
            Cursor cursor = db.rawQuery2(sql.append(positionFilter).append(">").append(selectedPosition)
                    .append(" order by zvisit.zorderinperiod asc LIMIT 1 ) order by zperiodtype_zposition , ZVISIT_ZORDERINPERIOD")
                    .toString(), null);

            try {
                while (cursor != null && cursor.moveToNext()) {
                    int id = TravelDataHelper.getIntColumn("_id", cursor);
                    String name = TravelDataHelper.getStringColumn("ZA_ZNAME", cursor);
                    Poi poi = new Poi(id);
                    poi.poiId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
                    poi.name = name;
                    // Poi fields carry visit data here: visitCount holds the period type, priority
                    // the order in period, endHour the day and rating2 the distance from the new
                    // POI as computed by MapUtils.distanceMeters.
                    poi.visitCount = TravelDataHelper.getIntColumn("ZVISIT_ZPERIODTYPE", cursor);
                    poi.priority = TravelDataHelper.getIntColumn("ZVISIT_ZORDERINPERIOD", cursor);
                    poi.latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);
                    poi.longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
                    poi.endHour = dayNumber;
                    // Rows of the POI being added are left out so it is not scored against itself.
                    if (id != poiId) {
                        poi.rating2 = MapUtils.distanceMeters(coordinate.getLatitude(), coordinate.getLongitude(), poi.latitude, poi.longitude);
                        candidates.add(poi);
                    }
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        }

        // Pick the position where the new visit adds the least distance between its neighbours
        double minAddedDistance = Double.MAX_VALUE;
        // insertOrder 0 means before the first visit of the period; it becomes 1 after the loop.
        int insertOrder = 0;
        boolean isFirst = true;

        Iterator<Poi> iterator = candidates.iterator();
        Poi previous = null;

        // Walks consecutive pairs (previous, current) of candidates; the pass with no current
        // handles the last candidate, after which previous becomes null and the loop stops.
        while (iterator.hasNext() || previous != null) {
            Poi current = null;
            if (isFirst) {
                previous = iterator.next();
                if (iterator.hasNext()) current = iterator.next();
            } else if (iterator.hasNext() && previous != null) {
                current = iterator.next();
            } else if (iterator.hasNext()) {
                previous = iterator.next();
            } else if (previous == null) {
                previous = null;
            }
            // On the first pass only, putting the new visit first costs its distance to the first
            // candidate, counted when that candidate is already in the target period.
            if (previous != null && previous.visitCount == periodType && isFirst) {
                double startDistance = Math.min(minAddedDistance, previous.rating2);
                if (startDistance != minAddedDistance) {
                    minAddedDistance = startDistance;
                    insertOrder = 0;
                } else {
                    minAddedDistance = startDistance;
                }
            }

            // Last candidate: when it belongs to another period the loop stops, since its gap was
            // already scored as a pair; when it is in the target period, appending after it costs
            // its distance and gives order priority + 1.
            if (previous != null && current == null) {
                if (previous.visitCount != periodType) break;
                if (previous.rating2 < minAddedDistance) {
                    minAddedDistance = previous.rating2;
                    insertOrder = previous.priority + 1;
                }
            } else if (previous != null) {
                // A gap costs d(previous, new) + d(new, current) − d(previous, current). Example:
                // A (earlier period, distance 500), B (order 1, 300), C (order 2, 400), D (next
                // period, 900), with A–B 600, B–C 200, C–D 800: A–B costs 200 and gives order 0,
                // B–C and C–D cost 500 each, and D ends the loop, so the visit goes to order 1 and
                // B and C shift to 2 and 3.
                double distance = MapUtils.distanceMeters(previous.latitude, previous.longitude, current.latitude, current.longitude);
                // Math.min returns minAddedDistance on a tie, so the != check below is true only
                // for a strictly smaller cost. Ties keep the earlier position. The new visit goes
                // right after previous, or first when previous is the period before's last visit.
                double candidate = Math.min(minAddedDistance, previous.rating2 + current.rating2 - distance);
                int candidateOrder = previous.visitCount == periodType ? previous.priority + 1 : 0;
                if (candidate != minAddedDistance) {
                    minAddedDistance = candidate;
                    insertOrder = candidateOrder;
                } else {
                    minAddedDistance = candidate;
                }
            }

            isFirst = false;
            previous = current;
        }

        // Turns the before-the-first result 0 into order 1, so orders start at 1.
        insertOrder = Math.max(1, insertOrder);

        // Visits of this period with an order of insertOrder or higher are moved down by one before
        // the insert. For example, with insertOrder 3, orders 3 and 4 become 4 and 5. Failures
        // here are ignored and the insert still happens.
        try (Cursor cursor = queryVisitsAfterOrder(poiId, dayNumber, periodType, insertOrder - 1, db)) {
            int creatorId = SessionStore.getShareId(db.context);
            while (cursor != null && cursor.moveToNext()) {
                int poiMtrip = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
                int poiShare = TravelDataHelper.getIntColumn("ZA_ZIDSHARE", cursor);
                String poiLocal = TravelDataHelper.getStringColumn("ZA_ZIDLOCAL", cursor);
                int order = TravelDataHelper.getIntColumn("ZVISIT_ZORDERINPERIOD", cursor) + 1;
                int period = TravelDataHelper.getIntColumn("ZVISIT_ZPERIODTYPE", cursor);
                updateVisitPosition(poiMtrip, poiShare, poiLocal, order, dayNumber, period, tripId, creatorId, db);
            }
        } catch (Exception ignored) {
        }

        // replace true here makes addVisit log the create-item event; Trip.current is cleared
        // whether or not the insert succeeded.
        boolean success = addVisit(poiId, dayNumber, periodType, insertOrder, tripId, true, db);
        Trip.current = null;
        if (success) {
            EventReporter.logUserAction(db.context, "Add visit to trip");
        }
        return success;
    }

    /**
     * Stores one imported visit with the given ids, timestamps and booking details plus its
     * document links, then writes the ZTI_VISIT_RELATION row tying the new visit pk to the voyage
     * and trip role. Nothing is written when both POI ids are 0 or below, and any Throwable, such
     * as one from a null role, ends the method silently, which lets importVisitsFromJson go on
     * with the next visit.
     */
    public static void saveVisitRelation(int visitId, int poiIdMtrip, int poiIdShare, int dayNumber, int periodType, int orderInPeriod, int tripId, String reservationCode, String typeOfRoom, String comments, String startTime, int visitDuration, boolean optional, String bookingUrl, String reminder, int creatorId, String creatorType, long timestamp, String data, int voyageId, TripRole role, JSONArray documents, TravelDatabase db) {
        if (poiIdMtrip <= 0 && poiIdShare <= 0) return;
        try {
            Visit visit = new Visit();
            visit.visitId = visitId;
            visit.dayNumber = dayNumber;
            visit.periodType = periodType;
            visit.orderInPeriod = orderInPeriod;
            visit.poiIdRemote = poiIdMtrip;
            visit.poiIdShare = poiIdShare;
            visit.tripId = tripId;
            visit.createdAtMillis = timestamp;
            visit.updatedAtMillis = timestamp;

            visit.reservationCode = reservationCode;
            visit.typeOfRoom = typeOfRoom;
            visit.comments = comments;
            visit.startTime = startTime;
            visit.visitDuration = visitDuration;
            visit.isOptional = optional;
            visit.bookingUrl = bookingUrl;
            visit.reminder = reminder;
            visit.creatorId = creatorId;
            visit.creatorType = creatorType;
            visit.data = data;

            // Each document id becomes a DocumentRelation with model type 14, the type
            // queryVisitDetails filters on when it lists a POI's documents; the array is set as
            // the visit's childItems before insertRecord.
            if (!AppUtils.isEmptyJsonArray(documents)) {
                DocumentRelation[] rels = new DocumentRelation[documents.length()];
                for (int idx = 0; idx < documents.length(); idx++) {
                    DocumentRelation rel = new DocumentRelation();
                    rel.travelId = voyageId;
                    rel.documentId = documents.optInt(idx);
                    rel.poiIdMtrip = poiIdMtrip;
                    rel.poiIdShare = poiIdShare;
                    rel.modelType = 14;
                    rel.tripRoleId = role.getId();
                    rels[idx] = rel;
                }
                visit.childItems = rels;
            }
            // The relation row needs the pk that insertRecord returns; without that row the
            // relation-based queries do not list the visit.
            int visitPk = (int) GuideStore.getInstance(db.context).insertRecord(visit);
            int roleId = role.getId();
            ContentValues values = new ContentValues();
            values.put("ZVISITPK", Integer.valueOf(visitPk));
            values.put("ZVOYAGEID", Integer.valueOf(voyageId));
            values.put("ZTRIPROLEID", Integer.valueOf(roleId));
            db.insert2("ZTI_VISIT_RELATION", values);
        } catch (Throwable ignored) {}
    }

    /**
     * Case-insensitive test for the four subject types general, activity, tour and accommodation;
     * null returns false.
     */
    public static boolean isVisitSubjectType(String type) {
        return "general".equalsIgnoreCase(type) || "activity".equalsIgnoreCase(type) || "tour".equalsIgnoreCase(type) || "accommodation".equalsIgnoreCase(type);
    }

    /**
     * Deletes every visit of the day in the trip whose period type has ZISACCOMMODATION=1, whoever
     * created it, and stamps the trip only when executeBoolean reports a change.
     */
    public static boolean deleteAccommodationVisits(int dayNumber, int tripId, TravelDatabase db) {
        String whereAll = "ztrip=" + tripId + " AND zdaynumber=" + dayNumber + " AND zperiodType IN (SELECT zidmtrip FROM ZPERIODTYPE WHERE ZISACCOMMODATION=1) ";
        boolean removed = db.executeBoolean("zvisit", whereAll);
        if (removed) {
            Trip.touchUpdatedAt(tripId, db);
        }
        return removed;
    }

    /**
     * True when the day holds a visit whose period type is flagged as accommodation.
     */
    public static boolean hasAccommodationVisit(int dayNumber, int tripId, TravelDatabase db) {
        // Trip and day are bound as arguments; any error returns false, and try-with-resources
        // closes the cursor.
        try (Cursor cursor = db.rawQuery2("SELECT zvisit.z_pk FROM zvisit WHERE ztrip = ? AND zdaynumber = ? AND zperiodType IN (SELECT zidmtrip FROM ZPERIODTYPE WHERE ZISACCOMMODATION=1) LIMIT 1",
                new String[]{String.valueOf(tripId), String.valueOf(dayNumber)})) {
            return cursor != null && cursor.moveToFirst();
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean deleteVisit(int poiId, int dayNumber, int periodType, boolean updatePoiUsage, boolean logAction, int tripId, boolean touchTrip, boolean logDelete, TravelDatabase db) {
        // Deletes the visits of one period and day of a trip that were created by the current
        // session user or by -1 and whose three POI ids equal those of the POI with pk poiId. The
        // flags choose the side effects: refreshing the POI's used-in-trip state, stamping the
        // trip, a delete_item analytics event and a user-action log. Returns what executeBoolean
        // reports.
        String whereAll = StringHelper.newBuilderInterleaved(" zperiodType=", periodType, " AND zdaynumber=", " AND ztrip=", dayNumber).append(tripId).append(" AND ").append(creatorCondition(SessionStore.getShareId(db.context))).append(" AND ").append(poiMatchCondition(poiId)).toString();
        boolean changed = db.executeBoolean("zvisit", whereAll);
        if (updatePoiUsage) {
            Poi.updateUsedInTrip(poiId, db, logAction);
        }
        if (touchTrip) {
            Trip.touchUpdatedAt(tripId, db);
        }
        Context context = db.context;
        // When the POI no longer loads, the event still goes out with an empty category, item id
        // -1 and an empty name.
        if (logDelete) {
            Poi poi = Poi.loadPoiFull(poiId, db);
            String categoryName = poi == null ? "" : CategoryQueries.getCategoryName(poi.categoryId, db);
            AnalyticsEventBuilder evt = new AnalyticsEventBuilder();
            evt.putString("type", "visit");
            evt.putString("item_category", categoryName);
            evt.putInt(poi != null ? poi.poiId : -1, "item_id");
            evt.putString("item_name", poi != null ? poi.name : "");
            AnalyticsLogger.logEvent2(context, "delete_item", evt.bundle);
        }
        if (logAction) {
            EventReporter.logUserAction(context, "Removed visit from trip");
        }
        return changed;
    }

    /** The name of the visit's POI in the language, else its own name, else ''. */
    public static String visitNameColumn(String languageCode) {
        // Correlated on ZVISIT, so it only works inside a query that has ZVISIT in scope; limit 1
        // keeps it a single value.
        return " (select " + PoiQueryColumns.translatedPoiName() + " from ZPOI"
                + BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode)
                + " where ZPOI.zidmtrip = ZVISIT.zpoi AND ZPOI.zidshare = ZVISIT.zpoiidshare"
                + " AND ZPOI.zidlocal = ZVISIT.zpoiidlocal limit 1) ";
    }

    /** The trip tags of the POI with this share id in the main trip, comma separated, in the user's language. */
    public static String queryPoiTagNames(int poiShareId, TravelDatabase db) {
        // The main trip's share id comes from a subquery, so tags of other trips are not returned.
        // In SQLite an aggregate without GROUP BY yields one row even when there are no tags,
        // holding NULL, so the method returns null both then and when no row is read; exceptions
        // from the query are not caught.
        String sql = "SELECT group_concat(" + PoiQueryColumns.coalesceEmpty("TAGTRANSLATION.zname", "ztagtravel.zname") + ", ',')"
                + " FROM ZMODELTRAVELTAG LEFT JOIN ztagtravel ON ztagtravel.zidshare=ZMODELTRAVELTAG.ztag"
                + " LEFT JOIN ZTRANSLATION TAGTRANSLATION ON TAGTRANSLATION.ZMODELTYPE='tag_travel' AND TAGTRANSLATION.zlanguage=?"
                + " AND ztagtravel.zidshare=TAGTRANSLATION.ZMODELIDshare"
                + " WHERE ZMODELTRAVELTAG.zmodeltype='poi' AND ZMODELTRAVELTAG.ZMODELIDSHARE=?"
                + " AND ZMODELTRAVELTAG.ZDESTINATIONID=(SELECT ztrip.zidshare FROM ztrip WHERE ztrip.zismain=1 LIMIT 1)";
        try (Cursor cursor = db.rawQuery2(sql, new String[]{UserPrefs.getLanguageCode(db.context), String.valueOf(poiShareId)})) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Correlated subquery giving a visit's tag names in the given language, else their own names,
     * joined by '---###---' as ZVISIT_ZTAGS. It refers to zvisit.z_pk and ZVOYAGE.ZMAINTRIP, so
     * the enclosing query must join both, as queryVisitDetails and queryVisitsForTrip do. The
     * language code is pasted inside quotes.
     */
    public static String tagsSubquery(String languageCode) {
        StringBuilder sb = new StringBuilder();
        sb.append("   (SELECT group_concat( ").append(PoiQueryColumns.coalesceEmpty("tagtranslation.zname", "ztagtravel.zname")).append(",'---###---')    FROM ZMODELTRAVELTAG    LEFT JOIN ztagtravel ON ztagtravel.zidshare= ZMODELTRAVELTAG.ztag    left join ZTRANSLATION TAGTRANSLATION on TAGTRANSLATION.ZMODELTYPE='tag_travel' ");
        sb.append("    and TAGTRANSLATION.zlanguage= '").append(languageCode).append("'   and ztagtravel.zidshare = TAGTRANSLATION.ZMODELIDshare    WHERE ZMODELTRAVELTAG.zmodelid=zvisit.z_pk      AND ZMODELTRAVELTAG.zmodeltype='visit'  and ZMODELTRAVELTAG.ZDESTINATIONID=ZVOYAGE.ZMAINTRIP  ) AS ZVISIT_ZTAGS");
        return sb.toString();
    }

    /**
     * Matches visits whose creator is -1 or creatorId; for 42 it gives " (  ZVISIT.ZCREATORID ==-1
     * or ZVISIT.ZCREATORID=42)". The parentheses keep the OR from escaping the surrounding AND
     * chain.
     */
    public static String creatorCondition(int creatorId) {
        return StringHelper.concatIntWith(creatorId, " (  ZVISIT.ZCREATORID ==-1 or ZVISIT.ZCREATORID=", ")");
    }

    /**
     * Matches a visit to the POI row with pk poiPk on all three ids. A missing POI turns the ids
     * into 0, 0 and '', so an unknown pk matches visits holding exactly those values.
     */
    public static String poiMatchCondition(int poiPk) {
        return StringHelper.newBuilderInterleaved(" ZVISIT.zpoi = ifnull((select zidmtrip FROM zpoi WHERE z_pk=", poiPk, " ),0)  AND ZVISIT.zpoiidshare = ifnull((select zidshare FROM zpoi WHERE z_pk=", " ),0)  AND ZVISIT.zpoiidlocal = ifnull((select zidlocal FROM zpoi WHERE z_pk=", poiPk).append(poiPk).append(" ),'') ").toString();
    }

    /**
     * Sets order, period, day and update time on the trip's visits of the given day and period
     * that refer to one POI and pass creatorCondition. The POI is matched by the first usable id:
     * remote id above 0, else share id above 0, else a non-blank local id bound as an argument;
     * with none, nothing is updated. Period and day are written with the values used to match, so
     * besides the update time only the order changes, and the trip is stamped only when a row
     * changed.
     */
    public static void updateVisitPosition(int poiIdMtrip, int poiIdShare, String poiIdLocal, int orderInPeriod, int dayNumber, int periodType, int tripId, int creatorId, TravelDatabase db) {
        ContentValues values = new ContentValues();
        values.put("zorderinperiod", Integer.valueOf(orderInPeriod));
        values.put("zperiodType", Integer.valueOf(periodType));
        values.put("zdayNumber", Integer.valueOf(dayNumber));
        values.put("ZUPDATEDAT", Long.valueOf(DateTimeUtils.currentEpochSeconds()));

        if (poiIdMtrip > 0) {
            StringBuilder sb = StringHelper.newBuilderInterleaved("ztrip=", tripId, " AND ZPOI=", " AND zdayNumber=", poiIdMtrip);
            StringHelper.appendFourParts(sb, dayNumber, " AND zperiodType=", periodType, " AND ");
            if (db.update2("zvisit", sb.append(creatorCondition(creatorId)).toString(), values, null) > 0) Trip.touchUpdatedAt(tripId, db);
        } else if (poiIdShare > 0) {
            StringBuilder sb = StringHelper.newBuilderInterleaved("ztrip=", tripId, " AND ZPOIIDSHARE=", " AND zdayNumber=", poiIdShare);
            StringHelper.appendFourParts(sb, dayNumber, " AND zperiodType=", periodType, " AND ");
            if (db.update2("zvisit", sb.append(creatorCondition(creatorId)).toString(), values, null) > 0) Trip.touchUpdatedAt(tripId, db);
        } else if (!AppUtils.isBlank(poiIdLocal)) {
            // Local ids are text, so this branch binds the id instead of pasting it into the SQL.
            StringBuilder sb = new StringBuilder();
            sb.append("ztrip=").append(tripId).append(" AND ZPOIIDLOCAL=?").append("  AND ").append("zdayNumber=");
            StringHelper.appendFourParts(sb, dayNumber, " AND zperiodType=", periodType, " AND ");
            sb.append(creatorCondition(creatorId));
            if (db.update2("zvisit", sb.toString(), values, new String[]{poiIdLocal}) > 0) Trip.touchUpdatedAt(tripId, db);
        }
        values.clear();
    }

    public static void updateVisitPeriodAndOrder(int poiId, int orderInPeriod, int dayNumber, int newPeriodType, int periodType, int tripId, TravelDatabase db) {
        // Moves the visit of poiId from periodType to newPeriodType with a new order; the two new
        // values are bound as strings while the match values are written into the SQL text. The
        // trip is not stamped.
        String sql = StringHelper.newBuilderInterleaved(" update ZVISIT set  zorderinperiod = ?  ,zperiodType = ?  where  ztrip = ", tripId, " AND zdayNumber = ", " AND zperiodtype=", dayNumber).append(periodType).append(" AND ").append(poiMatchCondition(poiId)).toString();
        db.execSqlWithArgs(sql, new String[]{StringHelper.prependInt(orderInPeriod, ""), StringHelper.prependInt(newPeriodType, "")});
    }

    public static void updateVisitOrder(int poiId, int orderInPeriod, int dayNumber, int periodType, int tripId, TravelDatabase db) {
        // Same as updateVisitPeriodAndOrder with the period left unchanged.
        String sql = StringHelper.newBuilderInterleaved(" update ZVISIT set zorderinperiod = ?  where  ztrip = ", tripId, " AND zdayNumber = ", " AND zperiodtype=", dayNumber).append(periodType).append(" AND ").append(poiMatchCondition(poiId)).toString();
        db.execSqlWithArgs(sql, new String[]{StringHelper.prependInt(orderInPeriod, "")});
    }

    public static boolean hasVisitInPeriod(int poiId, int dayNumber, int periodType, int tripId, TravelDatabase db) {
        // Only positive day and period numbers are looked up; anything else, an empty result or an
        // error gives false. The visit must be reached through a ZTI_VISIT_RELATION row with a pk
        // above -1 and match the POI on all three ids.
        if (dayNumber > 0 && periodType > 0) {
            try {
                String sql = StringHelper.newBuilderInterleaved(" select zvisit.z_pk  from ZTI_VISIT_RELATION  left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  left JOIN ZVISIT ON ", tripId, "  =ZVISIT.ztrip  AND  ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK and ZTI_VISIT_RELATION.ZVISITPK>-1  where   zdayNumber = ", " AND zperiodtype=", dayNumber)
                        .append(periodType).append(" AND ").append(poiMatchCondition(poiId)).append("  limit 1").toString();

                Cursor cursor = db.rawQuery2(sql, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        // The column read is the visit's pk, so any found visit with a positive pk
                        // yields true.
                        int count = cursor.getInt(0);
                        return count > 0;
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    /**
     * Builds a Trip and saves it with Trip.save. With updateVisits and trip JSON it takes the
     * share id from trip_id, creation and update time from timestamp, and the given start and end
     * dates; otherwise it binds the destination row found by tripIdShare, if any. The local pk is
     * looked up by tripIdShare in both cases, and looked up again after the save when the first
     * lookup gave a value below 1.
     */
    public static Trip loadTrip(boolean updateVisits, int tripIdShare, JSONObject trip, OffsetDateTime startDate, OffsetDateTime endDate, TravelDatabase db) {
        int shareId = tripIdShare;
        Trip result;
        if (updateVisits && trip != null) {
            result = new Trip();
            result.shareId = trip.optInt("trip_id");
            result.createdAt = d_2.epochSecondsToOffsetDateTime(trip.optLong("timestamp"));
            result.isActive = true;
            result.updatedAt = result.createdAt;
            result.startDate = startDate;
            result.endDate = endDate;
        } else {
            // Errors while reading the destination row are swallowed, leaving a Trip with only its
            // share id set.
            result = new Trip();
            result.shareId = tripIdShare;
            try {
                Cursor cursor = TripUtils.queryDestinationById(tripIdShare, db);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            TripUtils.bindDestinationRow(result, cursor);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Throwable ignored) {}
        }
        result.id = TravelDatabase.findTripPkByShareId(shareId, db);
        Trip.save(result, false, false, db);
        if (result.id < 1) {
            result.id = TravelDatabase.findTripPkByShareId(shareId, db);
        }
        return result;
    }


    /**
     * Morning and afternoon visits of one day in the main, active, non-template trip, ordered by
     * day and order. The WHERE uses the aliases ZVISIT_ZDAYNUMBER and ZVISIT_ZPERIODTYPE, so it
     * depends on PoiQueryColumns.visitProjection defining them; SQLite accepts result aliases in
     * WHERE.
     */
    public static Cursor queryMorningAfternoonVisits(int dayNumber, TravelDatabase db) {
        String tables = " left join zguide ON zguide.zisselected=1  left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE.ZIDMTRIP AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK  LEFT JOIN ZPOI ON ZVISIT.ztrip = ztrip.z_pk  AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN = 0 AND ZPOI.zidmtrip=ZVISIT.ZPOI  AND ZPOI.zidshare=ZVISIT.zpoiidshare  AND ZPOI.zidlocal=ZVISIT.zpoiidlocal  left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY "
                + BaseDao.categoryJoin("ZPOI.ZCATEGORY", UserPrefs.getLanguageCode(db.context));
        StringBuilder extra = StringHelper.newBuilderWithInt(dayNumber, " ztrip.zismain=1 AND ZTRIP.zisactive=1 AND ZTRIP.ZISTEMPLATE = 0 AND ZVISIT_ZDAYNUMBER = ", " AND ZVISIT_ZPERIODTYPE in ( ");
        extra.append(TimeSlot.MORNING.id).append(" , ").append(TimeSlot.AFTERNOON.id).append(")");
        return db.queryColumns("ztrip", tables, PoiQueryColumns.visitProjection, extra.toString(), null, "ZVISIT_ZDAYNUMBER ASC, ZVISIT_ZORDERINPERIOD ASC ");
    }

    /**
     * Same shape as queryVisitDetails but keeps only visits in accommodation periods (ifnull turns
     * a missing period type into -1, which fails the test), with 30 columns and no description,
     * related POI or document columns. Returns null for a trip id below 1.
     */
    public static Cursor queryVisitsForTrip(int currentDay, int tripId, TravelDatabase db) {
        if (tripId < 1) return null;
        String[] columns = new String[30];
        columns[0] = " zperiodtype.zidmtrip AS ZPERIODTYPE_ZIDMTRIP";
        columns[1] = "ZPERIODTYPECONFITEM.zposition AS ZPERIODTYPE_ZPOSITION";
        columns[2] = "ZPOI.Z_PK AS _id";
        columns[3] = "ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP";
        columns[4] = "ZPOI.ZRATING AS ZA_ZRATING";
        String languageCode = UserPrefs.getLanguageCode(db.context);
        String tagSubquery = tagsSubquery(languageCode);

        StringBuilder sb = StringHelper.newBuilderPair(StringHelper.concatIntWith(tripId, " left join ztrip on ztrip.z_pk=", " left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK and ZTRIP.Z_PK = ZVISIT.ZTRIP "), " LEFT JOIN zperiodtype on ZVISIT.zperiodtype=ZPERIODTYPE.zidmtrip  LEFT JOIN  ZPOI ON  ZPOI.ZISACTIVE = 1 AND  ZPOI.ZHIDDEN = 0  AND  ZVISIT.ZPOI= ZPOI.zidmtrip  AND ZVISIT.zpoiidshare= ZPOI.zidshare  AND ZPOI.zidlocal = ZVISIT.zpoiidlocal  left join zcity city on city.zidmtrip=zpoi.zcity  left join zguide on city.zguide>0 AND city.zguide=zguide.zidmtrip OR ( (city.zguide is null OR city.zguide<1) AND zguide.zguidetype ='app')  LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.ZPERIODTYPECONF=zguide.ZPERIODTYPECONF AND zperiodtype.zidmtrip=ZPERIODTYPECONFITEM.ZPERIODTYPE  LEFT JOIN zsubject ON ZPOI.zsubject=zsubject.zidmtrip ");
        StringHelper.appendTwoPrefixed("ZPOI.ZCATEGORY", languageCode, "ZPOI.ZCITYAREA", languageCode, sb);
        String tableName = sb.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode))
                .append(" LEFT JOIN ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY").toString();

        columns[5] = PoiQueryColumns.coalesceEmpty("POITRANSLATION.ZNAME", "ZPOI.ZNAME") + " AS ZA_ZNAME";
        columns[6] = "(  select zpicture.zimagefilename || '###' || coalesce(zpicture.zidmtrip ,' ') from zpicture  where  ZPOI.zpicture>0 AND ZPOI.zpicture=zpicture.zidmtrip  OR  ZPOI.zidshare=zpicture.zpoiidshare  AND ZPOI.zidlocal=zpicture.zpoiidlocal  AND zpicture.zpoi=ZPOI.ZIDMTRIP  order by  zpicture.zposition , zpicture.zdate asc  limit 1  ) AS ZA_ZPICTURE";
        columns[7] = PoiQueryColumns.coalesceEmpty("CATEGORYTRANSLATION.zname", "ZCATEGORY.zname") + " as ZCATEGORY_ZNAME";
        columns[8] = "ZVISIT.ZORDERINPERIOD AS ZVISIT_ZORDERINPERIOD";
        columns[9] = "ZVISIT.zperiodType AS ZVISIT_ZPERIODTYPE";
        columns[10] = "ZPOI.ZLATITUDE AS ZA_ZLATITUDE";
        columns[11] = "ZPOI.ZLONGITUDE AS ZA_ZLONGITUDE";
        columns[12] = "ZSUBJECT.ZIDMTRIP AS ZSUBJECT_ZIDMTRIP";
        columns[13] = PoiQueryColumns.cityAreaNameColumn();
        columns[14] = "ZPOI.ZSUBJECT AS ZA_ZSUBJECT";
        columns[15] = "ZCATEGORY.ZIDMTRIP AS ZA_ZCATEGORY_ZIDMTRIP";
        columns[16] = "ZSUBJECT.ZSYMBOL AS ZSYMBOL";
        columns[17] = "ZSUBJECT.ZCOLOR AS ZA_MAINCOLOR";
        columns[18] = "ZPOI.ZMUNICIPALITY AS ZA_ZMUNICIPALITY";
        columns[19] = "ZVISIT.ZSTART_TIME AS ZVISIT_ZSTART_TIME";
        columns[20] = "ZVISIT.ZVISIT_DURATION AS ZVISIT_ZVISIT_DURATION";
        columns[21] = "ZSUBJECT.ZTYPE AS ZSUBJECT_ZTYPE";
        columns[22] = "ZCATEGORY.ZSYMBOL AS ZCATEGORY_ZSYMBOL";
        columns[23] = "ZPOI.ZIDSHARE AS ZA_ZIDSHARE";
        columns[24] = "ZVISIT.Z_PK AS ZVISIT_Z_PK";
        columns[25] = "ZVISIT.ZCREATORID AS ZVISIT_ZCREATORID";
        columns[26] = "ZVISIT.ZCREATORTYPE as ZVISIT_ZCREATORTYPE";

        // Unlike the picture list in queryVisitDetails, this one matches pictures by the POI's
        // picture id or by all three POI ids, not by share id alone.
        columns[27] = " (CASE WHEN    ZPOI.zidshare >0  and  (ZSUBJECT.ZTYPE ='activity'  or ZSUBJECT.ZTYPE ='accommodation' )  THEN  (SELECT group_concat( zpicture.rowid || '##' || zpicture.ZIMAGEFILENAME || '##' || ZPOI.Z_PK || '##' || zpicture.zuri || '##' || zpicture.zidmtrip,'||')  FROM zpicture WHERE  (  ZPOI.zpicture>0 AND ZPOI.zpicture=zpicture.zidmtrip  or  ZPOI.zidmtrip=zpicture.zpoi  AND ZPOI.zidshare=zpicture.zpoiidshare  AND ZPOI.zidlocal=zpicture.zpoiidlocal)  ORDER BY zposition asc )  ELSE  ''  END) AS ZPICTURE_CURSOR";
        columns[28] = tagSubquery;
        columns[29] = " ZPOI.zreviewable as ZA_REVIEWABLE";

        // The CASE keeps visits with no POI reference and drops those whose referenced POI is
        // inactive, hidden or missing, as in queryVisitDetails.
        String selection = StringHelper.concatIntWith(currentDay, " ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE.ZIDMTRIP  AND ZTI_VISIT_RELATION.ZTRIPROLEID = ZTI_TRIPROLE_RELATION.ZTRIPROLEID AND ZTI_VISIT_RELATION.ZVISITPK>-1  AND ifnull(zperiodtype.ZISACCOMMODATION,-1)==1  AND ZVISIT.ZDAYNUMBER=", " AND case when ZVISIT.ZPOI > 0 or ZVISIT.zpoiidshare > 0 or ZVISIT.zpoiidlocal != '' then ZPOI.Z_PK>0 else 1==1 end  ORDER BY  ZPERIODTYPECONFITEM.ZPOSITION asc , ZVISIT.ZORDERINPERIOD asc ");
        return db.queryColumns("ZTI_VISIT_RELATION", tableName, columns, selection, new String[0], null);
    }

    /**
     * Reads queryMainTripVisits into row holders. Any Throwable ends reading and returns the rows
     * read so far; the cursor is closed in finally.
     */
    public static ArrayList<TripVisits> loadVisitSummaries(TravelDatabase db) {
        Cursor cursor = null;
        ArrayList<TripVisits> trips = new ArrayList<>();
        try {
            cursor = queryMainTripVisits(db);
            while (cursor != null && cursor.moveToNext()) {
                TripVisits item = new TripVisits();
                int id = TravelDataHelper.getIntColumn("_id", cursor);
                item.dayNumber = TravelDataHelper.getIntColumn("ZVISIT_ZDAYNUMBER", cursor);
                item.periodType = TravelDataHelper.getIntColumn("ZVISIT_ZPERIODTYPE", cursor);
                Poi poi = new Poi(id);
                poi.latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);
                poi.longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
                poi.categoryName = TravelDataHelper.getStringColumn("ZCATEGORY_ZNAME", cursor);
                // Poi fields carry other values here: distance comes from ZA_ZDURATION and
                // colorHex from ZVISIT_ZCREATORTYPE.
                poi.distance = TravelDataHelper.getDoubleColumn("ZA_ZDURATION", cursor);
                poi.categoryId = TravelDataHelper.getIntColumn("ZA_ZCATEGORY_ZIDMTRIP", cursor);
                poi.creatorId = TravelDataHelper.getIntColumn("ZVISIT_ZCREATORID", cursor);
                poi.colorHex = TravelDataHelper.getStringColumn("ZVISIT_ZCREATORTYPE", cursor);
                item.poi = poi;
                trips.add(item);
            }
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return trips;
    }

    /**
     * One ReservationSection per accommodation row of the POI, in start-date order, with dates and
     * times formatted for display. allDays both asks queryAccommodations for the user data column
     * and makes this method decrypt it and build the section's items; object also stores the raw
     * start and end date-times. Any Throwable stops reading and returns the sections built so far.
     */
    public static ArrayList<ReservationSection> loadAccommodations(Poi poi, boolean allDays, boolean object, TravelDatabase db) {
        ArrayList<ReservationSection> result = new ArrayList<>();
        try (Cursor cursor = queryAccommodations(poi, allDays, db)) {
            Context context = db.context;
            DateTimeFormatter dateFormatter = AppUtils.getLongDatePatternFormatter(context);
            // Set once, from the first row's trip role: true when the role name is non-blank and
            // TripRole.isBooker accepts it; later rows reuse it.
            Boolean isSingle = null;
            while (cursor != null && cursor.moveToNext()) {
                LocalDateTime startInGMT = DateTimeUtils.getDateTimeFromMillisInGMT(getLongColumn("ZACCO_ZSTARTDATE", cursor));
                LocalDateTime endInGMT = DateTimeUtils.getDateTimeFromMillisInGMT(getLongColumn("ZACCO_ZENDDATE", cursor));
                String aFunction = getStringColumn("ZACCO_ZCHECKINTIME", cursor);
                String checkInTime = !AppUtils.isBlank(aFunction) ? d_2.parseLocalTime(aFunction).format(AppUtils.getTimeFormatter(context)) : "";
                aFunction = getStringColumn("ZACCO_ZCHECKOUTTIME", cursor);
                String checkOutTime = !AppUtils.isBlank(aFunction) ? d_2.parseLocalTime(aFunction).format(AppUtils.getTimeFormatter(context)) : "";
                String note = getStringColumn("ZACC_TAG", cursor);
                if (isSingle == null) {
                    aFunction = TripRole.getRoleById(getIntColumn("ZTI_T_ROLE_ZTRIPROLEID", cursor)).getName();
                    isSingle = AppUtils.isBlank(aFunction) ? false : TripRole.isBooker(aFunction);
                }
                String rawData = "";
                ReservationSection item = new ReservationSection(cursor.getPosition());
                if (object) {
                    item.startTime = startInGMT;
                    item.endTime = endInGMT;
                }
                // The section's fields hold other values: name and contactEmail carry the
                // formatted start and end dates, roomType the night count, checkIn the room type,
                // checkOut the comments, guestCount and childCount the check-in and check-out
                // times, reservationCode the benefits and guestName the cancellation conditions.
                item.name = startInGMT.format(dateFormatter);
                item.contactEmail = endInGMT.format(dateFormatter);
                // Whole days between the two dates, at least 1. A start on the 10th at 14:00 and
                // an end on the 13th at 10:00 give −2 days with the arguments as written, absolute
                // 2; a same-day stay gives 0, raised to 1.
                int difference = Math.max(1, (int) Math.abs(ChronoUnit.DAYS.between(endInGMT, startInGMT)));
                item.roomType = AppUtils.formatLocalized(context, "%d", difference);
                item.roomCode = getStringColumn("ZACCO_zreservation_code", cursor);
                item.checkIn = getStringColumn("ZACCO_ZTYPE_OF_ROOM", cursor);
                item.checkOut = getStringColumn("ZACCO_ZCOMMENTS", cursor);
                item.note = note;
                item.guestCount = checkInTime;
                item.childCount = checkOutTime;
                item.reservationCode = getStringColumn("ZACCO_ZBENEFITS", cursor);
                item.guestName = getStringColumn("ZACCO_ZCANCELLATION_CONDITIONS", cursor);
                // The ZACCOMMODATION_ZDATA column exists only when queryAccommodations got
                // withUserData, which receives allDays, so both depend on the same flag.
                if (allDays) rawData = decryptColumn("ZACCOMMODATION_ZDATA", cursor, context);
                item.rawJson = rawData;
                item.isSingle = isSingle;
                if (allDays) item.buildItems(context);
                result.add(item);
            }
        } catch (Throwable ignored) {}
        return result;
    }

    /**
     * Raw SQL for the accommodations of the main trip role's voyage with dates, times, booking
     * fields, the role id and tag names joined by '---###---', ordered by start date. The POI is
     * matched by remote id above 0, else by a bound local id, else by share id above 0; with none
     * of these every accommodation of the voyage is returned.
     */
    public static Cursor queryAccommodations(Poi poi, boolean withUserData, TravelDatabase db) {
        StringBuilder spin = new StringBuilder();
        spin.append("SELECT     ZACCOMMODATION.zreservation_code as ZACCO_zreservation_code,ZACCOMMODATION.ZTYPE_OF_ROOM as ZACCO_ZTYPE_OF_ROOM,ZACCOMMODATION.ZSTARTDATE as ZACCO_ZSTARTDATE");
        spin.append(",ZACCOMMODATION.ZENDDATE as ZACCO_ZENDDATE,ZACCOMMODATION.ZCOMMENTS as ZACCO_ZCOMMENTS,ZACCOMMODATION.ZCHECKINTIME as ZACCO_ZCHECKINTIME,ZACCOMMODATION.ZCHECKOUTTIME as ZACCO_ZCHECKOUTTIME,ZACCOMMODATION.ZBENEFITS as ZACCO_ZBENEFITS");
        spin.append(",ZACCOMMODATION.ZCANCELLATION_CONDITIONS as ZACCO_ZCANCELLATION_CONDITIONS");
        spin.append(", ZACCOMMODATION.ZUTCOFFSET as ZACCO_ZUTCOFFSET");
        spin.append(",ZTI_TRIPROLE_RELATION.ZTRIPROLEID as ZTI_T_ROLE_ZTRIPROLEID");
        // The user data subquery is added only with withUserData, reading the role's own user info
        // row of type ACCOMMODATION.
        spin.append(withUserData
                        ? ",  ( SELECT   ZTI_USER_INFO.ZDATA as ZTI_USER_INFO_ZDATA FROM ZTI_USER_INFO  WHERE  ZTI_USER_INFO.ZTRAVELID=ZTI_TRIPROLE_RELATION.ZVOYAGEID  and ZTI_USER_INFO.ZTRIPITEMID =ZACCOMMODATION.ZIDMTRIP and ZTI_USER_INFO.ZTRIPROLEID = ZTI_TRIPROLE_RELATION.ZTRIPROLEID  and ZTI_USER_INFO.ZTRIPTYPEID ="
                                + ItemType.ACCOMMODATION.getId() + ")  as ZACCOMMODATION_ZDATA "
                        : "")
                .append(",( SELECT  group_concat( ");
        StringHelper.appendFormatted("tagtranslation.zname", "ztagtravel.zname", ", '---###---') FROM ZMODELTRAVELTAG   LEFT JOIN ztagtravel ON ztagtravel.zidShare=ZMODELTRAVELTAG.ztag", spin);
        spin.append(BaseDao.sharedTagTranslationJoin("ZMODELTRAVELTAG.ztag", UserPrefs.getLanguageCode(db.context)));
        spin.append(" WHERE    ZACCOMMODATION.zidmtrip=ZMODELTRAVELTAG.zmodelid AND ZMODELTRAVELTAG.zmodeltype='accommodation' ) as ZACC_TAG FROM ZACCOMMODATION  left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  WHERE  ZACCOMMODATION.zvoyageid=zvoyage.zidmtrip ");
        String[] args = null;
        if (poi.poiId > 0) {
            spin.append(" AND ZACCOMMODATION.ZPOI=" + poi.poiId);
        } else if (!AppUtils.isBlank(poi.localId)) {
            spin.append(" AND ZACCOMMODATION.ZPOIIDLOCAL=?");
            args = new String[]{poi.localId};
        } else if (poi.shareId > 0) {
            spin.append(" AND ZACCOMMODATION.ZPOIIDSHARE=" + poi.shareId);
        } else {
            spin.append(" ");
        }
        spin.append(" order by ZACCOMMODATION.ZSTARTDATE asc ");
        return db.rawQuery2(spin.toString(), args);
    }
}
