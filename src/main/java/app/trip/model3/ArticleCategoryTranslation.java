/*
 * Reuses the ZTRANSLATION statement from Translation but always tags the row with model type
 * "article_category" and article_category_id as the model id.
 */
package app.trip.model3;

import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ArticleCategoryTranslation extends Translation {	
	@JsonProperty("article_category_id") public int article_category_id;
	@JsonCreator public ArticleCategoryTranslation(){}
	@Override
	public final void bind(StatementBinder bind, int index, GuideStore store) {
		// bindCommon fills slots 1, 2, 3, 6 and 7, and only 4 and 5 are left to set here.
		bindCommon(bind);
		bind.bindInt(4, article_category_id);
		bind.bindString(5, "article_category");
	}
}
