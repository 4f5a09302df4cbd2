/*
 * Background worker that posts push-notification binding info to a server when that info has
 * changed. When there is a connection, it builds the info as JSON and compares six fields with the
 * JSON parsed from UserPrefs.q0 for key UFT_WEROIGER3. On any difference, it AES-encrypts the
 * info, Base64-encodes it into a header and posts it. Only an OK response passes the new JSON to
 * UserPrefs.K0 under that same key, so after a failed post the next run compares against the old
 * value again. Every path returns success.
 */
package com.velbevik.workers.app;

import app.locale.UserPrefs;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.velbevik.workers.BaseWorker;

import java.nio.charset.StandardCharsets;

import app.config.ImageUrls;

import org.json.JSONObject;

import app.net.http.ApiClient;
import app.net.http.Header;
import app.net.http.HttpResult;

import app.api.TravelApi;

import androidx.work.ListenableWorker;

import app.util5.AppUtils;
import app.util5.Base642;

public class NotificationBindingWorker extends BaseWorker {
    public NotificationBindingWorker(Context context, WorkerParameters params){
        super(context, params);
    }

    @Override
    public final int getNotificationId() {
        return 134;
    }

    @Override
    public final ListenableWorker.Result getEmptyData() {
        Context ctx = this.context;
        if (app.util3.AppUtils.hasInternetConnection(ctx)) {
            try {
                JSONObject environment = TravelApi.buildPushNotificationInfo(ctx);
                if (environment != null) {
                    String previousJson = UserPrefs.getInstance(ctx).q0("UFT_WEROIGER3", "");
                    JSONObject previousEnv = AppUtils.parseJsonOrEmpty(previousJson);
                    // An empty parsed object forces a post. Otherwise a post is made when
                    // endpoint, locale, device, identity, language or address differ, ignoring
                    // case. A field missing from both objects compares as two equal empty strings.
                    if (previousEnv.length() <= 0 || !previousEnv.optString("endpoint").equalsIgnoreCase(environment.optString("endpoint")) || !previousEnv.optString("locale").equalsIgnoreCase(environment.optString("locale")) || !previousEnv.optString("device").equalsIgnoreCase(environment.optString("device")) || !previousEnv.optString("identity").equalsIgnoreCase(environment.optString("identity")) || !previousEnv.optString("language").equalsIgnoreCase(environment.optString("language")) || !previousEnv.optString("address").equalsIgnoreCase(environment.optString("address"))) {
                        byte[] enc = AppUtils.aesEncrypt("YOUR_16_CHAR_KEY", environment.toString().getBytes(StandardCharsets.UTF_8));
                        String dictValue = Base642.encode(enc);
                        JSONObject data = new JSONObject();
                        data.put("X-mTrip-Dict", dictValue);
                        String push_url = String.format(ImageUrls.locale, "%s://%s/v1/bindings/%d", "https", "api1.travel.example", 209753);
                        if (HttpResult.isOk(ApiClient.postRequest(push_url, new Header("X-mTrip-Dict", Base642.encode(enc)), null, false, ctx))) {
                            String environmentJson = environment.toString();
                            UserPrefs.getInstance(ctx).K0("UFT_WEROIGER3", environmentJson);
                        }
                    }
                }
            } catch (Throwable e) {
                // Any failure, including JSON or encryption errors, is logged, and the worker
                // still reports success.
                AppUtils.recordCrash(e, true);
            }
        }

        return ListenableWorker.Result.success();
    }
}
