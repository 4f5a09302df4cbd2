/*
 * Describes a guide entry that can be put in a Parcel and is identified mainly by its SKU. equals
 * compares SKUs ignoring case, and for ghost_city it also needs equal order values, so several
 * ghost_city entries can sit in one list. hashCode uses the SKU alone, so equal items hash alike.
 * areContentsTheSame compares every field for list diffing.
 */
package app.guide4;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.links.ParcelCreator;
import app.listing.IdentifiedItem;
import app.util5.AppUtils;

import java.util.Objects;

public final class GuideItem extends IdentifiedItem implements Parcelable
{
   public static final Parcelable.Creator<GuideItem> CREATOR = new ParcelCreator( 1 );
   public String guideSku;
   public String title;
   public int travelId;
   public int order;
   public int kind;
   public String note;

   public GuideItem(
      int order, int travelId, int kind,
      @NonNull String guideSku, @NonNull String title, @NonNull String note
   )
   {
      // Starts with id -1. GuideDialogFragment assigns the real id when it lists the item.
      super( -1 );
      this.order = order;
      this.guideSku = guideSku;
      this.title = title;
      this.travelId = travelId;
      this.note = note;
      this.kind = kind;
   }

   public GuideItem()
   {
   }

   @Override
   public boolean areContentsTheSame( Object obj )
   {
      if( getClass() != obj.getClass() ) return false;
      if( !super.equals( obj ) ) return false;
      GuideItem other = (GuideItem) obj;
      return travelId == other.travelId && order
         == other.order && kind
         == other.kind
         && Objects.equals( guideSku,
         other.guideSku )
         && Objects.equals( title, other.title )
         && Objects.equals( note, other.note );
   }

   @Override
   public int describeContents()
   {
      return 0;
   }

   @Override
   public boolean equals( Object obj )
   {
      if( !( obj instanceof GuideItem ) ) return false;
      GuideItem key = (GuideItem) obj;
      String sku = guideSku;
      // A null SKU on this side is treated as empty, so it equals an empty SKU but never a null
      // one. "Abc" and "aBC" are equal.
      boolean equal = AppUtils.stringOrDefault( sku, "" ).equalsIgnoreCase( key.guideSku );
      // Two ghost_city entries with orders 1 and 2 are not equal, while any other SKU ignores
      // order.
      if( equal && "ghost_city".equalsIgnoreCase( sku ) )
      {
         return order == key.order;
      }
      return equal;
   }

   @Override
   public int hashCode()
   {
      // Built from the SKU only, folded the same way equalsIgnoreCase compares.
      return AppUtils.hashIgnoreCase( AppUtils.stringOrDefault( guideSku, "" ) );
   }

   @Override
   public void writeToParcel( @NonNull Parcel dest, int flags )
   {
      // Writes SKU, title, travelId, note, kind, order in that sequence. Whatever reads the parcel
      // must read them back in the same sequence.
      dest.writeString( guideSku );
      dest.writeString( title );
      dest.writeInt( travelId );
      dest.writeString( note );
      dest.writeInt( kind );
      dest.writeInt( order );
   }

}
