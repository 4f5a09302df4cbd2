/*
 * Builds and runs one SQL statement that gathers settings of the current guide into a single
 * cursor row: language codes, feature presence probes, filter flags, picture count, SKU and two
 * currency descriptions. The user's currency preference is read first because it is spliced into
 * the query text. The static method does not touch the instance fields.
 */
package app.poi2;

import android.database.Cursor;

import app.database.TravelDatabase;
import app.locale.UserPrefs;
import app.util5.AppUtils;

import java.util.Locale;

public final class GuideQuery {
    public boolean hasAccommodation;
    public boolean hasStationName;
    public boolean hasStreetName;
    public boolean hasCityArea;
    public String languageCode;
    public String skuCode;
    public int maxDistance;
    public Currency2 cityFilter;
    public Currency2 areaFilter;

    /**
     * Each HAS_ column is a scalar subquery that yields the first matching id or key, or null when
     * nothing matches, so callers test for null rather than read a count. PICTURE_COUNT counts the
     * joined city's POIs whose zpicture is not -1. DEFAULT_LANG is the first non-empty code of the
     * guide's default configured language.
     */
    public static Cursor queryGuideInfo(TravelDatabase db) {
        // The default Locale's currency is computed on every call, even when "currencyKey" is set,
        // because Java evaluates arguments before calling q0.
        String currencyCode = UserPrefs.getInstance(db.context).q0("currencyKey",
                    AppUtils.getCurrencyForLocale(Locale.getDefault(), db.context).getCurrencyCode());
        // LOCAL_CURRENCY and DB_CURRENCY pack name, long name, symbol, rate and id into one string
        // joined by '---###---'. For LOCAL_CURRENCY the descending order puts the preferred
        // currency (case 1) before USD (case 0): with currencyCode EUR both rows match and EUR
        // wins, and USD is used only when no EUR row exists. LANGUAGEDEFAULT is the guide's
        // default language or, when no default item language is found, the 'app' guide's default.
        // LANGUAGE becomes the user-flagged language when the guide offers it, else
        // LANGUAGEDEFAULT.
        String query = " SELECT " +
                " LANGUAGE.ZCODE AS USER_NEW_LANGUAGE," +
                "( SELECT " +
                "  ZSUBJECT.ZIDMTRIP " +
                " from ZPERIODTYPECONFITEM " +
                " LEFT JOIN zperiodtype ON zperiodtype.zidmtrip= ZPERIODTYPECONFITEM.zperiodtype " +
                " LEFT JOIN ZPERIODTYPESUBJECT ON zperiodtype.zidmtrip=ZPERIODTYPESUBJECT.zperiodtype " +
                " LEFT JOIN zsubject ON zsubject.zidmtrip=ZPERIODTYPESUBJECT.zsubject " +
                " WHERE " +
                " ZPERIODTYPECONFITEM.ZPERIODTYPECONF=zguide.ZPERIODTYPECONF " +
                "    AND " +
                " zperiodtype.zisaccommodation=1 ) as HAS_ACCOMMODATION ," +
                " ( SELECT ZSTATIONNAME.Z_pk FROM ZSTATIONNAME LEFT JOIN zcity ON zcity.zidmtrip=ZSTATIONNAME.zcity " +
                " WHERE " +
                " zguide.zidmtrip=zcity.zguide " +
                " AND ifnull(ZSTATIONNAME. zname , '') != '' " +
                " LIMIT 1 ) AS HAS_ST_NAME ," +
                " ( SELECT ZKEY FROM ZSTREETNAME " +
                " LEFT JOIN zcity ON zcity.zidmtrip=ZSTREETNAME.zcity " +
                " WHERE " +
                " zguide.zidmtrip=zcity.zguide " +
                " AND ifnull( ZSTREETNAME.zname , '') != '' " +
                " LIMIT 1 ) AS HAS_STR_NAME , " +
                "zguide.ZHASCITYAREAFILTER AS HASCITYAREAFILTER ," +
                "zguide.ZHASCITYFILTER AS HASCITYFILTER," +
                "zguide.ZAR_MAX_DISTANCE AS AR_MAX_DISTANCE ," +
                "zguide.ZHASGENIUS AS HASGENIUS," +
                "(select count(ZPOI.zidmtrip) FROM ZPOI WHERE " +
                " zpoi.zcity=CITY.zidmtrip " +
                " AND " +
                " zpoi.zpicture !=-1 ) AS PICTURE_COUNT ," +
                "zguide.zname AS zguide_zname ," +
                "zguide.ZSKU AS zguide_sku ," +
                "" +
                " (  SELECT LANGUAGEDEFAULT.zcode FROM " +
                "ZLANGUAGECONFITEM " +
                " LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON LANGUAGEDEFAULT.ZIDMTRIP=ZLANGUAGECONFITEM.ZLANGUAGE " +
                " where " +
                " ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1 " +
                " and LANGUAGEDEFAULT.zcode !='' and " +
                " ZLANGUAGECONFITEM.ZLANGUAGECONF = ZGUIDE.ZLANGUAGECONF " +
                " limit 1 ) " +
                " as DEFAULT_LANG ," +
                " (SELECT  zcurrency.zname || '---###---'  || zcurrency.zlongname || '---###---'  || zcurrency.zsymbol || '---###---'  || zcurrency.zrate || '---###---'  " +
                "|| zcurrency.zidmtrip" +
                " FROM zcurrency " +
                " WHERE  zcurrency.zname='" + currencyCode + "' or zcurrency.zname='USD' " +
                "order by case when  zcurrency.zname='USD' then 0 else 1 end desc  LIMIT 1) as  LOCAL_CURRENCY," +
                " " +
                "(SELECT  zcurrency.zname || '---###---'  || zcurrency.zlongname || '---###---'  || zcurrency.zsymbol || '---###---'  " +
                "|| zcurrency.zrate || '---###---'" +
                "  || zcurrency.zidmtrip" +
                " FROM zregiontype" +
                " LEFT JOIN zcity ON zcity.zguide=zguide.zidmtrip AND zregiontype.zidmtrip=zcity.zregiontype " +
                " LEFT JOIN zcurrency ON zcurrency.zidmtrip=zcity.zcurrency" +
                " WHERE  zregiontype.zsku='city' " +
                "" +
                "  LIMIT 1  ) as  DB_CURRENCY" +
                "" +
                " FROM zguide " +
                " left join ZCITY CITY on CITY.zguide=zguide.zidmtrip " +
                " left join ZLANGUAGECONFITEM ON ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF AND ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1 " +
                "" +
                " LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON ZLANGUAGECONFITEM.ZIDMTRIP not null AND LANGUAGEDEFAULT.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE" +
                "  or  ZLANGUAGECONFITEM.ZLANGUAGE is null " +
                " AND LANGUAGEDEFAULT.ZIDMTRIP = (" +
                "  select ZLANGUAGECONFITEM.ZLANGUAGE " +
                " from ZLANGUAGECONFITEM " +
                " where ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1 " +
                " AND ZLANGUAGECONFITEM.ZLANGUAGECONF= ( select ZGUIDE.ZLANGUAGECONF " +
                " from zguide " +
                " where  zguide.zguidetype = 'app' " +
                " limit 1  )  limit 1 ) " +
                " left join ZLANGUAGE LANGUAGE ON case when  ( SELECT ul.ZUSERLANGUAGE FROM zlanguage ul WHERE  " +
                "ul.ZUSERLANGUAGE = 1  AND ul. zcode == (  SELECT zlanguage.zcode FROM ZLANGUAGECONFITEM " +
                " LEFT JOIN ZLANGUAGE ON ZLANGUAGE.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE " +
                " WHERE ZLANGUAGECONFITEM.ZLANGUAGECONF = ZGUIDE.ZLANGUAGECONF AND ul.zcode=zlanguage.zcode ) LIMIT 1  ) ==1 " +
                " then LANGUAGE.ZUSERLANGUAGE =1  else LANGUAGE.zidmtrip= LANGUAGEDEFAULT.ZIDMTRIP end " +
                " WHERE  zguide.zisselected=1  " +
                " or zguide.zguidetype='app' " +
                " order by  case when zguide.zguidetype = 'app' then 0 else 1 end desc  limit 1";

        // The outer query keeps the selected guide and the 'app' guide, and descending order puts
        // a selected non-app guide (1) before the app guide (0). LIMIT 1 yields at most one row,
        // and the caller must close the cursor.
        return db.rawQuery2(query, null);
    }
}
