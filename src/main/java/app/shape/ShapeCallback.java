package app.shape;

import id.ProductPrice;

/**
 * The price request handed to BaseInAppActivity.onPriceChange by the guide purchase dialog
 * (kind 22).
 */
public final class ShapeCallback implements ProductPrice {
    public final int kind;

    public ShapeCallback(int kind) {
        this.kind = kind;
    }
}
