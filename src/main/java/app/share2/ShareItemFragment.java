/*
 * Single-column dialog list with one row per positive count read from the database's
 * suggestion-count query. getItems turns the first cursor row into NamedItem entries whose ids are
 * the column indexes. Rows are drawn with ListItemViewHolder, and the back button is wired through
 * a ClickDispatcher.
 */
package app.share2;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;

import app.database.TravelDatabase;
import app.dialog2.ItemListFragment;
import ui.ClickDispatcher;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.listing.NamedItem;
import app.recycler2.ItemViewHolder;
import app.subject.ListItemViewHolder;
import app.travel.util.TravelUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareItemFragment extends ItemListFragment<Void, NamedItem> {

    @Override
    public final int getSpanCount() {
        return 1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_item_dialog, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View backButton = view.findViewById(R.id.backBtn);
        backButton.setOnClickListener(new ClickDispatcher(this, 2));
    }

    @Override
    public final List<NamedItem> getItems() {
        final TravelDatabase database = getDatabase();
        final Context context = getContext();
        final List<NamedItem> items = new ArrayList<>();
        // Try-with-resources closes the cursor even when reading fails.
        try (Cursor cursor = TravelDatabase.querySuggestionCounts(context, database)) {
            // Every column holds a count; the column name is the format of its label.
            if (cursor != null && cursor.moveToFirst()) {
                for (int column = 0; column < cursor.getColumnCount(); column++) {
                    final int count = cursor.getInt(column);
                    // Zero or negative counts get no row, so ids can skip indexes: counts 2, 0 and
                    // 5 yield items with ids 0 and 2.
                    if (count > 0) {
                        // A column named "%d photos" with a count of 3 gives the label "3 photos".
                        items.add(new NamedItem(column, String.format(cursor.getColumnName(column), count)));
                    }
                }
            }
        } catch (Throwable ignored) {
            // A failed query keeps the items read so far.
        }
        return items;
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback callback) {
        // Every row uses the share_item_holder layout, whatever the viewType.
        return new ListItemViewHolder(TravelUtils.inflateView(parent, R.layout.share_item_holder), 11);
    }

    @Override
    public final void onItemClick(NamedItem item) {
        NamedItem namedItem = item;
    }
}
