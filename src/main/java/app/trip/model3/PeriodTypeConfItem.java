/*
 * Inserts or replaces one ZPERIODTYPECONFITEM row for a period type configuration.
 * ZCLOSEADDAFTERSELECTION is derived from maxItems: a value of 1 binds 1, while 0, 3 or any other
 * value binds 0.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PeriodTypeConfItem extends BaseEntity {	
	@JsonProperty("max_items") public int maxItems;	
	@JsonProperty("period_type_conf_id") public int periodTypeConfId;
	@JsonProperty("id") public int id;
	@JsonProperty("position") public int position;
	/**
	 * PeriodType.bind overwrites this with the owning period type's id when the item is stored
	 * through it.
	 */
	@JsonProperty("periodType") public int periodType;
	@JsonCreator public PeriodTypeConfItem(){}
	@Override
	public final String getSql() {
		return "insert or replace into ZPERIODTYPECONFITEM ( ZCLOSEADDAFTERSELECTION,ZPERIODTYPE,ZPERIODTYPECONF,ZIDMTRIP,ZPOSITION) VALUES (?,?,?,?,?)";
	}

	@Override
	public final void bind(StatementBinder bind, int index, GuideStore store) {
		// close after selection when only one item is allowed
		bind.bindInt(1, maxItems==1? 1:0);
		bind.bindInt(2, periodType);
		bind.bindInt(3, periodTypeConfId);
		bind.bindInt(4, id);
		bind.bindInt(5, position);
	}
}
