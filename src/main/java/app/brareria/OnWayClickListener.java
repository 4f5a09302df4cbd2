/*
 * Handles taps on the BrareRia list's header and footer, with the action number fixed at
 * construction deciding what a tap does. Action 0 opens the BrareRia map activity. Every other
 * value runs a FragmentBackgroundTask for the fragment and opens the itinerary.
 */
package app.brareria;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.browse.map.brareria.DravoLiaMapBrareRiaActivity;

import app.guide.action.NavigationHelper;

import app.browse.FragmentBackgroundTask;

import app.travel.util.TravelUtils;

import app.executor2.BackgroundExecutor;

public final class OnWayClickListener implements View.OnClickListener {
    public final int action;
    public final BrareRiaListFragment fragment;

    public OnWayClickListener(BrareRiaListFragment brareRiaListFragment, int i) {
        this.action = i;
        this.fragment = brareRiaListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BrareRiaListFragment brareRiaListFragment = this.fragment;
        switch (this.action) {
            case 0:
                FragmentActivity activity = brareRiaListFragment.getActivity();
                int i = DravoLiaMapBrareRiaActivity.DEFAULT_REQUEST_CODE;
                // The tap is dropped when the activity is reported unavailable, so no activity
                // start is attempted on it.
                if (TravelUtils.isActivityUnavailable(activity)) {
                    return;
                }
                NavigationHelper.startActivityOfClass(activity, DravoLiaMapBrareRiaActivity.class, true);
                return;
            default:
                // These are the same steps as the fragment's back handler takes when no search is
                // open, minus clearing the selection key and setting the paused flag.
                BackgroundExecutor.runOnIo(new FragmentBackgroundTask(brareRiaListFragment, 0));
                NavigationHelper.openItinerary(brareRiaListFragment.getActivity(), true);
                return;
        }
    }
}
