/*
 * Holds the views of one traveller row and fills them from a TravellerItem. The name is always
 * shown. The room type and reservation code groups appear only when the item holds a non-null
 * value. An underlined, lowercased "more info" link appears only when the item has cancellation or
 * benefit text. Long-pressing the reservation code copies it, and tapping the link goes through
 * ActionClickListener with the row's selection listener.
 */
package app.travellers;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.guide2.ActionClickListener;
import app.list.adapter.Identifiable;
import app.text.TextFormatUtils;
import app.util5.AppUtils;
import app.viewholder.ItemSelectListener;
import app.viewholder.ItemViewHolder;

import com.alivetravel.app.R;

public final class TravellerViewHolder extends ItemViewHolder {
    public static final int VIEW_TYPE_DEFAULT = 0;

    public final View reservationCodeGroup;
    public final TextView reservationCodeView;
    public final TextView roomTypeView;
    public final View roomTypeGroup;
    public final TextView seeDetailView;
    public final TextView userNameView;

    public TravellerViewHolder(View view, ItemSelectListener listener) {
        super(view);
        this.userNameView = view.findViewById(R.id.userNameTV);
        this.userNameView.setVisibility(View.VISIBLE);

        this.roomTypeView = view.findViewById(R.id.roomTypeTV);

        this.reservationCodeView = view.findViewById(R.id.reservationCodeTV);
        // The listener keeps this holder and reads the code view when pressed, so one listener
        // serves every item the holder is recycled for.
        this.reservationCodeView.setOnLongClickListener(new CopyOnLongClickListener(this));

        this.reservationCodeGroup = view.findViewById(R.id.reservationCodeGroup);
        this.roomTypeGroup = view.findViewById(R.id.roomTypeGroup);

        this.seeDetailView = view.findViewById(R.id.seeDetailTravellerTV);

        Context context = view.getContext();

        // The link text does not depend on the item, so it is built once per holder rather than on
        // each bind.
        this.seeDetailView.setText(AppUtils.htmlToSpanned(
                TextFormatUtils.wrapUnderline(context.getString(R.string.More_info).toLowerCase()),
                false,
                null, null));

        this.seeDetailView.setOnClickListener(new ActionClickListener(this, listener, 28));
    }

    @Override
    public final void bind(Identifiable item) {
        bind((TravellerItem) item);
    }

    public final void bind(TravellerItem travellerItem) {
        if (travellerItem != null) {
            this.item = travellerItem;
        }
        this.userNameView.setText(AppUtils.stringOrDefault(travellerItem.displayName, ""));

        final String typeOfRoom = travellerItem.roomType;
        // Visibility is set in both branches because recycled holders keep the previous row's
        // state; without the GONE branches, a hidden field could show stale text.
        if (typeOfRoom != null) {
            this.roomTypeGroup.setVisibility(View.VISIBLE);
            this.roomTypeView.setText(typeOfRoom);
        } else {
            this.roomTypeGroup.setVisibility(View.GONE);
        }

        final String reservationCode = travellerItem.reservationCode;
        if (reservationCode != null) {
            this.reservationCodeGroup.setVisibility(View.VISIBLE);
            this.reservationCodeView.setText(reservationCode);
        } else {
            this.reservationCodeGroup.setVisibility(View.GONE);
        }
        this.seeDetailView.setVisibility(travellerItem.hasCancellationPolicy ? View.VISIBLE : View.GONE);
    }
}
