/*
 * Extends RecyclerView with an optional empty view and with helpers that report visible positions
 * for linear and staggered-grid layout managers. setAdapter moves dataObserver from the old
 * adapter to the new one and then calls updateEmptyView. That method shows the empty view only
 * while the adapter has no items. The position helpers catch any exception and fall back to 0, or
 * to the item count in getLastVisiblePosition. resetView detaches the adapter, drops the empty
 * view and removes the scroll listeners.
 */
package com.velbevik.view.component.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.ListViewDataObserver;

public class StickyListHeadersRecyclerGridView extends RecyclerView {
    public View emptyView;
    public boolean needsRefresh = false;

    public StickyListHeadersRecyclerGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initScrollDefaults(context);
    }

    public StickyListHeadersRecyclerGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initScrollDefaults(context);
    }

    public static void initScrollDefaults(Context context) {
        new LinearInterpolator();
        new DecelerateInterpolator();
        context.getResources().getDisplayMetrics();
    }

    /**
     * Staggered grids report one position per span, and only span 0's is returned. An empty array
     * or any other manager type falls through to 0. A linear manager can return NO_POSITION (-1)
     * when nothing is visible.
     */
    public int getFirstVisiblePosition() {
        try {
            final RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null) {
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] spanned = ((StaggeredGridLayoutManager)layoutManager).findFirstVisibleItemPositions(null);
                    if (spanned.length > 0) {
                        return spanned[0];
                    }
                }
                else if (layoutManager instanceof LinearLayoutManager) {
                    return ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
                }
            }
        }
        catch (Exception e) {
        }
        return 0;
    }

    /**
     * Unlike the first-position helper, every fallback here returns the adapter's item count, one
     * past the last index: 12 items with no usable manager give 12.
     */
    public int getLastVisiblePosition() {
        try {
            final RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null) {
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] spanned = ((StaggeredGridLayoutManager)layoutManager).findLastVisibleItemPositions(null);
                    if (spanned.length > 0) {
                        return spanned[0];
                    }
                    final RecyclerView.Adapter adapter = getAdapter();
                    return adapter != null ? adapter.getItemCount() : 0;
                }
                else if (layoutManager instanceof LinearLayoutManager) {
                    return ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                }
            }
        }
        catch (Exception e) {
        }
        final RecyclerView.Adapter adapter = getAdapter();
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public void setAdapter(final RecyclerView.Adapter adapter) {
        try {
            needsRefresh = false;
            final RecyclerView.Adapter oldAdapter = getAdapter();
            // hasObservers is true when any observer is attached, not only dataObserver.
            if (oldAdapter != null && oldAdapter.hasObservers()) {
                oldAdapter.unregisterAdapterDataObserver(dataObserver);
            }

            // Registering after super.setAdapter ties dataObserver to the adapter actually
            // installed, and a null adapter leaves it registered nowhere.
            super.setAdapter(adapter);

            if (adapter != null) {
                adapter.registerAdapterDataObserver(dataObserver);
            }

            // Any exception in these steps is swallowed, and the empty view is then not updated.
            updateEmptyView();
        }
        catch (Exception e) {
        }
    }

    /**
     * Becomes visible when the list is blank. Default visibility is {@link android.view.View#GONE}.
     */
    public void setEmptyView(View emptyView) {
        // The view starts hidden and is shown only if an adapter is already set and empty. With no
        // adapter it stays GONE until setAdapter runs.
        this.emptyView = emptyView;
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        updateEmptyView();
    }

    /**
     * Simple scroll to position
     */
    public void setSelection(int position) {
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            // Positions at or above the layout manager's item count are ignored.
            if (position < getLayoutManager().getItemCount()) {
                layoutManager.scrollToPosition(position);
            }
        }
    }
    /**
     *  Scroll to position
     */
    public void setSelectionNew(int position) {
        // Unlike setSelection, this skips the item-count check and puts the item at the top edge
        // with offset 0.
        scrollToPositionNow(position);
    }

    public final void updateEmptyView() {
        // With no empty view or no adapter, the visibility is left as it was.
        if (emptyView != null && getAdapter() != null) {
            final boolean empty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Field initialisation runs before the constructor bodies, so the observer exists before the
     * first setAdapter.
     */
    public final ListViewDataObserver dataObserver = new ListViewDataObserver(this, 3);

    public final int findFirstVisibleItem(){
        try {
            final RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null) {
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] spanned = ((StaggeredGridLayoutManager)layoutManager).findFirstVisibleItemPositions(null);
                    if (spanned.length > 0) {
                        return spanned[0];
                    }
                }
                else if (layoutManager instanceof LinearLayoutManager) {
                    final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // Prefers the first completely visible position, and falls back to the first
                    // visible one when none is found.
                    final int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    return position != RecyclerView.NO_POSITION ? position : linearLayoutManager.findFirstVisibleItemPosition();
                }
            }
        }
        catch (Exception e) {
        }
        return 0;
    }

    public final int findLastVisibleItem() {
        try {
            final RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null) {
                // Staggered grids give span 0's partly visible position; only the linear branch
                // uses completely visible ones.
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] spanned = ((StaggeredGridLayoutManager)layoutManager).findLastVisibleItemPositions(null);
                    if (spanned.length > 0) {
                        return spanned[0];
                    }
                }
                else if (layoutManager instanceof LinearLayoutManager) {
                    final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // There is no fallback here, so when no item is fully visible this returns
                    // NO_POSITION (-1).
                    return linearLayoutManager.findLastCompletelyVisibleItemPosition();
                }
            }
        }
        catch (Exception e) {
        }
        return 0;
    }

    public final void resetView()
    {
        // This branch uses swapAdapter instead of this class's setAdapter override, so the
        // observer unregistering and needsRefresh reset done there are skipped. Passing true drops
        // the current item views.
        if (needsRefresh) {
            setLayoutFrozen(false);
            swapAdapter(null, true);
            requestLayout();
            needsRefresh = true;
        }
        else {
            // Goes through the override, which unregisters dataObserver from the old adapter and
            // clears needsRefresh.
            setAdapter(null);
        }
        // Only the reference is dropped, and the empty view keeps whatever visibility it had.
        emptyView = null;
        clearOnScrollListeners();
    }

    public final void scrollToPositionNow(int position) {
        // Only LinearLayoutManager and its subclasses scroll, and other managers ignore the call.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }
}
