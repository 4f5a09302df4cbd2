/*
 * Holds the views of a my-trip row and wires guide, my trip, the whole row and map to
 * MyTripClickListener codes 0 to 3. The weather button, when present, goes to ClickDispatcher with
 * code 5, and the photo reports through ActionDispatcher. Guide and map start disabled and all
 * three buttons start invisible until turned on from outside. isEmpty answers from hasWeather,
 * which is assigned from outside.
 */
package app.trip.ui2;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import java.util.ArrayList;

import app.database.DelegatingHandler;
import app.itinerary2.SummaryItem;
import app.reminder.TripEntryResultHandler;
import app.ui.ActionDispatcher;
import app.ui.bindings.ConsumeTouchListener;
import app.ui2.ClickDispatcher;

public final class MyTripViewHolder extends ProgressHolder {

    public static final int DEFAULT_ROW = 0;

    /**
     * Selection and row bookkeeping assigned from outside; not read in this class.
     */
    public int selectedIndex, rowCount, rowIndex;
    public boolean hasGuide, hasWeather, visitsEnabled;
    /**
     * Read by MyTripClickListener to gate whole-row taps.
     */
    public SummaryItem guideInfo;
    /**
     * Untyped list assigned from outside.
     */
    public ArrayList entries;

    public final View guideButton, mapButton;
    public final View myTripButton, infoButton;
    public final TextView titleView, dateView;
    public final DelegatingHandler photoHolder;
    public final TextView myTripText, guideText, mapText;
    public final View weatherButton, countRow;
    public final TextView countIcon, countLabel;

    public MyTripViewHolder(View parent, TripEntryResultHandler activity) {
        super(parent, activity);

        titleView = (TextView) parent.findViewById(R.id.titleNameTV);
        dateView = (TextView) parent.findViewById(R.id.dateTV);
        infoButton = parent.findViewById(R.id.infoTV);
        // The count row reuses the book-your-hotel view ids; this class sets no click listener on
        // it or on infoButton.
        countRow = parent.findViewById(R.id.bookYourHotelBtn);
        countIcon = (TextView) parent.findViewById(R.id.iconBookYourHotel);
        countLabel = (TextView) parent.findViewById(R.id.bookYourHotelTv);

        final ImageViewWithCallBack photoView = parent.findViewById(R.id.photoIV);
        // Full width factor and 0.4 height factor for the photo.
        photoHolder = new DelegatingHandler(1.0f, 0.4f, photoView);
        photoHolder.setImageCallback(new ActionDispatcher(this, 16));

        guideButton = parent.findViewById(R.id.guideRL);
        guideButton.setOnClickListener(new MyTripClickListener(this, activity, 0));

        myTripButton = parent.findViewById(R.id.myTripRL);
        myTripButton.setOnClickListener(new MyTripClickListener(this, activity, 1));

        parent.setOnClickListener(new MyTripClickListener(this, activity, 2));

        mapButton = parent.findViewById(R.id.mapRL);
        mapButton.setOnClickListener(new MyTripClickListener(this, activity, 3));

        guideButton.setEnabled(false);
        mapButton.setEnabled(false);
        myTripButton.setEnabled(true);

        guideButton.setVisibility(View.INVISIBLE);
        mapButton.setVisibility(View.INVISIBLE);
        myTripButton.setVisibility(View.INVISIBLE);

        final View.OnTouchListener mainTouchListener = new ConsumeTouchListener(2);
        parent.findViewById(R.id.toolbar_travel).setOnTouchListener(mainTouchListener);

        myTripText = (TextView) parent.findViewById(R.id.myTripTV);
        guideText = (TextView) parent.findViewById(R.id.guideTV);
        mapText = (TextView) parent.findViewById(R.id.mapTV);

        weatherButton = parent.findViewById(R.id.weatherBtnLL);
        // findViewById gives null when the layout has no weather button, so it is wired only when
        // found.
        if (weatherButton != null) {
            weatherButton.setOnClickListener(new ClickDispatcher(this, activity, 5));
        }
    }

    @Override
    public final boolean isEmpty() {
        // Returns hasWeather as assigned from outside.
        return hasWeather;
    }

}
