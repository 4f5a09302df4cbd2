/*
 * Text view that reports each touch-down made while it is disabled to a SimpleCallback and
 * declines that touch. While enabled it handles touches through the base class as usual.
 */
package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velbevik.view.component.police.TextViewStyleBase;

import ui.SimpleCallback;

public class OnClickWhenDisableButton extends TextViewStyleBase {
    public OnClickWhenDisableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // notifies the listener when the view is touched while disabled

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Fires once per gesture, on the down event, and only while the view is disabled and has a
        // callback; setEnabled(false) keeps the view disabled before the callback runs.
        if (ev.getAction()==MotionEvent.ACTION_DOWN && !this.isEnabled() && clickListener!=null) {
            setEnabled(false);
            clickListener.onDone();
        }

        boolean result;

        if (this.isEnabled()) {
            result = super.onTouchEvent(ev);
        } else {
            // Declining the down event means the rest of the gesture is not delivered to this
            // view.
            result = false;
        }

        return  result;
    }

    /**
     * When this is null, disabled touches are declined without any notification.
     */
    public SimpleCallback clickListener;

    public void setOnClickWhenEnabledListener(SimpleCallback clickListener) {
        this.clickListener = clickListener;
    }
}
