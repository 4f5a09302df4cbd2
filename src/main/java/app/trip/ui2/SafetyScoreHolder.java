package app.trip.ui2;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.guide2.ActionClickListener;
import app.itinerary2.Voyage;
import app.reminder.TripEntryResultHandler;
import app.util5.AppUtils;

/**
 * This is the view which is common to the trip overview
 * */

public abstract class SafetyScoreHolder extends ProgressHolder {

    public final View safetyButton;
    public final TextView safetyScoreLabel;
    public final TextView safetyIcon;
    public int scoreLevel, scoreCount;

    // Saves the safety data
    public Voyage safetyData;

    public SafetyScoreHolder(View v, TripEntryResultHandler callbacks) {
        super(v, callbacks);
        //safety score is hidden by default
        this.safetyButton = v.findViewById(R.id.safetyScoreBtn);
        safetyButton.setOnClickListener(new ActionClickListener(this, callbacks, 20));
        // Starts GONE so it takes no space until bindSafetyData finds text to show.
        safetyButton.setVisibility(View.GONE);

        // Safety label icon
        this.safetyIcon = v.findViewById(R.id.iconSafetyScoreTV);
        // Safety score label
        this.safetyScoreLabel = v.findViewById(R.id.safetyScoreTV);

    }

    /**
     * Allows binding the common safety data between both view implementations
     */
    public final void bindSafetyData(Voyage safetyInfo) {

        safetyData = safetyInfo;
        // Copied before the visibility check, so they update even when the button stays hidden.
        scoreLevel = safetyInfo.travelType;
        scoreCount = safetyInfo.tripId;

        // The button is hidden when there is nothing to show
        if (AppUtils.isNullOrEmpty(safetyInfo.subtitle) && AppUtils.isNullOrEmpty(safetyInfo.title)) {
            safetyButton.setVisibility(View.GONE);
        } else {
            safetyButton.setVisibility(View.VISIBLE);
            String safetyScore = AppUtils.stringOrDefault(safetyInfo.title, "");
            safetyScoreLabel.setText(safetyScore);
            safetyScore = AppUtils.stringOrDefault(safetyInfo.subtitle, "");
            safetyIcon.setText(safetyScore);
        }
    }
}
