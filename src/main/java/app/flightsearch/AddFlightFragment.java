/*
 * Shows the add-a-flight screen as a callback dialog. onCreate registers it through
 * TravelUtils.registerChildFragmentCallback, onCreateView adjusts the dialog's input handling and
 * inflates the root layout, and onViewCreated reports a "Search flight" view event once the view
 * exists.
 */
package app.flightsearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.EventReporter;

public final class AddFlightFragment extends CallbackDialog {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TravelUtils.registerChildFragmentCallback(this);
    }

    @Override
    public final View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        AppUtils.adjustDialogInput(this);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.add_a_flight_root_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventReporter.logActivityView(getContext(), "Search flight");
    }
}
