package com.velbevik.dao.model.container.travel;

import db.BaseTable;

public abstract class VisitRelationIndexes {

	/**
	 * Three indexes on ZTI_VISIT_RELATION, each added only if missing.
	 */
	public final static String createIndexSql = new StringBuilder()
        .append(BaseTable.buildCreateIndexSql("ZTI_VISIT_RELATION","ZVOYAGEID"))
        .append(BaseTable.buildCreateIndexSql("ZTI_VISIT_RELATION","ZVOYAGEID","ZTRIPROLEID"))
        .append(BaseTable.buildCreateIndexSql("ZTI_VISIT_RELATION","ZVISITPK"))
        .toString();
}
