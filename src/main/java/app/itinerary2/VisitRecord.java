/*
 * Reads one visit row from a cursor into plain fields: names, picture references, the visit's day
 * number, and flags for day start, description and picture.
 */
package app.itinerary2;

import static app.database2.TravelDataHelper.getIntColumn;
import static app.database2.TravelDataHelper.getStringColumn;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.util5.AppUtils;

public final class VisitRecord {
    public final int pictureId;
    public final String pictureUri;
    public final String imageFileName;
    public final String name;
    public final String nameTranslation;
    public final int visitDayNumber;
    public final boolean isDayStart;
    public final boolean hasDescription;
    public final boolean hasPicture;
    /**
     * Not read from the cursor, so it starts false until it is changed.
     */
    public boolean expanded;

    public VisitRecord(@NonNull Cursor c) {
        name = getStringColumn("ZA_ZNAME", c);
        nameTranslation = getStringColumn("ZA_ZNAME_TRADUCTION", c);
        imageFileName = getStringColumn("ZPICTURE_ZIMAGEFILENAME", c);
        pictureId = getIntColumn("ZPICTURE_ZID", c);
        pictureUri = getStringColumn("ZPICTURE_ZURI", c);
        // Only a positive picture id counts as a picture.
        hasPicture = pictureId > 0;
        visitDayNumber = getIntColumn("ZVISIT_ZDAYNUMBER", c);
        // Both conditions must hold: the visit is first in its period, and the period type is 7.
        isDayStart = getIntColumn("ZVISIT_ZORDERINPERIOD", c) == 0 && getIntColumn("ZVISIT_ZPERIODTYPE", c) == 7;
        hasDescription = !AppUtils.isBlank(getStringColumn("ZDESCRIPTION_ZTEXTHTML", c));
    }
}
