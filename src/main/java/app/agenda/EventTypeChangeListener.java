/*
 * Applies a radio choice to the row's event in the fragment's selectedEvents. The item is found
 * with indexOf, so ActivityListItem.equals decides the match. Its kind becomes restaurant,
 * meeting, or activity for any other checked id. The row is then rebound with that item. For an
 * unselected item, or an unavailable fragment, the kind is left alone and the row is rebound with
 * its own item.
 */
package app.agenda;

import android.widget.RadioGroup;

import com.alivetravel.app.R;

import app.diffitem.ActivityListItem;

import java.util.ArrayList;

import app.travel.util.TravelUtils;

public final class EventTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
 public final AgendaEventViewHolder viewHolder;
 public final EventSelectionListener selectionListener;

 public EventTypeChangeListener(AgendaEventViewHolder viewHolder, EventSelectionListener selectionListener) {
    this.viewHolder = viewHolder;
    this.selectionListener = selectionListener;
 }

 @Override
 public final void onCheckedChanged(RadioGroup group, int checkedId) {
    AgendaEventViewHolder viewHolder = this.viewHolder;
    ActivityListItem item = (ActivityListItem) viewHolder.item;
    AgendaEventListFragment fragment = this.selectionListener.fragment;
    if (!TravelUtils.isFragmentUnavailable(fragment)) {
       ArrayList selectedEvents = fragment.selectedEvents;
       if (selectedEvents != null) {
          // indexOf returns -1 when the row's item is not selected, and the kind is then left
          // unchanged.
          int index = selectedEvents.indexOf(item);
          if (index >= 0) {
             ActivityListItem selectedItem = (ActivityListItem) fragment.selectedEvents.get(index);
             if (selectedItem != null) {
                if (checkedId == R.id.restaurantRB) {
                   selectedItem.kind = "restaurant";
                } else if (checkedId == R.id.meetingRB) {
                   selectedItem.kind = "meeting";
                } else {
                   selectedItem.kind = "activity";
                }
                // The row is rebound with the list's instance, so it shows the kind that was just
                // stored.
                item = selectedItem;
             }
          }
       }
    }

    // bindEvent checks the radio button that matches the item's kind, keeping the group in step
    // with the stored value.
    viewHolder.bindEvent(item);
 }
}
