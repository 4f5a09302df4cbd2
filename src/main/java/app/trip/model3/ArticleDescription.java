package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbevik.tools.databind.NumericIntegerDeserializer;

/**
 * The html text of an article or of a poi in one language, stored in ZDESCRIPTION. The parent id
 * comes in as "Article" or "Attraction".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleDescription extends BaseEntity
{
    @JsonProperty("id") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int id = -1;
    @JsonProperty("Article") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int article = -1;
    @JsonProperty("Attraction") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int attraction = -1;
    @JsonProperty("lang") public String lang;
    @JsonProperty("text") public String text;
    @JsonProperty("subject") public String subject;
    @JsonProperty("external_link") public String externalLink;

    @JsonCreator
    public ArticleDescription() {
        super();
    }

	@Override
	public String getInsertSql() {
		return "insert or replace into ZDESCRIPTION ( ZIDMTRIP,ZARTICLE,ZPOI,ZLANGUAGE,ZTEXTHTML,ZSUBJECT,ZEXTERNALLINK) VALUES (?,?,?,?,?,?,?)";
	}

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		int index=1;
		stmt.bindInt(index++, id);
		stmt.bindInt(index++, article);
		stmt.bindInt(index++, attraction);
		stmt.bindString(index++, lang == null ? "en" : lang);
		stmt.bindString(index++, text == null ? "" : text);
		stmt.bindString(index++, subject);
		stmt.bindString(index++, externalLink);
	}
}
