package jobs.guidecontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.container.GuidesActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.database.TravelDatabase;
import app.guide12.GuidePanelDialog;
import app.util5.AppSettings;
import jobs.AppHarness;

/** What the guide content tests share: a selected guide with its city and currency, the screen opened next, rows on screen. */
final class Content {
    static final long LOAD_MS = 30_000;
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Content() {
    }

    /** Robolectric keeps static fields from test to test: open screens are closed and the app's singletons dropped. */
    static void fresh() {
        for (ActivityController<?> screen : OPENED) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already closed
            }
        }
        OPENED.clear();
        AppHarness.freshInstall();
        AppSettings.instance = null;
    }

    /** Stores a guide as the content step leaves it, selected, with home screen configuration 5 and its city, paid in {@code currencyId}. */
    static void select(TravelDatabase db, int guideId, String sku, int currencyId) {
        db.execSqlWithArgs("INSERT INTO ZGUIDE (ZIDMTRIP, ZSKU, ZNAME, ZISSELECTED, ZSCREENITEMCONF) VALUES (?, ?, ?, 1, 5)",
                new String[]{String.valueOf(guideId), sku, sku});
        db.execSqlWithArgs("INSERT OR IGNORE INTO ZREGIONTYPE (ZIDMTRIP, ZSKU, ZNAME) VALUES (1, 'city', ?)", new String[]{"City"});
        db.execSqlWithArgs("INSERT INTO ZCITY (ZIDMTRIP, ZISMAIN, ZGUIDE, ZREGIONTYPE, ZNAME, ZSKU, ZCURRENCY) VALUES (?, 1, ?, 1, ?, ?, ?)",
                new String[]{String.valueOf(guideId * 10), String.valueOf(guideId), sku, sku, String.valueOf(currencyId)});
    }

    /** A currency of the app's table, with its rate to the common unit. */
    static void currency(TravelDatabase db, int id, String code, String symbol, double rate) {
        db.execSqlWithArgs("INSERT INTO ZCURRENCY (ZIDMTRIP, ZNAME, ZLONGNAME, ZSYMBOL, ZRATE) VALUES (?, ?, ?, ?, ?)",
                new String[]{String.valueOf(id), code, code, symbol, String.valueOf(rate)});
    }

    /** Adds a home row of the selected guide that opens an in-app link ({@code mtrip://...}). */
    static void linkRow(TravelDatabase db, int id, String title, String url) {
        db.execSqlWithArgs("INSERT INTO ZANCILLARY (ZIDMTRIP, ZNAME, ZURL, ZISACTIVE, ZSYMBOL) VALUES (?, ?, ?, 1, 'a')",
                new String[]{String.valueOf(id), title, url});
        db.execSqlWithArgs("INSERT INTO ZGUIDESCREENITEM (ZIDMTRIP, ZSCREENITEMCONF, ZPOSITION, ZANCILLARY, ZSECTION) VALUES (?, 5, ?, ?, 0)",
                new String[]{String.valueOf(id), String.valueOf(id), String.valueOf(id)});
    }

    /** WorkManager as the app's start brings it up on a device, run in place (jobs.background.Work, package-private there). */
    static void work(Context context) throws Exception {
        Method start = Class.forName("jobs.background.Work").getDeclaredMethod("start", Context.class);
        start.setAccessible(true);
        start.invoke(null, context);
    }

    /** The device is online: its active network has Internet access (as jobs.start.Fresh.online). */
    static void online() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /**
     * The guide panel with a downloaded guide, opened by the guide list's menu button (the trip screen's button opens
     * the same panel).
     */
    static GuidePanelDialog openPanel(FragmentActivity login) throws Exception {
        select(TravelDatabase.getInstance(login), 31, "paris", 0);
        ActivityController<GuidesActivity> screen = Robolectric.buildActivity(GuidesActivity.class, new Intent(login, GuidesActivity.class));
        OPENED.add(screen);
        GuidesActivity list = screen.setup().get();
        list.findViewById(R.id.settingTv).performClick();
        if (!AppHarness.waitFor(() -> AppHarness.shows(list.getSupportFragmentManager(), GuidePanelDialog.class.getName()), 10_000)) {
            throw new AssertionError("the guide panel did not open");
        }
        return (GuidePanelDialog) list.getSupportFragmentManager().findFragmentByTag(GuidePanelDialog.class.toString());
    }

    /** Scrolls the list, as a user would, until the condition holds; false when no row makes it hold. */
    static boolean reveal(RecyclerView list, BooleanSupplier condition) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            if (AppHarness.waitFor(condition, 1_000)) {
                return true;
            }
        }
        return false;
    }

    /** Builds the activity that {@code from} started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started by " + from.getClass().getName());
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        OPENED.add(screen);
        return screen.setup().get();
    }

    /** The shown text view under {@code view} that reads {@code text}, or null. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row under {@code root} that shows {@code text}, as a user would: the nearest view above it that takes clicks. */
    static void tap(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no row to tap reads " + text);
        }
        view.performClick();
    }
}
