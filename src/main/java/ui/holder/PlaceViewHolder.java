/*
 * Row holder for a place prediction with two text views, for the place and the country name.
 * Clicks on the whole row go to an ActionClickListener built from this holder, the handler and the
 * code 29.
 */
package ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ActionClickListener;
import app.places.PlacePrediction;
import app.places.PlaceSelectHandler;

import com.alivetravel.app.R;

public final class PlaceViewHolder extends RecyclerView.ViewHolder {
  public final TextView countryName;
  public final TextView placeName;
  /**
   * Left null by the constructor and mutable, so the shown item can change while the listener
   * stays the same.
   */
  public PlacePrediction item;

  public PlaceViewHolder(PlaceSelectHandler handler, View view) {
    super(view);
    placeName = view.findViewById(R.id.placeNameTV);
    countryName = view.findViewById(R.id.countryNameTV);
    view.setOnClickListener(new ActionClickListener(this, handler, 29));
  }
}
