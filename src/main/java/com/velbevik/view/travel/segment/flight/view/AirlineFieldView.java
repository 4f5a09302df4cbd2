/*
 * Inflates airline_field_view_layout into this LinearLayout when it is built from XML, so the
 * layout's children become this view's own children.
 */
package com.velbevik.view.travel.segment.flight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alivetravel.app.R;

public class AirlineFieldView extends LinearLayout {
    public AirlineFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.airline_field_view_layout, this, true);
    }
}
