/*
 * Search screen for points of interest in the More section. It builds preference keys from its
 * class name and the current category, reports the stored city entry as its address, and opens
 * dialogs when a result or subject is picked. On creation it sets its layout, clears the saved
 * search state and subscribes a TaskChangeObserver to the TripViewModel held by the activity's
 * TripViewModelFactory. Back clears the state again and launches the guide if it is not already
 * running.
 */
package com.velbevik.view.more.search;

import app.locale.UserPrefs;

import android.content.Context;
import android.os.Bundle;

import androidx.camera.core.impl.BaseTask;

import app.locate.AddPoiDialog;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.LabeledItem;

import app.search.AddressProvider;

import app.viewmodel4.TripViewModel;
import app.viewmodel4.TripViewModelFactory;

import ui.subject.SubjectSelectionListener;

import app.compat3.CategoryTabHelper;

import viewmodel.base.ObservableViewModel;

import app.task4.TaskChangeObserver;

import app.subject.SubjectPickerDialog;

import app.travel.util.TravelUtils;

public class MoreSearchPoiListActivity extends BaseActivity
        implements LabeledItem , AddressProvider , SubjectSelectionListener , app.subject.SubjectSelectionListener {
    public static final int RESULT_NONE = 0;

    /**
     * Key for the saved street text; appending class name and category keeps each category's entry
     * separate from the others.
     */
    public final String getSelectionKey() {
        return "mess_" + this.getClass().getName() + "_" +
                CategoryTabHelper.getInstance( getApplicationContext() ).category;
    }

    @Override
    public final String getSubtitle() {
        return "KY_CURRENT_SUBJECT_" + this.getClass().getName() + "_" +
                CategoryTabHelper.getInstance( getApplicationContext() ).category;

    }

    @Override
    public final String getDescription() {
        return "id_poi_key_of_br_" + this.getClass().getName() + "_" +
                CategoryTabHelper.getInstance( getApplicationContext() ).category;
    }

    /**
     * Returns what a geofence search stored under getSelectionKey in saveSearchState; the clearing
     * branch removes that key.
     */
    @Override
    public final String getCity() {
        return UserPrefs.getInstance( this.getApplicationContext() ).q0( getSelectionKey() , "" );
    }

    /**
     * Postal code, street name and country are always empty here; only the city comes from
     * preferences.
     */
    @Override
    public final String getPostalCode() {
        return "";
    }

    @Override
    public final String getStreetName() {
        return "";
    }

    @Override
    public final String getCountry() {
        return "";
    }

    @Override
    public final void onItemSelected( final int selectedResult , final int tripId , final boolean isCity ) {
        AddPoiDialog.showDialog( -1 , selectedResult , tripId , false ,
                -1 , getSupportFragmentManager() );
    }

    @Override
    public final void backButton() {
        // Passing false for isGeofenceSearch takes the clearing branch before the guide is shown.
        saveSearchState( -1 , "" , false , false );
        // return to guide activity
        GuideActivity.launchIfNotRunning( this );
    }

    @Override
    public final void onCreateValidate( final Bundle savedInstanceState ) {
        super.onCreateValidate( savedInstanceState );

        setContentView( R.layout.more_search_poi_list_activity );
        // Each creation, including recreation, starts from a cleared entry; the true isPoiSearch
        // argument has no effect because the clearing branch does not read it.
        saveSearchState( -1 , "" , false , true );

        TaskChangeObserver observer = new TaskChangeObserver( this , 24 );
        final TripViewModelFactory factory =
                TravelUtils.getActivityViewModel( TripViewModelFactory.class , this );
        // The factory's liveData is cast to TripViewModel and null-checked before the observer is
        // registered with this activity.
        final TripViewModel viewModel = (TripViewModel) factory.liveData;
        ObservableViewModel.checkNotNull( viewModel );
        viewModel.observe( this , observer );

    }

    /**
     * Save user search entry
     */
    public final void saveSearchState( final int city , final String streetName ,
                          final boolean isGeofenceSearch , final boolean isPoiSearch ) {
        final Context c = this.getApplicationContext();
        final BaseTask p = UserPrefs.getInstance( c );

        // Only a geofence search stores values. Otherwise the street entry is set to -1, map mode
        // to -1, and removeKeys is called with the poi-search flag and the selection key.
        if ( isGeofenceSearch == true ) {
            p.putBoolean( "KY_IS_POI_SEARCH" , isPoiSearch );
            // putInt takes the value before the key. The category is appended with no separator,
            // e.g. category 2 stores the city under "street_user_entry2".
            UserPrefs.getInstance( c ).putInt( city , "street_user_entry" +
                    CategoryTabHelper.getInstance( c ).category );
            p.K0( getSelectionKey() , streetName );

        } else {

            // clear user entry
            UserPrefs.getInstance( c ).putInt( -1 , "street_user_entry" +
                    CategoryTabHelper.getInstance( c ).category );
            // Map mode is reset only on the clearing branch.
            UserPrefs.setMapMode( -1 , c );
            p.removeKeys( "KY_IS_POI_SEARCH" , getSelectionKey() );
        }
    }

    @Override
    public final void onSubjectSelected( final int selectedResult ) {
        SubjectPickerDialog.showForSubject( selectedResult , getSupportFragmentManager() );
    }
}
