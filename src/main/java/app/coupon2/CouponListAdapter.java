/*
 * Binds coupon rows from a cursor into a RecyclerView, with two full-span view types for an
 * upgrade banner and a footer. onCreateViewHolder picks the layout by view type, and bindCursorRow
 * fills only the ordinary coupon rows. The header callbacks do nothing, and getCursorId reports 0
 * for every row.
 */
package app.coupon2;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.bumptech.glide.d_2;
import com.velbevik.view.fragment.preview.PreviewFooterFragment;

import app.coupon.BuyRequestCallback;

import poi.list.FullSpanHolder;

import app.database2.TravelDataHelper;
import app.util5.AppUtils;
import app.poi7.PoiViewHolder;
import app.database.DelegatingHandler;
import app.cursor.CursorRecyclerAdapter;
import app.travel.util.TravelUtils;

public final class CouponListAdapter extends CursorRecyclerAdapter
{
    /**
     * Given to each PoiViewHolder, while footerPresenter is wired to the upgrade button inside the
     * -1003 banner.
     */
    public final BuyRequestCallback bannerPresenter;
    public final BuyRequestCallback footerPresenter;
    /**
     * Set to true in the constructor and passed to every coupon row holder created in
     * onCreateViewHolder.
     */
    public final boolean showBanner;
    
    public CouponListAdapter(final BuyRequestCallback bannerPresenter, final BuyRequestCallback footerPresenter) {
        super(1);
        this.defaultViewType = 1;
        this.footerPresenter = footerPresenter;
        this.bannerPresenter = bannerPresenter;
        this.showBanner = true;
    }
    
    @Override
    public final void bindCursorRow(final RecyclerView.ViewHolder holder, final Cursor cursor, final int n) {
        final int itemViewType = this.getItemViewType(n);
        // Types -1003 and -10033 are the banner and footer built in onCreateViewHolder, so no
        // cursor columns are bound for them.
        if (itemViewType != -1003 && itemViewType != -10033) {
            final PoiViewHolder poiViewHolder = (PoiViewHolder)holder;
            // The row comes from getItem(n), not the cursor parameter. The holder stores that
            // cursor's position as index and the row's "_id" column as position.
            final Cursor cursor2 = (Cursor)this.getItem(n);
            poiViewHolder.index = cursor2.getPosition();
            poiViewHolder.position = TravelDataHelper.getIntColumn("_id", cursor2);
            final View featuredImage = poiViewHolder.featuredImage;
            final Context context = featuredImage.getContext();
            d_2.bindFeaturedBadge(featuredImage, poiViewHolder.card, cursor2, context);
            // The badge image is bound when the holder is compact or ZSHOW_PICTURE is 1. Any other
            // value sets the badge view to visibility 8 (View.GONE).
            if (poiViewHolder.compact || TravelDataHelper.getIntColumn("ZSHOW_PICTURE", cursor2) == 1) {
                poiViewHolder.badge.bindImage(cursor2);
            }
            else {
                ((DelegatingHandler)poiViewHolder.badge.holder).setVisibilityState(8);
            }
            // setText always runs, and "" is the default given to stringOrDefault, so a recycled
            // holder's title is always overwritten.
            final String stringOrDefault = AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZA_ZNAME", cursor2), "");
            poiViewHolder.titleView.setText(stringOrDefault);
        }
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup viewGroup) {
        // No header holder is produced; the method returns null.
        return null;
    }
    
    @Override
    public final void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder, final int n) {
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // -1003 inflates the premium banner and attaches footerPresenter, and -10033 inflates the
        // footer; both are wrapped in FullSpanHolder. Any other type becomes a coupon row.
        if (n == -1003) {
            final View inflateView = TravelUtils.inflateView(viewGroup, R.layout.upgrade_to_premium_banner);
            PreviewFooterFragment.setupUpgradeButton(inflateView, this.footerPresenter);
            return new FullSpanHolder(inflateView);
        }
        if (n == -10033) {
            return new FullSpanHolder(TravelUtils.inflateView(viewGroup, R.layout.footer_top_fragment));
        }
        final View inflateView2 = TravelUtils.inflateView(viewGroup, R.layout.guide_browser_coupon_list_activity_row);
        return new PoiViewHolder(this.showBanner, this.bannerPresenter, inflateView2);
    }
    
    @Override
    public final long getCursorId(final Cursor cursor) {
        // Every row reports id 0.
        return 0L;
    }
}
