/*
 * Holds the SQL that creates the destination table's indexes: three fixed single-column ones, plus
 * four built by TravelDataHelper that pair day destination or id with voyage id, and guide id with
 * download progress or status.
 */
package com.velbevik.dao.model.container.travel;

import app.database2.TravelDataHelper;

public abstract class DestinationIndexes {
    /**
     * The whole string is assembled once, when the class is initialised.
     */
    public static final String createIndexSql = new StringBuilder()
            .append("CREATE INDEX IF NOT EXISTS TI_DESTINATION_VOYAGEID ON ZTI_DESTINATION (ZVOYAGEID);CREATE INDEX IF NOT EXISTS TI_DESTINATION_GUIDENAME ON ZTI_DESTINATION (ZGUIDENAME);CREATE INDEX IF NOT EXISTS TI_DESTINATION_guidesku ON ZTI_DESTINATION (zguidesku);")
            .append(TravelDataHelper.buildCreateIndexSql("ZTI_DESTINATION", "ZDAYDESTINATION", "ZVOYAGEID"))
            .append(TravelDataHelper.buildCreateIndexSql("ZTI_DESTINATION", "ZID", "ZVOYAGEID"))
            .append(TravelDataHelper.buildCreateIndexSql("ZTI_DESTINATION", "ZGUIDEID", "ZDOWNLOADPROGRESS"))
            .append(TravelDataHelper.buildCreateIndexSql("ZTI_DESTINATION", "ZGUIDEID", "ZDOWNLOADSTATUS"))
            .toString();
}
