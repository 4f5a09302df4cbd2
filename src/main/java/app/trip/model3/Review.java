package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import app.time.TimeUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbevik.tools.databind.NumericIntegerDeserializer;
import com.velbevik.tools.databind.ServerDateApiSerializer;

import java.time.OffsetDateTime;

/**
 * A review of a poi, imported with the guide or written on the device, stored in ZREVIEW.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Review extends BaseEntity {
	@JsonProperty("id") @JsonDeserialize(using=NumericIntegerDeserializer.class) public int id = -1;
	@JsonProperty("Attraction") @JsonDeserialize(using=NumericIntegerDeserializer.class) public int poiId = -1;
	@JsonProperty("text") public String text;
	@JsonProperty("name") public String name;
	@JsonProperty("lang") public String lang;
	@JsonProperty("rating") public float rating;
	@JsonProperty("created_at") @JsonDeserialize(using=ServerDateApiSerializer.class) public OffsetDateTime createdAt;
	public String localId = "";
	public boolean localFlag;

	@JsonCreator
	public Review() {
		super();
	}

	@Override
	public String getInsertSql() {
		// A review written on the device (id -1) names its poi by row key, as the rating does; ZPOI takes that row's zidmtrip.
		return "insert or replace into ZREVIEW ( ZIDMTRIP,ZIDLOCAL,ZPOI,ZLANGUAGE,ZCREATEDAT,ZRATING,ZNAME,ZTEXT) VALUES (?,?," + (id > 0 ? "?" : "(select ZIDMTRIP FROM zpoi WHERE ZPOI.Z_PK=?)") + ",?,?,?,?,?)";
	}

	@Override
	public String getTypeKey() {
		return getClass().getName() + (id > 0);
	}

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		int index = 1;
		stmt.bindInt(index++, id);
		stmt.bindString(index++, localId == null ? "" : localId);
		stmt.bindInt(index++, poiId);
		stmt.bindString(index++, lang == null ? "" : lang);
		stmt.bindLong(index++, TimeUtils.toEpochSeconds(createdAt));
		stmt.bindDouble(index++, rating);
		stmt.bindString(index++, name);
		stmt.bindString(index++, text);
	}
}
