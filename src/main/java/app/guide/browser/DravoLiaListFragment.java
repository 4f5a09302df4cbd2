/*
 * Lists the places of one fixed geofence subject on top of DravoLiaBaseFragment. readArguments
 * fixes the subject id at 900011 and builds a matching SubjectItem, which queryPois and
 * createAdapter then use. Most overrides return key strings built from the subject id and the
 * current CategoryTabHelper category, so each category tab gets its own keys. The header and
 * footer are hidden, and a click on displayBtnLL opens an AllSubjectDialog, while other clicks go
 * to the base class.
 */
package app.guide.browser;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.browse.list.geofence.DravoLiaGeofenceListActivity;

import app.browse.DravoLiaBaseFragment;
import app.browser.DravoLiaAdapter;
import app.compat3.CategoryTabHelper;
import app.database.TravelDatabase;
import app.dialog2.CallbackDialog;
import app.executor2.BackgroundExecutor;
import app.journal2.TargetUpdater;
import app.agenda.ActionClickListener;
import app.location4.LocationCache;
import app.poi.ui.PoiDialogFragment;
import app.poi2.SubjectItem;
import app.subject2.AllSubjectDialog;
import app.util5.AppSettings;
import app.util5.AppUtils;
import app.util5.DeviceInfo;

public class DravoLiaListFragment extends DravoLiaBaseFragment {
    @Override
    public final String getCompKey() {
        // With subjectId -1 the key is empty; after readArguments, with category 2, it is
        // optComp_new_j8_900011_2.
        if (subjectId == -1) {
            return "";
        }
        return "optComp_new_j8_" + subjectId + "_" + CategoryTabHelper.getInstance(getContext()).category;
    }

    @Override
    public final Cursor queryPois() {
        // Queries places for subjectId with the fragment's sortKey, date range, search query and
        // current location; the four false flags are fixed for this list.
        return app.util3.AppUtils.queryPoiCursor(this.subjectId, false, false, this.sortKey, this.startDate, this.endDate, this.searchQuery, false, currentLocation, TravelDatabase.getInstance(getContext()));
    }

    @Override
    public final String getSubtitle() {
        // Returns a key string built from the geofence activity's class name and the current
        // category, like getDescription and getTagKey.
        return "KY_CURRENT_SUBJECT_" + DravoLiaGeofenceListActivity.class.getName() + "_" + CategoryTabHelper.getInstance(getContext()).category;
    }

    @Override
    public final String getMessageKey() {
        // Unlike the subject keys, this key depends only on the category.
        return "mess_" + CategoryTabHelper.getInstance(getContext()).category;
    }

    @Override
    public final String getSearchOpenKey() {
        return "is_search_open_" + CategoryTabHelper.getInstance(getContext()).category;
    }

    @Override
    public final String getDescription() {
        return "id_poi_key_of_br_" + DravoLiaGeofenceListActivity.class.getName() + "_" + CategoryTabHelper.getInstance(getContext()).category;
    }

    @Override
    public final String getStartDateKey() {
        if (subjectId == -1) {
            return "";
        }
        // Same -1 rule as getCompKey, with a startdate segment that keeps it apart from the
        // end-date key.
        return "optComp_new_j8_startdate_" + subjectId + "_" + CategoryTabHelper.getInstance(getContext()).category;
    }

    @Override
    public final String getEndDateKey() {
        if (subjectId == -1) {
            return "";
        }
        // The enddate segment keeps this key apart from the start-date and comp keys.
        return "optComp_new_j8_enddate_" + subjectId + "_" + CategoryTabHelper.getInstance(getContext()).category;
    }

    @Override
    public final String getTagKey() {
        return "KY_KEY_TAG_" + DravoLiaGeofenceListActivity.class.getName() + "_" + CategoryTabHelper.getInstance(getContext()).category;
    }

    @Override
    public final String getClassTag() {
        return DravoLiaGeofenceListActivity.class.getName();
    }

    @Override
    public final DravoLiaAdapter createAdapter() {
        // Built from the state that readArguments set; the adapter also gets getColumnCount and
        // this fragment.
        return new DravoLiaAdapter(this.subjectId, this.guide, this.currentLocation, this.shouldShowDistance, false, this.isGuideType, getColumnCount(), getHelper(), this);
    }

    @Override
    public final void onCursorLoaded(Cursor cursor) {
        super.onCursorLoaded(cursor);
        // After the base class has taken the cursor, TargetUpdater(this, 17) is queued on the IO
        // executor, off the main thread.
        BackgroundExecutor.runOnIo(new TargetUpdater(this, 17));
    }

    @Override
    public final void onBindHeader(View view) {
        // The header is hidden (8 is GONE), yet it still gets its click listener, so it responds
        // if it is shown later.
        view.setVisibility(8);
        view.setOnClickListener(new ActionClickListener(this, 12));
    }

    @Override
    public final String getSelectionKey() {
        if (subjectId == -1) {
            return "";
        }
        return "current_selection_" + subjectId + "_" + CategoryTabHelper.getInstance(getContext()).category;
    }

    @Override
    public final void readArguments() {
        // These values come from app-wide singletons, and no fragment argument Bundle is read
        // here.
        this.currentLocation = LocationCache.instance.getRecentLocation();
        this.shouldShowDistance = AppSettings.getInstance(getContext()).useCompactLayout;
        this.hasFullAccess = DeviceInfo.getInstance(getContext()).hasKeyboard;
        // Fixed subject id used for the geofence list
        this.subjectId = 900011;
        // The guide mirrors subjectId 900011 and is marked GEO, with pictures and ratings shown,
        // no sort button and no overview subject.
        SubjectItem subjectItem = new SubjectItem();
        this.guide = subjectItem;
        subjectItem.subjectId = 900011;
        subjectItem.type = "GEO";
        subjectItem.showPicture = true;
        subjectItem.showSortBtn = false;
        subjectItem.showRating = true;
        subjectItem.translatedTitle = "";
        subjectItem.hasOverviewSubject = false;
        subjectItem.symbol = "";
        subjectItem.mainColor = -1;
    }

    @Override
    public final boolean isGuideType() {
        // This list is never a guide type, never editable and never multi-select.
        return false;
    }

    public final boolean isEditable() {
        return false;
    }

    public final boolean isMultiSelect() {
        return false;
    }

    @Override
    public final void onBindFooter(View view) {
        // The footer is hidden whenever one is passed.
        if (view != null) {
            view.setVisibility(8);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.displayBtnLL) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            // Any dialog already shown under the same tag is removed first, so repeated taps leave
            // one dialog rather than a stack.
            CallbackDialog.removeFragment(childFragmentManager, AllSubjectDialog.class.toString());
            AllSubjectDialog allSubjectDialog = new AllSubjectDialog();
            // Style 0 is DialogFragment.STYLE_NORMAL, paired with a translucent theme, and the
            // dialog gets an empty argument Bundle.
            allSubjectDialog.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
            allSubjectDialog.setArguments(new Bundle());
            allSubjectDialog.show(childFragmentManager, AllSubjectDialog.class.toString());
            return;
        }
        // Any other view goes to the base class handler.
        super.onClick(view);
    }

    @Override
    public final void openAddPlace() {
    }

    @Override
    public final boolean handleBackPressed() {
        // As in the other lists: the state is saved and the last selection cleared, and an open
        // search consumes the press.
        saveState(false);
        // Uses getSelectionKey, which is empty while subjectId is -1.
        preferences.removeKey(getSelectionKey());
        // isPaused is set before the search check, so it is true whether or not the press is
        // consumed.
        isPaused = true;
        if (isSearchOpen) {
            hideSearch(true);
            return true;
        }
        return false;
    }

    @Override
    public final void openPoiList(int i, String str, String str2, int i2, int i3, int i4, boolean z) {
        // Only i, i3, str and z are passed on to the filtered PoiDialogFragment, alongside
        // subjectId and the fixed 101000 and false.
        PoiDialogFragment.showFiltered(101000, i, this.subjectId, z, i3, str, false, getChildFragmentManager());
        if (this.isSearchOpen) {
            app.util3.AppUtils.hideKeyboardFromFocus(getActivity());
        }
    }

    @Override
    public final int getColumnCount() {
        // The same count goes to the adapter in createAdapter.
        return AppUtils.getGridColumnCount(getContext());
    }
}
