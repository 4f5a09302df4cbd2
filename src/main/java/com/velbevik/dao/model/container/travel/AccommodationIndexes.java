/*
 * Holds the SQL that creates the accommodation table's indexes: four fixed statements on voyage,
 * guide sku, id and day destination, plus one built by TravelDataHelper for destination id with
 * voyage id.
 */
package com.velbevik.dao.model.container.travel;

import app.database2.TravelDataHelper;

public abstract class AccommodationIndexes {
    /**
     * The fixed statements sit in one string separated by semicolons, and IF NOT EXISTS lets them
     * run again without error.
     */
    public static final String createIndexSql = new StringBuilder()
            .append("CREATE INDEX IF NOT EXISTS ACCOMMODATIONITEM_VOYAGEID  ON ZTI_ACCOMMODATION (ZVOYAGEID);CREATE INDEX IF NOT EXISTS ACCOMMODATIONITEM_guidesku  ON ZTI_ACCOMMODATION (zguidesku);CREATE INDEX IF NOT EXISTS ACCOMMODATIONITEM_ID   ON ZTI_ACCOMMODATION (ZVOYAGEID,ZID); CREATE INDEX IF NOT EXISTS ACCOMMODATIONITEM_VOYAGEID_DAYDESTINATION  ON ZTI_ACCOMMODATION (ZVOYAGEID,ZDAYDESTINATION); ")
            .append(TravelDataHelper.buildCreateIndexSql("ZTI_ACCOMMODATION", "ZDESTINATIONID", "ZVOYAGEID" ))
            .toString();
}
