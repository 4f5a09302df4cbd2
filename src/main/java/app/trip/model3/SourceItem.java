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
 * A source of a source conf and whether it is shown, stored in ZSOURCECONFITEM.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SourceItem extends BaseEntity
{
    @JsonProperty("source_conf_id") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int sourceConf;
    @JsonProperty("Source") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int source;
    @JsonProperty("visible") @JsonDeserialize(using = NumericBooleanDeserializer.class) public boolean visible;

    @JsonCreator
    public SourceItem() {
        super();
    }

	@Override
	public String getInsertSql() {
		return "insert or replace into ZSOURCECONFITEM ( ZSOURCECONF,ZSOURCE,ZVISIBLE) VALUES (?,?,?)";
	}

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		stmt.bindInt(1, sourceConf);
		stmt.bindInt(2, source);
		stmt.bindInt(3, visible ? 1 : 0);
	}
}
