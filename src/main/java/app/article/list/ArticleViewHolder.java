/*
 * Shows an ArticleItem as a title-only row: the constructor hides the row's icon view and keeps
 * the title view, and setItem stores the item in the inherited item field and writes its title.
 */
package app.article.list;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.list.adapter.ItemCallback;
import app.list.adapter.Identifiable;

import app.recycler2.ItemViewHolder;

public final class ArticleViewHolder extends ItemViewHolder {
    public final TextView titleView;
    public ArticleViewHolder(final View itemView, final ItemCallback listener) {
        super(itemView, listener);
        itemView.findViewById(R.id.itemIconIV).setVisibility(View.GONE);
        this.titleView = itemView.findViewById(R.id.itemTitleTV);
    }

    @Override
    public final void setItem(final Identifiable item) {
        final var article = (ArticleItem) item;
        this.item = article;
        final String title = article.title;
        titleView.setText(title);
    }
}
