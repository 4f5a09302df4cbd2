/*
 * Fills the subject picker from the favorite-subjects query, called with false. Each readable row
 * whose id is below 900000 becomes a SelectableItem with a symbol, title, id, color and
 * user-selected flag. The rows are built the same way as in AllSubjectDialog; only the query and
 * the posted tasks differ.
 */
package app.subject2;

import android.database.Cursor;
import android.graphics.Color;

import app.poi2.SubjectItem2;
import app.database2.TravelDataHelper;
import app.diff.SelectableItem;
import app.executor2.BackgroundExecutor;
import app.helpers.TaskDispatcher;
import app.journal2.TargetUpdater;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.TimeConstants;

import java.util.ArrayList;
import java.util.List;

public class UserSubjectDialog extends SubjectSelectionDialog {

    @Override
    public final List getItems() {
        ArrayList items = new ArrayList();
        // A null cursor gives an empty list. A throwing query returns whatever rows were already
        // added.
        try (Cursor cursor = SubjectItem2.queryFavoriteSubjects(false, getRequestManager())) {
            while (cursor != null && cursor.moveToNext()) {
                try {
                    int subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
                    // Ids of 900000 and above are left out.
                    if (subjectId < 900000) {
                        String symbol = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
                        String strColor = TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor);
                        SelectableItem item = new SelectableItem();
                        // A null symbol falls back to TimeConstants.UNICODE_MARKER.
                        item.symbol = AppUtils.stringOrDefault(symbol, TimeConstants.UNICODE_MARKER);
                        item.title = TravelDataHelper.getStringColumn("ZSUBJECT_TRANSLATION", cursor);
                        item.id = subjectId;
                        // An unparsable or missing color throws, and only that row is dropped.
                        item.section = Color.parseColor(strColor);
                        item.color = -1;
                        // Only a stored value of exactly 1 marks the item selected.
                        item.selected2 = TravelDataHelper.getIntColumn("ZIS_SELECTED_BY_USER", cursor) == 1;
                        items.add(item);
                    }
                } catch (Exception e) {
                    // rows that cannot be read are skipped
                }
            }
        } catch (Exception e) {
        }
        return items;
    }

    @Override
    public final void confirmSelection() {
        // Posted to the render executor, not run on the caller's thread.
        BackgroundExecutor.runOnRender(new TargetUpdater(this, 7));
    }

    @Override
    public final void selectSubject(SelectableItem item) {
        // A null item is rejected here as well as an unusable fragment, so the dispatcher never
        // gets a null item from this path.
        if (TravelUtils.isFragmentUnavailable(this) || item == null) {
            return;
        }
        BackgroundExecutor.runOnRender(new TaskDispatcher(this, item, 20));
    }
}
