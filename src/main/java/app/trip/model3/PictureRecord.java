/*
 * Holds picture metadata read from JSON and writes it as one ZPICTURE row. The column that links
 * the picture to its place is chosen by shareId first, then poiIdString, then poiId. insertSql,
 * statementKey and bindTo all apply that same order, so the SQL text, its key and the fourth bound
 * value stay matched. bindTo also links any nested Source to this picture's id and passes it to
 * the GuideStore.
 */
package app.trip.model3;

import com.bumptech.glide.d_2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbevik.tools.databind.NumericIntegerDeserializer;
import com.velbevik.tools.databind.ServerDateSerializer;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import app.util5.AppUtils;

import java.time.OffsetDateTime;

public class PictureRecord extends BaseEntity {
    @JsonProperty("id")

    @JsonDeserialize(using = NumericIntegerDeserializer.class)
    public int id = -1;
    @JsonProperty("attraction")

    @JsonDeserialize(using = NumericIntegerDeserializer.class)
    public int poiId;
    @JsonProperty("uri")

    public String uri;
    @JsonProperty("lang")

    public String lang;
    @JsonProperty("image_updated_at")

    @JsonDeserialize(using = ServerDateSerializer.class)
    public OffsetDateTime imageUpdatedAt;
    @JsonProperty("image_path")

    public String imagePath;
    @JsonProperty("image_file_name")

    public String imageFileName;
    @JsonProperty("copyright_owner")

    public String copyrightOwner;
    @JsonProperty("copyright")

    public String copyright;
    /**
     * The coordinates have no JSON mapping, so they keep 0.0 unless set in code.
     */
    public double latitude = 0.0;

    public double longitude = 0.0;
    @JsonProperty("position")

    public int position;
    @JsonProperty("ModelSource")

    public Source modelSource;
    public String poiIdString;

    public int shareId;

    @JsonCreator
    public PictureRecord() {
    }

    /**
     * The SQL insert/update statement.
     */
    @Override
    public final String insertSql() {
        // Example: shareId 7 picks ZPOIIDSHARE; shareId 0 with poiIdString "a1" picks ZPOIIDLOCAL;
        // shareId 0 with a blank poiIdString falls back to ZPOI.
        if (shareId > 0) {
            return "insert or replace into ZPICTURE ( ZUPDATEDAT,ZCOPYRIGHT,ZCOPYRIGHTOWNER,ZPOIIDSHARE, ZIMAGEFILENAME,ZIDMTRIP," +
                    "ZPOSITION,ZLANGUAGE,ZURI,ZLATITUDE,ZLONGITUDE,ZISSYNC) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
        } else if (!AppUtils.isBlank(poiIdString))
            return "insert or replace into ZPICTURE ( ZUPDATEDAT,ZCOPYRIGHT,ZCOPYRIGHTOWNER,ZPOIIDLOCAL, ZIMAGEFILENAME,ZIDMTRIP," +
                    "ZPOSITION,ZLANGUAGE,ZURI,ZLATITUDE,ZLONGITUDE,ZISSYNC) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
        else
            return "insert or replace into ZPICTURE ( ZUPDATEDAT,ZCOPYRIGHT,ZCOPYRIGHTOWNER,ZPOI, ZIMAGEFILENAME,ZIDMTRIP," +
                    "ZPOSITION,ZLANGUAGE,ZURI,ZLATITUDE,ZLONGITUDE,ZISSYNC) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String statementKey() {
        // Gives each of the three SQL variants its own key, with suffix 3, 4 or 5, using the same
        // tests as insertSql.
        return getClass().getName() + (shareId > 0 ? "3" : !AppUtils.isBlank(poiIdString) ? "4" : "5");
    }

    /**
     * Binds this entity's field values to the specified binder.
     * <p>
     * Child entities that depend on the current entity are handed to the {@link GuideStore}.
     */
    @Override
    public final void bindTo(StatementBinder binder, int sequence, GuideStore store) {
        // The nested Source is tagged with this id and stored before the row's own values are
        // bound.
        if (modelSource != null) {
            modelSource.picture = id;
            store.store(modelSource, id);
        }

        int i = 0;
        // Twelve parameters are bound in insertSql's column order; the update time goes in as a
        // long through d_2.
        binder.bindLong(i += 1, d_2.offsetDateTimeToEpochSeconds(this.imageUpdatedAt));
        binder.bindString(i += 1, this.copyright);
        binder.bindString(i += 1, this.copyrightOwner);
        // The fourth value matches the link column chosen in insertSql: shareId as an int,
        // poiIdString as text, or poiId as an int.
        if (shareId > 0) {
            binder.bindInt(i += 1, shareId);
        } else if (!AppUtils.isBlank(poiIdString))
            binder.bindString(i += 1, poiIdString);
        else
            binder.bindInt(i += 1, poiId);
        binder.bindString(i += 1, this.imageFileName);
        binder.bindInt(i += 1, this.id);
        binder.bindInt(i += 1, this.position);
        // The language goes through AppUtils.stringOrDefault with an empty-string default.
        binder.bindString(i += 1, AppUtils.stringOrDefault(this.lang, ""));
        binder.bindString(i += 1, this.uri);
        binder.bindDouble(i += 1, latitude);
        binder.bindDouble(i += 1, longitude);
        // ZISSYNC is always written as 0.
        binder.bindInt(i += 1, 0);
    }

    @Override
    public final void setPoiId(int itemId) {
        poiId = itemId;
    }
}
