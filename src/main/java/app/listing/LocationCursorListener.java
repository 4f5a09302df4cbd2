/*
 * Single callback delivering a boolean flag, a Location and a Cursor.
 */
package app.listing;

import android.database.Cursor;
import android.location.Location;

public interface LocationCursorListener {
    void onResult(boolean appUpdated, Location location, Cursor matchingRows);
}
