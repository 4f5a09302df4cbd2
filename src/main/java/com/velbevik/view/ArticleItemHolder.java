/*
 * Caches a row's title view and hides the row's icon view once, when the holder is created.
 */
package com.velbevik.view;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

public final class ArticleItemHolder
{
    public final TextView title;

    public ArticleItemHolder(View parent)
    {
        parent.findViewById(R.id.itemIconIV).setVisibility(View.GONE);
        title = parent.findViewById(R.id.itemTitleTV);
    }
}
