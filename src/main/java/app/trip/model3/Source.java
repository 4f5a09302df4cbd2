/*
 * Stores an external source link in ZSOURCE along with the record it belongs to. That owner is
 * written as a model id and type, taken from the first positive field in the order poi, review,
 * description, picture.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Source extends BaseEntity{
	@JsonProperty("id") public int id ;
	@JsonProperty("source_id") public int sourceId ;
	@JsonProperty("attraction") public int poi;	
	@JsonProperty("external_link")public String externalLink ;
	@JsonProperty("review") public int review ;
	@JsonProperty("description") public int description ;
	@JsonProperty("picture") public int picture;
	@JsonCreator public Source(){}
	@Override
	public final String getSql() {
		return " insert or replace into ZSOURCE ( ZIDMTRIP,ZSOURCETYPE,ZMODELID,ZMODELTYPE,ZURL ) VALUES (?,?,?,?,?) ";
	}

	@Override
	public final void bind(StatementBinder bind, int index, GuideStore store) {
		bind.bindInt(1, id);
		bind.bindInt(2, sourceId);
		// Earlier branches win. For example, poi 0, review 0, description 9 and picture 4 bind 9
		// with type "description".
		if(poi>0){
			bind.bindInt(3, poi);
			bind.bindString(4, "poi");
		} else
			if(review>0){
				bind.bindInt(3, review);
				bind.bindString(4, "review");
			} else
				if(description>0){
				    bind.bindInt(3, description);
				    bind.bindString(4, "description");
				} else
					if(picture>0){
					    bind.bindInt(3, picture);
					    bind.bindString(4, "picture");
				    } else {
						// With no positive owner field, the row gets model id -1 and type
						// "unknow".
						bind.bindInt(3, -1);
					    bind.bindString(4, "unknow");
					}
		bind.bindString(5, externalLink);
	}
	@Override
	public final void setOwnerId(int poi) {
		this.poi=poi;
	}
}
