package app.compat2;

import java.util.Arrays;

import app.database.TravelDatabase;
import app.util5.AppUtils;

/** Shows or hides the pois of a city as its preview list says. */
public final class PoiVisibilityUtils {

    private PoiVisibilityUtils() {
    }

    /**
     * Outside preview mode every poi of the city is shown. In preview mode only the pois whose ids
     * are in previewPoiIds (comma separated) stay visible.
     */
    public static void updatePoiVisibility(String previewPoiIds, String citySku, boolean previewMode, TravelDatabase db) {
        String inCity = " WHERE ZCITY IN (SELECT ZIDMTRIP FROM ZCITY WHERE ZSKU=?)";
        db.execSqlWithArgs("UPDATE ZPOI SET ZHIDDEN=" + (previewMode ? 1 : 0) + inCity, new String[]{citySku});
        if (!previewMode || AppUtils.isBlank(previewPoiIds)) {
            return;
        }
        String[] ids = previewPoiIds.split(",");
        char[] marks = new char[ids.length * 2 - 1];
        Arrays.fill(marks, '?');
        for (int i = 1; i < marks.length; i += 2) {
            marks[i] = ',';
        }
        db.execSqlWithArgs("UPDATE ZPOI SET ZHIDDEN=0 WHERE ZIDMTRIP IN (" + new String(marks) + ")", ids);
    }
}
