/*
 * Acts as a dialog option whose proceed asks the activity for location with request code 725 when
 * requestType is 0; both calls pass the flags true and false.
 */
package com.velbevik.view;

import permission.location.DialogOptions;

public final class    LocationRequestTask
implements      DialogOptions
{
    public final int requestType;
    public final BaseNotificationActivity activity;

    public LocationRequestTask(BaseNotificationActivity activity, final int requestType)
    {
        this.requestType = requestType;
        this.activity = activity;
    }

    @Override
    public final void proceed()
    {
        switch( requestType )
        {
            case 0:
                activity.requestLocation( 725, true, false );
                break;

            // Any requestType other than 0 uses 721.
            default:
                activity.requestLocation( 721, true, false );
                break;
        }
    }

}
