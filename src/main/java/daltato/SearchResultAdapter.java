/*
 * RecyclerView adapter over the search results handed to DaltaToFragment. Each row is a
 * SearchResultViewHolder showing the result's c value. Binding stores the result on the holder so
 * its click dispatcher can tell which result was tapped.
 */
package daltato;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import app.travel.util.TravelUtils;

import com.alivetravel.app.R;
import com.zentatec.ngx.search.SKSearchResult;

import java.util.List;

import static util.AppUtils.getItemOrNull;
import static util.AppUtils.safeSize;

public final class SearchResultAdapter extends RecyclerView.Adapter {

    public final List results;
    public final DaltaToFragment fragment;

    public SearchResultAdapter(DaltaToFragment fragment, final List results) {
        super();
        this.fragment = fragment;
        this.results = results;
    }

    @Override
    public final int getItemCount() {
        return safeSize(results);
    }

    /**
     * Uses the result's a value as the item id; an index with no item makes getItemOrNull's null
     * throw here.
     */
    @Override
    public final long getItemId(int position) {
        return ((SKSearchResult) getItemOrNull(position, results)).a;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SearchResultViewHolder viewHolder = (SearchResultViewHolder) holder;
        // The holder keeps the bound result; it is replaced each time the row is rebound.
        viewHolder.result = (SKSearchResult) getItemOrNull(position, results);
        String name = viewHolder.result.c;
        viewHolder.nameView.setText(name);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = TravelUtils.inflateView(parent, R.layout.search_street_view_holder);
        return new SearchResultViewHolder(fragment, view);
    }
}
