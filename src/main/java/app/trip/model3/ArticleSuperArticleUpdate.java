/*
 * Updates existing ZARTICLE rows instead of inserting: the row whose ZIDMTRIP equals subArticleId
 * gets articleId as its ZSUPERARTICLE. If no row matches, SQL updates nothing.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ArticleSuperArticleUpdate extends BaseEntity {

	@JsonProperty("id") public int id;
	@JsonProperty("sub_article_id") public int subArticleId;
	@JsonProperty("article_id") public int articleId;
	@JsonCreator public ArticleSuperArticleUpdate(){}
	@Override
	public final String getSql() {
		return "update ZARTICLE set ZSUPERARTICLE = ? where ZIDMTRIP = ?";
	}

	@Override
	public final void bind(StatementBinder bind, int index, GuideStore store) {
		// For example, articleId 10 and subArticleId 25 set ZSUPERARTICLE to 10 on article 25.
		bind.bindInt(1, articleId);
		bind.bindInt(2, subArticleId);
	}	
}
