/*
 * Dialog fragment that lists document links. showMenu removes any open instance under the
 * class-name tag and stores the links, start index and lock flag as arguments. onCreate reads the
 * lock flag back. getItems returns the links from the start index onward. createDataSource
 * supplies the DialogUpdateListener that createViewHolder casts and hands to every row.
 */
package app.travel.menu;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.dialog2.CallbackDialog;
import app.dialog2.ItemListFragment;
import app.links.DocumentLink;
import app.recycler2.ItemViewHolder;
import app.travel.util.TravelUtils;
import util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TripMenuDialog extends ItemListFragment<Void, DocumentLink> {

    /**
     * Read in onCreate, before any row holder is created, and copied into each row's task.
     */
    public boolean isLocked;



    public static void showMenu(int index, ArrayList<DocumentLink> documentLinks, boolean isLocked, FragmentManager fm) {
        // Removing the fragment under the same tag first leaves at most one menu open.
        CallbackDialog.removeFragment(fm, TripMenuDialog.class.toString());
        TripMenuDialog tripMenuDialog = new TripMenuDialog();
        tripMenuDialog.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("KY_DATA", documentLinks);
        bundle.putInt("SELECTED_TAB_INDEX", index);
        // The key "isLock" must match the one read in onCreate.
        bundle.putBoolean("isLock", isLocked);
        tripMenuDialog.setArguments(bundle);
        tripMenuDialog.show(fm, TripMenuDialog.class.toString());
    }

    @Override
    public final List<DocumentLink> getItems() {
        Bundle arguments = getArguments();
        ArrayList<DocumentLink> parcelableArrayListCompat = TravelUtils.getParcelableArrayListCompat(arguments, "KY_DATA");
        if (AppUtils.isEmptyList(parcelableArrayListCompat)) return new ArrayList<>();
        int selectedTabIndex = arguments.getInt("SELECTED_TAB_INDEX");
        // Example: with 5 links and index 2, rows 2 to 4 are shown, 3 in all. An index of 0, a
        // negative index or one at or past the size shows the full list. subList is a view backed
        // by the argument list.
        if (selectedTabIndex >= 1 && selectedTabIndex < parcelableArrayListCompat.size()) {
            return parcelableArrayListCompat.subList(selectedTabIndex, parcelableArrayListCompat.size());
        }
        return parcelableArrayListCompat;
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent, int index, ItemCallback dataSource) {
        // The cast works because createDataSource returns a DialogUpdateListener. It fails if that
        // method is changed to return another callback.
        return new MenuItemViewHolder(isLocked,  TravelUtils.inflateView(parent, R.layout.more_trip_menu_items_row), (DialogUpdateListener) dataSource);
    }

    @Override
    public final void onItemClick(DocumentLink identifiable) {
        DocumentLink link = identifiable;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLocked = TravelUtils.getBooleanCompat(getArguments(), "isLock");
    }

    @Override
    public final ItemCallback createDataSource() {
        return new DialogUpdateListener(this);
    }
}
