/*
 * Runs a background check of whether the flight's IATA code has a matching airport entry in the
 * app settings, then acts on the UI with the result. doInBackground builds the lookup key and
 * applies the entry if one exists. It returns a Boolean, which onPostExecute casts back. True
 * opens a full-screen airport page dialog carrying the flight's gate, terminal, delay and date
 * fields. False opens an external route URL built from the stored location. The fields are fixed
 * at construction and are only read afterwards.
 */
package app.flight2;

import android.os.Bundle;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.airport.AirportPageFragment;
import app.dialog2.BaseDialog;
import app.dialog2.CallbackDialog;
import app.database2.TravelDataHelper;
import app.poi2.AppSettings;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import geo.GeoPoint;

import java.time.OffsetDateTime;
import java.util.Locale;

public final class FlightAlertObserver extends BaseTask {
    public final FlightBaseFragment host;
    public final String iata;
    public final String delayInfo;
    public final String estimatedDepartureGate;
    public final OffsetDateTime departureDate;
    public final String gate;
    public final String terminal;
    public final boolean arrival;
    public final int previousFlightId;
    public final GeoPoint info;

    public FlightAlertObserver(FlightBaseFragment host, String iata, String delayInfo, String estimatedDepartureGate, OffsetDateTime departureDate, String gate, String terminal, boolean arrival, int previousFlightId, GeoPoint info, String estimatedDepartureGate2) {
        this.host = host;
        this.iata = iata;
        this.delayInfo = delayInfo;
        this.estimatedDepartureGate = estimatedDepartureGate;
        this.departureDate = departureDate;
        this.gate = gate;
        this.terminal = terminal;
        this.arrival = arrival;
        this.previousFlightId = previousFlightId;
        this.info = info;
    }

    @Override
    public final void onPostExecute(Object obj) {
        // The result is the Boolean returned by doInBackground. A null or detached fragment means
        // nothing is shown at all.
        Boolean isAirportValid = (Boolean) obj;
        FlightBaseFragment fragment = this.host;
        if (!TravelUtils.isFragmentUnavailable(fragment) && isAirportValid != null) {
            if (isAirportValid) {
                FragmentManager fm = fragment.getChildFragmentManager();
                String fragTag = AirportPageFragment.class.toString();
                // Any airport dialog already showing under the same tag is removed first, so
                // repeated taps don't stack two pages.
                CallbackDialog.removeFragment(fm, fragTag);
                AirportPageFragment fl = new AirportPageFragment();
                fl.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
                Bundle args = new Bundle();
                args.putString("iata", this.iata);
                args.putString("delay_info", this.delayInfo);
                args.putString("estimated_departureGate", this.estimatedDepartureGate);
                // The page receives the departure as epoch seconds rather than an OffsetDateTime,
                // because a Bundle here only carries primitives and strings.
                args.putLong("departure_date", app.util3.AppUtils.toEpochSeconds(this.departureDate));
                args.putString("gate", this.gate);
                args.putString("terminal", this.terminal);
                args.putBoolean("is_arrival", this.arrival);
                args.putInt("previous_flight_id", this.previousFlightId);
                fl.setArguments(args);
                fl.show(fm, fragTag);
            } else {
                // This fallback runs when the code is blank or has no settings entry. It sends the
                // user to a route for the stored location instead.
                AppUtils.openUrlExternally(TravelDataHelper.buildRouteUrl(null, this.info.getLocationQuery(), null), fragment.getActivity());
            }
        }
    }

    @Override
    public final Object doInBackground() {
        boolean valid;
        String lowerCase;
        String code = this.iata;
        // A blank code skips the lookup entirely and yields FALSE, so onPostExecute takes the
        // route fallback.
        if (AppUtils.isBlank(code)) {
            return Boolean.FALSE;
        }
        // The key is the lowercased code plus a suffix; for example "CDG" becomes "cdg_airport".
        // Locale.ROOT keeps lowercasing independent of the device language, such as a Turkish
        // locale changing "I".
        lowerCase = code.toLowerCase(Locale.ROOT) + "_airport";
        BaseDialog dialog = this.host;
        if(AppSettings.hasEntry(lowerCase, false, true, false, dialog.getRequestManager()))
        {
            // The entry is applied here on the background thread, before onPostExecute opens the
            // page that may depend on it.
            AppSettings.applyEntry(lowerCase, dialog.getRequestManager());
            valid= true;
        }
        else valid=false;
        return Boolean.valueOf(valid);
    }
}
