/*
 * Holds the views of one POI row, plus the row id, cursor position and coordinates the adapter
 * binds into it. It tags its own view with itself so that heading updates can find it among the
 * list's children. A tap stores the row id as the adapter's selection, reports it to the fragment
 * and refreshes the list.
 */
package app.poi8;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.osm.views.overlay.CompassView;

import app.travel.util.TravelUtils;
import poi.list.PoiImageBinder;

public final class PoiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView cityAreaView;

    public final View fakeBackgroundView;

    public final TextView distanceView;

    public final TextView titleView;

    public final TextView addressView;

    public double latitude;
    public double longitude;
    public int rowId;

    public final PoiImageBinder pointHelper;

    public final PoiListAdapter owner;
    public final CompassView compassView;

    public int position;

    public PoiViewHolder(PoiListAdapter owner, View view) {
        super(view);
        this.owner = owner;
        // The tag lets updateHeading recover this holder from a child view.
        view.setTag(this);
        this.fakeBackgroundView = view.findViewById(R.id.fakeBkgView);
        this.cityAreaView =
                view.findViewById(R.id.cityAreaTV);
        distanceView = view.findViewById(R.id.poiDistanceTV);
        titleView = view.findViewById(R.id.poiTitleTV);
        addressView = view.findViewById(R.id.poiAddressTV);
        pointHelper = new PoiImageBinder(false,
                false, 1, view);
        ((com.velbevik.view.component.PositionImageView) ((app.database.DelegatingHandler) pointHelper.holder).target).symbol = owner.fragment.subjectSymbol;
        compassView = view.findViewById(R.id.compassCV);
        // Starts hidden, and binding then decides whether it shows.
        compassView.setVisibility(View.INVISIBLE);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        owner.selectedPosition2 = rowId;
        owner.fragment.onItemSelected(rowId, position);
        TravelUtils.refreshRecyclerView(owner.fragment.listView);
    }
}
