package app.util;

import android.database.Cursor;

import app.database.TravelDatabase;

/** Queries for the expense selection lists. */
public final class QueryUtils {
    private QueryUtils() {
    }

    /** The active payment modes, by name. They are shared by all trips, so voyageId selects nothing. */
    public static Cursor queryPaymentModes(long voyageId, TravelDatabase db) {
        return db.rawQuery2("SELECT ZPAYMENTMODES.ZIDMTRIP AS ZPAYMENTMODES_ZIDMTRIP, ZPAYMENTMODES.zname AS ZPAYMENTMODES_ZNAME,"
                + " ZPAYMENTMODES.zsymbol AS ZPAYMENTMODES_ZSYMBOL FROM ZPAYMENTMODES WHERE ZPAYMENTMODES.ZACTIVE=1"
                + " ORDER BY ZPAYMENTMODES.zname COLLATE NOCASE", null);
    }
}
