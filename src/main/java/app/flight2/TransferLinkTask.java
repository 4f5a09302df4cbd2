/*
 * Builds an airport-transfer URL from an ancillary's template and opens it in a
 * WebViewDialogFragment. doInBackground fills the arrival airport, flight date and time, and the
 * main trip end date and time, then applies AppUtils.replacePlaceholders and
 * AppUtils.validUrlOrEmpty. onPostExecute shows the dialog only for a non-blank link while the
 * fragment is available.
 */
package app.flight2;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;

import app.trip.model3.Ancillary;
import app.config.ImageUrls;
import app.database.TravelDatabase;
import app.dispatch.WebViewDialogFragment;
import app.poi2.Currency2;
import app.trip.TripQueries;
import app.travel.util.TravelUtils;
import util.AppUtils;
import app.util5.DateFormats;

import com.bumptech.glide.e_2;

import java.time.OffsetDateTime;

public final class TransferLinkTask extends BaseTask {

    public final FlightBaseFragment fragment;
    public final Context context;
    public final Ancillary linkInfo;
    public final String arrivalAirport;
    public final String departureDate;
    public final String departureTime;

    @Override
    public final Object doInBackground() {
        try {
            TravelDatabase db = TravelDatabase.getInstance(this.context);

            String link = this.linkInfo.url;
            // A null arrivalAirport makes String.replace throw, which takes the fallback. Blank
            // date or time values become empty strings instead.
            link = link.replace("---a_d_iata---", arrivalAirport);
            link = link.replace("---f_d_date---", ((AppUtils.isBlank(departureDate)) ? "" : departureDate ));
            link = link.replace("---f_d_time---", ((AppUtils.isBlank(departureTime)) ? "" : departureTime ));

            OffsetDateTime tripEnd = e_2.getMainTripEndDate(db);
            // The value from e_2.getMainTripEndDate is formatted twice, as yyyy-MM-dd and as HH:mm. A null value
            // throws and takes the fallback.
            link = link.replace("---f_r_date---", tripEnd.format(DateFormats.dateTimeFormatter.ofPattern("yyyy-MM-dd", ImageUrls.locale)));
            link = link.replace("---f_r_time---", tripEnd.format(DateFormats.dateTimeFormatter.ofPattern("HH:mm", ImageUrls.locale)));

            // Stays empty when there is no cached currency.
            String tripCurrency = "";

            Currency2 cur = Currency2.getCachedCurrency(db);

            if (cur != null) {
                tripCurrency = cur.name;
            }

            String tripVoyageId = TripQueries.getVoyageIdentifier(db);

            String replaced = AppUtils.replacePlaceholders(link, tripCurrency,
                                         tripVoyageId, context);
            return AppUtils.validUrlOrEmpty(replaced);
        } catch (Exception ignore) {
            // Fallback: the raw template is validated without any placeholder replaced.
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

        // A blank link shows nothing; otherwise the dialog opens in the fragment's child fragment
        // manager.
        if (AppUtils.isBlank(link)) {

        } else {
            WebViewDialogFragment.showDialogForUrl(-1, link, true, fragment.getChildFragmentManager());
        }

    }

    /**
     * Stores the arguments read by doInBackground and onPostExecute; no work is done here.
     */
    public TransferLinkTask(FlightBaseFragment fragment, Context context, Ancillary linkInfo, String arrivalAirport, String departureDate, String departureTime) {

        this.fragment = fragment;
        this.context = context;
        this.linkInfo = linkInfo;
        this.arrivalAirport = arrivalAirport;
        this.departureDate = departureDate;
        this.departureTime = departureTime;

    }

}
