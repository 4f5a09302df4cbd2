/*
 * Toggle that passes its state backgrounds and text colours to IconTextViewToggle and replaces
 * them with a flat grey look while disabled. setChecked and setEnabled both run the base logic
 * first. Then, if the view is disabled, they clear the background drawable and paint grey instead;
 * setEnabled does this only when applyEnabledStyle is set.
 */
package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;

import com.alivetravel.app.R;

import app.compat.ColorUtils;

// toggle button with green rounded backgrounds, greyed out when disabled
public class PoiButtonIconTextViewToggle extends IconTextViewToggle {
    public PoiButtonIconTextViewToggle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public final void init(Context context) {
        super.init(context);

        this.setBkgOn(R.drawable._dialog_button_cancel_bkg_green_border_rounded);
        this.setBkgOff(R.drawable._dialog_button_green_rounded_radius_card_bkg);

        this.setInstructionTextColorOn(ColorUtils.getColor(getContext(),R.color.buttonMainColor));
        this.setInstructionTextColorOff(ColorUtils.getColor(getContext(),R.color.white));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);

        if (!isEnabled()) {
            // Clearing the resource removes the state drawable the base class just applied, so
            // toggling a disabled button keeps it grey.
            setBackgroundResource(0);
            setBackgroundColor(ColorUtils.getColor(getContext(),R.color.ultraUltraLightGreyColor_pressed));
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);

        // When applyEnabledStyle is false, only the base class's enabled handling runs.
        if (!applyEnabledStyle) return;

        if (enable) {
            // -1 marks a background that was never set. Unless both backgrounds are set, enabling
            // leaves the background as it is, and this branch does not restore the text colour.
            if (checkedBkgRes!=-1 && uncheckedBkgRes!=-1) {
                int r = checkedState ? checkedBkgRes : uncheckedBkgRes;
                setBackgroundResource(r);
            }
        } else {
            setBackgroundResource(0);
            setBackgroundColor(ColorUtils.getColor(getContext(),R.color.ultraUltraLightGreyColor_pressed));
            setTextColor(ColorUtils.getColor(getContext(),R.color.ultraUltraLightGreyColor_pressed));
        }
    }
}
