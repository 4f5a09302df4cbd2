/*
 * Specialises BaseAdapterFragment for lists that take no input: INPUT_DATA is Void and
 * getInputData returns null. Because of this type, BaseAdapterFragment skips its initial
 * input-driven background load.
 */
package app.dialog2;

import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.BaseListAdapter;
import app.list.adapter.Identifiable;
import app.viewmodel5.ReloadViewModelFactory;

import java.util.List;

public abstract class BaseListFragment<ITEM extends Identifiable, OUTPUT_DATA extends List, VIEW_MODEL extends ReloadViewModelFactory, ADAPTER extends BaseListAdapter> extends BaseAdapterFragment<Void, ITEM, OUTPUT_DATA, VIEW_MODEL, ADAPTER, RecyclerView> {
    @Override
    public final Void getInputData() {
        return null;
    }
}
