/*
 * Builds the trip filter list in three parts. First comes one row per guide from the
 * accommodations query, then a fixed Private Place row, then a Favorites row. Favorites is enabled
 * straight from the last guide's selected flag. When that flag is false, a second query decides
 * instead, looking for any active, visible favorite POI in a selected guide. Query failures are
 * caught, so the list still shows the rows gathered so far.
 */
package itinerary;

import android.database.Cursor;

import com.alivetravel.app.R;

import app.database.BaseDao;
import app.database.TravelDatabase;
import app.poi2.SubjectItem2;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import list.model.SelectableRow;

import java.util.ArrayList;

public class TripFilterFragment extends FilterListFragment {
    @Override
    public final int getRequestCode() {
        return TravelUtils.getIntCompat(this.getArguments(), "facebook-session");
    }

    @Override
    public final ArrayList getItems2() {
        ArrayList<SelectableRow> rows = new ArrayList<>();
        TravelDatabase database = this.getDatabase();
        ArrayList<SubjectItem2> guides = new ArrayList<>();
        // Starts true, and only the favorite query below can clear it.
        boolean hasFavorite = true;
        boolean favoriteFound = false;
        // Columns are read by position: title, color text, symbol, id and selected flag, in that
        // order.
        try (Cursor cursor = SubjectItem2.queryAccommodations(database)) {
            while (cursor != null && cursor.moveToNext()) {
                SubjectItem2 subjectItem2 = new SubjectItem2();
                subjectItem2.title = cursor.getString(0);
                subjectItem2.section = 0;
                subjectItem2.color = AppUtils.parseColorOr(0, cursor.getString(1));
                subjectItem2.symbol = cursor.getString(2);
                subjectItem2.id = cursor.getInt(3);
                subjectItem2.selected = cursor.getInt(4) > 0;
                guides.add(subjectItem2);
            }
        } catch (Throwable ignored) {
            // an unreadable guide list keeps the guides read so far
        }
        boolean favoritesEnabled = false;
        for (SubjectItem2 subjectItem2 : guides) {
            SelectableRow row = new SelectableRow(subjectItem2, true);
            row.isLoaded = true;
            rows.add(row);
            // Overwritten on each pass, so only the last guide's selected flag counts. With no
            // guides it stays false.
            favoritesEnabled = subjectItem2.selected;
        }
        rows.add(new SelectableRow(2350005, "=", this.getString(R.string.Private_Place), true));
        if (!favoritesEnabled) {
            BaseDao dao = this.getDatabase();
            try {
                try (Cursor cursor = dao.rawQuery2(" SELECT ZPOI.Z_PK FROM zguide  left join zcity city on city.zguide=zguide.zidmtrip  left join zpoi on zpoi.zcity=city.zidmtrip  WHERE  zguide.zisselected=1  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0 and ZPOI.zfavorite=1 LIMIT 1", null)) {
                    // A null cursor, an empty result or a non-positive id all mean no favorite was
                    // found.
                    if (cursor == null || !cursor.moveToFirst() || cursor.getInt(0) <= 0) {
                        hasFavorite = false;
                    }
                }
                // If the query throws, favoriteFound stays false and the Favorites row is shown
                // disabled.
                favoriteFound = hasFavorite;
            } catch (Throwable ignored) {
                // favorites stay disabled when the lookup fails
            }
            favoritesEnabled = favoriteFound;
        }
        rows.add(new SelectableRow(2350006, "9", this.getString(R.string.Favorites), favoritesEnabled));
        return rows;
    }
}
