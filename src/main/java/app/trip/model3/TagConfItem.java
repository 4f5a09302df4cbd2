/*
 * Inserts or replaces a ZTAGCONFITEM row that ties a tag configuration to a tag.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class TagConfItem extends BaseEntity {
	@JsonProperty("tag_conf_id") public int tagConfId;
	@JsonProperty("id") public int id;
	/**
	 * When stored through Tag2, this holds the owning tag's id rather than the value read from
	 * JSON.
	 */
	@JsonProperty("tag") public int tag;
	@JsonCreator public TagConfItem(){}
	@Override
	public final String getSql() {
		return "insert or replace into ZTAGCONFITEM ( ZTAGCONF,ZIDMTRIP,ZTAG) VALUES (?,?,?)";
	}

	@Override
	public final void bind(StatementBinder bind, int index, GuideStore store) {
		bind.bindInt(1, tagConfId);
		bind.bindInt(2, id);
		bind.bindInt(3, tag);
	}
}
