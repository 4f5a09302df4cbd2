package app.relations;

import com.velbevik.dao.model.container.travel.ItemType;
import com.velbevik.dao.model.container.travel.TripRole;

import app.database.TravelDatabase;
import app.helpers2.AppHelpers;

/** Links an imported trip item to its voyage in ZTI_RELATION. */
public final class RelationWriter {

    private RelationWriter() {
    }

    /** One relation row per call, under the given trip role. */
    public static void link(int itemId, int voyageId, int position, ItemType type, TripRole container, TravelDatabase db) {
        AppHelpers.insertTripItemRelation(itemId, voyageId, position, type, container, db);
    }
}
