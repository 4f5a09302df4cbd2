/*
 * Holds empty ResultAction hooks for subclasses, plus static helpers that write guide-linked
 * values into the local database, send account requests, fill a menu row, check cameras, support
 * tracing, and build POI, weather and tour queries. The import path runs applyIntArrays, which
 * calls buildIdMap, then updateExcludedPois, then writes rows and ends the store's transaction.
 * Login runs loginUser through buildLoginParams and verifyUserLogin and, on success,
 * saveLoginResponse. The three account requests share one scheme: a JSON payload goes through
 * AppUtils.aesEncrypt and is sent Base64-encoded in a request header. Static fields hold a log
 * threshold and cached reflection lookups for tracing.
 */
package app.trip2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Looper;
import android.os.Trace;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import okhttp3.Request;
import androidx.camera.core.impl.t_2;
import androidx.camera.core.impl.w_2;
import androidx.fragment.app.FragmentActivity;

import app.action.ResultAction;
import app.analytics.AnalyticsEventBuilder;
import app.api.TravelApi;
import kotlinx.coroutines.Deferred;
import app.bridge.PoiActionListener;
import app.bridge.SwitchedTask;
import app.trip.callback.TripCallback;
import camera.LensSelector;
import checks.Checks;
import app.media.bundle.BundleCodec;
import app.compat.ColorUtils;
import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;
import app.config.ApiConfig;
import app.database2.TravelDataHelper;
import app.database.BaseDao;
import app.database.GuideStore;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import factory.TravellerListenerFactory;
import forecast.WeatherLocationType;
import forecast.WeatherType;
import app.guide.map.MultiTypeHandler;
import app.mainthread.DatabaseConnection;
import app.helpers.FutureUtils;
import okhttp3.Response;
import app.links.DocumentLink;
import app.itinerary.holder.ItemClickListener;
import app.map6.BaseMapFragment;
import itinerary.model.MapMode;
import app.net.http.ApiClient;
import app.net.http.Header;
import app.net.http.HttpResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.executor2.KeyValuePair;
import app.poi2.AncillaryInfo;
import app.poi2.PictureRecord;
import app.poi2.Poi;
import app.poi2.TravelGroupInfo;
import app.poi2.Traveler;
import app.locale.UserPrefs;
import app.style.HeaderWriter;
import network.Result2;
import app.trip.model3.ViewSchemaSql;
import app.shape.ShapePath;
import app.task.Observer;
import app.compat3.StringUtils;
import app.util5.AnalyticsLogger;
import util.AppUtils;
import app.util5.Base642;
import app.util5.DeviceInfo;
import app.util5.EventReporter;
import app.util5.FontLoader;
import util.MapUtils;
import app.util5.SessionStore;
import app.weather.LocationPoint;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kotlin.collections.builders.MapBuilder;
import kotlin.collections.builders.SetBuilder;

/**
 * Gives subclasses default ResultAction behaviour: reset does nothing and isReady reports true, so
 * a subclass only overrides the hooks it needs.
 */
public abstract class TripBase implements ResultAction {
    /**
     * Declared volatile so a connection assigned on one thread is visible to readers on other
     * threads without extra locking.
     */
    public static volatile DatabaseConnection instance;
    /**
     * Compared by isLoggable against Android's debug level (3); with this default of 3, every tag
     * counts as loggable without asking Log at all.
     */
    public static int logLevel = 3;
    /**
     * Filled by isTracingEnabled through reflection on devices older than Android Q, then reused
     * on later calls.
     */
    public static long traceTag;
    /**
     * Stays null until isTracingEnabled's reflective lookup succeeds; while it is null, each call
     * repeats the lookup.
     */
    public static Method isTagEnabledMethod;

    /**
     * Empty selection hook; the base class ignores the position.
     */
    public void onItemSelected(int position) {
    }

    public void onPositionChanged(ShapePath shapePath, float x, float y) {
    }

    public void setFontStyle(Typeface typeface, boolean bold) {
    }

    @Override
    public void reset() {
    }

    /**
     * Returns true unconditionally, so a subclass that does not override this is treated as ready
     * at once.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Treats each key of root as a guide SKU whose value is an array of ints, and stores one
     * ViewSchemaSql row per int under that guide's id. Example: root {"A":[5,7]} with guide SKU A
     * having id 12 gives rows (12,5) and (12,7). A null root returns at once and an empty root
     * does nothing. Any exception ends the method without rethrowing, and observer.isRunning() is
     * checked at every step so a stopped task leaves early.
     */
    public static void applyIntArrays(Observer observer, JSONObject root,
                                      TravelDatabase travelDatabase) {
        if (root == null) {
            return;
        }
        try {
            Iterator<String> keys = root.keys();
            // The whole import, including the visibility update and finishTransaction, only runs
            // when root has at least one key.
            if (keys.hasNext()) {
                KeyValuePair idMap = TripBase.buildIdMap(keys, observer, travelDatabase);
                String idList = (String) idMap.key;
                HashMap<String, Integer> stringIntegerHashMap = (HashMap<String, Integer>) idMap.value;
                // The hidden flags on POIs are recomputed for the matched guides before any rows
                // are written.
                TripBase.updateExcludedPois(idList, travelDatabase);
                GuideStore instance = GuideStore.getInstance(travelDatabase.context);
                // buildIdMap has consumed the first iterator
                keys = root.keys();
                // Checking the observer here and in the inner loop lets a cancelled task stop
                // between rows, not just between keys.
                while (keys.hasNext() && observer.isRunning()) {
                    String next = keys.next();
                    if (!AppUtils.isBlank(next)) {
                        JSONArray intArr = root.optJSONArray(next);
                        // Keys with no entry in the id map have no guide id, so no rows are
                        // written for them.
                        Integer intValue = stringIntegerHashMap.get(next);
                        for (int i = 0; intValue != null && intArr != null && i < intArr.length() && observer.isRunning(); i++) {
                            ViewSchemaSql sub = new ViewSchemaSql();
                            sub.tripId = intValue;
                            sub.value = intArr.getInt(i);
                            instance.saveSafely(sub, false);
                        }
                    }
                }
                // Reached after the loops even when the observer stopped midway, so rows saved up
                // to that point are committed; an exception thrown earlier skips it.
                instance.finishTransaction();
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Turns the SKU keys into a quoted SQL IN list, looks up the matching guides, and returns a
     * KeyValuePair whose key is their ids as comma-separated text and whose value maps SKU to id.
     * Example: keys A and O'B become 'A','O''B'; if both exist with ids 12 and 15, the result is
     * "12,15" and {A=12, O'B=15}. With no keys the query is skipped, giving "" and an empty map. A
     * duplicate SKU row overwrites the map entry but adds its id to the list again.
     */
    public static KeyValuePair buildIdMap(Iterator<String> keys,
                                          Observer observer, TravelDatabase travelDatabase) {
        String idList = "";
        String sql = "";
        while (true) {
            if (!keys.hasNext() || !observer.isRunning()) {
                break;
            }
            // Each SKU is wrapped in single quotes so it reads as an SQL string literal.
            sql += "'";
            // Doubling an embedded single quote is SQLite's escape inside a quoted literal, so a
            // SKU such as O'B does not end the literal early.
            sql += keys.next().replace("'", "''");
            sql += "'";
            if (keys.hasNext()) {
                sql += ",";
            }
        }
        HashMap<String, Integer> idMap = new HashMap<>();
        try {
            Cursor queryCursor = null;
            if (!AppUtils.isBlank(sql)) {
                sql = "select  zguide.zidmtrip as _ID, zguide.zsku as ZGUIDE_zsku from zguide where zsku in("
                        + sql + ")";
                queryCursor = travelDatabase.rawQuery2(sql, null);
            }
            // Java allows a null resource in try-with-resources; when no query ran, close is
            // skipped and the loop condition stops at once on the null cursor.
            try (Cursor cursor = queryCursor) {
                while (cursor != null && cursor.moveToNext() && observer.isRunning()) {
                    int intColumn = TravelDataHelper.getIntColumn("_ID", cursor);
                    idMap.put(TravelDataHelper.getStringColumn("ZGUIDE_zsku", cursor), intColumn);

                    idList += intColumn;
                    // isLast keeps a comma off the end of the id list, so it can go straight into
                    // an IN (...) clause.
                    if (!cursor.isLast()) {
                        idList += ",";
                    }
                }
            }
        } catch (Exception e) {
        }

        return new KeyValuePair(idList, idMap);
    }

    /**
     * Runs three statements for the guides in idList. The first sets zhidden from 1 to 0 for
     * active POIs listed in ZEXCLUDEDPOI for those guides whose category belongs to the guides'
     * subject configuration. The second, built from the builder and the pieces passed to
     * appendThree, sets zhidden from 0 to 1 for listed active POIs whose category is not in that
     * set. The last passes a ZEXCLUDEDPOI condition for the same guide ids to runQuery. idList is
     * joined into the SQL as text, so it must hold only comma-separated numbers, as buildIdMap
     * produces.
     */
    public static void updateExcludedPois(String idList, TravelDatabase travelDatabase) {
        travelDatabase.executeSafely(StringHelper.buildFive("update zpoi set zhidden=0 where  zhidden=1 and zpoi.zidmtrip in( select ZEXCLUDEDPOI.ZPOIID from ZEXCLUDEDPOI  where    ZEXCLUDEDPOI.ZGUIDEID in (", idList, ")  AND ZPOI.ZISACTIVE = 1   AND zpoi.ZHIDDEN  = 1    AND zpoi.zcategory IN (                SELECT zsubjectconfcategoryitem.ZCATEGORY                  FROM ZGUIDE                   LEFT JOIN zsubjectconfcategoryitem ON zsubjectconfcategoryitem.zsubjectconf = zguide.zsubjectconf                 WHERE ZGUIDE.ZIDMTRIP in(", idList, ")            ) ) "), null);

        travelDatabase.executeSafely(StringUtils.appendThree(") )  and zpoi.zidmtrip>0  AND ZPOI.ZISACTIVE = 1  AND zpoi.ZHIDDEN  = 0  and zpoi.zcategory not in  (               SELECT zsubjectconfcategoryitem.ZCATEGORY                FROM ZGUIDE                     left join zsubjectconfcategoryitem on zsubjectconfcategoryitem.zsubjectconf=zguide.zsubjectconf                 WHERE ZGUIDE.ZIDMTRIP in(", idList, ") )", new StringBuilder("update zpoi set zhidden=1 where  zhidden=0 and zpoi.zidmtrip in( select ZEXCLUDEDPOI.ZPOIID from ZEXCLUDEDPOI  where    ZEXCLUDEDPOI.ZGUIDEID in (").append(idList)), null);

        travelDatabase.runQuery("ZEXCLUDEDPOI", " ZEXCLUDEDPOI.ZGUIDEID in(" + idList + ")",
                null);
    }

    /**
     * Goes through AppCompatResources so vector and tinted drawables also load on older API
     * levels.
     */
    public static Drawable getDrawable(Context context, int resId) {
        return androidx.appcompat.content.res.AppCompatResources.getDrawable(context, resId);
    }

    /**
     * Sends the device type, notification id, email and a fixed guide id to the password-reset
     * endpoint, then returns the HTTP status code. It returns -1 if the request could not be built
     * or no response came back. The call blocks on OkHttp's execute with 60-second client
     * settings, so it must run off the main thread. Failures while sending are passed to
     * recordCrash.
     */
    public static int sendResetPassword(Context context, String email) {
        int statusCode = -1;
        try {
            final String url = ApiConfig.baseUrl + "/send_reset_password";
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_type", DeviceInfo.getInstance(context).userAgent);
            jsonObject.put("udid", DeviceInfo.getNotificationId(context));
            jsonObject.put("email", email);
            jsonObject.put("guide_id", 209753);
            final byte[] input = jsonObject.toString().getBytes(StandardCharsets.UTF_8);
            // The payload bytes and the value that desDecrypt returns from three string resources
            // go to aesEncrypt; the result is Base64-encoded into the header below rather than
            // sent as a request body.
            final byte key[] = AppUtils.aesEncrypt(AppUtils.desDecrypt(context.getString(R.string.GNVBOAKREWQGTEQO_sk), context.getString(R.string.GNVBOAKREWQGTEQO_em), context.getString(R.string.GNVBOAKREWQGTEQO_ss)), input);
            final HeaderWriter builder = ApiClient.newBaseRequest();
            builder.setUrl(url);

            builder.addHeader("X-mTrip-Dict", Base642.encode(key));
            final Request request = builder.build();

            // try-with-resources closes the response, which releases its connection, once the code
            // has been read.
            try (Response response = app.helpers.AppUtils.createHttpClient(60000L, 60000L).newCall(request).execute()) {
                statusCode = response.code();
            } catch (Throwable e) {
                AppUtils.recordCrash(e, true);
            }
        } catch (Throwable e) {
            // Failures while building the request are not reported
        } finally {
            // Runs on every path, so the event records -1 when no response arrived.
            AnalyticsEventBuilder event = new AnalyticsEventBuilder();
            event.putString("action", "Reset password");
            event.putInt(statusCode, "response_code");
            event.putString("method", "Reset password");
            AnalyticsLogger.checkApplication(context);
        }

        return statusCode;
    }

    /**
     * Follows the same steps as sendResetPassword against the resend-confirmation endpoint, but
     * any failure, including a network error, is caught without being recorded, and -1 is
     * returned.
     */
    public static int resendConfirmation(Context context, String email) {
        int statusCode = -1;
        try {
            final String url = ApiConfig.baseUrl + "/resend_user_confirmation";

            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_type", DeviceInfo.getInstance(context).userAgent);
            jsonObject.put("udid", DeviceInfo.getNotificationId(context));
            jsonObject.put("guide_id", 209753);
            jsonObject.put("email", email);

            final byte[] input = jsonObject.toString().getBytes(StandardCharsets.UTF_8);
            final byte key[] = AppUtils.aesEncrypt(AppUtils.desDecrypt(context.getString(R.string.GNVBOAKREWQGTEQO_sk), context.getString(R.string.GNVBOAKREWQGTEQO_em), context.getString(R.string.GNVBOAKREWQGTEQO_ss)), input);
            final HeaderWriter builder = ApiClient.newBaseRequest();
            builder.setUrl(url);

            builder.addHeader("X-mTrip-Dict", Base642.encode(key));

            try (Response response = app.helpers.AppUtils.createHttpClient(60000L, 60000L).newCall(builder.build()).execute()) {
                statusCode = response.code();
            }

        } catch (Throwable e) {

        } finally {
            AnalyticsEventBuilder event = new AnalyticsEventBuilder();
            event.putString("action", "Resend password");
            event.putInt(statusCode, "response_code");
            event.putString("method", "Resend password");
            AnalyticsLogger.checkApplication(context);
        }

        return statusCode;
    }

    /**
     * Only the login type and the token are filled in; the blank fields are left out of the
     * payload by buildLoginParams.
     */
    public static int loginWithOkta(String oktaToken, TravelDatabase travelDatabase, FragmentActivity fragmentActivity) {
        return loginUser("", "", "", "", "", "", "", "okta", "", "", oktaToken, travelDatabase, fragmentActivity);
    }

    /**
     * Builds the login payload, posts it, adjusts the status code and, on an OK status, stores the
     * user session; returns the final status code, or -1 on any throwable. For booking_id,
     * name_booking_id and birthday logins, which verifyUserLogin sends to the passwordless
     * endpoint, a 202 or non-authoritative reply becomes 230 before the OK check. Each path logs
     * the result through EventReporter once; when the failure came before any response, the logged
     * code is -501.
     */
    public static int loginUser(String email, String password, String firstName, String lastName,
                                String bookingReference, String id, String authToken, String loginType,
                                String auth0Token, String azureToken, String oktaToken,
                                TravelDatabase travelDatabase, Context context) {
        HttpResult response = null;
        int defaultCode = -501;
        int statusCode;
        try {
            JSONObject jSONObject = buildLoginParams(email, password, firstName, lastName, bookingReference,
                    id, authToken, auth0Token, azureToken, oktaToken, context);

            // Compared without regard to case, so "Birthday" and "birthday" select the same branch
            // here and in verifyUserLogin.
            boolean equalsIgnoreCase = "booking_id".equalsIgnoreCase(loginType)
                    || "name_booking_id".equalsIgnoreCase(loginType)
                    || "birthday".equalsIgnoreCase(loginType);

            response = verifyUserLogin(loginType, jSONObject, context);
            if (equalsIgnoreCase) {
                if (response.statusCode == 202 || response.isNonAuthoritative()) {
                    response.statusCode = 230;
                }
            }
            if (response.isOkStatus()) {

                // buildLoginParams cleared the notification-sent flag; it is set again only when
                // push info was actually sent and the login succeeded.
                if (jSONObject.has("push_notification_info")) {
                    UserPrefs.setNotifSent(context, true);
                }

                // Runs before the reset check below, because that check reads the Traveler that
                // this call has just saved.
                saveLoginResponse(response, travelDatabase, context);

                // 240 tells the caller that the password has to be reset
                if (SessionStore.getInstance(context).loadUserData(context).subscribed) {
                    response.statusCode = 240;
                }
            }

            statusCode = response.statusCode;
        } catch (Throwable e) {
            try {
                AppUtils.recordCrash(e, true);
            } finally {
                if (response != null) {
                    response.isOkStatus();
                }
                EventReporter.logLoginResult(context, response != null ? response.statusCode : defaultCode, loginType);
            }
            return -1;
        }
        EventReporter.logLoginResult(context, statusCode, loginType);
        return statusCode;
    }

    /**
     * Logs out any current session, then copies fields from the JSON body into the stored Traveler
     * and saves it. Group infos are saved only with a database, ancillaries only when the body has
     * that key, and the new user id is written into unowned journal rows. Missing keys give ""
     * from optString, 0 from optInt and false from optBoolean, so a sparse body still saves a
     * user. Throws JSONException if the body is not a JSON object.
     */
    public static void saveLoginResponse(HttpResult response, TravelDatabase travelDatabase,
                                         Context context) throws JSONException {
        Traveler traveler;
        if (SessionStore.isLoggedIn(context)) {
            UserPrefs.logout(context);
        }
        traveler = SessionStore.getInstance(context).loadUserData(context);

        JSONObject jSONObject = new JSONObject((String) response.body);

        // The fields do not follow the JSON keys by name, so readers of Traveler must use this
        // mapping; for example the authentication token is stored in birthDate and the email in
        // nickname.
        traveler.birthDate = jSONObject.optString("authentication_token");
        traveler.address = jSONObject.optString("phone");
        traveler.firstName = jSONObject.optString("first_name");
        traveler.lastName = jSONObject.optString("last_name");
        traveler.fillFullName(context, jSONObject.optString("username"));

        traveler.nickname = jSONObject.optString("email");
        traveler.passportNumber = jSONObject.optString("urlname");
        traveler.passportCountry = jSONObject.optString("avatar");

        traveler.city = jSONObject.optString("metadata");
        // loginUser reads this flag back right after the save to decide on status 240.
        traveler.subscribed = jSONObject.optBoolean("need_reset_password");
        traveler.userId = jSONObject.optInt("id");
        traveler.email = jSONObject.optString("identifier");
        traveler.countryId = 2;
        JSONArray jSONArray = jSONObject.optJSONArray("group_infos_array");

        if (travelDatabase != null) {
            TravelGroupInfo.saveFromJson(jSONArray, traveler.userId, travelDatabase);
        }

        SessionStore.getInstance(context).saveUserData(traveler, context);
        TravelApi.requestAsync(new MultiTypeHandler(traveler, 8), context);

        if (jSONObject.has("ancillaries")) {
            JSONArray jSONArray2 = jSONObject.optJSONArray("ancillaries");
            AncillaryInfo.saveAncillaries(jSONArray2, jSONObject.optInt("group_id"),
                    new BundleCodec(26), travelDatabase);
        }
        // ifnull(ZUSERID,-1)=-1 matches journals whose user is NULL or -1; for example a journal
        // with NULL user gets the new id, while one owned by user 57 keeps its owner.
        final String query = " update ZJOURNAL  set  ZUSERID=" + traveler.userId + " where  ifnull(ZUSERID,-1)=-1 ";

        travelDatabase.executeSafely(query, null);
        AnalyticsLogger.setUserId(context, String.valueOf(traveler.userId));
    }

    /**
     * Picks the passwordless endpoint for the birthday, booking_id and name_booking_id types and
     * the password endpoint for all others, encodes the payload into the header as the other
     * account requests do, and posts with no body. Crypto exceptions reach the caller; loginUser
     * catches them and returns -1.
     */
    public static HttpResult verifyUserLogin(String type, JSONObject post, Context context) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url;

        if ("birthday".equalsIgnoreCase(type) || "booking_id".equalsIgnoreCase(type) || "name_booking_id".equalsIgnoreCase(type)) {

            url = ApiConfig.baseUrl + "/verify_user_login_without_password";
        } else {
            url = ApiConfig.baseUrl + "/verify_user_login";

        }

        final byte[] input = post.toString().getBytes(StandardCharsets.UTF_8);
        final byte key[] = AppUtils.aesEncrypt(AppUtils.desDecrypt(context.getString(R.string.GNVBOAKREWQGTEQO_sk), context.getString(R.string.GNVBOAKREWQGTEQO_em), context.getString(R.string.GNVBOAKREWQGTEQO_ss)), input);

        final String post2 = Base642.encode(key);
        final Header header = new Header("X-mTrip-Dict", post2);

        return ApiClient.postRequest(url, header, null, true, context);
    }

    /**
     * Always sets device type, language, notification id, guide id and with_ancillaries, and adds
     * optional fields only when they are not blank. The email goes under user_name_or_email, or
     * under email when an azure token is present. Calling it has a side effect on preferences, so
     * it belongs inside a real login attempt.
     */
    public static JSONObject buildLoginParams(String email, String password, String firstName, String lastName,
                                              String bookingReference,
                                              String id, String authToken, String auth0Token, String azureToken,
                                              String oktaToken,
                                              Context context) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("device_type", DeviceInfo.getInstance(context).userAgent);
        jSONObject.put("language",
                UserPrefs.normalizeLanguage(UserPrefs.getLocale(context).getLanguage()));
        jSONObject.put("udid", DeviceInfo.getNotificationId(context));
        jSONObject.put("guide_id", 209753);
        jSONObject.put("with_ancillaries", true);

        // Cleared before each attempt, so a failed login does not leave the flag set from an
        // earlier one.
        UserPrefs.setNotifSent(context, false);

        JSONObject buildPushNotificationInfo = TravelApi.buildPushNotificationInfo(context);
        if (buildPushNotificationInfo != null) {
            jSONObject.put("push_notification_info", buildPushNotificationInfo);
        }

        if (!AppUtils.isBlank(firstName)) {
            jSONObject.put("first_name", firstName);
        }

        if (!AppUtils.isBlank(lastName)) {
            jSONObject.put("last_name", lastName);
        }

        if (!AppUtils.isBlank(bookingReference)) {
            jSONObject.put("booking_reference", bookingReference);
        }

        if (!AppUtils.isBlank("")) {
            jSONObject.put("birthday", "");
        }

        if (!AppUtils.isBlank(id)) {
            jSONObject.put("id", id);
        }

        if (!AppUtils.isBlank(authToken)) {
            jSONObject.put("authentication_token", authToken);
        }

        if (!AppUtils.isBlank(auth0Token)) {
            jSONObject.put("auth0_token", auth0Token);
        }

        if (!AppUtils.isBlank(azureToken)) {
            jSONObject.put("azure_token_2", azureToken);
        }

        if (!AppUtils.isBlank(oktaToken)) {
            jSONObject.put("okta_token", oktaToken);
        }

        if (!AppUtils.isBlank("")) {
            jSONObject.put("wti_cognito_token", "");
        }

        if (!AppUtils.isBlank(email)) {
            jSONObject.put(AppUtils.isBlank(azureToken) ? "user_name_or_email" : "email", email);
        }

        if (!AppUtils.isBlank(password)) {
            jSONObject.put("user_password", password);
        }
        return jSONObject;
    }

    /**
     * Fills viewGroup with at most min(size, limit) rows, where limit is 3 on small screens or the
     * voyage_menu_item_count integer otherwise. When there are more items than the limit, the last
     * slot shows "More". Example: 7 items with limit 5 show items 0 to 3 and then More; 3 items
     * show all three with no More. A null group does nothing and an empty list hides it (8 is
     * View.GONE).
     */
    public static void populateMenu(ArrayList arrayList, TripCallback callback, ViewGroup viewGroup) {
        if (viewGroup != null) {
            if (AppUtils.isEmptyList(arrayList)) {
                viewGroup.setVisibility(8);
                return;
            }

            int size = arrayList.size();
            int integer = app.util3.AppUtils.isSmallScreen(viewGroup.getResources()) ?
                    3 : viewGroup.getResources().getInteger(R.integer.voyage_menu_item_count);
            int min = Math.min(size, integer);
            Context context = viewGroup.getContext();

            String language =
                    UserPrefs.getInstance(context).locale.getLanguage();

            Typeface ancillariesTypeface = FontLoader.getAncillariesTypeface(context);
            Typeface iconTypeface = FontLoader.getAppTypeface(context);
            ItemClickListener itemClickListener =
                    new ItemClickListener(callback, min, arrayList, 2);

            ColorStateList itemSelectedColor =
                    ColorUtils.getColorStateList(context, R.drawable._txt_icon_main_color);
            ColorStateList textNotSelectedColor =
                    ColorUtils.getColorStateList(context, R.drawable._txt_icon_dark_gray_color);

            // Because the children are removed first, getChildAt returns null for each slot and
            // every row is freshly inflated and given the shared click listener.
            viewGroup.removeAllViews();

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            int i = 0;
            // The label height starts at 20 and only grows, so each row gets the tallest height
            // measured so far. Example: measured heights 30, 25, 40 are set to 30, 30, 40.
            int height = 20;
            while (i < min && layoutInflater != null) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt == null) {
                    int layout = R.layout.voyage_menu_item_layout;
                    childAt = layoutInflater.inflate(layout, viewGroup, false);
                    childAt.setOnClickListener(itemClickListener);
                    viewGroup.addView(childAt);
                }

                TextView itemText1 = childAt.findViewById(R.id.itemText1);

                int restLimit = min - 1;
                // The last visible slot becomes a "More" entry when not all items fit
                boolean viewAllArticles = i == restLimit && size > integer;

                if (viewAllArticles) {
                    itemText1.setText(viewGroup.getContext().getString(R.string.More));

                    TextView region = childAt.findViewById(R.id.itemIcon1);
                    region.setTypeface(iconTypeface);
                    region.setText("I");

                    childAt.setTag(R.string.More);
                    itemText1.measure(0, 0);
                    height = Math.max(height, itemText1.getMeasuredHeight());
                    itemText1.getLayoutParams().height = height;

                    // Leaves the loop without incrementing i, since the More slot is always the
                    // last one.
                    break;

                } else {

                    // Each list element must be a DocumentLink, otherwise the cast throws
                    // ClassCastException.
                    DocumentLink layoutResId = (DocumentLink) arrayList.get(i);

                    childAt.setTag(layoutResId);
                    // The label is picked for the current locale language, while the icon glyph
                    // comes from title and is drawn in the ancillaries typeface.
                    String menuText = layoutResId.getExtra(language);

                    itemText1.setText(menuText);
                    itemText1.measure(0, 0);
                    height = Math.max(height, itemText1.getMeasuredHeight());
                    itemText1.getLayoutParams().height = height;

                    TextView region = childAt.findViewById(R.id.itemIcon1);
                    region.setTypeface(ancillariesTypeface);

                    String menuIcon = layoutResId.title;
                    region.setText(menuIcon);

                    String cMenu = layoutResId.link;
                    if (cMenu != null) {
                        // Only the book-new-trip link, compared without case, gets the main
                        // colour; other links and null links use dark gray.
                        boolean equalsIgnoreCase = "mtrip://book_new_trip".equalsIgnoreCase(cMenu);
                        region.setTextColor(equalsIgnoreCase ? itemSelectedColor : textNotSelectedColor);
                        itemText1.setTextColor(equalsIgnoreCase ? itemSelectedColor : textNotSelectedColor);
                    } else {
                        region.setTextColor(textNotSelectedColor);
                        itemText1.setTextColor(textNotSelectedColor);
                    }
                    i = i + 1;
                }
            }

            // 0 is View.VISIBLE, which undoes the GONE set on an earlier empty list.
            viewGroup.setVisibility(0);
        }
    }

    /**
     * Checks that the device really has the camera it reports: for the back lens (facing 1) and
     * the front lens (facing 0), if the matching system feature exists, useCase.getCameras() must
     * yield a camera for that side. A null selector checks both sides. A selector whose lens
     * facing is null or throws IllegalStateException skips the check entirely. A missing camera is
     * rethrown as w_2 with the IllegalArgumentException as its cause.
     */
    public static void checkCameraAvailable(Context context, SwitchedTask useCase, LensSelector cameraSelector) throws w_2 {
        Integer lensFacing;
        if (cameraSelector != null) {
            try {
                lensFacing = cameraSelector.getLensFacing();
                if (lensFacing == null) {
                    return;
                }
            } catch (IllegalStateException e) {
                return;
            }
        } else {
            lensFacing = null;
        }
        String device = Build.DEVICE;
        int sdkInt = Build.VERSION.SDK_INT;
        PackageManager packageManager = context.getPackageManager();
        try {
            if (packageManager.hasSystemFeature("android.hardware.camera")
                    && (cameraSelector == null || lensFacing.intValue() == 1)) {
                Iterator it = LensSelector.BACK.filter(useCase.getCameras()).iterator();
                if (it.hasNext()) {
                    t_2 cameraInfo = (t_2) it.next();
                } else {
                    throw new IllegalArgumentException("No available camera can be found");
                }
            }
            if (packageManager.hasSystemFeature("android.hardware.camera.front")
                    && (cameraSelector == null || lensFacing.intValue() == 0)) {
                Iterator it2 = LensSelector.FRONT.filter(useCase.getCameras()).iterator();
                if (it2.hasNext()) {
                    t_2 cameraInfo2 = (t_2) it2.next();
                } else {
                    throw new IllegalArgumentException("No available camera can be found");
                }
            }

        } catch (IllegalArgumentException e2) {
            useCase.getCameras().toString();
            int failedSdkInt = Build.VERSION.SDK_INT;
            throw new w_2("Expected camera missing from device.", e2);
        }
    }

    public static SetBuilder emptyIfNoEntries(SetBuilder setBuilder) {
        // build() seals the backing map and hands back the shared empty set when nothing was added.
        return (SetBuilder) setBuilder.build();
    }

    /**
     * Short-circuits, so Log.isLoggable is only asked when logLevel has been raised above 3.
     */
    public static boolean isLoggable(String tag) {
        return logLevel <= 3 || Log.isLoggable(tag, 3);
    }

    /**
     * Android requires this to pair with an earlier Trace.beginSection on the same thread.
     */
    public static void endTrace() {
        Trace.endSection();
    }

    /**
     * Fails through Checks.checkState with the given message when called from any thread other
     * than the main looper's.
     */
    public static void checkMainThread() {
        Checks.checkState(isMainThread(), "Not in application's main thread");
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * All bits of source must be present, not just one. Example: a mouse event (0x2002) tested for
     * SOURCE_TOUCHSCREEN (0x1002) gives 0x2002 & 0x1002 = 0x0002, which is not 0x1002, so the
     * result is false.
     */
    public static boolean isFromSource(MotionEvent motionEvent, int source) {
        return (motionEvent.getSource() & source) == source;
    }

    /**
     * Wraps the coroutine Deferred so Java callers get a Guava ListenableFuture; the label is
     * passed to the factory along with the deferred.
     */
    public static com.google.common.util.concurrent.ListenableFuture asListenableFuture(Deferred deferred) {
        return FutureUtils.toFuture(new TravellerListenerFactory(deferred,
                "Deferred.asListenableFuture", 11));
    }

    /**
     * On Android Q and later this uses the public Trace.isEnabled. Earlier versions read the
     * hidden TRACE_TAG_APP field and isTagEnabled method by reflection and cache both in static
     * fields. Lookup failures return false, while an exception thrown inside isTagEnabled is
     * rethrown: as is if it is a RuntimeException, otherwise wrapped in one.
     */
    public static boolean isTracingEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Trace.isEnabled();
        }

        try {
            if (isTagEnabledMethod == null) {
                traceTag = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod =
                        Trace.class.getMethod("isTagEnabled", new Class[]{Long.TYPE});
            }

            return (Boolean) isTagEnabledMethod.invoke((Object) null, traceTag);
        } catch (Exception e) {
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            } else {
                return false;
            }
        }
    }

    /**
     * Returns null without arguments. Otherwise it reads the is_picture flag, a POI id (default
     * -10) and a map mode (default LOCATE_POI). LOCATE_POI with the flag, or no flag at all, loads
     * the full POI by id. LOCATE_POI_PICTURE with the flag builds a Poi from the picture named by
     * ID_PICTURE, and any other mode with the flag builds one from the picture looked up by the
     * POI id.
     */
    public static Poi fromFragmentArguments(BaseMapFragment baseMapFragment) {
        BaseBundle arguments = baseMapFragment.getArguments();
        if (arguments == null) {
            return null;
        }

        TravelDatabase travelDatabase = TravelDatabase.getInstance(baseMapFragment.getContext());
        boolean containsKey = arguments.getBoolean("is_picture", false);
        int poiId = arguments.getInt("ID_POI_KEY", -10);
        MapMode mapMode = MapMode.valueOf(
                arguments.getInt("com.velbevik.map.mode", MapMode.LOCATE_POI.id));
        if (mapMode == MapMode.LOCATE_POI && containsKey) {
            return Poi.loadPoiFull(poiId, travelDatabase);
        } else {
            return (mapMode == MapMode.LOCATE_POI_PICTURE && containsKey) ? new Poi(
                    PictureRecord.findPicture(arguments.getInt("ID_PICTURE",
                                    -10),
                            null, travelDatabase, true), travelDatabase) : containsKey ? new Poi(
                    PictureRecord.findPicture(poiId, null, travelDatabase, true),
                    travelDatabase) : Poi.loadPoiFull(poiId, travelDatabase);
        }
    }

    /**
     * Chooses the weather endpoint by type: current conditions, hourly forecast, or a 5-day daily
     * forecast (cnt=5); any other type keeps the base path. Only coordinate locations that pass
     * MapUtils.isValidPoint get a query; other cases return Result2(8, false) with an
     * IllegalArgumentException and no request. Fetches go through fetchUrl with 10000 passed
     * twice.
     */
    public static Result2 buildWeatherUrl(final PoiActionListener weatherRequest) {
        Result2 result;
        WeatherType weatherType = (WeatherType) weatherRequest.type;
        String lang = (String) weatherRequest.lang;
        LocationPoint location = (LocationPoint) weatherRequest.location;
        String url = "https://api.openweathermap.org/data/2.5/";
        if (weatherType == WeatherType.CURRENT_CONDITIONS) {
            url = "https://api.openweathermap.org/data/2.5/weather?";
        } else if (weatherType == WeatherType.FORECAST_LIGHT_DETAIL) {
            url = "https://api.openweathermap.org/data/2.5/forecast/hourly?";
        } else if (weatherType == WeatherType.FORECAST_FULL_DETAIL) {
            url = "https://api.openweathermap.org/data/2.5/forecast/daily?cnt=5&";
        }
        WeatherLocationType weatherLocationType;
        try {
            weatherLocationType = WeatherLocationType.LOCATION_COORDINATE;
        } catch (Throwable unused) {
            return app.helpers.AppUtils.fetchUrl(url, 10000, null, false, 10000);
        }
        // Read outside the try below, so a null location throws here instead of falling back to a
        // fetch.
        WeatherLocationType sourceType = location.source;
        try {
            if (sourceType == weatherLocationType) {
                if (MapUtils.isValidPoint(location)) {
                    // Locale.US keeps a period as the decimal separator on any device locale, and
                    // %.4f rounds; for example 48.85661, 2.35222 gives lat=48.8566&lon=2.3522.
                    url = url + new Formatter(Locale.US).format("lat=%.4f&lon=%.4f", Double.valueOf(location.latitude), Double.valueOf(location.longitude)).toString();
                    url = url + "&mode=json&units=imperial&appid=YOUR_OPENWEATHERMAP_APP_ID";
                    if (!AppUtils.isBlank(lang)) {
                        url = url + "&lang=" + lang;
                    }
                } else {
                    result = new Result2(8, false);
                    result.error = new IllegalArgumentException("Invalid weather location");
                    result.success = false;
                    return result;
                }
            } else {
                result = new Result2(8, false);
                Exception illegalArgumentException = new IllegalArgumentException("Unknown type " + sourceType);
                result.error = illegalArgumentException;
                result.success = false;
                return result;
            }
        } catch (Throwable unused2) {
            // A throwable while building the query falls back to fetching the URL built so far,
            // which lacks the coordinates if it failed before they were appended.
            return app.helpers.AppUtils.fetchUrl(url, 10000, null, false, 10000);
        }
        return app.helpers.AppUtils.fetchUrl(url, 10000, null, false, 10000);
    }

    /**
     * Returns a cursor of active, not hidden POIs that belong to selected guides' active 'tour'
     * subjects and are related to toPoiId through ZPOIRELATION, filtered by the guide's selected
     * tags. Compact mode uses the compact columns and fewer joins. Full mode adds the picture and
     * visit joins and a min price column. A non-blank searchText adds a name condition.
     */
    public static Cursor querySubjects(int toPoiId, String sortOrder, String searchText, boolean compact,
                                       TravelDatabase travelDatabase) {
        String[] strArr = compact ? PoiQueryColumns.compactColumns
                : PoiQueryColumns.concatColumns(PoiQueryColumns.poiListProjection, "min(zpoipricecategory.zprice) AS ZA_ZPRICECAT");
        String languageCode = UserPrefs.getLanguageCode(travelDatabase.context);
        StringBuilder builder = new StringBuilder(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  left join zpoi on zpoi.zcity=city.zidmtrip  LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi=ZPOI.zidmtrip left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
        StringHelper.appendTwoPrefixed("ZPOI.ZCATEGORY", languageCode, "ZPOI.ZCITYAREA", languageCode, builder);
        String fullJoins = builder.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode))
                .append(" LEFT JOIN zpoipricecategory ON zpoipricecategory.zpoi=zpoi.zidmtrip  left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip  LEFT JOIN ztrip ON ztrip.zismain=1")
                .append(BaseDao.visitJoin(false, false))
                .append(" LEFT JOIN zmodeltag MODELTAGTO ON MODELTAGTO.zmodelid = zpoi.zidmtrip  AND MODELTAGTO.ZMODELIDSHARE = zpoi.zidshare  AND MODELTAGTO.zmodeltype ='poi'  LEFT JOIN ZTAGCONFITEM ON ZTAGCONFITEM.ztagconf = zguide.ztagconf AND ZTAGCONFITEM.ztag = MODELTAGTO.ztag  LEFT JOIN ztag TAGTO ON MODELTAGTO.ztag = TAGTO.zidmtrip ")
                .toString();
        String compactJoins = " left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  left join zpoi on zpoi.zcity=city.zidmtrip  LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi=ZPOI.zidmtrip left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY "
                + BaseDao.cityAreaJoin("ZPOI.ZCITYAREA", languageCode) + BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode)
                + " LEFT JOIN zpoipricecategory ON zpoipricecategory.zpoi=zpoi.zidmtrip  LEFT JOIN ztrip ON ztrip.zismain=1 LEFT JOIN zmodeltag MODELTAGTO ON MODELTAGTO.zmodelid = zpoi.zidmtrip  AND MODELTAGTO.ZMODELIDSHARE = zpoi.zidshare  AND MODELTAGTO.zmodeltype ='poi'  LEFT JOIN ZTAGCONFITEM ON ZTAGCONFITEM.ztagconf = zguide.ztagconf AND ZTAGCONFITEM.ztag = MODELTAGTO.ztag  LEFT JOIN ztag TAGTO ON MODELTAGTO.ztag = TAGTO.zidmtrip ";
        String orderByNoLocation = PoiQueryColumns.orderByNoLocation(sortOrder, travelDatabase.context.getString(R.string.Others), compact);
        // Grouping by _id folds the extra rows from the one-to-many tag and price joins into one
        // row per POI, which also makes min(zprice) a per-POI minimum. Example: " order by name"
        // becomes "group by _id  order by name".
        if (!orderByNoLocation.trim().startsWith("group by")) {
            orderByNoLocation = "group by _id " + orderByNoLocation;
        }

        // The selection is assembled from the fixed conditions around toPoiId, the optional search
        // condition and the grouping/order clause; the empty argument array means the query takes
        // no bound parameters.
        return travelDatabase.queryColumns("zsubject", compact ? compactJoins : fullJoins, strArr,
                android.support.v4.media.StringHelpers.appendAndBuild(StringHelper.newBuilderWithInt(toPoiId,
                        " zguide.zisselected=1  AND ZTAGCONFITEM.ztag > 0   and TAGTO.ZISSELECTED=1  AND zsubject.zisactive=1 AND zsubject.ztype='tour' AND ZPOIRELATION.ztopoi =",
                        " AND MODELTAGTO.ztag=202 AND ZPOI.zsubject=zsubject.zidmtrip  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  "),
                        AppUtils.isBlank(searchText) ? "" : " AND " + BaseDao.poiNameSearch(searchText), orderByNoLocation),
                new String[0], null);
    }
}
