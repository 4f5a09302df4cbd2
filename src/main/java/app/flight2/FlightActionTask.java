package app.flight2;

import actions.DeferredAction;
import app.location3.LocationUtils;

/**
 * Code 0 requests a location for directions. Any other code requests with 740, which
 * onLocationReceived here only passes to the superclass.
 */
public final class FlightActionTask extends DeferredAction
{
    public final int actionCode;

    public final TransportDetailFragment fragment;
    
    public FlightActionTask(TransportDetailFragment fragment, int actionCode) 
    {
        this.actionCode = actionCode; 
        this.fragment = fragment;
    }
    
    @Override
    public void execute() 
    { 
    	// request code 732 leads to the directions launch in onLocationReceived
    	switch(actionCode)
    	{
    		case 0:
    		{ 
        		LocationUtils.requestLocation(732, true, false, fragment);    			
    		}
    		break;    		
    		
    		default:
    		{ 
        		LocationUtils.requestLocation(740, true, false, fragment);    			
    		}
    		break;    		
    	}    	 
    }
}
