/*
 * Dialog that lists activity period types read from the database as IdentifiedItems in a grid. A
 * tap reports the stored request code 55500 and the item's id to the parent fragment or activity,
 * whichever implements IndexChangeListener first. The dialog then closes.
 */
package ui.navigation.dialog;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import app.datepicker.TripUtils;
import app.dialog2.CallbackDialog;
import app.dialog2.IndexChangeListener;
import app.dialog2.ItemListFragment;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;
import app.subject.ListItemViewHolder;
import app.travel.util.TravelUtils;

import com.alivetravel.app.R;

import java.util.ArrayList;
import java.util.List;

public class TravelNavigationDialog extends ItemListFragment<Void, IdentifiedItem> {

    public static void showNavigationDialog(FragmentManager fragmentManager) {
        String tag = TravelNavigationDialog.class.toString();
        // Any dialog already shown under the same tag is removed first, so repeated calls do not
        // stack copies.
        CallbackDialog.removeFragment(fragmentManager, tag);

        TravelNavigationDialog dialog = new TravelNavigationDialog();
        int themeId = R.style.MtripAlertDialogStyle_translucent;
        dialog.setStyle(STYLE_NORMAL, themeId);

        Bundle args = new Bundle();
        // This value comes back as the first argument of onIndexChanged, which lets the listener
        // tell which dialog answered.
        args.putInt("facebook-session", 55500);
        dialog.setArguments(args);
        dialog.show(fragmentManager, tag);
    }

    @Override
    public List getItems() {
        List items = new ArrayList();
        // Column 0 holds the id and column 1 the label. try-with-resources closes the cursor, and
        // on any exception the items read so far are returned.
        try (Cursor cursor = TripUtils.queryActivityPeriodTypes(getDatabase())) {
            while (cursor != null && cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String label = cursor.getString(1);
                IdentifiedItem item = new IdentifiedItem(id, label);
                items.add(item);
            }
        } catch (Exception ignored) {
        }
        return items;
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback listener) {
        View view = TravelUtils.inflateView(parent, R.layout.list_view_v3_item_navigation_no_icon);
        return new ListItemViewHolder(8,
                view, listener);
    }

    @Override
    public final void onItemClick(IdentifiedItem data) {
        IdentifiedItem item = data;
        // The parent fragment is checked before the activity. If neither is a listener, the tap
        // only dismisses the dialog.
        if (getParentFragment() instanceof IndexChangeListener)
            ((IndexChangeListener) getParentFragment()).onIndexChanged(TravelUtils.getIntCompat(getArguments(),
                    "facebook-session"), item.itemId);
        else if (getActivity() instanceof IndexChangeListener)
            ((IndexChangeListener) getActivity()).onIndexChanged(TravelUtils.getIntCompat(getArguments(),
                    "facebook-session"), item.itemId);
        dismiss();
    }

    @Override
    public final boolean usesGridLayout() {
        // Grid layout is always used for this list.
        return true;
    }
}
