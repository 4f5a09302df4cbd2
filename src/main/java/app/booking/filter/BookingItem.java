/*
 * A filter row that adds a status key (title) and a past-trips flag to SelectableRow. Identity for
 * equals, hashCode and list diffing is only title plus isPastTrip. Content comparison also takes
 * in the base row's fields, so flipping expanded changes a row's content but not its identity.
 */
package app.booking.filter;

import java.util.Objects;

import list.model.SelectableRow;

public final class BookingItem extends SelectableRow {

   public final String title;
   public final boolean isPastTrip;

   /**
    * The argument order differs from super: the fifth argument becomes the base label and the
    * fourth is kept as title. The loader passes the display name as subtitle and the status symbol
    * as label.
    */
   public BookingItem(int id, String subtitle, boolean expanded, String title, String label, boolean isPastTrip) {
      super(id, label, subtitle, expanded);
      this.title = title;
      this.isPastTrip = isPastTrip;
   }

   @Override
   public final BookingItem clone() {
      // The copy carries all six fields, so the fragment can change expanded on it without
      // touching the row still in the adapter.
      int itemId = id;
      boolean isExpanded = expanded;
      String itemLabel = label;
      return new BookingItem(itemId, subtitle, isExpanded, title, itemLabel, isPastTrip);
   }

   @Override
   public final boolean areContentsTheSame(Object other) {
      // other must be non-null, because getClass is called before any check.
      Class otherClass = other.getClass();
      boolean result = false;
      if (BookingItem.class != otherClass) {
         return false;
      }
      BookingItem otherItem = (BookingItem)other;
      boolean same;
      if (isPastTrip == otherItem.isPastTrip && Objects.equals(title, otherItem.title) && super.areContentsTheSame(other)) {
         same = true;
      } else {
         same = false;
      }
      if (same) {
         result = true;
      }
      return result;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = false;
      if (other != null) {
         Class otherClass = other.getClass();
         if (BookingItem.class == otherClass) {
            BookingItem otherItem = (BookingItem)other;
            boolean same;
            // The past-trips row has a null title; Objects.equals treats two nulls as equal.
            if (isPastTrip == otherItem.isPastTrip && Objects.equals(title, otherItem.title)) {
               same = true;
            } else {
               same = false;
            }
            if (same) {
               result = true;
            }
         }
      }
      return result;
   }

   @Override
   public final int hashCode() {
      Object[] values = new Object[2];
      Boolean pastTrip = Boolean.valueOf(isPastTrip);
      String itemTitle = title;
      values[0] = itemTitle;
      values[1] = pastTrip;
      // Hashes the same two fields equals compares, so equal rows hash alike.
      return Objects.hash(values);
   }

   @Override
   public final String toString() {
      // Returns the status key, which is null for the past-trips row.
      return title;
   }
}
