/*
 * Stores a map bounding box in ZBOUNDINGBOX with its corner and center coordinates, zoom limits
 * and map package name. It also records an owner as a model type and id pair, picked from the
 * first positive one of city, city area and guide. setOwnerId only fills the guide, so an owner
 * already set from JSON takes precedence over it.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class BoundingBox extends BaseEntity {
	@JsonProperty("id") public int id;
	@JsonProperty("lat_max") public String latMax;
	@JsonProperty("zentatec_package_name") public String zentatecPackageName;
    @JsonProperty("guide") public int guide;
    @JsonProperty("cityArea") public int cityArea;
    @JsonProperty("city") public int city;
    @JsonProperty("zoom_min") public String zoomMin;
	@JsonProperty("zoom_max") public String zoomMax;
	@JsonProperty("lon_city_center") public String lonCityCenter;
	@JsonProperty("lon_min") public String lonMin;
	@JsonProperty("lon_max") public String lonMax;
	@JsonProperty("lat_city_center") public String latCityCenter;
	@JsonProperty("lat_min") public String latMin;
	@JsonCreator public BoundingBox(){}
	@Override
	public final String getSql() {
		return "insert or replace into ZBOUNDINGBOX ( ZMAXZOOM,ZMAXLONGITUDE,ZCENTERLONGITUDE, ZMINLATITUDE,ZIDMTRIP,ZCENTERLATITUDE,ZMAXLATITUDE,ZMAPPACKAGE,ZMINLONGITUDE,ZMINZOOM,ZMODELTYPE, ZMODELID) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
	}
	@Override
	public final void bind(StatementBinder bind, int index, GuideStore store) {
		// Zooms and coordinates are bound as the strings received from JSON, with no numeric
		// parsing.
		bind.bindString(1, zoomMax);
	    bind.bindString(2, lonMax);
	    bind.bindString(3, lonCityCenter);
	    bind.bindString(4, latMin);
	    bind.bindInt(5, id);
	    bind.bindString(6, latCityCenter);
	    bind.bindString(7, latMax);
	    bind.bindString(8, zentatecPackageName);
	    bind.bindString(9, lonMin);
	    bind.bindString(10, zoomMin);
	    // owner: city first, then city area, then guide
	    if(city>0){
	        // Only a positive id counts as set. For example, city 0, cityArea 7 and guide 3 bind
	        // "city_area" and 7.
	        bind.bindString(11, "city");
	        bind.bindInt(12, city);
	    } else
	   if (cityArea>0) {
	        bind.bindString(11, "city_area");
	        bind.bindInt(12, cityArea);			
		} else 
		if(guide>0){
			bind.bindString(11, "guide");
	        bind.bindInt(12, guide);
	  	} else {
	        // When no owner id is positive, the row gets the sentinel type "unknow" and model id
	        // -1.
	        bind.bindString(11, "unknow");
	        bind.bindInt(12, -1);
	    }								                               
     }		
	@Override
	public final void setOwnerId(int guide) {
		this.guide=guide;
	}	
}
