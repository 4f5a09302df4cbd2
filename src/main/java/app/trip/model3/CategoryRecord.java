/*
 * Holds a category read from JSON, with integer fields accepted through
 * NumericIntegerDeserializer, and writes it as one ZCATEGORY row. Before binding its own columns,
 * bindTo links any nested SubjectCategoryItem to this category's id and passes it to the
 * GuideStore.
 */
package app.trip.model3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbevik.tools.databind.NumericIntegerDeserializer;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import app.util5.AppUtils;

public class CategoryRecord extends BaseEntity {
    @JsonProperty("id")

    @JsonDeserialize(using = NumericIntegerDeserializer.class)
    public int id;
    @JsonProperty("subject")

    @JsonDeserialize(using = NumericIntegerDeserializer.class)
    public int subject;
    @JsonProperty("name")

    public String name;
    @JsonProperty("subject_id")

    @JsonDeserialize(using = NumericIntegerDeserializer.class)
    public int subjectId;
    @JsonProperty("symbol")

    public String symbol;

    /**
     * Optional nested item; when present, bindTo sets its category to id and stores it.
     */
    @JsonProperty("SubjectConfCategoryItem")
    public SubjectCategoryItem subjectConfCategoryItem;

    @JsonCreator
    public CategoryRecord() {
    }
    

    /**
     * The SQL insert/update statement.
     */
    @Override
    public final String insertSql() {
        return "insert or replace into ZCATEGORY ( ZSYMBOL, ZSUBJECT,ZNAME,ZIDMTRIP,ZSUBJECT, ZISSELECTED) VALUES (?,?,?,?,?,?)";
    }

    /**
     * Binds this entity's field values to the specified binder.
     * <p>
     * Child entities that depend on the current entity are handed to the {@link GuideStore}.
     */
    @Override
    public final void bindTo(StatementBinder binder, int sequence, GuideStore store) {
        // Runs before the row's values are bound, so id must already hold the value from JSON; a
        // null item stores nothing extra.
        if (subjectConfCategoryItem != null) {
            subjectConfCategoryItem.category = id;
            store.store(subjectConfCategoryItem, id);
        }

        // Parameters are positional from 1 and follow the column order in insertSql; the last one
        // always writes 1 to ZISSELECTED.
        int i = 0;
        // A non-blank symbol must be a decimal integer string, else Integer.valueOf throws
        // NumberFormatException; a blank symbol binds an empty string.
        binder.bindString(i += 1, !AppUtils.isBlank(this.symbol) ? AppUtils.intToChar(Integer.valueOf(this.symbol)) : "");
        binder.bindInt(i += 1, this.subject);
        binder.bindString(i += 1, this.name);
        binder.bindInt(i += 1, this.id);
        binder.bindInt(i += 1, this.subjectId);
        binder.bindInt(i += 1, 1);
    }
}
