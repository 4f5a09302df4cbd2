/*
 * Inserts or replaces one ZARTICLECATEGORYCONFITEM row that links a category configuration to an
 * article category.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ArticleCategoryConfItem extends BaseEntity {
	@JsonProperty("article_category_conf_id") public int articleCategoryConfId;
	@JsonProperty("id") public int id;
	/**
	 * This field has no JSON property. ArticleCategory.bind fills it with the owning category's id
	 * before storing this item, and it is bound to ZARTICLECATEGORY.
	 */
	public int articleCategory;
	@JsonCreator public ArticleCategoryConfItem(){}
	@Override
	public final String getSql() {
		return "insert or replace into ZARTICLECATEGORYCONFITEM ( ZARTICLECATEGORYCONF,ZIDMTRIP,ZARTICLECATEGORY) VALUES (?,?,?)";
	}

	@Override
	public final void bind(StatementBinder bind, int index, GuideStore store) {
		bind.bindInt(1, articleCategoryConfId);
		bind.bindInt(2, id);
		bind.bindInt(3, articleCategory);
	}
}
