/*
 * Opens location details for one end of a flight. Without airport JSON it only opens a map dialog
 * at the flight's own coordinates, and only when they pass isValidCoordinate. With airport JSON it
 * collects the IATA code, a time, a gate, the coordinates and the name. It then hands them in a
 * FlightAlertObserver to BackgroundExecutor.runOnRender. All inputs are fixed at construction.
 */
package app.flight2;

import android.view.View;

import java.time.OffsetDateTime;

import org.json.JSONObject;

import app.database2.TravelDataHelper;
import app.executor2.BackgroundExecutor;
import geo.GeoPoint;
import app.map3.LocateMapDialogFragment;

/**
 * Kind 0 handles the departure side and any other value the arrival side; only the arrival side
 * passes true to FlightAlertObserver.
 */
public final class AirportClickListener implements View.OnClickListener {
    public final String duration;
    public final FlightDetailFragment fragment;
    public final JSONObject airport;
    public final JSONObject flight;
    public final OffsetDateTime time;
    public final String info;
    /**
     * When true, the duration string is passed in the gate slot instead of the flight's gate
     * field.
     */
    public final boolean overrideGate;
    public final int index;
    /**
     * Used only when time is null.
     */
    public final OffsetDateTime fallbackTime;
    public final String number;
    public final int kind;

    public AirportClickListener(FlightDetailFragment fragment, JSONObject airport, JSONObject flight, String number, String duration, OffsetDateTime time, OffsetDateTime fallbackTime, boolean overrideGate, String info, int index, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.airport = airport;
        this.flight = flight;
        this.number = number;
        this.duration = duration;
        this.time = time;
        this.fallbackTime = fallbackTime;
        this.overrideGate = overrideGate;
        this.info = info;
        this.index = index;
    }

    @Override
    public final void onClick(View paramView) {
        switch (this.kind) {
            default: {
                // Without airport data, show the flight's own coordinates on a map
                if (this.airport == null) {
                    // If the coordinates fail the check, the click does nothing at all.
                    if (TravelDataHelper.isValidCoordinate(this.flight.optDouble("arrival_lat"), this.flight.optDouble("arrival_lng")))
                        LocateMapDialogFragment.showDialog(this.flight.optDouble("arrival_lat"), this.flight.optDouble("arrival_lng"), "", false, false, null, this.fragment.getFragmentManagerOrNull());
                    break;
                }
                String iata = this.airport.optString("iata");
                // For example, time null with fallbackTime set passes fallbackTime; if both are
                // null, null is passed on.
                OffsetDateTime when = this.time == null ? this.fallbackTime : this.time;
                String gate = this.overrideGate ? this.duration : this.flight.optString("arrival_gate");
                // Missing latitude or longitude keys give NaN from optDouble, and this point is
                // built without any validity check.
                GeoPoint geoPoint = new GeoPoint(this.airport.optDouble("latitude"), this.airport.optDouble("longitude"));
                String name = this.airport.optString("name");
                BackgroundExecutor.runOnRender(new FlightAlertObserver(this.fragment, iata, this.number, this.duration, when, gate, this.info, true, this.index, geoPoint, name));
                break;
            }
            case 0: {
                if (this.airport == null) {
                    // Same steps as the arrival branch, but reading the departure_lat,
                    // departure_lng and departure_gate keys.
                    if (TravelDataHelper.isValidCoordinate(this.flight.optDouble("departure_lat"), this.flight.optDouble("departure_lng")))
                        LocateMapDialogFragment.showDialog(this.flight.optDouble("departure_lat"), this.flight.optDouble("departure_lng"), "", false, false, null, this.fragment.getFragmentManagerOrNull());
                    break;
                }
                String iata = this.airport.optString("iata");
                OffsetDateTime when = this.time == null ? this.fallbackTime : this.time;
                String gate = this.overrideGate ? this.duration : this.flight.optString("departure_gate");
                GeoPoint geoPoint = new GeoPoint(this.airport.optDouble("latitude"), this.airport.optDouble("longitude"));
                String name = this.airport.optString("name");
                BackgroundExecutor.runOnRender(new FlightAlertObserver(this.fragment, iata, this.number, this.duration, when, gate, this.info, false, this.index, geoPoint, name));
                break;
            }
        }
    }
}
