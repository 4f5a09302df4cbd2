/*
 * Holds the SQL that creates the user info table and its three-column index.
 */
package com.velbevik.dao.model.container.travel;

import app.database2.TravelDataHelper;

public abstract class UserInfoTable {

	/**
	 * ZTRIPROLEID defaults to the traveler id, 2. A row with the same four-column key replaces the
	 * existing one.
	 */
	public static final String createSql = StringHelper.appendRoleId(
			TripRole.ROLE_TRAVELER,
			new StringBuilder("CREATE TABLE  IF NOT EXISTS ")
					.append("ZTI_USER_INFO")
					.append(" (  ZTRIPITEMID INTEGER not null ")
					.append(", ZTRAVELID INTEGER not null ")
					.append(", ZTRIPROLEID INTEGER not null default "),
			", ZDATA ZVARCHAR not null"
			+ ", ZTRIPTYPEID INTEGER NOT NULL "
			+ ", PRIMARY KEY (ZTRIPITEMID,ZTRAVELID,ZTRIPROLEID,ZTRIPTYPEID) ON CONFLICT REPLACE  )");
	
	/**
	 * The index leaves out ZTRAVELID from the primary key's columns.
	 */
	public static final String indexSql = new StringBuilder()
		.append(TravelDataHelper.buildCreateIndexSql("ZTI_USER_INFO", "ZTRIPITEMID","ZTRIPROLEID","ZTRIPTYPEID"))
		.toString();
}
