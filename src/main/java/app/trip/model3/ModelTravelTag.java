/*
 * Maps a tag assignment onto one ZMODELTRAVELTAG row. The tag value is always bound first, and
 * bindValues then decides which kind of model the tag belongs to and which id column carries its
 * id.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbevik.tools.databind.NumericIntegerDeserializer;

@SuppressWarnings("serial")
public class ModelTravelTag extends BaseEntity {
 
	@JsonProperty("id")
	@JsonDeserialize(using=NumericIntegerDeserializer.class)
	public int id;
	
	@JsonProperty("user_poi_id")
	@JsonDeserialize(using=NumericIntegerDeserializer.class)
	public int user_poi_id;
	
	public int accommodationId;
	
	public int tag;
 
	@JsonCreator
	public ModelTravelTag() {
		super();
	}

	@Override
	public final String getInsertSql() {
		return "insert or replace into ZMODELTRAVELTAG (ZTAG, ZMODELTYPE,ZMODELIDSHARE,ZMODELID) VALUES (?,?,?,?)";
	}
	

	@Override
	public final void bindValues(StatementBinder sn, int defaultId,GuideStore dao) {
		
		sn.bindInt(1, tag);
		// The first positive id wins, in the order user_poi_id, id, accommodationId. The chosen id
		// goes to ZMODELIDSHARE for user_poi_id or to ZMODELID otherwise, and the other column
		// gets -1. For example, user_poi_id 0 and id 12 bind ("poi", -1, 12); with no positive id
		// the type is "unknow" and both ids are -1.
		if(user_poi_id>0	){
			sn.bindString( 2, "poi");
			sn.bindInt(3,  user_poi_id);
			sn.bindInt(4,  -1);			
		}else	if(id>0	){
			sn.bindString( 2, "poi");
			sn.bindInt(3,  -1);
			sn.bindInt(4,  id);			
		}else	if(accommodationId>0	){
			sn.bindString( 2, "accommodation");
			sn.bindInt(3,  -1);
			sn.bindInt(4,  accommodationId);			
		}else{
			sn.bindString( 2, "unknow");
			sn.bindInt(3,  -1);
			sn.bindInt(4,  -1);			
		}
	
	}
 
	
	}
