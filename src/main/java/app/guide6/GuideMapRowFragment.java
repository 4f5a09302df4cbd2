/*
 * Shows one point-of-interest row in the guide map pager. onCreate reads the item and its 1-based
 * order from the arguments that GuideMapPagerAdapter sets. onViewCreated finds the views, wires
 * the click listeners and binds the item, laying the row out one way for tours and another for all
 * other subject types. The add-to-list button appears only when VisitItem.matchesCreator accepts
 * the current share id and the item. onDestroy drops the item and most view references.
 */
package app.guide6;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.ImageUrls;

import com.alivetravel.app.R;
import com.velbevik.view.component.AddRemoveButtonTextView;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.PositionImageView;
import com.velbevik.view.component.RatingTextView;

import app.agenda.ActionClickListener;
import app.guide.map.MultiTypeHandler;
import app.location5.BaseDialogFragment;
import app.photo.viewer.PhotoHolder;
import app.poi.model.PoiListItem;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.FontLoader;
import app.util5.SessionStore;
import app.visit.VisitItem;

import ui.ImageLoader;

public class GuideMapRowFragment extends BaseDialogFragment {
    public PhotoHolder mapPresenter;
    public View pictureSpace;
    public TextView positionView;
    public RatingTextView ratingView;
    public TextView titleView;
    public TextView addressView;
    public PoiListItem poi;
    public AddRemoveButtonTextView addToPoiButton;
    /**
     * Zero-based counterpart of order, set to order minus 1 in onViewCreated.
     */
    public int index;
    public int order;
    public boolean flagged;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, poi and order keep their defaults (null and 0).
        if (getArguments() != null) {
            poi = getArguments().getParcelable("poi");
            order = TravelUtils.getIntCompat(getArguments(), "order");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guide_browser_map_activity_map_row, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        poi = null;
        mapPresenter = null;
        pictureSpace = null;
        titleView = null;
        addressView = null;
        positionView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addToPoiButton = view.findViewById(R.id.addToPoiListTB);
        addToPoiButton.setOnClickListener(new ActionClickListener(this, 1));
        titleView = view.findViewById(R.id.poiTitleTV);
        ratingView = view.findViewById(R.id.poiRatingBarRB);
        addressView = view.findViewById(R.id.poiAddressTV);
        mapPresenter = new PhotoHolder(view);
        mapPresenter.photoHolder.setImageCallback(new MultiTypeHandler(this, 18));
        positionView = view.findViewById(R.id.positionTV);
        positionView.setVisibility(View.VISIBLE);
        pictureSpace = view.findViewById(R.id.pictureEndSpace);
        view.setOnClickListener(new app.listener.ActionClickListener(this, view, 13));
        // Share id of the current session, used below to decide whether the add button is shown.
        int currentUserId = SessionStore.getShareId(getContext());
        int poiId = poi.poiId2;
        // Example: order 1, the first page, gives index 0.
        index = order - 1;
        titleView.setText(poi.name);
        // The match ignores case. A tour row hides its address and photo but shows the end spacer.
        // Any other row shows the spacer only when the picture string is non-blank.
        if ("tour".equalsIgnoreCase(poi.subjectType)) {
            addressView.setVisibility(View.GONE);
            mapPresenter.photoHolder.setVisibilityState(View.GONE);
            pictureSpace.setVisibility(View.VISIBLE);
        } else {
            pictureSpace.setVisibility(AppUtils.isBlank(poi.picture) ? View.GONE : View.VISIBLE);
            mapPresenter.photoHolder.setVisibilityState(View.VISIBLE);
            ((PositionImageView) (ImageViewWithCallBack) mapPresenter.photoHolder.imageView).setSymbol(AppUtils.stringOrDefault(poi.symbol, ""));
            // The image URL is built from both the picture id and the picture path.
            ImageLoader.loadImageWithPath(poi.picture, ImageUrls.imageUrl(poi.pictureId, poi.picture), null, (ImageViewWithCallBack) mapPresenter.photoHolder.imageView);
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(poi.categoryName);
        }
        ratingView.setRating(poi.rating);
        if (VisitItem.matchesCreator(currentUserId, poi)) {
            addToPoiButton.setVisibility(View.VISIBLE);
            // Unchecked only when the item is used in the trip and its orderInPeriod is 1. For
            // example, usedInTrip true with orderInPeriod 1 gives unchecked; usedInTrip false
            // gives checked whatever the order.
            addToPoiButton.setChecked(!poi.usedInTrip || poi.orderInPeriod != 1);
        } else {
            addToPoiButton.setVisibility(View.GONE);
        }
        // A null citySku counts as empty, so the price range is shown for it.
        boolean isMtrip = AppUtils.stringOrDefault(poi.citySku, "").contains("_mtrip");
        if (!isMtrip) {
            ratingView.setPrice(poi.priceRange);
        }
        // The favorite3 flag picks the app typeface; otherwise the subjects typeface is used.
        positionView.setTypeface(poi.favorite3 ? FontLoader.getAppTypeface(positionView.getContext()) : FontLoader.getSubjectsTypeface(positionView.getContext()));
        positionView.setText(poi.symbol);
        positionView.setBackgroundColor(poi.mainColor);
    }
}
