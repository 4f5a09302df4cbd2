/*
 * Holds a list row whose inner RecyclerView, found by R.id.moreListView, shows items through an
 * ItemListAdapter built with the given GeofenceToggle, with 6 dp of right-hand spacing between
 * items from a mode-0 SpacingDecoration. It also owns a kind-0 CursorTask and a ChangeObserver,
 * each created with this holder as its source.
 */
package app.travel.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.util5.AppUtils;
import app.listing.adapters.ItemListAdapter;
import app.guide13.GeofenceToggle;

public final class MoreListHolder extends RecyclerView.ViewHolder {

    public final ItemListAdapter adapter;
    public boolean enabled = true;
    public final CursorTask tripLoader = new CursorTask(this, 0);
    public final ChangeObserver footerLoader = new ChangeObserver(this, 0);

    public MoreListHolder(View view, GeofenceToggle toggle) {
        super(view);
        RecyclerView recyclerView = view.findViewById(R.id.moreListView);
        recyclerView.addItemDecoration(new SpacingDecoration((int) AppUtils.dpToPx(6, view.getResources().getDisplayMetrics()), 0), -1);
        ItemListAdapter itemListAdapter = new ItemListAdapter(toggle);
        this.adapter = itemListAdapter;
        recyclerView.setAdapter(itemListAdapter);
    }
}
