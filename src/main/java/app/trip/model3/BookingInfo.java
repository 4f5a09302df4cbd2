/*
 * Maps a booking-contact JSON object (email, phone, website, id, attraction) onto one ZBOOKINGINFO
 * row. getInsertSql supplies an insert-or-replace statement with five placeholders, and bindValues
 * fills them in column order. setPoi replaces the attraction link.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("serial")
public class BookingInfo extends BaseEntity {

 
	@JsonProperty("email")
	public String email;

	@JsonProperty("phone")
	public String phone;
 
	@JsonProperty("website")
	public String website;

	@JsonProperty("id")
	public int id;

	@JsonProperty("attraction")
	public int poi;

	@JsonCreator
	public BookingInfo() {
		super();
	}

	@Override
	public final String getInsertSql() {
		return "insert or replace into ZBOOKINGINFO ( ZWEBSITE,ZPOI,ZPHONE,ZIDMTRIP,ZEMAIL) VALUES (?,?,?,?,?)";
	}
	

	@Override
	public final void bindValues(StatementBinder sn, int defaultId,GuideStore dao) {
	//	"insert or replace into ZBOOKINGINFO ( ZWEBSITE,ZPOI,ZPHONE,ZIDMTRIP,ZEMAIL)

		sn.bindString(1, website);
		// Positions follow the column list in getInsertSql, not the field order: the attraction
		// link goes to ZPOI at 2 and the record id to ZIDMTRIP at 4.
		sn.bindInt(2, poi);
	
		sn.bindString(3, phone);
		sn.bindInt( 4, id );
		sn.bindString(5, email);
	}
	

	
	@Override
	public final void setPoi(int poi) {
		this.poi=poi;
	}
	}
