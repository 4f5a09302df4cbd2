/*
 * Lists points of interest for one subject, described by the inherited subjectId and subjectType.
 * Most overrides build preference keys by joining a fixed prefix with the subject type, the
 * subject id and/or the list activity's class name, plus the current CategoryTabHelper.category.
 * Stored state is therefore scoped per subject and per category tab, and a key comes back as ""
 * when a field it needs is unset. queryPois turns the inherited filter fields into a database
 * cursor. The header and footer bindings set visibility and attach GuideButtonClickListener, and
 * back handling saves state and closes search.
 */
package app.guide9;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import app.browse.DravoLiaBaseFragment;
import app.browser.DravoLiaAdapter;
import app.compat3.CategoryTabHelper;
import app.database.TravelDatabase;
import app.locate.DateRangeAction;
import app.poi2.SubjectItem;
import util.AppUtils;
import app.util5.FontLoader;

import com.alivetravel.app.R;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;

import itinerary.model.PoiSourceScreen;

public class GuideListFragment extends DravoLiaBaseFragment {
    @Override
    public final String getClassTag() {
        return DravoLiaListActivity.class.getName();
    }

    @Override
    public final String getEndDateKey() {
        // An id of -1 yields an empty key instead of one built from -1.
        if (this.subjectId == -1) {
            return "";
        }
        int id = this.subjectId;
        // The returned instance is discarded; the call runs before the static category field is
        // read. Example: id 42 and category 3 give "optComp_new_j8_enddate_1000_42_3".
        CategoryTabHelper.getInstance(getContext());
        return "optComp_new_j8_enddate_1000_" + id + "_" + CategoryTabHelper.category;
    }

    @Override
    public final String getCompKey() {
        if (this.subjectId == -1 || this.subjectType == null) {
            return "";
        }
        // String.valueOf prints the enum, so if the type prints as GUIDE, id 7 with category 2
        // gives "optComp_new_j8_GUIDE_7_2".
        String type = String.valueOf(this.subjectType);
        int id = this.subjectId;
        CategoryTabHelper.getInstance(getContext());
        return "optComp_new_j8_" + type + "_" + id + "_" + CategoryTabHelper.category;
    }

    @Override
    public final Cursor queryPois() {
        int id = this.subjectId;
        SubjectItem subjectItem = guide;
        // A subject counts as a tour when its type equals "tour" ignoring case. A null guide
        // passes false for both the tour flag and the category-tags flag.
        boolean isTour = subjectItem != null && "tour".equalsIgnoreCase(subjectItem.type);
        SubjectItem subjectItem2 = guide;
        return app.util3.AppUtils.queryPoiCursor(id, isTour, subjectItem2 != null && subjectItem2.hasCategoryTags(), sortKey, startDate, endDate, searchQuery, false, currentLocation, TravelDatabase.getInstance(getContext()));
    }

    @Override
    public final String getSubtitle() {
        // There is no null check here, unlike the sibling key builders: subjectType must be set,
        // because toString is called on it directly.
        String subject = this.subjectType.toString();
        String name = DravoLiaListActivity.class.getName();
        CategoryTabHelper.getInstance(getContext());
        return "KY_CURRENT_SUBJECT_" + subject + "_" + name + "_" + CategoryTabHelper.category;
    }

    @Override
    public final String getMessageKey() {
        if (this.subjectType == null) {
            return "";
        }
        String type = String.valueOf(this.subjectType);
        CategoryTabHelper.getInstance(getContext());
        return "mess" + type + "_" + CategoryTabHelper.category;
    }

    @Override
    public final String getSearchOpenKey() {
        if (this.subjectType == null) {
            return "";
        }
        String type = String.valueOf(this.subjectType);
        CategoryTabHelper.getInstance(getContext());
        return "is_search_open" + type + "_" + CategoryTabHelper.category;
    }

    @Override
    public final String getDescription() {
        if (this.subjectType == null) {
            return "";
        }
        String type = String.valueOf(this.subjectType);
        String name = DravoLiaListActivity.class.getName();
        CategoryTabHelper.getInstance(getContext());
        return "id_poi_key_of_br_" + type + "_" + name + "_" + CategoryTabHelper.category;
    }

    @Override
    public final String getStartDateKey() {
        if (this.subjectId == -1) {
            return "";
        }
        int id = this.subjectId;
        CategoryTabHelper.getInstance(getContext());
        return "optComp_new_j8_startdate_1000_" + id + "_" + CategoryTabHelper.category;
    }

    @Override
    public final String getTagKey() {
        String name = DravoLiaListActivity.class.getName();
        CategoryTabHelper.getInstance(getContext());
        return "KY_KEY_TAG_" + name + "_" + CategoryTabHelper.category;
    }


    @Override
    public final boolean isStandardList() {
        return false;
    }

    @Override
    public final DravoLiaAdapter createAdapter() {
        // The column count comes from getColumnCount below, so GUIDE subjects use the device grid
        // width.
        DravoLiaAdapter adapter = new DravoLiaAdapter(subjectId, guide, currentLocation,
                shouldShowDistance, false, isGuideType, getColumnCount(), getHelper(), this);
        return adapter;
    }

    @Override
    public final void onBindHeader(View view) {
        PoiSourceScreen poiSourceScreen = subjectType;
        if (poiSourceScreen == PoiSourceScreen.GUIDE) {
            // 8 is View.GONE and 0 is View.VISIBLE; for any other subject type the header keeps
            // its current visibility.
            view.setVisibility(8);
        } else if (poiSourceScreen == PoiSourceScreen.ADD_TO_MY_TRIP || poiSourceScreen == PoiSourceScreen.ADD_TO_MY_TRIP_FROM_FAVORITE) {
            view.setVisibility(0);
        }
        // The header always gets action 1, which opens the map whatever the subject type.
        view.setOnClickListener(new GuideButtonClickListener(this, 1));
    }

    @Override
    public final void onBindFooter(View view) {
        SubjectItem subjectItem = guide;
        // The footer is hidden for events and tours. A null guide is not treated as either, so
        // subjectType then decides.
        if (subjectItem == null || (!subjectItem.isEvent() && !"tour".equalsIgnoreCase(guide.type))) {
            PoiSourceScreen poiSourceScreen = subjectType;
            if (poiSourceScreen != null) {
                if (poiSourceScreen == PoiSourceScreen.GUIDE) {
                    view.setVisibility(0);
                } else if ((poiSourceScreen == PoiSourceScreen.ADD_TO_MY_TRIP || poiSourceScreen == PoiSourceScreen.ADD_TO_MY_TRIP_FROM_FAVORITE)
                        && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setText(getString(R.string.Done));
                    textView.setTextAppearance(R.style.CalloutTopBar);
                    textView.setTypeface(FontLoader.loadThemeTypeface(R.style.CalloutTopBar, textView.getContext().getApplicationContext()));
                    textView.setVisibility(0);
                }
            }
        } else {
            view.setVisibility(8);
        }
        // The listener is attached even when the footer was hidden; action 0 then dispatches on
        // subjectType.
        view.setOnClickListener(new GuideButtonClickListener(this, 0));
    }

    @Override
    public final void openPoiList(int poiId, String poiName, String poiType, int position, int startDate, int endDate, boolean fromSearch) {
        com.bumptech.glide.d_2.k0(poiId, fromSearch, startDate, subjectId, poiType, poiName, searchQuery, endDate, isSearchOpen, subjectType, getChildFragmentManager(), getActivity(), new DateRangeAction(this, 4));
    }

    @Override
    public final boolean handleBackPressed() {
        // Saving, clearing the selection key and pausing happen on every back press. Returning
        // true means the press only closed search; false lets the caller handle it.
        saveState(false);
        preferences.removeKey(getSelectionKey());
        isPaused = true;
        if (!isSearchOpen) {
            return false;
        }
        hideSearch(true);
        return true;
    }

    @Override
    public final void openAddPlace() {
        com.bumptech.glide.d_2.a(subjectId, subjectType, this);
    }

    @Override
    public final int getColumnCount() {
        if (this.subjectType == PoiSourceScreen.GUIDE) {
            // GUIDE lists use the device-dependent grid column count; every other type defers to
            // the base class.
            return AppUtils.getGridColumnCount(getContext());
        }
        return super.getColumnCount();
    }

    @Override
    public final String getSelectionKey() {
        // Both an id and a type are required, as in getCompKey.
        if (this.subjectId == -1 || this.subjectType == null) {
            return "";
        }
        String type = String.valueOf(this.subjectType);
        int id = this.subjectId;
        CategoryTabHelper.getInstance(getContext());
        return "current_selection_" + type + "_" + id + "_" + CategoryTabHelper.category;
    }
}
