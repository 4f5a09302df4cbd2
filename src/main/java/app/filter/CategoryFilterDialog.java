/*
 * Lists the categories of one subject as a pickable list and hands the picked category to the
 * enclosing guide fragment. The subject is read from the fragment arguments in onCreate, so
 * getItems depends on onCreate having run first. getItems builds the rows from a cursor query,
 * viewTypeForItem gives the "All" row type 0 so that createViewHolder uses the bold layout for it,
 * and onItemClick posts a render task to the parent and then dismisses.
 */
package app.filter;

import android.database.Cursor;
import android.os.Bundle;
import android.view.ViewGroup;

import app.subject.ListItemViewHolder;

import com.alivetravel.app.R;
import com.velbevik.view.guide.GuideActivityFragment;

import app.reminder.UiTask;

import app.dialog2.ItemListFragment;

import app.list.adapter.ItemCallback;
import app.list.adapter.Identifiable;

import app.poi2.CategoryQueries;

import java.util.ArrayList;
import java.util.List;

import app.travel.util.TravelUtils;

import app.database2.TravelDataHelper;

import app.executor2.BackgroundExecutor;

import app.recycler2.ItemViewHolder;

public class CategoryFilterDialog extends ItemListFragment<Void, CategoryItem> {
    public int subject;

    @Override
    public final List getItems() {
        ArrayList<CategoryItem> result = new ArrayList<>();
        try (
                Cursor cursor = CategoryQueries.queryCategories(subject, getRequestManager())) {
            // With a single category, or none, no "All" row (id -1) is added.
            if (cursor != null && cursor.getCount() > 1) {
                result.add(new CategoryItem(-1, getString(R.string.All)));
            }
            while (cursor != null && cursor.moveToNext()) {
                CategoryItem item = new CategoryItem(TravelDataHelper.getIntColumn("ZCATEGORY_ZIDMTRIP",
                        cursor),
                        TravelDataHelper.getStringColumn("ZCATEGORY_ZNAME", cursor));
                result.add(item);
            }
        }
        catch (Exception e) {
            //do nothing
        }
        // On any exception the rows read before it are returned, so a failed query yields an empty
        // or partial list rather than an error.
        return result;
    }

    @Override
    public final int viewTypeForItem(Identifiable item) {
        // The row type comes from a case-insensitive comparison with the localized "All" string,
        // so any category with that exact name also gets type 0 and the bold layout.
        if (!getString(R.string.All).equalsIgnoreCase(((CategoryItem) item).name))
            return 1;
        return 0;
    }

    @Override
    public final boolean usesIndexViewTypes() {return true;}

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback callback)
    {
        return new ListItemViewHolder(4,
                TravelUtils.inflateView(parent,
                        viewType == 0? R.layout.list_view_v3_item_navigation_no_icon_bold:
                                R.layout.list_view_v3_item_navigation_no_icon), callback);
    }

    @Override
    public final void onItemClick(CategoryItem item) {
        // When the parent is not a GuideActivityFragment, the chosen category is not delivered
        // anywhere and the dialog only closes.
        if (getParentFragment() instanceof GuideActivityFragment) {
            GuideActivityFragment parentFragment = (GuideActivityFragment) getParentFragment();
            int categoryId = item.categoryId;
            int subject = this.subject;
            if (!TravelUtils.isFragmentUnavailable(parentFragment)) {
                BackgroundExecutor.runOnRender(new UiTask(subject, parentFragment, categoryId, 6));
            }
        }
        else{
            getActivity();
        }
        dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subject = TravelUtils.getIntCompat(getArguments(), "KY_CURRENT_SUBJECT");
    }
}
