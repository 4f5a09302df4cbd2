/*
 * Holds the SQL that creates the trip role relation table and its three single-column indexes,
 * together with fields for one row's values.
 */
package com.velbevik.dao.model.container.travel;

import app.database2.TravelDataHelper;

public final class TripRoleRelationTable {
    /**
     * The traveler role id, 2, is spliced in as the default for ZTRIPROLEID. A second row with the
     * same voyage and role replaces the first, because of ON CONFLICT REPLACE.
     */
    public static final String createSql = StringHelper.appendRoleId(
            TripRole.ROLE_TRAVELER,
            new StringBuilder("CREATE TABLE  IF NOT EXISTS ")
                    .append("ZTI_TRIPROLE_RELATION")
                    .append(" (")
                    .append(" Z_PK INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL")
                    .append(", ZTRIPROLEID INTEGER not null default "),
            ", ZVOYAGEID INTEGER not null default -1"
            + ", ZTRAVELTYPE INTEGER not null default -1 "
            + ", ZSTARTDATE TIMESTAMP not null  DEFAULT -1 "
            + ", ZENDDATE TIMESTAMP not null  DEFAULT -1 "
            + ", ZISMAIN INTEGER DEFAULT 0 "
            + ", ZTIMESTAMP TIMESTAMP not null default -1 "
            + ", ZUSERUPDATE TIMESTAMP not null default -1 "
            + ", ZSHOULDUPDATE INTEGER DEFAULT 1 "
            + ", ZISOFFLINE INTEGER not null default 0 "
            + ", ZCURRENT_DESTINATIONID INTEGER not null default -1"
            + ", UNIQUE (ZVOYAGEID,ZTRIPROLEID) ON CONFLICT REPLACE  )");
    /**
     * Each index covers one of voyage id, the main flag and role id.
     */
    public final static String indexSql = new StringBuilder()
            .append(TravelDataHelper.buildCreateIndexSql("ZTI_TRIPROLE_RELATION", "ZVOYAGEID"))
            .append(TravelDataHelper.buildCreateIndexSql("ZTI_TRIPROLE_RELATION", "ZISMAIN"))
            .append(TravelDataHelper.buildCreateIndexSql("ZTI_TRIPROLE_RELATION", "ZTRIPROLEID")).toString();

    /**
     * These fields carry no SQL and take no part in building the strings above.
     */
    public int primaryKey;
    public long timestamp;
    public int travelType;
    public int shouldUpdate;
    public int isOffline;
}
