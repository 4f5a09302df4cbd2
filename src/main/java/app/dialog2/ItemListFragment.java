/*
 * A recycler list whose selected items are cast to the output type and passed to the abstract
 * onItemClick. Its data source is a ResultCallback built from this fragment and the value 2.
 */
package app.dialog2;

import androidx.recyclerview.widget.RecyclerView;

import app.guide.ResultCallback;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.listing.BaseRecyclerFragment;
import app.recycler2.ItemViewHolder;

public abstract class ItemListFragment<INPUT_DATA, OUTPUT_DATA extends Identifiable>
        extends
        BaseRecyclerFragment<INPUT_DATA, OUTPUT_DATA, ItemViewHolder, ItemCallback, RecyclerView> {

    @Override
    public void onItemSelected(Identifiable clicked) {
        onItemClick((OUTPUT_DATA) clicked);
    }

    @Override
    public ItemCallback createDataSource() {
        return new ResultCallback(this, 2);
    }

    public abstract void onItemClick(OUTPUT_DATA clicked);
}
