/*
 * Holds the views of a guide row and wires its clicks once at construction; text, position fields
 * and tripInfo are filled in from outside. Guide, my trip, map and the whole row each get a
 * GuideClickListener whose code picks the navigator call. The guide and map buttons start disabled
 * and all three buttons start invisible, so whichever ones apply must be turned on from outside.
 */
package app.trip.ui2;

import app.view.ImageSlot;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.itinerary2.SummaryItem;
import app.database.DelegatingHandler;
import app.reminder.TripEntryResultHandler;
import app.ui.bindings.ConsumeTouchListener;
import app.ui.callback.MultiCallback;

public final class GuideViewHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_ROW = 0;

    /**
     * Position data assigned from outside; not read in this class.
     */
    public int rowIndex, position, count;
    /**
     * Read by GuideClickListener to decide whether a whole-row tap acts.
     */
    public SummaryItem tripInfo;

    public final View guideButton, mapButton;
    public final View myTripButton;
    public final TextView titleView, dateView;
    public final DelegatingHandler photoHolder;
    public final ImageSlot imageSlot;
    public final TextView myTripText, guideText, mapText;

    public GuideViewHolder(View parent, TripEntryResultHandler activity) {
        super(parent);

        titleView = (TextView) parent.findViewById(R.id.titleNameTV);
        dateView = (TextView) parent.findViewById(R.id.dateTV);

        final ImageViewWithCallBack photoView = parent.findViewById(R.id.photoIV);
        // Full width factor and 0.4 height factor for the photo.
        photoHolder = new DelegatingHandler(1.0f, 0.4f, photoView);
        // Wraps the same image view as photoHolder.
        imageSlot = new ImageSlot(photoView);
        photoHolder.setImageCallback(new MultiCallback(this, 20));

        guideButton = parent.findViewById(R.id.guideRL);
        guideButton.setOnClickListener(new GuideClickListener(this, activity, 0));

        myTripButton = parent.findViewById(R.id.myTripRL);
        myTripButton.setOnClickListener(new GuideClickListener(this, activity, 1));

        // The row itself is also a click target, but it responds only when tripInfo is visible.
        parent.setOnClickListener(new GuideClickListener(this, activity, 2));

        mapButton = parent.findViewById(R.id.mapRL);
        mapButton.setOnClickListener(new GuideClickListener(this, activity, 3));

        guideButton.setEnabled(false);
        mapButton.setEnabled(false);
        myTripButton.setEnabled(true);

        guideButton.setVisibility(View.INVISIBLE);
        mapButton.setVisibility(View.INVISIBLE);
        myTripButton.setVisibility(View.INVISIBLE);

        final View.OnTouchListener mainTouchListener = new ConsumeTouchListener(4);
        parent.findViewById(R.id.toolbar_travel).setOnTouchListener(mainTouchListener);

        myTripText = (TextView) parent.findViewById(R.id.myTripTV);
        guideText = (TextView) parent.findViewById(R.id.guideTV);
        mapText = (TextView) parent.findViewById(R.id.mapTV);
    }

}
