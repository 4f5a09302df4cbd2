/*
 * Shows a dialog that searches articles for the KY_DATA argument. A type 0 ListDataLoader is
 * attached to the recyclerViewList view, and it is released when the fragment is destroyed.
 */
package app.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.guide.activity.GuideActivityAdapter;
import app.location5.BaseDialogFragment;
import app.travel.util.TravelUtils;

public class GuideSearchArticleFragment extends BaseDialogFragment {
    /**
     * Type 0 makes the loader cast this fragment as its owner and treat the dispatched value as an
     * article search string.
     */
    public ListDataLoader loader = new ListDataLoader(this, 0);

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.guide_search_article_fragment, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ListDataLoader listDataLoader = this.loader;
        if (listDataLoader != null) {
            listDataLoader.release();
            // After onDestroy the field is null, so nothing may use the loader afterward.
            this.loader = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.loader.attach(new GuideActivityAdapter(new ResultCallback(this, 0), 1), (RecyclerView) view.findViewById(R.id.recyclerViewList), getViewLifecycleOwner());
        this.loader.dispatch(TravelUtils.getStringCompat(getArguments(), "KY_DATA"));
    }
}
