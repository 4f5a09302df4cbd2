/*
 * Writes an article category row to ZARTICLECATEGORY, including any nested
 * ArticleCategoryConfItem. bind stores that child first, after giving it this category's id, and
 * then fills the category's own four placeholders.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import app.util5.AppUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ArticleCategory extends BaseEntity {
	@JsonProperty("color_from") public String colorFrom;
	@JsonProperty("id") public int id;
	@JsonProperty("name") public String name;
	@JsonProperty("symbol") public String symbol;
	@JsonProperty("ArticleCategoryConfItem") public ArticleCategoryConfItem articleCategoryConfItem;
	@JsonCreator public ArticleCategory(){}
	@Override
	public final String getSql() {
		return "insert or replace into ZARTICLECATEGORY ( ZCOLOR,ZIDMTRIP,ZNAME,ZSYMBOL) VALUES (?,?,?,?)";
	}

	@Override
	public final void bind(StatementBinder bind, int index, GuideStore store) {
		if (articleCategoryConfItem!=null) {
			// The child is stamped with this id before store.store is called, so its
			// ZARTICLECATEGORY column points at this category.
			articleCategoryConfItem.articleCategory=id;
			store.store(articleCategoryConfItem, articleCategoryConfItem.articleCategory);
		}
		// Prefixes a non-blank color with "#", so "ff0000" becomes "#ff0000". A blank or absent
		// color is stored as an empty string.
		bind.bindString(1, !AppUtils.isBlank(colorFrom)? ("#"+colorFrom):"");
		bind.bindInt(2, id);
		bind.bindString(3, name);
		// The symbol arrives as decimal text and is parsed with Integer.valueOf before going to
		// AppUtils.intToChar, so a non-numeric value throws NumberFormatException.
		bind.bindString(4, !AppUtils.isBlank(symbol) ? AppUtils.intToChar(Integer.valueOf(symbol)):"");
	}
}
