/*
 * Moves travel group records between the ZGROUPINFO table, JSON input and picture files in the
 * app's picture directory. queryCurrentGroup and loadActiveGroup select one row and map it with
 * fromCursor, whose column names must match the aliases in that query. saveAll and saveFromJson
 * turn JSON into EmailAccount objects through fromJson and store them with GuideStore, and
 * saveFromJson also fetches a missing picture. clearGroups deletes picture files for the rows it
 * targets and then runs executeBoolean on the tables. queryCurrentGroup, saveAll and saveFromJson
 * swallow their errors, returning null or nothing instead of throwing.
 */
package app.poi2;

import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.account.EmailAccount;
import app.database.GuideStore;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.task.Observer;
import app.trip.TripQueries;
import app.travel.util.AppContextHelper;
import app.util5.AnalyticsLogger;
import app.util5.AppUtils;
import app.util5.DeviceInfo;
import app.util5.SessionStore;
import com.velbevik.dao.model.container.travel.StringHelper;

public final class TravelGroupInfo extends EmailAccount {

    public TravelGroupInfo(int groupId) {
        this.groupId = groupId;
    }

    public static TravelGroupInfo fromCursor(Cursor cursor) {
        // Column names are the AS aliases from queryCurrentGroup's SELECT; renaming one side alone
        // breaks the mapping.
        TravelGroupInfo travelGroupInfo = new TravelGroupInfo(TravelDataHelper.getIntColumn("ZGROUPINFO_ZGROUPID", cursor));
        travelGroupInfo.name = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZGROUPINFO_ZNAME", cursor), "");
        travelGroupInfo.phone = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZGROUPINFO_zphone", cursor), "");
        travelGroupInfo.email = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZGROUPINFO_zemail", cursor), "");
        travelGroupInfo.website = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZGROUPINFO_zwebsite", cursor), "");
        travelGroupInfo.description = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZGROUPINFO_zdescription", cursor), "");
        travelGroupInfo.pictureUrl = AppUtils.validUrlOrEmpty(AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZGROUPINFO_zpictureurl", cursor), ""));
        travelGroupInfo.shareId = TravelDataHelper.getIntColumn("ZGROUPINFO_zidshare", cursor);
        travelGroupInfo.address1 = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZGROUPINFO_zaddress1", cursor), "");
        travelGroupInfo.address2 = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZGROUPINFO_zaddress2", cursor), "");
        travelGroupInfo.city = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZGROUPINFO_zcity", cursor), "");
        travelGroupInfo.country = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZGROUPINFO_zcountry", cursor), "");
        travelGroupInfo.zip = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZGROUPINFO_zzip", cursor), "");
        travelGroupInfo.forwardEmail = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZGROUPINFO_zforward_email", cursor), "");
        // Only a stored 1 counts as true; 0 or 2, for example, give false.
        travelGroupInfo.canReviewActivities = TravelDataHelper.getIntColumn("ZGROUPINFO_ZHAS_REVIEW_ACTIVITIES", cursor) == 1;
        travelGroupInfo.corporateId = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZGROUPINFO_ZCORPORATEID", cursor), "");
        travelGroupInfo.officeId = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZGROUPINFO_ZOFFICEID", cursor), "");
        // groupContacts is taken as returned, without the stringOrDefault fallback the other text
        // columns get.
        travelGroupInfo.groupContacts = TravelDataHelper.getStringColumn("ZGROUPINFO_ZGROUPCONTACTS", cursor);
        TravelDataHelper.getIntColumn("CURRENT_TRAVEL_GROUP_ID", cursor);
        return travelGroupInfo;
    }

    public static void clearGroups(boolean onlyOtherUsers, TravelDatabase travelDatabase) {
        // With shareId 42, the picture query reads rows where ifnull(zuser,-1)=-1 or zuser != 42,
        // covering ownerless groups and other users' groups. With shareId 0 or less, it reads only
        // ownerless rows, where zuser is null or -1.
        if (onlyOtherUsers) {
            int shareId = SessionStore.getShareId(travelDatabase.context);
            try {
                Cursor cursor = travelDatabase.rawQuery2("select zpictureurl from ZGROUPINFO where  ifnull(zuser,-1)=-1 " + (shareId > 0 ? " or  zuser != " + shareId : ""), null);
                try {
                    String pictureDirectory = AppContextHelper.getInstance(travelDatabase.context).getPictureDirectory();
                    // Each valid http URL maps to a file named by getFileNameFromUrl inside the
                    // picture directory; other URLs are skipped.
                    while (cursor != null && cursor.moveToNext()) {
                        String url = cursor.getString(0);
                        if (AppUtils.isValidHttpUrl(url)) {
                            new File(pictureDirectory + "/" + AppUtils.getFileNameFromUrl(url)).delete();
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Throwable e) {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                    }
                    // The inner catch closes the cursor, keeps any close failure as suppressed,
                    // and rethrows to the outer catch. That catch discards Exceptions so that
                    // executeBoolean still runs, while an Error propagates.
                    throw e;
                }
            } catch (Exception ignored) {
            }
            // Uses the same ownership condition as the picture query, built here through
            // StringHelpers.prefixed.
            travelDatabase.executeBoolean("ZGROUPINFO", "ifnull(zuser,-1) = -1 " + (shareId > 0 ? android.support.v4.media.StringHelpers.prefixed(shareId, " or  zuser != ") : ""));
            return;
        }
        try {
            // Without a filter, every group's picture is considered.
            Cursor cursor = travelDatabase.rawQuery2("select zpictureurl from ZGROUPINFO ", null);
            try {
                String pictureDirectory = AppContextHelper.getInstance(travelDatabase.context).getPictureDirectory();
                while (cursor != null && cursor.moveToNext()) {
                    String url = cursor.getString(0);
                    if (AppUtils.isValidHttpUrl(url)) {
                        new File(pictureDirectory + "/" + AppUtils.getFileNameFromUrl(url)).delete();
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable e) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }
                throw e;
            }
        } catch (Exception ignored) {
        }
        // Only this branch passes a null condition for ZGROUPINFO and runs ZANCILLARY with
        // ZISCUSTOM=1.
        travelDatabase.executeBoolean("ZGROUPINFO", null);
        travelDatabase.executeBoolean("ZANCILLARY", "ZISCUSTOM=1");
    }

    public static TravelGroupInfo queryCurrentGroup(int userId, TravelDatabase travelDatabase) {
        TravelGroupInfo travelGroupInfo;
        try {
            // CURRENT_TRAVEL_GROUP_ID is a scalar subquery giving the ZGROUPID of the voyage
            // linked to the trip role with zismain=1; SQLite takes its first row if several match.
            // Because AND binds tighter than OR, a row qualifies when its zgroupid equals that
            // positive id, or, when userId > 0, when its zuser equals userId. The ORDER BY ranks
            // the current group 1 and the others 10, so moveToFirst picks it ahead of any group
            // owned by the user.
            Cursor cursor = travelDatabase.rawQuery2(StringHelper.newBuilderTriple("SELECT ZGROUPINFO.ZGROUPID as ZGROUPINFO_ZGROUPID, ZGROUPINFO.ZNAME as ZGROUPINFO_ZNAME, ZGROUPINFO.zphone as ZGROUPINFO_zphone, ZGROUPINFO.zemail as ZGROUPINFO_zemail, ZGROUPINFO.zwebsite as ZGROUPINFO_zwebsite, ZGROUPINFO.zdescription as ZGROUPINFO_zdescription, ZGROUPINFO.zpictureurl as ZGROUPINFO_zpictureurl, ZGROUPINFO.zidshare as ZGROUPINFO_zidshare, ZGROUPINFO.zaddress1 as ZGROUPINFO_zaddress1, ZGROUPINFO.zaddress2 as ZGROUPINFO_zaddress2, ZGROUPINFO.zcity as ZGROUPINFO_zcity, ZGROUPINFO.zcountry as ZGROUPINFO_zcountry, ZGROUPINFO.zzip  as ZGROUPINFO_zzip, ZGROUPINFO.zforward_email  as ZGROUPINFO_zforward_email, ZGROUPINFO.ZHAS_REVIEW_ACTIVITIES  as ZGROUPINFO_ZHAS_REVIEW_ACTIVITIES, ZGROUPINFO.ZGROUPCONTACTS  as ZGROUPINFO_ZGROUPCONTACTS, ZGROUPINFO.ZOFFICEID  as ZGROUPINFO_ZOFFICEID, ZGROUPINFO.ZCORPORATEID  as ZGROUPINFO_ZCORPORATEID", ", (  SELECT zvoyage.ZGROUPID  FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  WHERE   ZTI_TRIPROLE_RELATION.zismain=1  ) as CURRENT_TRAVEL_GROUP_ID ", " FROM ZGROUPINFO WHERE  CURRENT_TRAVEL_GROUP_ID>0 and zgroupinfo.zgroupid=CURRENT_TRAVEL_GROUP_ID ").append(userId > 0 ? android.support.v4.media.StringHelpers.prefixed(userId, " or zgroupinfo.zuser=") : "").append(" order by  case when CURRENT_TRAVEL_GROUP_ID>0  AND zgroupinfo.zgroupid = CURRENT_TRAVEL_GROUP_ID  then 1 else 10 end asc ").toString(), null);
            if (cursor == null) {
                return null;
            }
            try {
                // An empty result gives null; only the first row is ever mapped.
                if (cursor.moveToFirst()) {
                    travelGroupInfo = fromCursor(cursor);
                } else {
                    travelGroupInfo = null;
                }
            } catch (Throwable e) {
                try {
                    cursor.close();
                } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                }
                // A failure in fromCursor closes the cursor and is rethrown into the outer
                // Throwable handler, so every failure, including query errors, yields null.
                throw e;
            }
            cursor.close();
            return travelGroupInfo;
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static TravelGroupInfo loadActiveGroup(TravelDatabase travelDatabase) {
        // The session's share id serves as userId, so groups whose zuser matches it also qualify
        // when it is positive.
        return queryCurrentGroup(SessionStore.getShareId(travelDatabase.context), travelDatabase);
    }

    public static void saveAll(Observer observer, JSONObject groups, TravelDatabase travelDatabase) {
        Context context = travelDatabase.context;
        if (groups == null) {
            return;
        }
        Iterator<String> keys = groups.keys();
        // isRunning is checked before each key, so stopping the observer ends the import after the
        // current group; the observer is used only when groups is non-null.
        while (keys.hasNext() && observer.isRunning()) {
            // A failure affects only the current key, and the loop moves on to the next one.
            try {
                JSONArray groupArray = groups.optJSONArray(keys.next());
                if (groupArray != null) {
                    // Only the first object of each key's array is read.
                    JSONObject groupJson = groupArray.optJSONObject(0);
                    if (groupJson != null) {
                        // Groups saved here get position -1 and are passed to saveSafely with
                        // false, whereas saveFromJson passes true.
                        EmailAccount fromJson = fromJson(groupJson, -1, DeviceInfo.getInstance(context).isTablet);
                        GuideStore.getInstance(context).saveSafely(fromJson, false);
                        if (!AppUtils.isBlank(fromJson.pictureUrl)) {
                            String path = AppContextHelper.getInstance(context).getPictureDirectory() + "/" + AppUtils.getFileNameFromUrl(fromJson.pictureUrl);
                            new File(path).exists();
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public static void saveFromJson(JSONArray groupArray, int position, TravelDatabase travelDatabase) {
        if (groupArray == null) {
            return;
        }
        JSONObject groupJson = groupArray.optJSONObject(0);
        if (groupJson == null) {
            return;
        }
        EmailAccount fromJson;
        try {
            // A parse failure returns before anything is logged or saved.
            fromJson = fromJson(groupJson, position, DeviceInfo.getInstance(travelDatabase.context).isTablet);
        } catch (Throwable ignored) {
            return;
        }
        Context context = travelDatabase.context;
        try {
            // The group id and name go to AnalyticsLogger before the store write, so they are
            // recorded even if saving fails.
            AnalyticsLogger.setAccountGroupId(fromJson.groupId, context);
            AnalyticsLogger.setAccountGroupName(context, fromJson.name);
            GuideStore.getInstance(context).saveSafely(fromJson, true);
            if (AppUtils.isBlank(fromJson.pictureUrl)) {
                return;
            }
            String path = AppContextHelper.getInstance(context).getPictureDirectory() + "/" + AppUtils.getFileNameFromUrl(fromJson.pictureUrl);
            // The picture is fetched only when the URL is non-blank and no file with that name
            // exists yet, so an existing file is never refreshed.
            if (new File(path).exists()) {
                return;
            }
            TripQueries.fetchUrl(fromJson.pictureUrl, path);
        } catch (Throwable ignored) {
        }
    }

    public static EmailAccount fromJson(JSONObject json, int position, boolean isTablet) {
        // Returns a plain EmailAccount, not a TravelGroupInfo.
        EmailAccount emailAccount = new EmailAccount();
        // optString returns an empty string, not null, for missing keys.
        emailAccount.groupContacts = json.optString("group_contacts");
        emailAccount.position = position;
        emailAccount.address1 = json.optString("address1");
        emailAccount.address2 = json.optString("address2");
        // group_id and id are read with -1 as the fallback argument.
        emailAccount.groupId = AppUtils.optIntFromJson(-1, "group_id", json);
        emailAccount.shareId = AppUtils.optIntFromJson(-1, "id", json);
        emailAccount.city = json.optString("city");
        emailAccount.country = json.optString("country");
        emailAccount.description = json.optString("description");
        emailAccount.email = json.optString("email");
        emailAccount.website = json.optString("website");
        emailAccount.forwardEmail = json.optString("forward_email");
        emailAccount.zip = json.optString("zip");
        emailAccount.name = json.optString("name");
        emailAccount.phone = json.optString("phone");
        emailAccount.officeId = json.optString("office_id");
        emailAccount.corporateId = json.optString("corporate_id");
        // optBoolean gives false when the key is absent.
        emailAccount.canReviewActivities = json.optBoolean("can_review_activities");
        // language_code passes through stringOrDefault with "pt" as the fallback.
        emailAccount.languageCode = AppUtils.stringOrDefault(json.optString("language_code"), "pt");
        String optString = json.optString("picture_big");
        // On tablets, a non-blank picture_big_x2 replaces picture_big, and the chosen URL is then
        // passed through validUrlOrEmpty. Phones always use picture_big, and a tablet that has
        // only picture_big keeps it.
        if (isTablet && !AppUtils.isBlank(json.optString("picture_big_x2"))) {
            optString = json.optString("picture_big_x2");
        }
        emailAccount.pictureUrl = AppUtils.validUrlOrEmpty(optString);
        return emailAccount;
    }
}
