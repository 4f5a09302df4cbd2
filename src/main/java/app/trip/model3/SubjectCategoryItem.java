package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbevik.tools.databind.NumericBooleanDeserializer;

/**
 * A category of a subject conf with its genius settings, stored in ZSUBJECTCONFCATEGORYITEM.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubjectCategoryItem extends BaseEntity
{
    @JsonProperty("id") public int id;
    @JsonProperty("subject_conf_id") public int subjectConf;
    @JsonProperty("category_id") public int category;
    @JsonProperty("is_in_genius") @JsonDeserialize(using = NumericBooleanDeserializer.class) public boolean inGenius;
    @JsonProperty("max_num_genius") public int maxNumGenius;
    @JsonProperty("intensity_weight") public double intensityWeight;
    @JsonProperty("duration") public int duration;

    @JsonCreator
    public SubjectCategoryItem() {
        super();
    }

	@Override
	public String getInsertSql() {
		return "insert or replace into ZSUBJECTCONFCATEGORYITEM ( ZSUBJECTCONFITEM,ZSUBJECTCONF,ZCATEGORY,ZIS_IN_GENIUS,ZMAX_NUM_GENIUS,ZINTENSITY_WEIGHT,ZDURATION) VALUES (?,?,?,?,?,?,?)";
	}

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		int index=1;
		stmt.bindInt(index++, id);
		stmt.bindInt(index++, subjectConf);
		stmt.bindInt(index++, category);
		stmt.bindInt(index++, inGenius ? 1 : 0);
		stmt.bindInt(index++, maxNumGenius);
		stmt.bindDouble(index++, intensityWeight);
		stmt.bindInt(index++, duration);
	}
}
