/*
 * Binds a trip overview row on top of the safety score and progress views from its base classes.
 * It sizes a photo loader from a resource percent and sends photo events to an ActionDispatcher in
 * mode 14. It wires four OverviewClickListeners, in modes 0 to 3: the guide row, the my trip row,
 * the whole row and the map row. The three tab rows start invisible, and only my trip is enabled.
 * overviewData drives both the whole-row click and isEmpty.
 */
package app.trip.ui2;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.database.DelegatingHandler;
import app.itinerary2.DayItem;
import app.itinerary2.TravelItem;
import app.poi2.AppSettings;
import app.reminder.TripEntryResultHandler;
import app.ui.ActionDispatcher;
import app.ui.bindings.ConsumeTouchListener;
import app.util5.AppUtils;

/**
 * A holder for a trip overview item
 */

public final class TripOverviewHolder extends SafetyScoreHolder {

    // Overview data
    public DayItem overviewData;
    public static final int defaultType = 0;

    public final TextView titleLabel;
    public final TextView dateLabel;
    public final DelegatingHandler photoLoader;

    public final View guideRow;
    public final TextView guideLabel;
    public final TextView mapLabel;
    public final TextView depTimeTitleLabel;
    public final TextView arrTimeTitleLabel;
    public final TextView arrTimeLabel;
    public final TextView depTimeLabel;
    public final View myTripRow;
    public final View mapRow;
    public final View toolbar;

    public boolean isSelected;
    public int currentPosition;

    public TripOverviewHolder(View view, TripEntryResultHandler callbacks) {
        super(view, callbacks);
        this.depTimeTitleLabel = view.findViewById(R.id.depTimeTitleTV);
        this.depTimeLabel = view.findViewById(R.id.depTimeTV);
        this.arrTimeTitleLabel = view.findViewById(R.id.arrTimeTitleTV);
        this.arrTimeLabel = view.findViewById(R.id.arrTimeTV);
        // Trip Overview
        this.titleLabel = view.findViewById(R.id.titleNameTV);
        this.dateLabel = view.findViewById(R.id.dateTV);

        //Adding the picture
        float heightPercent = AppUtils.getFloatResource(R.dimen.appLargePicturePercentHeight, view.getContext());
        // The width factor is 1 and the height factor comes from a dimension resource. This
        // differs from the summary row, which uses a fixed factor.
        this.photoLoader = new DelegatingHandler(1f, heightPercent, (ImageViewWithCallBack) view.findViewById(R.id.photoIV));

        ActionDispatcher task = new ActionDispatcher(this, 14);
        photoLoader.setImageCallback(task);

        // ----------------------------------------------------------------
        // Handle the map and guide buttons

        this.guideRow = view.findViewById(R.id.guideRL);
        guideRow.setOnClickListener(new OverviewClickListener(this, callbacks, 0));
        this.myTripRow = view.findViewById(R.id.myTripRL);
        myTripRow.setOnClickListener(new OverviewClickListener(this, callbacks, 1));
        // The whole row uses mode 2, which acts only when the bound day has visits.
        view.setOnClickListener(new OverviewClickListener(this, callbacks, 2));
        this.mapRow = view.findViewById(R.id.mapRL);
        mapRow.setOnClickListener(new OverviewClickListener(this, callbacks, 3));
        // Guide and map start disabled and all three rows start invisible. Invisible views get no
        // taps, so none of these rows reacts until it is shown.
        guideRow.setEnabled(!true);
        mapRow.setEnabled(!true);
        myTripRow.setEnabled(true);
        guideRow.setVisibility(View.INVISIBLE);
        mapRow.setVisibility(View.INVISIBLE);
        myTripRow.setVisibility(View.INVISIBLE);
        guideLabel = view.findViewById(R.id.guideTV);
        mapLabel = view.findViewById(R.id.mapTV);
        // Consume toolbar
        this.toolbar = view.findViewById(R.id.toolbar_travel);
        // A touch listener on the toolbar gets the toolbar's touches first. Whether they reach the
        // row depends on what the listener returns.
        toolbar.setOnTouchListener(new ConsumeTouchListener(1));
    }

    @Override
    public final boolean isEmpty() {
        // overviewData is read as a TravelItem, the type that carries the code field.
        TravelItem overviewData = this.overviewData;
        // The row is empty when nothing is bound or when AppSettings.isCodeEmpty reports the bound
        // day's code as empty.
        return overviewData == null ||
                AppSettings.isCodeEmpty(overviewData.code);

    }
}
