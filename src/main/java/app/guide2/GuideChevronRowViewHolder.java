/*
 * Binds a guide row with an icon glyph, a title and a chevron, and stores the item's rank as
 * rowCode on each bind. The holder registers itself with ActionClickListener (action 3) only when
 * a host is given, so without one the row is not clickable.
 */
package app.guide2;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.util3.AppUtils;
import app.guide13.GeofenceToggle;
import app.util5.FontLoader;

import timeline.TimelineItem;

/**
 * Guide list row with chevron; rows with code 900007 hide the chevron and mirror the icon in right-to-left layouts.
 */
public final class GuideChevronRowViewHolder extends CardViewHolder {
    public final boolean isRightToLeft;
    public final TextView titleView;
    public final TextView iconView;
    public final View chevronView;

    public int rowCode;

    public GuideChevronRowViewHolder(View itemView, GeofenceToggle host) {
        super(itemView);
        // Layout direction is read once per holder, not on each bind.
        isRightToLeft = AppUtils.isRtl(itemView.getContext());
        titleView = itemView.findViewById(R.id.guideRowTitleTV);
        iconView = itemView.findViewById(R.id.guideRowIconTV);
        iconView.setTypeface(FontLoader.getAncillariesTypeface(itemView.getContext()));
        iconView.setBackgroundColor(Color.TRANSPARENT);
        chevronView = itemView.findViewById(R.id.chevronTV);
        if (host != null)
            itemView.setOnClickListener(new ActionClickListener(GuideChevronRowViewHolder.this, host, 3));

    }

    @Override
    public void applyCardStyle(TimelineItem item) {
        super.applyCardStyle(item);
        rowCode = item.rank;
        String iconText = item.title;
        iconView.setText(iconText);
        iconView.setTextColor(item.order);
        // Rotation is reset for every other row because holders are reused, and a row first bound
        // as 900007 would otherwise keep a flipped icon.
        if (rowCode == 900007 && isRightToLeft) {
            iconView.setRotation(180f);
        } else {
            iconView.setRotation(0f);
        }
        String titleText = item.label;
        titleView.setText(titleText);
        // INVISIBLE instead of GONE keeps the chevron's space, so titles stay aligned with rows
        // that show it.
        int chevronVisibility = item.rank == 900007 ? View.INVISIBLE : View.VISIBLE;
        chevronView.setVisibility(chevronVisibility);
    }
}
