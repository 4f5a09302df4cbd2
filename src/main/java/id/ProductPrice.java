package id;

/**
 * A request for the store price of an in-app product, passed to BaseInAppActivity.onPriceChange.
 */
public interface ProductPrice {
}
