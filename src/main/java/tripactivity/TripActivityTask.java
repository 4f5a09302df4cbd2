/*
 * Runs one of two TripActivity jobs as a BaseTask: doInBackground produces the result, and
 * onPostExecute applies it to the activity. The helper job loads two ancillary entries and
 * rebuilds the FAB menu from them. The tab job takes a saved tab if there is one, otherwise
 * derives it from a single-row database query, and dispatches it to TripViewModel. Both post steps
 * return early while the activity is finishing.
 */
package tripactivity;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;
import com.velbevik.view.travel.trip.activity.TripActivity;

import app.poi2.AncillaryInfo;

import java.time.Instant;

import common.CommonUtils;

import app.database.BaseDao;
import app.database.TravelDatabase;

import app.util5.TimeConstants;

import app.locale.UserPrefs;

import app.travel.util.TravelUtils;

import tripstate.TripViewModel;

import app.trip.model3.Ancillary;

/**
 * kind 0 loads helper entries, and any other kind loads the tab to select. The switches in doInBackground and
 * onPostExecute must agree on the result type for each kind.
 */
public final class TripActivityTask extends BaseTask
{
    public final int kind;
    public final TripActivity activity;

    public TripActivityTask( TripActivity activity , int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }


    @Override
    public final Object doInBackground()
    {
        switch ( kind )
        {
            case 0 : return loadHelper();
            default : return loadSelectedTab();
        }
    }

    /**
     * The order is fixed: index 0 is merge_user and index 1 is create_new_voyage, and
     * displayHelper reads them by these indexes.
     */
    private Ancillary[] loadHelper()
    {
        return new Ancillary[]{
                AncillaryInfo.loadByType("merge_user" , true, activity.getDb()),
                AncillaryInfo.loadByType("create_new_voyage", true, activity.getDb() )
        };
    }

    private Integer loadSelectedTab()
    {
        // A saved choice wins; -1 means none has been saved, and only then is the database
        // queried.
        final int tabId = UserPrefs.getInstance( activity.getApplicationContext() ).getInt( -1 , "LAST_TRAVEL_TAB_SELECTION"  );
        if( tabId != -1 ) return tabId ;
        final TravelDatabase db = TravelDatabase.getInstance( activity.getApplicationContext() );
        boolean[] tripFlags = null;
        // The single row holds three columns: column 0 is the first trip id; column 1 is a trip
        // whose role relation start is null, below 1 or not before now; column 2 is the guide's
        // last travel update in epoch seconds.
        try(
                Cursor cursor = db.rawQuery2( " SELECT  zvoyage.zidmtrip , "
                    + "(SELECT ZVOYAGE.zidmtrip from ZTI_TRIPROLE_RELATION "
                    + " left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID "
                    + " WHERE    ifnull(ZTI_TRIPROLE_RELATION.zstartdate,-1) < 1 "
                    + " or ZTI_TRIPROLE_RELATION.zstartdate >= "
                    +   CommonUtils.currentEpochSeconds() + " limit 1 ) , "
                     + "(select ZGUIDE.ZTRAVELUPDATE from zguide  where  zsku='alive_travel_app' ) "
                    + " FROM ZVOYAGE  limit 1 ", null)
        )
        {
            if( cursor != null && cursor.moveToFirst() )
            {
                final long lastSyncEpochSecond = cursor.getLong( 2 );
                // && binds tighter than ||, so a sync is needed when it never happened, or when
                // the device is online and at least a minute has passed. For example, online with
                // a sync 30 s ago gives false.
                final boolean needServerSync =  lastSyncEpochSecond < 1
                        || CommonUtils.hasInternetConnection(db.context)
                        &&  CommonUtils.safeDuration( Instant.ofEpochSecond(lastSyncEpochSecond) ,  Instant.now()).getSeconds() >= TimeConstants.SECONDS_PER_MINUTE ;
                tripFlags = new boolean[]{ cursor.getInt( 0 ) > 0, cursor.getInt( 1 ) > 0, needServerSync };
            }
        }
        catch ( Throwable e)
        {
            // a failed query falls back to the default tab
        }
        // Tab 1 is chosen only when the query returned a row whose column 1 is not above 0. No row
        // or a thrown error gives tab 0.
        return tripFlags != null && !tripFlags[1] ? 1 : 0;
    }

    @Override
    public final void onPostExecute(Object result)
    {
        switch ( kind )
        {
            case 0 : displayHelper( (Ancillary[]) result ); return;
            default : updateSelectedTab( (Integer) result );
        }
    }

    private void displayHelper( Ancillary[] ancillaryArray )
    {
        // A null result leaves the FAB menu unchanged.
        if( activity.isFinishing() || ancillaryArray == null )  return ;

        final boolean haveMergeHelper = ancillaryArray[0] != null;
        final boolean haveTripCreation = ancillaryArray[1] != null ;

        if( activity.fabMenu != null )
        {
            // Sub items are cleared first, so repeated runs do not add duplicates.
            activity.fabMenu.subItems.clear();
            if( !haveMergeHelper && !haveTripCreation )
            {
                activity.fabMenu.setMenuVisibility( View.GONE );
            }
            else
            {
                // Single mode holds when exactly one entry exists, because the case with none was
                // handled above.
                activity.fabMenu.singleMode = !haveTripCreation || ! haveMergeHelper ;

                // Create is added before import, which fixes their order in the menu.
                if( haveTripCreation )
                {
                    final TextView createTV = activity.findViewById( R.id.fabCreateTitleTV );
                    createTV.setText( R.string.Create_a_trip );
                    activity.fabMenu.addSubItems( createTV, activity.findViewById( R.id.fabCreateLL  ) ) ;
                }
                if( haveMergeHelper )
                {
                    final TextView importTV = activity.findViewById( R.id.fabImportTitleTV );
                    importTV.setText( R.string.Import_a_trip );
                    activity.fabMenu.addSubItems( importTV, activity.findViewById( R.id.fabImportLL  ) ) ;
                }
                activity.fabMenu.setMenuVisibility( View.VISIBLE );
            }
        }
    }

    private void updateSelectedTab( Integer tabId )
    {
        if( activity.isFinishing() ) return;
        final TripViewModel vModel = TravelUtils.getActivityViewModel( TripViewModel.class, activity );
        // The tab index is dispatched with action 1934.
        vModel.dispatch( 1934, tabId );
    }

}
