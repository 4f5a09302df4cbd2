/*
 * Layout that invokes a SimpleCallback on each touch-down made while it is disabled, and otherwise
 * declines that touch. Enabling or disabling the layout is passed on to its direct children
 * through the setEnabled override, including the setEnabled call made from the touch handler.
 */
package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import ui.SimpleCallback;

public class OnClickWhenDisableLinearLayout extends LinearLayout {
    public OnClickWhenDisableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // notifies the listener when the layout is touched while disabled

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction()==MotionEvent.ACTION_DOWN && !this.isEnabled() && clickListener!=null) {
            // This goes through the override below, so every direct child is disabled again before
            // the callback runs.
            setEnabled(false);
            clickListener.onDone();
        }

        boolean result;

        if (this.isEnabled()) {
            result = super.onTouchEvent(ev);
        } else {
            // Declining the down event keeps the rest of the gesture from reaching this layout.
            result = false;
        }

        return  result;
    }

    /**
     * When this is null, disabled touches are declined without notifying anyone.
     */
    public SimpleCallback clickListener;

    public void setOnClickWhenEnabledListener(SimpleCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        int childCount = getChildCount();
        // Only direct children are updated here; deeper views change only if a child's own
        // setEnabled passes the change on. If a child throws, the loop stops and the remaining
        // children keep their current state.
        for (int i  = 0; i < childCount; i++) {
            try {
                getChildAt(i).setEnabled(enabled);
            } catch (Exception ignored) {
                break;
            }
        }
    }
}
