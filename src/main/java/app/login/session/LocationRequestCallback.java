/*
 * Bundles unrelated callbacks and small helpers into one class whose two fields, an int `value`
 * and an Object `target`, change meaning with the constructor used. Each method casts `target` to
 * the type it expects, so a caller must pair each method with the constructor that built a
 * matching `target`; any other pairing throws ClassCastException. For the branch login flow,
 * `isReady` stores a voyage id in `value`, `getValue` performs the login and encodes the outcome
 * as an HttpResult status code, and `consume` dispatches on that code to update the fragment.
 * Other uses cover a growable long list, a bit-flagged int array, a constraint state set read from
 * XML, media button intents, variable-length integer reads, codec lookup and bitmap-to-bytes
 * transcoding.
 */
package app.login.session;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.session.MediaSessionService;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.alivetravel.app.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.dao.model.container.travel.TripRole;

import app.action.ResultAction;
import app.database.TravelDatabase;
import app.error.ErrorHelper;
import app.executor2.BackgroundExecutor;
import app.guide.TypedTask;
import app.links.ItemBinding;
import app.location3.LocationStateListener;
import app.login.BranchLoginFragment;
import app.login.OktaLoginFragment;
import app.text.TextFormatUtils;
import app.net.http.HttpResult;
import app.sort.viewmodel.EmptyViewModel;
import app.sort.viewmodel.EmptyViewModelFactory;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.trip.support.TripHelper;
import app.trip2.TripBase;
import app.util5.AppUtils;
import app.util5.SessionStore;
import app.guide.action.NavigationHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import androidx.media3.common.Player;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorInput;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import androidx.media3.session.MediaSession;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class LocationRequestCallback implements ResultAction, y1.r_2,
        g8.a_2, OnSuccessListener, ResourceTranscoder {
    /**
     * Holds whichever int the current use needs: the voyage id, the JPEG quality, the count of
     * appended longs, the bitmask of assigned int slots, the running byte count of varint reads,
     * the codec list kind, the bottom sheet state or the int handed to location listeners.
     */
    public int value;
    /**
     * Holds the object the current use casts to: a fragment, service, lifecycle host, array, list,
     * buffer, compress format, codec info array or bottom sheet behavior.
     */
    public Object target;

    public LocationRequestCallback() {}

    public LocationRequestCallback(Object target) {
        this.target = target;
    }

    public LocationRequestCallback(Object target, int value) {
        this.target = target;
        this.value = value;
    }

    /**
     * Keeps the filters array as `target` unchanged, alongside the given int.
     */
    public LocationRequestCallback(int value, t1.e_2[] filters) {
        this.value = value;
        target = filters;
    }

    /**
     * Reads a constraint state set from XML into a SparseArray of State entries keyed by each
     * state's id, ready for getStateId.
     */
    public LocationRequestCallback(Context context, XmlResourceParser parser) {
        // Stays -1 unless the styled attributes supply a resource id.
        value = -1;
        target = new SparseArray();

        TypedArray array = context.obtainStyledAttributes(Xml.asAttributeSet(parser), androidx.constraintlayout.widget.R.styleable.StateSet);
        int attrCount = array.getIndexCount();
        for (int i = 0; i < attrCount; ++i) {
            int attrid = array.getIndex(i);
            if (attrid == 0) {
                value = array.getResourceId(attrid, value);
            }
        }
        // TypedArray instances are pooled, so it has to be recycled before the parser is advanced.
        array.recycle();

        // A parse error ends reading early, but the states already put into the SparseArray are
        // kept.
        try {
            int event = parser.getEventType();
            State stateEntry = null;
            // Walks the events until the document ends or until the closing StateSet tag ends the
            // loop early.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        switch (tagName) {
                            case "LayoutDescription":
                                break;
                            case "StateSet":
                                break;
                            case "State":
                                // SparseArray.put replaces the entry under the same key, so a
                                // later State with a duplicate id overwrites an earlier one.
                                stateEntry = new State(context, parser);
                                ((SparseArray) target).put(stateEntry.id, stateEntry);
                                break;
                            case "Variant":
                                Variant variant = new Variant(context, parser);
                                // Each Variant is attached to the most recent State above it; a
                                // Variant read before any State is dropped.
                                if (stateEntry != null) stateEntry.variants.add(variant);
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("StateSet".equals(parser.getName())) {
                            // Returning here leaves the parser positioned on the StateSet end tag
                            // for whoever reads on.
                            return;
                        }
                        break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // ignored
        }
    }

    /**
     * The int picks the layout. 14 gives an 8-byte scratch buffer for readVarLong; 3 gives JPEG
     * with quality 100 for transcode; 4 gives a 32-slot long array for appendLong and getLong; any
     * other value gives ten int slots for setIntAt and isFlagSet.
     */
    public LocationRequestCallback(int initialCapacity) {
        switch (initialCapacity) {
            case 14:
                target = new ParsableByteArray(8);
                break;
            case 3:
                target = Bitmap.CompressFormat.JPEG;
                value = 100;
                break;
            case 4:
                target = new long[32];
                break;
            default:
                target = new int[10];
                break;
        }
    }

    /**
     * `value` is the count of stored longs and the next write index. A full array doubles, so the
     * 33rd append grows 32 slots to 64.
     */
    public void appendLong(long l) {
        if (value == ((long[]) target).length) {
            target = Arrays.copyOf(((long[]) target), value * 2);
        }
        ((long[]) target)[value++] = l;
    }

    // Maps a session command to a media key code and wraps it in a media button intent.
    public PendingIntent createMediaButtonPendingIntent(MediaSession session, long command) {
        int keyCode;
        // Two commands map to each of the first two key codes, and any command not listed here
        // falls through to key code 0.
        if (command == 8L || command == 9L) {
            keyCode = 87;
        } else if (command == 6L || command == 7L) {
            keyCode = 88;
        } else if (command == 3L) {
            keyCode = 86;
        } else if (command == 12L) {
            keyCode = 90;
        } else if (command == 11L) {
            keyCode = 89;
        } else if (command == 1L) {
            keyCode = 85;
        } else {
            keyCode = 0;
        }
        // The intent is aimed at the service held in `target`, and carries the session uri as data
        // plus a key-down event for the chosen key code.
        Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
        intent.setData(sessionUri(session));
        MediaSessionService service = (MediaSessionService) target;
        intent.setComponent(new ComponentName(service, service.getClass()));
        intent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        int sdkInt = androidx.media3.common.util.Util.SDK_INT;
        // On API 26 and later, the play command arriving while the player is not set to play on
        // ready gets a foreground service PendingIntent; every other case gets a plain service
        // one.
        if (sdkInt >= 26 && command == 1L && !session.getPlayer().getPlayWhenReady()) {
            // The key code doubles as the request code, so commands sharing a key code share one
            // PendingIntent.
            return PendingIntent.getForegroundService(service, keyCode, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        // FLAG_IMMUTABLE is only passed from API 23 on; below that the flags are 0.
        return PendingIntent.getService(service, keyCode, intent, sdkInt >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
    }

    // MediaSession.getUri() is package-private in media3.
    private static android.net.Uri sessionUri(MediaSession session) {
        // Any reflection failure is rethrown as an unchecked IllegalStateException, so callers
        // need no checked handling.
        try {
            java.lang.reflect.Method getUri = MediaSession.class.getDeclaredMethod("getUri");
            // The method is not public, so access must be opened before invoke.
            getUri.setAccessible(true);
            return (android.net.Uri) getUri.invoke(session);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isReady() {
        // Reads voyage_id from the branch data tag into `value`, which optInt leaves at 0 when
        // absent; getValue and consume read it later. The tag must hold a JSONObject.
        BranchLoginFragment fragment = (BranchLoginFragment) target;
        JSONObject data = (JSONObject) fragment.loginButton.getTag(R.string.has_branch_data_key);
        value = data.optInt("voyage_id");
        // The result depends only on the network check; the voyage id is stored whether or not the
        // device is online.
        return TripHelper.ensureNetworkWithSettings(R.string.You_are_not_connected_to_the_Internet___Please_connect_to_the_Internet_before_signing_in, fragment);
    }

    @Override
    public Object getValue() {
        BranchLoginFragment fragment = (BranchLoginFragment) target;
        Context appContext = fragment.getContext();
        TravelDatabase database = fragment.getDatabase();
        JSONObject branchData = (JSONObject) fragment.loginButton.getTag(R.string.has_branch_data_key);
        String authToken = branchData.optString("user_token");
        int shareId = branchData.optInt("user_id");
        HttpResult httpResult = null;
        if (!AppUtils.isBlank(authToken) && shareId > 0) {
            // The same user id as the stored session means no new login call is made.
            if (shareId == SessionStore.getShareId(appContext)) {
                if (SessionStore.getInstance(appContext).loadUserData(appContext).subscribed) {
                    // 240 means the password has to be reset. consume handles it by running the background task for the
                    // stored voyage id without making a login call here.
                    httpResult = new HttpResult();
                    httpResult.statusCode = 240;
                } else {
                    // A voyage id of 0 from isReady falls back to the first voyage id in the
                    // database.
                    httpResult = fragment.handleBranchLogin(value > 0 ? value : TripQueries.getFirstVoyageId(database), database);
                }
            } else {
                // For a different user, it logs in with the token and the user id as a string, and
                // only continues into handleBranchLogin on status 200; any other status is wrapped
                // as is.
                int status = TripBase.loginUser(
                        "", "", "", "", "",
                        StringHelper.prependInt(shareId, ""), authToken, "branch",
                        null, null, "",
                        database, appContext);
                if (status == 200) {
                    httpResult = fragment.handleBranchLogin(value, database);
                } else {
                    httpResult = new HttpResult(status);
                }
            }
        } else {
            branchData.optInt("group_id");
            String loginMode = branchData.optString("login_mode");
            "azure".equalsIgnoreCase(loginMode);
            boolean isCognito = "cognito".equalsIgnoreCase(loginMode);
            boolean isOkta = "okta".equalsIgnoreCase(loginMode);
            boolean isAuth0 = "auth0".equalsIgnoreCase(loginMode);
            boolean isEmail = "email".equalsIgnoreCase(loginMode);
            String authCode = null;
            // In cognito mode the URL_CODE argument is read, its tokens query parameter is taken
            // if present, and the argument is then blanked so it is not used again.
            if (isCognito) {
                String tokens = null;
                Bundle args = fragment.getArguments();
                authCode = TravelUtils.getStringCompat(args, "URL_CODE");
                if (AppUtils.isBlank(authCode)) {
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.getIntent();
                    }
                    authCode = null;
                }
                if (!AppUtils.isBlank(authCode)) {
                    tokens = TextFormatUtils.parseQueryParams(authCode).get("tokens");
                }
                Bundle b = fragment.getArguments();
                if (b != null) {
                    b.putString("URL_CODE", "");
                }
                // 40551 flags returned tokens and 40550 flags a missing user token; consume opens
                // a custom tab for 40550.
                if (!AppUtils.isBlank(tokens)) {
                    HttpResult result = new HttpResult();
                    result.statusCode = 40551;
                    return result;
                } else if (AppUtils.isBlank(authToken)) {
                    HttpResult result = new HttpResult();
                    result.statusCode = 40550;
                    return result;
                }
            } else if (isOkta) {
                JSONObject data = (JSONObject) fragment.loginButton.getTag(R.string.has_branch_data_key);
                String mode;
                if (data == null) {
                    mode = "";
                } else {
                    mode = data.optString("login_mode");
                }
                boolean hasToken;
                if ("azure".equalsIgnoreCase(mode)) {
                    hasToken = !AppUtils.isBlank(AppUtils.toStringOrEmpty(fragment.loginButton.getTag(R.string.com_msal_key_token)));
                } else if ("okta".equalsIgnoreCase(mode)) {
                    hasToken = OktaLoginFragment.hasStoredToken(fragment.loginButton);
                } else if (!"auth0".equalsIgnoreCase(mode)) {
                    hasToken = false;
                } else {
                    hasToken = !AppUtils.isBlank(AppUtils.toStringOrEmpty(fragment.loginButton.getTag()));
                }
                // Only a stored token leads to an Okta login. A failed login, or a stored token
                // that is missing while a user token is present, falls through and returns null.
                if (hasToken) {
                    String token = AppUtils.stringOrDefault(AppUtils.toStringOrEmpty(fragment.loginButton.getTag(R.string.com_okta_key_token)), "");
                    int status = TripBase.loginWithOkta(token, database, fragment.getActivity());
                    if (status == 200) {
                        return fragment.handleBranchLogin(value, database);
                    }
                } else if (AppUtils.isBlank(authToken)) {
                    HttpResult result = new HttpResult();
                    result.statusCode = 30550;
                    return result;
                }
            } else if (isAuth0) {
                // The auth0 token is read from the login button's untagged tag. A blank token or a
                // non-200 login both end in 50550.
                String token = AppUtils.toStringOrEmpty(fragment.loginButton.getTag());
                if (!AppUtils.isBlank(token)) {
                    int status = TripBase.loginUser("", "", "", "", "", "", "", "auth0",
                            token, null, "", database, fragment.getActivity());
                    if (status == 200) {
                        return fragment.handleBranchLogin(value, database);
                    }
                }
                HttpResult result = new HttpResult();
                result.statusCode = 50550;
                return result;
            } else if (isEmail) {
                // The email travels back in the result body, and consume hands it to the view
                // model under code 30552.
                String email = branchData.optString("user_email");
                if (!AppUtils.isBlank(email)) {
                    httpResult = new HttpResult();
                    httpResult.body = email;
                    httpResult.statusCode = 30552;
                    return httpResult;
                }
            }
        }
        return httpResult;
    }

    /**
     * `value` acts as a cursor into the ArrayList held in `target`.
     */
    public boolean hasMore() {
        return value < ((ArrayList) target).size();
    }

    @Override
    public boolean l() {
        return true;
    }

    // Reads a variable-length integer whose leading byte encodes the number of extra bytes.
    public long readVarLong(ExtractorInput input) throws IOException {
        // The 8-byte buffer from constructor case 14 holds the first byte at index 0 and the extra
        // bytes after it.
        ParsableByteArray holder = (ParsableByteArray) target;
        int prefixMask = 0xFF;
        input.readFully(holder.getData(), 0, 1, false);
        long prefix = holder.getData()[0] & 0xFF;
        // A zero first byte has no marker bit, so Long.MIN_VALUE is returned as a sentinel and
        // nothing more is read.
        if (prefix == 0) {
            return 0x8000000000000000L;
        }

        int extraBytes = 0;
        int mask = 0x80;
        // Counts the zero bits ahead of the first set bit. For bytes 0x41 0x23, mask stops at 0x40
        // with one extra byte, the prefix becomes 0x01, and the result is 0x123, which is 291.
        while ((prefix & mask) == 0) {
            extraBytes++;
            mask >>= 1;
        }
        prefix &= ~mask;

        // A nonzero first byte allows at most 7 extra bytes, which fits the 8-byte buffer.
        input.readFully(holder.getData(), 1, extraBytes, false);

        for (int i = 0; i < extraBytes; i++) {
            prefix = (prefix << 8) + (holder.getData()[1 + i] & prefixMask);
        }

        // Adds up the bytes consumed across calls, 2 in the example above.
        value += extraBytes + 1;

        return prefix;
    }

    @Override
    public void onSuccess(Object o) {
        // The location is passed on only when the host is not finishing and implements
        // LocationStateListener, and `value` goes along to tell requests apart.
        Location loc = (Location) o;
        LifecycleOwner host = (LifecycleOwner) target;
        if (!TravelUtils.isHostFinishing(host)) {
            if (host instanceof LocationStateListener) {
                ((LocationStateListener) host).onLocationReceived(value, loc);
            }
        }
    }

    /**
     * Marks bit `position` of `this.value` as assigned; isFlagSet reads that same bit. Writing
     * position 3 sets bit 8. A position at or past the array length is ignored without an error.
     */
    public void setIntAt(int position, int value) {
        int[] ints = (int[]) target;
        if (position >= ints.length) {
            return;
        }
        this.value |= 1 << position;
        ints[position] = value;
    }

    @Override
    public boolean consume(Object result) {
        // Every path returns false. Nothing happens when the fragment is no longer available.
        BranchLoginFragment fragment = (BranchLoginFragment) target;
        HttpResult result2 = (HttpResult) result;

        if (TravelUtils.isFragmentUnavailable(fragment)) {
            return false;
        }
        if (HttpResult.hasStatusCode(255, result2)) {
            // open the linked trip, as a traveler unless a role is given
            Object body = result2.body;
            if (body instanceof ItemBinding) {
                ItemBinding link = (ItemBinding) body;
                int tripId = link.position;
                TripRole linkRole = link.container;
                TripRole role = linkRole == null ? TripRole.ROLE_TRAVELER : linkRole;
                TravelUtils.openTripOrDownload(tripId, fragment.getActivity(), role);
            }
        } else if (HttpResult.hasStatusCode(240, result2)) {
            // Uses the voyage id stored by isReady and only starts the background task when the
            // network check passes.
            BranchLoginFragment.stopLoading(fragment);
            int voyageId = value;
            FragmentActivity activity = fragment.getActivity();
            if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, activity)) {
                BackgroundExecutor.execute(new TypedTask(fragment, activity, voyageId, 9));
            }
        } else if (HttpResult.hasStatusCode(401, result2)) {
            TripHelper.showWhoopsResource(R.string.The_link_has_expired__if_you_did_not_set_your_password_yet_or_if_you_forgot_your_password__tap_on__Forgot_Your_Password____button_on_the_login_screen, fragment.getActivity());
            fragment.loginButton.hideLoading();
            fragment.hideBranchLogin();
        } else if (result2 != null && result2.statusCode == 201) {
            TripHelper.showWhoopsResource(R.string.The_invitation_link_has_expired___Please_access_the_app_by_using_the_email_and_password_located_in_the_invitation_email__, fragment.getActivity());
            fragment.loginButton.hideLoading();
            fragment.hideBranchLogin();
        } else {
            String loginMode;
            // A missing data tag gives an empty mode, which matches no mode and goes straight to
            // the final check.
            JSONObject data = (JSONObject) fragment.loginButton.getTag(R.string.has_branch_data_key);
            if (data == null) {
                loginMode = "";
            } else {
                loginMode = data.optString("login_mode");
            }
            boolean isAzure = "azure".equalsIgnoreCase(loginMode);
            boolean isCognito = "cognito".equalsIgnoreCase(loginMode);
            boolean isOkta = "okta".equalsIgnoreCase(loginMode);
            boolean isAuth0 = "auth0".equalsIgnoreCase(loginMode);
            boolean isEmail = "email".equalsIgnoreCase(loginMode);

            if (isAzure) {
                // Returning early skips the final error-or-hide step below.
                if (HttpResult.hasStatusCode(215, result2)) {
                    BranchLoginFragment.stopLoading(fragment);
                    return false;
                }
            } else if (isCognito) {
                // The 40550 and 30550 codes come from getValue when no token was available.
                if (HttpResult.hasStatusCode(40550, result2)) {
                    fragment.getContext();
                    NavigationHelper.openCustomTabUrl(fragment.getActivity(), null);
                    fragment.loginButton.hideLoading();
                    fragment.hideBranchLogin();
                    return false;
                } else if (HttpResult.hasStatusCode(30552, result2)) {
                    ErrorHelper.showAccessDenied(fragment.getActivity());
                } else if (result2 != null && result2.statusCode == 202) {
                    fragment.showLoginError();
                } else if (result2 != null && result2.isNonAuthoritative()) {
                    fragment.showLoginError();
                } else if (!HttpResult.isSuccessful(result2)) {
                    fragment.showLoginError();
                }
            } else if (isOkta) {
                if (HttpResult.hasStatusCode(30550, result2)) {
                    BranchLoginFragment.stopLoading(fragment);
                    fragment.getActivity();
                    return false;
                } else if (HttpResult.hasStatusCode(30552, result2)) {
                    ErrorHelper.showAccessDenied(fragment.getActivity());
                } else if (result2 != null && result2.statusCode == 202) {
                    fragment.showLoginError();
                } else if (result2 != null && result2.isNonAuthoritative()) {
                    fragment.showLoginError();
                }
            } else if (isAuth0) {
                if (result2.matchesStatus(50550)) {
                    BranchLoginFragment.stopLoading(fragment);
                    fragment.getActivity();
                    return false;
                } else if (!result2.isOkStatus()) {
                    AppUtils.toStringOrEmpty(fragment.loginButton.getTag(R.string.com_auth0_scheme));
                    fragment.getActivity();
                }
                // Clears the untagged tag on the login button of the fragment held by retryTask,
                // which is where getValue reads the auth0 token from.
                BranchLoginFragment retryFragment = (BranchLoginFragment) fragment.retryTask.target;
                if (!TravelUtils.isFragmentUnavailable(retryFragment)) {
                    View button = retryFragment.loginButton;
                    if (button != null) {
                        button.setTag("");
                    }
                }
            } else if (isEmail) {
                // Returns before the final step, so the email result shows no error and does not
                // hide the form.
                if (HttpResult.hasStatusCode(30552, result2)) {
                    String email = result2.body.toString();
                    EmptyViewModel liveData = (EmptyViewModel) ((EmptyViewModelFactory) TravelUtils.getActivityViewModel(
                            EmptyViewModelFactory.class, fragment.getActivity())).getLiveData(false);
                    liveData.submitEmail(email);
                    return false;
                }
            }

            // Results that pass isOk or carry 220 go to showHttpError; every other result, null
            // included, hides the branch login form.
            if (result2 != null && (HttpResult.isOk(result2) || HttpResult.hasStatusCode(220, result2))) {
                ErrorHelper.showHttpError(result2, "", fragment.getActivity());
            } else {
                fragment.hideBranchLogin();
            }
        }
        return false;
    }

    @Override
    public MediaCodecInfo b(int index) {
        // The codec infos are loaded once, with `value` as the MediaCodecList kind, and cached in
        // `target`; i() shares the same cache.
        if (((MediaCodecInfo[]) target) == null) {
            MediaCodecList mediaCodecList = new MediaCodecList(value);
            target = mediaCodecList.getCodecInfos();
        }
        // An index outside the cached array throws ArrayIndexOutOfBoundsException.
        return ((MediaCodecInfo[]) target)[index];
    }

    @Override
    public boolean g(String feature, String mimeType, MediaCodecInfo.CodecCapabilities capabilities) {
        // The mime type is not used; only the capabilities are asked.
        return capabilities.isFeatureSupported(feature);
    }

    @Override
    public boolean h(String feature, MediaCodecInfo.CodecCapabilities capabilities) {
        return capabilities.isFeatureRequired(feature);
    }

    @Override
    public int i() {
        if (((MediaCodecInfo[]) target) == null) {
            MediaCodecList mediaCodecList = new MediaCodecList(value);
            target = mediaCodecList.getCodecInfos();
        }
        return ((MediaCodecInfo[]) target).length;
    }

    @Override
    public Resource transcode(Resource resource, com.bumptech.glide.load.Options options) {
        // Compresses with the format and quality from constructor case 3 (JPEG, 100), then
        // recycles the source resource, since the bytes now hold the image.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ((Bitmap) resource.get()).compress((Bitmap.CompressFormat) target, value, outputStream);
        resource.recycle();
        return new BytesResource(outputStream.toByteArray());
    }

    public boolean isFlagSet(int flag) {
        // Reads a bit set by setIntAt; for example, flag 3 is set once position 3 has been
        // written.
        return (value & (1 << flag)) != 0;
    }

    public void notifyLocationWaitingEnd() {
        // Applies the same finishing and listener guards as onSuccess before reporting that the
        // wait for `value` has ended.
        LifecycleOwner host = (LifecycleOwner) target;
        if (TravelUtils.isHostFinishing(host)) return;
        if (host instanceof LocationStateListener) {
            ((LocationStateListener) host).onLocationWaitingEnd(value);
        }
    }

    @Override
    public void reset() {
        BranchLoginFragment fragment = (BranchLoginFragment) target;
        // Shows the branch login layout again and turns automatic end of loading back on. The
        // fragment must still have its view.
        fragment.getView().findViewById(R.id.branchLoginLL).setVisibility(View.VISIBLE);
        fragment.loginButton.setAutoEndLoading(true);
    }

    public long getLong(int index) {
        // The bound is the stored count in `value`, not the array capacity, so slots reserved by
        // growth are not readable.
        if (index < 0 || index >= value) {
            throw new IndexOutOfBoundsException(
                    StringHelper.newBuilderWithInt(index, "Invalid index ", ", size is ").append(value).toString());
        }
        return ((long[]) target)[index];
    }

    // Resolves the layout id of a state from its first matching variant.
    public int getStateId(int qid) {
        // Both sizes are -1, so each Variant is matched against -1 by -1.
        float width = -1;
        float height = -1;
        SparseArray states = (SparseArray) target;
        // For -1 the first state is used, which is the one with the lowest key since SparseArray
        // keeps keys sorted. The result is -1 unless some variant matches.
        if (-1 == qid) {
            State stateEntry = (qid == -1) ? (State) states.valueAt(0) : (State) states.get(-1);
            if (stateEntry == null) {
                return -1;
            }
            int stateId = -1;
            for (int i = 0; i < stateEntry.variants.size(); ++i) {
                Variant variantEntry = (Variant) stateEntry.variants.get(i);
                if (variantEntry.match(width, height)) {
                    stateId = i;
                    break;
                }
            }
            if (-1 == stateId) {
                return -1;
            }
            return stateId == -1 ? stateEntry.constraintId : ((Variant) stateEntry.variants.get(stateId)).constraintId;
        } else {
            // For any other id, an unknown id gives -1, and a known state with no matching variant
            // falls back to the state's own constraintId.
            State stateEntry = (State) states.get(qid);
            if (stateEntry == null) {
                return -1;
            }
            int stateId = -1;
            for (int i = 0; i < stateEntry.variants.size(); ++i) {
                Variant variantEntry = (Variant) stateEntry.variants.get(i);
                if (variantEntry.match(width, height)) {
                    stateId = i;
                    break;
                }
            }
            return stateId == -1 ? stateEntry.constraintId : ((Variant) stateEntry.variants.get(stateId)).constraintId;
        }
    }

    @Override
    public boolean f(View v) {
        ((BottomSheetBehavior) target).setState(value);
        return true;
    }
}
