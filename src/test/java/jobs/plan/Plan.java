package jobs.plan;

import app.database.TravelDatabase;
import app.poi2.TripVisits;
import jobs.AppHarness;

/** What the itinerary job tests share: a main trip with its visits in the app's database. */
final class Plan {
    private Plan() {
    }

    /** Stores voyage {@code voyageId} as the traveller's main trip, whose itinerary is trip {@code tripPk}. */
    static void mainTrip(TravelDatabase db, int voyageId, int tripPk, String name) {
        db.execSqlWithArgs("INSERT INTO ZVOYAGE (ZIDMTRIP, ZNAME, ZMAINTRIP) VALUES (?, ?, ?)",
                new String[]{String.valueOf(voyageId), name, String.valueOf(tripPk * 10)});
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        db.execSqlWithArgs("INSERT INTO ZTI_TRIPROLE_RELATION (ZVOYAGEID, ZTRIPROLEID, ZISMAIN, ZSTARTDATE, ZENDDATE) VALUES (?, 1, 1, ?, ?)",
                new String[]{String.valueOf(voyageId), String.valueOf(today), String.valueOf(today + 2 * 86_400L)});
        db.execSqlWithArgs("INSERT INTO ZTRIP (Z_PK, ZIDSHARE, ZISMAIN, ZISACTIVE, ZNAME, ZCURRENTDAYNUMBER, ZCURRENTPERIOD, ZDURATION,"
                + " ZSTARTDATE, ZENDDATE) VALUES (?, ?, 1, 1, ?, 1, 1, 3, ?, ?)", new String[]{String.valueOf(tripPk),
                String.valueOf(tripPk * 10), name, String.valueOf(today), String.valueOf(today + 2 * 86_400L)});
    }

    /** Stores a guide POI and, through the app's own code, its visit on {@code day} of trip {@code tripPk}. */
    static void visit(TravelDatabase db, int tripPk, int poiId, String name, int day, int order) {
        db.execSqlWithArgs("INSERT OR IGNORE INTO ZPERIODTYPE (ZIDMTRIP, ZISACCOMMODATION, ZNAME) VALUES (1, 0, 'Morning')", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZPOI (Z_PK, ZIDMTRIP, ZNAME, ZREVIEWABLE, ZLATITUDE, ZLONGITUDE) VALUES (?, ?, ?, 1, ?, -9.2)",
                new String[]{String.valueOf(poiId), String.valueOf(poiId), name, String.valueOf(38.69 + poiId / 1000.0)});
        if (!TripVisits.addVisit(poiId, day, 1, order, tripPk, false, db)) {
            throw new AssertionError("visit not stored");
        }
    }

    /**
     * The accommodation period (4), third in the guide's periods (see {@link #periods}) for its subject "Temples", and, through
     * the app's own code, a stay at the place {@code poiId} on {@code day}.
     */
    static void stay(TravelDatabase db, int tripPk, int poiId, String name, int day) {
        db.execSqlWithArgs("INSERT INTO ZPERIODTYPE (ZIDMTRIP, ZISACCOMMODATION, ZNAME) VALUES (4, 1, 'Accommodation')", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZPERIODTYPECONFITEM (ZPERIODTYPECONF, ZPERIODTYPE, ZPOSITION) VALUES (1, 4, 3)", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZPERIODTYPESUBJECT (ZPERIODTYPE, ZSUBJECT) VALUES (4, 9)", new String[0]);
        visit(db, tripPk, poiId, name, day, 1);
        db.execSqlWithArgs("UPDATE ZVISIT SET ZPERIODTYPE = 4 WHERE ZPOI = ?", new String[]{String.valueOf(poiId)});
    }

    /** The guide's Morning and Afternoon periods, both for its subject "Temples" (9), which all its places belong to. */
    static void periods(TravelDatabase db) {
        jobs.browse.Browse.subject(db, 9, "Temples", "poi");
        db.execSqlWithArgs("INSERT INTO ZPERIODTYPE (ZIDMTRIP, ZNAME) VALUES (2, 'Afternoon')", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZCITY (ZIDMTRIP, ZGUIDE, ZNAME) VALUES (310, 31, 'Lisbon')", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZGUIDE (ZIDMTRIP, ZSKU, ZGUIDETYPE) VALUES (1, 'app', 'app')", new String[0]);
        db.execSqlWithArgs("UPDATE ZGUIDE SET ZPERIODTYPECONF = 1", new String[0]);
        db.execSqlWithArgs("UPDATE ZPOI SET ZSUBJECT = 9, ZCITY = 310", new String[0]);
        for (String period : new String[]{"1", "2"}) {
            db.execSqlWithArgs("INSERT INTO ZPERIODTYPECONFITEM (ZPERIODTYPECONF, ZPERIODTYPE, ZPOSITION) VALUES (1, ?, ?)", new String[]{period, period});
            db.execSqlWithArgs("INSERT INTO ZPERIODTYPESUBJECT (ZPERIODTYPE, ZSUBJECT) VALUES (?, 9)", new String[]{period});
        }
    }

    /** The Lisbon guide (31) and main trip 80 (trip 5), with Belem Tower on its first day and Alfama on its second. */
    static void twoDayTrip(TravelDatabase db) {
        AppHarness.guide(db, 31, "lisbon");
        AppHarness.bounds(db, 31, 38.69, -9.23, 38.80, -9.09);
        mainTrip(db, 80, 5, "Lisbon");
        visit(db, 5, 31, "Belem Tower", 1, 1);
        visit(db, 5, 32, "Alfama", 2, 1);
    }
}
