package model;

import java.time.LocalDateTime;

import app.database.GuideStore;
import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.util3.AppUtils;

/**
 * A booked stay of a voyage as ZACCOMMODATION keeps it. Dates are stored as epoch seconds; the
 * POI is referenced by its id and by its shared user POI id.
 */
public abstract class BaseTripEntity extends BaseEntity {
    public int id = -1;
    public int voyageId = -1;
    public int ownerId = -1;
    public int creatorId = -1;
    public String creatorType;
    public int poiId = -1;
    public int userPoiId = -1;
    public String name;
    public LocalDateTime startDate;
    public LocalDateTime endDate;
    public String checkInTime;
    public String checkOutTime;
    public String comments;
    public String benefits;
    public String cancellationConditions;
    public String typeOfRoom;
    public String reservationCode;
    public String chainCode;
    public boolean hasVirtualCard;
    public double utcOffset;

    @Override
    public String getInsertSql() {
        return " insert or replace into ZACCOMMODATION ( ZIDMTRIP, ZPOI, ZPOIIDSHARE, ZTRIP, ZSTARTDATE, ZENDDATE, ZRESERVATION_CODE,"
                + " ZTYPE_OF_ROOM, ZCHECKINTIME, ZCHECKOUTTIME, ZVOYAGEID, ZCREATORID, ZCREATORTYPE, ZNAME, ZCOMMENTS,"
                + " ZCANCELLATION_CONDITIONS, ZBENEFITS, ZHASVC, ZUTCOFFSET, ZCHAINCODE ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bindValues(StatementBinder stmt, int position, GuideStore store) {
        int index = 1;
        stmt.bindInt(index++, id);
        stmt.bindInt(index++, poiId);
        stmt.bindInt(index++, userPoiId);
        stmt.bindInt(index++, ownerId);
        stmt.bindLong(index++, AppUtils.toEpochSeconds(startDate));
        stmt.bindLong(index++, AppUtils.toEpochSeconds(endDate));
        stmt.bindString(index++, reservationCode);
        stmt.bindString(index++, typeOfRoom);
        stmt.bindString(index++, checkInTime);
        stmt.bindString(index++, checkOutTime);
        stmt.bindInt(index++, voyageId);
        stmt.bindInt(index++, creatorId);
        stmt.bindString(index++, creatorType);
        stmt.bindString(index++, name);
        stmt.bindString(index++, comments);
        stmt.bindString(index++, cancellationConditions);
        stmt.bindString(index++, benefits);
        stmt.bindInt(index++, hasVirtualCard ? 1 : 0);
        stmt.bindDouble(index++, utcOffset);
        stmt.bindString(index, chainCode);
    }
}
