/*
 * Same row layout as GuideRowHolder, but the icon uses the app typeface and clicks dispatch action
 * code 1, which opens the traveler dialog with rowValue. The class is not final: GuideRowHolderAlt
 * extends it, and applyCardStyle can be overridden.
 */
package app.guide2;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.util5.FontLoader;
import app.guide13.GeofenceToggle;
import timeline.TimelineItem;

public class GuideRowHolderBase extends CardViewHolder {
    public int rowValue;
    public final TextView titleView;
    public final TextView iconView;

    public GuideRowHolderBase(View view, GeofenceToggle listener) {
        super(view);
        this.titleView = view.findViewById(R.id.guideRowTitleTV);
        this.iconView = view.findViewById(R.id.guideRowIconTV);
        iconView.setTypeface(FontLoader.getAppTypeface(itemView.getContext()));
        iconView.setBackgroundColor(0);
        if (listener != null) {
            view.setOnClickListener(new ActionClickListener(this, listener, 1));
        }
    }

    @Override
    public void applyCardStyle(TimelineItem item) {
        super.applyCardStyle(item);
        // Set on each bind so the click handler sees the current item's weight.
        rowValue = item.weight;
        String label = item.title;
        String text = item.label;
        int textColor = item.order;
        TextView textView = iconView;
        textView.setText(label);
        textView.setTextColor(textColor);
        titleView.setText(text);
    }
}
