/*
 * Parses accommodation records from a server JSON array, saves them with their tags, translations
 * and distance options, and ties each stay to itinerary days as visit entries. saveAccommodations
 * drives the flow: it calls parseAccommodations, then, for each sorted accommodation, saves the
 * entity, a user-info row built by toUserInfoJson, tag links, saveTranslations and, when an
 * itinerary is given, one visit per night. Every loop also checks the shared Observer and stops
 * early once it reports not running. findMtripId and deleteByVoyage are separate lookup and
 * cleanup helpers on the same tables.
 */
package app.poi2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.velbevik.dao.model.container.travel.ItemType;
import com.velbevik.dao.model.container.travel.TripRole;
import app.database.GuideStore;
import app.database.TravelDatabase;
import itinerary.model.TimeSlot;
import model.BaseTripEntity;
import app.trip.model3.ModelTravelTag;
import model.Translation;
import org.json.JSONArray;
import org.json.JSONObject;
import app.database2.TravelDataHelper;
import app.task.Observer;
import utils.AppUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.function.Function;

public final class Accommodation extends BaseTripEntity {
    /**
     * Raw server object for this stay, kept so the save steps can read keys that parsing does not
     * copy into fields, such as tags, translations, documents and other_user_infos.
     */
    public JSONObject json;

    /**
     * Finds the accommodation linked to a POI by joining on the shared id and reads the first
     * row's zidmtrip. Returns -1 when the query yields no cursor or no row, or when any exception
     * is thrown, so callers cannot tell a missing row from a failure.
     */
    public static int findMtripId(int poiPk, TravelDatabase db) {
        try {
            StringBuilder sql = new StringBuilder();
            sql.append(" select ZACCOMMODATION.zidmtrip");
            sql.append(" from zpoi ");
            sql.append("  left join ZACCOMMODATION on ZACCOMMODATION.zpoiidshare=zpoi.zidshare");
            sql.append("  where  ZPOI.Z_PK="); sql.append(poiPk); sql.append(' ');
            sql.append("limit 1 ");
            String query = sql.toString();
            Cursor cursor = db.rawQuery2(query, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int mtripId = cursor.getInt(0);
                        // The cursor is closed before the early return, because the close after
                        // the try block is reached only when there is no first row.
                        cursor.close();
                        return mtripId;
                    }
                } catch (Throwable e) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }

                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }

        return -1;
    }

    public static ArrayList parseAccommodations(int voyageId, int ownerId, JSONArray items, Observer observer) {
        ArrayList accomm = new ArrayList();

        // Stopping the observer ends parsing early, and the partial list is still sorted and
        // returned; entries that are not JSON objects are skipped.
        for(int index = 0; index < items.length() && observer.isRunning(); ++index) {
            JSONObject obj = items.optJSONObject(index);
            if (obj != null) {
                Accommodation accommodation = new Accommodation();
                accommodation.voyageId = voyageId;
                accommodation.json = obj;
                accommodation.ownerId = ownerId;
                // Missing ids fall back to -1 rather than 0, so -1 marks absent server ids on id,
                // poi_id and user_poi_id.
                accommodation.id = AppUtils.optIntFromJson(-1, "id", obj);
                accommodation.creatorId = obj.optInt("creator_id");
                accommodation.creatorType = obj.optString("creator_type");
                accommodation.poiId = AppUtils.optIntFromJson(-1, "poi_id", obj);
                accommodation.userPoiId = AppUtils.optIntFromJson(-1, "user_poi_id", obj);
                accommodation.name = obj.optString("name");
                String dateText = obj.optString("start_date");
                if (!AppUtils.isBlank(dateText)) {
                    accommodation.startDate = com.bumptech.glide.d_2.parseDateAtStartOfDay(dateText);
                }

                dateText = obj.optString("end_date");
                if (!AppUtils.isBlank(dateText)) {
                    accommodation.endDate = com.bumptech.glide.d_2.parseDateAtStartOfDay(dateText);
                }

                accommodation.checkInTime = obj.optString("check_in_time");
                accommodation.checkOutTime = obj.optString("check_out_time");
                accommodation.comments = obj.optString("comments");
                accommodation.benefits = obj.optString("benefits");
                accommodation.cancellationConditions = obj.optString("cancellation_conditions");
                accommodation.typeOfRoom = obj.optString("type_of_room");
                accommodation.reservationCode = obj.optString("reservation_code");
                accommodation.chainCode = obj.optString("chain_code");
                accommodation.hasVirtualCard = obj.optBoolean("has_virtual_card");
                // utcOffset keeps its default unless the key is present, so a missing offset is
                // not turned into 0.
                if (obj.has("utc_offset") && obj.opt("utc_offset") != null) {
                    accommodation.utcOffset = obj.optDouble("utc_offset");
                }

                accomm.add(accommodation);
            }
        }

        if (!AppUtils.isEmptyList(accomm)) {
            // Sorts by start date and then by end date, with null dates last at each level; for
            // example, a stay without a start date goes after every dated stay.
            Comparator<Accommodation> c=Comparator.comparing(new Function<Accommodation,LocalDateTime>() {
                @Override
                public LocalDateTime apply(Accommodation object) {
                    return object.startDate;
                }
            },Comparator.<LocalDateTime>nullsLast(Comparator.<LocalDateTime>naturalOrder())).thenComparing(new Function<Accommodation, LocalDateTime>() {
                @Override
                public LocalDateTime apply(Accommodation object) {
                    return object.endDate;
                }
            },Comparator.<LocalDateTime>nullsLast(Comparator.<LocalDateTime>naturalOrder()));

            accomm.sort(c);
        }

        return accomm;
    }

    /**
     * Does nothing for an empty array, and any exception thrown while saving is swallowed, so rows
     * saved before the failure stay saved. tripDays supplies the day index that each stay's start
     * date maps to.
     */
    public static void saveAccommodations(int itineraryId, int voyageId, int ownerId, TripRole role, JSONArray items, LocalDateTime[] tripDays, Observer observer, TravelDatabase db) {

        if (AppUtils.isEmptyJsonArray(items)) {
        } else {
            try {
                ArrayList accomm;
                int apptype;
                long now = app.util3.AppUtils.currentEpochSeconds();
                Context ctx = db.context;
                // Starts at -1 and is incremented before use, so it holds the stay's 0-based
                // position in the sorted list and is passed to each visit as its order.
                apptype=-1;
                accomm = parseAccommodations(voyageId, ownerId, items, observer);

                int exec;
                for(exec = 0; exec < accomm.size() && observer.isRunning(); ++exec) {
                    ++apptype;
                    Accommodation accommodation = (Accommodation) accomm.get(exec);

                    // The entity is saved before its related rows, which then reuse
                    // accommodation.id and the raw json.
                    GuideStore.getInstance(ctx).saveSafely(accommodation, true);
                    int accommodationId = accommodation.id;
                    JSONObject json = accommodation.json;
                    compat.AppUtils.insertRowData(accommodationId, voyageId, ItemType.ACCOMMODATION, role, toUserInfoJson(json), db);
                    accommodationId = accommodation.id;
                    JSONArray tags = json.optJSONArray("tags");
                    // One tag object is reused, and only its tag value changes between saves; ids
                    // below 1, including the -1 returned for a missing id, are skipped.
                    ModelTravelTag travelTag = new ModelTravelTag();
                    travelTag.accommodationId = accommodationId;
                    if (!AppUtils.isEmptyJsonArray(tags)) {
                        try {
                            for(int tagIndex = 0; tagIndex < tags.length() && observer.isRunning(); ++tagIndex) {
                                int tagId = AppUtils.optIntFromJson(-1, "id", tags.optJSONObject(tagIndex));
                                if (tagId >= 1) {
                                    travelTag.tag = tagId;
                                    GuideStore.getInstance(db.context).saveSafely(travelTag, true);
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }

                    if (json.has("translations")) {
                        // Translations are keyed by the POI ids in the raw json, not by the
                        // accommodation id.
                        saveTranslations(AppUtils.optIntFromJson(-1, "poi_id", json), AppUtils.optIntFromJson(-1, "user_poi_id", json), json.optJSONObject("translations"), observer, db);
                    }

                    TransportOption.loadDistanceOptions(observer, json, db);
                    if (itineraryId >= 1) {
                        // One visit entry per day of the stay, at least one
                        double days=app.util3.AppUtils.daysBetween(accommodation.startDate, accommodation.endDate);
                        // A stay always gets at least one visit; if daysBetween returns 0 for a
                        // same-day stay, count becomes 1, and a result of 3 gives three visits.
                        double count = days < 1.0 ? 1.0 : days;
                        // The variable is reused to hold the start date's index in tripDays, so
                        // visit i lands on day index + i; with index 2 and count 3 that is days 2,
                        // 3 and 4.
                        days = app.util3.AppUtils.findDateIndex(accommodation.startDate, tripDays) ;

                        for(int i = 0; i < count && observer.isRunning(); ++i) {
                            TripVisits.saveVisitRelation(accommodation.id, accommodation.poiId, accommodation.userPoiId, (int) (days+i), TimeSlot.ACCOMMODATION.id, apptype, itineraryId, accommodation.reservationCode, accommodation.typeOfRoom, accommodation.comments, "", -1, false, "", "", accommodation.creatorId, accommodation.creatorType, now, TravelDataHelper.decryptString(ctx, json.optString("other_user_infos")), voyageId, role, json.optJSONArray("documents"), db);
                        }
                    }
                }

                String translationSql = Translation.sql;
                String sql="DELETE from ztranslation  where ZTRANSLATION.ZIDMTRIP>0  and ZTRANSLATION.ZMODELTYPE='poi'  and ZMODELID in ( select  ZPOI from ZACCOMMODATION where ZPOI>0 )";
                db.execSql(sql);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Writes one ZTRANSLATION row per language key, with the key as the language and its string as
     * the name. Nothing is written for null translations or when neither id is positive; poiId
     * wins when both are, stored in ZMODELID, while userPoiId goes to ZMODELIDSHARE.
     */
    public static void saveTranslations(int poiId, int userPoiId, JSONObject translations, Observer observer, TravelDatabase db) {
        if (translations != null && (poiId > 0 || userPoiId > 0)) {
            Iterator languages = translations.keys();
            ContentValues values = new ContentValues();

            while(languages.hasNext() && observer.isRunning()) {
                String language = (String)languages.next();
                String name = translations.optString(language);
                // Clearing on each pass keeps the id column from the previous language out of the
                // next row.
                values.clear();
                values.put("zname", name);
                values.put("zmodeltype", "poi");
                if (poiId > 0) {
                    values.put("ZMODELID", poiId);
                } else {
                    values.put("ZMODELIDSHARE", userPoiId);
                }

                values.put("zlanguage", language);
                db.replace2("ZTRANSLATION", values);
            }
        }

    }

    /**
     * The tag rows are handled first because their condition selects ids from the voyage's
     * ZACCOMMODATION rows, which the second call targets.
     */
    public static void deleteByVoyage(int voyageId, TravelDatabase db) {
        db.executeBoolean("ZMODELTRAVELTAG", "ZMODELTYPE='accommodation'  and zmodelid in(  select zidmtrip from ZACCOMMODATION  where zvoyageid=" + voyageId + ")");
        db.executeBoolean("ZACCOMMODATION", "zvoyageid=" + voyageId);
    }

    /**
     * Builds the user-info JSON string: type, a user_infos object with reservation reference,
     * benefits and cancellation conditions, and the other_user_infos array. Missing string keys
     * become empty strings, and if a put fails the partly built object is still returned.
     */
    public static String toUserInfoJson(JSONObject source) {
        JSONObject result = new JSONObject();

        try {
            result.put("type", "accommodation");
            JSONObject userInfos;
            userInfos= new JSONObject();
            // JSONObject.put returns the same object, so these three names all refer to userInfos,
            // and the chain fills it in place.
            JSONObject withReference=userInfos.put("reservation_reference", source.optString("reservation_code"));
            JSONObject withBenefits = withReference.put("benefits", source.optString("benefits"));
            JSONObject withConditions =withBenefits.put("cancellation_conditions", source.optString("cancellation_conditions"));
            result.put("user_infos", withConditions);
            // When the source has no other_user_infos array, optJSONArray yields null and the key
            // is left out of the result.
            result.put("other_user_infos", source.optJSONArray("other_user_infos"));
        } catch (Exception e) {
        }

        return result.toString();
    }


}
