/*
 * Abstract RecyclerView holder carrying a row's bound data (ids, day slot, duration, coordinates,
 * address, note, editability) that the click listeners read back; toString prints position, id,
 * day period and day number.
 */
package app.itinerary.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewHolderBase extends RecyclerView.ViewHolder {
   public boolean isEditable;
   public String address;
   public String note;
   public double latitude;
   public double longitude;
   public int dayNumber;
   public int dayPeriod;
   public int duration;
   public int index;
   public int itemId;
   public int position;
   public int viewType;

   public ItemViewHolderBase(View itemView) {
      super(itemView);
   }

   @Override
   public String toString() {
      return "position: " + this.position + " id " + this.itemId + " dayPeriod : " + this.dayPeriod + " dayNumber: " + this.dayNumber;
   }
}
