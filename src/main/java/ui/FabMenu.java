/*
 * Holds the state of an expandable floating action button: the main button, a dimming overlay,
 * sub-item views keyed by id, preloaded animations and two tints. FabClickListener instances wired
 * up here change that state on taps, and close and setMenuVisibility collapse it from code. The
 * constructor leaves listener unset, and the click paths call it without a null check, so it must
 * be assigned before the first tap. release drops the view, animation, tint and listener
 * references, after which the other methods fail on null fields.
 */
package ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.compat.ColorUtils;
import app.util5.AppUtils;

public final class FabMenu
{
	public Animation openAnim;
	public Animation closeAnim;
	public FloatingActionButton fab;
    public TextView fabIcon;
	public CharSequence labelText;
	public Animation rotateClockAnim;
	public Animation rotateAntiClockAnim;
	public Animation fadeInAnim;
	public Animation fadeOutAnim;
	public View overlay;
	public View mainLayout;
	public FabActionListener listener;
	/**
	 * True from the open path in FabClickListener until the next close.
	 */
	public boolean expanded;
	public ColorStateList closedTint;
	public ColorStateList openTint;
	/**
	 * When set, the icon text switches to ':' while open and back to labelText on close.
	 */
	public boolean keepLabel;
	/**
	 * Sub-item views keyed by view id; put replaces on equal keys, so views that share an id,
	 * including several without one, keep only the last one added.
	 */
	public SparseArray subItems;
	/**
	 * When set, the main button forwards the first sub-item instead of expanding the menu.
	 */
	public boolean singleMode;

	public FabMenu(View overlay, View view, Context context)
    {
        expanded = false;
        subItems = new SparseArray();
        openAnim = AnimationUtils.loadAnimation(context, R.anim.fab_open);
        closeAnim = AnimationUtils.loadAnimation(context, R.anim.fab_close);
        fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        rotateClockAnim = AnimationUtils.loadAnimation(context, R.anim.fab_rotate_clock);
        rotateAntiClockAnim = AnimationUtils.loadAnimation(context, R.anim.fab_rotate_anticlock);
        openTint = ColorStateList.valueOf(ColorUtils.getColor(context, R.color.lightGreyColor));
        closedTint = ColorStateList.valueOf(ColorUtils.getColor(context, R.color.buttonMainColor));
        this.overlay = overlay;
        // The overlay starts hidden (8 is View.GONE) and the menu starts collapsed; the overlay's
        // listener closes the menu only when it is open.
        overlay.setVisibility(8);
        overlay.setOnClickListener(new FabClickListener(this, 0));
        mainLayout = view.findViewById(R.id.mainFABLL);
        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new FabClickListener(this, 1));
        fabIcon = view.findViewById(R.id.fabIconTV);
        // Original icon text, saved so close can restore it after keepLabel has replaced it.
        labelText = fabIcon.getText();
    }
	
	public final void close()
	{
		fab.setBackgroundTintList(closedTint);
        if(this.keepLabel)
            fabIcon.setText(labelText);
        fabIcon.startAnimation(rotateClockAnim);
        // The overlay is set GONE before its fade-out starts; sub-items are not hidden here, only
        // made unclickable.
        overlay.setVisibility(8);
        overlay.startAnimation(fadeOutAnim);
        for(int i = 0; i < subItems.size(); i++)
        {
            View view = (View)subItems.valueAt(i);
            view.startAnimation(closeAnim);
            view.setClickable(false);
        }

        expanded = false;
        FabActionListener listener = this.listener;
        if(listener instanceof app.trip.ui.FabClickListener)
        {
            app.trip.ui.FabClickListener trip_list =  (app.trip.ui.FabClickListener)listener;
            ViewGroup root = (ViewGroup)trip_list.activity.getBinding().root;
            // Restores the elevation that opening removed, 3dp converted to pixels for the current
            // screen density.
            root.setElevation((int)AppUtils.dpToPx(3, root.getResources().getDisplayMetrics()));
        }
	}
	
	public final void release()
    {
        labelText = null;
        openAnim = null;
        closeAnim = null;
        mainLayout = null;
        listener = null;
        rotateClockAnim = null;
        rotateAntiClockAnim = null;
        fadeInAnim = null;
        fadeOutAnim = null;
        fabIcon = null;
        if(subItems != null)
        {
            subItems.clear();
            subItems = null;
        }
        overlay = null;
        fab = null;
        openTint = null;
        closedTint = null;
    }
	
	 public final void setMenuVisibility(int visibility)
	    {
	        // Collapses first so the overlay and tint are reset, then hides every sub-item
	        // whatever value is passed; only the main layout takes the argument.
	        if(expanded)
	            close();
	        mainLayout.setVisibility(visibility);
	        for(int i = 0; i < subItems.size(); i++)
	        {
	            View view = (View)subItems.valueAt(i);
	            view.setVisibility(8);
	        }

	    }

	 public final void addSubItems(View... aview)
	    {
	        int i = aview.length;
	        for(int j = 0; j < i; j++)
	        {
	            View view = aview[j];
	            // New items start hidden and share the sub-item click handler, which closes the
	            // menu and then forwards the tap.
	            view.setVisibility(8);
	            view.setOnClickListener(new FabClickListener(this, 2));
	            subItems.put(view.getId(), view);
	        }

	    }
}
