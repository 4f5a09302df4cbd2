package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Icon text view with an on and off state. Each state has its own icon text, background and text
 * colour; a background of -1 and a colour of 0 mean "keep the current one".
 */
public class IconTextViewToggle extends IconTextView {
    public boolean checkedState;
    // When false, enabling or disabling leaves the look as it is.
    public boolean applyEnabledStyle = true;
    public int checkedBkgRes = -1;
    public int uncheckedBkgRes = -1;
    public int checkedTextColor;
    public int uncheckedTextColor;
    public String onText;
    public String offText;
    public View iconView;
    public View labelView;
    public OnCheckedChangeListener checkedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(IconTextViewToggle toggle, boolean checked);
    }

    public IconTextViewToggle(Context context) {
        super(context);
        init(context);
    }

    public IconTextViewToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IconTextViewToggle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /** Called once from each constructor; subclasses set their state styles here. */
    public void init(Context context) {
        checkedState = false;
    }

    public void setBkgOn(int resId) {
        checkedBkgRes = resId;
        applyState();
    }

    public void setBkgOff(int resId) {
        uncheckedBkgRes = resId;
        applyState();
    }

    public void setInstructionTextColorOn(int color) {
        checkedTextColor = color;
        applyState();
    }

    public void setInstructionTextColorOff(int color) {
        uncheckedTextColor = color;
        applyState();
    }

    public void setTextOn(String text) {
        onText = text;
        applyState();
    }

    public void setTextOff(String text) {
        offText = text;
        applyState();
    }

    public boolean isChecked() {
        return checkedState;
    }

    public void setChecked(boolean checked) {
        boolean changed = checkedState != checked;
        checkedState = checked;
        applyState();
        if (changed && checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checked);
        }
    }

    private void applyState() {
        String text = checkedState ? onText : offText;
        if (text != null) {
            setText(text);
        }
        int background = checkedState ? checkedBkgRes : uncheckedBkgRes;
        if (background != -1) {
            setBackgroundResource(background);
        }
        int color = checkedState ? checkedTextColor : uncheckedTextColor;
        if (color != 0) {
            setTextColor(color);
        }
    }
}
