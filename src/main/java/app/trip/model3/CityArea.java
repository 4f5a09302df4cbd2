/*
 * Stores a city area as a row in the ZCITY table that cities use, with ZPARENTREGION in place of
 * ZCURRENCY. If there is a bounding box, it is tagged with the area id and handed to the
 * GuideStore before the row's seven placeholders are bound.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CityArea extends BaseEntity
{
    @JsonProperty("id") public int id;
    @JsonProperty("city") public int city;
    @JsonProperty("name") public String name;
    
	@JsonProperty("BoundingBox") public BoundingBox boundingBox;

	
    @JsonCreator
    public CityArea() {
        super();
    }

	@Override
	public String getInsertSql() {
		return "insert or replace into ZCITY ( ZSKU,ZREGIONTYPE,ZGUIDE,ZNAME,ZIDMTRIP,ZPOSITION,ZPARENTREGION) VALUES (?,?,?,?,?,?,?)";
	}

	@Override	
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		if (boundingBox!=null){
			boundingBox.cityArea=id;
			store.store(boundingBox, id);
		}
		// Indexes follow the column list: ZSKU null, ZREGIONTYPE 6, ZGUIDE -1, ZNAME name,
		// ZIDMTRIP id, ZPOSITION -1, and ZPARENTREGION the position argument.
		int index=1;
		stmt.bindString(index++, null);
		SkuProduct skuProduct = new SkuProduct();
		skuProduct.productSku = "city_area";
		skuProduct.id=6;
		skuProduct.name="City area";
		stmt.bindInt(index++, 6);
		stmt.bindInt(index++,-1);
		stmt.bindString(index++, name);
		stmt.bindInt(index++,id);
		stmt.bindInt(index++,-1);
		stmt.bindInt(index++,position);
	}
}
