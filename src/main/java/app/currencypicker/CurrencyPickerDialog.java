/*
 * Shows a dialog list of every currency row read from the local database and reports the tapped
 * one to its host. showCurrencyPicker stores the current key in the arguments. getItems reads that
 * key back, flags the matching row and records its position in selectedIndex. onRefresh then uses
 * selectedIndex once to scroll the list. A tap goes to the parent fragment if it implements
 * CurrencyPickListener, else to the activity, and the dialog closes either way.
 */
package app.currencypicker;

import android.database.Cursor;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.dialog2.ItemListFragment;

import app.list.adapter.ItemCallback;

import app.poi2.Currency2;

import java.util.ArrayList;
import java.util.List;

import app.travel.util.TravelUtils;

import app.database.PoiQueryColumns;
import app.database2.TravelDataHelper;
import app.itinerary.visit.VisitItemHolder;
import app.list.adapter.Identifiable;
import app.recycler2.ItemViewHolder;

public class CurrencyPickerDialog extends ItemListFragment<Void, Currency2> {

    public static void showCurrencyPicker(int currencyKey, FragmentManager manager) {
		// Called with the same tag that show uses below, so a picker left from an earlier call is
		// cleared before a new one is added.
		CallbackDialog.removeFragment(manager, CurrencyPickerDialog.class.toString());
		CurrencyPickerDialog dialog = new CurrencyPickerDialog();
		dialog.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
		Bundle extras = new Bundle();
		extras.putInt("currencyKey1", currencyKey);
		dialog.setArguments(extras);
		dialog.show(manager, CurrencyPickerDialog.class.toString());
	}

	@Override
    public final List<Currency2> getItems() {

        List<Currency2> all = new ArrayList<>();

        // The try-with-resources closes the cursor. Any failure while reading is swallowed and the
        // rows already added are kept, so the list may come back empty or partial.
        try (Cursor cursor = getDatabase().query2("zcurrency", PoiQueryColumns.sortKeys, null, new String[0], "zname")) {
            while (cursor != null && cursor.moveToNext()) {
                Currency2 currenncy = new Currency2();
                currenncy.name = TravelDataHelper.getStringColumn("ZNAME", cursor);
                currenncy.longName = TravelDataHelper.getStringColumn("ZLONGNAME", cursor);
                currenncy.symbol = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
                currenncy.rate = TravelDataHelper.getDoubleColumn("ZRATE", cursor);
                currenncy.dbId = TravelDataHelper.getIntColumn("ZIDMTRIP", cursor);
                all.add(currenncy);
            }
        } catch (Throwable ignore) {
        }

        try {
            int currencyKey = TravelUtils.getIntCompat(getArguments(), "currencyKey1");
            // A key of zero or less marks no row and leaves selectedIndex as it was.
            if (currencyKey > 0) {
                for (Currency2 value : all) {
                    value.selected = (value.dbId == currencyKey);
                    // Once onRefresh has scrolled, selectedIndex is -122, so later reloads still
                    // flag the row but no longer move the list. Example: key 7 on the third row
                    // gives selectedIndex 2.
                    if (selectedIndex != -122 && value.dbId == currencyKey) {
                        selectedIndex = all.indexOf(value);
                    }
                }
            }
        } catch (Exception ignore) {
        }

        return all;
    }

    /**
     * A value of 0 means there is nothing to scroll to, a positive value is the row to bring into
     * view, and -122 means the scroll has already happened.
     */
    public int selectedIndex = 0;

    @Override
    public final void onRefresh() {
        // scroll to selected item
        if (selectedIndex > 0) {
            RecyclerView.LayoutManager layoutMgr = recyclerView.getLayoutManager();
            if (layoutMgr != null && selectedIndex < recyclerView.getLayoutManager().getItemCount())
                layoutMgr.scrollToPosition(selectedIndex);
            // The sentinel is set even when the index was past the item count and no scroll took
            // place, so no further attempt is made.
            selectedIndex = -122;
        }
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback handler) {
        return new VisitItemHolder(TravelUtils.inflateView(parent, R.layout.recycler_view_dialog_text_check_row), handler);
    }

    @Override
    public final void onItemClick(Currency2 item) {
        Currency2 c = item;
        // The parent fragment takes priority over the activity. If neither implements the
        // listener, the choice is dropped but the dialog still closes.
        if (getParentFragment() instanceof CurrencyPickListener) {
            ((CurrencyPickListener) getParentFragment()).onCurrencyPicked(c);
        } else if (getActivity() instanceof CurrencyPickListener) {
            ((CurrencyPickListener) getActivity()).onCurrencyPicked(c);
        }
        dismiss();
    }
}
