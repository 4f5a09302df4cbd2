/*
 * Holds the SQL that indexes the visit relation table on voyage id, on voyage id with role id, and
 * on visit key.
 */
package com.velbevik.dao.model.container.travel;

import app.database2.TravelDataHelper;

public abstract class VisitRelationIndexes {

	public final static String createIndexSql = new StringBuilder()
        .append(TravelDataHelper.buildCreateIndexSql("ZTI_VISIT_RELATION","ZVOYAGEID"))
        .append(TravelDataHelper.buildCreateIndexSql("ZTI_VISIT_RELATION","ZVOYAGEID","ZTRIPROLEID"))
        .append(TravelDataHelper.buildCreateIndexSql("ZTI_VISIT_RELATION","ZVISITPK"))
        .toString();
}
