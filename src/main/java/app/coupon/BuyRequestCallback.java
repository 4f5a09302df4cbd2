/*
 * Forwards a banner action from the coupon list to the in-app purchase flow, passing the
 * fragment's current activity cast to BaseActivity.
 */
package app.coupon;

import com.velbevik.view.BaseActivity;
import com.velbevik.view.BaseInAppActivity;

import app.offlinemaps.BannerActionListener;

public final class BuyRequestCallback implements BannerActionListener {
    public final GuideCouponListFragment fragment;

    public BuyRequestCallback(GuideCouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        BaseInAppActivity.onRequestBuy((BaseActivity) this.fragment.getActivity());
    }
}
