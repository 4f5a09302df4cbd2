/*
 * Builds ZTRANSLATION rows: a translated name plus a lowercased, accent-stripped copy, a language,
 * and the model the text belongs to. bindCommon fills the columns shared by every translation.
 * bind then picks the owner from the first positive field in the order attraction, sortKey,
 * periodType, tag, ancillary, poiPriceCategory, operationHour, falling back to -1 and "unknow".
 * Subclasses keep getSql but override bind to call bindCommon and set the owner slots themselves.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import app.util5.AppUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbevik.tools.databind.NumericIntegerDeserializer;

public class Translation extends BaseEntity {
	/**
	 * These numeric ids use NumericIntegerDeserializer, while sortKey, ancillary and operationHour
	 * use Jackson's default int handling.
	 */
	@JsonProperty("id") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int id;
	@JsonProperty("lang") public String lang;
	@JsonProperty("name") public String name;
	@JsonProperty("Attraction") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int attraction;
	@JsonProperty("SortKey")
	public int sortKey;
	@JsonProperty("PeriodType") @JsonDeserialize(using = NumericIntegerDeserializer.class)
    public int periodType;
	@JsonProperty("Tag") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int tag;
	@JsonProperty("Ancillary") public int ancillary;
	@JsonProperty("PoiPriceCategory") @JsonDeserialize(using = NumericIntegerDeserializer.class) public int poiPriceCategory;
	@JsonProperty("OperationHour") public int operationHour;
	@JsonCreator public Translation(){}
	@Override
	public final String getSql() {
		return "insert or replace into ZTRANSLATION (  ZNAME,ZIDMTRIP,ZLANGUAGE,ZMODELID,ZMODELTYPE,ZMODELIDSHARE,ZNAME_NFD) VALUES (?,?,?,?,?,?,?)";
	}

	@Override
	public void bind(StatementBinder bind, int index, GuideStore store) {
	    bindCommon(bind);

		// Only positive values count, and the first one wins. For example, attraction 0, sortKey
		// 0, periodType 0, tag 12 and ancillary 5 bind 12 with type "tag".
		if(attraction>0){
			bind.bindInt(4, attraction);
			bind.bindString(5, "poi");
		}else {
			if(sortKey>0){
				bind.bindInt(4, sortKey);
				bind.bindString(5, "sort_key");
			} else {
				if(periodType >0){
					bind.bindInt(4, periodType);
					bind.bindString(5, "period_type");
				} else
					if(tag>0){
						bind.bindInt(4, tag);
						bind.bindString(5, "tag");
					} else
						if(ancillary>0){
							bind.bindInt(4, ancillary);
							bind.bindString(5, "ancillary");
						} else
							if(poiPriceCategory>0){
								bind.bindInt(4, poiPriceCategory);
								bind.bindString(5, "poi_price_category");
							}
							else
								if(operationHour>0){
									bind.bindInt(4, operationHour);
									bind.bindString(5, "operation_hour");
								}
								else {
									// If none of the seven owner fields is positive, the row is
									// written with model id -1 and type "unknow".
									bind.bindInt(4, -1);
									bind.bindString(5, "unknow");
								}
			}
		}
	}

	public final void bindCommon(StatementBinder bind) {
    	// Fills slots 1, 2, 3, 6 and 7. Every caller must still bind slots 4 and 5 before the
    	// statement runs.
    	bind.bindString(1, name);
    	bind.bindInt(2, id);
        bind.bindString(3, lang);
        // ZMODELIDSHARE
        bind.bindInt(6, -1);		
        // ZNAME_NFD: accent-stripped, lower-case name
        bind.bindString(7, AppUtils.stripAccents(name).toLowerCase());
	}
}
