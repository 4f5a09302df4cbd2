/*
 * Stores a period type in ZPERIODTYPE. Before binding its own row, bind stores any nested
 * PeriodTypeConfItem after linking the item to this period type's id.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbevik.tools.databind.NumericBooleanDeserializer;

public class PeriodType extends BaseEntity {
	@JsonProperty("id") public int id;
	@JsonProperty("name") public String name;
	@JsonProperty("is_accommodation")
	@JsonDeserialize(using = NumericBooleanDeserializer.class) public boolean isAccommodation;
	@JsonProperty("PeriodTypeConfItem") public PeriodTypeConfItem periodTypeConfItem;
	@JsonCreator public PeriodType(){}
	@Override
	public final String getSql() {
		return "insert or replace into ZPERIODTYPE ( ZISACCOMMODATION,ZNAME,ZIDMTRIP) VALUES (?,?,?)";
	}

	@Override
	public final void bind(StatementBinder bind, int index, GuideStore store) {
		// The child's periodType is overwritten with this id before store.store, so any JSON
		// "periodType" value on the child is replaced.
		if(periodTypeConfItem!=null){
			periodTypeConfItem.periodType=id;
			store.store(periodTypeConfItem, periodTypeConfItem.periodType);
		}
		// The accommodation flag is stored as 1 or 0.
		bind.bindInt(1, isAccommodation? 1: 0); 
		bind.bindString(2, name);
		bind.bindInt(3, id);
	}

}
