/*
 * Binds a list row in one of three forms chosen by viewType. Type 0 is a guide picture tile with a
 * progress indicator, type 1 is a row with a clear button for an app.guide10.GuideItem, and type
 * 2, built by the second constructor, is a document row for a TalbeVo. Each constructor finds and
 * wires the views for its form into titleView, actionButton and accessory, whose concrete classes
 * differ by type. setItem casts them back according to the same viewType, so a holder must only
 * receive items of the kind its type expects.
 */
package app.guide4;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alivetravel.app.R;
import com.velbevik.view.component.IconImageView;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.component.waiting.CircularDownloadProgressView;

import app.compat.ColorUtils;
import app.database.DelegatingHandler;
import app.graphics.GraphicsUrls;
import app.guide2.LinkClickAction;
import app.handler.ActionHandler;
import app.links.TalbeVo;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.listener.ActionClickListener;
import app.recycler2.ItemViewHolder;
import app.travel.util.AppContextHelper;
import app.trip.document.DocumentCallbackAdapter;
import app.util5.AppUtils;

import ui.ImageLoader;

public final class GuideItemViewHolder extends ItemViewHolder
{
   public final TextView titleView;
   public final View actionButton;
   /**
    * Holds a DelegatingHandler for type 0, the clear button for type 1 and the chevron TextView
    * for type 2.
    */
   public final Object accessory;
   public final int viewType;

   public GuideItemViewHolder( int type, @NonNull View itemView, @NonNull ItemCallback callback )
   {
      super( itemView, callback );
      viewType = type;
      // Type 1 returns early after its own assignments. Every other value falls through to the
      // picture setup below, so each final field is assigned exactly once on either path.
      switch( type )
      {
         case 0:
         {
            break;
         }
         case 1:
         {
            titleView = itemView.findViewById( R.id.poiTitleTV );
            View view = itemView.findViewById( R.id.clearDataBtn );
            // Shows the clear button. Its clicks go to the callback with action code 28.
            view.setVisibility( View.VISIBLE );
            accessory = view;
            actionButton = (WaitingButton) itemView.findViewById( R.id.waitingClearDataBtn );
            view.setOnClickListener( new ActionClickListener( this, callback, 28 ) );
            return;
         }
         default:
         {
            break;
         }
      }
      // The progress view starts reset and hidden. setItem decides its state from the guide's
      // kind.
      CircularDownloadProgressView view = itemView.findViewById( R.id.circularDownloadProgressView );
      view.resetProgress();
      view.setVisibility( View.GONE );
      actionButton = view;
      titleView = itemView.findViewById( R.id.itemBtn1 );
      // These two float resources are passed with the image view into the DelegatingHandler that
      // drives image loading.
      float width = AppUtils.getFloatResource( R.dimen.pictureBrowserPercentWidth, itemView.getContext() );
      float height = AppUtils.getFloatResource( R.dimen.appBrowserPicturePercentHeight, itemView.getContext() );
      IconImageView imageView = itemView.findViewById( R.id.travelImg );
      DelegatingHandler handler = new DelegatingHandler( width, height, imageView );
      accessory = handler;
      imageView.setNoImageIcon( "~" );
      // Image events from the handler are routed back through this holder with action code 2.
      handler.setImageCallback( new ActionHandler( this, 2 ) );
   }

   public GuideItemViewHolder(
           @NonNull View view, @NonNull DocumentCallbackAdapter documentcallbackadapter )
   {
      super( view );
      // viewType 2 sends setItem to its default branch. The title and chevron share one grey tint.
      viewType = 2;
      int color = ColorUtils.getColor( view.getContext(), R.color.darkGreyColor );
      titleView = view.findViewById( R.id.itemBtn1 );
      titleView.setTextColor( color );
      accessory = view.findViewById( R.id.chevronTV );
      ( (TextView) accessory ).setTextColor( color );
      actionButton = (WaitingButton) view.findViewById( R.id.openDocumentWaitingButton );
      ( (WaitingButton) actionButton ).setWaitingTask(
              new LinkClickAction( this, view.getContext(), documentcallbackadapter, 6 ) );
   }

   @Override
   public void setItem( Identifiable item )
   {
      switch( viewType )
      {
         case 0:
         {
            GuideItem guide = (GuideItem) item;
            this.item = guide;
            String title = guide.title;
            titleView.setText( title );
            DelegatingHandler handler = (DelegatingHandler) accessory;
            ImageViewWithCallBack imageView = (ImageViewWithCallBack) handler.target;
            Context context = imageView.getContext();
            String guideSku = guide.guideSku;
            String graphicsFileUrl = "";
            // ghost_city guides use their note as both the image URL and the source of the file
            // name. Other guides look up a graphics file URL by SKU, and a blank SKU leaves it
            // empty.
            if( "ghost_city".equalsIgnoreCase( guideSku ) )
            {
               String file = guide.note;
               String graphicsUrl = guide.note;
               AppContextHelper app = AppContextHelper.getInstance( context );
               String path = app.getImagePath();
               imageView = (ImageViewWithCallBack) handler.target;
               ImageLoader.loadImageWithPath( AppUtils.getFileNameFromUrl( file ), graphicsUrl, path, imageView );
            }
            else
            {
               if( !AppUtils.isBlank( guideSku ) )
               {
                  graphicsFileUrl = AppContextHelper.getInstance( context ).getGraphicsFileUrl( guideSku );
               }
               String graphicsUrl = GraphicsUrls.buildGraphicsUrl( graphicsFileUrl );
               String path = AppContextHelper.getInstance( context ).getImagePath();
               imageView = (ImageViewWithCallBack) handler.target;
               ImageLoader.loadImageWithPath( graphicsFileUrl, graphicsUrl, path, imageView );
            }
            // Kinds 2 and 4 show the indicator animating, kind 10 hides it, and any other kind
            // shows it reset. For example, kind 3 shows an idle indicator.
            int state = guide.kind;
            CircularDownloadProgressView view = (CircularDownloadProgressView) actionButton;
            if( state != 4 && state != 2 )
            {
               if( state == 10 )
               {
                  view.setVisibility( View.GONE );
               }
               else
               {
                  view.resetProgress();
                  view.setVisibility( View.VISIBLE );
               }
            }
            else
            {
               view.startAnimation();
               view.setVisibility( View.VISIBLE );
            }
            break;
         }
         case 1:
         {
            bindAction( (app.guide10.GuideItem) item );
            return;
         }
         default:
         {
            TalbeVo document = (TalbeVo) item;
            this.item = document;
            WaitingButton actionButton = (WaitingButton) this.actionButton;
            actionButton.hideLoading();
            String title = document.name;
            titleView.setText( title );
            // The chevron shows only for text, link or file documents. A null type counts as empty
            // and gives INVISIBLE, which keeps the row's spacing.
            String type = AppUtils.stringOrDefault( document.document_type, "" );
            int visibility = View.INVISIBLE;
            if( "text".equals( type ) || "link".equals( type ) || "file".equals( type ) )
            {
               visibility = View.VISIBLE;
            }
            ( (TextView) accessory ).setVisibility( visibility );
         }
      }
   }

   /**
    * A checked item disables the button and shows it loading, an unchecked one re-enables it. The
    * clear button is enabled again on every bind.
    */
   public void bindAction( app.guide10.GuideItem item )
   {
      this.item = item;
      boolean checked = item.checked;
      WaitingButton actionButton = (WaitingButton) this.actionButton;
      if( checked )
      {
         actionButton.setEnabled( false );
         actionButton.showLoading();
      }
      else
      {
         actionButton.setEnabled( true );
         actionButton.hideLoading();
      }
      titleView.setText( item.name );
      ( (View) accessory ).setEnabled( true );
   }
}
