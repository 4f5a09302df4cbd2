/*
 * Binds a PoiItem to a list row showing its title, rating, price, category, city area, distance
 * and photo. The constructor finds the views and builds a chain from a MenuSheetCallback to a
 * DelegatingHandler to the photo view. bindPoi walks that chain back to reach the image view. A
 * click anywhere on the row goes to the SearchPoiHolder with action code 1.
 */
package app.nearby;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.PositionImageView;
import com.velbevik.view.component.RatingTextView;

import app.bridge.MultiTypeDelegate;
import app.database.DelegatingHandler;
import app.listener.ActionClickListener;
import app.list.adapter.Identifiable;
import app.menu.sheet.MenuSheetCallback;
import app.model3.Place2;
import app.recycler2.ItemViewHolder;
import app.search3.SearchPoiHolder;
import app.util5.AppUtils;

import ui.ImageLoader;

public final class PoiViewHolder extends ItemViewHolder
{
   public final TextView titleView;
   public final MenuSheetCallback photoHolder;
   public final TextView distanceView;
   public final RatingTextView ratingView;
   public final TextView addressView;
   public final TextView cityAreaView;

   public PoiViewHolder( @NonNull View view, @NonNull SearchPoiHolder requestManager )
   {
      super( view );
      cityAreaView = view.findViewById( R.id.cityAreaTV );
      distanceView = view.findViewById( R.id.poiDistanceTV );
      // Forced visible here, so an item without a location shows an empty distance rather than a
      // hidden field.
      distanceView.setVisibility( View.VISIBLE );
      titleView = view.findViewById( R.id.poiTitleTV );
      ratingView = view.findViewById( R.id.poiRatingBarRB );
      addressView = view.findViewById( R.id.poiAddressTV );
      MenuSheetCallback callback = new MenuSheetCallback();
      float width = AppUtils.getFloatResource( R.dimen.pictureBrowserPercentWidth, view.getContext() );
      float height = AppUtils.getFloatResource( R.dimen.appBrowserPicturePercentHeight, view.getContext() );
      PositionImageView imageView = view.findViewById( R.id.photoIV );
      DelegatingHandler handler = new DelegatingHandler( width, height, imageView );
      // The callback keeps the handler as its target, and the handler reports image events through
      // a MultiTypeDelegate with code 23.
      callback.target = handler;
      handler.setImageCallback( new MultiTypeDelegate( callback, 23 ) );
      photoHolder = callback;
      view.setOnClickListener( new ActionClickListener( this, requestManager, 1 ) );
   }

   @Override
   public void setItem( Identifiable item )
   {
      PoiItem poi = (PoiItem) item;
      bindPoi( poi );
   }

   public void bindPoi( PoiItem poi )
   {
      item = poi;
      Place2 place = poi.picture;
      MenuSheetCallback sheet = photoHolder;
      // dispatching is cleared on every bind, before the new image load starts.
      sheet.dispatching = false;
      DelegatingHandler handler = (DelegatingHandler) sheet.target;
      ImageViewWithCallBack imageView = (ImageViewWithCallBack) handler.target;
      ( (PositionImageView) imageView ).symbol = AppUtils.stringOrDefault( place.label, "" );
      ImageLoader.loadImageWithFallback( place.name, place.level, null, imageView );
      titleView.setText( poi.name );
      ratingView.setRating( poi.rating );
      // The address view shows the category, not an address.
      addressView.setText( poi.category );
      AppUtils.setTextOrHide( cityAreaView, poi.cityArea );
      distanceView.setText( poi.distanceText );
      // Receives -1 for cities whose SKU contains "_mtrip".
      ratingView.setPrice( poi.priceRange );
   }
}
