package app.trip.model3;

import app.database.GuideStore;
import app.db.BaseEntity;
import app.db.bind.StatementBinder;

/** One station name of a city, stored in ZSTATIONNAME under its key. */
public class NameEntry extends BaseEntity {
	public String key;
	public String name;
	/** The city the name belongs to. */
	public String language;

	@Override
	public final String getSql() {
		return "insert or replace into ZSTATIONNAME (ZKEY,ZCITY,ZNAME) VALUES (?,?,?)";
	}

	@Override
	public void bind(StatementBinder bind, int index, GuideStore store) {
		bind.bindString(1, key);
		bind.bindString(2, language);
		bind.bindString(3, name);
	}
}
