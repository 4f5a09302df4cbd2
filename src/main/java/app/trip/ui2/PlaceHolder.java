/*
 * Binds the views of a place row and wires two PlaceClickListeners: mode 0 on the whole row and
 * mode 1 on the map route button. Both read accommodationData only when clicked, so it must be set
 * before either can be tapped.
 */
package app.trip.ui2;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.guide.list.BaseGuideHolder;
import app.itinerary2.Activity2;
import app.reminder.TripEntryResultHandler;
import app.util5.AppUtils;

/**
 * A holder for the trip accommodation service data
 */
public final class PlaceHolder extends BaseGuideHolder {

    public final TextView nameLabel;
    public final TextView addressLabel;
    public final TextView dateLabel;
    public final TextView iconLabel;
    public final View separatorRow;
    public final View mapRouteButton;

    // Accommodation data

    public Activity2 accommodationData;

    public PlaceHolder(View v, TripEntryResultHandler callbacks) {
        super(v);
        v.setOnClickListener(new PlaceClickListener(this, callbacks, 0));
        this.nameLabel = v.findViewById(R.id.nameTV);
        this.addressLabel = v.findViewById(R.id.addressTV);
        this.dateLabel = v.findViewById(R.id.dateTV);
        this.mapRouteButton = v.findViewById(R.id.mapRouteBtn);
        this.separatorRow = v.findViewById(R.id.separatorLL);
        this.iconLabel = v.findViewById(R.id.iconSubject1ITV);
        // The symbol is the same for every place row, so it is set once at construction rather
        // than at bind time.
        iconLabel.setText(AppUtils.getTransportSymbol("accommodation"));
        mapRouteButton.setOnClickListener(new PlaceClickListener(this, callbacks, 1));
    }
}
