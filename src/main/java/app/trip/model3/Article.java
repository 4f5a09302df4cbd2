/*
 * Maps one article record read from JSON onto an "insert or replace" row in ZARTICLE. The caller
 * takes the statement text from getSql and then calls bind to fill its eight placeholders from the
 * public fields.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Article  extends BaseEntity {
	@JsonProperty("subject_id") public int subjectId;
	@JsonProperty("category_id") public String categoryId ;
	@JsonProperty("article_category_id") public int articleCategoryId ;
	@JsonProperty("position")public int position;
	@JsonProperty("city_id")public int cityId;
	@JsonProperty("id") public int id;
	@JsonProperty("guide_article_id") public int guideArticleId;
	@JsonProperty("guide_id") public int guideId;
	@JsonCreator public Article(){}

	@Override
	public final String getSql() {
		return "insert  or replace into ZARTICLE ( ZGUIDE,ZARTICLECATEGORY,ZIDMTRIP,ZPOSITION,ZCITY,ZSUBJECT,ZCATEGORY,ZGUIDEARTICLEID) VALUES (?,?,?,?,?,?,?,?)";
	}

	@Override
	public final void bind(StatementBinder bind, int index, GuideStore store) {
		// Each index matches its position in the getSql column list, so id goes to ZIDMTRIP and
		// guideId goes to ZGUIDE. Changing the order on either side moves values into the wrong
		// columns.
		bind.bindInt(1, guideId);
		bind.bindInt(2, articleCategoryId);
		bind.bindInt(3, id);
		bind.bindInt(4, position);
		bind.bindInt(5, cityId);
		bind.bindInt(6, subjectId);
		bind.bindString(7, categoryId);
		bind.bindInt(8, guideArticleId);
	}
}
