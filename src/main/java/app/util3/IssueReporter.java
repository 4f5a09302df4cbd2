package app.util3;

import android.content.ContentValues;

import com.alivetravel.app.R;

import app.database.TravelDatabase;

/** Stores a user's correction of a POI, to be sent with the others by SuggestionSubmitter. */
public final class IssueReporter {
    private IssueReporter() {
    }

    /**
     * The report categories with their own column take text there; any other report is stored
     * under type with info. True when the row was written.
     */
    public static Boolean reportIssue(int poiId, String text, int category, String type, String info, TravelDatabase database) {
        ContentValues values = new ContentValues();
        values.put("ZPOIIDMTRIP", poiId);
        values.put("ZCREATEDAT", System.currentTimeMillis() / 1000);
        if (category == R.string.Address___Contact) {
            values.put("ZCONTACTINFOS", text);
        } else if (category == R.string.Opening_Hours) {
            values.put("ZOPENINGHOURS", text);
        } else if (category == R.string.Prices) {
            values.put("ZPRICINGINFOS", text);
        } else if (category == R.string.Transport) {
            values.put("ZTRANSPORTINFOS", text);
        } else {
            values.put("ZTYPE", type);
            values.put("ZINFO", info != null ? info : text);
        }
        return database.insert("ZSUGGESTPOICORRECTION", values) != -1;
    }
}
