/*
 * Holds the SQL that creates the relation table's indexes: one fixed index on position plus four
 * from TravelDataHelper over voyage, trip role, trip type and trip item ids.
 */
package com.velbevik.dao.model.container.travel;

import app.database2.TravelDataHelper;

public abstract class RelationIndexes {

    /**
     * The fixed statement ends with a semicolon, which keeps it apart from the statements appended
     * after it.
     */
    public static final String createIndexSql = new StringBuilder()
            .append("CREATE INDEX IF NOT EXISTS TI_RELATION_POSITION  ON ZTI_RELATION (ZPOSITION);")
            .append(TravelDataHelper.buildCreateIndexSql("ZTI_RELATION", "ZVOYAGEID"))
            .append(TravelDataHelper.buildCreateIndexSql("ZTI_RELATION", "ZVOYAGEID", "ZTRIPROLEID"))
            .append(TravelDataHelper.buildCreateIndexSql("ZTI_RELATION", "ZTRIPTYPEID", "ZTRIPROLEID"))
            .append(TravelDataHelper.buildCreateIndexSql("ZTI_RELATION","ZTRIPITEMID"))
            .toString();
}
