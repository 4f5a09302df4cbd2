package model;

import java.time.OffsetDateTime;

import app.database.GuideStore;
import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.util3.AppUtils;

/**
 * A row of ZNOTIFICATION: a notification scheduled for a trip, keyed by its sku. message and data
 * hold the encoded text and payload; the validity dates are stored as epoch seconds.
 */
public final class ScheduledNotification extends BaseEntity {
    public String sku;
    public int voyageId;
    public int userId;
    public String message;
    public String data;
    public String type;
    public OffsetDateTime startDate;
    public OffsetDateTime endDate;

    @Override
    public String getInsertSql() {
        return " insert or replace into ZNOTIFICATION ( ZSKU, ZMESSAGE, ZDATA, ZTYPE, ZSTARTDATEVALIDITY, ZENDDATEVALIDITY, ZUSERID, ZISACTIVE, ZVOYAGEID ) VALUES (?,?,?,?,?,?,?,1,?)";
    }

    @Override
    public void bindValues(StatementBinder stmt, int position, GuideStore store) {
        int index = 1;
        stmt.bindString(index++, sku);
        stmt.bindString(index++, message);
        stmt.bindString(index++, data);
        stmt.bindString(index++, type);
        stmt.bindLong(index++, AppUtils.toEpochSeconds(startDate));
        stmt.bindLong(index++, AppUtils.toEpochSeconds(endDate));
        stmt.bindInt(index++, userId);
        stmt.bindInt(index, voyageId);
    }
}
