/*
 * A variant of the itinerary map screen with its own layout that reports ItineraryMapActivity as
 * its screen class, so keys built from getScreenClass use that name. Back clears three stored keys
 * and then, depending on the trip held in bottomSheet, either opens the trip order dialog or
 * schedules a navigation task.
 */
package com.velbevik.view.itinerary.map;

import androidx.camera.core.impl.BaseTask;

import app.compat3.CategoryTabHelper;
import app.guide.action.NavigationHelper;
import app.itinerary.order.TripOrderDialog;
import app.poi2.Trip;
import app.locale.UserPrefs;

import com.alivetravel.app.R;

public class ItineraryMapSwitchActivity extends ItineraryMapActivity {

    public final static int SWITCH_FLAG = 0;

    @Override
    public final void backButton() {

        BaseTask appProfile = UserPrefs.getInstance(getApplicationContext());

        // The third key uses ItineraryMapActivity's name rather than this class. The subtitle key
        // resolves to the same name through getScreenClass().
        String[] keys = new String[3];
        keys[0] = getDescription();
        keys[1] = getSubtitle();
        String name = ItineraryMapActivity.class.getName();
        CategoryTabHelper.getInstance(getApplicationContext());
        keys[2] = "current_selection_" + name + "_" + CategoryTabHelper.category;

        // All three keys are removed before the branch, so both paths start without the saved
        // subject, description or selection.
        appProfile.removeKeys(keys);

        Trip trip = bottomSheet;

        // The dialog needs a trip with both dates set and hasVisit true. A null trip or any
        // missing part takes the scheduleTask path.
        if (trip != null && trip.startDate != null && trip.endDate != null && trip.hasVisit) {

            TripOrderDialog.showDialog(this);
        } else {

            NavigationHelper.scheduleTask(this);
        }
    }

    @Override
    public final Class getScreenClass() {

        return ItineraryMapActivity.class;
    }

    @Override
    public final int getLayoutId() {

        return R.layout.itinerary_map_switch_activity;
    }

    @Override
    public final void openItinerary() {

        TripOrderDialog.showDialog(this);
    }
}
