package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A region type (city, city area...), stored in ZREGIONTYPE under its sku.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SkuProduct extends BaseEntity
{
    @JsonProperty("id") public int id;
    @JsonProperty("sku") public String productSku;
    @JsonProperty("name") public String name;

    @JsonCreator
    public SkuProduct() {
        super();
    }

	@Override
	public String getInsertSql() {
		return "insert or replace into ZREGIONTYPE ( ZIDMTRIP,ZSKU,ZNAME) VALUES (?,?,?)";
	}

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		stmt.bindInt(1, id);
		stmt.bindString(2, productSku);
		stmt.bindString(3, name);
	}
}
