/*
 * Shows a card with an icon glyph and the last-update text from the item's label. Tapping it runs
 * ActionClickListener2 action 1, which checks network, preview state, pending sync and storage
 * before offering the content download dialog.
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
 * Last-update timestamp header card.
 */
public final class LastUpdateViewHolder extends CardViewHolder {
    public final TextView lastUpdateView;
    public final TextView iconView;

    public LastUpdateViewHolder(View itemView, GeofenceToggle host) {
        super(itemView);
        lastUpdateView = itemView.findViewById(R.id.lastUpdateTV);
        iconView = itemView.findViewById(R.id.guideRowIconTV);
        iconView.setBackgroundColor(Color.TRANSPARENT);
        iconView.setTypeface(FontLoader.getAncillariesTypeface(itemView.getContext()));
        itemView.setOnClickListener(new ActionClickListener2(host, 1));
    }

    @Override
    public void applyCardStyle(TimelineItem item) {
        super.applyCardStyle(item);
        String iconText = item.title;
        iconView.setText(iconText);
        iconView.setTextColor(item.order);
        String appUpdateText = item.label;
        lastUpdateView.setText(appUpdateText);
    }
}
