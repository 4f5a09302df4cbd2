package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;

/**
 * A poi hidden from one guide, stored in ZEXCLUDEDPOI, and the view statements run after the
 * schema upgrade (the queries read no view, so there are none).
 */
public class ViewSchemaSql extends BaseEntity
{
    public static final String viewSql = "";

    public int tripId;
    public int value;

    public ViewSchemaSql() {
        super();
    }

	@Override
	public String getInsertSql() {
		return "insert or replace into ZEXCLUDEDPOI ( ZPOIID,ZGUIDEID) VALUES (?,?)";
	}

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		stmt.bindInt(1, value);
		stmt.bindString(2, String.valueOf(tripId));
	}
}
