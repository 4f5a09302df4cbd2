/*
 * Routes callbacks from many unrelated interfaces through one object. An integer kind, set when
 * the object is built, picks the branch, and a stored target is cast to the type that branch
 * expects. Image-load callbacks (isPending before a load, cancelLoad after) switch placeholders
 * and loading views on trip view holders and POI fragments. Form kinds 3 to 6 and the transport
 * fallback run in stages: isReady validates, reset disables the inputs, getValue performs the
 * blocking HTTP call, and consume handles the resulting HttpResult and re-enables the inputs. The
 * remaining overrides delegate to a target of a fixed type, or read a floating action button's
 * collapsed metrics through reflection.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.Fragment
import androidx.work.impl.WorkDatabase
import app.analytics.AnalyticsEventBuilder
import app.api.TravelApi
import app.trip2.TripBase as LoginService
import ui.ImageLoadCallback as ImageLoadListener
import checks.Checks
import futures.ResultFuture
import app.config.ApiConfig
import textformat.Formats
import app.travel.util.TravelUtils
import app.travel.util.AppContextHelper as ImageStore
import app.database2.TravelDataHelper
import app.trip.support.TripHelper
import app.drawable.LazyDrawableResource
import events.EventBus
import app.fab.CollapsedSizeSpec
import app.function.Transform
import app.futures.AsyncTransform
import app.futures.CombinedFuture
import app.futures.FutureResults
import app.gif.GifParserState
import app.util5.AnalyticsLogger
import app.util5.AppSettings
import app.util5.AppUtils
import app.util5.SessionStore
import app.trip.ui2.CruiseViewHolder
import app.trip.ui2.FlightViewHolder
import app.trip.ui2.ItineraryHolder
import app.trip.ui2.MyTripViewHolder
import app.trip.ui2.TripCardViewHolder
import app.trip.ui2.TripOverviewHolder
import app.model3.Place2 as StaticMapImage
import app.imageutil.ImageUtil
import app.inject.ContextHolder
import app.inject.ValueProvider
import app.trip.callback.TripCallback
import app.links.DocumentLink
import app.links.TripDetails
import app.login.EmailLoginFragment
import app.login.OktaLoginFragment
import app.guide3.LoginFragment
import app.loginui.LoginUi
import app.travel.menu.TripMenuDialog
import app.util3.AppUtils as UiMessages
import app.trip2.TripBase
import app.net.http.ApiClient
import app.net.http.HttpResult
import app.travel.list.ChangeObserver
import com.bumptech.glide.load.Options
import app.places.PlaceJson
import app.poi4.PoiViewHolder
import app.poi.detail.CouponPoiFragment
import app.poi.detail.PoiDetailFragment
import app.resource.CachedResource
import app.sync.SyncScheduler
import app.action.ResultAction
import app.text.CollapsingTextController
import app.text.FontCallback
import app.transcode.ResourceConverter
import app.trip.TripQueries
import app.poi2.Traveler
import app.poi2.AncillaryInfo
import app.database.TravelDatabase
import worker.observer.WorkListObserver
import com.alivetravel.app.R
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.velbevik.view.account.login.ImportLoginFragment
import com.velbevik.view.component.EditTextFrameLayout
import com.velbevik.view.component.police.WaitingButton
import com.velbevik.view.travel.segment.item.AddTripItemFragment
import com.velbevik.view.travel.segment.transport.AddTransportFragment
import com.velbevik.view.travel.trip.activity.TripActivity
import java.lang.reflect.Field
import java.net.URLEncoder
import java.time.OffsetDateTime
import java.util.ArrayDeque
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

/**
 * Each override assumes that kind and target were built as a matching pair. A mismatched pair
 * fails with ClassCastException at the first cast of target.
 */
class ActionDispatcher : ImageLoadListener, AsyncTransform, CallbackToFutureAdapter.Resolver<Any?>,
    ResourceConverter, TripCallback, CollapsedSizeSpec, ValueProvider, FontCallback,
    ResultAction {
    /**
     * Selects the branch in cancelLoad, isPending, isReady, consume, getValue and reset. In
     * isReady, consume and getValue, any kind other than 3, 4, 5 or 6 falls through to the
     * AddTransportFragment branch. In reset, such kinds do nothing.
     */
    val kind: Int
    /**
     * Its runtime type depends on kind, and every use casts it without a check. It is null only
     * when buildStaticMapImage returns null.
     */
    val target: Any?

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        target = value
    }

    /**
     * Kind 25 holds the static map image from buildStaticMapImage. It is null when the path is
     * blank or its first segment is blank.
     */
    constructor(imageId: Int, path: String?, application: Application) {
        kind = 25
        target = buildStaticMapImage(imageId, path, application)
    }

    /**
     * Stores the WorkDatabase under kind 0.
     */
    constructor(workDatabase: WorkDatabase) {
        kind = 0
        target = workDatabase
    }

    /**
     * Kind 23 targets a ChangeObserver built around this dispatcher with code 21.
     * AppSettings.getInstance is called only for its side effect, because its return value is
     * discarded. The passed view is hidden with GONE, so it no longer takes layout space.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(flag: Boolean, view: View, host: Fragment?) {
        kind = 23
        target = ChangeObserver(this, 21)
        AppSettings.getInstance(view.context.applicationContext)
        view.visibility = View.GONE
    }

    /**
     * Kind 1 is a pool of GIF parser states that recycle fills. Initial capacity 0 is only a
     * sizing hint, and the deque grows as states are offered.
     */
    constructor() {
        kind = 1
        // Reading the table makes sure the utility class is loaded.
        @Suppress("UNUSED_VARIABLE")
        val hexChars = ImageUtil.HEX_CHARS
        target = ArrayDeque<GifParserState>(0)
    }

    /**
     * Kind 2 wraps a reflective field. Making it accessible here lets later reads skip the
     * language access checks. That call can itself throw if the runtime refuses access.
     */
    constructor(field: Field) {
        kind = 2
        target = field
        field.isAccessible = true
    }

    // ExtendedFloatingActionButton keeps its collapsed size and padding package-private.
    private fun collapsedButtonValue(getter: String): Int =
        ExtendedFloatingActionButton::class.java.getDeclaredMethod(getter).apply { isAccessible = true }
            .invoke(target as ExtendedFloatingActionButton) as Int

    private fun doNothing() {}

    private fun idle() {}

    private fun skip() {}

    private fun ignore() {}

    /**
     * Runs after a load attempt and mostly undoes what isPending set for the same kind.
     */
    override fun cancelLoad() {
        when (kind) {
            // For kinds 14, 16 and 17, the placeholder that isPending installed stays in place.
            // This call changes nothing for them.
            16, 17 -> return
            // Brings back the cruise map layout that isPending for kind 15 set to GONE.
            15 -> {
                (target as CruiseViewHolder).mapItemLayout.visibility =
                    View.VISIBLE
                return
            }

            14 -> return
            // Reverses isPending for kind 18: the loading view is hidden again and the transport
            // logo comes back.
            18 -> {
                val flightViewHolder = target as FlightViewHolder
                flightViewHolder.loadingView.visibility = View.GONE
                flightViewHolder.headerTransportLogo.visibility =
                    View.VISIBLE
                return
            }

            // The picture scene is shown only while the fragment's view is alive and both
            // pictureView and poi are set. Otherwise the call does nothing.
            12 -> {
                val poiDetailFragment2: PoiDetailFragment =
                    target as PoiDetailFragment
                if (!poiDetailFragment2.isViewDestroyed() && poiDetailFragment2.pictureView != null
                    && poiDetailFragment2.poi != null
                ) {
                    poiDetailFragment2.showPictureScene()
                }
                return
            }

            // The coupon fragment is held as a PoiDetailFragment, so the cast only compiles
            // because CouponPoiFragment is its subtype. Only a destroyed view is checked here.
            13 -> {
                val couponPoiFragment2: PoiDetailFragment =
                    target as CouponPoiFragment
                if (!couponPoiFragment2.isViewDestroyed()) {
                    couponPoiFragment2.showPictureScene()
                }
                return
            }

            // Marks the image as loaded and passes View.VISIBLE, which is 0, to setPercent.
            // isPending passes View.GONE for the same holder.
            11 -> {
                val poiViewHolder2 = target as PoiViewHolder
                poiViewHolder2.imageLoaded = true
                poiViewHolder2.photoHelper.setPercent(View.VISIBLE)
                return
            }

            else -> (target as ItineraryHolder).itemView.visibility =
                View.VISIBLE
        }
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it hands the link, the activity and
     * false to e0.
     */
    override fun onTripLoaded(link: DocumentLink?) {
        val tripActivity: TripActivity = target as TripActivity
        if (tripActivity.isFinishing) {
            return
        }
        com.bumptech.glide.e_2.e0(false, link, tripActivity)
    }

    /**
     * The transform runs synchronously before the future is built. An exception it throws
     * therefore escapes apply itself instead of completing the future.
     */
    override fun apply(o: Any?): ResultFuture {
        return FutureResults.immediate((target as Transform).transform(o))
    }

    /**
     * recalculate runs only when setCollapsedTypeface returns true.
     */
    override fun applyTypeface(typeface: Typeface?) {
        if ((target as CollapsingTextController).setCollapsedTypeface(typeface)) {
            (target as CollapsingTextController).recalculate(false)
        }
    }

    /**
     * Skipped while the activity is finishing. The list is cast without a check to
     * ArrayList<DocumentLink> before the menu is shown.
     */
    override fun onInviteesChanged(i1: Int, list: ArrayList<*>?) {
        val tripActivity = target as TripActivity
        if (tripActivity.isFinishing) {
            return
        }
        TripMenuDialog.showMenu(i1, list as ArrayList<DocumentLink>?, false, tripActivity.supportFragmentManager)
    }

    /**
     * A null resource is passed straight through as null. Otherwise it is wrapped with the
     * target's Resources, and options is not read.
     */
    override fun wrapResources(resource: CachedResource?, options: Options?): CachedResource? {
        return if (resource == null) {
            null
        } else LazyDrawableResource(target as Resources, resource)
    }

    /**
     * Both width and height use the collapsed size, so the layout params are square. Each call
     * repeats the reflective lookup.
     */
    override fun createLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(
            collapsedButtonValue("getCollapsedSize"),
            collapsedButtonValue("getCollapsedSize")
        )
    }

    /**
     * Permits only one completer per CombinedFuture: a second call fails checkState because
     * completer is no longer null. The returned string is only a label built from this object's
     * toString.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val future = target as CombinedFuture
        Checks.checkState(future.completer == null, "The result can only set once!")
        future.completer = completer
        return "ListFuture[" + this + "]"
    }

    /**
     * A null package name throws NullPointerException with a provider-style message instead of
     * returning null.
     */
    override fun get(): Any {
        val packageName = ((target as ContextHolder).context as Context).packageName
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return packageName
    }

    /**
     * Height and width both read getCollapsedSize, so the collapsed button is as tall as it is
     * wide.
     */
    override fun getHeight(): Int {
        return collapsedButtonValue("getCollapsedSize")
    }

    /**
     * Start and end padding both read getCollapsedPadding, so the collapsed padding is symmetric.
     */
    override fun getPaddingEnd(): Int {
        return collapsedButtonValue("getCollapsedPadding")
    }

    override fun getPaddingStart(): Int {
        return collapsedButtonValue("getCollapsedPadding")
    }

    override fun getWidth(): Int {
        return collapsedButtonValue("getCollapsedSize")
    }

    /**
     * Runs before an image load and prepares the target's views for it. Only kinds 12 and 13
     * return true, and they do so even when the guard skipped hiding the scene.
     */
    override fun isPending(): Boolean {
        when (kind) {
            // Clears the old image, calls setVisibilityState(0) and sets a fixed drawable resource
            // as background. Kinds 16 and 17 use the same resource id.
            14 -> {
                val tripOverviewHolder = target as TripOverviewHolder
                tripOverviewHolder.photoLoader.clearImage()
                tripOverviewHolder.photoLoader.setVisibilityState(0)
                tripOverviewHolder.photoLoader.setBackgroundRes(2131231008)
                return false
            }

            16 -> {
                val myTripViewHolder: MyTripViewHolder = target as MyTripViewHolder
                myTripViewHolder.photoHolder.clearImage()
                myTripViewHolder.photoHolder.setVisibilityState(0)
                myTripViewHolder.photoHolder.setBackgroundRes(2131231008)
                return false
            }

            17 -> {
                (target as TripCardViewHolder).iconView.visibility = View.VISIBLE
                (target as TripCardViewHolder).iconView.setBackgroundResource(2131231008)
                return false
            }

            // Hides the cruise map layout. cancelLoad for kind 15 makes it visible again.
            15 -> {
                (target as CruiseViewHolder).mapItemLayout.visibility = View.GONE
                return false
            }

            // Shows the loading view and makes the logo INVISIBLE, so it keeps its layout space
            // while the load runs.
            18 -> {
                (target as FlightViewHolder).loadingView.visibility = View.VISIBLE
                (target as FlightViewHolder).headerTransportLogo.visibility = View.INVISIBLE
                return false
            }

            // Uses the same three-part guard as cancelLoad kind 12. The result is true whether or
            // not the scene was hidden.
            12 -> {
                val poiDetailFragment2: PoiDetailFragment =
                    target as PoiDetailFragment
                if (!poiDetailFragment2.isViewDestroyed() && poiDetailFragment2.pictureView != null
                    && poiDetailFragment2.poi != null
                ) {
                    poiDetailFragment2.hidePictureScene()
                }
                return true
            }

            13 -> {
                val couponPoiFragment2: PoiDetailFragment =
                    target as CouponPoiFragment
                if (!couponPoiFragment2.isViewDestroyed()) {
                    couponPoiFragment2.hidePictureScene()
                }
                return true
            }

            // Marks the image as not loaded. cancelLoad for kind 11 sets imageLoaded back to true.
            11 -> {
                val poiViewHolder2 = target as PoiViewHolder
                poiViewHolder2.imageLoaded = false
                poiViewHolder2.photoHelper.setPercent(View.GONE)
                return false
            }

            else -> (target as ItineraryHolder).itemView.visibility =
                View.GONE
        }
        // Reached only after the ItineraryHolder fallback hides its item view with GONE.
        return false
    }

    /**
     * Gate before a form submission. It returns true only when the input checks pass and the
     * network helper reports success. Any kind other than 3 to 6 only runs the network check on an
     * AddTransportFragment.
     */
    override fun isReady(): Boolean {
        return when (kind) {
            // A stored token tag on the login button skips all field validation and goes straight
            // to the network check.
            5 -> {
                val oktaLoginFragment = target as OktaLoginFragment
                if (OktaLoginFragment.hasStoredToken(oktaLoginFragment.loginButton)) {
                    return TripHelper.ensureNetworkWithSettings(
                        R.string.You_are_not_connected_to_the_Internet___Please_connect_to_the_Internet_before_signing_in,
                        oktaLoginFragment
                    )
                }
                // Without a token, the login helper must validate first. Then the root field must
                // hold text before the network check runs. A field that validates but is empty
                // shows the missing-email-or-username error and returns false.
                if (oktaLoginFragment.loginHelper.validate(oktaLoginFragment.activity)) {
                    val activity = oktaLoginFragment.activity
                    if ((oktaLoginFragment.loginHelper.rootView as EditTextFrameLayout).hasText()) {
                        return TripHelper.ensureNetworkWithSettings(
                            R.string.You_are_not_connected_to_the_Internet___Please_connect_to_the_Internet_before_signing_in,
                            oktaLoginFragment
                        )
                    }
                    TripHelper.showMissingInfoError(
                        R.string.You_must_provide_a_valid_email_address_or_username,
                        activity
                    )
                }
                false
            }

            // All three fields must exist and be non-empty. Any missing one shows the same single
            // message. Example: first and last name are filled but the booking reference is empty,
            // so the inner else runs, hasErrors becomes true, and false is returned.
            3 -> {
                val importLoginFragment2: ImportLoginFragment =
                    target as ImportLoginFragment
                val formState = importLoginFragment2.formState
                val activity = importLoginFragment2.activity
                val first = formState.firstNameField as EditTextFrameLayout?
                val second = formState.lastNameField as EditTextFrameLayout?
                val third = formState.bookingRefField as EditTextFrameLayout?
                val hasErrors: Boolean
                if (first != null && !first.isTextEmpty() && second != null && !second.isTextEmpty()) {
                    if (third != null && !third.isTextEmpty()) {
                        hasErrors = false
                    } else {
                        TripHelper.showMissingInfoError(R.string.Please_fill_every_fields, activity)
                        hasErrors = true
                    }
                } else {
                    TripHelper.showMissingInfoError(R.string.Please_fill_every_fields, activity)
                    hasErrors = true
                }
                !hasErrors
            }

            // The forgot_password analytics event is logged before validation, so it fires even
            // when the email is rejected.
            4 -> {
                val bundle = Bundle()
                bundle.putString("action", "forgot_password")
                AnalyticsLogger.logEvent2(
                    (target as EmailLoginFragment).context, "login", bundle
                )
                var z = false
                // An empty field and a malformed address set the same error on the email field. z
                // becomes true only when the email passes AppUtils.isValidEmail.
                if (!(target as EmailLoginFragment).emailField.hasText()) {
                    (target as EmailLoginFragment).emailField.setError(
                        (target as EmailLoginFragment).getString(R.string.Please_enter_a_valid_email)
                    )
                } else if (!AppUtils.isValidEmail(
                        (target as EmailLoginFragment).emailField.getText().toString()
                    )
                ) {
                    (target as EmailLoginFragment).emailField.setError(
                        (target as EmailLoginFragment).getString(R.string.Please_enter_a_valid_email)
                    )
                } else {
                    z = true
                }
                z
            }

            // The checks run in a fixed order, and the first failure shows its snackbar and
            // returns false. The order is: blank title, missing start or end time, start after
            // end, then network.
            6 -> {
                if (AppUtils.isBlank(
                        (target as AddTripItemFragment).titleEdit.getText().toString()
                    )
                ) {
                    UiMessages.showSnackbarRes(
                        (target as AddTripItemFragment).feedbackMessage,
                        R.string.Please_fill_every_fields
                    )
                    return false
                }
                val b2: OffsetDateTime? =
                    (target as AddTripItemFragment).placesHelper.startTime
                val c2: OffsetDateTime? =
                    (target as AddTripItemFragment).placesHelper.endTime
                if (b2 == null || c2 == null) {
                    UiMessages.showSnackbarRes(
                        (target as AddTripItemFragment).feedbackMessage,
                        R.string.Please_select_your_trip_start_date_and_end_date
                    )
                    return false
                }
                // Equal start and end pass, because isAfter is false for them. Example: a start
                // one day later than the end gives isAfter true and shows the departure-date
                // message.
                if (b2.isAfter(c2)) {
                    UiMessages.showSnackbarRes(
                        (target as AddTripItemFragment).feedbackMessage,
                        R.string.Your_departure_date_must_be_after_your_arrival_date
                    )
                    return false
                }
                if (TripHelper.ensureNetworkWithLater(
                        R.string.You_are_not_connected_to_the_Internet, target as AddTripItemFragment
                    )
                ) {
                    return true
                }
                false
            }

            else -> TripHelper.ensureNetworkWithLater(
                R.string.You_are_not_connected_to_the_Internet, target as AddTransportFragment
            )
        }
    }

    /**
     * Synchronized on this dispatcher, so concurrent recycles do not corrupt the deque. The data
     * and header references are cleared first, so a pooled state holds none of its previous data.
     * Valid only for kind 1.
     */
    @Synchronized
    fun recycle(parserState: GifParserState) {
        parserState.data = null
        parserState.header = null
        @Suppress("UNCHECKED_CAST")
        (target as ArrayDeque<GifParserState>).offer(parserState)
    }

    /**
     * Handles the HttpResult that getValue produced for the same kind. Every branch returns false.
     */
    override fun consume(o: Any?): Boolean {
        return when (kind) {
            5 -> {
                val result = o as HttpResult?
                val oktaLoginFragment = target as OktaLoginFragment
                // Nothing happens when the fragment is unavailable or the result is null. The
                // status codes tested next are the synthetic 30550 and 30552 that getValue kind 5
                // writes.
                if (!TravelUtils.isFragmentUnavailable(oktaLoginFragment) && result != null) {
                    // 30550 continues with Okta, 30552 asks for the password.
                    if (HttpResult.hasStatusCode(30550, result)) {
                        // Auto end-loading is turned off before the spinner starts, so the button
                        // keeps showing loading after this call.
                        oktaLoginFragment.loginButton.setAutoEndLoading(false)
                        oktaLoginFragment.loginButton.showLoading()
                        oktaLoginFragment.activity
                    } else if (HttpResult.hasStatusCode(30552, result)) {
                        // Switches the form into password mode: it marks the password as required
                        // and reveals the password container and button. Focus moves to the
                        // password field only when a login name is already typed.
                        val loginHelper = oktaLoginFragment.loginHelper
                        loginHelper.passwordRequired = true
                        (loginHelper.passwordContainer as View).visibility = View.VISIBLE
                        (loginHelper.buttonView as View).visibility = View.VISIBLE
                        if (!AppUtils.isBlank(loginHelper.getText())) {
                            (loginHelper.secondaryView as EditTextFrameLayout).requestFocus()
                            (loginHelper.secondaryView as EditTextFrameLayout).requestFocusFromTouch()
                            AppUtils.focusEditText((loginHelper.secondaryView as EditTextFrameLayout).editText)
                        }
                        LoginUi.onPasswordRequired(oktaLoginFragment.activity)
                        oktaLoginFragment.loginButton.hideLoading()
                        oktaLoginFragment.loginButton.setText(R.string.Log_in)
                    } else if (result.statusCode == 202 || result.isOkStatus()) {
                        // Status 202 and any status isOkStatus accepts are both passed to the
                        // shared login-response handler along with the typed login.
                        LoginFragment.handleLoginResponse(oktaLoginFragment, result, oktaLoginFragment.loginHelper.getText())
                    } else {
                        LoginUi.showLoginError(
                            result, oktaLoginFragment.loginHelper.getText(), oktaLoginFragment.activity
                        )
                    }
                }
                false
            }

            // Re-enables the three fields that reset disabled for kind 3. This happens before the
            // result is inspected, so it occurs on success and on failure alike.
            3 -> {
                val result = o as HttpResult?
                val importLoginFragment: ImportLoginFragment =
                    target as ImportLoginFragment
                val formState = importLoginFragment.formState
                (formState.firstNameField as EditTextFrameLayout).setEnabled(true)
                (formState.lastNameField as EditTextFrameLayout).setEnabled(true)
                (formState.bookingRefField as EditTextFrameLayout).setEnabled(true)
                // Anything that is neither OK nor the synthetic 220 goes to the login-response
                // handler as an error. 220 comes from getValue kind 3 after a merge import that
                // returned a voyage id.
                if (!HttpResult.isOk(result) && !HttpResult.hasStatusCode(220, result)) {
                    LoginFragment.handleLoginResponse(importLoginFragment, result!!.copy(), "")
                } else {
                    // When the host is a TripActivity, all sync workers are scheduled directly.
                    // For any other host, event 855 is posted with the activity. In both cases the
                    // fragment then closes.
                    if (importLoginFragment.activity is TripActivity) {
                        val activity = importLoginFragment.activity as TripActivity
                        SyncScheduler.scheduleAllWorkers(
                            false,
                            activity,
                            activity.loadListener,
                            activity.applicationContext
                        )
                    } else {
                        EventBus.post(855, importLoginFragment.activity)
                    }
                    importLoginFragment.dismissOrGoBack()
                }
                false
            }

            // Re-enables the sign-in button that reset disabled for kind 4.
            4 -> {
                val result = o as HttpResult?
                val emailLoginFragment: EmailLoginFragment =
                    target as EmailLoginFragment
                (emailLoginFragment.binding.waitingSignInBtn as WaitingButton).setEnabled(true)
                // For status -1000, the error dialog appears only when the body text is non-blank,
                // and no analytics event is logged in this branch.
                if (HttpResult.hasStatusCode(-1000, result)) {
                    if (!AppUtils.isBlank(result!!.body as String?)) {
                        TripHelper.showErrorDialog(
                            emailLoginFragment.activity!!.getString(R.string.An_error_has_occurred),
                            result.body as String?,
                            emailLoginFragment.activity
                        )
                    }
                } else {
                    val email: String =
                        emailLoginFragment.emailField.getText().toString()
                    if (HttpResult.isOk(result)) {
                        TripHelper.showOkMessage(
                            emailLoginFragment.getString(
                                R.string.An_email_with_your_authentication_information_has_been_sent_to_STRING,
                                email
                            ), emailLoginFragment.activity
                        )
                    } else if (HttpResult.isSuccessWithBody(result)) {
                        // Shows the response body as the error text.
                        TripHelper.showErrorDialog(
                            emailLoginFragment.activity!!.getString(R.string.An_error_has_occurred),
                            result!!.body as String?,
                            emailLoginFragment.activity
                        )
                    } else {
                        TripHelper.showOkMessage(
                            TravelDataHelper.getConnectionErrorMessage(emailLoginFragment.context),
                            emailLoginFragment.activity
                        )
                    }
                    // The result is recorded as success only for an OK response. Every other
                    // outcome outside the -1000 branch is recorded as failed.
                    val eventBuilder = AnalyticsEventBuilder()
                    eventBuilder.putString("action", "forgot_password")
                    if (HttpResult.isOk(result)) {
                        eventBuilder.putString("result", "success")
                    } else {
                        eventBuilder.putString("result", "failed")
                    }
                    AnalyticsLogger.logEvent2(emailLoginFragment.context, "login", eventBuilder.bundle)
                }
                false
            }

            // Any exception while handling the result shows the connection error. The finally
            // block always re-enables the inputs that reset disabled, and it checks each one for
            // null first.
            6 -> {
                val result = o as HttpResult?
                val addTripItemFragment: AddTripItemFragment =
                    target as AddTripItemFragment
                if (!TravelUtils.isFragmentUnavailable(addTripItemFragment)) {
                    try {
                        try {
                            // On success, the validation button stays loading. The fragment then
                            // observes the sync work list through a ChangeObserver built with code
                            // 17, bound to the view lifecycle so the observation ends with the
                            // view.
                            if (HttpResult.isSuccessful(result)) {
                                addTripItemFragment.waitingValidationButton.setAutoEndLoading(false)
                                addTripItemFragment.waitingValidationButton.showLoading()
                                SyncScheduler.getInstance(addTripItemFragment.context, false).getWorkInfos()
                                    .observe(
                                        addTripItemFragment.viewLifecycleOwner,
                                        WorkListObserver(
                                            ChangeObserver(
                                                this, 17
                                            )
                                        )
                                    )
                            } else {
                                TripHelper.showCancelableMessage(
                                    TravelDataHelper.getConnectionErrorMessage(addTripItemFragment.context),
                                    addTripItemFragment.activity
                                )
                            }
                        } catch (unused: Exception) {
                            TripHelper.showCancelableMessage(
                                TravelDataHelper.getConnectionErrorMessage(addTripItemFragment.context),
                                addTripItemFragment.activity
                            )
                        }
                    } finally {
                        if (addTripItemFragment.placesSession != null) {
                            addTripItemFragment.placesSession.setFlag(true)
                        }
                        if (addTripItemFragment.titleEdit != null) {
                            addTripItemFragment.titleEdit.setEnabled(true)
                        }
                        if (addTripItemFragment.phoneEditUnused != null) {
                            addTripItemFragment.phoneEditUnused.setEnabled(true)
                        }
                        if (addTripItemFragment.websiteEdit != null) {
                            addTripItemFragment.websiteEdit.setEnabled(true)
                        }
                        if (addTripItemFragment.emailEdit != null) {
                            addTripItemFragment.emailEdit.setEnabled(true)
                        }
                        if (addTripItemFragment.noteEdit != null) {
                            addTripItemFragment.noteEdit.setEnabled(true)
                        }
                    }
                }
                false
            }

            else -> {
                // Ends a transport deletion. Any non-null result counts as done, whatever its
                // status, and only a null result shows the connection error.
                val result = o as HttpResult?
                val transportFragment: AddTransportFragment =
                    target as AddTransportFragment
                if (!TravelUtils.isFragmentUnavailable(transportFragment)) {
                    if (result != null) {
                        SyncScheduler.getInstance(transportFragment.context, false)
                        // The toast depends on itemType: "Train" and "Car" each have their own
                        // message, and any other type shows Done. Event 816 is then posted before
                        // the fragment closes.
                        if ("Train" == transportFragment.itemType) {
                            UiMessages.showToastRes(
                                R.string.The_train_has_been_deleted, transportFragment.activity, 0
                            )
                        } else if ("Car" == transportFragment.itemType) {
                            UiMessages.showToastRes(
                                R.string.The_car_rental_has_been_deleted,
                                transportFragment.activity,
                                0
                            )
                        } else {
                            UiMessages.showToastRes(
                                R.string.Done, transportFragment.activity, 0
                            )
                        }
                        EventBus.post(816, transportFragment.activity)
                        transportFragment.dismissOrGoBack()
                    } else {
                        TripHelper.showCancelableMessage(
                            TravelDataHelper.getConnectionErrorMessage(transportFragment.context),
                            transportFragment.activity
                        )
                    }
                }
                false
            }
        }
    }

    /**
     * Performs the blocking request for the form kind and returns an HttpResult, or null when the
     * request failed.
     */
    override fun getValue(): Any? {
        when (kind) {
            5 -> {
                val oktaLoginFragment = target as OktaLoginFragment
                val result: HttpResult?
                if (OktaLoginFragment.hasStoredToken(oktaLoginFragment.loginButton)) {
                    result = HttpResult()
                    result.statusCode = LoginService.loginWithOkta(
                        AppUtils.toStringOrEmpty(
                            oktaLoginFragment.loginButton.getTag(R.string.com_okta_key_token)
                        ),
                        oktaLoginFragment.getDatabase(),
                        oktaLoginFragment.activity
                    )
                } else {
                    val loginHelper = oktaLoginFragment.loginHelper
                    val hasCredentials: Boolean
                    // Password login needs both a non-blank login text and a non-blank password. A
                    // missing password view counts as blank.
                    if (!AppUtils.isBlank(loginHelper.getText())) {
                        val passwordInput = loginHelper.secondaryView as EditTextFrameLayout?
                        hasCredentials = !AppUtils.isBlank(
                            if (passwordInput == null) "" else passwordInput.getText().toString()
                        )
                    } else {
                        hasCredentials = false
                    }
                    if (hasCredentials) {
                        result = oktaLoginFragment.loginHelper.login(oktaLoginFragment.context).copy()
                    } else {
                        // Without credentials, the server is asked which login mode the email
                        // uses. The email is URL-encoded as UTF-8. A null email is formatted by %s
                        // as the text null.
                        val email = oktaLoginFragment.loginHelper.getText()
                        val encodedEmail = if (email == null) null else URLEncoder.encode(email, "UTF-8")
                        val context = oktaLoginFragment.context
                        var modeResult: HttpResult?
                        try {
                            val url = String.format(
                                Formats.LOCALE,
                                "%s://%s/v1/travelers/get_user_login_mode?email=%s&client_id=%d",
                                "https", "api1.service.example", encodedEmail, 215
                            )
                            val headers = JSONObject()
                            headers.put("Content-Type", "application/json")
                            modeResult = ApiClient.sendRequest("GET", url, headers, "", true, context!!)
                        } catch (e1: Exception) {
                            // A failed mode request is logged and treated as a null result, which
                            // leads to status 30552 below.
                            AppUtils.logException(e1, UiMessages.hasInternetConnection(context), "getConfiguration list ")
                            modeResult = null
                        }
                        // Example: an OK body {"login_mode":"OKTA"} matches without regard to case
                        // and yields 30550. A non-OK response or any other mode yields 30552.
                        // consume kind 5 reacts to both codes.
                        if (HttpResult.isOk(modeResult)
                            && "okta".equals(
                                AppUtils.parseJsonOrEmpty(modeResult!!.body as String?).optString("login_mode"),
                                ignoreCase = true
                            )
                        ) {
                            result = HttpResult()
                            result.statusCode = 30550
                        } else {
                            result = HttpResult()
                            result.statusCode = 30552
                        }
                    }
                }
                return result
            }

            3 -> {
                val importLoginFragment = target as ImportLoginFragment
                val formState = importLoginFragment.formState
                val context = importLoginFragment.context
                val result = HttpResult()
                // The merge import is tried only when an ancillary record of type merge_user
                // exists.
                if (AncillaryInfo.loadByType("merge_user", false, TravelDatabase.getInstance(context)) != null) {
                    val traveler: Traveler = SessionStore.getInstance(context).loadUserData(context)
                    var importResult: HttpResult? = null
                    val savedFirstName = AppUtils.stringOrDefault(traveler.firstName, "")
                    val savedLastName = AppUtils.stringOrDefault(traveler.lastName, "")
                    // The merge is attempted only if a saved first or last name exists and both
                    // match the typed names, ignoring case. The third field must also be filled.
                    if ((!AppUtils.isBlank(savedFirstName) || !AppUtils.isBlank(savedLastName))
                        && !(formState.firstNameField as EditTextFrameLayout).isTextEmpty()
                        && !(formState.lastNameField as EditTextFrameLayout).isTextEmpty()
                        && !(formState.bookingRefField as EditTextFrameLayout).isTextEmpty()
                        && savedFirstName.equals((formState.firstNameField as EditTextFrameLayout).getText().toString(), ignoreCase = true)
                        && savedLastName.equals((formState.lastNameField as EditTextFrameLayout).getText().toString(), ignoreCase = true)
                    ) {
                        val importCode = (formState.bookingRefField as EditTextFrameLayout).getText().toString()
                        try {
                            val currentTraveler: Traveler =
                                SessionStore.getInstance(context).loadUserData(context)
                            importResult = ApiClient.sendRequest(
                                "POST",
                                String.format(
                                    Formats.LOCALE,
                                    "%s://%s/v1/travelers/%d/guides/import/%s",
                                    "https", "api1.service.example", currentTraveler.userId, importCode
                                ),
                                com.bumptech.glide.d_2.O(context, false), "", true, context!!
                            )
                        } catch (e1: Throwable) {
                            // A failed merge request falls back to the regular import below.
                        }
                    }
                    // A merge status is copied into the result. When that status is not a success,
                    // the regular login below overwrites it.
                    if (importResult != null) {
                        result.statusCode = importResult.statusCode
                    }
                    // A successful merge always returns here. Example: {"voyage_id":42} yields
                    // status 220 with a TripDetails whose voyageId is 42. A voyage_id of 0 or
                    // missing keeps the merge's own status with no body. Invalid JSON also returns
                    // that status.
                    if (importResult != null && importResult.isSuccessStatus()) {
                        try {
                            val voyageId = JSONObject(importResult.body as String?).optInt("voyage_id")
                            if (voyageId > 0 && importResult.isSuccessStatus()) {
                                val trip = TripDetails()
                                trip.voyageId = voyageId
                                result.body = trip
                                result.statusCode = 220
                            }
                            return result
                        } catch (e: JSONException) {
                            return result
                        }
                    }
                }
                // The regular import logs in with the typed names and the booking reference, using
                // the booking_id type. Only the status code is set, with no body.
                result.statusCode = LoginService.loginUser(
                    "", "", (formState.firstNameField as EditTextFrameLayout).getText().toString(),
                    (formState.lastNameField as EditTextFrameLayout).getText().toString(),
                    (formState.bookingRefField as EditTextFrameLayout).getText().toString(), "", "", "booking_id", null, null, "",
                    TravelDatabase.getInstance(context), context
                )
                return result
            }

            // assertBackgroundThread runs inside the try, so a call on the wrong thread is
            // recorded as a crash and null is returned. A request failure is handled the same way.
            4 -> {
                val email: String =
                    (target as EmailLoginFragment).emailField.getText().toString()
                val context = (target as EmailLoginFragment).context
                return try {
                    com.bumptech.glide.e_2.assertBackgroundThread()
                    val body = JSONObject()
                    body.put("email", email)
                    val headers = JSONObject()
                    headers.put("X-API-KEY", "")
                    ApiClient.sendRequestWithBody(
                        "POST", ApiConfig.baseUrl + "/user/request_user_password_reset", headers, body, true, context!!
                    )
                } catch (th: Throwable) {
                    AppUtils.recordCrash(th, true)
                    null
                }
            }

            6 -> {
                val addTripItemFragment: AddTripItemFragment =
                    target as AddTripItemFragment
                // The venue field's tag is read as a Double, and the address field's tag as a
                // LatLng. Either may be null when no tag is set.
                val doubleValue =
                    if (addTripItemFragment.venueEdit.getTag() == null) null else addTripItemFragment.venueEdit.getTag() as Double?
                val itemType: String? = addTripItemFragment.itemType
                val stringOrEmpty: String =
                    AppUtils.toStringOrEmpty(addTripItemFragment.titleEdit.getText())
                val tag: LatLng? = addTripItemFragment.addressEdit.getTag() as LatLng?
                val b2: OffsetDateTime? = addTripItemFragment.placesHelper.startTime
                val c2: OffsetDateTime? = addTripItemFragment.placesHelper.endTime
                val placeJson: JSONObject? = PlaceJson.buildPlaceJson(
                    itemType,
                    stringOrEmpty,
                    tag,
                    doubleValue,
                    b2,
                    c2,
                    AppUtils.toStringOrEmpty(addTripItemFragment.addressEdit.getText()),
                    AppUtils.toStringOrEmpty(addTripItemFragment.websiteEdit.getText()),
                    AppUtils.toStringOrEmpty(addTripItemFragment.noteEdit.getText()),
                    AppUtils.toStringOrEmpty(addTripItemFragment.emailEdit.getText()),
                    AppUtils.toStringOrEmpty(addTripItemFragment.phoneEditUnused.getText()),
                    AppUtils.toStringOrEmpty(addTripItemFragment.venueEdit.getText()),
                    false,
                    addTripItemFragment.phoneEditUnused,
                    AppUtils.toStringOrEmpty(addTripItemFragment.addressEdit.getTag(R.string.place_city))
                )
                // A blank KY_DATA argument means a new activity, which is POSTed under the first
                // voyage id found in the database. Otherwise the existing activity is updated with
                // PUT, using voyage_id and activities.id from that JSON.
                val activityData: String? =
                    TravelUtils.getStringCompat(addTripItemFragment.arguments, "KY_DATA")
                if (AppUtils.isBlank(activityData)) {
                    val tripId = TripQueries.getFirstVoyageId(addTripItemFragment.getDatabase())
                    val context = addTripItemFragment.context
                    try {
                        return ApiClient.sendRequestWithBody(
                            "POST",
                            String.format(
                                Formats.LOCALE,
                                "%s://%s/%d/activities",
                                "https", ApiConfig.guidesPath, tripId
                            ),
                            com.bumptech.glide.d_2.O(context, true),
                            placeJson,
                            true,
                            context!!
                        )
                    } catch (th: Throwable) {
                    }
                } else {
                    val parseJsonOrEmpty: JSONObject = AppUtils.parseJsonOrEmpty(activityData)
                    val optInt: Int = parseJsonOrEmpty.optInt("voyage_id")
                    val optInt2: Int = parseJsonOrEmpty.optJSONObject("activities").optInt("id")
                    val context = addTripItemFragment.context
                    try {
                        return ApiClient.sendRequestWithBody(
                            "PUT",
                            String.format(
                                Formats.LOCALE,
                                "%s://%s/%d/activities/%d",
                                "https", ApiConfig.guidesPath, optInt, optInt2
                            ),
                            com.bumptech.glide.d_2.O(context, true),
                            placeJson,
                            true,
                            context!!
                        )
                    } catch (th2: Throwable) {
                    }
                }
                // Reached only when the request threw, because each exception is caught silently.
                // consume kind 6 then handles the null result.
                return null
            }

            else -> {
                // The transport to delete is taken from the id in KY_DATA. optInt gives 0 when the
                // key is missing. The voyage is the first one found in the database.
                val transportFragment = target as AddTransportFragment
                val tripId = TripQueries.getFirstVoyageId(transportFragment.getDatabase())
                val eventId = AppUtils.parseJsonOrEmpty(
                    TravelUtils.getStringCompat(transportFragment.arguments, "KY_DATA")
                ).optInt("id")
                return TravelApi.deleteTransport(tripId, transportFragment.context, eventId)
            }
        }
    }

    /**
     * Locks the form's inputs while the request runs. consume re-enables them for kinds 3, 4 and
     * 6. Kinds outside 3 to 6 do nothing here.
     */
    override fun reset() {
        when (kind) {
            5 -> {
                val oktaLoginFragment =
                    target as OktaLoginFragment
                oktaLoginFragment.loginHelper.lockInputs()
                return
            }

            3 -> {
                val formState = (target as ImportLoginFragment).formState
                (formState.firstNameField as EditTextFrameLayout).setEnabled(false)
                (formState.lastNameField as EditTextFrameLayout).setEnabled(false)
                (formState.bookingRefField as EditTextFrameLayout).setEnabled(false)
                return
            }

            4 -> {
                ((target as EmailLoginFragment).binding.waitingSignInBtn as WaitingButton).setEnabled(false)
                return
            }

            // Unlike the finally block in consume, there are no null checks here. Each of these
            // fields must be set before reset is called.
            6 -> {
                val addTripItemFragment = target as AddTripItemFragment
                addTripItemFragment.placesSession.setFlag(false)
                addTripItemFragment.titleEdit.setEnabled(false)
                addTripItemFragment.noteEdit.setEnabled(false)
                addTripItemFragment.phoneEditUnused.setEnabled(false)
                addTripItemFragment.websiteEdit.setEnabled(false)
                addTripItemFragment.emailEdit.setEnabled(false)
                return
            }

            else -> return
        }
    }

    companion object {
        /**
         * Builds a static map image record from a pipe-separated path. It returns null for a blank
         * path or a blank first segment.
         */
        @JvmStatic
        fun buildStaticMapImage(
            imageId: Int,
            path: String?,
            application: Application?
        ): StaticMapImage? {
            if (AppUtils.isBlank(path)) {
                return null
            }
            // Pattern.quote is needed because a bare pipe is regex alternation and would not split
            // on the character itself.
            val strArr = Pattern.compile(Pattern.quote("|")).split(path)
            if (AppUtils.isBlank(strArr[0])) {
                return null
            }
            // A path whose start and end are the same point needs an explicit zoom level.
            val zoom = if (strArr.size == 2 && strArr[0].equals(strArr[1], ignoreCase = true)) "&zoom=15" else ""
            // The image file path is keyed by imageId as text. The URL requests a 640x200 map. The
            // format fills the path first and then the key returned by decryptResource.
            val store: ImageStore = ImageStore.getInstance(application)
            return StaticMapImage(
                store.getFilePath(imageId.toString()),
                String.format(
                    android.support.v4.media.StringHelpers.wrap(
                        "https://maps.googleapis.com/maps/api/staticmap?size=640x200&path=color:0x00000000|%s",
                        zoom, "&key=%s"
                    ),
                    path,
                    AppUtils.decryptResource(
                        R.string.mga_sk, R.string.mga_em, R.string.mga_ss, application
                    )
                ),
                store.getCacheDir()
            )
        }
    }
}
