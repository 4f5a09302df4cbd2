/*
 * Concrete POI browser for geofence results. When launched with KEY_MODE 399 it copies the
 * intent's POI id, subject id and subject type into preferences before the base setup reads them;
 * buildCursor reads the same three values back and asks e_2 for the pager row from the travel
 * database. Back restarts the launcher splash activity with the activities above it cleared.
 */
package com.velbevik.view.poi;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;

import androidx.camera.core.impl.BaseTask;

import app.locale.UserPrefs;

import com.velbevik.view.GuideContainerSplashScreenActivity;

import app.guide.action.NavigationHelper;

import app.travel.util.TravelUtils;

import app.database.TravelDatabase;

import app.compat3.CategoryTabHelper;

import com.bumptech.glide.e_2;

@Deprecated
public class BrowseResultPoiGeofenceActivity extends BaseBrowsePoiActivity {
    @Override
    public final String getDescription() {
        // Builds the same key as the base class, so the id stored in onCreateValidate is the one
        // the base reads for its first page.
        return "id_poi_key_of_br_" + BrowseResultPoiGeofenceActivity.class.getName() + "_" +
                CategoryTabHelper.getInstance( getApplicationContext() ).category;
    }

    @Override
    public final void backButton() {
        if ( TravelUtils.isActivityUnavailable( this ) ) {
            return;
        }
        final Intent intent = new Intent( this , GuideContainerSplashScreenActivity.class );
        intent.setAction( Intent.ACTION_MAIN );
        intent.addCategory( Intent.CATEGORY_LAUNCHER );
        // NEW_TASK with CLEAR_TOP removes the activities above an existing splash instance instead
        // of stacking a new one on top.
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
        NavigationHelper.launchActivityClearTop( this , intent , true );
    }

    @Override
    public final MatrixCursor buildCursor() {
        final BaseTask p = UserPrefs.getInstance( getApplicationContext() );
        // Each value comes from the keys onCreateValidate writes in mode 399.
        final int poiId = p.getInt( 0 , getDescription() );
        final int mTripId_ = p.getInt( 0 , getSubtitle() );
        final String mY_SCRIPT_ZTYPE = p.q0( "ZSUBJECT_ZTYPE" , "" );
        final TravelDatabase db = TravelDatabase.getInstance( getApplicationContext() );

        return e_2.getPoiPagerRow( poiId , mTripId_ , mY_SCRIPT_ZTYPE , true , db );
    }

    @Override
    public final void onCreateValidate( final Bundle savedInstanceState ) {
        final Intent launchIntent = getIntent();
        final int mode = launchIntent.getIntExtra( "KEY_MODE" , -1 );

        // Any other mode, including a missing extra read as -1, keeps whatever values were stored
        // before.
        if ( mode == 399 ) {
            final BaseTask p = UserPrefs.getInstance( getApplicationContext() );
            final String description = getDescription();
            // Missing extras are stored as -1.
            final int id = launchIntent.getIntExtra( "_id" , -1 );
            p.putInt( id , description );

            final String subtitle = getSubtitle();
            final int cid = launchIntent.getIntExtra( "ZSUBJECT_ZIDMTRIP" , -1 );
            p.putInt( cid , subtitle );

            p.K0( "ZSUBJECT_ZTYPE" , launchIntent.getStringExtra( "ZSUBJECT_ZTYPE" ) );
        }
        // super runs after the extras are stored, so the subject and pager item it reads are this
        // launch's.
        super.onCreateValidate( savedInstanceState );
    }
}
