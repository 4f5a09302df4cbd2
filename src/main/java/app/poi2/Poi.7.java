package app.poi2;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import app.database2.TravelDataHelper;
import app.database.TravelDatabase;
import geo.GeoPoint;
import itinerary.model.DateRangeType;
import itinerary.model.SortDirection;
import app.list.adapter.Identifiable;
import time.TimeUtils;
import app.trip.model3.PictureRecord;
import util.AppUtils;
import app.util5.MapUtils;

public class Poi extends GeoPoint implements Parcelable, Identifiable {

    public int priority;
    public int sortIndex;
    public String sponsorText;
    public int cityTitleId;
    public OffsetDateTime eventStart;
    public final HashMap<OffsetDateTime, Boolean> occurrenceCache = new HashMap<OffsetDateTime, Boolean>();
    public final HashMap lookupCache = new HashMap<>();
    public float rating = 1.0F;
    public boolean hasTourPass;
    public int numberOfVotes;
    public int priceRange;
    public int chainCodeId;
    public int numberOfRooms;
    public boolean hasValidPeriod;
    public boolean isOpen;
    public boolean reviewable;
    public int poiId;
    public int shareId;
    public boolean hasVisitComment;
    public String cachedAddressHtml;
    public String cachedPriceList;
    public String cachedOpeningHours;
    public ArrayList<OpeningPeriod> rules;
    public ArrayList<OpeningPeriod> exceptionRules;
    public int poiId2;
    public String name;
    public String subjectType;
    public String picture;
    public String categoryName;
    public String symbol;
    public int subjectId;
    public int mainColor;
    public int visitCount;
    public int creatorId;
    public String colorHex;
    public boolean favorite3;
    public int level;
    public String keywords;
    public String webcamUrl;
    public String webcamName;
    public String eventUrl;
    public String bookingUrl;
    public String note;
    public String eventTitle;
    public String timelength;
    public String caption;
    public String phone;
    public String address;
    public String homepage;
    public boolean favorite;
    public String zip;
    public String municipality;
    public String email;
    public double distance;
    public String address2;
    public boolean usedInTrip;
    public String description;
    public Spanned formattedDescription;
    public String address3;
    public String street;
    public String houseNumber;
    public double averageRating;
    public int categoryId;
    public long createdAt;
    public int endIndex;
    public boolean dirty;
    public boolean isPrivate;
    public String cityAreaName;
    public boolean active;
    public boolean completed;
    public String localId;
    public boolean alreadySuggested;
    public boolean deletedFromTrip;
    public String iphonePoiId;
    public int cityId;
    public int endHour;
    public boolean deleted;
    public boolean bookmarked;
    public int pictureId;
    public String translatedName;
    public boolean hasReview;
    public String documentDir;
    public boolean profileActivity;
    public String countryCode;
    public int orderInPeriod;
    public String faxNumber;
    public String analyticsCategory;
    public int cityAreaId;
    public String hoursArray;
    public PictureRecord[] pictures;
    public boolean hasPeriod;
    public String audioGuide;
    public boolean exclusive;
    public int displayOrder;
    public String header;
    public Double utcOffset;
    public String posTypes;

    /**
     * Answers are cached per exact timestamp, so two timestamps on the same calendar day with
     * different times are evaluated and cached separately.
     */
    public final boolean isAvailableOn(OffsetDateTime day, TravelDatabase db) {
        if (occurrenceCache.containsKey(day)) {
            return occurrenceCache.get(day);
        }

        // Rules are loaded once and reused for every later day until clearCaches runs or the list
        // comes back empty, so the limits passed here only matter on the first load.
        ArrayList<OpeningPeriod> periods = loadRules(day, day, db);

        if (periods.isEmpty()) {
            // No rules loaded: answer from the stored opening hours
            boolean result = !OpeningPeriod.hasOpenHours(poiId, db);
            occurrenceCache.put(day, result);
            return result;
        }

        boolean result = false;
        boolean hasAnyOpenRule = false;

        int dayOfMonth = day.getDayOfMonth();
        DayOfWeek weekday = day.getDayOfWeek();
        int month = day.getMonthValue();

        // The first rule that closes or opens the day outright ends the loop, so the order of the
        // loaded list decides between conflicting rules.
        for (OpeningPeriod occ : periods) {
            DateRangeType rangeType = occ.rangeType;

            if (rangeType == DateRangeType.ON_DATE) {
                // Specific date rule
                if (occ.onDate == null) {
                    continue;
                }

                // Only day and month are compared, so a dated rule repeats every year.
                int ruleDay = occ.onDate.getDayOfMonth();
                int ruleMonth = occ.onDate.getMonthValue();

                if (dayOfMonth == ruleDay) {
                    if (month == ruleMonth) {
                        // A state 0 rule closes the day only when all four time fields are zero,
                        // meaning closed the whole day; a closed rule with any time set leaves the
                        // day undecided.
                        if (occ.state == 0) {
                            // CLOSED on this date
                            if ((occ.endTimeHour == 0) &&
                                    (occ.startTimeHour == 0) &&
                                    (occ.endTimeMin == 0) &&
                                    (occ.startTimeMin == 0)) {
                                occurrenceCache.put(day, false);
                                return false; // hard closed
                            }
                        } else if (occ.state == 1) {
                            occurrenceCache.put(day, true);
                            return true; // hard open
                        }
                    }

                }

                // Any opening rule counts here, whether or not it matched the day; this feeds the
                // default at the end of the method.
                if (occ.state == 1) {
                    hasAnyOpenRule = true;
                }
            } else if (rangeType == DateRangeType.ALL_YEAR) {
                // A weekday matches only when its flag is exactly 1.
                boolean dayMatch = false;
                switch (weekday) {
                    case MONDAY:
                        if (occ.monday == 1) dayMatch = true;
                        break;
                    case TUESDAY:
                        if (occ.tuesday == 1) dayMatch = true;
                        break;
                    case WEDNESDAY:
                        if (occ.wednesday == 1) dayMatch = true;
                        break;
                    case THURSDAY:
                        if (occ.thursday == 1) dayMatch = true;
                        break;
                    case FRIDAY:
                        if (occ.friday == 1) dayMatch = true;
                        break;
                    case SATURDAY:
                        if (occ.saturday == 1) dayMatch = true;
                        break;
                    case SUNDAY:
                        if (occ.sunday == 1) dayMatch = true;
                        break;
                }

                // A matching open rule sets the result but keeps scanning, so a later full-day
                // closing rule can still override it.
                if (dayMatch) {
                    if (occ.state == 1) {
                        result = true;
                    } else if (occ.state == 0) {
                        if ((occ.endTimeHour == 0) &&
                                (occ.startTimeHour == 0) &&
                                (occ.endTimeMin == 0) &&
                                (occ.startTimeMin == 0)) {
                            occurrenceCache.put(day, false);
                            return false;
                        }
                    }
                }

                if (occ.state == 1) {
                    hasAnyOpenRule = true;
                }
            } else if (rangeType == DateRangeType.FOR_PERIOD) {
                // Day-of-week check
                boolean dayMatch = false;
                switch (weekday) {
                    case MONDAY:
                        if (occ.monday == 1) dayMatch = true;
                        break;
                    case TUESDAY:
                        if (occ.tuesday == 1) dayMatch = true;
                        break;
                    case WEDNESDAY:
                        if (occ.wednesday == 1) dayMatch = true;
                        break;
                    case THURSDAY:
                        if (occ.thursday == 1) dayMatch = true;
                        break;
                    case FRIDAY:
                        if (occ.friday == 1) dayMatch = true;
                        break;
                    case SATURDAY:
                        if (occ.saturday == 1) dayMatch = true;
                        break;
                    case SUNDAY:
                        if (occ.sunday == 1) dayMatch = true;
                        break;
                }

                boolean dateMatch;

                // Date bounds compare month and day only, so a period repeats yearly.
                if ((occ.startDate != null) && (occ.endDate != null)) {
                    int startDay = occ.startDate.getDayOfMonth();
                    int startMonth = occ.startDate.getMonthValue();
                    int endDay = occ.endDate.getDayOfMonth();
                    int endMonth = occ.endDate.getMonthValue();

                    if (occ.endDate.compareTo(occ.startDate) == SortDirection.LESS.id) {
                        dateMatch = false;

                        if (month < startMonth ||
                                (month == startMonth && dayOfMonth <= startDay) ||
                                (month > endMonth) ||
                                (month == endMonth && dayOfMonth >= endDay)) {
                            dateMatch = true;
                        }
                    } else {
                        dateMatch = false;
                        // Inclusive on both ends: a period from April 1 to September 30 matches
                        // April 1, June 15 and September 30.
                        if ((month > startMonth || (month == startMonth && dayOfMonth >= startDay)) &&
                                (month < endMonth || (month == endMonth && dayOfMonth <= endDay))) {
                            dateMatch = true;
                        }

                        // The full timestamps are compared when month and day alone fail, for
                        // periods crossing a year boundary. For a period from one November 1 to
                        // the following February 28, a December day fails the month check (12 is
                        // not below 2) but lies between the two dates.
                        if (!dateMatch) {
                            if ((day.isAfter(occ.startDate)) && (day.isBefore(occ.endDate))) {
                                dateMatch = true;
                            }
                        }
                    }
                } else if (occ.startDate != null) {
                    // Open-ended period: matches from the start day through the end of every year.
                    int startDay = occ.startDate.getDayOfMonth();
                    int startMonth = occ.startDate.getMonthValue();

                    dateMatch = false;
                    if (month > startMonth ||
                            (month == startMonth && dayOfMonth >= startDay)) {
                        dateMatch = true;
                    }
                } else if (occ.endDate != null) {
                    // Matches from the start of every year through the end day, inclusive.
                    int endDay = occ.endDate.getDayOfMonth();
                    int endMonth = occ.endDate.getMonthValue();

                    dateMatch = false;
                    if (month < endMonth ||
                            (month == endMonth && dayOfMonth <= endDay)) {
                        dateMatch = true;
                    }
                } else {
                    // No date bounds specified; treat as date match
                    dateMatch = true;
                }

                if (dayMatch && dateMatch) {
                    if (occ.state == 1) {
                        result = true;
                    } else if (occ.state == 0) {
                        if ((occ.endTimeHour == 0) &&
                                (occ.startTimeHour == 0) &&
                                (occ.endTimeMin == 0) &&
                                (occ.startTimeMin == 0)) {
                            occurrenceCache.put(day, false);
                            return false;
                        }
                    }
                }

                if (occ.state == 1) {
                    hasAnyOpenRule = true;
                }
            }
        }

        // If there were no open rules at all → default open
        if (!hasAnyOpenRule) {
            occurrenceCache.put(day, true);
            return true;
        }

        // Reached when opening rules exist; true only if one of them matched this day.
        occurrenceCache.put(day, result);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Poi) {
            Poi poi1 = (Poi) obj;
            // Two records match on any positive id they share, or on a non-blank localId ignoring
            // case. Zero and negative ids never count as a match.
            boolean sameIdentity = ((this.poiId2 > 0 && (this.poiId2 == poi1.poiId2))
                    || (this.poiId > 0 && (this.poiId == poi1.poiId))
                    || (this.shareId > 0 && (this.shareId == poi1.shareId))
                    || (!AppUtils.isBlank(this.localId) && (this.localId.equalsIgnoreCase(poi1.localId))));

            // A shared identity is not enough: active state and visit count must also agree.
            return (sameIdentity && (this.active == poi1.active) && (this.visitCount == poi1.visitCount));
        }

        return false;
    }

    /**
     * Dropping the rule lists makes the next loadRules reload from the database. occurrenceCache
     * is not cleared here, so days already answered keep their cached result.
     */
    public final void clearCaches() {
        if (this.rules != null) {
            this.rules.clear();
            this.rules = null;
        }

        if (this.exceptionRules != null) {
            this.exceptionRules.clear();
            this.exceptionRules = null;
        }

        this.description = null;
        this.cachedAddressHtml = null;
        this.hoursArray = null;
        this.cachedPriceList = null;
        this.cachedOpeningHours = null;
    }

    public final ArrayList<OpeningPeriod> loadRules(OffsetDateTime dayLowerLimit, OffsetDateTime dayHigherLimit, TravelDatabase db) {
        if (this.rules == null || this.rules.isEmpty()) {
            this.rules = OpeningPeriod.loadOperationHours(poiId, dayLowerLimit, dayHigherLimit, db);
        }

        return this.rules;
    }

    @Override
    public int getId() {
        // The list identity is poiId2, not poiId.
        return this.poiId2;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = Objects.hash(result, poiId2, name, translatedName, phone, address, rating, homepage, picture, pictureId,
                favorite, hasReview, cityId, cityAreaId, categoryId, categoryName, subjectId, mainColor,
                hasTourPass, zip, municipality, 0, numberOfVotes, email, distance, address2, priceRange, null,
                usedInTrip, chainCodeId, numberOfRooms, level, keywords, Boolean.FALSE, hasValidPeriod, isOpen,
                reviewable, poiId, description, formattedDescription, address3, street, houseNumber, priority,
                averageRating, iphonePoiId, createdAt, endIndex, dirty, isPrivate, shareId, cityAreaName, active,
                localId, alreadySuggested, deletedFromTrip, eventStart, visitCount, completed, endHour, deleted,
                symbol, subjectType, bookmarked, webcamUrl, webcamName, eventUrl, bookingUrl, note, timelength,
                caption, eventTitle, countryCode, audioGuide, exclusive, profileActivity, documentDir, 0,
                orderInPeriod, faxNumber, analyticsCategory, hoursArray, hasPeriod, displayOrder, creatorId,
                colorHex, header, utcOffset, hasVisitComment);

        return 31 * result + Arrays.hashCode(pictures);
    }

    /**
     * Order matters: for an activity the visit comment replaces the description, and the HTML
     * description column is read only if that comment is blank.
     */
    public final void applyCursor(Cursor cursor) {
        if ("activity".equalsIgnoreCase(this.subjectType)) {
            this.description = TravelDataHelper.getStringColumn("visit_comment", cursor);
            this.hasVisitComment = true;
        }

        if (AppUtils.isBlank(this.description)) {
            this.description = TravelDataHelper.getStringColumn("ZDESCRIPTION_ZTEXTHTML", cursor);
        }
    }

    /**
     * Positional row: consumers read values by index, so insertion or reordering shifts every
     * later column. Booleans are stored as 1 or 0.
     */
    public final Object[] toValues() {
        return new Object[]{
                poiId2, (Object) this.name, rating,
                picture, priceRange, categoryName, address2,
                (usedInTrip ? Integer.valueOf(1) : Integer.valueOf(0)),
                subjectId, poiId, (favorite ? Integer.valueOf(1) : Integer.valueOf(0)),
                cityAreaName, municipality,
                (deleted ? Integer.valueOf(1) : Integer.valueOf(0)),
                symbol, (bookmarked ? Integer.valueOf(1) : Integer.valueOf(0)),
                subjectType, pictureId,
                orderInPeriod, mainColor, posTypes,
                (active ? Integer.valueOf(1) : Integer.valueOf(0)), sortIndex, sponsorText,
                cityTitleId, latitude, longitude
        };
    }

    public final String toJsonString() {
        JSONObject poiJson = new JSONObject();
        try {
            poiJson.put("iphone_poi_id", iphonePoiId);
            poiJson.put("subject_id", subjectId);
            poiJson.put("category_id", categoryId);
            poiJson.put("latitude", latitude);
            poiJson.put("longitude", longitude);
            poiJson.put("name", name);
            poiJson.put("description", description);
            poiJson.put("phone", phone);
            poiJson.put("zip", zip);
            poiJson.put("street", street);
            poiJson.put("email", email);
            poiJson.put("house_no", houseNumber);
        } catch (Exception error) {
            // Any failure yields null rather than partial JSON, so callers must handle null.
            return null;
        }

        return poiJson.toString();
    }

    public final JSONObject toJson(int userId) {
        JSONObject json = new JSONObject();

        try {
            // Basic identifiers
            json.put("id_local", iphonePoiId);
            // A server id is sent only once a positive share id exists; new records carry just the
            // local id.
            if (this.shareId > 0) {
                json.put("id", this.shareId);
            }
            json.put("subject_id", subjectId);
            json.put("category_id", categoryId);

            // Creation timestamp
            long createdTs = this.createdAt;
            // Zero or negative means no creation time was stored, so the current time in epoch
            // seconds is sent instead.
            if (createdTs <= 0) {
                // Fall back to the current time when none is stored
                createdTs = TimeUtils.currentEpochSeconds();
            }
            json.put("created_at", createdTs);

            // Location and address
            json.put("city_id", cityId);
            json.put("name", name);
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("house_number", houseNumber);
            json.put("street", street);
            json.put("zip", zip);
            json.put("phone", phone);
            json.put("email", email);

            json.put("isPrivate", isPrivate);
            json.put("usedInTrip", usedInTrip);
            json.put("alreadySuggested", alreadySuggested);
            json.put("manuallyDeletedFromTrip", deletedFromTrip);

            json.put("description", description);
            json.put("user_id", userId);
        } catch (JSONException error) {
            return null;
        }

        return json;
    }


    public final boolean matchesFilter(int categoryId) {
        // A value below 1 on either side disables filtering; for example, creatorId 0 matches any
        // argument, and argument 0 matches any creatorId.
        return this.creatorId < 1 || categoryId < 1 || this.creatorId == categoryId;
    }

    public final String buildDescription(TravelDatabase db) {
        final String lineBreak = "\n";
        String plainText;
        boolean endsWithBreak;
        try {
            StringBuilder descriptionSb = new StringBuilder();

            String htmlDescription = getOpeningHoursText(db.context, db);
            // Null means there is no opening hours text, and failures while building it also
            // return null.
            if (htmlDescription != null && !htmlDescription.isEmpty()) {
                descriptionSb.append(htmlDescription.trim());
            } else {
                return null;
            }

            if (AppUtils.isBlank(descriptionSb.toString())) {
                plainText = "";
            } else {
                plainText = descriptionSb.toString();
            }

            endsWithBreak = descriptionSb.toString().endsWith("\n");
        } catch (Exception error) {
            return null;
        }

        if (endsWithBreak) {
            try {
                plainText = plainText.substring(0, plainText.lastIndexOf(lineBreak));
            } catch (Exception ignored) {
            }
        }

        return plainText;
    }

    public final MarkerOptions buildMarker(BitmapDescriptor icon, boolean mapView) {
        // Comma-separated snippet read back by position: poiId2, rating, subjectId, mainColor,
        // symbol, a fixed -1, then picture in map view or name otherwise, then poiId.
        String description =
                String.valueOf(this.poiId2) + "," + this.rating + "," + this.subjectId
                        + "," + this.mainColor + "," + this.symbol + ",-1,"
                        + (mapView ? this.picture : this.name) + "," + this.poiId;
        return this.buildMarkerOptions(icon).snippet(description).title(this.name);
    }

    public final MarkerOptions buildMarkerOptions(BitmapDescriptor ico) {
        // Anchor 0.5, 0.5 centres the icon on the coordinate instead of using the default
        // bottom-centre point.
        return new MarkerOptions().position(new LatLng(latitude, longitude))
                .icon(ico).anchor(0.5f, 0.5f);
    }

    public final double distanceFromBase(GeoPoint center) {
        // A missing center yields 0 metres instead of an error.
        return center == null ? 0
                : (MapUtils.distanceMeters(latitude, longitude,
                center.latitude, center.longitude));
    }

    @Override
    public final String toString() {
        return this.name;
    }

    public final double distanceFromPoi(Poi poi) {
        // The argument must not be null; its coordinates are read directly.
        return (MapUtils.distanceMeters(latitude, longitude, poi.latitude, poi.longitude));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these fields are written, and the reading side must read them in exactly this order
        // and with the same types. favorite3 is written as an int, 1 or 0.
        dest.writeString(this.name);
        dest.writeString(this.subjectType);
        dest.writeString(this.picture);
        dest.writeString(this.categoryName);
        dest.writeString(this.symbol);
        dest.writeInt(this.poiId2);
        dest.writeInt(this.subjectId);
        dest.writeInt(this.mainColor);
        dest.writeInt(this.visitCount);
        dest.writeInt(this.creatorId);
        dest.writeString(this.colorHex);
        dest.writeInt((this.favorite3 ? 1 : 0));
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }
}
