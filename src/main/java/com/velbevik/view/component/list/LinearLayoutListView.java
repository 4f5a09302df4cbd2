/*
 * A LinearLayout fed by a DiffListAdapter through a ListViewDataObserver, which setAdapter moves
 * from the old adapter to the new one.
 */
package com.velbevik.view.component.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListViewDataObserver;

import app.list.adapter.Identifiable;

import app.viewholder.ItemViewHolder;

import app.listing.DiffListAdapter;

public class LinearLayoutListView<ITEM extends Identifiable, VIEW_HOLDER extends ItemViewHolder> extends LinearLayout {
    public DiffListAdapter adapter;

    public LinearLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }
    /**
     * Errors while unregistering from the old adapter are swallowed. A null argument returns
     * early, leaving the field on the previous adapter, which no longer has the observer.
     */
    public void setAdapter(final DiffListAdapter adapter) {
        final RecyclerView.Adapter oldAdapter = this.adapter;
        if (oldAdapter != null) {
            try {
                oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            } catch (Exception e) {
            }
        }
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(adapterDataObserver);
        // Fires the observer once right away, so content already in the adapter is reported
        // without waiting for a change.
        adapter.notifyDataSetChanged();
    }
    /**
     * Field initialisers run before the constructor body, so the observer exists before any
     * setAdapter call.
     */
    public final ListViewDataObserver adapterDataObserver = new ListViewDataObserver(this, 2);
}
