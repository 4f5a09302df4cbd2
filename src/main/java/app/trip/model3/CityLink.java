/*
 * Binds a translation tied to a city: after bindCommon fills the shared placeholders, slot 4 takes
 * the city id and slot 5 the type tag "city", as CityAreaRef does for areas.
 */
package app.trip.model3;

import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CityLink extends Translation {
     
     @JsonProperty("City") public int city;
     
     @JsonCreator
     public CityLink() {
         super();
     }

	@Override	
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
        bindCommon(stmt);
        stmt.bindInt(4, city);
        stmt.bindString(5, "city");
	}
}
