/*
 * Supplies sticky headers for the agenda event list on top of DelegatingAdapter. Header rows are
 * those with view type 0, which the fragment assigns to items flagged isHeader. Each header's id
 * and position come straight from the row at the given position. Headers are inflated with the
 * same layout the fragment uses for its own header rows, and they show the item's title.
 */
package app.agenda;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.listing.DelegatingAdapter;

import app.diffitem.ActivityListItem;

import app.travel.util.TravelUtils;

import app.sticky.StickyHeaderAdapter;

import app.viewholder2.SeparatorViewHolder;

public final class AgendaAdapter extends DelegatingAdapter implements StickyHeaderAdapter {
 public final AgendaEventListFragment fragment;

 public AgendaAdapter(AgendaEventListFragment fragment, EventSelectionListener listener) {
    super(fragment, listener);
    this.fragment = fragment;
 }

 @Override
 public final long getStickyHeaderId(int position) {
    // Header items carry the negated cursor position as their id, and event rows carry their
    // calendar _id, so ids here follow that scheme.
    return ((ActivityListItem) this.getItem(position)).id;
 }

 @Override
 public final boolean isHeaderPosition(int position) {
    return this.getItemViewType(position) == 0;
 }

 @Override
 public final int getHeaderPositionForItem(int position) {
    // Returns the position unchanged, so every row is treated as its own header position.
    return position;
 }

 @Override
 public final RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    EventSelectionListener listener = (EventSelectionListener) this.viewArg;
    return new SeparatorViewHolder(TravelUtils.inflateView(parent, R.layout.add_item_to_travel_header_holder));
 }

 @Override
 public final void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    SeparatorViewHolder headerHolder = (SeparatorViewHolder) holder;
    ActivityListItem item = (ActivityListItem) this.getItem(position);
    // The holder keeps the item as well as showing its title, so later code can reach the bound
    // header item.
    headerHolder.item = item;
    String title = item.title;
    headerHolder.titleView.setText(title);
 }

 @Override
 public final long getHeaderIdAt(int position) {
    return ((ActivityListItem) this.getItem(position)).id;
 }

 @Override
 public final boolean hasHeaders() {
    return true;
 }

 @Override
 public final boolean isEmpty() {
    // Header rows are counted too, so the list is empty only when the query produced no rows at
    // all.
    return this.getItemCount() < 1;
 }
}
