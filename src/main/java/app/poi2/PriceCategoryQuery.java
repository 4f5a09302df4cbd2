/*
 * Builds the SQL that lists one POI's price categories within the selected guide, each with its
 * translated category name. The cursor is returned unread, and the caller must close it. The label
 * and price fields are not filled by this query.
 */
package app.poi2;

import android.database.Cursor;

import app.database.BaseDao;
import app.database.TravelDatabase;
import app.locale.UserPrefs;
import com.velbevik.dao.model.container.travel.StringHelper;

public final class PriceCategoryQuery {
    public String label;
    public double price;

    // Price categories of one POI, with the translated category name and the sort order from the sort key config
    public static Cursor queryPriceCategories(int poiId, TravelDatabase db) {
        // This language code chooses the city join and the price-category translation row, and is
        // quoted before it enters the SQL.
        String languageCode = UserPrefs.getLanguageCode(db.context);
        // Cursor columns come in this order: price, price category id, name expression, category
        // id, subject type, city SKU.
        StringBuilder sb = new StringBuilder(" SELECT  zpoipricecategory.zprice ,zpoipricecategory.zidmtrip , ");
        StringHelper.appendFormatted(
                "POIPRICETRANSLATION.ZNAME",
                "ZPRICECATEGORY.ZNAME",
                ", zpoipricecategory.zpricecategory , zsubject.ztype , zcity.ZSKU  FROM zguide  left join ZPRICECATEGORYCONFITEM on ZPRICECATEGORYCONFITEM.ZPRICECATEGORYCONF =zguide.ZPRICECATEGORYCONF LEFT JOIN ZPRICECATEGORY ON ZPRICECATEGORY.ZIDMTRIP=ZPRICECATEGORYCONFITEM.ZPRICECATEGORY   left join zpoipricecategory on zpoipricecategory.ZPRICECATEGORY =ZPRICECATEGORY.zidmtrip  LEFT JOIN zcity ON zcity.zguide=zguide.zidmtrip  LEFT JOIN zcurrency ON zcurrency.zidmtrip=zcity.zcurrency  LEFT JOIN ZPOI ON zpoi.zcity=zcity.zidmtrip  left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip ",
                sb);
        // Two sort key config items are joined, the subject's default and the guide's default.
        // zsortkey matches the subject's item unless its id is below 1 or empty, and it must be
        // the 'price' key.
        sb.append(BaseDao.cityJoin("zpoi.zcity", languageCode))
                .append(" LEFT JOIN ZSORTKEYCONFITEM SORTKEYCONFITEMDEFAULT ON SORTKEYCONFITEMDEFAULT.ZSORTKEYCONF=zguide.ZSORTKEYCONF  AND SORTKEYCONFITEMDEFAULT.ZDEFAULTKEY=1  LEFT JOIN ZSORTKEYCONFITEM SUBJECTSORTKEYCONFITEM ON SUBJECTSORTKEYCONFITEM.ZSORTKEYCONF=zsubject.ZSORTKEYCONF  AND SUBJECTSORTKEYCONFITEM.ZDEFAULTKEY=1  LEFT JOIN zsortkey ON CASE WHEN SUBJECTSORTKEYCONFITEM.ZIDMTRIP<1 OR ifnull( SUBJECTSORTKEYCONFITEM.ZIDMTRIP , '') = '' THEN zsortkey.zidmtrip=SORTKEYCONFITEMDEFAULT.ZSORTKEY ELSE zsortkey.zidmtrip=SUBJECTSORTKEYCONFITEM.ZSORTKEY end AND zsortkey.ZSORTKEY='price' ")
                .append(" left join ZTRANSLATION POIPRICETRANSLATION ON POIPRICETRANSLATION.ZMODELTYPE='price_category' AND POIPRICETRANSLATION.zlanguage= " + BaseDao.quote(languageCode) + " AND zpoipricecategory.zpricecategory = POIPRICETRANSLATION.ZMODELID")
                .append(" WHERE zguide.zisselected=1  and ZPOIpricecategory.ZPOI= ")
                .append(poiId)
                .append(" AND ZPOI.zidmtrip=ZPOIpricecategory.ZPOI  order by  CASE WHEN  ( CASE WHEN SUBJECTSORTKEYCONFITEM.zidmtrip>0 THEN SUBJECTSORTKEYCONFITEM.zascend ELSE SORTKEYCONFITEMDEFAULT.zascend end)>0 THEN zpoipricecategory.zprice  ELSE NULL  END asc ,  CASE WHEN  ( CASE WHEN SUBJECTSORTKEYCONFITEM.zidmtrip>0 THEN SUBJECTSORTKEYCONFITEM.zascend ELSE SORTKEYCONFITEMDEFAULT.zascend end)>0 THEN NULL  ELSE zpoipricecategory.zprice  END desc ");
        return db.rawQuery2(sb.toString(), null);
    }
}
