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
 * An entry of a guide screen conf (a subject, an ancillary or an article category in a section), stored in ZGUIDESCREENITEM.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScreenItem extends BaseEntity
{
    @JsonProperty("id") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int id;
    @JsonProperty("screen_item_conf_id") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int screenItemConf;
    @JsonProperty("section") public String section;
    @JsonProperty("position") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int position;
    @JsonProperty("specific") public String specific;
    @JsonProperty("Subject") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int subject;
    @JsonProperty("Ancillary") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int ancillary;
    @JsonProperty("ArticleCategory") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int articleCategory;

    @JsonCreator
    public ScreenItem() {
        super();
    }

	@Override
	public String getInsertSql() {
		return "insert or replace into ZGUIDESCREENITEM ( ZIDMTRIP,ZSCREENITEMCONF,ZSECTION,ZPOSITION,ZSPECIFIC,ZSUBJECT,ZANCILLARY,ZARTICLECATEGORY) VALUES (?,?,?,?,?,?,?,?)";
	}

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		stmt.bindInt(1, id);
		stmt.bindInt(2, screenItemConf);
		stmt.bindString(3, section);
		stmt.bindInt(4, position);
		stmt.bindString(5, specific);
		stmt.bindInt(6, subject);
		stmt.bindInt(7, ancillary);
		stmt.bindInt(8, articleCategory);
	}
}
