/*
 * Binds the views of a transport row: departure and arrival, start and end times, jet lag,
 * duration, a logo and a layout for other services. The whole row and the map route button each
 * get a TransportClickListener, in modes 0 and 1. The logo reports image events through a
 * MultiCallback in mode 22. Both listeners read transportData only when clicked, so it must be set
 * when the row is bound.
 */
package app.trip.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.itinerary2.TransportItem;
import app.reminder.TripEntryResultHandler;
import app.ui.callback.MultiCallback;

/**
 * A holder for a transport item
 */
public final class TransportHolder extends RecyclerView.ViewHolder {

    public final TextView dateLabel;
    public final TextView departureLabel;
    public final TextView arrivalLabel;
    public final LinearLayout otherServices;
    public final TextView durationLabel;
    public final TextView startTimeLabel;
    public final TextView endTimeLabel;
    public final TextView jetLagLabel;
    public final TextView durationTitleLabel;
    public final TextView iconLabel;
    public final ImageViewWithCallBack transportLogo;
    public final View mapRouteButton;

    // Transport data
    public TransportItem transportData;

    public TransportHolder(View v, TripEntryResultHandler callbacks) {
        super(v);
        // The listener is registered before any view lookup. This order is harmless because the
        // listener's constructor only stores its arguments.
        v.setOnClickListener(new TransportClickListener(this, callbacks, 0));
        this.departureLabel = v.findViewById(R.id.departureTV);
        this.arrivalLabel = v.findViewById(R.id.arrivalTV);
        this.startTimeLabel = v.findViewById(R.id.startTimeTV);
        this.jetLagLabel = v.findViewById(R.id.jetLagCountTV);
        this.endTimeLabel = v.findViewById(R.id.endTimeTV);
        this.dateLabel = v.findViewById(R.id.dateTV);
        this.iconLabel = v.findViewById(R.id.iconSubject1ITV);
        this.transportLogo = v.findViewById(R.id.transportLogoIV);
        // The callback is given this holder rather than the image view alone.
        transportLogo.setImageCallBack(new MultiCallback(this, 22));
        this.durationLabel = v.findViewById(R.id.transportDurationTV);
        this.durationTitleLabel = v.findViewById(R.id.durationTitleTV);
        this.mapRouteButton = v.findViewById(R.id.mapRouteBtn);
        // Mode 1 sends the departure location of the transport to the map route flow.
        mapRouteButton.setOnClickListener(new TransportClickListener(this, callbacks, 1));
        this.otherServices = v.findViewById(R.id.othersServiceCV);
    }
}
