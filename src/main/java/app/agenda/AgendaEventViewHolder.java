/*
 * Binds one calendar event row in the agenda list. The row shows the title, a time or all-day line
 * with the location, and the description. A selected event also gets an icon, a highlighted
 * background and a radio group for its kind: restaurant, meeting or activity. Row clicks go to an
 * app.listener ActionClickListener with code 11 and the selection listener. Radio changes go to
 * EventTypeChangeListener, which updates the selected item and calls bindEvent again.
 */
package app.agenda;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.list.adapter.Identifiable;

import app.recycler2.ItemViewHolder;

import app.diffitem.ActivityListItem;

import java.time.format.DateTimeFormatter;

import app.listener.ActionClickListener;


import app.util5.AppUtils;

public final class AgendaEventViewHolder extends ItemViewHolder {
 public final TextView nameView;
 public final TextView dateView;
 public final View selectedIcon;
 public final TextView descriptionView;
 public final RadioGroup eventTypeGroup;
 public final DateTimeFormatter timeFormatter;

 public AgendaEventViewHolder(View view, EventSelectionListener listener) {
    super(view, listener);
    view.setOnClickListener(new ActionClickListener(this, listener, 11));
    this.timeFormatter = AppUtils.getTimeFormatter(view.getContext());
    this.nameView = view.findViewById(R.id.agendaNameTV);
    this.dateView = view.findViewById(R.id.dateTV);
    this.selectedIcon = view.findViewById(R.id.selectedIconTV);
    // Hidden until bindEvent shows it for a selected item.
    this.selectedIcon.setVisibility(8);
    this.descriptionView = view.findViewById(R.id.descriptionTV);
    this.eventTypeGroup = view.findViewById(R.id.evenTypeRG);
    this.eventTypeGroup.setOnCheckedChangeListener(new EventTypeChangeListener(this, listener));
 }

 @Override
 public final void setItem(Identifiable identifiable) {
    this.bindEvent((ActivityListItem) identifiable);
 }

 public final void bindEvent(ActivityListItem item) {
    this.item = item;
    this.selectedIcon.setVisibility(item.selected ? 0 : 8);
    RadioGroup eventTypeGroup = this.eventTypeGroup;
    eventTypeGroup.setVisibility(item.selected ? 0 : 8);
    // kind must not be null because equals is called on it. Any value other than restaurant or
    // meeting checks the activity button.
    if (item.kind.equals("restaurant")) {
       eventTypeGroup.check(R.id.restaurantRB);
    } else if (item.kind.equals("meeting")) {
       eventTypeGroup.check(R.id.meetingRB);
    } else {
       eventTypeGroup.check(R.id.activityRB);
    }

    if (item.selected) {
       this.itemView.setBackgroundResource(R.drawable.guide_html_bkg_row_items_with_selection_selected2);
    } else {
       this.itemView.setBackgroundResource(R.drawable.guide_html_bkg_row_items_with_selection);
    }

    String title = item.title;
    AppUtils.setTextOrHide(this.nameView, title);
    String empty = "";
    TextView dateView = this.dateView;
    // All-day events show "All day", followed by " • location" when the location is not blank.
    if (item.allDay) {
       dateView.setText(new StringBuilder().append(dateView.getContext().getString(R.string.All_day))
               .append(!AppUtils.isBlank(item.location) ? " \u2022 " + item.location : empty).toString());
    } else {
       long start = item.startTime;
       long end = item.endTime;
       DateTimeFormatter formatter = this.timeFormatter;
       // Both times must be positive and different to show a "start - end" range, with " •
       // location" added when a location is set.
       if (start > 0L && end > 0L && start != end) {
          String startText = app.util3.AppUtils.epochToLocalDateTime(start).format(formatter);
          String endText = app.util3.AppUtils.epochToLocalDateTime(end).format(formatter);
          if (!AppUtils.isBlank(item.location)) {
             dateView.setText(startText + " - " + endText + " \u2022 " + item.location);
          } else {
             dateView.setText(startText + " - " + endText);
          }
       } else if (start > 0L) {
          dateView.setText(app.util3.AppUtils.epochToLocalDateTime(start).format(formatter) + " "
                  + (!AppUtils.isBlank(item.location) ? "\u2022 " + item.location : empty) + " ");
       }
    }

    String description = item.description;
    AppUtils.setTextOrHide(this.descriptionView, description);
 }
}
