/*
 * Loads one POI's review data by primary key into a UserReview. It fills the translated name,
 * stored review text and rating, and the POI's share id, plus the main voyage id and the signed-in
 * share id from SessionStore. Only POIs marked reviewable match.
 */
package app.review;

import android.app.Application;
import android.database.Cursor;

import app.util5.AppUtils;

import app.database.BaseDao;
import app.database.TravelDatabase;
import app.trip.TripQueries;
import app.util5.SessionStore;

import app.database2.TravelDataHelper;

import app.trip.model3.UserReview;

import app.viewmodel11.AsyncSearchViewModel;

public final class ReviewLoader extends AsyncSearchViewModel {
    public ReviewLoader(Application application) {
        super(application);
    }

    @Override // app.viewmodel11.AsyncSearchViewModel
    public final Object loadValue3(Object obj, Application application) {
        Integer num = (Integer) obj;
        // A null key becomes -1 and goes into the query as it stands; because it is an int, only
        // digits and a minus sign reach the SQL.
        int intValue = num != null ? num.intValue() : -1;
        BaseDao travelDatabase = TravelDatabase.getInstance(application);
        UserReview userReview = new UserReview(intValue);
        // The main voyage id is set before querying, so the returned object carries it even when
        // the query finds no row or fails.
        userReview.travelId = TripQueries.getMainVoyageId(TravelDatabase.getInstance(application));
        try {
            // The user-review join is spliced in after the main trip-role join. The language
            // choice matches ReviewListLoader: the user-flagged language if any, otherwise the
            // guide's default.
            Cursor rawQuery2 = travelDatabase.rawQuery2("select coalesce(POITRANSLATION.zname,zpoi.zname) as ZA_ZNAME_TRADUCTION,zpoi.zidshare as ZA_ZIDSHARE,ZUserReview.zrating as ZA_ZRATING,ZUserReview.ztext as ZA_USER_REVIEW ,ZUSERREVIEW.ZUSERID as ZR_ZIDSHARE from zpoi  left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1 "
                    + AppUtils.buildUserReviewJoin(travelDatabase.context)
                    + " left join zcity on zcity.zidmtrip=zpoi.zcity  left join zguide on zcity.zguide=zguide.zidmtrip  left join ZLANGUAGECONFITEM on ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF  and ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  left join ZLANGUAGE LANGUAGEDEFAULT on LANGUAGEDEFAULT.ZIDMTRIP=ZLANGUAGECONFITEM.ZLANGUAGE  left join ZLANGUAGE LANGUAGE on case  when  (select ZUSERLANGUAGE  from zlanguage  where ZUSERLANGUAGE=1  limit 1)==1 then LANGUAGE.ZUSERLANGUAGE =1  else LANGUAGE.zidmtrip= LANGUAGEDEFAULT.ZIDMTRIP  end  left join ZTRANSLATION POITRANSLATION on POITRANSLATION.zlanguage=LANGUAGE.ZCODE and POITRANSLATION.ZMODELTYPE='poi' and (ZPOI.ZIDMTRIP = POITRANSLATION.ZMODELID or ZPOI.ZIDshare = POITRANSLATION.ZMODELIDshare)  where  ZPOI.Z_PK="
                    + intValue + " and ZPOI.zreviewable=1 ", null);
            if (rawQuery2 != null) {
                try {
                    // Only the first row is read. With no row, name, text, share id, rating and
                    // user id keep whatever the UserReview constructor gave them.
                    if (rawQuery2.moveToFirst()) {
                        userReview.name = TravelDataHelper.getStringColumn("ZA_ZNAME_TRADUCTION", rawQuery2);
                        userReview.text = TravelDataHelper.getStringColumn("ZA_USER_REVIEW", rawQuery2);
                        userReview.poiIdShare = TravelDataHelper.getIntColumn("ZA_ZIDSHARE", rawQuery2);
                        userReview.rating = TravelDataHelper.getFloatColumn("ZA_ZRATING", rawQuery2);
                        // The signed-in user's own review: ZR_ZIDSHARE is null while none is stored.
                        userReview.user_id = SessionStore.getShareId(application);
                    }
                } catch (Throwable th) {
                    try {
                        rawQuery2.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            }
            if (rawQuery2 != null) {
                rawQuery2.close();
            }
        } catch (Exception unused) {
        }
        // Exceptions are swallowed, so a failed load still returns the partly filled object rather
        // than null.
        return userReview;
    }
}
