/*
 * Binds the detail screen of a ground transport trip from its JSON. It shows the header icon,
 * company, reservation, city titles, dates, place blocks, duration, comments, directions and
 * arrival weather. bindTransportDetails is the entry point and sets the update button fields that
 * the click listener and the colour code read later; onDestroy clears them. Train trips alone get
 * the update button and disclaimer. A location result with request code 732 opens a map route to
 * the departure. TransferTripFragment overrides several binders and is excluded from the weather
 * step.
 */
package app.flight2;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;

import app.content.ContentLoader;
import app.database2.TravelDataHelper;
import app.executor2.BackgroundExecutor;
import app.locate.MultiTask;
import app.location.tracking.BackgroundAction;
import app.reminder.TripTransitionListener;
import app.util5.AppUtils;
import app.util5.FontLoader;

import org.json.JSONObject;

public class TransportTripFragment extends TransportDetailFragment {

    /**
     * These are set in bindTransportDetails and stay null before then or after onDestroy. Callers
     * must allow for that.
     */
    public TextView updateButton;
    public WaitingButton waitingUpdateButton;

    /**
     * Four cases: both cities set each title, and one city fills its own title and blanks the
     * other. With none, both are blanked. For example, departure "Lyon" with a blank arrival gives
     * "Lyon" and "".
     */
    public static void bindCityTitles(final View v, final JSONObject tripDetails) {

        final String depCity = tripDetails.optString("departure_city");
        final String arrCity = tripDetails.optString("arrival_city");
        boolean isDepCityEmpty = AppUtils.isBlank(depCity);
        final boolean isArrCityEmpty = AppUtils.isBlank(arrCity);
        final TextView depTitleLine2TV = v.findViewById(R.id.departureTitleTV);
        final TextView arrTitleLine2TV = v.findViewById(R.id.arrivalTitleTV);
        if (isDepCityEmpty || isArrCityEmpty) {
            if (!isDepCityEmpty) {
                depTitleLine2TV.setText(depCity);
                arrTitleLine2TV.setText("");
                return;
            } else if (!isArrCityEmpty) {
                depTitleLine2TV.setText("");
                arrTitleLine2TV.setText(arrCity);
                return;
            } else {
                arrTitleLine2TV.setText("");
                depTitleLine2TV.setText("");
            }
        } else {
            depTitleLine2TV.setText(depCity);
            arrTitleLine2TV.setText(arrCity);
        }
    }

    @Override
    public final void bindViews(View view) {
        super.bindViews(view);
        // The base screen's delete button is never offered for this trip type, so it is hidden
        // after the parent binds its views.
        View deleteButton = view.findViewById(R.id.waitingDeleteBtn);
        deleteButton.setVisibility(View.GONE);
    }

    @Override
    public void bindDepartureInfo(final View v, final JSONObject tripDetails) {
        super.bindDepartureInfo(v, tripDetails);
        // This uses getView() rather than v, so it assumes the fragment's view exists. The check
        // uses hasDepartureInfo, which a subclass may override.
        final View depInfoTitle = getView().findViewById(R.id.depInfoTitle);
        // if all values are empty - hide content
        if (hasDepartureData() || hasDepartureInfo(tripDetails)) {
            depInfoTitle.setVisibility(View.VISIBLE);
        } else {
            depInfoTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onLoadingChanged(boolean isError) {
        // The header title is visible only while loading reports an error.
        View headerTitleTV = getView().findViewById(R.id.depInfoHeaderTitle);
        headerTitleTV.setVisibility(isError ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void applyButtonColors() {
        super.applyButtonColors();

        // The update button copies the back button's text colours. It is skipped when
        // bindTransportDetails hasn't yet assigned it.
        if (updateButton != null) {
            updateButton.setTextColor(backButton.getTextColors());
        }
    }

    /**
     * Every view is reset to visible first, so hides from an earlier bind don't linger. If the
     * airport and address are both blank, the info block hides. The title also hides unless
     * arrival coordinates are valid.
     */
    public void bindArrivalInfo(final View v, final JSONObject tripDetails) {
        String arrCity0 = tripDetails.optString("arrival_airport");
        String arrCity1 = tripDetails.optString("arrival_address");
        boolean arrCity0Empty = AppUtils.isBlank(arrCity0);
        boolean arrCity1Empty = AppUtils.isBlank(arrCity1);

        final TextView arrCityNameTV = v.findViewById(R.id.arrivalCityNameTV);
        final TextView arrTerminalNumberTV = v.findViewById(R.id.arrivalTerminalNumberTV);
        arrCityNameTV.setVisibility(View.VISIBLE);
        arrTerminalNumberTV.setVisibility(View.VISIBLE);

        final View infoLL = v.findViewById(R.id.arrInfoLL);
        final View infoTitle = v.findViewById(R.id.arrivalInfoTitle);
        infoLL.setVisibility(View.VISIBLE);
        infoTitle.setVisibility(View.VISIBLE);

        if (arrCity0Empty && arrCity1Empty) {
            infoLL.setVisibility(View.GONE);
            // hide title view only if we didn't find coordinates
            if (!getArrivalCoordinates(tripDetails).isValid()) {
                infoTitle.setVisibility(View.GONE);
            }
            return;
        } else {
            if (!arrCity0Empty)
                arrCityNameTV.setText(arrCity0);
            else
                arrCityNameTV.setVisibility(View.GONE);


            // The address is hidden when blank or when it equals the airport ignoring case. For
            // example, "LHR" and "lhr" show only the airport.
            if (arrCity1Empty || (!arrCity0Empty && arrCity0.equalsIgnoreCase(arrCity1)))
                arrTerminalNumberTV.setVisibility(View.GONE);
            else
                arrTerminalNumberTV.setText(arrCity1);
        }
    }

    /**
     * Directions show only when departure data exists. The Uber button starts hidden, and a
     * background action is queued only when the decrypted resource is non-blank. The map button
     * uses listener kind 1, the location permission flow.
     */
    public final void bindDirections(final View v, final JSONObject tripDetails) {
        final JSONObject departureJson = tripDetails.optJSONObject("transport_departure_airport");
        final View uberRB = v.findViewById(R.id.uberRB);
        uberRB.setVisibility(View.GONE);

        if (this.hasDepartureData()) {
            v.findViewById(R.id.directionLL).setVisibility(View.VISIBLE);
            String firebaseTripID = AppUtils.decryptResource(R.string.ua_sk, R.string.ua_em, R.string.ua_ss, this.getContext());
            if (!AppUtils.isBlank(firebaseTripID))
                BackgroundExecutor.runOnIo(new BackgroundAction(TransportTripFragment.this, uberRB, firebaseTripID, departureJson, 6));

            final View mapRouteBtn = v.findViewById(R.id.mapRouteBtn);
            mapRouteBtn.setOnClickListener(new TransportClickListener(this, 1));

        } else
            v.findViewById(R.id.directionLL).setVisibility(View.GONE);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trip_transport_dialog, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        updateButton = null;
        waitingUpdateButton = null;
    }

    @Override
    public final void onLocationReceived(int requestCode, Location location) {
        super.onLocationReceived(requestCode, location);
        // Only request code 732 leads to a route from the received location to the stored
        // departure location and airport.
        if (requestCode == 732) {
            TravelDataHelper.openRouteInMaps(location, this.departureLocation,
                    this.departureAirport, this);
        }

    }


    @Override
    public void bindTransportDetails(final View v, final JSONObject tripDetails) {

        // Any exception ends binding silently, leaving the remaining sections as they were.
        try {
            String transportTypeStr = tripDetails.optString("transport_type");

            ((ImageView) v.findViewById(R.id.travelHeaderIV)).setImageResource(AppUtils.getTransportIcon(transportTypeStr));

            TextView transportModeTv = v.findViewById(R.id.iconTransportMode);
            transportModeTv.setText(AppUtils.getTransportSymbol(transportTypeStr));
            transportModeTv.setTypeface(FontLoader.getAppTypeface(v.getContext()));

            boolean hasLogo = TransportDetailFragment.bindCompanyLogo(v, tripDetails);
            this.bindCreatorType(v, tripDetails);

            boolean hasNumber = bindCompanyAndNumber(v, tripDetails);

            String reservation = compat.AppUtils.getReservationRef(tripDetails);
            boolean isReservationRefEmpty = AppUtils.isBlank(reservation);
            if (!isReservationRefEmpty) {
                final TextView reservationRefTV = v.findViewById(R.id.reservationRefTV);
                reservationRefTV.setText(reservation);
                reservationRefTV.setOnLongClickListener(new CopyTextLongClickListener(this, reservationRefTV, 4));
            } else {
                final View reservationRefContainer = v.findViewById(R.id.reservationContainer);
                reservationRefContainer.setVisibility(View.GONE);
            }


            // The arrival city is read early because the weather step near the end needs it.
            String arrivalCity = tripDetails.optString("arrival_city");

            // Titles come first, then each date before its place block. Departure is bound before
            // arrival.
            TransportTripFragment.bindCityTitles(v, tripDetails);
            bindDepartureDate(v, tripDetails);


            bindDepartureInfo(v, tripDetails);


            bindArrivalDate(v, tripDetails);


            bindArrivalInfo(v, tripDetails);

            // This is true when a logo, number or reservation is shown. The company loader uses it
            // to know whether company info is already present.
            final boolean isCompanyInfoCheckLoaded = hasLogo || hasNumber || !isReservationRefEmpty;
            BackgroundExecutor.runOnIo(new MultiTask(TransportTripFragment.this, tripDetails, isCompanyInfoCheckLoaded, 6));


            TransportDetailFragment.bindTransportDuration(v, tripDetails);


            boolean isCommentsViewLoaded = bindComments(v, tripDetails);
            bindCarModel(v, tripDetails);

            // Comments are bound before this loader is queued, so it receives the real loaded
            // flag.
            BackgroundExecutor.runOnIo(new ContentLoader(TransportTripFragment.this, tripDetails, v, isCommentsViewLoaded, 4));

            bindEditDeleteButtons(v, tripDetails);

            bindDirections(v, tripDetails);
            // Weather is loaded only for this class itself, never for the transfer subclass.
            if (!(this instanceof TransferTripFragment)) {
                loadWeather(getArrivalCoordinates(tripDetails), arrivalCity, R.id.weatherArrivalView);
            }

            View shareBtn = v.findViewById(R.id.shareBtn);
            shareBtn.setVisibility(View.GONE);

            // Both fields are assigned here. Listener kind 0 and applyButtonColors depend on these
            // assignments having run.
            waitingUpdateButton = v.findViewById(R.id.waitingUpdateBtn);

            // The comparison ignores case. For example, "train" and "TRAIN" both enable the update
            // button and disclaimer, while "Bus" hides both.
            boolean train = "Train".equalsIgnoreCase(tripDetails.optString("transport_type"));
            updateButton = v.findViewById(R.id.updateBtn);

            if (train) {
                waitingUpdateButton.setVisibility(View.VISIBLE);
                // The click listener goes on the waiting button. Kind 0 then disables updateButton
                // and drives this button's loader.
                waitingUpdateButton.setOnClickListener(new TransportClickListener(this, 0));
            } else {
                waitingUpdateButton.setVisibility(View.GONE);
            }
            ((MotionLayout) v.findViewById(R.id.transportMotionLayout)).setTransitionListener(new TripTransitionListener(TransportTripFragment.this, 3));
            if (train) {
                View disclaimerTV = v.findViewById(R.id.disclaimerTV);
                disclaimerTV.setVisibility(View.VISIBLE);
            } else {
                View disclaimerTV = v.findViewById(R.id.disclaimerTV);
                disclaimerTV.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

}
