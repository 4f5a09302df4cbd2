/*
 * Stores one visit of a trip as a ZVISIT upsert. It picks one of four column sets by which POI
 * reference is present: remote id, share id, local primary key, or none. The same order of checks
 * (poiIdRemote, then poiIdShare, then poiId) runs in getInsertSql, getTypeKey and bindValues, so
 * all three must change together. Child document relations are handed to the GuideStore before the
 * visit's own values are bound.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import app.document3.DocumentRelation;
import app.util5.AppUtils;

public class Visit extends BaseEntity {
	    public int tripId;
		public int visitId;
	    public int dayNumber;
	    public int orderInPeriod;
	    public int visitDuration;
	    public int periodType;
	    public long createdAtMillis; 
	    public long updatedAtMillis;
	    public String comments;
	    public String reservationCode; // ZRESERVATION_CODE
	    public String startTime; // ZSTART_TIME
	    public int poiIdRemote;
	    public int poiId;
	    public int poiIdShare;
	    public String poiIdLocal;
	    public DocumentRelation[] childItems;
	    public String reminder;
	    

		public String bookingUrl;
		public String typeOfRoom;
		
		public boolean isOptional;
		public int creatorId;
		public String creatorType;
		public String data;
		
		@Override
		public final String getInsertSql() {
			// The first 14 columns are shared by all four variants; only the POI columns differ.
			if (poiIdRemote>0){
				return "insert or replace into ZVISIT (" +
					    "ZID  , ZDAYNUMBER  , ZORDERINPERIOD  , ZVISIT_DURATION    , ZPERIODTYPE  , ZTRIP  , ZCREATEDAT  , ZUPDATEDAT  , ZCOMMENTS  , ZRESERVATION_CODE  , ZSTART_TIME  , ZTYPE_OF_ROOM  , ZBOOKING_URL  , ZISOPTIONEL  "+
					    ", ZPOI  , ZPOIIDLOCAL , ZREMINDER , ZCREATORID, ZCREATORTYPE,ZDATA  ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}else if (poiIdShare>0){
				// A visit with both poiIdRemote and poiIdShare positive takes the remote branch,
				// so its share id is not written.
				return "insert or replace into ZVISIT (" +
	   		    "ZID  , ZDAYNUMBER  , ZORDERINPERIOD  , ZVISIT_DURATION    , ZPERIODTYPE  , ZTRIP  , ZCREATEDAT  , ZUPDATEDAT  , ZCOMMENTS  , ZRESERVATION_CODE  , ZSTART_TIME  , ZTYPE_OF_ROOM  , ZBOOKING_URL  , ZISOPTIONEL  "+
	   		    ", ZPOIIDSHARE , ZPOIIDLOCAL , ZREMINDER , ZCREATORID, ZCREATORTYPE,ZDATA ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,? ,?,?,?,?,?,?)";
			}else if (poiId>0){
				// Here poiId is a ZPOI.Z_PK: the remote, share and local ids are copied from that
				// row, with -1, -1 and '' when no such row exists.
				return " insert or replace into ZVISIT (" +
					    "ZID  , ZDAYNUMBER  , ZORDERINPERIOD  , ZVISIT_DURATION    , ZPERIODTYPE  , ZTRIP  , ZCREATEDAT  , ZUPDATEDAT  , ZCOMMENTS  , ZRESERVATION_CODE  , ZSTART_TIME  , ZTYPE_OF_ROOM  , ZBOOKING_URL  , ZISOPTIONEL  "+
					    ", ZPOI  , ZPOIIDSHARE, ZPOIIDLOCAL , ZREMINDER , ZCREATORID, ZCREATORTYPE,ZDATA ) " +
					    "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,COALESCE((select  zpoi.zidmtrip FROM zpoi WHERE  ZPOI.Z_PK=? ), -1),COALESCE((select  zpoi.zidshare FROM zpoi WHERE  ZPOI.Z_PK=? ), -1),COALESCE((select  zpoi.zidlocal FROM zpoi WHERE  ZPOI.Z_PK=? ), ''),?,?,?,? )";
			}else{
				return " insert or replace into ZVISIT (" +
					    "ZID  , ZDAYNUMBER  , ZORDERINPERIOD  , ZVISIT_DURATION    , ZPERIODTYPE  , ZTRIP  , ZCREATEDAT  , ZUPDATEDAT  , ZCOMMENTS  , ZRESERVATION_CODE  , ZSTART_TIME  , ZTYPE_OF_ROOM  , ZBOOKING_URL  , ZISOPTIONEL  "+
					    ", ZPOIIDLOCAL , ZREMINDER , ZCREATORID, ZCREATORTYPE,ZDATA ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}
		}
		
		@Override
		public final String getTypeKey() {
			StringBuilder sb = new StringBuilder(getClass().getName());
			// The digit tags the branch: 3 remote, 5 share, 2 local key, 4 none. For example,
			// poiIdShare 7 with poiIdRemote 0 gives the class name plus "5".
			if (poiIdRemote > 0){
				sb.append("3");
			}else if (poiIdShare > 0) {
				sb.append("5");
			}else if (poiId>0) {
				sb.append("2");
			} else {
				sb.append("4");
			}
			return sb.toString();
		}
		
		@Override
		public final void bindValues(StatementBinder stmt, int position, GuideStore store) {
			//insert all childItems
			if (!AppUtils.isNullOrEmpty(childItems)){
				for (DocumentRelation rel : childItems) {
					// Relations are stored with -1 as the id argument, while City passes its own
					// id to its children.
					store.store(rel, -1);
				}
			}
			int index=1;
			stmt.bindInt    (index++, this.visitId);
			stmt.bindInt    (index++, this.dayNumber);
			stmt.bindInt    (index++, this.orderInPeriod );
			stmt.bindInt    (index++, this.visitDuration);
			stmt.bindInt    (index++, this.periodType);
			stmt.bindInt    (index++, this.tripId);
			stmt.bindLong   (index++, this.createdAtMillis);
			stmt.bindLong   (index++, this.updatedAtMillis);
			stmt.bindString (index++, this.comments);
			stmt.bindString (index++, this.reservationCode);
			stmt.bindString (index++, this.startTime);
			stmt.bindString (index++, this.typeOfRoom);
			stmt.bindString (index++, this.bookingUrl);
			// ZISOPTIONEL holds 1 or 0.
			stmt.bindInt    (index++, this.isOptional ? 1 : 0);
			if (poiIdRemote>0){
				stmt.bindInt    (index++, this.poiIdRemote   );
				stmt.bindString (index++, this.poiIdLocal     );
				stmt.bindString (index++, this.reminder   );
			}else if (poiIdShare>0){
				stmt.bindInt    (index++, this.poiIdShare   );
				stmt.bindString (index++, this.poiIdLocal     );
				stmt.bindString (index++, this.reminder   );
			}else if (poiId>0){
				// Three copies of poiId feed the three Z_PK subqueries.
				stmt.bindInt    (index++, this.poiId   );
				stmt.bindInt    (index++, this.poiId   );
				stmt.bindInt    (index++, this.poiId   );
				stmt.bindString (index++, this.reminder   );
			}else{
				stmt.bindString (index++, this.poiIdLocal     );
				stmt.bindString (index++, this.reminder   );
			}
			// The last three slots are common to every branch, bringing the placeholder counts to
			// 20, 20, 21 and 19 for the four SQL variants.
			stmt.bindInt    (index++, this.creatorId);
			stmt.bindString (index++, this.creatorType);
			stmt.bindString(index++, this.data);
		}
	}
