package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import app.time.TimeUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbevik.tools.databind.ServerDateSerializer;

import java.time.OffsetDateTime;

/**
 * An image file of a city's guide (maps, transport maps), stored in ZGRAPHIC and downloaded
 * later, while ZISSYNC is 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Graphic extends BaseEntity
{
    @JsonProperty("id") public int id;
    @JsonProperty("image_file_name") public String imageFileName;
    @JsonProperty("image_path") public String realPath;
    public OffsetDateTime updatedAt;
    public long updatedTimestamp;
    public int city;

    @JsonCreator
    public Graphic() {
        super();
    }

    @JsonProperty("image_updated_at") @JsonDeserialize(using = ServerDateSerializer.class)
    public void setUpdatedAt(OffsetDateTime updatedAt) {
        this.updatedAt = updatedAt;
        this.updatedTimestamp = TimeUtils.toEpochSeconds(updatedAt);
    }

	@Override
	public String getInsertSql() {
		return "insert or replace into ZGRAPHIC ( ZIDMTRIP,ZIMAGEFILENAME,ZISSYNC) VALUES (?,?,0)";
	}

	@Override
	public void bindValues(StatementBinder stmt, int position, GuideStore store) {
		stmt.bindInt(1, id);
		stmt.bindString(2, imageFileName);
	}
}
