/*
 * Holds a weather card that starts collapsed. The constructor hides it at zero size, then looks up
 * the WeatherView and registers a MultiTypeDelegate with code 2 as its download-error callback.
 * setLayoutVisibility switches the card between collapsed and full-width with content height.
 */
package app.guide2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.fragment.weather.WeatherView;

import app.bridge.MultiTypeDelegate;

public final class WeatherViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final WeatherView weatherView;
    public boolean visible = true;

    public WeatherViewHolder(View view) {
        super(view);
        // Runs before the other fields are set, so it may only touch itemView. itemView must
        // already have layout params, as when it is inflated with a parent.
        setLayoutVisibility(View.GONE);

        weatherView = view.findViewById(R.id.weatherView);
        weatherView.setOnDownloadWeatherError(new MultiTypeDelegate(this, 2));

        titleView = view.findViewById(R.id.titleNameTV);
    }

    public void setLayoutVisibility(int visibility) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Sets zero width and height as well as GONE, so the row leaves no gap in the list.
        if (visibility == View.GONE) {
            layoutParams.width = 0;
            layoutParams.height = 0;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        itemView.setLayoutParams(layoutParams);
        itemView.setVisibility(visibility);
    }
}
