/*
 * Binds a plain guide row with an icon glyph in the ancillaries font and a title, and hands the
 * holder itself to ActionClickListener with action 2. Each bind copies the item's detail and
 * weight into categoryCode and rowType, so they always describe the item last bound.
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
 * Guide list row with an icon and a title; clicks are handed to the host.
 */
public final class GuideRowViewHolder extends CardViewHolder {
    public final TextView titleView;
    public final TextView iconView;

    public String categoryCode;
    public int rowType;

    public GuideRowViewHolder(View itemView, GeofenceToggle host) {
        super(itemView);
        titleView = itemView.findViewById(R.id.guideRowTitleTV);
        iconView = itemView.findViewById(R.id.guideRowIconTV);
        iconView.setTypeface(FontLoader.getAncillariesTypeface(itemView.getContext()));
        iconView.setBackgroundColor(Color.TRANSPARENT);
        itemView.setOnClickListener(new ActionClickListener(GuideRowViewHolder.this, host, 2));
    }

    @Override
    public void applyCardStyle(TimelineItem item) {
        super.applyCardStyle(item);
        categoryCode = item.detail;
        // Unlike AncillaryRowViewHolder, rowType here comes from weight, not column.
        rowType = item.weight;
        String iconText = item.title;
        iconView.setText(iconText);
        iconView.setTextColor(item.order);
        String titleText = item.label;
        titleView.setText(titleText);
    }
}
