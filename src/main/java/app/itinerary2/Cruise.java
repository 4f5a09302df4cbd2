/*
 * Builds a cruise itinerary item from a database row whose decrypted data column holds JSON. The
 * JSON is mapped into a TransportItem whose fields are reused for cruise data. cabinClass carries
 * the ship name, seatNumber the image URL, bookingReference that URL's file name, fareClass the
 * first shore-trip id, and companyLogo an image address built from the supplier id. Route text, a
 * spanned date range and a static map image come from plain columns, and the supplier decides the
 * display name and symbol.
 */
package app.itinerary2;

import static app.common.CommonUtils.htmlToSpanned;
import static app.common.CommonUtils.isBlank;
import static app.common.CommonUtils.isValidHttpUrl;
import static app.common.CommonUtils.parseJsonOrEmpty;
import static app.common.CommonUtils.stringOrDefault;
import static app.database2.TravelDataHelper.decryptColumn;
import static app.database2.TravelDataHelper.getIntColumn;
import static app.database2.TravelDataHelper.getLongColumn;
import static app.database2.TravelDataHelper.getStringColumn;
import static app.ui.ActionDispatcher.buildStaticMapImage;
import static util.AppUtils.formatDateRange;
import static com.velbevik.dao.model.container.travel.StringHelper.concatFour;
import static com.velbevik.dao.model.container.travel.StringHelper.concatIntWith;

import android.app.Application;
import android.database.Cursor;
import android.text.Spanned;

import app.common.CommonUtils;
import app.links.TransportItem;
import app.model3.Place2;
import app.trip.model3.Ancillary;

import com.bumptech.glide.d_2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.OffsetDateTime;
import java.util.Objects;

/**
 * Represents a cruise voyage within the itinerary.
 */
public final class Cruise extends ScheduledItem {
  public final int cruiseId;
  public final int supplierId;
  public final int serverPosition;
  public final String cruiseName;
  public final String cruiseSymbol;
  public final Place2 tripPoint;
  public final TransportItem details;
  public final String route;
  public final Spanned dateText;

  public Cruise(final Cursor cursor, final Ancillary supplier, final Application application) {
    super(getIntColumn("_id", cursor),
        getIntColumn("ZTICRU_ZID", cursor),
        getIntColumn("ZTI_R_ZIDM", cursor),
        decryptColumn("ZTICRU_ZDATA", cursor, application),
        getIntColumn("ZTICRU_ZDAYDESTINATION", cursor),
        getIntColumn("ZTICRU_ZDAYNUMBER", cursor),
        d_2.epochSecondsToUtcDateTime(getLongColumn("ZTICRU_ZSTARTDATE", cursor)),
        d_2.epochSecondsToUtcDateTime(getLongColumn("ZTICRU_ZENDDATE", cursor))
    );
    Cruise.class.toString();
    this.cruiseId = getIntColumn("ZTICRU_ZCRUISEID", cursor);
    this.serverPosition = getIntColumn("ZTICRU_ZSERVER_POSITION", cursor);
    final JSONObject data = parseJsonOrEmpty(this.itemName);
    TransportItem local_details = new TransportItem(groupId, data, false, application);
    // Both fields start empty, so lookups below that find nothing leave an empty string rather
    // than whatever TransportItem set.
    local_details.cabinClass = "";
    local_details.fareClass = "";

    JSONObject details = data.optJSONObject("ship");

    if (details != null) {
      local_details.cabinClass = details.optString("name");
    }
    String url = data.optString("cruise_image_url");

    // Anything that is not a valid http URL is dropped, which also leaves the file name below
    // empty.
    if (!isValidHttpUrl(url)) {
      url = "";
    }
    local_details.seatNumber = url;
    local_details.bookingReference = (isBlank(url) ? "" :
        CommonUtils.getFileNameFromUrl(url));
    details = data.optJSONObject("supplier");
    if (details != null) {
      int external_id = details.optInt("external_id");
      // A missing or non-positive external_id leaves companyLogo as TransportItem set it.
      if (external_id > 0) {
        local_details.companyLogo = concatIntWith(external_id, "https://cdn.voyages-app.example/assets/images/manage/cruises-tours/", ".jpg");
      }
    }
    JSONArray shore_trips_ids = data.optJSONArray("shore_trips_ids");
    // Only the first shore-trip id is kept; an absent or empty array leaves fareClass empty.
    if (shore_trips_ids != null && shore_trips_ids.length() > 0) {
      local_details.fareClass = stringOrDefault(shore_trips_ids.optString(0), "");
    }
    this.details = local_details;


    final String route = getStringColumn("ZTICRU_ZDEPARTURE_CITY", cursor);
    final String arrivalCity = getStringColumn("ZTICRU_ZARRIVAL_CITY", cursor);
    final boolean blankDepartureCity = isBlank(route);
    final boolean blankArrivalCity = isBlank(arrivalCity);
    // Both cities are joined with " - " and a trailing space, one city gives that city alone, and
    // none gives an empty string.
    this.route = (!blankDepartureCity && !blankArrivalCity) ?
        concatFour(route, " - ", arrivalCity, " ") :
        (blankDepartureCity ?
            (!blankArrivalCity ?
                arrivalCity : "") :
            route);

    // The departure time is shown only when its flag column equals 1; an empty formatted result
    // leaves dateText null rather than an empty span.
    final String value = formatDateRange(start, end, getIntColumn("ZTICRU_ZDEPARTURE_HAS_TIME", cursor) == 1,
        this.details.arrivalHasTime,
        application);
    if (isBlank(value)) {
      this.dateText = null;
    } else {
      this.dateText = htmlToSpanned(value, false, null, null);
    }

    this.tripPoint = buildStaticMapImage(groupId,
        getStringColumn("ZTICRU_ZTRIPGEOPOINT", cursor),
        application);

    if (supplier == null) {
      this.supplierId = -1;
      this.cruiseSymbol = null;
      this.cruiseName = null;
    } else if (stringOrDefault(supplier.url, "").contains("---shoretrips_id---") && isBlank(this.details.fareClass)) {
      this.supplierId = -1;
      this.cruiseSymbol = null;
      this.cruiseName = null;
    } else {
      // A null supplier name or symbol becomes an empty string here.
      this.cruiseSymbol = stringOrDefault(supplier.symbol, "");
      this.cruiseName = stringOrDefault(supplier.name, "");
      this.supplierId = supplier.id;
    }
  }

  @Override
  public boolean equals(final Object object) {
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    // Objects.equals handles null values via contract
    @SuppressWarnings("unchecked") final Cruise that = (Cruise) object;
    // The getClass check limits equality to exact Cruise instances; inherited date fields are not
    // compared.
    boolean equals = groupId == that.groupId && cruiseId == that.cruiseId && supplierId == that.supplierId && serverPosition == that.serverPosition && Objects.equals(details, that.details) && Objects.equals(
        route, that.route) && Objects.equals(dateText, that.dateText) && Objects.equals(tripPoint, that.tripPoint) && Objects.equals(cruiseSymbol,
                                                                                                                                     that.cruiseSymbol) && Objects.equals(
        cruiseName, that.cruiseName) && Objects.equals(itemName, that.itemName);
    return equals;
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares.
    return Objects.hash(details, route, dateText, tripPoint, cruiseSymbol, cruiseName, groupId, cruiseId, supplierId, itemName, serverPosition);
  }
}
