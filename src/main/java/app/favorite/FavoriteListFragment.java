/*
 * Lists the user's favorite places as a cursor-backed screen on top of DravoLiaBaseFragment,
 * querying places under list id 900001 with the current sort, date range, search text and
 * location. Most preference keys are built from subjectType, subjectId and the current
 * CategoryTabHelper.category, so each category tab keeps its own stored state. An edit-mode flag
 * is toggled from the footer or openAddPlace and cleared on back or when the load/save menu opens.
 * While it is set, the list shows sort headers and item taps only redraw. onIndexChanged with
 * request code 899 enqueues a favorites load or save worker, or asks for login first.
 * onLoginSelected resumes the chosen action, and FavoriteResultObserver reports each worker's
 * outcome.
 */
package app.favorite;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.bumptech.glide.d_2;
import com.velbevik.view.browse.list.favorite.GuideFavoriteBrowserListActivity;
import com.velbevik.view.browse.list.favorite.workers.FavoriteLoadWorker;
import com.velbevik.view.browse.list.favorite.workers.FavoriteSaveWorker;

import app.subject.SubjectPickerDialog;
import ui.subject.SubjectSelectionListener;
import app.browse.DravoLiaBaseFragment;

import app.login2.LoginSelectionCallback;
import app.login2.LoginSelectionDialog;

import app.dialog2.IndexChangeListener;
import app.dialog2.CallbackDialog;

import app.guide.action.NavigationHelper;

import app.menu.LoadSaveMenu;

import app.poi2.SubjectItem;
import app.poi2.SubjectItem2;

import app.compat3.CategoryTabHelper;

import app.cursor.CursorRecyclerAdapter;

import app.database.TravelDatabase;

import app.browser.DravoLiaAdapter;

import app.locate.DateRangeAction;

import app.trip.support.TripHelper;

import app.travel.util.TravelUtils;

import common.CommonUtils;

import app.util5.AnalyticsLogger;
import util.AppUtils;
import app.util5.FontLoader;
import app.util5.SessionStore;

import itinerary.model.PoiSourceScreen;

public class FavoriteListFragment extends DravoLiaBaseFragment implements LoginSelectionCallback, IndexChangeListener, SubjectSelectionListener {
    /**
     * True while the list is in edit mode. It is read by hasSortHeaders, showGuideDialog and
     * handleBackPressed, and changed by the footer listener, openAddPlace, back handling and the
     * load/save button.
     */
    public boolean isEditMode;
    /**
     * Save observer (variant 0) and load observer (variant 1) are created with the fragment,
     * handed to the workers and nulled in onDestroy.
     */
    public FavoriteResultObserver saveObserver = new FavoriteResultObserver(this, 0);
    public FavoriteResultObserver loadObserver = new FavoriteResultObserver(this, 1);

    @Override
    public final String getClassTag() {
        return GuideFavoriteBrowserListActivity.class.getName();
    }

    @Override
    public final String getEndDateKey() {
        // A subjectId of -1 means there is no subject, and the key is then empty. Example: subject
        // 12 in category 3 gives "optComp_new_j8_enddate_1000_12_3".
        if (this.subjectId == -1) return "";
        int k = this.subjectId;
        // The returned instance is ignored; the key reads the static CategoryTabHelper.category
        // after getInstance has run.
        CategoryTabHelper.getInstance(getContext());
        return "optComp_new_j8_enddate_1000_" + k + "_" + CategoryTabHelper.category;
    }

    @Override
    public final String getCompKey() {
        // Needs both a subject id and a type, or the key is empty. Example: type GUIDE, id 5,
        // category 2 gives "optComp_new_j8_GUIDE_5_2".
        if (this.subjectId != -1) {
            PoiSourceScreen pType = this.subjectType;
            if (pType != null) {
                String typeStr = String.valueOf(pType);
                int k = this.subjectId;
                CategoryTabHelper.getInstance(getContext());
                return "optComp_new_j8_" + typeStr + "_" + k + "_" + CategoryTabHelper.category;
            }
        }
        return "";
    }

    @Override
    public final Cursor queryPois() {
        // Uses list id 900001, the same id given to the adapter, along with the current sort key,
        // date range, search text and location.
        return app.util3.AppUtils.queryPoiCursor(900001, false, false, this.sortKey, this.startDate, this.endDate, this.searchQuery, false, this.currentLocation, TravelDatabase.getInstance(getContext()));
    }

    @Override
    public final String getSubtitle() {
        String typeStr = this.subjectType.toString();
        String clsName = GuideFavoriteBrowserListActivity.class.getName();
        CategoryTabHelper.getInstance(getContext());
        return "KY_CURRENT_SUBJECT_" + typeStr + "_" + clsName + "_" + CategoryTabHelper.category;
    }

    @Override
    public final String getMessageKey() {
        PoiSourceScreen pType = this.subjectType;
        if (pType != null) {
            String typeStr = String.valueOf(pType);
            CategoryTabHelper.getInstance(getContext());
            return "mess" + typeStr + "_" + CategoryTabHelper.category;
        }
        return "";
    }

    @Override
    public final String getSearchOpenKey() {
        PoiSourceScreen pType = this.subjectType;
        if (pType != null) {
            String typeStr = String.valueOf(pType);
            CategoryTabHelper.getInstance(getContext());
            return "is_search_open" + typeStr + "_" + CategoryTabHelper.category;
        }
        return "";
    }

    @Override
    public final String getDescription() {
        PoiSourceScreen pType = this.subjectType;
        // Empty when there is no subject type.
        if (pType == null) return "";
        String typeStr = String.valueOf(pType);
        String clsName = GuideFavoriteBrowserListActivity.class.getName();
        CategoryTabHelper.getInstance(getContext());
        return "id_poi_key_of_br_" + typeStr + "_" + clsName + "_" + CategoryTabHelper.category;
    }

    @Override
    public final String getStartDateKey() {
        if (this.subjectId == -1) return "";
        int k = this.subjectId;
        CategoryTabHelper.getInstance(getContext());
        return "optComp_new_j8_startdate_1000_" + k + "_" + CategoryTabHelper.category;
    }

    @Override
    public final String getTagKey() {
        // Depends only on the class name and the category, so every subject type within one
        // category shares this key.
        String guideClsName = GuideFavoriteBrowserListActivity.class.getName();
        CategoryTabHelper.getInstance(getContext());
        return "KY_KEY_TAG_" + guideClsName + "_" + CategoryTabHelper.category;
    }

    @Override
    public final boolean hasTagsInSubject() {
        // With a tag filter set and a guide that lacks category tags, the answer is false without
        // touching the database.
        int tagHelper = this.tagFilter;
        boolean tagResult = false;

        if (tagHelper > 0) {
            SubjectItem guide = this.guide;
            if (guide != null && !guide.hasCategoryTags()) {
                return false;
            }
        }

        TravelDatabase database = getDatabase();
        try {
            // Otherwise tags count as present only when the favorite subjects query returns more
            // than one row.
            Cursor cursor = SubjectItem2.queryFavoriteSubjects(true, database);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 1) {
                        tagResult = true;
                    }
                } catch (Throwable th) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            return false;
        }

        return tagResult;
    }

    @Override
    public final DravoLiaAdapter createAdapter() {
        // The adapter gets the same list id as queryPois, the column count from getColumnCount,
        // and this fragment.
        return new DravoLiaAdapter(900001, this.guide, this.currentLocation, this.shouldShowDistance, false, this.isGuideType, this.getColumnCount(), this.getHelper(), this);
    }

    @Override
    public final boolean hasSortHeaders() {
        // Sort headers appear only in edit mode.
        return this.isEditMode;
    }

    @Override
    public final void showGuideDialog(int i, int i1, int i2, boolean z, String str, int i3) {
        // In edit mode a tap only redraws the list instead of opening the detail dialog.
        if (this.isEditMode) {
            TravelUtils.refreshRecyclerView(this.listView);
        } else {
            super.showGuideDialog(i, i1, i2, z, str, i3);
        }
    }

    @Override
    public final void onBindHeader(View view) {
        PoiSourceScreen screen = this.subjectType;
        // The header is shown only on the two add-to-trip screens, where it opens the favorites
        // map.
        if (screen == PoiSourceScreen.ADD_TO_MY_TRIP || screen == PoiSourceScreen.ADD_TO_MY_TRIP_FROM_FAVORITE) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new FavoriteClickListener(this, 0));
        } else {
            view.setVisibility(View.GONE);
        }
    }


    @Override
    public final void onBindFooter(View view) {
        // The footer reads Done on accommodation and add-to-trip screens and Edit elsewhere. In
        // each case its click goes to FavoriteClickListener variant 1.
        switch (this.subjectType) {
            case ACCOMMODATION:
            case ACCOMMODATION_GENIUS:
            case ADD_TO_MY_TRIP:
            case ADD_TO_MY_TRIP_FROM_FAVORITE:
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setText(this.getString(R.string.Done));
                    textView.setTextAppearance(R.style.CalloutTopBar);
                    // The typeface is loaded for the same style and set explicitly after the text
                    // appearance is applied.
                    textView.setTypeface(FontLoader.loadThemeTypeface(R.style.CalloutTopBar, textView.getContext().getApplicationContext()));
                    textView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setText(R.string.Edit);
                    textView.setVisibility(View.VISIBLE);
                }
                break;
        }
        view.setOnClickListener(new FavoriteClickListener(this, 1));
    }

    @Override
    public final void openPoiList(int itemId, String searchQuery, String categoryTags, int startDate, int endDate, int filterFlags, boolean requestLocation) {
        FragmentManager fm = this.getChildFragmentManager();
        // Passes both the requested search text and the fragment's own current searchQuery,
        // together with the subject id, type, search-open state and child fragment manager.
        d_2.k0(itemId, requestLocation, endDate, this.subjectId, categoryTags, searchQuery, this.searchQuery, filterFlags, this.isSearchOpen, this.subjectType, fm, this.getActivity(), new DateRangeAction(this, 3));
    }

    @Override
    public final void onIndexChanged(int requestCode, int position) {
        // Only request code 899 is handled. Position 2350001 selects load, and any other position
        // selects save.
        if (requestCode == 899) {
            Context ctx = getContext();
            if (SessionStore.isLoggedIn(ctx)) {
                // Workers are enqueued only when this check passes; it is given the offline
                // message resource and this fragment.
                if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this)) {
                    if (position == 2350001) {
                        FavoriteLoadWorker.enqueueLoad(getViewLifecycleOwner(), this.loadObserver, getContext());
                    } else {
                        FavoriteSaveWorker.enqueueSave(getViewLifecycleOwner(), this.saveObserver, getContext());
                    }
                }
            } else {
                // When not logged in, the login dialog id records the requested action (59400 for
                // load, 59500 for save), so onLoginSelected can resume it.
                LoginSelectionDialog.showDialog(position == 2350001 ? 59400 : 59500, 54, this.getChildFragmentManager());
            }
        }
    }

    @Override
    public final boolean handleBackPressed() {
        // State is saved and the stored selection key cleared before deciding whether back is
        // consumed.
        this.saveState(false);
        this.preferences.removeKey(getSelectionKey());
        this.isPaused = true;
        // Back first leaves edit mode if the list has rows, then closes an open search; false lets
        // the caller handle back normally. With edit mode on but an empty list, back goes straight
        // to the search check.
        if (this.isEditMode) {
            CursorRecyclerAdapter cursorAdapter = this.adapter;
            if (cursorAdapter != null && cursorAdapter.getItemCount() > 0) {
                this.isEditMode = false;
                TravelUtils.refreshRecyclerView(this.listView);
                return true;
            }
        }
        if (this.isSearchOpen) {
            hideSearch(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onClick(View clickedView) {
        if (clickedView.getId() == R.id.loadFavoriteBtn) {
            // Edit mode is ended and the list redrawn before the menu opens.
            if (this.isEditMode) {
                this.isEditMode = false;
                TravelUtils.refreshRecyclerView(this.listView);
            }
            FragmentManager fm = this.getChildFragmentManager();
            // Any earlier menu under the same tag is removed, so only one is shown.
            CallbackDialog.removeFragment(fm, LoadSaveMenu.class.toString());
            LoadSaveMenu menuDlg = new LoadSaveMenu();
            menuDlg.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
            menuDlg.setArguments(new Bundle());
            menuDlg.show(fm, LoadSaveMenu.class.toString());
        } else {
            super.onClick(clickedView);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Observers are dropped so they no longer reference this fragment.
        this.saveObserver = null;
        this.loadObserver = null;
    }

    @Override
    public final void onLoginSelected(int dialogId, int position) {
        // A sign_up event with method email is logged for either favorites dialog id, before the
        // login state is checked.
        if (dialogId == 59400 || dialogId == 59500) {
            Bundle bundle = new Bundle();
            bundle.putString("method", "email");
            AnalyticsLogger.logEvent2(this.getContext(), "sign_up", bundle);
        }
        Context ctx = getContext();
        // The action resumes only if the session is now logged in; this path makes no connectivity
        // check.
        if (SessionStore.isLoggedIn(ctx)) {
            if (dialogId == 59400) {
                FavoriteLoadWorker.enqueueLoad(this.getViewLifecycleOwner(), this.loadObserver, this.getContext());
            } else if (dialogId == 59500) {
                FavoriteSaveWorker.enqueueSave(this.getViewLifecycleOwner(), this.saveObserver, ctx);
            }
        }
    }

    @Override
    public final void onSubjectSelected(int i) {
        SubjectPickerDialog.showSafely(i, getActivity(), getChildFragmentManager());
    }

    @Override
    public final void openAddPlace() {
        PoiSourceScreen pType = subjectType;
        // Unlike the footer handler, only ADD_TO_MY_TRIP_FROM_FAVORITE opens the itinerary and
        // only ACCOMMODATION finishes. ADD_TO_MY_TRIP, ACCOMMODATION_GENIUS and all other types
        // toggle edit mode.
        if (pType == PoiSourceScreen.ADD_TO_MY_TRIP_FROM_FAVORITE) {
            FragmentActivity act = getActivity();
            NavigationHelper.openItinerary(act, true);
        } else {
            if (pType == PoiSourceScreen.ACCOMMODATION) {
                FragmentActivity act1 = getActivity();
                act1.finish();
            } else {
                isEditMode = !isEditMode;
                TravelUtils.refreshRecyclerView(listView);
            }
        }
    }

    @Override
    public final int getColumnCount() {
        // GUIDE screens take a grid column count from AppUtils; other types keep the base count.
        if (this.subjectType != PoiSourceScreen.GUIDE) {
            return super.getColumnCount();
        }
        return AppUtils.getGridColumnCount(getContext());
    }

    @Override
    public final String getSelectionKey() {
        // Empty without both a subject id and a type. Example: GUIDE, 7, category 1 gives
        // "current_selection_GUIDE_7_1", the key handleBackPressed removes from preferences.
        if (this.subjectId != -1) {
            PoiSourceScreen pType = this.subjectType;
            if (pType != null) {
                String typeStr = String.valueOf(pType);
                int k = this.subjectId;
                CategoryTabHelper.getInstance(getContext());
                return "current_selection_" + typeStr + "_" + k + "_" + CategoryTabHelper.category;
            }
        }
        return "";
    }
}
