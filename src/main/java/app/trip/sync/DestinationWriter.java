/*
 * Turns one destination entry of a trip sync payload into local rows: a ZTI_DESTINATION row, one
 * ZBOUNDINGBOX row per map package plus a combined one, ZTRANSLATION rows, ZTI_ACCOMMODATION rows,
 * trip item relations and suggested POI tag rows. writeDestination reads the nested "destinations"
 * object, fills the caller's ContentValues step by step and replaces the destination row, then
 * clears and reuses the same ContentValues for accommodations and tags. The observer is polled
 * inside each loop and before the suggested POI step, so a stopped sync skips the remaining items.
 * The return value is the last row index this call used for trip item relations.
 */
package app.trip.sync;

import android.content.ContentValues;

import androidx.camera.core.impl.BaseTask;

import com.velbevik.dao.model.container.travel.ItemType;
import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.view.map.explorer.ExplorerMapActivity;
import com.zentatec.ngx.SKCoordinate;

import app.database2.TravelDataHelper;
import app.database.TravelDatabase;

import geo.GeoPoint;
import app.graphics.GraphicsUrls;
import app.travel.util.AppContextHelper;
import app.helpers2.AppHelpers;
import app.locale.UserPrefs;
import app.result.ResultHolder;
import app.task.Observer;
import ui.ViewUtils;
import util.AppUtils;
import util.MapUtils;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member declared here is static, so the class is used through writeDestination rather than
 * instantiated.
 */
public abstract class DestinationWriter extends TravelDataHelper {
    /**
     * SQL projection fragments for trip role and voyage columns, each aliased so columns from
     * joined tables keep distinct names in a cursor.
     */
    public static final String[] ROLE_COLUMNS = {
            "ZTI_TRIPROLE_RELATION.ZSTARTDATE as ZTI_T_ROLE_ZSTARTDATE",
            "ZTI_TRIPROLE_RELATION.ZENDDATE as ZTI_T_ROLE_ZENDDATE",
            "ZTI_TRIPROLE_RELATION.ZTRIPROLEID as ZTI_T_ROLE_ZTRIPROLEID",
            "zvoyage.zidmtrip as ZVOYAGE_ZIDMTRIP",
            "zvoyage.ZMAINTRIP as ZDS_ZMAINTRIP",
            "ZVOYAGE.ZNAME as ZVOYAGE_ZNAME",
            "ZVOYAGE.ZBOOKINGSTATUS as ZVOYAGE_ZBOOKINGSTATUS",
            "ZVOYAGE.zgroupid as ZVOYAGE_ZGROUPID",
            "ZTI_TRIPROLE_RELATION.ZTRAVELTYPE as ZVOYAGE_ZTRAVELTYPE"};

    /**
     * Transport and airline projection fragments; the ZTITRA_ and ZAIR_ aliases keep them apart
     * from same-named columns of other tables.
     */
    public static final String[] TRANSPORT_COLUMNS = {
            "ZTI_TRANSPORT.ZTRANSPORT_TYPE as ZTITRA_ZTRANSPORT_TYPE",
            "ZTI_TRANSPORT.ZHASCHECKING as ZTITRA_ZHASCHECKING",
            "ZTI_TRANSPORT.ZHASBOOKAIRPORT as ZTITRA_ZHASBOOKAIRPORT",
            "ZTI_TRANSPORT.ZTO_LAYOVER_REMAINING_TIME as ZTITRA_ZTO_LAYOVER_REMAINING_TIME",
            "ZTI_TRANSPORT.ZTO_LAYOVER as ZTITRA_ZTO_LAYOVER",
            "ZTI_TRANSPORT.ZFROM_LAYOVER as ZTITRA_ZFROM_LAYOVER",
            "ZTI_TRANSPORT.ZNEXT_FLIGHT_ID as ZTITRA_ZNEXT_FLIGHT_ID",
            "ZTI_TRANSPORT.ZPREV_FLIGHT_ID as ZTITRA_ZPREV_FLIGHT_ID",
            "ZTI_TRANSPORT.ZDOWNLOADPROGRESS as ZTITRA_ZDOWNLOADPROGRESS",
            "ZTI_TRANSPORT.ZSERVER_POSITION as ZTITRA_ZSERVER_POSITION",
            "ZAIRLINECOMPANY.ZURL as ZAIR_URL"};

    /**
     * Relation projection; Z_PK is aliased to _id, the column name Android cursor adapters expect.
     */
    public static final String[] RELATION_COLUMNS = {
            "ZTI_RELATION.Z_PK as _id",
            "ZTI_RELATION.ZTRIPITEMID as ZTI_R_ZIDM",
            "ZTI_RELATION.ZTRIPTYPEID as ZTI_R_ZTRIPTYPEID"};

    /**
     * Writes one destination and its dependent rows and returns rowIndex, or rowIndex + 1 when an
     * accommodation relation was added. The values argument is filled and written, then cleared
     * and reused, so its contents after the call are not the destination row. dest must contain a
     * "destinations" object; without one the optString call below throws a NullPointerException.
     */
    public static int writeDestination(int tripId, LocalDateTime[] dates, JSONObject dest,
                                       boolean isFreemium, int roleType, int rowIndex,
                                       ContentValues values, AppContextHelper contextHelper,
                                       TripRole role, Observer observer, TravelDatabase db,
                                       ResultHolder holder) {
        JSONObject destInfo = dest.optJSONObject("destinations");
        // Defaults to -1 when absent; the translation cleanup below runs only for positive ids.
        int destId = AppUtils.optIntFromJson(-1, "id", destInfo);

        String startDateStr = destInfo.optString("start_date");

        // startDay stays -1 without a start date and is later copied into each dated
        // accommodation's ZDAYDESTINATION.
        int startDay;
        if (!AppUtils.isNullOrEmpty(startDateStr)) {
            // Date strings are stored as epoch seconds; each date column is written only when its
            // string is non-empty, so an absent field leaves whatever the caller already put in
            // values.
            values.put("zstartdate",
                    com.bumptech.glide.d_2.parseInstantEpochSeconds(startDateStr));
            // Position of the start date within the trip's dates array, stored as the
            // destination's day.
            startDay = app.util3.AppUtils.dayIndexOf(
                    com.bumptech.glide.d_2.parseUtcLocalDateTime(startDateStr),
                    dates);
            values.put("ZDAYDESTINATION", startDay);
        } else {
            startDay = -1;
        }

        String endDateStr = destInfo.optString("end_date");

        if (!AppUtils.isNullOrEmpty(endDateStr)) {
            values.put("zenddate",
                    com.bumptech.glide.d_2.parseInstantEpochSeconds(endDateStr));
        }

        String createdAtStr = destInfo.optString("created_at");

        if (!AppUtils.isNullOrEmpty(createdAtStr)) {
            values.put("zcreatedat",
                    com.bumptech.glide.d_2.parseInstantEpochSeconds(createdAtStr));
        }

        String updatedAtStr = destInfo.optString("updated_at");

        if (!AppUtils.isNullOrEmpty(updatedAtStr)) {
            values.put("ZUPDATEDAT",
                    com.bumptech.glide.d_2.parseInstantEpochSeconds(updatedAtStr));
        }

        // Time fields are copied as raw strings; optString yields an empty string when the key is
        // absent.
        values.put("ZSTARTTIME", destInfo.optString("get_start_time"));
        values.put("ZENDTIME", destInfo.optString("get_end_time"));

        String destName = destInfo.optString("name");

        // A missing cruise id is stored as 0.
        values.put("ZCRUISEID", destInfo.optInt("from_cruise_id", 0));
        values.put("zname", destName);
        values.put("zid", destId);
        values.put("zuserid", destInfo.optString("user_id"));
        values.put("zvoyageid", tripId);

        String desc = destInfo.optString("guide_description");
        // The guide description passes through decryptString before being stored in ZDATA.
        values.put("ZDATA", TravelDataHelper.decryptString(db.context, desc));
        // The flag is 1 only when the caller marks the trip as freemium and the payload sets
        // has_safety_scores.
        values.put("ZHASSAFETYSCORES", isFreemium &&
                destInfo.optBoolean("has_safety_scores") ? 1 : 0);

        String guideSku = destInfo.optString("guide_sku");
        // A destination is a ghost city when it has no guide SKU or no guide_id key; this choice
        // selects guide fields or the ghost marker below and decides the download flags and
        // whether translations are written.
        boolean ghostCity = AppUtils.isNullOrEmpty(guideSku) || !destInfo.has("guide_id");


        SKCoordinate center = null;
        double centerLat = -500; // invalid coordinate
        double centerLong = -500; // invalid coordinate
        // True only once the payload coordinate passes isValidCoordinate; it decides whether box
        // centres may use that point and whether the map centre later fills zlatitude and
        // zlongitude.
        boolean hasCoordinate = false;

        if (destInfo.has("coordinate")) {
            JSONObject coordinate = destInfo.optJSONObject("coordinate");
            if (coordinate != null) {
                centerLat = coordinate.optDouble("latitude", -500);
                centerLong = coordinate.optDouble("longitude", -500);

                if (TravelDataHelper.isValidCoordinate(centerLat, centerLong)) {
                    values.put("zlatitude", centerLat);
                    values.put("zlongitude", centerLong);
                    hasCoordinate = true;
                }
            }
        }

        // Each key names a map package whose value holds lat_min, lat_max, lon_min and lon_max.
        JSONObject packages = destInfo.optJSONObject("zentatec_packages");

        if (packages != null && packages.length() > 0) {
            // Start values lie beyond the real ranges, so the first package's bounds replace them
            // through min and max.
            double minLatAll = 10000;
            double maxLatAll = -10000;
            double minLongAll = 10000;
            double maxLongAll = -1000;
            List<String> packageNames = new ArrayList<>();

            Iterator<String> it = packages.keys();

            // Stops early when the observer is no longer running, keeping only the packages seen
            // so far in the boxes and the package list.
            while (it.hasNext() && observer.isRunning()) {
                // each package box computes its own center
                center = null;

                String packageName = it.next();
                JSONObject packageInfo = packages.optJSONObject(packageName);

                // Entries that are not objects are skipped and are not added to packageNames.
                if (packageInfo == null) {
                    continue;
                }

                packageNames.add(packageName);

                double minLat = packageInfo.optDouble("lat_min");
                double maxLat = packageInfo.optDouble("lat_max");
                double minLong = packageInfo.optDouble("lon_min");
                double maxLong = packageInfo.optDouble("lon_max");


                // Running union of all package boxes, used for the combined box, the radius and
                // the fallback centre.
                minLatAll = Math.min(minLatAll, minLat);
                maxLatAll = Math.max(maxLatAll, maxLat);
                minLongAll = Math.min(minLongAll, minLong);
                maxLongAll = Math.max(maxLongAll, maxLong);

                // For a ghost city with a valid payload coordinate, the box centre is that
                // coordinate if it lies inside the box; bounds are exclusive at the minimum and
                // inclusive at the maximum, so a point exactly on lat_min counts as outside.
                if (ghostCity && hasCoordinate) {
                    if (TravelDataHelper.isValidCoordinate(centerLat, centerLong)) {
                        boolean latVersus = (centerLat > minLat) && (centerLat <= maxLat);
                        boolean longVersus = (centerLong > minLong) && (centerLong <= maxLong);
                        if (latVersus && longVersus) {
                            center = new GeoPoint(centerLat, centerLong);
                        }
                    }
                }

                ContentValues boundingBoxValues = new ContentValues();

                // Per-package rows carry ZIDMTRIP -1 and their package name; the combined row
                // below sets neither.
                boundingBoxValues.put("ZIDMTRIP", -1);
                boundingBoxValues.put("ZMAXLATITUDE", maxLat);
                boundingBoxValues.put("ZMINLATITUDE", minLat);
                boundingBoxValues.put("ZMAXLONGITUDE", maxLong);
                boundingBoxValues.put("ZMINLONGITUDE", minLong);

                // Otherwise the centre is the box midpoint, e.g. lat 10..20 and lon 0..10 give
                // (15, 5); a box with zero or negative width or height gets no centre columns.
                if (center == null && minLat < maxLat && minLong < maxLong ) {
                    center = new GeoPoint(
                            minLat + (maxLat - minLat)/2,
                            minLong + (maxLong - minLong)/2
                    );
                }

                if (center != null) {
                    boundingBoxValues.put("ZCENTERLATITUDE", center.latitude);
                    boundingBoxValues.put("ZCENTERLONGITUDE", center.longitude);
                }

                // Every box gets the zoom range 1 to 19.
                boundingBoxValues.put("ZMINZOOM", 1.0f);
                boundingBoxValues.put("ZMAXZOOM", 19.0f);
                boundingBoxValues.put("ZMAPPACKAGE", packageName);
                boundingBoxValues.put("ZMODELID", destId);
                boundingBoxValues.put("ZMODELTYPE", "Destination");

                db.insert("ZBOUNDINGBOX", boundingBoxValues);
            }

            // Reset so the combined box's centre is chosen afresh by the same rules over the union
            // extents.
            center = null;

            if (ghostCity && hasCoordinate) {
                if (TravelDataHelper.isValidCoordinate(centerLat, centerLong)) {
                    boolean latVersus = (centerLat > minLatAll) && (centerLat <= maxLatAll);
                    boolean longVersus = (centerLong > minLongAll) && (centerLong <= maxLongAll);
                    if (latVersus && longVersus) {
                        center = new GeoPoint(centerLat, centerLong);
                    }
                }
            }

            ContentValues boundingBoxValues = new ContentValues();

            boundingBoxValues.put("ZMAXLATITUDE", maxLatAll);
            boundingBoxValues.put("ZMINLATITUDE", minLatAll);
            boundingBoxValues.put("ZMAXLONGITUDE", maxLongAll);
            boundingBoxValues.put("ZMINLONGITUDE", minLongAll);

            if (center == null && minLatAll < maxLatAll && minLongAll < maxLongAll ) {
                center = new GeoPoint(
                        minLatAll + (maxLatAll - minLatAll)/2,
                        minLongAll + (maxLongAll - minLongAll)/2
                );
            }

            if (center != null) {
                boundingBoxValues.put("ZCENTERLATITUDE", center.latitude);
                boundingBoxValues.put("ZCENTERLONGITUDE", center.longitude);
            }

            boundingBoxValues.put("ZMINZOOM", 1.0f);
            boundingBoxValues.put("ZMAXZOOM", 19.0f);
            boundingBoxValues.put("ZMODELID", destId);
            boundingBoxValues.put("ZMODELTYPE", "Destination");

            // The combined box is inserted even when the loop stopped early or skipped every
            // entry.
            db.insert("ZBOUNDINGBOX", boundingBoxValues);

            // Package names joined by commas in iteration order, e.g. "a,b" for two packages.
            StringBuilder zentatecMapsBuilder = new StringBuilder();
            for (int i = 0; i < packageNames.size(); i++) {
                zentatecMapsBuilder.append(packageNames.get(i));
                if (i < packageNames.size() - 1) {
                    zentatecMapsBuilder.append(",");
                }
            }

            values.put("ZSKPKG", zentatecMapsBuilder.toString());

            // nordEst is moved to (minimum latitude, minimum longitude) capped at 90 and 180, and
            // sudOuest to (maximum latitude, maximum longitude) floored at -90 and -180, making
            // them opposite corners of the union box.
            SKCoordinate nordEst = new GeoPoint(90, 180);
            SKCoordinate sudOuest = new GeoPoint(-90, -180);

            nordEst.latitude = Math.min(nordEst.latitude, minLatAll);
            nordEst.longitude = Math.min(nordEst.longitude, minLongAll);

            sudOuest.latitude = Math.max(sudOuest.latitude, maxLatAll);
            sudOuest.longitude = Math.max(sudOuest.longitude, maxLongAll);

            // ZRADIUS is half of what MapUtils.distanceMeters returns for the two corners, stored
            // as a float.
            values.put("ZRADIUS", (float) (MapUtils.distanceMeters(
                    nordEst.latitude, nordEst.longitude,
                    sudOuest.latitude, sudOuest.longitude) / 2.0));

            // The union midpoint is recomputed without the ghost-city or width checks and becomes
            // the destination position only when the payload had no valid coordinate.
            center = new GeoPoint(
                    minLatAll + (maxLatAll - minLatAll)/2,
                    minLongAll + (maxLongAll - minLongAll)/2
            );

            if (!hasCoordinate) {
                values.put("zlatitude", center.latitude);
                values.put("zlongitude", center.longitude);
            }
        }

        if (ghostCity) {
            // ghost city detected !
            values.put("zguidesku", "ghost_city");

            /*
            guide_pictures":[
                {
                    "image_path":"file_path",
                    "image_preview_path": null
                }
            ],
             */
            if (destInfo.has("guide_pictures")) {
                // Only the first picture's image_path is used; other entries are ignored.
                JSONArray guidePictures = destInfo.optJSONArray("guide_pictures");

                if (guidePictures != null &&
                    guidePictures.length() > 0) {
                    JSONObject picInfo = guidePictures.optJSONObject(0);

                    if (picInfo != null &&
                            picInfo.has("image_path")) {
                        values.put("ZPICTUREURI", picInfo.optString("image_path"));
                    }
                }
            }

            // Builds a preference key from the destination id and a fixed prefix, then removes the
            // explorer map's saved zoom and position stored under that key.
            String key = android.support.v4.media.StringHelpers.prefixed(AppUtils.optIntFromJson(-1, "id", destInfo),
                    "st_dest_sch1_");

            BaseTask prefs = UserPrefs.getInstance(db.context);
            prefs.removeKey(AppUtils.zoomLevelKey(ExplorerMapActivity.class, key));
            prefs.removeKey(AppUtils.latitudeKey(ExplorerMapActivity.class, key));
            prefs.removeKey(AppUtils.longitudeKey(ExplorerMapActivity.class, key));
            prefs.removeKey("latitude_"+key);
            prefs.removeKey("longitude_"+key);
        } else {
            // Guide fields missing from the payload fall back to 0 or an empty string through
            // optInt and optString.
            values.put("zguideid", destInfo.optInt("guide_id"));
            values.put("zguidename", destInfo.optString("guide_name"));
            values.put("zguidesku", guideSku);
            values.put("znbdays", destInfo.optInt("nb_days"));
            values.put("znbhours", destInfo.optInt("nb_hours"));
            values.put("znbminutes", destInfo.optInt("nb_minutes"));

            AppContextHelper helper = contextHelper;
            // The picture is the guide picture the context helper finds for the SKU, turned into a
            // graphics URL.
            String pictureUri = GraphicsUrls.buildGraphicsUrl(
                    helper.findGuidePicture(guideSku)
            );
            values.put("ZPICTUREURI", pictureUri);
        }

        // True when "zentatec_packages" has at least one key, even if every entry was skipped
        // above.
        boolean hasMap = destInfo.has("zentatec_packages") &&
                (packages = destInfo.optJSONObject("zentatec_packages")) != null
                && packages.length() >= 1;

        // Only a ghost city without any map package is marked not downloadable, with status 10;
        // every other case gets 1 and status 1.
        values.put("ZHASDOWNLOAD", ghostCity && !hasMap ? 0 : 1);
        values.put("ZHASMAP", hasMap ? 1 : 0);
        values.put("ZDOWNLOADSTATUS",
                (ghostCity && !hasMap) ? 10 : 1);
        // 1 when AppUtils.isEmptyJsonArray reports the accommodations array empty, otherwise 0.
        values.put("ZSHOWANCILLARYACCO", AppUtils.isEmptyJsonArray(
                destInfo.optJSONArray("accommodations")) ? 1 : 0);

        // Reads the same "destinations" object again, so destinationId equals destId and the
        // ghost-city test below repeats the one above.
        JSONObject dayDestination = dest.optJSONObject("destinations");

        int destinationId = AppUtils.optIntFromJson(-1, "id", dayDestination);

        String startDateStrDest = dayDestination.optString("start_date");
        // Role type 3 forces the accommodation step below regardless of
        // ViewUtils.showsAccommodations.
        boolean suppressMessage = 3 == roleType;

        // Unlike the day index above, this uses Instant.parse, which throws DateTimeParseException
        // for text that is not an ISO-8601 instant; nothing here catches it.
        if (!AppUtils.isNullOrEmpty(startDateStrDest) &&
                dates != null) {
            LocalDateTime destinationDate = Instant.parse(startDateStrDest)
                    .atOffset(ZoneOffset.UTC).toLocalDateTime();
            // LocalTime.MIN is 00:00, so these calls truncate the UTC time to midnight, e.g. 14:30
            // becomes 00:00 on the same UTC day, before looking it up in dates.
            LocalTime destinationTime = LocalTime.MIN;
            destinationDate = destinationDate.withHour(destinationTime.getHour())
                    .withMinute(destinationTime.getMinute())
                    .withSecond(destinationTime.getSecond())
                    .withNano(destinationTime.getNano());
            values.put("ZDAYNUMBER",
                    app.util3.AppUtils.findDateIndex(destinationDate, dates));
        }

        // The destination row is written before values is cleared and reused for accommodations.
        db.replace2("ZTI_DESTINATION", values);

        int nextIndex = rowIndex + 1;

        // The destination relation takes rowIndex; an accommodation relation, if any, takes
        // rowIndex + 1.
        AppHelpers.insertTripItemRelation(destinationId, tripId, rowIndex,
                ItemType.DESTINATION, role, db);

        ghostCity = AppUtils.isNullOrEmpty(
                dayDestination.optString("guide_sku")
        ) || !dayDestination.has("guide_id");

        // DELETE ZTRANSLATION RECORDS
        if (destinationId > 0) {
            // Old translations are deleted for every positive id, ghost city or not, so a ghost
            // city ends with none.
            db.delete(
                    "ZTRANSLATION",
                    "ZMODELID=" + destinationId + " AND zmodeltype='Destination'", null);
        }

        if (!ghostCity) {
            // RECORD NEW ZTRANSLATION RECORDS
            JSONArray translations = dayDestination.optJSONArray("guide_translations");

            if (translations != null) {
                int size = translations.length();

                // Indexes without an object are skipped; a missing name or lang is stored as an
                // empty string.
                for (int i = 0; i < size && observer.isRunning(); i++) {
                    JSONObject translation = translations.optJSONObject(i);

                    if (translation != null) {
                        String translationStr = translation.optString("name");
                        String translationLang = translation.optString("lang");

                        ContentValues translationValues = new ContentValues();

                        translationValues.put("zname", translationStr);
                        translationValues.put("zmodeltype", "Destination");
                        translationValues.put("ZMODELID", destinationId);
                        translationValues.put("zlanguage", translationLang);

                        db.insert("ZTRANSLATION", translationValues);

                    }
                }
            }
        }

        // Accommodations are written only for role type 3 or for roles that
        // ViewUtils.showsAccommodations accepts.
        if (suppressMessage || ViewUtils.showsAccommodations(roleType)) {
            boolean hasAccommodation = false;
            JSONArray accommodations = dayDestination
                    .optJSONArray("accommodations");
            if (accommodations != null) {
                int size = accommodations.length();

                for (int i = 0; i < size && observer.isRunning();
                     i++) {
                    JSONObject accommodation = accommodations.optJSONObject(
                            i);

                    // values is cleared for each accommodation, so no destination column or
                    // earlier accommodation column carries over.
                    if (accommodation != null) {
                        // Convert JSONObject to ContentValues
                        values.clear();

                        values.put("ZID",
                                AppUtils.optIntFromJson(-1, "id", accommodation));
                        values.put("ZDESTINATIONID",
                                destinationId);
                        values.put("zuserid",
                                accommodation.optString("creator_id"));

                        String startDateStrAcco = accommodation
                                .optString("start_date");

                        if (!AppUtils.isNullOrEmpty(startDateStrAcco)) {
                            // Accommodation dates go through the date-only parsers, unlike the
                            // destination's instant parsers.
                            values.put("zstartdate",
                                    com.bumptech.glide.d_2.parseDateEpochSeconds(startDateStrAcco));
                            LocalDateTime TOTO = com.bumptech.glide.d_2.parseDateAtStartOfDay(startDateStrAcco);
                            int dayNumber = app.util3.AppUtils.findDateIndex(TOTO, dates);
                            values.put("ZDAYNUMBER",
                                            dayNumber);
                            // Links the accommodation to the destination's day index from the
                            // start of the method, which is -1 when the destination had no start
                            // date.
                            values.put("ZDAYDESTINATION", startDay);
                        }

                        String endDateStrAcco = accommodation
                                .optString("end_date");

                        if (!AppUtils.isNullOrEmpty(endDateStrAcco)) {
                            values.put("zenddate",
                                    com.bumptech.glide.d_2.parseDateEpochSeconds(endDateStrAcco));
                        }

                        int poiId = AppUtils.optIntFromJson(-1, "poi_id", accommodation);
                        int userPoiId = AppUtils.optIntFromJson(-1, "user_poi_id", accommodation);

                        // POI links are stored only for positive ids; -1 means absent.
                        if (poiId > 0) {
                            values.put("ZPOI_ID", poiId);
                        }

                        if (userPoiId > 0) {
                            values.put("ZUSER_POI", userPoiId);
                        }

                        values.put("ZHASVC",
                                accommodation.optBoolean("has_virtual_card") ? 1 : 0);
                        values.put("zname",
                                accommodation.optString("name"));
                        values.put("zvoyageid", tripId);

                        db.replace2("ZTI_ACCOMMODATION", values);

                        // Set for each written accommodation, yet one relation row covers all of
                        // them.
                        hasAccommodation = true;
                    }
                }
            }

            if (hasAccommodation) {
                AppHelpers.insertTripItemRelation(
                        destinationId, tripId, nextIndex,
                        ItemType.ACCOMMODATION, role, db);
                // Makes the return value rowIndex + 1.
                nextIndex = rowIndex + 2;
            }
        }

        // Check running status
        if (!observer.isRunning()) {
            // A stopped observer skips the suggested POI step but still returns the row index used
            // so far.
            return nextIndex-1;
        }

        // Suggested POIs
        if (dayDestination.has("suggested_pois")) {
            // Any exception in this block, including suggested_pois not being an object, is
            // swallowed and the method still returns normally.
            try {
                values.clear();
                JSONObject tagJson = dayDestination.optJSONObject("suggested_pois");
                JSONObject tag = tagJson.optJSONObject("tag");

                if (tag != null) {
                    values.put("zname", tag.optString("name"));
                    values.put("ZSKU", tag
                            .optString("product_sku"));

                    // A tag of type prod stores its id as zidmtrip, any other type as zidshare.
                    if ("prod".equalsIgnoreCase(tag.optString("type"))) {
                        values.put("zidmtrip",
                                AppUtils.optIntFromJson(-1, "id", tag));
                    } else {
                        values.put("zidshare",
                                AppUtils.optIntFromJson(-1, "id", tag));
                    }

                    db.insert("ZTAGTRAVEL", values);
                }

                values.clear();

                // Only a tag with a positive id triggers the POI rewrite; otherwise existing
                // ZMODELTRAVELTAG rows for the destination stay.
                int id = tag != null ? AppUtils.optIntFromJson(-1, "id", tag) : -1;

                if (id > 0) {
                    // SUPPRESS ALL model travel tag

                    db.delete("ZMODELTRAVELTAG", "ZDESTINATIONID=" + destinationId, null);

                    // SYNC POI
                    JSONArray pois = tagJson.optJSONArray("pois");

                    // These three columns are set once and shared by every POI row; the two id
                    // columns are overwritten on each pass.
                    values.put("ZMODELTYPE", "poi");
                    values.put("ztag", id);
                    values.put("ZDESTINATIONID", destinationId);

                    for (int i = 0; pois != null && i < pois.length() && observer.isRunning(); i++) {
                        JSONObject poi = pois.optJSONObject(i);
                        // user_poi_id and id fall back to -1 when missing, and the row is still
                        // inserted.
                        int idShare = AppUtils.optIntFromJson(-1, "user_poi_id", poi);
                        values.put("ZMODELIDSHARE", idShare);
                        int idProd = AppUtils.optIntFromJson(-1, "id", poi);
                        values.put("ZMODELID", idProd);

                        db.insert("ZMODELTRAVELTAG", values);
                    }
                }
            } catch (Exception e) {
                // suggested POIs are optional; errors are ignored
            }
        }

        // E.g. rowIndex 4 returns 4 without accommodations and 5 with them.
        return nextIndex-1;
    }
}
