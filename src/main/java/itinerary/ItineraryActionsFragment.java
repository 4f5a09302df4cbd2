/*
 * Offers a fixed menu of three rows, for loading, saving and sharing an itinerary, and all three
 * are always enabled. The chosen row is reported under the request code read from the fragment
 * arguments.
 */
package itinerary;

import com.alivetravel.app.R;

import app.dialog2.SelectionListFragment;
import app.travel.util.TravelUtils;
import list.model.SelectableRow;

import java.util.ArrayList;
import java.util.Arrays;

public class ItineraryActionsFragment extends SelectionListFragment {
    @Override
    public final int getRequestCode() {
        return TravelUtils.getIntCompat(this.getArguments(), "facebook-session");
    }

    @Override
    public final ArrayList getItems2() {
        // Each row's icon is also read from a string resource, passed as the second argument.
        return new ArrayList(Arrays.asList(new SelectableRow(2350002, this.getString(R.string.downloadIcon), this.getString(R.string.Load_an_itinerary), true), new SelectableRow(2350003, this.getString(R.string.saveIcon), this.getString(R.string.Save_your_itinerary), true), new SelectableRow(2350004, this.getString(R.string.shareIcon), this.getString(R.string.Share_your_itinerary), true)));
    }
}
