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

/**
 * A point of interest that carries its own coordinates through GeoPoint. It can be built from a
 * parcel, a copy, an id, JSON or a Place, and it also holds static queries over the travel
 * database.
 */
public class LocationRepository extends GeoPoint implements Parcelable, Identifiable {
    public static final Parcelable.Creator<LocationRepository> CREATOR = new androidx.appcompat.widget.m_2(25);
    public int dayNumber;
    public int visitPk;
    public String visitNote;
    public int periodOrder;
    public OffsetDateTime updatedAt;
    public final HashMap nameTranslations = new HashMap<>();
    public final HashMap descriptionTranslations = new HashMap<>();
    public final HashMap attributes = new HashMap<>();
    /**
     * The rating starts at 1.0 until a source overwrites it. The copy constructor carries it over,
     * while the parcel and JSON constructors do not.
     */
    public float rating = 1.0F;
    public boolean showRating;
    public int reviewCount;
    public int priceRange;
    public int endHour;
    public int endIndex;
    public boolean allDay;
    public boolean hasTourPass;
    public boolean exclusive;
    public int poiId;
    public int shareId;
    public boolean favorite;
    public boolean checked;
    public String cachedAddressHtml;
    public String cachedPriceList;
    public String cachedOpeningHours;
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
    public PoiPicture[] pictures;
    public boolean reviewable;
    public String ticketUrl;
    public boolean isOpen;
    public boolean fromCruise;
    public int level;
    public String externalId;
    public Double utcOffset;
    public String timeZoneId;

    /**
     * Fields are read in a fixed sequence that must match the order they were written in.
     * Inserting, dropping or reordering a read shifts every later value. Only these fields survive
     * a parcel round trip; all others fall back to the constructor defaults.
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
        // The flag travels as an int, and only the value 1 counts as true.
        this.custom = parcel.readInt() == 1;
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
    }

    /**
     * The translation maps, rules, exceptionRules, dayNumber, visitPk, visitNote, periodOrder,
     * updatedAt, endHour, endIndex and favorite are not copied. They keep their defaults or stay
     * empty in the copy.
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
        // The array reference is shared, not cloned, so changing an element through either object
        // shows in both. The same holds for formattedDescription.
        this.pictures = other.pictures;
        this.reviewable = other.reviewable;
        this.ticketUrl = other.ticketUrl;
        this.isOpen = other.isOpen;
        this.fromCruise = other.fromCruise;
        this.level = other.level;
        this.rank = other.rank;
        this.extraInfo = other.extraInfo;
        this.externalId = other.externalId;
        Double d = other.utcOffset;
        // A null offset in the source becomes 0.0, so a copy never carries a null utcOffset.
        this.utcOffset = d != null ? d : 0.0d;
        this.timeZoneId = other.timeZoneId;
        this.checked = other.checked;
    }

    /**
     * The default block is repeated in every constructor. A new default has to be added to each
     * one, or objects built one way will differ from objects built another.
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
        // When "poi_id" is absent this constructor uses -1, while the other constructors leave
        // poiId at 0. Code that tests for an unset id sees different values depending on how the
        // object was built.
        this.poiId = AppUtils.optInt(-1, "poi_id", json);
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
        // The zip code is never left null here; a missing or empty value becomes "".
        this.zip = AppUtils.valueOrDefault(json.optString("zip"), "");
        // Objects built from JSON are marked as already synced.
        this.synced = true;
        this.fromCruise = json.optBoolean("from_cruise");
        this.utcOffset = json.optDouble("utc_offset");
        JSONArray pictureArray = json.optJSONArray("pictures");
        if (pictureArray != null) {
            ArrayList values = pictureArray.a;
            if (values.size() > 0) {
                this.pictures = new PoiPicture[values.size()];
                for (int i = 0; i < values.size(); i++) {
                    JSONObject pictureJson = pictureArray.k(i);
                    PoiPicture item = new PoiPicture();
                    item.id = AppUtils.optInt(-1, "id", pictureJson);
                    item.poiId = this.poiId;
                    // The owner id comes from the enclosing object's "id" key, not from the
                    // picture's own object, so every picture in the array gets the same owner id.
                    item.ownerId = AppUtils.optInt(-1, "id", json);
                    item.imageFileName = pictureJson.optString("image_file_name");
                    item.latitude = pictureJson.optDouble("latitude");
                    item.longitude = pictureJson.optDouble("longitude");
                    item.uri = pictureJson.optString("image_path");
                    // Only pictures that have a file name or a path are kept.
                    if (!AppUtils.isEmpty(item.imageFileName) || !AppUtils.isEmpty(item.uri)) {
                        // A skipped picture leaves its slot null, so the array keeps one slot per
                        // JSON entry and callers must expect null elements.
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
        // With a null place, only the defaults are set and pk stays 0.
        if (place != null) {
            this.pk = place.pk;
            this.name = place.name;
            this.latitude = place.latitude;
            this.longitude = place.longitude;
            // Every place is mapped to the fixed subject 900002. Its color and icon are read from
            // the database instead of being taken from the place.
            this.subjectId = 900002;
            Subject subject = SubjectRepository.findById(900002, db);
            this.subjectColor = subject.color;
            this.symbol = subject.icon;
        }
    }

    /**
     * Returns null when no centre point is given. Otherwise the cursor covers active, non-hidden
     * POIs of the selected guide inside a bounding box around the point.
     */
    public static Cursor queryPoisInArea(int subjectId, GeoPoint point, int excludedPoiPk,
            int selectedCityId, TravelDatabase databaseAdapter) {
        if (point == null) {
            return null;
        }
        // The box edge is the arMaxDistance setting, so changing that setting widens or narrows
        // the result set.
        CityBounds bounds = MapUtils.boundingBox(point,
                AppSettings.getInstance(databaseAdapter.context).arMaxDistance);
        String languageCode = UserPrefs.getLanguageCode(databaseAdapter.context);
        // Sorting by distance is used only for a valid point; otherwise rows are sorted by name.
        String orderBy = MapUtils.isValidPoint(point) ? "ZA_ZDISTANCE DESC " : "ZA_ZNAME ASC ";
        String[] projection = appendProjection(point, PoiQueryColumns.poiCityProjection);
        // A positive city id restricts the join to that one city. Zero or a negative id takes
        // every city of the selected guide.
        String tabelle = selectedCityId > 0
                ? android.support.v4.media.a_2.f(selectedCityId, " LEFT JOIN ZCITY CITY ON CITY.ZIDMTRIP= ")
                : " LEFT JOIN ZCITY CITY ON CITY.zguide=zguide.zidmtrip ";
        String joins = tabelle + " LEFT JOIN ZPOI on ZPOI.ZCITY=CITY.zidmtrip "
                + BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode)
                + " left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip "
                + " left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip "
                + " left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY "
                + BaseDao.categoryJoin("ZPOI.ZCATEGORY", languageCode)
                + BaseDao.cityAreaJoin("ZPOI.ZCITYAREA", languageCode)
                + " left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ";
        // BETWEEN includes both ends, so POIs lying exactly on the box edge are kept.
        String boundsFilter = android.support.v4.media.a_2.q(new StringBuilder(" AND  (ZPOI.ZLATITUDE BETWEEN ")
                .append(bounds.minLatitude).append(" AND ").append(bounds.maxLatitude)
                .append(" AND ZPOI.zlongitude BETWEEN ").append(bounds.minLongitude).append(" AND "),
                bounds.maxLongitude, ")");
        return databaseAdapter.queryColumns("ZGUIDE", joins,
                projection,
                android.support.v4.media.a_2.u(new StringBuilder(" zguide.zisselected=1")
                        .append(excludedPoiPk > 0
                                ? android.support.v4.media.a_2.f(excludedPoiPk, " AND ZPOI.Z_PK!=")
                                : "")
                        .append(" AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0 "),
                        subjectId > 0 ? android.support.v4.media.a_2.f(subjectId, " AND zpoi.zsubject = ") : "",
                        boundsFilter),
                new String[0], orderBy);
    }

    /**
     * Rows come from queryGeniusFavorites. Any failure is swallowed, so the caller gets the rows
     * read up to that point, or an empty list, and never an exception.
     */
    public static ArrayList loadAllPois(TravelDatabase db) {
        ArrayList rows = new ArrayList<>();
        try {
            Cursor cursor = queryGeniusFavorites(db);
            try {
                while (cursor != null && cursor.moveToNext()) {
                    rows.add(fromSummaryCursor(cursor));
                }
            } catch (Throwable e) {
                // The cursor is closed before the error is rethrown. A failure while closing is
                // attached as suppressed so the first error is not lost.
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
     * The first two columns of the first row become the point. The result is null when there is no
     * cursor, no row, or an Exception; Errors are not caught here.
     */
    public static GeoPoint loadLocation(boolean z, TravelDatabase db) {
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
     * Failures are swallowed as in loadAllPois, so the result may be partial or empty.
     */
    public static ArrayList loadPoisByTrip(int subjectId, TravelDatabase db) {
        ArrayList rows = new ArrayList<>();
        try {
            Cursor cursor = queryPoisByCategory(subjectId, db);
            try {
                while (cursor != null && cursor.moveToNext()) {
                    rows.add(fromSummaryCursor(cursor));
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
        try {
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
                    // On a freshly opened cursor, moveToNext lands on the first row, the same as
                    // moveToFirst.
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
}
