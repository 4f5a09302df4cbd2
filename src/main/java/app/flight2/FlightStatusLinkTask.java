/*
 * Builds a flight-status URL from an ancillary's template and opens it in a WebViewDialogFragment.
 * doInBackground substitutes the flight placeholders, then AppUtils.replacePlaceholders fills the
 * currency and voyage values, and AppUtils.validUrlOrEmpty filters the result. onPostExecute shows
 * a dialog only for a non-blank link while the fragment is available.
 */
package app.flight2;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;

import app.trip.model3.Ancillary;
import app.database.TravelDatabase;
import app.dispatch.WebViewDialogFragment;
import app.poi2.Currency2;
import app.trip.TripQueries;
import app.travel.util.TravelUtils;
import util.AppUtils;

public final class FlightStatusLinkTask extends BaseTask {

    public final FlightBaseFragment fragment;
    public final Context context;
    public final Ancillary linkInfo;
    public final String registration;
    public final String departureAirport;
    public final String airlineCode;
    public final String flightNumber;
    public final String departureDate;

    @Override
    public final Object doInBackground() {
        // String.replace throws NullPointerException for a null replacement, so a null
        // departureAirport or airlineCode ends in the fallback below. A null registration, flight
        // number or date is turned into an empty string first.
        try {
                String str = this.departureDate;
                String flightNum = this.flightNumber;
                TravelDatabase db = TravelDatabase.getInstance(this.context);
                String link = this.linkInfo.url;
                String ls = AppUtils.stringOrDefault(registration, "");
                link = link.replace("---rn---", ls);
                link = link.replace("---dep_air_iata---", departureAirport);
                link = link.replace("---airline---", airlineCode);

            String flightNumValue;

            if ( AppUtils.isBlank(flightNum) ) {
                flightNumValue = "";
            } else {
                flightNumValue = flightNum;
            }

                link = link.replace("---flight_num---", flightNumValue);

            if ( AppUtils.isBlank(str) ) {
                str = "";
            } else {
                str  = this.departureDate;
            }
                link = link.replace("---dep_date---", str);

                Currency2 currency = Currency2.getCachedCurrency(db);
            String validLink;
            String currencyName;

                // With no cached currency, an empty name is passed to replacePlaceholders.
                if ( currency != null ) {
                    currencyName = currency.name;
                } else {
                    currencyName = "";
                }

                String voyageIdentifier = TripQueries.getVoyageIdentifier(db);

                String replaced = AppUtils.replacePlaceholders(link, currencyName, voyageIdentifier, this.context);
                validLink = AppUtils.validUrlOrEmpty(replaced);
            return validLink;

        } catch (Exception ignore) {
            // Fallback: the raw template is validated with its placeholders unreplaced.
            return AppUtils.validUrlOrEmpty(linkInfo.url);
        }
    }

    @Override
    public final void onPostExecute(Object o) {
        String link = (String) o;
        FlightBaseFragment fragment = this.fragment;

        if (TravelUtils.isFragmentUnavailable(fragment)) {
            return;
        }

        // A blank link, for example from a failed URL check, shows nothing.
        if (( AppUtils.isBlank(link) )) {

        } else {
            WebViewDialogFragment.showDialogForUrl(-1, link, true, fragment.getChildFragmentManager());
        }

    }

    public FlightStatusLinkTask(FlightBaseFragment fragment, Context context, Ancillary linkInfo, String registration, String departureAirport, String airlineCode, String flightNumber, final String departureDate) {
        this.fragment = fragment;
        this.context = context;
        this.linkInfo = linkInfo;
        this.registration = registration;
        this.departureAirport = departureAirport;
        this.airlineCode = airlineCode;
        this.flightNumber = flightNumber;
        this.departureDate = departureDate;

    }

}
