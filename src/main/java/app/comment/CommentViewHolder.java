/*
 * Binds a DiffItem into a comment row. The item's title, subtitle and detail fill the comment,
 * user-name and posted-date texts, and its selected flag shows or hides the source-type icon.
 * Views are looked up once in the constructor and reused for every bind.
 */
package app.comment;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.list.adapter.Identifiable;
import app.recycler2.ItemViewHolder;
import app.trip.diff.DiffItem;

public final class CommentViewHolder extends ItemViewHolder {

    public final TextView commentText;
    public final TextView userNameText;
    public final TextView postedDateText;
    public final View sourceTypeIcon;

    public CommentViewHolder(View itemView) {
        super(itemView);
        commentText = itemView.findViewById(R.id.commentTV);
        userNameText = itemView.findViewById(R.id.userNameTV);
        postedDateText = itemView.findViewById(R.id.postedDateTV);
        sourceTypeIcon = itemView.findViewById(R.id.sourceTypeITV);
    }

    @Override
    public final void setItem(Identifiable item) {
        // Any item that is not a DiffItem fails here with a ClassCastException.
        bindItem((DiffItem) item);
    }

    public final void bindItem(DiffItem item) {
        this.item = item;
        this.commentText.setText(item.title);
        this.userNameText.setText(item.subtitle);
        this.postedDateText.setText(item.detail);
        this.sourceTypeIcon.setVisibility(item.selected ? View.VISIBLE : View.GONE);
    }
}
