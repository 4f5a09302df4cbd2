/*
 * A selection-list dialog that offers the kinds of problem a user can report about a point of
 * interest. showAlert removes an earlier instance under the same tag and shows a new one with
 * empty arguments. getItems2 supplies nine fixed rows, createViewHolder wraps the navigation-item
 * layout in a CheckInHolder, and getRequestCode returns 84.
 */
package app.poi.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.dialog2.SelectionListFragment;

import app.guide.list.CheckInHolder;

import app.list.adapter.ItemCallback;

import list.model.SelectableRow;

import app.recycler2.ItemViewHolder;

import app.travel.util.TravelUtils;

import app.util5.EventReporter;

import java.util.ArrayList;

public class PoiReportDialog extends SelectionListFragment
{
    public static void showAlert(FragmentManager manager)
    {
        // The tag is the Class's toString(), that is "class " followed by the full name. The same
        // string is used in show below, so removal finds a copy shown this way.
        CallbackDialog.removeFragment(manager, PoiReportDialog.class.toString());
        final PoiReportDialog dialog = new PoiReportDialog();
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MtripAlertDialogStyle_translucent);
        final Bundle b = new Bundle();
        // An empty Bundle is still set, so getArguments returns non-null.
        dialog.setArguments(b);
        dialog.show(manager, PoiReportDialog.class.toString());
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Each time the view is created, it is logged under the name "ReportPoiError".
        EventReporter.logActivityView(getContext(), "ReportPoiError");
    }

    @Override
    public final ArrayList getItems2()
    {
        // Each row passes its string resource id as the first argument and the resolved text as
        // the third. The second argument is a fixed string except for Transport, which reads its
        // own resource.
        final ArrayList<SelectableRow> items = new ArrayList<>();
        items.add(new SelectableRow(R.string.Suggest_a_picture, "!", getString(R.string.Suggest_a_picture), true));
        items.add(new SelectableRow(R.string.Description, "\"", getString(R.string.Description), true));
        items.add(new SelectableRow(R.string.Location_on_Map, "M", getString(R.string.Location_on_Map), true));
        items.add(new SelectableRow(R.string.Address___Contact, "Ò", getString(R.string.Address___Contact), true));
        items.add(new SelectableRow(R.string.Opening_Hours, "&", getString(R.string.Opening_Hours), true));
        items.add(new SelectableRow(R.string.Prices, "j", getString(R.string.Prices), true));
        items.add(new SelectableRow(R.string.Transport, getString(R.string.transport_icon), getString(R.string.Transport), true));
        items.add(new SelectableRow(R.string.Closed, "Ë" , getString(R.string.Closed), true));
        items.add(new SelectableRow(R.string.Others, "I", getString(R.string.Others), true));
        return items;
    }

    @Override
    public final ItemViewHolder createViewHolder(
            ViewGroup viewGroup, int viewType, ItemCallback listener)
    {
        // The holder receives the listener from the caller unchanged.
        return new CheckInHolder(TravelUtils.inflateView(viewGroup,
                R.layout.list_view_v3_item_navigation_holder), listener);
    }

    @Override
    public final int getRequestCode()
    {
        return 84;
    }
}
