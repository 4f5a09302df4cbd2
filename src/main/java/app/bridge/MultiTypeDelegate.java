/*
 * Routes many unrelated callback interfaces into one class: each callback casts target to the
 * object it needs, and kind picks a branch in the few methods that serve two behaviours. The work
 * covers several areas: batched Room queries that fill per-id lists with WorkManager progress and
 * tags, media track labels built from a Format with strings from a Resources target, flings on a
 * NestedScrollView, window insets for a CollapsingToolbarLayout, and menu and video-renderer hooks
 * that reach private library members through reflection. Kind 15 drives a flight alert dialog and
 * the default branch drives a login password reset: reset disables input, getValue performs the
 * request, and consume reports the result and enables input again. cancelLoad and isPending work
 * as a pair that sets and clears a card state and a dispatching flag. Because target is untyped,
 * calling a method that does not match the object held fails only at its cast, with a
 * ClassCastException.
 */
package app.bridge;

import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.j3_2;
import androidx.core.view.DifferentialMotionFlingTarget;
import androidx.camera.core.impl.w0_2;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.e0_2;
import androidx.media3.ui.VideoFrameListener;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.WorkDatabase_Impl;

import com.alivetravel.app.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.component.IconTextView;
import com.velbevik.view.itinerary.map.ItineraryMapActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.tasks.FirstFrameRenderedRunnable;
import app.tasks.VideoOutputListener;

import app.login.AbstractLoginFragment;
import app.api.TravelApi;
import app.guide.activity.CardViewHolder;
import app.database2.TravelDataHelper;
import app.flight.FlightAlertAdapter;
import app.flight.FlightAlertDialog;
import app.database.DelegatingHandler;
import app.net.http.HttpResult;
import app.guide3.LoginFragment;
import app.guide3.LoginViewActions;
import app.guide.action.NavigationHelper;
import app.trip2.TripBase;
import settings.AppSettings;
import app.menu.sheet.MenuSheetCallback;
import app.trip.support.TripHelper;
import app.action.ResultAction;
import toast.ToastHelper;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import util.AppUtils;
import app.waiting.WaitingDialogFragment;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.Assertions;
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer;
import androidx.media3.exoplayer.video.VideoRendererEventListener;


import ui.ImageLoadCallback;

import app.compat3.StringBuilders;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Shared implementation of several callbacks; {@link #kind} selects which behaviour applies.
 */
public class MultiTypeDelegate implements MenuBuilder.Callback, androidx.appcompat.widget.q_2, androidx.camera.core.impl.o_2, VideoFrameListener,
        ImageLoadCallback, DifferentialMotionFlingTarget, ResultAction, com.bumptech.glide.Glide.RequestOptionsFactory, OnApplyWindowInsetsListener, LoginViewActions, VideoOutputListener, download.DownloadErrorListener {
    /**
     * Set once by a constructor and read only by the methods that switch on it: 8 in cancelLoad
     * and isPending, 15 in isReady, consume, getValue and reset, and 5 in m(). Every other value
     * takes the default branch, and methods without a switch ignore it.
     */
    public final int kind; // selects which behaviour the callbacks use
    /**
     * Not final, because takeInputStream sets it to null after handing its value out; every other
     * method casts it to the type that method expects.
     */
    public Object target; // object the selected behaviour works on
    /**
     * Starts null and only changes in onApplyWindowInsets, where it is compared with
     * Objects.equals so that unchanged insets do not trigger another layout pass.
     */
    private Object lastInsets; // insets last stored for a CollapsingToolbarLayout target

    /**
     * Instantiates a new delegate.
     *
     * @param target the object the behaviour works on
     * @param kind   the kind
     */
    public MultiTypeDelegate(Object target, int kind) {
        // No check ties kind to the type of target, so a mismatch shows up only when a method
        // later casts target.
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind 11, which no switch here tests, so every kind-dependent method takes its default
     * branch with the white icon as target.
     */
    public MultiTypeDelegate(IconTextView maroonCurrencyIcon, IconTextView whiteCurrencyIcon) {
        this.kind = 11;
        this.target = whiteCurrencyIcon;
    }

    /**
     * Instantiates a new delegate.
     *
     * @param resources the resources
     */
    public MultiTypeDelegate(Resources resources) {
        // Kind 7 with a Resources target is what getTrackLabel, getLanguageLabel,
        // getRoleFlagLabels and joinNonEmpty need; a null argument throws NullPointerException
        // here rather than later inside a label method.
        kind = 7;
        this.target = Objects.requireNonNull(resources);
    }

    /**
     * Instantiates a new delegate.
     *
     * @param state the state
     */
    public MultiTypeDelegate(e0_2 state) {
        // Copies the entries into a new HashMap before wrapping it, so later changes to the source
        // map are not seen through target, and target itself rejects writes.
        kind = 19;
        this.target = Collections.unmodifiableMap(new HashMap<>(state.a));
    }

    /**
     * Instantiates a new delegate.
     *
     * @param kind the kind
     */
    public MultiTypeDelegate(int kind) {
        this.kind = kind;
        // Kind 26 leaves target null; any other kind gets a new d_2 built around a fresh Object,
        // so two delegates never share that inner object.
        switch (this.kind) {
            case 26:
                break;
            default:
                Object o = new Object();
                this.target = new androidx.camera.core.impl.d_2(o);
                break;
        }
    }

    @Override
    public void cancelLoad() {
        // Kind 8 sets the holder's photo card to state 0, which isPending replaces with 8; any
        // other kind goes through the MenuSheetCallback below.
        switch (kind) {
            case 8:
                ((CardViewHolder) target).photoCard.setVisibilityState(0);
                break;
            default:
                MenuSheetCallback menuSheetCallback = (MenuSheetCallback) target;
                // Any kind other than 8 expects a MenuSheetCallback target. dispatching stays true
                // until isPending clears it.
                menuSheetCallback.dispatching = true;
                ((DelegatingHandler) menuSheetCallback.target).setVisibilityState(0);
                break;
        }
    }

    @Override
    public float getScaledScrollFactor() {
        // The sign is flipped, so the device's positive vertical scroll factor comes back to the
        // caller as a negative number.
        return -android.view.ViewConfiguration.get(((NestedScrollView) target).getContext()).getScaledVerticalScrollFactor();
    }

    /**
     * Calls fling(0) on the same NestedScrollView; startDifferentialMotionFling calls this before
     * each non-zero fling.
     */
    @Override
    public void stopDifferentialMotionFling() {
        ((NestedScrollView) target).fling(0);
    }

    /**
     * Populate progress.
     *
     * @param hashMap the hash map
     */
    public void populateProgress(HashMap hashMap) {
        // Keys are work spec ids and values must be ArrayLists. Each matching row appends one Data
        // object to its id's list, so lists gain entries and are never cleared here.
        Set keySet = hashMap.keySet();
        // An empty map returns before any SQL is built or run.
        if (keySet.isEmpty()) {
            return;
        }
        // Large key sets are loaded in batches of 999 entries.
        if (hashMap.size() > 999) {
            // Example: 2500 keys give recursive calls with 999, 999 and 502 keys. Each call has at
            // most 999 keys, so it skips this branch and queries directly. Exactly 999 keys never
            // enter this branch.
            HashMap hashMap2 = new HashMap(999);
            Iterator it = keySet.iterator();
            int size = 0;
            while (it.hasNext()) {
                String str = (String) it.next();
                hashMap2.put(str, (ArrayList) hashMap.get(str));
                size++;
                // A full batch is flushed at once and replaced by a new map, so no batch ever
                // exceeds 999 keys.
                if (size == 999) {
                    populateProgress(hashMap2);
                    hashMap2 = new HashMap(999);
                    size = 0;
                }
            }
            // Only a partial last batch needs another call; with 1998 keys, size is back to 0 here
            // and nothing more is sent.
            if (size > 0) {
                populateProgress(hashMap2);
                return;
            }
            return;
        }
        // Example: three keys produce the clause IN (?,?,?), with one placeholder per key.
        StringBuilder builder = StringBuilders.startingWith("SELECT `progress`,`work_spec_id` FROM `WorkProgress` WHERE `work_spec_id` IN (");
        androidx.room.util.StringUtil.appendPlaceholders(builder, keySet.size());
        builder.append(")");
        // The argument count passed to acquire matches the placeholder count, so each key binds to
        // exactly one slot.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire(builder.toString(), keySet.size());
        Iterator<String> it = keySet.iterator();
        // Bind positions start at 1, as SQLite numbers them, and follow the key set's iteration
        // order; a null key is bound as SQL NULL rather than skipped.
        int i = 1;
        while (it.hasNext()) {
            String next = it.next();
            if (next == null) {
                query.bindNull(i);
            } else {
                query.bindString(i, next);
            }
            i++;
        }
        Cursor cursor = androidx.room.util.DBUtil.query((WorkDatabase_Impl) this.target, query, false);
        try {
            // If the result has no work_spec_id column, the method returns without filling any
            // list; the finally block still closes the cursor.
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndex(cursor, "work_spec_id");
            if (columnIndex == -1) {
                return;
            }
            // Rows whose id is not a key of the map are ignored. Column 0 is progress because of
            // the column order in the SELECT, and a NULL blob is passed on as null.
            while (cursor.moveToNext()) {
                String string = cursor.getString(columnIndex);
                ArrayList arrayList = (ArrayList) hashMap.get(string);
                if (arrayList != null) {
                    arrayList.add(androidx.work.Data.fromByteArray(cursor.isNull(0) ? null : cursor.getBlob(0)));
                }
            }
        } finally {
            // Runs on every exit, including the early return on a missing column, so the cursor is
            // never left open.
            cursor.close();
        }
    }

    @Override
    public void hideLoading() {
        // Takes a BaseActivity target, as showLoading does, and passes it to
        // NavigationHelper.openSplashScreen.
        BaseActivity baseActivity = (BaseActivity) target;
        baseActivity.getApplicationContext();
        NavigationHelper.openSplashScreen(baseActivity);
    }

    /**
     * Populate tags.
     *
     * @param hashMap the hash map
     */
    public void populateTags(HashMap hashMap) {
        // Same contract and batching as populateProgress, but each row appends the tag string, or
        // null for a NULL tag, to its id's list.
        Set keySet = hashMap.keySet();
        if (keySet.isEmpty()) {
            return;
        }
        // Large key sets are loaded in batches of 999 entries.
        if (hashMap.size() > 999) {
            HashMap hashMap2 = new HashMap(999);
            Iterator it = keySet.iterator();
            int size = 0;
            while (it.hasNext()) {
                String str = (String) it.next();
                hashMap2.put(str, (ArrayList) hashMap.get(str));
                size++;
                if (size == 999) {
                    populateTags(hashMap2);
                    hashMap2 = new HashMap(999);
                    size = 0;
                }
            }
            if (size > 0) {
                populateTags(hashMap2);
                return;
            }
            return;
        }
        // Example: two keys give IN (?,?); batches larger than 999 never reach this point because
        // of the split above.
        StringBuilder builder = StringBuilders.startingWith("SELECT `tag`,`work_spec_id` FROM `WorkTag` WHERE `work_spec_id` IN (");
        androidx.room.util.StringUtil.appendPlaceholders(builder, keySet.size());
        builder.append(")");
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire(builder.toString(), keySet.size());
        Iterator<String> it = keySet.iterator();
        int i = 1;
        while (it.hasNext()) {
            String next = it.next();
            if (next == null) {
                query.bindNull(i);
            } else {
                query.bindString(i, next);
            }
            i++;
        }
        Cursor cursor = androidx.room.util.DBUtil.query((WorkDatabase_Impl) this.target, query, false);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndex(cursor, "work_spec_id");
            if (columnIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                String string = cursor.getString(columnIndex);
                ArrayList arrayList = (ArrayList) hashMap.get(string);
                if (arrayList != null) {
                    // Column 0 is tag because of the SELECT order; column lookup by name is only
                    // used for work_spec_id.
                    arrayList.add(cursor.isNull(0) ? null : cursor.getString(0));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Gets the language label.
     *
     * @param format the format
     * @return the language label
     */
    public String getLanguageLabel(Format format) {
        // An empty or "und" language, the BCP 47 undetermined tag, skips name lookup, so the label
        // comes from role flags alone or from format.label.
        String language = format.language;
        String str = "";
        String languageName = "";
        if (!TextUtils.isEmpty(language) && !"und".equals(language)) {
            // API 21 and later parse full BCP 47 tags such as "pt-BR"; older devices treat the
            // whole string as a bare language code.
            Locale languageLocale = androidx.media3.common.util.Util.SDK_INT >= 21
                    ? Locale.forLanguageTag(language)
                    : new Locale(language);
            Locale displayLocale = androidx.media3.common.util.Util.SDK_INT >= 24
                    ? Locale.getDefault(Locale.Category.DISPLAY)
                    : Locale.getDefault();
            // Example: "fr" with an English display locale yields "French"; an unknown code can
            // yield an empty name, which the else branch keeps as "".
            languageName = languageLocale.getDisplayName(displayLocale);
            if (!TextUtils.isEmpty(languageName)) {
                try {
                    // Upper-cases the first code point rather than the first char, so a character
                    // stored as a surrogate pair is converted whole; the case rules of the display
                    // locale apply.
                    int offset = languageName.offsetByCodePoints(0, 1);
                    languageName = languageName.substring(0, offset).toUpperCase(displayLocale) + languageName.substring(offset);
                } catch (IndexOutOfBoundsException unused) {
                }
            } else {
                languageName = "";
            }
        }
        // Example: name "English" and role label "Commentary" are joined through the exo_item_list
        // format; if both are empty, the fallback below applies.
        String languageLabel = joinNonEmpty(languageName, getRoleFlagLabels(format));
        // With no language or role text, format.label is returned when it is non-empty, otherwise
        // the empty string.
        if (TextUtils.isEmpty(languageLabel)) {
            String str2 = format.label;
            if (!TextUtils.isEmpty(str2)) {
                str = str2;
            }
            return str;
        }
        return languageLabel;
    }

    /**
     * Gets the role flag labels.
     *
     * @param format the format
     * @return the role flag labels
     */
    public String getRoleFlagLabels(Format format) {
        // Needs a Resources target. Bits 2, 4 and 8 each add a label in that order, and any bit of
        // mask 1088 adds the closed-caption label last. Example: roleFlags 6 gives alternate and
        // supplementary joined by joinNonEmpty; roleFlags 0 gives "".
        String roleFlagLabels = "";
        int i = format.roleFlags;
        Resources r = (Resources) this.target;
        if ((i & 2) != 0) {
            roleFlagLabels = r.getString(R.string.exo_track_role_alternate);
        }
        if ((i & 4) != 0) {
            roleFlagLabels = joinNonEmpty(roleFlagLabels, r.getString(R.string.exo_track_role_supplementary));
        }
        if ((i & 8) != 0) {
            roleFlagLabels = joinNonEmpty(roleFlagLabels, r.getString(R.string.exo_track_role_commentary));
        }
        return (i & 1088) != 0 ? joinNonEmpty(roleFlagLabels, r.getString(R.string.exo_track_role_closed_captions)) : roleFlagLabels;
    }

    /**
     * Gets the track label.
     *
     * @param format the format
     * @return the track label
     */
    public String getTrackLabel(Format format) {
        int trackType;
        // Example of the inference below: no known MIME type, codecs that match neither video nor
        // audio, and width 1280 give type 2.
        int mimeTrackType = MimeTypes.getTrackType(format.sampleMimeType);
        int channelCount = format.channelCount;
        int height = format.height;
        int width = format.width;
        // When getTrackType gives -1, the type is inferred in this order: first from format.codecs, then any
        // width or height means 2, then any channel count or sample rate means 1, and otherwise -1.
        if (mimeTrackType == -1) {
            String str = format.codecs;
            if (MimeTypes.getVideoMediaMimeType(str) == null) {
                if (MimeTypes.getAudioMediaMimeType(str) != null) {
                    trackType = 1;
                } else if (width != -1 || height != -1) {
                    trackType = 2;
                } else {
                    trackType = (channelCount == -1 && format.sampleRate == -1) ? -1 : 1;
                }
            } else {
                trackType = 2;
            }
        } else {
            trackType = mimeTrackType;
        }
        Resources r = (Resources) this.target;
        int bitrate = format.bitrate;
        String name;
        // Example: 1920x1080 at bitrate 2500000 formats the resolution string with 1920 and 1080
        // and the bitrate string with 2.5. A width or height of -1 drops the resolution, and a
        // bitrate of -1 drops the bitrate part.
        if (trackType == 2) {
            name = joinNonEmpty(
                    getRoleFlagLabels(format),
                    (width == -1 || height == -1) ? "" : r.getString(R.string.exo_track_resolution, width, height),
                    bitrate == -1 ? "" : r.getString(R.string.exo_track_bitrate, ((float) bitrate) / 1000000.0f));
        } else if (trackType == 1) {
            // Channel counts map as 1 to mono, 2 to stereo, 6 or 7 to 5.1, and 8 to 7.1. Counts of
            // 3 to 5 or above 8 use the generic surround label, and counts below 1 add nothing.
            name = joinNonEmpty(
                    getLanguageLabel(format),
                    (channelCount == -1 || channelCount < 1) ? "" : (channelCount == 1) ? r.getString(R.string.exo_track_mono)
                            : (channelCount == 2) ? r.getString(R.string.exo_track_stereo)
                            : (channelCount == 6 || channelCount == 7) ? r.getString(R.string.exo_track_surround_5_point_1)
                            : (channelCount == 8) ? r.getString(R.string.exo_track_surround_7_point_1)
                            : r.getString(R.string.exo_track_surround),
                    bitrate == -1 ? "" : r.getString(R.string.exo_track_bitrate, ((float) bitrate) / 1000000.0f));
        } else {
            // Types other than 1 and 2, including an inferred -1, are labelled by language, role
            // flags or format.label only.
            name = getLanguageLabel(format);
        }
        // An empty name falls back to the unknown label, which carries format.language only when it is
        // not blank.
        return (name.length() != 0) ? name
                : (format.language == null || format.language.trim().isEmpty())
                ? r.getString(R.string.exo_track_unknown)
                : r.getString(R.string.exo_track_unknown_name, format.language);
    }

    /**
     * Join non empty.
     *
     * @param strings the strings
     * @return the string
     */
    public String joinNonEmpty(String... strings) {
        // Folds from left to right, so ("English", "", "Stereo", "1.5 Mbps") becomes
        // item_list(item_list("English", "Stereo"), "1.5 Mbps"). Empty strings are skipped,
        // elements must be non-null, and Resources is only used when at least two parts are
        // non-empty.
        String value = "";
        for (String string : strings) {
            if (string.length() > 0) {
                if (TextUtils.isEmpty(value)) {
                    value = string;
                } else {
                    Object[] objArr = {value, string};
                    value = ((Resources) target).getString(R.string.exo_item_list, objArr);
                }
            }
        }
        return value;
    }

    /**
     * Take input stream.
     *
     * @return the input stream
     */
    public InputStream takeInputStream() {
        // Passes ownership to the caller: target is cleared, so a second call returns null and
        // this delegate keeps no reference to the stream.
        InputStream inputStream = (InputStream) target;
        target = null;
        return inputStream;
    }

    public void selectPage(int pageIndex) {
        // Needs an ItineraryMapActivity target; if the activity has no pager, nothing changes, not
        // even the finishing flag.
        ItineraryMapActivity mapActivity = (ItineraryMapActivity) target;
        ViewPager2 p = mapActivity.pager;
        if (p == null) {
            return;
        }
        // Sets the activity's finishing flag before the page switch; this method does not reset
        // it.
        mapActivity.finishing = true;
        // The listener is detached around setCurrentItem so that it does not see callbacks raised
        // while this call runs, and it is attached again afterwards.
        p.unregisterOnPageChangeCallback(mapActivity.pageChangeListener);
        // Negative indexes clamp to 0, so -3 selects page 0; the upper bound is not clamped here
        // and is left to the pager.
        int bounded = Math.max(pageIndex, 0);
        mapActivity.pager.setCurrentItem(bounded);
        mapActivity.pager.registerOnPageChangeCallback(mapActivity.pageChangeListener);
    }


    @Override
    public com.bumptech.glide.request.RequestOptions build() {
        com.bumptech.glide.request.RequestOptions cookie = (com.bumptech.glide.request.RequestOptions) target;
        return cookie == null ? new com.bumptech.glide.request.RequestOptions() : cookie;
    }

    @Override
    public boolean isPending() {
        // Both branches return false. Kind 8 sets the card to state 8, while the default branch
        // clears the dispatching flag set in cancelLoad and sets the handler's state to 8.
        boolean cancelStatus;
        switch (kind) {
            case 8:
                ((CardViewHolder) target).photoCard.setVisibilityState(8);
                cancelStatus = false;
                break;
            default:
                MenuSheetCallback menuSheetCallback = (MenuSheetCallback) target;
                menuSheetCallback.dispatching = false;
                ((DelegatingHandler) menuSheetCallback.target).setVisibilityState(8);
                cancelStatus = false;
                break;
        }
        return cancelStatus;
    }

    @Override
    public boolean isReady() {
        // Kind 15 reports not ready while the dialog is editing and otherwise defers to the
        // network check. The default branch needs a non-blank username in the reset fragment; a
        // missing fragment or a blank name shows the email prompt and returns false.
        boolean returnValue;
        switch (kind) {
            case 15:
                FlightAlertDialog flightAlertDialog = (FlightAlertDialog) this.target;
                if (flightAlertDialog.editing) {
                    returnValue = false;
                    break;
                } else {
                    return TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, flightAlertDialog);
                }
            default:
                LoginFragment loginFragment = (LoginFragment) this.target;
                AbstractLoginFragment resetFragment = loginFragment.passwordResetFragment;
                if (resetFragment != null && !AppUtils.isBlank(resetFragment.getUsername())) {
                    returnValue = TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, loginFragment);
                } else {
                    TripHelper.showWhoopsResource(R.string.Please_enter_a_valid_email_address_associated_with_your_account_so_that_we_can_send_you_your_account_information, loginFragment);
                    returnValue = false;
                }
                break;
        }
        return returnValue;
    }

    @Override
    public void onFirstFrameRendered() {
        // Needs a MediaCodecVideoRenderer target; the surface, dispatcher and handler are private
        // library fields read through libraryField.
        MediaCodecVideoRenderer videoRenderer = (MediaCodecVideoRenderer) target;
        Surface surface = (Surface) libraryField(videoRenderer, MediaCodecVideoRenderer.class, "displaySurface");
        // Throws IllegalStateException when the surface is null, which also covers the case where
        // the reflective read failed and returned null.
        Assertions.checkStateNotNull(surface);
        VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher) libraryField(videoRenderer, MediaCodecVideoRenderer.class, "eventDispatcher");
        Handler handler = (Handler) libraryField(dispatcher, VideoRendererEventListener.EventDispatcher.class, "handler");
        // With no handler nothing is posted, but the first-frame flag is still set. The timestamp is taken when the
        // task is posted, not when it runs.
        if (handler != null) {
            handler.post(new FirstFrameRenderedRunnable(dispatcher, surface, SystemClock.elapsedRealtime()));
        }
        setLibraryField(videoRenderer, MediaCodecVideoRenderer.class, "haveReportedFirstFrameRenderedForCurrentSurface", true);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat newInsets) {
        // Insets are kept only while the layout fits system windows; otherwise null is stored.
        // Example: turning fitsSystemWindows off changes the stored value to null and requests one
        // layout; repeated identical insets request none.
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) target;
        collapsingToolbarLayout.getClass();
        WindowInsetsCompat emptyInsetsCompat = null;
        if (collapsingToolbarLayout.getFitsSystemWindows()) {
            WindowInsetsCompat lastInsetsCompat = newInsets;
            emptyInsetsCompat = lastInsetsCompat;
        }
        if (!Objects.equals(lastInsets, emptyInsetsCompat)) {
            lastInsets = emptyInsetsCompat;
            collapsingToolbarLayout.requestLayout();
        }
        // The returned insets have their system window insets consumed whether or not anything was
        // stored.
        return newInsets.consumeSystemWindowInsets();
    }

    @Override
    public androidx.camera.core.impl.a0_2 m() {
        androidx.camera.core.impl.a0_2 retVal;
        switch (kind) {
            case 5:
                retVal = w0_2.c;
                break;
            default:
                retVal = (androidx.camera.core.impl.a0_2) target;
                break;
        }
        return retVal;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // Needs an ActionMenuView target; the callback lives in a private field, so a failed
        // reflective read is treated like an absent callback.
        ActionMenuView actionMenuView = (ActionMenuView) target;
        MenuBuilder.Callback mCallback = (MenuBuilder.Callback) libraryField(actionMenuView, ActionMenuView.class, "mMenuBuilderCallback");
        // Menu changes are forwarded only when the view has a menu callback.
        if (mCallback != null) {
            mCallback.onMenuModeChange(menu);
        }
    }

    /** Reads a field the library keeps private and offers no getter for; null when it cannot. */
    private static Object libraryField(Object owner, Class<?> type, String name) {
        // getDeclaredField looks only at the class given, not its superclasses, so type must be
        // the class that declares the field.
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing field and a field holding null both yield null, so callers must null-check
            // the result.
            return null;
        }
    }

    /** Sets a field the library keeps private and offers no setter for. */
    private static void setLibraryField(Object owner, Class<?> type, String name, Object value) {
        // Unlike libraryField, failure here is not silent and is wrapped in IllegalStateException.
        // For a primitive field, Field.set unboxes value, so passing true sets a boolean field.
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void showLoading() {
        // Shows the default waiting dialog on the BaseActivity target; no dismissal happens in
        // this method.
        WaitingDialogFragment.showDefault((BaseActivity) target);
    }

    @Override
    public boolean consume(Object o) {
        // Both branches return false. For kind 15, o must be an HttpResult; for the default
        // branch, o must be a non-null Integer, because it is unboxed in the comparisons below.
        boolean continueFoo;
        switch (kind) {
            case 15:
                HttpResult result = (HttpResult) o;
                FlightAlertDialog aviationAlertDialogFragment = (FlightAlertDialog) target;
                aviationAlertDialogFragment.getClass();
                if (!TravelUtils.isDetached(aviationAlertDialogFragment)) {
                    try {
                        // On success, a settings flag is cleared, a TripEntryActivity host is
                        // asked to reload with 20, and a toast is shown before the dialog is
                        // dismissed.
                        if (HttpResult.isSuccess(result)) {
                            AppSettings.setFlag(aviationAlertDialogFragment.getContext(), false);
                            if (aviationAlertDialogFragment.getActivity() instanceof TripEntryActivity) {
                                ((TripEntryActivity) aviationAlertDialogFragment.getActivity()).requestData(20);
                            }
                            ToastHelper.showToast(R.string.Done, aviationAlertDialogFragment.getActivity(), 0);
                            aviationAlertDialogFragment.dismiss();
                        } else if (result != null && !AppUtils.isBlank((String) result.body)) {
                            TripHelper.showWhoopsMessage((String) result.body, aviationAlertDialogFragment.getActivity());
                        } else if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, aviationAlertDialogFragment)) {
                            ToastHelper.showToast(R.string.An_error_has_occured__please_try_later, aviationAlertDialogFragment.getActivity(), 1);
                        }
                    } catch (Exception unused) {
                    } finally {
                        // Runs after every outcome, including swallowed exceptions, and re-enables
                        // the list that reset disabled unless the dialog has detached.
                        if (aviationAlertDialogFragment.recyclerView != null && !TravelUtils.isDetached(aviationAlertDialogFragment)) {
                            aviationAlertDialogFragment.recyclerView.setEnabled(true);
                        }
                    }
                }
                continueFoo = false;
                break;
            default:
                Integer resultCode = (Integer) o;
                LoginFragment loginFragment = (LoginFragment) target;
                loginFragment.getClass();
                if (TravelUtils.isDetached(loginFragment)) {
                    continueFoo = false;
                } else {
                    AbstractLoginFragment resetFragment = loginFragment.passwordResetFragment;
                    if (resetFragment == null) {
                        continueFoo = false;
                    } else {
                        // Input is re-enabled before the message, undoing what reset
                        // disabled.
                        resetFragment.setInputsEnabled(true);
                        String username = loginFragment.passwordResetFragment.getUsername();
                        // Example: 200 reports the email as sent to the username, 201 reports an
                        // account error, -1 uses TravelDataHelper's error message, and any other
                        // code such as 404 says the address matches no account.
                        if (resultCode == 200) {
                            TripHelper.showOkMessage(loginFragment.getString(R.string.An_email_with_your_authentication_information_has_been_sent_to_STRING, username), loginFragment);
                        } else if (resultCode == 201) {
                            TripHelper.showOkMessage(loginFragment.getString(R.string.There_s_an_error_with_your_account__We_can_t_send_the_e_mail__), loginFragment);
                        } else if (resultCode != -1) {
                            TripHelper.showOkMessage(loginFragment.getString(R.string.The_email_address_STRING_does_not_match_any_account___Please_enter_the_email_associated_to_your_account, username), loginFragment);
                        } else {
                            TripHelper.showOkMessage(TravelDataHelper.getErrorMessage(loginFragment.getContext()), loginFragment);
                        }
                        continueFoo = false;
                    }
                }
                break;
        }
        return continueFoo;
    }

    @Override
    public Object getValue() {
        // Kind 15 returns null when the adapter is missing or any step throws, since the catch
        // swallows the error and the finally assigns whatever was produced. Otherwise it returns
        // the result of sharing the adapter's JSON under the trip's id.
        Object foo;
        switch (kind) {
            case 15:
                FlightAlertDialog aviationAlertDialogFragment = (FlightAlertDialog) target;
                Object aviationAlerts = null;
                try {
                    FlightAlertAdapter alertAdapter = (FlightAlertAdapter) aviationAlertDialogFragment.recyclerView.getAdapter();
                    if (alertAdapter != null) {
                        int voyageId = TripQueries.getTripId(aviationAlertDialogFragment.getTrip());
                        org.json.JSONObject objects = alertAdapter.toJson();
                        aviationAlerts = TravelApi.shareFlightAlerts(voyageId, aviationAlertDialogFragment.getContext(), objects);
                    }
                } catch (Exception unused) {
                } finally {
                    foo = aviationAlerts;
                }
                break;
            default:
                LoginFragment loginFragment = (LoginFragment) target;
                // passwordResetFragment must be non-null here, since this branch does not check it
                // the way reset does.
                String foo2 = loginFragment.passwordResetFragment.getUsername();
                // Returns whatever TripBase.sendResetPassword gives for the username; the call
                // runs on the thread that calls getValue.
                foo = TripBase.sendResetPassword(loginFragment.getContext(), foo2);
                break;
        }
        return foo;
    }

    @Override
    public void reset() {
        // Kind 15 disables the dialog's list and needs its recyclerView to be non-null; the
        // default branch disables the reset inputs only when the reset fragment exists.
        switch (kind) {
            case 15:
                ((FlightAlertDialog) target).recyclerView.setEnabled(false);
                break;
            default:
                LoginFragment loginFragment = (LoginFragment) target;
                if (loginFragment.passwordResetFragment != null) {
                    loginFragment.passwordResetFragment.setInputsEnabled(false);
                    break;
                }
                break;
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        // Reads the private click listener of the target ActionMenuView; when the field is absent
        // or unset, the item is reported as not handled.
        ActionMenuView.OnMenuItemClickListener onMenuItemClickListener =
                (ActionMenuView.OnMenuItemClickListener) libraryField(target, ActionMenuView.class, "mOnMenuItemClickListener");
        if (onMenuItemClickListener == null) {
            return false;
        }
        // A toolbar's listener hands the item to its menu host first and to its own item-click
        // listener only when the host does not take it.
        return onMenuItemClickListener.onMenuItemClick(menuItem);
    }

    @Override
    public void onFrameDropped() {
        try {
            // Calls the renderer's private updateDroppedBufferCounters with arguments 0 and 1.
            // Failure to find or call it, and any exception thrown inside it, reaches the caller
            // as IllegalStateException.
            Method update = MediaCodecVideoRenderer.class.getDeclaredMethod("updateDroppedBufferCounters", int.class, int.class);
            update.setAccessible(true);
            update.invoke(target, 0, 1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean startDifferentialMotionFling(float velocityY) {
        boolean ret = false;
        // Zero velocity returns false without stopping a running animation. Otherwise stopDifferentialMotionFling() stops it
        // first, and the velocity is truncated to int.
        if (velocityY != 0) {
            stopDifferentialMotionFling();
            NestedScrollView nestedScrollView = (NestedScrollView) target;
            // The cast drops the fraction: 1500.7 flings with 1500, and 0.4 passes the zero check
            // but flings with 0 while still returning true.
            nestedScrollView.fling((int) velocityY);
            ret = true;
        }
        return ret;
    }


}
