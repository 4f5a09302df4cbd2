/*
 * Location dialog fragment that inflates its own prompt layout, routes clicks on its whole view
 * through a ClickDispatcher, and supplies a LocationRequestTask as the location options for the
 * base LocationFragment.
 */
package app.location2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.dialog2.LocationFragment;

import app.route.LocationRequestTask;

import com.alivetravel.app.R;

import permission.location.DialogOptions;

import app.ui2.ClickDispatcher;

/**
 * Dialog prompting to remember the ship's location
 */
public class RememberLocationDialog extends LocationFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rememberLayout = inflater.inflate(R.layout.remenber_ship_location_dialog, container, false);

        return rememberLayout;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        // The listener is set on the root view, so a click anywhere in the dialog's layout reaches
        // the dispatcher.
        view.setOnClickListener(new ClickDispatcher(this,24));
    }

    @Override
    public final DialogOptions createLocationConfig() {
        return new LocationRequestTask(this,10);
    }

}
