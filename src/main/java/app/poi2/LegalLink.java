/*
 * Loads the terms-and-conditions and privacy-policy links for the app guide from the travel
 * database, in the user's language with an English fallback. loadLegalLinks calls queryLegalLinks
 * once per document type, and again with 'en' when nothing matched, then joins the results.
 * queryLegalLinks builds raw SQL, reads the rows into LegalLink objects and returns whatever it
 * gathered. The entity itself only passes its four fields up to LegalDocument.
 */
package app.poi2;

import android.database.Cursor;

import app.database.TravelDatabase;
import app.locale.UserPrefs;
import app.trip.model3.LegalDocument;

import java.util.ArrayList;

public final class LegalLink extends LegalDocument {

    /**
     * Terms come before the privacy policy in the result. Example: for code "fr" with no French
     * terms rows but French privacy rows, the terms come from the 'en' query and the policy from
     * the 'fr' one. When the code is already "en" in any letter case, an empty result is not
     * retried.
     */
    public static ArrayList<LegalLink> loadLegalLinks(TravelDatabase db) {
        String lang = UserPrefs.getLanguageCode(db.context);
        // The language is wrapped in single quotes here because queryLegalLinks pastes it into the
        // SQL as it is.
        ArrayList termsConditions = queryLegalLinks("'" + lang + "'", "terms_conditions", db);
        if (termsConditions.isEmpty() && !"en".equalsIgnoreCase(lang)) {
            termsConditions = queryLegalLinks("'en'", "terms_conditions", db);
        }
        ArrayList privacyPolicy = queryLegalLinks("'" + lang + "'", "privacy_policy", db);
        if (privacyPolicy.isEmpty() && !"en".equalsIgnoreCase(lang)) {
            privacyPolicy = queryLegalLinks("'en'", "privacy_policy", db);
        }
        ArrayList result = new ArrayList();
        result.addAll(termsConditions);
        result.addAll(privacyPolicy);
        return result;
    }

    public static ArrayList queryLegalLinks(String lang, String modelType, TravelDatabase db) {
        ArrayList result = new ArrayList();
        // Any failure, including one thrown while reading rows, is swallowed by the outer catch,
        // so the caller gets the rows read before it or an empty list.
        try {
            StringBuilder sb = new StringBuilder();
            // The lang argument must already be a quoted literal, while modelType is quoted by the
            // builder itself. Only guides of type 'app' with a matching zlegal row pass the z_pk
            // not-null filter, and grouping by zlink gives one row per distinct link.
            sb.append("select zguide.zidmtrip,zlegal.zlanguage ,zlegal.zmodeltype ,zlegal.zlink from zguide ")
                    .append(" left join ZLANGUAGECONFITEM ON ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF AND ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1 ")
                    .append(" LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON ZLANGUAGECONFITEM.ZIDMTRIP not null AND LANGUAGEDEFAULT.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE ")
                    .append(" or  ZLANGUAGECONFITEM.ZLANGUAGE is null ")
                    .append(" AND LANGUAGEDEFAULT.ZIDMTRIP = ( ")
                    .append(" select ZLANGUAGECONFITEM.ZLANGUAGE ")
                    .append(" from ZLANGUAGECONFITEM ")
                    .append(" where ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1 ")
                    .append(" AND ZLANGUAGECONFITEM.ZLANGUAGECONF= ")
                    .append("( select ZGUIDE.ZLANGUAGECONF ")
                    .append(" from zguide ")
                    .append(" where ")
                    .append(" zguide.zguidetype = 'app' ")
                    .append(" limit 1 ")
                    .append(" ) ")
                    .append(" limit 1 ) ")
                    .append(" left join ZLANGUAGE LANGUAGE ON ")
                    .append("case when ")
                    .append(" ( SELECT ul.ZUSERLANGUAGE FROM zlanguage ul WHERE ")
                    .append(" ul.ZUSERLANGUAGE = 1 ")
                    .append(" AND ul. zcode == ")
                    .append("(  SELECT zlanguage.zcode FROM ZLANGUAGECONFITEM ")
                    .append(" LEFT JOIN ZLANGUAGE ON ZLANGUAGE.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE ")
                    .append(" WHERE ZLANGUAGECONFITEM.ZLANGUAGECONF = ZGUIDE.ZLANGUAGECONF ")
                    .append("AND ul.zcode=zlanguage.zcode ) LIMIT 1 ")
                    .append(" ) ==1 ")
                    .append(" then LANGUAGE.ZUSERLANGUAGE =1 ")
                    .append(" else LANGUAGE.zidmtrip= LANGUAGEDEFAULT.ZIDMTRIP end ")
                    .append(" left join zlegal on zguide.zidmtrip=zlegal.zmodelid ")
                    .append(" and zlegal.zlanguage=")
                    .append(lang)
                    .append(" and  zlegal.zmodeltype='")
                    .append(modelType)
                    .append("' ")
                    .append(" where ")
                    .append(" zguide.zguidetype='app' ")
                    .append(" and zlegal.z_pk not null ")
                    .append(" group by zlegal.zlink ");
            Cursor cursor = db.rawQuery2(sb.toString(), null);
            try {
                while (cursor != null && cursor.moveToNext()) {
                    // Columns map in select order: guide id, language, model type and link.
                    result.add(new LegalLink(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
                }
            } catch (Throwable e) {
                // Closes the cursor before rethrowing and attaches any close failure to the
                // original error as suppressed.
                try {
                    cursor.close();
                } catch (Throwable e2) {
                    e.addSuppressed(e2);
                }
                throw e;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
        }
        return result;
    }

    public LegalLink(int base, String language, String modelType, String link) {
        super(base, language, modelType, link);
    }
}
