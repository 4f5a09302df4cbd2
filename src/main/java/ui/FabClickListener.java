/*
 * Handles taps on the FAB menu's three kinds of view: kind 0 for the overlay, kind 1 for the main
 * button and any other value for a sub-item. Each one reads and changes the shared FabMenu state.
 */
package ui;

import android.view.View;
import android.view.ViewGroup;


public final class FabClickListener implements android.view.View.OnClickListener
{
	 public final int kind;

	    public final FabMenu menu;

	    public FabClickListener(FabMenu fabmenu, int i)
	    {
	        kind = i;
	        menu = fabmenu;
	    }

	    @Override
	    public void onClick(View view)
	    {
	        switch(kind)
	        {
	        case 0: // '\0'
	            FabMenu fabmenu = menu;
	            // Tapping the overlay closes an open menu and does nothing when the menu is
	            // closed.
	            if(fabmenu.expanded)
	                fabmenu.close();
	            return;

	        case 1: // '\001'
	        {
	            FabMenu fabmenu1 = menu;
	            // With no sub-items the main button forwards its own view. In single mode it
	            // forwards the first sub-item, the lowest id because SparseArray keeps its keys
	            // sorted, instead of expanding. Otherwise it toggles between open and closed.
	            if(fabmenu1.subItems.size() == 0)
	                fabmenu1.listener.onAction(view);
	            else
	            if(fabmenu1.singleMode)
	                fabmenu1.listener.onAction((View)fabmenu1.subItems.valueAt(0));
	            else
	            if(fabmenu1.expanded)
	            {
	                fabmenu1.close();
	            } else
	            {
	                // Opening mirrors FabMenu.close step by step, so a change to either must be
	                // matched in the other.
	                fabmenu1.fab.setBackgroundTintList(fabmenu1.openTint);
	                if(fabmenu1.keepLabel)
	                {
	                    // When keepLabel is set, ':' replaces the label while the menu is open;
	                    // close restores the saved labelText.
	                    fabmenu1.fabIcon.setText(":");
	                    fabmenu1.fabIcon.startAnimation(fabmenu1.rotateAntiClockAnim);
	                } else
	                {
	                    fabmenu1.fabIcon.startAnimation(fabmenu1.rotateAntiClockAnim);
	                }
	                fabmenu1.overlay.startAnimation(fabmenu1.fadeInAnim);
	                fabmenu1.overlay.setVisibility(0);
	                for(int i = 0; i < fabmenu1.subItems.size(); i++)
	                {
	                    View view1 = (View)fabmenu1.subItems.valueAt(i);
	                    view1.setVisibility(0);
	                    view1.startAnimation(fabmenu1.openAnim);
	                    view1.setClickable(true);
	                }

	                FabActionListener listener = fabmenu1.listener;
	                // The trip screen root loses its elevation while the menu is open; close gives
	                // it back as 3dp.
	                if((listener instanceof app.trip.ui.FabClickListener))
	                {
	                    app.trip.ui.FabClickListener trip_list =  (app.trip.ui.FabClickListener)fabmenu1.listener;
	                    ViewGroup root = (ViewGroup)trip_list.activity.getBinding().root;
	                    root.setElevation(0);
	                }
	                fabmenu1.expanded = true;
	            }
	            return;
	        }

	        default:
	            // For a sub-item, the menu closes before the listener runs, so the listener sees a
	            // collapsed menu.
	            menu.close();
	            menu.listener.onAction(view);
	            return;
	        }
	    }
}
