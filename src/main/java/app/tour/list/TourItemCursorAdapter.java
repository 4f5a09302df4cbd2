/*
 * Binds point-of-interest cursor rows into one of two holder types, chosen by the variant fixed at
 * construction. onCreateViewHolder inflates the same row layout for both and wraps it in
 * poi.PoiViewHolder or ui.poi.PoiViewHolder, and bindCursorRow fills the matching holder from
 * named cursor columns. Both branches set the title color from the click handler's day
 * availability, show the picture and rating only when the handler's guide allows them, and bind
 * the featured badge, favorite icon and price category. The remaining list settings go to the base
 * adapter.
 */
package app.tour.list;

import android.database.Cursor;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.bumptech.glide.d_2;
import com.velbevik.view.component.items.BorderItemCardView;

import app.bridge.PoiActionListener;

import app.poi2.SubjectItem;

import app.browse.DravoLiaBaseFragment;

import app.database2.TravelDataHelper;

import app.util5.AppUtils;

import app.database.DelegatingHandler;

import app.browser.DravoLiaAdapter;

import app.travel.util.TravelUtils;

import poi.PoiViewHolder;

public final class TourItemCursorAdapter extends DravoLiaAdapter {

    // 0 binds poi.PoiViewHolder rows, any other value binds ui.poi.PoiViewHolder rows
    public final int variant;

    /**
     * Every argument except variant goes unchanged to the base adapter.
     */
    public TourItemCursorAdapter(
            final int layout,
            final SubjectItem guide,
            final Location location,
            final boolean groupByLocation,
            final boolean showOrdinal,
            final boolean showSubtitle,
            final int gridColumns,
            final PoiActionListener owner, final DravoLiaBaseFragment callback, final int variant
    )
    {
        super(layout, guide, location, groupByLocation, showOrdinal, showSubtitle, gridColumns, owner, callback);
        this.variant = variant;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Only the holder class differs between the branches; since variant is final, each holder
        // created here has the type bindCursorRow expects for it.
        switch (this.variant) {
            case 0: {
                final View layout = TravelUtils.inflateView(parent, R.layout.guide_browser_list_activity_tour_item_row_new);
                return new PoiViewHolder(layout, this.owner, this.previewCallback);
            }
            default: {
                final View layout = TravelUtils.inflateView(parent, R.layout.guide_browser_list_activity_tour_item_row_new);
                return new ui.poi.PoiViewHolder(layout, this.owner, this.previewCallback);
            }
        }
    }

    @Override
    public final void bindCursorRow(final RecyclerView.ViewHolder holder, final Cursor poiCursor, final int position) {
        switch (this.variant) {
            case 0: {
                // A holder of the other class is skipped, leaving the row unbound.
                if (holder instanceof PoiViewHolder) {
                    final PoiViewHolder h = (PoiViewHolder) holder;
                    final BorderItemCardView cardView = h.cardView;
                    final View featuredImage = h.featuredImage;
                    d_2.bindFeaturedBadge(featuredImage, cardView, poiCursor, featuredImage.getContext());
                    final int id = TravelDataHelper.getIntColumn("_id", poiCursor);
                    final DravoLiaBaseFragment clickHandler = h.clickHandler;
                    // Rows whose id is not available as a day get the grey color instead of the
                    // name color.
                    if (clickHandler.isDayAvailable(id)) {
                        h.titleView.setTextColor(h.nameColor);
                    } else {
                        h.titleView.setTextColor(h.greyColor);
                    }
                    // The _id value goes into color, and subtitle, rank and itemPosition take the
                    // type, period type and trip id columns as they are.
                    h.color = id;
                    h.subtitle  = TravelDataHelper.getColumnText("ZSUBJECT_ZTYPE", poiCursor);
                    h.rank     = TravelDataHelper.getIntColumn("ZVISIT_ZPERIODTYPE", poiCursor);
                    final String poiIconPath = TravelDataHelper.getStringColumn("ZA_ZPICTURE", poiCursor);
                    // selected is true only when the picture path is not blank.
                    h.selected = !AppUtils.isBlank(poiIconPath);
                    h.itemPosition = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", poiCursor);
                    // With no guide, or a guide whose showPicture is off, the image holder is
                    // hidden; the cast requires that holder to be a DelegatingHandler.
                    final boolean step3 = clickHandler.guide != null && clickHandler.guide.showPicture;
                    if (step3) {
                        h.badgeHelper.bindImage(poiCursor);
                    } else {
                        ((DelegatingHandler) h.badgeHelper.holder).setVisibilityState(View.GONE);
                    }
                    final String poiName = TravelDataHelper.getColumnText("ZA_ZNAME", poiCursor);
                    h.titleView.setText(AppUtils.stringOrDefault(poiName, ""));
                    // The rating column is read only when the guide shows ratings; otherwise
                    // ratingView is not set here.
                    if (clickHandler.guide != null && clickHandler.guide.showRating) {
                        final float rating = TravelDataHelper.getFloatColumn("ZA_ZRATING", poiCursor);
                        h.ratingView.setRating(rating);
                    }
                    // Only a favorite column value of exactly 1 counts: 0, 2 or any other value
                    // gives false.
                    final boolean isFav = 1 == TravelDataHelper.getIntColumn("ZA_ZFAVORITE", poiCursor);
                    h.expanded = isFav;
                    d_2.bindFavoriteIcon(isFav, true, h.favoriteView);
                    // The price category view receives the holder's listener along with the
                    // cursor.
                    d_2.bindPriceCategory(poiCursor, h.priceView, h.listener);
                }
                break;
            }
            default: {
                // Mirrors the case 0 binding with this holder's field names: id, type and period
                // type go to itemId, itemKey and itemType, and no selected flag is set.
                if (holder instanceof ui.poi.PoiViewHolder) {
                    final ui.poi.PoiViewHolder h = (ui.poi.PoiViewHolder) holder;
                    final BorderItemCardView cardView = h.cardView;
                    final View featuredImage = h.featuredView;
                    d_2.bindFeaturedBadge(featuredImage, cardView, poiCursor, featuredImage.getContext());
                    final int id = TravelDataHelper.getIntColumn("_id", poiCursor);
                    final DravoLiaBaseFragment l = h.fragment;
                    if (l.isDayAvailable(id)) {
                        h.titleView.setTextColor(h.nameColor);
                    } else {
                        h.titleView.setTextColor(h.greyColor);
                    }
                    h.itemId = id;
                    h.itemKey = TravelDataHelper.getColumnText("ZSUBJECT_ZTYPE", poiCursor);
                    h.itemType = TravelDataHelper.getIntColumn("ZVISIT_ZPERIODTYPE", poiCursor);
                    h.itemPosition = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", poiCursor);
                    // Same rule as in case 0: the image shows only when the fragment's guide
                    // exists and allows pictures.
                    final boolean step3 = l.guide != null && l.guide.showPicture;
                    if (step3) {
                        h.imageBinder.bindImage(poiCursor);
                    } else {
                        ((DelegatingHandler) h.imageBinder.holder).setVisibilityState(View.GONE);
                    }
                    final String poiName = TravelDataHelper.getColumnText("ZA_ZNAME", poiCursor);
                    h.titleView.setText(AppUtils.stringOrDefault(poiName, ""));
                    if (l.guide != null && l.guide.showRating) {
                        final float rating = TravelDataHelper.getFloatColumn("ZA_ZRATING", poiCursor);
                        h.ratingView.setRating(rating);
                    }
                    final boolean isFav = 1 == TravelDataHelper.getIntColumn("ZA_ZFAVORITE", poiCursor);
                    // The favorite flag is kept on the holder as well as shown by the icon.
                    h.favorite = isFav;
                    d_2.bindFavoriteIcon(isFav, true, h.favoriteView);
                    d_2.bindPriceCategory(poiCursor, h.priceRangeView, h.actionListener);
                }
                break;
            }
        }
    }
}
