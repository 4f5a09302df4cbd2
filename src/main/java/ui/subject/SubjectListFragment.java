/*
 * Lists subjects of type 3 from the database as SubjectItem2 rows. Rows whose id is 900000 or more
 * are dropped, and so is any row whose columns cannot be read or parsed. A chosen subject id goes
 * to the nearest SubjectSelectionListener. The activity is checked first, then the parent
 * fragment, then that fragment's parent. The list is dismissed whether or not any listener was
 * found.
 */
package ui.subject;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.database2.TravelDataHelper;
import app.listing.BaseRecyclerFragment;
import app.list.adapter.ItemCallback;
import app.poi2.SubjectItem2;
import app.recycler2.ItemViewHolder;
import app.guide.ResultCallback;
import app.selection.SelectableItemViewHolder;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.TimeConstants;

import java.util.ArrayList;
import java.util.List;

public class SubjectListFragment extends BaseRecyclerFragment<Void, SubjectItem2, ItemViewHolder, ItemCallback, RecyclerView> {

    @Override
    public List getItems() {
        List<SubjectItem2> items = new ArrayList<>();

        // The cursor is closed by try-with-resources. A failure outside the row loop keeps
        // whatever items were added before it.
        try (Cursor cursor = SubjectItem2.querySubjectsByType(3, getDatabase())) {
            while (cursor != null && cursor.moveToNext()) {
                // a row that cannot be read is skipped
                try {
                    int id = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
                    // Example: an id of 900001 is skipped, while 899999 is listed.
                    if (id >= 900000)
                        continue;

                    String symbol = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
                    String title = TravelDataHelper.getStringColumn("ZSUBJECT_TRANSLATION", cursor);
                    String backgroundColor = TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor);

                    SubjectItem2 subjectItem = new SubjectItem2();
                    // A blank symbol is replaced with the TimeConstants.UNICODE_MARKER default, so
                    // every row shows a symbol.
                    subjectItem.symbol = AppUtils.stringOrDefault(symbol, TimeConstants.UNICODE_MARKER);
                    subjectItem.title = title;
                    subjectItem.id = id;
                    // Color.parseColor throws on a colour string it cannot parse, and the inner
                    // catch then drops only this row.
                    subjectItem.section = Color.parseColor(backgroundColor);
                    // Every subject gets color -1, which as an ARGB int is opaque white.
                    subjectItem.color = -1;

                    items.add(subjectItem);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }

        return items;
    }

    @Override
    public final ItemCallback createDataSource() {
        return new ResultCallback(this, 6);
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback listener) {
        View view = TravelUtils.inflateView(parent, R.layout.list_view_v3_item_navigation_subject);
        return new SelectableItemViewHolder(view, listener);
    }

    public void selectSubject(int subject) {
        Activity activity = getActivity();
        // The activity takes priority: when it is a listener, parent fragments are never
        // consulted.
        if (activity instanceof SubjectSelectionListener) {
            ((SubjectSelectionListener) activity).onSubjectSelected(subject);
        } else {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof SubjectSelectionListener) {
                ((SubjectSelectionListener) parentFragment).onSubjectSelected(subject);
            } else if (parentFragment != null && parentFragment.getParentFragment() instanceof SubjectSelectionListener) {
                ((SubjectSelectionListener) parentFragment.getParentFragment()).onSubjectSelected(subject);
            }
        }
        // Dismissal happens even when no listener received the subject.
        dismiss();
    }
}
