/*
 * A single Observer class serves six LiveData sources of TripActivity; the kind fixed at
 * construction decides how each value is cast and handled. The kinds cover error codes, import
 * work state, refresh results, header page state, ancillary entries and, by default, the menu
 * list. Each handler returns early while the activity is finishing. Header and helper updates
 * compare the new value with the copy cached on the activity, pageState or helperState, and skip
 * repeats. Refresh and import results reload the bookings, and after an import the guides as well,
 * through MultiTask on the decode executor.
 */
package tripactivity;

import android.view.View;

import androidx.lifecycle.Observer;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.police.TextViewStyleBase;
import com.velbevik.view.travel.trip.activity.TripActivity;

import java.util.ArrayList;

import tripdata.BookingState;
import tripdata.GuidesState;
import tripstate.RefreshResult;

import util.AppUtils;

import app.trip.model3.LoadResult;
import androidx.work.WorkInfo;
import app.trip.support.TripHelper;

import app.live.AppContextLiveData;

import ui.ImageLoader;

import app.trip.model3.Ancillary;

import app.model.key.CacheKey;

import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;

import app.database2.TravelDataHelper;

import app.database.DelegatingHandler;

import app.executor2.BackgroundExecutor;

import app.locate.MultiTask;

import common.CommonUtils;

import app.trip2.TripBase;

import app.compat3.ErrorCodes;

public final class TripActivityObserver implements Observer
{
    public final TripActivity activity;
    public final int kind;

    public TripActivityObserver(TripActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity ;
    }

    @Override
    public void onChanged(Object o)
    {
        // A value of the wrong type for this kind fails with a ClassCastException.
        switch (kind)
        {
            case 0 : refreshErrorObserver( (ErrorCodes)o ); break;
            // A null WorkInfo maps to null, which importErrorObserver ignores.
            case 1 : importErrorObserver( o == null ? null : LoadResult.fromWork( (WorkInfo) o ) ); break;
            case 2 : refreshObserver( (RefreshResult) o ); break;
            case 3 : placeLiveDataObserver( (CacheKey) o ); break;
            case 4 : helpersLiveDataObserver( (Ancillary) o ); break;
            // A new TripActivityClickHandler is created on each menu update.
            default : TripBase.populateMenu( (ArrayList) o, new TripActivityClickHandler( activity ), activity.menuItemContainer ); break;
        }
    }

    private void refreshErrorObserver(final ErrorCodes err)
    {
        if( activity.isFinishing() ) return;
        // Code 85 reloads the header without group details and the helper entries. Code 823 opens or
        // downloads the trip whose id is carried in err.payload, as a traveler.
        if( ErrorCodes.hasCode( err, 85 ) )
        {
            activity.guidesStateHolder.setLoading(false);
            BackgroundExecutor.runOnIo( new TripActivityTask( activity , 0) );
        }
        else if ( ErrorCodes.hasCode( err, 823 ) )
        {
            // The payload is parsed as an integer trip id.
            TravelUtils.openTripOrDownload(AppUtils.parseIntObject(err.payload), activity, TripRole.ROLE_TRAVELER  );
        }
    }

    private void importErrorObserver( LoadResult loadState)
    {
        // Only a succeeded import continues; running, failed or cancelled work is ignored.
        if( loadState == null || loadState.state != WorkInfo.State.SUCCEEDED ) return ;
        if( activity.isFinishing() ) return;

        // The spinner is shown and the guides are marked loading before both reloads are queued.
        activity.swipeRefresh.setRefreshing(true);

        activity.guidesStateHolder.setLoading(true);

        //update main travel data
        final AppContextLiveData bookings = (BookingState) activity.bookingViewModel.getLiveData(false);
        // The live data must be a BookingState; the cast fails otherwise.
        BackgroundExecutor.runOnDecode(
                new MultiTask( bookings, true, bookings.application, 8 )
        );

        final AppContextLiveData guides = (GuidesState) activity.guidesViewModel.getLiveData(false);
        BackgroundExecutor.runOnDecode(
                new MultiTask( guides, true, guides.application, 8 )
        );
    }

    private void refreshObserver( final RefreshResult refreshResult )
    {
        if( activity.isFinishing() ) return;

        // The spinner is cleared for every code, including logout and errors.
        activity.swipeRefresh.setRefreshing(false);

        // Code 203 logs out, and -500, -501 and 505 show messages. Any other code reloads as after
        // a success.
        if( refreshResult.code == 203 )
        {
            activity.logout();
        }
        else if( refreshResult.code == -500 || refreshResult.code == -501 || refreshResult.code == 505 )
        {
            if( refreshResult.code == -501 )
            {
                CommonUtils.showSnackbarRes( activity.feedbackMessageView, R.string.An_error_has_occured__please_try_later  );
            }
            else if( refreshResult.code == 505 )
            {
                CommonUtils.showSnackbarRes(activity.feedbackMessageView, R.string.You_are_not_connected_to_the_Internet  );
            }
            else
            {
                // -500 is the remaining case and shows a cancellable connection message.
                final String connError =  TravelDataHelper.getConnectionErrorMessage(activity.getApplicationContext());
                TripHelper.showCancelableMessage(connError, activity );
            }

        }
        else
        {
            // Code 210 skips reloading the selected tab (task kind 1), but bookings still reload,
            // using refreshResult.flag.
            if( refreshResult.code != 210 )
            {
                BackgroundExecutor.runOnIo(new TripActivityTask( activity , 1) );
            }

            activity.guidesStateHolder.setLoading(true);
            final AppContextLiveData bookings = (BookingState) activity.bookingViewModel.getLiveData(false);
            BackgroundExecutor.runOnDecode( new MultiTask( bookings, refreshResult.flag, bookings.application, 8 ) );
        }
    }

    private void placeLiveDataObserver( final CacheKey pageState)
    {
        // A null page state is ignored, so the header keeps its last content.
        if( activity.isFinishing() || pageState == null ) return ;
        //avoid loading the same groupInfo
        if (activity.pageState == null || !activity.pageState.equals(pageState) )
        {
            activity.pageState = pageState;
            // When not selected, the logo and group name views keep their previous visibility.
            if ( pageState.selected )
            {
                activity.groupInfoNameTV.setVisibility( View.GONE );

                activity.headerLogo.setVisibilityState( View.GONE );

                // A non-blank type is used as the logo path and takes priority. The label shows
                // only when type is blank, and with both blank both views stay hidden.
                if ( !AppUtils.isBlank( pageState.type ) )
                {
                    final String logoUrl = pageState.type;
                    final String code = pageState.code;

                    final DelegatingHandler loaderView = activity.headerLogo;
                    if( loaderView != null)
                    {
                        loaderView.setVisibilityState( View.VISIBLE);
                        ImageLoader.loadImageWithPath( logoUrl , code, AppContextHelper.getHelper( activity.getApplicationContext()).getBaseUrl(), (ImageViewWithCallBack) activity.headerLogo.target );
                    }
                }
                else if ( !AppUtils.isBlank( pageState.label ))
                {
                    activity.groupInfoNameTV.setText( pageState.label );
                    activity.groupInfoNameTV.setVisibility( View.VISIBLE );
                }
            }

            if( !activity.isFinishing() )
            {
                if ( activity.welcomeUserTV != null )
                {
                    // A blank name hides the welcome text but leaves parentWelcomeView as it was.
                    if (AppUtils.isBlank(pageState.name))
                    {
                        activity.welcomeUserTV.setVisibility(View.GONE);
                    } else
                    {
                        activity.parentWelcomeView.setVisibility(View.VISIBLE);
                        activity.welcomeUserTV.setVisibility(View.VISIBLE);
                        activity.welcomeUserTV.setText(activity.getString(R.string.Welcome_STRING__, pageState.name));
                    }
                }
            }
        }
    }

    private void helpersLiveDataObserver(final Ancillary ancillary )
    {
        if( activity.isFinishing() ) return;

        // A null ancillary always passes and is stored. Any change hides the book-a-page button, which
        // must be a TextViewStyleBase.
        if ( activity.helperState == null || ancillary == null || !activity.helperState.equals( ancillary ) )
        {
            activity.helperState = ancillary ;
            final TextViewStyleBase tv = (TextViewStyleBase) activity.viewHolder.bookAPageButton ;
            tv.setVisibility( View.GONE );
        }
    }
}
