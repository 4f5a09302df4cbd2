/*
 * Configures the shared DravoLia list screen for the BrareRia list. It supplies the adapter, the
 * POI query and the hooks the base fragment calls for back navigation, header and footer clicks,
 * search state, adding places and category toggling. POIs come from TripHelper.getSortedPois, fed
 * with the fragment's current sort key, date range, search text and location. Header and footer
 * taps go through OnWayClickListener: action 0 opens the BrareRia map, and any other action
 * returns to the itinerary in the same way as the back handler.
 */
package app.brareria;

import android.database.Cursor;
import android.location.Location;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.browse.list.on_my_way.DravoLiaBrareRiaListActivity;

import java.time.OffsetDateTime;

import app.guide.action.NavigationHelper;

import app.poi2.CategoryQueries;

import app.browse.FragmentBackgroundTask;
import app.browse.DravoLiaBaseFragment;

import app.util3.AppUtils;

import app.database.TravelDatabase;

import app.trip.support.TripHelper;

import app.browser.DravoLiaAdapter;

import app.subject.SubjectPickerDialog;

import app.poi.ui.PoiDialogFragment;

import app.executor2.BackgroundExecutor;

public class BrareRiaListFragment extends DravoLiaBaseFragment {
    @Override // app.browse.DravoLiaBaseFragment
    public final DravoLiaAdapter createAdapter() {
        return new DravoLiaAdapter(this.subjectId, this.guide, this.currentLocation, this.shouldShowDistance, false, this.isGuideType, 1, getHelper(), this);
    }

    @Override // app.browse.DravoLiaBaseFragment
    public final String getClassTag() {
        return DravoLiaBrareRiaListActivity.class.getName();
    }

    @Override // app.browse.DravoLiaBaseFragment
    public final boolean hasTagsInSubject() {
        return true;
    }

    /**
     * The list counts as filtered whenever at least one category is not selected in the trip. It
     * is unfiltered only when all of them are selected.
     */
    @Override // app.browse.DravoLiaBaseFragment
    public final boolean isFilteredOut(TravelDatabase travelDatabase) {
        return !CategoryQueries.allCategoriesSelectedInTrip(travelDatabase);
    }

    @Override // app.browse.DravoLiaBaseFragment
    public final boolean isFreeSearchEnabled() {
        return true;
    }

    @Override // app.browse.DravoLiaBaseFragment
    public final boolean isGuideType() {
        return false;
    }

    @Override // app.browse.DravoLiaBaseFragment
    public final boolean isNearMyAccommodation() {
        return true;
    }

    @Override // app.browse.DravoLiaBaseFragment
    public final boolean isStandardList() {
        return false;
    }

    /**
     * The stored selection is cleared and the fragment marked paused before the branch, so both
     * outcomes leave that state the same. An open search is closed and the screen stays; otherwise
     * the itinerary opens. Both paths return true, so the press is always consumed.
     */
    @Override // app.browse.DravoLiaBaseFragment
    public final boolean handleBackPressed() {
        BackgroundExecutor.runOnIo(new FragmentBackgroundTask(this, 0));
        this.preferences.removeKey(getSelectionKey());
        this.isPaused = true;
        if (this.isSearchOpen) {
            hideSearch(true);
            return true;
        }
        NavigationHelper.openItinerary(getActivity(), true);
        return true;
    }

    @Override // app.browse.DravoLiaBaseFragment
    public final void onBindFooter(View view) {
        // Action 1 falls into the listener's default branch. That branch opens the itinerary as
        // back does, but without clearing the stored selection or setting the paused flag.
        view.setOnClickListener(new OnWayClickListener(this, 1));
    }

    @Override // app.browse.DravoLiaBaseFragment
    public final void onBindHeader(View view) {
        // 0 is View.VISIBLE, so the header is always shown. Tapping it runs action 0, which opens
        // the map.
        view.setVisibility(0);
        view.setOnClickListener(new OnWayClickListener(this, 0));
    }

    @Override // app.browse.DravoLiaBaseFragment
    public final void openAddPlace() {
        int i = this.subjectId;
        FragmentManager childFragmentManager = getChildFragmentManager();
        SubjectPickerDialog.showSafely(i, getActivity(), childFragmentManager);
    }

    @Override // app.browse.DravoLiaBaseFragment
    public final Cursor queryPois() {
        String str = this.sortKey;
        OffsetDateTime offsetDateTime = this.startDate;
        OffsetDateTime offsetDateTime2 = this.endDate;
        String str2 = this.searchQuery;
        Location location = this.currentLocation;
        return TripHelper.getSortedPois(str, offsetDateTime, offsetDateTime2, str2, location, false, getDatabase());
    }

    @Override // app.browse.DravoLiaBaseFragment
    public final void saveState(boolean z) {
        this.preferences.putBoolean(getSearchOpenKey(), this.isSearchOpen);
        this.preferences.K0(getMessageKey(), this.searchQuery);
    }

    @Override // app.browse.DravoLiaBaseFragment
    public final void togglePoiDisplay(int i) {
        // The position argument is not used; the toggle applies to the main trip's categories as a
        // whole.
        CategoryQueries.toggleMainTripCategories(getDatabase());
    }

    @Override // app.browse.DravoLiaBaseFragment
    public final void openPoiList(int i, String str, String str2, int i2, int i3, int i4, boolean z) {
        // Only the first and third int arguments, the first string and the flag reach the dialog.
        // The second string and the other ints are ignored here.
        PoiDialogFragment.showFiltered(71000, i, this.subjectId, z, i3, str, true, getChildFragmentManager());
        // The keyboard is hidden only while search is open, using the search field's window token.
        if (this.isSearchOpen) {
            AppUtils.hideKeyboard(getView().findViewById(R.id.searchEditText).getWindowToken(), 0, getActivity());
        }
    }
}
