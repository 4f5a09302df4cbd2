/*
 * RecyclerView holder for one place in a visit-order list. The constructor binds the views, wraps
 * the photo in a DelegatingHandler sized by two percentage dimensions, wires the drag handle to
 * start an ItemTouchHelper drag and sends row clicks to an ActionClickListener. bind compares the
 * item's share id with the session's to show or hide the drag handle and set the edit-mode
 * background, then fills in the picture, title and subtitle.
 */
package app.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.PositionImageView;

import app.compat.ColorUtils;

import ui.ImageLoader;

import app.database.DelegatingHandler;
import app.database2.TravelDataHelper;
import app.itinerary.holder.PlaceItemViewHolder;
import app.listener.ActionClickListener;
import app.util5.AppSettings;
import app.util5.AppUtils;
import app.util5.SessionStore;
import app.visit.VisitItem;

import visitorder.VisitOrderCallbacks;

public final class PoiItemHolder extends BaseItemHolder {
    public final View contentLayout;
    public final View dragButton;
    public final TextView titleView;
    public final TextView categoryView;
    public final DelegatingHandler pictureWidget;

    /**
     * Session share id, read once at construction; a later change in the session is not seen by
     * this holder.
     */
    public final int typeCode;

    public final int disabledColor;

    public PoiItemHolder(View view, VisitOrderCallbacks visitOrderCallbacks) {
        super(view);

        this.contentLayout = view.findViewById(R.id.contentLayoutLL);
        this.titleView = view.findViewById(R.id.poiTitleTV);
        this.categoryView = view.findViewById(R.id.poiCategoryTV);
        this.pictureWidget = new DelegatingHandler(
                AppUtils.getFloatResource(R.dimen.pictureBrowserPercentWidth, view.getContext()),
                AppUtils.getFloatResource(R.dimen.appBrowserPicturePercentHeight, view.getContext()),
                (PositionImageView) view.findViewById(R.id.photoIV));
        this.dragButton = view.findViewById(R.id.dragBtn);

        Context context = view.getContext();
        this.typeCode = SessionStore.getShareId(context);
        AppSettings.getInstance(context).getClass();
        this.disabledColor = ColorUtils.getColor(context, R.color.view_edit_disable_mode);

        // Kind 0 of MultiTouchListener starts a drag on finger down, using the ItemTouchHelper
        // that the callbacks' fragment holds.
        this.dragButton.setOnTouchListener(new MultiTouchListener(this, visitOrderCallbacks, 0));
        view.setOnClickListener(new ActionClickListener(this, visitOrderCallbacks, 4));
    }

    @Override
    public final void bind(VisitItem visitItem) {
        super.bind(visitItem);

        int dayEnd = this.dayEnd;
        // A row is editable when its share id is below 1 or equals the session's. Example with a
        // session id of 7: 0 and 7 are editable, while 3 hides the drag handle and sets the
        // disabled background.
        boolean isEditable = (dayEnd >= 1 && dayEnd != this.typeCode) ? false : true;
        int visibility = isEditable ? View.VISIBLE : View.GONE;

        this.dragButton.setVisibility(visibility);
        TravelDataHelper.setEditModeBackground(this.contentLayout, !isEditable);

        DelegatingHandler pictureWidget = this.pictureWidget;
        ((PositionImageView) pictureWidget.imageView).setSymbol(visitItem.symbol);
        // The image is loaded on every bind because holders are reused for other rows.
        ImageLoader.loadImageWithFallback(visitItem.pictureUrl, -1, null, (ImageViewWithCallBack) pictureWidget.imageView);
        this.titleView.setText(AppUtils.stringOrDefault(visitItem.name, ""));

        PlaceItemViewHolder.bindSubtitle(visitItem, this.categoryView);
    }

    @Override
    public final String toString() {
        // Uses the title when that view was found; otherwise it falls back to the base summary of
        // id and day fields.
        if (this.titleView != null) {
            return this.titleView.getText().toString();
        } else {
            return super.toString();
        }
    }
}
