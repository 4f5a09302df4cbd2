/*
 * Toggles an event's selection when its row is clicked. It flips item.selected, then adds the item
 * to the fragment's selectedEvents or removes it. The import button is enabled only while at least
 * one event is selected. Nothing changes once the fragment is unavailable.
 */
package app.agenda;

import android.view.View;

import app.list.adapter.ItemCallback;

import app.diffitem.ActivityListItem;

import java.util.ArrayList;

import app.travel.util.TravelUtils;

public final class EventSelectionListener implements ItemCallback {
 public final AgendaEventListFragment fragment;

 public EventSelectionListener(AgendaEventListFragment fragment) {
    this.fragment = fragment;
 }

 @Override
 public final void accept(Object o) {
    ActivityListItem item = (ActivityListItem) o;
    AgendaEventListFragment fragment = this.fragment;
    if (!TravelUtils.isFragmentUnavailable(fragment)) {
       // The old value decides the branch: an item that was unselected is added, and one that was
       // selected is removed by equals.
       boolean wasSelected = item.selected;
       item.selected = !wasSelected;
       if (!wasSelected) {
          fragment.selectedEvents.add(item);
       } else {
          fragment.selectedEvents.remove(item);
       }

       if (!TravelUtils.isFragmentUnavailable(fragment)) {
          View importButton = fragment.importButton;
          if (importButton != null) {
             ArrayList selectedEvents = fragment.selectedEvents;
             // A list set to null in onDestroy counts as empty, which keeps the button disabled.
             importButton.setEnabled(selectedEvents != null && selectedEvents.size() > 0);
          }
       }
    }

 }
}
