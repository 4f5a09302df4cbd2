/*
 * Detail page for coupon-type pois and the coupons linked to them. bindViews hides the opening
 * hours, sets up the linked coupon list and lets the description run to any length. onPageSelected
 * binds the shared info and description, then hands a TaskDispatcher with code 16 to the executor
 * in place of the previous load task. A picture click opens a coupon's homepage, or for other
 * subject types posts an ItineraryResultHandler carrying the poi ids and the location callback.
 */
package app.poi.detail;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.util5.AppUtils;
import app.locale.UserPrefs;
import app.ui.ActionDispatcher;
import app.guide.TaskDispatcher;
import app.travel.util.TravelUtils;
import app.itinerary.adapter.ItineraryRowAdapter;
import app.itinerary.ItineraryActions;
import app.datepicker.TripUtils;
import app.itinerary.callbacks.ItineraryResultHandler;
import app.executor2.BackgroundExecutor;
import ui.ImageLoadCallback;

public class CouponPoiFragment extends PoiDetailFragment {

    public ItineraryRowAdapter couponAdapter;

    public TextView openingHoursText;

    public RecyclerView linkedCouponList;

    public ItineraryActions couponCallback = new ItineraryActions(this, 2);

    @Override
    public final ImageLoadCallback createImageCallback() {
        return new ActionDispatcher(this, 13);
    }

    @Override
    public final void bindViews(View v, int typeId) {
        super.bindViews(v, typeId);
        UserPrefs prefs = UserPrefs.getInstance(v.getContext());
        prefs.locale.getLanguage();

        openingHoursText = v.findViewById(R.id.openingHoursTV);
        openingHoursText.setVisibility(View.GONE);

        linkedCouponList = v.findViewById(R.id.linkedCouponLV);
        TripUtils.setupRecyclerView(linkedCouponList, false, 5, linkedCouponList.getContext());
        couponAdapter = new ItineraryRowAdapter(couponCallback, 1);
        linkedCouponList.setAdapter(couponAdapter);

        // The description is never truncated on this page.
        descriptionText.setMaxLines(Integer.MAX_VALUE);
    }


    @Override
    public final void onPageSelected(int index) {
        bindCommonInfo(poi);
        Spanned description = poi.formattedDescription;
        this.setDescription(description);

        this.loadTask = BackgroundExecutor.replacePrefetch(new TaskDispatcher(this, index, 16), this.loadTask);
    }

    @Override
    public final void onClick(View v) {
        if (v == null) {
            return;
        }
        if (poi != null && v.getId() == R.id.pictureAttractionDescription) {
            // The match ignores case, and a coupon whose homepage is not a valid http URL makes
            // the click do nothing.
            if ("coupon".equalsIgnoreCase(poi.subjectType)) {
                if (AppUtils.isValidHttpUrl(poi.homepage)) {
                    AppUtils.handleLink(poi.homepage, -1, true, true, false, true, getActivity());
                }
            } else {
                int poiId = poi.poiId2;
                int pois1Id = poi.poiId;
                int shareId = poi.shareId;
                // Without a location callback, or once the fragment is unavailable, the click is
                // ignored.
                if (locationCallback != null) {
                    if (!TravelUtils.isFragmentUnavailable(this)) {
                        BackgroundExecutor.runOnRender(new ItineraryResultHandler(this, poiId, pois1Id, shareId, poi.localId, locationCallback));
                    }
                }
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.openingHoursText = null;

        // The bound poi's caches are cleared and the field is nulled, so onPageSelected cannot run
        // on this instance after destroy.
        if (poi != null) {
            poi.clearCaches();
            poi = null;
        }
        this.couponCallback = null;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.guide_html_poi_coupon_activity;
    }

    @Override
    public final String toString() {
        // Gives the position as text; position 3 yields "3".
        return position + "";
    }
}
