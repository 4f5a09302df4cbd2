/*
 * Square icon button with a checked flag that chooses its glyph, text colour and background. Its
 * look is refreshed on init, on setChecked and on each click that performClick reports as handled.
 */
package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;

import com.alivetravel.app.R;

import app.compat.ColorUtils;

public class AddRemoveButtonTextView extends IconTextView {
    public boolean checked = false;

    public void updateAppearance() {
        setText(this.checked ? ":" : "k");
        setBackgroundDrawable(null);
        if (this.checked) {
            setTextColor(ColorUtils.getColorStateList(getContext(), R.drawable._txt_icon_white_color));
            setBackgroundResource(R.drawable.guide_html_add_btn_bkg_stat);
            return;
        }
        setTextColor(ColorUtils.getColorStateList(getContext(), R.drawable._txt_icon_button_main_color));
        setBackgroundResource(R.drawable.guide_html_remove_btn_bkg);
    }

    @Override
    public final void init() {
        super.init();
        updateAppearance();
    }

    public AddRemoveButtonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Constructors call init so the starting look is applied.
        init();
    }

    public AddRemoveButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public final boolean performClick() {
        boolean result = super.performClick();
        // performClick never flips checked; it only redraws the current state, so toggling must go
        // through setChecked.
        if (result) {
            updateAppearance();
        }
        return result;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateAppearance();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a 40x56 measurement becomes 56x56; the text is then set again after the size
        // change.
        int dim = Math.max(getMeasuredHeight(), getMeasuredWidth());
        setMeasuredDimension(dim, dim);
        setText(getText());
    }
}
