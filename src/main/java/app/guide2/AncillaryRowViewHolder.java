/*
 * Binds a guide list row whose icon is a glyph drawn from a font. The row's detail code picks the
 * ancillaries or the subjects typeface, and the detail code or column picks which of two item
 * colors tints it. Clicks go to ActionClickListener with action 5 and this holder, whose
 * categoryCode and rowType are refreshed on every bind.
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
 * Guide list row whose icon font and color depend on the row's category.
 */
public final class AncillaryRowViewHolder extends CardViewHolder {
    public final TextView titleView;
    public final TextView iconView;

    public String categoryCode;
    public int rowType;

    public AncillaryRowViewHolder(View itemView, GeofenceToggle host) {
        super(itemView);
        titleView = itemView.findViewById(R.id.guideRowTitleTV);
        iconView = itemView.findViewById(R.id.guideRowIconTV);
        iconView.setBackgroundColor(Color.TRANSPARENT);
        itemView.setOnClickListener(new ActionClickListener(AncillaryRowViewHolder.this, host, 5));
    }

    @Override
    public void applyCardStyle(TimelineItem item) {
        super.applyCardStyle(item);
        categoryCode = item.detail;
        rowType = item.column;
        String iconText = item.title;
        iconView.setText(iconText);
        // Only these four codes, compared ignoring case, use the ancillaries font. For example
        // "Ancillary_Article" does, while "subject" gets the subjects font.
        if ("ancillary".equalsIgnoreCase(categoryCode) ||
                "ancillary_article_list".equalsIgnoreCase(categoryCode) ||
                "ancillary_article".equalsIgnoreCase(categoryCode) ||
                "ancillary_article_category".equalsIgnoreCase(categoryCode)) {
            iconView.setTypeface(FontLoader.getAncillariesTypeface(itemView.getContext()));
        } else {
            iconView.setTypeface(FontLoader.getSubjectsTypeface(itemView.getContext()));
        }
        // The color rule is separate from the font rule: "ancillary" or a column of 900000 and up
        // uses item.order. For example "ancillary_article" with column 12 gets the ancillaries
        // font but item.group as its color.
        if ("ancillary".equalsIgnoreCase(categoryCode) || rowType >= 900000) {
            iconView.setTextColor(item.order);
        } else {
            iconView.setTextColor(item.group);
        }
        String titleText = item.label;
        titleView.setText(titleText);
    }
}
