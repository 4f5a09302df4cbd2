/*
 * Handles a click for a transport detail fragment: type 0 dismisses the fragment, and any other
 * type resumes the location permission flow with the fragment's countdown timer.
 */
package app.flight2;

import android.view.View;

import permission.location.LocationPermissionFlow;

public final class FlightClickListener implements View.OnClickListener
{
	public final int actionType;

    public final TransportDetailFragment fragment;

    public FlightClickListener(TransportDetailFragment fragment, int code) 
    { 
        this.actionType = code; 
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) 
    {
    	switch(actionType)
    	{
    		case 0:
    		{ 
    			fragment.dismiss(); 
    		}
    		break; 
    		
    		// Every nonzero type shares this path.
    		default:
    		{
    			LocationPermissionFlow.resumeFlow(fragment.countdownTimer, fragment);
    		}
    		break;
    	}
    }
}
