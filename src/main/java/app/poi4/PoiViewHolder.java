/*
 * Item view holder for a point-of-interest row in an itinerary list. The constructor wires the
 * title, a horizontal picture list and a photo helper. bind copies one VisitItem into the holder's
 * fields and chooses which imagery to show. Pictures come first; without them a day activity shows
 * a single image, either from the item's URL for ghost_city travel or from a graphic for its
 * travel type. Each bind swaps this holder's decode job through BackgroundExecutor.replaceDecode.
 */
package app.poi4;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.bridge.PictureHolder;
import app.database.DelegatingHandler;
import app.database2.TravelDataHelper;
import app.dispatch.CallbackDispatcher;
import app.dispatch2.TaggedDispatcher;
import app.executor2.BackgroundExecutor;
import app.graphics.GraphicsUrls;
import app.itinerary.ItineraryActions;
import app.itinerary.adapter.ItineraryRowAdapter;
import app.itinerary.holder.ClickableItemViewHolder;
import app.itinerary.holder.ItemClickListener;
import app.poi3.TimelineViewHolder;
import app.travel.util.AppContextHelper;
import app.ui.ActionDispatcher;
import app.ui.holder.TypedHolder;
import app.util5.AppUtils;
import app.visit.VisitItem;
import ui.ImageLoader;

import java.util.List;

public class PoiViewHolder extends ClickableItemViewHolder {
    public final PictureHolder pictureHolder;
    public final TypedHolder photoHelper;
    public final View contentLayout;
    public final TextView titleView;
    public boolean imageLoaded;

    public PoiViewHolder(View itemView, int viewType, ItineraryActions clickListener) {
        super(itemView, viewType, clickListener);

        contentLayout = itemView.findViewById(R.id.contentLayoutLL);
        titleView = itemView.findViewById(R.id.poiTitleTV);

        pictureHolder = new PictureHolder();
        // The picture list is a fixed-size horizontal RecyclerView whose adapter reports to the
        // same clickListener as the row.
        pictureHolder.recycler = itemView.findViewById(R.id.pictureRV);
        ((RecyclerView) pictureHolder.recycler).setHasFixedSize(true);
        ((RecyclerView) pictureHolder.recycler).setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));

        pictureHolder.adapter = new ItineraryRowAdapter(clickListener, 0);
        ((RecyclerView) pictureHolder.recycler).setAdapter((ItineraryRowAdapter) pictureHolder.adapter);

        photoHelper = new TypedHolder(itemView);
        photoHelper.setPercent(8);

        DelegatingHandler delegatingHandler = (DelegatingHandler) photoHelper.primary;
        // Image callbacks from the primary photo view go to ActionDispatcher mode 11.
        delegatingHandler.setImageCallback(new ActionDispatcher(this, 11));
        // Taps on the content layout report through ItemClickListener with action 3.
        contentLayout.setOnClickListener(new ItemClickListener(this,viewType, clickListener,3));
    }
    public void bind(VisitItem viewModelItem, int index) {
        pendingIndex = viewModelItem.itemId;
        // The previous loadTask is passed in and the returned task is kept, so each rebind swaps
        // out this holder's decode job.
        loadTask = BackgroundExecutor.replaceDecode(new CallbackDispatcher(this, viewModelItem, new TaggedDispatcher(this, viewModelItem, 0x10), 5), loadTask);

        viewType = viewModelItem.index;
        itemId = viewModelItem.poiId;
        duration = viewModelItem.subjectId;
        dayNumber = viewModelItem.endIndex;
        dayPeriod = viewModelItem.visitCount;
        position = viewModelItem.position;
        this.index = viewModelItem.priority2;
        latitude = viewModelItem.averageRating;
        longitude = viewModelItem.ratingCount;
        address = viewModelItem.extraInfo;

        String titleText = AppUtils.stringOrDefault(viewModelItem.name, "");
        titleView.setText(titleText);

        // Holders are recycled, so the visual state is reset on every bind before the branches
        // below set it again.
        photoHelper.setPercent(8);
        ((RecyclerView) pictureHolder.recycler).setVisibility(View.GONE);

        isEditable = false;

        List pictures = viewModelItem.pictures2;
        boolean isPartial = viewModelItem.isPartial;
        // Pictures are shown unless the list is empty or a partial item sits in a
        // TimelineViewHolder; showing them also marks the holder editable.
        if (!AppUtils.isEmptyList(pictures) && (!isPartial || !(this instanceof TimelineViewHolder))) {
            isEditable = true;
            ((RecyclerView) pictureHolder.recycler).setVisibility(View.VISIBLE);
            ((ItineraryRowAdapter) pictureHolder.adapter).submitList(pictures);
        } else if (viewModelItem.isDayActivity()) {
            Context ctx = itemView.getContext();
            String travelType = viewModelItem.travelType;
            // A day activity without pictures gets one image, and the secondary view is visible
            // only for partial items.
            if ("ghost_city".equalsIgnoreCase(travelType)) {
                String url = viewModelItem.travelDetail;
                // A ghost_city item loads an image only when travelDetail is a valid http URL;
                // otherwise no image is requested and the secondary view keeps its previous
                // visibility.
                if (AppUtils.isValidHttpUrl(url)) {
                    ImageLoader.loadImageWithPath(
                            AppUtils.getFileNameFromUrl(url),
                            url,
                            AppContextHelper.getInstance(ctx).getImageFolder(),
                            (ImageViewWithCallBack) ((DelegatingHandler) photoHelper.primary).target
                    );
                    ((View) photoHelper.secondary).setVisibility(isPartial ? View.VISIBLE : View.GONE);
                }
            } else {
                String resName = AppContextHelper.getInstance(ctx).getTravelTypeImage(travelType);
                ImageLoader.loadImageWithPath(
                        resName,
                        GraphicsUrls.buildGraphicsUrl(resName),
                        AppContextHelper.getInstance(ctx).getImageFolder(),
                        (ImageViewWithCallBack) ((DelegatingHandler) photoHelper.primary).target
                );
                ((View) photoHelper.secondary).setVisibility(isPartial ? View.VISIBLE : View.GONE);
            }
        }

        // Applied to every item, whichever branch ran above.
        TravelDataHelper.setEditModeBackground(contentLayout, isPartial);

    }


}
