/*
 * Builds the SQL pieces that the POI, visit, trip and journal queries are made from. These are
 * fixed select lists, whose aliases become the result column names, and ORDER BY clauses chosen by
 * a sort key. The helper methods near the end build column expressions that fall back from a
 * translation table to the base table and then to an empty string. The arrays and order strings
 * above call these helpers while the class initializes. Callers join an array into a select list
 * with joinColumns or joinAllColumns, can append a distance column with withDistance, and take a
 * matching clause from lookupOrderBy or orderByClause. Every fragment names table aliases such as
 * POITRANSLATION, ZSUBJECTCONFITEM or ZTI_VISIT_RELATION, so the enclosing query must join tables
 * under exactly those names.
 */
package app.database;

import com.velbevik.dao.model.container.travel.StringHelper;
import app.database2.TravelDataHelper;
import app.util5.AppUtils;

/**
 * Declared abstract and holding only static members, so it acts as a namespace and is never
 * instantiated.
 */
public abstract class PoiQueryColumns {
    /**
     * Plain column names with no table prefix or alias; no other member of this class reads them.
     */
    public static final String[] sortKeys = {"ZRATE", "ZSYMBOL", "ZLONGNAME", "ZNAME", "ZIDMTRIP"};


    /**
     * The %s takes the popularity direction, and orderByClause always passes " desc ". Sorting on
     * translatedPoiName() repeats the whole coalesce expression instead of the ZA_ZNAME alias, so
     * any query using this clause must join POITRANSLATION.
     */
    public static final String orderByFeaturedPopularity = " order by ZPOI.ZFEATURED desc, ZPOI.ZPOPULARITYRANK %s , " + translatedPoiName() + " COLLATE NOCASE asc ";
    /**
     * The %s takes the distance prefix from lookupOrderBy, either "<expression> desc ," or an
     * empty string. With the empty string this reduces to a plain translated-name sort.
     */
    public static final String orderByPlaceholder = " order by  %s " + translatedPoiName() + " COLLATE NOCASE ";
    /**
     * Chosen for the trip_dates and ac_date keys, and for any translated key that needs no
     * featured or popularity ordering.
     */
    public static final String orderByDefault = " order by " + translatedPoiName() + " COLLATE NOCASE ";
    /**
     * The %s takes the price direction; orderByClause passes " desc ", so the highest ZPRICERANGE
     * comes first and ties are broken by name.
     */
    public static final String orderByPriceRange = " order by ZPOI.ZPRICERANGE %s , " + translatedPoiName() + " COLLATE NOCASE asc ";
    /**
     * Shared by the translated "name" and "subject.name" keys. Featured rows come first because
     * ZFEATURED is sorted descending.
     */
    public static final String orderByFeaturedName = " order by ZPOI.ZFEATURED desc, " + translatedPoiName() + " COLLATE NOCASE ";


    /**
     * In SQL, DISTINCT is valid only directly after SELECT and applies to the whole row, so this
     * entry must stay first in the array. The picture columns fall back to a DEFAULT_ZPICTURE
     * alias when ZPICTURE yields nothing, and the symbol and show-picture flags need ZSUBJECT and
     * ZSUBJECTCONFITEM joined.
     */
    public static final String[] poiProjection = {
            "distinct (ZPOI.Z_PK) as _id",
            "ZPOI.ZIDMTRIP as ZA_ZIDMTRIP",
            "ZPOI.ZMUNICIPALITY as ZA_ZMUNICIPALITY",
            "ZPOI.ZUSEDINTRIP as ZA_ZUSEDINTRIP",
            "ZPOI.ZLATITUDE as ZA_ZLATITUDE",
            "ZPOI.ZLONGITUDE as ZA_ZLONGITUDE",
            "ZPOI.ZRATING as ZA_ZRATING",
            "ZPOI.ZPOPULARITYRANK as ZA_ZPOPULARITYRANK",
            poiNameColumn(),
            coalesceEmpty("ZPICTURE.zimagefilename", "DEFAULT_ZPICTURE.zimagefilename") + " AS ZA_ZPICTURE",
            coalesceEmpty("ZPICTURE.zidmtrip", "DEFAULT_ZPICTURE.zidmtrip") + " AS ZA_ZPICTURE_IDMTRIP",
            "ZPOI.ZCITYAREA as ZA_ZCITYAREA",
            "ZCATEGORY.ZIDMTRIP as ZA_ZCATEGORY_ZIDMTRIP",
            categoryNameColumn(),
            cityAreaNameColumn(),
            "ZPOI.ZNUMBEROFVOTES as ZA_ZNUMBEROFVOTES",
            "ZPOI.ZPRICERANGE as ZA_ZPRICERANGE",
            "ZPOI.ZFAVORITE as ZA_ZFAVORITE",
            "ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP",
            "ZPOI.ZFEATURED as ZA_ZFEATURED",
            "ZSUBJECT.ZSYMBOL as ZSYMBOL",
            "ZSUBJECTCONFITEM.ZSHOW_PICTURE as ZSHOW_PICTURE",
            "ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE"


    };

    /**
     * Keyed by the SQLite rowid of ZDESCRIPTION, not by a Z_PK column.
     */
    public static final String[] descriptionProjection = {
            "ZDESCRIPTION.rowid as ZDESCRIPTION_PK",
            "ZDESCRIPTION.ZARTICLE as ZDESCRIPTION_ZARTICLE",
            "ZDESCRIPTION.ZPOI as ZDESCRIPTION_ZPOI",
            "ZDESCRIPTION.ZLANGUAGE as ZDESCRIPTION_ZLANGUAGE",
            "ZDESCRIPTION.ZTEXTHTML as ZDESCRIPTION_ZTEXTHTML",
            "ZDESCRIPTION.ZSUBJECT as ZDESCRIPTION_ZSUBJECT",
            "ZDESCRIPTION.ZEXTERNALLINK as ZDESCRIPTION_ZEXTERNALLINK",
    };

    /**
     * The category name is translated through categoryNameColumn, so CATEGORYTRANSLATION has to be
     * joined alongside ZCATEGORY.
     */
    public static final String[] favoritePoiProjection = {
            " distinct ZPOI.Z_PK as _id",
            "ZPOI.ZFAVORITE as ZA_ZFAVORITE",
            "ZPOI.ZUSEDINTRIP as ZA_ZUSEDINTRIP",
            "ZPOI.ZLATITUDE as ZA_ZLATITUDE",
            "ZPOI.ZLONGITUDE as ZA_ZLONGITUDE",
            "ZPOI.ZRATING as ZA_ZRATING",
            "ZPOI.ZDURATION as ZA_ZDURATION",
            categoryNameColumn(),
            "ZCATEGORY.ZIDMTRIP as ZA_ZCATEGORY_ZIDMTRIP",
            "ZPOI.ZNUMBEROFVOTES as ZA_ZNUMBEROFVOTES",

    };

    /**
     * Built once at class load by concatColumns: the six fixed subject columns come first, and the
     * translated subject name, aliased ZSUBJECT_TRANSLATION, comes last.
     */
    public static final String[] subjectProjection = concatColumns(
            new String[]{
                    "ZSubject.zidmtrip as ZSUBJECT_ZIDMTRIP",
                    "ZSubject.ZCOLOR as ZA_MAINCOLOR",
                    "ZSubject.ZSYMBOL as ZSYMBOL",
                    "ZSubject.ZTYPE as ZSUBJECT_ZTYPE",
                    "ZSUBJECTCONFITEM.ZSHOW_RATING as ZSHOW_RATING",
                    "ZSUBJECTCONFITEM.ZSHOW_PICTURE as ZSHOW_PICTURE",

            }, subjectTranslationColumn()
    );

    /**
     * Starts with the same six columns and translated name as subjectProjection, assembled the
     * same way through concatColumns.
     */
    public static final String[] subjectProjectionAlt = concatColumns(
            new String[]{
                    "ZSubject.zidmtrip as ZSUBJECT_ZIDMTRIP",
                    "ZSubject.ZCOLOR as ZA_MAINCOLOR",
                    "ZSubject.ZSYMBOL as ZSYMBOL",
                    "ZSubject.ZTYPE as ZSUBJECT_ZTYPE",
                    "ZSUBJECTCONFITEM.ZSHOW_RATING as ZSHOW_RATING",
                    "ZSUBJECTCONFITEM.ZSHOW_PICTURE as ZSHOW_PICTURE",
            }, subjectTranslationColumn(),
            "ZSubject.zidmtrip as ZSUBJECT_ZIDMTRIP"
    );


    /**
     * Full detail row for one POI. Unlike the list projections, it reads the untranslated
     * ZPOI.ZNAME and ZCATEGORY.ZNAME, and it takes the category id from ZPOI.ZCATEGORY rather than
     * the joined category. It also pulls the visit placement and description HTML, so ZVISIT,
     * ZDESCRIPTION and a CITYAREA alias must be joined.
     */
    public static final String[] poiDetailProjection = {
            "ZPOI.Z_PK as _id",
            "ZPOI.ZIDMTRIP as ZA_ZIDMTRIP",
            "ZPOI.ZISPRIVATE as ZA_ZISPRIVATE",
            "ZPOI.ZMANUALLYDELETEDFROMTRIP as ZA_ZMANUALLYDELETEDFROMTRIP",
            "ZPOI.ZALREADYSUGGESTED as ZA_ZALREADYSUGGESTED",
            "ZPOI.ZUSEDINTRIP as ZA_ZUSEDINTRIP",
            "ZPOI.ZLATITUDE as ZA_ZLATITUDE",
            "ZPOI.ZLONGITUDE as ZA_ZLONGITUDE",
            "ZPOI.ZRATING as ZA_ZRATING",
            "ZPOI.ZNAME as ZA_ZNAME",
            BaseDao.pictureImageSelect() + " as ZA_ZPICTURE",
            "ZPOI.ZCITYAREA as ZA_ZCITYAREA",
            "ZPOI.ZCATEGORY as ZA_ZCATEGORY_ZIDMTRIP",
            "ZPOI.ZSTREET as ZA_ZSTREET",
            "ZPOI.ZHOUSENO as ZA_ZHOUSE_NUMBER",
            "ZCATEGORY.ZNAME as ZCATEGORY_ZNAME",
            "CITYAREA.ZNAME as ZCITYAREA_ZNAME",
            "ZPOI.ZFAVORITE as ZA_ZFAVORITE",
            "ZPOI.ZPHONE as ZA_ZPHONE",
            "ZPOI.ZCITY as ZA_ZCITY",
            "ZPOI.ZADDRESS as ZA_ZADDRESS",
            "ZPOI.ZHOMEPAGE as ZA_ZHOMEPAGE",
            "ZPOI.ZZIP as ZA_ZZIP",
            "ZPOI.ZMUNICIPALITY as ZA_ZMUNICIPALITY",
            "CITYAREA.ZPARENTREGION as ZCITYAREA_ZCITY",
            "ZPOI.ZEMAIL as ZA_ZEMAIL",
            "ZVISIT.Z_PK as ZVISIT_Z_PK",
            "ZVISIT.ZDAYNUMBER as ZVISIT_ZDAYNUMBER",
            "ZVISIT.zperiodType as ZVISIT_ZPERIODTYPE",
            "ZVISIT.ZORDERINPERIOD as ZVISIT_ZORDERINPERIOD",
            "ZPOI.Z_PK as _id",
            "ZPOI.ZIDSHARE as ZA_ZIDSHARE",
            "ZPOI.ZIDLOCAL as ZA_ZIDLOCAL",
            "ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP",
            "ZPOI.ZNUMBEROFVOTES as ZA_ZNUMBEROFVOTES",
            "ZDESCRIPTION.ZTEXTHTML as ZDESCRIPTION_ZTEXTHTML",
            "ZPOI.ZCREATEDAT as ZA_ZCREATEDAT",
            "ZSUBJECT.ZSYMBOL as ZSYMBOL",
            "ZSUBJECT.ZCOLOR as ZA_MAINCOLOR"

    };


    /**
     * A visit row, giving its day, period, order and creator, together with the POI's ids,
     * duration, position and translated category name.
     */
    public static final String[] visitProjection = {
            "ZVISIT.Z_PK as ZVISIT_Z_PK",
            "ZVISIT.ZDAYNUMBER as ZVISIT_ZDAYNUMBER",
            "ZVISIT.zperiodType as ZVISIT_ZPERIODTYPE",
            "ZVISIT.ZORDERINPERIOD as ZVISIT_ZORDERINPERIOD",
            "ZVISIT.ZCREATORID as ZVISIT_ZCREATORID",
            "ZVISIT.ZCREATORTYPE as ZVISIT_ZCREATORTYPE",

            "ZPOI.Z_PK as _id",
            "ZPOI.ZIDSHARE as ZA_ZIDSHARE",
            "ZPOI.ZIDLOCAL as ZA_ZIDLOCAL",
            "ZPOI.ZDURATION as ZA_ZDURATION",
            "ZPOI.ZLATITUDE as ZA_ZLATITUDE",
            "ZPOI.ZLONGITUDE as ZA_ZLONGITUDE",
            "ZPOI.ZCATEGORY as ZA_ZCATEGORY_ZIDMTRIP",
            categoryNameColumn(),
    };

    /**
     * A lighter visit row without the creator columns, using the untranslated category name.
     */
    public static final String[] visitProjectionShort = {
            "ZVISIT.Z_PK as ZVISIT_Z_PK",
            "ZVISIT.ZDAYNUMBER as ZVISIT_ZDAYNUMBER",
            "ZVISIT.zperiodType as ZVISIT_ZPERIODTYPE",
            "ZVISIT.ZORDERINPERIOD as ZVISIT_ZORDERINPERIOD",

            "ZPOI.Z_PK as _id",
            "ZPOI.ZIDSHARE as ZA_ZIDSHARE",
            "ZPOI.ZIDLOCAL as ZA_ZIDLOCAL",
            "ZPOI.ZDURATION as ZA_ZDURATION",
            "ZPOI.ZIDMTRIP as ZA_ZIDMTRIP",
            "ZPOI.ZLATITUDE as ZA_ZLATITUDE",
            "ZPOI.ZLONGITUDE as ZA_ZLONGITUDE",
            "ZCATEGORY.ZNAME as ZCATEGORY_ZNAME",
            "ZPOI.ZIDSHARE as ZA_ZIDSHARE",
            "ZPOI.ZIDLOCAL as ZA_ZIDLOCAL",
    };

    /**
     * The trip columns keep their own names as aliases, with no ZA_ prefix. The start and end
     * dates of the trip-role relation get a ZTI_T_ROLE_ prefix so they do not clash with the
     * trip's own dates.
     */
    public static final String[] tripProjection = {
            "ZTRIP.Z_PK as Z_PK",
            "ZTRIP.ZCURRENTDAYNUMBER as ZCURRENTDAYNUMBER",
            "ZTRIP.ZSTARTDATE as ZSTARTDATE",
            "ZTRIP.ZENDDATE as ZENDDATE",
            "ZTI_TRIPROLE_RELATION.ZSTARTDATE as ZTI_T_ROLE_ZSTARTDATE",
            "ZTI_TRIPROLE_RELATION.ZENDDATE as ZTI_T_ROLE_ZENDDATE",
            "ZTRIP.ZNAME as ZNAME",
            "ZTRIP.ZISMAIN as ZISMAIN",
            "ZTRIP.ZWEBPAGE as ZWEBPAGE",
            "ZTRIP.ZUPDATEDAT as ZUPDATEDAT",
            "ZTRIP.ZSHAREDAT as ZSHAREDAT",
            "ZTRIP.ZCREATEDAT as ZCREATEDAT",
            "ZTRIP.ZCURRENTPERIOD as ZCURRENTPERIOD",
            "ZTRIP.ZIDSHARE as ZIDSHARE",
            "ZTRIP.ZISTEMPLATE as ZISTEMPLATE",
            " ZTRIP.ZISACTIVE as ZISACTIVE",
            "ZTRIP.ZDURATION as ZDURATION",
            "ZTRIP.ZIDLOCAL as ZIDLOCAL",
            "ZTRIP.ZGUIDE as ZGUIDE",

    };

    /**
     * Only the identifiers of a POI: the primary key as _id plus the three id columns ZIDMTRIP,
     * ZIDSHARE and ZIDLOCAL.
     */
    public static final String[] poiIdProjection = {
            "ZPOI.ZIDMTRIP as ZA_ZIDMTRIP",
            "ZPOI.ZIDSHARE as ZA_ZIDSHARE",
            "ZPOI.Z_PK as _id",
            "ZPOI.ZIDLOCAL as ZA_ZIDLOCAL",
    };

    /**
     * Returns the share id and class name of each deleted-object record, with nothing joined.
     */
    public static final String[] deletedObjectsProjection = {
            "ZDELETEDOBJECTS.ZOBJECTSHAREID as ZDELETEDOBJECTS_ZOBJECTSHAREID",
            "ZDELETEDOBJECTS.ZOBJECTCLASS as ZDELETEDOBJECTS_ZOBJECTCLASS",
    };

    /**
     * Needs a CITY alias for the ZSKU column and a lowercase zpicture table for the picture id.
     * The leading DISTINCT keeps one row per combination of all listed columns.
     */
    public static final String[] poiListProjection = {
            " distinct ZPOI.Z_PK as _id",
            "ZPOI.ZIDMTRIP as ZA_ZIDMTRIP",
            "ZPOI.ZMUNICIPALITY as ZA_ZMUNICIPALITY",
            "ZPOI.ZUSEDINTRIP as ZA_ZUSEDINTRIP",
            "ZPOI.ZLATITUDE as ZA_ZLATITUDE",
            "ZPOI.ZLONGITUDE as ZA_ZLONGITUDE",
            "ZPOI.ZRATING as ZA_ZRATING",
            "ZPOI.ZPOPULARITYRANK as ZA_ZPOPULARITYRANK",
            poiNameColumn(),
            BaseDao.pictureImageSelect() + " as ZA_ZPICTURE",
            "ZPOI.ZCITYAREA as ZA_ZCITYAREA",
            "ZCATEGORY.ZIDMTRIP as ZA_ZCATEGORY_ZIDMTRIP",
            categoryNameColumn(),
            cityAreaNameColumn(),
            "ZPOI.ZNUMBEROFVOTES as ZA_ZNUMBEROFVOTES",
            "ZPOI.ZPRICERANGE as ZA_ZPRICERANGE",
            "CITY.ZSKU AS ZCITY_ZSKU",
            "ZPOI.ZFAVORITE as ZA_ZFAVORITE",
            "ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP",
            "ZSUBJECT.ZSYMBOL as ZSYMBOL",
            "zpicture.zidmtrip AS ZA_ZPICTURE_IDMTRIP",
            "ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE"
    };

    /**
     * POI columns followed by the visit's start time, comments, reservation code, room type and
     * creator, for showing a POI as part of a visit.
     */
    public static final String[] poiVisitProjection = {
            "ZPOI.Z_PK as _id",
            "ZPOI.ZIDMTRIP as ZA_ZIDMTRIP",
            "ZPOI.ZRATING as ZA_ZRATING",
            poiNameColumn(),
            BaseDao.pictureImageSelect() + " as ZA_ZPICTURE",
            categoryNameColumn(),
            "ZPOI.ZLATITUDE as ZA_ZLATITUDE",
            "ZPOI.ZLONGITUDE as ZA_ZLONGITUDE",
            " ZSUBJECT.ZIDMTRIP AS  ZSUBJECT_ZIDMTRIP",
            "ZPOI.ZSUBJECT as ZA_ZSUBJECT",
            "ZPOI.ZMUNICIPALITY as ZA_ZMUNICIPALITY",
            "ZCATEGORY.ZIDMTRIP as ZA_ZCATEGORY_ZIDMTRIP",
            "ZSUBJECT.ZSYMBOL as ZSYMBOL",
            "ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE",
            "zpicture.zidmtrip AS ZA_ZPICTURE_IDMTRIP",

            "ZVISIT.ZSTART_TIME as ZVISIT_ZSTART_TIME",
            "ZVISIT.ZCOMMENTS as ZVISIT_ZCOMMENTS",
            "ZVISIT.ZRESERVATION_CODE as ZVISIT_ZRESERVATION_CODE",
            "ZVISIT.ZTYPE_OF_ROOM as ZVISIT_ZTYPE_OF_ROOM",
            "ZVISIT.Z_PK as ZVISIT_Z_PK",
            "ZVISIT.ZCREATORID as ZVISIT_ZCREATORID",
            "ZVISIT.ZCREATORTYPE as ZVISIT_ZCREATORTYPE",
    };

    /**
     * The name falls back from POITRANSLATION.ZNAME to ZPOI.ZNAME and then to ''; for example, a
     * NULL translation with base name "Museum" gives "Museum". Here a translation that is an empty
     * string, not NULL, is kept as ''. translatedPoiName instead turns it into NULL with NULLIF.
     * This list also needs ZPERIODTYPE joined for the accommodation flag.
     */
    public static final String[] poiTranslatedProjection = {
            " ZPOI.Z_PK AS _id",
            " zpoi." + "ZIDMTRIP" + " as ZA_ZIDMTRIP",
            " zpoi." + "ZRATING" + " as ZA_ZRATING",
            " zpoi." + "ZLATITUDE" + " as ZA_ZLATITUDE",
            " zpoi." + "ZLONGITUDE" + " as ZA_ZLONGITUDE",
            " zpoi." + "ZSUBJECT" + " as ZA_ZSUBJECT",
            " zpoi." + "ZCATEGORY" + " as ZA_ZCATEGORY_ZIDMTRIP",
            " zpoi." + "ZMUNICIPALITY" + " as ZA_ZMUNICIPALITY",
            " zpoi." + "ZIDSHARE" + " as ZA_ZIDSHARE",
            coalesceEmptyWith("POITRANSLATION.ZNAME", "ZPOI.ZNAME", "''") + " as ZA_ZNAME",
            BaseDao.pictureImageSelect() + " as ZA_ZPICTURE",
            categoryNameColumn(),
            "ZPERIODTYPE.ZISACCOMMODATION AS ZPERIODTYPE_ZISACCOMMODATION",
            " ZSUBJECT.ZIDMTRIP AS  ZSUBJECT_ZIDMTRIP",
            cityAreaNameColumn(),
            "ZSUBJECT.ZSYMBOL as ZSYMBOL",
            "ZSUBJECT.ZCOLOR as ZA_MAINCOLOR",
            "ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE",
            "zpicture.zidmtrip AS ZA_ZPICTURE_IDMTRIP",

            "ZVISIT.ZORDERINPERIOD as ZVISIT_ZORDERINPERIOD",
            "zvisit.ZPERIODTYPE AS ZVISIT_ZPERIODTYPE",
            "ZVISIT.ZSTART_TIME as ZVISIT_ZSTART_TIME",
            "ZVISIT.Z_PK as ZVISIT_Z_PK",
            " ZVISIT.ZCREATORID as ZVISIT_ZCREATORID",
            "ZVISIT.ZCREATORTYPE as ZVISIT_ZCREATORTYPE",
    };

    /**
     * Reads the picture file name straight from zpicture instead of BaseDao.pictureImageSelect(),
     * so it yields NULL when no picture row is joined.
     */
    public static final String[] poiPictureProjection = {
            "ZPOI.Z_PK as _id",
            "ZPOI.ZIDMTRIP as ZA_ZIDMTRIP",
            "ZPOI.ZRATING as ZA_ZRATING",
            poiNameColumn(),
            " zpicture.zimagefilename as ZA_ZPICTURE",
            categoryNameColumn(),
            "ZPOI.ZLATITUDE as ZA_ZLATITUDE",
            "ZPOI.ZLONGITUDE as ZA_ZLONGITUDE",
            "ZPOI.ZSUBJECT as ZA_ZSUBJECT",
            "ZPOI.ZCATEGORY as ZA_ZCATEGORY_ZIDMTRIP",
            "ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP",
            "ZSUBJECT.ZSYMBOL as ZSYMBOL",
            "ZSUBJECT.ZCOLOR as ZA_MAINCOLOR",
            "ZVISIT.ZORDERINPERIOD as ZVISIT_ZORDERINPERIOD",
            "ZVISIT.zperiodType as ZVISIT_ZPERIODTYPE",
    };

    /**
     * The symbol uses the category's symbol unless it is NULL or ''; for example,
     * ZCATEGORY.ZSYMBOL = '' becomes NULL through NULLIF and falls through to ZSUBJECT.ZSYMBOL.
     * ZA_ZUSEDINTRIP is 1 whenever a ZTI_VISIT_RELATION row was joined. The current-day flag also
     * requires the visit's day number and period to equal the trip's current ones, so ZVISIT and
     * ZTRIP must be joined too.
     */
    public static final String[] poiDistinctProjection = {
            " distinct ZPOI.Z_PK as _id",
            "ZPOI.ZIDMTRIP as ZA_ZIDMTRIP",
            "ZPOI.ZLATITUDE as ZA_ZLATITUDE",
            "ZPOI.ZLONGITUDE as ZA_ZLONGITUDE",
            "ZPOI.ZRATING as ZA_ZRATING",
            "ZPOI.ZPOPULARITYRANK as ZA_ZPOPULARITYRANK",
            poiNameColumn(),
            BaseDao.pictureImageSelect() + " as ZA_ZPICTURE",
            "ZPOI.ZCITYAREA as ZA_ZCITYAREA",
            "ZCATEGORY.ZIDMTRIP as ZA_ZCATEGORY_ZIDMTRIP",
            categoryNameColumn(),
            "ZPOI.ZNUMBEROFVOTES as ZA_ZNUMBEROFVOTES",
            "ZPOI.ZPRICERANGE as ZA_ZPRICERANGE",
            "CITY.ZSKU AS ZCITY_ZSKU",
            "ZPOI.ZFAVORITE as ZA_ZFAVORITE",
            "ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP",
            "ZPOI.ZFEATURED as ZA_ZFEATURED",
            "coalesce(NULLIF(ZCATEGORY.ZSYMBOL,''),ZSUBJECT.ZSYMBOL) as ZSYMBOL",
            "ZSUBJECTCONFITEM.ZSHOW_PICTURE as ZSHOW_PICTURE",
            "ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE",
            "zpicture.zidmtrip AS ZA_ZPICTURE_IDMTRIP",
            cityAreaNameColumn(),
            "ZSUBJECT.ZCOLOR as ZA_MAINCOLOR",
            "ZPOI.ZMUNICIPALITY as ZA_ZMUNICIPALITY",
            " case when ZTI_VISIT_RELATION.rowid not null  and zvisit.zdaynumber=ztrip.ZCURRENTDAYNUMBER and zvisit.zperiodType=ztrip.ZCURRENTPERIOD  then 1 else 0 end as ZA_ZUSEDINTRIP_IN_CURRENT_DAY_PERIOD",
            "ZVISIT.ZCREATORID AS ZVISIT_ZCREATORID",
            "ZVISIT.ZCREATORTYPE as ZVISIT_ZCREATORTYPE",
            " case when ZTI_VISIT_RELATION.rowid not null  then 1 else 0 end as ZA_ZUSEDINTRIP"
    };

    /**
     * When ZPOI.ZPICTURE is positive, the picture column holds a fixed marker string instead of a
     * file name. Otherwise a correlated subquery takes one file name from zpicture whose POI
     * remote, share and local ids all match, or NULL if none does.
     */
    public static final String[] poiDistinctCityProjection = {

            "ZPOI.Z_PK AS _id",
            " ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP",
            "case when ZPOI.ZPICTURE>0 then 'dummy_for_has_picture' else ( select zpicture.zimagefilename  from zpicture  where  ZPOI.ZIDMTRIP = zpicture.ZPOI AND ZPOI.ZIDSHARE = zpicture.ZPOIIDSHARE  AND zpoi.zidlocal=zpicture.zpoiidlocal  limit 1)  end AS ZA_ZPICTURE",
            "ZSUBJECT.ZTYPE AS ZSUBJECT_ZTYPE"

    };

    /**
     * Same columns as poiDistinctProjection, except that ZA_ZMUNICIPALITY and ZA_MAINCOLOR swap
     * places. That only matters to code reading columns by position.
     */
    public static final String[] poiDistinctPictureProjection = {
            " distinct ZPOI.Z_PK as _id",
            "ZPOI.ZIDMTRIP as ZA_ZIDMTRIP",
            "ZPOI.ZLATITUDE as ZA_ZLATITUDE",
            "ZPOI.ZLONGITUDE as ZA_ZLONGITUDE",
            "ZPOI.ZRATING as ZA_ZRATING",
            "ZPOI.ZPOPULARITYRANK as ZA_ZPOPULARITYRANK",
            poiNameColumn(),
            BaseDao.pictureImageSelect() + " as ZA_ZPICTURE",
            "ZPOI.ZCITYAREA as ZA_ZCITYAREA",
            "ZCATEGORY.ZIDMTRIP as ZA_ZCATEGORY_ZIDMTRIP",
            categoryNameColumn(),
            "ZPOI.ZNUMBEROFVOTES as ZA_ZNUMBEROFVOTES",
            "ZPOI.ZPRICERANGE as ZA_ZPRICERANGE",
            "CITY.ZSKU AS ZCITY_ZSKU",
            "ZPOI.ZFAVORITE as ZA_ZFAVORITE",
            "ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP",
            "ZPOI.ZFEATURED as ZA_ZFEATURED",
            "coalesce(NULLIF(ZCATEGORY.ZSYMBOL,''),ZSUBJECT.ZSYMBOL) as ZSYMBOL",
            "ZSUBJECTCONFITEM.ZSHOW_PICTURE as ZSHOW_PICTURE",
            "ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE",
            "zpicture.zidmtrip AS ZA_ZPICTURE_IDMTRIP",
            cityAreaNameColumn(),
            "ZPOI.ZMUNICIPALITY as ZA_ZMUNICIPALITY",
            "ZSUBJECT.ZCOLOR as ZA_MAINCOLOR",
            " case when ZTI_VISIT_RELATION.rowid not null  and zvisit.zdaynumber=ztrip.ZCURRENTDAYNUMBER and zvisit.zperiodType=ztrip.ZCURRENTPERIOD  then 1 else 0 end as ZA_ZUSEDINTRIP_IN_CURRENT_DAY_PERIOD",
            "ZVISIT.ZCREATORID AS ZVISIT_ZCREATORID",
            "ZVISIT.ZCREATORTYPE as ZVISIT_ZCREATORTYPE",
            " case when ZTI_VISIT_RELATION.rowid not null  then 1 else 0 end as ZA_ZUSEDINTRIP"
    };

    /**
     * The price column comes from each joined zpoipricecategory row. Because DISTINCT compares the
     * whole row, a POI with several different prices appears once per distinct price.
     */
    public static final String[] priceCategoryProjection = {
            "distinct (ZPOI.Z_PK) as _id",
            "zpoipricecategory.zprice as ZA_ZPRICECAT",
            "ZPOI.ZIDMTRIP as ZA_ZIDMTRIP",
            "ZPOI.ZMUNICIPALITY as ZA_ZMUNICIPALITY",
            "ZPOI.ZUSEDINTRIP as ZA_ZUSEDINTRIP",
            "ZPOI.ZLATITUDE as ZA_ZLATITUDE",
            "ZPOI.ZLONGITUDE as ZA_ZLONGITUDE",
            "ZPOI.ZRATING as ZA_ZRATING",
            "ZPOI.ZPOPULARITYRANK as ZA_ZPOPULARITYRANK",
            poiNameColumn(),
            BaseDao.pictureImageSelect() + " as ZA_ZPICTURE",
            "ZCATEGORY.ZIDMTRIP as ZA_ZCATEGORY_ZIDMTRIP",
            "ZPOI.ZNUMBEROFVOTES as ZA_ZNUMBEROFVOTES",
            "ZPOI.ZPRICERANGE as ZA_ZPRICERANGE",
            "ZPOI.ZFAVORITE as ZA_ZFAVORITE",
            "ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP",
            "ZPOI.ZFEATURED as ZA_ZFEATURED",
            "ZSUBJECT.ZSYMBOL as ZSYMBOL",
            "ZSUBJECTCONFITEM.ZSHOW_PICTURE as ZSHOW_PICTURE",
            "ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE",
            "zpicture.zidmtrip AS ZA_ZPICTURE_IDMTRIP"
    };

    /**
     * Takes the picture file name and id straight from zpicture and adds the share id, which the
     * other list projections leave out.
     */
    public static final String[] poiShareProjection = {
            "distinct (ZPOI.Z_PK) as _id",
            "ZPOI.ZIDMTRIP as ZA_ZIDMTRIP",
            "ZPOI.ZIDSHARE as ZA_ZIDSHARE",
            "ZPOI.ZMUNICIPALITY as ZA_ZMUNICIPALITY",
            "ZPOI.ZUSEDINTRIP as ZA_ZUSEDINTRIP",
            "ZPOI.ZLATITUDE as ZA_ZLATITUDE",
            "ZPOI.ZLONGITUDE as ZA_ZLONGITUDE",
            "ZPOI.ZRATING as ZA_ZRATING",
            "ZPOI.ZPOPULARITYRANK as ZA_ZPOPULARITYRANK",
            poiNameColumn(),
            "zpicture.zimagefilename as ZA_ZPICTURE",
            "zpicture.zidmtrip AS ZA_ZPICTURE_IDMTRIP",
            "ZCATEGORY.ZIDMTRIP as ZA_ZCATEGORY_ZIDMTRIP",
            "ZPOI.ZNUMBEROFVOTES as ZA_ZNUMBEROFVOTES",
            "ZPOI.ZPRICERANGE as ZA_ZPRICERANGE",
            "ZPOI.ZFAVORITE as ZA_ZFAVORITE",
            "ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP",
            "ZPOI.ZFEATURED as ZA_ZFEATURED",
            "ZSUBJECT.ZSYMBOL as ZSYMBOL",
            "ZSUBJECTCONFITEM.ZSHOW_PICTURE as ZSHOW_PICTURE",
            "ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE",
    };

    /**
     * min() is an aggregate, so the query using this list needs a GROUP BY per POI. Without it,
     * SQLite folds all matching rows into one and ZA_ZPRICECAT is the lowest price over all of
     * them.
     */
    public static final String[] poiPriceCategoryProjection = {
            "distinct (ZPOI.Z_PK) as _id",
            "ZPOI.ZIDMTRIP as ZA_ZIDMTRIP",
            "ZPOI.ZMUNICIPALITY as ZA_ZMUNICIPALITY",
            "ZPOI.ZUSEDINTRIP as ZA_ZUSEDINTRIP",
            "ZPOI.ZLATITUDE as ZA_ZLATITUDE",
            "ZPOI.ZLONGITUDE as ZA_ZLONGITUDE",
            "ZPOI.ZRATING as ZA_ZRATING",
            "ZPOI.ZPOPULARITYRANK as ZA_ZPOPULARITYRANK",
            poiNameColumn(),
            BaseDao.pictureImageSelect() + " as ZA_ZPICTURE",
            "ZPOI.ZCITYAREA as ZA_ZCITYAREA",
            "ZCATEGORY.ZIDMTRIP as ZA_ZCATEGORY_ZIDMTRIP",
            categoryNameColumn(),
            cityAreaNameColumn(),
            "CITY.ZSKU as ZCITY_ZSKU",
            "ZPOI.ZNUMBEROFVOTES as ZA_ZNUMBEROFVOTES",
            "ZPOI.ZPRICERANGE as ZA_ZPRICERANGE",
            "ZPOI.ZFAVORITE as ZA_ZFAVORITE",
            "ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP",
            "ZSUBJECT.ZSYMBOL as ZSYMBOL",
            "ZSUBJECTCONFITEM.ZSHOW_PICTURE as ZSHOW_PICTURE",
            "ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE",
            "ZSUBJECT.ZCOLOR as ZA_MAINCOLOR",
            "min(zpoipricecategory.zprice) as ZA_ZPRICECAT",
            "zpicture.zidmtrip AS ZA_ZPICTURE_IDMTRIP"
    };


    /**
     * Like poiListProjection, but its symbol prefers a non-empty category symbol over the subject
     * symbol.
     */
    public static final String[] poiCityProjection = {
            "distinct (ZPOI.Z_PK) as _id",
            "ZPOI.ZIDMTRIP as ZA_ZIDMTRIP",
            "ZPOI.ZMUNICIPALITY as ZA_ZMUNICIPALITY",
            "ZPOI.ZUSEDINTRIP as ZA_ZUSEDINTRIP",
            "ZPOI.ZLATITUDE as ZA_ZLATITUDE",
            "ZPOI.ZLONGITUDE as ZA_ZLONGITUDE",
            "ZPOI.ZRATING as ZA_ZRATING",
            "ZPOI.ZPOPULARITYRANK as ZA_ZPOPULARITYRANK",
            poiNameColumn(),
            BaseDao.pictureImageSelect() + " as ZA_ZPICTURE",
            "ZPOI.ZCITYAREA as ZA_ZCITYAREA",
            "ZCATEGORY.ZIDMTRIP as ZA_ZCATEGORY_ZIDMTRIP",
            categoryNameColumn(),
            cityAreaNameColumn(),
            "ZPOI.ZNUMBEROFVOTES as ZA_ZNUMBEROFVOTES",
            "ZPOI.ZPRICERANGE as ZA_ZPRICERANGE",
            "CITY.ZSKU AS ZCITY_ZSKU",
            "ZPOI.ZFAVORITE as ZA_ZFAVORITE",
            "ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP",
            "coalesce(NULLIF(ZCATEGORY.ZSYMBOL,''),ZSUBJECT.ZSYMBOL)  as ZSYMBOL",
            "ZSUBJECTCONFITEM.ZSHOW_PICTURE as ZSHOW_PICTURE",
            "ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE",
            "zpicture.zidmtrip AS ZA_ZPICTURE_IDMTRIP"
    };

    /**
     * Journal entries joined to the optional POI, picture and subject. The symbol column takes the
     * subject symbol when a subject is joined. Otherwise it gives '!' for entries whose ZTYPE is
     * 'picture' and 'Y' for all others.
     */
    public static final String[] journalEntryProjection = {
            "distinct(ZJOURNALENTRY.ZIDLOCAL) as _id",
            "ZJOURNALENTRY.rowid as _ROWID",
            "ZJOURNALENTRY.zcreatedat as ZTRIPJOURNALENTRY_ZCREATEDAT",
            "ZJOURNALENTRY.ZTYPE as ZTRIPJOURNALENTRY_ZTYPE",
            " ZJOURNALENTRY.ZIMAGEFILENAME  as ZTRIPJOURNALENTRY_ZIMAGEFILENAME",
            " ZJOURNALENTRY.ZVIDEOFILENAME  as ZTRIPJOURNALENTRY_ZVIDEOFILENAME",
            " zpicture.zimagefilename  as ZTRIPJOURNALENTRY_ZIMAGEPOIFILENAME",
            " zpicture.zidmtrip as ZTRIPJOURNALENTRY_ZIMAGEIMTRIP",
            " ZJOURNALENTRY.ZTEXT as ZTRIPJOURNALENTRY_ZTEXT",
            coalesceEmpty("POITRANSLATION.ZNAME", "ZPOI.zname") + "ZTRIPJOURNALENTRY_ZPOINAME",
            "ZJOURNALENTRY.ZPOIIDMTRIP as ZTRIPJOURNALENTRY_ZPOIIDMTRIP",
            "ZJOURNALENTRY.ZIDSHARE as ZTRIPJOURNALENTRY_ZIDSHARE",
            "ZJOURNALENTRY.ZJOURNALIDSHARE as ZJOURNAL_ZIDSHARE",
            "ZJOURNALENTRY.ZJOURNALIDLOCAL as ZJOURNAL_IDLOCAL",
            "ZJOURNALENTRY.ZLATITUDE as ZTRIPJOURNALENTRY_ZLATITUDE",
            "ZJOURNALENTRY.ZLONGITUDE as ZTRIPJOURNALENTRY_ZLONGITUDE",
            "ZJOURNALENTRY.ZSHAREDAT as ZTRIPJOURNALENTRY_ZSHAREDAT",
            "ZJOURNALENTRY.ZUPDATEDAT as ZTRIPJOURNALENTRY_ZUPDATEDAT",
            "ZJOURNALENTRY.ZPOIIDLOCAL as ZTRIPJOURNALENTRY_ZPOIIDLOCAL",
            "ZSUBJECT.ZIDMTRIP as ZTRIPJOURNALENTRY_ZSUBJECTIDMTRIP",
            "ZJOURNALENTRY.ZIDLOCAL as _id",
            "ZJOURNALENTRY.ZPOIIDSHARE as ZTRIPJOURNALENTRY_ZPOIIDSHARE",
            "ZJOURNALENTRY.ZDATE as ZTRIPJOURNALENTRY_ZDATE",
            "ZJOURNALENTRY.ZTIME as ZTRIPJOURNALENTRY_ZTIME",
            "ZJOURNALENTRY.ZURL as ZTRIPJOURNALENTRY_ZURL",
            "ZJOURNALENTRY.ZCREATORNAME as ZTRIPJOURNALENTRY_ZCREATORNAME",
            "ZJOURNALENTRY.ZCREATORID as ZTRIPJOURNALENTRY_ZCREATORID",
            "ZJOURNALENTRY.ZISSYNC as ZTRIPJOURNALENTRY_ZISSYNC",
            "ZPOI.Z_PK as ZPOI_PK",
            "  coalesce(zsubject.zsymbol,  CASE WHEN ZJOURNALENTRY.ZTYPE = 'picture' THEN '!' else  'Y' end  )   as ZTRIPJOURNALENTRY_ZSBJSMB",
            "zsubject.zcolor as ZTRIPJOURNALENTRY_ZSBJMC"
    };

    /**
     * Only the ZA_ZIDMTRIP entry carries an alias; the other entries keep whatever names SQLite
     * derives from their expressions.
     */
    public static final String[] pictureColumns = {
            "zpicture.zimagefilename",
            "ZPOI.ZHOMEPAGE",
            "ZPOI.zname",
            "zpicture.zidmtrip",
            " ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP",
            "ZSUBJECT.ZNAME"
    };

    /**
     * A compact search row: id, remote id, translated name, subject type, translated city area,
     * and the same picture marker-or-subquery column as poiDistinctCityProjection.
     */
    public static final String[] poiSearchProjection = {
            " distinct ZPOI.Z_PK as _id",
            " ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP",
            poiNameColumn(),
            "ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE",
            cityAreaNameColumn(),
            "case when ZPOI.ZPICTURE>0 then 'dummy_for_has_picture' else ( select zpicture.zimagefilename  from zpicture  where  ZPOI.ZIDMTRIP = zpicture.ZPOI AND ZPOI.ZIDSHARE = zpicture.ZPOIIDSHARE  AND zpoi.zidlocal=zpicture.zpoiidlocal  limit 1)  end AS ZA_ZPICTURE"
    };

    /** The short POI row: id, remote id, name, whether there is a picture, subject type. */
    public static final String[] compactColumns = {
            " distinct ZPOI.Z_PK as _id",
            " ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP",
            poiNameColumn(),
            "case when ZPOI.ZPICTURE>0 then 'dummy_for_has_picture' else ( select zpicture.zimagefilename  from zpicture  where  ZPOI.ZIDMTRIP = zpicture.ZPOI AND ZPOI.ZIDSHARE = zpicture.ZPOIIDSHARE  AND zpoi.zidlocal=zpicture.zpoiidlocal  limit 1)  end AS ZA_ZPICTURE",
            "ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE"
    };

    /** compactColumns with the POI position, for the location sort keys. */
    public static final String[] compactDistanceColumns = concatColumns(compactColumns,
            "ZPOI.ZLATITUDE as ZA_ZLATITUDE", "ZPOI.ZLONGITUDE as ZA_ZLONGITUDE");

    /** A guide POI as a short "id##symbol##name##type##share id##remote id##picture" row. */
    public static final String[] summaryColumns = {
            "distinct (ZPOI.Z_PK) AS _id",
            "coalesce(NULLIF(ZCATEGORY.ZSYMBOL,''),ZSUBJECT.ZSYMBOL) AS ZSYMBOL",
            "ZPOI.ZNAME AS ZA_ZNAME",
            "ZSUBJECT.ZTYPE AS ZSUBJECT_ZTYPE",
            "ZPOI.ZIDSHARE AS ZA_ZIDSHARE",
            "ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP",
            "zpicture.zimagefilename AS ZA_ZPICTURE"
    };

    /** POI rows of the category listing, which joins neither pictures nor categories. */
    public static final String[] CATEGORY_LIST_COLUMNS = {
            "ZPOI.Z_PK as _id",
            "ZPOI.ZIDMTRIP as ZA_ZIDMTRIP",
            poiNameColumn(),
            "ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE",
            "ZPOI.ZFEATURED as ZA_ZFEATURED",
            "ZPOI.ZPOPULARITYRANK as ZA_ZPOPULARITYRANK"
    };

    /** CATEGORY_LIST_COLUMNS with the city area and municipality the grouped sorts group by. */
    public static final String[] CATEGORY_GROUP_COLUMNS = concatColumns(CATEGORY_LIST_COLUMNS,
            "ZPOI.ZCITYAREA as ZA_ZCITYAREA", cityAreaNameColumn(), " ifnull( ZPOI.zmunicipality , '') AS ZA_ZMUNICIPALITY");

    /**
     * Appends the distance expression as ZA_ZDISTANCE only for a valid coordinate pair. When
     * TravelDataHelper.isValidCoordinate rejects the pair, the given array itself is returned
     * rather than a copy. Callers must therefore not write into the result, because it may be one
     * of the shared static arrays.
     */
    public static String[] withDistance(double lat, double lng, String[] columns) {
        if (!TravelDataHelper.isValidCoordinate(lat, lng)) {
            return columns;
        }
        return concatColumns(columns, distanceExpression(lat, lng) + " as ZA_ZDISTANCE");
    }

    /**
     * Returns a new array holding columns followed by columns1; for example, 5 columns plus 2
     * extras give 7 entries, with the extras at indexes 5 and 6. With no extras it is a plain
     * copy, and a null columns array throws at columns.length.
     */
    public static String[] concatColumns(String[] columns, String... columns1) {
        // Static fields initialize in the order they are written, so every field passed here, such
        // as compactColumns, has to be declared above its caller. Otherwise it would still be null
        // and this line would throw.
        String[] projection = new String[columns.length + columns1.length];
        for (int i = 0; i < columns1.length; i++) {
            projection[columns.length + i] = columns1[i];
        }
        // The extras are already placed at the tail, so copying the base columns into the front
        // slots finishes the array; the two steps touch different indexes and could run in either
        // order.
        System.arraycopy(columns, 0, projection, 0, columns.length);
        return projection;
    }

    /**
     * Blanks the category name when the base name is exactly 'Not classified'; the SQL =
     * comparison is case-sensitive under SQLite's default collation. Otherwise the name falls back
     * from the translation to the base name to ''. The query needs both ZCATEGORY and a
     * CATEGORYTRANSLATION alias joined.
     */
    public static String categoryNameColumn() {
        return "case when ZCATEGORY.zname = 'Not classified' then '' else (" + coalesceEmpty("CATEGORYTRANSLATION.zname", "ZCATEGORY.zname") + ") end as ZCATEGORY_ZNAME";
    }

    /**
     * A translated city-area name that is an empty string, not NULL, is returned as '', since
     * nothing here turns '' into NULL.
     */
    public static String cityAreaNameColumn() {
        return coalesceEmpty("CITYAREATRANSLATION.zname", " CITYAREA.ZNAME ") + " as ZCITYAREA_ZNAME";
    }

    /**
     * Wraps the translated name under the ZA_ZNAME alias. The untranslated ORDER BY branches sort
     * on that alias, so they only work when this column is in the select list.
     */
    public static String poiNameColumn() {
        return translatedPoiName() + " as ZA_ZNAME";
    }

    /**
     * NULLIF turns an empty translated name into NULL so that coalesce moves on to ZPOI.ZNAME; for
     * example, POITRANSLATION.ZNAME = '' with ZPOI.ZNAME = 'Harbour' yields 'Harbour'.
     */
    public static String translatedPoiName() {
        return coalesceEmpty("NULLIF(POITRANSLATION.ZNAME,'')", "ZPOI.ZNAME");
    }

    /**
     * The pieces handed to StringHelper.buildFive read, in order, "   coalesce( ", column, ",",
     * column1 and ", '')", ending with an empty-string fallback when both columns are NULL.
     */
    public static String coalesceEmpty(String column, String column1) {
        return StringHelper.buildFive("   coalesce( ", column, ",", column1, ", '')");
    }

    /**
     * Like coalesceEmpty, but with a third candidate, column2, placed before the final ''
     * fallback; the builder returned by StringHelper.newBuilderFive is extended with append before
     * toString.
     */
    public static String coalesceEmptyWith(String column, String column1, String column2) {
        return StringHelper.newBuilderFive("   coalesce( ", column, ",", column1, ",").append(column2).append(", '')").toString();
    }

    public static String subjectTranslationColumn() {
        return coalesceEmpty("SUBJECTTRANSLATION.ZNAME", "ZSUBJECT.ZNAME") + " as ZSUBJECT_TRANSLATION";
    }

    // Cosine of the angular distance to the given point, built from the stored sin/cos columns; larger means nearer.
    public static String distanceExpression(double lat, double lng) {
        // Java prints each double with Double.toString, so very small factors can appear in
        // exponent form. For example, lng = 90 gives a cosine factor of 6.123233995736766E-17,
        // which SQLite still reads as a number. For lat = 0 and lng = 0 the text is
        // "(0.0*ZPOI.ZSINLAT+1.0*ZPOI.ZCOSLAT*(1.0*ZPOI.ZCOSLON+0.0*ZPOI.ZSINLON))".
        return "(" + Math.sin(Math.toRadians(lat)) + "*ZPOI.ZSINLAT+" + Math.cos(Math.toRadians(lat)) + "*ZPOI.ZCOSLAT*(" + Math.cos(Math.toRadians(lng)) + "*ZPOI.ZCOSLON+" + Math.sin(Math.toRadians(lng)) + "*ZPOI.ZSINLON))";
    }

    /**
     * Joins the entries with a single comma and no spaces, adding nothing before the first or
     * after the last entry. An empty array gives an empty string.
     */
    public static String joinColumns(String[] columns) {
        StringBuilder builder = new StringBuilder();
        int last = columns.length;
        for (int index = 0; index < last; index++) {
            builder.append(columns[index]);
            // The separator is skipped after the final entry, so no trailing comma reaches the
            // SQL.
            if (index != last - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Flattens several column groups into one comma-separated list in the order given; for
     * example, {"a","b"} and {"c"} give "a,b,c". Calling it with no groups returns an empty
     * string.
     */
    public static String joinAllColumns(String[]... columns) {
        StringBuilder builder = new StringBuilder();
        int last = columns.length;
        for (int index = 0; index < last; index++) {
            String[] parts = columns[index];
            int length = parts.length;
            for (int temp = 0; temp < length; temp++) {
                builder.append(parts[temp]);
                if (temp != length - 1) {
                    builder.append(",");
                }
            }
            // This comma separates one group from the next, so it is added after every group
            // except the final one.
            if (index != last - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Only the "distance" key, matched ignoring case, is handled here; every other key, including
     * null, goes to orderByClause. The distance prefix is used only when distance is true and the
     * coordinates are valid.
     */
    public static String lookupOrderBy(String key, double lat, double lng, boolean distance, String city, boolean translated) {
        if ("distance".equalsIgnoreCase(key)) {
            // For example, lat 59.9 and lng 10.7 with distance true give "<expression> desc ,".
            // Nearest rows come first, since the expression grows as the point gets closer. An
            // invalid pair leaves the prefix empty, so the sort falls back to name alone.
            String distanceExpression = distance && (TravelDataHelper.isValidCoordinate(lat, lng)) ? distanceExpression(lat, lng) + " desc ," : "";
            // The translated form sorts on the full translated-name expression through
            // orderByPlaceholder; the other form sorts on the ZA_ZNAME alias.
            if (translated) {
                return String.format(orderByPlaceholder, distanceExpression) + " ";
            }
            // Relies on the select list containing a ZA_ZNAME alias, because SQLite resolves an
            // ORDER BY name against the result columns.
            return " order by " + " " + distanceExpression + " ZA_ZNAME COLLATE NOCASE  " + " ";
        }
        return orderByClause(key, city, translated);

    }

    /**
     * Maps a sort key, matched ignoring case, to a complete ORDER BY clause. When translated is
     * true, most keys sort on the full POITRANSLATION expression instead of the ZA_ZNAME alias.
     * Unknown and null keys fall to the last branch, a featured-then-popularity sort.
     */
    public static String orderByClause(String key, String city, boolean translated) {

        // This branch returns the same clause whatever translated is. It needs
        // CITYAREATRANSLATION, CITYAREA and POITRANSLATION joined, and it groups rows by city area
        // before featured status and name.
        if ("cityArea.name".equalsIgnoreCase(key)) {
            return " order by " + " coalesce( CITYAREATRANSLATION.ZNAME ,  CITYAREA.zname ) COLLATE NOCASE  asc ,ZPOI.ZFEATURED desc, coalesce( POITRANSLATION.ZNAME ,  ZPOI.zname )  COLLATE NOCASE  asc ";
        } else if ("municipality".equalsIgnoreCase(key)) {

            // the city goes into an SQL string literal, so its quotes are doubled
            return " order by coalesce( ZPOI.ZMUNICIPALITY ,'" + AppUtils.stringOrDefault(city, "").replace("'", "''") + "')" + " COLLATE NOCASE asc ";
        } else if ("name".equalsIgnoreCase(key)) {
            // The name sort shares orderByFeaturedName with "subject.name", so both keys put
            // featured POIs first.
            if (translated) {
                return orderByFeaturedName;
            }
            // Without translation, the sort uses the ZA_ZNAME alias, so the select list must
            // contain poiNameColumn().
            return " order by ZPOI.ZFEATURED desc, ZA_ZNAME COLLATE NOCASE ";
        } else if ("popularityRank".equalsIgnoreCase(key)) {
            if (translated) {
                // Fills the direction slot of orderByFeaturedPopularity, giving
                // "ZPOI.ZPOPULARITYRANK  desc  , <name> COLLATE NOCASE asc" after the featured
                // sort.
                return String.format(orderByFeaturedPopularity, " desc ");
            }
            // The untranslated twin of the translated popularity clause above, with the name
            // tie-break read from the ZA_ZNAME alias.
            return " order by ZPOI.ZFEATURED desc, ZPOI.ZPOPULARITYRANK  desc  , ZA_ZNAME COLLATE NOCASE asc ";
        } else if ("price".equalsIgnoreCase(key)) {
            if (translated) {
                // Price ignores the featured flag and orders only by price range, descending, then
                // by name.
                return String.format(orderByPriceRange, " desc ");
            }
            return " order by ZPOI.ZPRICERANGE  desc  , ZA_ZNAME COLLATE NOCASE asc ";
        } else if ("subject.name".equalsIgnoreCase(key)) {
            if (translated) {
                return orderByFeaturedName;
            }
            return " order by ZPOI.ZFEATURED desc, ZA_ZNAME COLLATE NOCASE ";
        } else if ("trip_dates".equalsIgnoreCase(key)) {
            // trip_dates sorts by name alone, with no featured or popularity ordering.
            if (translated) {
                return orderByDefault;
            }
            return " order by ZA_ZNAME COLLATE NOCASE ";
        } else if ("ac_date".equalsIgnoreCase(key)) {
            // ac_date returns exactly the same clauses as trip_dates.
            if (translated) {
                return orderByDefault;
            }
            return " order by ZA_ZNAME COLLATE NOCASE ";
        } else {
            // The fallback for any unmatched key is the same as "popularityRank", so a misspelt
            // key still yields a valid clause.
            if (translated) {
                return String.format(orderByFeaturedPopularity, " desc ");
            }
            return " order by ZPOI.ZFEATURED desc, ZPOI.ZPOPULARITYRANK  desc  , ZA_ZNAME COLLATE NOCASE asc ";
        }

    }

    /**
     * Passes distance as false, so lookupOrderBy never adds the distance prefix, even for the
     * "distance" key, which then sorts by name only.
     */
    public static String orderByNoLocation(String sortKey, String city, boolean translated) {
        // out-of-range coordinates, so no distance ordering is applied
        return lookupOrderBy(sortKey, -500.0, -500.0, false, city, translated);
    }

}
