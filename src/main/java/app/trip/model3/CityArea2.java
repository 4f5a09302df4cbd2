package app.trip.model3;

import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A city area as the city-areas sync sends it: the area row itself plus the areas inside it,
 * which are stored with this area as their parent region.
 */
public class CityArea2 extends CityArea
{
	@JsonProperty("CityArea") public CityArea[] cityArea;

    @JsonCreator
    public CityArea2() {
        super();
    }

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		if (cityArea!=null)
	        for (int i=0;i<cityArea.length;i++){
	        	cityArea[i].city=id;
				store.store(cityArea[i], id);
	        }
		super.bindValues(stmt, position, store);
	}
}
