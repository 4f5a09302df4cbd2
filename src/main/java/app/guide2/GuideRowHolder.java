/*
 * View holder for a guide row. It shows an icon label in the subjects typeface next to a title,
 * and clicks go to ActionClickListener code 0 only when a GeofenceToggle is supplied.
 * applyCardStyle stores the item's weight in rowValue, which the click handler reads to pick what
 * to load.
 */
package app.guide2;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.util5.FontLoader;
import app.guide13.GeofenceToggle;
import timeline.TimelineItem;

public final class GuideRowHolder extends CardViewHolder {
    public int rowValue;
    public final TextView titleView;
    public final TextView iconView;

    public GuideRowHolder(View view, GeofenceToggle listener) {
        super(view);
        this.titleView = view.findViewById(R.id.guideRowTitleTV);
        this.iconView = view.findViewById(R.id.guideRowIconTV);
        iconView.setTypeface(FontLoader.getSubjectsTypeface(itemView.getContext()));
        iconView.setBackgroundColor(0);
        if (listener != null) {
            view.setOnClickListener(new ActionClickListener(this, listener, 0));
        }
    }

    @Override
    public final void applyCardStyle(TimelineItem item) {
        super.applyCardStyle(item);
        // Read at click time, so a click always uses the weight of the most recently bound item.
        this.rowValue = item.weight;
        String label = item.title;
        String text = item.label;
        int textColor = item.order;
        TextView textView = this.iconView;
        textView.setText(label);
        textView.setTextColor(textColor);
        this.titleView.setText(text);
    }
}
