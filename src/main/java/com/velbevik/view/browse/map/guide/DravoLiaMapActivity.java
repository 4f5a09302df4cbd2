/*
 * Map screen whose behaviour depends on a PoiSourceScreen subject taken from the shared
 * TypedDelegate singleton's target, falling back to GUIDE when that is null. The subject is read
 * in onCreateValidate and again in resetPoiState, and cleared in onDestroy. The key getters
 * combine it with subjectId or the list class name and CategoryTabHelper.category. onItemToggled
 * picks a different add path for each subject.
 */
package com.velbevik.view.browse.map.guide;

import android.content.Context;
import android.os.Bundle;

import app.locate.DateRangeAction;

import com.bumptech.glide.e_2;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;
import com.velbevik.view.component.AddRemoveButtonTextView;

import app.reminder.TripEntryTask;
import app.reminder.MultiModeTask;

import app.poi2.SubjectItem;
import app.poi2.SubjectItem2;

import itinerary.model.PoiSourceScreen;

import app.flight2.TypedDelegate;

import app.viewmodel10.ApplicationViewModelFactory;
import app.viewmodel10.ApplicationViewModel;

import app.compat3.CategoryTabHelper;

import app.executor2.BackgroundExecutor;

import app.travel.util.TravelUtils;

import app.poi.ui.PoiDialogFragment;

import app.trip3.PoiListDispatcher;

import app.route2.SwitchingObserver;

import app.base.AppViewModel;

public class DravoLiaMapActivity extends BaseDravoLiaMapActivity<ApplicationViewModelFactory> {
    public static final int DEFAULT_REQUEST_CODE = 0;
    /**
     * Null before onCreateValidate and after onDestroy; the key getters call toString on it, so
     * they need it set.
     */
    public PoiSourceScreen subject;

    @Override
    public final Class getScreenClass() {
        return DravoLiaListActivity.class;
    }

    @Override
    public final void onCreateValidate(Bundle savedInstanceState) {
        // The subject is set before super.onCreateValidate, so it is in place while the base class
        // continues its setup.
        if (!isFinishing()) {
            this.subject = (PoiSourceScreen) TypedDelegate.getInstance().target;
            if (this.subject == null) {
                this.subject = PoiSourceScreen.GUIDE;
            }
        }
        super.onCreateValidate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.subject = null;
    }

    @Override
    public final void backButton() {
        // Passes the raw TypedDelegate target, which may be null here, whereas openList passes the
        // field with its GUIDE default.
        DravoLiaListActivity.launchWithSubject(this.subjectId, (PoiSourceScreen) TypedDelegate.getInstance().target, this);
    }

    @Override
    public final void resetPoiState() {
        super.resetPoiState();
        this.subject = (PoiSourceScreen) TypedDelegate.getInstance().target;
        if (this.subject == null) {
            this.subject = PoiSourceScreen.GUIDE;
        }
    }

    @Override
    public final String getStartDateKey() {
        // With subject text S, subjectId 42 and category C this yields
        // optComp_new_j8_startdate_S_42_C; the end-date and option keys follow the same pattern.
        String str = "optComp_new_j8_startdate_" + this.subject.toString() + "_" + this.subjectId + "_";
        // The returned instance is dropped; category is then read as a static field.
        CategoryTabHelper.getInstance(getApplicationContext());
        return str + CategoryTabHelper.category;
    }

    @Override
    public final String getEndDateKey() {
        String str = "optComp_new_j8_enddate_" + this.subject.toString() + "_" + this.subjectId + "_";
        CategoryTabHelper.getInstance(getApplicationContext());
        return str + CategoryTabHelper.category;
    }

    @Override
    public final String getOptionKey() {
        String str = "optComp_new_j8_" + this.subject.toString() + "_" + this.subjectId + "_";
        CategoryTabHelper.getInstance(getApplicationContext());
        return str + CategoryTabHelper.category;
    }

    @Override
    public final void openList() {
        DravoLiaListActivity.launchWithSubject(this.subjectId, this.subject, this);
    }

    @Override
    public final String getSubtitle() {
        // Unlike the date and option keys, this one uses the list activity's class name instead of
        // subjectId, so it is shared across subjectId values for the same subject text and
        // category.
        String str = this.subject.toString() + "_" + DravoLiaListActivity.class.getName() + "_";
        CategoryTabHelper.getInstance(getApplicationContext());
        return "KY_CURRENT_SUBJECT_" + str + CategoryTabHelper.category;
    }

    @Override
    public final String getDescription() {
        String str = "id_poi_key_of_br_" + this.subject.toString() + "_" + DravoLiaListActivity.class.getName() + "_";
        CategoryTabHelper.getInstance(getApplicationContext());
        return str + CategoryTabHelper.category;
    }

    @Override
    public final void saveSelection() {
        // Subject info is loaded from the database on the calling thread; only PoiListDispatcher
        // runs in the background.
        SubjectItem subjectItem = SubjectItem2.loadSubjectInfo(this.subjectId, getDb());
        ApplicationViewModel repository = (ApplicationViewModel) ((ApplicationViewModelFactory) this.viewModel).getLiveData(false);
        BackgroundExecutor.execute(new PoiListDispatcher(repository, this.subjectId, subjectItem, this.dateMode, this.startDate, this.endDate, lastLocation, 1));
    }

    @Override
    public final void onItemToggled(int poiId, int listId, AddRemoveButtonTextView addBtn) {
        // ACCOMMODATION_GENIUS asks for stay dates and leaves the button alone. ACCOMMODATION
        // checks the button even when TravelUtils blocks the action, and then skips MultiModeTask.
        // The guide and add-to-trip subjects run TripEntryTask, and any other subject does
        // nothing.
        if (this.subject == PoiSourceScreen.ACCOMMODATION_GENIUS) {
            e_2.askStayDates(poiId, getSupportFragmentManager(), this, new DateRangeAction(this, 5));
        } else if (this.subject == PoiSourceScreen.ACCOMMODATION) {
            addBtn.setChecked(true);
            if (!TravelUtils.isActionBlocked(this)) {
                BackgroundExecutor.runOnRender(new MultiModeTask(poiId, listId, this, this.subject));
            }
        } else if (this.subject == PoiSourceScreen.GUIDE || this.subject == PoiSourceScreen.ADD_TO_MY_TRIP || this.subject == PoiSourceScreen.ADD_TO_MY_TRIP_FROM_FAVORITE) {
            addBtn.setChecked(true);
            Context applicationContext = addBtn.getContext();
            BackgroundExecutor.runOnRender(new TripEntryTask(this, poiId, listId, applicationContext, addBtn, 3));
        }
    }

    @Override
    public final void onAddToTrip(int poiId, int listId, boolean dayDefault) {
        // The -1 and -500.0 arguments are passed as they stand; the fragment manager comes from
        // TravelUtils rather than getSupportFragmentManager.
        PoiDialogFragment.showWithArguments(PoiDialogFragment.createArguments(1000, poiId, -1, -1, -1, -1, dayDefault, listId, -500.0d, -500.0d, this.subjectId, null, this.dateMode, null, -1, -1, -1, true, false, false), TravelUtils.getFragmentManagerOf(this));
    }

    @Override
    public final AppViewModel createViewModel() {
        SwitchingObserver observer = new SwitchingObserver(this, 20);
        // getLiveData(true) is observed by SwitchingObserver with this activity as owner before
        // the factory is returned.
        ApplicationViewModelFactory factory = TravelUtils.getViewModel(ApplicationViewModelFactory.class, this);
        ((ApplicationViewModel) factory.getLiveData(true)).observe(this, observer);
        return factory;
    }
}
