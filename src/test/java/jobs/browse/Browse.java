package jobs.browse;

import app.database.GuideStore;
import app.database.TravelDatabase;
import app.trip.model3.Poi;
import jobs.AppHarness;

/** What the browse job tests share: a selected guide with a subject and its POIs, opened on its home screen. */
public final class Browse {

    private Browse() {
    }

    /** A subject of the guide (in its subject configuration 5, with one category, id * 10), shown as a row of its home screen. */
    public static void subject(TravelDatabase db, int id, String name, String type) {
        db.execSqlWithArgs("INSERT INTO ZSUBJECTCONFITEM (ZIDMTRIP, ZSUBJECTCONF, ZSUBJECT, ZPOSITION, ZSHOW_ON_MAP) VALUES (?, 5, ?, ?, 1)",
                new String[]{String.valueOf(id), String.valueOf(id), String.valueOf(id)});
        db.execSqlWithArgs("INSERT INTO ZCATEGORY (ZIDMTRIP, ZSUBJECT, ZNAME, ZSYMBOL) VALUES (?, ?, ?, 'a')",
                new String[]{String.valueOf(id * 10), String.valueOf(id), name});
        db.execSqlWithArgs("INSERT INTO ZSUBJECT (ZIDMTRIP, ZNAME, ZTYPE, ZSYMBOL, ZCOLOR) VALUES (?, ?, ?, 'a', '#336699')",
                new String[]{String.valueOf(id), name, type});
        db.execSqlWithArgs("INSERT INTO ZGUIDESCREENITEM (ZIDMTRIP, ZSCREENITEMCONF, ZPOSITION, ZSUBJECT, ZSECTION) VALUES (?, 5, ?, ?, 0)",
                new String[]{String.valueOf(id), String.valueOf(id), String.valueOf(id)});
    }

    /** Stores a POI as the guide download does: its JSON read into the app's Poi model and stored by the guide store. */
    public static void poi(android.content.Context context, String json) throws Exception {
        GuideStore store = GuideStore.getInstance(context);
        store.store(GuideStore.mapper.readValue(json, Poi.class), -1);
        store.finishTransaction();
    }

    /** The guide "paris" with its subject "Museums" (Louvre, Orsay), opened on its home screen. */
    static com.velbevik.view.guide.GuideActivity guideHome() throws Exception {
        return guideHome(db -> { });
    }

    /** The same guide home, with the rows the step adds to the guide before the home opens. */
    static com.velbevik.view.guide.GuideActivity guideHome(java.util.function.Consumer<TravelDatabase> more) throws Exception {
        android.app.Activity start = AppHarness.startToLogin();
        TravelDatabase db = TravelDatabase.getInstance(start.getApplicationContext());
        AppHarness.guide(db, 31, "paris");
        AppHarness.city(db, 31, "paris", 0);
        subject(db, 12, "Museums", "poi");
        poi(start, "{\"id\":700,\"name\":\"Louvre\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.86,\"longitude\":2.33,\"popularity\":1}");
        poi(start, "{\"id\":701,\"name\":\"Orsay\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.86,\"longitude\":2.32,\"popularity\":2}");
        more.accept(db);
        com.velbevik.view.guide.GuideActivity.launchIfNotRunning((androidx.fragment.app.FragmentActivity) start);
        com.velbevik.view.guide.GuideActivity guide = AppHarness.next(start);
        if (!AppHarness.waitFor(() -> AppHarness.showsText(guide, "Museums"), AppHarness.LOAD_MS)) {
            throw new AssertionError("the guide home shows no Museums row");
        }
        return guide;
    }

    /** The guide home's "Museums" row, tapped: the browse list of the subject. */
    static com.velbevik.view.browse.list.guide.DravoLiaListActivity museums() throws Exception {
        android.app.Activity guide = guideHome();
        AppHarness.tap(guide.getWindow().getDecorView(), "Museums");
        return AppHarness.next(guide);
    }
}
