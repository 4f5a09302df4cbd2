/*
 * Row holder for one search result. It keeps the fragment, the name view and the result most
 * recently bound by SearchResultAdapter. A click anywhere on the row goes to a ClickDispatcher
 * (action 26) that receives this holder.
 */
package daltato;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.ClickDispatcher;

import com.alivetravel.app.R;
import com.zentatec.ngx.search.SKSearchResult;

public final class SearchResultViewHolder extends RecyclerView.ViewHolder {

    public SKSearchResult result;
    public final TextView nameView;
    public final DaltaToFragment fragment;

    public SearchResultViewHolder(DaltaToFragment fragment, final View holderView) {
        super(holderView);
        this.fragment = fragment;
        this.nameView = holderView.findViewById(R.id.poiNameTV);
        holderView.setOnClickListener(new ClickDispatcher(this, 26));
    }

}
