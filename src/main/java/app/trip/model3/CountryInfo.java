package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbevik.tools.databind.JSONObjectAsStringDeserializer;

/**
 * Country information of a city in one language and from one source, stored in ZCOUNTRYINFO; the
 * city id comes in as the store key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CountryInfo extends BaseEntity
{
    @JsonProperty("id") public int id;
    @JsonProperty("language_id") public int languageId;
    @JsonProperty("source_id") public int sourceId;
    @JsonProperty("data") @JsonDeserialize(using = JSONObjectAsStringDeserializer.class) public String data;

    @JsonCreator
    public CountryInfo() {
        super();
    }

	@Override
	public String getInsertSql() {
		return "insert or replace into ZCOUNTRYINFO ( ZIDMTRIP,ZCITY,ZLANGUAGEID,ZSOURCEID,ZDATA) VALUES (?,?,?,?,?)";
	}

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		int index=1;
		stmt.bindInt(index++, id);
		stmt.bindInt(index++, position);
		stmt.bindInt(index++, languageId);
		stmt.bindInt(index++, sourceId);
		stmt.bindString(index++, data == null ? "" : data);
	}
}
