/*
 * Fills the subject picker from the geofence subjects query. Each readable cursor row whose
 * subject id is below 900000 becomes a SelectableItem carrying a symbol, title, id, color and
 * user-selected flag. Confirming and picking a subject both post their work to the render
 * executor.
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

public class AllSubjectDialog extends SubjectSelectionDialog {

    @Override
    public final List getItems() {
        ArrayList items = new ArrayList();
        try (Cursor cursor = SubjectItem2.queryGeofenceSubjects(getRequestManager())) {
            // A null cursor yields an empty list. If the query itself throws, the outer catch
            // returns the rows gathered so far.
            while (cursor != null && cursor.moveToNext()) {
                try {
                    int subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
                    if (subjectId < 900000) {
                        String symbol = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
                        SelectableItem item = new SelectableItem();
                        // A null symbol is replaced by TimeConstants.UNICODE_MARKER.
                        item.symbol = AppUtils.stringOrDefault(symbol, TimeConstants.UNICODE_MARKER);
                        item.title = TravelDataHelper.getStringColumn("ZSUBJECT_TRANSLATION", cursor);
                        item.id = subjectId;
                        // A missing or unparsable color throws here, and the row-level catch skips
                        // just that row.
                        item.section = Color.parseColor(TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor));
                        item.color = -1;
                        // Only a stored value of exactly 1 counts as selected; 0 or any other
                        // value leaves the item unselected.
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
        // Posts the confirm step to the render executor rather than running it inline.
        BackgroundExecutor.runOnRender(new TargetUpdater(this, 8));
    }

    @Override
    public final void selectSubject(SelectableItem item) {
        // No work is posted once the fragment can no longer be used.
        if (TravelUtils.isFragmentUnavailable(this)) {
            return;
        }
        BackgroundExecutor.runOnRender(new TaskDispatcher(this, item, 21));
    }
}
