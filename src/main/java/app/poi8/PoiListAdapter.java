/*
 * Binds each cursor row to a PoiViewHolder: title, category name, city area, image and
 * coordinates. It also sets the row's compass and selection background from the owning fragment's
 * state. selectedPosition2 holds the selected row id, which taps and scrollToRowId both set.
 * Swapping in a new cursor marks the fragment as being on its first load again.
 */
package app.poi8;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.database2.TravelDataHelper;
import app.listing.CursorRecyclerAdapter;
import app.travel.util.TravelUtils;
import app.util5.AppSettings;
import app.util5.AppUtils;

public final class PoiListAdapter extends CursorRecyclerAdapter {

    public final BasePoiListFragment fragment;
    /**
     * Holds a row id, not a position; -1 means no selection.
     */
    public int selectedPosition2 = -1;

    public PoiListAdapter(BasePoiListFragment fragment) {
        this.fragment = fragment;
        AppSettings.getInstance(fragment.getContext());
    }

    @Override
    public final void bindCursorRow(RecyclerView.ViewHolder vh, Cursor cursor,
                                 int position) {
        PoiViewHolder holder = (PoiViewHolder) vh;
        // Reads from the item at the given position rather than from the cursor argument;
        // holder.position keeps that cursor position so a tap can report it.
        final Cursor data =
                (Cursor) getItem(position);
        holder.rowId = TravelDataHelper.getIntColumn("_id", data);
        holder.position = data.getPosition();
        holder.distanceView.setVisibility(View.VISIBLE);
        final String title = TravelDataHelper.getStringColumn("ZA_ZNAME", data);
        holder.pointHelper.bindImage(data);
        holder.titleView.setText(title);
        // The category name fills the address line, which is shown only when the name is not
        // blank.
        String address = TravelDataHelper.getStringColumn("ZCATEGORY_ZNAME", data);
        com.bumptech.glide.d_2.setTextAndVisibility(address,
                !AppUtils.isBlank(address), holder.addressView);
        com.bumptech.glide.d_2.bindCityArea(false, data, holder.cityAreaView);
        holder.latitude =
                TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", data);
        holder.longitude =
                TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", data);
        holder.distanceView.setText("");
        // The compass shows only when the fragment has a compass, the row has nonzero latitude and
        // longitude, the fragment is visible, the bounds and last location are both known, and
        // that location lies inside the bounds; every other case sets it invisible.
        if (holder.compassView != null)
            if (fragment.hasCompass &&
                    holder.latitude != 0 && holder.longitude != 0
                    && fragment.isVisible())
                if (fragment.locationProvider != null &&
                        fragment.lastLocation != null) {
                    if (fragment.locationProvider.containsLocation(fragment.lastLocation)) {
                        holder.compassView.setVisibility(View.VISIBLE);
                        // At bind time the bearing uses geoState.declination as the heading;
                        // updateHeading later re-aims it with the true heading.
                        holder.compassView.setNorthOrientation(fragment.geoState.relativeBearing(holder.latitude, holder.longitude,
                                fragment.geoState.declination));
                    } else
                        holder.compassView.setVisibility(View.INVISIBLE);
                } else
                    holder.compassView.setVisibility(View.INVISIBLE);
            else
                holder.compassView.setVisibility(View.INVISIBLE);
        // Example: after a tap on row id 42, selectedPosition2 is 42 and only the holder whose
        // rowId is 42 gets the selected background.
        if (selectedPosition2 > 0
                && selectedPosition2 == holder.rowId)
            holder.fakeBackgroundView.setBackgroundResource(R.drawable.guide_html_bkg_row_items_with_selection_selected);
        else
            holder.fakeBackgroundView.setBackgroundResource(R.drawable._bkg_view_selector_white);

    }

    @Override
    public final Cursor swapCursor(Cursor cursor) {
        // Set before the swap, so location and heading updates are ignored while firstLoad stays
        // true.
        fragment.firstLoad = true;
        return super.swapCursor(cursor);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = TravelUtils.inflateView(parent, R.layout.guide_browser_list_airport_row);
        return new PoiViewHolder(this, view);
    }
}
