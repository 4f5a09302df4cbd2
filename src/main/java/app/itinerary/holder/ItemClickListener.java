/*
 * One click listener whose meaning depends on actionType, with target, itemId and listener read
 * differently for each action. Actions 0, 1 and 3 copy a row holder's fields into
 * ItineraryActions.scheduleLoad. Action 2 hands the clicked view's tag to a TripCallback. Any
 * other value reads a MaterialTimePicker and reports its hour and minute to a DateSetConsumer. The
 * constructor arguments must match the casts of the chosen action, or the click throws
 * ClassCastException.
 */
package app.itinerary.holder;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.google.android.material.timepicker.MaterialTimePicker;

import app.datepicker.DateSetConsumer;
import app.itinerary.ItineraryActions;
import app.poi3.TimelineViewHolder;
import app.poi4.PoiViewHolder;
import app.trip.callback.TripCallback;
import app.links.DocumentLink;

import java.util.ArrayList;

public final class ItemClickListener implements View.OnClickListener {
   public final int actionType;
   public final Object listener;
   public final int itemId;
   public final Object target;

   /**
    * Roles by action: in 0, 1 and 3, target is the holder, itemId the row type and listener an
    * ItineraryActions; in 2, target is a TripCallback, listener an ArrayList and itemId an int
    * passed on minus one; otherwise target is a DateSetConsumer and listener a MaterialTimePicker.
    */
   public ItemClickListener(Object target, int itemId, Object listener, int actionType) {
      this.actionType = actionType;
      this.target = target;
      this.itemId = itemId;
      this.listener = listener;
   }

   @Override
   public final void onClick(View view) {
      switch(this.actionType) {
         case 0: {
            ClickableItemViewHolder holder = (ClickableItemViewHolder)this.target;
            TextView descriptionText = holder.descriptionHolder.descriptionText;
            // Ignore clicks that only end a text selection
            if(descriptionText.getSelectionStart() != -1 || descriptionText.getSelectionEnd() != -1) {
               return;
            }

            int type = this.itemId;
            // Row types 10 and 5 end the click without loading; any other type forwards the
            // holder's fields as last set, so for example type 3 loads and type 5 does not.
            if(type != 10 && type != 5) {
               int itemId = holder.itemId;
               int dayPeriod = holder.dayPeriod;
               int dayNumber = holder.dayNumber;
               int duration = holder.duration;
               int viewType = holder.viewType;
               int index = holder.index;
               double latitude = holder.latitude;
               double longitude = holder.longitude;
               String address = holder.address;
               boolean isEditable = holder.isEditable;
               String note = holder.note;
               ((ItineraryActions)this.listener).scheduleLoad(itemId, dayPeriod, dayNumber, duration, viewType, index, latitude, longitude, address, isEditable, note);
               return;
            }
            break;
         }
         case 1: {
            int type = this.itemId;
            // In branch 1, target must be a TimelineViewHolder; in branch 3, a PoiViewHolder.
            ItemViewHolderBase holder = (TimelineViewHolder)this.target;
            // Only type 10 is skipped here, unlike action 0, which also skips 5.
            if(type != 10) {
               int itemId = holder.itemId;
               int dayPeriod = holder.dayPeriod;
               int dayNumber = holder.dayNumber;
               int duration = holder.duration;
               int viewType = holder.viewType;
               int index = holder.index;
               double latitude = holder.latitude;
               double longitude = holder.longitude;
               String address = holder.address;
               boolean isEditable = holder.isEditable;
               String note = holder.note;
               ((ItineraryActions)this.listener).scheduleLoad(itemId, dayPeriod, dayNumber, duration, viewType, index, latitude, longitude, address, isEditable, note);
            }
            break;
         }
         case 2: {
            Object tag = view.getTag();
            // Untagged views do nothing. An Integer tag acts only when it equals the More string
            // id, passing itemId - 1 and the list, so itemId 4 sends 3. A DocumentLink tag is
            // passed to onTripLoaded.
            if(tag != null) {
               TripCallback handler = (TripCallback)this.target;
               if(tag instanceof Integer) {
                  if(((Integer)tag).intValue() == R.string.More) {
                     handler.onInviteesChanged(this.itemId - 1, (ArrayList)this.listener);
                  }
               } else if(tag instanceof DocumentLink) {
                  handler.onTripLoaded((DocumentLink)tag);
                  return;
               }
            }
            break;
         }
         case 3: {
            int type = this.itemId;
            ItemViewHolderBase holder = (PoiViewHolder)this.target;
            if(type != 10) {
               int itemId = holder.itemId;
               int dayPeriod = holder.dayPeriod;
               int dayNumber = holder.dayNumber;
               int duration = holder.duration;
               int viewType = holder.viewType;
               int index = holder.index;
               double latitude = holder.latitude;
               double longitude = holder.longitude;
               String address = holder.address;
               boolean isEditable = holder.isEditable;
               String note = holder.note;
               ((ItineraryActions)this.listener).scheduleLoad(itemId, dayPeriod, dayNumber, duration, viewType, index, latitude, longitude, address, isEditable, note);
            }
            break;
         }
         default: {
            MaterialTimePicker time = (MaterialTimePicker)this.listener;
            // % 24 maps any hour from 0 up into 0..23, so 24 becomes 0 and 13 stays 13; the minute
            // is passed unchanged.
            int hour = time.getHour() % 24;
            int minute = time.getMinute();
            ((DateSetConsumer)this.target).onDateSet(this.itemId, hour, minute);
            return;
         }
      }

   }
}
