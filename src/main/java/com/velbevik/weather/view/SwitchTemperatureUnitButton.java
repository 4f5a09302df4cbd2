package com.velbevik.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.ui2.ClickDispatcher;

import app.compat.ColorUtils;

import ui.CheckedChangeListener;

/**
 * Two-label toggle. When checked, onLabel is highlighted and offLabel greyed; when unchecked, the
 * reverse. When disabled, both are greyed.
 */
public class SwitchTemperatureUnitButton extends LinearLayout {

    public TextView onLabel;
    public TextView offLabel;
    public boolean checked = false;
    public CheckedChangeListener listener;

    public SwitchTemperatureUnitButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor nothing is inflated, so both labels stay null. updateAppearance
        // returns early for the same reason.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.weather_switch_unit_layout, this, true);
        onLabel = findViewById(R.id.switchToCelsiusTV);
        offLabel = findViewById(R.id.switchToFahrenheitTV);

        setOnClickListener(new ClickDispatcher(this, 8));
        performClick();
        // This runs last, so the button always starts unchecked with matching colors. No listener
        // is set yet, so no callback fires here.
        setChecked(false);
    }

    /**
     * Update the colors of the 2 TextViews according to the checked state and
     * invoke the corresponding OnCheckChangeListener.
     */
    public final void updateAppearance() {
        if (isInEditMode()) {
            return;
        }

        // The disabled state overrides the checked state: both labels use the same grey whatever
        // checked holds.
        if (!isEnabled()) {
            onLabel.setTextColor(ColorUtils.getColor(getContext(), R.color.ultraLightGreyColor));
            offLabel.setTextColor(ColorUtils.getColor(getContext(), R.color.ultraLightGreyColor));
        } else {
            if (checked) {
                onLabel.setTextColor(ColorUtils.getColorStateList(getContext(), R.drawable._txt_icon_dark_gray_color));
                offLabel.setTextColor(ColorUtils.getColor(getContext(), R.color.ultraLightGreyColor));
            } else {
                offLabel.setTextColor(ColorUtils.getColorStateList(getContext(), R.drawable._txt_icon_dark_gray_color));
                onLabel.setTextColor(ColorUtils.getColor(getContext(), R.color.ultraLightGreyColor));
            }
        }

        offLabel.invalidate();
        onLabel.invalidate();
        invalidate();
        requestLayout();
        forceLayout();

        // The listener runs on every refresh, including setEnabled, not only on a real change. It
        // gets null as the view, and any exception it throws is dropped so the redraw still
        // completes.
        if (listener != null) {
            try {
                listener.onCheckedChanged(null, this.checked);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Set the checked state.
     *
     * @param checked if true the ON text is highlighted, if false the OFF text
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateAppearance();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateAppearance();
    }

    /**
     * Set the listener that listens to the checked state.
     * @param listener CheckedChangeListener
     */
    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Set the text to be displayed when checked state is off.
     * @param text text to be displayed
     */
    public void setTextOff(String text) {
        offLabel.setText(text);
        offLabel.invalidate();
        onLabel.invalidate();
        invalidate();
        requestLayout();
        forceLayout();
    }

    /**
     * Set the text to be displayed when checked state is on.
     * @param text text to be displayed
     */
    public void setTextOn(String text) {
        onLabel.setText(text);
        offLabel.invalidate();
        onLabel.invalidate();
        invalidate();
        requestLayout();
        forceLayout();
    }
}
