/*
 * Routes many unrelated callbacks through one class: the integer kind fixed at construction
 * chooses the branch and the concrete type that target must have, and each callback casts target
 * to that type, so a call that does not match the kind throws ClassCastException. Some
 * constructors take the target ready-made. Others build it: a screen-capped chat image view, an
 * executor, a connection pool, a set, a string array or a thread pool. The expense flow spans
 * getValue, which fetches and syncs expenses, zips receipt images and returns an HttpResult, and
 * consume, which handles a result of that shape by dispatching a task or uploading the zip.
 */
package app.guide.map

import android.database.Cursor
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Handler
import android.view.MenuItem
import android.view.View
import androidx.camera.core.impl.z0_2
import androidx.viewpager2.widget.ViewPager2
import app.api.TravelApi
import app.media.bundle.BundleCodec as FirebaseAuthListener
import app.callback.CallbackAdapter
import app.config.ImageUrls
import app.util5.DeviceInfo
import app.util5.S3Uploader as S3ClientProvider
import app.util5.SessionStore
import app.util5.AppUtils as SessionAppUtils
import app.flight2.CruiseDetailDialog
import app.database.DelegatingHandler
import app.delivery.ResponseTask
import app.dialog2.InputDialogFragment
import app.executor2.BackgroundExecutor
import app.expense2.ExpenseListDialog
import app.expense2.ExpenseRecord
import app.expense.list2.ExpenseViewHolder
import app.poi5.PictureBrowserViewHolder
import app.guide.action.TransferStatusListener
import app.guide6.GuideMapRowFragment
import app.helpers.AppUtils
import app.helpers.TaskDispatcher
import app.itinerary4.SuggestedItineraryViewHolder
import ralmenia.RalmeNiaViewHolder
import app.listitem.GuideItemViewHolder
import app.locale.UserPrefs
import permission.location.LocationFlowListener
import app.poi2.Traveler
import app.net.http.HttpResult
import events.EventBus
import app.permission.PermissionHelper
import app.trip.support.TripHelper
import app.expense.ExpenseSync
import app.action.ResultAction
import app.travel.TravelViewHolder
import app.travel.util.AppContextHelper
import app.trip.TripQueries
import ui.ImageLoadCallback
import app.util3.AppUtils as TripAppUtils
import com.alivetravel.app.R
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.model.ObjectMetadata
import com.google.android.material.internal.ScrimInsetsFrameLayout
import com.google.android.material.navigationrail.NavigationRailView
import com.google.firebase.auth.FirebaseAuth
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity
import com.velbevik.view.component.ChatBubbleImageView
import com.velbevik.view.component.ImageViewWithCallBack
import com.velbevik.view.settings.app.GeneralSettingsFragment
import com.velbevik.view.travel.menu.floating.TripMenuActivity
import app.handler.OnDataLoadedListener
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.util.LinkedHashSet
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.internal.CollapsingTextHelper
import com.google.android.material.internal.ViewUtils
import com.google.android.material.resources.CancelableFontCallback
import com.google.firebase.auth.AuthResult
import com.google.android.gms.maps.CameraUpdateFactory
import app.map7.MapFragment
import map.marker.MarkerData
import net.sharewire.googlemapsclustering.Cluster
import net.sharewire.googlemapsclustering.Callbacks
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class MultiTypeHandler : ImageLoadCallback, CancelableFontCallback.ApplyFont, OnApplyWindowInsetsListener, Callback,
    MenuBuilder.Callback, OnDataLoadedListener, ViewUtils.OnApplyWindowInsetsListener, LocationFlowListener, ResultAction, Callbacks {

    /**
     * Selects the branch taken in onDataLoaded, isPending, cancelLoad and toString; the
     * constructors here set 1, 9, 12, 17 or any value passed in.
     */
    val kind: Int
    /**
     * Runtime type depends on kind; exposed as a plain field to Java callers, and left null for
     * kind 13.
     */
    @JvmField var target: Any? = null

    /**
     * Nothing checks that target matches kind; the first mismatching cast in a callback throws.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 9; the !! throws NullPointerException when view has no photoIV child. The image is
     * capped at 60% of screen height and 80% of width, so a 2000 by 1000 screen gives 1200 by 800.
     */
    constructor(view: View) {
        kind = 9
        val chatIv = view.findViewById<ChatBubbleImageView>(R.id.photoIV)!!
        target = chatIv
        val context = view.context
        chatIv.maxHeight = (0.6 * DeviceInfo.getInstance(context).screenHeight).toInt()
        chatIv.maxWidth = (0.8 * DeviceInfo.getInstance(context).screenWidth).toInt()
    }

    /**
     * Kind 17; enqueueRequest casts target back to this HandlerExecutor.
     */
    constructor(handler: Handler) {
        kind = 17
        target = o7.HandlerExecutor(handler, 0)
    }

    /**
     * Kind 13 leaves target null, 16 gets an empty insertion-ordered set, and any other value gets
     * an OkHttp pool keeping up to 5 idle connections for 5 minutes.
     */
    constructor(k: Int) {
        kind = k
        when (k) {
            13 -> return
            16 -> target = LinkedHashSet<Any?>()
            else -> {
                val unit = TimeUnit.MINUTES
                target = okhttp3.ConnectionPool(5, 5L, unit)
            }
        }
    }

    /**
     * Kind 1; toString reads this array as alternating name and value entries.
     */
    constructor(holder: z0_2) {
        kind = 1
        val queue = holder.b.toTypedArray<String>()
        target = queue
    }

    /**
     * Kind 12: no core threads and an unbounded maximum, with idle threads ending after 60
     * seconds. The SynchronousQueue stores no tasks, so each submission goes to an idle thread or
     * starts a new one.
     */
    constructor(threadFactory: java.util.concurrent.ThreadFactory) {
        kind = 12
        val factory = threadFactory
        val taskQueue = SynchronousQueue<Runnable>()
        target = ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, taskQueue, factory)
    }

    private fun noOp() {}

    private fun skip() {}

    private fun idle() {}

    private fun ignore() {}

    private fun pass() {}

    private fun rest() {}

    /**
     * Only kinds 5, 6 and 18 act here; isPending undoes each of these three.
     */
    override fun onDataLoaded() {
        when (kind) {
            1 -> {}
            2 -> {}
            5 -> {
                (target as PictureBrowserViewHolder).needsRefresh = true
            }
            6 -> {
                (target as RalmeNiaViewHolder).photoView.setVisibilityState(View.VISIBLE)
            }
            15 -> {
            }
            18 -> {
                (target as GuideMapRowFragment).flagged = true
            }
            else -> {}
        }
    }

    /**
     * Granted and denied do the same work, so the switches and event 901 follow whichever answer
     * came back.
     */
    override fun onPermissionGranted() {
        val fragment = target as GeneralSettingsFragment
        fragment.refreshSwitches()
        EventBus.post(901, fragment.activity)
    }

    override fun apply(typeface: Typeface) {
        val controller = target as CollapsingTextHelper
        // The helper relayouts only when the collapsed typeface changed.
        controller.setCollapsedTypeface(typeface)
    }

    /**
     * Adds system bar insets to the padding passed in; the end side is left as is. With a top
     * inset of 24 and padding.top of 8, the top padding becomes 32. The insets are returned
     * unconsumed.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat, padding: ViewUtils.RelativePadding): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val railView = target as NavigationRailView

        // The rail keeps its own per-side flags private, so each side follows fitsSystemWindows.
        val applyTop = railView.fitsSystemWindows
        if (applyTop) padding.top += systemBars.top

        val applyBottom = railView.fitsSystemWindows
        if (applyBottom) padding.bottom += systemBars.bottom

        val applyStart = railView.fitsSystemWindows
        if (applyStart) {
            // The start side takes the right inset in right-to-left layouts, the left one otherwise.
            padding.start += if (ViewUtils.isLayoutRtl(view)) systemBars.right else systemBars.left
        }

        // Relative padding, so padding.start is applied to the start side.
        view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom)
        return insets
    }

    override fun onPermissionDenied() {
        val fragment = target as GeneralSettingsFragment
        fragment.refreshSwitches()
        EventBus.post(901, fragment.activity)
    }

    /**
     * Every branch returns false after resetting its target or showing a placeholder. Any kind not
     * listed falls to the CruiseDetailDialog cast.
     */
    override fun isPending(): Boolean {
        when (kind) {
            2 -> {
                // Kind 2 reaches through the activity's presenter, whose handler must be a
                // DelegatingHandler.
                val tools = (target as TripMenuActivity).presenter.handler as DelegatingHandler
                tools.setVisibilityState(View.VISIBLE)
                tools.setBackgroundRes(2131231256)
                return false
            }
            24 -> {
                // Kinds 24 and 15 do the same: clear the bitmap first, then show the view with a
                // placeholder background.
                val holder = target as SuggestedItineraryViewHolder
                holder.photo.clearBitmap()
                val photo = holder.photo
                photo.setVisibilityState(View.VISIBLE)
                photo.setBackgroundRes(2131231008)
                return false
            }
            26 -> {
                val holder = target as TravelViewHolder
                holder.travelImage.setVisibilityState(View.VISIBLE)
                (holder.travelImage.target as ImageViewWithCallBack).setImageResource(2131231008)
                return false
            }
            27 -> {
                val holder = target as ExpenseViewHolder
                holder.photoCard.setVisibilityState(View.VISIBLE)
                holder.photoCard.clearBitmap()
                return false
            }
            15 -> {
                val holder = target as GuideItemViewHolder
                holder.photoLoader.clearBitmap()
                val photo = holder.photoLoader
                photo.setVisibilityState(View.VISIBLE)
                photo.setBackgroundRes(2131231008)
                return false
            }
            18 -> {
                (target as GuideMapRowFragment).flagged = false
                return false
            }
            6 -> {
                (target as RalmeNiaViewHolder).photoView.setVisibilityState(View.GONE)
                return false
            }
            5 -> {
                (target as PictureBrowserViewHolder).needsRefresh = false
                return false
            }
            else -> {
                (target as CruiseDetailDialog).resetHeaderBackground()
                return false
            }
        }
    }

    /**
     * Stops when ensureNetworkWithLater reports no connection. Otherwise it opens input dialog 32,
     * prefilled with the stored KY_EX_T_S_DATA value, or empty when none is saved. getValue also
     * copies that value into record.note. The result is false on both paths.
     */
    override fun isReady(): Boolean {
        val dialog = target as ExpenseListDialog
        if (!TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, dialog)) return false
        val message = dialog.getString(R.string.Send_the_expense_report_to_tow_points_)
        val hint = UserPrefs.getInstance(dialog.context).q0("KY_EX_T_S_DATA", "")
        val emailHint = dialog.getString(R.string.email_address)
        InputDialogFragment.showInputDialog(32, dialog.childFragmentManager, message, hint, emailHint)
        return false
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val layout = target as ScrimInsetsFrameLayout
        // The layout keeps its inset rect and scrim in package-private fields, so only the public
        // part is done here: onDraw is skipped without system window insets.
        layout.setWillNotDraw(!insets.hasSystemWindowInsets())
        layout.postInvalidateOnAnimation()
        // Consumed, so views below this layout do not apply the same system window insets again.
        return insets.consumeSystemWindowInsets()
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
    }

    /**
     * Does nothing once isDownloadComplete reports true for the dialog, and returns false in every
     * case.
     */
    override fun consume(value: Any?): Boolean {
        val result = value as HttpResult?
        val dialog = target as ExpenseListDialog
        val context = dialog.context
        if (!AppContextHelper.isDownloadComplete(dialog)) {
            if (HttpResult.isSuccessful(result) && !SessionAppUtils.isNullOrEmpty(result!!.body)) {
                // getValue returns 201 when the sync succeeded but no expense had an image, so no
                // zip exists and only the dispatched task runs. Any other successful status means
                // a zip was built and must be uploaded.
                if (result.statusCode == HttpURLConnection.HTTP_CREATED) {
                    val record = result.body as ExpenseRecord
                    BackgroundExecutor.runOnNetwork(TaskDispatcher(dialog, record, 26))
                } else {
                    val record = result.body as ExpenseRecord
                    val metadata = ObjectMetadata()
                    metadata.setContentType("application/zip")
                    // The client and context come from the dialog. The file at record.localPath is
                    // uploaded under record.remoteKey as a zip, and TransferStatusListener
                    // receives the dialog and record to follow the transfer.
                    val transferUtility = TransferUtility.builder()
                            .s3Client(S3ClientProvider.getS3Client(context))
                            .context(context)
                            .build()
                    transferUtility.upload("shard1.cdn.tripvendor.example", record.remoteKey, File(record.localPath), metadata, null)
                            .setTransferListener(TransferStatusListener(dialog, record))
                }
            } else {
                // A failed or empty result stops the send button's loading state, when the button
                // exists, and shows the error snackbar.
                val button = dialog.sendButton
                button?.hideLoading()
                TripAppUtils.showSnackbarRes(dialog.view, R.string.There_was_an_error_while_sending_your_expense_report)
            }
        }
        return false
    }

    /**
     * A non-blank body is used as a custom token for Firebase sign-in, and completion goes to the
     * kind-27 listener. The topic subscription runs whether or not a token came back, so target
     * must be a Traveler either way.
     */
    override fun onResponse(call: Call, response: Response) {
        val bodyString = AppUtils.readBody(response)
        val listener = FirebaseAuthListener(27)
        if (!SessionAppUtils.isBlank(bodyString)) {
            FirebaseAuth.getInstance().signInWithCustomToken(bodyString)
                .addOnCompleteListener(listener as OnCompleteListener<AuthResult>)
        }
        TravelApi.subscribeToGuideTopic((target as Traveler).userId)
    }

    /**
     * The request is marked delivered and tagged before the ResponseTask is handed to the kind-17
     * executor.
     */
    fun enqueueRequest(request: o7.Request<Any?>, response: o7.Response<Any?>, callback: Runnable) {
        request.markDelivered()
        request.addMarker("post-response")
        (target as o7.HandlerExecutor).execute(ResponseTask(request, response, callback, false, 8))
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        return false
    }

    override fun onFailure(call: Call, e: IOException) {
    }

    override fun cancelLoad() {
        // Only kind 19 reacts; other kinds ignore the cancel.
        if (kind == 19) (target as GeneralSettingsFragment).refreshSwitches()
    }

    override fun onLocationEnabled() {
    }

    override fun onSettingsRequired() {
        (target as GeneralSettingsFragment).refreshSwitches()
    }

    /**
     * Returns null when the download completed during the sync. Otherwise it returns an HttpResult
     * whose status is 200, 201 or 401. The fetch time is stored both after a good fetch and after
     * a failed one.
     */
    override fun getValue(): Any? {
        var result = HttpResult()
        val dialog = target as ExpenseListDialog
        val context = dialog.context
        val prefs = UserPrefs.getInstance(context)
        // -1 marks an unset voyage; the first voyage found is written back to the dialog, so later
        // calls reuse it.
        if (dialog.voyageId == -1) {
            dialog.voyageId = TripQueries.getFirstVoyageId(dialog.tripDao())
        }
        val voyageId = dialog.voyageId
        val response = TravelApi.getExpenses(voyageId, context)
        val userId = SessionStore.getShareId(context)
        val record = ExpenseRecord()
        if (HttpResult.isOk(response)) {
            val synced = ExpenseSync.syncExpenses(userId, voyageId, SessionAppUtils.parseJsonOrEmpty(response.body as String?), CallbackAdapter(this, 29), context)
            UserPrefs.getInstance(context).putLong(TripAppUtils.currentEpochSeconds(), "LAST_EXPENSE_FETCH1")
            if (AppContextHelper.isDownloadComplete(dialog)) {
                return null
            }
            // User 7 and voyage 42 give the key user_pictures/7/voyages/42/receipts.zip and the
            // local file rootPath/receipts_7_42.zip.
            record.remoteKey = String.format(ImageUrls.locale, "user_pictures/%d/voyages/%d/receipts.zip", userId, voyageId)
            val sb = StringBuilder()
            sb.append(AppContextHelper.getInstance(context).rootPath)
            sb.append("/receipts_")
            sb.append(userId)
            sb.append("_")
            sb.append(voyageId)
            sb.append(".zip")
            record.localPath = sb.toString()
            val folder = AppContextHelper.getInstance(context).buildSignature(userId, voyageId)
            // Removes any zip an earlier call left at this path before a new one may be written
            // there.
            File(record.localPath).delete()
            val dao = dialog.tripDao()

            // Any failure while looking for receipt images counts as "no images".
            var exists = 0
            try {
                // Finds one expense of this voyage and user with both image URL and file name
                // non-empty; limit 1 since only existence matters.
                val query = "select zexpense.z_pk  from zexpense  where  (zexpense.ZIMAGEURL not null  and zexpense.ZIMAGEFILENAME not null  and zexpense.ZIMAGEURL !=''  and zexpense.ZIMAGEFILENAME !='' )  and zexpense.ZVOYAGEID=" + voyageId + " and zexpense.ZUSERID=" + userId + " limit 1 "
                val cursor: Cursor? = dao.rawQuery(query, null)
                if (cursor != null) {
                    var found = 0
                    try {
                        // A row counts only when its z_pk is positive.
                        if (cursor.moveToNext() && cursor.getInt(0) > 0) found = 1
                    } finally {
                        cursor.close()
                    }
                    exists = found
                }
            } catch (ex: Throwable) {
            }

            var finalSuccess: Boolean
            // With images, both the sync and the zip must succeed; without images, the sync result
            // alone decides.
            finalSuccess = if (exists != 0) {
                synced and SessionAppUtils.zipFolder(folder, record.localPath)
            } else {
                synced
            }

            record.note = prefs.q0("KY_EX_T_S_DATA", "")
            record.colorRes = voyageId
            record.iconUrl = prefs.locale.language
            result.body = record
            // 200 means synced and zipped, 201 synced with no images to upload, and 401 a failed
            // sync or zip. consume relies on this split.
            var res = 401
            if (finalSuccess) {
                res = if (exists != 0) {
                    HttpURLConnection.HTTP_OK
                } else {
                    HttpURLConnection.HTTP_CREATED
                }
            }
            result.statusCode = res
        } else {
            result.statusCode = 401
            UserPrefs.getInstance(context).putLong(TripAppUtils.currentEpochSeconds(), "LAST_EXPENSE_FETCH1")
        }
        return result
    }

    /**
     * Kind 1 prints name and value pairs, so ["Host","a","Accept","b"] gives "Host: a\nAccept:
     * b\n". Since count is size / 2, an odd last element is dropped.
     */
    override fun toString(): String {
        return when (kind) {
            1 -> {
                val builder = StringBuilder()
                val queue = target as Array<String>
                val count = queue.size / 2
                for (index in 0 until count) {
                    builder.append(if (index * 2 >= 0 && index * 2 < queue.size) queue[index * 2] else null).append(": ").append(if (index * 2 + 1 >= 0 && index * 2 + 1 < queue.size) queue[index * 2 + 1] else null).append("\n")
                }
                builder.toString()
            }
            else -> super.toString()
        }
    }

    /**
     * Does nothing without a pager. The page callback is detached while the item is set, so this
     * programmatic change is not reported to it, and loading is raised first. A negative index
     * clamps to 0.
     */
    fun selectPage(index: Int) {
        val activity = target as BaseDravoLiaMapActivity<*>
        val pager: ViewPager2? = activity.pager
        if (pager == null) return
        activity.loading = true
        pager.unregisterOnPageChangeCallback(activity.pageCallback)
        activity.pager.setCurrentItem(Math.max(index, 0))
        activity.pager.registerOnPageChangeCallback(activity.pageCallback)
    }

    override fun onLocationDisabled() {
        val fragment = target as GeneralSettingsFragment
        // Asks for the location permission again through the fragment's own request, passing
        // false, and then posts event 901 like the permission callbacks.
        PermissionHelper.request(false, fragment.permissionRequest, fragment)
        EventBus.post(901, fragment.activity)
    }

    override fun reset() {
    }

    /** Kind 25: a cluster click on a map zooms in on the cluster by two levels. */
    override fun onClusterClick(cluster: Cluster): Boolean {
        val fragment = target as MapFragment<*>
        // A zoom level of 12 becomes 14, centred on the cluster's position.
        fragment.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.position, fragment.getZoomLevel() + 2f))
        return true
    }

    /** Kind 25: a click on a single item shows its balloon. */
    override fun onClusterItemClick(item: MarkerData): Boolean {
        return (target as MapFragment<*>).showPoiBalloon(item)
    }
}
