/*
 * Represents a single point of interest as a mutable GeoPoint subclass, and gathers the static SQL
 * queries and loaders that read POIs from the travel database. Instances are built from a Parcel,
 * another instance, a JSON object, a Place or a primary key. The load methods fill only the fields
 * their query supplies and leave the rest at the defaults every constructor sets. Query methods
 * concatenate SQL text with joins to guide, city, subject, category, translation, picture and
 * trip-visit tables, and return an open Cursor that the caller must close. Load methods run such a
 * query, map the first row or all rows, and close the cursor on each path they take. They turn a
 * failure into null, -1, an empty string or a partly filled collection, and parceling keeps only
 * fourteen values, written and read in one fixed order.
 */
package poi;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;
import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import geo.GeoPoint;
import app.list.adapter.Identifiable;
import app.locale.UserPrefs;
import app.guide7.CityBounds;
import media.PoiPicture;
import org.json.JSONArray;
import org.json.JSONObject;
import app.database2.TravelDataHelper;
import app.util5.AppSettings;
import app.util5.AppUtils;
import app.util5.MapUtils;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import android.content.Context;
import android.location.Location;
import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;
import datetime.DateTimeUtils;
import java.time.LocalTime;
import java.util.Iterator;
import common.StringUtils;
import app.trip.model.TripItem;
import util.LocaleUtils;
import time.DateUtils;

/**
 * Each instance is a plain data holder whose fields are public and mutable, so callers read and
 * write them directly. Latitude and longitude are inherited from GeoPoint, which is why
 * constructors and loaders assign this.latitude and this.longitude without declaring them here.
 * List adapters identify rows through getId and compare them through areContentsTheSame.
 */
public class LocationRepository extends GeoPoint implements Parcelable, Identifiable {
    /**
     * Android's Parcelable contract reads this static CREATOR field when it rebuilds instances
     * from a Parcel.
     */
    public static final Parcelable.Creator<LocationRepository> CREATOR = new androidx.appcompat.widget.ItemParcelCreator(25);
    public int dayNumber;
    public int visitPk;
    public String visitNote;
    public int periodOrder;
    public OffsetDateTime updatedAt;
    /**
     * The three maps are final and are created by their field initializers once per instance. The
     * copy constructor does not copy their contents, so a copy starts with three empty maps.
     */
    public final HashMap nameTranslations = new HashMap<>();
    public final HashMap descriptionTranslations = new HashMap<>();
    public final HashMap attributes = new HashMap<>();
    /**
     * The initializer gives every new instance a rating of 1.0F before any constructor body runs.
     * Only the copy constructor and the loaders loadPoiSummary and loadPoiFull replace it.
     */
    public float rating = 1.0F;
    public boolean showRating;
    public int reviewCount;
    public int priceRange;
    /**
     * Every constructor sets endHour and endIndex to -1. The copy constructor does not carry them
     * over, so a copy also starts at -1.
     */
    public int endHour;
    public int endIndex;
    public boolean allDay;
    public boolean hasTourPass;
    public boolean exclusive;
    public int poiId;
    /**
     * Every constructor starts shareId at -1, and only the copy constructor and the loaders that
     * read ZA_ZIDSHARE replace it. queryPoiListingByIds looks a POI up by share id whenever the
     * POI id it receives is not positive.
     */
    public int shareId;
    public boolean favorite;
    public boolean checked;
    /**
     * The three cached strings begin as null in every constructor and are never copied, so a copy
     * always starts with no cached text.
     */
    public String cachedAddressHtml;
    public String cachedPriceList;
    public String cachedOpeningHours;
    /**
     * Each constructor gives rules and exceptionRules new empty lists, so building a copy never
     * makes it share its source's lists.
     */
    public ArrayList rules;
    public ArrayList exceptionRules;
    public int pk;
    public String name;
    public String subjectName;
    public String subjectType;
    public String picture;
    public String symbol;
    public int subjectId;
    public int subjectColor;
    public int visitCount;
    public int rank;
    public String extraInfo;
    public boolean custom;
    public int chainCodeId;
    public String chainCode;
    public String citySku;
    public String address3;
    public String faxNumber;
    public String caption;
    public String audioGuide;
    public String header;
    public String postalCode;
    public String countryCode;
    public String phone;
    public String address2;
    public String homepage;
    public boolean bookmarked;
    public String zip;
    public String municipality;
    public String email;
    public double averageRating;
    public String address;
    public boolean usedInTrip;
    public String description;
    /**
     * The copy constructor assigns this reference directly, so a copy and its source hold the same
     * Spanned object.
     */
    public Spanned formattedDescription;
    public String keywords;
    public String street;
    public String houseNumber;
    public double distance;
    public int categoryId;
    public long createdAt;
    public int numberOfRooms;
    public boolean dirty;
    public boolean isPrivate;
    public String cityAreaName;
    public boolean active;
    public boolean alreadySuggested;
    public String localId;
    public boolean synced;
    public boolean iphonePoi;
    public String cityName;
    public int cityId;
    public int userId;
    public boolean recommended;
    public boolean selected;
    public int cityAreaId;
    public String translatedName;
    public boolean hasReview;
    public String note;
    public boolean hasValidPeriod;
    public String addressLine;
    public int orderInPeriod;
    public String cityTitle;
    public String bookingUrl;
    public int guideId;
    public String openingHoursJson;
    /**
     * The JSON constructor sizes this array to the JSON array and can leave null slots for
     * pictures it skips. The array stays null when the JSON has no pictures. The copy constructor
     * shares the same array object instead of copying its elements.
     */
    public PoiPicture[] pictures;
    public boolean reviewable;
    public String ticketUrl;
    public boolean isOpen;
    public boolean fromCruise;
    public int level;
    public String externalId;
    /**
     * This field is boxed so it can be null. The JSON constructor stores NaN when utc_offset is
     * missing, and the copy constructor turns a null value into 0.0.
     */
    public Double utcOffset;
    public String timeZoneId;

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Every field that is not
     * parceled keeps the constructor defaults, such as poiId 0, shareId -1, null address fields
     * and empty rule lists, so the receiver sees only the parceled values.
     */
    public LocationRepository(Parcel parcel) {
        this.showRating = true;
        this.reviewCount = 0;
        this.priceRange = 0;
        this.endHour = -1;
        this.endIndex = -1;
        this.allDay = false;
        this.hasTourPass = false;
        this.exclusive = false;
        this.poiId = 0;
        this.shareId = -1;
        this.favorite = false;
        this.checked = false;
        this.cachedAddressHtml = null;
        this.cachedPriceList = null;
        this.cachedOpeningHours = null;
        this.rules = new ArrayList<>();
        this.exceptionRules = new ArrayList<>();
        // The reads must follow writeToParcel's order exactly: five strings, five ints, extraInfo,
        // the custom flag as an int, then latitude and longitude as doubles. Reordering either
        // side shifts every later value into the wrong field.
        this.name = parcel.readString();
        this.subjectName = parcel.readString();
        this.subjectType = parcel.readString();
        this.picture = parcel.readString();
        this.symbol = parcel.readString();
        this.pk = parcel.readInt();
        this.subjectId = parcel.readInt();
        this.subjectColor = parcel.readInt();
        this.visitCount = parcel.readInt();
        this.rank = parcel.readInt();
        this.extraInfo = parcel.readString();
        // custom travels as an int, 1 for true and 0 for false. Any other value read here counts
        // as false.
        this.custom = parcel.readInt() == 1;
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
    }

    /**
     * Copies the GeoPoint part through super(other), then most descriptive fields one by one.
     * Assignment copies references, so strings, the pictures array and formattedDescription are
     * shared with other. Fields not listed, such as custom, dayNumber, visitNote, favorite,
     * categoryName, mainColor, favorite2, numberOfVotes, the maps, the rule lists and the caches,
     * keep their constructor defaults. A field added to the class stays uncopied until a line is
     * added here.
     */
    public LocationRepository(LocationRepository other) {
        super(other);
        this.showRating = true;
        this.reviewCount = 0;
        this.priceRange = 0;
        this.endHour = -1;
        this.endIndex = -1;
        this.allDay = false;
        this.hasTourPass = false;
        this.exclusive = false;
        this.poiId = 0;
        this.shareId = -1;
        this.favorite = false;
        this.checked = false;
        this.cachedAddressHtml = null;
        this.cachedPriceList = null;
        this.cachedOpeningHours = null;
        this.rules = new ArrayList<>();
        this.exceptionRules = new ArrayList<>();
        this.chainCodeId = other.chainCodeId;
        this.chainCode = other.chainCode;
        this.pk = other.pk;
        this.name = other.name;
        this.citySku = other.citySku;
        this.address3 = other.address3;
        this.faxNumber = other.faxNumber;
        this.caption = other.caption;
        this.audioGuide = other.audioGuide;
        this.header = other.header;
        this.postalCode = other.postalCode;
        this.countryCode = other.countryCode;
        this.phone = other.phone;
        this.address2 = other.address2;
        this.rating = other.rating;
        this.homepage = other.homepage;
        this.subjectType = other.subjectType;
        this.bookmarked = other.bookmarked;
        this.picture = other.picture;
        this.zip = other.zip;
        this.municipality = other.municipality;
        this.reviewCount = other.reviewCount;
        this.email = other.email;
        this.averageRating = other.averageRating;
        this.priceRange = other.priceRange;
        this.address = other.address;
        this.usedInTrip = other.usedInTrip;
        this.poiId = other.poiId;
        this.description = other.description;
        this.formattedDescription = other.formattedDescription;
        this.keywords = other.keywords;
        this.street = other.street;
        this.houseNumber = other.houseNumber;
        this.distance = other.distance;
        this.categoryId = other.categoryId;
        this.createdAt = other.createdAt;
        this.numberOfRooms = other.numberOfRooms;
        this.dirty = other.dirty;
        this.isPrivate = other.isPrivate;
        this.shareId = other.shareId;
        this.cityAreaName = other.cityAreaName;
        this.visitCount = other.visitCount;
        this.active = other.active;
        this.alreadySuggested = other.alreadySuggested;
        this.localId = other.localId;
        this.synced = other.synced;
        this.iphonePoi = other.iphonePoi;
        this.cityName = other.cityName;
        this.cityId = other.cityId;
        this.userId = other.userId;
        this.recommended = other.recommended;
        this.subjectId = other.subjectId;
        this.subjectColor = other.subjectColor;
        this.showRating = other.showRating;
        this.symbol = other.symbol;
        this.subjectName = other.subjectName;
        this.selected = other.selected;
        this.cityAreaId = other.cityAreaId;
        this.translatedName = other.translatedName;
        this.hasReview = other.hasReview;
        this.note = other.note;
        this.hasValidPeriod = other.hasValidPeriod;
        this.allDay = other.allDay;
        this.hasTourPass = other.hasTourPass;
        this.exclusive = other.exclusive;
        this.addressLine = other.addressLine;
        this.orderInPeriod = other.orderInPeriod;
        this.cityTitle = other.cityTitle;
        this.bookingUrl = other.bookingUrl;
        this.guideId = other.guideId;
        this.openingHoursJson = other.openingHoursJson;
        this.pictures = other.pictures;
        this.reviewable = other.reviewable;
        this.ticketUrl = other.ticketUrl;
        this.isOpen = other.isOpen;
        this.fromCruise = other.fromCruise;
        this.level = other.level;
        this.rank = other.rank;
        this.extraInfo = other.extraInfo;
        this.externalId = other.externalId;
        // utcOffset is read once into d, and a null offset on other becomes 0.0, so a copy never
        // has a null utcOffset. For example, null gives 0.0, while 2.0 stays 2.0 and NaN stays
        // NaN.
        Double d = other.utcOffset;
        this.utcOffset = d != null ? d : 0.0d;
        this.timeZoneId = other.timeZoneId;
        this.checked = other.checked;
    }

    /**
     * Builds an instance that holds only the defaults, ready for callers to set fields directly.
     */
    public LocationRepository() {
        this.showRating = true;
        this.reviewCount = 0;
        this.priceRange = 0;
        this.endHour = -1;
        this.endIndex = -1;
        this.allDay = false;
        this.hasTourPass = false;
        this.exclusive = false;
        this.poiId = 0;
        this.shareId = -1;
        this.favorite = false;
        this.checked = false;
        this.cachedAddressHtml = null;
        this.cachedPriceList = null;
        this.cachedOpeningHours = null;
        this.rules = new ArrayList<>();
        this.exceptionRules = new ArrayList<>();
    }

    /**
     * Sets only the primary key. loadPoiSummary, loadPoiDetails, loadPoiFull and findAccommodation
     * use this constructor and then fill the columns their query returns.
     */
    public LocationRepository(int pk) {
        this.showRating = true;
        this.reviewCount = 0;
        this.priceRange = 0;
        this.endHour = -1;
        this.endIndex = -1;
        this.allDay = false;
        this.hasTourPass = false;
        this.exclusive = false;
        this.poiId = 0;
        this.shareId = -1;
        this.favorite = false;
        this.checked = false;
        this.cachedAddressHtml = null;
        this.cachedPriceList = null;
        this.cachedOpeningHours = null;
        this.rules = new ArrayList<>();
        this.exceptionRules = new ArrayList<>();
        this.pk = pk;
    }

    /**
     * Maps a JSON object onto the fields. org.json's opt accessors never throw for a missing key:
     * optString gives "", optInt gives 0, optBoolean gives false and optDouble gives NaN. A
     * missing latitude therefore leaves NaN rather than 0. synced is set true for every object
     * built here.
     */
    public LocationRepository(JSONObject json) {
        this.showRating = true;
        this.reviewCount = 0;
        this.priceRange = 0;
        this.endHour = -1;
        this.endIndex = -1;
        this.allDay = false;
        this.hasTourPass = false;
        this.exclusive = false;
        this.poiId = 0;
        this.shareId = -1;
        this.favorite = false;
        this.checked = false;
        this.cachedAddressHtml = null;
        this.cachedPriceList = null;
        this.cachedOpeningHours = null;
        this.rules = new ArrayList<>();
        this.exceptionRules = new ArrayList<>();
        // poiId is assigned before the picture loop, which copies it into each PoiPicture. Moving
        // this line below the loop would give every picture the default poiId 0.
        this.poiId = AppUtils.optIntFromJson(-1, "poi_id", json);
        this.homepage = json.optString("website");
        this.email = json.optString("email");
        this.houseNumber = json.optString("house_no");
        this.localId = json.optString("id_local");
        this.userId = json.optInt("user_id");
        this.latitude = json.optDouble("latitude");
        this.longitude = json.optDouble("longitude");
        this.name = json.optString("name");
        this.phone = json.optString("phone");
        this.street = json.optString("street");
        this.subjectId = json.optInt("subject_id");
        this.reviewable = json.optBoolean("reviewable");
        this.zip = AppUtils.stringOrDefault(json.optString("zip"), "");
        this.synced = true;
        this.fromCruise = json.optBoolean("from_cruise");
        // A missing utc_offset gives NaN, which autoboxes into the Double field, so utcOffset is
        // non-null but NaN here.
        this.utcOffset = json.optDouble("utc_offset");
        JSONArray pictureArray = json.optJSONArray("pictures");
        // A missing pictures key, a value that is not an array, or an empty array all leave
        // pictures null.
        if (pictureArray != null) {
            int count = pictureArray.length();
            if (count > 0) {
                // The array length equals the JSON array length, and JSON index i maps to slot i.
                // A picture that fails the check below leaves its slot null, so readers must skip
                // null entries. For example, three JSON pictures where the second has neither file
                // name nor path give [p0, null, p2].
                this.pictures = new PoiPicture[count];
                for (int i = 0; i < count; i++) {
                    JSONObject pictureJson = pictureArray.optJSONObject(i);
                    PoiPicture item = new PoiPicture();
                    item.id = AppUtils.optIntFromJson(-1, "id", pictureJson);
                    item.poiId = this.poiId;
                    // ownerId comes from the outer object's id key, not from the picture's own id,
                    // so every picture in the array gets the same ownerId.
                    item.ownerId = AppUtils.optIntFromJson(-1, "id", json);
                    item.imageFileName = pictureJson.optString("image_file_name");
                    item.latitude = pictureJson.optDouble("latitude");
                    item.longitude = pictureJson.optDouble("longitude");
                    item.uri = pictureJson.optString("image_path");
                    // Only pictures that have a file name or a path are kept.
                    if (!AppUtils.isEmpty(item.imageFileName) || !AppUtils.isEmpty(item.uri)) {
                        this.pictures[i] = item;
                    }
                }
            }
        }
    }

    public LocationRepository(Place place, TravelDatabase db) {
        this.showRating = true;
        this.reviewCount = 0;
        this.priceRange = 0;
        this.endHour = -1;
        this.endIndex = -1;
        this.allDay = false;
        this.hasTourPass = false;
        this.exclusive = false;
        this.poiId = 0;
        this.shareId = -1;
        this.favorite = false;
        this.checked = false;
        this.cachedAddressHtml = null;
        this.cachedPriceList = null;
        this.cachedOpeningHours = null;
        this.rules = new ArrayList<>();
        this.exceptionRules = new ArrayList<>();
        // A null place leaves the instance with only the constructor defaults.
        if (place != null) {
            this.pk = place.pk;
            this.name = place.name;
            this.latitude = place.latitude;
            this.longitude = place.longitude;
            // Every instance built from a Place gets the fixed subject id 900002. Its colour and
            // symbol come from that subject's row, loaded through SubjectItem2.loadSubjectInfo
            // with the same db.
            this.subjectId = 900002;
            app.poi2.SubjectItem subject = app.poi2.SubjectItem2.loadSubjectInfo(900002, db);
            this.subjectColor = subject.mainColor;
            this.symbol = subject.symbol;
        }
    }

    /**
     * Builds a cursor of active, visible POIs in the selected guide that lie inside a
     * latitude/longitude box around point, optionally narrowed to one subject and one city and
     * excluding one POI. It returns null when point is null. subjectId, excludedPoiPk and
     * selectedCityId each apply only when greater than zero, so 0 or a negative value disables
     * that filter.
     */
    public static Cursor queryPoisInArea(int subjectId, GeoPoint point, int excludedPoiPk,
            int selectedCityId, TravelDatabase databaseAdapter) {
        if (point == null) {
            return null;
        }
        // The box is derived from point and the arMaxDistance setting, so changing that setting
        // changes the searched area without touching any caller.
        CityBounds bounds = MapUtils.boundingBox(point,
                AppSettings.getInstance(databaseAdapter.context).arMaxDistance);
        String languageCode = UserPrefs.getLanguageCode(databaseAdapter.context);
        // A point accepted by MapUtils.isValidPoint sorts by the ZA_ZDISTANCE column, descending;
        // otherwise rows sort by name, ascending. ZA_ZDISTANCE has to be a result column of the
        // projection built on the next line for that ordering to run.
        String orderBy = MapUtils.isValidPoint(point) ? "ZA_ZDISTANCE DESC " : "ZA_ZNAME ASC ";
        String[] projection = app.poi2.Poi.appendProjection(point, PoiQueryColumns.poiCityProjection);
        // With a positive selectedCityId, the join pins CITY to that one city. Otherwise CITY
        // covers every city of each guide, and the selected-guide condition in the WHERE clause
        // then narrows it.
        String tabelle = selectedCityId > 0
                ? android.support.v4.media.StringHelpers.prefixed(selectedCityId, " LEFT JOIN ZCITY CITY ON CITY.ZIDMTRIP= ")
                : " LEFT JOIN ZCITY CITY ON CITY.zguide=zguide.zidmtrip ";
        String joins = tabelle + " LEFT JOIN ZPOI on ZPOI.ZCITY=CITY.zidmtrip "
                + BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode)
                + " left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip "
                + " left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip "
                + " left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY "
                + BaseDao.categoryJoin("ZPOI.ZCATEGORY", languageCode)
                + BaseDao.cityAreaJoin("ZPOI.ZCITYAREA", languageCode)
                + " left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ";
        // The bounds become two BETWEEN ranges, so both ends are inclusive. For example, a box
        // from 47.0 to 48.0 in latitude and 8.0 to 9.0 in longitude yields " AND  (ZPOI.ZLATITUDE
        // BETWEEN 47.0 AND 48.0 AND ZPOI.zlongitude BETWEEN 8.0 AND 9.0)".
        String boundsFilter = android.support.v4.media.StringHelpers.appendAndBuild(new StringBuilder(" AND  (ZPOI.ZLATITUDE BETWEEN ")
                .append(bounds.minLatitude).append(" AND ").append(bounds.maxLatitude)
                .append(" AND ZPOI.zlongitude BETWEEN ").append(bounds.minLongitude).append(" AND "),
                bounds.maxLongitude, ")");
        // The WHERE text is assembled in this order: selected guide, the optional Z_PK exclusion,
        // active and not hidden, the optional subject, then the bounds. For example, excludedPoiPk
        // 12 with subjectId 0 adds " AND ZPOI.Z_PK!=12" and no subject condition.
        return databaseAdapter.queryColumns("ZGUIDE", joins,
                projection,
                android.support.v4.media.StringHelpers.appendAndBuild(new StringBuilder(" zguide.zisselected=1")
                        .append(excludedPoiPk > 0
                                ? android.support.v4.media.StringHelpers.prefixed(excludedPoiPk, " AND ZPOI.Z_PK!=")
                                : "")
                        .append(" AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0 "),
                        subjectId > 0 ? android.support.v4.media.StringHelpers.prefixed(subjectId, " AND zpoi.zsubject = ") : "",
                        boundsFilter),
                new String[0], orderBy);
    }

    /**
     * Reads every row of queryGeniusFavorites into a Poi through Poi.fromSummaryCursor. A null
     * cursor gives an empty list. A failure while reading is swallowed and the rows read so far
     * are returned, so a short list does not prove the query had no more rows.
     */
    public static ArrayList<app.poi2.Poi> loadAllPois(TravelDatabase db) {
        ArrayList<app.poi2.Poi> rows = new ArrayList<>();
        // The nested try blocks here and in the other loaders do by hand what try-with-resources
        // does. On a failure the cursor is closed, a failure of close itself is attached with
        // addSuppressed, and the first failure is rethrown to the outer catch.
        try {
            Cursor cursor = queryGeniusFavorites(db);
            try {
                while (cursor != null && cursor.moveToNext()) {
                    rows.add(app.poi2.Poi.fromSummaryCursor(cursor));
                }
            } catch (Throwable e) {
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
        } catch (Throwable e3) {
        }
        return rows;
    }

    /**
     * Returns the coordinates from the first row of queryVisitCoordinates, reading column 0 as
     * latitude and column 1 as longitude, and passes z through as that query's before flag. A null
     * cursor, an empty result or an Exception gives null.
     */
    public static GeoPoint loadLocation(boolean z, TravelDatabase db) {
        // The outer catch takes only Exception, so an Error raised while reading still escapes
        // after the inner block has closed the cursor. The other loaders here catch Throwable
        // instead.
        try {
            Cursor cursor = queryVisitCoordinates(z, db);
            if (cursor != null) {
                GeoPoint point = null;
                try {
                    if (cursor.moveToFirst()) {
                        point = new GeoPoint(cursor.getDouble(0), cursor.getDouble(1));
                    }
                } catch (Throwable e) {
                    try {
                        cursor.close();
                    } catch (Throwable e2) {
                        e.addSuppressed(e2);
                    }
                    throw e;
                }
                cursor.close();
                return point;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * The int passed in goes to queryPoisByCategory, so it is matched against ZCATEGORY.zidmtrip,
     * and that query's own limit caps the list at 50 rows. Rows become Poi objects through
     * Poi.fromSummaryCursor. As in loadAllPois, a failure returns whatever was read before it.
     */
    public static ArrayList<app.poi2.Poi> loadPoisByTrip(int subjectId, TravelDatabase db) {
        ArrayList<app.poi2.Poi> rows = new ArrayList<>();
        try {
            Cursor cursor = queryPoisByCategory(subjectId, db);
            try {
                while (cursor != null && cursor.moveToNext()) {
                    rows.add(app.poi2.Poi.fromSummaryCursor(cursor));
                }
            } catch (Throwable e) {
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
        } catch (Throwable e3) {
        }
        return rows;
    }

    /** Accommodation POI of the current day of the main trip. */
    public static LocationRepository findAccommodation(TravelDatabase db) {
        // Returns an instance holding only pk and coordinates, or null when nothing matches or
        // anything fails. The query starts from the main non-template trip and goes through the
        // main trip role, voyage and visit relations to the current day's visits whose period type
        // has ZISACCOMMODATION=1. It keeps the first of these by day number and order in period.
        try {
            // ZPOI is joined only when the visit belongs to this trip and the POI is active and
            // visible and matches the visit on id, share id and local id. Because the join is
            // LEFT, a visit without such a POI still yields a row, with null POI columns.
            Cursor cursor = db.rawQuery2(" SELECT  ZPOI.Z_PK AS _id,ZPOI.ZLATITUDE AS ZA_ZLATITUDE,"
                    + "ZPOI.ZLONGITUDE AS ZA_ZLONGITUDE FROM ztrip  left join zguide ON zguide.zisselected=1 "
                    + " left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1 "
                    + " left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID "
                    + " left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE.ZIDMTRIP"
                    + " AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID"
                    + " left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK "
                    + " LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=zvisit.zperiodtype "
                    + " LEFT JOIN ZPOI ON ZVISIT.ztrip = ztrip.z_pk  AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN = 0"
                    + " AND ZPOI.zidmtrip=ZVISIT.ZPOI  AND ZPOI.zidshare=ZVISIT.zpoiidshare "
                    + " AND ZPOI.zidlocal=ZVISIT.zpoiidlocal  WHERE ztrip.ZISTEMPLATE = 0 AND ztrip.zismain=1"
                    + " AND zvisit.zdaynumber= ztrip.ZCURRENTDAYNUMBER AND zperiodtype.ZISACCOMMODATION=1"
                    + " ORDER BY zvisit.zdaynumber asc , ZVISIT.ZORDERINPERIOD asc  LIMIT 1 ", null);
            if (cursor != null) {
                LocationRepository poi = null;
                try {
                    if (cursor.moveToNext()) {
                        poi = new LocationRepository(TravelDataHelper.getIntColumn("_id", cursor));
                        poi.latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);
                        poi.longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
                    }
                } catch (Throwable e) {
                    try {
                        cursor.close();
                    } catch (Throwable e2) {
                        e.addSuppressed(e2);
                    }
                    throw e;
                }
                cursor.close();
                return poi;
            }
        } catch (Throwable e3) {
        }
        return null;
    }
    /**
     * numberOfVotes, favorite2, categoryName, analyticsCategory and mainColor are set here only by
     * the loaders below. They are neither copied by the copy constructor nor parceled.
     */
    public int numberOfVotes;
    /**
     * favorite2 holds the ZA_ZFAVORITE flag read by loadPoiFull and is true only for the value 1.
     */
    public boolean favorite2;
    public String description2;
    public String categoryName;
    public int numberOfPhotos;
    public String analyticsCategory;
    public int mainColor;

    /**
     * Builds a POI list for the selected guide, filtered through subjectFilter, selected
     * categories, active and visible POIs, an optional name search and opening hours that fit the
     * day range from start to end. useLocation chooses between two query shapes. The first is a
     * shorter join list ordered through orderByNoLocation. The second also joins pictures, the
     * main trip and its visits, and is ordered through lookupOrderBy. start and end must not be
     * null.
     */
    public static Cursor queryPoisInRange(int subjectId, String query, String sort, OffsetDateTime start, OffsetDateTime end, Location location, boolean useLocation, TravelDatabase db) {
        String languageCode = UserPrefs.getLanguageCode(db.context);
        String searchClause = "";
        final String from = " left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  left join zpoi on zpoi.zcity=city.zidmtrip  and zsubject.zidmtrip=zpoi.zsubject   left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY " + BaseDao.cityAreaJoin("ZPOI.ZCITYAREA", languageCode) + BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode);
        // start is moved to 00:00 of its day and end to the last nanosecond of its day, each
        // keeping its own offset, before both become timestamps. For example, a start at 14:30 and
        // an end at 09:00 two days later cover three whole days.
        OffsetDateTime startOfDay = start.with(LocalTime.MIN);
        long rangeStart = DateTimeUtils.toTimestamp(startOfDay);
        OffsetDateTime endOfDay = end.with(LocalTime.MAX);
        long rangeEnd = DateTimeUtils.toTimestamp(endOfDay);
        String[] columnNames;
        // Column choice, traced case by case. An empty sort gives compactColumns; otherwise
        // poiListProjection plus the name column. A non-null location then goes through
        // withDistance: applied to that choice when useLocation is true, but to plain
        // poiListProjection when it is false. With no location and useLocation false, the result
        // is poiListProjection. With no location and useLocation true, the first choice stands.
        if (StringUtils.isEmpty(sort)) {
            columnNames = PoiQueryColumns.compactColumns;
        } else {
            columnNames = PoiQueryColumns.concatColumns(PoiQueryColumns.poiListProjection, PoiQueryColumns.poiNameColumn());
        }
        if (location != null) {
            if (useLocation) {
                columnNames = PoiQueryColumns.withDistance(location.getLatitude(), location.getLongitude(), columnNames);
            } else {
                columnNames = PoiQueryColumns.withDistance(location.getLatitude(), location.getLongitude(), PoiQueryColumns.poiListProjection);
            }
        } else if (!useLocation) {
            columnNames = PoiQueryColumns.poiListProjection;
        }
        // POIs without opening hours always pass; the others need an opening entry inside the date range
        final String hoursClause = android.support.v4.media.StringHelpers.appendAndBuild(android.support.v4.media.StringHelpers.newBuilderWithValue("   (case when \n\n\n(select count(ZOPERATIONHOURS.zidmtrip) from ZOPERATIONHOURS where  ZOPERATIONHOURS.ZPOI = ZPOI.zidmtrip   )>0\nthen\n(select count(ZOPERATIONHOURS.zidmtrip) from ZOPERATIONHOURS where  ZOPERATIONHOURS.ZPOI = ZPOI.zidmtrip     AND ( (ZOPERATIONHOURS.zrangetype = 'all_year' AND ZOPERATIONHOURS.zstate != 'close') OR ((ZOPERATIONHOURS.zstartDate <= ", " AND ZOPERATIONHOURS.zendDate >=", rangeEnd).append(rangeStart).append("))   OR (ZOPERATIONHOURS.zondate between ")
                .append(rangeStart).append(" AND "), rangeEnd, ")) )>0 \nelse 1 end)\n=1");
        Context context = db.context;
        // In this shape the FROM part is the prebuilt from string. The ordering text is appended
        // to the WHERE builder and the last queryColumns argument is null, so the ordering reaches
        // the SQL only through the selection.
        if (useLocation) {
            StringBuilder where = new StringBuilder("zguide.zisselected=1");
            where.append(BaseDao.subjectFilter(subjectId, "ZPOI.zsubject"));
            where.append(" ");
            if (!AppUtils.isBlank(query)) {
                searchClause = " AND " + BaseDao.poiNameSearch(query);
            }
            android.support.v4.media.StringHelpers.concat(searchClause, " AND zcategory.ZISSELECTED=1  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  AND ", hoursClause, where);
            return db.queryColumns("zsubject", from, columnNames, where.append(PoiQueryColumns.orderByNoLocation(sort, context.getString(R.string.Others), true)).toString(), new String[0], null);
        }
        // The second shape repeats the subject, guide, city, POI and category joins. It then adds
        // the picture join, the main trip joined through the guide, and the visit joins from
        // BaseDao.visitJoin. When one shape's shared joins change, the other has to change with it
        // to keep both lists consistent.
        StringBuilder joins = new StringBuilder();
        joins.append(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject");
        joins.append(" left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf");
        joins.append(" left join ZCITY CITY on zguide.zidmtrip=CITY.zguide");
        joins.append("  left join zpoi on zpoi.zcity=city.zidmtrip  and zsubject.zidmtrip=zpoi.zsubject");
        joins.append("   left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
        StringHelper.appendTwoPrefixed("ZPOI.ZCATEGORY", languageCode, "ZPOI.ZCITYAREA", languageCode, joins);
        joins.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode));
        joins.append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip ");
        joins.append(" LEFT JOIN ztrip ON ztrip.zismain=1  and zguide.zidmtrip=ztrip.zguide ").append(BaseDao.visitJoin(false, false));
        final String listJoins = joins.toString();
        StringBuilder listWhere = new StringBuilder("zguide.zisselected=1");
        listWhere.append(BaseDao.subjectFilter(subjectId, "ZPOI.zsubject"));
        listWhere.append(" ");
        if (!AppUtils.isBlank(query)) {
            searchClause = " AND " + BaseDao.poiNameSearch(query);
        }
        android.support.v4.media.StringHelpers.concat(searchClause, " AND zcategory.ZISSELECTED=1  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  AND ", hoursClause, listWhere);
        // lookupOrderBy receives -500.0 for both coordinates, the same pair queryPoisInSubject
        // uses when it has no user position.
        return db.queryColumns("zsubject", listJoins, columnNames, listWhere.append(PoiQueryColumns.lookupOrderBy(sort, -500.0d, -500.0d, false, context.getString(R.string.Others), false)).toString(), new String[0], null);
    }

    /**
     * Returns active, visible POIs of the selected guide in any of the given categories that are
     * not visits of the main trip, not favorites, not manually deleted from a trip and rated at
     * least 3. categoryIds must not be null and must hold Integer values, since each element is
     * cast.
     */
    public static Cursor queryPoisByCategories(ArrayList categoryIds, TravelDatabase db) {
        Iterator iterator = categoryIds.iterator();
        String categoryClause = "";
        while (iterator.hasNext()) {
            Integer categoryId = (Integer) iterator.next();
            String separator = " OR ";
            // Each id adds one equality test followed by " OR ". For example, ids 3 and 7 build
            // "ZCATEGORY.zidmtrip =3 OR ZCATEGORY.zidmtrip =7 OR ". The substring up to the last "
            // OR " then drops the trailing separator, giving "( ZCATEGORY.zidmtrip =3 OR
            // ZCATEGORY.zidmtrip =7 )".
            categoryClause += "ZCATEGORY.zidmtrip =" + categoryId + separator;
        }
        String baseFilter = " zguide.zisselected=1  AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN  = 0  AND ";
        // An empty list skips the category condition entirely, so POIs of every category match
        // instead of none. Both variants end in "AND " so that the visit filter can follow.
        String query = categoryIds.size() > 0 ? " zguide.zisselected=1  AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN  = 0  AND  ( " + categoryClause.substring(0, categoryClause.lastIndexOf(" OR ")) + " ) AND " : baseFilter;
        String languageCode = UserPrefs.getLanguageCode(db.context);
        String table = "zguide";
        String categoryJoin = BaseDao.categoryJoin("ZPOI.ZCATEGORY", languageCode);

        StringBuilder joins = new StringBuilder();
        joins.append(" left join zcity city on city.zguide=zguide.zidmtrip");
        joins.append("  left join zpoi on zpoi.zcity=city.zidmtrip");
        joins.append("  left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
        joins.append(categoryJoin);
        joins.append(" left join ztrip on ztrip.zismain=1 ");
        joins.append(BaseDao.visitJoin(false, false));
        final String joinClause = joins.toString();
        final String[] columns = PoiQueryColumns.favoritePoiProjection;
        StringBuilder visitFilter = new StringBuilder();
        // ZA_ZFAVORITE and ZA_ZRATING are result-column aliases, which SQLite accepts in a WHERE
        // clause, so favoritePoiProjection has to keep supplying those names. The condition
        // ZVISIT.z_pk is null keeps only POIs with no matching row from the visit join.
        visitFilter.append(" ZVISIT.z_pk is null  AND (ZA_ZFAVORITE <> 1 OR ZA_ZFAVORITE IS NULL)");
        visitFilter.append("  AND (ZPOI.zmanuallydeletedfromtrip=0");
        visitFilter.append("  OR ZPOI.zmanuallydeletedfromtrip is Null)");
        visitFilter.append("  AND ZA_ZRATING >= 3");
        final String selection = android.support.v4.media.StringHelpers.concat(query, visitFilter.toString());
        final String[] selectionArgs = new String[0];

        // Rows come highest popularity rank first, and no LIMIT is applied, so every match is
        // returned.
        String orderBy = " ZPOI.ZPOPULARITYRANK DESC";
        return db.queryColumns(table, joinClause, columns, selection, selectionArgs, orderBy);
    }

    /**
     * Returns the visit reservation code, room type and comments together with address, phone,
     * coordinates, name, id and share id for one POI. The argument is compared with ZPOI.Z_PK, the
     * local key, not with ZIDMTRIP.
     */
    public static Cursor queryPoiWithVisit(int poiId, TravelDatabase db) {
        String languageCode = UserPrefs.getLanguageCode(db.context);
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        sql.append("ZVISIT.zreservation_code as ZVISIT_ZRESERVATION_CODE,");
        sql.append("ZVISIT.ztype_of_room as ZVISIT_ZTYPE_OF_ROOM,");
        sql.append("ZVISIT.ZCOMMENTS as ZVISIT_ZCOMMENTS, ");
        sql.append("ZPOI.ZHOUSENO AS ZA_ZHOUSE_NUMBER , ");
        sql.append("ZPOI.ZLATITUDE AS ZA_ZLATITUDE , ");
        sql.append("ZPOI.ZLONGITUDE AS ZA_ZLONGITUDE , ");
        sql.append("ZPOI.ZPHONE AS ZA_ZPHONE , ");
        sql.append("ZPOI.ZSTREET AS ZA_ZSTREET , ");
        sql.append(PoiQueryColumns.poiNameColumn());

        StringBuilder tail = new StringBuilder();
        tail.append(" , ");
        tail.append("ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP , ");
        tail.append("ZPOI.ZIDSHARE AS ZA_ZIDSHARE ");
        tail.append("FROM ZPOI left join ztrip on ztrip.zismain=1");
        tail.append("  left join zguide ON zguide.zisselected=1 ");
        tail.append(BaseDao.visitJoin(false, false));
        tail.append(BaseDao.poiTranslationJoin("Zpoi.zidmtrip", languageCode));
        // poiId is appended as a number, so the query needs no bind arguments and rawQuery
        // receives null for them.
        tail.append(" WHERE  ZPOI.Z_PK=" + poiId);
        sql.append(tail.toString());
        return db.rawQuery(sql.toString(), null);
    }

    /**
     * Loads one list item for the POI named by poiId, shareId and key, through Poi.queryPoiById
     * and readPoiListItem. It returns null for no row, a null cursor or a failure.
     */
    public static TripItem loadPoiItem(int poiId, int shareId, int key, TravelDatabase db) {
        try {
            Cursor cursor = app.poi2.Poi.queryPoiById(poiId, shareId, key, db);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        TripItem item = readPoiListItem(cursor);
                        cursor.close();
                        return item;
                    }
                } catch (Throwable e) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
                cursor.close();
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Lists the POIs of accommodation visits of the main non-template trip, each POI once, ordered
     * by the day and position of its visit. With currentDayOnly true, only the current day's
     * visits count. The SQL is built in three builders concatenated in order, and that order
     * matters because the second builder starts in the middle of an ON clause.
     */
    public static Cursor queryVisitPoisOfTrip(boolean currentDayOnly, TravelDatabase db) {
        String languageCode = UserPrefs.getLanguageCode(db.context);
        StringBuilder columns = new StringBuilder();
        columns.append(" SELECT ");
        columns.append(" ZSUBJECTCONFITEM.ZSHOW_RATING AS ZSHOW_RATING,");
        columns.append("ZPOI.Z_PK AS _id,");
        columns.append("ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP,");
        columns.append("ZPOI.ZRATING AS ZA_ZRATING, ");
        columns.append(PoiQueryColumns.poiNameColumn());
        columns.append(",");
        columns.append(BaseDao.pictureImageSelect());
        columns.append(" AS ZA_ZPICTURE,");
        columns.append("ZPOI.ZLATITUDE AS ZA_ZLATITUDE,");
        columns.append("ZPOI.ZLONGITUDE AS ZA_ZLONGITUDE, ");
        columns.append("  ZSUBJECT.ZIDMTRIP AS  ZSUBJECT_ZIDMTRIP,");
        columns.append("ZCATEGORY.ZIDMTRIP AS ZA_ZCATEGORY_ZIDMTRIP,");
        columns.append("ZSUBJECT.ZSYMBOL AS ZSYMBOL,");
        columns.append("ZSUBJECT.ZCOLOR AS ZA_MAINCOLOR");
        columns.append(" FROM ztrip  left join zguide ON zguide.zisselected=1 ");
        columns.append(" left JOIN zcity city on city.zguide=zguide.zidmtrip ");
        columns.append(" left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1 ");
        columns.append(" left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID ");
        columns.append(" left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE.ZIDMTRIP");

        // This text starts with " AND" and continues the ON condition of the ZTI_VISIT_RELATION
        // join at the end of the first builder. Appending it anywhere else breaks the SQL.
        StringBuilder visitJoins = new StringBuilder();
        visitJoins.append(" AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID");
        visitJoins.append(" left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK");
        visitJoins.append("  LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=ZVISIT.zperiodtype");
        visitJoins.append("  LEFT JOIN ZPOI ON ZVISIT.ztrip = ztrip.z_pk ");
        visitJoins.append(" AND ZPOI.ZISACTIVE=1 ");
        visitJoins.append(" AND zpoi.ZHIDDEN = 0");
        visitJoins.append(" AND ZPOI.zidmtrip=ZVISIT.ZPOI");
        visitJoins.append("  AND ZPOI.zidshare=ZVISIT.zpoiidshare");
        visitJoins.append("  AND ZPOI.zidlocal=ZVISIT.zpoiidlocal");
        visitJoins.append("  left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip");
        visitJoins.append("  left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject");

        // The builder named filter first appends the translation, category and picture joins, and
        // only then opens the WHERE clause.
        StringBuilder filter = new StringBuilder();
        filter.append(" ");
        filter.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode));
        filter.append(" LEFT JOIN ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY");
        filter.append("  left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip");
        filter.append("  WHERE ");
        filter.append(" ZSUBJECTCONFITEM.ZSUBJECTCONF=ZGUIDE.ZSUBJECTCONF");
        filter.append(" AND ztrip.ZISTEMPLATE = 0");
        filter.append(" AND ztrip.zismain=1");
        filter.append(" AND zperiodtype.ZISACCOMMODATION=1");
        // ifnull makes a trip with no current day number count as day 1. For example, a null
        // ZCURRENTDAYNUMBER keeps the visits with zdaynumber 1, while a value of 4 keeps day 4
        // only.
        filter.append(currentDayOnly ? " AND ZVISIT.zdaynumber=ifnull(ztrip.ZCURRENTDAYNUMBER,1)" : "");
        // Grouping by Z_PK collapses repeated visits of one POI into a single row. The ungrouped
        // visit columns used for ordering then come from one of the grouped rows, as SQLite picks
        // it.
        filter.append(" group BY  ZPOI.Z_PK ");
        filter.append(" order by ZVISIT.zdaynumber asc , ZVISIT.ZORDERINPERIOD asc  ");

        columns.append(visitJoins.toString());
        columns.append(filter.toString());
        return db.rawQuery(columns.toString(), null);
    }

    /**
     * Returns the Z_PK of the first ZPOI row whose zname equals name exactly, or -1 when there is
     * none. A null name throws at replaceAll inside the try and also yields -1. The match is not
     * restricted to active POIs or to the selected guide.
     */
    public static int findPoiIdByName(String name, TravelDatabase db) {
        try {
            // Single quotes are doubled to keep the name a valid SQL literal
            Cursor cursor = db.query2("ZPOI", new String[]{"ZPOI.Z_PK"}, "zname = '" + name.replaceAll("'", "''") + "'", null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int anInt = cursor.getInt(0);
                        cursor.close();
                        return anInt;
                    }
                } catch (Throwable e) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
                cursor.close();
            }
        } catch (Throwable e) {
        }
        return -1;
    }

    /**
     * Returns a summary for the given id, or null for a negative id, no row or a failure; an id of
     * 0 is still queried. Fields are read partly by column name and partly by position, so the
     * positional reads tie this method to the exact column order of Poi.queryPoiSummaries.
     */
    public static LocationRepository loadPoiSummary(int poiId, TravelDatabase db) {
        if (poiId < 0) {
            return null;
        }
        try {
            Cursor cursor = Poi.queryPoiSummaries(poiId, db);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // Positions read here are 0 for the primary key, 1 for latitude, 2 for
                        // longitude, 5 for rating, 9 for the colour text, 10 for the symbol, 11
                        // for the subject type and 12 for the city id. Inserting or moving a
                        // column at or before position 12 in that query shifts these values into
                        // the wrong fields.
                        LocationRepository botSummary = new LocationRepository(cursor.getInt(0));
                        botSummary.poiId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
                        botSummary.shareId = TravelDataHelper.getIntColumn("ZA_ZIDSHARE", cursor);
                        botSummary.latitude = cursor.getDouble(1);
                        botSummary.longitude = cursor.getDouble(2);
                        botSummary.name = TravelDataHelper.getStringColumn("ZA_ZNAME", cursor);
                        botSummary.rating = cursor.getFloat(5);
                        botSummary.subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
                        botSummary.mainColor = AppUtils.parseColorOr(0, cursor.getString(9));
                        botSummary.symbol = cursor.getString(10);
                        botSummary.subjectType = cursor.getString(11);
                        botSummary.cityId = cursor.getInt(12);
                        boolean reviewed = true;
                        botSummary.reviewable = TravelDataHelper.getIntColumn("ZA_REVIEWABLE", cursor) == 1;
                        botSummary.showRating = TravelDataHelper.getIntColumn("ZSHOW_RATING", cursor) == 1;
                        // hasReview is true when ZA_HAS_REVIEW is greater than zero, while
                        // reviewable and showRating need exactly 1. For example, a count of 2
                        // gives true; 0 or a negative value gives false.
                        if (TravelDataHelper.getIntColumn("ZA_HAS_REVIEW", cursor) <= 0) {
                            reviewed = false;
                        }
                        botSummary.hasReview = reviewed;
                        cursor.close();
                        return botSummary;
                    }
                } catch (Throwable e) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
                cursor.close();
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Loads names, ids, category names, the picture file name and the first address pattern, using
     * the same id as the query argument and as pk. It returns null on no row or failure. Unlike
     * loadPoiSummary and loadPoiFull, it does not reject a negative id before querying.
     */
    public static LocationRepository loadPoiDetails(int id, TravelDatabase db) {
        try {
            Cursor cursor = Poi.queryPoiTranslated(id, db);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        LocationRepository poi = new LocationRepository(id);
                        poi.name = TravelDataHelper.getStringColumn("ZA_ZNAME", cursor);
                        poi.poiId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
                        poi.localId = TravelDataHelper.getStringColumn("ZA_ZIDLOCAL", cursor);
                        poi.categoryName = TravelDataHelper.getStringColumn("ZCATEGORY_ZNAME", cursor);
                        poi.analyticsCategory = TravelDataHelper.getStringColumn("analytics_zcategory_zname", cursor);
                        // translatedName falls back to name when the translation column is empty,
                        // and picture falls back to "" instead of null.
                        poi.translatedName = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZA_ZNAME_TRADUCTION", cursor), poi.name);
                        poi.address2 = app.poi2.Poi.firstValue("ZA_ZADDRESS_PATERN", cursor);
                        poi.picture = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZPICTURE_ZIMAGEFILENAME", cursor), "");
                        cursor.close();
                        return poi;
                    }
                } catch (Throwable e) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
                cursor.close();
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Loads the detailed fields of one POI through a query that takes the id, the app language
     * code and the language tag from LocaleUtils. pk comes from the _id column rather than from
     * id. A negative id, no row or any failure gives null.
     */
    public static LocationRepository loadPoiFull(int id, TravelDatabase db) {
        if (id < 0) {
            return null;
        }
        try {
            Cursor cursor = app.poi2.Poi.queryPoiDetails(id, UserPrefs.getLanguageCode(db.context), LocaleUtils.getLanguageTag(db.context), db);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        LocationRepository poi = new LocationRepository(TravelDataHelper.getIntColumn("_id", cursor));
                        poi.priceRange = TravelDataHelper.getIntColumn("ZA_ZPRICERANGE", cursor);
                        poi.poiId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
                        poi.shareId = TravelDataHelper.getIntColumn("ZA_ZIDSHARE", cursor);
                        double lat = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);
                        double lng_val = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
                        poi.latitude = lat;
                        poi.longitude = lng_val;
                        poi.zip = TravelDataHelper.getStringColumn("ZA_ZZIP", cursor);
                        poi.street = TravelDataHelper.getStringColumn("ZA_ZSTREET", cursor);
                        poi.houseNumber = TravelDataHelper.getStringColumn("ZA_ZHOUSE_NUMBER", cursor);
                        poi.phone = TravelDataHelper.getStringColumn("ZA_ZPHONE", cursor);
                        poi.rating = TravelDataHelper.getFloatColumn("ZA_ZRATING", cursor);
                        poi.name = TravelDataHelper.getStringColumn("ZA_ZNAME", cursor);
                        poi.picture = TravelDataHelper.getStringColumn("ZA_ZPICTURE", cursor);
                        boolean inTrip = true;
                        // isPrivate, favorite2 and usedInTrip are true only for the exact value 1
                        // in their columns.
                        poi.isPrivate = TravelDataHelper.getIntColumn("ZA_ZISPRIVATE", cursor) == 1;
                        poi.favorite2 = TravelDataHelper.getIntColumn("ZA_ZFAVORITE", cursor) == 1;
                        poi.categoryId = TravelDataHelper.getIntColumn("ZA_ZCATEGORY_ZIDMTRIP", cursor);
                        poi.subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
                        poi.mainColor = AppUtils.parseColorOr(0, TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor));
                        poi.symbol = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
                        poi.showRating = TravelDataHelper.getIntColumn("ZSHOW_RATING", cursor) == 1;
                        poi.zip = TravelDataHelper.getStringColumn("ZA_ZZIP", cursor);
                        poi.municipality = TravelDataHelper.getStringColumn("ZA_ZMUNICIPALITY", cursor);

                        // Prefer the translated category name, fall back to the original one
                        String categoryTranslation = TravelDataHelper.getStringColumn("ZCATEGORYTRANSLATION_zname", cursor);
                        if (AppUtils.isBlank(categoryTranslation)) {
                            categoryTranslation = TravelDataHelper.getStringColumn("ZCATEGORY_ZNAME", cursor);
                        }

                        poi.categoryName = categoryTranslation;
                        poi.cityId = TravelDataHelper.getIntColumn("ZA_ZCITY", cursor);
                        poi.cityAreaId = TravelDataHelper.getIntColumn("ZA_ZCITYAREA", cursor);
                        poi.email = TravelDataHelper.getStringColumn("ZA_ZEMAIL", cursor);
                        poi.address2 = app.poi2.Poi.firstValue("ZA_ZADDRESS_PATERN", cursor);
                        poi.localId = TravelDataHelper.getStringColumn("ZA_ZIDLOCAL", cursor);
                        if (TravelDataHelper.getIntColumn("ZA_ZUSEDINTRIP", cursor) != 1) {
                            inTrip = false;
                        }
                        poi.usedInTrip = inTrip;
                        poi.homepage = TravelDataHelper.getStringColumn("ZA_ZHOMEPAGE", cursor);
                        poi.numberOfVotes = TravelDataHelper.getIntColumn("ZA_ZNUMBEROFVOTES", cursor);
                        poi.numberOfRooms = TravelDataHelper.getIntColumn("ZA_ZNUMBEROFROOMS", cursor);
                        // applyCursor reads visit_comment or ZDESCRIPTION_ZTEXTHTML from this same
                        // row, so it must run before the cursor is closed.
                        poi.applyCursor(cursor);
                        cursor.close();
                        return poi;
                    }
                } catch (Throwable e) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
                cursor.close();
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public int priority;
    /**
     * Returns favorite POIs of the selected guide that are active, visible, not manually deleted
     * from a trip and not visits of the main trip. They must also belong to a subject item flagged
     * ZIS_IN_GENIUS_FAV or to a configuration with a ZIS_IN_GENIUS category item. Compared with
     * queryGeniusFavorites, this adds the hidden and visit filters.
     */
    public static Cursor queryFavoritePois(final TravelDatabase database) {
        String query_String = " left join zcity city on city.zguide=zguide.zidmtrip " +
                " left join zpoi on zpoi.zcity=city.zidmtrip " +
                " LEFT JOIN ZSUBJECTCONFCATEGORYITEM ON ZSUBJECTCONFCATEGORYITEM.ZSUBJECTCONF =zguide.ZSUBJECTCONF " +
                " left join ztrip on ztrip.zismain=1 " + BaseDao.visitJoin(false, false) +
                " left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip " +
                " left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject " +
                " left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY " + BaseDao.categoryJoin(
                "ZPOI.ZCATEGORY",
                UserPrefs.getLanguageCode(database.context));
        // The two flag tests sit in one parenthesised OR. A POI qualifies through its subject
        // item, or through any category item of the guide's subject configuration, since that join
        // matches on the configuration alone. ZVISIT.z_pk is null then drops POIs that already
        // have a visit row.
        String query_Selection = "zguide.zisselected=1 AND ZPOI.ZISACTIVE=1 AND " +
                "zpoi.ZHIDDEN  = 0" + "  AND ZPOI.zfavorite=1" + " AND (" +
                "ZPOI.zmanuallydeletedfromtrip=0 OR ZPOI.zmanuallydeletedfromtrip is Null" + ")" +
                " AND ( ( ZSUBJECTCONFITEM.ZIS_IN_GENIUS_FAV=1 ) OR ( zguide.zisselected=1 AND ZSUBJECTCONFCATEGORYITEM.ZIS_IN_GENIUS=1 " +
                " ))" +
                "  AND " + "ZVISIT.z_pk is null ";
        String[] queryArgs = new String[0];
        return database.queryColumns("zguide", query_String, PoiQueryColumns.poiProjection,
                query_Selection, queryArgs, null);
    }

    /**
     * Requests active, not yet notified POIs of geofence-enabled subjects in the selected guide,
     * ordered by the distance expression (descending) and limited to 49 rows.
     */
    public static Cursor queryNearbyGeofencePois(final GeoPoint location, final TravelDatabase database) {
        // location must not be null, since its coordinates are read directly to build the distance
        // expression.
        double latValue = location.latitude;
        double lngValue = location.longitude;

        String[] queryColumns = new String[] { " ZPOI.Z_PK AS _id", "ZPOI.zlatitude AS ZA_ZLATITUDE", " ZPOI.zlongitude AS ZA_ZLONGITUDE" };
        String queryOrderBy = PoiQueryColumns.distanceExpression(latValue, lngValue) + " DESC , ";

        String query_String = " left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject " +
                "left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf " +
                "left join ZCITY CITY on zguide.zidmtrip=CITY.zguide " +
                " LEFT JOIN ZPOI ON zpoi.zcity=city.zidmtrip " +
                " left join ZBOUNDINGBOX on ZBOUNDINGBOX.zmodeltype='guide' and ZBOUNDINGBOX.zmodelid=zguide.zidmtrip ";
        String queryLimit = " LIMIT 49";
        // ORDER BY and LIMIT are written into the selection itself and the orderBy argument is
        // null, so queryColumns has to place the selection at the end of the SQL. Rows with equal
        // distance fall back to ZSUBJECTCONFITEM.zposition, and at most 49 rows come back.
        String query_Selection = " zguide.zisselected=1 and " +
                "    ZSUBJECT.ZAGEOFENCEACTIVE=1  AND ZPOI.ZSUBJECT =zsubject.zidmtrip" +
                " AND ZPOI.ZGEOFENCE_NOTIFIED = 0 " +
                " AND ZPOI.ZISACTIVE=1 AND " + "zpoi.ZHIDDEN  = 0" +
                " order by " + queryOrderBy + " ZSUBJECTCONFITEM.zposition " + queryLimit;
        String[] queryArgs = null;
        return database.queryColumns("ZSUBJECT", query_String, queryColumns, query_Selection, queryArgs, null);
    }

    /**
     * Returns favorite, active POIs of the selected guide that are not manually deleted from a
     * trip. They must belong to a subject item flagged ZIS_IN_GENIUS_FAV in the guide's
     * configuration, or to a configuration with a ZIS_IN_GENIUS category item. Hidden POIs and
     * POIs that already have visits are not filtered out here. loadAllPois reads this cursor.
     */
    public static Cursor queryGeniusFavorites(final TravelDatabase database) {
        String query_String =
                " left join zcity city on city.zguide=zguide.zidmtrip " +
                        " left join zpoi on zpoi.zcity=city.zidmtrip " +
                        " left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip " +
                        " LEFT JOIN ZSUBJECTCONFITEM ON ZSUBJECTCONFITEM.zsubject=zsubject.zidmtrip " +
                        " left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY " +
                        BaseDao.categoryJoin("ZPOI.ZCATEGORY",
                                UserPrefs.getLanguageCode(database.context)) +
                        " LEFT JOIN ZSUBJECTCONFCATEGORYITEM ON ZSUBJECTCONFCATEGORYITEM" +
                        ".ZSUBJECTCONF =zguide.ZSUBJECTCONF ";
        // ZSUBJECTCONFITEM is left-joined on the subject only. The equality with
        // zguide.zsubjectconf in this WHERE clause is what ties the item to the selected guide's
        // configuration.
        String query_Selection = "zguide.zisselected=1 " +
                " AND zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf " +
                " AND ZPOI.ZISACTIVE=1 " +
                " AND ( ZSUBJECTCONFITEM.ZIS_IN_GENIUS_FAV=1 " +
                " OR ( zguide.zisselected=1 AND ZSUBJECTCONFCATEGORYITEM.ZIS_IN_GENIUS=1 " +
                " )) AND ZPOI.zfavorite=1 AND (" +
                "ZPOI.zmanuallydeletedfromtrip=0 OR ZPOI.zmanuallydeletedfromtrip is Null" + ")";
        String[] query_Args = new String[0];
        return database.queryColumns("zguide", query_String,
                PoiQueryColumns.poiProjection,
                query_Selection,
                query_Args, null);
    }

    /**
     * Returns the name of the active POI with the given primary key, or an empty string.
     */
    public static String getPoiNameById(int poiId, TravelDatabase database) {
        // try-with-resources accepts a null resource and skips close for it, so a null cursor
        // simply falls through to the empty-string return. The single column comes from
        // poiNameColumn over the translation join for the language code in UserPrefs.
        try (Cursor poiCursor =
                     database.queryColumns("ZPOI",
                             " left join zguide ON zguide.zisselected=1 " +
                                     BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP",
                                             UserPrefs.getLanguageCode(database.context)),
                             new String[] { PoiQueryColumns.poiNameColumn() },
                             StringHelper.concatIntWith(poiId,
                                     "ZPOI.Z_PK=",
                                     " AND ZPOI.ZISACTIVE=1 "),
                             null, null);) {
            if (poiCursor != null && poiCursor.moveToFirst()) {
                return AppUtils.stringOrDefault(poiCursor.getString(0), "");
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * For an activity the visit comment is the description. A blank description then takes the
     * HTML description column.
     */
    public final void applyCursor(Cursor cursor) {
        // equalsIgnoreCase is called on the literal, so a null subjectType is tolerated and simply
        // skips the activity rule. subjectType must be set before this call for the visit comment
        // to be used.
        if ("activity".equalsIgnoreCase(this.subjectType)) {
            this.description = TravelDataHelper.getStringColumn("visit_comment", cursor);
        }
        if (AppUtils.isBlank(this.description)) {
            this.description = TravelDataHelper.getStringColumn("ZDESCRIPTION_ZTEXTHTML", cursor);
        }
    }

    /**
     * Builds a TripItem from the current row without moving the cursor, so the caller must
     * position it first. The local categoryId holds the ZA_ZIDMTRIP column. hasImage is true only
     * for a non-blank ZA_ZPICTURE.
     */
    public static TripItem readPoiListItem(final Cursor cursor) {
        int entityId = TravelDataHelper.getIntColumn("_id", cursor);
        int categoryId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
        boolean hasImage = !AppUtils.isBlank(
                TravelDataHelper.getStringColumn("ZA_ZPICTURE", cursor));
        String entityType = TravelDataHelper.getStringColumn("ZSUBJECT_ZTYPE", cursor);
        return new TripItem(entityId, categoryId, 0, entityType, hasImage);
    }

    /**
     * Returns active, visible POIs of one category in the selected guide that are not visits of
     * the main trip, not favorites, not manually deleted, and have ZA_ZRATING equal to 0. The
     * LIMIT sits inside the selection string, so nothing may be appended after it.
     */
    public static Cursor queryPoisByCategory(int categoryId, TravelDatabase database) {
        String query_String =
                " left join zcity city on city.zguide=zguide.zidmtrip " +
                        " left join zpoi on zpoi.zcity=city.zidmtrip " +
                        " left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY " +
                        BaseDao.categoryJoin("ZPOI.ZCATEGORY",
                                UserPrefs.getLanguageCode(database.context)) +
                        " left join ztrip on ztrip" + ".zismain=1 " +
                        BaseDao.visitJoin(false, false);
        // categoryId lands between the two strings. For example, 5 gives "... AND
        // ZCATEGORY.zidmtrip= 5 AND ZVISIT.z_pk is null ...", ending in "LIMIT 0, 50", which skips
        // no rows and returns at most 50.
        String query_Selection =
                StringHelper.concatIntWith(categoryId, " zguide.zisselected=1  " + "AND " +
                                "ZPOI.ZISACTIVE=1" + "  AND " +
                                "zpoi.ZHIDDEN = 0" + " AND ZCATEGORY.zidmtrip= ",
                        " AND ZVISIT.z_pk" + " is null  " + "AND " +
                                "(ZA_ZFAVORITE <> 1  OR ZA_ZFAVORITE IS NULL) " + " " +
                                "AND (ZPOI.zmanuallydeletedfromtrip=0 " + " OR ZPOI" +
                                ".zmanuallydeletedfromtrip is Null) " + " AND " +
                                "ZA_ZRATING" + " =0 " + " " + "LIMIT 0," +
                                " " + "50");
        String[] queryArgs = new String[0];
        return database.queryColumns("zguide", query_String,
                PoiQueryColumns.poiProjection, query_Selection, queryArgs, null);
    }

    /**
     * Returns a list of all sources connected to a POI.
     *
     * @param poiId    The ID of the POI.
     * @param database The database in which is searched.
     * @return A HashMap with the poi settings: name of source | url of source .
     */
    public static HashMap getPoiSourceMap(int poiId, TravelDatabase database) {
        // The raw map is keyed by source type name, with the source URL as value. Ids below 1
        // return the empty map without any query.
        HashMap poiSetting = new HashMap();
        if (poiId < 1) {
            return poiSetting;
        }
        String query = " SELECT distinct(ZSOURCETYPE.ZNAME),ZSOURCE.zurl FROM " +
                "zsource " + " LEFT JOIN ZSOURCETYPE ON zsource.ZSOURCETYPE=ZSOURCETYPE" +
                ".ZIDMTRIP" + " LEFT JOIN zguide ON zguide.zisselected=1 " +
                " LEFT JOIN ZSOURCECONFITEM ON ZGUIDE.ZSOURCECONF =ZSOURCECONFITEM" + "" +
                ".ZSOURCECONF" + "  WHERE  ZSOURCETYPE.ZISACTIVE=1 " +
                " AND ZSOURCECONFITEM.zvisible=1 " + " AND ( ZSOURCE.ZMODELTYPE='poi' " +
                " AND ZSOURCE.ZMODELID= " + poiId + ")";

        try (Cursor Cursor_source = database.rawQuery2(query, null)) {
            while (Cursor_source != null && Cursor_source.moveToNext()) {
                // DISTINCT drops only exact duplicate pairs, so one name with two different URLs
                // gives two rows, and put keeps the later one. A failure returns the map as filled
                // so far.
                poiSetting.put(Cursor_source.getString(0), Cursor_source.getString(1));
            }
            poiSetting.containsKey("mTrip");
        } catch (Throwable ignored) {
        }
        return poiSetting;
    }

    /**
     * Returns point of interest details, prioritizing by id.
     */
    public static Cursor queryPoiListingByIds(int poiId, int shareId, TravelDatabase database) {
        // Returns the listing columns of a POI, looked up by ZIDMTRIP when poiId is positive and
        // by ZIDSHARE otherwise. Because GROUP_CONCAT makes this an aggregate query without GROUP
        // BY, SQLite returns exactly one row even when no POI matches, with nulls in the other
        // columns.
        String languageCode = UserPrefs.getLanguageCode(database.context);

        StringBuilder queryBuilder = new StringBuilder(" SELECT ");
        // ZHAS_DOCUMENT is a scalar subquery. It holds the id of the first document linked to this
        // POI's id and share id through a relation of model type 14 on the main trip role, or null
        // when there is none.
        queryBuilder.append(" (SELECT ");
        queryBuilder.append(" ZDOCUMENT.ZIDMTRIP as ZDOC_ZIDMTRIP");
        queryBuilder.append(" FROM  ZTI_TRIPROLE_RELATION");
        queryBuilder.append("  LEFT JOIN ZDOCUMENTRELATION on " +
                "ZDOCUMENTRELATION.ZTRAVELID=ZTI_TRIPROLE_RELATION.ZVOYAGEID and " +
                "ZDOCUMENTRELATION.ZPOIIDMTRIP=" + "ZPOI.ZIDMTRIP and " +
                "ZDOCUMENTRELATION.ZPOIIDSHARE=ZPOI.ZIDSHARE and " +
                "ZDOCUMENTRELATION.ZMODELTYPE=14");
        queryBuilder.append(" LEFT JOIN ZDOCUMENT on " +
                "ZDOCUMENTRELATION.ZDOCUMENTID=ZDOCUMENT.ZIDMTRIP ");
        queryBuilder.append(" WHERE ");
        queryBuilder.append(" ZTI_TRIPROLE_RELATION.zismain=1 " +
                " and ZDOCUMENTRELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID " +
                "and ZDOCUMENT.zidmtrip>0 ");
        queryBuilder.append(" limit 1 ");
        queryBuilder.append(" ) AS ZHAS_DOCUMENT, " +
                "POITRANSLATION.ZNAME AS  ZA_ZNAME_TRADUCTION, " +
                "ZPOI.Z_PK AS _id,");
        queryBuilder.append("ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP," +
                "ZPOI.ZNAME AS ZA_ZNAME," +
                "ZPOI.ZSTREET AS ZA_ZSTREET," +
                "ZPOI.ZHOUSENO AS ZA_ZHOUSE_NUMBER, ");
        queryBuilder.append(PoiQueryColumns.categoryNameColumn() + ", " +
                PoiQueryColumns.cityAreaNameColumn());
        // Each address is the house number plus a space, followed by the street, then trimmed;
        // several matches are joined with "___###___". For example, house number H with street S
        // gives "H S", a missing house number gives "S", and two matching rows give "H
        // S___###___S2".
        queryBuilder.append(", GROUP_CONCAT( TRIM( IFNULL");
        queryBuilder.append("(");
        queryBuilder.append("ZPOI.ZHOUSENO" + " || ' ',");
        queryBuilder.append(" '') || IFNULL(" + "ZPOI.ZSTREET" + ", '')");
        queryBuilder.append(" ),'" + "___###___" + "' )  AS " +
                "ZA_ZADDRESS_PATERN" + ",");
        queryBuilder.append(BaseDao.pictureImageSelect() + " as " +
                "ZA_ZPICTURE" + ",");
        queryBuilder.append("ZPOI.ZPHONE AS ZA_ZPHONE ," + "ZPOI.ZADDRESS AS ZA_ZADDRESS," + "ZPOI.ZHOMEPAGE AS ZA_ZHOMEPAGE ," + "ZPOI.ZMUNICIPALITY AS ZA_ZMUNICIPALITY ,");

        queryBuilder.append("ZSUBJECT.ZIDMTRIP AS  " +
                "ZSUBJECT_ZIDMTRIP" + "," +
                "CITY.ZSKU AS ZCITY_ZSKU" + "," +
                "ZSUBJECT.ZSYMBOL AS ZSYMBOL" + " ," +
                " zsubject.zcolor AS ZA_MAINCOLOR" + " ," +
                "ZSUBJECTCONFITEM.ZSHOW_RATING AS ZSHOW_RATING" + " ," +
                "ZSUBJECT.ZTYPE AS ZSUBJECT_ZTYPE" + "," +
                "ZPOI.ZIDSHARE AS ZA_ZIDSHARE" + " ," +
                "ZPOI.ZDURATION AS ZA_ZDURATION" + " ," +
                "ZPOI.ZIDLOCAL AS ZA_ZIDLOCAL" + " ," +
                "ZPOI.ZUSERID AS ZA_ZUSERID" + " ," +
                "ZPOI.ZZIP as ZA_ZZIP" + "," +
                "ZPOI.ZCITY as ZA_ZCITY" + "," +
                "ZPOI.ZCITYAREA as ZA_ZCITYAREA" + "," +
                "city.zname AS ");
        queryBuilder.append("ZCITY_ZNAME" + " ," + "city.zidmtrip AS ZCITY_zidmtrip" + ", ");
        queryBuilder.append("ZCATEGORY.ZSYMBOL as  " +
                "ZCATEGORY_ZSYMBOL" + ", " +
                "ZCATEGORY.ZIDMTRIP as ZA_ZCATEGORY_ZIDMTRIP" + ", ");
        // ZCATEGORYTRANSLATION_zname is always the empty string in this query.
        queryBuilder.append(" '' " + "" + " AS " +
                "ZCATEGORYTRANSLATION_zname" + " " + "FROM ZPOI ");
        queryBuilder.append(" left join zguide ON zguide.zisselected=1 ");

        queryBuilder.append(BaseDao.cityAreaJoin("ZPOI.ZCITYAREA", languageCode));
        queryBuilder.append(BaseDao.cityJoin("ZPOI.zcity", languageCode));
        queryBuilder.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode));
        queryBuilder.append(BaseDao.categoryJoin("ZPOI.ZCATEGORY", languageCode));
        queryBuilder.append(" left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip ");
        queryBuilder.append(" left join zpicture ON ZPOI.zpicture>0 " + "AND ZPOI.zpicture" +
                " = zpicture.zidmtrip ");
        queryBuilder.append(" left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM" +
                ".zsubject ");
        queryBuilder.append(" AND ZSUBJECTCONFITEM.ZSUBJECTCONF=ZGUIDE.ZSUBJECTCONF ");
        queryBuilder.append(" LEFT JOIN ZCATEGORY ON ZCATEGORY.zidmtrip=ZPOI.ZCATEGORY ");

        queryBuilder.append(" WHERE ");

        // A poiId of 0 or less switches the lookup to shareId. Both values are appended to the SQL
        // as numbers.
        if (poiId > 0) {  //prioritize with id
            queryBuilder.append(android.support.v4.media.StringHelpers.prefixed(poiId, " ZPOI.ZIDMTRIP="));

        } else {
            queryBuilder.append(android.support.v4.media.StringHelpers.prefixed(shareId, " ZPOI.ZIDSHARE="));
        }
        String query = queryBuilder.toString();
        return database.rawQuery2(query, null);

    }

    /**
     * Request the POI list within a city subject (map sorted by distance)
     */
    public static Cursor queryPoisInSubject(int subjectId, String nameSearchValue, GeoPoint location, TravelDatabase database) {

        // Returns POIs of one subject in the selected guide, limited to selected categories,
        // optionally filtered by a name search, and ordered through lookupOrderBy by distance.
        // location is passed to appendProjection as it is and may be null. The ordering text ends
        // the selection string, so the orderBy argument is null.
        String[] poiProjColumn = PoiQueryColumns.poiDistinctProjection;
        poiProjColumn = app.poi2.Poi.appendProjection(location, poiProjColumn);
        String languageCode = UserPrefs.getLanguageCode(database.context);

        StringBuilder queryBuilder = new StringBuilder(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ");
        queryBuilder.append("left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf ");
        queryBuilder.append("left join ZCITY CITY on zguide.zidmtrip=CITY.zguide ");
        queryBuilder.append(" left join zpoi on zpoi.zcity=city.zidmtrip ");
        queryBuilder.append(" left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
        StringHelper.appendTwoPrefixed("ZPOI.ZCATEGORY", languageCode,
                "ZPOI.ZCITYAREA", languageCode, queryBuilder);
        queryBuilder.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode));
        queryBuilder.append(" left join zpicture ON ZPOI.zpicture>0 " + "AND ZPOI" +
                ".zpicture" + " = zpicture.zidmtrip ");
        queryBuilder.append(" LEFT JOIN ztrip ON ztrip.zismain=1");
        queryBuilder.append(BaseDao.visitJoin(false, false)
        );
        String query_String = queryBuilder.toString();
        queryBuilder = StringHelper.newBuilderWithInt(subjectId,
                " zguide.zisselected=1 AND ZPOI.zsubject=zsubject" +
                ".zidmtrip " + " AND ZPOI.ZISACTIVE=1 " +
                " AND " + "zpoi.ZHIDDEN  = 0" + " " +
                " AND zsubject.zidmtrip= ", " ");
        queryBuilder.append(AppUtils.isBlank(nameSearchValue) ? ""
                : " AND " + BaseDao.poiNameSearch(nameSearchValue));
        queryBuilder.append(" AND zcategory.ZISSELECTED=1 ");
        // -500.0 stands for an unknown user position
        double userLatValue = location == null ? -500.0 : location.latitude;
        double userLngValue = location != null ? location.longitude :
                -500.0;
        queryBuilder.append(PoiQueryColumns.lookupOrderBy(
                "distance", userLatValue, userLngValue, true,
                database.context.getString(R.string.Others), false));

        String query_Selection = queryBuilder.toString();
        String[] queryArgs = new String[0];
        return database.queryColumns("zsubject", query_String, poiProjColumn, query_Selection, queryArgs, null);
    }

    /**
     * Requests up to four active coupon POIs related to the given POI.
     */
    public static Cursor queryCouponPois(int poiId, String languageCode, TravelDatabase database) {

        // Coupons are POIs of subjects typed 'coupon' that have a ZPOIRELATION row whose ztopoi
        // equals poiId. The language code comes from the argument here, not from UserPrefs as in
        // the other queries.
        StringBuilder query_String = new StringBuilder(" SELECT distinct (ZPOI.Z_PK) AS _id, ");
        query_String.append(BaseDao.pictureImageSelect() + " AS " +
                "ZA_ZPICTURE" + ",");
        query_String.append(PoiQueryColumns.poiNameColumn());
        query_String.append("," + PoiQueryColumns.subjectTranslationColumn());
        query_String.append(" FROM zsubject ");

        query_String.append(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ");
        query_String.append(" left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf ");
        query_String.append(" left join ZCITY CITY on zguide.zidmtrip=CITY.zguide ");
        query_String.append(" left join zpoi on zpoi.zcity=city.zidmtrip ");
        query_String.append(" LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi=ZPOI" +
                ".zidmtrip ");
        query_String.append("left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
        StringHelper.appendTwoPrefixed("ZPOI.ZCATEGORY", languageCode,
                "ZPOI.ZCITYAREA", languageCode, query_String);
        query_String.append(" LEFT JOIN ZOPERATIONHOURS ON ZOPERATIONHOURS.ZPOI=ZPOI" +
                ".zidmtrip ");
        query_String.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode));
        query_String.append(" left join zpicture ON ZPOI.zpicture>0 " + "AND ZPOI" +
                ".zpicture" + " = zpicture.zidmtrip ");
        query_String.append(BaseDao.subjectTranslationJoin("zsubject.zidmtrip", languageCode));
        query_String.append(" LEFT JOIN zmodeltag ON zmodeltag.ZMODELIDSHARE=zpoi" +
                ".zidshare AND zmodeltag.zmodelid=zpoi.zidmtrip " +
                " AND zmodeltag.zmodeltype='poi'");

        query_String.append(" WHERE ");

        query_String.append(" zsubject.ztype='coupon'");
        query_String.append(" AND zguide.zisselected=1");
        query_String.append(" AND zpoi.zsubject=zsubject.zidmtrip");
        query_String.append(" AND ZPOIRELATION.ztopoi = " + poiId);
        // The LEFT JOIN to ZOPERATIONHOURS gives one row per hours entry. A coupon stays if any
        // entry ends at or after the current UTC epoch second or has no end date. A coupon with no
        // entries stays too, because its joined zendDate is null.
        query_String.append(" AND (ZOPERATIONHOURS.zendDate >=" + DateUtils.currentUtcEpochSeconds() + " " +
                "OR ZOPERATIONHOURS.zendDate is null)");
        // POIs of the same city that carry tag 202, or the tag the CASE picks from the active
        // ancillary rows 4 or 55, are excluded. When neither ancillary row is active, the subquery
        // yields NULL and ztag = NULL is never true, so only tag 202 excludes.
        query_String.append(" AND ZPOI.zidmtrip not in" +
                "(select POIMTRIP.zidmtrip FROM zmodeltag " +
                "left join zpoi POIMTRIP ON zmodeltag.zmodelid=POIMTRIP.zidmtrip " +
                "AND zmodeltag.zmodeltype='poi'  " +
                "WHERE  POIMTRIP.zcity=city.zidmtrip  " +
                "AND ( zmodeltag.ztag= " +
                "(" +
                " SELECT CASE WHEN zancillary.zidmtrip=4 THEN '69' " +
                "WHEN zancillary.zidmtrip=55 THEN 352 " +
                "ELSE -1 " +
                "END " + "FROM zancillary WHERE  (zancillary.zidmtrip=4 OR zancillary" +
                ".zidmtrip=55 ) " + "AND zancillary.zisactive=1 LIMIT 1 " +
                ")" + "  OR zmodeltag.ztag=202" +
                ")" + " )" + " GROUP BY ZPOI.Z_PK order by ZPOI.zpopularityrank desc LIMIT 4");
        // DISTINCT together with GROUP BY ZPOI.Z_PK returns each coupon once, and the ordering
        // keeps the four with the highest zpopularityrank.
        String query = query_String.toString();

        return database.rawQuery2(query, null);

    }

    /**
     * Requests the coordinates of the closest visit of the main trip's current day that lies in
     * a period before (before is true) or after (before is false) the trip's current period.
     */
    public static Cursor queryVisitCoordinates(boolean before, TravelDatabase database) {

        // Selects only latitude and longitude, in that order, which loadLocation reads as columns
        // 0 and 1. Visits come from the main trip's current day through its main trip role. A
        // visit counts only if its period type has an item in the period configuration of the
        // matched guide.
        StringBuilder s = new StringBuilder();

        s.append("SELECT ");
        s.append("  ZPOI.zlatitude, ");
        s.append("       ZPOI.zlongitude ");

        s.append("  FROM ztrip ");

        s.append("" + " left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION" +
                ".zismain=1 ");
        s.append(" left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION" +
                ".ZVOYAGEID ");
        s.append("" + " left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID" +
                "=ZVOYAGE.ZIDMTRIP " + "AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID");
        s.append(" left JOIN ZVISIT " + "ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK ");

        s.append(" LEFT JOIN ZPERIODTYPE " + "ON" + " ZPERIODTYPE.zidmtrip = ZVISIT.ZPERIODTYPE ");

        s.append(" LEFT JOIN ZPERIODTYPECONFITEM " + "ON" + " ZPERIODTYPECONFITEM.ZPERIODTYPE = ZPERIODTYPE.zidmtrip ");

        s.append(" LEFT JOIN ZPOI ON ZPOI.zidmtrip=ZVISIT.ZPOI AND ZPOI" +
                ".zidshare=ZVISIT" + ".zpoiidshare AND ZPOI.zidlocal=ZVISIT" + ".zpoiidlocal");
        s.append(" LEFT JOIN zcity city ON city.zidmtrip = zpoi.zcity ");

        // AND binds tighter than OR, so this join matches either the city's own guide when
        // city.zguide is positive, or any guide of type 'app' when the city has no guide.
        s.append(" LEFT JOIN zguide ON city.zguide > 0 AND                   city.zguide = zguide.zidmtrip OR                   ( (city.zguide IS NULL OR                      city.zguide < 1) AND                     zguide.zguidetype = 'app') ");

        s.append("  WHERE ztrip.zismain = 1 ");
        s.append(" AND ztrip.zcurrentdaynumber=ZVISIT.zdaynumber ");
        s.append(" AND ZTRIP.ZISTEMPLATE = 0");
        // The position test uses < when before is true and > otherwise, against the position of
        // the trip's current period. If the current period has no configuration item, the subquery
        // is NULL and no row passes.
        s.append(" AND zguide.ZPERIODTYPECONF = ZPERIODTYPECONFITEM.ZPERIODTYPECONF " +
                " " + " AND ZPERIODTYPECONFITEM.zposition " + (before ? "<" : ">") +
                "(                                            SELECT ZPERIODTYPECONFITEM.zposition                                              FROM ZPERIODTYPECONFITEM                                             WHERE ZPERIODTYPECONFITEM.ZPERIODTYPE  = ztrip.ZCURRENTPERIOD                                             LIMIT 1                                        )");
        // before also sorts visits within a period in descending zorderinperiod order instead of
        // ascending, and limit 1 keeps a single row.
        s.append("  ORDER BY ZPERIODTYPECONFITEM.zposition,ZVISIT.zorderinperiod " +
                "" + (before ? "desc" : "asc") + "  limit 1    ");
        String query = s.toString();

        return database.rawQuery2(query, null);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /** Writes the fields the parcel constructor reads, in the same order. */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The boolean custom is sent as 1 or 0. A field added here must be read at the same
        // position in the Parcel constructor.
        parcel.writeString(this.name);
        parcel.writeString(this.subjectName);
        parcel.writeString(this.subjectType);
        parcel.writeString(this.picture);
        parcel.writeString(this.symbol);
        parcel.writeInt(this.pk);
        parcel.writeInt(this.subjectId);
        parcel.writeInt(this.subjectColor);
        parcel.writeInt(this.visitCount);
        parcel.writeInt(this.rank);
        parcel.writeString(this.extraInfo);
        parcel.writeInt(this.custom ? 1 : 0);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
    }

    @Override
    public int getId() {
        // The list identity is the row key pk.
        return this.pk;
    }

    @Override
    public boolean areContentsTheSame(Object o) {
        // Returns false for null or any other runtime class, so an instance of a subclass never
        // matches, even with equal fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LocationRepository other = (LocationRepository) o;
        // Only the keys, rating, favorite, visit count, name, picture and coordinates take part,
        // so other fields can differ while this returns true. Float.compare and Double.compare
        // treat NaN as equal to NaN and 0.0 as different from -0.0, unlike ==. For example, two
        // instances that both have a NaN latitude compare as the same.
        return pk == other.pk && poiId == other.poiId && shareId == other.shareId
                && Float.compare(rating, other.rating) == 0 && favorite == other.favorite
                && visitCount == other.visitCount && java.util.Objects.equals(name, other.name)
                && java.util.Objects.equals(picture, other.picture)
                && Double.compare(getLatitude(), other.getLatitude()) == 0
                && Double.compare(getLongitude(), other.getLongitude()) == 0;
    }
}
