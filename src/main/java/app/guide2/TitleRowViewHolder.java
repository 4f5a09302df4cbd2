/*
 * Binds a row with an icon glyph and a title, and keeps the item's note as subjectCode on the
 * holder it passes to the click handler. ActionClickListener with action 6 is attached only when a
 * host is given, so without one the row ignores taps.
 */
package app.guide2;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.guide13.GeofenceToggle;
import app.util5.FontLoader;

import timeline.TimelineItem;

/**
 * Guide row showing an icon and a title.
 */
public final class TitleRowViewHolder extends CardViewHolder {
    public final TextView titleView;
    public final TextView iconView;

    public String subjectCode;

    public TitleRowViewHolder(View itemView, GeofenceToggle host) {
        super(itemView);
        titleView = itemView.findViewById(R.id.titleNameTV);
        iconView = itemView.findViewById(R.id.iconTV);
        iconView.setTypeface(FontLoader.getAncillariesTypeface(itemView.getContext()));
        iconView.setBackgroundColor(Color.TRANSPARENT);
        if (host != null)
            itemView.setOnClickListener(new ActionClickListener(TitleRowViewHolder.this, host, 6));
    }

    @Override
    public void applyCardStyle(TimelineItem item) {
        super.applyCardStyle(item);
        // Refreshed on each bind, so a reused holder never carries the previous item's code.
        subjectCode = item.note;
        String iconText = item.title;
        iconView.setText(iconText);
        iconView.setTextColor(item.order);
        String titleText = item.label;
        titleView.setText(titleText);
    }
}
