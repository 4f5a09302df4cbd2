package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Links a price category to a price category conf, stored in ZPRICECATEGORYCONFITEM.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoteSaver extends BaseEntity
{
    @JsonProperty("price_category_conf_id") public int priceCategoryConf;
    @JsonProperty("price_category") public int priceCategory;

    @JsonCreator
    public NoteSaver() {
        super();
    }

	@Override
	public String getInsertSql() {
		return "insert or replace into ZPRICECATEGORYCONFITEM ( ZPRICECATEGORYCONF,ZPRICECATEGORY) VALUES (?,?)";
	}

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		stmt.bindInt(1, priceCategoryConf);
		stmt.bindInt(2, priceCategory);
	}
}
