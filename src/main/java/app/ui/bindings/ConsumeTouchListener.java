/*
 * Consumes every touch on the view it is attached to by returning true from onTouch, so the view's
 * own touch handling never runs for the gesture.
 */
package app.ui.bindings;

import android.view.MotionEvent;
import android.view.View;

import com.velbevik.view.poi.BaseBrowsePoiActivity;

import chat.ChatBubbleViewHolder;
import app.trip.ui2.GuideViewHolder;
import app.trip.ui2.ItineraryViewHolder;
import app.trip.ui2.MyTripViewHolder;
import app.trip.ui2.TripOverviewHolder;
import app.trip.ui2.TripSummaryHolder;

public final class ConsumeTouchListener implements View.OnTouchListener {

    // Selects whose static field is read; every touch is consumed.
    public final int type;

    /**
     * Any int is accepted; values other than 0 to 7 go to the default branch.
     */
    public ConsumeTouchListener(int type) {
        this.type = type;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Cases 0 and 1 break out to the final return and every other branch returns directly, so
        // each path returns true whatever type holds.
        switch (type) {
            case 0:
                break;
            case 1: {
                int value = TripOverviewHolder.defaultType;
                break;
            }
            case 2: {
                int value = MyTripViewHolder.DEFAULT_ROW;
                return true;
            }
            case 3: {
                int value = ItineraryViewHolder.DEFAULT_ROW;
                return true;
            }
            case 4: {
                int value = GuideViewHolder.DEFAULT_ROW;
                return true;
            }
            case 5: {
                int value = TripSummaryHolder.defaultType;
                return true;
            }
            case 6: {
                int value = ChatBubbleViewHolder.OWN_TYPE;
                return true;
            }
            case 7: {
                return true;
            }
            default: {
                int value = BaseBrowsePoiActivity.RESULT_NONE;
                return true;
            }
        }
        return true;
    }
}
