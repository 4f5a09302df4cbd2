/*
 * List adapter for traveller rows, with the layout and holder chosen by mode. Mode 0 uses a single
 * accommodation layout, building TravellerViewHolder rows bound directly from TravellerItem. Other
 * modes use TravelerViewHolder with a header layout or a child layout; in mode 1 the view type
 * comes from each TravelerItem's rowType. Items are read from the differ's current list by
 * position, and unhandled cases fall through to DiffListAdapter.
 */
package app.travellers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.listing.DiffListAdapter;
import app.traveler.TravelerItem;
import app.traveler.TravelerViewHolder;
import app.util5.AppUtils;
import app.viewholder.ItemSelectListener;
import app.viewholder.ItemViewHolder;

import com.alivetravel.app.R;

import java.util.List;

public final class TravellerAdapter extends DiffListAdapter {
    public final int mode;

    public TravellerAdapter(List items, ItemSelectListener listener, int mode) {
        super(items, listener);
        this.mode = mode;
    }

    @Override
    public int getItemViewType(int position) {
        switch (mode) {
            case 1: {
                return ((TravelerItem) AppUtils.getItemOrNull(position, this.differ.getCurrentList())).rowType;
            }
            default: {
                return super.getItemViewType(position);
            }
        }
    }

    @Override
    public final int getViewTypeAt(int position) {
        switch (mode) {
            case 0: {
                return R.layout.guide_html_poi_activity_accommodation_traveller_row;
            }
            default: {
                return position == 1 ? R.layout.trip_flight_traveller_child_header_row : R.layout.trip_transport_traveller_child_row_holder;
            }
        }
    }

    @Override
    public void bindItem(final ItemViewHolder holder, int position) {
        // Mode 0 binds the TravellerItem at this position itself; other modes leave binding to
        // DiffListAdapter.
        switch (mode) {
            case 0: {
                TravellerViewHolder travellerViewHolder = (TravellerViewHolder) holder;
                TravellerItem traveller = (TravellerItem) AppUtils.getItemOrNull(position, this.differ.getCurrentList());
                travellerViewHolder.bind(traveller);
            }
            break;
            default: {
                super.bindItem(holder, position);
                return;
            }
        }
    }

    @Override
    public final ItemViewHolder createItemHolder(View view, int viewType) {
        // A viewType of 1 gets a TravelerViewHolder built without the listener, so header rows are
        // not connected to item selection; other rows receive it.
        switch (mode) {
            case 0: {
                return new TravellerViewHolder(view, this.listener);
            }
            default: {
                return viewType == 1 ? new TravelerViewHolder(view) : new TravelerViewHolder(view, this.listener);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Mode 0 binds here directly and returns without calling super, matching bindItem's mode 0
        // path.
        switch (mode) {
            case 0: {
                ((TravellerViewHolder) holder).bind((TravellerItem) AppUtils.getItemOrNull(position, this.differ.getCurrentList()));
                return;
            }
            default: {
                super.onBindViewHolder(holder, position);
            }
        }
    }
}
