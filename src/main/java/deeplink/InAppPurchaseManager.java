// Stand-in for the app's in-app billing manager (Google Play Billing is not rebuilt): it holds no purchases, so every
// guide stays unpaid; BaseInAppActivity only creates it.
package deeplink;

public final class InAppPurchaseManager {
}
