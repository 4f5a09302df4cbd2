/*
 * Lists the subjects returned for the type string passed in the "KY_DATA" argument, keeping ids
 * below 900000. Each kept row becomes a SubjectItem2 that also carries its ZPOSITION value.
 * Picking a subject posts a ScreenTask, holding the position and the host activity, to the render
 * executor. This happens only when the parent is a GuideActivityFragment whose activity is alive.
 * The dialog then dismisses itself.
 */
package app.subject2;

import android.database.Cursor;
import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.guide.GuideActivityFragment;

import app.poi2.SubjectItem2;
import app.database2.TravelDataHelper;
import app.reminder.ScreenTask;
import app.executor2.BackgroundExecutor;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.TimeConstants;
import ui.subject.SubjectListFragment;

import java.util.ArrayList;
import java.util.List;

public class GuideSubjectDialog extends SubjectListFragment {
    @Override
    public final List getItems() {
        ArrayList items = new ArrayList();
        // The argument value chooses which subject type the query returns.
        try (Cursor cursor = SubjectItem2.queryTypedSubjects(TravelUtils.getStringCompat(getArguments(), "KY_DATA"), getRequestManager())) {
            while (cursor != null && cursor.moveToNext()) {
                try {
                    int subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
                    // Rows at or above 900000 are skipped; rows that fail to read or parse are
                    // skipped by the catch.
                    if (subjectId < 900000) {
                        String sColor = TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor);
                        String symbol = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
                        SubjectItem2 item = new SubjectItem2();
                        item.symbol = AppUtils.stringOrDefault(symbol, TimeConstants.UNICODE_MARKER);
                        item.title = TravelDataHelper.getStringColumn("ZSUBJECT_TRANSLATION", cursor);
                        item.id = subjectId;
                        item.section = Color.parseColor(sColor);
                        item.color = -1;
                        // Only this list copies ZPOSITION into the item.
                        item.position = TravelDataHelper.getIntColumn("ZPOSITION", cursor);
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
    public final void selectSubject(int position) {
        if (TravelUtils.isFragmentUnavailable(this)) {
            return;
        }
        // The task uses the activity of the parent GuideActivityFragment, not this dialog's own.
        if (getParentFragment() instanceof GuideActivityFragment) {
            FragmentActivity activity = ((GuideActivityFragment) getParentFragment()).getActivity();
            // A destroyed activity gets no task, but the dialog is still dismissed below.
            if (!TravelUtils.isActivityDestroyed(activity)) {
                BackgroundExecutor.runOnRender(new ScreenTask(position, activity, 3));
            }
        } else {
            getActivity();
        }
        // Reached in every case except the early return for an unusable fragment.
        dismiss();
    }
}
