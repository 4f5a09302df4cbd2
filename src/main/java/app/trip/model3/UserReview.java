/*
 * Maps a user review from JSON onto a ZUSERREVIEW upsert whose SQL depends on two choices: whether
 * lang is blank, and whether a positive localPoiId was given. With a blank lang, the language
 * comes from a subquery on the selected guide. With a local POI id, the three POI id columns are
 * read from the ZPOI row that has that Z_PK. getTypeKey encodes both choices so each variant is
 * its own statement, and bindValues binds placeholders to match.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import app.time.TimeUtils;
import app.util5.AppUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbevik.tools.databind.NumericIntegerDeserializer;
import com.velbevik.tools.databind.ServerDateApiSerializer;

import java.time.OffsetDateTime;

public class UserReview extends BaseEntity {
	@JsonProperty("text") public String text;
	/**
	 * These ids start at -1, and that value stays when the JSON lacks the field.
	 */
	@JsonProperty("id") @JsonDeserialize(using=NumericIntegerDeserializer.class) public int idShare = -1;
	@JsonProperty("user_id") @JsonDeserialize(using=NumericIntegerDeserializer.class) public int user_id = -1;
	@JsonProperty("rating") public float rating;
	@JsonProperty("name") public String name;
	@JsonProperty("voyage_id") @JsonDeserialize(using=NumericIntegerDeserializer.class) public int travelId = -1;
	@JsonProperty("created_at")@JsonDeserialize(using=ServerDateApiSerializer.class) public OffsetDateTime createdAt;
	@JsonProperty("updated_at")@JsonDeserialize(using=ServerDateApiSerializer.class) public OffsetDateTime updatedAt;
	@JsonProperty("Attraction") @JsonDeserialize(using=NumericIntegerDeserializer.class) public int poi = -1; 
	/**
	 * Both are final. The JSON constructor sets them to an empty id and -1, so the local-POI
	 * variant comes only from the int constructor with a positive value.
	 */
	public final String defaultPoiLocalId;
	public final int localPoiId;
	@JsonProperty("user_poi_id")@JsonDeserialize(using=NumericIntegerDeserializer.class) public int poiIdShare = -1;
	@JsonProperty("lang") public String lang;
	@JsonCreator
	public UserReview() {
		super();
		defaultPoiLocalId = "";
		localPoiId = -1;
	}

	public UserReview(int localPoiId) {
		super();
		defaultPoiLocalId = "";
		this.localPoiId = localPoiId;
	}

	@Override
	public String getInsertSql() {
		StringBuilder query = new StringBuilder();

		query.append(" insert or replace into ZUSERREVIEW (");
		query.append(" ZCREATEDAT, ZNAME,ZTEXT,ZUPDATEDAT, ZVOYAGEID,ZRATING,ZUSERID,ZIDSHARE,ZLANGUAGE,ZPOI,ZPOIIDSHARE,ZPOIIDLOCAL");
		query.append(") VALUES (?,?,?,?,?,?,?,?");

			if (AppUtils.isBlank(lang)){
				// no language given: use the language of the selected guide, falling back to 'en'
				query.append(",COALESCE((select language.zcode from zguide " +
						" left join ZLANGUAGECONFITEM on ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF and ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1 " +
						"left join ZLANGUAGE LANGUAGEDEFAULT on LANGUAGEDEFAULT.ZIDMTRIP=ZLANGUAGECONFITEM.ZLANGUAGE " +
						" left join ZLANGUAGE LANGUAGE on case when (select ZUSERLANGUAGE from zlanguage where ZUSERLANGUAGE=1 limit 1)==1 then LANGUAGE.ZUSERLANGUAGE =1 " +
						" else LANGUAGE.zidmtrip= LANGUAGEDEFAULT.ZIDMTRIP " +
						" end " +
						" where zguide.zisselected=1 ), 'en')");
			}else{
				query.append(",?");
			}

		if (localPoiId > 0) {
			// Each subquery has a fallback for when no ZPOI row has that Z_PK: -1 for ZPOI and
			// ZPOIIDSHARE, and '' for ZPOIIDLOCAL. The same localPoiId fills all three
			// placeholders.
			query.append(",COALESCE((select  zpoi.zidmtrip FROM zpoi WHERE  ZPOI.Z_PK=? ), -1),COALESCE((select  zpoi.zidshare FROM zpoi WHERE  ZPOI.Z_PK=? ), -1),COALESCE((select  zpoi.zidlocal FROM zpoi WHERE  ZPOI.Z_PK=? ), '') )");	
		} else {
			query.append(",?,?,?)");			
		}
		return query.toString();
	}
	
	@Override
	public String getTypeKey() {
		// One key per SQL variant. For example, a blank lang with localPoiId 5 gives the class
		// name plus "02", and a set lang with no local id gives the class name plus "13".
		StringBuilder key = new StringBuilder();
		key.append(getClass().getName());
		if (AppUtils.isBlank(lang)){
			key.append("0");
		}else{
			key.append("1");
		}

		if (localPoiId > 0) {
			key.append("2");
		} else {
			key.append("3");
		}		
		return key.toString();
	}	

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		int index = 1;
		
		stmt.bindLong(index++, TimeUtils.toEpochSeconds(createdAt));
		stmt.bindString(index++, name);
		stmt.bindString(index++, text);
		stmt.bindLong(index++, TimeUtils.toEpochSeconds(updatedAt));
		stmt.bindInt(index++, travelId);
		stmt.bindDouble(index++, rating);
		stmt.bindInt(index++, user_id);
		stmt.bindInt(index++, idShare);
		// Bound only when lang is not blank, matching getInsertSql, where the blank case uses a
		// subquery with no placeholder; binding it anyway would shift every later index.
		if (!AppUtils.isBlank(lang)){
			stmt.bindString(index++, lang);
		}
		if (localPoiId > 0) {
			stmt.bindInt(index++, localPoiId);
			stmt.bindInt(index++, localPoiId);
			stmt.bindInt(index++, localPoiId);			
		} else {
			stmt.bindInt(index++, poi);
			stmt.bindInt(index++, poiIdShare);
			stmt.bindString(index++, defaultPoiLocalId);
		}

	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof UserReview)) {
			return false;
		}
		
		UserReview other = (UserReview)obj;

		// Reviews are equal when the text matches ignoring case (null counts as empty), the rating
		// matches exactly, and poiIdShare matches; ids, author and dates are not compared.
		if (!AppUtils.stringOrDefault(text, "").equalsIgnoreCase(AppUtils.stringOrDefault(other.text, ""))) {
			return false;
		}

		if (this.rating!=other.rating 
				) {
			return false;	
		}
		
		if (this.poiIdShare != other.poiIdShare) {
			return false;
		}
		
		
		return true;
	}

	@Override
	public int hashCode() {
		// Text is left out because equality ignores its case; 0.0 and -0.0 hash alike.
		return 31 * poiIdShare + (rating == 0f ? 0 : Float.floatToIntBits(rating));
	}
}
