/*
 * Runs as a dialog option: proceed asks LocationUtils for a location on behalf of the stored
 * fragment, using request code 732 when the action code is 0 and 740 for every other code.
 */
package app.flight2;

import permission.location.DialogOptions;
import app.location3.LocationUtils;

public final class FlightActionTask implements DialogOptions
{
    public final int actionCode;

    public final TransportDetailFragment fragment;
    
    public FlightActionTask(TransportDetailFragment fragment, int actionCode) 
    {
        this.actionCode = actionCode; 
        this.fragment = fragment;
    }
    
    @Override
    public void proceed() 
    { 
    	// request code 732 leads to the directions launch in onLocationReceived
    	switch(actionCode)
    	{
    		case 0:
    		{ 
        		LocationUtils.requestLocation(732, true, false, fragment);    			
    		}
    		break;    		
    		
    		// Any nonzero action code, negative ones included, lands here.
    		default:
    		{ 
        		LocationUtils.requestLocation(740, true, false, fragment);    			
    		}
    		break;    		
    	}    	 
    }
}
