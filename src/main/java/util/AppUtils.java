/*
 * Gathers static helpers used across the app: OpenGL texture-matrix adjustments, a lazily created
 * main-thread Handler, a packet timestamp reader, Firestore writes and queries on the shared
 * messages collection, localized date and date-range text, themed attribute lookups, and SQL
 * fragments run through TravelDatabase. Key dispatch is the one multi-step path: on API levels
 * below 28, dispatchKeyEventCompat replays the framework order by hand and calls
 * handleUnhandledKeyEvent between the window and the final KeyEvent.dispatch. The reflected
 * members it needs are looked up once and cached in static fields, each next to a flag recording
 * that the lookup was tried. Seven methods near the end only forward to app.util3.AppUtils.
 */
package util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;


import androidx.core.util.Pair;

import app.bridge.PoiActionListener;

import com.alivetravel.app.R;
import com.google.android.material.datepicker.UtcDateUtils;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.dao.model.container.travel.TripRole;

import app.util5.SessionStore;
import common.StringUtils;

import app.compat.ColorUtils;

import androidx.media3.common.util.ParsableByteArray;

import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;

import permission.location.DialogOptions;

import io.branch.referral.BranchLogger;

import itinerary.model.LocationRequestOrigin;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.WeakHashMap;

import kotlin.jvm.functions.Function1;

import app.media.bundle.BundleCodec;

import notification.NotificationPayload;

import app.locale.UserPrefs;

import shared.DateRangeFormatter;
import app.util3.PermissionRequester;

import app.trip2.TripBase;

import ui.KeyEventTag;
import ui.LayoutUtils;
import androidx.core.view.KeyEventDispatcher.Component;

/**
 * Static helpers. The DialogOptions callbacks confirm and dismiss do nothing.
 */
public abstract class AppUtils extends app.util5.AppUtils implements DialogOptions {
    /**
     * Written only inside the class lock in getMainHandler; volatile so the unlocked fast-path
     * read in that method sees a fully built Handler.
     */
    public static volatile Handler mainHandler;
    public static Boolean cachedFlag;
    /**
     * Set after the first reflective lookup of Dialog's mOnKeyListener, even when the lookup
     * fails, so it runs at most once; onKeyListenerField then stays null and the listener step is
     * skipped.
     */
    public static boolean keyListenerResolved;
    public static Field onKeyListenerField;
    public static Method onMenuKeyEventMethod;
    /**
     * Same once-only scheme as keyListenerResolved, here for the action bar's onMenuKeyEvent
     * method cached in onMenuKeyEventMethod.
     */
    public static boolean menuMethodResolved;

    /**
     * Each Matrix call post-multiplies, so a coordinate is shifted down by 0.5, negated, then
     * shifted back up, giving y → 1 − y: y = 0 becomes 1 and y = 0.25 becomes 0.75, while x is
     * unchanged.
     */
    public static void flipTexCoords(float[] matrix) {
        Matrix.translateM(matrix, 0, 0.0f, 0.5f, 0.0f);
        Matrix.scaleM(matrix, 0, 1.0f, -1.0f, 1.0f);
        Matrix.translateM(matrix, 0, -0.0f, -0.5f, 0.0f);
    }

    /**
     * Rotates about the texture centre (0.5, 0.5) around the z axis: for 90 degrees the point (1,
     * 0.5) is moved to the centre-relative (0.5, 0), rotated to (0, 0.5), and shifted back to
     * (0.5, 1).
     */
    public static void rotateTexCoords(float[] matrix, float degrees) {
        Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0.0f);
        Matrix.rotateM(matrix, 0, degrees, 0.0f, 0.0f, 1.0f);
        Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0.0f);
    }

    /**
     * Double-checked lazy creation: the common path reads the volatile field once into a local
     * without locking, and only a null value takes the class lock and re-checks before creating
     * the Handler on the main Looper.
     */
    public static Handler getMainHandler() {
        Handler handler = mainHandler;
        if (handler != null) {
            return handler;
        }
        synchronized (AppUtils.class) {
            if (mainHandler == null) {
                mainHandler = PermissionRequester.createHandler(Looper.getMainLooper());
            }
        }
        return mainHandler;
    }

    /**
     * Returns false and logs a hint through BranchLogger when the class cannot be loaded;
     * Class.forName also initializes the class when it is found.
     */
    public static final boolean isClassPresent(String str) {
        try {
            Class.forName(str);
            return true;
        } catch (ClassNotFoundException unused) {
            BranchLogger.e("Could not find " + str + ". If expected, import the dependency into your app.");
            return false;
        }
    }

    /**
     * Treats a system font scale of 1.3 or above as large; 1.0 is the default scale.
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * A null Uri gives false; both the scheme and the authority must match exactly.
     */
    public static boolean isMediaUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    // Returns -9223372036854775807L when the packet carries no matching timestamp.
    public static long readPacketTimestamp(ParsableByteArray packetReader, int offset, int packetId) {
        // The read starts at the given offset whatever the reader's current position; every read
        // below advances that position.
        packetReader.setPosition(offset);
        // Needs at least the 4-byte header int plus one more byte before any parsing.
        if (packetReader.bytesLeft() < 5) {
            return -9223372036854775807L;
        }
        int header = packetReader.readInt();
        // Any header with this bit set is rejected outright.
        if ((8388608 & header) != 0) {
            return -9223372036854775807L;
        }
        // The masked header bits, shifted right by 8, must equal packetId; a packet with another
        // id yields the sentinel.
        if ((header & 2096896) >> 8 != packetId) {
            return -9223372036854775807L;
        }
        // Short-circuit order matters because each readUnsignedByte advances the reader: the
        // length byte is read only when header bit 32 is set, it must be at least 7, and the next
        // byte read must have bit 16 set before the six timestamp bytes are taken.
        if ((header & 32) != 0 && packetReader.readUnsignedByte() >= 7 && packetReader.bytesLeft() >= 7 && (packetReader.readUnsignedByte() & 16) == 16) {
            byte[] bytes = new byte[6];
            packetReader.readBytes(bytes, 0, 6);
            // Builds a 33-bit value from bytes 0 to 3 in full plus the top bit of byte 4; byte 5
            // is read but not used. Example: bytes[3] = 1 and bytes[4] = 0x80 give (1 << 1) | 1 =
            // 3.
            return ((bytes[0] & 255L) << 25) | ((bytes[1] & 255L) << 17) | ((bytes[2] & 255L) << 9) | ((bytes[3] & 255L) << 1) | ((bytes[4] & 255L) >> 7);
        }
        return -9223372036854775807L;
    }

    /**
     * A blank id returns with no Firestore call; otherwise the matching message document gets read
     * = true and readAt set to the device's current time.
     */
    public static void markNotificationRead(String str) {
        if (StringUtils.isBlank(str)) {
            return;
        }
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        HashMap hashMap = new HashMap();
        hashMap.put("readAt", new Date());
        hashMap.put("read", Boolean.TRUE);
        // update() changes only these two fields and leaves the rest of the document as it is.
        firebaseFirestore.document("apps/alive_travel_app/messages/" + str).update(hashMap);
    }

    /**
     * Both a blank id and a null context return without querying.
     */
    public static void queryUnreadNotification(Context context, String str) {
        if (StringUtils.isBlank(str) || context == null) {
            return;
        }
        // Matches documents for the current session user (its share id boxed as an Integer), with
        // the given nid and read still false, which are the values saveNotification writes; the
        // query result goes to the completion listener.
        FirebaseFirestore.getInstance().collection("apps/alive_travel_app/messages")
                .whereEqualTo("userId", Integer.valueOf(SessionStore.getShareId(context))).whereEqualTo("nid", str)
                .whereEqualTo("read", Boolean.FALSE).get().addOnCompleteListener(new BundleCodec(25));
    }

    public static void saveNotification(NotificationPayload notificationPayload, Context context) {
        CollectionReference collection = FirebaseFirestore.getInstance().collection("apps/alive_travel_app/messages");
        HashMap hashMap = new HashMap();
        // The body is serialized once and reused both as the top-level Body and as alert inside
        // the nested Data map.
        String body = UserPrefs.getInstance(context).serialize(notificationPayload.bodyString);
        hashMap.put("Body", body);
        hashMap.put("data", UserPrefs.getInstance(context).serialize(notificationPayload.data));
        HashMap hashMap2 = new HashMap();
        hashMap2.put("alert", body);
        hashMap2.put("nid", notificationPayload.nid);
        hashMap2.put("voyage_id", notificationPayload.voyageId);
        hashMap.put("Data", hashMap2);
        hashMap.put("createdAt", new Date());
        hashMap.put("deleted", Boolean.FALSE);
        // nid is stored at the top level as well as inside Data, since queryUnreadNotification
        // filters on the top-level field.
        hashMap.put("nid", notificationPayload.nid);
        hashMap.put("read", Boolean.FALSE);
        hashMap.put("type", "contextual_notification");
        hashMap.put("userId", notificationPayload.userId);
        hashMap.put("device", "android");
        collection.add(hashMap).addOnCompleteListener(new BundleCodec(24));
    }

    /**
     * Case order decides the output: a non-null transform wins for every element, null included;
     * otherwise a null or CharSequence is appended as is (StringBuilder writes "null" for null), a
     * Character as a single char, and anything else through String.valueOf.
     */
    public static void appendElement(StringBuilder builder, Object element, Function1 transform) throws IOException {
        if (transform != null) {
            builder.append((CharSequence) transform.invoke(element));
        } else if (element == null || element instanceof CharSequence) {
            builder.append((CharSequence) element);
        } else if (element instanceof Character) {
            builder.append(((Character) element).charValue());
        } else {
            builder.append((CharSequence) String.valueOf(element));
        }
    }

    /**
     * From API 28 the event goes straight to mapUtils. Older versions replay the Activity or
     * Dialog dispatch order by hand, with handleUnhandledKeyEvent inserted after the window.
     */
    public static boolean dispatchKeyEventCompat(Component mapUtils, View view, Window.Callback callback, KeyEvent keyEvent) {
        // With no component there is nothing to dispatch to, so the event counts as not handled.
        if (mapUtils == null) {
            return false;
        }
        // From API 28 (P) onward the platform runs the unhandled-key step itself, so the event is
        // passed straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return mapUtils.superDispatchKeyEvent(keyEvent);
        }
        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            // Mirrors Activity.dispatchKeyEvent, which reports user interaction before any other
            // handling.
            activity.onUserInteraction();
            Window window = activity.getWindow();
            // Feature 8 is the action bar feature and key code 82 is the menu key; only that pair
            // gives the action bar a first chance at the event.
            if (window.hasFeature(8)) {
                android.app.ActionBar actionBar = activity.getActionBar();
                boolean consumed = false;
                if (keyEvent.getKeyCode() == 82 && actionBar != null) {
                    // getMethod on the action bar's runtime class; a missing method leaves the
                    // cached Method null and the step becomes a no-op.
                    if (!menuMethodResolved) {
                        try {
                            onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                        } catch (NoSuchMethodException unused) {
                        }
                        menuMethodResolved = true;
                    }
                    Method method = onMenuKeyEventMethod;
                    if (method != null) {
                        try {
                            // A null result or a thrown reflection error both count as not
                            // consumed, so dispatch goes on to the window.
                            Object invoke = method.invoke(actionBar, keyEvent);
                            if (invoke != null) {
                                consumed = ((Boolean) invoke).booleanValue();
                            }
                        } catch (IllegalAccessException | InvocationTargetException unused2) {
                        }
                    }
                    if (consumed) {
                        return true;
                    }
                }
            }
            // Each stage runs only if the earlier one did not handle the event: the window
            // hierarchy, then unhandled-key listeners on the decor view, then KeyEvent.dispatch on
            // the Activity with the decor view's dispatcher state, or null when there is no decor
            // view.
            return window.superDispatchKeyEvent(keyEvent) || handleUnhandledKeyEvent(window.getDecorView(), keyEvent) || keyEvent.dispatch(activity, window.getDecorView() != null ? window.getDecorView().getKeyDispatcherState() : null, activity);
        }
        if (callback instanceof Dialog) {
            Dialog dialog = (Dialog) callback;
            if (!keyListenerResolved) {
                try {
                    // The dialog's own key listener is private, so it is reached through this
                    // declared field made accessible.
                    Field declaredField = Dialog.class.getDeclaredField("mOnKeyListener");
                    onKeyListenerField = declaredField;
                    declaredField.setAccessible(true);
                } catch (NoSuchFieldException unused3) {
                }
                keyListenerResolved = true;
            }
            Field field = onKeyListenerField;
            DialogInterface.OnKeyListener onKeyListener = null;
            if (field != null) {
                try {
                    onKeyListener = (DialogInterface.OnKeyListener) field.get(dialog);
                } catch (IllegalAccessException unused4) {
                }
            }
            // As in Dialog's own dispatch, the OnKeyListener is asked first; then come the window,
            // the unhandled-key step and KeyEvent.dispatch on the dialog.
            return (onKeyListener != null && onKeyListener.onKey(dialog, keyEvent.getKeyCode(), keyEvent)) || dialog.getWindow().superDispatchKeyEvent(keyEvent) || handleUnhandledKeyEvent(dialog.getWindow().getDecorView(), keyEvent) || keyEvent.dispatch(dialog, dialog.getWindow().getDecorView() != null ? dialog.getWindow().getDecorView().getKeyDispatcherState() : null, dialog);
        }
        // For any other callback, a non-null view gets the unhandled-key step before the
        // component's own dispatch.
        return (view != null && handleUnhandledKeyEvent(view, keyEvent)) || mapUtils.superDispatchKeyEvent(keyEvent);
    }

    /**
     * Only both dates being null yields an empty string; a single null date is passed on to
     * DateRangeFormatter.
     */
    public static String formatDateRange(OffsetDateTime startDateTime, OffsetDateTime endDateTime, boolean showStartTime, boolean showEndTime, Context context) {
        if (startDateTime == null && endDateTime == null) {
            return "";
        }
        // The two grey colours are resolved from resources and turned into hex strings, and the
        // final true is the only difference, apart from the colours, from formatDateTime, which
        // passes nulls and false.
        return DateRangeFormatter.formatDateRange(startDateTime, endDateTime, showStartTime, showEndTime, StringUtils.toHexColor(ColorUtils.getColor(context, R.color.lightGreyColor)), StringUtils.toHexColor(ColorUtils.getColor(context, R.color.darkGreyColor)), StringUtils.getLongDatePatternFormatter(context), StringUtils.getTimeFormatter(context), true);
    }

    /**
     * Packs a map centre, zoom level and request origin under the keys the map screen reads.
     */
    public static Bundle createMapArgs(double latitude, double longitude, int zoom, LocationRequestOrigin locationRequestOrigin) {
        Bundle bundle = new Bundle();
        bundle.putDouble("center_latitude_key", latitude);
        bundle.putDouble("center_longitude_key", longitude);
        bundle.putInt("com.velbevik.osm.views.zoom", zoom);
        // Stores the origin's toString() form, so a null origin throws a NullPointerException
        // here.
        bundle.putString("MODE_KEY", locationRequestOrigin.toString());
        return bundle;
    }

    /**
     * Prefers resolving the referenced resource through ColorUtils; a resource id of 0 (an inline
     * colour value) or a null lookup falls back to the TypedArray's own ColorStateList.
     */
    public static ColorStateList getColorStateListCompat(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ColorUtils.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        int sdkInt = Build.VERSION.SDK_INT;
        return typedArray.getColorStateList(index);
    }

    public static ColorStateList getColorStateListFromWrapper(Context context, PoiActionListener poiActionListener, int index) {
        // The wrapper's array field must hold a TypedArray or this cast fails; the fallback goes
        // through the wrapper's getColorStateList rather than the raw array.
        TypedArray typedArray = (TypedArray) poiActionListener.array;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ColorUtils.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        int sdkInt = Build.VERSION.SDK_INT;
        return poiActionListener.getColorStateList(index);
    }

    /**
     * Searches active, visible POIs of active subjects in selected guides by name, using the
     * user's language for the translation joins.
     */
    public static Cursor queryPoiCursor(String str, boolean compact, TravelDatabase travelDatabase) {
        String validLanguageKey = UserPrefs.getLanguageCode(travelDatabase.context);
        // The full join chain adds category and city-area translations and a picture join on top
        // of the joins shared with the compact variant.
        StringBuilder sb = new StringBuilder(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf left join zcity city on zguide.zidmtrip=city.zguide  left join zpoi on zpoi.zcity=city.zidmtrip and zpoi.zsubject=zsubject.zidmtrip ");
        sb.append(BaseDao.poiTranslationJoin("ZPOI.zidmtrip", validLanguageKey));
        sb.append(" LEFT JOIN ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
        StringHelper.appendTwoPrefixed("ZPOI.ZCATEGORY", validLanguageKey, "ZPOI.ZCITYAREA", validLanguageKey, sb);
        String fullJoins = sb.append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip ").toString();
        // The compact variant repeats only the shared subject→guide→city→POI joins, the POI
        // translation and the category join, and omits the picture join, so its projection finds a
        // picture through a subquery instead.
        String compactJoins = " left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf left join zcity city on zguide.zidmtrip=city.zguide  left join zpoi on zpoi.zcity=city.zidmtrip and zpoi.zsubject=zsubject.zidmtrip "
                + BaseDao.poiTranslationJoin("ZPOI.zidmtrip", validLanguageKey) + " LEFT JOIN ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ";
        // In the compact projection ZA_ZPICTURE is a fixed marker when ZPOI.ZPICTURE > 0, and
        // otherwise the file name of the first picture row that matches all three POI ids; GROUP
        // BY _id together with distinct keeps one row per POI despite the one-to-many joins.
        return travelDatabase.queryColumns("zsubject", compact ? compactJoins : fullJoins, compact ? new String[]{" distinct ZPOI.Z_PK as _id", " ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP", PoiQueryColumns.poiNameColumn(), "case when ZPOI.ZPICTURE>0 then 'dummy_for_has_picture' else ( select zpicture.zimagefilename  from zpicture  where  ZPOI.ZIDMTRIP = zpicture.ZPOI AND ZPOI.ZIDSHARE = zpicture.ZPOIIDSHARE  AND zpoi.zidlocal=zpicture.zpoiidlocal  limit 1)  end AS ZA_ZPICTURE", "ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE"} : PoiQueryColumns.poiListProjection, " zguide.zisselected=1  AND  zsubject.ZISACTIVE=1  AND zsubject.ztype != 'advertising'  AND zsubject.ztype != 'coupon'  AND zsubject.ztype != 'free_text' AND zsubject.ztype != 'activity'  AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN  = 0  AND " + BaseDao.poiNameSearch(str) + " GROUP BY _id", new String[0], null);
    }

    /**
     * Uses showTime for both start and end, with no colours and without the flag formatDateRange
     * sets.
     */
    public static String formatDateTime(OffsetDateTime startDateTime, OffsetDateTime endDateTime, boolean showTime, Context context) {
        return DateRangeFormatter.formatDateRange(startDateTime, endDateTime, showTime, showTime, null, null, StringUtils.getLongDatePatternFormatter(context), StringUtils.getTimeFormatter(context), false);
    }

    /**
     * A missing bound yields null in that slot, and a lone date is formatted with formatDateShort.
     */
    public static Pair<String, String> buildDateRangeText(Long start, Long end) {
        String startText;
        String endText;
        if (start == null && end == null) {
            return new Pair<>(null, null);
        }
        if (start == null) {
            return new Pair<>(null, formatDateShort(end.longValue()));
        }
        if (end == null) {
            return new Pair<>(formatDateShort(start.longValue()), null);
        }
        // All three calendars are UTC, so the year checks below compare UTC years.
        Calendar today = UtcDateUtils.getTodayCalendar();
        Calendar startCalendar = UtcDateUtils.getUtcCalendarOf(null);
        startCalendar.setTimeInMillis(start.longValue());
        Calendar endCalendar = UtcDateUtils.getUtcCalendarOf(null);
        endCalendar.setTimeInMillis(end.longValue());
        // Calendar field 1 is the year: bounds in different years both show their year.
        if (startCalendar.get(1) != endCalendar.get(1)) {
            startText = formatMonthDayYear(start.longValue(), Locale.getDefault());
            endText = formatMonthDayYear(end.longValue(), Locale.getDefault());
        } else if (startCalendar.get(1) == today.get(1)) {
            endText = formatMonthDay(end.longValue(), Locale.getDefault());
            startText = formatMonthDay(start.longValue(), Locale.getDefault());
        } else {
            startText = formatMonthDay(start.longValue(), Locale.getDefault());
            endText = formatMonthDayYear(end.longValue(), Locale.getDefault());
        }
        return new Pair<>(startText, endText);
    }

    /**
     * Adds the year only when the UTC year of millis differs from the current UTC year.
     */
    public static String formatDateShort(long millis) {
        Calendar today = UtcDateUtils.getTodayCalendar();
        Calendar calendar = UtcDateUtils.getUtcCalendarOf(null);
        calendar.setTimeInMillis(millis);
        return today.get(1) == calendar.get(1) ? formatMonthDay(millis, Locale.getDefault()) : formatMonthDayYear(millis, Locale.getDefault());
    }

    /**
     * Returns null rather than an empty Spanned when both dates are null, because formatDateRange
     * then returns "".
     */
    public static Spanned formatDateRangeSpanned(OffsetDateTime startDateTime, OffsetDateTime endDateTime, Context context) {
        String formatDateRange = formatDateRange(startDateTime, endDateTime, true, true, context);
        if (StringUtils.isBlank(formatDateRange)) {
            return null;
        }
        return StringUtils.htmlToSpanned(formatDateRange, false, null, null);
    }

    /**
     * Type 2 is TypedValue.TYPE_ATTRIBUTE: the entry refers to a theme attribute, which the theme
     * resolves before the size is read.
     */
    public static int getDimensionPixelSizeCompat(Context context, TypedArray typedArray, int index, int defaultValue) {
        TypedValue typedValue = new TypedValue();
        if (typedArray.getValue(index, typedValue) && typedValue.type == 2) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
            int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(0, defaultValue);
            // The temporary styled array must be recycled after its one value has been read.
            obtainStyledAttributes.recycle();
            return dimensionPixelSize;
        }
        return typedArray.getDimensionPixelSize(index, defaultValue);
    }

    /**
     * Same lookup order as getColorStateListCompat: the referenced resource through
     * TripBase.getDrawable first, then the TypedArray's own drawable.
     */
    public static Drawable getDrawableCompat(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = TripBase.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Passes a condition on travel id, model type and trip-role id for ZDOCUMENTRELATION to
     * executeBoolean and discards the boolean it returns.
     */
    public static void buildDocumentRelationClause(int travelId, int modelType, TripRole tripRole, TravelDatabase travelDatabase) {
        travelDatabase.executeBoolean("ZDOCUMENTRELATION", StringHelper.newBuilderInterleaved("ZTRAVELID=", travelId, " and ZMODELTYPE=", " and ZTRIPROLEID=", modelType).append(tripRole.getId()).toString());
    }

    public static void buildDocumentRelationClauseExcluding(int travelId, int modelType, String str, TripRole tripRole, TravelDatabase travelDatabase) {
        // A blank exclusion list returns without touching the table.
        if (StringUtils.isBlank(str)) {
            return;
        }
        // str is placed inside "not in ( … )" as given, so it must already be a comma-separated
        // list of document ids.
        travelDatabase.executeBoolean("ZDOCUMENTRELATION", StringHelper.newBuilderInterleaved("ZTRAVELID=", travelId, " and ZMODELTYPE=", " and ZTRIPROLEID=", modelType).append(tripRole.getId()).append(" and ZDOCUMENTID not in ( ").append(str).append(" )").toString());
    }

    /**
     * Only acts below API 28 and otherwise always returns false; the bookkeeping object lives as a
     * tag on the given view.
     */
    public static boolean handleUnhandledKeyEvent(View view, KeyEvent keyEvent) {
        WeakHashMap viewMap = LayoutUtils.viewMap;
        int sdkInt = Build.VERSION.SDK_INT;
        boolean handled = false;
        if (sdkInt < 28) {
            ArrayList listenerViews = KeyEventTag.viewsWithListeners;
            // A view without the tag gets a fresh, empty manager stored on it, so later calls for
            // the same view share state.
            KeyEventTag unhandledKeyEventManager = (KeyEventTag) view.getTag(R.id.tag_unhandled_key_event_manager);
            Reference reference = null;
            if (unhandledKeyEventManager == null) {
                unhandledKeyEventManager = new KeyEventTag();
                unhandledKeyEventManager.viewsContainingListeners = null;
                unhandledKeyEventManager.viewsByKeyCode = null;
                unhandledKeyEventManager.lastEvent = null;
                view.setTag(R.id.tag_unhandled_key_event_manager, unhandledKeyEventManager);
            }
            Reference lastEvent = unhandledKeyEventManager.lastEvent;
            // The weak reference to the last event makes a repeated call with the same KeyEvent
            // instance return false without touching the map.
            if (lastEvent == null || lastEvent.get() != keyEvent) {
                unhandledKeyEventManager.lastEvent = new WeakReference(keyEvent);
                if (unhandledKeyEventManager.viewsByKeyCode == null) {
                    unhandledKeyEventManager.viewsByKeyCode = new SparseArray();
                }
                SparseArray sparseArray = unhandledKeyEventManager.viewsByKeyCode;
                // Action 1 is ACTION_UP: the entry for a released key is taken out of the map so
                // it is used only once.
                if (keyEvent.getAction() == 1) {
                    int indexOfKey = sparseArray.indexOfKey(keyEvent.getKeyCode());
                    if (indexOfKey >= 0) {
                        reference = (WeakReference) sparseArray.valueAt(indexOfKey);
                        sparseArray.removeAt(indexOfKey);
                    }
                }
                // For other actions, or when removal found nothing, the entry is only read.
                if (reference == null) {
                    reference = (WeakReference) sparseArray.get(keyEvent.getKeyCode());
                }
                if (reference != null) {
                    View view2 = (View) reference.get();
                    if (view2 != null && view2.isAttachedToWindow()) {
                        ArrayList arrayList = (ArrayList) view2.getTag(R.id.tag_unhandled_key_listeners);
                        if (arrayList != null) {
                            int lastIndex = arrayList.size() - 1;
                            if (lastIndex >= 0) {
                                // a registered listener cannot be handled here
                                throw new ClassCastException();
                            }
                        }
                    }
                    // Any entry found for the key code, even one whose view was collected or
                    // detached, marks the event as handled.
                    handled = true;
                }
            }
        }
        return handled;
    }

    public static void setTooltipText(View view, CharSequence charSequence) {
        int sdkInt = Build.VERSION.SDK_INT;
        androidx.appcompat.widget.TooltipCompat.setTooltipText(view, charSequence);
    }

    /**
     * Yields a LEFT JOIN on ZUSERREVIEW matching the voyage, the signed-in user's share id and all
     * three POI ids; the surrounding query must already join ZTI_TRIPROLE_RELATION and ZPOI.
     */
    public static String buildUserReviewJoin(Context context) {
        return " left join ZUSERREVIEW on ZTI_TRIPROLE_RELATION.ZVOYAGEID=ZUSERREVIEW.zvoyageid  and ZUSERREVIEW.ZUSERID="
                + SessionStore.getShareId(context)
                + " and ZUSERREVIEW.ZPOIIDSHARE=ZPOI.ZIDSHARE and ZUSERREVIEW.ZPOI=ZPOI.ZIDMTRIP  and ZUSERREVIEW.ZPOIIDLOCAL=ZPOI.ZIDLOCAL ";
    }

    /**
     * Formats with the locale's best pattern for the month-abbreviation-and-day skeleton, with no
     * year.
     */
    public static String formatMonthDay(long millis, Locale locale) {
        int sdkInt = Build.VERSION.SDK_INT;
        return UtcDateUtils.getSkeletonFormat("MMMd", locale).format(new Date(millis));
    }

    /**
     * Same as formatMonthDay with the year added to the skeleton.
     */
    public static String formatMonthDayYear(long millis, Locale locale) {
        int sdkInt = Build.VERSION.SDK_INT;
        return UtcDateUtils.getSkeletonFormat("yMMMd", locale).format(new Date(millis));
    }

    @Override
    public void confirm() {
    }

    @Override
    public void dismiss() {
    }

    public static OffsetDateTime truncateOffsetToDay(OffsetDateTime dateTime) {
        return app.util3.AppUtils.truncateOffsetToDay(dateTime);
    }

    public static boolean hasInternetConnection(Context context) {
        return app.util3.AppUtils.hasInternetConnection(context);
    }

    public static android.net.ConnectivityManager getConnectivityManager(Context context) {
        return app.util3.AppUtils.getConnectivityManager(context);
    }

    public static int countDaysInRange(OffsetDateTime rangeStart, OffsetDateTime rangeEnd, OffsetDateTime target) {
        return app.util3.AppUtils.countDaysInRange(rangeStart, rangeEnd, target);
    }

    public static OffsetDateTime nowUtc() {
        return app.util3.AppUtils.nowUtc();
    }

    public static boolean isSmallScreen(android.content.res.Resources resources) {
        return app.util3.AppUtils.isSmallScreen(resources);
    }

    public static long nowEpochMillis() {
        return app.util3.AppUtils.nowEpochMillis();
    }

    /** Whether notifications are switched on for the app in the system settings. */
    public static boolean isPushEnabled(Context context) {
        return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
