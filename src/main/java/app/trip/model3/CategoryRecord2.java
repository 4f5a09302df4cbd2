/*
 * Binds a translation record tied to a category: the inherited bindings from bindCommon come
 * first, then the category id at parameter 4 and the literal model type "category" at 5.
 */
package app.trip.model3;

import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("serial")
public class CategoryRecord2 extends Translation {

	@JsonProperty("Category")
	public int category;

	
	@JsonCreator
	public CategoryRecord2() {
		super();
	}

	@Override
	public final void bindValues(StatementBinder sn, int defaultId,GuideStore dao) {

		bindCommon(sn);
		
		sn.bindInt(4, category);
		sn.bindString(5, "category");	
		
	}
	
	}
