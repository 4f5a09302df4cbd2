/*
 * Stores a named price category in ZPRICECATEGORY. If a conf item is attached, it gets the
 * category id and is handed to the GuideStore before the name and id are bound.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PriceCategory extends BaseEntity 
{
    @JsonProperty("id") public int id;
    @JsonProperty("name") public String name;
    @JsonProperty("PriceCategoryConfItem") public NoteSaver priceCategoryConfItem;
    
    @JsonCreator
    public PriceCategory() {
        super();
    }
    
	@Override
	public String getInsertSql() {
		return "insert or replace into ZPRICECATEGORY ( ZNAME,ZIDMTRIP) VALUES (?,?)";
	}

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		if (priceCategoryConfItem!=null){
			priceCategoryConfItem.priceCategory = id;
			store.store(priceCategoryConfItem, id);
		}
    	// Indexes match the column list: 1 is ZNAME and 2 is ZIDMTRIP.
    	int index=1;
    	stmt.bindString(index++, name);
    	stmt.bindInt(index++, id);
	}
}
