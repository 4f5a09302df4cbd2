/*
 * Represents a point of interest read from the current row of a database cursor. Every field is
 * fixed in the constructor. The constructor reads named columns and falls back from the city-area
 * name to the municipality. It formats a distance text only when a location is given, and marks
 * the price as -1 for some cities. areContentsTheSame and hashCode cover all fields plus the
 * inherited identity so list diffing notices any change.
 */
package app.nearby;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.database2.TravelDataHelper;
import app.listing.IdentifiedItem;
import app.model3.Place2;
import app.util5.AppUtils;
import app.util5.MapUtils;

import java.util.Objects;

public final class PoiItem extends IdentifiedItem
{
   public final int priceRange;
   public final Place2 picture;
   public final int tripId;
   public final float rating;
   public final String name;
   public final String subjectType;
   public final String category;
   public final String cityArea;
   public final String distanceText;

   public PoiItem( boolean isDistanceKm, @Nullable Location loc, @NonNull Cursor cursor, @NonNull Context context )
   {
      // The row's _id column becomes the item id used by the inherited identity.
      super( TravelDataHelper.getIntColumn( "_id", cursor ) );
      subjectType = AppUtils.stringOrDefault( TravelDataHelper.getColumnText( "ZSUBJECT_ZTYPE", cursor ), "" );
      tripId = TravelDataHelper.getIntColumn( "ZSUBJECT_ZIDMTRIP", cursor );
      // The picture pairs a file name with its trip id. ZSYMBOL is stored as its label, and
      // PoiViewHolder shows it as the image's symbol.
      picture = new Place2( TravelDataHelper.getStringColumn( "ZA_ZPICTURE", cursor ),
         TravelDataHelper.getIntColumn( "ZA_ZPICTURE_IDMTRIP", cursor ) );
      picture.label = AppUtils.stringOrDefault( TravelDataHelper.getStringColumn( "ZSYMBOL", cursor ), "" );
      name = TravelDataHelper.getStringColumn( "ZA_ZNAME", cursor );
      rating = TravelDataHelper.getFloatColumn( "ZA_ZRATING", cursor );
      category = TravelDataHelper.getStringColumn( "ZCATEGORY_ZNAME", cursor );
      String city = TravelDataHelper.getStringColumn( "ZCITYAREA_ZNAME", cursor );
      // When the city-area name is blank, the municipality is used, and a null municipality
      // becomes empty.
      if( AppUtils.isBlank( city ) )
      {
         city = AppUtils.stringOrDefault( TravelDataHelper.getColumnText( "ZA_ZMUNICIPALITY", cursor ), "" );
      }
      cityArea = city;
      // A precomputed ZA_ZDISTANCE column is preferred and converted through angleToDistance.
      // Otherwise the distance is measured from loc to the row's latitude and longitude. Without a
      // location the text stays empty.
      if( loc != null && cursor.getColumnIndex( "ZA_ZDISTANCE" ) != -1 )
      {
         double distKm = MapUtils.angleToDistance( TravelDataHelper.getDoubleColumn( "ZA_ZDISTANCE", cursor ) );
         distanceText = MapUtils.formatDistance( distKm, isDistanceKm, context );
      }
      else if( loc != null )
      {
         double longit = TravelDataHelper.getDoubleColumn( "ZA_ZLONGITUDE", cursor );
         double latitud = TravelDataHelper.getDoubleColumn( "ZA_ZLATITUDE", cursor );
         double distMtr = MapUtils.distanceMeters( loc.getLatitude(), loc.getLongitude(), latitud, longit );
         distanceText = MapUtils.formatDistance( distMtr, isDistanceKm, context );
      }
      else
      {
         distanceText = "";
      }
      String citySku = AppUtils.stringOrDefault( TravelDataHelper.getColumnText( "ZCITY_ZSKU", cursor ), "" );
      // A city SKU containing "_mtrip", such as "x_mtrip", gives -1 instead of the price column. A
      // null city SKU counts as empty and reads the column.
      priceRange = citySku.contains( "_mtrip" ) ? -1 : TravelDataHelper.getIntColumn( "ZA_ZPRICERANGE", cursor );
   }

   @Override
   public boolean areContentsTheSame( Object obj )
   {
      if( getClass() != obj.getClass() ) return false;
      if( !super.equals( obj ) ) return false;
      PoiItem other = (PoiItem) obj;
      // Float.compare treats two NaN ratings as equal, which == would not.
      return priceRange == other.priceRange && tripId == other.tripId && Float.compare( rating,
         other.rating ) == 0 && Objects.equals( cityArea, other.cityArea ) && Objects.equals( subjectType,
         other.subjectType ) && Objects.equals( name, other.name ) && Objects.equals( category,
         other.category ) && Objects.equals( picture, other.picture ) && Objects.equals( distanceText,
         other.distanceText );
   }

   @Override
   public int hashCode()
   {
      return Objects.hash( super.hashCode(), priceRange, cityArea, subjectType, tripId, name, rating, category,
         picture, distanceText );
   }
}
