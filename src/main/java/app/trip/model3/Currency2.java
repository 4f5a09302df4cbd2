package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbevik.tools.databind.NumericBooleanDeserializer;
import com.velbevik.tools.databind.NumericIntegerDeserializer;

/**
 * A currency and its rate, stored in ZCURRENCY.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Currency2 extends BaseEntity
{
    @JsonProperty("id") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int id;
    @JsonProperty("name") public String name;
    @JsonProperty("long_name") public String longName;
    @JsonProperty("symbol") public String symbol;
    @JsonProperty("rate") public double rate;

    @JsonCreator
    public Currency2() {
        super();
    }

	@Override
	public String getInsertSql() {
		return "insert or replace into ZCURRENCY ( ZIDMTRIP,ZNAME,ZLONGNAME,ZSYMBOL,ZRATE) VALUES (?,?,?,?,?)";
	}

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		stmt.bindInt(1, id);
		stmt.bindString(2, name);
		stmt.bindString(3, longName);
		stmt.bindString(4, symbol);
		stmt.bindDouble(5, rate);
	}
}
