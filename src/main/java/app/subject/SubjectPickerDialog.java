/*
 * Shows a dialog list of categories for one subject and reports the tapped one. showSafely checks
 * for a destroyed activity and preview mode first. showForSubject then replaces any open instance
 * and passes the subject through the argument bundle. onCreate reads it back into currentSubject,
 * which getItems uses to query categories and onItemClick forwards to a SubjectSelectionListener.
 * Rows are drawn by ListItemViewHolder as type 0.
 */
package app.subject;

import android.database.Cursor;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.dialog2.ItemListFragment;
import app.dialog2.UpgradePopupFragment;

import app.filter.CategoryItem;

import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;

import app.poi2.CategoryQueries;

import app.database2.TravelDataHelper;

import app.recycler2.ItemViewHolder;

import app.travel.util.TravelUtils;

import java.util.ArrayList;
import java.util.List;

public class SubjectPickerDialog extends ItemListFragment<Void, CategoryItem> {
    public int currentSubject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        // Reads the key written in showForSubject, so the fragment must be created with those
        // arguments for the query to target the right subject.
        currentSubject = TravelUtils.getIntCompat(b, "KY_CURRENT_SUBJECT");
    }

    @Override
    public final List<CategoryItem> getItems() {
        List<CategoryItem> list = new ArrayList<>();

        // Any exception while querying or reading columns is swallowed, so the list holds whatever
        // rows were added before the failure, possibly none.
        try  {
            // try-with-resources closes the cursor after the loop; a null cursor fails the loop
            // check and leaves the list empty.
            try (Cursor cursor = CategoryQueries.queryCategories(currentSubject, getRequestManager())) {
                while (cursor != null
                        && cursor.moveToNext()) {
                    CategoryItem item = new CategoryItem(
                            TravelDataHelper.getIntColumn("ZCATEGORY_ZIDMTRIP", cursor),
                            TravelDataHelper.getStringColumn("ZCATEGORY_ZNAME", cursor));
                    list.add(item);
                }
            }
        } catch (Exception ignored) {}

        return list;
    }

    public static void showSafely(int currentSubject, FragmentActivity activity, FragmentManager fm) {
        // Returns without showing anything when the activity is destroyed, or when showIfPreview
        // reports that it handled the request itself.
        if (TravelUtils.isActivityDestroyed(activity)) return;

        if (UpgradePopupFragment.showIfPreview(activity)) return;
        showForSubject(currentSubject, fm);
    }

    public static void showForSubject(int currentSubject, FragmentManager fm) {
        // Removing by the same class-based tag used in show keeps at most one picker in this
        // FragmentManager.
        CallbackDialog.removeFragment(fm, SubjectPickerDialog.class.toString());
        SubjectPickerDialog fragment = new SubjectPickerDialog();
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MtripAlertDialogStyle_translucent);
        Bundle bundle = new Bundle();
        bundle.putInt("KY_CURRENT_SUBJECT", currentSubject);
        bundle.putString("KY_DATA", "");
        fragment.setArguments(bundle);
        fragment.show(fm, SubjectPickerDialog.class.toString());
    }

    @Override
    public final void onItemClick(CategoryItem i) {
        CategoryItem item = i;

        // The parent fragment takes priority over the activity. If neither implements the
        // listener, the choice is dropped but the dialog still closes. The isAll flag is true only
        // for subject 900000.
        if (getParentFragment() instanceof SubjectSelectionListener) {
            SubjectSelectionListener parentFragment = (SubjectSelectionListener) getParentFragment();
            parentFragment.onItemSelected(item.categoryId, currentSubject, currentSubject == 900000);
        } else if (getActivity() instanceof SubjectSelectionListener) {
            SubjectSelectionListener activity = (SubjectSelectionListener) getActivity();
            activity.onItemSelected(item.categoryId, currentSubject, currentSubject == 900000);
        }
        dismiss();
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback callback) {
        // View type 0 goes through the constructor's default branch (itemBtn1, dark grey) and
        // setItem's CategoryItem branch, matching this list's item type.
        return new ListItemViewHolder(0, TravelUtils.inflateView(parent, R.layout.list_view_v3_item_navigation_no_icon), callback);
    }
}
