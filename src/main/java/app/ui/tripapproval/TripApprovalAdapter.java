/*
 * Binds TravelItem rows into trip approval holders inflated from trip_approval_rq_holder. Each
 * bind fills the title, image, colors, subtitle and travelers, then rewires the layout by whether
 * the item has status text in location. With status text, the status line shows below the title
 * and traveler barrier. Without it, the status view is gone and both image and status anchor to
 * the parent.
 */
package app.ui.tripapproval;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import app.trip.ui3.VoyageDialogLauncher;
import app.model3.Place2;
import app.list.adapter.BaseListAdapter;
import app.travel.TravelViewHolder;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import travel.diff.TravelItem;
import ui.ImageLoader;

import com.alivetravel.app.R;
import com.bumptech.glide.Priority;
import com.velbevik.view.component.ImageViewWithCallBack;

public final class TripApprovalAdapter extends BaseListAdapter {

	@Override
	public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Object callback) {
		// The callback must be a VoyageDialogLauncher, which is handed to the holder.
		final TravelViewHolder viewHolder = new TravelViewHolder((VoyageDialogLauncher) callback,
				TravelUtils.inflateView(parent, R.layout.trip_approval_rq_holder));

		return viewHolder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		final TravelViewHolder holder = (TravelViewHolder) viewHolder;
		final TravelItem itinerary = (TravelItem) getItem(position);
		holder.position = itinerary.itemId;
		holder.travel = itinerary.container;
		TextView titleView = holder.titleNameView;
		titleView.setText(itinerary.title);
		Place2 image = itinerary.status;
		boolean validImage = Place2.hasName(image);
		// The image loads only when Place2.hasName accepts the status; otherwise the image view is
		// set to GONE (8).
		if (validImage) {
			ImageViewWithCallBack imageView = (ImageViewWithCallBack) holder.travelImage.target;
			ImageLoader.loadImage(image.name, image.region, image.code, Priority.NORMAL, imageView);
		} else {
			holder.travelImage.setVisibilityState(8);
		}
		titleView.setTextColor(itinerary.textColor);
		// The subtitle takes the same text color as the title.
		int textColor = itinerary.textColor;
		TextView subtitleView = holder.dateView;
		subtitleView.setTextColor(textColor);
		AppUtils.setTextOrHide(subtitleView, itinerary.subtitle);
		AppUtils.setTextOrHide(holder.travelersView, itinerary.travelers);
		boolean noStatus = AppUtils.isBlank(itinerary.location);
		ConstraintHelper barrierHelper = holder.titleTravelerBarrier;
		TextView statusView = holder.bookStatusView;
		ConstraintLayout rootLayout = holder.parentLayout;
		if (noStatus) {
			// without a status the image and the status anchor to the parent
			ConstraintSet constraintSet = new ConstraintSet();
			// Each branch clones the current constraints and rewrites the image bottom and the
			// status end, so a recycled holder loses the previous item's anchoring. The side
			// constants are ConstraintSet TOP 3, BOTTOM 4 and END 7, and 0 is the parent.
			constraintSet.clone(rootLayout);
			constraintSet.connect(R.id.travelImg, 4, 0, 4, 0);
			constraintSet.connect(R.id.bookStatusTV, 4, 0, 4, 0);
			constraintSet.connect(R.id.bookStatusTV, 7, 0, 7, 0);
			constraintSet.applyTo(rootLayout);
			statusView.setVisibility(8);
			barrierHelper.setReferencedIds(holder.titleIds);
		} else {
			statusView.setText(itinerary.location);
			statusView.setVisibility(0);
			// The barrier follows detailIds here and titleIds in the other branch, matching which
			// views are shown.
			barrierHelper.setReferencedIds(holder.detailIds);
			ConstraintSet constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			// The image bottom aligns with the barrier's bottom, and the status top sits under
			// titleTravelerBarrier.
			constraintSet.connect(R.id.travelImg, 4, R.id.barrier, 4, 0);
			constraintSet.connect(R.id.bookStatusTV, 3, R.id.titleTravelerBarrier, 4, 0);
			constraintSet.connect(R.id.bookStatusTV, 7, 0, 7, 0);
			constraintSet.applyTo(rootLayout);
		}
	}

	public TripApprovalAdapter(Object items) {
		super(items);
	}
}
