/*
 * Recycler view holder for one suggested-tour item. It finds the title and photo views and wires
 * the photo's image callback and the item click, both with code 10, to handlers that receive this
 * holder.
 */
package app.tours.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.poi2.Poi;

import app.poi.detail.PoiFragmentHolder;

import app.handler.ActionHandler;

import app.listener.ActionClickListener;

public final class SuggestedTourViewHolder extends RecyclerView.ViewHolder {
	/**
	 * tour, index and imageLoaded start at their defaults and are set outside the constructor.
	 */
	public Poi tour;
	public int index;
	public final TextView titleView;
	public boolean imageLoaded;
	public final ImageViewWithCallBack photoView;

	public SuggestedTourViewHolder(final PoiFragmentHolder parentFragment, final View itemView) {
		super(itemView);

		titleView = itemView.findViewById(R.id.titlePoiTv);
		photoView = itemView.findViewById(R.id.photoSuggestedTourIV);
		photoView.setImageCallBack(new ActionHandler(this, 10));
		itemView.setOnClickListener(new ActionClickListener(this, parentFragment, 10));
	}
}
