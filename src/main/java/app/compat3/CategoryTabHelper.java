/*
 * Gathers tab-indicator geometry, a cached category preference, emoji-aware text deletion and
 * several small interface implementations in one class. getIndicatorBounds sizes an indicator
 * rectangle for one tab view, and updateIndicatorBounds calls it for two views to place a drawable
 * between them during a tab change. The static category string is shared by getInstance, which
 * fills it from UserPrefs once a context is given, and setCategory, which saves and replaces it.
 * Both keep the cached copy lowercased with the default locale. The interface methods mostly pass
 * straight through to MediaCodecList, Bitmap and MessageDigest, or do nothing.
 */
package app.compat3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.view.View;

import androidx.camera.core.impl.BaseTask;

import app.anim.Interpolation;
import app.bitmap.BitmapPool;
import app.cache.DigestContainer;
import app.event.ValueListener;
import androidx.arch.core.util.Function;
import app.handler.DisplayUtils;
import android.view.inputmethod.InputConnection;
import app.locale.UserPrefs;
import app.media.CodecListSource;
import app.pool.ObjectFactory;
import androidx.emoji2.text.EmojiSpan;
import app.tabs.TabItemView;
import androidx.work.impl.model.WorkSpec.WorkInfoPojo;

import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

public class CategoryTabHelper implements CodecListSource, BitmapPool, Function, ObjectFactory, ValueListener {
    /**
     * Cached lowercase copy of the value saved under "KY_C_A"; stays null until setCategory runs
     * or getInstance is called with a non-null context.
     */
    public static String category;
    /**
     * Created lazily by getInstance on its first call and reused after that.
     */
    public static CategoryTabHelper instance;

    /**
     * A null view gives an empty RectF. A non-TabItemView view, or a layout with full-width
     * indicators, gives the view's own bounds. Only a TabItemView in a layout without full-width
     * indicators gets a rectangle sized to its content and centred on the view.
     */
    public static RectF getIndicatorBounds(TabLayout tabLayout, View view) {
        if (view == null) {
            return new RectF();
        }
        // When isTabIndicatorFullWidth is set, the indicator covers the whole view's bounds.
        boolean indicatorFullWidth = tabLayout.isTabIndicatorFullWidth();
        if (!indicatorFullWidth) {
            boolean isTabItem = view instanceof TabItemView;
            // Floor for the indicator width, turned into pixels below, so a very narrow label
            // still gets a visible indicator.
            int minWidthDp = 24;
            if (!indicatorFullWidth && isTabItem) {
                TabItemView tabView = (TabItemView) view;
                int contentWidth = tabView.getContentWidth();
                int contentHeight = tabView.getContentHeight();
                int minWidth = (int) DisplayUtils.dpToPx(minWidthDp, tabView.getContext());
                if (contentWidth < minWidth) {
                    contentWidth = minWidth;
                }
                int left = tabView.getLeft();
                // Despite the name, this holds the horizontal centre of the view: for left 100 and
                // right 300 it is 200, and a content width of 60 then gives an indicator from 170
                // to 230.
                int right = (tabView.getRight() + left) / 2;
                int top = tabView.getTop();
                // Likewise "bottom" holds the vertical centre, and the indicator's top and bottom
                // are placed around it.
                int bottom = (tabView.getBottom() + top) / 2;
                int halfWidth = contentWidth / 2;
                // Integer halving: a content height of 21 gives 10 on each side, so the indicator
                // is 20 pixels high.
                int indicatorTop = bottom - (contentHeight / 2);
                int indicatorBottom = bottom + (contentHeight / 2);
                float indicatorLeft = right - halfWidth;
                // The width is twice halfWidth, so an odd content width such as 61 comes out as
                // 60.
                return new RectF(indicatorLeft, indicatorTop, halfWidth + right, indicatorBottom);
            }
        }
        // Fallback for full-width indicators and for views that are not TabItemView.
        return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /**
     * Puts the fixed prefix in front of the argument, so "abc" gives "F_install_abc"; a null
     * argument is appended as the text "null".
     */
    public static String buildInstallKey(String str) {
        return StringUtils.concat("F_install_", str);
    }

    /**
     * Returns the single shared instance. The stored category is loaded only while it is still
     * null and a context is given, so a call with a null context can return an instance whose
     * category is still unset.
     */
    public static CategoryTabHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CategoryTabHelper();
        }
        if (category == null && context != null) {
            BaseTask userPrefs = UserPrefs.getInstance(context);
            // The empty string is the default handed to l0 for when no value has been stored under
            // this key.
            String savedCategory = userPrefs.l0("KY_C_A", "");
            category = savedCategory;
            if (savedCategory != null) {
                // Lowercased with the same locale rule as setCategory, so a value read back here
                // matches the value cached when it was set.
                category = savedCategory.toLowerCase(Locale.getDefault());
            }
            ((io.grpc.okhttp.internal.f_2) userPrefs.a_3).A("KY_IS_CATEGORY_POI_TRANSLATED", false, true);
        }
        return instance;
    }

    /**
     * Deletes around a collapsed cursor, widening the range to cover every EmojiSpan it touches.
     * Returns true only if at least one span was found and the text deleted.
     */
    public static boolean deleteSpanText(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean deleted = false;
        // A null editable or a negative length returns false without touching the text.
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Only a collapsed cursor is handled; a real selection, or no selection at all, falls
            // through and returns false.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int start;
                int end;
                // Code-point mode counts a surrogate pair as one unit, so the range never splits a
                // pair.
                if (inCodePoints) {
                    // Step back over the requested number of code points; -1 on a broken surrogate pair
                    int remainingBefore = Math.max(beforeLength, 0);
                    int length = editable.length();
                    start = -1;
                    if (selectionStart >= 0 && length >= selectionStart && remainingBefore >= 0) {
                        int index = selectionStart;
                        boolean afterLowSurrogate = false;
                        while (true) {
                            if (remainingBefore == 0) {
                                start = index;
                                break;
                            }
                            index--;
                            // At the start of the text, start is clamped to 0 even when fewer code
                            // points exist than were asked for, unless a low surrogate is still
                            // waiting for its high half.
                            if (index < 0) {
                                if (!afterLowSurrogate) {
                                    start = 0;
                                }
                                break;
                            }
                            char charAt = editable.charAt(index);
                            if (afterLowSurrogate) {
                                if (!Character.isHighSurrogate(charAt)) {
                                    break;
                                }
                                remainingBefore--;
                                afterLowSurrogate = false;
                            } else if (!Character.isSurrogate(charAt)) {
                                remainingBefore--;
                            } else if (Character.isHighSurrogate(charAt)) {
                                break;
                            } else {
                                afterLowSurrogate = true;
                            }
                        }
                    }
                    // Step forward over the requested number of code points; -1 on a broken surrogate pair
                    int remainingAfter = Math.max(afterLength, 0);
                    int length2 = editable.length();
                    end = -1;
                    if (selectionEnd >= 0 && length2 >= selectionEnd && remainingAfter >= 0) {
                        int index = selectionEnd;
                        boolean afterHighSurrogate = false;
                        while (true) {
                            if (remainingAfter == 0) {
                                end = index;
                                break;
                            }
                            // At the end of the text, end is clamped to the length, unless a high
                            // surrogate is still waiting for its low half.
                            if (index >= length2) {
                                if (!afterHighSurrogate) {
                                    end = length2;
                                }
                                break;
                            }
                            char charAt = editable.charAt(index);
                            if (afterHighSurrogate) {
                                if (!Character.isLowSurrogate(charAt)) {
                                    break;
                                }
                                remainingAfter--;
                                index++;
                                afterHighSurrogate = false;
                            } else if (!Character.isSurrogate(charAt)) {
                                remainingAfter--;
                                index++;
                            } else if (Character.isLowSurrogate(charAt)) {
                                break;
                            } else {
                                index++;
                                afterHighSurrogate = true;
                            }
                        }
                    }
                    // A broken surrogate pair on either side aborts the whole call without
                    // deleting anything.
                    if (start == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // Char-unit mode just clamps to the text: a cursor at 2 with beforeLength 5
                    // gives start 0.
                    start = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                // Without any overlapping EmojiSpan, nothing is deleted.
                EmojiSpan[] spans = editable.getSpans(start, end, EmojiSpan.class);
                if (spans != null && spans.length > 0) {
                    for (EmojiSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // The range grows to the union of itself and each span it overlaps, so an
                        // emoji touched only in part is removed whole: a range of 3 to 4 and a
                        // span of 2 to 6 give 2 to 6.
                        start = Math.min(spanStart, start);
                        end = Math.max(spanEnd, end);
                    }
                    // Clamped again so the widened range stays within the current text.
                    int deleteStart = Math.max(start, 0);
                    int deleteEnd = Math.min(end, editable.length());
                    // The delete is wrapped in one batch edit, so the input connection sees it as
                    // a single change.
                    inputConnection.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    inputConnection.endBatchEdit();
                    deleted = true;
                }
            }
        }
        return deleted;
    }

    /**
     * The raw string is stored under the same key getInstance reads, while the cache holds its
     * lowercase form; null is stored and cached as null.
     */
    public static void setCategory(Context context, String str) {
        UserPrefs.getInstance(context).F0("KY_C_A", str);
        category = str != null ? str.toLowerCase(Locale.getDefault()) : str;
    }

    /**
     * Each call returns a new DigestContainer with its own SHA-256 MessageDigest; a missing
     * algorithm is rethrown unchecked.
     */
    @Override
    public Object create() {
        try {
            return new DigestContainer(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object apply(Object obj) {
        List list = (List) obj;
        if (list == null || list.size() <= 0) {
            return null;
        }
        return ((WorkInfoPojo) list.get(0)).toWorkInfo();
    }

    @Override
    public MediaCodecInfo getCodecInfoAt(int index) {
        // Valid indexes run from 0 to getCodecCount() minus one.
        return MediaCodecList.getCodecInfoAt(index);
    }

    @Override
    public void onValue(int key, Serializable value) {
    }

    @Override
    public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        // Allocates a new bitmap on every call; nothing is taken from or kept in a pool, and
        // getReusableBitmap below does the same.
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void releaseBitmap(Bitmap bitmap) {
        // Recycling frees the pixel memory, so the caller must not draw or read this bitmap
        // afterwards.
        bitmap.recycle();
    }

    @Override
    public Bitmap getReusableBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public boolean isFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        // The capabilities are ignored; only this exact feature and MIME type pair gives true.
        return "secure-playback".equals(feature) && "video/avc".equals(mimeType);
    }

    @Override
    public boolean isFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return false;
    }

    @Override
    public int getCodecCount() {
        return MediaCodecList.getCodecCount();
    }

    /**
     * Nothing is held to trim, because bitmaps are never kept after they are handed out.
     */
    @Override
    public void trimMemory(int level) {
    }

    @Override
    public void clearMemory() {
    }

    @Override
    public boolean hasExplicitSecureDecoders() {
        return false;
    }

    /**
     * Only the left and right edges come from the two computed rectangles, each passed with
     * fraction to Interpolation.lerp after truncation to int. The drawable keeps its current top
     * and bottom, so the vertical bounds computed by getIndicatorBounds are not used here.
     */
    public void updateIndicatorBounds(TabLayout tabLayout, View startView, View endView, float fraction, Drawable drawable) {
        RectF startBounds = getIndicatorBounds(tabLayout, startView);
        RectF endBounds = getIndicatorBounds(tabLayout, endView);
        drawable.setBounds(Interpolation.lerp(fraction, (int) startBounds.left, (int) endBounds.left), drawable.getBounds().top, Interpolation.lerp(fraction, (int) startBounds.right, (int) endBounds.right), drawable.getBounds().bottom);
    }
}
