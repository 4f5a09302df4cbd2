/*
 * Maps a city record from JSON onto a row of ZCITY. bindValues first hands the bounding box,
 * country infos, areas and graphics to the GuideStore with the city id, setting the city reference
 * on the box, each area and each graphic beforehand. It then binds the seven placeholders of
 * getInsertSql.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class City extends BaseEntity 
{
    @JsonProperty("id") public int id;
    @JsonProperty("guide_id") public int guideId;
    @JsonProperty("city_type_id") public int cityTypeId;
    @JsonProperty("currency_id") public int currencyId;
    @JsonProperty("name") public String name;
    @JsonProperty("position") public int position;
	@JsonProperty("product_sku") public String productSku;
	@JsonProperty("BoundingBox") public BoundingBox boundingBox;
	@JsonProperty("country_infos") public CountryInfo[] countryInfo;
	@JsonProperty("CityArea") public CityArea[] cityArea;
	@JsonProperty("Graphic") public Graphic[] graphic;
	
    @JsonCreator
    public City() {
        super();
    }
    
	@Override
	public String getInsertSql() {
		return "insert or replace into ZCITY ( ZSKU,ZREGIONTYPE,ZGUIDE,ZNAME,ZIDMTRIP,ZPOSITION,ZCURRENCY) VALUES (?,?,?,?,?,?,?)";
	}

	@Override	
	public void bindValues(StatementBinder stmt, int position,GuideStore store) {
		
		if (boundingBox!=null){
			boundingBox.city=id;
			store.store(boundingBox, id);
		}
		if (countryInfo!=null){
			store.storeAll(countryInfo, id);
		}
		if (cityArea!=null)
	        for (int i=0;i<cityArea.length;i++){
	        	cityArea[i].city=id;
				store.store(cityArea[i], id);    	
	        }
		if (graphic!=null)
	        for (int i=0;i<graphic.length;i++){
	        	graphic[i].city=id;
	        	store.store(graphic[i], id);    	
	        }
              // Indexes run 1 to 7 in the column order of getInsertSql: ZSKU takes productSku,
              // ZREGIONTYPE cityTypeId, ZGUIDE guideId, ZNAME name, ZIDMTRIP id, ZPOSITION
              // position and ZCURRENCY currencyId.
              int index=1;
         stmt.bindString(index++, productSku);
         stmt.bindInt(index++,cityTypeId);
         stmt.bindInt(index++,guideId);
         stmt.bindString(index++, name);
         stmt.bindInt(index++,id);
         stmt.bindInt(index++,position);
         stmt.bindInt(index++,currencyId);
	}

}
