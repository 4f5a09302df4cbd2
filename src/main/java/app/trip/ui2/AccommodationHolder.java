/*
 * Binds the views of one accommodation row and wires its click targets. The whole row goes to a
 * ClickDispatcher. The transport options row and the map route button each get an
 * AccommodationClickListener in their own mode. The header logo reports image events through a
 * MultiCallback. The listeners read location and position only when clicked, so both must be set
 * when the row is bound. A null location makes the map route button do nothing.
 */
package app.trip.ui2;

import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.itinerary2.Accommodation;
import app.reminder.TripEntryResultHandler;
import app.style.HeaderWriter;
import app.ui.callback.MultiCallback;
import app.ui2.ClickDispatcher;
import app.util5.AppUtils;

/**
 * A holder for an accommodation item
 */
public final class AccommodationHolder extends ProgressHolder {

    public final TextView nameLabel;
    public final TextView dateLabel;
    public final TextView addressLabel;
    public final HeaderWriter transportOptions;

    public Accommodation accommodationData;
    public final View mapRouteButton;
    public Location location;
    public int position;
    public final ImageViewWithCallBack headerLogo;

    public AccommodationHolder(View v, TripEntryResultHandler callbacks) {
        super(v, callbacks);
        v.setOnClickListener(new ClickDispatcher(this, 4));
        this.nameLabel = v.findViewById(R.id.nameTV);
        this.dateLabel = v.findViewById(R.id.dateTV);
        final TextView sub1Title = v.findViewById(R.id.iconSubject1ITV);
        // Every accommodation row shows the same symbol, so it is set once here and not at bind
        // time.
        sub1Title.setText(AppUtils.getTransportSymbol("accommodation"));
        this.addressLabel = v.findViewById(R.id.addressTV);

        // Set the accommodation transport options
        HeaderWriter transportOptions = new HeaderWriter(
                v.findViewById(R.id.transportOptionLL),
                new AccommodationClickListener(this, callbacks, 0));
        this.transportOptions = transportOptions;

        // The Map Route button.
        this.mapRouteButton = v.findViewById(R.id.mapRouteBtn);
        mapRouteButton.setOnClickListener(new AccommodationClickListener(this, callbacks, 1));
        // Header image Logo .
        headerLogo = v.findViewById(R.id.headerAccommodationLogoIV);
        headerLogo.setImageCallBack(new MultiCallback(this, 16));
    }

    @Override
    public final boolean isEmpty() {
        // This holder never counts as empty. Overview and summary holders instead decide this from
        // their data.
        return false;
    }
}
