/*
 * Holds one geofence row's subject id, active flag, cursor position and translation, and compares
 * two rows for the list. Two items count as the same content only when the base equality holds and
 * all three fields agree.
 */
package app.geofence3;

import app.listing.IdentifiedItem;

import java.util.Objects;

public final class GeofenceItem extends IdentifiedItem {
   public boolean isActive;
   public int position;
   public String translation;

   public GeofenceItem(int id) {
      super(id);
   }

   @Override
   public final boolean areContentsTheSame(Object other) {
      // other.getClass() throws on null, so callers must pass a non-null item.
      Class otherClass = other.getClass();
      boolean same = false;
      // The classes must match exactly, so a subclass instance never counts as the same content.
      if (GeofenceItem.class != otherClass) {
         return false;
      } else if (!this.equals(other)) {
         return false;
      } else {
         GeofenceItem item = (GeofenceItem)other;
         int position = this.position;
         int otherPosition = item.position;
         if (position == otherPosition) {
            boolean active = this.isActive;
            boolean otherActive = item.isActive;
            if (active == otherActive) {
               String translation = this.translation;
               String otherTranslation = item.translation;
               if (Objects.equals(translation, otherTranslation)) {
                  same = true;
               }

               return same;
            }
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      int baseHash = super.hashCode();
      int position = this.position;
      boolean active = this.isActive;
      String translation = this.translation;
      // The same three fields that areContentsTheSame compares are mixed into the base hash.
      return Objects.hash(baseHash, position, active, translation);
   }
}
