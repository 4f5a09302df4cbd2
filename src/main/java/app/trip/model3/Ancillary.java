package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An extra service offered with a trip (transfer, insurance, parking...), stored in ZANCILLARY.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Ancillary extends BaseEntity
{
    @JsonProperty("id") public int id;
    @JsonProperty("name") public String name;
    @JsonProperty("url") public String url;
    @JsonProperty("symbol") public String symbol;
    @JsonProperty("ancillary_type") public String ancillary_type;
    @JsonProperty("affiliate_id") public String affiliateId;
    @JsonProperty("affiliate_sub_id") public String affiliateSubId;
    @JsonProperty("url_is_template") public boolean urlIsTemplate;
    @JsonProperty("is_custom") public boolean is_custom;
    public boolean cached;

    @JsonCreator
    public Ancillary() {
        super();
    }

	@Override
	public String getInsertSql() {
		return "insert or replace into ZANCILLARY ( ZIDMTRIP,ZNAME,ZURL,ZURLISTEMPLATE,ZAFFILIATE_ID,ZAFFILIATE_SUB_ID,ZSYMBOL,ZISCUSTOM,ZTYPE) VALUES (?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		int index=1;
		stmt.bindInt(index++, id);
		stmt.bindString(index++, name);
		stmt.bindString(index++, url);
		stmt.bindInt(index++, urlIsTemplate ? 1 : 0);
		stmt.bindString(index++, affiliateId);
		stmt.bindString(index++, affiliateSubId);
		stmt.bindString(index++, symbol);
		stmt.bindInt(index++, is_custom ? 1 : 0);
		stmt.bindString(index++, ancillary_type);
	}
}
