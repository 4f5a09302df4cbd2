package app.trip.model3;

import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PriceCategoryLabel extends Translation {
	@JsonProperty("PriceCategory") public int priceCategory;
	@JsonCreator public PriceCategoryLabel(){}
	@Override
	public final void bind(StatementBinder bind, int index, GuideStore store) {
		// The model is always a price category, typed "price_category".
		bindCommon(bind);
		bind.bindInt(4, priceCategory);
		bind.bindString(5, "price_category");
	}
}
