/*
 * Extends Poi with a description and created and updated timestamps, and builds its own ZPOI
 * upsert. The SQL keeps user-side columns of an existing row (already suggested, favorite,
 * manually deleted, user rating) by reading them back from ZPOI, keyed on whichever id the POI
 * carries. bindFields binds the parent's values first and then appends the two timestamps as epoch
 * seconds.
 */
package app.trip.model3;

import app.db.bind.StatementBinder;
import app.time.TimeUtils;
import app.util5.AppUtils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbevik.tools.databind.ServerDateGmtApiSerializer;

import java.time.LocalDateTime;

public class Poi2 extends Poi 
{
	@JsonProperty("description") public String description;
	@JsonProperty("created_at")@JsonDeserialize(using=ServerDateGmtApiSerializer.class) public LocalDateTime createdAt;
	@JsonProperty("updated_at")@JsonDeserialize(using=ServerDateGmtApiSerializer.class) public LocalDateTime updatedAt;
	



	@Override
	public String getInsertSql() {
		// Picks the key for the read-back lookups: a positive idShare wins, then a non-blank
		// idLocal, and otherwise ZIDMTRIP. For example, idShare 0 with idLocal "a1" reads back by
		// ZIDLOCAL.
		final String idName;
		if (this.idShare > 0) {
			idName = "ZIDSHARE";
		} else if (!AppUtils.isBlank(idLocal)) {
			idName = "ZIDLOCAL";
		} else {
			idName = "ZIDMTRIP";
		} 
		
		final StringBuilder query = new StringBuilder();
		query.append("insert or replace into ZPOI ( ");
		query.append("ZFEATURED,ZDURATION,ZNUMBEROFROOMS,ZMUNICIPALITY,ZRATING,ZSTREET,ZPOPULARITYRANK,ZHOUSENO,ZIDMTRIP ");
		query.append(",ZIDSHARE ");
		query.append(",ZIDLOCAL ");
		query.append(",ZEMAIL,ZLATITUDE,ZLONGITUDE,ZZIP,ZCITYAREA,ZNUMBEROFVOTES,ZPHONE,ZNAME,ZPRICERANGE,ZCATEGORY,ZHOMEPAGE,ZSUBJECT");
		query.append(",ZCITY,ZADDRESS,ZALREADYSUGGESTED,ZFAVORITE,ZMANUALLYDELETEDFROMTRIP,ZUSERRATING");
		query.append(",ZISACTIVE,ZHIDDEN,ZPICTURE,ZSINLAT,ZSINLON ,ZCOSLAT ,ZCOSLON,ZNAME_NFD");
		query.append(",ZREVIEWABLE ,ZISPRIVATE,ZUSERID,ZISTRACKING,ZISCRUISE ,ZSQUAREFOOTAGE ,ZUTCOFFSET ,ZCREATEDAT ,ZSHAREDAT ");
		query.append(") VALUES (?,?,?,?,?,?,?,?,?");
		query.append(",?");
		query.append(",?");
		query.append(",?,?,?,?,?,?,?,?,?,?,?");
		//without a subject, take the subject of the category
		query.append(subject > 0 ? ",?" : ",(SELECT ZSUBJECT FROM  ZCATEGORY WHERE ZIDMTRIP  = ?)");
		query.append(",?,?,");
		// coalesce keeps the stored ZALREADYSUGGESTED and ZFAVORITE when a row with this id exists
		// and falls back to the bound value when none does. Each lookup and each fallback is its
		// own placeholder.
		query.append("coalesce((SELECT ZALREADYSUGGESTED FROM ZPOI WHERE ");
		query.append(idName);
		query.append("  = ?),?),");
		//insert ZFavourite
		query.append("coalesce((SELECT ZFAVORITE FROM ZPOI WHERE ");
		query.append(idName);
		query.append("  = ?),?),");
		//ZMANUALLYDELETEDFROMTRIP 
		query.append("(SELECT ZMANUALLYDELETEDFROMTRIP FROM ZPOI WHERE ");
		query.append(idName);
		query.append("  = ?),");
		query.append("(SELECT ZUSERRATING FROM ZPOI WHERE ");
		query.append(idName);
		query.append("  = ?),");
		query.append("?,?,?,?,?,?,?,?,");
		query.append("?,?,?,?,?,?,?,?,?)");
		
		return query.toString();
	}



	@Override
	public int bindFields(StatementBinder stmt, int index) {
        index = super.bindFields(stmt, index);
        
        stmt.bindLong(index++, TimeUtils.toEpochSeconds(createdAt));
        stmt.bindLong(index++, TimeUtils.toEpochSeconds(updatedAt));
		return index;
	}


}
