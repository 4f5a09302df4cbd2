/*
 * Base for dialog fragments that show an ArrayList in a RecyclerView inside a fixed layout.
 * setupRecyclerView and loadItems are final, so subclasses only supply createItems, whose list
 * loadItems returns unchanged as the dialog's data.
 */
package com.velbevik.view;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.list.adapter.BaseListAdapter;
import app.dialog2.RecyclerDialogFragment;
import app.datepicker.TripUtils;

import java.util.ArrayList;

public abstract class RecyclerListDialog <
                    DATA,
                    ADAPTER extends BaseListAdapter,
                    RECYCLER_VIEW extends RecyclerView>
extends RecyclerDialogFragment<ArrayList<DATA>, ADAPTER, RECYCLER_VIEW>
{
    @Override
    public int getLayoutId()
    {
        return R.layout.recycler_view_dialog;
    }

    @Override
    public final void setupRecyclerView()
    {
        TripUtils.setupRecyclerView( recyclerView, false, 1, getContext() );
    }

    @Override
    public final ArrayList<DATA> loadItems()
    {
        return createItems();
    }

    public abstract ArrayList<DATA> createItems();

}
