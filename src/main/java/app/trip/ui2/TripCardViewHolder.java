/*
 * Holds a trip card's title, date and icon, and routes taps on its container, guide and map areas
 * to TripCardClickListener codes 0, 1 and 2. tripInfo and the position fields are assigned from
 * outside, and the container listener reads tripInfo at tap time.
 */
package app.trip.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.component.IconImageView;

import app.itinerary2.SummaryItem;
import app.reminder.TripEntryResultHandler;
import app.ui.ActionDispatcher;

public final class TripCardViewHolder extends RecyclerView.ViewHolder {

    /**
     * Position data assigned from outside; not read in this class.
     */
    public int count, position, rowIndex;
    /**
     * Read by TripCardClickListener to gate container taps; while it is null, container taps do
     * nothing.
     */
    public SummaryItem tripInfo;

    public final View containerLayout;
    public final View guideLayout, mapLayout;

    public final TextView titleView;
    public final TextView dateView;
    public final IconImageView iconView;

    public TripCardViewHolder(View parent, TripEntryResultHandler activity) {
        super(parent);

        titleView = parent.findViewById(R.id.titleNameTV);
        dateView = parent.findViewById(R.id.dateTV);

        iconView = parent.findViewById(R.id.travelImg);
        iconView.setNoImageIcon("~");
        iconView.setImageCallBack(new ActionDispatcher(this, 17));

        containerLayout = parent.findViewById(R.id.trip_container_o_trips_2);
        containerLayout.setOnClickListener(new TripCardClickListener(this, activity, 0));

        guideLayout = parent.findViewById(R.id.guideRL);
        guideLayout.setOnClickListener(new TripCardClickListener(this, activity, 1));

        mapLayout = parent.findViewById(R.id.mapRL);
        mapLayout.setOnClickListener(new TripCardClickListener(this, activity, 2));

    }

}
