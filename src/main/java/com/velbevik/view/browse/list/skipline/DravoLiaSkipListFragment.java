/*
 * Lists skip-the-line subjects on top of DravoLiaBaseFragment's shared query, adapter and search
 * state. The base class gets its cursor from queryPois and its rows from createAdapter. This class
 * hides the header, leaves the footer's space blank, opens a POI dialog for a tapped entry and
 * routes the filter and sort buttons to their dialogs. handleBackPressed tells the hosting
 * activity whether back was consumed.
 */
package com.velbevik.view.browse.list.skipline;

import android.database.Cursor;
import app.locale.UserPrefs;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.browse.DravoLiaBaseFragment;
import app.browser.DravoLiaAdapter;
import app.poi.ui.PoiDialogFragment;
import app.sort.ui.SubjectSortDialogFragment;
import app.tour.list.TourItemCursorAdapter;
import app.trip2.TripBase;
import app.ui2.TagFilterDialog;
import app.util3.AppUtils;
import app.guide.ClickRouter;

public class DravoLiaSkipListFragment extends DravoLiaBaseFragment
{
    @Override
    public final String getClassTag()
    {
        return DravoLiaSkipListFragment.class.getName();
    }

    @Override
    public final Cursor queryPois()
    {
        return TripBase.querySubjects(poiKey, sortKey, searchQuery, false, getDatabase());
    }

    @Override
    public final DravoLiaAdapter createAdapter()
    {
        return new TourItemCursorAdapter(subjectId, guide, currentLocation, shouldShowDistance, false, isGuideType, 1, getHelper(), this, 1);
    }

    @Override
    public final void bindBackButton()
    {
        // getView is null before the view is created or after it is destroyed, and in that case no
        // listener is bound.
        View view = getView();
        if (view == null)
        {
            return;
        }

        view.findViewById(R.id.backBtn).setOnClickListener(new ClickRouter(this, 24));
    }

    @Override
    public final void onBindHeader(View headerView)
    {
        headerView.setVisibility(View.GONE);
    }

    @Override
    public final void onBindFooter(View footer)
    {
        // INVISIBLE keeps the footer's layout space, while GONE on the header removes it.
        footer.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void openAddPlace()
    {
    }

    @Override
    public final void openPoiList(int mediaId, String sectionTitle, String openTime, int poiCount, int poiDistance, int poiPosition, boolean shouldOpen)
    {
        int poiKey = this.poiKey;
        String query = this.searchQuery;
        FragmentManager manager = getChildFragmentManager();
        PoiDialogFragment.showWithArguments(PoiDialogFragment.createArguments(161001,
            mediaId,
            poiKey,
            -1,
            -1,
            -1,
            shouldOpen,
            poiDistance,
            -500.0,
            -500.0,
            -1,
            null,
            null,
            query,
            -1,
            -1,
            -1,
            true,
            false,
            false), manager);
        // Hides the soft keyboard if the search box is open when the dialog is shown.
        if (isSearchOpen)
        {
            AppUtils.hideKeyboardFromFocus(getActivity());
        }
    }

    @Override
    public final boolean handleBackPressed()
    {
        // Runs on every back press, including one that only closes search, so state is saved and
        // the selection key removed whichever way the press ends.
        saveState(false);
        UserPrefs.getInstance(getContext()).removeKey(getSelectionKey());
        isPaused = true;
        if (isSearchOpen)
        {
            hideSearch(true);
            // True tells the activity the press was consumed, so the list stays open; false lets
            // the activity pick its own back target.
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(View v)
    {
        if (v == null)
        {
            return;
        }
        else if (v.getId() == R.id.displayBtnLL)
        {
            TagFilterDialog.show2(subjectId, true, poiKey, getChildFragmentManager());
        }
        else if (v.getId() == R.id.sortBtn)
        {
            SubjectSortDialogFragment.showSubjectDialog(getChildFragmentManager());
        }
        else
        {
            super.onClick(v);
        }
    }
}
