/*
 * Holds the views of an itinerary day row and wires each button to an ItineraryClickListener with
 * its own code. The weather button, when the layout has one, goes to ClickDispatcher with code 6.
 * Guide and map start disabled, and guide, map, my trip and hotel buttons start hidden, so those
 * that apply must be revealed from outside. tripData is assigned from outside and read at run time
 * by the listeners and isEmpty.
 */
package app.trip.ui2;

import app.view.ImageSlot;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.database.DelegatingHandler;
import app.itinerary2.TravelDayItem;
import app.poi2.AppSettings;
import app.reminder.TripEntryResultHandler;
import app.ui.bindings.ConsumeTouchListener;
import app.ui.callback.MultiCallback;
import app.ui2.ClickDispatcher;

public final class ItineraryViewHolder extends SafetyScoreHolder {

    public static final int DEFAULT_ROW = 0;

    /**
     * Position and count values assigned from outside; not read in this class.
     */
    public int rowIndex, dayCount;
    public boolean hasWeather;
    /**
     * Must be set before isEmpty or any info or whole-row click reads it.
     */
    public TravelDayItem tripData;

    public final View guideButton, mapButton;
    public final View myTripButton, infoButton;
    public final TextView titleView, dateView;
    public final DelegatingHandler photoHolder;
    public final ImageSlot imageSlot;
    public final TextView myTripText, guideText, mapText;
    public final View weatherButton;
    public final TextView hotelIcon, bookYourHotelText;
    public final View bookYourHotelButton;

    public ItineraryViewHolder(View parent, TripEntryResultHandler activity) {
        super(parent, activity);

        titleView = (TextView) parent.findViewById(R.id.titleNameTV);
        dateView = (TextView) parent.findViewById(R.id.dateTV);

        final ImageViewWithCallBack photoView = parent.findViewById(R.id.photoIV);
        // Full width factor and 0.4 height factor for the photo.
        photoHolder = new DelegatingHandler(1.0f, 0.4f, photoView);
        imageSlot = new ImageSlot(photoView);
        photoHolder.setImageCallback(new MultiCallback(this, 19));

        infoButton = parent.findViewById(R.id.infoTV);
        infoButton.setOnClickListener(new ItineraryClickListener(this, activity, 0));

        guideButton = parent.findViewById(R.id.guideRL);
        guideButton.setOnClickListener(new ItineraryClickListener(this, activity, 1));

        myTripButton = parent.findViewById(R.id.myTripRL);
        myTripButton.setOnClickListener(new ItineraryClickListener(this, activity, 2));

        // The whole row is a click target that acts only for an available day.
        parent.setOnClickListener(new ItineraryClickListener(this, activity, 3));

        mapButton = parent.findViewById(R.id.mapRL);
        mapButton.setOnClickListener(new ItineraryClickListener(this, activity, 4));

        // Guide and map cannot be clicked until enabled from outside; my trip is enabled but still
        // hidden.
        guideButton.setEnabled(false);
        mapButton.setEnabled(false);
        myTripButton.setEnabled(true);

        guideButton.setVisibility(View.INVISIBLE);
        mapButton.setVisibility(View.INVISIBLE);
        myTripButton.setVisibility(View.INVISIBLE);

        final View.OnTouchListener mainTouchListener = new ConsumeTouchListener(3);
        parent.findViewById(R.id.toolbar_travel).setOnTouchListener(mainTouchListener);

        myTripText = (TextView) parent.findViewById(R.id.myTripTV);
        guideText = (TextView) parent.findViewById(R.id.guideTV);
        mapText = (TextView) parent.findViewById(R.id.mapTV);

        hotelIcon = (TextView) parent.findViewById(R.id.iconBookYourHotel);

        bookYourHotelButton = parent.findViewById(R.id.bookYourHotelBtn);
        bookYourHotelButton.setOnClickListener(new ItineraryClickListener(this, activity, 5));
        // GONE rather than INVISIBLE, so the button takes no space until shown.
        bookYourHotelButton.setVisibility(View.GONE);
        bookYourHotelText = (TextView) parent.findViewById(R.id.bookYourHotelTv);

        weatherButton = parent.findViewById(R.id.weatherBtnLL);
        // findViewById returns null when the layout has no such view, so the button is wired only
        // when present.
        if (weatherButton != null) {
            weatherButton.setOnClickListener(new ClickDispatcher(this, activity, 6));
        }
    }

    /**
     * Returns AppSettings.isValid for the bound day's code; tripData must be non-null here.
     */
    @Override
    public final boolean isEmpty() {
        return AppSettings.isValid(tripData.code);
    }

}
