/*
 * Binds a guide row with an icon glyph, a title and a switch. Tapping the row runs
 * ActionClickListener2 action 0, which always turns the geofence on. Tapping the switch itself
 * goes to ActionClickListener with action 4 and this holder.
 */
package app.guide2;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.SwitchButton;

import app.guide13.GeofenceToggle;
import app.util5.FontLoader;

import timeline.TimelineItem;

/**
 * Guide list row with a toggle switch.
 */
public final class SwitchRowViewHolder extends CardViewHolder {
    public final TextView titleView;
    public final TextView iconView;
    public final SwitchButton switchButton;

    public boolean active;

    public SwitchRowViewHolder(View itemView, GeofenceToggle host) {
        super(itemView);
        titleView = itemView.findViewById(R.id.itemSubjectBtn1);
        iconView = itemView.findViewById(R.id.iconSubject1ITV);
        iconView.setTypeface(FontLoader.getAncillariesTypeface(itemView.getContext()));
        itemView.setOnClickListener(new ActionClickListener2(host, 0));
        switchButton = itemView.findViewById(R.id.activeSB);
        switchButton.setOnClickListener(new ActionClickListener(SwitchRowViewHolder.this, host, 4));
        iconView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void applyCardStyle(TimelineItem item) {
        super.applyCardStyle(item);
        // The switch state comes from the item's expanded flag on every bind, so a reused holder
        // shows the new item's state.
        active = item.expanded;
        String iconText = item.title;
        iconView.setText(iconText);
        iconView.setTextColor(item.order);
        String titleText = item.label;
        titleView.setText(titleText);
        switchButton.setChecked(active);
    }
}
