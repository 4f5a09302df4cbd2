/*
 * Shows a journal entry's date text as a separator row in the list.
 */
package journal.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.journal3.JournalEntry;
import app.list.adapter.Identifiable;
import app.recycler2.ItemViewHolder;

public final class SeparatorHolder extends ItemViewHolder {

    public final TextView separatorView;

    public SeparatorHolder(View view) {
        super(view);
        this.separatorView = view.findViewById(R.id.separatorLL);
    }

    @Override
    public final void setItem(Identifiable entry) {
        // The cast expects the adapter to give only JournalEntry items to this holder; any other
        // Identifiable throws ClassCastException.
        final JournalEntry item = (JournalEntry) entry;
        this.item = item;
        final String date = item.dateText;
        separatorView.setText(date);
    }
}
