package com.velbevik.dao.model.container.travel;

import db.BaseTable;

public abstract class RelationIndexes {

    /**
     * Only the ZPOSITION index is written by hand; the rest come from the helper.
     */
    public static final String createIndexSql = new StringBuilder()
            .append("CREATE INDEX IF NOT EXISTS TI_RELATION_POSITION  ON ZTI_RELATION (ZPOSITION);")
            .append(BaseTable.buildCreateIndexSql("ZTI_RELATION", "ZVOYAGEID"))
            .append(BaseTable.buildCreateIndexSql("ZTI_RELATION", "ZVOYAGEID", "ZTRIPROLEID"))
            .append(BaseTable.buildCreateIndexSql("ZTI_RELATION", "ZTRIPTYPEID", "ZTRIPROLEID"))
            .append(BaseTable.buildCreateIndexSql("ZTI_RELATION","ZTRIPITEMID"))
            .toString();
}
