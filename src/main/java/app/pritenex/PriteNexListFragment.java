/*
 * Lists the POIs of the current subject using the current sort key and search query, shown through
 * a TourItemCursorAdapter. The header is removed and the footer hidden. Filter and sort buttons
 * open their dialogs, and choosing an entry opens a PoiDialogFragment for it. The back key saves
 * state and closes an open search before letting the screen close.
 */
package app.pritenex;

import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.browse.DravoLiaBaseFragment;
import app.browser.DravoLiaAdapter;
import app.database.TravelDatabase;
import app.poi.ui.PoiDialogFragment;
import app.sort.ui.SubjectSortDialogFragment;
import app.tour.list.TourItemCursorAdapter;
import app.trip.TripQueries;
import app.trip.support.TripHelper;
import app.ui2.TagFilterDialog;
import app.util3.AppUtils;

import com.alivetravel.app.R;
import com.velbevik.view.browse.list.pass_tour.DravoLiaListPriteNexActivity;

public class PriteNexListFragment extends DravoLiaBaseFragment {

    @Override
    public final String getClassTag() {
        return DravoLiaListPriteNexActivity.class.getName();
    }

    @Override
    public final void openAddPlace() {
        //do nothing
    }

    @Override
    public final Cursor queryPois() {
        return TripQueries.queryPois(subjectId, sortKey, searchQuery, getDatabase());
    }

    @Override
    public final boolean hasTagsInSubject() {
        int currentSubject = subjectId;
        TravelDatabase database = getDatabase();
        boolean hasTags;
        // The cursor is closed by try-with-resources. More than one tag row is required, so a
        // count of 1 gives false and 2 gives true; a null cursor or any exception also gives
        // false.
        try (Cursor cursor = TripHelper.getTourTags(currentSubject, database)) {
            hasTags = cursor != null && cursor.getCount() > 1;
        } catch (Exception e) {
            hasTags = false;
        }
        return hasTags;
    }

    @Override
    public final DravoLiaAdapter createAdapter() {
        return new TourItemCursorAdapter(subjectId, guide, currentLocation, shouldShowDistance, false, isGuideType,
                1, getHelper(), this, 0);
    }

    @Override
    public final void onBindHeader(View view) {
        // GONE removes the header from layout, while the footer below uses INVISIBLE and keeps its
        // space.
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onBindFooter(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void openPoiList(int type, String itineraryTitle, String subject, int itineraryId, int poiId, int poiCount,
                                  boolean useFilter) {
        int currentSubject;
        currentSubject = subjectId;
        FragmentManager fragmentManager = getFragmentManager();
        // The subject comes from the current subjectId, while type, itineraryId, poiId, useFilter
        // and itineraryTitle are passed through; the subject and poiCount parameters are not used.
        PoiDialogFragment.showWithArguments(
                PoiDialogFragment.createArguments(
                        121000,
                        type,
                        itineraryId,
                        -1,
                        -1,
                        -1,
                        useFilter,
                        poiId,
                        -500.0,
                        -500.0,
                        currentSubject,
                        null,
                        itineraryTitle,
                        null,
                        -1,
                        -1,
                        -1,
                        true,
                        false,
                        false
                ),
                fragmentManager);

        // The keyboard is hidden after the dialog is shown if the search field was open.
        if (isSearchOpen) {
            AppUtils.hideKeyboardFromFocus(getActivity());
        }
    }

    @Override
    public final boolean handleBackPressed() {
        // State is saved, the stored selection cleared and the screen marked paused on every back
        // press, before the search check. The method returns true only when it closed an open
        // search.
        saveState(false);
        preferences.removeKey(getSelectionKey());
        isPaused = true;
        if (isSearchOpen) {
            hideSearch(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == null) {
            return;
        }
        // Filter and sort buttons open dialogs in the child fragment manager; every other view
        // goes to the base handler, and a null view is ignored.
        if (v.getId() == R.id.displayBtnLL) {
            TagFilterDialog.show2(subjectId, true, -1, getChildFragmentManager());
        } else if (v.getId() == R.id.sortBtn) {
            SubjectSortDialogFragment.showSubjectDialog(getChildFragmentManager());
        } else {
            super.onClick(v);
        }
    }

}
