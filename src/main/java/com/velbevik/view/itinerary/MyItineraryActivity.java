/*
 * Shows the my-itinerary layout with no other setup, and overrides backButton so that back opens
 * trip entry with the flags true and false.
 */
package com.velbevik.view.itinerary;

import android.os.Bundle;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;

public class MyItineraryActivity extends BaseActivity{

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreateValidate(Bundle savedInstanceState){
        super.onCreateValidate(savedInstanceState);
        setContentView(R.layout.my_itinerary_activity);
    }

    @Override
    public final void backButton(){
        TripEntryActivity.startTripEntry(this, true, false);
    }
}
