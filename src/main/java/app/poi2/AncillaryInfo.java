/*
 * Reads and stores "ancillary" records: extra services such as airport transfer, parking or a
 * shared journal that are linked to travel groups. Most static methods build SQL column lists,
 * joins and scalar subqueries and run them through TravelDatabase.rawQuery2. The resulting rows or
 * packed strings are turned into Ancillary objects whose name and URL are localized, and whose URL
 * placeholders are filled from the session user, currency, group office/corporate ids and
 * destination. saveAncillaries writes the same records from a JSON array, together with their
 * group links. An AncillaryInfo instance carries only a trip's title, colour and subtitle, as
 * loaded by loadInfo.
 */
package app.poi2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import app.trip.model3.Ancillary;
import com.velbevik.dao.model.container.travel.ItemType;
import com.velbevik.dao.model.container.travel.StringHelper;
import app.database.BaseDao;
import app.database.GuideStore;
import app.database.TravelDatabase;
import group.GroupAncillaryLink;
import app.locale.UserPrefs;
import org.json.JSONArray;
import org.json.JSONObject;
import app.database2.TravelDataHelper;
import app.task.Observer;
import app.util5.AppUtils;
import app.util5.SessionStore;

import java.net.URLEncoder;

/**
 * Value holder for one ancillary's header data, built by loadInfo; two instances are equal when
 * their tripId matches.
 */
public final class AncillaryInfo {

    /**
     * The ZANCILLARY.zidmtrip value it was loaded for, and the only field compared by equals.
     */
    public int tripId;
    /**
     * Parsed colour int, or 0 when the stored value is blank or shorter than two characters.
     */
    public int color;
    public String title;
    public String subtitle;

    /**
     * Returns only the column list, with a leading space and no SELECT keyword. Ancillary columns
     * are aliased ZA_* so buildAncillary can read them by name. Because the expressions reference
     * zvoyage and the groupinfouser alias, every query using this must join ZVOYAGE and append
     * groupInfoJoin.
     */
    public static String selectColumns(boolean withLatestGroup) {
        StringBuilder stringBuilder = new StringBuilder(" zancillary.zidmtrip as  ZA_ZIDMTRIP,  zancillary.ZURLTRANSLATIONS as  ZA_ZURLTRANSLATIONS , ZANCILLARY.ZURL as  ZA_ZURL,  zancillary.ZTRANSLATIONS as  ZA_ZTRANSLATIONS,  zancillary.ZNAME as  ZA_ZNAME,  zancillary.ZURLISTEMPLATE as  ZA_ZURLISTEMPLATE,  zancillary.ZAFFILIATE_ID as  ZA_ZAFFILIATE_ID,  zancillary.ZAFFILIATE_SUB_ID as  ZA_ZAFFILIATE_SUB_ID,  zancillary.ZTYPE as  ZA_ZTYPE,  zancillary.ZSYMBOL as  ZA_ZSYMBOL");
        // With withLatestGroup, a row whose voyage has no group id falls back to the group of the
        // voyage with the highest zidmtrip, so a user with no main trip still resolves a travel
        // group.
        stringBuilder.append(withLatestGroup ? ",  (coalesce(zvoyage.zgroupid,(  SELECT zvoyage.ZGROUPID              FROM zvoyage            order by zvoyage.zidmtrip desc limit 1) )) " : ",zvoyage.zgroupid");
        // Blank office or corporate ids are coalesced to a single space, so the packed value
        // always splits into two parts. Group contacts come from the voyage's group, or else from
        // the user's own group.
        stringBuilder.append(" AS CURRENT_TRAVEL_GROUP_ID ,  groupinfouser.zgroupid   AS USER_GROUP_ID ,(           SELECT  coalesce(GROUPINFO.ZOFFICEID,' ')  ||'---###---' || coalesce(GROUPINFO.ZCORPORATEID,' ')              FROM ZGROUPINFO GROUPINFO            WHERE  GROUPINFO.zgroupid>0 and  GROUPINFO.zgroupid =zvoyage.zgroupid             LIMIT 1  ) AS  ZCORPORATEID_ZCORPORATEID , coalesce((           SELECT  GROUPINFO.ZGROUPCONTACTS             FROM ZGROUPINFO GROUPINFO            WHERE  GROUPINFO.zgroupid>0 and  GROUPINFO.zgroupid =zvoyage.zgroupid             LIMIT 1  ), groupinfouser.ZGROUPCONTACTS)  as  ZGROUPINFO_ZGROUPCONTACTS");
        return stringBuilder.toString();
    }

    /**
     * Joins the user's own group info row, found by the session share id, under the alias
     * groupinfouser that selectColumns reads.
     */
    public static String groupInfoJoin(Context context) {
        int shareId = SessionStore.getShareId(context);
        StringBuilder stringBuilder = new StringBuilder(" left join zgroupinfo groupinfouser on  groupinfouser.zuser = ");
        stringBuilder.append(shareId);
        return stringBuilder.toString();
    }

    /**
     * Replaces the stored ancillaries of a group with those in the JSON array. Each element is
     * parsed, marked cached and saved, and a group link is saved when the group id is positive. A
     * failing element is skipped silently, and the loop stops early once the observer is no longer
     * running. The old links are deleted even when the array is empty, which leaves the group with
     * none.
     */
    public static void saveAncillaries(JSONArray ancillaries, int groupId, Observer observer, TravelDatabase travelDatabase) {
        if (groupId >= 1) {
            travelDatabase.dbHolder.delete("ZGROUPANCILLARY", " ZGROUPID= " + groupId, null);
        }
        if (!AppUtils.isEmptyJsonArray(ancillaries)) {
            for (int i = 0; i < ancillaries.length() && observer.isRunning(); i++) {
                try {
                    // optString(i) yields the element's JSON text, which the store's mapper reads
                    // into an Ancillary.
                    Ancillary ancillary = GuideStore.mapper.readValue(ancillaries.optString(i), Ancillary.class);
                    ancillary.cached = true;
                    GuideStore.getInstance(travelDatabase.context).saveSafely(ancillary, false);
                    if (groupId > 0) {
                        GuideStore store = GuideStore.getInstance(travelDatabase.context);
                        GroupAncillaryLink groupAncillaryLink = new GroupAncillaryLink();
                        groupAncillaryLink.groupId = groupId;
                        groupAncillaryLink.affiliateId = ancillary.affiliateId;
                        groupAncillaryLink.affiliateSubId = ancillary.affiliateSubId;
                        groupAncillaryLink.ancillaryId = ancillary.id;
                        // The link keeps the custom flag because queries match ZANCILLARYISCUSTOM
                        // as well as the id when joining back to zancillary.
                        groupAncillaryLink.isCustom = ancillary.is_custom;
                        store.saveSafely(groupAncillaryLink, false);
                    }
                } catch (Exception e) {
                }
            }
            // finishTransaction runs once after the loop, and only when the array had elements;
            // any failure here is ignored.
            try {
                GuideStore.getInstance(travelDatabase.context).finishTransaction();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Selects the ancillary with the given id, joined to the main voyage (zismain=1) so the group
     * columns of selectColumns resolve. The row layout is the one buildAncillary expects.
     */
    public static Cursor queryTrip(int tripId, TravelDatabase travelDatabase) {
        String columns = selectColumns(false);
        return travelDatabase.rawQuery2(" SELECT".concat(String.valueOf(columns)) + " FROM ZANCILLARY " + (" left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID " + groupInfoJoin(travelDatabase.context)) + " WHERE  ZANCILLARY.zidmtrip=" + tripId, null);
    }

    /**
     * Scalar subquery returning the first ancillary of the given type in the row's voyage group,
     * packed as id, name, translations, symbol and url joined by ---###---. parseTranslated
     * unpacks it. It must be embedded where zvoyage is in scope.
     */
    public static String ancillarySubquery(String type) {
        return " ( select  zancillary.zidmtrip  ||'---###---' || zancillary.zname  ||'---###---' || coalesce(zancillary.ZTRANSLATIONS,' ')  ||'---###---' || coalesce(zancillary.zsymbol,' ')  ||'---###---' || coalesce(ZANCILLARY.ZURL,' ')  from ZGROUPANCILLARY  left join zancillary on zancillary.zidmtrip=ZGROUPANCILLARY.zancillary and zancillary.ZISCUSTOM=ZGROUPANCILLARY.ZANCILLARYISCUSTOM  where  zancillary.ztype='" + type + "'  and ZGROUPANCILLARY.ZGROUPID=zvoyage.ZGROUPID  limit 1 ) ";
    }

    /**
     * Same lookup as ancillarySubquery, but it returns only the ancillary id.
     */
    public static String ancillaryIdSubquery(String type) {
        return " ( select  zancillary.zidmtrip  from ZGROUPANCILLARY  left join zancillary on zancillary.zidmtrip=ZGROUPANCILLARY.zancillary and zancillary.ZISCUSTOM=ZGROUPANCILLARY.ZANCILLARYISCUSTOM  where  zancillary.ztype='" + type + "'  and ZGROUPANCILLARY.ZGROUPID=zvoyage.ZGROUPID  limit 1 )";
    }

    /**
     * Finds the id of the shared_journal ancillary in a trip's group. A positive tripId completes
     * the zvoyage.zidmtrip comparison; otherwise the group of the main voyage is used.
     */
    public static String sharedJournalSubquery(int tripId) {
        if (tripId > 0) {
            return StringHelper.concatIntWith(tripId, " ( select  zancillary.zidmtrip  from ZGROUPANCILLARY  left join zancillary on zancillary.zidmtrip=ZGROUPANCILLARY.zancillary and zancillary.ZISCUSTOM=ZGROUPANCILLARY.ZANCILLARYISCUSTOM  where  zancillary.ztype='shared_journal'  and ZGROUPANCILLARY.ZGROUPID= (select zvoyage.ZGROUPID from zvoyage where  zvoyage.zidmtrip=", " )  limit 1 )");
        }
        return " ( select  zancillary.zidmtrip  from ZGROUPANCILLARY  left join zancillary on zancillary.zidmtrip=ZGROUPANCILLARY.zancillary and zancillary.ZISCUSTOM=ZGROUPANCILLARY.ZANCILLARYISCUSTOM  where  zancillary.ztype='shared_journal'  and ZGROUPANCILLARY.ZGROUPID= (select zvoyage.ZGROUPID  FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  WHERE   ZTI_TRIPROLE_RELATION.zismain=1  )  limit 1 )";
    }

    // Airport parking is only offered when the given transport is the trip's first flight
    public static Cursor queryTransport(int transportId, TravelDatabase travelDatabase) {
        // Id of the main trip's earliest-starting transport of type Plane or Private Flight.
        String firstFlight = " (select ZTI_TRANSPORT.zid  FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID " + BaseDao.tripRoleRelationJoin(ItemType.TRANSPORT) + " left join ZTI_TRANSPORT ON ZTI_TRANSPORT.ZID = ZTI_RELATION.ZTRIPITEMID  where  ZTI_TRANSPORT.ztransport_type in (  'Plane'  , 'Private Flight')  and ZTI_TRIPROLE_RELATION.zismain = 1  ORDER BY  ZTI_TRANSPORT.zstartdate asc   limit 1 ) ";
        String columns = selectColumns(false);
        // Only the listed service types are returned. For airport_parking_rental rows the CASE
        // requires a positive transportId equal to the first flight, while other types pass
        // through 1==1. For example, transportId 12 with first flight 12 keeps parking, but
        // transportId 0 drops it.
        return travelDatabase.rawQuery2("select " + columns + (" FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  left join ZTI_RELATION ON  ZTI_RELATION.zvoyageid=zvoyage.zidmtrip  AND ZTI_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID  left join ZGROUPANCILLARY on ZGROUPANCILLARY.zgroupid=zvoyage.zgroupid  left join zancillary on zancillary.zidmtrip=ZGROUPANCILLARY.zancillary and zancillary.ZISCUSTOM=ZGROUPANCILLARY.ZANCILLARYISCUSTOM " + groupInfoJoin(travelDatabase.context) + " where   ZTI_TRIPROLE_RELATION.zismain=1  AND zancillary.ztype in('airport_transfer', 'baggage_insurance', 'airport_lounge', 'car_service', 'car_service_lyft', 'car_service_uber', 'airport_parking_rental', 'flight_delay_prediction') ") + "and case when zancillary.ztype ='airport_parking_rental' then " + transportId + ">0 and " + transportId + " = " + firstFlight + " else 1==1 end ", null);
    }

    /**
     * Returns ancillaries of one type whose link has a positive group id.
     */
    public static Cursor queryByType(String type, boolean withLatestGroup, TravelDatabase travelDatabase) {
        String columns = selectColumns(withLatestGroup);
        String select = "select " + columns;
        StringBuilder builder = new StringBuilder(" from ZGROUPANCILLARY  ").append(" left join zancillary on zancillary.zidmtrip=ZGROUPANCILLARY.zancillary and zancillary.ZISCUSTOM=ZGROUPANCILLARY.ZANCILLARYISCUSTOM ").append(" left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1 ").append(" left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID ").append(groupInfoJoin(travelDatabase.context));
        // SQL evaluates AND before OR, so a row matches either the current travel group, or the
        // user's own group when there is no main voyage (ifnull(zidmtrip,-1)<1).
        // CURRENT_TRAVEL_GROUP_ID and USER_GROUP_ID here are the select aliases.
        return travelDatabase.rawQuery2(select + (builder.append(" where  zancillary.ztype = '").append(type).append("' ").append(" AND ZGROUPANCILLARY.zgroupid>0 ").append(" AND ( ZGROUPANCILLARY.zgroupid = ").append(" CURRENT_TRAVEL_GROUP_ID or ZGROUPANCILLARY.zgroupid =").append("USER_GROUP_ID and ifnull(zvoyage.zidmtrip,-1)<1 ) ").append(" order by ").append(" case when CURRENT_TRAVEL_GROUP_ID>0 and ").append("ZGROUPANCILLARY.zgroupid = ").append(" CURRENT_TRAVEL_GROUP_ID then 1 else 0 end ").toString()), null);
    }

    /**
     * Maps the cursor's current row, laid out by selectColumns, to an Ancillary. Name and URL come
     * from the translation JSON keyed by the user's language code, and fall back to the plain
     * columns when that yields blank. For example, translations {"de":"Parken"} with language fr
     * makes optString return "", so ZA_ZNAME is used.
     */
    public static Ancillary buildAncillary(String destination, Cursor cursor, TravelDatabase travelDatabase) {
        String officeId;
        String corporateId;
        Ancillary ancillary = new Ancillary();
        boolean urlIsTemplate = false;
        ancillary.id = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
        Context context = travelDatabase.context;
        String languageCode = UserPrefs.getLanguageCode(context);
        if (!AppUtils.isBlank(languageCode)) {
            String translations = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZA_ZTRANSLATIONS", cursor), "");
            if (!AppUtils.isBlank(translations)) {
                ancillary.name = AppUtils.parseJsonOrEmpty(translations).optString(languageCode);
            }
            String urlTranslations = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZA_ZURLTRANSLATIONS", cursor), "");
            if (!AppUtils.isBlank(urlTranslations)) {
                // A translated URL that validUrlOrEmpty rejects becomes blank, so the ZA_ZURL
                // fallback below applies.
                ancillary.url = AppUtils.validUrlOrEmpty(AppUtils.parseJsonOrEmpty(urlTranslations).optString(languageCode));
            }
        }
        if (AppUtils.isBlank(ancillary.name)) {
            ancillary.name = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZA_ZNAME", cursor), "");
        }
        if (AppUtils.isBlank(ancillary.url)) {
            ancillary.url = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZA_ZURL", cursor), "");
        }
        ancillary.affiliateId = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZA_ZAFFILIATE_ID", cursor), "");
        ancillary.affiliateSubId = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZA_ZAFFILIATE_SUB_ID", cursor), "");
        // Holds "officeId---###---corporateId"
        String groupIds = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZCORPORATEID_ZCORPORATEID", cursor), "");
        String[] parts;
        // Needs at least two parts; for example, "A1---###---C9" gives officeId A1 and corporateId
        // C9. Otherwise both stay null and later become empty in the URL.
        if (!AppUtils.isBlank(groupIds) && (parts = groupIds.split("---###---")).length > 1) {
            officeId = parts[0];
            corporateId = parts[1];
        } else {
            corporateId = null;
            officeId = null;
        }
        if (!AppUtils.isBlank(ancillary.url)) {
            String url = ancillary.url;
            String affiliateId = ancillary.affiliateId;
            String affiliateSubId = ancillary.affiliateSubId;
            Currency2 currency = Currency2.loadCurrentCurrency(travelDatabase);
            // URLs that are not valid http URLs are stored unchanged, with no placeholder
            // replaced.
            if (AppUtils.isValidHttpUrl(url)) {
                // Fill in the placeholders of the URL template
                Traveler user = SessionStore.getInstance(context).loadUserData(context);
                String nickname = user.nickname;
                String withEmail = url.replace("---user_email---", nickname == null ? "" : nickname);
                String firstName = user.firstName;
                String withFirstName = withEmail.replace("---user_firstname---", firstName == null ? "" : firstName);
                String lastName = user.lastName;
                String withLastName = withFirstName.replace("---user_lastname---", lastName == null ? "" : lastName);
                String address = user.address;
                String withPhone = withLastName.replace("---phone---", address == null ? "" : address);
                String withCurrency;
                if (currency == null || AppUtils.isBlank(currency.name)) {
                    withCurrency = withPhone.replace("---currency---", "");
                } else {
                    withCurrency = withPhone.replace("---currency---", currency.name);
                }
                String encodedDestination;
                try {
                    // The destination is URL-encoded as UTF-8, so "São Paulo" becomes
                    // "S%C3%A3o+Paulo". A blank destination or an encoding failure gives an empty
                    // value.
                    if (!AppUtils.isBlank(destination)) {
                        encodedDestination = URLEncoder.encode(destination, "utf-8");
                    } else {
                        encodedDestination = "";
                    }
                } catch (Exception e) {
                    encodedDestination = "";
                }
                // String.replace substitutes every occurrence. The language falls back to "pt"
                // when no language code is set, and the platform is always "android".
                url = withCurrency.replace("---acid---", AppUtils.stringOrDefault(corporateId, "")).replace("---aoid---", AppUtils.stringOrDefault(officeId, ""))
                        .replace("---affiliate_id---", AppUtils.stringOrDefault(affiliateId, ""))
                        .replace("---affiliate_sub_id---", AppUtils.stringOrDefault(affiliateSubId, ""))
                        .replace("---language---", AppUtils.stringOrDefault(languageCode, "pt")).replace("---destination---", encodedDestination)
                        .replace("---platform---", "android");
            }
            ancillary.url = url;
        }
        ancillary.ancillary_type = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZA_ZTYPE", cursor), "");
        ancillary.symbol = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZA_ZSYMBOL", cursor), "");
        // Only a stored value of exactly 1 marks the URL as a template.
        if (TravelDataHelper.getIntColumn("ZA_ZURLISTEMPLATE", cursor) == 1) {
            urlIsTemplate = true;
        }
        ancillary.urlIsTemplate = urlIsTemplate;
        return ancillary;
    }

    /**
     * Returns null when there is no row or anything throws, including Color.parseColor on a
     * malformed colour. Columns are read by position as laid out by queryInfo: 0 is the name, 1
     * the colour, and 2 the symbol, which becomes the subtitle.
     */
    public static AncillaryInfo loadInfo(int tripId, TravelDatabase travelDatabase) {
        try (Cursor cursor = queryInfo(tripId, travelDatabase)) {
            if (cursor != null && cursor.moveToFirst()) {
                AncillaryInfo ancillaryInfo = new AncillaryInfo();
                String colorValue = cursor.getString(1);
                String subtitle = cursor.getString(2);
                if (AppUtils.isBlank(subtitle)) {
                    subtitle = "";
                }
                ancillaryInfo.subtitle = subtitle;
                // The length check turns values such as "#" into 0 instead of passing them to
                // parseColor.
                ancillaryInfo.color = (AppUtils.isBlank(colorValue) || colorValue.length() < 2) ? 0 : Color.parseColor(colorValue);
                ancillaryInfo.tripId = tripId;
                ancillaryInfo.title = cursor.getString(0);
                return ancillaryInfo;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Column 0 is formed by StringHelper.appendFormatted from the translated and plain names. The
     * translation row is matched on model type 'ancillary', the ancillary id and the current
     * language code.
     */
    public static Cursor queryInfo(int tripId, TravelDatabase travelDatabase) {
        StringBuilder builder = new StringBuilder(" SELECT ");
        StringHelper.appendFormatted("ANCILLARYTRANSLATION.zname", "ZAncillary.zname", ", ZAncillary.zcolor, ZAncillary.zsymbol  FROM ZAncillary  left join zguide ON zguide.zisselected=1 ", builder);
        builder.append(" left join ZTRANSLATION ANCILLARYTRANSLATION ").append("ON  ANCILLARYTRANSLATION.ZMODELTYPE='ancillary' ");
        builder.append(" AND zancillary.zidmtrip=ANCILLARYTRANSLATION.ZMODELID ").append(" AND ANCILLARYTRANSLATION.zlanguage= " + BaseDao.languageClause(UserPrefs.getLanguageCode(travelDatabase.context))).append(" WHERE  ZANCILLARY.zidmtrip=").append(tripId);
        return travelDatabase.rawQuery2(builder.toString(), null);
    }

    /**
     * Only tripId is compared; colour, title and subtitle are ignored.
     */
    @Override
    public final boolean equals(Object other) {
        return (other instanceof AncillaryInfo) && this.tripId == ((AncillaryInfo) other).tripId;
    }

    /**
     * Unpacks a column produced by ancillarySubquery. Returns null when the column is absent,
     * blank or malformed: fewer than three parts or invalid JSON throws and is caught. The name is
     * localized with the UserPrefs locale language, falling back to the plain name. Symbol and url
     * are set only when those parts exist.
     */
    public static Ancillary parseTranslated(String column, Cursor cursor, Context context) {
        try {
            int columnIndex = cursor.getColumnIndex(column);
            if (columnIndex == -1) {
                return null;
            }
            String packed = AppUtils.stringOrDefault(cursor.getString(columnIndex), "");
            if (AppUtils.isBlank(packed)) {
                return null;
            }
            // Holds "id---###---name---###---translations---###---symbol---###---url"
            String[] parts = packed.split("---###---");
            Ancillary ancillary = new Ancillary();
            ancillary.id = AppUtils.parseIntObject(parts[0]);
            String language = UserPrefs.getInstance(context).locale.getLanguage();
            if (!AppUtils.isBlank(language)) {
                String translations = AppUtils.stringOrDefault(parts[2], "");
                if (!AppUtils.isBlank(translations)) {
                    ancillary.name = new JSONObject(translations).optString(language);
                }
            }
            if (AppUtils.isBlank(ancillary.name)) {
                ancillary.name = AppUtils.stringOrDefault(parts[1], "");
            }
            if (parts.length > 3) {
                ancillary.symbol = AppUtils.stringOrDefault(parts[3], "");
            }
            if (parts.length > 4) {
                ancillary.url = AppUtils.stringOrDefault(parts[4], "");
            }
            return ancillary;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the first matching row with an empty destination, so ---destination--- becomes empty.
     * Returns null when there is no row or on error.
     */
    public static Ancillary loadByType(String type, boolean withLatestGroup, TravelDatabase travelDatabase) {
        try (Cursor cursor = queryByType(type, withLatestGroup, travelDatabase)) {
            if (cursor != null && cursor.moveToFirst()) {
                return buildAncillary("", cursor, travelDatabase);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * A tripId below 1 returns "" without querying. No row or any error also yields "".
     */
    public static String loadUrl(int tripId, String destination, TravelDatabase travelDatabase) {
        if (tripId < 1) {
            return "";
        }
        try (Cursor cursor = queryTrip(tripId, travelDatabase)) {
            if (cursor != null && cursor.moveToFirst()) {
                return buildAncillary(destination, cursor, travelDatabase).url;
            }
        } catch (Throwable e) {
        }
        return "";
    }
}
