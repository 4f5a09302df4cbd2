package jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.MotionEvent;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.bumptech.glide.e_2;
import com.velbevik.dao.model.container.travel.ItemType;
import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.view.component.police.WaitingButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.alivetravel.app.R;

import java.lang.reflect.Field;

import app.compat3.CategoryTabHelper;
import app.database.DatabaseConnection;
import app.database.GuideStore;
import app.database.TravelDatabase;
import app.document.DocumentListDialog;
import app.links.DocumentLink;
import app.locale.ModePrefs;
import app.locale.UserPrefs;
import app.travel.util.AppContextHelper;
import app.poi2.TalbeVo;
import app.poi2.Trip;
import app.trip.TripQueries;
import app.util5.AppSettings;
import app.util5.SessionStore;
import app.net.http.HttpResult;
import app.trip2.TripBase;
import server.LocalServer;

/**
 * What the job tests share: the program's start as the launcher runs it (up to the login screen), a signed-in user
 * stored by the app's own login step (the encrypted login request itself stays out of reach: tests begin behind
 * it), the local server that stands in for the app's hosts, the screens opened (closed at the next fresh start) and
 * the text, dialogs and rows they show.
 */
public final class AppHarness {
    /** How long a screen may take to load its rows: the app's background executors are shared by every screen. */
    public static final long LOAD_MS = 30_000;
    private static LocalServer server;
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private AppHarness() {
    }

    /**
     * Starts the launcher activity, as at the first start after the install, and waits until the splash's start-up
     * has shown the login screen.
     */
    public static FragmentActivity startToLogin() {
        freshInstall();
        Application app = RuntimeEnvironment.getApplication();
        // Firebase as the app's start brings it up on a device (its start-up provider), here run in place, once a process.
        if (com.google.firebase.FirebaseApp.getApps(app).isEmpty()) {
            Robolectric.buildContentProvider(com.google.firebase.provider.FirebaseInitProvider.class).create();
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        main.setClassName(app, app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        FragmentActivity activity = Robolectric.buildActivity(launcher(main), main).setup().get();
        // The splash first asks for notifications ("Get notified!"); the user declines here, and the start goes on.
        waitFor(() -> shows(activity.getSupportFragmentManager(), "app.guide3.LoginFragment")
                || tap(activity.getSupportFragmentManager(), "app.dialog2.MessageDialog", activity.getString(R.string.Cancel)), 60_000);
        if (!waitFor(() -> shows(activity.getSupportFragmentManager(), "app.guide3.LoginFragment"), 60_000)) {
            throw new AssertionError("the start did not reach the login screen");
        }
        return activity;
    }

    /** Robolectric keeps static fields from test to test: the app's singletons are dropped, as in a new process. */
    public static void freshInstall() {
        try {
            if (TravelDatabase.instance != null) {
                TravelDatabase.instance.closeDatabase();
            }
            TravelDatabase.instance = null;
            DatabaseConnection.instance = null;
            GuideStore.instance = null;
            SessionStore.instance = null;
            UserPrefs.instance = null;
            ModePrefs.dlInstance = null;
            ModePrefs.mgInstance = null;
            CategoryTabHelper.instance = null;
            Field helper = AppContextHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A fresh install whose earlier screens are closed first: their observers and tasks would outlive the test. */
    public static void fresh() {
        for (ActivityController<?> screen : OPENED) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already closed
            }
        }
        OPENED.clear();
        // The background pools end with the test that used them, as with its process: a task of its screens still
        // queued or running would set the singletons dropped below again, from that test's context.
        app.executor2.BackgroundExecutor pools = app.executor2.BackgroundExecutor.instance;
        app.executor2.BackgroundExecutor.instance = null;
        if (pools != null) {
            List<java.util.concurrent.ExecutorService> all = List.of(pools.backgroundExecutor, pools.ioExecutor, pools.workerPool,
                    pools.renderExecutor, pools.decodeExecutor, pools.prefetchExecutor, pools.networkExecutor, pools.dbExecutor, pools.imagePool);
            all.forEach(java.util.concurrent.ExecutorService::shutdownNow);
            for (java.util.concurrent.ExecutorService pool : all) {
                try {
                    pool.awaitTermination(LOAD_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        freshInstall();
        AppSettings.instance = null;
        Trip.current = null;
    }

    /** A fresh start run to the login screen, then the traveller 7 signed in. */
    public static FragmentActivity signedIn() throws Exception {
        fresh();
        FragmentActivity login = startToLogin();
        signIn(7, "ada@example.com");
        return login;
    }

    /**
     * A fresh start with WorkManager up as on a device, the launcher run to the login screen, the user 209753 signed in
     * and known to the local server, and the trip sync that signing in queued run to its end.
     */
    public static FragmentActivity signedInWithWork(Context context) throws Exception {
        fresh();
        startWork(context);
        server();
        FragmentActivity login = startToLogin();
        signIn(209753, "ada@example.com");
        account(context);
        if (!waitFor(() -> finished("TravelWorker2009", context), 60_000)) {
            throw new AssertionError("the sign-in's trip sync did not end");
        }
        return login;
    }

    /** Builds the activity the intent names, as Android would; it is closed at the next {@link #fresh()}. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        Class<T> type;
        try {
            type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        OPENED.add(screen);
        return screen.setup().get();
    }

    /** Builds the activity that {@code from} started last. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started by " + from.getClass().getName());
        }
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    private static Class<FragmentActivity> launcher(Intent main) {
        try {
            return (Class<FragmentActivity>) Class.forName(main.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the session of a signed-in user through the app's own handling of a login reply. */
    public static void signIn(int userId, String email) throws Exception {
        signIn(loginReply(userId, email));
    }

    /** The server's reply to a login of that user. */
    public static JSONObject loginReply(int userId, String email) throws Exception {
        return new JSONObject().put("id", userId).put("identifier", email).put("email", email)
                .put("first_name", "Ada").put("last_name", "Lovelace").put("urlname", "ada-lovelace")
                .put("authentication_token", "token-" + userId);
    }

    /** Stores the session of that login reply through the app's own handling of it. */
    public static void signIn(JSONObject reply) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpResult result = new HttpResult(200);
        result.body = reply.toString();
        TripBase.saveLoginResponse(result, TravelDatabase.getInstance(app), app);
    }

    /** The local server, started once, with the app's hosts pointed at it (the "api.host" setting). */
    public static synchronized LocalServer server() throws Exception {
        if (server == null) {
            server = new LocalServer(0);
            server.start();
        }
        System.setProperty("api.host", server.baseUrl());
        return server;
    }

    /**
     * Runs the step while one thread of the pool waits, so the tasks the step queues there start only once it has ended
     * (they then land in a fixed order, as on a busy device).
     */
    public static void whileHolding(java.util.concurrent.ExecutorService pool, Runnable step) {
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        pool.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            step.run();
        } finally {
            hold.countDown();
        }
    }

    /** Runs the main looper (and lets background threads work) until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** Taps the button with that text in a shown dialog of that class, at any depth; true when it was there. */
    public static boolean tap(FragmentManager manager, String dialogClass, String text) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getClass().getName().equals(dialogClass) && fragment instanceof DialogFragment
                    && ((DialogFragment) fragment).getDialog() != null) {
                View button = find(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), text);
                if (button != null) {
                    button.performClick();
                    return true;
                }
            }
            if (tap(fragment.getChildFragmentManager(), dialogClass, text)) {
                return true;
            }
        }
        return false;
    }

    /** The shown text view under {@code view} that reads {@code text}, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when a shown text view of the activity's window reads {@code text}. */
    public static boolean showsText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the row under {@code root} that shows {@code text}, as a user would: the nearest view above it that takes clicks. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no row to tap reads " + text);
        }
        view.performClick();
    }

    /** The first fragment of that class shown at any depth, or null. */
    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            T found = type.isInstance(fragment) ? type.cast(fragment) : fragment(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first dialog of that class with its dialog shown, at any depth, or null. */
    public static <T extends DialogFragment> T dialog(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null) {
                return type.cast(fragment);
            }
            T found = dialog(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** True when a shown dialog of that class, at any depth, shows the text. */
    public static boolean dialogShows(FragmentManager manager, Class<? extends DialogFragment> type, String text) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                    && find(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), text) != null
                    || dialogShows(fragment.getChildFragmentManager(), type, text)) {
                return true;
            }
        }
        return false;
    }

    /** True when a resumed fragment of that class is shown, at any depth. */
    public static boolean shows(FragmentManager manager, String fragmentClass) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getClass().getName().equals(fragmentClass) && fragment.isResumed()
                    || shows(fragment.getChildFragmentManager(), fragmentClass)) {
                return true;
            }
        }
        return false;
    }

    /** The device is online: its active network has Internet access. */
    public static void online() {
        network(false);
    }

    private static void network(boolean validatedWifi) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (validatedWifi) {
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** The WorkManagers started so far: one that a later start replaced runs nothing more, as its process would have ended. */
    private static volatile int workManagers;

    /**
     * WorkManager as the app's start brings it up on a device (its startup initializer), here run in place, on a
     * validated Wi-Fi network (its network constraints ask for one).
     */
    public static void startWork(Context context) {
        context.getApplicationInfo().processName = context.getPackageName();
        network(true);
        int started = ++workManagers;
        java.util.concurrent.Executor inPlace = command -> {
            if (started == workManagers) {
                command.run();
            }
        };
        Configuration configuration = new Configuration.Builder().setExecutor(inPlace).setTaskExecutor(inPlace).build();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(context, configuration,
                new WorkManagerTaskExecutor(inPlace) {
                    @Override
                    public java.util.concurrent.Executor getMainThreadExecutor() {
                        java.util.concurrent.Executor main = super.getMainThreadExecutor();
                        return command -> main.execute(() -> inPlace.execute(command));
                    }
                }));
    }

    /** True when every work of that tag has ended. */
    public static boolean finished(String tag, Context context) {
        try {
            for (WorkInfo info : WorkManager.getInstance(context).getWorkInfosByTag(tag).get()) {
                if (!info.getState().isFinished()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A request to the local server, as a client of the real server would send it or give it a document; the reply's body. */
    public static String send(String method, String path, Object body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
        http.setRequestMethod(method);
        if (body != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        if (http.getResponseCode() >= 300) {
            throw new AssertionError(method + " " + path + ": " + http.getResponseCode());
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What the local server keeps under the path, or null. */
    public static String stored(String path) {
        try {
            return send("GET", path, null);
        } catch (Exception | AssertionError e) {
            return null;
        }
    }

    /** The signed-in user's account made known to the local server, which refuses requests of unknown accounts. */
    public static void account(Context context) throws Exception {
        send("POST", "/accounts", new JSONObject().put("credentials", SessionStore.authCredentials(context)));
    }

    /** Stores a voyage of the traveller by the app's own save code, from {@code startDay} to {@code endDay} days from now. */
    public static void trip(TravelDatabase db, int id, JSONObject voyage, long startDay, long endDay, boolean main) {
        long now = System.currentTimeMillis() / 1000L;
        ContentValues role = new ContentValues();
        role.put("ZSTARTDATE", now + startDay * 86_400L);
        role.put("ZENDDATE", now + endDay * 86_400L);
        role.put("ZISMAIN", main ? 1 : 0);
        TripQueries.saveVoyage(id, TripRole.ROLE_TRAVELER, voyage, role, db);
    }

    /** Stores the agency group (3) of the signed-in traveller (7) with the given columns. */
    public static void agency(Context context, ContentValues columns) {
        columns.put("ZGROUPID", 3);
        columns.put("ZUSER", 7);
        TravelDatabase.getInstance(context).insert("ZGROUPINFO", columns);
    }

    /** Stores main trip {@code id} with the trip menu's expense link, and on the local server an expense of it with that note. */
    public static void tripWithExpense(TravelDatabase db, int id, long startDay, long endDay, String note) throws Exception {
        trip(db, id, new JSONObject().put("name", "Trip " + id).put("menu", new JSONArray().put(new JSONObject().put("url", "mtrip://expense"))),
                startDay, endDay, true);
        send("PUT", "/v1/guides/" + id + "/expenses", new JSONObject().put("expense", new JSONArray().put(new JSONObject()
                .put("id", id).put("amount", 20).put("date", "2026-12-03").put("note", note).put("updated_at", "2026-12-03T09:00:00Z"))));
    }

    /** Stores a guide as the content step leaves it, selected, with its home screen and subject configuration 5. */
    public static void guide(TravelDatabase db, int guideId, String sku) {
        db.execSqlWithArgs("INSERT INTO ZGUIDE (ZIDMTRIP, ZSKU, ZNAME, ZISSELECTED, ZSCREENITEMCONF, ZSUBJECTCONF) VALUES (?, ?, ?, 1, 5, 5)",
                new String[]{String.valueOf(guideId), sku, sku});
    }

    /** Stores the guide 31 ("paris"), its one language {@code language} (configuration 3) and its article category 22. */
    public static void articleGuide(TravelDatabase db, String language) {
        guide(db, 31, "paris");
        db.execSqlWithArgs("UPDATE ZGUIDE SET ZLANGUAGECONF = 3 WHERE ZIDMTRIP = ?", new String[]{"31"});
        db.execSqlWithArgs("INSERT INTO ZLANGUAGE (ZIDMTRIP, ZCODE) VALUES (1, ?)", new String[]{language});
        db.execSqlWithArgs("INSERT INTO ZLANGUAGECONFITEM (ZIDMTRIP, ZLANGUAGECONF, ZLANGUAGE, ZDEFAULTLANGUAGE) VALUES (1, 3, 1, 1)", new String[]{});
        db.execSqlWithArgs("INSERT INTO ZARTICLECATEGORY (ZIDMTRIP, ZGUIDE) VALUES (22, 31)", new String[]{});
    }

    /** Stores the guide's main city (guideId * 10), paid in {@code currencyId}. */
    public static void city(TravelDatabase db, int guideId, String name, int currencyId) {
        db.execSqlWithArgs("INSERT OR IGNORE INTO ZREGIONTYPE (ZIDMTRIP, ZSKU, ZNAME) VALUES (1, 'city', ?)", new String[]{"City"});
        db.execSqlWithArgs("INSERT INTO ZCITY (ZIDMTRIP, ZISMAIN, ZGUIDE, ZREGIONTYPE, ZNAME, ZSKU, ZCURRENCY) VALUES (?, 1, ?, 1, ?, ?, ?)",
                new String[]{String.valueOf(guideId * 10), String.valueOf(guideId), name, name, String.valueOf(currencyId)});
    }

    /** Stores the guide's bounding box (no offline map package) as the content step does. */
    public static void bounds(TravelDatabase db, int guideId, double minLat, double minLon, double maxLat, double maxLon) {
        db.execSqlWithArgs("INSERT INTO ZBOUNDINGBOX (ZMODELTYPE, ZMODELID, ZMINLATITUDE, ZMINLONGITUDE, ZMAXLATITUDE, ZMAXLONGITUDE,"
                + " ZCENTERLATITUDE, ZCENTERLONGITUDE) VALUES ('guide', ?, ?, ?, ?, ?, ?, ?)", new String[]{String.valueOf(guideId),
                String.valueOf(minLat), String.valueOf(minLon), String.valueOf(maxLat), String.valueOf(maxLon),
                String.valueOf((minLat + maxLat) / 2), String.valueOf((minLon + maxLon) / 2)});
        db.execSqlWithArgs("UPDATE ZGUIDE SET ZBOUNDINGBOX = (SELECT Z_PK FROM ZBOUNDINGBOX WHERE ZMODELID = ?) WHERE ZIDMTRIP = ?",
                new String[]{String.valueOf(guideId), String.valueOf(guideId)});
    }

    /** Adds a home row of the selected guide that opens an in-app link ({@code mtrip://...}). */
    public static void linkRow(TravelDatabase db, int id, String title, String url) {
        db.execSqlWithArgs("INSERT INTO ZANCILLARY (ZIDMTRIP, ZNAME, ZURL, ZISACTIVE, ZSYMBOL) VALUES (?, ?, ?, 1, 'a')",
                new String[]{String.valueOf(id), title, url});
        db.execSqlWithArgs("INSERT INTO ZGUIDESCREENITEM (ZIDMTRIP, ZSCREENITEMCONF, ZPOSITION, ZANCILLARY, ZSECTION) VALUES (?, 5, ?, ?, 0)",
                new String[]{String.valueOf(id), String.valueOf(id), String.valueOf(id)});
    }

    /** Taps a trip menu link, as the trip menu hands it on. */
    public static void tapLink(String url, String title, FragmentActivity activity) {
        DocumentLink link = new DocumentLink(1);
        link.link = url;
        link.title = title;
        e_2.e0(false, link, activity);
    }

    /** Makes voyage {@code voyageId} the traveller's main trip, as the trip sync's role row does. */
    public static void mainRole(TravelDatabase db, int voyageId) {
        ContentValues role = new ContentValues();
        role.put("ZVOYAGEID", voyageId);
        role.put("ZTRIPROLEID", 1);
        role.put("ZISMAIN", 1);
        db.insert("ZTI_TRIPROLE_RELATION", role);
    }

    /** A document (9) of the main trip (42) stored as the trip sync leaves it, and the trip menu's documents link tapped: the list shown. */
    public static DocumentListDialog documents(FragmentActivity login, String fileName) {
        TravelDatabase db = TravelDatabase.getInstance(login);
        mainRole(db, 42);
        ContentValues relation = new ContentValues();
        relation.put("ZDOCUMENTID", 9);
        relation.put("ZTRAVELID", 42);
        relation.put("ZMODELTYPE", 15);
        relation.put("ZTRIPROLEID", 1);
        db.insert("ZDOCUMENTRELATION", relation);
        ContentValues document = new ContentValues();
        document.put("ZIDMTRIP", 9);
        document.put("ZFILE_NAME", fileName);
        document.put("ZURL_TMP", "https://files.example/docs/" + fileName);
        document.put("ZTYPE", 1);
        db.insert("ZDOCUMENT", document);
        tapLink("mtrip://guide_documents", "Documents", login);
        if (!waitFor(() -> shows(login.getSupportFragmentManager(), DocumentListDialog.class.getName()), 10_000)) {
            throw new AssertionError("the document list did not open");
        }
        return (DocumentListDialog) login.getSupportFragmentManager().findFragmentByTag(DocumentListDialog.class.getName());
    }

    /** The list's first document, already on the device with that content, tapped: the screen it starts. */
    public static Intent openDocument(FragmentActivity login, DocumentListDialog list, byte[] content) throws Exception {
        if (!waitFor(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null, 10_000)) {
            throw new AssertionError("the document list shows no row");
        }
        TalbeVo shown = (TalbeVo) list.adapter.getItem(0);
        File stored = new File(shown.mimeType + "/" + shown.cacheKey);
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), content);
        ((WaitingButton) list.recyclerView.findViewHolderForAdapterPosition(0).itemView).runWaitingTask(false);
        if (!waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10_000)) {
            throw new AssertionError("the tapped document opened nothing");
        }
        return shadowOf(login).getNextStartedActivity();
    }

    /** Stores a destination of the voyage (a port of call when cruiseId is above 0) and its place in the trip. */
    public static void destination(TravelDatabase db, int voyageId, int id, int position, String name, double lat, double lon, long start, int cruiseId) {
        ContentValues relation = new ContentValues();
        relation.put("ZTRIPROLEID", TripRole.ROLE_TRAVELER.getId());
        relation.put("ZTRIPTYPEID", ItemType.DESTINATION.getId());
        relation.put("ZVOYAGEID", voyageId);
        relation.put("ZTRIPITEMID", id);
        relation.put("ZPOSITION", position);
        db.insert("ZTI_RELATION", relation);
        ContentValues destination = new ContentValues();
        destination.put("ZID", id);
        destination.put("ZVOYAGEID", voyageId);
        destination.put("ZNAME", name);
        destination.put("ZLATITUDE", lat);
        destination.put("ZLONGITUDE", lon);
        destination.put("ZSTARTDATE", start);
        destination.put("ZENDDATE", start + 36_000L);
        destination.put("ZDAYDESTINATION", position + 1);
        destination.put("ZCRUISEID", cruiseId);
        db.insert("ZTI_DESTINATION", destination);
    }

    /**
     * Pulls a refresh layout down from its top and lets go, as a user refreshes a list. Robolectric draws no frame, so the
     * spinner's animation is ended here as a frame would end it: that end hands the refresh to the layout's listener.
     */
    public static void pull(SwipeRefreshLayout layout) {
        long down = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 1000; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, x, 1000, 0));
        if (layout.isRefreshing()) {
            try {
                Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
                end.setAccessible(true);
                ((Animation.AnimationListener) end.get(layout)).onAnimationEnd(null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** A small JPEG in the app's cache folder, as a picker hands over a picture of the album. */
    public static android.net.Uri albumPicture(Context context, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (OutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff3a7bd5);
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return android.net.Uri.fromFile(file);
    }
}
