/*
 * Stores a directed link between two POIs in ZPOIRELATION, keyed by the relation's own id.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PoiRelation extends BaseEntity
{
    @JsonProperty("id") public int id;
    @JsonProperty("poi_id") public int poiId;
    @JsonProperty("relation_poi_id") public int relationPoiId;
	
    @JsonCreator
    public PoiRelation() {
        super();
    }

	@Override
	public String getInsertSql() {
		return "insert or replace into ZPOIRELATION ( ZTOPOI,ZIDMTRIP,ZFROMPOI) VALUES (?,?,?)";
	}

	@Override	
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
         // Bind order follows the column list, not the field order: ZTOPOI takes relationPoiId,
         // ZIDMTRIP takes id and ZFROMPOI takes poiId, so the link runs from poiId to
         // relationPoiId.
         int index=1;         
         stmt.bindInt(index++, relationPoiId);
         stmt.bindInt(index++, id);
         stmt.bindInt(index++, poiId);
	}
}
