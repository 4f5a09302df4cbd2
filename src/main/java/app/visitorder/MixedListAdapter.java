/*
 * A sticky-header list adapter serving two layouts chosen by type. Type 0 shows VisitItem entries:
 * active ones are separator headers and the rest are POI rows. Any other type shows GuideItem
 * entries: active or pinned ones become label headers and the rest guide rows. getItemViewType
 * gives 0 for header positions and drives isHeaderPosition, getHeaderPositionForItem,
 * createViewHolder and onBindViewHolder. The viewArg from the base adapter must carry the
 * callbacks that the row holders expect.
 */
package app.visitorder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.list.adapter.BaseListAdapter;

import app.poi2.GuideItem;

import app.travel.util.TravelUtils;

import app.util5.AppUtils;

import app.sticky.StickyHeaderAdapter;

import app.visit.VisitItem;

import app.list.SeparatorItemHolder;
import app.list.PoiItemHolder;

import app.listitem.LabelViewHolder;
import app.listitem.GuideItemViewHolder;

import app.guide5.TranslationCallback;

import visitorder.VisitOrderCallbacks;

public final class MixedListAdapter extends BaseListAdapter implements StickyHeaderAdapter {
    /**
     * Fixed at construction: 0 selects the visit list, and any other value the guide list.
     */
    public final int type;

    public MixedListAdapter(Object callbacks, int type) {
        super(callbacks);
        this.type = type;
    }

    @Override
    public final long getStickyHeaderId(int position) {
        switch (this.type) {
            case 0: {
                VisitItem visitItem = (VisitItem) getItem(position);
                return visitItem == null ? -1L : visitItem.visitCount;
            }
            default: {
                GuideItem item = (GuideItem) getItem(position);
                return item != null && (item.active || !item.pinned && item.unlocked) ? -201L : -200L;
            }
        }
    }

    @Override
    public final boolean isHeaderPosition(int position) {
        switch (this.type) {
            case 0:
                return getItemViewType(position) == 0;
            default:
                return getItemViewType(position) == 0;
        }
    }

    @Override
    public final int getHeaderPositionForItem(int position) {
        // Scans backward from the position itself, so a header position returns its own index; the
        // cost grows with the distance to the nearest header.
        for (int i = position; i >= 0; i--) {
            if (isHeaderPosition(i)) {
                return i;
            }
        }
        switch (this.type) {
            case 0:
                // With no header above it, a position is its own header position.
                return position;
            default:
                return position;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        switch (this.type) {
            case 0:
                return new SeparatorItemHolder(TravelUtils.getLayoutInflater(parent, R.layout.visit_order_header_row));
            default:
                return new LabelViewHolder(TravelUtils.getLayoutInflater(parent, R.layout.list_header));
        }
    }

    @Override
    public final void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (this.type) {
            case 0:
                SeparatorItemHolder holder = (SeparatorItemHolder) viewHolder;
                VisitItem visitItem = (VisitItem) getItem(position);
                holder.bind(visitItem);
                break;
            default:
                LabelViewHolder guideItemHeaderHolder = (LabelViewHolder) viewHolder;
                GuideItem guideItem = (GuideItem) getItem(position);
                Context context = guideItemHeaderHolder.itemView.getContext();
                // Active items read Your_Guides, pinned but inactive items read Available_Guides,
                // and a null item or any other item gets an empty label.
                String label = guideItem != null && guideItem.active ? context.getString(R.string.Your_Guides) : guideItem != null && guideItem.pinned ? context.getString(R.string.Available_Guides) : "";
                guideItemHeaderHolder.setLabel(label);
        }
    }

    @Override
    public final long getHeaderIdAt(int position) {
        GuideItem guideItem;
        switch (this.type) {
            case 0:
                VisitItem visitItem = (VisitItem) getItem(position);
                return visitItem == null ? -1L : visitItem.visitCount;
            default:
                guideItem = (GuideItem) getItem(position);
                return guideItem != null && guideItem.active ? -201L : -200L;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        GuideItem guideItem;
        switch (this.type) {
            case 0:
                VisitItem visitItem = (VisitItem) getItem(position);
                if (visitItem == null) {
                    return -1;
                } else {
                    return visitItem.active ? 0 : 1;
                }
            default:
                guideItem = (GuideItem) getItem(position);
                if (guideItem == null) {
                    return -1;
                } else {
                    return !guideItem.pinned && !guideItem.active ? 1001 : 0;
                }
        }
    }

    @Override
    public final boolean hasHeaders() {
        switch (this.type) {
            case 0:
                return true;
            default:
                return true;
        }
    }

    @Override
    public final boolean isEmpty() {
        switch (this.type) {
            case 0:
                return asyncDiffer.getCurrentList().isEmpty();
            default:
                return AppUtils.isEmptyList(asyncDiffer.getCurrentList());
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Object viewArg) {
        switch (this.type) {
            case 0:
                VisitOrderCallbacks callbacks = (VisitOrderCallbacks) viewArg;
                return viewType == 0 ? new SeparatorItemHolder(TravelUtils.getLayoutInflater(parent, R.layout.visit_order_header_row)) : new PoiItemHolder(TravelUtils.getLayoutInflater(parent, R.layout.visit_order_row), callbacks);
            default:
                TranslationCallback callback = (TranslationCallback) viewArg;
                return viewType == 0 ? new LabelViewHolder(TravelUtils.getLayoutInflater(parent, R.layout.list_header)) : new GuideItemViewHolder(TravelUtils.getLayoutInflater(parent, R.layout.guides_activity_row), callback);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This local is the view type and shadows the adapter's type field, which is still read as
        // this.type.
        int type = getItemViewType(position);
        switch (this.type) {
            case 0:
                VisitItem visitItem = (VisitItem) getItem(position);
                // A view type of -1, meaning no item, binds nothing.
                if (type == 1) {
                    PoiItemHolder holder = (PoiItemHolder) viewHolder;
                    holder.bind(visitItem);
                } else if (type == 0) {
                    SeparatorItemHolder holder = (SeparatorItemHolder) viewHolder;
                    visitItem = (VisitItem) getItem(position);
                    holder.bind(visitItem);
                    return;
                }
                return;
            default:
                GuideItem guideItem1 = (GuideItem) getItem(position);
                if (guideItem1 == null) {
                    return;
                }
                if (type == 0) {
                    LabelViewHolder guideItemHeaderHolder = (LabelViewHolder) viewHolder;
                    Context context = viewHolder.itemView.getContext();
                    guideItemHeaderHolder.setLabel(guideItem1.active ? context.getString(R.string.Your_Guides) : guideItem1.pinned ? context.getString(R.string.Available_Guides) : "");
                    return;
                }
                // Each guide row also receives the following item, or null for the last row. For
                // example, with count 5, position 2 gets item 3 and position 4 gets null.
                if (type != -1) {
                    int count = this.getItemCount();
                    if (position == count - 1) {
                        ((GuideItemViewHolder) viewHolder).bindDetails(guideItem1, null);
                        return;
                    }
                    int next = position + 1;
                    if (next < count) {
                        ((GuideItemViewHolder) viewHolder).bindDetails(guideItem1, (GuideItem) getItem(next));
                        return;
                    }
                    ((GuideItemViewHolder) viewHolder).bindDetails(guideItem1, null);
                    return;
                }
        }
    }
}
