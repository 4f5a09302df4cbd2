/*
 * Lists the flights parsed by FlightListLoader from the JSON string passed in the "KY_DATA"
 * argument. The loader is scoped to this fragment, not the activity. Tapping a row posts an
 * ErrorCodes event with code 812 to the activity's EventBus view model, carrying that flight's raw
 * JSON as payload, and then dismisses the dialog.
 */
package flight;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.BaseAdapterFragment;
import app.compat3.ErrorCodes;
import events.EventBus;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ItemCallback;
import app.recycler.MultiTypeAdapter;
import app.travel.util.TravelUtils;

import java.util.ArrayList;

public class FlightSelectDialog
        extends BaseAdapterFragment<String, FlightItem, ArrayList<FlightItem>, FlightListLoader, MultiTypeAdapter, RecyclerView> {

    @NonNull
    @Override
    public final MultiTypeAdapter createAdapter(ItemCallback itemCallback) {
        return new MultiTypeAdapter(itemCallback, 1);
    }

    @Override
    public final void accept(@NonNull Object item) {
        FlightItem fi = (FlightItem) item;
        String json = fi.rawJson;
        ErrorCodes ev = new ErrorCodes(812);
        ev.payload = json;
        TravelUtils.getActivityViewModel(EventBus.class, getActivity()).setValue(ev);
        dismiss();
    }

    @Override
    public final String getInputData() { return TravelUtils.getStringCompat(getArguments(), "KY_DATA"); }
    @Override
    public final Class getViewModelClass() { return FlightListLoader.class; }
    @Override
    public final boolean usesActivityViewModel() { return false; }

}
