package app.journal;

import java.time.OffsetDateTime;

import app.database.GuideStore;
import app.db.BaseEntity;
import app.db.bind.StatementBinder;

/**
 * One journal entry as stored in ZJOURNALENTRY and exchanged with the server: a note, picture or
 * video of a journal, with its place, author and sync state. Times are stored as epoch seconds and
 * the day as an ISO date.
 */
public class ServerJournalEntry extends BaseEntity {

    public String idLocal;
    public int idShare = -1;
    public String journalIdLocal;
    public int journalIdShare = -1;
    public int poiId = -1;
    public int userPoiId = -1;
    public String poiIdLocal;
    public String entryType;
    public String title;
    public String text;
    public String note;
    public String imageFileName;
    public String videoFileName;
    public String presignedUrl;
    public String sourceType;
    public double latitude;
    public double longitude;
    public OffsetDateTime time;
    public OffsetDateTime date;
    public OffsetDateTime createdAt;
    public OffsetDateTime updatedAt;
    public int creatorId = -1;
    public String creatorName;
    public boolean synced;
    public boolean dirty;
    public boolean deleted;
    public boolean textEntry;

    @Override
    public String getInsertSql() {
        return "insert or replace into ZJOURNALENTRY (ZIDLOCAL, ZIDSHARE, ZJOURNALIDLOCAL, ZJOURNALIDSHARE, ZPOIIDMTRIP,"
                + " ZPOIIDSHARE, ZPOIIDLOCAL, ZTYPE, ZTEXT, ZIMAGEFILENAME, ZVIDEOFILENAME, ZLATITUDE, ZLONGITUDE, ZTIME,"
                + " ZDATE, ZCREATEDAT, ZUPDATEDAT, ZCREATORID, ZCREATORNAME, ZISSYNC, ZISUPLOADED, ZREMOVED, ZURL)"
                + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bindTo(StatementBinder binder, int index, GuideStore store) {
        binder.bindString(1, idLocal);
        binder.bindInt(2, idShare);
        binder.bindString(3, journalIdLocal == null ? "" : journalIdLocal);
        binder.bindInt(4, journalIdShare);
        binder.bindInt(5, poiId);
        binder.bindInt(6, userPoiId);
        binder.bindString(7, poiIdLocal == null ? "" : poiIdLocal);
        binder.bindString(8, entryType);
        binder.bindString(9, text);
        binder.bindString(10, imageFileName);
        binder.bindString(11, videoFileName);
        binder.bindDouble(12, latitude);
        binder.bindDouble(13, longitude);
        binder.bindLong(14, epochSeconds(time));
        binder.bindString(15, date == null ? null : date.toLocalDate().toString());
        binder.bindLong(16, epochSeconds(createdAt));
        binder.bindLong(17, epochSeconds(updatedAt));
        binder.bindInt(18, creatorId);
        binder.bindString(19, creatorName);
        // A dirty entry waits for the next sync; a text entry has no file to upload.
        binder.bindInt(20, dirty ? 0 : 1);
        binder.bindInt(21, textEntry ? 1 : 0);
        binder.bindInt(22, deleted ? 1 : 0);
        binder.bindString(23, presignedUrl);
    }

    private static long epochSeconds(OffsetDateTime value) {
        return value == null ? 0L : value.toEpochSecond();
    }
}
