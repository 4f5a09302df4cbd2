/*
 * Static helpers that turn app state into backend requests and return the raw HttpResult or parsed
 * JSON. Two request styles are used. The legacy endpoints under ApiConfig.baseUrl build a JSON
 * body with device, session and optional push data, AES-encrypt it with a key produced from string
 * resources, Base64-encode it and send it through ApiClient.getWithDictionary. The REST endpoints
 * build a path with String.format in ImageUrls.locale and call ApiClient.sendRequest,
 * sendRequestWithBody or postRequest. Shared state is read from SessionStore and UserPrefs:
 * buildPushNotificationInfo checks the KEY_HAS_NOTIF_SENDED flag, and getUserVoyages and getVoyage
 * set that flag after they send push info and get an accepted reply.
 */
package app.api;

import android.app.Application;
import android.content.Context;

import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;
import com.google.firebase.messaging.FirebaseMessaging;

import app.poi2.AppSettings;
import app.poi2.Traveler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.Locale;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.messages2.ViewUtils;


import app.util5.AppUtils;
import app.util5.Base642;
import app.util5.DeviceInfo;
import app.util5.SessionStore;

import app.config.ApiConfig;
import app.config.ImageUrls;

import app.net.http.ApiClient;
import app.net.http.Header;
import app.net.http.HttpResult;
import app.net.http.TreeNode;

import app.locale.UserPrefs;
import app.database.TravelDatabase;

import com.velbevik.dao.model.container.travel.TripRole;

/**
 * Static request helpers for the travel backend: journals, voyages, guides,
 * activities, transports, expenses, flights, documents, attachments, bindings,
 * location and uploads.
 *
 * Request methods catch failures and return null instead of throwing.
 */
public abstract class TravelApi extends com.bumptech.glide.d_2 {

    /**
     * Returns the parsed favourites JSON only when the reply passes HttpResult.isSuccessful; an
     * unsuccessful reply and any exception thrown while building, encrypting or sending both give
     * null, so callers can't tell the two apart.
     */
    public static org.json.JSONObject userFavorites(final android.content.Context context) {
        org.json.JSONObject result = null;
        try {
            final Locale locale = ImageUrls.locale;
            final String url = ApiConfig.baseUrl + "/get_user_favorites_with_user_pois";

            final org.json.JSONObject body = new org.json.JSONObject();
            body.put("device_type", DeviceInfo.getInstance(context).userAgent);
            body.put("udid", DeviceInfo.getNotificationId(context));
            // Adds guide_sku and location only when stored guide info exists; a JSONException
            // thrown here falls into the catch below and the method returns null.
            putGuideInfo(body, context);
            body.put("authentication_token", SessionStore.getSecretKey(context));

            // Encrypt the JSON body with the key derived from the string resources
            final byte[] plainBytes = body.toString().getBytes(StandardCharsets.UTF_8);
            // userItineraries derives its key from the same three resources, while the voyage
            // endpoints use the PLGRGNNDDAR set, so editing one set changes the key for only those
            // endpoints.
            final String key = AppUtils.desDecrypt(
                    context.getString(R.string.LPUOKTYJRTHERGYT_sk),
                    context.getString(R.string.LPUOKTYJRTHERGYT_em),
                    context.getString(R.string.LPUOKTYJRTHERGYT_ss));
            // The encrypted bytes are Base64-encoded with Base642 so the payload can be passed to
            // getWithDictionary as a string.
            final String encoded = Base642.encode(AppUtils.aesEncrypt(key, plainBytes));

            final HttpResult response = ApiClient.getWithDictionary(context, url, encoded);
            if (HttpResult.isSuccessful(response)) {
                result = AppUtils.parseJsonOrEmpty((String) response.body);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Uses the same body and encryption as userFavorites, but reports a 203 reply as the synthetic
     * object {"result":203} and parses other OK bodies directly.
     */
    public static org.json.JSONObject userItineraries(final android.app.Application context) {
        org.json.JSONObject result = null;
        final String url = ApiConfig.baseUrl + "/get_user_itineraries_with_user_pois";
        try {
            final org.json.JSONObject body = new org.json.JSONObject();
            body.put("device_type", DeviceInfo.getInstance(context).userAgent);
            body.put("udid", DeviceInfo.getNotificationId(context));
            putGuideInfo(body, context);
            body.put("authentication_token", SessionStore.getSecretKey(context));

            final byte[] plainBytes = body.toString().getBytes(StandardCharsets.UTF_8);
            final String key = AppUtils.desDecrypt(
                    context.getString(R.string.LPUOKTYJRTHERGYT_sk),
                    context.getString(R.string.LPUOKTYJRTHERGYT_em),
                    context.getString(R.string.LPUOKTYJRTHERGYT_ss));
            final String encoded = Base642.encode(AppUtils.aesEncrypt(key, plainBytes));

            final HttpResult response = ApiClient.getWithDictionary(context, url, encoded);
            // A null response makes this call throw a NullPointerException, which the catch turns
            // into a null result. A 203 reply is reported as a result value, so callers can tell
            // it apart from a failed request.
            if (response.isNonAuthoritative()) {
                result = new org.json.JSONObject("{\"result\" : 203}");
            } else if (response.isOkStatus()) {
                // The body is parsed with the strict JSONObject constructor, so a malformed body
                // throws, is caught, and gives null; any status other than 203 or OK also leaves
                // null.
                result = new org.json.JSONObject((String) response.body);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Returns the push-registration object, or null in these cases: no stored UFT_WEROIGER2 value,
     * no stored token, the notification-sent flag already set, or any throwable.
     */
    public static org.json.JSONObject buildPushNotificationInfo(final Context context) {
        BaseTask prefs = UserPrefs.getInstance(context);
        String firebaseUdid = prefs.q0("UFT_WEROIGER2", "");
        if (AppUtils.isBlank(firebaseUdid)) return null;

        try {
            String firebaseToken = UserPrefs.getInstance(context).q0("UFT_WEROIGER", "");
            if (AppUtils.isBlank(firebaseToken)) {
                // With no stored token, a token fetch is started and its result goes only to
                // FailureLogger; this call still returns null, so push info is left out of the
                // current request.
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FailureLogger(context));
                return null;
            }

            boolean notifSent = UserPrefs.getInstance(context).getBoolean("KEY_HAS_NOTIF_SENDED", false);
            // Once getUserVoyages or getVoyage has set this flag, no further push info is built
            // until the flag is cleared elsewhere.
            if (notifSent) return null;

            String appName = context.getString(R.string.app_icon_name);
            int shareId = SessionStore.getShareId(context);
            // For example, a share id of 42 gives "user_42". Ids below 1 give an empty string, and
            // the identity field is then left out.
            String uniqueId = shareId >= 1 ? String.format(ImageUrls.locale, "user_%d", shareId) : "";

            final org.json.JSONObject root = new org.json.JSONObject();
            if (!AppUtils.isBlank(uniqueId)) root.put("identity", uniqueId);
            root.put("address", firebaseToken);
            root.put("bindingType", "fcm");

            final String userAgent = DeviceInfo.getInstance(context).userAgent;
            // Example endpoint: "user_42-<app name>-<user agent>-<token>"; with no share id the
            // string starts with "-".
            root.put("endpoint", uniqueId + "-" + appName + "-" + userAgent + "-" + firebaseToken);
            root.put("app_name", appName);
            root.put("device", userAgent);
            root.put("language", "language_" + firebaseUdid);
            root.put("schema", 1);
            root.put("locale", Locale.getDefault().getLanguage());
            return root;
        } catch (final Throwable t) {
            // Every failure is recorded as a crash and reported as null, the same result as
            // "nothing to send", so callers never see the exception.
            AppUtils.recordCrash(t, true);
            return null;
        }
    }

    /**
     * Returns a local HttpResult(203) without a request when no user is logged in. Otherwise it
     * sends the encrypted voyage request and returns the raw response. Exceptions are logged with
     * the URL and the guide id, and null is returned.
     */
    public static HttpResult getUserVoyages(final Context context) {
        if (!SessionStore.isLoggedIn(context)) {
            return new HttpResult(203);
        }

        final String url = ApiConfig.baseUrl + "/get_user_voyages_with_transport";
        try {
            final org.json.JSONObject body = new org.json.JSONObject();
            body.put("device_type", DeviceInfo.getInstance(context).userAgent);
            body.put("udid", DeviceInfo.getNotificationId(context));
            body.put("separate_group_data", "true");
            body.put("app_language", UserPrefs.normalizeLanguage(
                    UserPrefs.getLocale(context).getLanguage()));
            final org.json.JSONObject pushInfo = buildPushNotificationInfo(context);
            if (pushInfo != null) body.put("push_notification_info", pushInfo);
            // Fixed guide id; the catch block writes the same number into its log tag, so the two
            // must change together.
            body.put("guide_id", 209753);
            body.put("voyage_content_list", "1");
            body.put("authentication_token", SessionStore.getSecretKey(context));

            final byte[] plainBytes = body.toString().getBytes(StandardCharsets.UTF_8);
            final String key = AppUtils.desDecrypt(
                    context.getString(R.string.PLGRGNNDDAR_sk),
                    context.getString(R.string.PLGRGNNDDAR_em),
                    context.getString(R.string.PLGRGNNDDAR_ss));
            final String encoded = Base642.encode(AppUtils.aesEncrypt(key, plainBytes));

            final HttpResult response = ApiClient.getWithDictionary(context, url, encoded);
            // The flag is set only when push info was in this body, so a run that skipped push
            // info, for example because the token was blank, keeps push info pending for the next
            // request. A null response throws here and goes to the catch.
            if (response.isOkStatus() && body.has("push_notification_info")) {
                UserPrefs.setNotifSent(context, true);
            }
            return response;
        } catch (final Exception e) {
            AppUtils.logException(e, app.util3.AppUtils.hasInternetConnection(context),
                    url + "|gid:209753");
            return null;
        }
    }

    /**
     * Same flow as getUserVoyages for a single voyage. The user role and timestamp are sent only
     * when the caller supplies them, and a 206 reply also counts as delivered.
     */
    public static HttpResult getVoyage(final int voyageId, final OffsetDateTime timestamp,
                                       final TripRole tripRole, final Context context) {
        if (!SessionStore.isLoggedIn(context)) {
            return new HttpResult(203);
        }

        final String url = ApiConfig.baseUrl + "/get_voyage";
        try {
            final org.json.JSONObject body = new org.json.JSONObject();
            final org.json.JSONObject pushInfo = buildPushNotificationInfo(context);
            if (pushInfo != null) body.put("push_notification_info", pushInfo);
            body.put("device_type", DeviceInfo.getInstance(context).userAgent);
            body.put("udid", DeviceInfo.getNotificationId(context));
            body.put("voyage_id", voyageId);
            if (tripRole != null) body.put("user_role", tripRole.getName());
            body.put("app_language", UserPrefs.normalizeLanguage(
                    UserPrefs.getLocale(context).getLanguage()));
            body.put("with_visits", 1);
            body.put("remove_last_accommodation_visit", 1);
            body.put("authentication_token", SessionStore.getSecretKey(context));
            if (timestamp != null) {
                // The OffsetDateTime is sent as epoch seconds, not as an ISO string.
                body.put("timestamp", app.util3.AppUtils.toEpochSeconds(timestamp));
            }

            final byte[] plainBytes = body.toString().getBytes(StandardCharsets.UTF_8);
            final String key = AppUtils.desDecrypt(
                    context.getString(R.string.PLGRGNNDDAR_sk),
                    context.getString(R.string.PLGRGNNDDAR_em),
                    context.getString(R.string.PLGRGNNDDAR_ss));
            final String encoded = Base642.encode(AppUtils.aesEncrypt(key, plainBytes));

            final HttpResult response = ApiClient.getWithDictionary(context, url, encoded);
            // Unlike getUserVoyages, a 206 reply also marks push info as sent.
            if ((response.isOkStatus() || response.statusCode == 206)
                    && body.has("push_notification_info")) {
                UserPrefs.setNotifSent(context, true);
            }
            return response;
        } catch (final Exception e) {
            AppUtils.logException(e, app.util3.AppUtils.hasInternetConnection(context),
                    url + "|v_id:" + voyageId);
            return null;
        }
    }

    /**
     * Needs at least three elements in the loaded array, though only index 0 (location) and index
     * 1 (guide_sku) are read; null or a shorter array leaves out unchanged.
     */
    public static void putGuideInfo(final org.json.JSONObject out, final Context context) throws org.json.JSONException {
        final Object[] info = AppSettings.loadGuideInfo(TravelDatabase.getInstance(context));
        if (info != null && info.length >= 3) {
            out.put("guide_sku", info[1]);
            out.put("location", info[0]);
        }
    }

    /**
     * Wraps the caller's share object under "flights" and POSTs it. The path uses the userId from
     * loadUserData, not the share id used by the journal endpoints, and any throwable gives null.
     */
    public static HttpResult shareFlightAlerts(final int guideId, final Context context,
                                               final org.json.JSONObject share) {
        try {
            final Traveler user = SessionStore.getInstance(context).loadUserData(context);
            final org.json.JSONObject body = new org.json.JSONObject();
            body.put("flights", share);
            return ApiClient.sendRequestWithBody("POST",
                    String.format(ImageUrls.locale, "%s://%s/v1/travelers/%d/guides/%d/share_flight_alerts",
                            "https", "api1.backend.example", user.userId, guideId),
                    com.bumptech.glide.d_2.O(context, true), body, true, context);
        } catch (final Throwable ignored) {
            return null;
        }
    }

    /**
     * The topic name is the guide id in decimal, for example 17 becomes "17"; ids below 1
     * subscribe to nothing.
     */
    public static void subscribeToGuideTopic(final int guideId) {
        if (guideId < 1) return;
        FirebaseMessaging.getInstance().subscribeToTopic(String.valueOf(guideId));
    }

    /**
     * For documentId of 0 or below, currentUrl is wrapped and returned without any network call,
     * even when it is blank. Otherwise the existing URL is tried first, with a fresh presigned URL
     * as the fallback. In both paths the file is downloaded to destPath.
     */
    public static HttpResult getDocumentUrl(final int documentId,
                                            final String currentUrl,
                                            final String destPath,
                                            final Context context) {
        if (documentId > 0) {
            if (!AppUtils.isBlank(currentUrl)) {
                final HttpResult r = ApiClient.downloadToFile(currentUrl,
                        null, destPath, context);
                // Only a 403 reply starts the presigned-URL fallback; any other status returns
                // currentUrl as the result.
                if (r.statusCode != 403) {
                    // statusCode is left as the no-argument constructor sets it; getAttachmentUrl
                    // sets 200 on the matching result.
                    final HttpResult ok = new HttpResult();
                    ok.body = currentUrl;
                    return ok;
                }
            }
            final HttpResult r = getDocumentPresignedUrl(documentId, context);
            if (HttpResult.isSuccessful(r)) {
                // The download's own result is not checked; the caller gets the presigned-URL
                // response, whose body is the new URL.
                ApiClient.downloadToFile((String) r.body, null, destPath, context);
                return r;
            }
            return null;
        } else {
            final HttpResult r = new HttpResult();
            r.body = currentUrl;
            return r;
        }
    }

    /**
     * Same three paths as getDocumentUrl, but the presigned URL also needs tripId, and the
     * reused-URL result is stamped with status 200.
     */
    public static HttpResult getAttachmentUrl(final int attachmentId,
                                              final int tripId,
                                              final Context context,
                                              final String currentUrl,
                                              final String destPath) {
        if (attachmentId > 0) {
            if (AppUtils.isBlank(currentUrl) == false) {
                final HttpResult r = ApiClient.downloadToFile(currentUrl,
                        null, destPath, context);
                if (r.statusCode != 403) {
                    final HttpResult ok = new HttpResult();
                    ok.body = currentUrl;
                    ok.statusCode = 200;
                    return ok;
                }
            }
            // A tripId below 1 makes this call return a local -450 result without sending a
            // request.
            final HttpResult r = getAttachmentPresignedUrl(attachmentId, context, tripId);
            if (HttpResult.isSuccessful(r)) {
                ApiClient.downloadToFile((String) r.body, null, destPath, context);
                return r;
            }
            return null;
        } else {
            final HttpResult r = new HttpResult();
            r.body = currentUrl;
            return r;
        }
    }

    /**
     * Invalid ids give a local -450 result, not null, so callers can tell bad input from a thrown
     * exception. For example, trip 8 and attachment 3 request
     * /v1/trips/8/attachments/3/presigned_url.
     */
    public static HttpResult getAttachmentPresignedUrl(final int attachmentId,
                                                       final Context context,
                                                       final int tripId) {
        if (attachmentId < 1 || tripId < 1) return new HttpResult(-450);
        try {
            return ApiClient.sendRequest("GET",
                    String.format(ImageUrls.locale,
                            "https://api1.backend.example/v1/trips/%d/attachments/%d/presigned_url",
                            tripId, attachmentId),
                    com.bumptech.glide.d_2.O(context, false), "", true, context);
        } catch (final Exception ignored) {
            return null;
        }
    }

    /**
     * The path segments run in this order: guideId, groupId, name, then sku last. For example,
     * ("a.jpg", 5, 9, "t1") gives "user_pictures/5/voyages/9/threads/t1/a.jpg".
     */
    public static String buildPicturePath(final String sku,
                                          final int guideId,
                                          final int groupId,
                                          final String name) {
        return String.format(ImageUrls.locale,
                "user_pictures/%d/voyages/%d/threads/%s/%s",
                guideId, groupId, name, sku);
    }

    /**
     * Rejects only negative ids, so 0 is still sent, and a rejected id gives null rather than the
     * -450 result of the other presigned helpers. The traveler segment comes from the share id.
     */
    public static HttpResult getJournalEntryPresignedUrl(final int guideId,
                                                         final Context context,
                                                         final int travelerGuideId) {
        if (guideId <= -1 || travelerGuideId <= -1) return null;
        try {
            return ApiClient.sendRequest("GET",
                    String.format(ImageUrls.locale,
                            "%s://%s/v1/travelers/%d/journals/%d/journal_entries/%d/presigned_url",
                            "https", "api1.backend.example",
                            SessionStore.getShareId(context),
                            guideId, travelerGuideId),
                    com.bumptech.glide.d_2.O(context, false), "", true, context);
        } catch (final Exception ignored) {
            return null;
        }
    }

    /**
     * Lists the share id's journals; exceptions are logged with connectivity state and give null.
     */
    public static HttpResult getJournalList(Context context) {
        try {
            return ApiClient.sendRequest("GET",
                    String.format(ImageUrls.locale,
                            "%s://%s/v1/travelers/%d/journals",
                            "https", "api1.backend.example", SessionStore.getShareId(context)),
                    com.bumptech.glide.d_2.O(context, false), "", true, context);
        } catch (final Exception e) {
            AppUtils.logException(e, app.util3.AppUtils.hasInternetConnection(context), "getJournals list ");
        }
        return null;
    }

    /**
     * The id check sits inside the try and returns -450 for ids below 1 before any request is
     * sent.
     */
    public static HttpResult getDocumentPresignedUrl(final int documentId,
                                                     final Context context) {
        try {
            if (documentId < 1) return new HttpResult(-450);
            return ApiClient.sendRequest("GET",
                    String.format(ImageUrls.locale,
                            "https://api1.backend.example/v1/documents/%d/presigned_url",
                            documentId),
                    com.bumptech.glide.d_2.O(context, false), "", true, context);
        } catch (final Exception ignored) {
            return null;
        }
    }

    /**
     * GETs the reset link for the current share id; any exception gives null.
     */
    public static HttpResult getResetPasswordLink(Context context) {
        try {
            return ApiClient.sendRequest("GET",
                    String.format(ImageUrls.locale,
                            "%s://%s/v1/travelers/%d/reset_password_link",
                            "https", "api1.backend.example", SessionStore.getShareId(context)),
                    com.bumptech.glide.d_2.O(context, false), "", true, context);
        } catch (final Exception ignored) {
            return null;
        }
    }

    /**
     * Result and failures are both discarded. The body uses the same "address" field that
     * buildPushNotificationInfo fills with the push token.
     */
    public static void deleteBinding(final Context context, final String bindingKey) {
        try {
            ApiClient.sendRequestWithBody("DELETE",
                    "https://api1.backend.example/v1/bindings/",
                    com.bumptech.glide.d_2.O(context, true),
                    new org.json.JSONObject().put("address", bindingKey),
                    false, context);
        } catch (final Throwable ignored) {
        }
    }

    /**
     * Sends no id check before the POST, unlike deleteTransport.
     */
    public static HttpResult createTransport(final int guideId,
                                             final Context context,
                                             final org.json.JSONObject body) {
        try {
            return ApiClient.sendRequestWithBody("POST",
                    String.format(ImageUrls.locale,
                            "%s://%s/%d/transports", "https",
                            ApiConfig.guidesPath, guideId),
                    com.bumptech.glide.d_2.O(context, true),
                    body, true, context);
        } catch (final Throwable ignored) {
            return null;
        }
    }

    /**
     * Uploads one file as multipart: a "document" part holding the file and a "name" text part. It
     * returns -490 with the file name as body, without a request, when no MIME type can be
     * determined.
     */
    public static HttpResult uploadDocument(final int guideId,
                                            final String displayName,
                                            final File file,
                                            final Context context) {
        try {
            final String url = String.format(ImageUrls.locale,
                    "%s://%s/%d/documents", "https", ApiConfig.guidesPath, guideId);
            final TreeNode parts = new TreeNode();

            final String mime = AppUtils.getMimeType(file);
            if (AppUtils.isBlank(mime)) {
                final HttpResult bad = new HttpResult(-490);
                bad.body = file.getName();
                return bad;
            }

            final String name = file.getName();
            final MediaType mediaType = MediaType.parse(mime);
            // The part's content type is the MIME type found above, and the file itself is the
            // request body.
            parts.add2(okhttp3.MultipartBody.Part
                    .createFormData("document", name,
                            RequestBody.create(mediaType, file)));

            parts.add2(okhttp3.MultipartBody.Part
                    .createFormData("name", null,
                            ViewUtils.createRequestBody(displayName, null)));

            // Authorization is passed here as a single Header object, while the delete helpers
            // pass it inside a JSON headers object.
            return ApiClient.postRequest(url,
                    new Header("Authorization", com.bumptech.glide.d_2.I(context)),
                    parts, false, context);
        } catch (final Throwable t) {
            AppUtils.recordCrash(t, true);
            return null;
        }
    }

    /** Like deleteTransport, for one of the trip's documents. */
    public static HttpResult deleteDocument(final int guideId,
                                            final Context context,
                                            final int documentId) {
        // Ids below 1 give null without a request.
        if (documentId < 1 || guideId < 1) return null;
        try {
            final String url = String.format(ImageUrls.locale,
                    "%s://%s/%d/documents/%d", "https", ApiConfig.guidesPath,
                    guideId, documentId);
            final org.json.JSONObject headers = new org.json.JSONObject();
            headers.put("Authorization", com.bumptech.glide.d_2.I(context));
            return ApiClient.sendRequest("DELETE", url, headers, "", true, context);
        } catch (final Throwable ignored) {
            return null;
        }
    }

    /**
     * Ids below 1 give null without a request. For example, guide 4 and transport 11 target
     * <guidesPath>/4/transports/11 with an Authorization-only header object.
     */
    public static HttpResult deleteTransport(final int guideId,
                                             final Context context,
                                             final int transportId) {
        if (transportId < 1 || guideId < 1) return null;
        try {
            final String url = String.format(ImageUrls.locale,
                    "%s://%s/%d/transports/%d", "https", ApiConfig.guidesPath,
                    guideId, transportId);
            final org.json.JSONObject headers = new org.json.JSONObject();
            headers.put("Authorization", com.bumptech.glide.d_2.I(context));
            return ApiClient.sendRequest("DELETE", url, headers, "", true, context);
        } catch (final Throwable ignored) {
            return null;
        }
    }

    /**
     * PUTs the caller's body with no id check; any throwable gives null.
     */
    public static HttpResult updateTransport(final int guideId,
                                             final int transportId,
                                             final org.json.JSONObject body,
                                             final Context context) {
        try {
            return ApiClient.sendRequestWithBody("PUT",
                    String.format(ImageUrls.locale,
                            "%s://%s/%d/transports/%d", "https",
                            ApiConfig.guidesPath, guideId, transportId),
                    com.bumptech.glide.d_2.O(context, true),
                    body, true, context);
        } catch (final Throwable ignored) {
            return null;
        }
    }

    /**
     * Deletes the guide under the current share id; any throwable gives null.
     */
    public static HttpResult deleteGuide(final int guideId,
                                         final Context context) {
        try {
            return ApiClient.sendRequest("DELETE",
                    String.format(ImageUrls.locale,
                            "%s://%s/v1/travelers/%d/guides/%d",
                            "https", "api1.backend.example",
                            SessionStore.getShareId(context), guideId),
                    com.bumptech.glide.d_2.O(context, false), "", false, context);
        } catch (final Throwable ignored) {
            return null;
        }
    }

    /** Creates the traveller's own trip (a guide) when guideId is below 1, else updates that one. */
    public static HttpResult saveGuide(final int guideId,
                                       final org.json.JSONObject body,
                                       final Context context) {
        // For example, guideId 0 POSTs to .../travelers/<share id>/guides, while guideId 12 PUTs
        // to .../guides/12.
        try {
            final String url = String.format(ImageUrls.locale, "%s://%s/v1/travelers/%d/guides",
                    "https", "api1.backend.example", SessionStore.getShareId(context));
            return ApiClient.sendRequestWithBody(guideId < 1 ? "POST" : "PUT",
                    guideId < 1 ? url : url + "/" + guideId,
                    com.bumptech.glide.d_2.O(context, false), body, false, context);
        } catch (final Throwable ignored) {
            return null;
        }
    }

    /**
     * Sends the DELETE with no check on guideId or activityId; any throwable gives null.
     */
    public static HttpResult deleteActivity(final int guideId,
                                            final Context context,
                                            final int activityId) {
        try {
            return ApiClient.sendRequest("DELETE",
                    String.format(ImageUrls.locale,
                            "%s://%s/%d/activities/%d",
                            "https", ApiConfig.guidesPath, guideId, activityId),
                    com.bumptech.glide.d_2.O(context, false), "", false, context);
        } catch (final Throwable ignored) {
            return null;
        }
    }

    /**
     * Posts one location fix: latitude and longitude are nested under "location", the timestamp is
     * sent in the caller's milliseconds, and the app and device fields are fixed strings. The path
     * uses the userId from loadUserData.
     */
    public static HttpResult postLocation(final double lat, final double lng,
                                          final float accuracy, final long timestampMs,
                                          final Context context) {
        try {
            final Traveler user = SessionStore.getInstance(context).loadUserData(context);
            final org.json.JSONObject body = new org.json.JSONObject();
            final org.json.JSONObject location = new org.json.JSONObject();
            location.put("latitude", lat);
            location.put("longitude", lng);
            body.put("location", location);
            body.put("timestamp", timestampMs);
            // The cast widens the float explicitly; JSONObject.put has no float overload.
            body.put("accuracy", (double) accuracy);
            body.put("app_sku", "alive_travel_app");
            body.put("app_version", "2.0.2");
            body.put("device", "android");

            return ApiClient.sendRequestWithBody("POST",
                    String.format(ImageUrls.locale,
                            "%s://%s/v1/travelers/%d/location/",
                            "https", "api1.backend.example", user.userId),
                    com.bumptech.glide.d_2.O(context, false),
                    body, true, context);
        } catch (final Throwable ignored) {
            return null;
        }
    }

    /**
     * Sent through sendRequestWithBody as a GET with an empty JSON object as body.
     */
    public static HttpResult getExpenses(final int guideId,
                                         final Context context) {
        try {
            final String url = String.format(ImageUrls.locale,
                    "%s://%s/%d/expenses", "https", ApiConfig.guidesPath, guideId);
            final org.json.JSONObject emptyBody = new org.json.JSONObject();
            return ApiClient.sendRequestWithBody("GET", url,
                    com.bumptech.glide.d_2.O(context, true), emptyBody, true, context);
        } catch (final Throwable ignored) {
            return null;
        }
    }

    /**
     * The reply is delivered to the OkHttp callback. If starting the call throws, the exception is
     * dropped and this method does not invoke the callback.
     */
    public static void requestAsync(final Callback callback,
                                    final Context context) {
        try {
            ApiClient.postFirebaseAuthToken(com.bumptech.glide.d_2.O(context, false), callback, context);
        } catch (final Exception ignored) {
        }
    }

    /**
     * POSTs the caller's journal JSON under the current share id; any throwable gives null.
     */
    public static HttpResult createJournal(final org.json.JSONObject request,
                                           final Context context) {
        try {
            return ApiClient.sendRequestWithBody("POST",
                    String.format(ImageUrls.locale,
                            "%s://%s/v1/travelers/%d/journals",
                            "https", "api1.backend.example", SessionStore.getShareId(context)),
                    com.bumptech.glide.d_2.O(context, false),
                    request, true, context);
        } catch (final Throwable ignored) {
            return null;
        }
    }

    /**
     * Ids below 1 give null without a request; exceptions are logged with the id in the tag.
     */
    public static HttpResult getJournal(final int path,
                                        final Context context) {
        if (path < 1) return null;
        try {
            return ApiClient.sendRequest("GET",
                    String.format(ImageUrls.locale,
                            "%s://%s/v1/travelers/%d/journals/%d",
                            "https", "api1.backend.example",
                            SessionStore.getShareId(context), path),
                    com.bumptech.glide.d_2.O(context, false), "", true, context);
        } catch (final Exception e) {
            AppUtils.logException(e, app.util3.AppUtils.hasInternetConnection(context),
                    "getJournals:" + path);
        }
        return null;
    }

    /**
     * The traveler segment comes from loadUserData's userId, whereas createJournal and getJournal
     * use the share id.
     */
    public static HttpResult updateJournal(final int pathId,
                                           final Context context,
                                           final org.json.JSONObject request) {
        try {
            final Traveler user = SessionStore.getInstance(context).loadUserData(context);
            return ApiClient.sendRequestWithBody("PUT",
                    String.format(ImageUrls.locale,
                            "https://api1.backend.example/v1/travelers/%d/journals/%d",
                            user.userId, pathId),
                    com.bumptech.glide.d_2.O(context, true),
                    request, true, context);
        } catch (final Throwable ignored) {
            return null;
        }
    }

    public static HttpResult getJournalForGuide(final int guideId,
                                                final Context context) {
        // The URL is built before the try, so an exception from getShareId here is not caught by
        // this method.
        final String url = String.format(ImageUrls.locale,
                "%s://%s/v1/travelers/%d/guides/%d/journal",
                "https", "api1.backend.example", SessionStore.getShareId(context), guideId);
        try {
            return ApiClient.sendRequest("GET", url,
                    com.bumptech.glide.d_2.O(context, false), "", true, context);
        } catch (final Exception e) {
            AppUtils.logException(e, app.util3.AppUtils.hasInternetConnection(context), "getJournals");
        }
        return null;
    }

    /**
     * The path places vccId before threadId; for example, guide 3, vcc "ab" and thread 9 give
     * /v1/guides/3/segments/ab/9/vcc.
     */
    public static HttpResult getVcc(final Context context,
                                    final int guideId,
                                    final int threadId,
                                    final String vccId) {
        try {
            return ApiClient.sendRequest("GET",
                    String.format(ImageUrls.locale,
                            "%s://%s/v1/guides/%d/segments/%s/%d/vcc",
                            "https", "api1.backend.example", guideId, vccId, threadId),
                    com.bumptech.glide.d_2.O(context, false), "", true, context);
        } catch (final Exception e) {
            AppUtils.logException(e, app.util3.AppUtils.hasInternetConnection(context), "getVCC list ");
        }
        return null;
    }

    /**
     * Like updateJournal, uses loadUserData's userId for the traveler segment; any throwable gives
     * null.
     */
    public static HttpResult deleteJournal(final int journalId,
                                           final Context context) {
        try {
            final Traveler user = SessionStore.getInstance(context).loadUserData(context);
            return ApiClient.sendRequest("DELETE",
                    String.format(ImageUrls.locale,
                            "https://api1.backend.example/v1/travelers/%d/journals/%d",
                            user.userId, journalId),
                    com.bumptech.glide.d_2.O(context, false), "", false, context);
        } catch (final Throwable ignored) {
            return null;
        }
    }

    /**
     * Builds the key that identifies a user's group.
     */
    public static String buildGroupKey(final int guideId, final int groupId) {
        // For example, (5, 12) gives "user_5_group_12"; GroupUploadListener passes its userId as
        // the first argument.
        return String.format(ImageUrls.locale,
                "user_%d_group_%d", guideId, groupId);
    }
}
