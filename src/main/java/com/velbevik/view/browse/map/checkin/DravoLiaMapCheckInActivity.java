/*
 * Check-in map screen. Its view model is the activity-scoped LocationViewModelFactory, whose live
 * data a ChangeObserver watches; saveSelection runs a LocationSearchTask on the image pool with
 * the subject id, a stored message and the last location. Item toggles and add-to-trip both open
 * the journal note dialog for the given index. Back and the list button open the check-in list,
 * and a text result opens GuideRalmeNiaActivity. The map fragment is picked as in the base, from
 * other fragment classes.
 */
package com.velbevik.view.browse.map.checkin;

import android.location.Location;

import app.locale.UserPrefs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alivetravel.app.R;
import com.velbevik.view.browse.list.checkin.DravoLiaCheckInListActivity;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;
import com.velbevik.view.component.AddRemoveButtonTextView;
import com.velbevik.view.journal.GuideRalmeNiaActivity;

import location.LocationApplicationViewModel;
import location.LocationSearchTask;
import location.LocationViewModelFactory;

import app.base.AppViewModel;

import app.map6.BaseMapFragment;

import app.compat3.CategoryTabHelper;

import app.journal5.TextResultListener;

import app.journal.note.JournalEditNoteDialog;

import app.guide.map2.GuideBrowseMapFragment;
import app.guide.map2.GuideBrowseMapScreen;

import app.util5.AppSettings;

import app.travel.util.TravelUtils;

import app.executor2.BackgroundExecutor;

import app.travel.list.ChangeObserver;

/**
 * Check-in variant. Preference keys are built from DravoLiaCheckInListActivity, which
 * getListClass returns.
 */
public class DravoLiaMapCheckInActivity extends BaseDravoLiaMapActivity<LocationViewModelFactory> implements TextResultListener {
    public static final int checkInDefaultCode = 0;

    @Override
    public final void onTextResult(String custom, boolean error) {
        // Both arguments are ignored; any text result opens the same screen.
        GuideRalmeNiaActivity.launch(this);
    }

    @Override
    public final void onItemToggled(int cursorPos, int size, AddRemoveButtonTextView button) {
        // Only the position is used; size and button are ignored and the dialog gets a null second
        // argument.
        JournalEditNoteDialog.showDialog(cursorPos, null, getSupportFragmentManager());
    }

    @Override
    public final void openList() {
        DravoLiaCheckInListActivity.launch(this);
    }

    @Override
    public final void saveSelection() {
        UserPrefs prefs = UserPrefs.getInstance(getApplicationContext());
        LocationViewModelFactory model = (LocationViewModelFactory) this.viewModel;
        int subId = this.subjectId;
        String name = DravoLiaCheckInListActivity.class.getName();
        // The key is "mess_" + the check-in list class name + "_" + the current category, with ""
        // as the other argument to q0.
        String message = prefs.q0("mess_" + name + "_" + CategoryTabHelper.getInstance(getApplicationContext()).category, "");
        Location location = this.lastLocation;
        // getLiveData gets false here and true in createViewModel; either way the result must be a
        // LocationApplicationViewModel for the cast.
        LocationApplicationViewModel liveModel = (LocationApplicationViewModel) model.getLiveData(false);
        BackgroundExecutor.runOnImagePool(new LocationSearchTask(liveModel, subId, message, location));
    }

    @Override
    public final Class getScreenClass() {
        return DravoLiaCheckInListActivity.class;
    }

    @Override
    public final AppViewModel createViewModel() {
        // The observer is bound to this activity's lifecycle. The factory itself is returned, so
        // the base stores it as viewModel and saveSelection can cast it back.
        final ChangeObserver checkInListener = new ChangeObserver(this, 27);
        final LocationViewModelFactory locationModel = TravelUtils.getActivityViewModel(LocationViewModelFactory.class, this);
        LocationApplicationViewModel liveData = (LocationApplicationViewModel) locationModel.getLiveData(true);
        liveData.observe(this, checkInListener);
        return locationModel;
    }

    @Override
    public final void onAddToTrip(int index, int title, boolean removing) {
        // title and removing are ignored; this matches onItemToggled and opens the note dialog for
        // the index.
        JournalEditNoteDialog.showDialog(index, null, getSupportFragmentManager());
    }

    @Override
    public final void backButton() {
        // Replaces the base's trip-entry launch and never falls back to the guide screen.
        DravoLiaCheckInListActivity.launch(this);
    }

    @Override
    public final void initPresenter() {
        // Same reuse-by-tag steps as the base: GuideBrowseMapFragment when the feature setting is
        // on, GuideBrowseMapScreen otherwise, and a tagged fragment of another type fails the
        // cast.
        Fragment fragment = (BaseMapFragment) this.getSupportFragmentManager().findFragmentByTag("CURRENT_FRAGMENT_MAP");
        if (fragment == null) {
            boolean featureEnabled = AppSettings.isFeatureEnabled(this.getApplicationContext());
            if (featureEnabled) {
                fragment = new GuideBrowseMapFragment();
            } else {
                fragment = new GuideBrowseMapScreen();
            }
        }

        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.map_fragment_container, fragment, "CURRENT_FRAGMENT_MAP");
        }

        transaction.commit();
        // Runs the commit at once, so the fragment is attached before this returns.
        this.getSupportFragmentManager().executePendingTransactions();
    }
}
