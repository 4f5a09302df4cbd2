/*
 * Drives a place list screen on top of DravoLiaBaseFragment by filling in the hooks that base
 * class calls: the adapter, the cursor query, the filter test, header and footer clicks and
 * dialogs. Rows come from d_2.M with the inherited sort key, date range and search query. The
 * saved row position is reapplied from preferences on resume and after each location update. A
 * back press either closes search or clears the stored list state and opens the itinerary.
 */
package app.nearby2;

import android.database.Cursor;
import android.location.Location;
import android.view.View;

import com.alivetravel.app.R;
import com.bumptech.glide.d_2;
import com.velbevik.view.browse.list.near_accommodation.DravoLiaNearAccommodationListActivity;

import app.browse.FragmentBackgroundTask;
import app.browse.DravoLiaBaseFragment;
import app.browser.DravoLiaAdapter;
import app.browser.list.CityAreaAdapter;
import app.executor2.BackgroundExecutor;
import app.guide.action.NavigationHelper;
import app.poi2.CategoryQueries;
import app.poi.ui.PoiDialogFragment;
import app.subject.SubjectPickerDialog;
import app.subject2.FilteredSubjectDialog;
import app.database.TravelDatabase;
import app.travel.util.TravelUtils;
import app.util3.AppUtils;
import ui.subject.SubjectSelectionListener;

public class NearAccommodationListFragment extends DravoLiaBaseFragment implements SubjectSelectionListener {

    @Override
    public final DravoLiaAdapter createAdapter() {
        // The adapter gets the inherited subject id, guide, location and distance flag; the
        // literals false and 1 are passed as they stand.
        return new CityAreaAdapter(subjectId, this.guide, this.currentLocation, this.shouldShowDistance, false, this.isGuideType, 1, getHelper(), this);
    }

    @Override
    public final String getClassTag() {
        return DravoLiaNearAccommodationListActivity.class.getName();
    }

    @Override
    public final boolean hasTagsInSubject() {
        return true;
    }

    @Override
    public final boolean isFilteredOut(TravelDatabase travelDatabase) {
        // The list counts as filtered out whenever CategoryQueries reports that not all trip
        // categories are selected.
        return !CategoryQueries.allCategoriesSelectedInTrip(travelDatabase);
    }

    @Override
    public final boolean isGuideType() {
        return false;
    }

    @Override
    public final boolean isStandardList() {
        return false;
    }

    @Override
    public final void onBindFooter(View view) {
        // Mode 1 makes the footer run the fragment's background task and then open the itinerary.
        view.setOnClickListener(new NearbyClickListener(this, 1));
    }

    @Override
    public final void onBindHeader(View view) {
        // 0 is View.VISIBLE, so the header is always shown, and mode 0 makes it open the map
        // screen.
        view.setVisibility(0);
        view.setOnClickListener(new NearbyClickListener(this, 0));
    }

    @Override
    public final void onSubjectSelected(int i) {
        SubjectPickerDialog.showSafely(i, getActivity(), getChildFragmentManager());
    }

    @Override
    public final void onLocationUpdated(int requestCode, Location location) {
        // The base class handles the new location first; the saved position is reapplied
        // afterwards.
        super.onLocationUpdated(requestCode, location);
        scrollToCurrentPosition();
    }

    @Override
    public final void openAddPlace() {
        int i = this.subjectId;
        // For a subject id below 1 the filtered subject dialog is shown; for any other id the
        // picker opens for that id.
        if (i < 1) {
            FilteredSubjectDialog.showSubjectDialog(getChildFragmentManager());
        } else {
            SubjectPickerDialog.showSafely(i, getActivity(), getChildFragmentManager());
        }
    }

    @Override
    public final void openPoiList(int i, String str, String str2, int i2, int i3, int i4, boolean z) {
        // str2, i2 and i4 are not used here; the dialog gets i, the current subjectId, z, i3 and
        // str along with the constant 111000.
        PoiDialogFragment.showFiltered(111000, i, this.subjectId, z, i3, str, false, getChildFragmentManager());
        // The keyboard is hidden, using the search box's window token, only while search is open.
        if (this.isSearchOpen) {
            AppUtils.hideKeyboard(getView().findViewById(R.id.searchEditText).getWindowToken(), 0, getActivity());
        }
    }

    @Override
    public final Cursor queryPois() {
        // Same call as DocumentListLoader, but with the current search query in place of null and
        // the fragment's getDatabase().
        return d_2.M(this.sortKey, this.startDate, this.endDate, this.searchQuery, false, getDatabase());
    }

    public final void scrollToCurrentPosition() {
        int i;
        // The stored position is applied only when the list view and its adapter exist, the value
        // is not negative and the adapter has more items than that index; e.g. a stored 5 with 5
        // items is skipped, and with 6 items row 5 is selected.
        if (this.listView != null && (i = preferences.getInt(0, getSelectionKey())) > -1 && this.listView.getAdapter() != null && this.listView.getAdapter().getItemCount() > i) {
            this.listView.setSelection(i);
            TravelUtils.refreshRecyclerView(this.listView);
        }
    }

    @Override
    public final boolean handleBackPressed() {
        // The background task is queued and isPaused set before the search check, so both happen
        // even when back only closes search.
        BackgroundExecutor.runBackgroundTask(new FragmentBackgroundTask(this, 0));
        this.isPaused = true;
        if (this.isSearchOpen) {
            // With search open, back just closes it and the stored list state is kept.
            hideSearch(true);
            return true;
        }
        // The stored list state (selection, message, search and sort keys) is cleared before
        // leaving.
        preferences.removeKeys(getDescription(), getSelectionKey(), getMessageKey(), getSearchOpenKey(), getCompKey());
        NavigationHelper.openItinerary(getActivity(), true);
        return true;
    }

    @Override
    public final void onResume() {
        // Restores the saved row before the base class resumes.
        scrollToCurrentPosition();
        super.onResume();
    }

    @Override
    public final void togglePoiDisplay(int i) {
        // The int argument is not used; the toggle always acts on the main trip categories.
        CategoryQueries.toggleMainTripCategories(getDatabase());
    }
}
