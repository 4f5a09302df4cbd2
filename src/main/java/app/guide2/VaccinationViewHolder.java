/*
 * Caches a vaccination card's title, icon and the container that receives per-vaccine views; the
 * holder itself fills nothing.
 */
package app.guide2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

public final class VaccinationViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView iconView;
    public final ViewGroup vaccinationContainer;

    public VaccinationViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.titleNameTV);
        iconView = view.findViewById(R.id.iconTV);
        vaccinationContainer = view.findViewById(R.id.vaccinationLL);
    }
}
