/*
 * Links a subject to a period type with one insert-or-replace row in ZPERIODTYPESUBJECT.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PeriodTypeSubject extends BaseEntity{
	@JsonProperty("subject") public int subject;
	@JsonProperty("id") public int id;						  
	@JsonProperty("period_type_id") public int periodTypeId;
	@JsonCreator public PeriodTypeSubject(){}
	@Override
	public final String getSql() {
		return "insert or replace into ZPERIODTYPESUBJECT ( ZSUBJECT,ZPERIODTYPE,ZIDMTRIP) VALUES (?,?,?)";
	}

	@Override
	public final void bind(StatementBinder bind, int index, GuideStore store) {
		bind.bindInt(1, subject);
		// periodTypeId goes to ZPERIODTYPE and the record's own id goes to ZIDMTRIP.
		bind.bindInt(2, periodTypeId);		
		bind.bindInt(3, id);
	}
}
