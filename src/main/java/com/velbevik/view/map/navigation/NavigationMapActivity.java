/*
 * Hosts the routing map layout and turns item and subject selections into AddPoiDialog and
 * SubjectPickerDialog. Back presses go first to the routing fragment; if it does not handle them,
 * trip entry is opened.
 */
package com.velbevik.view.map.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.locate.AddPoiDialog;

import app.subject.SubjectPickerDialog;

import ui.subject.SubjectSelectionListener;


import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.location5.Activatable;

public class NavigationMapActivity extends BaseActivity implements app.subject.SubjectSelectionListener, SubjectSelectionListener
{
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreateValidate(Bundle savedInstanceState)
    {
        super.onCreateValidate(savedInstanceState);
        setContentView(R.layout.map_view_routing_activity);
    }

    @Override
    public final void onItemSelected(int poi_id, int poi_type_key, boolean suggestByPosition)
    {
        // The selected poi id and type go to AddPoiDialog alongside fixed values, shown through
        // this activity's fragment manager.
        AddPoiDialog.showDialog(-1, poi_id, poi_type_key, false, -1, getSupportFragmentManager());
    }

    @Override
    public final void onSubjectSelected(int subjectId)
    {
        SubjectPickerDialog.showForSubject(subjectId, getSupportFragmentManager());
    }

    @Override
    public final void backButton()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.map_ex_routing_fragment);
        // The cast assumes the fragment in this container implements Activatable. When it is
        // absent or returns false, trip entry is started; this activity is not finished here.
        if (fragment == null || !((Activatable) fragment).handleBackPressed())
        {
            TripEntryActivity.startTripEntry(this, true, false);
        }
    }
}
