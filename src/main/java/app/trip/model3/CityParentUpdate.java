/*
 * Sets ZPARENTREGION on an existing ZCITY row instead of inserting a new row.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CityParentUpdate extends BaseEntity
{
	@JsonProperty("id") public int id;
	@JsonProperty("city_id") public int cityId;
	@JsonProperty("sub_city_id") public int subCityId;

	@JsonCreator
	public CityParentUpdate() {
		super();
	}

	@Override
	public String getInsertSql() {
		return "update ZCITY set ZPARENTREGION = ? where ZIDMTRIP = ?";
	}

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		// Indexes are explicit, so call order does not matter. Slot 1, the new ZPARENTREGION, gets
		// cityId, and slot 2, the ZIDMTRIP match, gets subCityId, so the sub city row receives
		// cityId as its parent.
		stmt.bindInt(2, subCityId);
		stmt.bindInt(1, cityId);
	}
}
