package filter;

import android.widget.Filter;

import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;

import app.places.PlaceAdapter;
import app.places.PlacePrediction;

/**
 * Looks the typed text up with the adapter's Places client (on the filter's worker thread) and
 * hands the predictions to the adapter. A failed or cleared lookup leaves an empty list.
 */
public final class PlaceFilter extends Filter {
    public final PlaceAdapter adapter;

    public PlaceFilter(PlaceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList<PlacePrediction> predictions = new ArrayList<>();
        PlacesClient client = adapter.placesClient;
        if (client == null && adapter.context != null) {
            // Made on first use, as a tapped row makes it.
            client = adapter.placesClient = Places.createClient(adapter.context);
        }
        if (constraint != null && client != null) {
            try {
                FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                        .setQuery(constraint.toString())
                        .setSessionToken(adapter.sessionToken)
                        .build();
                FindAutocompletePredictionsResponse response = Tasks.await(client.findAutocompletePredictions(request));
                for (AutocompletePrediction item : response.getAutocompletePredictions()) {
                    PlacePrediction prediction = new PlacePrediction();
                    prediction.placeId = item.getPlaceId();
                    prediction.primaryText = item.getPrimaryText(adapter.boldSpan).toString();
                    prediction.secondaryText = item.getSecondaryText(adapter.boldSpan).toString();
                    predictions.add(prediction);
                }
            } catch (Exception ignored) {
            }
        }
        FilterResults results = new FilterResults();
        results.values = predictions;
        results.count = predictions.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.predictions = (ArrayList<PlacePrediction>) results.values;
        adapter.notifyDataSetChanged();
    }
}
