/*
 * Records a nearby point of interest in ZNEARBYPOI, holding the owning poi and the nearby poi's
 * id.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class NearbyPoi extends BaseEntity {
	@JsonProperty("id") public int id;
	@JsonProperty("attraction") public int poi;
	@JsonProperty("nearby_poi_id")public int nearbyPoiId;
	@JsonCreator public NearbyPoi(){}
	@Override
	public final String getSql() {
		return "insert or replace into ZNEARBYPOI ( ZPOI,ZIDMTRIP,ZNEARBYZPOI) VALUES (?,?,?)";
	}
	@Override
	public final void bind(StatementBinder bind, int index, GuideStore store) {
		bind.bindInt(1, poi);
		bind.bindInt(2, id);
		bind.bindInt(3, nearbyPoiId);				
	}
	@Override
	public final void setOwnerId(int poi) {
		this.poi=poi;
	}
}
