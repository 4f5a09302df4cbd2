/*
 * One click listener class serves two kinds of TripActivity views, chosen by the kind given at
 * construction. Kind 0 opens the guide panel; any other kind starts a GuideActionTask on a
 * background executor.
 */
package tripactivity;

import android.view.View;

import com.velbevik.view.travel.trip.activity.TripActivity;

import app.guide12.GuidePanelDialog;

import util.AppUtils;

import app.travel.util.TravelUtils;

import app.executor2.BackgroundExecutor;

import app.guide.action.GuideActionTask;

public final class TripActivityClickListener implements View.OnClickListener
{
    public final TripActivity activity ;
    public final int kind;

    public TripActivityClickListener(TripActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity ;
    }

    @Override
    public void onClick(View v)
    {
        // Every kind other than 0, not only 1, takes the assistance path.
        switch (kind)
        {
            case 0 : onClickPageIndicator();
                break;

            default : onClickAssistance();
                break;
        }
    }

    private void onClickPageIndicator()
    {
        GuidePanelDialog.showGuidePanel(  activity.getSupportFragmentManager() );
    }

    private void onClickAssistance()
    {
        if( !AppUtils.isBlank( "" ) )
        {
            if( !TravelUtils.isActivityDestroyed( activity) )
            {
                // Task 12 goes to the IO executor, and only while the activity is not destroyed.
                BackgroundExecutor.runOnIo(  new GuideActionTask( 12 , activity )  );
            }
        }
        else
        {
            // Task 13 goes to the render executor without the destroyed check.
            BackgroundExecutor.runOnRender( new GuideActionTask( 13 , activity )  );
        }
    }

}
