/*
 * Gathers many unrelated callbacks into one class: the int kind picks the behavior, and the public
 * target is cast to whatever type that behavior expects. One instance therefore serves one role,
 * such as an OkHttp callback, a future completer, an insets listener, an image placeholder switch,
 * a toolbar menu callback, a collapsed-size spec or a form action. For the login, trip item and
 * transport forms, consume casts its argument to the type getValue returns for the same kind, and
 * reset disables what consume re-enables. Some framework view state is private, so it is read or
 * written through reflection, and any reflective failure becomes an IllegalStateException.
 */
package app.ui.callback;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import actions.CallbackAction;

import app.api.TravelApi;

import app.action.ResultAction;
import app.cruise.ui.CruiseRouteMapDialog;
import app.view.ImageSlot;
import app.database.TravelDatabase;
import app.dispatch.RegistrationCallback;
import app.itinerary.dialogs.LocateTravelerDialogFragment;
import app.poi2.JournalEntryQueries;
import app.trip.support.TripHelper;
import app.trip.ui2.AccommodationHolder;
import app.trip.ui2.CruiseViewHolder;
import app.trip.ui2.GuideViewHolder;
import app.trip.ui2.ItineraryViewHolder;
import app.trip.ui2.TripViewHolder;
import app.trip.ui2.TransportHolder;
import app.trip.ui2.TripSummaryHolder;
import app.util5.AnalyticsLogger;
import app.util5.AppUtils;
import app.util5.DateFormats;

import android.view.Window;
import app.toolbar.ToolbarMenuHost;

import app.guide3.LoginFragment;

import checks.Checks;

import com.alivetravel.app.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.velbevik.view.container.GuidesActivity;
import app.login.EmailLoginFragment;
import app.login.MtripLoginFragment;
import app.travel.util.TravelUtils;
import com.velbevik.view.travel.segment.item.AddTripItemFragment;
import com.velbevik.view.travel.segment.transport.AddTransportFragment;

import app.compat.ColorUtils;

import config.EntryInfo;
import config.EntrySnapshot;
import config.EntrySource;

import app.date.picker.DateRangeState;

import com.google.common.io.BaseEncoding;


import app.fab.CollapsedSizeSpec;

import form.StyleRegistry;

import futures.ChainedFuture;
import futures.ResultCallback;


import ids.IdParser;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import lifecycle.EventObserver;

import androidx.appcompat.view.menu.MenuBuilder;


import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

import permission.location.LocationFlowListener;


import app.net.http.HttpResult;

import rpc.RequestHeaders;


import trace.Tracer;

import transport.ClientStream;
import transport.TransportState;

import ui.ImageLoadCallback;

import androidx.core.view.WindowInsetsCompat;
import insets.InsetsListener;
import ui.LayoutUtils;
import insets.WindowInsetsState;

/**
 * Each instance plays one role chosen by kind and acts on target, which every method casts to the
 * type that role expects, so a mismatched pair fails with ClassCastException the first time target
 * is touched. In each switch, a kind without its own case falls to the default branch, so an
 * unexpected kind is handled as the default role rather than rejected.
 */
public final class MultiCallback implements Callback, ResultAction, CallbackToFutureAdapter.Resolver,
        ResultCallback, InsetsListener, LocationFlowListener, ImageLoadCallback, MenuBuilder.Callback, CollapsedSizeSpec,
        Runnable {

    /**
     * Fixed at construction and read by every switch. Each method lists only the kinds it handles,
     * so the role a number names is read from the switch of the method being called.
     */
    public final int kind;
    /**
     * Public and mutable. The two-argument constructor sets it and the kind-only constructor
     * leaves it null, so code using the kind-only constructor must assign it before calling any
     * method that casts it.
     */
    public Object target;

    /**
     * For kind 26 the constructor returns early, and for any other kind it assigns null, so target
     * is null either way.
     */
    public MultiCallback(int kind) {
        this.kind = kind;
        switch (kind) {
            case 26:
                return;
            default:
                this.target = null;
                return;
        }
    }

    /**
     * Takes target first and kind second.
     */
    public MultiCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    private final void clearRetained() {
    }

    private final void resetState() {
    }

    private final void releaseResources() {
    }

    private final void ensureInitialized() {
    }

    private final void cancelPending() {
    }

    private final void notifyDataChanged() {
    }

    private final void refreshViews() {
    }

    private final void hideProgress() {
    }

    private final void showProgress() {
    }

    private final void onRequestError(Call call, IOException e) {
    }

    private final void restoreState() {
    }

    private final void saveState() {
    }

    private final void bindViews() {
    }

    private final void attachListeners() {
    }

    /**
     * Target must be a ClientStream. The path is a slash plus the stream method's full name, and a
     * non-null payload switches the stream to GET and is appended as standard Base64 in the query.
     * For example, the full name svc/Echo with payload bytes 1, 2, 3 gives /svc/Echo?AQID, while a
     * null payload leaves /svc/Echo and does not touch useGet.
     */
    public void dispatchRequest(RequestHeaders headers, byte[] payload) {
        Tracer.begin();
        try {
            String path = "/" + ((ClientStream) this.target).method.fullName;
            if (payload != null) {
                ((ClientStream) this.target).useGet = true;
                path = path + "?" + BaseEncoding.base64().encode(payload);
            }
            // The transport state is started while holding its own lock, so the start cannot
            // interleave with other code that synchronizes on that lock.
            synchronized (((ClientStream) this.target).state.lock) {
                TransportState.start(((ClientStream) this.target).state, headers, path);
            }
        } catch (Throwable error) {
            // If the cleanup step itself throws, that error is attached as suppressed, so the
            // original error is the one rethrown.
            try {
                Tracer.noopScope.getClass();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        Tracer.noopScope.getClass();
    }

    /**
     * Both dimensions are -2, ViewGroup.LayoutParams.WRAP_CONTENT, so the view is sized to its
     * content.
     */
    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(-2, -2);
    }

    /**
     * Target must be a ChainedFuture whose completer is still unset, and a second attach fails the
     * state check instead of replacing the first completer. The returned string only labels the
     * future for debugging, which is how the Resolver contract uses it.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        ChainedFuture chain = (ChainedFuture) this.target;
        Checks.checkState(chain.completer == null, "The result can only set once!");
        chain.completer = completer;
        return "FutureChain[" + chain + "]";
    }

    /**
     * Kind 0 ignores network failures. Every other kind treats target as a FragmentActivity and
     * shows the exception only while that activity is not destroyed, so no error UI is raised on a
     * dead activity.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        switch (this.kind) {
            case 0:
                break;
            default:
                {
                    FragmentActivity activity = (FragmentActivity) this.target;
                    if (TravelUtils.isActivityDestroyed(activity)) {
                        break;
                    }
                    TripHelper.showExceptionError(e, activity);
                    break;
                }
        }
    }

    /**
     * Target must be a Completer, and the throwable completes its future exceptionally.
     */
    @Override
    public void onFailure(Throwable th) {
        ((CallbackToFutureAdapter.Completer) this.target).setException(th);
    }

    /**
     * Kind 0 treats target as a RequestState whose key is a String and whose extra is a
     * TravelDatabase, and hands the response body to JournalEntryQueries.saveResponse under that
     * key. Every other kind reads the body as a custom auth token for the FragmentActivity in
     * target.
     */
    @Override
    public void onResponse(Call call, Response response) {
        switch (this.kind) {
            case 0:
                {
                    RequestState request = (RequestState) this.target;
                    JournalEntryQueries.saveResponse((String) request.key, response.body(), (TravelDatabase) request.extra);
                    return;
                }
            default:
                {
                    String token = app.helpers.AppUtils.readBody(response);
                    RegistrationCallback listener = new RegistrationCallback(8, (FragmentActivity) this.target);
                    // A blank token skips sign-in, so the listener is never attached and the
                    // activity gets no completion callback for this response.
                    if (!AppUtils.isBlank(token)) {
                        FirebaseAuth.getInstance().signInWithCustomToken(token).addOnCompleteListener(listener);
                    }
                    return;
                }
        }
    }

    /**
     * Wraps the map that entries() returned, as the same reference, in a snapshot together with a
     * fresh EntryInfo.
     */
    public EntrySnapshot buildResult() {
        Map map = ((EntrySource) this.target).entries();
        EntryInfo entryInfo = new EntryInfo();
        EntrySnapshot entrySnapshot = new EntrySnapshot();
        TripHelper.requireArgument(map.isEmpty());
        entrySnapshot.entries = map;
        entrySnapshot.info = entryInfo;
        return entrySnapshot;
    }

    /**
     * Target must be a CoordinatorLayout. The layout's private insets state is updated through
     * setLayoutField, and the incoming insets are returned unchanged on every path.
     */
    @Override
    public WindowInsetsState onApplyInsets(View view, WindowInsetsState insets) {
        CoordinatorLayout layout = (CoordinatorLayout) this.target;
        // Work is done only when the insets differ from the ones the layout last stored. Repeated
        // identical insets cause no relayout.
        if (!Objects.equals(layout.getLastWindowInsets(), insets.impl)) {
            // The new insets are stored before anything else, so the next call with equal insets
            // takes the early-out path.
            setLayoutField(layout, "mLastInsets", insets.impl);
            // The status bar background is drawn only when the top inset is positive, so a top
            // inset of 0 turns it off.
            boolean drawStatusBar = insets.topInset() > 0;
            setLayoutField(layout, "mDrawStatusBarBackground", drawStatusBar);
            // The view is marked will-not-draw only when it has neither a status bar background
            // nor a background drawable, so drawing is skipped only when nothing would be painted.
            // For example, a top inset of 24 with no background keeps drawing on.
            layout.setWillNotDraw(!drawStatusBar && layout.getBackground() == null);
            WindowInsetsCompat impl = insets.impl;
            if (!impl.isConsumed()) {
                int childCount = layout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = layout.getChildAt(i);
                    WeakHashMap viewMap = LayoutUtils.viewMap;
                    if (child.getFitsSystemWindows()
                            && ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior() != null && impl.isConsumed()) {
                        break;
                    }
                }
            }
            // A relayout is requested after every change, whether or not the insets were consumed.
            layout.requestLayout();
        }
        return insets;
    }

    // The layout keeps its last insets and status bar flag in private fields.
    private static void setLayoutField(CoordinatorLayout layout, String name, Object value) {
        // The field is looked up on CoordinatorLayout itself, so the name must match a field
        // declared in that exact class. A missing field or denied access is rethrown as an
        // IllegalStateException that wraps the reflective error.
        try {
            java.lang.reflect.Field field = CoordinatorLayout.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(layout, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Kind 14 resets the validate button of a CruiseRouteMapDialog, and every other kind resets
     * the waiting button of a LocateTravelerDialogFragment.
     */
    @Override
    public void onPermissionDenied() {
        switch (this.kind) {
            case 14:
                ((CruiseRouteMapDialog) this.target).resetValidateButton();
                return;
            default:
                ((LocateTravelerDialogFragment) this.target).resetWaitingButton();
                return;
        }
    }

    @Override
    public void onPermissionGranted() {
        int i = this.kind;
    }

    @Override
    public void onSettingsRequired() {
        int i = this.kind;
    }

    @Override
    public void onLocationEnabled() {
        int i = this.kind;
    }

    @Override
    public void onLocationDisabled() {
        int i = this.kind;
    }

    /**
     * Target must be a ToolbarMenuHost. While the toolbar's overflow menu is showing, the window
     * callback is told the panel closed. Otherwise the callback is first asked to prepare the
     * panel, and only a true answer leads to the opened call, so a callback that declines
     * preparation never sees the menu open.
     */
    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        ToolbarMenuHost host = (ToolbarMenuHost) this.target;
        boolean overflowShowing = host.decorToolbar.toolbar.isOverflowMenuShowing();
        Window.Callback windowCallback = host.windowCallback;
        if (overflowShowing) {
            windowCallback.onPanelClosed(108, menu);
        } else if (windowCallback.onPreparePanel(0, null, menu)) {
            windowCallback.onMenuOpened(108, menu);
        }
    }

    /**
     * Returns false for every item, so this callback handles no selection itself.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return false;
    }

    /**
     * Target must be a Completer. If setting the value throws, the same completer is given that
     * throwable instead, so a failing set still ends in an attempt at exceptional completion.
     */
    @Override
    public void onSuccess(Object obj) {
        CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.target;
        try {
            completer.set(obj);
        } catch (Throwable th) {
            completer.setException(th);
        }
    }

    // ExtendedFloatingActionButton keeps its paddings private and its collapsed padding
    // package-private: a name starting with "get" is read through the method, any other one as a
    // field.
    private static int efabValue(ExtendedFloatingActionButton button, String name) {
        // A name beginning with get is invoked as a no-argument method and unboxed from Integer,
        // and any other name is read as an int field. For example, getCollapsedPadding goes
        // through the method and extendedPaddingEnd through the field. A missing member or denied
        // access becomes an IllegalStateException.
        try {
            if (name.startsWith("get")) {
                java.lang.reflect.Method method = ExtendedFloatingActionButton.class.getDeclaredMethod(name);
                method.setAccessible(true);
                return (Integer) method.invoke(button);
            }
            java.lang.reflect.Field field = ExtendedFloatingActionButton.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(button);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Target must be an ExtendedFloatingActionButton. The padding comes from its private
     * extended-padding field, not from the view's current padding.
     */
    @Override
    public int getPaddingEnd() {
        return efabValue((ExtendedFloatingActionButton) this.target, "extendedPaddingEnd");
    }

    /**
     * Read the same way as the end padding, from the start-side field.
     */
    @Override
    public int getPaddingStart() {
        return efabValue((ExtendedFloatingActionButton) this.target, "extendedPaddingStart");
    }

    @Override
    public int getWidth() {
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.target;
        // The collapsed padding on both sides is swapped for the extended start and end paddings.
        // For example, a measured width of 180, a collapsed padding of 16, and extended paddings of 24
        // each give 180 - 32 + 48 = 196.
        return extendedFloatingActionButton.getMeasuredWidth() - efabValue(extendedFloatingActionButton, "getCollapsedPadding") * 2
                + efabValue(extendedFloatingActionButton, "extendedPaddingStart") + efabValue(extendedFloatingActionButton, "extendedPaddingEnd");
    }

    /**
     * Only the width is adjusted for the extended paddings, and the height is the measured height
     * as is.
     */
    @Override
    public int getHeight() {
        return ((ExtendedFloatingActionButton) this.target).getMeasuredHeight();
    }

    /**
     * Restores each kind's logo after a cancelled load. The visibility arguments are the View
     * constants 0 VISIBLE, 4 INVISIBLE and 8 GONE.
     */
    @Override
    public void cancelLoad() {
        switch (this.kind) {
            // Kind 15 holds an AccommodationPoiFragment and kind 16 an AccommodationHolder, and
            // both only make their logo visible again.
            case 15:
                ((app.poi.detail.AccommodationPoiFragment) this.target).logoImage.setVisibility(0);
                return;
            case 16:
                ((AccommodationHolder) this.target).headerLogo.setVisibility(0);
                return;
            // The cruise holder shows its logo, changes its photo holder's visibility state and
            // restyles itself with the dark grey color.
            case 17:
                CruiseViewHolder cruiseViewHolder = (CruiseViewHolder) this.target;
                cruiseViewHolder.cruiseLogoView.setVisibility(0);
                cruiseViewHolder.photoHolder.setVisibilityState(4);
                cruiseViewHolder.applyStyle(ColorUtils.getColor(cruiseViewHolder.itemView.getContext(), R.color.darkGreyColor), -1, false);
                return;
            // Kinds 18 to 21 leave their holders unchanged here.
            case 18:
            case 19:
            case 20:
            case 21:
                return;
            // Any other kind is a TransportHolder: the text label is set to GONE and the logo made
            // visible, which is the reverse of what isPending does for the same kind.
            default:
                TransportHolder transportHolder = (TransportHolder) this.target;
                transportHolder.iconLabel.setVisibility(8);
                transportHolder.transportLogo.setVisibility(0);
                return;
        }
    }

    /**
     * Every branch returns false after switching its target to the placeholder look. Kinds 15 and
     * 16 hide the logo differently: kind 15 uses INVISIBLE, which keeps the logo's space in the
     * layout, while kind 16 uses GONE, which removes it.
     */
    @Override
    public boolean isPending() {
        switch (this.kind) {
            case 15:
                ((app.poi.detail.AccommodationPoiFragment) this.target).logoImage.setVisibility(4);
                return false;
            case 16:
                ((AccommodationHolder) this.target).headerLogo.setVisibility(8);
                return false;
            case 17:
                {
                    CruiseViewHolder cruiseViewHolder = (CruiseViewHolder) this.target;
                    cruiseViewHolder.cruiseLogoView.setVisibility(0);
                    cruiseViewHolder.applyStyle(ColorUtils.getColor(cruiseViewHolder.itemView.getContext(), R.color.darkGreyColor), -1, false);
                    return false;
                }
            // Kind 18 sets the slot state and placeholder without clearing the slot first, whereas
            // kinds 19 to 21 clear their slot before doing the same.
            case 18:
                {
                    TripViewHolder tripViewHolder = (TripViewHolder) this.target;
                    tripViewHolder.imageSlot.setState(0);
                    tripViewHolder.imageSlot.showPlaceholder(2131231008);
                    return false;
                }
            case 19:
                {
                    ItineraryViewHolder itineraryViewHolder = (ItineraryViewHolder) this.target;
                    itineraryViewHolder.imageSlot.clear();
                    ImageSlot imageSlot = itineraryViewHolder.imageSlot;
                    imageSlot.setState(0);
                    imageSlot.showPlaceholder(2131231008);
                    return false;
                }
            case 20:
                {
                    GuideViewHolder guideViewHolder = (GuideViewHolder) this.target;
                    guideViewHolder.imageSlot.clear();
                    ImageSlot imageSlot = guideViewHolder.imageSlot;
                    imageSlot.setState(0);
                    imageSlot.showPlaceholder(2131231008);
                    return false;
                }
            case 21:
                {
                    TripSummaryHolder tripSummaryHolder = (TripSummaryHolder) this.target;
                    tripSummaryHolder.imageSlot.clear();
                    ImageSlot imageSlot = tripSummaryHolder.imageSlot;
                    imageSlot.setState(0);
                    imageSlot.showPlaceholder(2131231008);
                    return false;
                }
            default:
                {
                    TransportHolder transportHolder = (TransportHolder) this.target;
                    TextView placeholderText = transportHolder.iconLabel;
                    placeholderText.setVisibility(0);
                    // The transport type's symbol stands in for the image, which is set to GONE.
                    placeholderText.setText(AppUtils.getTransportSymbol(transportHolder.transportData.transportType));
                    transportHolder.transportLogo.setVisibility(8);
                    return false;
                }
        }
    }

    /**
     * Returns true only when the kind's checks pass and the network check after them succeeds.
     * Each failed check shows its message and returns false without reaching the network check.
     */
    @Override
    public boolean isReady() {
        switch (this.kind) {
            // Kind 7 checks in order that the email is present, that it is valid, that a password
            // is present and that the password has at least 8 characters, and only the first
            // failure is shown. For example, a valid email with a 7-character password stops at
            // the length check, so the error lands on the password field and no network check
            // runs.
            case 7:
                {
                    EmailLoginFragment emailLoginFragment = (EmailLoginFragment) this.target;
                    // Stays false on every error path, and only the final branch can set it.
                    boolean ready = false;
                    if (!emailLoginFragment.emailField.hasText()) {
                        emailLoginFragment.emailField.setError(emailLoginFragment.getString(R.string.Please_enter_a_valid_email));
                    } else if (!AppUtils.isValidEmail(emailLoginFragment.emailField.getText().toString())) {
                        emailLoginFragment.emailField.setError(emailLoginFragment.getString(R.string.Please_enter_a_valid_email));
                    } else if (!emailLoginFragment.passwordField.hasText()) {
                        emailLoginFragment.passwordField.setError(emailLoginFragment.getString(R.string.Please_fill_every_fields));
                    } else if (emailLoginFragment.passwordField.getText().toString().length() < 8) {
                        emailLoginFragment.passwordField.setError(
                                emailLoginFragment.getString(R.string.You_must_provide_a_valid_password_with_at_least_8_characters));
                    } else {
                        ready = TripHelper.ensureNetworkWithLater(
                                R.string.You_are_not_connected_to_the_Internet___Please_connect_to_the_Internet_before_signing_in,
                                emailLoginFragment.getActivity());
                    }
                    return ready;
                }
            // Kind 8 leaves field validation to the login helper, then checks the network through
            // the settings variant, which receives the fragment rather than its activity.
            case 8:
                MtripLoginFragment mtripLoginFragment = (MtripLoginFragment) this.target;
                if (mtripLoginFragment.loginHelper.validate(mtripLoginFragment.getActivity())) {
                    return TripHelper.ensureNetworkWithSettings(R.string.You_are_not_connected_to_the_Internet___Please_connect_to_the_Internet_before_signing_in, mtripLoginFragment);
                }
                return false;
            // Kind 9 has no fields to validate and only needs a network connection.
            case 9:
                return TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, (AddTripItemFragment) this.target);
            // Any other kind is the transport form: a name is required, a start time is required,
            // and an end time, if set, must not be earlier than the start.
            default:
                AddTransportFragment addTransportFragment = (AddTransportFragment) this.target;
                if (AppUtils.isBlank(addTransportFragment.nameEdit.getText().toString())) {
                    app.util3.AppUtils.showSnackbarRes(addTransportFragment.feedbackMessage, R.string.Please_fill_every_fields);
                    return false;
                }
                DateRangeState dateRangeState = addTransportFragment.placesHelper;
                OffsetDateTime startTime = dateRangeState.startTime;
                OffsetDateTime endTime = dateRangeState.endTime;
                if (startTime == null) {
                    app.util3.AppUtils.showSnackbarRes(addTransportFragment.feedbackMessage, R.string.Please_select_your_trip_start_date_and_end_date);
                    return false;
                }
                // isAfter is strict, so equal start and end times pass, while a start of 10:00 and
                // an end of 09:00 on the same day fails with the departure-date message. A missing
                // end time skips this check.
                if (endTime != null && startTime.isAfter(endTime)) {
                    app.util3.AppUtils.showSnackbarRes(addTransportFragment.feedbackMessage, R.string.Your_departure_date_must_be_after_your_arrival_date);
                    return false;
                }
                return TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, addTransportFragment);
        }
    }

    /**
     * Receives what getValue returned for the same kind: an HttpResult for kinds 7 and 8 and for
     * the transport form, and a Boolean for kind 9. Only kind 9 can return true.
     */
    @Override
    public boolean consume(Object obj) {
        boolean handled = false;
        switch (this.kind) {
            case 7:
                {
                    HttpResult result = (HttpResult) obj;
                    EmailLoginFragment fragment = (EmailLoginFragment) this.target;
                    // Nothing happens once the fragment is detached, including the re-enabling of
                    // the form.
                    if (!TravelUtils.isFragmentDetached(fragment)) {
                        try {
                            if (result != null && result.isOkStatus()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("result", "success");
                                // A login analytics event with result success or failed is logged
                                // before any navigation or error display.
                                AnalyticsLogger.logEvent2(fragment.getContext(), "login", bundle);
                                FragmentActivity activity = fragment.getActivity();
                                TravelUtils.openGuides(activity);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("result", "failed");
                                AnalyticsLogger.logEvent2(fragment.getContext(), "login", bundle);
                                // A non-blank body, which getValue fills with the server's message
                                // when it finds one, is shown in an error dialog. Without such a
                                // body, the toast appears only if the network check passes.
                                if (result != null && !AppUtils.isBlank((String) result.body)) {
                                    TripHelper.showErrorDialog(fragment.getActivity().getString(R.string.An_error_has_occurred),
                                            (String) result.body, fragment.getActivity());
                                } else if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, fragment.getActivity())) {
                                    app.util3.AppUtils.showToastRes(R.string.An_error_has_occured__please_try_later, fragment.getActivity(), 1);
                                    // -504 is set in getValue only when the second login
                                    // call failed validation. This is the one failure that closes
                                    // the screen.
                                    if (result != null && result.statusCode == -504) {
                                        fragment.dismissOrGoBack();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // the form is re-enabled below either way
                        } finally {
                            // Runs on success, failure and swallowed exceptions alike, so the form
                            // disabled in reset is always re-enabled while the fragment is
                            // attached.
                            if (!TravelUtils.isFragmentDetached(fragment)) {
                                fragment.setInputsEnabled(true);
                            }
                        }
                    }
                    return false;
                }
            case 8:
                {
                    // The result is copied before being handed on. Unlike the other kinds,
                    // this branch does not check whether the fragment is detached.
                    HttpResult result = ((HttpResult) obj).copy();
                    MtripLoginFragment fragment = (MtripLoginFragment) this.target;
                    // The response is handled by LoginFragment.handleLoginResponse, which receives
                    // the copy and the login helper's current text.
                    LoginFragment.handleLoginResponse(fragment, result, fragment.loginHelper.getText());
                    StyleRegistry loginForm = fragment.loginHelper;
                    // The inputs are re-enabled only while a password is required, but the submit
                    // button is always re-enabled.
                    if (loginForm.passwordRequired) {
                        ((View) loginForm.buttonView).setEnabled(true);
                        ((View) loginForm.secondaryView).setEnabled(true);
                    }
                    fragment.loginButton.setEnabled(true);
                    return false;
                }
            // On a true result, kind 9 starts a sync of all travel data, posts event 821 and
            // closes the screen. A false or null result shows the default error message instead.
            case 9:
                {
                    Boolean added = (Boolean) obj;
                    AddTripItemFragment fragment = (AddTripItemFragment) this.target;
                    if (!TravelUtils.isFragmentDetached(fragment)) {
                        if (added != null && added) {
                            app.helpers.AppUtils.syncAllTravelData(fragment.getContext(), false);
                            events.EventBus.post(821, fragment.getActivity());
                            fragment.dismissOrGoBack();
                        } else {
                            TripHelper.showWhoopsMessage(app.database2.TravelDataHelper.defaultErrorMessage(fragment.getContext()), fragment.getActivity());
                        }
                        // The return value is the added flag while the fragment is attached, and
                        // false once it is detached.
                        handled = added;
                    }
                    return handled;
                }
            // The default branch re-enables the transport fields before looking at the result, so
            // they come back on both success and failure.
            default:
                {
                    HttpResult result = (HttpResult) obj;
                    AddTransportFragment fragment = (AddTransportFragment) this.target;
                    if (!TravelUtils.isFragmentDetached(fragment)) {
                        AddTransportFragment.setFieldsEnabled(fragment, true);
                        if (HttpResult.isSuccessful(result)) {
                            // Auto-end is turned off before hideLoading, so the save button's
                            // loading state is ended only by this call.
                            fragment.waitingValidationButton.setAutoEndLoading(false);
                            fragment.waitingValidationButton.hideLoading();
                            // A positive ID_POI_KEY argument keeps the screen open until the
                            // sync's work info is delivered. That observation is tied to the view
                            // lifecycle owner, so it stops when the view is destroyed. Otherwise
                            // the sync starts, event 814 is posted and the screen closes at once.
                            if (TravelUtils.getIntArg(fragment.getArguments(), "ID_POI_KEY") > 0) {
                                app.helpers.AppUtils.syncAllTravelData(fragment.getContext(), false).getWorkInfosLiveData()
                                        .observe(fragment.getViewLifecycleOwner(), new EventObserver(new CallbackAction(this, 20)));
                            } else {
                                app.helpers.AppUtils.syncAllTravelData(fragment.getContext(), false);
                                events.EventBus.post(814, fragment.getActivity());
                                fragment.dismissOrGoBack();
                            }
                        } else {
                            TripHelper.showWhoopsMessage(app.database2.TravelDataHelper.defaultErrorMessage(fragment.getContext()), fragment.getActivity());
                        }
                    }
                    return false;
                }
        }
    }

    /**
     * Produces the value that consume receives for the same kind, and each branch makes its
     * service call here.
     */
    @Override
    public Object getValue() {
        switch (this.kind) {
            case 7:
                {
                    EmailLoginFragment fragment = (EmailLoginFragment) this.target;
                    HttpResult result;
                    try {
                        androidx.camera.core.impl.BaseTask preferences = app.locale.UserPrefs.getInstance(fragment.getContext());
                        // These are the same four keys this branch later passes to F0, and they
                        // are handed to X on the preference object before any result is fetched.
                        String[] keys = {"MAIN_ZENTATEC_V4_REGISTER_USER_IDGUIDE_MAP_BROWSER",
                                "MAIN_ZENTATEC_V4_REGISTER_USER_IDGUIDE_MAP_BROWSER2",
                                "MAIN_MAP_MTRIP_V8_MAP_VIEW_ACTIVITY",
                                "MAIN_ZENTATEC_V4_REGISTER_USER_IDGUIDE_MAP_BROWSERoldtest"};
                        ((io.grpc.okhttp.internal.f_2) preferences.a_3).X(true, true, keys);
                        Context context = fragment.getContext();
                        // The first result comes from Y with the typed email and password. A
                        // result without a body is returned as it is.
                        result = com.bumptech.glide.e_2.Y(context, fragment.emailField.getText().toString(),
                                fragment.passwordField.getText().toString());
                        if (HttpResult.hasBody(result)) {
                            if (result.isOkStatus()) {
                                // On an OK status, the whole first body is passed to F0 under the
                                // last key, and uuid and user_auth_token are then read from the
                                // body's auth_data object.
                                preferences.F0("MAIN_ZENTATEC_V4_REGISTER_USER_IDGUIDE_MAP_BROWSERoldtest", (String) result.body);
                                // If auth_data is absent, optJSONObject returns null and the next
                                // line throws, which the outer catch turns into a null result.
                                org.json.JSONObject authData = AppUtils.parseJsonOrEmpty((String) result.body).optJSONObject("auth_data");
                                String uuid = authData.optString("uuid");
                                try {
                                    if (!AppUtils.isBlank(uuid)) {
                                        AnalyticsLogger.setUserId(fragment.getContext(), uuid);
                                    }
                                } catch (Exception e) {
                                    // analytics failures must not block the login
                                }
                                preferences.F0("MAIN_ZENTATEC_V4_REGISTER_USER_IDGUIDE_MAP_BROWSER", uuid);
                                String token = authData.optString("user_auth_token");
                                preferences.F0("MAIN_ZENTATEC_V4_REGISTER_USER_IDGUIDE_MAP_BROWSER2", token);
                                // Z's result, called with the token and uuid, replaces the first
                                // one and is what consume sees.
                                result = com.bumptech.glide.e_2.Z(context, token, uuid);
                                if (HttpResult.hasBody(result)) {
                                    org.json.JSONObject response = AppUtils.parseJsonOrEmpty((String) result.body);
                                    // On an OK status only the guides array is passed to F0. On
                                    // failure, the message inside a result object replaces the
                                    // body when present and the status becomes -500, so the
                                    // failure carries the server's message as its body.
                                    if (result.isOkStatus()) {
                                        preferences.F0("MAIN_MAP_MTRIP_V8_MAP_VIEW_ACTIVITY",
                                                response.optJSONArray("guides").toString());
                                    } else {
                                        org.json.JSONObject error = response.optJSONObject("result");
                                        if (error != null) {
                                            result.body = error.optString("message");
                                        }
                                        result.statusCode = -500;
                                    }
                                } else if (result != null) {
                                    result.statusCode = -504;
                                }
                            } else {
                                // A failed first result keeps its raw body unless that body holds
                                // a result object, whose message then replaces it.
                                org.json.JSONObject error = AppUtils.parseJsonOrEmpty((String) result.body).optJSONObject("result");
                                if (error != null) {
                                    result.body = error.optString("message");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in this branch, including the missing auth_data case,
                        // yields null, which consume treats as a failed login.
                        result = null;
                    }
                    return result;
                }
            // Kind 8 leaves the whole login to the helper and returns its result unchanged.
            case 8:
                {
                    MtripLoginFragment fragment = (MtripLoginFragment) this.target;
                    return fragment.loginHelper.login(fragment.getContext());
                }
            case 9:
                {
                    AddTripItemFragment fragment = (AddTripItemFragment) this.target;
                    String data = TravelUtils.getStringArg(fragment.getArguments(), "KY_DATA");
                    Boolean added;
                    // A blank KY_DATA returns false without any API call.
                    if (AppUtils.isBlank(data)) {
                        added = Boolean.FALSE;
                    } else {
                        try {
                            // A KY_DATA value that is not valid JSON fails here and is rethrown as
                            // an unchecked exception.
                            org.json.JSONObject json = new org.json.JSONObject(data);
                            // optInt yields 0 when voyage_id or the activity id is absent.
                            int voyageId = json.optInt("voyage_id");
                            int activityId = json.optJSONObject("activities").optInt("id");
                            // The item counts as deleted exactly when the API call returns non-null.
                            added = TravelApi.deleteActivity(voyageId, fragment.getContext(), activityId) != null;
                        } catch (org.json.JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    return added;
                }
            // The transport form builds one JSON body, then creates or updates the transport with
            // it depending on KY_DATA.
            default:
                {
                    org.json.JSONObject json = new org.json.JSONObject();
                    boolean sameAddress = false;
                    AddTransportFragment fragment = (AddTransportFragment) this.target;
                    try {
                        // airline_company comes from the name field for every transport type, and
                        // the name field's place-name tag becomes departure_airport.
                        json.put("active_for_every_traveler", false);
                        json.put("transport_type", fragment.itemType);
                        json.put("airline_company", AppUtils.toStringOrEmpty(fragment.nameEdit.getText()));
                        String departureAirport = AppUtils.toStringOrEmpty(fragment.nameEdit.getTag(R.string.place_name));
                        json.put("departure_airport", departureAirport);
                        json.put("comments", AppUtils.toStringOrEmpty(fragment.noteEdit.getText()));
                        // Type checks ignore case: transport_craft is sent only for Car, and
                        // transport_number only for Train or Bus.
                        if ("Car".equalsIgnoreCase(fragment.itemType)) {
                            json.put("transport_craft", AppUtils.toStringOrEmpty(fragment.carTypeEdit.getText()));
                        }
                        String transportNumber = AppUtils.toStringOrEmpty(fragment.transportNumberEdit.getText());
                        if ("Train".equalsIgnoreCase(fragment.itemType) || "Bus".equalsIgnoreCase(fragment.itemType)) {
                            json.put("transport_number", transportNumber);
                        }
                        // A missing switch counts as unchecked.
                        CompoundButton sameAddressSwitch = fragment.sameAsPickedUpSwitch;
                        if (sameAddressSwitch != null && sameAddressSwitch.isChecked()) {
                            sameAddress = true;
                        }
                        // With the switch on, the departure text fills both addresses. Further
                        // down, the departure location, airport and city are also copied to the
                        // arrival fields, so a departure text of Main St sends Main St as both
                        // addresses. With the switch off, each field supplies its own value.
                        if (sameAddress) {
                            String address = AppUtils.toStringOrEmpty(fragment.departureEdit.getText());
                            json.put("arrival_address", address);
                            json.put("departure_address", address);
                        } else {
                            json.put("arrival_address", AppUtils.stringOrDefault(fragment.dropOffEdit.getText().toString(), ""));
                            json.put("departure_address", AppUtils.stringOrDefault(fragment.departureEdit.getText().toString(), ""));
                        }
                        // Departure place data comes from the name field's tags: the city tag, and
                        // a LatLng in the untagged slot.
                        String departureCity = AppUtils.toStringOrEmpty(fragment.nameEdit.getTag(R.string.place_city));
                        LatLng departureLocation = (LatLng) fragment.nameEdit.getTag();
                        if (departureLocation != null) {
                            org.json.JSONObject location = new org.json.JSONObject();
                            location.put("latitude", departureLocation.latitude);
                            location.put("longitude", departureLocation.longitude);
                            json.put("departure_location", location);
                            if (sameAddress) {
                                json.put("arrival_location", location);
                                json.put("arrival_airport", departureAirport);
                            }
                            // The geocoder is used only when a location exists and the city tag
                            // gave no city.
                            if (AppUtils.isBlank(departureCity)) {
                                departureCity = AppUtils.getCityName(departureLocation.latitude, departureLocation.longitude, fragment.geocoder);
                            }
                        }
                        if (!AppUtils.isBlank(departureCity)) {
                            json.put("departure_city", departureCity);
                            if (sameAddress) {
                                json.put("arrival_city", departureCity);
                            }
                        }
                        // The arrival side repeats the same steps with the drop-off field's tags.
                        if (!sameAddress) {
                            json.put("arrival_airport", AppUtils.toStringOrEmpty(fragment.dropOffEdit.getTag(R.string.place_name)));
                            String arrivalCity = AppUtils.toStringOrEmpty(fragment.dropOffEdit.getTag(R.string.place_city));
                            LatLng arrivalLocation = (LatLng) fragment.dropOffEdit.getTag();
                            if (arrivalLocation != null) {
                                org.json.JSONObject location = new org.json.JSONObject();
                                location.put("latitude", arrivalLocation.latitude);
                                location.put("longitude", arrivalLocation.longitude);
                                json.put("arrival_location", location);
                                if (AppUtils.isBlank(arrivalCity)) {
                                    arrivalCity = AppUtils.getCityName(arrivalLocation.latitude, arrivalLocation.longitude, fragment.geocoder);
                                }
                            }
                            if (!AppUtils.isBlank(arrivalCity)) {
                                json.put("arrival_city", arrivalCity);
                            }
                        }
                        // A missing date is left out of the body rather than sent as null.
                        OffsetDateTime departureDate = fragment.placesHelper.startTime;
                        if (departureDate != null) {
                            json.put("departure_date", departureDate.format(DateFormats.newDateTimeFormatter()));
                        }
                        OffsetDateTime arrivalDate = fragment.placesHelper.endTime;
                        if (arrivalDate != null) {
                            json.put("arrival_date", arrivalDate.format(DateFormats.newDateTimeFormatter()));
                        }
                        // The departure offset comes from the departure field's untagged slot, and
                        // the arrival offset from the drop-off field's utc_offset tag. Either one
                        // is left out when absent.
                        Object departureOffset = fragment.departureEdit.getTag();
                        if (departureOffset != null) {
                            json.put("departure_utc_offset", departureOffset);
                        }
                        Object arrivalOffset = fragment.dropOffEdit.getTag(R.string.utc_offset);
                        if (arrivalOffset != null) {
                            json.put("arrival_utc_offset", arrivalOffset);
                        }
                        // Exactly one traveler entry is sent. It is an empty object when the type
                        // is neither Train nor Bus and no reservation reference is given.
                        org.json.JSONArray travelers = new org.json.JSONArray();
                        org.json.JSONObject traveler = new org.json.JSONObject();
                        if ("Train".equalsIgnoreCase(fragment.itemType) || "Bus".equalsIgnoreCase(fragment.itemType)) {
                            traveler.put("seat_number", AppUtils.toStringOrEmpty(fragment.seatEdit.getText()));
                            traveler.put("class", AppUtils.toStringOrEmpty(fragment.classEdit.getText()));
                        }
                        String reference = AppUtils.toStringOrEmpty(fragment.confirmationEdit.getText());
                        if (!AppUtils.isBlank(reference)) {
                            traveler.put("reservation_reference", reference);
                        }
                        travelers.put(traveler);
                        json.put("travelers_details", travelers);
                    } catch (org.json.JSONException e) {
                        throw new RuntimeException(e);
                    }
                    // A blank KY_DATA creates a new transport under the trip id parsed from the
                    // trip key. Otherwise the existing item's voyage_id and id are read from
                    // KY_DATA, each 0 when absent, and that transport is updated.
                    String data = TravelUtils.getStringArg(fragment.getArguments(), "KY_DATA");
                    HttpResult result;
                    if (AppUtils.isBlank(data)) {
                        result = TravelApi.createTransport(IdParser.parseTripId(fragment.getTripKey()), fragment.getContext(), json);
                    } else {
                        org.json.JSONObject existing = AppUtils.parseJsonOrEmpty(data);
                        result = TravelApi.updateTransport(existing.optInt("voyage_id"), existing.optInt("id"), json, fragment.getContext());
                    }
                    return result;
                }
        }
    }

    /** Kind 21: the list was committed, so the fragment refreshes what depends on its rows. */
    @Override
    public void run() {
        ((app.dialog2.BaseRecyclerFragment) this.target).onRefresh();
    }

    /**
     * Disables what consume later re-enables for the same kind. Kind 7 disables all inputs, kind 8
     * disables the login button and locks the helper's inputs, kind 9 changes nothing, and the
     * transport form disables its fields.
     */
    @Override
    public void reset() {
        switch (this.kind) {
            case 7:
                ((EmailLoginFragment) this.target).setInputsEnabled(false);
                return;
            case 8:
                {
                    MtripLoginFragment fragment = (MtripLoginFragment) this.target;
                    fragment.loginButton.setEnabled(false);
                    fragment.loginHelper.lockInputs();
                    return;
                }
            case 9:
                break;
            default:
                AddTransportFragment.setFieldsEnabled((AddTransportFragment) this.target, false);
                break;
        }
    }
}
