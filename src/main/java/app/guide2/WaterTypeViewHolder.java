/*
 * Caches the views of a water type card: a title, an icon, and a glyph plus a text for the water
 * type. No binding or click handling happens here.
 */
package app.guide2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

public final class WaterTypeViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView iconView;
    public final TextView waterTypeIcon;
    public final TextView waterTypeView;

    public WaterTypeViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.titleNameTV);
        iconView = view.findViewById(R.id.iconTV);
        waterTypeIcon = view.findViewById(R.id.waterTypeIconTV);
        waterTypeView = view.findViewById(R.id.waterTypeTV);
    }
}
