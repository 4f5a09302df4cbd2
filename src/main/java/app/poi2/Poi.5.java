package app.poi2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcelable;

import app.database.TravelDatabase;
import app.list.adapter.Identifiable;
import app.locale.UserPrefs;
import app.bridge.PoiActionListener;
import app.util5.AppUtils;
import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;
import geo.GeoPoint;
import itinerary.model.DateRangeType;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;

public class Poi extends GeoPoint implements Parcelable, Identifiable {

    public int poiId;
    public int primaryKey;
    public String iphonePoiId;
    public String localId;

    public int shareId;
    public String name;
    public String addressLine;
    public String address2;
    public String street;
    public String houseNumber;
    public String municipality;
    public String zip;
    public String phone;
    public String bookingUrl;
    public String email;
    public int numberOfVotes;
    public String subjectType;
    public int subjectId;
    public String description;
    public String description2;
    public String note;
    public String caption;
    public int categoryId;
    public int visitCount;
    public int cityId;
    public ArrayList<OperationHours> rules;
    public ArrayList<PriceCategoryQuery> exceptionRules;
    public boolean hasValidPeriod;
    public boolean isOpen;
    public String cachedOpeningHours;
    public String cachedAddressHtml;
    public String cachedPriceList;


    public boolean isPrivate;
    public boolean usedInTrip;
    public int mainColor;
    public boolean active;
    public int userId;
    public boolean dirty;
    public OffsetDateTime createdAt2;

    public long createdAt;
    public boolean showRating;

    public boolean favorite;
    public boolean alreadySuggested;


    /**
     * Any failure, or a query with no row, falls through to the zero result below.
     */
    public static int[] loadVoteSummary(TravelDatabase database) {
        try {
            Cursor cursor = database.rawQuery2(

                    " select sum( ZPOI.ZNUMBEROFVOTES ) ,count(ZPOI.Z_PK) ,(  select sum( ZPOI.ZNUMBEROFVOTES ) from zpoi poi " +
                            " where  poi.zcity=city.zidmtrip AND poi.zsubject=ZSUBJECTCONFITEM.zsubject AND poi.ZISACTIVE=1 AND poi.ZHIDDEN  = 0 AND poi.ZNUMBEROFVOTES>0 )" +
                            " from zguide  LEFT JOIN ZSUBJECTCONFCATEGORYITEM ON ZSUBJECTCONFCATEGORYITEM.ZSUBJECTCONF =zguide.ZSUBJECTCONF " +
                            " left join ZSUBJECTCONFITEM on ZSUBJECTCONFCATEGORYITEM.ZSUBJECTCONFITEM=ZSUBJECTCONFITEM.zidmtrip " +
                            " left join ZCITY CITY on zguide.zidmtrip=CITY.zguide " +
                            " left join zpoi on zpoi.zcity=city.zidmtrip AND ZPOI.zsubject=ZSUBJECTCONFITEM.zsubject " +
                            " where  zguide.zisselected=1  AND ZPOI.ZISACTIVE=1 " +
                            " AND zpoi.ZHIDDEN  = 0 " +
                            " AND ZSUBJECTCONFCATEGORYITEM.ZIS_IN_GENIUS=1 ", null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return new int[]{cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)};
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable ignored) {
        }
        return new int[]{0, 0};
    }

    /**
     * Keys on Z_PK, unlike markFavoriteById which keys on zidmtrip. Returns true only if a row
     * changed.
     */
    public static boolean setFavorite(int poiId, TravelDatabase database, boolean flag) {
        if (poiId < 1) return false;
        ContentValues values = new ContentValues();
        values.put("zfavorite", flag ? 1 : 0);
        return database.update2("ZPOI", "ZPOI.Z_PK=" + poiId, values, null) > 0;
    }

    public static Poi loadPoi(int poiId, TravelDatabase database) {
        // Id 0 still runs the query; only Z_PK, latitude and longitude are filled.
        if (poiId < 0) return null;
        try {
            // LIMIT is appended to the where text, so it must stay at its end.
            String where = " ZPOI.Z_PK=" + poiId + " LIMIT 1";
            Cursor cursor = database.queryColumns("ZPOI", null, new String[]{"ZPOI.Z_PK", "ZPOI.zlatitude", "ZPOI.zlongitude"}, where, new String[]{}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        Poi poi = new Poi(cursor.getInt(0));
                        poi.latitude = cursor.getDouble(1);
                        poi.longitude = cursor.getDouble(2);
                        return poi;
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }


    public static void markFavoriteById(int poiId, TravelDatabase database) {
        if (poiId < 1) return;
        ContentValues values = new ContentValues();
        values.put("zfavorite", 1);
        database.update2("ZPOI", "zidmtrip=" + poiId, values, null);
    }

    public static void markFavoriteByShareId(int shareId, TravelDatabase database) {
        if (shareId < 1) return;
        ContentValues values = new ContentValues();
        values.put("zfavorite", 1);
        database.update2("ZPOI", "zidshare=" + shareId, values, null);
    }

    /**
     * Missing keys give "" for strings, 0 for ints and NaN for coordinates; shareId and poiId
     * default to -1.
     */
    public static Poi fromJson(org.json.JSONObject json) {
        Poi poi = new Poi();
        poi.categoryId = json.optInt("category_id");
        poi.cityId = json.optInt("city_id");
        poi.email = json.optString("email");
        // Objects built from JSON are marked dirty, private and already suggested.
        poi.dirty = true;
        poi.isPrivate = true;
        poi.houseNumber = json.optString("house_no");
        poi.shareId = AppUtils.optIntFromJson(-1, "id", json);
        poi.localId = json.optString("id_local");
        poi.latitude = json.optDouble("latitude");
        poi.longitude = json.optDouble("longitude");
        poi.name = json.optString("name");
        poi.phone = json.optString("phone");
        poi.poiId = AppUtils.optIntFromJson(-1, "poi_id", json);
        poi.street = json.optString("street");
        poi.subjectId = json.optInt("subject_id");
        poi.zip = json.optString("zip");
        poi.description = json.optString("description");
        poi.userId = json.optInt("user_id");
        poi.alreadySuggested = true;
        return poi;
    }

    public static void updateUsedInTrip(int poiId, TravelDatabase database, boolean selectedDelete) {
        try {
            // Yields 1 when any visit matches the POI and 0 otherwise.
            Cursor cursor = database.rawQuery2(" SELECT CASE WHEN count(ZVISIT.z_pk)>0 THEN 1 ELSE 0 END  FROM ZVISIT  WHERE " + PoiDao.poiMatchCondition(poiId) + " LIMIT 1 ", null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int usedInTrip = cursor.getInt(0);
                        ContentValues values = new ContentValues();
                        values.put("ZUSEDINTRIP", usedInTrip);
                        // Only a selected delete sets the manual-delete flag; otherwise it is left
                        // unchanged.
                        if (selectedDelete)
                            values.put("ZMANUALLYDELETEDFROMTRIP", "1");
                        database.update2("ZPOI", android.support.v4.media.a_2.f(poiId, "ZPOI.Z_PK="), values, null);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public static ArrayList<Poi> loadPois(ArrayList catIds, TravelDatabase database) {
        ArrayList<Poi> pois = new ArrayList<>();
        // An empty or null category list returns an empty list without querying.
        if (AppUtils.isEmptyList(catIds)) return pois;
        try {
            Cursor cursor = queryPoisByCategories(catIds, database);
            if (cursor != null) {
                try {
                    // On a failure the rows read so far are returned.
                    while (cursor.moveToNext()) {
                        pois.add(fromSummaryCursor(cursor));
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable ignored) {
        }
        return pois;
    }

    public static String findLocalIdByShareId(int shareId, TravelDatabase database) {
        try {
            // Only the first matching row is read; no row or a failure gives "".
            Cursor cursor = database.query2("ZPOI", new String[]{"ZPOI.zidlocal"}, " zidshare =  " + shareId, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) return cursor.getString(0);
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    // Share and local ids are looked up from the POI row with the given zidmtrip
    public static void updateUsedInTripForPoi(int poiId, int shareId, TravelDatabase database) {
        try {
            String query = " SELECT CASE WHEN count(ZVISIT.z_pk)>0 THEN 1 ELSE 0 END " +
                    "FROM ZVISIT  " +
                    "WHERE " + android.support.v4.media.a_2.r(StringHelper.concat(" ZVISIT.zpoi = ifnull((select zidmtrip FROM zpoi WHERE zidmtrip=",
                    poiId, " ),0)  AND ZVISIT.zpoiidshare = ifnull((select zidshare FROM zpoi WHERE zidmtrip=",
                    " ),0)  AND ZVISIT.zpoiidlocal = ifnull((select zidlocal FROM zpoi WHERE zidmtrip=", poiId), poiId,
                    " ),'') ") + " LIMIT 1 ";
            Cursor cursor = database.rawQuery2(query, null);
            try {
                ContentValues values = new ContentValues();
                if (cursor != null && cursor.moveToFirst()) {
                    values.put("ZUSEDINTRIP", cursor.getInt(0));
                    database.update2("ZPOI", "zidmtrip=" + poiId, values, null);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public static ArrayList<Poi> loadAll(TravelDatabase database) {
        ArrayList<Poi> pois = new ArrayList<>();
        try {
            // Rows come from queryFavoritePois, not from every POI.
            Cursor cursor = queryFavoritePois(database);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        pois.add(fromSummaryCursor(cursor));
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable ignored) {
        }
        return pois;
    }

    public final String getOpeningHoursText(Context context, TravelDatabase database) {
        // Rules are loaded before the cache check on every call, and the empty result for a
        // missing context or no rules is not cached.
        loadRules(null, null, database);
        if (context == null || rules == null || rules.isEmpty()) return "";
        if (cachedOpeningHours != null) return cachedOpeningHours;
        try {
            StringBuilder result = new StringBuilder();
            String allYear = "";
            String dateOpening = "";
            String dateClosed = "";
            String language;
            // Sorts the rules list in place, so the field keeps this order afterwards.
            Collections.sort(rules);

            language = UserPrefs.getLocale(context).getLanguage();
            for (int i = 0; rules != null && i < rules.size(); i++) {
                OperationHours rule = rules.get(i);
                if (rule.isOpen()) {
                    // Coupon rules only produce text for a period with both start and end dates,
                    // and no newline is added after it.
                    if ("coupon".equalsIgnoreCase(this.subjectType)) {
                        String line = "";
                        AppUtils.languageCode = language;
                        if (rule.rangeType == DateRangeType.FOR_PERIOD) {
                            OffsetDateTime s = rule.startDate;
                            OffsetDateTime e = rule.endDate;
                            if (s != null && e != null) {
                                line = context.getString(R.string.Valid_from_STRING_to_STRING, s.format(AppUtils.getLongDateFormatter(context)), e.format(AppUtils.getLongDateFormatter(context)));
                            }
                        }
                        result.append(line);
                    } else {
                        result.append(AppUtils.getOpeningHoursSummary(rule, language, context) + "\n");
                    }
                } else {
                    if (rule.state == 2) {
                        if (!AppUtils.isBlank(rule.freeText)) result.append(rule.freeText).append("\n");
                    } else if (rule.rangeType == DateRangeType.FOR_PERIOD) {
                        result.append(AppUtils.getOpeningHoursSummary(rule, language, context)).append("\n");
                    } else if (rule.rangeType == DateRangeType.ON_DATE) {
                        // Dates whose hours text is blank are gathered in dateOpening and later
                        // shown as closed; dates with hours go to dateClosed and show their
                        // summary.
                        if (AppUtils.isBlank(AppUtils.getOpeningHoursText(database.context, rule)))
                            dateOpening += rule.onDate.format(AppUtils.getMediumDateFormatter(context)) + ", ";
                        else
                            dateClosed += AppUtils.getOpeningHoursSummary(rule, language, context) + ", ";
                    } else if (rule.rangeType == DateRangeType.ALL_YEAR) {
                        // All-year summaries are joined with no separator between them.
                        allYear += AppUtils.getOpeningHoursSummary(rule, language, context);
                    }
                }
            }

            String temp = result.toString();
            int lastBr = temp.lastIndexOf("\n");
            // Only one trailing newline is trimmed, e.g. "Mon 9-17\nTue 9-17\n" becomes "Mon
            // 9-17\nTue 9-17".
            if (lastBr != -1 && lastBr == temp.length() - 1) {
                result = new StringBuilder(result.substring(0, lastBr));
            }

            if (!allYear.isEmpty()) {
                if (result.length() > 0) result.append("\n");
                result.append(allYear).append("\n");
            }

            // Drops the trailing ", " separator, e.g. "1 Jan, 2 Jan, " becomes "1 Jan, 2 Jan"
            // before ": Closed" is appended.
            if (dateOpening.length() > 2) {
                dateOpening = dateOpening.substring(0, dateOpening.length() - 2);
            }
            if (!dateOpening.isEmpty()) {
                result.append("\n").append(dateOpening).append(": ").append(database.context.getString(R.string.Closed));
            }

            if (dateClosed.length() > 2) {
                dateClosed = dateClosed.substring(0, dateClosed.length() - 2);
            }
            if (!dateClosed.isEmpty()) {
                result.append(dateClosed);
            }

            cachedOpeningHours = result.toString();
            return cachedOpeningHours;
        } catch (Exception e) {
            cachedOpeningHours = "";
            return cachedOpeningHours;
        }
    }

    public final String getAddress() {
        try {
            // The address is built once and cached; if every part is blank the cache stays null,
            // null is returned and it is rebuilt on the next call.
            if (cachedAddressHtml != null) return cachedAddressHtml;

            boolean streetBlank = AppUtils.isBlank(addressLine);
            boolean muniBlank = AppUtils.isBlank(municipality);
            String line1 = "";
            if (!AppUtils.isBlank(address2)) {
                line1 = AppUtils.stringOrDefault(address2, "");
            }
            if (!AppUtils.isBlank(line1)) {
                // address2 goes first, then "<br>", e.g. "Bldg A<br>1 Main St - Town".
                if (!streetBlank && !muniBlank) cachedAddressHtml = line1 + "<br>" + addressLine + " - " + municipality;
                else if (!streetBlank) cachedAddressHtml = line1 + "<br>" + addressLine;
                else if (!muniBlank) cachedAddressHtml = line1 + ", " + municipality;
                else cachedAddressHtml = line1;
            } else {
                if (!streetBlank && !muniBlank) cachedAddressHtml = addressLine + " - " + municipality;
                else if (!streetBlank) cachedAddressHtml = addressLine;
                else if (!muniBlank) cachedAddressHtml = municipality;
            }
            return cachedAddressHtml;
        } catch (Exception e) {
            cachedAddressHtml = "";
            return cachedAddressHtml;
        }
    }

    public final String getPriceLabel(PoiActionListener listener, TravelDatabase database) {
        // Stays -1 when there is no price row, the price is NULL or the query fails; the listener
        // decides how -1 is shown.
        double maxPrice = -1;
        int poiId = this.poiId;
        try {
            Cursor cursor = database.rawQuery2(

                    " SELECT   zpoipricecategory.zprice  FROM zpoipricecategory " +
                            " LEFT JOIN zguide ON zguide.zisselected=1 " +
                            " LEFT JOIN zcity ON zcity.zguide=zguide.zidmtrip " +
                            " LEFT JOIN zcurrency ON zcurrency.zidmtrip=zcity.zcurrency " +
                            " LEFT JOIN ZPOI ON ZPOI.zidmtrip=ZPOIpricecategory.ZPOI " +
                            " WHERE  ZPOIpricecategory.ZPOI= " + poiId + " order by zpoipricecategory.zprice  DESC limit 1", null);

            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        // Checks for SQL NULL before getDouble, which would read NULL as 0.
                        if (cursor.getString(0) != null) {
                            maxPrice = cursor.getDouble(0);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable ignored) {
        }
        return listener.formatPrice(maxPrice);
    }

    public final String getPriceText(Context context, TravelDatabase database) {
        // Without a context the current cache is returned as is, which may be null.
        if (context == null) return cachedPriceList;
        if (cachedPriceList != null) return cachedPriceList;
        try {
            loadPrices(database);
            Currency2 selectedCurrency = Currency2.getSelectedCurrency(database);
            // Starts from an empty string so the labels below can be concatenated.
            if (cachedPriceList == null) cachedPriceList = "";
            for (PriceCategoryQuery price : exceptionRules) {
                // Price -1 comes from a NULL price in loadPrices and yields the label alone.
                if (price.price < 0) {
                    cachedPriceList += price.label;
                } else if (price.price == 0) {
                    cachedPriceList += price.label;
                    cachedPriceList += ": " + context.getString(R.string.Free);
                    cachedPriceList += "\n";
                } else {
                    cachedPriceList += price.label;
                    cachedPriceList += ": " + AppUtils.formatPrice(price.price, selectedCurrency, database);
                    cachedPriceList += "\n";
                }
            }
            return cachedPriceList;
        } catch (Exception e) {
            cachedPriceList = "";
            return cachedPriceList;
        }
    }

    public final void loadPrices(TravelDatabase database) {
        // exceptionRules must be non-null here. A POI with no price rows stays empty and is
        // queried again on every call.
        if (!exceptionRules.isEmpty()) return;
        int poiId = this.poiId;
        ArrayList<PriceCategoryQuery> result = new ArrayList<>();
        try {
            Cursor priceCategories = PriceCategoryQuery.queryPriceCategories(poiId, database);
            if (priceCategories != null) {
                try {
                    while (priceCategories.moveToNext()) {
                        String label = priceCategories.getString(2);
                        if (AppUtils.isBlank(label)) continue;
                        PriceCategoryQuery query = new PriceCategoryQuery();
                        String priceText = priceCategories.getString(0);
                        // Rows whose column 5 contains "_mtrip" are skipped unless column 4 is
                        // "tour".
                        if (!"tour".equalsIgnoreCase(priceCategories.getString(4)) && AppUtils.stringOrDefault(priceCategories.getString(5), "").contains("_mtrip"))
                            continue;
                        // A NULL price is stored as -1 so callers can tell it from a price of 0.
                        if (priceText != null) {
                            query.price = priceCategories.getDouble(0);
                        } else {
                            query.price = -1;
                        }
                        query.label = label;
                        result.add(query);
                    }
                } finally {
                    priceCategories.close();
                }
            }
        } catch (Throwable ignored) {
        }
        // If reading fails midway, the rows read so far are kept.
        exceptionRules = result;
    }

}
