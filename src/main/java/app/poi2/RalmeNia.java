package app.poi2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.database.BaseDao;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.util5.SessionStore;
import api.JournalResponse;

import com.fasterxml.jackson.databind.JsonNode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** A travel journal (table ZJOURNAL) and the queries on it. */
public final class RalmeNia {

    public String idLocal;
    public int shareId = -1;
    public String name;
    public int privacy = 2;
    public int voyageId = -1;
    public int userId = -1;

    private static final String MAIN = " zjournal.zismain=1 AND ifnull(zjournal.ZREMOVED,0)=0 ";

    /** The main trip the journal belongs to (see Trip.refreshMainTrip). */
    public static Trip getMainTrip(boolean enableCache, TravelDatabase db) {
        return Trip.refreshMainTrip(enableCache, db);
    }

    /** The SQL filter that keeps the journals of the signed-in user (or of no user). */
    public static String userFilter(Context context) {
        int userId = SessionStore.getShareId(context);
        return " and ( ifnull(zjournal.ZUSERID,-1) < 1 or zjournal.ZUSERID = " + userId + " ) ";
    }

    public static RalmeNia createDefault(Context context) {
        RalmeNia journal = new RalmeNia();
        journal.idLocal = UUID.randomUUID().toString();
        journal.name = "";
        journal.userId = SessionStore.getShareId(context);
        return journal;
    }

    /** Saves a new journal, which becomes the main one (the one the next entry goes to). */
    public static void saveJournal(RalmeNia journal, BaseDao db) {
        ContentValues values = new ContentValues();
        values.put("ZIDLOCAL", journal.idLocal);
        values.put("ZIDSHARE", journal.shareId);
        values.put("ZNAME", journal.name);
        values.put("ZTRIPJOURNALPRIVACY", journal.privacy);
        values.put("ZVOYAGEID", journal.voyageId);
        values.put("ZUSERID", journal.userId);
        values.put("ZCREATEDAT", System.currentTimeMillis() / 1000L);
        values.put("ZUPDATEDAT", System.currentTimeMillis() / 1000L);
        values.put("ZISSYNC", 0);
        db.replace2("ZJOURNAL", values);
        markMain(journal.idLocal, db);
    }

    /**
     * Stores the signed-in traveler's journals as the server lists them; each updates the local
     * row with its local id (or, listed without one, with its share id), else is added as synced.
     */
    public static void saveFromResponse(JournalResponse response, BaseDao db) {
        if (response == null || response.journals == null) {
            return;
        }
        long now = System.currentTimeMillis() / 1000L;
        for (JournalResponse.Journal item : response.journals) {
            ContentValues values = new ContentValues();
            values.put("ZIDSHARE", item.id);
            values.put("ZNAME", item.name);
            values.put("ZTRIPJOURNALPRIVACY", item.privacy);
            values.put("ZVOYAGEID", item.voyageId);
            values.put("ZUSERID", SessionStore.getShareId(db.context));
            values.put("ZUPDATEDAT", now);
            if (db.update2("ZJOURNAL", item.idLocal == null ? "ZIDSHARE=?" : "ZIDLOCAL=?", values,
                    new String[]{item.idLocal == null ? String.valueOf(item.id) : item.idLocal}) < 1) {
                values.put("ZIDLOCAL", item.idLocal == null ? UUID.randomUUID().toString() : item.idLocal);
                values.put("ZCREATEDAT", now);
                values.put("ZISSYNC", 1);
                db.replace2("ZJOURNAL", values);
            }
        }
    }

    private static RalmeNia read(Cursor cursor) {
        RalmeNia journal = new RalmeNia();
        journal.idLocal = TravelDataHelper.getString("ZIDLOCAL", cursor);
        journal.shareId = TravelDataHelper.getInt("ZIDSHARE", cursor);
        journal.name = TravelDataHelper.getString("ZNAME", cursor);
        journal.privacy = TravelDataHelper.getInt("ZTRIPJOURNALPRIVACY", cursor);
        journal.voyageId = TravelDataHelper.getInt("ZVOYAGEID", cursor);
        journal.userId = TravelDataHelper.getInt("ZUSERID", cursor);
        return journal;
    }

    public static RalmeNia loadMainJournalSummary(BaseDao db) {
        try (Cursor cursor = db.rawQuery2("select ZIDLOCAL, ZIDSHARE, ZNAME, ZTRIPJOURNALPRIVACY, ZVOYAGEID, ZUSERID from ZJOURNAL where "
                + MAIN + userFilter(db.context) + " limit 1", null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return read(cursor);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** The main journal; with create, a new one is saved as main when there is none. */
    public static RalmeNia loadMainJournal(boolean create, BaseDao db) {
        RalmeNia journal = loadMainJournalSummary(db);
        if (journal != null) {
            return journal;
        }
        journal = createDefault(db.context);
        if (create) {
            saveJournal(journal, db);
            markMain(journal.idLocal, db);
        }
        return journal;
    }

    private static void markMain(String idLocal, BaseDao db) {
        clearMainJournal(db);
        ContentValues values = new ContentValues();
        values.put("ZISMAIN", 1);
        db.update2("ZJOURNAL", "ZIDLOCAL=?", values, new String[]{idLocal});
    }

    public static void clearMainJournal(BaseDao db) {
        ContentValues values = new ContentValues();
        values.put("ZISMAIN", 0);
        db.update2("ZJOURNAL", "ZISMAIN=1 " + userFilter(db.context), values, null);
    }

    /** Makes the journal with this local id (the one an added entry went to) the main one. */
    public static void setMainJournal(String idLocal, BaseDao db) {
        markMain(idLocal, db);
    }

    public static Boolean renameMainJournal(String name, BaseDao db) {
        RalmeNia journal = loadMainJournal(true, db);
        ContentValues values = new ContentValues();
        values.put("ZNAME", name);
        values.put("ZISSYNC", 0);
        values.put("ZUPDATEDAT", System.currentTimeMillis() / 1000L);
        return db.update2("ZJOURNAL", "ZIDLOCAL=?", values, new String[]{journal.idLocal}) > 0;
    }

    public static Boolean setPrivacy(int privacy, BaseDao db) {
        RalmeNia journal = loadMainJournal(true, db);
        ContentValues values = new ContentValues();
        values.put("ZTRIPJOURNALPRIVACY", privacy);
        values.put("ZISSYNC", 0);
        values.put("ZUPDATEDAT", System.currentTimeMillis() / 1000L);
        return db.update2("ZJOURNAL", "ZIDLOCAL=?", values, new String[]{journal.idLocal}) > 0;
    }

    public static int findMainJournalShareId(BaseDao db) {
        RalmeNia journal = loadMainJournalSummary(db);
        return journal == null ? -1 : journal.shareId;
    }

    public static int getMainShareId(BaseDao db) {
        return findMainJournalShareId(db);
    }

    public static int getJournalId(BaseDao db) {
        return findMainJournalShareId(db);
    }

    private static int count(String sql, BaseDao db) {
        try (Cursor cursor = db.rawQuery2(sql, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    private static String mainEntries(BaseDao db) {
        return " from ZJOURNALENTRY left join zjournal on zjournal.zidlocal=ZJOURNALENTRY.ZJOURNALIDLOCAL where " + MAIN
                + userFilter(db.context) + " and ifnull(ZJOURNALENTRY.ZREMOVED,0)=0 ";
    }

    public static int countEntries(BaseDao db) {
        return count("select count(*)" + mainEntries(db), db);
    }

    /** Picture entries and the other entries of the main journal. */
    public static int[] getEntryCounts(BaseDao db) {
        int pictures = count("select count(*)" + mainEntries(db) + " and ZJOURNALENTRY.ZTYPE='picture'", db);
        int others = count("select count(*)" + mainEntries(db) + " and ZJOURNALENTRY.ZTYPE!='picture'", db);
        return new int[]{pictures, others};
    }

    /**
     * True when the main journal, one of its entries, the file of one (both syncs of the journal ask) or a removal of
     * one is not yet on the server.
     */
    public static boolean hasUnsyncedEntries(BaseDao db) {
        return count("select count(*)" + mainEntries(db) + " and ( ZJOURNALENTRY.ZISSYNC=0 or ZJOURNALENTRY.ZISUPLOADED=0 or zjournal.ZISSYNC=0 )", db) > 0
                || count("select count(*) from ZJOURNAL where " + MAIN + userFilter(db.context) + " and ZISSYNC=0", db) > 0
                || count("select count(*) from ZJOURNALENTRY join zjournal on zjournal.zidlocal=ZJOURNALENTRY.ZJOURNALIDLOCAL where " + MAIN
                + userFilter(db.context) + " and ZJOURNALENTRY.ZREMOVED=1", db) > 0;
    }

    public static Cursor queryJournalSummaries(BaseDao db) {
        return db.rawQuery2("select ZJOURNAL.ZIDLOCAL as _id, ZJOURNAL.ZNAME as ZJOURNAL_zname, ZJOURNAL.ZVOYAGEID as ZJOURNAL_ZVOYAGEID,"
                + " ZJOURNAL.ZFIRSTPICTUREURL as ZJOURNAL_ZFIRSTPICTUREURL, ZJOURNAL.ZENTRIESCOUNT as ZJOURNAL_ZENTRIESCOUNT,"
                + " (select count(*) from ZJOURNALENTRY E where E.ZJOURNALIDLOCAL=ZJOURNAL.ZIDLOCAL and ifnull(E.ZREMOVED,0)=0) as ZJOURNAL_HASENTRIES,"
                + " (select count(*) from ZJOURNALENTRY E where E.ZJOURNALIDLOCAL=ZJOURNAL.ZIDLOCAL and ifnull(E.ZREMOVED,0)=0 and E.ZPOIIDMTRIP>0) as journal_numberNotePlace,"
                + " (select count(*) from ZJOURNALENTRY E where E.ZJOURNALIDLOCAL=ZJOURNAL.ZIDLOCAL and ifnull(E.ZREMOVED,0)=0 and E.ZTYPE='note') as journal_numberNote,"
                + " (select count(*) from ZJOURNALENTRY E where E.ZJOURNALIDLOCAL=ZJOURNAL.ZIDLOCAL and ifnull(E.ZREMOVED,0)=0 and E.ZTYPE='picture') as journal_numberNotePicture,"
                + " (select min(E.ZTIME) from ZJOURNALENTRY E where E.ZJOURNALIDLOCAL=ZJOURNAL.ZIDLOCAL and ifnull(E.ZREMOVED,0)=0) as journal_minDate,"
                + " (select max(E.ZTIME) from ZJOURNALENTRY E where E.ZJOURNALIDLOCAL=ZJOURNAL.ZIDLOCAL and ifnull(E.ZREMOVED,0)=0) as journal_maxDate,"
                + " (select E.ZIMAGEFILENAME from ZJOURNALENTRY E where E.ZJOURNALIDLOCAL=ZJOURNAL.ZIDLOCAL and ifnull(E.ZREMOVED,0)=0"
                + " and ifnull(E.ZIMAGEFILENAME,'')!='' order by E.ZTIME asc limit 1) as journal_picture"
                + " from ZJOURNAL where ifnull(ZJOURNAL.ZREMOVED,0)=0 " + userFilter(db.context)
                + " order by ZJOURNAL.ZISMAIN desc, ZJOURNAL.ZUPDATEDAT desc", null);
    }

    public static Set<Integer> getRemovedShareIds(BaseDao db) {
        Set<Integer> ids = new HashSet<>();
        try (Cursor cursor = db.rawQuery2("select ZIDSHARE from ZJOURNAL where ZREMOVED=1 and ZIDSHARE>0 " + userFilter(db.context), null)) {
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        }
        return ids;
    }

    public static void deleteLocalContent(String idLocal, BaseDao db) {
        db.delete("ZJOURNALENTRY", "ZJOURNALIDLOCAL=?", new String[]{idLocal});
    }

    public static void deleteLocalJournal(String idLocal, BaseDao db) {
        deleteLocalContent(idLocal, db);
        db.delete("ZJOURNAL", "ZIDLOCAL=?", new String[]{idLocal});
    }

    public static void deleteByShareId(int shareId, BaseDao db) {
        String[] args = {String.valueOf(shareId)};
        db.delete("ZJOURNALENTRY", "ZJOURNALIDSHARE=? or ZJOURNALIDLOCAL in (select ZIDLOCAL from ZJOURNAL where ZIDSHARE=?)",
                new String[]{args[0], args[0]});
        db.delete("ZJOURNAL", "ZIDSHARE=?", args);
    }

    public static void deleteJournalWithMedia(int shareId, BaseDao db) {
        deleteByShareId(shareId, db);
    }

    public static void deleteByVoyageId(int voyageId, BaseDao db) {
        String[] args = {String.valueOf(voyageId)};
        db.delete("ZJOURNALENTRY", "ZJOURNALIDLOCAL in (select ZIDLOCAL from ZJOURNAL where ZVOYAGEID=?)", args);
        db.delete("ZJOURNAL", "ZVOYAGEID=?", args);
    }

    /**
     * Takes the server's copy of the main journal: the local main journal gets its server id and
     * voyage, or is created from it when there is none. Returns it with the local id set.
     */
    public static JournalResponse.Journal syncJournal(JournalResponse.Journal serverJournal, com.velbevik.workers.BaseWorker worker, BaseDao db) {
        RalmeNia local = loadMainJournalSummary(db);
        if (local == null) {
            ContentValues values = new ContentValues();
            values.put("ZIDLOCAL", serverJournal.idLocal == null ? UUID.randomUUID().toString() : serverJournal.idLocal);
            values.put("ZIDSHARE", serverJournal.id);
            values.put("ZNAME", serverJournal.name);
            values.put("ZTRIPJOURNALPRIVACY", serverJournal.privacy);
            values.put("ZVOYAGEID", serverJournal.voyageId);
            values.put("ZUSERID", SessionStore.getShareId(db.context));
            values.put("ZISMAIN", 1);
            values.put("ZUPDATEDAT", System.currentTimeMillis() / 1000L);
            values.put("ZISSYNC", 1);
            db.replace2("ZJOURNAL", values);
            serverJournal.idLocal = values.getAsString("ZIDLOCAL");
            return serverJournal;
        }
        ContentValues values = new ContentValues();
        values.put("ZIDSHARE", serverJournal.id);
        values.put("ZVOYAGEID", serverJournal.voyageId);
        db.update("ZJOURNAL", "ZIDLOCAL=?", values, new String[]{local.idLocal});
        serverJournal.idLocal = local.idLocal;
        return serverJournal;
    }

    /**
     * After the main journal was created or updated on the server: it keeps the server id and counts as synced, its
     * entries the server keeps take their server ids and count as synced, and its removed entries, sent, are deleted.
     */
    public static void uploadJournal(JournalResponse.Journal serverJournal, com.velbevik.workers.BaseWorker worker, BaseDao db) {
        RalmeNia local = loadMainJournalSummary(db);
        if (local == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ZIDSHARE", serverJournal.id);
        values.put("ZISSYNC", 1);
        db.update("ZJOURNAL", "ZIDLOCAL=?", values, new String[]{local.idLocal});
        db.delete("ZJOURNALENTRY", "ZJOURNALIDLOCAL=? and ZREMOVED=1", new String[]{local.idLocal});
        if (serverJournal.entries == null) {
            return;
        }
        for (JsonNode entry : serverJournal.entries) {
            ContentValues shared = new ContentValues();
            shared.put("ZIDSHARE", entry.path("id").asInt(-1));
            shared.put("ZJOURNALIDSHARE", serverJournal.id);
            shared.put("ZISSYNC", 1);
            db.update("ZJOURNALENTRY", "ZJOURNALIDLOCAL=? and ZIDLOCAL=?", shared, new String[]{local.idLocal, entry.path("id_local").asText()});
        }
    }

    /** The JSON names of the entry columns buildJournalJson sends, in the order it selects them. */
    private static final String[][] ENTRY_JSON = {{"ZIDSHARE", "id"}, {"ZIDLOCAL", "id_local"}, {"ZTYPE", "type"}, {"ZTEXT", "text"},
            {"ZIMAGEFILENAME", "image_file_name"}, {"ZVIDEOFILENAME", "video_file_name"}, {"ZLATITUDE", "latitude"}, {"ZLONGITUDE", "longitude"},
            {"ZTIME", "time"}, {"ZDATE", "date"}, {"ZCREATEDAT", "created_at"}, {"ZUPDATEDAT", "updated_at"}, {"ZPOIIDMTRIP", "poi_id"},
            {"ZPOIIDSHARE", "user_poi_id"}, {"ZPOIIDLOCAL", "poi_id_local"}, {"ZCREATORID", "creator_id"}, {"ZCREATORNAME", "creator_name"}};

    public static JSONObject buildJournalJson(BaseDao db) {
        RalmeNia journal = loadMainJournal(true, db);
        JSONObject json = new JSONObject();
        try {
            json.put("id_local", journal.idLocal);
            json.put("name", journal.name == null ? "" : journal.name);
            json.put("privacy", journal.privacy);
            if (journal.voyageId > 0) {
                json.put("voyage_id", journal.voyageId);
            }
            // every entry of the journal, those removed flagged "deleted"
            StringBuilder columns = new StringBuilder("select ");
            for (String[] column : ENTRY_JSON) {
                columns.append(column[0]).append(", ");
            }
            JSONArray entries = new JSONArray();
            try (Cursor cursor = db.rawQuery2(columns + "ifnull(ZREMOVED,0) from ZJOURNALENTRY where ZJOURNALIDLOCAL=?", new String[]{journal.idLocal})) {
                while (cursor != null && cursor.moveToNext()) {
                    JSONObject entry = new JSONObject();
                    for (int i = 0; i < ENTRY_JSON.length; i++) {
                        int type = cursor.getType(i);
                        if (type != Cursor.FIELD_TYPE_NULL) {
                            entry.put(ENTRY_JSON[i][1], type == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i)
                                    : type == Cursor.FIELD_TYPE_FLOAT ? (Object) cursor.getDouble(i) : cursor.getString(i));
                        }
                    }
                    entries.put(entry.put("deleted", cursor.getInt(ENTRY_JSON.length) == 1));
                }
            }
            json.put("journal_entries", entries);
        } catch (Exception ignored) {
        }
        return json;
    }
}
