/*
 * Holds the state of one trip as the app displays it: permission flags, ancillaries, share data,
 * images and a filtered list of DocumentLink entries. loadImages turns a JSON image array into a
 * SparseArray of ContactInfo keyed by array index. loadLinks rebuilds links from JSON and filters
 * each entry by the flags passed in and by the fields tourLeader, isEnabled, travellerId and
 * aboutTripAllowed. Those fields must therefore be set before loadLinks is called. status, times
 * and content are inherited. clear drops the references and leaves links null.
 */
package app.links;

import android.content.Context;
import android.util.SparseArray;

import geo.GeoPoint;
import app.poi2.TravelGroupInfo;
import app.trip.TripQueries;
import app.text.TextFormatUtils;
import app.trip.model3.Ancillary;
import app.util5.AppUtils;
import app.view.ViewUtils;

import com.velbevik.dao.model.container.travel.TripRole;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;

import list.model.ContactInfo;

public class TripDetails extends ViewUtils {
    public ArrayList links = new ArrayList<>();
    public boolean explored;
    public TravelGroupInfo travelGroup;
    public String travellerId;
    public boolean tourLeader;
    public boolean aboutTripAllowed;
    public OffsetDateTime expiresAt;
    public boolean isEnabled;
    public boolean isSynced;
    public boolean isArchived;
    public boolean isMuted;
    public Ancillary ancillaryOne;
    public Ancillary ancillaryTwo;
    public Ancillary ancillaryThree;
    public Ancillary flightStatus;
    public boolean isHidden;
    public boolean isCustom;
    public String name;
    public GeoPoint geoPoint;
    public SparseArray images;
    public boolean isVisible = true;
    public boolean isOffline;
    public boolean isFavorite;
    public String shareUrl;
    public String shareText;
    public boolean isPrivate;
    /** First and last day of the trip, or null when it has no dates. */
    public LocalDateTime[] dates;
    /** When set, location tracking runs only for user type 3 (ModePrefs.getUta). */
    public boolean restricted;
    public int tripId;
    /** Trip options that open the e-mail forwarding, calendar import and extra item sections of the add-item menu. */
    public boolean emailForwardingEnabled;
    public boolean calendarImportEnabled;
    public boolean extraTypesEnabled;
    /** The voyage's manage-flight options: what the user may do and where the link comes from. */
    public boolean canManageFlight;
    public boolean canOnlineCheckIn;
    public String manageFlightWebsite;
    public String manageFlightLocation;

    /**
     * Null-safe. It returns true for a null trip, a status that TripQueries.isConfirmedStatus
     * rejects, or a trip that is not enabled.
     */
    public static boolean isEmptyOrInactive(TripDetails details) {
        return details == null ||
                !TripQueries.isConfirmedStatus(details.status) ||
                !details.isEnabled;
    }

    public final boolean hasImages() {
        return images != null && images.size() > 0;
    }

    /**
     * A null or one-element times array gives false. Otherwise the trip has ended when its second
     * entry lies before the current time in the system default zone.
     */
    public final boolean isEnded() {
        return times != null &&
                times.length >= 2 &&
                times[1] != null &&
                times[1].isBefore(LocalDateTime.now(ZoneId.systemDefault()));
    }

    /**
     * expiresAt is read only when geoPoint is present and valid, because of the short-circuit
     * checks before it.
     */
    public final boolean isNotExpired() {
        return geoPoint != null &&
                geoPoint.isValid() &&
                OffsetDateTime.now().isBefore(expiresAt);
    }

    /**
     * After this call links is null, so a new list must be assigned before loadLinks runs again.
     */
    public final void clear() {
        if (links != null) {
            links.clear();
            links = null;
        }
        travelGroup = null;
        content = null;
        times = null;
        geoPoint = null;
        ancillaryOne = null;
        travellerId = null;
        if (images != null) {
            images.clear();
        }
        images = null;
    }

    /**
     * A null array gives an empty result. Inactive entries are skipped but keep their index. For
     * example, entries 0 active, 1 inactive and 2 active give keys 0 and 2 with ContactInfo ids 1
     * and 3. Each element must be a JSON object.
     */
    public final void loadImages(JSONArray imgs) {
        final SparseArray result = new SparseArray<>();
        for (int i = 0; imgs != null && i < imgs.length(); ++i) {
            final JSONObject img = imgs.optJSONObject(i);
            if (img.optBoolean("is_active")) {
                final ContactInfo info = new ContactInfo(i + 1);
                info.firstName = img.optString("image_file_name");
                final String path = img.optString("image_path");
                if (AppUtils.isValidHttpUrl(path)) {
                    // email holds the image path only when it is a valid HTTP URL and otherwise
                    // keeps the value ContactInfo gives it.
                    info.email = path;
                }
                result.put(i, info);
            }
        }
        images = result;
    }

    public final void loadLinks(boolean bookingOptionsAllowed, boolean contactAllowed,
                   boolean includeTripContact, boolean exploreMapAllowed, boolean documentsAllowed,
                   boolean shareDisabled, JSONArray jsonLinks, boolean isHidden, Context context) {
        links.clear();
        // Link ids count down from -100 and are used up when a link is created, before filtering.
        // A filtered-out entry still uses one, so the kept links may have gaps such as -100 and
        // -102.
        int linkId = -100;
        for (int i = 0; jsonLinks != null && i < jsonLinks.length(); ++i) {
            final JSONObject jsonLink = jsonLinks.optJSONObject(i);
            if (jsonLink == null || jsonLink.length() < 1) {
                continue;
            }
            final DocumentLink link = new DocumentLink(linkId--, 0);
            // The value that counts is isFunctionality, read three lines below; a missing key
            // there gives false.
            link.enabled = true;
            link.hidden = isHidden;
            // document is read here as an array and below as an object. Whichever type it has, the
            // other read yields null.
            link.extraJson = jsonLink.optJSONArray("document");
            link.enabled = jsonLink.optBoolean("isFunctionality");
            link.defaultValue = jsonLink.optString("name");
            link.title = jsonLink.optString("symbol");
            link.params = jsonLink.optJSONObject("translations");
            link.link = jsonLink.optString("url");
            // A link with a blank url and a document object that has a url becomes an internal
            // document link. Its negative id is replaced by the document id, so id 57 gives
            // iconUrl doc_57.
            if (AppUtils.isBlank(link.link) && jsonLink.has("document")) {
                final JSONObject document = jsonLink.optJSONObject("document");
                if (document != null && document.has("url")) {
                    link.link = "travelapp://and_doc";
                    link.id = document.optInt("id");
                    link.subtitle = document.optString("presigned_url");
                    link.iconUrl = "doc_" + document.optInt("id");
                }
            }
            // Any link for which isCached(context) returns false is dropped before the other
            // filters run.
            if (!link.isCached(context)) {
                continue;
            }
            if ("travelapp://share".equalsIgnoreCase(link.link) && shareDisabled) {
                continue;
            }
            // The exact-match checks ignore case, but prefix checks such as this one are
            // case-sensitive. A deeplink is kept only when its query has a non-blank ap value.
            if (link.link.startsWith("travelapp://deeplink")) {
                final HashMap params = TextFormatUtils.parseQueryParams(link.link);
                if (!params.containsKey("ap") ||
                        AppUtils.isBlank((String) params.get("ap"))) {
                    continue;
                }
            }
            if (!exploreMapAllowed && "travelapp://explore_map".equalsIgnoreCase(link.link)) {
                continue;
            }
            // The tour leader link needs both the tourLeader flag and an enabled trip.
            if ("travelapp://tour_leader".equalsIgnoreCase(link.link) &&
                    (!tourLeader || !isEnabled)) {
                continue;
            }
            if ("travelapp://other_travellers_overview".equalsIgnoreCase(link.link) &&
                    !TripRole.allowOtherTravellersOverview(travellerId)) {
                continue;
            }
            if ("travelapp://vcc".equalsIgnoreCase(link.link) && !documentsAllowed) {
                continue;
            }
            // The add-items link is always dropped, under either scheme.
            if ("travelapp://add_voyage_items".equalsIgnoreCase(link.link) || "mtrip://add_voyage_items".equalsIgnoreCase(link.link)) {
                continue;
            }
            if (!aboutTripAllowed && "travelapp://about_trip".equalsIgnoreCase(link.link)) {
                continue;
            }
            if (!bookingOptionsAllowed && "travelapp://booking_options".equalsIgnoreCase(link.link)) {
                continue;
            }
            // External app links are kept only when the named package is installed on the device.
            if (link.link.startsWith("concurmobile://") &&
                    !app.util3.AppUtils.isPackageInstalled(context, "com.concur.breeze")) {
                continue;
            }
            // The contact link is dropped only when both flags are false. includeTripContact takes
            // priority: it rewrites the link to trip_contact even when contactAllowed is false.
            if ("travelapp://contact".equalsIgnoreCase(link.link)) {
                if (!contactAllowed && !includeTripContact) {
                    continue;
                }
                if (includeTripContact) {
                    link.link = "travelapp://trip_contact";
                }
            }
            links.add(link);
        }
    }
}
