/*
 * Holds one date row's views and the two text colours for its selected and unselected states, and
 * forwards clicks on the whole row to the adapter's shared listener.
 */
package app.calendar.dates;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.compat.ColorUtils;
import app.listener.ActionClickListener;
import app.traveller.TravellerListenerFactory;

public final class DateViewHolder extends RecyclerView.ViewHolder {
    /** Shows the date. */
    public final TextView dateView;

    /** Shows day name. */
    public final TextView dayView;

    /** Highlights if selected. */
    public final View selectorView;

    /** Color to highlight selection. */
    public final int selectedTextColor;

    /** Default text color. */
    public final int normalTextColor;


    public DateViewHolder(final TravellerListenerFactory clickListener,
                          final View itemView) {
        super(itemView);
        dateView = itemView.findViewById(R.id.dateTV);
        dayView = itemView.findViewById(R.id.dayTV);
        selectorView = itemView.findViewById(R.id.selectorImageView);
        // The listener is set on the root view, so a tap anywhere on the row triggers it.
        itemView.setOnClickListener(new ActionClickListener(this, clickListener,
                25));

        // Colours are resolved once per holder from the row's context, not on every bind.
        selectedTextColor = ColorUtils.getColor(itemView.getContext(), R.color.date_text_color);
        normalTextColor = ColorUtils.getColor(itemView.getContext(),
                R.color.buttonMainColor_pressed);
    }
}
