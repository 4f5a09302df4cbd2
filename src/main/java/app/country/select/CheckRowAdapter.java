/*
 * Adapter for rows that show a locale item next to a check toggle. createViewHolder inflates a row
 * layout and builds a CheckRowViewHolder that gets the adapter's showCountry flag. Both bind paths
 * cast the item at the position to LanguageItem and pass it to that holder's bind.
 */
package app.country.select;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.dialog2.BaseAdapterFragment;
import app.language.LanguageItem;
import app.list.adapter.BoundListAdapter;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;
import app.travel.util.TravelUtils;

public final class CheckRowAdapter extends BoundListAdapter
{
    public final boolean showCountry;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Object object)
    {
        // The untyped object argument must be an ItemCallback, or this cast throws.
        final ItemCallback callback = (ItemCallback) object;
        return new CheckRowViewHolder(showCountry, TravelUtils.inflateView(parent, R.layout.recycler_view_dialog_text_check_row), callback);
    }

    @Override
    public void bindItem(ItemViewHolder uvh, int position)
    {
        ((CheckRowViewHolder) uvh).bind((LanguageItem) getItem(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((CheckRowViewHolder) holder).bind((LanguageItem) getItem(position));
    }

    public CheckRowAdapter(boolean showCountry,final BaseAdapterFragment listFragment)
    {
        super(listFragment);
        this.showCountry = showCountry;
    }
}
