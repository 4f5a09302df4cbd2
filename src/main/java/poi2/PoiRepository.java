/*
 * Read-only picture source for one POI identified by poiId. Editing, saving to local storage and
 * moving are all disabled, and the current location is the POI loaded from the database.
 * getPictureList turns each picture row linked to the POI into a GalleryItem carrying its id, file
 * name and, for user POIs, a URI label.
 */
package poi2;

import android.database.Cursor;

import app.database2.TravelDataHelper;
import app.gallery2.GalleryItem;
import app.poi2.PictureRecord;
import app.poi2.Poi;

import geo.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import picture.viewer.BaseRepository;

public class PoiRepository extends BaseRepository {
    @Override
    public final boolean canEdit() {
        return false;
    }

    @Override
    public final boolean canSaveToLocal(String url) {
        return false;
    }

    @Override
    public final GeoPoint getCurrentLocation() {
        return Poi.loadPoi(this.poiId, this.getDatabase());
    }

    @Override
    public final boolean hasLocalPicture(String url) {
        // A picture counts as local when PictureRecord finds a record for the url.
        return PictureRecord.findPicture(-1, url, this.getDatabase(), false) != null;
    }

    @Override
    public final void moveToLocation(String s, double d, double d1) {
    }

    @Override
    public final List getPictureList() {
        ArrayList<GalleryItem> list = new ArrayList<>();
        try (Cursor cursor = PictureRecord.queryByPoi(this.poiId, this.getDatabase(), true)) {
            while (cursor != null && cursor.moveToNext()) {
                int i = TravelDataHelper.getIntColumn("_id", cursor);
                GalleryItem item = new GalleryItem(i, TravelDataHelper.getStringColumn("ZIMAGEFILENAME", cursor));
                // startOffset carries the row id and endOffset the ZIDMTRIP value, so these fields
                // hold identifiers here.
                item.startOffset = i;
                item.endOffset = TravelDataHelper.getIntColumn("ZIDMTRIP", cursor);
                String label = null;
                // Only rows flagged as user POIs get ZURI as their label; all others keep a null
                // label.
                if (TravelDataHelper.getIntColumn("IS_USER_POI", cursor) == 1) {
                    label = TravelDataHelper.getStringColumn("ZURI", cursor);
                }
                item.label = label;
                list.add(item);
            }
        } catch (Exception ignored) {
        }
        return list;
    }
}
