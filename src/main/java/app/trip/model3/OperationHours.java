/*
 * Turns one opening-hours entry for an attraction into a ZOPERATIONHOURS row. Jackson fills the
 * fields through custom deserializers: numeric flags become booleans, and numeric values become
 * ints or LocalDate dates. bind then flattens them into 18 placeholders. Booleans are written as 1
 * or 0. Each date is written as a long produced by d_2.localDateTimeToEpochSeconds at the start of
 * that day, or -1 when the date is absent. setOwnerId supplies the attraction id written to ZPOI.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.bumptech.glide.d_2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbevik.tools.databind.NumericBooleanDeserializer;
import com.velbevik.tools.databind.NumericIntegerDeserializer;
import com.velbevik.tools.databind.UpdateDateSerializer;

import java.time.LocalDate;

public class OperationHours extends BaseEntity {
	@JsonProperty("id")	public int id;
	@JsonProperty("attraction")	public int attraction;

	/**
	 * The hour and minute fields are read with NumericIntegerDeserializer and bound unchanged as
	 * plain ints.
	 */
	@JsonProperty("end_time_min")
	@JsonDeserialize(using = NumericIntegerDeserializer.class) public int endTimeMin;

	@JsonProperty("end_time_hour")
	@JsonDeserialize(using = NumericIntegerDeserializer.class) public int endTimeHour;

	@JsonProperty("start_time_hour")
	@JsonDeserialize(using = NumericIntegerDeserializer.class) public int startTimeHour;

	/**
	 * Weekday flags are read with NumericBooleanDeserializer and written back as 1 for true and 0
	 * for false.
	 */
	@JsonProperty("friday")
	@JsonDeserialize(using = NumericBooleanDeserializer.class) public boolean friday;

	@JsonProperty("saturday")
	@JsonDeserialize(using = NumericBooleanDeserializer.class) public boolean saturday;

	@JsonProperty("start_time_min")
	@JsonDeserialize(using = NumericIntegerDeserializer.class) public int startTimeMin;

	@JsonProperty("sunday")
	@JsonDeserialize(using = NumericBooleanDeserializer.class) public boolean sunday;

	@JsonProperty("tuesday")
	@JsonDeserialize(using = NumericBooleanDeserializer.class) public boolean tuesday;

	@JsonProperty("monday")
	@JsonDeserialize(using = NumericBooleanDeserializer.class) public boolean monday;

	@JsonProperty("range_type") public String rangeType;

	/**
	 * The three date fields stay null when missing from JSON. bind checks each one before calling
	 * atStartOfDay.
	 */
	@JsonProperty("start_date")
	@JsonDeserialize(using = UpdateDateSerializer.class) public LocalDate startDate;

	@JsonProperty("thursday")
	@JsonDeserialize(using = NumericBooleanDeserializer.class) public boolean thursday;

	@JsonProperty("end_date")
	@JsonDeserialize(using = UpdateDateSerializer.class) public LocalDate endDate;

	@JsonProperty("on_date")
	@JsonDeserialize(using = UpdateDateSerializer.class) public LocalDate onDate;

	@JsonProperty("state") public String state;
	@JsonProperty("wednesday")
	@JsonDeserialize(using = NumericBooleanDeserializer.class) public boolean wednesday;
	@JsonCreator public OperationHours(){}

	@Override
    public final String getSql() {
		return "insert or replace into ZOPERATIONHOURS ( ZSATURDAY,ZRANGETYPE,ZENDDATE,ZSTARTTIMEMIN,ZTHURSDAY,ZENDTIMEHOUR,ZSTARTTIMEHOUR,ZSUNDAY,ZTUESDAY,ZPOI,ZENDTIMEMIN,ZONDATE,ZFRIDAY,ZWEDNESDAY,ZIDMTRIP,ZSTATE,ZSTARTDATE,ZMONDAY) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(StatementBinder bind, int index, GuideStore store) {
        // Placeholder indexes follow the column order in getSql, not the field order, and the
        // trailing comments name each target column.
        bind.bindInt(1, saturday ?  1:0); //ZSATURDAY
        bind.bindString(2, rangeType); //ZRANGETYPE
        // A null endDate is stored as -1. Otherwise the date at midnight goes through
        // d_2.localDateTimeToEpochSeconds and is bound with bindLong.
        bind.bindLong(3, endDate== null ? -1 :  d_2.localDateTimeToEpochSeconds(endDate.atStartOfDay())); //ZENDDATE
        bind.bindInt(4, startTimeMin); //ZSTARTTIMEMIN
        bind.bindInt(5, thursday ?  1:0); //ZTHURSDAY
        bind.bindInt(6, endTimeHour); //ZENDTIMEHOUR
        bind.bindInt(7, startTimeHour); //ZSTARTTIMEHOUR
        bind.bindInt(8, sunday ?  1:0); //ZSUNDAY
        bind.bindInt(9, tuesday ?  1:0 ); //ZTUESDAY
        // attraction is the value set by setOwnerId when one was passed, or otherwise the JSON
        // "attraction" value.
        bind.bindInt(10, attraction); //ZPOI
        bind.bindInt(11, endTimeMin); //ZENDTIMEMIN
        bind.bindLong(12, onDate == null ? -1 : d_2.localDateTimeToEpochSeconds(onDate.atStartOfDay())); //ZONDATE
        bind.bindInt(13, friday ?  1:0); //ZFRIDAY
        bind.bindInt(14, wednesday ?  1:0); //ZWEDNESDAY
        bind.bindInt(15, id);	//ZIDMTRIP
        bind.bindString(16, state); //ZSTATE
        bind.bindLong(17, startDate == null ? -1 : d_2.localDateTimeToEpochSeconds(startDate.atStartOfDay())); //ZSTARTDATE
        bind.bindInt(18, monday ?  1:0 );//ZMONDAY
    }

    @Override
    public final void setOwnerId(int attraction) {
        this.attraction=attraction;
    }
}
