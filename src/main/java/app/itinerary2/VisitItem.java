/*
 * Builds a visit row from one cursor row of ZTIMAI columns. The decrypted data must contain a
 * "visit" object; when it does not, the row has no place, no description and a serverPosition of
 * -1. Otherwise the linked point of interest is optionally loaded through LocationRepository by
 * trip or share id and copied field by field into a Poi. Duration, start and end time texts and an
 * HTML date-range description are then derived from visit_duration, start_t, start, end_time and
 * utc_offset. The place's document flag sets hasDocument.
 */
package app.itinerary2;

import android.app.Application;
import android.database.Cursor;
import android.text.Spanned;

import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.poi2.Poi;
import poi.LocationRepository;
import app.time.TimeUtils;
import app.util5.AppUtils;

import com.bumptech.glide.d_2;

import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class VisitItem extends ScheduledItem {
    public final int serverPosition;
    public final Poi place;
    public final Spanned description;
    public String durationText;
    public String startTimeText;
    public String endTimeText;
    public boolean hasDocument;


    public VisitItem(Cursor cursor, Application application) {
        super(
                TravelDataHelper.getIntColumn("_id", cursor),
                TravelDataHelper.getIntColumn("ZTIMAI_ZID", cursor),
                TravelDataHelper.getIntColumn("ZTI_R_ZIDM", cursor),
                TravelDataHelper.decryptColumn("ZTIMAI_ZDATA", cursor, application),
                TravelDataHelper.getIntColumn("ZTIMAI_ZDAYDESTINATION", cursor),
                TravelDataHelper.getIntColumn("ZTIMAI_ZDAYNUMBER", cursor),
                d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTIMAI_ZSTARTDATE", cursor)),
                d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTIMAI_ZENDDATE", cursor)));

        String data = TravelDataHelper.decryptColumn("ZTIMAI_ZDATA", cursor, application);


        JSONObject visit = AppUtils.parseJsonOrEmpty(data).optJSONObject("visit");
        // In this branch durationText, startTimeText, endTimeText and hasDocument keep their
        // defaults of null or false.
        if (visit == null) {
            description = null;
            place = null;
            serverPosition = -1;
        } else {
            this.serverPosition = TravelDataHelper.getIntColumn("ZTIMAI_ZSERVER_POSITION", cursor);
            int idTrip = TravelDataHelper.getIntColumn("ZTIMAI_ZPOIIDMTRIP", cursor);
            int idShare = TravelDataHelper.getIntColumn("ZTIMAI_ZPOIIDSHARE", cursor);
            TravelDatabase database = TravelDatabase.getInstance(application);
            Poi locatedPoi = null;

            // Load the linked POI, if any; lookup failures leave it null
            if (idTrip >= 1 || idShare >= 1) {
                // try-with-resources closes the cursor even when copying a column fails.
                try (Cursor poiCursor = LocationRepository.queryPoiListingByIds(idTrip, idShare, database)) {
                    // Only the first row is used, and a row whose _id is below 1 is ignored.
                    if (poiCursor != null && poiCursor.moveToFirst()) {
                        int poiIntId = TravelDataHelper.getIntColumn("_id", poiCursor);
                        if (poiIntId >= 1) {
                            Poi foundPoi = new Poi(poiIntId);
                            foundPoi.poiId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", poiCursor);
                            foundPoi.shareId = TravelDataHelper.getIntColumn("ZA_ZIDSHARE", poiCursor);
                            foundPoi.street = TravelDataHelper.getStringColumn("ZA_ZSTREET", poiCursor);
                            foundPoi.houseNumber = TravelDataHelper.getStringColumn("ZA_ZHOUSE_NUMBER", poiCursor);
                            foundPoi.phone = TravelDataHelper.getStringColumn("ZA_ZPHONE", poiCursor);
                            foundPoi.name = TravelDataHelper.getStringColumn("ZA_ZNAME", poiCursor);
                            // The translated name falls back to the plain name.
                            foundPoi.translatedName = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZA_ZNAME_TRADUCTION", poiCursor), foundPoi.name);
                            foundPoi.categoryId = TravelDataHelper.getIntColumn("ZA_ZCATEGORY_ZIDMTRIP", poiCursor);
                            foundPoi.subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", poiCursor);
                            foundPoi.subjectType = TravelDataHelper.getStringColumn("ZSUBJECT_ZTYPE", poiCursor);
                            // The main color defaults to 0 when the string cannot be parsed.
                            foundPoi.mainColor = AppUtils.parseColorOr(0, TravelDataHelper.getStringColumn("ZA_MAINCOLOR", poiCursor));
                            foundPoi.symbol = TravelDataHelper.getStringColumn("ZSYMBOL", poiCursor);
                            foundPoi.zip = TravelDataHelper.getStringColumn("ZA_ZZIP", poiCursor);
                            foundPoi.municipality = TravelDataHelper.getStringColumn("ZA_ZMUNICIPALITY", poiCursor);
                            foundPoi.picture = TravelDataHelper.getStringColumn("ZA_ZPICTURE", poiCursor);
                            String translatedCategory = TravelDataHelper.getStringColumn("ZCATEGORYTRANSLATION_zname", poiCursor);
                            // A blank translated category falls back to the untranslated category
                            // name.
                            if (AppUtils.isBlank(translatedCategory)) {
                                foundPoi.categoryName = TravelDataHelper.getStringColumn("ZCATEGORY_ZNAME", poiCursor);
                            } else {
                                foundPoi.categoryName = translatedCategory;
                            }
                            // A category named "Not classified", in any letter case, gets an empty
                            // caption instead of the category symbol.
                            if ("Not classified".equalsIgnoreCase(foundPoi.categoryName)) {
                                foundPoi.caption = "";
                            } else {
                                foundPoi.caption = TravelDataHelper.getColumnText("ZCATEGORY_ZSYMBOL", poiCursor);
                            }
                            foundPoi.cityId = TravelDataHelper.getIntColumn("ZA_ZCITY", poiCursor);
                            foundPoi.cityAreaId = TravelDataHelper.getIntColumn("ZA_ZCITYAREA", poiCursor);
                            foundPoi.address2 = Poi.firstValue("ZA_ZADDRESS_PATERN", poiCursor);
                            foundPoi.localId = TravelDataHelper.getStringColumn("ZA_ZIDLOCAL", poiCursor);
                            foundPoi.addressLine = TravelDataHelper.getStringColumn("ZCITYAREA_ZNAME", poiCursor);
                            // Any positive document count marks the place as checked, and that
                            // value becomes hasDocument below.
                            foundPoi.checked = TravelDataHelper.getIntColumn("ZHAS_DOCUMENT", poiCursor) > 0;
                            locatedPoi = foundPoi;
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
            this.place = locatedPoi;
            this.hasDocument = locatedPoi != null && locatedPoi.checked;

            // optInt returns 0 for a missing key, which turns off the computed end and the
            // duration text.
            int durationMinutes = visit.optInt("visit_duration");
            String startTimeValue = visit.optString("start_t");
            LocalTime endLocalTime = null;

            // With start_t "09:30" and 90 minutes, the end is 11:00. LocalTime wraps past
            // midnight, so 23:30 plus 90 minutes gives 01:00. durationText is set even when
            // start_t does not parse.
            if (durationMinutes > 0 && !AppUtils.isBlank(startTimeValue)) {
                LocalTime startLocalTime = TimeUtils.parseTime(startTimeValue);
                if (startLocalTime != null) {
                    endLocalTime = startLocalTime.plusMinutes(durationMinutes);
                }
                this.durationText = AppUtils.formatDuration(TimeUnit.MINUTES.toMillis(durationMinutes), application).trim();
            }

            if (!AppUtils.isBlank(startTimeValue)) {
                String formattedStart = "";
                if (!AppUtils.isBlank(startTimeValue)) {
                    LocalTime parsedStart = TimeUtils.parseTime(startTimeValue);
                    if (parsedStart != null) {
                        formattedStart = parsedStart.format(AppUtils.getTimeFormatter(application));
                    }
                }
                // A start value that does not parse leaves "" here, not null, so hasStartTime
                // below becomes false.
                this.startTimeText = formattedStart;
            }

            // The end_time key is formatted only when no end could be computed from start plus
            // duration.
            if (endLocalTime == null) {
                if (!AppUtils.isBlank(visit.optString("end_time"))) {
                    this.endTimeText = d_2.parseUtcDateTime(visit.optString("end_time")).format(AppUtils.getTimeFormatter(application));
                }
            } else {
                this.endTimeText = endLocalTime.format(AppUtils.getTimeFormatter(application));
            }
            boolean hasStartTime = !AppUtils.isBlank(startTimeText);
            boolean hasEndTime = !AppUtils.isBlank(endTimeText);

            double offset = 0.0;
            // The offset is converted to whole seconds below, so 5.5 becomes +05:30 and -3.5 becomes
            // -03:30. Values outside ±18 hours make ZoneOffset.ofTotalSeconds throw.
            if (visit.has("utc_offset") && !AppUtils.isNullOrEmpty(visit.opt("utc_offset"))) {
                offset = visit.optDouble("utc_offset", 0.0);
            }

            OffsetDateTime startOffsetDateTime = null;
            LocalDateTime startLocal = d_2.parseUtcLocalDateTime(visit.optString("start"));
            if (startLocal != null) {
                // 5.5 hours times 3600 is 19800 seconds. The same offset is applied to both start
                // and end.
                startOffsetDateTime = startLocal.atOffset(ZoneOffset.ofTotalSeconds((int) Math.round(offset * 3600)));
            }
            OffsetDateTime endOffsetDateTime = null;
            LocalDateTime endLocal = d_2.parseUtcLocalDateTime(visit.optString("end_time"));
            if (endLocal != null) {
                endOffsetDateTime = endLocal.atOffset(ZoneOffset.ofTotalSeconds((int) Math.round(offset * 3600)));
            }
            OffsetDateTime finalStart = startOffsetDateTime;
            OffsetDateTime finalEnd = endOffsetDateTime;

            // The start keeps its date and offset but takes its time of day from start_t.
            if (hasStartTime && finalStart != null) {
                LocalTime startLocalTimeValue = d_2.parseLocalTime(startTimeValue);
                finalStart = OffsetDateTime.of(finalStart.toLocalDate(), startLocalTimeValue, finalStart.getOffset());
            }
            // A positive duration replaces the parsed end. For example, a 10:00 start with 45
            // minutes ends at 10:45.
            if (durationMinutes > 0 && finalStart != null) {
                finalEnd = finalStart.plusMinutes(durationMinutes);
            }

            String dateRangeText = util.AppUtils.formatDateRange(finalStart, finalEnd, hasStartTime, hasEndTime, application);
            // A blank formatted range leaves description null instead of an empty Spanned.
            this.description = AppUtils.isBlank(dateRangeText) ? null : AppUtils.htmlToSpanned(dateRangeText, false, null, null);
        }
    }
    @Override
    public boolean equals(Object object) {
        // Compares groupId, serverPosition, itemName, description and place. The separate time and
        // duration texts and hasDocument are not compared.
        if (object != null && VisitItem.class == object.getClass()) {
            VisitItem other = (VisitItem) object;
            return this.groupId == other.groupId && this.serverPosition == other.serverPosition
                    && Objects.equals(this.description, other.description)
                    && Objects.equals(this.itemName, other.itemName)
                    && Objects.equals(this.place, other.place);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares.
        return Objects.hash(
                this.description,
                this.groupId,
                this.serverPosition,
                this.itemName,
                this.place
        );
    }
}
