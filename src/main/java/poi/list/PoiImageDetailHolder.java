/*
 * Detail row that also shows a picture: after the detail binding it hands the same cursor to the
 * image binder, and it reports the favorite icon as on when favorites were hidden at construction.
 */
package poi.list;

import android.database.Cursor;
import android.location.Location;
import android.view.View;

import androidx.annotation.NonNull;

import app.browse.DravoLiaBaseFragment;

public final class PoiImageDetailHolder extends PoiDetailHolder {

    public PoiImageDetailHolder(
                       int minAll,
                       int multiColumn,
                       boolean showDistance,
                       boolean keepShort,
                       boolean fromCursor,
                       boolean hideFavorite,
                       DravoLiaBaseFragment fragment,
                       @NonNull View fullView) {
        super(minAll, multiColumn, showDistance, keepShort, fromCursor, hideFavorite, fragment, fullView);
    }

    /**
     * @see PoiCardHolder#onResult(boolean, Location, Cursor)
     */
    @Override
    public final void onResult(boolean listPositionOnHeader,  // Header mode requested ?
                         Location location,
                         Cursor data) {
        super.onResult(listPositionOnHeader, location, data);
        imageBinder.bindImage(data);
    }

    @Override
    public final boolean hasFavoriteIcon() {
        // This is the same flag that makes showsRatingOnly false, so a row with favorites hidden
        // from the rating bar calls bindFavoriteIcon with true.
        return noFavorite;
    }
}
