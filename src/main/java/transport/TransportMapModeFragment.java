/*
 * Reuses the route mode panel on the map page and changes only the layout: the map layout with
 * metro when the settings report a station name, and the map layout without metro otherwise.
 * Unlike the parent, it ignores the feature flag when choosing.
 */
package transport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;

import app.util5.AppSettings;

/**
 * Dialog to show a 'Route Mode' selection panel from the map page
 */
public class TransportMapModeFragment extends TransportModeFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppSettings config = AppSettings.getInstance(getContext());
        boolean hasStation = config.hasStName;
        if (hasStation) {
            return inflater.inflate(R.layout.transport_mode_view_fragment_map, container, false);
        } else {
            return inflater.inflate(R.layout.transport_mode_view_fragment_no_metro_map, container, false);
        }
    }

}
