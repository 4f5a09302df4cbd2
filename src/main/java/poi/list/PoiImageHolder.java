/*
 * Detail row that keeps its own image state object instead of the inherited imageBinder field, and
 * always uses the rating-only favorite mode. Each bind runs the detail binding, clears the image
 * ready flag, and writes the row's symbol, or the default, onto the target view; no picture load
 * is started.
 */
package poi.list;

import android.database.Cursor;
import android.location.Location;
import android.view.View;

import androidx.annotation.NonNull;

import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.PositionImageView;

import image.Result2;

import app.browse.DravoLiaBaseFragment;
import app.database.DelegatingHandler;
import app.database2.TravelDataHelper;
import app.util5.AppUtils;

/**
 * Subclass with image properties
 */
public final class PoiImageHolder extends PoiDetailHolder {

    // Image state of this row
    public final Result2 imageState;
    /**
     * Create a new instance showing one POI
     */
    public PoiImageHolder(
                       int minAll,
                       int multiColumn,
                       boolean showDistance,
                       boolean keepShort,
                       boolean fromCursor,
                       int displayMode,
                       DravoLiaBaseFragment fragment,
                       @NonNull View fullView) {
        super(minAll, multiColumn, showDistance, keepShort, fromCursor, false, fragment, fullView);
        // imageBinder stays null for this holder, so onClick always tells the guide dialog the
        // image is not ready.
        imageState =  new Result2(false, false, displayMode, fullView);
    }

    /**
     * @see PoiCardHolder#onResult(boolean, Location, Cursor)
     */
    @Override
    public final void onResult(boolean listPositionOnHeader, Location location, Cursor data) {
        super.onResult(listPositionOnHeader, location, data);
        Result2 imageState = this.imageState;
        // Reset on every bind so a recycled row does not keep the previous row's ready state.
        imageState.ready = false;
        String symbol = TravelDataHelper.getStringColumn("ZSYMBOL", data);
        ((PositionImageView) (ImageViewWithCallBack) ((DelegatingHandler) imageState.holder).target).symbol =
                AppUtils.stringOrDefault(symbol, (String) imageState.symbolDefault);
    }

    /**
     * @see PoiDetailHolder#showsRatingOnly()
     */
    @Override
    public final boolean showsRatingOnly() {
        // Always true, overriding the noFavorite rule of PoiDetailHolder: the rating bar handles
        // favorites, and updateFavoriteIcon never calls bindFavoriteIcon.
        return true;
    }
}
