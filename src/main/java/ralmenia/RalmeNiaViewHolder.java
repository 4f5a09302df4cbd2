/*
 * Binds one JournalItem into a journal list row: a title, three counts, an optional date line, a
 * delete button and a cover picture. The constructor looks up the views once and wires the delete
 * click and the image callback. setItem casts the list entry and delegates to bindItem. The
 * picture is loaded from the item's Place2 name and region against the app's base URL; when there
 * is none, the image area is cleared and hidden.
 */
package ralmenia;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.bumptech.glide.Priority;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.guide2.ActionClickListener;
import app.database.DelegatingHandler;
import app.guide.map.MultiTypeHandler;
import app.recycler2.ItemViewHolder;
import app.list.adapter.Identifiable;
import journal2.JournalItem;
import app.journal.callbacks.JournalEntryListener;
import app.model3.Place2;
import app.travel.util.AppContextHelper;
import ui.ImageLoader;
import util.AppUtils;

public final class RalmeNiaViewHolder extends ItemViewHolder {
    public final DelegatingHandler photoView;
    public final TextView placeCountView;
    public final TextView noteCountView;
    public final TextView pictureCountView;
    public final TextView titleView;
    public final TextView dateView;
    public final View deleteButton;

    public RalmeNiaViewHolder(View itemView, JournalEntryListener listener) {
        super(itemView, listener);

        deleteButton = itemView.findViewById(R.id.deleteBtn);
        // The listener receives this holder and the code 29, so a click can reach the currently
        // bound item.
        deleteButton.setOnClickListener(new ActionClickListener(this, listener, 29));
        titleView = itemView.findViewById(R.id.titleRalmeNiaTV);

        float ratio = AppUtils.getFloatResource(R.dimen.appLargePicturePercentHeight, itemView.getContext());
        var container = (ImageViewWithCallBack) itemView.findViewById(R.id.photoIV);
        // The width factor 1.0 and the ratio read from resources are handed to DelegatingHandler
        // together with the image view.
        photoView = new DelegatingHandler(1.0F, ratio, container);
        photoView.setImageCallback(new MultiTypeHandler(this, 6));

        placeCountView = itemView.findViewById(R.id.numberOfPlaceTV);
        noteCountView = itemView.findViewById(R.id.numberOfNoteTV);
        pictureCountView = itemView.findViewById(R.id.numberOfPictureTV);
        dateView = itemView.findViewById(R.id.tripDateTV);
    }

    @Override
    public final void setItem(Identifiable identifiable) {
        JournalItem item = (JournalItem) identifiable;
        bindItem(item);
    }

    public final void bindItem(JournalItem item) {
        // The holder keeps the bound item so that the delete listener built in the constructor
        // sees the current row.
        this.item = item;
        String title = item.title;
        titleView.setText(title);

        placeCountView.setText(item.placeCount);
        noteCountView.setText(item.noteCount);
        pictureCountView.setText(item.pictureCount);

        String dateRange = item.dateRange;
        boolean isBlank = AppUtils.isBlank(dateRange);

        // Both visibility states are set explicitly because a recycled holder may still carry GONE
        // from an earlier item; GONE also removes the line's space.
        if (isBlank) {
            dateView.setVisibility(View.GONE);
        } else {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(dateRange);
        }

        boolean selected = item.selected;

        // Only selected items show the delete button; the explicit GONE resets recycled rows.
        if (selected) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        Place2 placeRecord = item.picture;

        if (placeRecord != null) {
            ImageViewWithCallBack target = (ImageViewWithCallBack) photoView.target;
            // With no image view set, no load starts.
            if (target != null) {
                AppContextHelper helper = AppContextHelper.getHelper(target.getContext());
                String baseUrl = helper.baseUrl;
                String name = placeRecord.name;
                String region = placeRecord.region;
                ImageLoader.loadImage(name, region, baseUrl, Priority.NORMAL, target);
            }
        } else {
            ((ImageViewWithCallBack) photoView.target).setBackgroundDrawable(null);
            photoView.clearBitmap();
            photoView.setBackgroundRes(0);
            photoView.setVisibilityState(View.GONE);
        }
    }
}
