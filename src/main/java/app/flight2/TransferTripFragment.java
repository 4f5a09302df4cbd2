/*
 * Specialises the transport trip detail screen for transfers. It swaps in its own layout and its
 * own rules for times and for departure and arrival places. bindTransportDetails is the entry
 * point and calls the other binders in a fixed order. It fills the time row, company, reservation,
 * car model and both place blocks, then queues company and content loaders on the IO executor.
 * Place names come from airport fields with address fields as the fallback. A city field goes in
 * the secondary line only when it differs from the name shown.
 */
package app.flight2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;

import app.content.ContentLoader;
import app.executor2.BackgroundExecutor;
import app.locate.MultiTask;
import app.reminder.TripTransitionListener;
import app.util5.AppUtils;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.commons.text.WordUtils;
import org.json.JSONObject;

public class TransferTripFragment extends TransportTripFragment {

    /**
     * All four time and date views are hidden first and only refilled when values exist, so a
     * reused view never keeps stale text.
     */
    public static void bindTransferTimes(final View v, final JSONObject tripDetails) {
        TextView depDateTV = v.findViewById(R.id.dateDepartureTransferTV);
        if (depDateTV != null) depDateTV.setVisibility(View.GONE);

        TextView depTimeTV = v.findViewById(R.id.timeDepartureTransferTV);
        if (depTimeTV != null) depTimeTV.setVisibility(View.GONE);

        View separatorTimeTV = v.findViewById(R.id.separatorDateTransferTV);
        if (separatorTimeTV != null) separatorTimeTV.setVisibility(View.VISIBLE);

        TextView arrDateTV = v.findViewById(R.id.dateArrivalTransferTV);
        if (arrDateTV != null) arrDateTV.setVisibility(View.GONE);

        TextView arrTimeTV = v.findViewById(R.id.timeArrivalTransferTV);
        if (arrTimeTV != null) arrTimeTV.setVisibility(View.GONE);


        Context c = v.getContext();
        // Either parse may yield null, and every later use checks for that before formatting.
        OffsetDateTime depTime = com.bumptech.glide.d_2.parseUtcDateTime(tripDetails.optString("departure"));
        OffsetDateTime arrTime = com.bumptech.glide.d_2.parseUtcDateTime(tripDetails.optString("arrival"));

        DateTimeFormatter tf = AppUtils.getTimeFormatter(c);

        // A time is shown only when the JSON flag says one was given and the date parsed, so
        // date-only trips show no midnight time.
        boolean hasDepTime = tripDetails.optBoolean("departure_has_time") && (depTime != null);
        String depTimeStr = hasDepTime ? depTime.format(tf) : "";

        final String depDateStr = depTime != null ? depTime.format(AppUtils.getMediumDateFormatter(c)) : "";

        boolean hasArrTime = tripDetails.optBoolean("arrival_has_time") && (arrTime != null);
        String arrTimeStr = hasArrTime ? arrTime.format(tf) : "";

        String arrDateStr = arrTime != null ? arrTime.format(AppUtils.getMediumDateFormatter(c)) : "";

        // the arrival date is only shown when it differs from the departure date or stands alone with an arrival time
        if ((AppUtils.isBlank(arrDateStr) || arrDateStr.equalsIgnoreCase(depDateStr)) &&
                (!AppUtils.isBlank(depTimeStr) || AppUtils.isBlank(arrTimeStr)))
            arrDateStr = "";

        // Worked example: departure and arrival on the same day, both with times. The arrival date
        // is cleared, but the arrival time stays, so the separator shows. With no arrival date or
        // time, the separator is hidden.
        boolean showDepArrSeparator = AppUtils.isBlank(arrDateStr) && AppUtils.isBlank(arrTimeStr) ? false : true;

        AppUtils.setTextOrHide(depDateTV, depDateStr);
        AppUtils.setTextOrHide(depTimeTV, depTimeStr);

        separatorTimeTV.setVisibility(showDepArrSeparator ? View.VISIBLE : View.GONE);

        AppUtils.setTextOrHide(arrDateTV, arrDateStr);
        AppUtils.setTextOrHide(arrTimeTV, arrTimeStr);
    }

    @Override
    public final boolean hasDepartureInfo(final JSONObject tripDetails) {
        // Departure info counts as present when any one of the airport, address or city fields is
        // non-blank.
        return !(AppUtils.isBlank(tripDetails.optString("departure_airport")) &&
                AppUtils.isBlank(tripDetails.optString("departure_address")) &&
                AppUtils.isBlank(tripDetails.optString("departure_city")));
    }

    /**
     * The name prefers the airport field. Otherwise it takes the address, lowercased and then
     * word-capitalised, so "GARE DE LYON" becomes "Gare De Lyon". If both are blank, the name,
     * info block and title all hide.
     */
    @Override
    public final void bindDepartureInfo(final View v, final JSONObject tripDetails) {
        final View infoLL = v.findViewById(R.id.depInfoLL);
        final View infoTitle = v.findViewById(R.id.depInfoTitle);

        String depCity0 = tripDetails.optString("departure_airport");

        final TextView depCityNameTV = v.findViewById(R.id.departureCityNameTV);
        String depCity = AppUtils.stringOrDefault(depCity0, WordUtils.capitalize(AppUtils.stringOrDefault(tripDetails.optString("departure_address"), "").toLowerCase()));
        if (AppUtils.isBlank(depCity)) {
            depCityNameTV.setVisibility(View.GONE);
            infoLL.setVisibility(View.GONE);
            infoTitle.setVisibility(View.GONE);
        } else {
            depCityNameTV.setText(depCity);
            depCityNameTV.setVisibility(View.VISIBLE);
            infoLL.setVisibility(View.VISIBLE);
            infoTitle.setVisibility(View.VISIBLE);
        }

        String depCityNumber0 = tripDetails.optString("departure_city");
        String depCityNumber = AppUtils.stringOrDefault(depCityNumber0, "");
        final TextView depTerminalNumberTV = v.findViewById(R.id.departureTerminalNumberTV);
        // The city is compared with the displayed, already capitalised name. If the address
        // "paris" and the city "Paris" are both given, the city line is hidden as a duplicate.
        if (depCityNumber.equalsIgnoreCase(depCity)) {
            depTerminalNumberTV.setVisibility(View.GONE);
        } else
            AppUtils.setTextOrHide(depTerminalNumberTV, WordUtils.capitalize(depCityNumber.toLowerCase()));


    }

    /**
     * Mirrors the departure rules for the arrival side, using the same fallback and the same
     * duplicate check.
     */
    @Override
    public final void bindArrivalInfo(final View v, final JSONObject tripDetails) {

        String arrCity0 = tripDetails.optString("arrival_airport");
        String arrCity1 = tripDetails.optString("arrival_address");

        final TextView arrCityNameTV = v.findViewById(R.id.arrivalCityNameTV);
        final View infoLL = v.findViewById(R.id.arrInfoLL);
        final View infoTitle = v.findViewById(R.id.arrivalInfoTitle);
        String arrCity = AppUtils.stringOrDefault(arrCity0, WordUtils.capitalize(AppUtils.stringOrDefault(arrCity1, "").toLowerCase()));
        if (AppUtils.isBlank(arrCity)) {
            infoTitle.setVisibility(View.GONE);
            infoLL.setVisibility(View.GONE);
            arrCityNameTV.setVisibility(View.GONE);
        } else {
            infoTitle.setVisibility(View.VISIBLE);
            infoLL.setVisibility(View.VISIBLE);
            arrCityNameTV.setText(arrCity);
            arrCityNameTV.setVisibility(View.VISIBLE);
        }

        String arrCityNumber0 = tripDetails.optString("arrival_city");
        String arrCityNumber = AppUtils.stringOrDefault(arrCityNumber0, "");
        final TextView arrivalCityNumber = v.findViewById(R.id.arrivalTerminalNumberTV);
        if (arrCityNumber.equalsIgnoreCase(arrCity))
            arrivalCityNumber.setVisibility(View.GONE);
        else
            AppUtils.setTextOrHide(arrivalCityNumber, WordUtils.capitalize(arrCityNumber.toLowerCase()));
    }

    @Override
    public final void bindTransportDetails(final View v, final JSONObject tripDetails) {

        // Any exception stops the remaining steps silently, so a failure early in this block
        // leaves the later sections unbound.
        try {
            bindTransferTimes(v, tripDetails);

            boolean hasLogo = TransportDetailFragment.bindCompanyLogo(v, tripDetails);
            bindCreatorType(v, tripDetails);
            boolean hasNumber = TransportDetailFragment.bindCompanyAndNumber(v, tripDetails);

            String reservation = compat.AppUtils.getReservationRef(tripDetails);
            boolean isReservationRefEmpty = AppUtils.isBlank(reservation);
            // With no reservation reference, the whole container hides rather than leaving an
            // empty row.
            if (!isReservationRefEmpty) {
                final TextView reservationRefTV = v.findViewById(R.id.reservationRefTV);
                reservationRefTV.setText(reservation);
                reservationRefTV.setOnLongClickListener(new CopyTextLongClickListener(TransferTripFragment.this, reservationRefTV, 3));
            } else {
                final View reservationRefContainer = v.findViewById(R.id.reservationContainer);
                reservationRefContainer.setVisibility(View.GONE);
            }

            bindCarModel(v, tripDetails);

            bindDepartureInfo(v, tripDetails);


            bindArrivalInfo(v, tripDetails);


            // This tells the company loader whether anything company-related is already on screen;
            // it is true if a logo, a number or a reservation was bound.
            final boolean isCompanyInfoCheckLoaded = hasLogo || hasNumber || !isReservationRefEmpty;
            BackgroundExecutor.runOnIo(new MultiTask(TransferTripFragment.this, tripDetails, isCompanyInfoCheckLoaded, 6));

            // Comments are bound first so that the content loader knows whether the comments view
            // already has content.
            boolean isCommentsViewLoaded = bindComments(v, tripDetails);
            BackgroundExecutor.runOnIo(new ContentLoader(TransferTripFragment.this, tripDetails, v, isCommentsViewLoaded, 3));

            bindEditDeleteButtons(v, tripDetails);

            // Transfers never offer sharing or a manual update, so both buttons are hidden here
            // regardless of trip data.
            v.findViewById(R.id.shareBtn).setVisibility(View.GONE);
            final WaitingButton waitingUpdateButton = v.findViewById(R.id.waitingUpdateBtn);
            waitingUpdateButton.setVisibility(View.GONE);

            ((MotionLayout) v.findViewById(R.id.transportMotionLayout)).setTransitionListener(new TripTransitionListener(TransferTripFragment.this, 3));

        } catch (Exception e) {
        }
    }

    /**
     * Transfers use their own layout. The view IDs looked up in this class must exist in it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trip_transfer_dialog, container, false);
    }
}
