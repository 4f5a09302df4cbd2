package jobs.poilists;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;
import com.velbevik.view.guide.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.GuideStore;
import app.database.TravelDatabase;
import app.poi.ui.PoiDialogFragment;
import app.trip.model3.Poi;
import app.trip.model3.PoiRelation;
import jobs.AppHarness;

/** A POI's detail shows its linked tours, a list its loader fills after the screen's first layout; a tap opens the tour. */
@RunWith(RobolectricTestRunner.class)
public class LinkedPoiTest {

    @Before
    public void fresh() {
        AppHarness.fresh();
    }

    @Test
    public void theDetailShowsItsLinkedTourAndOpensIt() throws Exception {
        Activity start = AppHarness.startToLogin();
        TravelDatabase db = TravelDatabase.getInstance(start.getApplicationContext());
        AppHarness.guide(db, 31, "paris");
        AppHarness.city(db, 31, "paris", 0);
        db.execSqlWithArgs("INSERT INTO ZSUBJECTCONFITEM (ZIDMTRIP, ZSUBJECTCONF, ZSUBJECT, ZPOSITION, ZSHOW_ON_MAP) VALUES (?, 5, ?, ?, 1)", new String[]{"12", "12", "12"});
        db.execSqlWithArgs("INSERT INTO ZCATEGORY (ZIDMTRIP, ZSUBJECT, ZNAME, ZSYMBOL) VALUES (?, ?, ?, 'a')", new String[]{"120", "12", "Museums"});
        db.execSqlWithArgs("INSERT INTO ZSUBJECT (ZIDMTRIP, ZNAME, ZTYPE, ZSYMBOL, ZCOLOR) VALUES (?, ?, ?, 'a', '#336699')", new String[]{"12", "Museums", "poi"});
        db.execSqlWithArgs("INSERT INTO ZGUIDESCREENITEM (ZIDMTRIP, ZSCREENITEMCONF, ZPOSITION, ZSUBJECT, ZSECTION) VALUES (?, 5, ?, ?, 0)", new String[]{"12", "12", "12"});
        GuideStore store = GuideStore.getInstance(start);
        store.store(GuideStore.mapper.readValue("{\"id\":700,\"name\":\"Louvre\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.86,\"longitude\":2.33,\"popularity\":1}", Poi.class), -1);
        store.store(GuideStore.mapper.readValue("{\"id\":701,\"name\":\"Orsay\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.86,\"longitude\":2.32,\"popularity\":2}", Poi.class), -1);
        store.store(GuideStore.mapper.readValue("{\"id\":1,\"poi_id\":700,\"relation_poi_id\":701}", PoiRelation.class), -1);
        // a tour with a description, linked too
        jobs.browse.Browse.subject(db, 14, "Tours", "tour");
        store.store(GuideStore.mapper.readValue("{\"id\":702,\"name\":\"Seine walk\",\"subject\":14,\"category_id\":140,\"city\":310,\"latitude\":48.86,\"longitude\":2.31,\"popularity\":3}", Poi.class), -1);
        store.store(GuideStore.mapper.readValue("{\"id\":2,\"poi_id\":702,\"relation_poi_id\":701}", PoiRelation.class), -1);
        store.finishTransaction();
        db.execSqlWithArgs("INSERT INTO ZDESCRIPTION (ZIDMTRIP, ZPOI, ZLANGUAGE, ZTEXTHTML) VALUES (90, 702, ?, '<p>Along the river</p>')",
                new String[]{app.locale.UserPrefs.getLanguageCode(start)});

        GuideActivity.launchIfNotRunning((androidx.fragment.app.FragmentActivity) start);
        GuideActivity guide = AppHarness.next(start);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(guide, "Museums"), AppHarness.LOAD_MS));
        AppHarness.tap(guide.getWindow().getDecorView(), "Museums");
        androidx.fragment.app.FragmentActivity list = AppHarness.next(guide);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Orsay"), AppHarness.LOAD_MS));
        AppHarness.tap(list.getWindow().getDecorView(), "Orsay");
        // the row lists the linked tour its tap opens, not the linked museum
        assertTrue(AppHarness.waitFor(() -> linkedRow(list, "Seine walk"), AppHarness.LOAD_MS));
        assertTrue(!linkedRow(list, "Louvre"));
        PoiDialogFragment detail = AppHarness.dialog(list.getSupportFragmentManager(), PoiDialogFragment.class);
        AppHarness.tap(detail.getDialog().getWindow().getDecorView().findViewById(R.id.linkedPoiRV), "Seine walk");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(detail.getChildFragmentManager(), PoiDialogFragment.class, "Seine walk"), AppHarness.LOAD_MS));
    }

    /** True when a linked-places list of the shown POI dialog has a row reading the text, both laid out with a height. */
    private static boolean linkedRow(androidx.fragment.app.FragmentActivity activity, String text) {
        PoiDialogFragment dialog = AppHarness.dialog(activity.getSupportFragmentManager(), PoiDialogFragment.class);
        return dialog != null && linkedRow(dialog.getDialog().getWindow().getDecorView(), text);
    }

    private static boolean linkedRow(View view, String text) {
        if (view.getId() == R.id.linkedPoiRV) {
            View row = AppHarness.find(view, text);
            return row != null && row.getHeight() > 0 && view.getHeight() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (linkedRow(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
