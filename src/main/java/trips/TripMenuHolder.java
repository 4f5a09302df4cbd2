/*
 * Holds a final reference to a TripMenuActivity and nothing else.
 */
package trips;

import com.velbevik.view.travel.menu.floating.TripMenuActivity;

public final class TripMenuHolder {

    public final TripMenuActivity activity;

    public TripMenuHolder( TripMenuActivity activity) {
        this.activity = activity ;
    }
}
