/*
 * Binds a translation that points at a city area: bindCommon from Translation fills the shared
 * placeholders, then slot 4 takes the area id and slot 5 the type tag "city_area".
 */
package app.trip.model3;

import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CityAreaRef extends Translation
{
	@JsonProperty("CityArea") public int cityArea;
	
    @JsonCreator
    public CityAreaRef() {
        super();
    }
	
	@Override	
	public void bindValues(StatementBinder stmt, int position, GuideStore store) 
	{
        bindCommon(stmt);
        stmt.bindInt(4, cityArea);
        stmt.bindString(5, "city_area");
	}
}
