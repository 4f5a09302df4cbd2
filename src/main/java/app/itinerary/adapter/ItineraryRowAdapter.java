/*
 * Builds and binds RecyclerView rows for itinerary lists whose items are '##'-delimited strings.
 * The viewType given at construction, not the per-row type argument, picks both the inflated
 * layout with its holder class and how each string is split into fields: five fields for picture
 * rows, seven for point-of-interest rows. Binding parses numeric fields into holder state, sets
 * text and a symbol, and passes an image reference to ImageLoader.
 */
package app.itinerary.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.media3.ui.StringListAdapter;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import app.itinerary.ItineraryActions;
import app.ui.photo.PhotoViewHolder;
import app.util5.AppUtils;
import app.travel.util.TravelUtils;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.PositionImageView;


import ui.ImageLoader;

public final class ItineraryRowAdapter extends StringListAdapter {
    /**
     * 0 selects picture rows and any other value selects point-of-interest rows; it is fixed for
     * the adapter's life, so every row shares one layout.
     */
    public final int viewType;

   public ItineraryRowAdapter(ItineraryActions model, int viewType) {
      super(model);
      this.viewType = viewType;
   }

   @Override
   public final RecyclerView.ViewHolder createRowHolder(ViewGroup viewGroup, int type, Object obj) {
      // Both branches cast obj to ItineraryActions, so passing any other type throws
      // ClassCastException.
      switch (this.viewType) {
         case 0:
            View view = TravelUtils.inflateView(viewGroup, R.layout.itinerary_picture_row);
            ItineraryActions pictureActions = (ItineraryActions) obj;
            return new PhotoViewHolder(view, pictureActions);
         default:
            view = TravelUtils.inflateView(viewGroup, R.layout.visit_poi_related);
            ItineraryActions poiActions = (ItineraryActions) obj;
            return new photo.PhotoViewHolder(view, poiActions);
      }
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      switch (viewType) {
         case 0:
            PhotoViewHolder holder0 = (PhotoViewHolder) viewHolder;
            String pictureRow = (String) AppUtils.getItemOrNull(position, this.c.getCurrentList());
            // Stored in lastWidth even when the row string is null or malformed, so the holder
            // still receives its adapter position.
            holder0.lastWidth = position;
            if (pictureRow != null) {
               // A picture row must split into exactly five fields, e.g. 'a##url##12##label##3'
               // gives url as the image, 12 as lastHeight, label as the string argument (blank
               // becomes "") and 3 as the numeric loader argument; any other count leaves the
               // holder's image as it was.
               String[] array = pictureRow.split("##");
               if (array != null && array.length == 5) {
                  holder0.lastHeight = AppUtils.parseIntObject(array[2]);
                  ImageLoader.loadImageWithFallback(array[1], AppUtils.parseIntObject(array[4]), AppUtils.stringOrDefault(array[3], ""), ((ImageViewWithCallBack)holder0.photoSizer.imageView));
               }
            }
            break;
         default:
            photo.PhotoViewHolder holder1 = (photo.PhotoViewHolder) viewHolder;
            String poiRow = (String) AppUtils.getItemOrNull(position, this.c.getCurrentList());
            // Blank or missing rows are skipped, leaving the holder as it was previously bound.
            if (!AppUtils.isBlank(poiRow)) {
               String[] parts = poiRow.split("##");
               // Fields 0 and 4 are integers stored on the holder, 1 is the symbol, 2 the title, 5
               // the numeric loader argument and 6 the image; Integer.parseInt throws
               // NumberFormatException if field 0, 4 or 5 is not an integer, and rows with another
               // field count are not bound.
               if (parts.length == 7) {
                   holder1.lastPosition = Integer.parseInt(parts[0]);
                   holder1.pendingPosition = position;
                   holder1.viewPosition = Integer.parseInt(parts[4]);
                  holder1.titleView.setText(parts[2]);
                  ((PositionImageView) (ImageViewWithCallBack) holder1.imageLoader.imageView).setSymbol(parts[1]);

                  String img = parts[6];
                  // A blank image or '_none_' in any letter case stops loading into the view
                  // instead of starting a new load for this row.
                  if (!AppUtils.isBlank(img) && !"_none_".equalsIgnoreCase(img)) {
                    ImageLoader.loadImageWithFallback(img, Integer.parseInt(parts[5]), null, (ImageViewWithCallBack) holder1.imageLoader.imageView);
                  } else {
                    ImageLoader.stopLoading((ImageViewWithCallBack) holder1.imageLoader.imageView);
                  }
               }
            }
      }

   }


}
