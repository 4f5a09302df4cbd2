/*
 * Loads the main trip's reviewable POIs that have no review text yet and no positive share id, as
 * a list of ReviewPoiOption entries with id and display name, sorted by that name. The query runs
 * from the main trip-role relation through voyage, trip and visits to the POIs. Names come from a
 * translation when one exists in the chosen language.
 */
package app.review;

import android.app.Application;
import android.database.Cursor;

import app.util5.AppUtils;

import java.util.ArrayList;

import app.database.BaseDao;
import app.database.TravelDatabase;

import app.database2.TravelDataHelper;

import app.review.option.ReviewPoiOption;

import app.viewmodel5.ReloadViewModelFactory;

public final class ReviewListLoader extends ReloadViewModelFactory {
    public ReviewListLoader(Application application) {
        super(application);
    }

    @Override // app.viewmodel5.ReloadViewModelFactory
    public final Object loadValue(Object obj, Application application) {
        Void ignored = (Void) obj;
        ArrayList arrayList = new ArrayList();
        try {
            BaseDao travelDatabase = TravelDatabase.getInstance(application);
            // The name language is the one flagged ZUSERLANGUAGE=1 when any exists, otherwise the
            // default language of the POI's guide. "group by _id" collapses a POI visited more
            // than once into a single row. The WHERE clause refers to ZUSERREVIEW, which only the
            // join string from buildUserReviewJoin brings in.
            Cursor rawQuery2 = travelDatabase.rawQuery2("select ZPOI.Z_PK as _id, coalesce(POITRANSLATION.zname,zpoi.zname) as ZA_ZNAME_TRADUCTION FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  left join ztrip on ztrip.zidshare=zvoyage.zmaintrip  left join zvisit on zvisit.ztrip=ztrip.z_pk  left join zpoi on zpoi.zidshare=zvisit.zpoiidshare and zpoi.zidmtrip=zvisit.zpoi  and zpoi.ZIDLOCAL=zvisit.ZPOIIDLOCAL "
                    + AppUtils.buildUserReviewJoin(travelDatabase.context)
                    + " left join zcity on zcity.zidmtrip=zpoi.zcity  left join zguide on zcity.zguide=zguide.zidmtrip  left join ZLANGUAGECONFITEM on ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF  and ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  left join ZLANGUAGE LANGUAGEDEFAULT on LANGUAGEDEFAULT.ZIDMTRIP=ZLANGUAGECONFITEM.ZLANGUAGE  left join ZLANGUAGE LANGUAGE on case  when  (select ZUSERLANGUAGE  from zlanguage  where ZUSERLANGUAGE=1  limit 1)==1 then LANGUAGE.ZUSERLANGUAGE =1  else LANGUAGE.zidmtrip= LANGUAGEDEFAULT.ZIDMTRIP  end  left join ZTRANSLATION POITRANSLATION on POITRANSLATION.zlanguage=LANGUAGE.ZCODE and POITRANSLATION.ZMODELTYPE='poi' and (ZPOI.ZIDMTRIP = POITRANSLATION.ZMODELID or ZPOI.ZIDshare = POITRANSLATION.ZMODELIDshare)  where  ZTI_TRIPROLE_RELATION.zismain=1  and ZPOI.zreviewable=1 and ifnull(zUserReview.ztext,'')==''  and ifnull(ZUSERREVIEW.zidshare,0) <=0   group by _id  order by ZA_ZNAME_TRADUCTION",
                    null);
            try {
                while (rawQuery2 != null && rawQuery2.moveToNext()) {
                    ReviewPoiOption reviewPoiOption = new ReviewPoiOption();
                    reviewPoiOption.id = -1;
                    reviewPoiOption.id = TravelDataHelper.getIntColumn("_id", rawQuery2);
                    reviewPoiOption.name = TravelDataHelper.getStringColumn("ZA_ZNAME_TRADUCTION", rawQuery2);
                    arrayList.add(reviewPoiOption);
                }
            } catch (Throwable th) {
                try {
                    rawQuery2.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            if (rawQuery2 != null) {
                rawQuery2.close();
            }
        } catch (Exception unused) {
        }
        // Any Exception is swallowed, so callers get the rows read before the failure, or an empty
        // list. A failed load looks the same as having no pending reviews.
        return arrayList;
    }
}
