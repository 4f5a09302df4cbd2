/*
 * Wraps a row view that must stretch across every column of a staggered grid. The constructor
 * replaces the view's layout params with match-parent width, wrap-content height params marked
 * full span, so the grid lays the row out alone on its line.
 */
package poi.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class FullSpanHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public FullSpanHolder(@NonNull View fullView) {
        super(fullView);
        StaggeredGridLayoutManager.LayoutParams lp;
        lp = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setFullSpan(true);
        fullView.setLayoutParams(lp);
    }

    @Override
    public final void onClick(View v) {
        throw null;
    }

}
