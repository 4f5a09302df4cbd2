/*
 * Row holder for a separator; it looks up separatorAreaTextView once at construction so binding
 * can set the text directly.
 */
package app.separator;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

public final class SeparatorViewHolder extends RecyclerView.ViewHolder {
    public final TextView separatorTextView;

    public SeparatorViewHolder(View itemView) {
        super(itemView);

        separatorTextView = itemView.findViewById(R.id.separatorAreaTextView);
    }


}
