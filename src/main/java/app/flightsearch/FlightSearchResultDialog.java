package app.flightsearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.police.WaitingButton;

import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import app.dialog2.CallbackDialog;
import app.executor2.BackgroundExecutor;
import app.task4.TaskChangeObserver;
import app.task4.TaskRunner;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.EventReporter;
import launcher.ActivityLauncher;

/**
 * This dialog is used to present flight search result
 */
public class FlightSearchResultDialog extends CallbackDialog {

    /**
     * Whether the validate button shows Save instead of Add
     */
    public boolean finalMessage;

    /**
     * This field holds activity launcher subscription
     */
    public ActivityLauncher subscription;

    /**
     * This field holds the travel class field
     */
    public EditTextFrameLayout classField;

    /**
     * This field holds place seat number
     */
    public EditTextFrameLayout seatNumberField;

    /**
     * Validate button that shows the loading state
     */
    public WaitingButton submitButton;

    /**
     * @param strTime   This is the key of the flight time in the json object
     * @param arrivalJS This is the flight json object
     * @return the parsed flight time, or null when it is blank
     */
    public static ZonedDateTime parseFlightTime(final String strTime, final JSONObject arrivalJS) {
        // The time text must be an ISO local date-time without an offset, or LocalDateTime.parse
        // throws. Blank text returns null before any parsing happens.
        final String time = arrivalJS.optString(strTime);
        final JSONObject arrivalAirport = arrivalJS.optJSONObject("arrivalAirport");
        // The zone is always read from arrivalAirport.timeZoneRegionName, whichever time key is
        // asked for. With no arrival airport it falls back to UTC, and an unknown region name
        // makes ZoneId.of throw.
        final String zone = arrivalAirport == null ? "" : arrivalAirport.optString("timeZoneRegionName");
        return AppUtils.isBlank(time) ? null :
            LocalDateTime.parse(time).atZone(ZoneId.of(AppUtils.stringOrDefault(zone, "UTC")));
    }

    /**
     * This method shows the flight result dialog
     *
     * @param message String attached to the callback dialog
     * @param fmess   boolean attached to the callback dialog
     * @param fm      fragment manager
     */
    public static void showMessageDialog(
        final String message,
        final boolean fmess,
        final FragmentManager fm) {
        // Any earlier instance under the same tag is removed, so only one result dialog is shown.
        removeFragment(fm, FlightSearchResultDialog.class.toString());
        final FlightSearchResultDialog dialog = new FlightSearchResultDialog();
        dialog.setStyle(
            0, R.style.Theme_Mtrip_Dialog_FullScreen);
        final Bundle args = new Bundle();
        args.putString("mess", message);
        // onCreate reads fmess back to choose between Save and Add.
        args.putBoolean("fmess", fmess);
        dialog.setArguments(args);
        dialog.show(fm, FlightSearchResultDialog.class.toString());
    }

    /**
     * This method inflates flight result dialog
     */
    @Override
    public final View onCreateView(
        final LayoutInflater inflater,
        final ViewGroup container,
        final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_flight_result_dialog, container, false);
    }

    /**
     * This method initiates flight result dialog when it created
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finalMessage =
            TravelUtils.getBooleanCompat(getArguments(), "fmess");
    }

    /**
     * This method clears flight result dialog, when it is destroyed
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The subscription is released before its reference is cleared, so it does not outlive the
        // dialog.
        ActivityLauncher.unsubscribe(subscription);
        subscription = null;
        classField = null;
        seatNumberField = null;
        submitButton = null;
    }

    /**
     * This method initiates flight result dialog businesses
     */
    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.validateBtn)).setText(finalMessage ? R.string.Save : R.string.Add);
        view.findViewById(R.id.backBtn).setOnClickListener(new ClassSelectionClickListener(this, 0));
        EventReporter.logActivityView(getContext(), "Search flight result");
        // The background task starts first, and the launcher subscription is made right after it.
        BackgroundExecutor.runOnIo(new TaskRunner(this, 12));
        // Subscribes to activity launcher
        subscription = ActivityLauncher.subscribe(
            new TaskChangeObserver(this, 25),
            getActivity());
    }

}
