package com.velbevik.view.component.items;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * Card with a border around an item
 */
public class BorderItemCardView extends CardView {

    public BorderItemCardView(Context context) {
        super(context);
    }

    public BorderItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderItemCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
