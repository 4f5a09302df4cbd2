/*
 * Bundles many unrelated callback interfaces behind one class: the int kind picks the branch each
 * method runs, and target is cast to whatever that branch needs. Constructors either take a target
 * directly or build one from the kind (an object pool, a deque, a camera session holder, an
 * edit-text helper), while fromCharacteristics and getInstance are static factories. Image-load
 * callbacks toggle views on flight, airline, photo and video targets. The expense form kind
 * validates, saves and syncs a draft across isReady, getValue and consume. Other methods set
 * BottomAppBar insets through reflection, build objects for Gson, finish closing Counters entries
 * on failure and rate image formats, and many return fixed values or do nothing.
 */
package app.flight2;

import android.animation.Animator;
import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager2.widget.ViewPager2;

import com.alivetravel.app.R;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.velbevik.view.component.AirLineImageView;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.travel.notification.badge.BadgeNotificationPermissionViewFragment;
import com.velbevik.view.travel.segment.TripCreateFragment;

import app.stream.StreamOptions;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;

import com.google.common.util.concurrent.FutureCallback;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.time.OffsetDateTime;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.UUID;

import androidx.core.util.Pools;

import app.compat3.Counters;
import app.compat3.MessageDelivery;

import androidx.core.view.WindowInsetsCompat;

import app.sort.SegmentIndex;
import app.ui.holder.TypedHolder;
import app.handler2.HandlerHolder;
import app.action.ResultAction;
import permission.location.LocationFlowListener;
import ui.ImageLoadCallback;
import app.bridge.GuideViews;
import app.database.DelegatingHandler;
import app.database.TravelDatabase;
import app.trip.TripQueries;
import app.api.TravelApi;
import app.callback2.CallbackAdapter;
import app.executor2.BackgroundExecutor;
import app.journal4.DispatchTask;
import app.util5.AppUtils;
import app.util5.SessionStore;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.config.ImageUrls;
import app.expense.ExpenseSync;
import app.expense.edit.ExpenseEditFragment;
import app.ui.callback.UploadListener;
import app.net.http.HttpResult;
import app.flight4.FlightViewHolder;
import journal.ui.holder.PhotoEntryHolder;
import picture.viewer.BaseRepository;
import app.context.AppContext;
import app.camera.CameraCharacteristicsCompat;
import app.ranges.DynamicRangeProfilesWrapper;
import app.ranges.DynamicRangesDefaults;
import checks.Checks;
import app.json.InvalidTypeException;
import app.reflection.ReflectionSupport;
import app.records.AccessHelper;
import androidx.media3.exoplayer.RendererCapabilities;
import app.transport.TransportBuilder;
import app.layout.InitialPadding;
import app.views.StateHost;
import app.result.Result2;
import app.video.VideoPreview;
import events.EventBus;
import app.util.CaptureOptionsBuilder;
import app.executor.UrlEntry;
import app.support.EditTextHelper;
import app.support.SegmentReference;
import app.source.ValueSource;
import com.google.android.material.internal.ViewUtils;
import com.google.gson.internal.ObjectConstructor;
import app.pager.PageCommand;

// Shared implementation of many small callbacks: `kind` selects the behaviour,
// `target` holds the object it works on.
public class TypedDelegate implements
        ImageLoadCallback,
        SegmentIndex,
        LocationFlowListener,
        FutureCallback,
        ResultAction,
        ValueSource,
        ViewUtils.OnApplyWindowInsetsListener,
        ObjectConstructor,
        MessageDelivery,
        PageCommand
{
    /**
     * Lazily filled by getInstance and shared by every later caller; it is a plain static with no
     * locking, so it holds whichever instance was stored last.
     */
    public static TypedDelegate instance;

    /**
     * Fixed at construction; every switch in this class branches on it, and kinds a switch does
     * not list fall to its default branch.
     */
    public final int kind;
    /**
     * Untyped and public; each branch casts it to the class it expects, so pairing a kind with the
     * wrong target fails with a ClassCastException only when that branch runs.
     */
    public Object target;

    /**
     * Stores the target as given; the caller must pick a kind whose branches expect that target's
     * type.
     */
    public TypedDelegate(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Always uses kind 22 and wraps the session with a HandlerHolder in a TypedHolder.
     */
    public TypedDelegate(CameraCaptureSession cameraCaptureSession, Handler handler) {
        this.kind = 22;
        // From API 28 (P) the holder is created empty and the handler argument is not kept; only
        // below P is it stored for later use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.target = new TypedHolder(cameraCaptureSession, new HandlerHolder());
        } else {
            HandlerHolder h = new HandlerHolder();
            h.handler = handler;

            this.target = new TypedHolder(cameraCaptureSession, h);
        }
    }

    /**
     * Builds its own target for the kinds listed below; any other kind leaves target null until a
     * caller assigns it.
     */
    public TypedDelegate(int kind) {
        this.kind = kind;

        switch (this.kind) {
            case 12: {
                // Kind 12 gets a thread-safe pool that keeps at most 15 released instances.
                this.target = new Pools.SynchronizedPool(15);
                break;
            }
            case 25: {
                this.target = new ArrayDeque<>();
                break;
            }
        }
    }

    /**
     * Always uses kind 24, with the EditText wrapped in an EditTextHelper as target.
     */
    public TypedDelegate(EditText editText) {
        this.kind = 24;
        int sdkInt = Build.VERSION.SDK_INT;
        this.target = new EditTextHelper(editText);
    }

    /**
     * Returns a kind-29 delegate around the platform profiles when the device reports them, else
     * the shared DynamicRangesDefaults.instance, so callers never receive null.
     */
    public static TypedDelegate fromCharacteristics(CameraCharacteristicsCompat cameraCharacteristics) {
        int sdkInt = Build.VERSION.SDK_INT;
        TypedDelegate dynamicRanges = null;

        // The dynamic range key exists only from API 33, so older devices go straight to the
        // defaults.
        if (sdkInt >= 33) {
            DynamicRangeProfiles d = (DynamicRangeProfiles) cameraCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
            // A device on API 33 or higher can still report no profiles; that case also falls
            // through to the defaults.
            if (d != null) {
                Checks.checkState(sdkInt >= 33, "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.");
                dynamicRanges = new TypedDelegate(new DynamicRangeProfilesWrapper(d), 29);
            }
        }

        return dynamicRanges == null ? DynamicRangesDefaults.instance : dynamicRanges;
    }

    /**
     * Creates a kind-6 delegate with a null target on first call and returns that same object
     * afterwards.
     */
    public static TypedDelegate getInstance() {
        if (instance == null) {
            instance = new TypedDelegate(6);
        }
        return instance;
    }

    private final void clearState() {
    }

    private final void resetState() {
    }

    private final void releaseState() {
    }

    private final void restoreState() {
    }

    private final void refreshState() {
    }

    /**
     * The view is hidden with GONE (8) only while it is attached to a parent, but the StateHost in
     * target is reset to state 0 in either case.
     */
    public void hideView(View view) {
        if (view.getParent() != null) {
            view.setVisibility(8);
        }

        StateHost stateHost = (StateHost) this.target;
        stateHost.setState(0);
    }

    @Override
    public boolean advancePage(View view) {
        // The next index comes from the view passed in, but the page that moves is the one held in
        // target. The move happens only when user input is enabled. True is returned even when no move is
        // made.
        int nextItem = ((ViewPager2) view).getCurrentItem() + 1;
        // Target must be a GuideViews whose pager field holds a ViewPager2; otherwise the casts
        // throw.
        GuideViews pager = (GuideViews) this.target;
        ViewPager2 viewPager = (ViewPager2) pager.pager;
        if (viewPager.isUserInputEnabled()) {
            viewPager.setCurrentItem(nextItem, true);
        }
        return true;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, ViewUtils.RelativePadding initialPadding) {
        BottomAppBar bottomAppBar = (BottomAppBar) this.target;
        // Each inset is updated only when its padding flag is set. Only a change in the left or
        // right inset cancels the running animators and re-positions the fab and the menu; a change
        // in the bottom inset alone does not. The same insets object is always returned.
        try {
            // Each flag and inset is read by name with reflection, so a rename of these private
            // BottomAppBar members surfaces as the IllegalStateException below, not as a compile
            // error.
            if (barField("paddingBottomSystemWindowInsets").getBoolean(bottomAppBar)) {
                barField("bottomInset").setInt(bottomAppBar, insets.getSystemWindowInsetBottom());
            }
            boolean firstChanged = false;
            if (barField("paddingLeftSystemWindowInsets").getBoolean(bottomAppBar)) {
                // The old value is read before the write on the next line; doing the write first
                // would make this comparison always false and the fab would never be moved.
                // Example: leftInset 0 and a new left inset of 48 give firstChanged true.
                firstChanged = barField("leftInset").getInt(bottomAppBar) != insets.getSystemWindowInsetLeft();
                barField("leftInset").setInt(bottomAppBar, insets.getSystemWindowInsetLeft());
            }
            boolean secondChanged = false;
            if (barField("paddingRightSystemWindowInsets").getBoolean(bottomAppBar)) {
                secondChanged = barField("rightInset").getInt(bottomAppBar) != insets.getSystemWindowInsetRight();
                barField("rightInset").setInt(bottomAppBar, insets.getSystemWindowInsetRight());
            }
            if (firstChanged || secondChanged) {
                // Both animators are cancelled before the repositioning calls so a running
                // animation does not overwrite the new fab and menu positions.
                Animator animator = (Animator) barField("menuAnimator").get(bottomAppBar);
                if (animator != null) {
                    animator.cancel();
                }
                Animator animator1 = (Animator) barField("modeAnimator").get(bottomAppBar);
                if (animator1 != null) {
                    animator1.cancel();
                }
                barMethod("setCutoutStateAndTranslateFab").invoke(bottomAppBar);
                barMethod("setActionMenuViewPosition").invoke(bottomAppBar);
            }
        } catch (ReflectiveOperationException e) {
            // Any missing member or failed access is rethrown unchecked with the reflective
            // exception as cause.
            throw new IllegalStateException(e);
        }
        return insets;
    }

    /**
     * Looks the field up on each call; getDeclaredField only sees fields declared on BottomAppBar
     * itself, not on its superclasses.
     */
    private static Field barField(String name) throws NoSuchFieldException {
        Field field = BottomAppBar.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Finds a no-argument method declared on BottomAppBar and makes it callable despite private
     * access.
     */
    private static Method barMethod(String name) throws NoSuchMethodException {
        Method method = BottomAppBar.class.getDeclaredMethod(name);
        method.setAccessible(true);
        return method;
    }

    /**
     * Undoes what isPending does for kinds 0, 9, 17 and 18: visuals it hid are shown again and
     * flags it set are cleared. Kinds 8, 11 and all others do nothing here.
     */
    @Override
    public void cancelLoad() {
        switch (this.kind) {
            case 0: {
                FlightDetailFragment flightDetailFragment = (FlightDetailFragment) this.target;
                // Skipped while the fragment is unavailable, so a late callback does not touch a
                // detached view.
                if (!TravelUtils.isFragmentUnavailable(flightDetailFragment)) {
                    DelegatingHandler arrivalPhoto = flightDetailFragment.arrivalPhoto;
                    if (arrivalPhoto != null) {
                        // Visibility state 0 shows the arrival photo; isPending sets 8 on the same
                        // view.
                        arrivalPhoto.setVisibilityState(0);
                    }
                }
                return;
            }
            case 8: {
                break;
            }
            case 9: {
                Result2 resultVar = (Result2) this.target;
                resultVar.loaded = true;
                break;
            }
            case 17: {
                AirLineImageView airLineImageView = (AirLineImageView) this.target;
                airLineImageView.loadFailed = false;
                // postInvalidate is used so the redraw request is safe from a non-UI thread.
                airLineImageView.postInvalidate();
                return;
            }
            case 11: {
                return;
            }
            case 18: {
                FlightViewHolder flightViewHolder = (FlightViewHolder) this.target;
                flightViewHolder.airlineIcon.setVisibility(0);
                // Visibility 4 keeps the fallback view's layout space while hiding it, unlike the
                // 8 used in isPending.
                flightViewHolder.fallbackView.setVisibility(4);
                return;
            }
            default: {
                return;
            }
        }

    }

    /**
     * Kind 15 builds an empty EnumSet from the Type held in target; every other kind treats target
     * as a no-argument Constructor.
     */
    @Override
    public Object construct() {
        switch (this.kind) {
            case 15: {
                Type type = (Type) this.target;
                if (type instanceof ParameterizedType) {
                    // Only the first type argument is used, and it must be a plain Class. Example:
                    // EnumSet<Color> gives EnumSet.noneOf(Color.class), while a wildcard or type
                    // variable argument throws.
                    Type type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (type2 instanceof Class) {
                        return EnumSet.noneOf((Class) type2);
                    }
                    throw new InvalidTypeException("Invalid EnumSet type: " + type.toString());
                }
                // A raw EnumSet arrives as a Class, not a ParameterizedType, and ends up here.
                throw new InvalidTypeException("Invalid EnumSet type: " + type.toString());
            }
            default: {
                Constructor constructor = (Constructor) this.target;
                try {
                    // Passing null as the varargs array means no arguments, so the constructor
                    // must take none.
                    return constructor.newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionSupport.describe(constructor) + "' with no args", e);
                } catch (InvocationTargetException e2) {
                    // The exception thrown inside the constructor is unwrapped so the caller sees
                    // the real cause, not the reflective wrapper.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionSupport.describe(constructor) + "' with no args", e2.getCause());
                } catch (IllegalAccessException e3) {
                    AccessHelper accessHelper = ReflectionSupport.accessHelper;
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e3);
                }
            }
        }

    }

    /**
     * For kind 10 this checks the expense form one field at a time and stops at the first failure,
     * so only one error shows at a time; any other kind is always ready.
     */
    @Override
    public boolean isReady() {
        switch (this.kind) {
            case 10: {
                ExpenseEditFragment expenseEditFragment = (ExpenseEditFragment) this.target;
                // Old errors and icons are cleared first so a field fixed since the last attempt
                // no longer shows its error.
                expenseEditFragment.categoryView.clearError();
                expenseEditFragment.categoryErrorIcon.setVisibility(8);
                expenseEditFragment.paymentMethodView.clearError();
                expenseEditFragment.paymentErrorIcon.setVisibility(8);
                // Text that does not parse becomes 0.0, so empty or bad input fails just like a
                // real amount under 1. Example: "0.5" fails, "1" passes.
                if (AppUtils.parseDoubleOr(expenseEditFragment.amountLayout.getText().toString(), 0.0d) < 1.0d) {
                    expenseEditFragment.amountLayout.setError(expenseEditFragment.getString(R.string.The_amount_cannot_be_empty));
                    return false;
                } else if (expenseEditFragment.expenseDate == null) {
                    expenseEditFragment.dateView.setError(expenseEditFragment.getString(R.string.You_must_specify_a_date));
                    return false;
                } else if (expenseEditFragment.expenseDraft.category == null || expenseEditFragment.expenseDraft.category.remoteId <= 0) {
                    expenseEditFragment.categoryView.setError(expenseEditFragment.getString(R.string.You_must_specify_a_type));
                    expenseEditFragment.categoryErrorIcon.setVisibility(0);
                    return false;
                } else if (expenseEditFragment.expenseDraft.paymentMethod == null) {
                    expenseEditFragment.paymentMethodView.setError(expenseEditFragment.getString(R.string.You_must_specify_a_payment_method));
                    expenseEditFragment.paymentErrorIcon.setVisibility(0);
                    return false;
                } else if (expenseEditFragment.expenseDraft.currency == null || expenseEditFragment.expenseDraft.currency.dbId <= 0 || AppUtils.isBlank(expenseEditFragment.expenseDraft.currency.name)) {
                    expenseEditFragment.currencyButton.setError(expenseEditFragment.getString(R.string.Please_fill_every_fields));
                    return false;
                } else {
                    return true;
                }
            }
            default: {
                return true;
            }
        }
    }

    @Override
    public long clampValue(long j, long j2) {
        return j2;
    }

    @Override
    public long computeOffset(long j, long j2) {
        return 1L;
    }

    @Override
    public long computeZero(long j, long j2) {
        return 0L;
    }

    @Override
    public float getMinZoomRatio() {
        return 1.0f;
    }

    // AVIF is decodable from API 34 and HEIC/HEIF from API 26; the other listed formats always.
    public int getImageFormatSupport(Format format) {
        // Example: "image/heic" on API 25 passes the image check, hits the break and gets level 1;
        // "image/png" gets level 4 on any API.
        String str = format.sampleMimeType;
        // A null type, or one rejected by MimeTypes.isImage, gets level 0. A type that passes the check but
        // is not listed, or is below its API threshold, gets level 1.
        if (str != null && MimeTypes.isImage(str)) {
            int sdkInt = androidx.media3.common.util.Util.SDK_INT;
            switch (str) {
                case "image/avif":
                    if (sdkInt >= 34) {
                        return RendererCapabilities.create(4, 0, 0, 0);
                    }
                    break;
                case "image/heic":
                case "image/heif":
                    if (sdkInt >= 26) {
                        return RendererCapabilities.create(4, 0, 0, 0);
                    }
                    break;
                case "image/jpeg":
                case "image/webp":
                case "image/bmp":
                case "image/png":
                    return RendererCapabilities.create(4, 0, 0, 0);
                default:
                    break;
            }
            return RendererCapabilities.create(1, 0, 0, 0);
        } else {
            return RendererCapabilities.create(0, 0, 0, 0);
        }
    }

    @Override
    public long getInitialValue() {
        return 0L;
    }

    @Override
    public SegmentReference getTracker(long j) {
        // Returns the same stored SegmentReference whatever the argument.
        return (SegmentReference) this.target;
    }

    @Override
    public Object buildResult() {
        AppContext context = (AppContext) this.target;
        // Builds a new TransportBuilder on each call from the context's stream options and
        // connection.
        return new TransportBuilder(context.streamOptions, context.connection);
    }

    @Override
    public float getMaxZoomRatio() {
        // Reads the device's maximum digital zoom; a missing value or one below 1.0 is raised to
        // 1.0. Example: 0.5 gives 1.0, 4.0 stays 4.0.
        CameraCharacteristicsCompat characteristics = (CameraCharacteristicsCompat) this.target;
        Float f = (Float) characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        return f == null ? 1.0f : f.floatValue() < 1.0f ? 1.0f : f.floatValue();
    }

    @Override
    public long getMinValue(long j) {
        return 0L;
    }

    @Override
    public long getNoTimestamp(long j, long j2) {
        // Returns Long.MIN_VALUE + 1 for any input.
        return -9223372036854775807L;
    }

    /**
     * Kind 10 copies the form into the expense draft, fills missing ids, stores any receipt
     * picture and returns the insert result; every other kind deletes the trip held in target.
     */
    @Override
    public Object getValue() {
        switch (this.kind) {
            case 10: {
                ExpenseEditFragment expenseEditFragment = (ExpenseEditFragment) this.target;
                expenseEditFragment.expenseDraft.amount = AppUtils.parseDoubleOr(expenseEditFragment.amountLayout.getText().toString(), 0.0d);
                expenseEditFragment.expenseDraft.date = expenseEditFragment.expenseDate;
                expenseEditFragment.expenseDraft.updatedAt = OffsetDateTime.now();
                expenseEditFragment.expenseDraft.note = expenseEditFragment.noteLayout.getText().toString();
                expenseEditFragment.expenseDraft.vendor = expenseEditFragment.vendorLayout.getText().toString();
                // The database handle is fetched once and used both for the voyage lookup and for
                // the insert at the end.
                TravelDatabase instance2 = TravelDatabase.getInstance(expenseEditFragment.getContext());
                // A voyage id below 1 is replaced by the first voyage in the database. This must
                // run before the picture path and URL are built, since both embed it.
                if (expenseEditFragment.expenseDraft.voyageId < 1) {
                    expenseEditFragment.expenseDraft.voyageId = TripQueries.getFirstVoyageId(instance2);
                }
                Context context = expenseEditFragment.getContext();
                // Same rule for the sequence: a value below 1 is taken from the session's share id
                // before it is used in the path and URL.
                if (expenseEditFragment.expenseDraft.sequence < 1) {
                    expenseEditFragment.expenseDraft.sequence = SessionStore.getShareId(expenseEditFragment.getContext());
                }
                if (expenseEditFragment.pictureUri != null) {
                    // A receipt name is generated only when none is set, so saving the same draft
                    // again reuses its file and URL.
                    if (AppUtils.isBlank(expenseEditFragment.expenseDraft.receiptName)) {
                        expenseEditFragment.expenseDraft.receiptName = "local_" + UUID.randomUUID().toString() + ".jpg";
                    }
                    File file = new File(AppContextHelper.getInstance(context).getPictureDirectory(expenseEditFragment.expenseDraft.sequence, expenseEditFragment.expenseDraft.voyageId) + "/" + expenseEditFragment.expenseDraft.receiptName);
                    // The picture is copied only when no file exists at that path, so repeated
                    // saves do not copy it again.
                    if (!file.exists()) {
                        TripQueries.saveUriToFile(file.getAbsolutePath(), expenseEditFragment.pictureUri, expenseEditFragment.getActivity());
                    }
                    // The URL embeds sequence, voyage id and receipt name in that order and is
                    // formatted with ImageUrls.locale so the digits do not depend on the device
                    // locale.
                    expenseEditFragment.expenseDraft.receiptUrl = String.format(ImageUrls.locale, "https://shard1.cdn.example/user_pictures/%d/voyages/%d/%s", new Object[]{Integer.valueOf(expenseEditFragment.expenseDraft.sequence), Integer.valueOf(expenseEditFragment.expenseDraft.voyageId), expenseEditFragment.expenseDraft.receiptName});
                }
                return ExpenseSync.insertExpense(expenseEditFragment.expenseDraft, false, instance2);
            }
            default: {
                TripCreateFragment tripCreateFragment = (TripCreateFragment) this.target;
                Context context2 = tripCreateFragment.getContext();
                // The local delete runs first, reporting through a kind-2 CallbackAdapter on this
                // delegate; the value returned is that of the remote deleteGuide call.
                TripQueries.deleteTrip(tripCreateFragment.tripId, true, new CallbackAdapter(this, 2), TravelDatabase.getInstance(context2));
                return TravelApi.deleteGuide(tripCreateFragment.tripId, context2);
            }
        }
    }

    @Override
    public long getValue(long j) {
        return 1L;
    }

    @Override
    public long getZeroOffset(long j, long j2) {
        return 0L;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Handles the not-loaded side for each kind: it hides or clears what cancelLoad restores and,
     * in every branch, returns false.
     */
    @Override
    public boolean isPending() {
        switch (this.kind) {
            case 0: {
                FlightDetailFragment flightDetailFragment = (FlightDetailFragment) this.target;
                if (!TravelUtils.isFragmentUnavailable(flightDetailFragment)) {
                    DelegatingHandler arrivalPhoto = flightDetailFragment.arrivalPhoto;
                    if (arrivalPhoto != null) {
                        arrivalPhoto.setVisibilityState(8);
                    }
                }
                return false;
            }
            case 8: {
                BaseRepository repository = (BaseRepository) this.target;
                ImageView imageView = repository.imageView;
                if (imageView != null) {
                    imageView.setImageBitmap(null);
                    repository.imageView.setVisibility(0);
                }
                return false;
            }
            case 9: {
                Result2 resultVar = (Result2) this.target;
                resultVar.loaded = false;
                return false;
            }
            case 11: {
                PhotoEntryHolder holder = (PhotoEntryHolder) this.target;
                // Example: journal share id 3 and share id 7 give the tag "loaded_3_7".
                String str = "loaded_" + holder.journalShareId + "_" + holder.shareId2;
                TypedHolder typedHolder = holder.imageLoader;
                // The tag is compared ignoring case, and it is written before the background task
                // is queued, so a repeat call for the same entry finds it and queues nothing.
                if (!str.equalsIgnoreCase(AppUtils.toStringOrEmpty(((ImageViewWithCallBack) ((DelegatingHandler) typedHolder.primary).target).getTag()))) {
                    ((ImageViewWithCallBack) ((DelegatingHandler) typedHolder.primary).target).setTag(str);
                    BackgroundExecutor.execute(new DispatchTask(holder, str, 8));
                }
                return false;
            }
            case 17: {
                AirLineImageView airLineImageView = (AirLineImageView) this.target;
                airLineImageView.loadFailed = true;
                airLineImageView.setImageBitmap(null);
                // Colour 0 clears any background so only the failed-load state is drawn.
                airLineImageView.setBackgroundColor(0);
                airLineImageView.postInvalidate();
                return false;
            }
            case 18: {
                FlightViewHolder flightViewHolder = (FlightViewHolder) this.target;
                flightViewHolder.airlineIcon.setVisibility(8);
                flightViewHolder.fallbackView.setVisibility(0);
                return false;
            }
            default: {
                // Any kind not listed above expects a VideoPreview and swaps its image for the
                // no-video icon.
                DelegatingHandler imageHandler = ((VideoPreview) this.target).imageHandler;
                imageHandler.clearBitmap();
                imageHandler.setVisibilityState(0);
                imageHandler.setBackgroundRes(R.drawable.icon_no_video);
                return false;
            }
        }
    }

    @Override
    public void onCaptureResult(TotalCaptureResult totalCaptureResult) {
    }

    @Override
    public void applyZoomOption(CaptureOptionsBuilder builder) {
    }

    /**
     * Finishes closing the target first, then each entry the registry holds ahead of it, stopping
     * on reaching the target, and finally drops the target from registry.f.
     */
    @Override
    public void onFailure(Throwable th) {
        Counters counters = (Counters) this.target;
        counters.finishClose(counters);
        androidx.appcompat.widget.z_2 registry = counters.registry;
        // Iterates over a copy, so entries changed by finishClose do not disturb the loop.
        for (Counters other : sessionsInOrder(registry)) {
            if (other == counters) {
                break;
            }
            other.finishClose(other);
        }
        // Removal happens under the same lock used for the copy in sessionsInOrder.
        synchronized (registry.c) {
            ((LinkedHashSet) registry.f).remove(counters);
        }
    }

    // The registry's open sessions (d) first, then the ones still being created (f).
    private static ArrayList<Counters> sessionsInOrder(androidx.appcompat.widget.z_2 registry) {
        synchronized (registry.c) {
            // Both sets are copied while the lock is held; callers then iterate the copy without
            // holding it.
            ArrayList<Counters> sessions = new ArrayList<>((LinkedHashSet<Counters>) registry.d);
            sessions.addAll((LinkedHashSet<Counters>) registry.f);
            return sessions;
        }
    }

    @Override
    public void onLocationDisabled() {
        BadgeNotificationPermissionViewFragment notificationPermissionViewFragment = (BadgeNotificationPermissionViewFragment) this.target;
        // Passes false with the fragment's permission helper; nothing is done on the enabled path.
        UrlEntry.requestPermission(false, notificationPermissionViewFragment.permissionHelper, notificationPermissionViewFragment);
    }

    @Override
    public void onLocationEnabled() {
    }

    @Override
    public void resetZoom() {
    }

    @Override
    public void onPermissionDenied() {
        ((BadgeNotificationPermissionViewFragment) this.target).updateVisibility();
    }

    @Override
    public void onPermissionGranted() {
        ((BadgeNotificationPermissionViewFragment) this.target).updateVisibility();
    }

    @Override
    public void onSettingsRequired() {
        ((BadgeNotificationPermissionViewFragment) this.target).updateVisibility();
    }

    @Override
    public void onSuccess(Object obj) {
        // A non-null value that is not a Void throws ClassCastException here; otherwise nothing
        // happens.
        Void r2 = (Void) obj;
    }

    @Override
    public boolean consume(Object obj) {
        // Kind 10 handles the result of saving an expense; every other kind handles the HTTP reply
        // from creating a trip.
        switch (this.kind) {
            case 10: {
                Boolean result = (Boolean) obj;
                ExpenseEditFragment expenseEditFragment = (ExpenseEditFragment) this.target;
                // When the fragment is unavailable the result is ignored and false is returned.
                if (!TravelUtils.isFragmentUnavailable(expenseEditFragment)) {
                    if (AppUtils.parseBooleanSafe(result)) {
                        // A receipt goes up straight away only with a draft, a receipt name and a
                        // picture; without one of them only the sync work is started.
                        if (expenseEditFragment.expenseDraft != null && !AppUtils.isBlank(expenseEditFragment.expenseDraft.receiptName) && expenseEditFragment.pictureUri != null) {
                            // With no connection the upload is left to the sync work; with one it
                            // is sent now and completion is reported to a kind-1 UploadListener.
                            if (!app.util3.AppUtils.hasInternetConnection(expenseEditFragment.getContext())) {
                                ExpenseEditFragment.startSyncWork(expenseEditFragment);
                                break;
                            } else {
                                ExpenseEditFragment.uploadPicture(expenseEditFragment.expenseDraft.sequence, expenseEditFragment.expenseDraft.voyageId, expenseEditFragment.expenseDraft.receiptName, new UploadListener(this, 1), expenseEditFragment.getContext());
                                break;
                            }
                        } else {
                            ExpenseEditFragment.startSyncWork(expenseEditFragment);
                            return false;
                        }
                    } else {
                        // A false or unreadable save result only shows an error snackbar; nothing
                        // is retried here.
                        app.util3.AppUtils.showSnackbarRes(expenseEditFragment.feedbackMessageLayout, R.string.An_error_has_occured__please_try_later);
                        return false;
                    }
                }
                return false;
            }
            default: {
                HttpResult httpResult = (HttpResult) obj;
                TripCreateFragment tripCreateFragment = (TripCreateFragment) this.target;
                boolean handled;
                // Success needs both an available fragment and a non-null reply; only then is
                // event 824 posted and the fragment told the trip was created.
                if (!TravelUtils.isFragmentUnavailable(tripCreateFragment) && httpResult != null) {
                    EventBus.post(824, tripCreateFragment.getActivity());
                    tripCreateFragment.onTripCreated();
                    handled = true;
                } else {
                    handled = false;
                }

                return handled;
            }
        }
        // Reached only by the two upload breaks above, so the expense branch returns false on
        // every path.
        return false;
    }

    @Override
    public void reset() {
        int i = this.kind;
    }

}
