/*
 * Binds one trip summary row. The row has a title, a date, a photo, tab rows for info, guide, my
 * trip and map, a book hotel button and an optional extra button. The photo is handled by both a
 * DelegatingHandler and an ImageSlot over the same image view. Each click target gets a
 * CardClickListener with its own mode from 0 to 4, and the whole row takes mode 3. Expansion state
 * alone decides isEmpty. The remaining public fields hold data that the binding code fills.
 */
package app.trip.ui2;

import app.view.ImageSlot;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.database.DelegatingHandler;
import app.itinerary2.SummaryItem;
import app.reminder.TripEntryResultHandler;
import app.ui.bindings.ConsumeTouchListener;
import app.ui.callback.MultiCallback;

/**
 * Views of one trip summary row; every click target routes through its own CardClickListener
 * mode.
 */
public final class TripSummaryHolder extends ProgressHolder {

    public static final int defaultType = 0;

    public final TextView titleLabel;
    public final TextView dateLabel;
    public final DelegatingHandler photoLoader;
    public final ImageSlot imageSlot;
    public final View myTripRow;
    public final View guideRow;
    public final TextView guideLabel;
    public final TextView mapLabel;
    public final View infoRow;
    public final View mapRow;
    public final TextView myTripLabel;
    public final TextView hotelIcon;
    public final View bookHotelButton;
    public final TextView bookHotelLabel;
    public int rowState;

    public boolean isExpanded;

    public TripSummaryHolder(View v, TripEntryResultHandler tripEntryHandler) {
        super(v, tripEntryHandler);
        this.titleLabel = v.findViewById(R.id.titleNameTV);
        this.dateLabel = v.findViewById(R.id.dateTV);
        // The width factor is 1 and the height factor is a fixed 0.4, not read from a resource as
        // in the overview row.
        photoLoader = new DelegatingHandler(1.f, 0.4f, (ImageViewWithCallBack) v.findViewById(R.id.photoIV));
        // The ImageSlot wraps the same photo view that the loader uses, so both act on one image.
        imageSlot = new ImageSlot((ImageViewWithCallBack) v.findViewById(R.id.photoIV));
        photoLoader.setImageCallback(new MultiCallback(this, 21));
        infoRow = v.findViewById(R.id.infoTV);
        infoRow.setOnClickListener(new CardClickListener(this, tripEntryHandler, 0));
        guideRow = v.findViewById(R.id.guideRL);
        guideRow.setOnClickListener(new CardClickListener(this, tripEntryHandler, 1));
        myTripRow = v.findViewById(R.id.myTripRL);
        myTripRow.setOnClickListener(new CardClickListener(this, tripEntryHandler, 2));
        // The whole row uses mode 3. Tab rows inside it have their own listeners, so taps on them
        // go to those listeners instead.
        v.setOnClickListener(new CardClickListener(this, tripEntryHandler, 3));
        mapRow = v.findViewById(R.id.mapRL);
        mapRow.setOnClickListener(new CardClickListener(this, tripEntryHandler, 4));
        // Guide and map start disabled and all three tab rows start invisible. My trip is enabled
        // but gets no taps while it is invisible.
        guideRow.setEnabled(!true);
        mapRow.setEnabled(!true);
        myTripRow.setEnabled(true);
        guideRow.setVisibility(View.INVISIBLE);
        mapRow.setVisibility(View.INVISIBLE);
        myTripRow.setVisibility(View.INVISIBLE);
        // The toolbar's touch listener gets its touches before the row's click handling does.
        v.findViewById(R.id.toolbar_travel).setOnTouchListener(new ConsumeTouchListener(5));
        // Find tab bar items
        this.myTripLabel = v.findViewById(R.id.myTripTV);
        this.guideLabel = v.findViewById(R.id.guideTV);
        this.mapLabel = v.findViewById(R.id.mapTV);
        // Find the book your hotel button
        this.hotelIcon = v.findViewById(R.id.iconBookYourHotel);
        this.bookHotelButton = v.findViewById(R.id.bookYourHotelBtn);
        // The book hotel button starts gone and takes no space until it is shown.
        this.bookHotelButton.setVisibility(View.GONE);
        this.bookHotelLabel = v.findViewById(R.id.bookYourHotelTv);
        // Optional in the layout, like the weather button of the destination rows.
        this.extraButton = v.findViewById(R.id.weatherBtnLL);
    }

    /**
     * A collapsed card counts as empty.
     */
    @Override
    public final boolean isEmpty() {
        // Example: a card that was never expanded reports empty, whatever data it holds.
        return !isExpanded;
    }

    public SummaryItem detailInfo;

    public int tripIndex, stateCode;
    public ArrayList summaryItems;
    public boolean guideAvailable;
    /**
     * The field is final and assigned in the constructor above. Java allows the declaration to
     * come after the constructor in the source.
     */
    public final View extraButton;
}
