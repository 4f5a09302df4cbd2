/*
 * Binds a list of reservation sections into a RecyclerView in which every row uses the same
 * check-in/check-out layout. Rows are created as AccommodationViewHolder objects that share the
 * adapter's click callback. Both bind entry points route to bindAccommodation. That method reads
 * the item at the position from the differ's current list and shows or hides each view depending
 * on whether its source field is blank. The fragment manager given at construction is used only
 * when drawing a row's traveller section.
 */
package app.accommodation;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.RegistrationCallback;

import com.alivetravel.app.R;
import com.bumptech.glide.e_2;

import app.listing.DiffListAdapter;
import app.viewholder.ItemViewHolder;
import app.text.TextFormatUtils;
import util.AppUtils;
import list.model.ReservationSection;

import java.util.List;

public final class AccommodationAdapter extends DiffListAdapter {

    public final RegistrationCallback clickListener;
    public final FragmentManager fragmentManager;

    public AccommodationAdapter(List<ReservationSection> items,
                                RegistrationCallback clickListener,
                                FragmentManager fragmentManager) {
        super(items, null);
        this.clickListener = clickListener;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getViewTypeAt(int position) {
        // Every position returns the same layout id, so the adapter has a single view type and
        // createItemHolder never needs to branch on viewType.
        return R.layout.guide_html_poi_activity_accommodation_type_check_in_out_items;
    }

    @Override
    public ItemViewHolder createItemHolder(View view, int viewType) {
        return new AccommodationViewHolder(view, this.clickListener);
    }

    /**
     * Each section sets visibility in both branches because holders are recycled: a view hidden
     * for an earlier item must be made visible again when the new item has the field. The mapping
     * goes by field, not view name: name feeds checkInRefText, contactEmail feeds checkOutRefText,
     * roomType drives nightsText, checkOut feeds commentRefText, and guestCount and childCount
     * feed the two time views.
     */
    public final void bindAccommodation(AccommodationViewHolder holder, int position) {
        ReservationSection item = (ReservationSection) AppUtils.getItemOrNull(position, differ.getCurrentList());
        FragmentManager fragmentManager = this.fragmentManager;
        // holder.item is replaced only when an item was found at this position.
        if (item != null) {
            holder.item = item;
        }

        // The label and its value are hidden or shown together, so a heading never appears without
        // its value.
        if (AppUtils.isBlank(item.name)) {
            holder.checkInRefText.setVisibility(View.GONE);
            holder.checkInText.setVisibility(View.GONE);
        } else {
            holder.checkInText.setVisibility(View.VISIBLE);
            holder.checkInRefText.setVisibility(View.VISIBLE);
            holder.checkInRefText.setText(item.name);
        }

        if (AppUtils.isBlank(item.contactEmail)) {
            holder.checkOutRefText.setVisibility(View.GONE);
            holder.checkOutText.setVisibility(View.GONE);
        } else {
            holder.checkOutText.setVisibility(View.VISIBLE);
            holder.checkOutRefText.setVisibility(View.VISIBLE);
            holder.checkOutRefText.setText(item.contactEmail);
        }

        if (AppUtils.isBlank(item.roomType)) {
            holder.nightsText.setVisibility(View.GONE);
        } else {
            holder.nightsText.setVisibility(View.VISIBLE);
            // roomType is parsed as an int only to choose the wording. For example, "0" or "1"
            // shows the singular string, while "3" formats STRING_nights with the raw text "3"
            // rather than the parsed number.
            if (AppUtils.parseIntObject(item.roomType) <= 1) {
                holder.nightsText.setText(R.string._1_night);
            } else {
                TextView nightTextView = holder.nightsText;
                nightTextView.setText(nightTextView.getContext()
                        .getString(R.string.STRING_nights, item.roomType));
            }
        }

        if (AppUtils.isBlank(item.checkOut)) {
            holder.commentRefText.setVisibility(View.GONE);
        } else {
            holder.commentRefText.setVisibility(View.VISIBLE);
            // The checkOut text is converted to HTML, passed through fixHtml, and then turned into
            // a Spanned built with the holder's click callback, so links inside the text report to
            // that listener.
            holder.commentRefText.setText(AppUtils.htmlToSpanned(
                    AppUtils.fixHtml(TextFormatUtils.toHtmlText(item.checkOut)), true,
                    holder.clickListener, holder.commentRefText.getResources()));
            // LinkMovementMethod lets the link spans receive taps; without it the links would
            // render but not respond.
            holder.commentRefText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        e_2.showTagLabels(holder.tagLayout, item.note, false);

        if (AppUtils.isBlank(item.guestCount)) {
            holder.checkInTimeRefText.setVisibility(View.GONE);
        } else {
            holder.checkInTimeRefText.setVisibility(View.VISIBLE);
            holder.checkInTimeRefText.setText(item.guestCount);
        }

        if (AppUtils.isBlank(item.childCount)) {
            holder.checkOutTimeRefText.setVisibility(View.GONE);
        } else {
            holder.checkOutTimeRefText.setVisibility(View.VISIBLE);
            holder.checkOutTimeRefText.setText(item.childCount);
        }

        e_2.showBookingConditions("", item.reservationCode, item.guestName, holder.itemView);

        // The traveller section is drawn only when rawJson is non-blank. Any exception it throws
        // is caught and dropped, so the rest of the row stays bound.
        if (!AppUtils.isBlank(item.rawJson)) {
            try {
                e_2.showStayTravellers(holder.itemView, item.items, fragmentManager);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The cast holds because createItemHolder only ever creates AccommodationViewHolder.
     */
    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        bindAccommodation((AccommodationViewHolder) holder, position);
    }

    /**
     * Overridden directly as well, so binding ends in bindAccommodation whichever path the base
     * class takes.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAccommodation((AccommodationViewHolder) holder, position);
    }
}
