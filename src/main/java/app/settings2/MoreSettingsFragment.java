/*
 * Shows a recycler list of ArticleItems inside the ground_transportation_dialog layout. Each row
 * is inflated from more_setting_view_holder and wired to a ResultCallback for this fragment. The
 * items come from MenuItem2.loadArticleItems, using two fragment arguments and the database.
 */
package app.settings2;

import android.os.BaseBundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.article.list.ArticleItem;
import app.article.list.ArticleViewHolder;

import com.alivetravel.app.R;

import app.list.adapter.ItemCallback;

import app.poi2.MenuItem2;

import app.listing.BaseRecyclerFragment;

import app.travel.util.TravelUtils;

import app.recycler2.ItemViewHolder;

import app.guide.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class MoreSettingsFragment extends BaseRecyclerFragment<Void, ArticleItem, ArticleViewHolder, ItemCallback, RecyclerView> {
    @Override // app.listing.BaseRecyclerFragment
    public final ItemCallback createDataSource() {
        return new ResultCallback(this, 12);
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent, int i, ItemCallback itemCallback) {
        return new ArticleViewHolder(TravelUtils.inflateView(parent, R.layout.more_setting_view_holder), itemCallback);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ground_transportation_dialog;
    }

    @Override // app.listing.BaseRecyclerFragment
    public final List<ArticleItem> getItems() {
        BaseBundle arguments = getArguments();
        // Without arguments the list is empty. If AR_KEY is absent, Bundle.getInt yields 0, and a
        // missing AR_KEY2 gives null.
        return arguments == null ? new ArrayList() : MenuItem2.loadArticleItems(arguments.getInt("AR_KEY"), arguments.getString("AR_KEY2"), getDatabase());
    }
}
