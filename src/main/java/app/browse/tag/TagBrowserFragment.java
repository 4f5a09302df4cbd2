package app.browse.tag;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.velbevik.view.browse.list.tag.DravoLiaTagListActivity;

import app.browse.DravoLiaBaseFragment;
import app.browser.DravoLiaAdapter;
import app.compat3.CategoryTabHelper;
import app.database.BaseDao;
import app.poi.ui.PoiDialogFragment;
import app.util5.AppUtils;
import itinerary.model.PoiSourceScreen;

/**
 * Browser fragment for Points of Interest listed by tag.
 * <p>
 * Extends {@link DravoLiaBaseFragment}; its storage keys combine
 * {@link DravoLiaTagListActivity}'s name, the subject and the current category.
 * </p>
 */
public class TagBrowserFragment extends DravoLiaBaseFragment {

    /**
     * Returns the fully qualified class name of the tag list activity.
     *
     * @return The class name string.
     */
    @Override
    public final String getClassTag() {
        // This class name is part of several of the keys below.
        return DravoLiaTagListActivity.class.getName();
    }

    /**
     * Builds the key for the end date filter.
     *
     * @return The end date key, specific to the current subject ID and category, or empty string without a subject.
     */
    @Override
    public final String getEndDateKey() {
        // Only -1 means no subject; 0 and other values still build a key, e.g. subject 42 in
        // category 3 gives "optComp_new_j8_enddate_1000_42_3".
        if (this.subjectId == -1) {
            return "";
        }
        int subjectId = this.subjectId;
        // Each key builder calls getInstance before reading the static category.
        CategoryTabHelper.getInstance(getContext());
        String categoryType = CategoryTabHelper.category;
        StringBuilder sb = new StringBuilder("optComp_new_j8_enddate_1000_");
        sb.append(subjectId);
        sb.append("_");
        sb.append(categoryType);
        return sb.toString();
    }

    /**
     * Builds the key for the composite state.
     *
     * @return The composite key string, or empty string if IDs are missing.
     */
    @Override
    public final String getCompKey() {
        // Both subject ID and type are required, giving e.g. "optComp_new_j8_<type>_42_3".
        if (this.subjectId == -1 || this.subjectType == null) {
            return "";
        }
        String strType = String.valueOf(this.subjectType);
        int subjectId = this.subjectId;
        CategoryTabHelper.getInstance(getContext());
        String categoryType = CategoryTabHelper.category;
        StringBuilder sb = new StringBuilder("optComp_new_j8_");
        sb.append(strType);
        sb.append("_");
        sb.append(subjectId);
        sb.append("_");
        sb.append(categoryType);
        return sb.toString();
    }

    /**
     * Queries the database for Points of Interest matching the current sort key,
     * search query, tag filter and location.
     *
     * @return A database cursor containing the filtered POI list.
     */
    @Override
    public final Cursor queryPois() {
        String searchQuery = this.searchQuery;
        int tagFilter = this.tagFilter;
        boolean isSpecialSubject = this.subjectId == 900011;
        String sortKey = this.sortKey;
        BaseDao dao = getDao();
        return tags.TagQueries.queryByTag(sortKey, searchQuery, tagFilter, this.currentLocation, isSpecialSubject, (app.database.TravelDatabase) dao);
    }

    /**
     * Builds the key for persisting the current subject ID.
     *
     * @return The key string.
     */
    @Override
    public final String getSubtitle() {
        // Unlike the other builders, there is no null check; a null subjectType throws
        // NullPointerException at toString. Format: "KY_CURRENT_SUBJECT_<type>_<activity class
        // name>_<category>".
        String strType = this.subjectType.toString();
        String name = com.velbevik.view.browse.list.tag.DravoLiaTagListActivity.class.getName();
        CategoryTabHelper.getInstance(getContext());
        String categoryType = CategoryTabHelper.category;
        StringBuilder sb = new StringBuilder("KY_CURRENT_SUBJECT_");
        sb.append(strType);
        sb.append("_");
        sb.append(name);
        sb.append("_");
        sb.append(categoryType);
        return sb.toString();
    }

    /**
     * Builds the key for message display flags.
     *
     * @return The message key, or empty string if type is unknown.
     */
    @Override
    public final String getMessageKey() {
        // The key has no separator after "mess" and no subject ID, so all subjects of one type and
        // category share it, e.g. "mess<type>_3".
        if (this.subjectType == null) {
            return "";
        }
        String strType = String.valueOf(this.subjectType);
        CategoryTabHelper.getInstance(getContext());
        String categoryType = CategoryTabHelper.category;
        StringBuilder sb = new StringBuilder("mess");
        sb.append(strType);
        sb.append("_");
        sb.append(categoryType);
        return sb.toString();
    }

    /**
     * Builds the key for the search panel visibility state.
     *
     * @return The search open key, or empty string if type is unknown.
     */
    @Override
    public final String getSearchOpenKey() {
        // Shared per type and category like the message key, e.g. "is_search_open<type>_3".
        if (this.subjectType == null) {
            return "";
        }
        String strType = String.valueOf(this.subjectType);
        CategoryTabHelper.getInstance(getContext());
        String categoryType = CategoryTabHelper.category;
        StringBuilder sb = new StringBuilder("is_search_open");
        sb.append(strType);
        sb.append("_");
        sb.append(categoryType);
        return sb.toString();
    }

    /**
     * Builds the key under which a POI id of this browser is stored.
     *
     * @return The key, or empty string if type is unknown.
     */
    @Override
    public final String getDescription() {
        // Format: "id_poi_key_of_br_<type>_<activity class name>_<category>", with no subject ID.
        if (this.subjectType == null) {
            return "";
        }
        String strType = String.valueOf(this.subjectType);
        String name = com.velbevik.view.browse.list.tag.DravoLiaTagListActivity.class.getName();
        CategoryTabHelper.getInstance(getContext());
        String categoryType = CategoryTabHelper.category;
        StringBuilder sb = new StringBuilder("id_poi_key_of_br_");
        sb.append(strType);
        sb.append("_");
        sb.append(name);
        sb.append("_");
        sb.append(categoryType);
        return sb.toString();
    }

    /**
     * Builds the key for the start date filter.
     *
     * @return The start date key, specific to the current subject ID and category, or empty string without a subject.
     */
    @Override
    public final String getStartDateKey() {
        // Same rule as the end date key, e.g. "optComp_new_j8_startdate_1000_42_3".
        if (this.subjectId == -1) {
            return "";
        }
        int subjectId = this.subjectId;
        CategoryTabHelper.getInstance(getContext());
        String categoryType = CategoryTabHelper.category;
        StringBuilder sb = new StringBuilder("optComp_new_j8_startdate_1000_");
        sb.append(subjectId);
        sb.append("_");
        sb.append(categoryType);
        return sb.toString();
    }

    /**
     * Builds the key for persisting selected tags.
     *
     * @return The tag key, specific to the current category type.
     */
    @Override
    public final String getTagKey() {
        // Depends only on class and category, so selected tags are shared across all subjects and
        // types.
        String n = com.velbevik.view.browse.list.tag.DravoLiaTagListActivity.class.getName();
        CategoryTabHelper.getInstance(getContext());
        String categoryType = CategoryTabHelper.category;
        return "KY_KEY_TAG_" + n + "_" + categoryType;
    }

    /**
     * @return {@code false} always.
     */
    @Override
    public final boolean isStandardList() {
        return false;
    }

    /**
     * Creates the data adapter for this fragment.
     *
     * @return A new instance of {@link DravoLiaAdapter}.
     */
    @Override
    public final DravoLiaAdapter createAdapter() {
        int subjectId = this.subjectId;
        app.poi2.SubjectItem guide = this.guide;
        boolean shouldShowDistance = this.shouldShowDistance;
        boolean guideType = this.isGuideType;
        int columnCount = getColumnCount();
        return new DravoLiaAdapter(subjectId, guide, this.currentLocation, shouldShowDistance, false, guideType, columnCount, getHelper(), this);
    }

    /**
     * Hides the header view.
     * @param view The header view.
     */
    @Override
    public final void onBindHeader(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Hides the footer view.
     * @param view The footer view.
     */
    @Override
    public final void onBindFooter(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Shows a {@link PoiDialogFragment} built from the given values together with
     * this fragment's subject ID and search query.
     */
    @Override
    public final void openPoiList(int t, String title, String subtitle, int sortKey, int searchId, int subjectId, boolean sortOrder) {
        int subjectId2 = this.subjectId;
        String str = this.searchQuery;
        // Shown in the child fragment manager, so the dialog belongs to this fragment rather than
        // the activity.
        FragmentManager fragManager = getChildFragmentManager();
        PoiDialogFragment.showWithArguments(
                PoiDialogFragment.createArguments(
                        152004301,
                        t,
                        -1,
                        -1,
                        -1,
                        -1,
                        sortOrder,
                        searchId,
                        -500.0,
                        -500.0,
                        subjectId2,
                        null,
                        title,
                        str,
                        -1,
                        -1,
                        -1,
                        true,
                        false,
                        false),
                fragManager);
    }

    /**
     * Handles the "Back" navigation logic.
     * <p>
     * Saves the state and the current selection and marks the fragment paused;
     * then closes the search when it is open.
     * </p>
     *
     * @return {@code true} if the search was closed, {@code false} otherwise.
     */
    @Override
    public final boolean handleBackPressed() {
        // State is saved and the selection key handled on every back press, and the fragment is
        // marked paused even when the press only closes the search.
        saveState(false);
        preferences.removeKey(getSelectionKey());
        this.isPaused = true;
        if (!this.isSearchOpen) {
            return false;
        }
        // Returning true reports the press as handled by closing the search.
        hideSearch(true);
        return true;
    }

    /**
     * Passes the subject ID and type to the add-place handler.
     */
    @Override
    public final void openAddPlace() {
        com.bumptech.glide.d_2.a(this.subjectId, this.subjectType, this);
    }

    /**
     * Determines the number of grid columns based on the subject type.
     * <p>
     * For {@code PoiSourceScreen.GUIDE} the count comes from
     * {@link AppUtils#getGridColumnCount}; otherwise from the parent implementation.
     * </p>
     *
     * @return The integer number of columns.
     */
    @Override
    public final int getColumnCount() {
        PoiSourceScreen poiSourceScreen = PoiSourceScreen.GUIDE;
        // Identity comparison; only the GUIDE constant uses the grid column count.
        if (this.subjectType == poiSourceScreen) {
            Context context = getContext();
            return app.util5.AppUtils.getGridColumnCount(context);
        }
        return super.getColumnCount();
    }

    /**
     * Builds the key for the current selected list position.
     *
     * @return The selection key, or empty string if IDs are missing.
     */
    @Override
    public final String getSelectionKey() {
        // Empty when either part is missing, otherwise e.g. "current_selection_<type>_42_3".
        if (this.subjectId == -1 || this.subjectType == null) {
            return "";
        }
        String strType = String.valueOf(this.subjectType);
        int subjectId = this.subjectId;
        CategoryTabHelper.getInstance(getContext());
        String categoryType = CategoryTabHelper.category;
        StringBuilder sb = new StringBuilder("current_selection_");
        sb.append(strType);
        sb.append("_");
        sb.append(subjectId);
        sb.append("_");
        sb.append(categoryType);
        return sb.toString();
    }
}
