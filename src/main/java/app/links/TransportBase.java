/*
 * Models one transport segment, such as a flight leg, and exposes its id through HasId. It can be
 * built three ways: empty, copied from a FlightTrip, or parsed from a JSON object. Parsing
 * normalises the raw values. It checks the logo URL, builds the flight number, reads the time zone
 * and coordinates from the nested departure airport, and derives departsEarly. It also prefixes
 * the terminal, formats the duration and turns the services array into ServiceItem entries. equals
 * and hashCode cover every field, including the services list.
 */
package app.links;

import android.content.Context;
import android.location.Location;

import app.database2.TravelDataHelper;
import app.itinerary2.ServiceItem;
import app.poi2.HasId;
import app.service.ServiceData;
import app.trip.flight.FlightTrip;
import app.util5.AppUtils;

import com.velbevik.dao.model.container.travel.StringHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Objects;

public class TransportBase implements HasId {
    public String airlineCode;
    public final int id;
    public String departureAddress;
    public String arrivalAddress;
    public Location location;
    public final ArrayList services;
    public String flightNumber;
    public String duration;
    public String terminal;
    public String guideName;
    public String companyLogo;
    public String timeZoneRegion;
    public String departureAirport;
    public String arrivalAirport;
    public String transportType;
    public String estimatedDeparture;
    public String departure;
    public boolean fromLayover;
    public boolean toLayover;
    public boolean cancelled;
    public boolean tracked;
    public boolean departsEarly;
    public boolean arrivalHasTime;
    public int displayMode;
    public String departureIata;
    public String arrivalIata;

    /**
     * id gets a fixed constant here, and displayMode starts at 24 as in the other constructors.
     */
    public TransportBase() {
        this.services = new ArrayList<>();
        this.displayMode = 24;
        this.id = -40042523;
    }

    /**
     * Copies only a subset of the trip's fields. departureAddress, arrivalAddress, arrivalAirport,
     * location, duration and both IATA codes stay null. services stays empty and displayMode stays
     * 24.
     */
    public TransportBase(FlightTrip trip) {
        this.services = new ArrayList<>();
        this.displayMode = 24;
        id = trip.id;
        fromLayover = trip.fromLayover;
        companyLogo = trip.companyLogo;
        departureAirport = trip.departureAirport;
        timeZoneRegion = trip.timeZoneRegion;
        flightNumber = trip.flightNumber;
        tracked = trip.tracked;
        cancelled = trip.cancelled;
        estimatedDeparture = trip.estimatedDeparture;
        departure = trip.departure;
        guideName = trip.guideName;
        toLayover = trip.toLayover;
        transportType = trip.transportType;
        departsEarly = trip.departsEarly;
        terminal = trip.terminal;
        arrivalHasTime = trip.arrivalHasTime;
        airlineCode = trip.airlineCode;
    }

    /**
     * json must be non-null. context is needed for the terminal prefix, the duration text and each
     * ServiceItem.
     */
    public TransportBase(int id, JSONObject json, boolean loadServices, Context context) {
        this.services = new ArrayList<>();
        this.displayMode = 24;
        this.id = id;

        fromLayover = json.optBoolean("from_layover");
        companyLogo = json.optString("company_logo_small");
        // A logo that fails the HTTP URL check becomes the empty string, so later readers see
        // either a usable URL or nothing.
        if (!AppUtils.isValidHttpUrl(companyLogo)) {
            companyLogo = "";
        }
        departureAirport = json.optString("departure_airport");
        arrivalAirport = json.optString("arrival_airport");
        departureAddress = json.optString("departure_address");
        arrivalAddress = json.optString("arrival_address");

        JSONObject departureAirportJson = json.optJSONObject("transport_departure_airport");
        // timeZoneRegion is the empty string, never null, when the nested airport object or its
        // key is missing.
        if (departureAirportJson != null && departureAirportJson.has("time_zone_region_name")) {
            timeZoneRegion = departureAirportJson.optString("time_zone_region_name");
        } else {
            timeZoneRegion = "";
        }

        airlineCode = json.optString("airline_code");
        final String flightNo = json.optString("flight_number");
        // An airline code plus a flight number are joined with a space between them. If either is
        // blank, the raw transport_number is used instead.
        if (!AppUtils.isBlank(airlineCode) && !AppUtils.isBlank(flightNo)) {
            flightNumber = StringHelper.concatThree(airlineCode, " ", flightNo);
        } else {
            flightNumber = json.optString("transport_number");
        }

        tracked = json.optBoolean("is_tracked");
        cancelled = json.optBoolean("cancelled");
        estimatedDeparture = json.optString("estimated_departure");
        departure = json.optString("departure");
        guideName = json.optString("guide_name");
        toLayover = json.optBoolean("to_layover");
        transportType = json.optString("transport_type");

        // departsEarly stays false unless both strings are non-blank and differ ignoring case. A
        // parse failure also leaves it false.
        if (!AppUtils.isBlank(estimatedDeparture) && !AppUtils.isBlank(departure) &&
                !estimatedDeparture.equalsIgnoreCase(departure)) {
            try {
                // The flag is true when the scheduled departure is later than the estimated one.
                // For example, departure 10:00 and estimated 09:45 give true.
                departsEarly = com.bumptech.glide.d_2.parseInstantEpochSeconds(departure) >
                        com.bumptech.glide.d_2.parseInstantEpochSeconds(estimatedDeparture);
            } catch (Exception e) {
                departsEarly = false;
            }
        }

        // This local variable shadows the field. this.terminal is set only for a non-blank value
        // and otherwise stays null.
        final String terminal = json.optString("departure_terminal");
        if (!AppUtils.isBlank(terminal)) {
            this.terminal = AppUtils.getTerminalPrefix(context, transportType) + terminal;
        }

        // This overwrites the 24 default, so for JSON-built items displayMode comes from the JSON.
        displayMode = support.AppUtils.getPreCheckInTime(json);
        arrivalHasTime = json.optBoolean("arrival_has_time");

        // A missing or zero duration leaves the duration field null. The value is multiplied by
        // 1000 before formatting, so 5400 is passed as 5400000.
        final long dur = json.optLong("transport_duration");
        if (dur > 0) {
            // Duration is shown only when both or neither endpoint has a time
            boolean timeLess = !json.optBoolean("departure_has_time") && !json.optBoolean("arrival_has_time");
            boolean hasTimes = json.optBoolean("departure_has_time") && json.optBoolean("arrival_has_time");
            if (hasTimes || timeLess) {
                duration = AppUtils.formatDuration(dur * 1000L, context).trim();
            }
        }

        // The location always exists after parsing, even when no coordinates are found.
        location = new Location("network");
        if (departureAirportJson != null) {
            departureIata = departureAirportJson.optString("iata");
            location.setLatitude(departureAirportJson.optDouble("latitude"));
            location.setLongitude(departureAirportJson.optDouble("longitude"));
        }
        // If the nested airport is absent or its coordinates fail isValidCoordinate, the flat
        // departure_lat and departure_lng fields replace them. The replacement gets no further
        // check.
        if (!TravelDataHelper.isValidCoordinate(location.getLatitude(), location.getLongitude())) {
            location.setLatitude(json.optDouble("departure_lat"));
            location.setLongitude(json.optDouble("departure_lng"));
        }
        final JSONObject arrivalAirportJson = json.optJSONObject("transport_arrival_airport");
        if (arrivalAirportJson != null) {
            arrivalIata = arrivalAirportJson.optString("iata");
        }
        final JSONArray itemServices = json.optJSONArray("services");
        services.clear();
        // Services load only when the caller asks for them, the array is non-empty and this
        // instance is not a FlightTrip. In every other case the list stays empty.
        if (loadServices && !AppUtils.isEmptyJsonArray(itemServices) && !(this instanceof FlightTrip)) {
            // Every service of this segment shares one type, chosen by fromLayover alone.
            final int type = fromLayover
                    ? 141654
                    : 141652;
            for (int i = 0; i < itemServices.length(); ++i) {
                // Each array element must be a JSON object, because its fields are read without a
                // null check.
                final JSONObject serviceJson = itemServices.optJSONObject(i);
                final ServiceData service = new ServiceData();
                // airportName starts as the empty string so that it is set even when the service
                // has no airport object.
                service.airportName = "";
                service.serviceType = AppUtils.stringOrDefault(serviceJson.optString("service_type"), "");
                service.title = AppUtils.stringOrDefault(serviceJson.optString("title"), "");
                service.comments = AppUtils.stringOrDefault(serviceJson.optString("comments"), "");
                final JSONObject airportJson = serviceJson.optJSONObject("airport");
                if (airportJson != null) {
                    service.airportName = AppUtils.stringOrDefault(airportJson.optString("name"), "");
                }
                // An absent or malformed start_date or end_date is read as null, and the service
                // then has no summary.
                service.startDate = ServiceItem.parseDateOrNull(serviceJson.optString("start_date"));
                service.endDate = ServiceItem.parseDateOrNull(serviceJson.optString("end_date"));
                service.startTime = app.util3.AppUtils.parseTime(serviceJson.optString("start_time"));
                service.endTime = app.util3.AppUtils.parseTime(serviceJson.optString("end_time"));
                services.add(new ServiceItem(type, service, context));
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        TransportBase that = (TransportBase) o;
        return id == that.id &&
                fromLayover == that.fromLayover &&
                toLayover == that.toLayover &&
                cancelled == that.cancelled &&
                tracked == that.tracked &&
                departsEarly == that.departsEarly &&
                arrivalHasTime == that.arrivalHasTime &&
                displayMode == that.displayMode &&
                Objects.equals(airlineCode, that.airlineCode) &&
                Objects.equals(departureAddress, that.departureAddress) &&
                Objects.equals(arrivalAddress, that.arrivalAddress) &&
                Objects.equals(location, that.location) &&
                Objects.equals(duration, that.duration) &&
                Objects.equals(flightNumber, that.flightNumber) &&
                Objects.equals(terminal, that.terminal) &&
                Objects.equals(companyLogo, that.companyLogo) &&
                Objects.equals(departureAirport, that.departureAirport) &&
                Objects.equals(arrivalAirport, that.arrivalAirport) &&
                Objects.equals(timeZoneRegion, that.timeZoneRegion) &&
                Objects.equals(guideName, that.guideName) &&
                Objects.equals(transportType, that.transportType) &&
                Objects.equals(estimatedDeparture, that.estimatedDeparture) &&
                Objects.equals(departure, that.departure) &&
                Objects.equals(departureIata, that.departureIata) &&
                Objects.equals(arrivalIata, that.arrivalIata) &&
                services.equals(that.services);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, plus a constant null slot that only shifts
        // the result. Mutating a field after storing the object in a hash-based collection changes
        // its hash.
        return Objects.hash(
                airlineCode, departureAddress, arrivalAddress, location, duration,
                id, flightNumber, terminal, companyLogo, departureAirport, arrivalAirport, timeZoneRegion,
                fromLayover, toLayover, guideName, transportType, estimatedDeparture, departure, cancelled,
                tracked, departsEarly, arrivalHasTime, displayMode, departureIata, arrivalIata, null, services);
    }

    @Override
    public final int getId() {
        return id;
    }
}
