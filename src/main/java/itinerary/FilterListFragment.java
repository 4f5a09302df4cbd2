/*
 * Shows a list of filter rows for the selected city. The loading view is shown when the view is
 * created and hidden on refresh. getItems2 builds three fixed rows from one starting-points
 * cursor, and the POI counts in that cursor decide which rows are enabled. It then hands the list
 * to loadSubjectItems. onItemClick sends the chosen row id back under the request code read from
 * the arguments, then closes the list. onDestroy drops the view and helper references.
 */
package itinerary;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.alivetravel.app.R;

import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.dialog2.SelectionListFragment;
import app.guide7.CityBounds;
import app.poi2.SubjectItem2;
import app.route2.SwitchingObserver;
import app.travel.util.TravelUtils;
import app.ui.ActionDispatcher;
import app.util5.AppSettings;
import app.util5.AppUtils;
import list.model.SelectableRow;

import java.util.ArrayList;

public class FilterListFragment extends SelectionListFragment {
    public ActionDispatcher filterButton;
    public View loadingView;
    /**
     * Built with kind 10 when the fragment is constructed, and set to null in onDestroy.
     */
    public SwitchingObserver updateCallback = new SwitchingObserver(this, 10);

    @Override
    public final void onRefresh() {
        View view = this.loadingView;
        if (view != null) {
            // 8 is View.GONE, so the progress view made visible in onViewCreated disappears. The
            // null check covers a refresh arriving after onDestroy has cleared the field.
            view.setVisibility(8);
        }
    }

    @Override
    public int getRequestCode() {
        // Returns the int stored under this arguments key. notifySelected reports the clicked row
        // under this same value.
        return TravelUtils.getIntCompat(this.getArguments(), "facebook-session");
    }

    @Override
    public ArrayList getItems2() {
        TravelDatabase database = this.getDatabase();
        ArrayList rows = new ArrayList<>();
        Cursor cursor;
        try {
            // If the query itself throws, the empty list is returned and loadSubjectItems is never
            // reached.
            cursor = SubjectItem2.queryStartingPoints(CityBounds.findSelected(database), database);
        } catch (Exception e) {
            return rows;
        }
        Context context = database.context;
        // try-with-resources closes the cursor on every exit path. A null cursor is simply
        // skipped.
        try (Cursor startingPoints = cursor) {
            if (startingPoints != null && startingPoints.moveToFirst()) {
                // A side counts as present when any of its three id columns is positive. For
                // example, TOP_POI_SHARE = 3 with the other two at 0 gives true.
                boolean hasTopPoi = TravelDataHelper.getIntColumn("TOP_POI_PK", startingPoints) > 0
                        || TravelDataHelper.getIntColumn("TOP_POI_SHARE", startingPoints) > 0
                        || TravelDataHelper.getIntColumn("TOP_POI_LOCAL", startingPoints) > 0;
                boolean hasBottomPoi = TravelDataHelper.getIntColumn("BOTTOM_POI_PK", startingPoints) > 0
                        || TravelDataHelper.getIntColumn("BOTTOM_POI_SHARE", startingPoints) > 0
                        || TravelDataHelper.getIntColumn("BOTTOM_POI_LOCAL", startingPoints) > 0;
                // The on-my-way row is enabled only when both a top and a bottom POI exist.
                rows.add(new SelectableRow(2350007, "5", context.getString(R.string.on_my_way), hasTopPoi && hasBottomPoi));
                boolean hasFavorites = TravelDataHelper.getIntColumn("FAV_COUNT", startingPoints) > 0;
                rows.add(new SelectableRow(2350008, "9", context.getString(R.string.Favorites), hasFavorites));
                SubjectItem2 subjectItem2 = new SubjectItem2();
                subjectItem2.section = 0;
                subjectItem2.color = AppUtils.parseColorOr(0, "#454545");
                subjectItem2.symbol = "J";
                subjectItem2.id = 2350009;
                subjectItem2.title = context.getString(R.string.near_my_accommodation);
                // Enabled only when the settings report an accommodation and the cursor's
                // HAS_STARTING_POINT value is positive.
                boolean nearAccommodation = AppSettings.getInstance(context).hasAccommodation
                        && TravelDataHelper.getIntColumn("HAS_STARTING_POINT", startingPoints) > 0;
                SelectableRow row = new SelectableRow(subjectItem2, nearAccommodation);
                row.isLoaded = false;
                rows.add(row);
            }
            // Runs whether or not the cursor had a first row, so the list it receives may lack the
            // three fixed rows.
            SubjectItem2.loadSubjectItems(rows, database);
        } catch (Exception e) {
            // a failed lookup returns the rows built so far
        }
        return rows;
    }

    @Override
    public final void onItemClick(SelectableRow row) {
        // Clicks on rows whose expanded flag is false do nothing, and the list stays open.
        if (row.expanded) {
            this.notifySelected(this.getRequestCode(), row.id);
            this.dismiss();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.updateCallback = null;
        if (this.filterButton != null) {
            this.filterButton = null;
        }
        this.loadingView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.loadingView = view.findViewById(R.id.loadingViewProgress);
        // 0 is View.VISIBLE. onRefresh hides the view again.
        this.loadingView.setVisibility(0);
        this.filterButton = new ActionDispatcher(false, view.findViewById(R.id.filterBtnLL), this);
        AppSettings.getInstance(this.getContext());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.list_view_v3_city_area;
    }

}
