// Stand-in for the app's in-app billing manager (Google Play Billing is not rebuilt): it holds no purchases, so every
// guide stays unpaid; BaseInAppActivity only creates it.
package deeplink;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.poi2.GuideItem;

public final class InAppPurchaseManager {

    /** The store's product for a guide: the stand-in store lists none. */
    public static GuideItem findProduct(Context context, String guideId) {
        return null;
    }

    /** The purchases the store restores: none, so nothing becomes paid. */
    public static List<String> restorePurchases(Context context, String appId, boolean force) {
        return new ArrayList<>();
    }
}
