package poi.list;

import android.database.Cursor;
import android.location.Location;
import android.view.View;

import androidx.annotation.NonNull;

import app.bridge.PoiActionListener;
import app.browse.DravoLiaBaseFragment;

/**
 * Subclass with image properties
 */
public final class PriceRangeImageHolder extends PriceRangeHolder {

    /**
     * Create a holder showing a POI with its price range and image
     *
     * @param displayMode Image display mode
     */
    public PriceRangeImageHolder(PoiActionListener accommodationPage,
                                 boolean favoriteEnabled,
                                 int multiColumn,
                                 int displayMode,
                                 DravoLiaBaseFragment fragment,
                                 @NonNull View fullView) {
        super(multiColumn, favoriteEnabled, accommodationPage, fragment, fullView);
        // Created after the base constructor, so it exists before any onResult. favoriteEnabled is
        // also passed as sizeAdjustment.
        imageBinder = new PoiImageBinder(favoriteEnabled, false, displayMode, fullView);
    }

    /**
     * Bind the price range icon and the image
     *
     * @param listPositionOnHeader Header mode requested ?
     * @param data            Data
     * @param location        Current location
     */
    @Override
    public final void onResult(boolean listPositionOnHeader,
                         Location location,
                         Cursor data) {
        super.onResult(listPositionOnHeader, location, data);
        // The image is bound last, after the base fields and the price range icon.
        imageBinder.bindImage(data);
    }
}
