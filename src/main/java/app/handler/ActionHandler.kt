/*
 * Gathers many unrelated callbacks in one class: the `kind` code picks the behaviour and `target`
 * is the subject, which each method casts to the type its branch expects. Percent-layout helpers
 * parse fraction attributes, scale children's sizes and margins, detect wrap_content children that
 * were measured too small, and restore the saved values. Map helpers convert between geographic
 * positions and pixels around a MapView's center, and the put* methods fill a type-checked Bundle.
 * For kinds 12 and 17 and for the login dialog, isReady validates input, reset disables controls,
 * getValue produces the request result and consume shows the outcome.
 */
package app.handler

import access.ViewCommand
import app.poi2.Traveler as UserProfile
import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.media.Rating
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.MenuItemHoverListener
import androidx.drawerlayout.widget.DrawerLayout
import app.api.TravelApi as LinkRequests
import com.google.common.util.concurrent.FutureCallback as FutureListener
import audio.AudioEventTask
import audio.AudioRenderer
import app.trip2.TripBase as AuthApi
import app.tours.holder.SuggestedTourViewHolder
import app.guide.action.NavigationHelper as Browser
import app.guide4.GuideItemViewHolder as CardHolder
import chatbinding.ChatItemBinding
import cleanup.CloseTask
import com.google.common.collect.ImmutableList as FixedList
import com.alivetravel.app.R
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.behavior.SwipeDismissBehavior
import com.velbevik.view.component.ChatBubbleImageView
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView
import common.ActivityJson
import common.ChatImageHolder
import app.config.ApiConfig as Endpoints
import textformat.Formats
import kotlinx.coroutines.CancellableContinuation as TaskContinuation
import descriptors.DescriptorData
import app.trip.support.TripHelper as Dialogs
import app.database2.TravelDataHelper as ErrorMessages
import events.EventBus as Broadcasts
import app.executor2.BackgroundExecutor as TaskRunner
import fragments.FragmentChecks
import app.itinerary4.TripCardViewHolder as GalleryHolder
import app.helpers.AppUtils as MapUtils
import app.trip.TripQueries as IdResolver
import app.database.DelegatingHandler as NetworkImageView
import app.diffitem.ActivityListItem as TripActivity
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Collections
import app.task2.MultiTask as PageJob
import app.talbevo.TalbeVoNoRendererFragment as LinkFragment
import app.locale.UserPrefs as LocaleUtils
import app.notification2.NotificationCenterDialog as LocationPromptFragment
import app.login2.RegisterDialog as LoginDialog
import login.LoginListener
import media.MetadataKeys
import media.RatingData
import mediaformat.FormatBuilder
import androidx.media3.common.MimeTypes as MimeTypeUtil
import androidx.media3.common.Format as TrackFormat
import mediautil.ByteReader
import app.core.BundleUtil as MediaLog
import menu.CascadeInfo
import menu.CascadePopup
import androidx.appcompat.view.menu.MenuBuilder.Callback as MenuCallback
import androidx.appcompat.view.menu.MenuBuilder as MenuData
import android.view.MenuItem as MenuEntry
import app.net.http.Header
import app.net.http.ApiClient as HttpClient
import app.net.http.HttpResult as HttpResponse
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.mapsforge.android.maps.MapView
import org.mapsforge.android.maps.Projection as h_2
import percent.PercentInfo
import percent.PercentParams
import percentstyle.PercentStyleable
import app.executor.UrlEntry as PermissionHelper
import photos.PhotoHolder
import app.poi.photo.PoiPhotoFragment as PhotoViewerFragment
import app.agenda.AgendaEventListFragment as ActivityExportDialog
import playback.StateTask
import position.GeoPosition
import permission.location.LocationFlowListener as PermissionCallback
import app.flight2.FlightDetailFragment as ImageScreenFragment
import session.SessionOwner
import session.SessionResource
import androidx.datastore.core.CorruptionException as CorruptionError
import tasks.DeferredRunnable
import textcodec.Encodings
import time.TimeUtils
import ui.ImageLoadCallback as ImageLoadListener
import ui.ImageLoader
import app.util5.Base642 as ByteEncoding
import util.CommonUtils
import app.util5.DeviceInfo
import app.util5.AnalyticsLogger as SessionIds
import app.util5.SessionStore as UserStore
import app.gallery2.GalleryItem as PageItem
import app.gallery2.ItemSelectionListener as PageListener
import androidx.core.view.ViewCompat as ViewOffsets
import app.action.ResultAction as BackgroundTask

/**
 * The class implements every listener interface at once, so one instance can be passed wherever
 * any of them is expected. Each method assumes `target` holds the type for its own branch. A
 * handler built for one purpose throws on the cast if a callback meant for another kind is invoked
 * on it.
 */
class ActionHandler : ImageLoadListener, ViewCommand, MenuItemHoverListener, MenuCallback, (CorruptionError) -> Any?, PermissionCallback, h_2,
        BackgroundTask, PageListener, FutureListener<Any?>, OnCompleteListener<Any?> {

    // Chooses which behaviour the shared callbacks carry out.
    @JvmField
    val kind: Int

    /**
     * The object each callback acts on. Its required type depends on the method and on `kind`: for
     * example a Bundle for the put* methods, a MapView for the map conversions and a ViewGroup for
     * the percent-layout methods. It is a var, so a caller can swap the subject after
     * construction.
     */
    @JvmField
    var target: Any? = null

    /**
     * General form: the caller pairs a `kind` with a target of the matching type, and nothing here
     * checks that the two agree.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Uses kind 0 and stores the group's overlay, not the group itself.
     */
    constructor(group: ViewGroup) {
        kind = 0
        target = group.overlay
    }

    /**
     * Kind 11: `invoke` forwards each corruption error to this function and returns whatever it
     * returns.
     */
    constructor(produceNewData: Function1<*, *>) {
        kind = 11
        target = produceNewData
    }

    /**
     * Kind 14 keeps the notification as the target.
     */
    constructor(notification: Notification) {
        kind = 14
        target = notification
    }

    /**
     * Only kind 19 gets a fresh Bundle, and that Bundle is what the put* methods write into. Every
     * other kind starts with a null target, so any method that casts it throws until `target` is
     * assigned.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            19 -> target = Bundle()
        }
    }

    companion object {
        /**
         * Reads the percent-layout fractions from the view's attributes. It returns null when none
         * is present and creates the PercentInfo only when the first attribute is found.
         */
        @JvmStatic
        fun parsePercentInfo(context: Context, attrs: AttributeSet?): PercentInfo? {
            val array = context.obtainStyledAttributes(attrs, PercentStyleable.PERCENT_LAYOUT)
            var info: PercentInfo? = null
            // With base and parent base both 1, getFraction returns the raw fraction, so 50%
            // yields 0.5. The default -1 marks an absent attribute, which means a declared value
            // of exactly -1 is also treated as absent.
            val widthFraction = array.getFraction(9, 1, 1, -1.0f)
            if (widthFraction != -1.0f) {
                info = PercentInfo()
                info.widthPercent = widthFraction
            }
            val heightFraction = array.getFraction(1, 1, 1, -1.0f)
            if (heightFraction != -1.0f) {
                if (info == null) info = PercentInfo()
                info.heightPercent = heightFraction
            }
            // The single margin fraction is written to all four sides first. The per-side checks
            // below run later and override it. For example, a margin of 10% with a left of 5%
            // leaves left at 0.05 and the other three sides at 0.1.
            val marginFraction = array.getFraction(5, 1, 1, -1.0f)
            if (marginFraction != -1.0f) {
                if (info == null) info = PercentInfo()
                info.leftMarginPercent = marginFraction
                info.topMarginPercent = marginFraction
                info.rightMarginPercent = marginFraction
                info.bottomMarginPercent = marginFraction
            }
            val leftFraction = array.getFraction(4, 1, 1, -1.0f)
            if (leftFraction != -1.0f) {
                if (info == null) info = PercentInfo()
                info.leftMarginPercent = leftFraction
            }
            val topFraction = array.getFraction(8, 1, 1, -1.0f)
            if (topFraction != -1.0f) {
                if (info == null) info = PercentInfo()
                info.topMarginPercent = topFraction
            }
            val rightFraction = array.getFraction(6, 1, 1, -1.0f)
            if (rightFraction != -1.0f) {
                if (info == null) info = PercentInfo()
                info.rightMarginPercent = rightFraction
            }
            val bottomFraction = array.getFraction(2, 1, 1, -1.0f)
            if (bottomFraction != -1.0f) {
                if (info == null) info = PercentInfo()
                info.bottomMarginPercent = bottomFraction
            }
            // Start and end fractions are stored in fields of their own. They are not copied from
            // left or right, and this method never sets them from the shared margin.
            val startFraction = array.getFraction(7, 1, 1, -1.0f)
            if (startFraction != -1.0f) {
                if (info == null) info = PercentInfo()
                info.startMarginPercent = startFraction
            }
            val endFraction = array.getFraction(3, 1, 1, -1.0f)
            if (endFraction != -1.0f) {
                if (info == null) info = PercentInfo()
                info.endMarginPercent = endFraction
            }
            // The aspect ratio is read the same way and stored unchanged, for whatever consumes
            // PercentInfo.ratio.
            val ratioFraction = array.getFraction(0, 1, 1, -1.0f)
            if (ratioFraction != -1.0f) {
                if (info == null) info = PercentInfo()
                info.ratio = ratioFraction
            }
            // The TypedArray is recycled only after every read, because it must not be touched
            // once it is returned to the pool.
            array.recycle()
            return info
        }
    }

    private fun doNothing() {}

    private fun skip() {}

    private fun pass() {}

    private fun idle() {}

    /**
     * Image-load cancel callback. Kinds 8 and 10 mark their holder as loaded, and kinds 2, 3 and
     * 20 do nothing. Any other kind treats the target as an ImageScreenFragment and, only while it
     * is attached, sets its departure photo state to 0. That 0 reverses the 8 that isPending sets.
     */
    override fun cancelLoad() {
        when (kind) {
            2, 3 -> return
            8 -> (target as PhotoHolder).loaded = true
            10 -> (target as SuggestedTourViewHolder).imageLoaded = true
            20 -> {}
            else -> {
                val fragment = target as ImageScreenFragment
                if (!FragmentChecks.isDetached(fragment)) {
                    val imageView = fragment.departurePhoto
                    if (imageView != null) imageView.setVisibilityState(0)
                }
            }
        }
    }

    /**
     * KEY_TYPES maps known keys to a value type code, and bitmap keys must have code 2. A key
     * missing from the map passes with any value, so unknown keys are never rejected.
     */
    fun putBitmap(key: String, bitmap: Bitmap?) {
        val type = MetadataKeys.KEY_TYPES.get(key) as Int?
        if (type != null && type != 2) {
            throw IllegalArgumentException("The $key key cannot be used to put a Bitmap")
        }
        (target as Bundle).putParcelable(key, bitmap)
    }

    /**
     * The value comes before the key, unlike the other put methods. Long keys must have type code
     * 0.
     */
    fun putLong(value: Long, key: String) {
        val type = MetadataKeys.KEY_TYPES.get(key) as Int?
        if (type != null && type != 0) {
            throw IllegalArgumentException("The $key key cannot be used to put a long")
        }
        (target as Bundle).putLong(key, value)
    }

    /**
     * Converts the RatingData into a framework Rating only once and caches it in
     * `rating.frameworkRating`. Later puts of the same object reuse the cached instance. Rating
     * keys must have type code 3.
     */
    fun putRating(key: String, rating: RatingData) {
        val type = MetadataKeys.KEY_TYPES.get(key) as Int?
        if (type != null && type != 3) {
            throw IllegalArgumentException("The $key key cannot be used to put a Rating")
        }
        val frameworkRating: Any?
        if (rating.frameworkRating == null) {
            // An unrated rating of any style becomes an unrated framework Rating of that same
            // style.
            val rated = rating.isRated()
            val style = rating.style
            if (rated) {
                val value = rating.value
                when (style) {
                    // A heart rating is true only when the stored value is exactly 1.0, so 0.5
                    // maps to no heart.
                    1 -> {
                        rating.frameworkRating = Rating.newHeartRating(if (style == 1) value == 1.0f else false)
                        frameworkRating = rating.frameworkRating
                    }
                    2 -> {
                        rating.frameworkRating = Rating.newThumbRating(if (style == 2) value == 1.0f else false)
                        frameworkRating = rating.frameworkRating
                    }
                    // Styles 3 to 5 are star styles. The style number is passed straight through
                    // and the value comes from getStarRating.
                    3, 4, 5 -> {
                        rating.frameworkRating = Rating.newStarRating(style, rating.getStarRating())
                        frameworkRating = rating.frameworkRating
                    }
                    // A percentage rating carries its stored value unchanged, for example 42.0 for
                    // 42%.
                    6 -> {
                        rating.frameworkRating =
                            Rating.newPercentageRating(if (style != 6 || !rating.isRated()) -1.0f else value)
                        frameworkRating = rating.frameworkRating
                    }
                    else -> frameworkRating = null
                }
            } else {
                // An unrecognised rated style falls to the else branch, which puts null and leaves
                // the cache empty, so the next call tries the conversion again.
                rating.frameworkRating = Rating.newUnratedRating(style)
                frameworkRating = rating.frameworkRating
            }
        } else {
            frameworkRating = rating.frameworkRating
        }
        (target as Bundle).putParcelable(key, frameworkRating as Parcelable?)
    }

    /**
     * Strings are stored as CharSequence under type code 1, the same code putText checks. A key
     * can therefore hold either one.
     */
    fun putString(key: String, value: String?) {
        val type = MetadataKeys.KEY_TYPES.get(key) as Int?
        if (type != null && type != 1) {
            throw IllegalArgumentException("The $key key cannot be used to put a String")
        }
        (target as Bundle).putCharSequence(key, value)
    }

    /**
     * The key comes second here, and CharSequence keys share type code 1 with putString.
     */
    fun putText(text: CharSequence?, key: String) {
        val type = MetadataKeys.KEY_TYPES.get(key) as Int?
        if (type != null && type != 1) {
            throw IllegalArgumentException("The $key key cannot be used to put a CharSequence")
        }
        (target as Bundle).putCharSequence(key, text)
    }

    /**
     * A granted permission only refreshes the fragment's notification switch and posts no event,
     * unlike onPermissionDenied.
     */
    override fun onPermissionGranted() {
        (target as LocationPromptFragment).updateNotificationSwitch()
    }

    /**
     * Reverses adjustChildren for each percent child by copying the values in savedParams back
     * into its layout params. The margins restored are the ones adjustChildren saved before
     * overwriting them.
     */
    fun restoreMargins() {
        val viewGroup = target as ViewGroup
        val childCount = viewGroup.childCount
        for (i in 0 until childCount) {
            val layoutParams = viewGroup.getChildAt(i).layoutParams
            if (layoutParams is PercentParams) {
                val info = layoutParams.getPercentInfo()
                if (info != null) {
                    val saved = info.savedParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        // A width or height flagged keep is left as it currently is. Both flags
                        // are then cleared, so each flag affects only one restore.
                        if (!saved.keepWidth) layoutParams.width = saved.width
                        if (!saved.keepHeight) layoutParams.height = saved.height
                        saved.keepWidth = false
                        saved.keepHeight = false
                        layoutParams.leftMargin = saved.leftMargin
                        layoutParams.topMargin = saved.topMargin
                        layoutParams.rightMargin = saved.rightMargin
                        layoutParams.bottomMargin = saved.bottomMargin
                        layoutParams.marginStart = saved.marginStart
                        layoutParams.marginEnd = saved.marginEnd
                    } else {
                        if (!saved.keepWidth) layoutParams.width = saved.width
                        if (!saved.keepHeight) layoutParams.height = saved.height
                        saved.keepWidth = false
                        saved.keepHeight = false
                    }
                }
            }
        }
    }

    /**
     * Returns null until the view has a non-zero size or when the position is null. Otherwise both
     * the position and the map center are projected to world pixels at the center's zoom level.
     */
    fun toScreenPoint(geoPosition: GeoPosition?, point: Point?): Point? {
        val mapView = target as MapView
        if (mapView.width > 0 && mapView.height > 0 && geoPosition != null) {
            val center = mapView.getMapViewPosition().c()
            val coordinate = center.coordinate
            val zoomLevel = center.zoomLevel
            val longitude = MapUtils.longitudeToPixelX(coordinate.longitude, zoomLevel)
            val latitude = MapUtils.latitudeToPixelY(coordinate.latitude, zoomLevel)
            // `mapWidthHalf` and `mapWidthHalfY` hold the world-pixel coordinates of the view's
            // top-left corner, which is the center minus half the view size. For example, a view
            // 400 px wide centred at world x 1000 has its left edge at 800.
            val mapWidthHalf = longitude - (mapView.width shr 1)
            val mapWidthHalfY = latitude - (mapView.height shr 1)
            // When the caller passes a Point it is filled and returned, which avoids an
            // allocation. When it passes null, a new Point is created.
            if (point == null) {
                return Point(
                    (MapUtils.longitudeToPixelX(geoPosition.longitude, zoomLevel) - mapWidthHalf).toInt(),
                    (MapUtils.latitudeToPixelY(geoPosition.latitude, zoomLevel) - mapWidthHalfY).toInt()
                )
            }
            // Continuing the example, a position at world x 1050 lands at view x 250. toInt
            // truncates toward zero.
            point.x = (MapUtils.longitudeToPixelX(geoPosition.longitude, zoomLevel) - mapWidthHalf).toInt()
            point.y = (MapUtils.latitudeToPixelY(geoPosition.latitude, zoomLevel) - mapWidthHalfY).toInt()
            return point
        }
        return null
    }

    /**
     * Gives absolute world-pixel coordinates at the given zoom with no view offset, so the result
     * does not depend on where the map is centred.
     */
    fun toPixelPoint(geoPosition: GeoPosition, zoomLevel: Byte): Point {
        return Point(
            MapUtils.longitudeToPixelX(geoPosition.longitude, zoomLevel).toInt(),
            MapUtils.latitudeToPixelY(geoPosition.latitude, zoomLevel).toInt()
        )
    }

    // Schedules the hover action for the menu shown after the hovered one.
    override fun onItemHoverEnter(menu: MenuData, item: MenuEntry) {
        val popup = target as CascadePopup
        // Passing a null token clears every pending hover action of the popup, for all menus,
        // before the new one is scheduled.
        popup.handler.removeCallbacksAndMessages(null)
        val showingMenus = popup.showingMenus
        val size = showingMenus.size
        var index = 0
        // A linear search compares menus by identity. If the hovered menu is not among the showing
        // menus, the index becomes -1 and nothing is scheduled.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (showingMenus[index] as CascadeInfo).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // The index moves to the next menu. When the hovered menu is the last one showing,
        // `nextInfo` is null and the deferred action receives null.
        index++
        val nextInfo = if (index < showingMenus.size) showingMenus[index] as CascadeInfo else null
        val action = DeferredRunnable(this, nextInfo, item, menu, 7)
        // Posting with the menu as token lets onItemHoverExit() cancel just this menu's action. The action runs
        // 200 ms after the hover.
        val uptime = SystemClock.uptimeMillis() + 200L
        popup.handler.postAtTime(action, menu, uptime)
    }

    /**
     * Only the size part of each spec is used, and the measure mode is ignored. Padding is
     * subtracted first, so a 1080 px width spec with 40 px padding on each side leaves 1000 px for
     * the percent calculations.
     */
    fun adjustChildren(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = View.MeasureSpec.getSize(widthMeasureSpec)
        val viewGroup = target as ViewGroup
        val width = size - viewGroup.paddingLeft - viewGroup.paddingRight
        val height = View.MeasureSpec.getSize(heightMeasureSpec) - viewGroup.paddingTop - viewGroup.paddingBottom
        val childCount = viewGroup.childCount
        for (i in 0 until childCount) {
            val child = viewGroup.getChildAt(i)
            val layoutParams = child.layoutParams
            if (layoutParams is PercentParams) {
                val info = layoutParams.getPercentInfo()
                if (info != null) {
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        // fillLayoutParams runs before the margin snapshot, so the size it sets is
                        // not captured by the margin copy below.
                        info.fillLayoutParams(layoutParams, width, height)
                        val saved = info.savedParams
                        // The current margins are saved before they are overwritten so that
                        // restoreMargins can put them back. Skipping this would make the scaled
                        // margins compound on each measure pass.
                        saved.leftMargin = layoutParams.leftMargin
                        saved.topMargin = layoutParams.topMargin
                        saved.rightMargin = layoutParams.rightMargin
                        saved.bottomMargin = layoutParams.bottomMargin
                        saved.marginStart = layoutParams.marginStart
                        saved.marginEnd = layoutParams.marginEnd
                        val leftPercent = info.leftMarginPercent
                        // Only non-negative percents are applied, and the others keep their
                        // current margin. With width 1000 and leftMarginPercent 0.05, Math.round
                        // gives a left margin of 50.
                        if (leftPercent >= 0.0f) {
                            layoutParams.leftMargin = Math.round(width * leftPercent)
                        }
                        val topPercent = info.topMarginPercent
                        if (topPercent >= 0.0f) {
                            layoutParams.topMargin = Math.round(height * topPercent)
                        }
                        val rightPercent = info.rightMarginPercent
                        if (rightPercent >= 0.0f) {
                            layoutParams.rightMargin = Math.round(width * rightPercent)
                        }
                        val bottomPercent = info.bottomMarginPercent
                        if (bottomPercent >= 0.0f) {
                            layoutParams.bottomMargin = Math.round(height * bottomPercent)
                        }
                        var relativeMarginSet = false
                        val startPercent = info.startMarginPercent
                        if (startPercent >= 0.0f) {
                            // Start and end margins also scale by the width. For example, 0.1 of
                            // 1000 gives 100.
                            layoutParams.marginStart = Math.round(width * startPercent)
                            relativeMarginSet = true
                        }
                        val endPercent = info.endMarginPercent
                        if (endPercent >= 0.0f) {
                            layoutParams.marginEnd = Math.round(width * endPercent)
                            relativeMarginSet = true
                        }
                        // When a start or end margin was set, resolving against the child's layout
                        // direction turns it into the matching left or right margin.
                        if (relativeMarginSet) {
                            layoutParams.resolveLayoutDirection(child.layoutDirection)
                        }
                    } else {
                        info.fillLayoutParams(layoutParams, width, height)
                    }
                }
            }
        }
    }

    /**
     * Shows the selected picture. A null item is ignored. Otherwise the image is loaded into the
     * viewer and a PageJob with the item's startOffset is queued on the background runner.
     */
    override fun onItemSelected(item: PageItem?) {
        if (item == null) return
        val index = item.endOffset
        val image = item.label
        val fragment = target as PhotoViewerFragment
        ImageLoader.loadImageWithFallback(item.title, index, image, fragment.photoImageView)
        val itemId = item.startOffset
        TaskRunner.execute(PageJob(itemId, 9, fragment))
        val pageSet = fragment.photoPager
        if (pageSet != null) {
            // The counter uses the pager's own currentIndex plus one, not the item. With
            // currentIndex 2 and five pictures it shows "3/5". It is shown only for more than one
            // picture and an index within range.
            val count = CommonUtils.safeSize(pageSet.pictures)
            val localIndex = pageSet.currentIndex + 1
            if (count > 1 && localIndex <= count) {
                fragment.navigationLayout.visibility = View.VISIBLE
                val counterText = fragment.photoCountTitle
                counterText.text = CommonUtils.formatLocalized(counterText.context, "%d/%d", localIndex, count)
            } else {
                fragment.navigationLayout.visibility = View.GONE
                fragment.photoCountTitle.text = ""
            }
        }
        // The delete button is shown only on a picture with no server id.
        fragment.deleteButton.visibility = if (item.endOffset > 0) View.GONE else View.VISIBLE
    }

    /**
     * The inverse of toScreenPoint: the view's top-left world pixel is added to x and y, and the
     * sums are converted back to latitude and longitude at the center's zoom.
     */
    fun pixelToGeoPoint(x: Int, y: Int): GeoPosition? {
        val mapView = target as MapView
        if (mapView.width <= 0 || mapView.height <= 0) return null
        val center = mapView.getMapViewPosition().c()
        val coordinate = center.coordinate
        val zoomLevel = center.zoomLevel
        val longitude = MapUtils.longitudeToPixelX(coordinate.longitude, zoomLevel)
        val latitude = MapUtils.latitudeToPixelY(coordinate.latitude, zoomLevel)
        val mapWidthHalf = longitude - (mapView.width shr 1)
        val mapWidthHalfY = latitude - (mapView.height shr 1)
        return try {
            val pixelX = mapWidthHalf + x
            val position = GeoPosition(
                MapUtils.pixelYToLatitude(mapWidthHalfY + y, zoomLevel),
                MapUtils.pixelXToLongitude(pixelX, zoomLevel)
            )
            // The flags record a world x beyond the map's pixel size or below zero. For example, a
            // tap left of the map's western edge gives a negative pixelX.
            position.pastRightEdge = pixelX > MapUtils.getMapSize(zoomLevel)
            position.pastLeftEdge = pixelX < 0.0
            position
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Walks a loop of descriptors, each made of a tag byte, a length byte and a body, and builds
     * one caption track Format per service found.
     */
    fun parseCaptionTracks(subtitleEncoding: DescriptorData): List<*> {
        val reader = androidx.media3.common.util.ParsableByteArray(subtitleEncoding.data as ByteArray)
        // If no descriptor has tag 134, the result is the list already held in `target`, which
        // must be a FixedList.
        var captionTracks: List<*> = target as FixedList<*>
        while (reader.bytesLeft() > 0) {
            val offerBinding = reader.readUnsignedByte()
            val attribute = reader.readUnsignedByte()
            // The end offset is computed before the body is read, so setPosition always lands on
            // the next descriptor however many body bytes were consumed.
            val endPosition = reader.position + attribute
            // Bodies of other tags are skipped whole.
            if (offerBinding != 134) {
                reader.setPosition(endPosition)
                continue
            }
            val tracks = ArrayList<TrackFormat>()
            // Each tag-134 descriptor replaces the result with a new list, so when there are
            // several, only the last one's tracks are returned.
            captionTracks = tracks
            // Only the low five bits count the services, so 0xE3 gives three.
            val numberOfServices = reader.readUnsignedByte() and 0x1f
            for (i in 0 until numberOfServices) {
                // Each service starts with a three-byte language code decoded with the caption
                // charset.
                val language = reader.readString(3, Encodings.CAPTION_LANGUAGE)
                val captionServiceNumber = reader.readUnsignedByte()
                // The top bit selects CEA-708, and the low six bits then give the channel, so 0x85
                // is digital channel 5. A CEA-608 service always gets channel 1.
                val isDigital = (captionServiceNumber and 0x80) != 0
                val mimeType: String
                val accessibilityChannel: Int
                if (isDigital) {
                    accessibilityChannel = captionServiceNumber and 0x3f
                    mimeType = "application/cea-708"
                } else {
                    mimeType = "application/cea-608"
                    accessibilityChannel = 1
                }
                // The flags byte is kept and the byte after it is skipped unread.
                val flags = reader.readUnsignedByte().toByte()
                reader.skipBytes(1)
                var initializationData: List<ByteArray>? = null
                if (isDigital) {
                    // For CEA-708 only, flag bit 0x40 becomes one initialization byte, 1 when set
                    // and 0 otherwise. CEA-608 tracks carry no initialization data.
                    val isWideAspectRatio = flags.toInt() and 0x40
                    initializationData =
                        Collections.singletonList(if (isWideAspectRatio != 0) byteArrayOf(1) else byteArrayOf(0))
                }
                val builder = FormatBuilder()
                builder.mimeType = MimeTypeUtil.normalizeMimeType(mimeType)
                builder.language = language
                builder.accessibilityChannel = accessibilityChannel
                builder.initializationData = initializationData
                tracks.add(builder.build())
            }
            reader.setPosition(endPosition)
        }
        return captionTracks
    }

    override fun dismissOnSwipe(view: View): Boolean {
        when (kind) {
            25 -> {
                val drawer = target as DrawerLayout
                // Kind 25 closes the drawer holding the view with animation, but only when it is
                // open and its lock mode is not 2. Otherwise the method falls through to return
                // false.
                if (drawer.isDrawerOpen(view) && drawer.getDrawerLockMode(view) != 2) {
                    drawer.closeDrawer(view, true)
                    return true
                }
            }
            else -> {
                val dismissBehavior = target as SwipeDismissBehavior<*>
                // For every other kind the target is a SwipeDismissBehavior, and the view is
                // dismissed only if the behaviour allows swiping it.
                if (dismissBehavior.canSwipeDismissView(view)) {
                    val isRtl = view.layoutDirection == 1
                    // The swipe direction is read by reflection from the declared field named
                    // swipeDirection, so this depends on SwipeDismissBehavior declaring a field
                    // with that exact name.
                    val swipeDirection = SwipeDismissBehavior::class.java.getDeclaredField("swipeDirection").apply { isAccessible = true }.getInt(dismissBehavior)
                    // The view moves left when direction 0 meets a right-to-left layout or
                    // direction 1 meets left-to-right, and right otherwise. For example, direction
                    // 0 in a right-to-left layout shifts the view by minus its width.
                    val swipeRtl = (swipeDirection == 0 && isRtl) || (swipeDirection == 1 && !isRtl)
                    if (swipeRtl) {
                        ViewOffsets.offsetLeftAndRight(view, -view.width)
                    } else {
                        ViewOffsets.offsetLeftAndRight(view, view.width)
                    }
                    // The view is hidden by alpha before the listener runs, so the listener sees
                    // it already off screen and transparent.
                    view.alpha = 0.0f
                    dismissBehavior.listener?.onDismiss(view)
                    return true
                }
            }
        }
        return false
    }

    /**
     * After refreshing the switch, event 901 is posted with the fragment's activity, the same
     * event onLocationDisabled posts.
     */
    override fun onPermissionDenied() {
        val fragment = target as LocationPromptFragment
        fragment.updateNotificationSwitch()
        Broadcasts.post(901, fragment.activity)
    }

    /**
     * Called as an image load starts. Each kind resets its holder to a placeholder with the cloud
     * background, and kinds 8 and 10 clear the loaded flag that cancelLoad sets. It returns false
     * in every branch.
     */
    override fun isPending(): Boolean {
        when (kind) {
            2 -> {
                val holder = target as CardHolder
                (holder.accessory as NetworkImageView).setVisibilityState(0)
                (holder.accessory as NetworkImageView).setBackgroundRes(R.drawable.custom_cloud_icon)
            }
            3 -> {
                // The chat bubble's old bitmap is cleared before it is shown, so a recycled row
                // does not flash the previous image.
                val holder2 = target as ChatImageHolder
                ((holder2.binding as ChatItemBinding).bubble as ChatBubbleImageView).setImageBitmap(null)
                ((holder2.binding as ChatItemBinding).bubble as ChatBubbleImageView).visibility = View.VISIBLE
                ((holder2.binding as ChatItemBinding).bubble as ChatBubbleImageView).setBackgroundResource(R.drawable.custom_cloud_icon)
            }
            8 -> (target as PhotoHolder).loaded = false
            10 -> (target as SuggestedTourViewHolder).imageLoaded = false
            20 -> {
                val holder = target as GalleryHolder
                holder.photo.clearBitmap()
                val imageView = holder.photo
                imageView.setVisibilityState(0)
                imageView.setBackgroundRes(R.drawable.custom_cloud_icon)
            }
            else -> {
                // The default kind sets the departure photo state to 8, and only while the
                // fragment is attached.
                val fragment = target as ImageScreenFragment
                if (!FragmentChecks.isDetached(fragment)) {
                    val imageView = fragment.departurePhoto
                    if (imageView != null) imageView.setVisibilityState(8)
                }
            }
        }
        return false
    }

    override fun isReady(): Boolean {
        when (kind) {
            // Export requires a non-empty selection. Because && short-circuits, the network check,
            // which can prompt the user, runs only when something is selected.
            12 -> {
                val dialog = target as ActivityExportDialog
                val activities = dialog.selectedEvents
                return activities != null && activities.size > 0 &&
                        Dialogs.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, dialog)
            }
            // Kind 17 only needs a network connection.
            17 -> return Dialogs.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, (target as LinkFragment).activity)
            else -> {
                val c2 = target as LoginDialog
                val pass1Text = c2.passwordField.text.toString()
                val pass2Text = c2.confirmPasswordField.text.toString()
                // Modes 54 and 51 check only the email. Every other mode first requires a
                // non-empty first name and then a valid email. Each check stops at the first
                // failure, so only one field error shows at a time.
                when (c2.mode) {
                    54, 51 -> {
                        if (!CommonUtils.isValidEmail(c2.emailField.text.toString())) {
                            c2.emailField.setError(c2.getString(R.string.Please_enter_a_valid_email))
                            return false
                        }
                    }
                    else -> {
                        if (CommonUtils.isEmpty(c2.firstNameField.text.toString())) {
                            c2.firstNameField.setError(c2.getString(R.string.Please_enter_a_valid_username_of_at_least_decimalValue__characters, 1))
                            return false
                        }
                        if (!CommonUtils.isValidEmail(c2.emailField.text.toString())) {
                            c2.emailField.setError(c2.getString(R.string.Please_enter_a_valid_email))
                            return false
                        }
                    }
                }
                when (c2.mode) {
                    // Password rules apply only in modes 51, 52, 54 and 55, and any other mode
                    // skips them.
                    51, 54, 55, 52 -> if (!LoginDialog.isPasswordValid(c2, c2.passwordField)) return false
                }
                // Account-creation modes 52 and 55 also require the confirmation to match and to
                // be longer than five characters. For example, "abcde" typed twice still fails.
                if (c2.mode == 55 || c2.mode == 52) {
                    if (pass1Text == null || pass2Text == null || pass2Text.length <= 5 || pass1Text != pass2Text) {
                        c2.confirmPasswordField.setError(c2.getString(R.string.The_passwords_do_not_match))
                        return false
                    }
                }
                // The final gate is a network check that can offer the connection settings. Its
                // result decides whether the request proceeds.
                return Dialogs.ensureNetworkWithSettings(R.string.You_are_not_connected_to_the_Internet___Please_connect_to_the_Internet_before_signing_in, c2)
            }
        }
    }

    /**
     * Removes only the callbacks posted by onItemHoverEnter() with this menu as token.
     */
    override fun onItemHoverExit(menu: MenuData, item: MenuEntry) {
        (target as CascadePopup).handler.removeCallbacksAndMessages(menu)
    }

    override fun invoke(error: CorruptionError): Any? {
        // Forwards to the function stored by the kind 11 constructor. The generic cast is
        // unchecked, so a mismatched parameter type shows up only inside that function.
        return (target as Function1<CorruptionError, Any?>).invoke(error)
    }

    /**
     * Run after measuring. It returns true when any child was put back to wrap_content, so the
     * caller knows to measure again.
     */
    fun adjustWrapContent(): Boolean {
        var changed = false
        val parent = target as ViewGroup
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val layoutParams = child.layoutParams
            if (layoutParams !is PercentParams) continue
            val info = layoutParams.getPercentInfo()
            if (info == null) continue
            val saved = info.savedParams
            // Masking measuredWidthAndState keeps only the state bits, and
            // MEASURED_STATE_TOO_SMALL means the child wanted more room than it got. The width
            // reverts only if it was sized by percent and was originally wrap_content.
            if ((child.measuredWidthAndState and View.MEASURED_STATE_MASK) == View.MEASURED_STATE_TOO_SMALL &&
                info.widthPercent >= 0f &&
                saved.width == ViewGroup.LayoutParams.WRAP_CONTENT
            ) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                changed = true
            }
            // The same test applies to the height, using its own percent and saved height.
            if ((child.measuredHeightAndState and View.MEASURED_STATE_MASK) == View.MEASURED_STATE_TOO_SMALL &&
                info.heightPercent >= 0f &&
                saved.height == ViewGroup.LayoutParams.WRAP_CONTENT
            ) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                changed = true
            }
        }
        return changed
    }

    /**
     * Needing location settings only refreshes the switch, without posting an event.
     */
    override fun onSettingsRequired() {
        (target as LocationPromptFragment).updateNotificationSwitch()
    }

    override fun onMenuModeChange(menu: MenuData) {}

    /**
     * Bridges a Play services Task into a coroutine continuation. The exception is checked first
     * because reading the result of a failed Task throws. A task cancelled without an exception
     * cancels the continuation, and otherwise its result resumes the coroutine.
     */
    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        val continuation = target as TaskContinuation<Any?>
        if (exception == null) {
            if (task.isCanceled) {
                continuation.cancel(null)
            } else {
                continuation.resumeWith(Result.success(task.result))
            }
        } else {
            continuation.resumeWith(Result.failure(exception))
        }
    }

    override fun onFailure(throwable: Throwable?) {
        val sdkInt = Build.VERSION.SDK_INT
    }

    override fun onSuccess(result: Any?) {
        // The result must be a SessionResource. If the owner is already closed, the resource is
        // closed at once instead of being handed on.
        val resource = result as SessionResource
        val owner = (target as io.grpc.okhttp.internal.f_2).b as SessionOwner
        if (owner.closed.get()) {
            resource.close()
        } else {
            // Otherwise the owner dispatches a state task with the resource, together with a
            // CloseTask for the same resource.
            owner.dispatch(StateTask(owner, resource, 15), CloseTask(resource, 5))
        }
    }

    /** Like onAudioSinkError, the release is reported only when the dispatcher has a handler. */
    fun onAudioTrackReleased(config: androidx.media3.exoplayer.audio.AudioSink.AudioTrackConfig?) {
        val dispatcher = (target as AudioRenderer).eventDispatcher
        val handler = dispatcher.handler
        if (handler != null) {
            handler.post(AudioEventTask(dispatcher, config, 5))
        }
    }

    fun onAudioSinkError(e: Exception?) {
        // The error is logged before the handler check, so it is recorded even when no handler
        // exists to forward it.
        MediaLog.logError("Audio sink error", e)
        val dispatcher = (target as AudioRenderer).eventDispatcher
        val handler = dispatcher.handler
        if (handler != null) {
            handler.post(AudioEventTask(dispatcher, e, 4))
        }
    }

    override fun consume(result: Any?): Boolean {
        when (kind) {
            // Kind 12 re-enables the list that reset disabled, and does this only while the dialog
            // is attached.
            12 -> {
                val response = result as HttpResponse?
                val dialog = target as ActivityExportDialog
                if (!FragmentChecks.isDetached(dialog)) {
                    val listView = dialog.recyclerView
                    if (listView != null) (listView as StickyListHeadersRecyclerGridView).isEnabled = true
                    // On success all travel data is synced, event 813 is posted and the dialog
                    // closes. On failure a connection error message is shown and the dialog stays
                    // open.
                    if (HttpResponse.isSuccessful(response)) {
                        MapUtils.syncAllTravelData(dialog.requireContext(), false)
                        Broadcasts.post(813, dialog.activity)
                        dialog.dismiss()
                    } else {
                        Dialogs.showOkMessage(ErrorMessages.getConnectionErrorMessage(dialog.context), dialog.activity)
                    }
                }
            }
            17 -> {
                val response = result as HttpResponse?
                val fragment = target as LinkFragment
                // Kind 17 opens the response body as a link outside the app. A null response or a
                // detached fragment is silently ignored.
                if (!FragmentChecks.isDetached(fragment) && response != null) {
                    Browser.openLinkExternally(fragment.activity, response.body as String)
                }
            }
            else -> {
                // The login result is the status code returned by getValue.
                val status = result as Int?
                val c2 = target as LoginDialog
                if (FragmentChecks.isDetached(c2)) return false
                // Re-enables the fields that reset disabled, before any result is shown, so the
                // user can correct input after an error.
                c2.firstNameField.isEnabled = true
                c2.emailField.isEnabled = true
                c2.passwordField.isEnabled = true
                c2.confirmPasswordField.isEnabled = true
                // Status 205 reports that the email is already used.
                when (status!!) {
                    205 -> Dialogs.showMessageResources(
                        R.string.Please_provide_another_email_address,
                        R.string.An_account_with_the_same_email_address_already_exists,
                        c2.activity
                    )
                    // Status 202 asks the user to confirm the account and offers a resend choice.
                    202 -> Dialogs.showLoadingDialog(
                        R.string.Please_confirm_your_account_before_logging_in___If_you_did_not_receive_a_confirmation_email__please_check_your_spam_folder_or_click_here_to_resend_the_confirmation_email__,
                        c2.getString(R.string.Resend),
                        c2.getString(R.string.OK),
                        c2.getString(R.string.Please_confirm_your_account_before_logging_in___If_you_did_not_receive_a_confirmation_email__please_check_your_spam_folder_or_click_here_to_resend_the_confirmation_email__),
                        null,
                        c2
                    )
                    // For status 201, mode 54 shows a generic credentials error and mode 51 names
                    // the entered email as not matching any account. Other modes say the account
                    // exists but is not yet validated.
                    201 -> {
                        if (c2.mode == 54) {
                            if (c2.emailField != null) Dialogs.showErrorResource(
                                R.string.Please_provide_a_valid_email_and_password,
                                c2.activity
                            )
                            return false
                        } else if (c2.mode == 51) {
                            val emailField = c2.emailField
                            if (emailField != null) Dialogs.showOkMessage(
                                c2.getString(R.string.The_email_address_STRING_does_not_match_any_account___Please_enter_the_email_associated_to_your_account, emailField.text.toString()),
                                c2.activity
                            )
                            return false
                        }
                        Dialogs.showOkMessage(
                            c2.getString(R.string.The_account_exists_but_has_not_been_validated__) + "\n" + c2.getString(R.string.We_have_sent_you_an_email_to_confirm_your_email_address_and_validate_your_new_account),
                            c2.activity
                        )
                        return false
                    }
                    // Statuses 208 and 200 count as success. The parent fragment is told which
                    // mode finished, if it is a LoginListener, and the dialog closes.
                    208, 200 -> {
                        // A new account that still awaits confirmation is not signed in yet.
                        if (status == 200 && c2.mode == 55) {
                            Dialogs.showLoadingDialog(
                                R.string.Please_confirm_your_account_before_logging_in___If_you_did_not_receive_a_confirmation_email__please_check_your_spam_folder_or_click_here_to_resend_the_confirmation_email__,
                                c2.getString(R.string.Resend),
                                c2.getString(R.string.OK),
                                c2.getString(R.string.Please_confirm_your_account_before_logging_in___If_you_did_not_receive_a_confirmation_email__please_check_your_spam_folder_or_click_here_to_resend_the_confirmation_email__),
                                null,
                                c2
                            )
                            return false
                        }
                        val listener = c2.parentFragment
                        if (listener is LoginListener) {
                            listener.onLoginFinished(c2.mode)
                        }
                        c2.dismiss()
                    }
                    // For status 203, mode 54 only shows an error. Other modes need an email of at
                    // least two characters before offering a password-reset dialog that carries
                    // that email.
                    203 -> {
                        if (c2.mode == 54) {
                            Dialogs.showErrorResource(
                                R.string.Please_enter_a_valid_email_address_associated_with_your_account_so_that_we_can_send_you_your_account_information,
                                c2.activity
                            )
                            return false
                        }
                        val email = c2.emailField.text.toString()
                        if (CommonUtils.isEmpty(email) || email.length < 2) {
                            Dialogs.showMessageResources(
                                R.string.Missing_informations,
                                R.string.Please_enter_a_valid_email_address_associated_with_your_account_so_that_we_can_send_you_your_account_information,
                                c2
                            )
                            return false
                        }
                        // With no usable context the reset dialog cannot be built, so the result
                        // is dropped.
                        val context = FragmentChecks.contextOf(c2.activity)
                        if (context == null) return false
                        Dialogs.showLoadingDialog(
                            56900,
                            context.getString(R.string.Forgot_password),
                            context.getString(R.string.Cancel),
                            context.getString(R.string.The_login_information_corresponds_to_an_account_but_the_password_is_incorrect) +
                                    "\n\n" +
                                    context.getString(R.string.If_you_want_to_create_a_new_account_modify_the_username_and_email_address___If_you_have_forgotten_your_password_we_can_send_you_a_link_to_reset_your_password),
                            email,
                            c2
                        )
                        return false
                    }
                    else -> {
                        // Status 203 and 205 never reach this branch, since earlier cases take
                        // them, so every code that gets here receives the generic
                        // authentication-failed message.
                        if (status == 203) {
                            Dialogs.showMessageResources(
                                R.string.The_login_information_corresponds_to_an_account_but_the_password_is_incorrect,
                                R.string.If_you_want_to_create_a_new_account_modify_the_username_and_email_address___If_you_have_forgotten_your_password_we_can_send_you_a_link_to_reset_your_password,
                                c2.activity
                            )
                        } else if (status == 205) {
                            Dialogs.showMessageResources(
                                R.string.Please_provide_another_email_address,
                                R.string.An_account_with_the_same_email_address_already_exists,
                                c2.activity
                            )
                        } else {
                            Dialogs.showMessageResources(
                                R.string.Authentication_failed,
                                R.string.Please_retry,
                                c2.activity
                            )
                        }
                    }
                }
            }
        }
        // Every path returns false, including the successful ones.
        return false
    }

    override fun getValue(): Any? {
        when (kind) {
            // Kind 12 turns the selected activities into a JSON array and posts it to the guide's
            // activities endpoint. It relies on the non-empty selection that isReady checked.
            12 -> {
                val dialog = target as ActivityExportDialog
                val guideList = dialog.selectedEvents
                val geocoder = dialog.geocoder
                val activitiesJson = JSONArray()
                for (value in guideList) {
                    val element = value as TripActivity
                    try {
                        val startTime = element.startTime
                        val endTime = element.endTime
                        val timeZone = element.timezone
                        var offset: Double? = null
                        // The offset is computed only when a timezone is given and the start time
                        // is positive, and it stays null otherwise.
                        if (!CommonUtils.isEmpty(timeZone) && startTime > 0L) {
                            val zonedDateTime = TimeUtils.toOffsetDateTime2(startTime, timeZone)
                            // Integer division truncates to whole hours. For example, +05:30 is
                            // 19800 s, which becomes 330 minutes and then 5, giving 5.0 and losing
                            // the half hour.
                            offset = (zonedDateTime.offset.totalSeconds / 60 / 60).toDouble()
                        }
                        activitiesJson.put(
                            ActivityJson.build(
                                element.id,
                                element.title,
                                null,
                                offset,
                                TimeUtils.formatIso(startTime),
                                TimeUtils.formatIso(endTime),
                                element.kind,
                                null,
                                element.location,
                                null,
                                null,
                                null,
                                element.description,
                                geocoder,
                                null
                            )
                        )
                    } catch (e: JSONException) {
                    }
                }
                val guideId = IdResolver.getGuideId(dialog.database)
                val context = dialog.context
                var returnValue: Any? = null
                try {
                    // The URL is built as https, then the guides path, then the guide id, then
                    // /activities. Any Throwable from the request leaves the returned value null.
                    returnValue = HttpClient.sendRequest(
                        "POST",
                        String.format(
                            Formats.LOCALE,
                            "%s://%s/%d/activities",
                            "https",
                            Endpoints.guidesPath,
                            guideId
                        ),
                        com.bumptech.glide.d_2.O(context, true),
                        activitiesJson.toString(),
                        true,
                        context
                    )
                } catch (e: Throwable) {
                }
                return returnValue
            }
            // Kind 17 returns the document's presigned URL response, whose body consume later
            // opens.
            17 -> {
                val fragment = target as LinkFragment
                return LinkRequests.getDocumentPresignedUrl(fragment.documentId, fragment.context)
            }
            else -> {
                val dialog = target as LoginDialog
                val pass1Text = dialog.passwordField.text.toString()
                val usernameText = dialog.firstNameField.text.toString()
                val emailText = dialog.emailField.text.toString()
                val context = dialog.context
                val mode = dialog.mode
                var statusCode: Any? = null
                when (mode) {
                    // Modes 51 and 54 sign in with email and password, and the status returned by
                    // loginUser becomes the result.
                    51, 54 -> statusCode = AuthApi.loginUser(
                        emailText, pass1Text, "", "", "", "", "", "email_password", null,
                        null, "", dialog.database, context
                    )
                    // Modes 52 and 55 create an account. `stringRes` starts at -1 and keeps that
                    // value whenever no request is made or anything throws.
                    52, 55 -> {
                        var stringRes = -1
                        try {
                            val url = Endpoints.baseUrl + "/create_new_user_account"
                            val jSonObject = JSONObject()
                            jSonObject.put("device_type", DeviceInfo.getInstance(context).userAgent)
                            jSonObject.put("username", usernameText)
                            jSonObject.put("guide_id", 209753)
                            jSonObject.put("udid", DeviceInfo.getNotificationId(context))
                            jSonObject.put("language", LocaleUtils.normalizeLanguage(LocaleUtils.getLocale(context).language))
                            // Email and password are added, and the request sent, only when both
                            // are non-empty. Otherwise nothing is posted and the result stays -1.
                            if (emailText != null && emailText.length >= 1 && pass1Text != null && pass1Text.length >= 1) {
                                jSonObject.put("email", emailText)
                                jSonObject.put("password", pass1Text)
                                val bytes = jSonObject.toString().toByteArray(StandardCharsets.UTF_8)
                                // The serialized JSON is encrypted with a key derived from three
                                // string resources. The result is Base64-encoded into a request
                                // header, and the request body itself is null.
                                val encryptedUrlEncodedContent = app.util5.AppUtils.aesEncrypt(
                                    app.util5.AppUtils.desDecrypt(
                                        context!!.getString(R.string.GNVBOAKREWQGTEQO_sk),
                                        context.getString(R.string.GNVBOAKREWQGTEQO_em),
                                        context.getString(R.string.GNVBOAKREWQGTEQO_ss)
                                    ),
                                    bytes
                                )
                                val response = HttpClient.postRequest(
                                    url,
                                    Header("X-mTrip-Dict", ByteEncoding.encode(encryptedUrlEncodedContent)),
                                    null,
                                    true,
                                    context
                                )
                                val code = response.statusCode
                                // The returned account is stored unless a new account still awaits confirmation.
                                val saveProfile = when (code) {
                                    // Codes 208 and 202 always save the returned profile. Codes
                                    // 200, 201 and 203 save it in every mode except 55, and any
                                    // other code saves nothing.
                                    208, 202 -> true
                                    200, 201, 203 -> mode != 55
                                    else -> false
                                }
                                if (saveProfile) {
                                    val preferences: UserProfile = UserStore.getInstance(context).loadUserData(context)
                                    val jSonObjectResponse = JSONObject(response.body as String)
                                    // The same fields as the login response stores (TripBase.saveLoginResponse).
                                    preferences.birthDate = jSonObjectResponse.optString("authentication_token")
                                    preferences.address = jSonObjectResponse.optString("phone")
                                    preferences.firstName = jSonObjectResponse.optString("first_name")
                                    preferences.lastName = jSonObjectResponse.optString("last_name")
                                    preferences.fillFullName(context, jSonObjectResponse.optString("username"))
                                    preferences.nickname = jSonObjectResponse.optString("email")
                                    preferences.passportNumber = jSonObjectResponse.optString("urlname")
                                    preferences.passportCountry = jSonObjectResponse.optString("avatar")
                                    // getInt throws if the response has no "id". The catch below
                                    // then leaves the result at -1 even though the request
                                    // succeeded.
                                    preferences.userId = jSonObjectResponse.getInt("id")
                                    SessionIds.setUserId(context, preferences.userId.toString())
                                    // `stringRes` takes the response code only after the profile
                                    // is saved, so a failure while saving also reports -1.
                                    UserStore.getInstance(context).saveUserData(preferences, context)
                                }
                                stringRes = code
                            }
                        } catch (exception: Throwable) {
                        }
                        // A 201 from account creation is replaced by the result of resendConfirmation
                        // for the entered email.
                        statusCode = if (stringRes == 201) AuthApi.resendConfirmation(dialog.context, emailText) else stringRes
                    }
                }
                // A mode outside 51, 52, 54 and 55 makes no request and returns null.
                return statusCode
            }
        }
    }

    /**
     * Runs before the background request and disables the inputs that consume re-enables
     * afterwards. Kind 17 has nothing to disable.
     */
    override fun reset() {
        when (kind) {
            12 -> ((target as ActivityExportDialog).recyclerView as StickyListHeadersRecyclerGridView).isEnabled = false
            17 -> {}
            else -> {
                val dialog = target as LoginDialog
                dialog.firstNameField.isEnabled = false
                dialog.emailField.isEnabled = false
                dialog.passwordField.isEnabled = false
                dialog.confirmPasswordField.isEnabled = false
            }
        }
    }

    override fun onMenuItemSelected(menu: MenuData, item: MenuItem): Boolean {
        return false
    }

    override fun onLocationEnabled() {}

    /**
     * Location being off asks for the permission again through the fragment's dialog helper,
     * passing false, and then posts event 901 like onPermissionDenied.
     */
    override fun onLocationDisabled() {
        val fragment = target as LocationPromptFragment
        PermissionHelper.requestPermission(false, fragment.dialogHelper, fragment)
        Broadcasts.post(901, fragment.activity)
    }
}
