/*
 * Holds one attraction read from a database Cursor, or an empty placeholder, as an IdentifiedItem
 * list entry. The Cursor constructor takes the id from the _id column and the other fields from
 * the ZA_ and ZSUBJECT_ columns through TravelDataHelper. The no-argument constructor builds a
 * placeholder whose fields are all empty. areContentsTheSame and hashCode both use the parent's
 * equality or hash plus the same seven fields.
 */
package app.data.entity;

import android.database.Cursor;

import app.database2.TravelDataHelper;
import app.listing.IdentifiedItem;
import app.model3.Place2;

import java.util.Objects;

public final class AttractionEntity extends IdentifiedItem {
   public final String name;
   public final boolean hasPrice;
   /**
    * Stays -1.0 unless a non-NULL price cell is read, so -1.0 marks "no price" for both
    * constructors.
    */
   public double price;
   public final Place2 picture;
   public final int subjectId;
   public final String subjectType;
   public final boolean placeholder;

   public AttractionEntity(Cursor cursor) {
      super(TravelDataHelper.getIntColumn("_id", cursor));
      this.price = -1.0D;
      this.placeholder = false;
      this.picture = new Place2(TravelDataHelper.getStringColumn("ZA_ZPICTURE", cursor), TravelDataHelper.getIntColumn("ZA_ZPICTURE_IDMTRIP", cursor));
      this.name = TravelDataHelper.getStringColumn("ZA_ZNAME", cursor);
      this.subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
      this.subjectType = TravelDataHelper.getStringColumn("ZSUBJECT_ZTYPE", cursor);
      // Whether the column exists sets hasPrice, not its value: a missing column gives hasPrice
      // false; a NULL cell gives hasPrice true with price -1.0; a cell of 3 gives price 3.0.
      int priceColumn = cursor.getColumnIndex("ZA_ZPRICECAT");
      if (priceColumn != -1) {
         this.hasPrice = true;
         // getString is checked first so that a NULL cell leaves price at -1.0 instead of being
         // read as a number.
         if (cursor.getString(priceColumn) != null) {
            this.price = cursor.getDouble(priceColumn);
         }
      } else {
         this.hasPrice = false;
      }

   }

   public AttractionEntity() {
      this.price = -1.0D;
      this.placeholder = true;
      this.name = null;
      this.subjectId = 0;
      this.subjectType = null;
      this.picture = null;
      this.hasPrice = false;
   }

   @Override
   public final boolean areContentsTheSame(Object other) {
      // other must be non-null, since getClass is called on it before any check.
      Class otherClass = other.getClass();
      boolean same = false;
      if(AttractionEntity.class != otherClass) {
         return false;
      } else if(!super.equals(other)) {
         return false;
      } else {
         AttractionEntity entity = (AttractionEntity)other;
         // Double.compare is used for price, so -1.0 equals -1.0 and NaN equals NaN, which ==
         // would not give for NaN.
         if(this.subjectId == entity.subjectId && this.hasPrice == entity.hasPrice && this.placeholder == entity.placeholder && Double.compare(this.price, entity.price) == 0 && Objects.equals(this.name, entity.name) && Objects.equals(this.subjectType, entity.subjectType) && Objects.equals(this.picture, entity.picture)) {
            same = true;
         }

         return same;
      }
   }

   @Override
   public final int hashCode() {
      // Hashes the same fields areContentsTheSame compares, with the parent hash first, so equal
      // contents hash alike.
      return Objects.hash(new Object[]{super.hashCode(), this.name, this.subjectId, this.subjectType, this.picture, this.price, this.hasPrice, this.placeholder});
   }
}
