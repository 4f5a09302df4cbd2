/*
 * Shows a list of ContactInfo items as photo thumbnails in a RecyclerView. onCreateViewHolder
 * inflates the thumbnail layout, looks up the image view once and attaches an ActionClickListener
 * that sends clicks on the row to the shared ActionDispatcher with action code 4. Binding writes
 * the position onto the holder and asks ImageLoader to load the picture named by the item's
 * firstName and email fields from the app's media path.
 */
package app.gallery4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import java.util.ArrayList;

import app.db.stmt.ActionDispatcher;
import app.gallery5.PhotoViewHolder;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.trip.filter.ActionClickListener;
import list.model.ContactInfo;
import ui.ImageLoader;

/** Adapter for photo thumbnails. */
public final class NearbyThumbnailAdapter extends RecyclerView.Adapter {
    public final ActionDispatcher listener;
    /**
     * The list is stored by reference as passed in, so the caller's later changes show on the next
     * bind; every element must be a ContactInfo or the cast in onBindViewHolder throws.
     */
    public final ArrayList items;

    public NearbyThumbnailAdapter(ArrayList items, ActionDispatcher listener) {
        super();
        this.listener = listener;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder poiViewHolder = (PhotoViewHolder) holder;
        ContactInfo contactInfo = (ContactInfo) items.get(position);
        View view = poiViewHolder.itemView;
        Context context = view.getContext();
        // Holders are created once and rebound many times, so the current position is written on
        // every bind for code that reads it from the holder.
        poiViewHolder.position = position;
        ImageLoader.loadImageWithPath(
                contactInfo.firstName,
                contactInfo.email,
                AppContextHelper.getInstance(context).getMediaPath(),
                poiViewHolder.imageView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewFor = TravelUtils.inflateView(parent, R.layout.image_thumb_layout);
        PhotoViewHolder viewHolder = new PhotoViewHolder(viewFor);
        View itemView = viewHolder.itemView;
        viewHolder.imageView = (ImageViewWithCallBack) itemView.findViewById(R.id.picture_if);
        viewFor.setOnClickListener(new ActionClickListener(viewHolder, listener, 4));
        return viewHolder;
    }
}
