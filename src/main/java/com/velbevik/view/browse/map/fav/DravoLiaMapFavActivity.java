/*
 * Favorites map screen. Its preference keys use browserType and GuideFavoriteBrowserListActivity
 * in place of the screen class, and initDates fixes the subject id to 900001 instead of reading it
 * from prefs. The view model is the activity-scoped TripViewModel, watched through a
 * SwitchingObserver; saveSelection hands the subject, date mode, date range and location to a
 * PoiListDispatcher on the image pool. Toggling an item checks its button and runs a TripEntryTask
 * on the render executor, and add-to-trip opens a PoiDialogFragment.
 */
package com.velbevik.view.browse.map.fav;

import app.locale.UserPrefs;

import android.content.Context;
import android.location.Location;

import androidx.fragment.app.FragmentManager;

import com.velbevik.view.browse.list.favorite.GuideFavoriteBrowserListActivity;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;
import com.velbevik.view.component.AddRemoveButtonTextView;

import app.poi2.SubjectItem;
import app.poi2.SubjectItem2;

import java.time.OffsetDateTime;

import itinerary.model.PoiSourceScreen;

import app.base.AppViewModel;

import app.trip3.TripListViewModel;
import app.trip3.PoiListDispatcher;
import app.trip3.TripViewModel;

import app.travel.util.TravelUtils;

import app.util5.AppUtils;

import app.compat3.CategoryTabHelper;

import app.poi.ui.PoiDialogFragment;

import app.reminder.TripEntryTask;

import app.executor2.BackgroundExecutor;

import app.route2.SwitchingObserver;

import app.database.TravelDatabase;

import com.bumptech.glide.d_2;

import app.location4.LocationCache;

public class DravoLiaMapFavActivity extends BaseDravoLiaMapActivity<TripViewModel> {
    public static final int favDefaultCode = 0;
    /**
     * Part of every key built below; it is nulled in onDestroy, so no key method may run after
     * that.
     */
    public PoiSourceScreen browserType = PoiSourceScreen.ADD_TO_MY_TRIP_FROM_FAVORITE;

    @Override
    public final Class getScreenClass() {
        return GuideFavoriteBrowserListActivity.class;
    }

    @Override
    public final void onItemToggled(int pos, int size, AddRemoveButtonTextView button) {
        // The button is checked at once, before the background task runs.
        button.setChecked(true);
        Context ctx = button.getContext();
        BackgroundExecutor.runOnRender(new TripEntryTask(this, pos, size, ctx, button, 2));
    }

    @Override
    public final AppViewModel createViewModel() {
        SwitchingObserver listener = new SwitchingObserver(this, 3);
        TripViewModel liveModel = TravelUtils.getActivityViewModel(TripViewModel.class, this);
        ((TripListViewModel) liveModel.getLiveData(true)).observe(this, listener);
        return liveModel;
    }

    @Override
    public final void openList() {
        // Opens the list with the current subject id and browser type.
        DravoLiaListActivity.launchWithSubject(this.subjectId, this.browserType, this);
    }

    @Override
    public final String getSubtitle() {
        // Unlike the base, this key holds browserType and the favorite list class name, so it does
        // not change with getScreenClass.
        return "KY_CURRENT_SUBJECT_" + this.browserType.toString() + "_" + GuideFavoriteBrowserListActivity.class.getName() + "_" + CategoryTabHelper.getInstance(getApplicationContext()).category;
    }

    @Override
    public final String getDescription() {
        return "id_poi_key_of_br_" + this.browserType.toString() + "_" + GuideFavoriteBrowserListActivity.class.getName() + "_" + CategoryTabHelper.getInstance(getApplicationContext()).category;
    }

    @Override
    public final void onAddToTrip(int id, int pos, boolean fav) {
        String memory = dateMode;
        int subId = subjectId;
        FragmentManager fragmentManager = TravelUtils.getFragmentManagerOf(this);
        // Passes the poi id, favourite flag, position, current subject id and dateMode within an
        // otherwise fixed argument list.
        PoiDialogFragment.showWithArguments(PoiDialogFragment.createArguments(1000, id, -1, -1, -1, -1, fav, pos, -500.0, -500.0, subId, null, memory, null, -1, -1, -1, true, false, false), fragmentManager);
    }

    @Override
    public final void backButton() {
        // Back always reopens the list for subject 900001 from the favorite source, whatever
        // browserType holds.
        DravoLiaListActivity.launchWithSubject(900001, PoiSourceScreen.ADD_TO_MY_TRIP_FROM_FAVORITE, this);
    }

    @Override
    public final void initDates() {
        // Same steps as the base initDates, except the subject id is fixed at 900001 and prefs are
        // used only for the two timestamps.
        if (!this.dateRangeLoaded) {
            TravelDatabase b = getDb();
            UserPrefs storedPrefs = UserPrefs.getInstance(getApplicationContext());
            if (this.lastLocation == null) {
                this.lastLocation = LocationCache.instance.getRecentLocation();
            }
            this.subjectId = 900001;
            boolean isEvent = SubjectItem2.loadSubjectInfo(this.subjectId, b).isEvent();
            int id = this.subjectId;
            String optionKey = getOptionKey();
            this.dateMode = d_2.K(id, isEvent, this.itinerary, optionKey, b);
            // The branches are ordered the other way from the base, but the result is the same:
            // only these two modes load a date range.
            if ("trip_dates".equalsIgnoreCase(this.dateMode) || "ac_date".equalsIgnoreCase(this.dateMode)) {
                long start = storedPrefs.getLong(-1L, getStartDateKey());
                long end = storedPrefs.getLong(-1L, getEndDateKey());
                // Index 0 is the start and index 1 the end; unset timestamps go in as -1.
                OffsetDateTime[] ads = AppUtils.getOpeningTimes(start, end, this.itinerary);
                String mode = this.dateMode;
                OffsetDateTime dateTime = ads[0];
                OffsetDateTime offsetDateTime = ads[1];
                this.dateMode = mode;
                this.startDate = dateTime;
                this.endDate = offsetDateTime;
            } else {
                this.dateMode = this.dateMode;
                this.startDate = null;
                this.endDate = null;
            }
            this.dateRangeLoaded = true;
        }
    }

    @Override
    public final void saveSelection() {
        TripViewModel model = (TripViewModel) this.viewModel;
        int subId = this.subjectId;
        // Subject info is loaded on the calling thread; only the dispatcher runs on the image
        // pool.
        SubjectItem item = SubjectItem2.loadSubjectInfo(subId, getDb());
        String dateMode = this.dateMode;
        OffsetDateTime start = this.startDate;
        OffsetDateTime end = this.endDate;
        Location location = this.lastLocation;
        TripListViewModel viewModel = (TripListViewModel) model.getLiveData(false);
        BackgroundExecutor.runOnImagePool(new PoiListDispatcher(viewModel, subId, item, dateMode, start, end, location, 0));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared after the base cleanup, whose shown steps build no keys.
        this.browserType = null;
    }

    @Override
    public final String getOptionKey() {
        // Example: subject 900001 gives "optComp_new_j8_" + browserType + "_900001_" + the current
        // category.
        return "optComp_new_j8_" + this.browserType.toString() + "_" + this.subjectId + "_" + CategoryTabHelper.getInstance(getApplicationContext()).category;
    }

    @Override
    public final String getStartDateKey() {
        return "optComp_new_j8_startdate_" + this.browserType.toString() + "_" + this.subjectId + "_" + CategoryTabHelper.getInstance(getApplicationContext()).category;
    }

    @Override
    public final String getEndDateKey() {
        return "optComp_new_j8_enddate_" + this.browserType.toString() + "_" + this.subjectId + "_" + CategoryTabHelper.getInstance(getApplicationContext()).category;
    }
}
