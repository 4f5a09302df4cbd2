/*
 * Links a POI to a price category with a price, stored as a ZPOIPRICECATEGORY row keyed by its
 * ZIDMTRIP id.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PoiPriceCategory extends BaseEntity 
{
    @JsonProperty("id") public int id;
    @JsonProperty("attraction") public int attraction;
    @JsonProperty("price") public double price;
    @JsonProperty("price_category_id") public int priceCategoryId;
	
    @JsonCreator
    public PoiPriceCategory() {
        super();
    }
    
	@Override
	public String getInsertSql() {
		return "insert or replace into ZPOIPRICECATEGORY ( ZPOI,ZPRICECATEGORY,ZPRICE,ZIDMTRIP) VALUES (?,?,?,?)";
	}

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
    	int index=1;
    	stmt.bindInt(index++, attraction);
    	stmt.bindInt(index++, priceCategoryId);
    	// Negative prices are clamped, so -5.0 is stored as 0.0.
    	stmt.bindDouble(index++, Math.max(0.0d, price));
    	stmt.bindInt(index++, id);
	}

	/**
	 * Overwrites attraction, the value bound to ZPOI, so the row points at the id passed here
	 * rather than the parsed one.
	 */
	@Override
	public void setPoiId(int poiId) {
		this.attraction=poiId;
	}
}
