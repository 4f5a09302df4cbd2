/*
 * Turns rows of a place query cursor into PoiListItem objects and defines their list identity and
 * change rules. fromCursor maps each remaining row onto a Poi and wraps it with the copy
 * constructor. equals and hashCode add poiId2 to the Poi identity, getId returns it, and
 * areContentsTheSame compares only trip usage and order.
 */
package app.poi.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.poi2.Poi;

import app.database2.TravelDataHelper;

import app.links.ParcelCreator;

import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

public final class PoiListItem extends Poi {

   public static final Parcelable.Creator<PoiListItem> CREATOR = new ParcelCreator(22);

   public PoiListItem(Poi other) {
      super(other);
   }

   public PoiListItem(Parcel parcel) {
      super(parcel);
   }

   /**
    * Reads from the cursor's current position to its end and does not close it; a null cursor
    * gives an empty list.
    */
   public static ArrayList fromCursor(Cursor cursor) {
      ArrayList poiList = new ArrayList();

      while (cursor != null && cursor.moveToNext()) {
         Poi poi = new Poi(TravelDataHelper.getIntColumn("_id", cursor));
         // A null city text becomes "", so the contains check below never gets null.
         String cityAreaName = AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZCITY_ZSKU", cursor), "");
         poi.citySku = cityAreaName;
         // Rows whose city SKU contains _mtrip get priceRange -1 instead of the column value.
         poi.priceRange = cityAreaName.contains("_mtrip") ? -1 : TravelDataHelper.getIntColumn("ZA_ZPRICERANGE", cursor);
         poi.poiId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
         double latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);
         double longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
         poi.latitude = latitude;
         poi.longitude = longitude;
         poi.rating = TravelDataHelper.getFloatColumn("ZA_ZRATING", cursor);
         poi.name = TravelDataHelper.getStringColumn("ZA_ZNAME", cursor);
         poi.picture = TravelDataHelper.getStringColumn("ZA_ZPICTURE", cursor);
         poi.pictureId = TravelDataHelper.getIntColumn("ZA_ZPICTURE_IDMTRIP", cursor);
         // Favorite only when the column is exactly 1, while usedInTrip is true for anything above
         // 0, e.g. a value of 2 counts as used but not as a favorite.
         poi.favorite2 = TravelDataHelper.getIntColumn("ZA_ZFAVORITE", cursor) == 1;
         poi.categoryId = TravelDataHelper.getIntColumn("ZA_ZCATEGORY_ZIDMTRIP", cursor);
         poi.subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
         poi.mainColor = AppUtils.parseColorOr(0, TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor));
         poi.symbol = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
         poi.categoryName = TravelDataHelper.getStringColumn("ZCATEGORY_ZNAME", cursor);
         poi.usedInTrip = TravelDataHelper.getIntColumn("ZA_ZUSEDINTRIP", cursor) > 0;
         poi.orderInPeriod = TravelDataHelper.getIntColumn("ZA_ZUSEDINTRIP_IN_CURRENT_DAY_PERIOD", cursor);
         poi.addressLine = TravelDataHelper.getStringColumn("ZCITYAREA_ZNAME", cursor);
         poiList.add(new PoiListItem(poi));
      }

      return poiList;
   }

   @Override
   public final boolean areContentsTheSame(Object other) {
      // The cast throws ClassCastException for any other type, and a change in name or rating
      // alone still counts as the same contents.
      PoiListItem poi = (PoiListItem)other;
      return this.usedInTrip == poi.usedInTrip && this.orderInPeriod == poi.orderInPeriod;
   }

   @Override
   public final boolean equals(Object object) {
      if (object != null) {
         Class otherClass = object.getClass();
         // Exact class match: a subclass instance is never equal, even with the same fields.
         if (PoiListItem.class == otherClass) {
            if (!super.equals(object)) {
               return false;
            } else {
               PoiListItem otherItem = (PoiListItem)object;
               return this.poiId2 == otherItem.poiId2;
            }
         }
      }

      return false;
   }

   @Override
   public final int getId() {
      return this.poiId2;
   }

   @Override
   public final int hashCode() {
      // Combines the Poi hash with poiId2, matching the two checks in equals.
      return Objects.hash(new Object[]{super.hashCode(), this.poiId2});
   }
}
