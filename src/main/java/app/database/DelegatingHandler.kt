/*
 * Adapts one object to many unrelated callback interfaces: each instance holds a target and an
 * integer kind, and each callback casts target to the type it expects and forwards to it. Where
 * one callback serves several screens, kind picks the target type, so a kind paired with the wrong
 * target fails with ClassCastException. The secondary constructors either build the target
 * themselves (a SubtitleDecoderFactory for kind 1, a PoiActionListener over an activity's view
 * model store for kind 6) or use an ImageViewWithCallBack for kind 11. The byte-reading overrides
 * treat target as an InputStream. The companion object holds SQLite helpers for running
 * statements, listing columns, resetting trip role flags and copying a backup table into a rebuilt
 * one.
 */
package app.database

import permission.location.LocationFlowListener
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.MenuItem
import android.view.Surface
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuHostHelper
import androidx.appcompat.widget.ActionMenuPresenterState
import androidx.appcompat.widget.v0_2
import androidx.camera.core.impl.m0_2
import androidx.camera.core.impl.n0_2
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.api.TravelApi
import app.bridge.PoiActionListener
import app.camera.FutureResultCallback
import app.camera.image.CameraImage
import checks.Checks as StateChecks
import app.util5.AppUtils
import app.util5.DeviceInfo
import app.util5.SessionStore as UserDataHelper
import settings.DeferredTask
import app.database2.TravelDataHelper
import webdialog.WebViewPasswordDialog
import app.dispatch.CallbackDispatcher
import app.dispatch.ResetPasswordWebDialog
import app.dispatch2.TaggedDispatcher
import app.error.ErrorHelper
import app.event.StateListener
import app.executor2.BackgroundExecutor
import androidx.camera.core.impl.n0_2 as Result2
import okhttp3.Call as HttpCall
import okhttp3.Callback as HttpCallback
import okhttp3.Response as HttpResponse
import app.imageheader.ByteReader
import app.imageheader.EndOfStreamException
import app.itinerary.holder.AccommodationViewHolder
import app.itinerary.holder.PlaceItemViewHolder
import app.itinerary.list.ItineraryAdapter
import app.itinerary.list.ProgressToggleListener
import app.itinerary.map.PoiMapFragment
import app.links.TripDetails
import app.locale.MapDataTask
import app.locale.UserPrefs
import app.media.bundle.BundleCodec
import androidx.media3.exoplayer.upstream.Loader.Loadable as LoadTask
import androidx.media3.exoplayer.upstream.Loader.Callback as LoaderCallback
import androidx.media3.exoplayer.upstream.Loader.LoadErrorAction as RetryDecision
import androidx.media3.exoplayer.upstream.Loader as TaskLoader
import app.media.session.LoadSession
import androidx.media3.exoplayer.util.SntpClient as LoaderState
import androidx.appcompat.view.menu.MenuBuilder as MenuModel
import androidx.appcompat.view.menu.MenuBuilder.Callback as MenuModelCallback
import androidx.appcompat.view.menu.MenuPresenter.Callback as MenuPresenterCallback
import androidx.appcompat.view.menu.SubMenuBuilder as SubMenuModel
import app.net.http.ApiClient
import app.net.http.HttpResult
import app.observe.Observer
import app.poi.card.PoiCardHolder
import app.progress.LoadingCallback
import app.guide3.LoginViewActions
import app.settings.SettingsViewModel
import app.viewmodel5.ReloadViewModel
import app.splash.SplashListener
import app.subtitle.SubtitleDecoderFactory
import app.task.BackgroundTask
import app.compat3.StringUtils
import app.travel.util.TravelUtils
import app.trip.support.TripHelper
import androidx.core.view.OnApplyWindowInsetsListener as InsetsListener
import app.viewcompat.ViewCompatHelper
import androidx.core.view.WindowInsetsCompat as WindowInsetsWrapper
import app.waiting.WaitingDialogFragment
import com.alivetravel.app.R
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.auth.FirebaseAuth
import com.velbevik.view.account.bplus.BPlusFragment
import com.velbevik.view.component.EditTextFrameLayout
import com.velbevik.view.component.ImageViewWithCallBack
import com.velbevik.view.splashscreen.SplashScreenFragment
import org.json.JSONObject
import ui.ImageLoadCallback
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.ConcurrentModificationException
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

/**
 * target is a var because the secondary constructors pass null to this constructor and then assign
 * the object they build; kind never changes after construction.
 */
class DelegatingHandler(@JvmField var target: Any?, @JvmField val kind: Int) : StateListener, Observer,
    MenuPresenterCallback, v0_2, MenuModelCallback, BackgroundTask, ByteReader, SplashListener,
    FutureResultCallback<Void>, ImageLoadCallback, InsetsListener, n0_2, LoaderCallback<LoadTask>, LoadingCallback,
    ProgressToggleListener, HttpCallback, LoginViewActions, LocationFlowListener {

    /** The image view an image handler sizes and loads into; it is the target it was built on. */
    @JvmField
    val imageView: View? = target as? View

    /**
     * A failed future is ignored; only onSuccess acts.
     */
    override fun onFailure(t: Throwable) {
    }

    /**
     * Caps the view at a fraction of the screen size, and a ratio of 0 or below leaves that side
     * uncapped. For example, a 1080-pixel-wide screen with widthRatio 0.33 gives 356.4, which
     * toInt truncates to a maxWidth of 356.
     */
    constructor(widthRatio: Float, heightRatio: Float, imageView: ImageViewWithCallBack) : this(imageView, 11) {
        val deviceInfo = DeviceInfo.getInstance(imageView.context)
        if (widthRatio > 0f) {
            val maxW = (deviceInfo.screenWidth * widthRatio).toInt()
            imageView.maxWidth = maxW
        }
        if (heightRatio > 0f) {
            val maxH = (deviceInfo.screenHeight * heightRatio).toInt()
            imageView.maxHeight = maxH
        }
    }

    /**
     * A failed token request is ignored; only onResponse acts.
     */
    override fun onFailure(call: HttpCall, e: IOException) {
    }

    /**
     * Only kind 1 builds a target here; with any other kind, target stays null until something
     * assigns the public field.
     */
    constructor(kind: Int) : this(null, kind) {
        when (kind) {
            1 -> target = SubtitleDecoderFactory()
        }
    }

    /**
     * The PoiActionListener built from the activity's store, default factory and creation extras
     * becomes the target that getViewModel reads from.
     */
    constructor(activity: FragmentActivity) : this(null, 6) {
        val viewModelProvider = PoiActionListener(
            activity.viewModelStore,
            activity.defaultViewModelProviderFactory,
            activity.defaultViewModelCreationExtras
        )
        target = viewModelProvider
    }

    /**
     * Kinds 16, 22, 26 and 27 set a flag to true on their fragment or holder, and isPending sets
     * the same flags back to false. Every other kind treats target as a PoiActionListener: it
     * hides the image handler when the trip details have images, shows it when they have none, and
     * does nothing when details are null.
     */
    override fun cancelLoad() {
        when (kind) {
            16 -> (target as PoiMapFragment).hasFlag = true
            22 -> (target as PoiCardHolder).selected = true
            26 -> (target as AccommodationViewHolder).isEditable = true
            27 -> (target as PlaceItemViewHolder).isEditable = true
            else -> {
                val listener = target as PoiActionListener
                val userPlanDetailsData = listener.details as TripDetails?
                if (userPlanDetailsData != null) {
                    val hasImages = userPlanDetailsData.hasImages()
                    // The image handler is itself a DelegatingHandler whose target is an
                    // ImageViewWithCallBack, so setVisibilityState changes that view.
                    val imageHandler = listener.imageHandler as DelegatingHandler
                    if (hasImages) {
                        imageHandler.setVisibilityState(View.GONE)
                    } else {
                        imageHandler.setVisibilityState(View.VISIBLE)
                    }
                }
            }
        }
    }

    override fun onStateChanged(newState: Int) {
    }

    /**
     * Forwards unchanged to target; C, D, b, e, f, H, k, close, getHeight and getWidth all require
     * target to implement the same interface.
     */
    override fun C(): Int {
        return (target as Result2).C()
    }

    override fun D(): CameraImage? {
        if ((target as Result2).D() != null) {
            StateChecks.check(false, "Pending request should not be null")
            throw NullPointerException()
        }
        return null
    }

    /**
     * Kind 7 dismisses a ResetPasswordWebDialog. Any other kind hides the WebViewPasswordDialog's
     * loading view, if it has one, and closes the dialog. onLoadingStarted splits on kind the same
     * way.
     */
    override fun onLoadingFinished() {
        when (kind) {
            7 -> (target as ResetPasswordWebDialog).dismiss()
            else -> {
                val dialog = target as WebViewPasswordDialog
                val loadingView = dialog.loadingView
                loadingView?.visibility = View.GONE
                dialog.closeDialog()
            }
        }
    }

    override fun onProgressChanged(position: Int, progress: Float) {
    }

    /**
     * onProceed, onDismissed and onCompleted all start the splash screen's loading, so every
     * splash outcome leads to the same next step.
     */
    override fun onProceed() {
        SplashScreenFragment.startLoading(target as SplashScreenFragment)
    }

    /**
     * The listener reaches target only wrapped in a TaggedDispatcher that also holds this handler,
     * so target calls back through the dispatcher and not the raw listener.
     */
    override fun H(listener: m0_2, executor: Executor) {
        val dispatcher = TaggedDispatcher(this, listener, 12)
        (target as Result2).H(dispatcher, executor)
    }

    /**
     * Builds the key that ViewModelProvider uses by default, so a class always maps to the same
     * cached instance. For example, SettingsViewModel gives
     * "androidx.lifecycle.ViewModelProvider.DefaultKey:app.settings.SettingsViewModel". Local and
     * anonymous classes have no qualified name and are rejected before any lookup.
     */
    fun getViewModel(modelClass: Class<*>): ViewModel {
        val reference = modelClass.kotlin
        val canonicalName = reference.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName
        return (target as PoiActionListener).getViewModel(reference, key)
    }

    /**
     * Recycles the bitmap only when the drawable is a BitmapDrawable; other drawables are just
     * dropped. Unlike clearBitmap, this also removes the image callback.
     */
    fun clearImage() {
        val imageView = target as ImageViewWithCallBack
        val d: Drawable? = imageView.drawable
        if (d is BitmapDrawable) {
            val bitmap: Bitmap? = d.bitmap
            bitmap?.recycle()
        }
        imageView.setImageBitmap(null)
        imageView.setImageCallBack(null)
    }

    /**
     * Calls isPending on the view's image callback, if one is set, and discards the Boolean it
     * returns.
     */
    fun notifyDetached() {
        val callback = (target as ImageViewWithCallBack).imageCallBack
        callback?.isPending()
    }

    fun setBackgroundRes(resId: Int) {
        (target as ImageViewWithCallBack).setBackgroundResource(resId)
    }

    fun clearBitmap() {
        val imageView = target as ImageViewWithCallBack
        imageView.setImageBitmap(null)
    }

    fun setImageCallback(callBack: ImageLoadCallback?) {
        (target as ImageViewWithCallBack).setImageCallBack(callBack)
    }

    /**
     * cancelLoad and isPending call this through a listener's image handler to show or hide the
     * view.
     */
    fun setVisibilityState(visibility: Int) {
        (target as ImageViewWithCallBack).visibility = visibility
    }

    /**
     * Passes the adapter's item id along with the flag, so the adapter's host knows which item the
     * change is for.
     */
    override fun setProgressVisible(visible: Boolean) {
        val adapter = target as ItineraryAdapter
        adapter.host.setProgressVisible(adapter.itemId, visible)
    }

    /**
     * When a sub menu closes, its parent's root menu is closed first, with false passed to close.
     * After that, the presenter's own callback, if set, gets the original arguments.
     */
    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        if (menu is SubMenuModel) {
            (menu.parentMenu as MenuModel).getRootMenu().close(false)
        }
        val callback = (target as ActionMenuPresenterState).callback
        callback?.onCloseMenu(menu, allMenusAreClosing)
    }

    override fun b(): CameraImage? {
        if ((target as Result2).b() != null) {
            StateChecks.check(false, "Pending request should not be null")
            throw NullPointerException()
        }
        return null
    }

    /**
     * A canceled load sends nothing to the session.
     */
    override fun onLoadCanceled(task: LoadTask, elapsed: Long, duration: Long, released: Boolean) {
    }

    override fun close() {
        (target as Result2).close()
    }

    /**
     * Any error is reported to the session's listener as an initialization failure, and DONT_RETRY
     * stops the loader, so one error ends the load.
     */
    override fun onLoadError(task: LoadTask, elapsed: Long, duration: Long, error: IOException, errorCount: Int): RetryDecision {
        (target as LoadSession).listener.onInitializationFailed(error)
        return TaskLoader.DONT_RETRY
    }

    override fun e(): Int {
        return (target as Result2).e()
    }

    override fun f() {
        (target as Result2).f()
    }

    // Reads two bytes as a big-endian unsigned 16-bit value.
    @Throws(IOException::class)
    override fun readBigEndianShort(): Int {
        // Left-to-right evaluation makes the first byte the high one: 0x12 then 0x34 give 0x1234,
        // which is 4660. Each byte is in 0..255, so the result is in 0..65535, and end of stream
        // on either read throws.
        return (readByte().toInt() shl 8) or readByte().toInt()
    }

    override fun getHeight(): Int {
        return (target as Result2).getHeight()
    }

    override fun getWidth(): Int {
        return (target as Result2).getWidth()
    }

    override fun onDismissed() {
        SplashScreenFragment.startLoading(target as SplashScreenFragment)
    }

    /**
     * Mirrors cancelLoad: the same four kinds reset their flags to false, and kind 22 also shows
     * the card's photo view with the edit background. Other kinds hide the listener's image
     * handler whenever details are non-null, whatever the images. The result is always false.
     */
    override fun isPending(): Boolean {
        when (kind) {
            16 -> (target as PoiMapFragment).hasFlag = false
            22 -> {
                val poiCardHolder = target as PoiCardHolder
                poiCardHolder.selected = false
                val photoHolder = poiCardHolder.photoHolder
                photoHolder.setVisibilityState(View.VISIBLE)
                photoHolder.setBackgroundRes(R.drawable.trip_plan_edit_background)
            }
            26 -> (target as AccommodationViewHolder).isEditable = false
            27 -> (target as PlaceItemViewHolder).isEditable = false
            else -> {
                val listener = target as PoiActionListener
                if (listener.details != null) {
                    (listener.imageHandler as DelegatingHandler).setVisibilityState(View.GONE)
                }
            }
        }
        return false
    }

    /**
     * Checks the username first and then the password, and puts the fill-every-field error only on
     * the first invalid one. The network check's result is returned only when both fields are
     * valid; every other path returns false.
     */
    override fun prepare(): Boolean {
        val bPlusFragment = target as BPlusFragment
        val bindingHelper = bPlusFragment.submitHelper
        bPlusFragment.activity
        if (!(bindingHelper.usernameField as EditTextFrameLayout).isInputValid()) {
            val usernameField = bindingHelper.usernameField as EditTextFrameLayout
            usernameField.setError(usernameField.context.getString(R.string.Please_fill_every_fields))
        } else {
            if ((bindingHelper.passwordField as EditTextFrameLayout).isInputValid()) {
                return TripHelper.ensureNetworkWithSettings(
                    R.string.You_are_not_connected_to_the_Internet___Please_connect_to_the_Internet_before_signing_in,
                    bPlusFragment
                )
            }
            val passwordField = bindingHelper.passwordField as EditTextFrameLayout
            passwordField.setError(passwordField.context.getString(R.string.Please_fill_every_fields))
        }
        return false
    }

    override fun k(): Surface {
        return (target as Result2).k()
    }

    /**
     * Insets are kept only when the bar fits system windows, and redraw and layout happen only
     * when the kept value changes. The insets are returned unconsumed.
     */
    // AppBarLayout keeps its last insets private.
    private fun appBarField(name: String) = AppBarLayout::class.java.getDeclaredField(name).apply { isAccessible = true }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val appBarLayout = target as AppBarLayout
        val viewStates: WeakHashMap<*, *> = ViewCompatHelper.viewStates
        // With fitsSystemWindows off, null is kept, so turning the flag on or off changes the kept
        // value and causes a new layout.
        val newLifted = if (appBarLayout.fitsSystemWindows) insets else null

        // The comparison uses equals, so an equal insets object from a later pass causes no redraw
        // or layout.
        if (appBarField("lastInsets").get(appBarLayout) != newLifted) {
            appBarField("lastInsets").set(appBarLayout, newLifted)

            // Update the status bar background's visibility
            val topInset = AppBarLayout::class.java.getDeclaredMethod("getTopInset").apply { isAccessible = true }.invoke(appBarLayout) as Int
            // Drawing stays off unless there is a status bar foreground and a positive top inset;
            // a top inset of 0 keeps willNotDraw true.
            appBarLayout.setWillNotDraw(!(appBarLayout.statusBarForeground != null && topInset > 0))

            // Request layout since we may need to offset our children
            appBarLayout.requestLayout()
        }
        return insets
    }

    /**
     * When the sub menu is the presenter's own menu, nothing is recorded and false is returned.
     * Otherwise the item id is stored in openSubMenuId before forwarding.
     */
    override fun onOpenSubMenu(menuBuilder: MenuModel): Boolean {
        val presenter = target as ActionMenuPresenterState
        if (menuBuilder === presenter.menu) return false
        presenter.openSubMenuId = (menuBuilder as SubMenuModel).item.itemId
        val callback = presenter.callback
        // With no callback, false is returned, but the sub menu id has still been recorded.
        return callback?.onOpenSubMenu(menuBuilder) ?: false
    }

    override fun onCompleted() {
        SplashScreenFragment.startLoading(target as SplashScreenFragment)
    }

    // Toolbar keeps its menu host and builder callback package-private.
    private fun toolbarField(name: String) = Toolbar::class.java.getDeclaredField(name).apply { isAccessible = true }

    /**
     * Providers are notified only while the overflow menu is not showing; the builder callback
     * is notified in every case.
     */
    override fun onMenuModeChange(menu: MenuModel) {
        val toolbar = target as Toolbar
        if (!toolbar.isOverflowMenuShowing) {
            (toolbarField("mMenuHostHelper").get(toolbar) as MenuHostHelper).onPrepareMenu(menu)
        }

        // The field is read by reflection on every call, so a callback set on the toolbar later is
        // still reached.
        val callback = toolbarField("mMenuBuilderCallback").get(toolbar) as MenuModelCallback?
        callback?.onMenuModeChange(menu)
    }

    /**
     * The response body is used as a custom token. A non-blank body signs in to FirebaseAuth with
     * it, and a blank body skips sign-in. The guide topic subscription runs in both cases and uses
     * the share id from the dispatcher's source context.
     */
    override fun onResponse(call: HttpCall, response: HttpResponse) {
        val json = app.helpers.AppUtils.readBody(response)
        val completeListener = BundleCodec(27)
        if (!AppUtils.isBlank(json)) {
            FirebaseAuth.getInstance().signInWithCustomToken(json!!)
                .addOnCompleteListener(completeListener as com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult>)
        }
        TravelApi.subscribeToGuideTopic(UserDataHelper.getShareId((target as CallbackDispatcher).source as Context?))
    }

    /**
     * The deferred task runs only when the future succeeds; onFailure ignores failures.
     */
    override fun onSuccess(aVoid: Void?) {
        (target as DeferredTask).run()
    }

    /**
     * showLoading and hideLoading are aliases, so both callback styles share the kind 7 split.
     */
    override fun showLoading() = onLoadingStarted()

    override fun hideLoading() = onLoadingFinished()

    /**
     * Kind 7 shows the default waiting dialog over the ResetPasswordWebDialog. Other kinds show
     * the WebViewPasswordDialog's loading view, which onLoadingFinished hides again.
     */
    override fun onLoadingStarted() {
        when (kind) {
            7 -> WaitingDialogFragment.showDefault(target as ResetPasswordWebDialog)
            else -> {
                val loadingView = (target as WebViewPasswordDialog).loadingView
                loadingView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Acts on the result only while the fragment is available. After that it re-enables the fields
     * and the submit button that reset disabled, whatever the result was. It always returns false.
     */
    override fun consume(o: Any?): Boolean {
        val response = o as HttpResult
        val bPlusFragment = target as BPlusFragment
        if (!TravelUtils.isFragmentUnavailable(bPlusFragment)) {
            // Only a successful result with a body is parsed. Its result_type is compared without
            // regard to case and falls into one of three branches: valid, invalid or anything
            // else.
            if (HttpResult.isSuccessWithBody(response)) {
                // Any exception from parsing or display in this branch is swallowed, so the
                // re-enabling at the end still runs.
                try {
                    val data = AppUtils.parseJsonOrEmpty(response.body as String?)
                    val result = data.optString("result_type")
                    if ("valid".equals(result, ignoreCase = true)) {
                        // On valid, should_ask_bplus_activation is set to 0, and activate_bplus is
                        // set to 0 when the fragment's activateBplus is true and 1 otherwise. A
                        // MapDataTask is then queued for the settings repository, and the fragment
                        // closes.
                        UserPrefs.getInstance(bPlusFragment.context).putInt(0, "should_ask_bplus_activation")
                        UserPrefs.getInstance(bPlusFragment.context).putInt(if (bPlusFragment.activateBplus) 0 else 1, "activate_bplus")
                        val repository = (TravelUtils.getActivityViewModel(SettingsViewModel::class.java, bPlusFragment.activity) as SettingsViewModel).getLiveData(false) as ReloadViewModel
                        BackgroundExecutor.execute(MapDataTask(repository, "", 23))
                        bPlusFragment.dismissOrGoBack()
                    } else if ("invalid".equals(result, ignoreCase = true)) {
                        val errorCode = data.optString("error_code")
                        val context = TravelUtils.getContextOf(bPlusFragment)
                        // With no context, an invalid result shows nothing.
                        if (context != null) {
                            val resources = context.resources
                            // The error code selects a string resource named JTB followed by the
                            // code, so code 101 looks up JTB101. getIdentifier returns 0 when no
                            // such resource exists, and that falls back to the generic message for
                            // the code.
                            val track = resources.getIdentifier(StringUtils.concat("JTB", errorCode), "string", context.packageName)
                            if (track == 0) {
                                ErrorHelper.showErrorMessage(errorCode, bPlusFragment)
                            } else {
                                val label = context.getString(track)
                                // A resource that exists but is blank also falls back; a non-blank
                                // one is shown under the generic error title.
                                if (AppUtils.isBlank(label)) {
                                    ErrorHelper.showErrorMessage(errorCode, bPlusFragment)
                                } else TripHelper.showErrorDialog(context.getString(R.string.An_error_has_occurred), label, bPlusFragment)
                            }
                        }
                    } else {
                        // Any other result type shows a message built from the body's message
                        // field, with the default error text as the fallback.
                        val errorMessage = AppUtils.stringOrDefault(AppUtils.parseJsonOrEmpty(response.body as String?).optString("message"), TravelDataHelper.defaultErrorMessage(bPlusFragment.context))
                        TripHelper.showWhoopsMessage(errorMessage, bPlusFragment.activity)
                    }
                } catch (ex: Exception) {
                    // Do nothing
                }
            } else {
                // A failed response shows a message only when its body is non-empty; a failure
                // with an empty body shows nothing.
                if (!AppUtils.isNullOrEmpty(response.body)) {
                    val errorMessage = AppUtils.stringOrDefault(AppUtils.parseJsonOrEmpty(response.body as String?).optString("message"), TravelDataHelper.defaultErrorMessage(bPlusFragment.context))
                    TripHelper.showWhoopsMessage(errorMessage, bPlusFragment.activity)
                }
            }
        }
        val h = bPlusFragment.submitHelper
        (h.usernameField as EditTextFrameLayout).isEnabled = true
        (h.passwordField as EditTextFrameLayout).isEnabled = true
        bPlusFragment.submitButton.isEnabled = true
        return false
    }

    /**
     * Posts username, password and the activate flag from the submit helper as a JSON body, and
     * returns the client's result as this task's result. Any exception is logged together with the
     * current connectivity and turns into a null result.
     */
    override fun execute(): Any? {
        val bPlusFragment = target as BPlusFragment
        val h = bPlusFragment.submitHelper
        val context = bPlusFragment.context

        val username = (h.usernameField as EditTextFrameLayout).text.toString()
        val password = (h.passwordField as EditTextFrameLayout).text.toString()
        val activate = h.activate

        return try {
            val requestParam = JSONObject()
            requestParam.put("username", username)
            requestParam.put("password", password)
            requestParam.put("activate", activate)

            val url = "https://api.travelapp.example/v1/travelers/activate_bplus"
            val headers = com.bumptech.glide.d_2.O(context, true)

            ApiClient.sendRequestWithBody("POST", url, headers, requestParam, true, context)
        } catch (e: Exception) {
            AppUtils.logException(e, ErrorHelper.hasInternetConnection(context), "setActivation ")
            null
        }
    }

    /**
     * A completed load counts only when LoaderState reports that it is initialized. Otherwise the
     * load takes the same failure path as onLoadError, with an IOException that wraps a
     * ConcurrentModificationException.
     */
    override fun onLoadCompleted(task: LoadTask, elapsed: Long, duration: Long) {
        val session = target as LoadSession
        val ready = LoaderState.isInitialized()
        if (!ready) {
            val error = IOException(ConcurrentModificationException())
            session.listener.onInitializationFailed(error)
        } else {
            session.onLoaded()
        }
    }

    /**
     * Skips up to byteCount bytes and returns how many were actually skipped; a negative count
     * skips nothing. When skip moves 0 bytes, a single read tells a real end of stream apart from
     * a stream that simply skipped nothing. For example, asking for 10 bytes with 4 left skips 4,
     * then read returns -1 and the result is 4.
     */
    @Throws(IOException::class)
    override fun skip(byteCount: Long): Long {
        if (byteCount < 0L) return 0L
        var remaining = byteCount
        while (remaining > 0L) {
            val stream = target as InputStream
            val skipped = stream.skip(remaining)
            if (skipped > 0L) {
                remaining -= skipped
                continue
            }
            if (stream.read() == -1) {
                break
            }
            remaining -= 1L
        }
        return byteCount - remaining
    }

    override fun onBufferChanged(newBufferedPosition: Int) {
    }

    /**
     * Disables the submit button and both fields; consume turns them back on.
     */
    override fun reset() {
        val bPlusFragment = target as BPlusFragment
        bPlusFragment.submitButton.isEnabled = false
        val h = bPlusFragment.submitHelper
        (h.usernameField as EditTextFrameLayout).isEnabled = false
        (h.passwordField as EditTextFrameLayout).isEnabled = false
    }

    /**
     * Returns the next byte as a value from 0 to 255. End of stream throws EndOfStreamException
     * instead of returning -1, so readBigEndianShort never sees a negative byte.
     */
    @Throws(IOException::class)
    override fun readByte(): Short {
        val readByte = (target as InputStream).read()
        if (readByte == -1) {
            throw EndOfStreamException()
        } else {
            return readByte.toShort()
        }
    }

    /**
     * Always returns false, so the selection is never reported as handled here.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        val callback = toolbarField("mMenuBuilderCallback").get(target as Toolbar)
        return false
    }

    /**
     * INVISIBLE hides the splash view but keeps its layout space.
     */
    override fun hideContent() {
        val contentView = (target as SplashScreenFragment).view
        contentView?.visibility = View.INVISIBLE
    }

    override fun navigateNext() {
        val fragment = target as SplashScreenFragment
        SplashScreenFragment.navigateNext(fragment)
    }

    // Kind 12: whatever the answer to the splash's notification prompt, the launch goes on.
    override fun onPermissionGranted() {
        onProceed()
    }

    override fun onPermissionDenied() {
        onDismissed()
    }

    override fun onSettingsRequired() {
        onCompleted()
    }

    /**
     * Location changes are ignored for this kind.
     */
    override fun onLocationEnabled() {
    }

    override fun onLocationDisabled() {
    }

    /**
     * Fills bytes from index 0 until i bytes are read or the stream ends, and returns the count. A
     * short count signals end of stream, and an exception is thrown only when nothing was read and
     * the stream is already at its end. For example, i = 8 with 5 bytes left returns 5, and the
     * next call throws. With i = 0 the loop never runs and 0 is returned.
     */
    @Throws(IOException::class)
    override fun readIntoBuffer(i: Int, bytes: ByteArray): Int {
        var offset = 0
        var bytesRead = 0
        while (offset < i) {
            bytesRead = (target as InputStream).read(bytes, offset, i - offset)
            if (bytesRead == -1) break
            offset += bytesRead
        }
        if (offset == 0 && bytesRead == -1) {
            throw EndOfStreamException()
        }
        return offset
    }

    companion object {
        @JvmField
        var instance: DelegatingHandler? = null

        /**
         * Any exception from the statement is swallowed, so in execSqlBatch a failing statement is
         * skipped and the next one still runs.
         */
        @JvmStatic
        fun execSqlSilently(db: SQLiteDatabase, sql: String) {
            try {
                db.execSQL(sql)
            } catch (ex: Exception) {
            }
        }

        /**
         * Runs each statement in order after trimming characters up to and including the space
         * character from both ends. The statements are not wrapped in a transaction, so earlier
         * ones stay applied if later ones fail.
         */
        @JvmStatic
        fun execSqlBatch(sqls: Array<String>, db: SQLiteDatabase) {
            for (sql in sqls) {
                execSqlSilently(db, sql.trim { it <= ' ' })
            }
        }

        @JvmStatic
        fun getTableColumns(db: SQLiteDatabase, table: String): ArrayList<String> {
            val columns = ArrayList<String>()
            db.rawQuery("PRAGMA table_info('$table') ", null).use { c ->
                while (c != null && c.moveToNext()) {
                    val name = TravelDataHelper.getColumnString("name", c)
                    columns.add(name)
                }
            }
            return columns
        }

        /**
         * Sets ZUSERUPDATE and ZTIMESTAMP to -1, ZSHOULDUPDATE to 1 and ZISMAIN to 0 on the
         * matching rows; a null whereClause updates every row in the table.
         */
        @JvmStatic
        fun resetTripRoleSyncFlags(db: SQLiteDatabase, whereClause: String?) {
            val values = ContentValues()
            values.put("ZUSERUPDATE", -1)
            values.put("ZTIMESTAMP", -1)
            values.put("ZSHOULDUPDATE", 1)
            values.put("ZISMAIN", 0)
            db.update("ZTI_TRIPROLE_RELATION", values, whereClause, null)
        }

        // Copies rows from the "_old" backup table into the rebuilt table, keeping only
        // columns that still exist, then drops the backup once the copy has committed.
        @JvmStatic
        fun copyBackFromOldTable(db: SQLiteDatabase, tableName: String) {
            db.beginTransaction()
            try {
                db.rawQuery("SELECT * FROM " + tableName + "_old; ", null).use { c ->
                    if (c != null) {
                        // Columns are matched by name against the rebuilt table, so columns that
                        // the new schema dropped are left out of each insert.
                        val colArr = c.columnNames
                        val newTabCols = getTableColumns(db, tableName)
                        // One ContentValues is reused across rows and cleared before each one, so
                        // no value carries over from the previous row.
                        var cval = ContentValues()
                        while (c.moveToNext()) {
                            cval.clear()
                            for (col in colArr) {
                                if (newTabCols.contains(col)) {
                                    val cindex = c.getColumnIndex(col.uppercase(Locale.getDefault()))
                                    val type = c.getType(cindex)
                                    // Only float, integer and text values are copied, so null and
                                    // blob values are left out and those columns take the new
                                    // table's default.
                                    if (type == Cursor.FIELD_TYPE_FLOAT) {
                                        cval.put(col, c.getDouble(cindex))
                                    } else if (type == Cursor.FIELD_TYPE_INTEGER) {
                                        cval.put(col, c.getLong(cindex))
                                    } else if (type == Cursor.FIELD_TYPE_STRING) {
                                        cval.put(col, c.getString(cindex))
                                    }
                                }
                            }
                            db.insert(tableName, null, cval)
                        }
                    }
                    // The backup is dropped only after the copy has committed. An exception before
                    // this point ends the transaction without success, which rolls back the
                    // inserts and keeps the backup table.
                    db.setTransactionSuccessful()
                    db.endTransaction()
                    execSqlSilently(db, " drop table " + tableName + "_old ")
                }
            } catch (e: Exception) {
                db.endTransaction()
            }
        }
    }
}
