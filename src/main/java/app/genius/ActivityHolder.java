package app.genius;

import com.velbevik.view.itinerary.genius.ItineraryGeniusActivity;

/**
 * Holds a reference to the genius activity.
 */
public final class ActivityHolder {

    /**
     * Set once in the constructor and never reassigned.
     */
    public final ItineraryGeniusActivity activity;

    public ActivityHolder(ItineraryGeniusActivity activity) {this.activity = activity;}

}
