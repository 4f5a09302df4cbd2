package app.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The per-user database's schema steps: a version 7 database keeps its messages and gains ZRAWDATA. */
@RunWith(RobolectricTestRunner.class)
public class TravelDbHelperTest {

    @Test
    public void upgradeFromSevenKeepsMessagesAndAddsRawData() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("rhu7"), null);
        old.execSQL("CREATE TABLE T_MESSAGE (ZID INTEGER PRIMARY KEY autoincrement, ZNOTIFICATION_ID INTEGER NOT NULL,"
                + " ZBROADCAST_MODE INTEGER, ZTITLE VARCHAR, ZBUNDLE VARCHAR)");
        old.execSQL("INSERT INTO T_MESSAGE (ZNOTIFICATION_ID, ZTITLE) VALUES (5, 'Gate change')");
        old.setVersion(7);
        old.close();

        SQLiteDatabase db = new TravelDbHelper(context, "u7").getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT ZTITLE, ZRAWDATA FROM T_MESSAGE", null)) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            assertEquals("Gate change", c.getString(0));
        }
        assertEquals(8, db.getVersion());
        db.close();
    }

    @Test
    public void upgradeFromBeforeFourRebuildsEmptyTables() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("rhu3"), null);
        for (String table : new String[]{"T_ROUTE", "T_INSTRUCTION", "T_RTRIP", "T_MESSAGE"}) {
            old.execSQL("CREATE TABLE " + table + " (X INTEGER)");
        }
        old.execSQL("INSERT INTO T_ROUTE VALUES (1)");
        old.setVersion(3);
        old.close();

        SQLiteDatabase db = new TravelDbHelper(context, "u3").getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT ZIS_STATION, ZKEY FROM T_ROUTE", null)) {
            assertEquals(0, c.getCount());
        }
        try (Cursor c = db.rawQuery("SELECT ZRAWDATA FROM T_MESSAGE", null)) {
            assertEquals(0, c.getCount());
        }
        db.close();
    }
}
