/*
 * Stores a tag's SKU, name and id in ZTAG. bind first stores any nested TagConfItem after linking
 * it to this tag's id.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Tag2 extends BaseEntity {

	@JsonProperty("id") public int id;
	@JsonIgnoreProperties @JsonProperty("parent_id") public int parentId;
	@JsonProperty("product_sku") public String productSku;
	@JsonProperty("name") public String name;
	@JsonProperty("TagConfItem") public TagConfItem tagConfItem;
	@JsonCreator public Tag2(){}	
	@Override
	public final String getSql() {
		return "insert or replace into ZTAG ( ZSKU,ZNAME,ZIDMTRIP) VALUES (?,?,?)";
	}

	@Override
	public final void bind(StatementBinder bind, int index, GuideStore store) {
		if(tagConfItem!=null){
			// Setting the child's tag before store.store makes its ZTAG column reference this tag,
			// whatever its JSON "tag" value was.
			tagConfItem.tag=id;
			store.store(tagConfItem, tagConfItem.tag);
		}				
		// Only the SKU, name and id reach the row.
		bind.bindString(1, productSku);
		bind.bindString(2, name);
		bind.bindInt(3, id);
	}	
}
