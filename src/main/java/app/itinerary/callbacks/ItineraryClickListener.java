/*
 * Routes clicks on three itinerary controls to ItineraryFragment: mode 0 opens the add-place flow,
 * mode 1 passes the setPeriodITV id to handleFabClick, and any other mode passes the genius id.
 */
package app.itinerary.callbacks;

import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.ItineraryFragment;

public final class ItineraryClickListener implements View.OnClickListener {
    public final int mode;
    public final ItineraryFragment fragment;

    public ItineraryClickListener(ItineraryFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.fragment.openAddPlaceFlow();
                return;
            case 1:
                this.fragment.handleFabClick(R.id.setPeriodITV);
                return;
            default:
                this.fragment.handleFabClick(R.id.genius);
                return;
        }
    }
}
