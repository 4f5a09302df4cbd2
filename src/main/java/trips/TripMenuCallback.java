/*
 * Styles the trip menu for TripMenuActivity: applyMenuStyle ignores its groupInfo, shows the
 * presenter's handler and sets its background resource. The second constructor argument goes to
 * the base listener, and the first is kept as the activity to style.
 */
package trips;

import android.view.View;

import com.velbevik.view.travel.menu.floating.TripMenuActivity;

import app.bridge.PoiActionListener;

import app.database.DelegatingHandler;

import app.poi2.TravelGroupInfo;

public final class TripMenuCallback extends PoiActionListener
{
    public final TripMenuActivity activity;

    public TripMenuCallback(TripMenuActivity activity, TripMenuActivity host )
    {
        super(host);
        this.activity = activity ;
    }


    /**
     * presenter.handler must be a DelegatingHandler, or both casts fail.
     */
    @Override
    public void applyMenuStyle(TravelGroupInfo groupInfo)
    {
        ( (DelegatingHandler)activity.presenter.handler ).setVisibilityState(View.VISIBLE);
        ( (DelegatingHandler)activity.presenter.handler ).setBackgroundRes( 2131231256 );
    }

}
