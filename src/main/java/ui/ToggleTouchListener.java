/*
 * Keeps two toggle buttons mutually exclusive on touch release: kind 0 checks the left one and
 * clears the right one, and any other kind does the reverse. An optional wrapped listener sees the
 * release first and supplies the return value.
 */
package ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ToggleButton;

import launcher.ActivityLauncher;

public final class ToggleTouchListener implements android.view.View.OnTouchListener
{
	public final int kind;
	public final ActivityLauncher toggles;
	public final android.view.View.OnTouchListener listener;
	
	public ToggleTouchListener(ActivityLauncher activitylauncher, android.view.View.OnTouchListener ontouchlistener, int i)
    {
        kind = i;
        toggles = activitylauncher;
        listener = ontouchlistener;
    }
	
	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		boolean flag = false;
        switch(kind)
        {
        case 0: // '\0'
            // Action 1 is MotionEvent.ACTION_UP; other actions return false and leave the button's
            // own handling in place. With no wrapped listener the release is consumed, so the
            // button's own click toggling does not run, and the states set below hold.
            if(motionevent.getAction() == 1)
            {
                OnTouchListener tl = listener;
                if(tl != null)
                    flag = tl.onTouch(view, motionevent);
                else
                    flag = true;
                ((ToggleButton)toggles.leftToggleButton).setChecked(true);
                ((ToggleButton)toggles.rightToggleButton).setChecked(false);
            }
            return flag;

        default:
            break;
        }
        // Mirror of case 0 with the sides swapped.
        if(motionevent.getAction() == 1)
        {
            OnTouchListener ta = listener;
            if(ta != null)
                flag = ta.onTouch(view, motionevent);
            else
                flag = true;
            ((ToggleButton)toggles.rightToggleButton).setChecked(true);
            ((ToggleButton)toggles.leftToggleButton).setChecked(false);
        }
        return flag;
	}

}
