/*
 * RecyclerView adapter that lists place autocomplete predictions, showing each row's primary and
 * secondary text in a PlaceViewHolder. Filtering goes through a PlaceFilter bound to this adapter.
 * Each holder gets its own PlaceSelectHandler pointing back here, so a fetched place can reach the
 * autocomplete binding. Detaching from the RecyclerView drops the binding and the places client.
 */
package app.places;

import android.content.Context;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;

import autocomplete.AutocompleteBinding;
import filter.PlaceFilter;
import ui.holder.PlaceViewHolder;
import app.travel.util.TravelUtils;
import util.AppUtils;

public final class PlaceAdapter
extends RecyclerView.Adapter
implements Filterable {

    public AutocompleteBinding binding;
    public PlacesClient placesClient;
    public AutocompleteSessionToken sessionToken;
    public Context context;
    public StyleSpan boldSpan;
    public ArrayList<PlacePrediction> predictions;

   // ~ life

    @Override
    public void onDetachedFromRecyclerView(
       RecyclerView recyclerView
    ) {
       super.onDetachedFromRecyclerView(recyclerView);
       // After detach, PlaceSelectHandler sees a null binding and ignores completed fetches.
       this.binding = null;
       this.placesClient = null;
    }

   // ~ impl filterable

    @Override
    public Filter getFilter() {
        // A new filter object is returned on each call, each bound to this adapter.
        return new PlaceFilter(this);
    }

   // ~ impl RecyclerView.Adapter

    @Override
    public int getItemCount() {
       final ArrayList<PlacePrediction> items = predictions;
       // A null prediction list counts as empty.
       return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(
        RecyclerView.ViewHolder holder,
        int position
    ) {
        final PlaceViewHolder viewHolder = (PlaceViewHolder)holder;
        // The holder's item is set even when the lookup returns null; in that case the row's text
        // is left as it was.
        final PlacePrediction prediction =
        (PlacePrediction) AppUtils.getItemOrNull(position, predictions);
        viewHolder.item = prediction;
        if (prediction != null) {
           viewHolder.placeName.setText(prediction.primaryText);
           viewHolder.countryName.setText(prediction.secondaryText);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
        ViewGroup parent,
        int viewType
    ) {
       // Each row gets a new PlaceSelectHandler tied to this adapter.
       final View v = TravelUtils.inflateView(parent, R.layout.place_adapter_row);
       return new PlaceViewHolder(
           new PlaceSelectHandler(this),
           v
       );
   }
}
