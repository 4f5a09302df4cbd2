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
 * A language of a language conf, and whether it is the default one, stored in ZLANGUAGECONFITEM.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LanguageItem extends BaseEntity
{
    @JsonProperty("id") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int id;
    @JsonProperty("language_conf_id") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int languageConf;
    @JsonProperty("Language") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int language;
    @JsonProperty("default_language") @JsonDeserialize(using = NumericBooleanDeserializer.class) public boolean defaultLanguage;

    @JsonCreator
    public LanguageItem() {
        super();
    }

	@Override
	public String getInsertSql() {
		return "insert or replace into ZLANGUAGECONFITEM ( ZIDMTRIP,ZLANGUAGECONF,ZLANGUAGE,ZDEFAULTLANGUAGE) VALUES (?,?,?,?)";
	}

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		stmt.bindInt(1, id);
		stmt.bindInt(2, languageConf);
		stmt.bindInt(3, language);
		stmt.bindInt(4, defaultLanguage ? 1 : 0);
	}
}
