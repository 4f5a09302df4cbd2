package app.trip.weather;

import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.view.fragment.weather.WeatherView;

import app.recycler2.ItemViewHolder;

/**
 * View holder for weather section items.
 */
public final class WeatherViewHolder extends ItemViewHolder {
    /**
     * The weather view.
     */
    public final WeatherView weatherView;

    /**
     * Flag that is true by default.
     */
    public boolean visible = true;

    /**
     * Constructs a new weather view holder.
     *
     * @param itemView the item view
     */
    public WeatherViewHolder(View itemView) {
        super(itemView);
        // Looked up once per holder. If the layout lacks this id, weatherView is null.
        weatherView = itemView.findViewById(R.id.weatherView);
    }
}
