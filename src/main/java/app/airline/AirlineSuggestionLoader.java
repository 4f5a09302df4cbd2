/*
 * Loads airline suggestions for a search text and returns them as a list of NotificationItem
 * objects. Blank text lists the airlines with ZRECENT = 1, sorted by name. Other text runs one
 * union query over three ranked groups: IATA code matches, then names starting with the text, then
 * names containing it. Each cursor row becomes an item with the airline name as title, the IATA
 * code as subtitle and the rowid as itemId. The cursor is closed on both the normal and the
 * failing path.
 */
package app.airline;

import android.app.Application;
import android.database.Cursor;

import com.velbevik.dao.model.container.travel.StringHelper;


import app.database.TravelDatabase;

import java.util.ArrayList;

import app.notification.NotificationItem;

import app.database2.TravelDataHelper;

import app.util5.AppUtils;

import app.viewmodel5.ReloadViewModelFactory;

public final class AirlineSuggestionLoader extends ReloadViewModelFactory {
    public AirlineSuggestionLoader(Application application) {
        super(application);
    }

    @Override
    public final Object loadValue(Object obj, Application app) {
        // The argument is cast straight to String, so a non-String value throws ClassCastException
        // here.
        String str = (String) obj;
        TravelDatabase travelDao = TravelDatabase.getInstance(app);
        ArrayList<NotificationItem> items = new ArrayList<>();
        Cursor query;
        if (AppUtils.isBlank(str)) {
            query = travelDao.rawQuery("SELECT ZAIRLINECOMPANIES.rowid as _id  , ZAIRLINECOMPANIES.ZIATA as IATA  , ZAIRLINECOMPANIES.ZAIRLINENAME as AIRLINE_NAME  FROM ZAIRLINECOMPANIES  WHERE ZAIRLINECOMPANIES.ZRECENT = 1  order by  ZAIRLINECOMPANIES.ZAIRLINENAME asc", null);
        } else {
            // Quotes are doubled so the typed text stays inside the LIKE patterns.
            String pattern = String.valueOf(str).replace("'", "''");
            // Matches on the IATA code, then names starting with the text, then names containing it.
            String iataMatches = android.support.v4.media.StringHelpers.wrap("SELECT  ZAIRLINECOMPANIES.rowid  as _id, ZAIRLINECOMPANIES.ZIATA as IATA , ZAIRLINECOMPANIES.ZAIRLINENAME as AIRLINE_NAME, 1 as filter  FROM ZAIRLINECOMPANIES  WHERE ZAIRLINECOMPANIES.ZIATA like '",
                    pattern, "%'  order by  ZAIRLINECOMPANIES.ZIATA asc");
            // Group 2 skips rows already matched by IATA and keeps names that start with the
            // text, whether or not the text appears again later in the name.
            String nameStartMatches = android.support.v4.media.StringHelpers.appendAndBuild(StringHelper.newBuilderFive("SELECT  ZAIRLINECOMPANIES.rowid  as _id, ZAIRLINECOMPANIES.ZIATA as IATA, ZAIRLINECOMPANIES.ZAIRLINENAME as AIRLINE_NAME, 2 as filter  FROM ZAIRLINECOMPANIES  WHERE ZAIRLINECOMPANIES.ZIATA not like '",
                    pattern, "%'  AND ZAIRLINECOMPANIES.ZAIRLINENAME like '", pattern,
                    "%'  AND ZAIRLINECOMPANIES.ZAIRLINENAME like '"), pattern,
                    "%'  order by  ZAIRLINECOMPANIES.ZAIRLINENAME asc");
            // Group 3 drops rows whose IATA starts with the text and names that start with it, so
            // it never repeats a row from groups 1 or 2; for the text "an", a name like
            // "Lufthansa" with IATA "LH" lands only here.
            String nameContainsMatches = android.support.v4.media.StringHelpers.appendAndBuild(StringHelper.newBuilderFive("SELECT  ZAIRLINECOMPANIES.rowid  as _id, ZAIRLINECOMPANIES.ZIATA as IATA , ZAIRLINECOMPANIES.ZAIRLINENAME as AIRLINE_NAME , 3 as filter FROM ZAIRLINECOMPANIES  WHERE ZAIRLINECOMPANIES.ZIATA not like '",
                    pattern, "%'  AND ZAIRLINECOMPANIES.ZAIRLINENAME like '%", pattern,
                    "%'  AND ZAIRLINECOMPANIES.ZAIRLINENAME not like '"), pattern,
                    "%'  order by  ZAIRLINECOMPANIES.ZAIRLINENAME asc");
            // Only the outer ORDER BY fixes the final order: by filter group first, then by IATA
            // inside group 1 and by name inside groups 2 and 3; the inner ORDER BY clauses do not
            // decide it.
            query = travelDao.rawQuery(StringHelper.newBuilderFive("SELECT * FROM (  SELECT * FROM ( ", iataMatches, " )  union  SELECT * FROM ( ", nameStartMatches,
                    " )  union  SELECT * FROM ( ").append(nameContainsMatches)
                    .append("))  order by  filter, CASE WHEN filter=1 THEN IATA else AIRLINE_NAME end ").toString(),
                    null);
        }
        // The catch closes the cursor before rethrowing and attaches any close failure as
        // suppressed, so the original error is the one reported.
        try {
            if (query != null) {
                while (query.moveToNext()) {
                    // Columns are looked up by the aliases _id, IATA and AIRLINE_NAME, which both
                    // query branches share, so one loop reads either result; the filter column is
                    // not read.
                    int intColumn = TravelDataHelper.getIntColumn("_id", query);
                    String stringColumn = TravelDataHelper.getStringColumn("IATA", query);
                    String stringColumn2 = TravelDataHelper.getStringColumn("AIRLINE_NAME", query);
                    NotificationItem notificationItem = new NotificationItem();
                    notificationItem.title = stringColumn2;
                    notificationItem.subtitle = stringColumn;
                    notificationItem.itemId = intColumn;
                    items.add(notificationItem);
                }
            }
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable closeError) {
                th.addSuppressed(closeError);
            }
            throw th;
        }
        // On the normal path the cursor is closed only after every row has been copied into items.
        if (query != null) {
            query.close();
        }
        // The list is empty, not null, when nothing matches or the cursor is null.
        return items;
    }
}
