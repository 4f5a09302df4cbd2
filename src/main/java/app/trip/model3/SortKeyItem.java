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
 * A sort key of a sort key conf and its direction, stored in ZSORTKEYCONFITEM.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SortKeyItem extends BaseEntity
{
    @JsonProperty("sort_key_conf_id") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int sortKeyConf;
    @JsonProperty("SortKey") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int sortKey;
    @JsonProperty("ascend") @JsonDeserialize(using = NumericBooleanDeserializer.class) public boolean ascend;

    @JsonCreator
    public SortKeyItem() {
        super();
    }

	@Override
	public String getInsertSql() {
		return "insert or replace into ZSORTKEYCONFITEM ( ZSORTKEYCONF,ZSORTKEY,ZASCEND) VALUES (?,?,?)";
	}

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		stmt.bindInt(1, sortKeyConf);
		stmt.bindInt(2, sortKey);
		stmt.bindInt(3, ascend ? 1 : 0);
	}
}
