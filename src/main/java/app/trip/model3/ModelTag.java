/*
 * Links a tag to a point of interest in ZMODELTAG. The owner is given as a model id plus a model
 * type string, and the shared model id slot is fixed at -1.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ModelTag extends BaseEntity{
	@JsonProperty("id") public int id;
	@JsonProperty("tag_id") public int tagId;
	@JsonProperty("attraction") public int poi;
	@JsonCreator public ModelTag(){}

	@Override
	public final String getSql() {
		return "insert or replace into ZMODELTAG (ZIDMTRIP,ZTAG,ZMODELID,ZMODELTYPE,ZMODELIDSHARE) VALUES (?,?,?,?,?)";
	}

	@Override
	public final void bind(StatementBinder bind, int index, GuideStore store) {
		bind.bindInt(1, id);
		bind.bindInt(2, tagId);
	    // A positive poi binds it with type "poi". Zero or a negative value falls back to -1 and
	    // "unknow".
	    if(poi>0){
	        bind.bindInt(3, poi);
	        bind.bindString(4, "poi");
	    } else {
	    	bind.bindInt(3, -1);
	        bind.bindString(4, "unknow");
	    }
	    // ZMODELIDSHARE
	    bind.bindInt(5, -1);
	}
	@Override
	public final void setOwnerId(int poi) {
		this.poi=poi;
	}
}
