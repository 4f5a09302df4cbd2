/*
 * Builds a ground-transfer row from one cursor row of ZTITRA columns. The superclass gets the ids,
 * the decrypted data, the day indexes and the start and end times, and the summary text comes from
 * the superclass's formatDates. Departure and arrival cities come from cursor columns. The places
 * come from the decrypted JSON, preferring an airport name over a reformatted address. equals and
 * hashCode cover the same eight values.
 */
package app.itinerary2;

import android.app.Application;
import android.database.Cursor;

import app.database2.TravelDataHelper;
import app.util5.AppUtils;

import com.bumptech.glide.d_2;

import org.apache.commons.text.WordUtils;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Objects;

public final class TransferItem extends ScheduledItem {
    public final String summary;
    public final String departureCity;
    public final String arrivalCity;
    public final String departurePlace;
    public final String arrivalPlace;
    public final int serverPosition;


    public TransferItem(Cursor cursor, Application application) {
        super(
                TravelDataHelper.getIntColumn("_id", cursor),
                TravelDataHelper.getIntColumn("ZTITRA_ZID", cursor),
                TravelDataHelper.getIntColumn("ZTI_R_ZIDM", cursor),
                TravelDataHelper.decryptColumn("ZTITRA_ZDATA", cursor, application),
                TravelDataHelper.getIntColumn("ZTITRA_ZDAYDESTINATION", cursor),
                TravelDataHelper.getIntColumn("ZTITRA_ZDAYNUMBER", cursor),
               d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTITRA_ZSTARTDATE", cursor)),
               d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTITRA_ZENDDATE", cursor)));
        // The super call must come first, so the decrypted data column is read a second time for
        // the JSON below.
        String data = TravelDataHelper.decryptColumn("ZTITRA_ZDATA", cursor, application);

        TransferItem.class.toString();
        this.serverPosition = TravelDataHelper.getIntColumn("ZTITRA_ZSERVER_POSITION", cursor);
        // formatDates relies on the start and end times the superclass call has already stored.
        this.summary = formatDates(application);
        // The city columns default to "" so equality compares empty text rather than null.
        this.departureCity = AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZTITRA_ZDEPARTURE_CITY", cursor), "");
        this.arrivalCity = AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZTITRA_ZARRIVAL_CITY", cursor), "");
        JSONObject transferJson = AppUtils.parseJsonOrEmpty(data);
        ArrayList placeBuffer = new ArrayList<String>();
        // optString returns "" for missing keys, so none of these four values is null.
        String departureAirport = transferJson.optString("departure_airport");
        String departureAddress = transferJson.optString("departure_address");
        String arrivalAirport = transferJson.optString("arrival_airport");
        String arrivalAddress = transferJson.optString("arrival_address");
        placeBuffer.clear();
        // The airport name wins when present; otherwise the address is lowercased and then
        // capitalized word by word. For example, "MAIN STATION EXIT" becomes "Main Station Exit".
        // If both are absent the result is "".
        this.departurePlace = AppUtils.stringOrDefault(departureAirport, WordUtils.capitalize(AppUtils.stringOrDefault(departureAddress, "").toLowerCase()));
        this.arrivalPlace = AppUtils.stringOrDefault(arrivalAirport, WordUtils.capitalize(AppUtils.stringOrDefault(arrivalAddress, "").toLowerCase()));
    }

    @Override
    public boolean equals(Object object) {
        // Requires the exact same class and compares groupId, serverPosition, itemName and the
        // five display strings.
        if (object != null && TransferItem.class == object.getClass()) {
            TransferItem other = (TransferItem) object;
            return this.groupId == other.groupId
                    && this.serverPosition == other.serverPosition
                    && Objects.equals(this.summary, other.summary)
                    && Objects.equals(this.itemName, other.itemName)
                    && Objects.equals(this.departureCity, other.departureCity)
                    && Objects.equals(this.arrivalCity, other.arrivalCity)
                    && Objects.equals(this.departurePlace, other.departurePlace)
                    && Objects.equals(this.arrivalPlace, other.arrivalPlace);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal transfers hash alike.
        return Objects.hash(
                this.groupId,
                this.summary,
                this.itemName,
                this.departureCity,
                this.arrivalCity,
                this.departurePlace,
                this.serverPosition,
                this.arrivalPlace
        );
    }
}
