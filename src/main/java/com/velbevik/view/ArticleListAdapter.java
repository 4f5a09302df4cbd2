/*
 * Adapts either a list of articles or an array of plain items for a ListView, with the behaviour
 * chosen by the constructor. The list constructor sets type 0: rows are inflated from one layout,
 * recycled through an ArticleItemHolder kept in the view tag, and item ids come from each
 * MenuItem2. The array constructor sets type 1, which leaves row drawing to ArrayAdapter and
 * reports positions as stable ids.
 */
package com.velbevik.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alivetravel.app.R;

import app.poi2.MenuItem2;
import app.travel.util.TravelUtils;

import java.util.List;

public final class      ArticleListAdapter
extends         ArrayAdapter
{
    public final int type;

    public ArticleListAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List objects)
    {
        super(context, resource, objects);
        type = 0;
    }

    public ArticleListAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull Object[] objects)
    {
        super(context, resource, textViewResourceId, objects);
        type = 1;
    }

    @Override
    public final long getItemId(int position)
    {
        switch( type )
        {
            default:
            case 0:
                // Items must be MenuItem2 for this cast to succeed.
                return ( (MenuItem2) this.getItem(position) ).id;

            case 1:
                return position;

        } // End switch()

    }

    @Override
    public boolean areAllItemsEnabled() {
        switch (type)
        {
            default:
            case 1:
                return super.areAllItemsEnabled();

            case 0:
                // Type 0 reports every row as enabled without asking each item.
                return true;

        } // End switch

    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        switch( type )
        {
            default:
                return super.getView(position, convertView, parent);

            case 0:
                ArticleItemHolder holder;
                // A new row is inflated only when there is no view to recycle; the holder is kept
                // in the tag so later calls skip findViewById.
                if (convertView == null) {
                    convertView = TravelUtils.inflateView(parent, R.layout.more_setting_view_holder);
                    holder = new ArticleItemHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ArticleItemHolder) convertView.getTag();
                }
                MenuItem2 item = (MenuItem2) this.getItem(position);
                TextView title = holder.title;
                // Colour 0 is fully transparent, which clears any background left on a recycled
                // row.
                title.setBackgroundColor(0);
                if (item != null) {
                    // Concatenating with an empty string turns a null title into the text "null",
                    // whereas a null item shows an empty row.
                    title.setText(item.title + "");
                } else {
                    title.setText("");
                }
                return convertView;
        }
    }

    @Override
    public boolean hasStableIds()
    {
        switch( type )
        {
            default:
                return super.hasStableIds();

            // Type 1 ids are positions and are declared stable here; type 0 keeps the inherited
            // answer.
            case 1:
                return true;
        }
    }

}
