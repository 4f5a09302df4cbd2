/*
 * Opens a per-user SQLite database holding four tables: messages, route instructions, route points
 * and route trips. They are created on first open and brought up to schema version 8 on upgrade.
 * Schema errors are swallowed in both paths, so opening the database does not fail because of a
 * DDL statement.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.compat3.StringUtils;

public final class TravelDbHelper extends SQLiteOpenHelper {

    /**
     * The file name is "rh" followed by the user value, so each user gets a separate database.
     * Version 8 is what decides when onUpgrade runs.
     */
    public TravelDbHelper(Context context, String user) {
        super(context, StringUtils.concat("rh", user), null, 8);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            // This T_MESSAGE definition already includes ZRAWDATA, the column that the version-7
            // upgrade step adds.
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "T_MESSAGE"+
                    " (ZID INTEGER PRIMARY KEY autoincrement,"+//1
                    "ZNOTIFICATION_ID INTEGER  NOT NULL,"+//2
                    "ZBROADCAST_MODE INTEGER , "+//3
                    "ZTITLE VARCHAR, "+//4
                    "ZBUNDLE VARCHAR , "+//5
                    "ZRAWDATA VARCHAR  "+//6
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "T_INSTRUCTION"+
                    " (ZID INTEGER PRIMARY KEY autoincrement,"+//1
                    "ZKEY INTEGER NOT NULL,"+//2
                    "ZNAME1 VARCHAR NOT NULL,"+//3
                    "ZNAME2 VARCHAR NOT NULL,"+//4
                    "ZNAME3 VARCHAR NOT NULL,"+//5
                    "ZDISTANCE FLOAT NOT NULL,"+//6
                    "ZINSTRUCTION_LAT FLOAT NOT NULL,"+//7
                    "ZINSTRUCTION_LON FLOAT NOT NULL,"+//8
                    "ZINSTRUCTION_MODE VARCHAR NOT NULL, "+//9
                    "ZINSTRUCTION VARCHAR NOT NULL  "+//10
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "T_ROUTE"+
                    " (ID INTEGER PRIMARY KEY autoincrement," +//1
                    "ZIS_STATION INTEGER NOT NULL," +//2
                    "ZLATITUDE FLOAT NOT NULL," +//3
                    "ZLONGITUDE FLOAT NOT NULL," +//4
                    "ZKEY INTEGER NOT NULL  " +//5
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "T_RTRIP"+
                    " (ID INTEGER PRIMARY KEY autoincrement,"+//1
                    "ZUSEMETRO INTEGER NOT NULL,"+//2
                    "ZSTARTLATITUDE FLOAT NOT NULL,"+//3
                    "ZSTARTLONGITUDE FLOAT NOT NULL,"+//4
                    "ZSTOPLATITUDE FLOAT NOT NULL,"+//5
                    "ZSTOPLONGITUDE FLOAT NOT NULL,"+//6
                    "ZTOTALTRAVELINGTIME FLOAT NOT NULL,"+//7
                    "ZKEY INTEGER NOT NULL  "+//8
                    ");");
        } catch (Exception e) {}
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVerion) {
        if (oldVersion < 4) {
            try {
                // Dropping the tables discards every stored message, instruction, route point and
                // trip row.
                db.execSQL("drop table T_ROUTE");
                db.execSQL("drop table T_INSTRUCTION");
                db.execSQL("drop table T_RTRIP");
                db.execSQL("drop table T_MESSAGE");
                // These definitions repeat onCreate's, so a schema change must be made in both
                // places to keep new and upgraded databases the same.
                db.execSQL("CREATE TABLE IF NOT EXISTS " +
                        "T_MESSAGE"+
                        " (ZID INTEGER PRIMARY KEY autoincrement,"+//1
                        "ZNOTIFICATION_ID INTEGER  NOT NULL,"+//2
                        "ZBROADCAST_MODE INTEGER , "+//3
                        "ZTITLE VARCHAR, "+//4
                        "ZBUNDLE VARCHAR , "+//5
                        "ZRAWDATA VARCHAR  "+//6
                        ");");
                db.execSQL("CREATE TABLE IF NOT EXISTS " +
                        "T_INSTRUCTION"+
                        " (ZID INTEGER PRIMARY KEY autoincrement,"+//1
                        "ZKEY INTEGER NOT NULL,"+//2
                        "ZNAME1 VARCHAR NOT NULL,"+//3
                        "ZNAME2 VARCHAR NOT NULL,"+//4
                        "ZNAME3 VARCHAR NOT NULL,"+//5
                        "ZDISTANCE FLOAT NOT NULL,"+//6
                        "ZINSTRUCTION_LAT FLOAT NOT NULL,"+//7
                        "ZINSTRUCTION_LON FLOAT NOT NULL,"+//8
                        "ZINSTRUCTION_MODE VARCHAR NOT NULL, "+//9
                        "ZINSTRUCTION VARCHAR NOT NULL  "+//10
                        ");");
                db.execSQL("CREATE TABLE IF NOT EXISTS " +
                        "T_ROUTE"+
                        " (ID INTEGER PRIMARY KEY autoincrement," +//1
                        "ZIS_STATION INTEGER NOT NULL," +//2
                        "ZLATITUDE FLOAT NOT NULL," +//3
                        "ZLONGITUDE FLOAT NOT NULL," +//4
                        "ZKEY INTEGER NOT NULL  " +//5
                        ");");
                db.execSQL("CREATE TABLE IF NOT EXISTS " +
                        "T_RTRIP"+
                        " (ID INTEGER PRIMARY KEY autoincrement,"+//1
                        "ZUSEMETRO INTEGER NOT NULL,"+//2
                        "ZSTARTLATITUDE FLOAT NOT NULL,"+//3
                        "ZSTARTLONGITUDE FLOAT NOT NULL,"+//4
                        "ZSTOPLATITUDE FLOAT NOT NULL,"+//5
                        "ZSTOPLONGITUDE FLOAT NOT NULL,"+//6
                        "ZTOTALTRAVELINGTIME FLOAT NOT NULL,"+//7
                        "ZKEY INTEGER NOT NULL  "+//8
                        ");");

            } catch (Exception e) {}
        }
        if (oldVersion <= 7) {
            try {
                // Adds ZRAWDATA for databases created at versions 4 to 7, whose T_MESSAGE table
                // has no such column.
                db.execSQL("alter table T_MESSAGE add column ZRAWDATA VARCHAR ");
            } catch (Exception e) {}
        }
    }

}
