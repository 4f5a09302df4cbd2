/*
 * Bundles many unrelated behaviours into one class: each constructor stores a mode number in
 * mTitleId and fills the two untyped slots, first and second, with whatever state that mode needs.
 * Shared interface methods such as onFailure, canExecute, doInBackground and onPostExecute switch
 * on that number, and mode-specific methods assume their constructor ran. Among the modes are a
 * retrying HTTP executor, a WebVTT parser, a one-entry image cache, a decoder registry, a camera
 * map and three background tasks that save a ship stop or a contact update. For modes 13 and 16,
 * canExecute must run before doInBackground and onPostExecute, because it is canExecute that
 * writes the map centre point into first.
 */
package app.bridge

import app.guide.activity.GuideActivityAdapter as DocumentAdapter
import com.google.firebase.analytics.FirebaseAnalytics as AnalyticsTracker
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.media.session.PlaybackState
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import okhttp3.Headers.Builder as z0_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.model.Preference as PreferenceRecord
import androidx.work.impl.model.PreferenceDao_Impl as Preference_Impl

import app.style.HeaderWriter as ContactFormBinding
import app.poi.detail.IndexedValue as CallbackWrapper
import cameras.CameraLookup
import casing.CaseUtil
import checks.Checks

import com.alivetravel.app.R
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.material.tabs.TabLayout
import com.velbevik.receiver.CruiseBroadcastReceiver
import com.velbevik.view.component.EditTextFrameLayout
import com.velbevik.view.travel.destination.TripEntryActivity

import app.util5.SessionStore as UserStore
import common.Utils
import app.profile.ProfileCompletionDialog as ContactDialog
import app.profile.ProfileCompletionFragment as ContactEditFragment
import core.CameraAccessFailure
import core.InitializationFailure
import core.OperationCanceled
import core.Outcome
import core.ResponseUtils
import cueout.CueOutput
import datasource.ImageLoader
import androidx.media3.datasource.DefaultDataSource as LocalSource
import androidx.media3.datasource.DataSource as Source
import datasource.SourceImageLoader
import dbquery.QueryRunner
import decode.DecoderCallbacks
import decode.MarkableBufferedStream
import dialogs.Dialogs
import app.itinerary.ItineraryActions as DocumentListener
import executors.Background
import extract.ExtractorSink
import extract.TrackSink
import formats.MediaParseException
import formats.MimeTypeUtil
import formats.TrackFormat
import formats.TrackFormatBuilder
import fragments.FragmentChecks
import futures.ResultCallback
import geo.GeoPoint
import com.bumptech.glide.util.ExceptionPassthroughInputStream as CatchingStream
import com.bumptech.glide.util.Util as Threads
import okhttp3.Headers as HeaderList
import helpers.AppHelper
import app.dialog2.LocationFragment as Holder
import http.HttpSourceFactory
import okhttp3.Call as HttpCall
import okhttp3.Callback as HttpCallback
import okhttp3.Response as HttpReply
import httpstack.AuthFailure
import httpstack.ClientFailure
import httpstack.ConnectionFailure
import httpstack.HttpLog
import httpstack.HttpRequest
import app.net.http.HttpResult
import httpstack.NetworkFailure
import httpstack.RequestFailure
import httpstack.ServerFailure
import httpstack.TimeoutFailure
import insets.InsetsListener
import insets.ViewInsets
import insets.WindowInsetsState
import app.recycler2.ItemViewHolder as Job
import labels.MapLabel
import app.messages2.ViewUtils as RecyclerSetup
import managers.LifecycleRemovalListener
import managers.LifecycleWrapper
import com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory as ManagerFactory
import managers.ManagerTreeNode
import app.map6.BaseMapFragment as TripMapFragment
import mediasession.Controls
import mediasession.ControlsApi29
import mediasession.MediaSessionImplApi28
import mediasession.MediaSessionImplApi29
import mediasession.PlaybackInfo
import mediasession.SessionToken
import mediautil.Assert
import mediautil.ByteReader
import mediautil.CssColors
import mediautil.ResultConsumer
import mediautil.SourceFactory
import app.reminder.TripEntryResultHandler as MenuState
import model.ImageStore
import navigation.Closer
import app.net.http.ApiClient
import app.net.http.HttpResult as ApiResponse
import app.chat7.ChatEntry as Payload
import pending.PendingValue
import poi.PoiRequest
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool as BitmapStore
import profilescreen.MyProfileActivity
import androidx.sqlite.db.SimpleSQLiteQuery as QueryArgs
import registry.DecoderEntry
import retry.BackoffPolicy
import settings.DeferredTask
import settings.Settings
import shared.OfflineNotice
import androidx.room.RoomSQLiteQuery as PooledQuery
import app.cruise.ui.CruiseRouteMapDialog as ShipStopFragment
import app.itinerary.dialogs.LocateTravelerDialogFragment as ShipStopUtcFragment
import androidx.sqlite.db.SupportSQLiteProgram as ArgumentSink
import sqlite.Query
import stack.UrlStack
import stops.ShipStops
import app.database.TravelDatabase as TripDatabase
import paint.StyleRegistry
import subtitle.CueParser
import subtitle.ParseOptions
import support.SupportUtils
import app.chat2.ThreadTask as SyncClient
import tasks.BackgroundTask
import text.Encodings
import tracks.TrackIds
import webvtt.CueEntry
import webvtt.CueReader
import webvtt.CueStyle
import webvtt.StyleSheetReader
import webvtt.WebvttChecks
import okhttp3.HttpUrl as WebUrl

import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Each method casts first and second to the types its own mode stores. Calling a method on an
 * instance built for another mode fails with a ClassCastException, or it reads the wrong object.
 * The constructor decides which methods are meaningful for an instance.
 */
class SwitchedTask :
    DecoderCallbacks,
    ResultCallback,
    Query,
    BackgroundTask,
    CueParser,
    ImageLoader,
    HttpCallback,
    SourceFactory,
    InsetsListener {

    // selects which of the merged behaviours this instance performs
    var mTitleId: Int = 0
    /**
     * Holds the primary object of the current mode. Examples are a Completer, a lock object, a
     * Canvas, a Rect, a WorkDatabase, a UrlStack, a ByteReader, a SQL string, a GeoPoint written
     * later by canExecute, or a form binding.
     */
    @JvmField
    var first: Any? = null
    /**
     * Holds the secondary object of the current mode. Examples are a map, a factory, an adapter, a
     * DAO, bind arguments, the fragment that owns a task, or the cached last image request.
     * getBackendFactory and loadImage also treat it as a lazily filled cache.
     */
    @JvmField
    var second: Any? = null

    /**
     * Keeps the Holder in second and leaves first null. The type argument alone decides which
     * branches later use it.
     */
    constructor(holder: Holder, type: Int) {
        mTitleId = type
        this.second = holder
    }

    /**
     * For mode 6, a cancellation cancels the Future in second without interrupting it, and any
     * other error completes the Completer in first with null. In both cases the boolean result
     * goes to Checks.checkState. Every other mode forwards the Throwable to the Completer through
     * setException.
     */
    override fun onFailure(e: Throwable) {
        when (mTitleId) {
            6 -> {
                if (e is OperationCanceled) {
                    Checks.checkState((this.second as java.util.concurrent.Future<*>).cancel(false), null)
                } else {
                    Checks.checkState((this.first as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>).set(null), null)
                }
            }
            else -> {
                (this.first as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>).setException(e)
            }
        }
    }

    /**
     * Generic constructor that stores both arguments in the slot of the same name. The caller must
     * supply objects that match what the chosen type's branches cast to.
     */
    constructor(first: Any?, second: Any?, type: Int) {
        mTitleId = type
        this.first = first
        this.second = second
    }

    /**
     * Same as the generic constructor except for the parameter order: the leading argument ends up
     * in second and the next one in first.
     */
    constructor(second: Any?, first: Any?, swapped: Boolean, type: Int) {
        mTitleId = type
        this.second = second
        this.first = first
    }

    /**
     * Mode 15 uses the empty HashMap in first to cache one RequestManager per Lifecycle, and the
     * factory in second to build them. Both are used by getManager.
     */
    constructor(factory: ManagerFactory) {
        mTitleId = 15
        this.first = HashMap<Any?, Any?>()
        this.second = factory
    }

    /**
     * Mode 26 hides the document row until a caller shows it. It also configures the RecyclerView
     * and attaches an adapter that reports item actions to the listener. The adapter is kept in
     * second so a caller holding this object can feed it data.
     */
    constructor(view: View, listener: DocumentListener) {
        mTitleId = 26
        val row = view.findViewById<View>(R.id.visitDocumentRow)!!
        this.first = row
        row.visibility = View.GONE
        val recyclerView = view.findViewById<RecyclerView>(R.id.visitDocumentRV)!!
        RecyclerSetup.setupRecyclerView(recyclerView, false, 36, recyclerView.context)
        val callback = CallbackWrapper(listener, 2)
        val adapter = DocumentAdapter(callback, 7)
        this.second = adapter
        recyclerView.adapter = adapter
    }

    override fun onFailure(call: HttpCall, iOException: IOException) {}

    /**
     * Mode 12 pairs the menu state with the activity's menu item container, looked up once at
     * construction.
     */
    constructor(menu: MenuState, activity: TripEntryActivity) {
        mTitleId = 12
        this.first = menu
        this.second = activity.findViewById<ViewGroup>(R.id.menuItemContainerLL)
    }

    /**
     * Mode 0 keeps the Room database and a Preference DAO built on that same database.
     * insertPreference and getLongValue both depend on the two sharing one instance.
     */
    constructor(database: WorkDatabase_Impl) {
        mTitleId = 0
        this.first = database
        this.second = Preference_Impl(database)
    }

    /**
     * Mode 11 is a raw query. sql() returns first and bindArguments binds second, which may be
     * null.
     */
    constructor(query: String, bindArgs: Array<Any?>?) {
        mTitleId = 11
        this.first = query
        this.second = bindArgs
    }

    /**
     * Mode 5 keeps the pager and the tab layout. The ConstraintLayout argument is not stored.
     */
    constructor(layout: ConstraintLayout, pager: ViewPager2, tabs: TabLayout) {
        mTitleId = 5
        this.first = pager
        this.second = tabs
    }

    /**
     * Mode 14 snapshots the builder at construction. The URL goes in first and an immutable
     * Headers built from the builder goes in second, so later changes to the builder do not affect
     * this object. toString prints the URL.
     */
    constructor(builder: RequestBuilder) {
        mTitleId = 14
        this.first = builder.url as WebUrl
        val headers = builder.headers as z0_2
        this.second = headers.build()
    }

    /**
     * Delegates with null bind arguments, so bindArguments then passes null to QueryArgs.bind.
     */
    constructor(query: String) : this(query, null)

    /**
     * Mode 23 keeps the caption formats and allocates one empty TrackSink slot per format.
     * createTracks fills slot i for format i, so the two stay the same length.
     */
    constructor(formats: List<*>) {
        mTitleId = 23
        this.first = formats
        this.second = arrayOfNulls<TrackSink>(formats.size)
    }

    /**
     * Chooses the working objects from the type alone. Type 2 is for drawLabels, 18 is the decoder
     * registry, 21 is the WebVTT parser, and any other value gets a lock object plus an ordered
     * map for the camera methods.
     */
    constructor(type: Int) {
        mTitleId = type
        when (type) {
            2 -> {
                this.first = Canvas()
                val path = Path()
                this.second = path
                // EVEN_ODD treats areas covered an even number of times as outside the path, so an
                // inner subpath drawn inside an outer one becomes a hole.
                path.fillType = Path.FillType.EVEN_ODD
            }
            8 -> {
                this.first = Rect()
                this.second = Rect()
            }
            // The list records MIME types in first-registration order, which getResourceClasses
            // walks. The map holds the decoder entries for each MIME type.
            18 -> {
                this.first = ArrayList<String>()
                this.second = HashMap<String, MutableList<DecoderEntry>>()
            }
            21 -> {
                this.first = ByteReader()
                this.second = StyleSheetReader()
            }
            else -> {
                // first is only used as a monitor by registerCameras and getCameras. second maps
                // camera id to info, keeping insertion order.
                this.first = Any()
                this.second = LinkedHashMap<Any?, Any?>()
                HashSet<Any?>()
            }
        }
    }

    /**
     * Mode 27 wraps a SourceImageLoader. second starts null, which loadImage and decodeImage read
     * as "no earlier request to reuse".
     */
    constructor(loader: SourceImageLoader) {
        mTitleId = 27
        this.first = loader
    }

    /**
     * Mode 7 is the HTTP executor: the stack performs requests, and the HttpResponse object in
     * second is handed to ResponseUtils.readBytes on every body read.
     */
    constructor(stack: UrlStack) {
        mTitleId = 7
        val pool = com.android.volley.toolbox.HttpResponse()
        this.first = stack
        this.second = pool
    }

    /**
     * Type 22 stores the application context rather than the context passed in, together with an
     * HTTP source factory that createSource wraps. Other types store the context as given and
     * leave second null, which getBackendFactory treats as "metadata not loaded yet".
     */
    constructor(context: Context, type: Int) {
        mTitleId = type
        when (type) {
            22 -> {
                val factory = HttpSourceFactory(4)
                this.first = context.applicationContext
                this.second = factory
            }
            else -> {
                this.second = null
                this.first = context
            }
        }
    }

    /**
     * Mode 28 rejects a null token before building anything. It picks the Api29 session
     * implementation on Android Q and later, and the Api28 one below that.
     */
    constructor(context: Context, channels: SessionToken?) {
        mTitleId = 28
        if (channels == null) {
            throw IllegalArgumentException("sessionToken must not be null")
        }
        // A synchronized wrapper, so individual add and remove calls from several threads do not
        // corrupt the set. Iterating it still needs external locking.
        this.second = Collections.synchronizedSet(HashSet<Any?>())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.first = MediaSessionImplApi29(context, channels)
        } else {
            this.first = MediaSessionImplApi28(context, channels)
        }
    }

    /**
     * Mode 29 keeps a scratch Rect that onApplyInsets overwrites on every call, instead of
     * allocating one per pass.
     */
    constructor(viewPager: ViewPager) {
        mTitleId = 29
        this.second = viewPager
        this.first = Rect()
    }

    private fun noOp() {}

    private fun idle() {}

    private fun skip() {}

    /**
     * Holds the lock on first while filling second, so getCameras never sees a half-updated map.
     * Copying the ids into a LinkedHashSet drops duplicate ids but keeps their order. An id
     * already in the map has its info replaced. If a lookup throws, the entries stored before it
     * stay, and the failure is rethrown as InitializationFailure.
     */
    @Throws(InitializationFailure::class)
    fun registerCameras(request: CameraLookup) {
        synchronized(this.first!!) {
            try {
                for (id in LinkedHashSet(request.cameraIds as ArrayList<String>)) {
                    val platNumber: Int = Build.VERSION.SDK_INT
                    (this.second as LinkedHashMap<String, Any?>)[id] = request.getCameraInfo(id)
                }
            } catch (e: CameraAccessFailure) {
                throw InitializationFailure(e)
            }
        }
    }

    /**
     * setTransactionSuccessful is reached only when the insert returns normally. If the insert
     * throws, endTransaction in the finally block closes the transaction without marking it
     * successful, and nothing is committed.
     */
    fun insertPreference(preference: PreferenceRecord) {
        val database: WorkDatabase = this.first as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            (this.second as Preference_Impl).insertPreference(preference)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Loops until it either returns an HttpResult or throws. Each pass sends the request with
     * conditional headers from the cache entry and returns on 304 or on a 2xx status. Every other
     * outcome is turned into a RetryInfo, or thrown at once when it must not be retried. The retry
     * policy's count and timeout are then updated, and the loop repeats until the policy's
     * maxRetries is exceeded.
     */
    fun performRequest(request: HttpRequest): HttpResult {
        val start = SystemClock.elapsedRealtime()
        while (true) {
            var connection: com.android.volley.toolbox.HttpResponse? = null
            var responseData: ByteArray? = null
            // The try block can only return or throw, so retry always comes from one of the catch
            // branches below. connection and responseData are declared outside the try so the
            // catch can tell how far the attempt got.
            val retry: RetryInfo = try {
                val cached = request.cacheEntry
                // Without a cache entry, no conditional headers are sent, and a 304 can only come
                // from a server that sends one unasked.
                val headers: Map<String, String> = if (cached == null) {
                    Collections.emptyMap()
                } else {
                    val headers = HashMap<String, String>()
                    val etag = cached.etag
                    if (etag != null) {
                        headers["If-None-Match"] = etag
                    }
                    val lastModified = cached.lastModified
                    // A lastModified of 0 or below is treated as unknown and not sent. Otherwise
                    // it is formatted as an HTTP date in GMT. For example, 86400000 ms becomes
                    // "Fri, 02 Jan 1970 00:00:00 GMT".
                    if (lastModified > 0L) {
                        val dateFormat: DateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
                        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
                        headers["If-Modified-Since"] = dateFormat.format(Date(lastModified))
                    }
                    headers
                }
                connection = (this.first as UrlStack).execute(request, headers)
                val responseCode = connection.statusCode
                val requestHeaders = Collections.unmodifiableList(connection.headers)
                // Handle cache validation.
                if (responseCode == 304) {
                    // The cached entry is still valid, so no body is read and the elapsed time
                    // runs from the first attempt, retries included.
                    return ResponseUtils.notModified(request, SystemClock.elapsedRealtime() - start, requestHeaders)
                }
                val content = connection.content as InputStream?
                responseData = if (content != null) {
                    // The body is read into a byte array using the declared content length. If
                    // this throws an IOException, responseData stays null, and the catch reports a
                    // network failure even though a status code exists.
                    ResponseUtils.readBytes(content, connection.contentLength, this.second as com.android.volley.toolbox.HttpResponse)
                } else {
                    // Add 0 byte response as a way of honestly representing a
                    // no-content request.
                    ByteArray(0)
                }
                // Slow responses, over 3000 ms counted from the first attempt and including
                // earlier retries, are logged even when debug logging is off.
                val loadTime = SystemClock.elapsedRealtime() - start
                if (HttpLog.debugEnabled || loadTime > 3000L) {
                    HttpLog.log(
                        "HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]",
                        request,
                        loadTime,
                        if (responseData != null) responseData.size else "null",
                        responseCode,
                        (request.retryPolicy as BackoffPolicy).retryCount
                    )
                }
                // A non-2xx status is thrown as a plain IOException so that the catch block below,
                // which already has the status and body, can classify it.
                if (responseCode < 200 || responseCode > 299) {
                    throw IOException()
                }
                return HttpResult(responseCode, responseData, false, SystemClock.elapsedRealtime() - start, requestHeaders)
            } catch (je: IOException) {
                // A socket timeout is always retried, whether or not a response had started. It is
                // checked before the MalformedURLException and response-code tests.
                if (je is SocketTimeoutException) {
                    RetryInfo("socket", TimeoutFailure(), 7)
                } else {
                    // A malformed URL cannot succeed on retry, so it escapes the loop at once as
                    // an unchecked exception.
                    if (je is MalformedURLException) {
                        throw RuntimeException("Bad URL " + request.url, je)
                    }
                    // A non-null connection means the server answered with a status code. A null
                    // one means the failure happened before any response.
                    val response = connection
                    if (response != null) {
                        val responseCode = response.statusCode
                        HttpLog.log("Unexpected response code %d for %s", responseCode, request.url)
                        // Status-based handling needs the body. If the body could not be read, the
                        // attempt counts as a network failure and is retried.
                        if (responseData != null) {
                            val headers = Collections.unmodifiableList(response.headers)
                            val networkResponse = HttpResult(responseCode, responseData, false, SystemClock.elapsedRealtime() - start, headers)
                            // 401 and 403 are retried as auth failures. Any other 4xx is thrown
                            // without retry. A 5xx is retried only when the request allows
                            // server-error retries. Every remaining status is thrown as
                            // ServerFailure. For example, 503 with retries allowed gives a
                            // "server" retry, while 302 or 503 without permission throws at once.
                            if (responseCode != 401 && responseCode != 403) {
                                if (responseCode in 400..499) {
                                    // Don't retry other client errors.
                                    throw ClientFailure(networkResponse)
                                }
                                if (responseCode < 500 || responseCode > 599 || !request.shouldRetryServerErrors()) {
                                    throw ServerFailure(networkResponse)
                                }
                                RetryInfo("server", ServerFailure(networkResponse), 7)
                            } else {
                                RetryInfo("auth", AuthFailure(networkResponse), 7)
                            }
                        } else {
                            RetryInfo("network", NetworkFailure(), 7)
                        }
                    } else {
                        // With no response at all, the request's own flag decides between retrying
                        // and throwing ConnectionFailure wrapping the original IOException.
                        if (!request.shouldRetryConnectionErrors()) {
                            throw ConnectionFailure(je)
                        }
                        RetryInfo("connection", ConnectionFailure(), 7)
                    }
                }
            }
            // grow the timeout and give up once the retry budget is spent
            val logPrefix = retry.reason as String
            // oldTimeout is read from the request before the policy grows its timeout, so the
            // markers below record the timeout of the attempt that just failed.
            val retryPolicy = request.retryPolicy
            val oldTimeout = request.timeoutMs
            try {
                val error = retry.error as RequestFailure
                val policy = retryPolicy as BackoffPolicy
                // The count is raised before it is compared. With maxRetries 1, the first failure
                // gives count 1 and a retry, and the second gives count 2 and the stored error is
                // thrown: two attempts in all. The timeout grows by its multiplier each time, for
                // example 2500 ms with multiplier 1.0 becomes 5000 ms.
                policy.retryCount = policy.retryCount + 1
                val attempts = policy.retryCount
                val timeout = policy.timeoutMs
                policy.timeoutMs = timeout + (timeout * policy.backoffMultiplier).toInt()
                if (attempts > policy.maxRetries) {
                    throw error
                }
            } catch (e: RequestFailure) {
                // The marker is added only on give-up, then the same failure object built in the
                // catch is rethrown to the caller.
                request.addMarker(logPrefix + "-timeout-giveup [timeout=" + oldTimeout + "]")
                throw e
            }
            // Marks the retry; the while loop then issues the next attempt with the grown timeout.
            request.addMarker(logPrefix + "-retry [timeout=" + oldTimeout + "]")
        }
    }

    /**
     * Parses one WebVTT sample from data[offset, offset+sampleSize). After the header, it
     * classifies each block by its first line: end of input, STYLE, NOTE or cue. Style rules
     * gathered from STYLE blocks are passed to every later cue. The ByteReader and
     * StyleSheetReader held in first and second are reused across calls, so a call must not
     * overlap another on the same instance.
     */
    override fun parse(data: ByteArray, offset: Int, sampleSize: Int, options: ParseOptions, output: ResultConsumer) {
        val subripParser = this.first as ByteReader
        // The limit is set to the end of the sample and the position to its start. For example,
        // offset 10 and size 100 give limit 110 and position 10, so reads never run into the next
        // sample.
        subripParser.reset(offset + sampleSize, data)
        subripParser.setPosition(offset)
        val arrayList = ArrayList<CueStyle>()
        try {
            // A bad header is reported as IllegalArgumentException instead of the checked parse
            // exception.
            WebvttChecks.validateHeader(subripParser)
        } catch (e: MediaParseException) {
            throw IllegalArgumentException(e)
        }
        // Skips the rest of the header block up to the first empty line. TextUtils.isEmpty is also
        // true for null, so the loop stops at end of input as well.
        while (!TextUtils.isEmpty(subripParser.readLine(Encodings.standard))) {
        }
        val arrayList2 = ArrayList<CueEntry>()
        while (true) {
            var i2 = 0
            var value = -1
            while (value == -1) {
                // The position is saved before the line is read so that the block's first line can
                // be read again by the handler chosen below.
                i2 = subripParser.position
                val h2 = subripParser.readLine(Encodings.standard)
                value = if (h2 == null) {
                    0
                } else if ("STYLE" == h2) {
                    2
                } else if (h2.startsWith("NOTE")) {
                    1
                } else {
                    3
                }
            }
            // Rewinds to the start of the block's first line. The STYLE and cue handlers read that
            // line again themselves.
            subripParser.setPosition(i2)
            if (value == 0) {
                // End of input: all cues collected so far are handed to CueOutput with the
                // caller's options and consumer, and parsing ends.
                CueOutput.emit(io.grpc.okhttp.internal.f_2(arrayList2), options, output)
                return
            }
            if (value == 1) {
                // A NOTE block is skipped up to the next empty line, or up to end of input.
                while (!TextUtils.isEmpty(subripParser.readLine(Encodings.standard))) {
                }
                continue
            }
            if (value == 2) {
                // Style blocks are accepted only before the first cue. A STYLE block after any cue
                // aborts the whole sample.
                if (arrayList2.isNotEmpty()) {
                    throw IllegalArgumentException("A style block was found after the first cue.")
                }
                // Consumes the STYLE line, clears the shared token builder and remembers where the
                // block body starts.
                subripParser.readLine(Encodings.standard)
                val styleReader = this.second as StyleSheetReader
                val sb = styleReader.builder
                sb.setLength(0)
                val i3 = subripParser.position
                while (!TextUtils.isEmpty(subripParser.readLine(Encodings.standard))) {
                }
                val cssBuffer = styleReader.buffer
                // The CSS buffer is pointed at the same bytes, from the body start to just after
                // the block's terminating empty line. Rule parsing therefore cannot read past this
                // block.
                cssBuffer.reset(subripParser.position, subripParser.data)
                cssBuffer.setPosition(i3)
                val blockStyles = ArrayList<CueStyle>()
                // Each pass reads one "::cue" rule. The loop ends at the first place that is not a
                // well-formed "::cue" selector followed by "{", and everything after that point in
                // the block is ignored.
                while (true) {
                    StyleSheetReader.skipBlank(cssBuffer)
                    var str2: String?
                    if (cssBuffer.bytesLeft() >= 5 && "::cue" == cssBuffer.readString(5, Encodings.standard)) {
                        val b4 = cssBuffer.position
                        val token = StyleSheetReader.nextToken(cssBuffer, sb)
                        if (token == null) {
                            str2 = null
                        } else if ("{" == token) {
                            // Rewinds so the "{" is consumed by the check after the selector
                            // rather than here.
                            cssBuffer.setPosition(b4)
                            str2 = ""
                        } else {
                            if ("(" == token) {
                                // read the selector up to and including the closing parenthesis
                                var end = cssBuffer.position
                                val limit = cssBuffer.limit
                                var found = false
                                // end stops just past the first ')' found, or at the limit. For
                                // example, with "c.yellow)" ahead, end-1-position is 8 and the
                                // selector read is "c.yellow". The ')' itself is then expected by
                                // the next nextToken call.
                                while (end < limit && !found) {
                                    found = cssBuffer.data[end] == ')'.code.toByte()
                                    end++
                                }
                                str2 = cssBuffer.readString(end - 1 - cssBuffer.position, Encodings.standard).trim { it <= ' ' }
                            } else {
                                str2 = null
                            }
                            if (")" != StyleSheetReader.nextToken(cssBuffer, sb)) {
                                str2 = null
                            }
                        }
                    } else {
                        str2 = null
                    }
                    // A null selector, or a selector not followed by "{", ends parsing of this
                    // style block.
                    if (str2 == null || "{" != StyleSheetReader.nextToken(cssBuffer, sb)) {
                        break
                    }
                    // Each rule starts from empty targets and unset properties. The numeric fields
                    // stay -1 unless a declaration below sets them.
                    val b_2 = CueStyle()
                    b_2.targetId = ""
                    b_2.targetTag = ""
                    b_2.targetClasses = Collections.emptySet()
                    b_2.targetVoice = ""
                    b_2.fontFamily = null
                    b_2.hasFontColor = false
                    b_2.hasBackgroundColor = false
                    b_2.underline = -1
                    b_2.bold = -1
                    b_2.italic = -1
                    b_2.fontSizeUnit = -1
                    b_2.rubyPosition = -1
                    b_2.combineUpright = false
                    // Splits a non-empty selector into voice, tag, id and classes. A bracketed
                    // part is matched against voicePattern and then cut off. The rest is split on
                    // dots: the first piece is the tag, optionally followed by "#id". For example,
                    // "c#a1.x.y" gives tag "c", id "a1" and classes {x, y}.
                    if ("" != str2) {
                        var selector: String = str2
                        val indexOf = selector.indexOf('[')
                        if (indexOf != -1) {
                            val matcher = StyleSheetReader.voicePattern.matcher(selector.substring(indexOf))
                            if (matcher.matches()) {
                                b_2.targetVoice = matcher.group(1)!!
                            }
                            selector = selector.substring(0, indexOf)
                        }
                        val parts = selector.split(".").toTypedArray()
                        val tag = parts[0]
                        val indexOf1 = tag.indexOf('#')
                        if (indexOf1 != -1) {
                            b_2.targetTag = tag.substring(0, indexOf1)
                            b_2.targetId = tag.substring(indexOf1 + 1)
                        } else {
                            b_2.targetTag = tag
                        }
                        if (parts.size > 1) {
                            val length = parts.size
                            Assert.checkArgument(length <= parts.size)
                            val classes = Arrays.copyOfRange(parts, 1, length)
                            b_2.targetClasses = HashSet(Arrays.asList(*classes))
                        }
                    }
                    // Reads declarations until "}" or end of buffer. Each pass rewinds to re-read
                    // the next item as an identifier, requires ":", then joins the value tokens
                    // until ";" or "}". For example, "color: red;" gives name "color" and value
                    // "red".
                    var z = false
                    var b3: String? = null
                    while (!z) {
                        val b2 = cssBuffer.position
                        b3 = StyleSheetReader.nextToken(cssBuffer, sb)
                        z = b3 == null || "}" == b3
                        if (!z) {
                            cssBuffer.setPosition(b2)
                            StyleSheetReader.skipBlank(cssBuffer)
                            val value2 = StyleSheetReader.readIdentifier(cssBuffer, sb)
                            if ("" != value2 && ":" == StyleSheetReader.nextToken(cssBuffer, sb)) {
                                StyleSheetReader.skipBlank(cssBuffer)
                                val sb2 = StringBuilder()
                                var behaviour2: String?
                                while (true) {
                                    val b4 = cssBuffer.position
                                    val b5 = StyleSheetReader.nextToken(cssBuffer, sb)
                                    if (b5 == null) {
                                        behaviour2 = null
                                        break
                                    }
                                    if ("}" == b5 || ";" == b5) {
                                        // The terminator is put back so the check below can tell
                                        // whether the declaration ended with ";" or with the
                                        // closing "}".
                                        cssBuffer.setPosition(b4)
                                        behaviour2 = sb2.toString()
                                        break
                                    }
                                    sb2.append(b5)
                                }
                                // An empty value, or a value not followed by ";" or "}", is
                                // ignored. Parsing continues with the next declaration.
                                if (behaviour2 != null && "" != behaviour2) {
                                    val b6Position = cssBuffer.position
                                    val b6 = StyleSheetReader.nextToken(cssBuffer, sb)
                                    if (";" == b6 || "}" == b6) {
                                        if ("}" == b6) {
                                            // A "}" is pushed back so the outer loop reads it
                                            // again, sees the end of the rule and stops.
                                            cssBuffer.setPosition(b6Position)
                                        }
                                        // Unknown property names are ignored. Known ones set their
                                        // value, and colors also set the matching has-flag. Some
                                        // values only switch a flag on: for example, "font-weight:
                                        // normal" leaves bold at -1.
                                        when (value2) {
                                            "color" -> {
                                                b_2.fontColor = CssColors.parseCssColor(behaviour2, true)
                                                b_2.hasFontColor = true
                                            }
                                            "background-color" -> {
                                                b_2.backgroundColor = CssColors.parseCssColor(behaviour2, true)
                                                b_2.hasBackgroundColor = true
                                            }
                                            "ruby-position" -> {
                                                if ("over" == behaviour2) {
                                                    b_2.rubyPosition = 1
                                                } else if ("under" == behaviour2) {
                                                    b_2.rubyPosition = 2
                                                }
                                            }
                                            "text-combine-upright" -> {
                                                // Sets the flag on every declaration: "all" or any
                                                // value starting with "digits" gives true, and
                                                // everything else gives false.
                                                b_2.combineUpright = "all" == behaviour2 || behaviour2.startsWith("digits")
                                            }
                                            "text-decoration" -> {
                                                if ("underline" == behaviour2) {
                                                    b_2.underline = 1
                                                }
                                            }
                                            "font-family" -> {
                                                b_2.fontFamily = CaseUtil.toLowerCase(behaviour2)
                                            }
                                            "font-weight" -> {
                                                if ("bold" == behaviour2) {
                                                    b_2.bold = 1
                                                }
                                            }
                                            "font-style" -> {
                                                if ("italic" == behaviour2) {
                                                    b_2.italic = 1
                                                }
                                            }
                                            "font-size" -> {
                                                // fontSizePattern is matched against the lowercased
                                                // value. Group 2 picks the unit code and group 1 is
                                                // parsed as the size. For example, groups "1.5" and
                                                // "em" give unit 2 and size 1.5. A unit outside the
                                                // three listed throws IllegalStateException.
                                                val lower = CaseUtil.toLowerCase(behaviour2)
                                                val matcher = StyleSheetReader.fontSizePattern.matcher(lower)
                                                if (matcher.matches()) {
                                                    val checkIsValidFont2 = matcher.group(2)!!
                                                    b_2.fontSizeUnit = when (checkIsValidFont2) {
                                                        "%" -> 3
                                                        "em" -> 2
                                                        "px" -> 1
                                                        else -> throw IllegalStateException()
                                                    }
                                                    val string2 = matcher.group(1)!!
                                                    b_2.fontSize = string2.toFloat()
                                                } else {
                                                    Assert.warn("Invalid font-size: '$behaviour2'.")
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A rule is kept only if its declarations ended with "}". A rule cut off by
                    // the end of the buffer is dropped.
                    if ("}" == b3) {
                        blockStyles.add(b_2)
                    }
                }
                // Styles from this block join those of earlier blocks. Every later cue is parsed
                // against the whole accumulated list.
                arrayList.addAll(blockStyles)
                continue
            }
            // A cue starts either with its timing line, or with an identifier line followed by the
            // timing line. In the second case the identifier is trimmed and passed to parseCue. If
            // neither line matches headerPattern, the lines read are consumed and no cue is added,
            // so the outer loop still moves forward.
            if (value == 3) {
                val charset: Charset = Encodings.standard
                val h3 = subripParser.readLine(charset)
                var cue: CueEntry? = null
                if (h3 != null) {
                    val cueInfoPattern = CueReader.headerPattern
                    val matcher = cueInfoPattern.matcher(h3)
                    if (matcher.matches()) {
                        cue = CueReader.parseCue(null, matcher, subripParser, arrayList)
                    } else {
                        val h4 = subripParser.readLine(charset)
                        if (h4 != null) {
                            val matcher1 = cueInfoPattern.matcher(h4)
                            if (matcher1.matches()) {
                                cue = CueReader.parseCue(h3.trim { it <= ' ' }, matcher1, subripParser, arrayList)
                            }
                        }
                    }
                }
                if (cue != null) {
                    arrayList2.add(cue)
                }
            }
        }
    }

    override fun bindArguments(statement: ArgumentSink) {
        // The bind arguments may be null when the query was built with the one-argument
        // constructor.
        QueryArgs.bind(statement, this.second as Array<Any?>?)
    }

    @Throws(IOException::class)
    override fun onDecodeComplete(bitmap: Bitmap?, pool: BitmapStore) {
        // If the wrapped stream recorded an exception while decoding, the bitmap already decoded
        // is returned to the pool and the stream's exception is rethrown. A caller therefore never
        // receives a bitmap from a stream that failed.
        val exception = (this.second as CatchingStream).exception
        if (exception != null) {
            if (bitmap != null) {
                pool.put(bitmap)
            }
            throw exception
        }
    }

    /**
     * Keeps only the most recent request in second. A call with a Uri equal to the last one
     * returns the same PendingValue without loading again. Any other Uri starts a new load and
     * replaces the remembered request, and decodeImage replaces the same slot.
     */
    override fun loadImage(uri: Uri): PendingValue {
        val lastRequest = this.second as io.grpc.okhttp.internal.f_2?
        if (lastRequest != null) {
            val lastUri = lastRequest.c as Uri?
            if (lastUri != null && lastUri == uri) {
                val future = (this.second as io.grpc.okhttp.internal.f_2).d as PendingValue?
                Assert.checkNotNull(future)
                return future!!
            }
        }
        val metadata: PendingValue = (this.first as SourceImageLoader).loadImage(uri)
        this.second = io.grpc.okhttp.internal.f_2(uri, metadata)
        return metadata
    }

    override fun sql(): String {
        return this.first as String
    }

    override fun decodeImage(data: ByteArray): PendingValue {
        val lastRequest = this.second as io.grpc.okhttp.internal.f_2?
        if (lastRequest != null) {
            val lastData = lastRequest.b as ByteArray?
            if (lastData != null && Arrays.equals(lastData, data)) {
                val future = (this.second as io.grpc.okhttp.internal.f_2).d as PendingValue?
                Assert.checkNotNull(future)
                return future!!
            }
        }
        val metadata: PendingValue = (this.first as SourceImageLoader).decodeImage(data)
        this.second = io.grpc.okhttp.internal.f_2(data, metadata)
        return metadata
    }

    /**
     * Each call builds a new HTTP source from the factory and wraps it in a DefaultDataSource on
     * the stored context. That wrapper sends network URIs to the HTTP source and handles local
     * schemes such as file and content itself.
     */
    override fun createSource(): Source {
        val source = (this.second as HttpSourceFactory).createSource()
        val context = this.first as Context
        return LocalSource(context, source)
    }

    /**
     * Mode 13 returns true only when the device is online, location access is granted and the map
     * fragment has a centre point. When the reminder switch is on, the departure time must also be
     * in the future. Every failing path returns false after showing a message or requesting
     * access. The centre point is stored in first, even when null, for doInBackground and
     * onPostExecute to read.
     */
    override fun canExecute(): Boolean {
        when (mTitleId) {
            13 -> {
                val dateTimeInstant = this.second as ShipStopFragment
                val online = Utils.isNetworkAvailable(dateTimeInstant.context)
                var ready = false
                if (!online) {
                    OfflineNotice.show(false, dateTimeInstant.feedbackLayout, dateTimeInstant)
                } else if (!Utils.hasLocationAccess(dateTimeInstant.context)) {
                    SupportUtils.requestLocationAccess(dateTimeInstant)
                } else {
                    val fr = dateTimeInstant.childFragmentManager.findFragmentByTag("CURRENT_FRAGMENT_MAP") as TripMapFragment<*, *>?
                    val centerPoint = fr?.centerPoint
                    this.first = centerPoint
                    if (centerPoint != null) {
                        if (dateTimeInstant.reminderSwitch.isChecked) {
                            val time: OffsetDateTime? = dateTimeInstant.departureTime
                            // A missing departure time counts the same as a past one when the
                            // reminder is on.
                            if (time == null || time.isBefore(OffsetDateTime.now())) {
                                AppHelper.showMessage(dateTimeInstant.feedbackLayout, R.string.Please_specify_a_time_in_the_future)
                                return ready
                            }
                        }
                        ready = true
                    }
                }
                return ready
            }
            // Same checks as mode 13 on the UTC variant of the dialog. "Now" is converted with
            // withOffsetSameLocal, which keeps the local clock reading and relabels it as UTC. For
            // example, 14:00+02:00 becomes 14:00Z, an instant two hours later, so the selected
            // time must be after that.
            16 -> {
                val dateTimeInstant = this.second as ShipStopUtcFragment
                val online = Utils.isNetworkAvailable(dateTimeInstant.context)
                var ready = false
                if (!online) {
                    OfflineNotice.show(false, dateTimeInstant.feedbackMessageView, dateTimeInstant)
                } else if (!Utils.hasLocationAccess(dateTimeInstant.context)) {
                    SupportUtils.requestLocationAccess(dateTimeInstant)
                } else {
                    val fr = dateTimeInstant.childFragmentManager.findFragmentByTag("CURRENT_FRAGMENT_MAP") as TripMapFragment<*, *>?
                    val centerPoint = fr?.centerPoint
                    this.first = centerPoint
                    if (centerPoint != null) {
                        if (dateTimeInstant.sendReminderSwitch.isChecked) {
                            val time: OffsetDateTime? = dateTimeInstant.selectedDateTime
                            if (time == null || time.isBefore(OffsetDateTime.now().withOffsetSameLocal(ZoneOffset.UTC))) {
                                AppHelper.showMessage(dateTimeInstant.feedbackMessageView, R.string.Please_specify_a_time_in_the_future)
                                return ready
                            }
                        }
                        ready = true
                    }
                }
                return ready
            }
            // Mode 19 passes when either field holds usable input: an email that is valid on both
            // checks, or a phone that is valid and not blank. It then returns what
            // Dialogs.ensureOnline decides for the fragment.
            19 -> {
                val feature = this.second as ContactEditFragment
                feature.activity
                val rec = this.first as ContactFormBinding
                val email = rec.emailField as EditTextFrameLayout
                if (!email.isInputValid() || !Utils.isValidEmail(email.text.toString())) {
                    // not valid email && not valid phone
                    val phone = rec.phoneField as EditTextFrameLayout
                    if (!phone.isInputValid() || Utils.isBlank(phone.text.toString())) {
                        return false
                    }
                }
                return Dialogs.ensureOnline(R.string.You_are_not_connected_to_the_Internet___Please_connect_to_the_Internet_before_signing_in, feature)
            }
            else -> return true
        }
    }

    override fun cueReplacementBehavior(): Int {
        return 1
    }

    /**
     * The pager applies the insets to itself first and returns early if they are consumed.
     * Otherwise every child receives the same full insets. Each side of the result is the smallest
     * value left by the pager or any child. For example, pager top 24 with children leaving 24 and
     * 0 gives top 0.
     */
    override fun onApplyInsets(view: View, insets: WindowInsetsState): WindowInsetsState {
        val applyWindowInsets = ViewInsets.onApplyWindowInsets(view, insets)
        if (applyWindowInsets.impl.isConsumed()) {
            return applyWindowInsets
        }
        val systemWindowInsetLeft = applyWindowInsets.leftInset()
        // The shared Rect from the constructor is overwritten here and then narrowed in the loop
        // below.
        val mInsets = this.first as Rect
        mInsets.left = systemWindowInsetLeft
        mInsets.top = applyWindowInsets.topInset()
        mInsets.right = applyWindowInsets.rightInset()
        mInsets.bottom = applyWindowInsets.bottomInset()
        val viewPager: ViewGroup = this.second as ViewPager
        var i = 0
        val count = viewPager.childCount
        while (i < count) {
            val dispatchApplyWindowInsets = ViewInsets.dispatchApplyWindowInsets(viewPager.getChildAt(i), applyWindowInsets)
            mInsets.left = Math.min(dispatchApplyWindowInsets.leftInset(), mInsets.left)
            mInsets.top = Math.min(dispatchApplyWindowInsets.topInset(), mInsets.top)
            mInsets.right = Math.min(dispatchApplyWindowInsets.rightInset(), mInsets.right)
            mInsets.bottom = Math.min(dispatchApplyWindowInsets.bottomInset(), mInsets.bottom)
            i++
        }
        return applyWindowInsets.withInsets(mInsets.left, mInsets.top, mInsets.right, mInsets.bottom)
    }

    /**
     * For each caption format, this allocates a new track id and opens a track on the extractor
     * output. It rejects any MIME type other than CEA-608 or CEA-708, and copies the format's
     * selection, language, channel and initialization data into a new TrackFormat. When the format
     * has no id, the generator's format id is used instead. Each track is stored at the same index
     * as its format.
     */
    fun createTracks(extractorOutput: ExtractorSink, idGenerator: TrackIds) {
        val trackOutputArr = this.second as Array<TrackSink?>
        for (i in trackOutputArr.indices) {
            idGenerator.generateNewId()
            idGenerator.checkInitialized()
            val q4 = extractorOutput.track(idGenerator.trackId, 3)
            val inputFormat = (this.first as List<*>)[i] as TrackFormat
            val containerMimeType = inputFormat.sampleMimeType
            Assert.checkArgumentWithMessage(
                "application/cea-608" == containerMimeType || "application/cea-708" == containerMimeType,
                "Invalid closed caption MIME type provided: $containerMimeType"
            )
            var str = inputFormat.id
            if (str == null) {
                idGenerator.checkInitialized()
                str = idGenerator.formatId as String
            }
            val builder = TrackFormatBuilder()
            builder.id = str
            builder.sampleMimeType = MimeTypeUtil.normalize(containerMimeType)
            builder.selectionFlags = inputFormat.selectionFlags
            builder.language = inputFormat.language
            builder.accessibilityChannel = inputFormat.accessibilityChannel
            builder.initializationData = inputFormat.initializationData
            q4.format(TrackFormat(builder))
            trackOutputArr[i] = q4
        }
    }

    override fun onObtainBounds() {
        val stream = this.first as MarkableBufferedStream
        synchronized(stream) {
            // Raises the mark limit to the current buffer length while holding the stream's own
            // monitor, so it is not changed during another synchronized operation on that stream.
            stream.markLimit = stream.buffer.size
        }
    }

    /**
     * Iterates from the last label to the first, so earlier labels in the list are drawn later and
     * end up on top. Each label gets an outline pass with its stroke paint and then a fill pass,
     * so the fill covers the inner part of the stroke. A strokeStyleId of -1 means fill only, and
     * a missing paint or name skips that pass.
     */
    fun drawLabels(list: List<*>) {
        for (i in list.size - 1 downTo 0) {
            val label = list[i] as MapLabel
            val strokeStyle = label.strokeStyleId
            val canvas = this.first as Canvas
            val y = label.y
            val textId = label.textId
            if (strokeStyle != -1) {
                val paint: Paint? = StyleRegistry.getInstance().getPaint(label.strokeStyleId)
                if (paint != null) {
                    val text = StyleRegistry.getInstance().getName(textId)
                    if (text != null) {
                        canvas.drawText(text, label.x.toFloat(), y.toFloat(), paint)
                    }
                }
            }
            val paint: Paint? = StyleRegistry.getInstance().getPaint(label.fillStyleId)
            if (paint != null) {
                val text = StyleRegistry.getInstance().getName(textId)
                if (text != null) {
                    canvas.drawText(text, label.x.toFloat(), y.toFloat(), paint)
                }
            }
        }
    }

    override fun onResponse(call: HttpCall, response: HttpReply) {
        // use closes the response even if saveImage throws. The image is saved using only the
        // request's poiId and the database: the response is not passed to saveImage.
        response.use {
            ImageStore.saveImage("picture", (this.first as PoiRequest).poiId, this.second as TripDatabase)
        }
    }

    /**
     * Mode 6 completes the Completer with null and checks that set succeeded. Other modes complete
     * it with the Outcome in second and ignore the result argument.
     */
    override fun onSuccess(result: Any?) {
        when (mTitleId) {
            6 -> {
                Checks.checkState((this.first as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>).set(null), null)
            }
            else -> {
                (this.first as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>).set(this.second as Outcome)
            }
        }
    }

    /**
     * On first call, builds a map from priority name to class name out of the metadata of the
     * TransportBackendDiscovery service. For example, key "backend:Foo" with value "a, ,b" maps
     * "a" and "b" to "Foo", and empty items are skipped. If two keys list the same name, the one
     * iterated last wins. Later calls reuse the cached map.
     */
    fun getBackendFactory(priority: String): CctBackendFactory? {
        if (null == this.second) {
            val context = this.first as Context
            var metadata: BaseBundle?
            try {
                val packageManager = context.packageManager
                if (packageManager != null) {
                    val positionClassName = ComponentName(context, TransportBackendDiscovery::class.java)
                    val info: ServiceInfo? = packageManager.getServiceInfo(positionClassName, PackageManager.GET_META_DATA)
                    metadata = info?.metaData
                } else {
                    metadata = null
                }
            } catch (e: PackageManager.NameNotFoundException) {
                metadata = null
            }
            if (metadata == null) {
                // An empty map is cached when metadata is missing, so the package lookup is not
                // repeated on later calls.
                this.second = Collections.emptyMap<String, String>()
            } else {
                val map: MutableMap<String, String> = HashMap()
                for (entry in metadata.keySet()) {
                    val values = metadata.get(entry)
                    if (values is String && entry.startsWith("backend:")) {
                        for (basePriority in values.split(",")) {
                            val HashNotLocked = basePriority.trim { it <= ' ' }
                            if (!HashNotLocked.isEmpty()) {
                                map[HashNotLocked] = entry.substring("backend:".length)
                            }
                        }
                    }
                }
                this.second = map
            }
        }
        val className: String? = (this.second as Map<String, String>)[priority]
        if (null == className) {
            return null
        }
        // The class must subclass CctBackendFactory and have a no-argument constructor. For the
        // reflective failures caught below, a message string is built and the method returns null.
        try {
            return Class.forName(className).asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor().newInstance()
        } catch (ignored: ClassNotFoundException) {
            "Class $className is not found."
        } catch (ignored: IllegalAccessException) {
            "Could not instantiate $className."
        } catch (ignored: InstantiationException) {
            "Could not instantiate $className."
        } catch (e: NoSuchMethodException) {
            "Could not instantiate $className"
        } catch (e: InvocationTargetException) {
            "Could not instantiate $className"
        }
        return null
    }

    /**
     * Mode 13 acts only if the fragment is still attached and doInBackground returned a
     * two-element array of success flag and voyage id. On success it reschedules or cancels the
     * reminder alarm and closes the dialog. On failure it shows an error message. Every branch
     * returns false.
     */
    override fun onPostExecute(params: Any?): Boolean {
        when (mTitleId) {
            13 -> {
                val result = params as Array<Any?>?
                val feature = this.second as ShipStopFragment
                if (!FragmentChecks.isDetached(feature) && result != null && result.size == 2) {
                    if (Utils.toBoolean(result[0])) {
                        if (feature.reminderSwitch.isChecked) {
                            val radarId = Utils.toInt(result[1])
                            val mZonedDateTime = feature.departureTime
                            val mUnit = this.first as GeoPoint
                            val act = feature.activity
                            // Any exception while building or scheduling the alarm is ignored, and
                            // the dialog still closes.
                            try {
                                CruiseBroadcastReceiver.cancelSaveTimeAlarm(radarId, act)
                                val obj = CruiseBroadcastReceiver.buildReturnToShipIntent(radarId, act)
                                obj.putExtra("BCD_51", mUnit.serialize())
                                // getBroadcast uses the same request code and FLAG_UPDATE_CURRENT,
                                // so it reuses any matching PendingIntent and replaces its extras
                                // with the new point. cancel then clears an alarm set with a
                                // matching intent before the new one is scheduled.
                                val makeMyRadarSendIntent = PendingIntent.getBroadcast(act, 122, obj, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                                val zonedDateTime = mZonedDateTime.atZoneSameInstant(ZoneId.of("UTC"))
                                // The departure time is converted to UTC epoch seconds, stored per
                                // voyage id, and multiplied by 1000 because the alarm takes
                                // milliseconds. For example, 1000 s becomes 1,000,000 ms.
                                val timestamp = AppHelper.toEpochSeconds(zonedDateTime)
                                Settings.getInstance(act).putLong(timestamp, "key.SAVE_TIME_$radarId")
                                val am = act?.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
                                am?.cancel(makeMyRadarSendIntent)
                                Utils.scheduleAlarm(0, timestamp * 1000L, makeMyRadarSendIntent, act)
                            } catch (ignored: Exception) {
                            }
                        } else {
                            // With the reminder switched off, only the existing alarm for the
                            // voyage is cancelled.
                            CruiseBroadcastReceiver.cancelSaveTimeAlarm(Utils.toInt(result[1]), feature.context)
                        }
                        Closer.close(feature.validateButton, feature)
                    } else {
                        AppHelper.showMessage(feature.feedbackLayout, R.string.An_error_has_occured__please_try_later)
                    }
                }
                return false
            }
            // Mode 16 follows the same flow as mode 13, but uses the return alarm and intent. It
            // stores the timestamp under two keys and converts the selected time with a different
            // helper.
            16 -> {
                val result = params as Array<Any?>?
                val dateTimeInstant = this.second as ShipStopUtcFragment
                if (!FragmentChecks.isDetached(dateTimeInstant) && result != null && result.size == 2) {
                    if (Utils.toBoolean(result[0])) {
                        if (dateTimeInstant.sendReminderSwitch.isChecked) {
                            val radarId = Utils.toInt(result[1])
                            val mZonedDateTime = dateTimeInstant.selectedDateTime
                            val mUnit = this.first as GeoPoint
                            val mActivity = dateTimeInstant.activity
                            try {
                                CruiseBroadcastReceiver.cancelReturnAlarm(radarId, mActivity)
                                val obj = CruiseBroadcastReceiver.buildReturnToSavedLocationIntent(radarId, mActivity)
                                obj.putExtra("BCD_51", mUnit.serialize())
                                val makeMyRadarSendIntent = PendingIntent.getBroadcast(mActivity, 122, obj, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                                val timestamp = com.bumptech.glide.d_2.offsetDateTimeToEpochSeconds(mZonedDateTime)
                                Settings.getInstance(mActivity).putLong(timestamp, "key.SAVE_TIME_$radarId")
                                Settings.getInstance(mActivity).putLong(timestamp, "key.SAVE_TIME_T_TIME_$radarId")
                                val am = mActivity?.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
                                am?.cancel(makeMyRadarSendIntent)
                                Utils.scheduleAlarm(0, timestamp * 1000L, makeMyRadarSendIntent, mActivity)
                            } catch (ignored: Exception) {
                            }
                        } else {
                            CruiseBroadcastReceiver.cancelReturnAlarm(Utils.toInt(result[1]), dateTimeInstant.context)
                        }
                        Closer.close(dateTimeInstant.waitingValidationButton, dateTimeInstant)
                    } else {
                        AppHelper.showMessage(dateTimeInstant.feedbackMessageView, R.string.An_error_has_occured__please_try_later)
                    }
                }
                return false
            }
            // Mode 19 re-enables the fields and button that onPreExecute disabled, whatever the
            // outcome. On an OK response, the email text is saved into the stored user's nickname
            // and the phone text into address. The parent dialog is dismissed on success; on
            // failure, the "error" field of the JSON body is shown when it is not blank.
            19 -> {
                val requestResult = params as ApiResponse?
                val recoveryAccounts = this.first as ContactFormBinding
                (recoveryAccounts.emailIcon as View).isEnabled = true
                (recoveryAccounts.emailField as EditTextFrameLayout).isEnabled = true
                (recoveryAccounts.phoneIcon as View).isEnabled = true
                (recoveryAccounts.phoneField as EditTextFrameLayout).isEnabled = true
                val phoneNumberFeature = this.second as ContactEditFragment
                phoneNumberFeature.nextButton.isEnabled = true
                val success = requestResult != null && ApiResponse.isOk(requestResult)
                var context: ContactDialog? = null
                if (success) {
                    val mActivityContext = phoneNumberFeature.context
                    val mi_trip_pref = UserStore.getInstance(mActivityContext)
                    val mi2 = mi_trip_pref.loadUserData(mActivityContext)
                    val emailView = recoveryAccounts.emailField as EditTextFrameLayout?
                    val email = if (emailView == null) "" else emailView.text.toString()
                    mi2.nickname = email
                    val phoneView = recoveryAccounts.phoneField as EditTextFrameLayout?
                    val phone = if (phoneView == null) "" else phoneView.text.toString()
                    mi2.address = phone
                    mi_trip_pref.saveUserData(mi2, mActivityContext)
                }
                // get parent feature
                if (phoneNumberFeature.parentFragment is ContactDialog) {
                    context = phoneNumberFeature.parentFragment as ContactDialog
                } else {
                    phoneNumberFeature.activity
                }
                val emailView = recoveryAccounts.emailField as EditTextFrameLayout?
                emailView?.text?.toString()
                val dialog = context!!
                if (!FragmentChecks.isDetached(dialog)) {
                    if (success) {
                        dialog.dismiss()
                    } else {
                        val error = if (requestResult == null) "" else Utils.parseJson(requestResult.body as String).optString("error")
                        if (!Utils.isBlank(error)) {
                            val mActivity = dialog.activity
                            val mContext = FragmentChecks.contextOf(mActivity)
                            if (null != mContext) {
                                Dialogs.showAlert(
                                    mContext.getString(R.string.Whoops__),
                                    mContext.getString(R.string.An_error_has_occured__please_try_later) + "\n" + error,
                                    mActivity
                                )
                            }
                        }
                    }
                    // An analytics task is queued on the background executor whenever the dialog
                    // is still attached, whether the update succeeded or not.
                    val myProfileActivity = FragmentChecks.getViewModel(MyProfileActivity::class.java, dialog.activity) as MyProfileActivity
                    val mFireBaseAnalysis = myProfileActivity.myFirebaseAnalytics as AnalyticsTracker
                    Background.execute(DeferredTask(mFireBaseAnalysis, "", 23))
                }
                return false
            }
            else -> {
                // Default mode: runs the client on the view holder's item only when doInBackground
                // returned true and a client exists.
                val boolData = params as Boolean?
                val client = this.first as SyncClient?
                if (client != null && boolData == true) {
                    client.execute((this.second as Job).item as Payload)
                }
                return false
            }
        }
    }

    /**
     * Mode 13 writes the centre point to the main voyage, with an expiration taken from the
     * nearest upcoming main-trip destination. When no such destination is found, the expiration is
     * the end of the current UTC day. It returns the update flag together with the main voyage id.
     */
    override fun doInBackground(): Any? {
        when (mTitleId) {
            13 -> {
                val database = TripDatabase.getInstance((this.second as ShipStopFragment).context)
                val point = this.first as GeoPoint?
                var updated = false
                if (point != null && point.isValid()) {
                    val values = ContentValues()
                    values.put("ZUSERSHIPSTOPLON", point.longitude)
                    values.put("ZUSERSHIPSTOPLAT", point.latitude)
                    var expiration: Long? = null
                    try {
                        val builder = StringBuilder(" select  ZTI_DESTINATION.ZSTARTDATE as ZTIDES_ZSTARTDATE , abs(strftime('%s',datetime('now' ))) as NOW_TIME  FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  left join ZTI_RELATION ON  ZTI_RELATION.zvoyageid=zvoyage.zidmtrip  AND ZTI_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID  left join ZTI_DESTINATION ON ZTI_DESTINATION.ZID = ZTI_RELATION.ZTRIPITEMID  WHERE   ZTI_TRIPROLE_RELATION.zismain=1 and ZTI_DESTINATION.zstartdate >=NOW_TIME and ZTI_DESTINATION.zstartdate <=abs(strftime('%s',datetime('now' ,'+")
                        val time = LocalDateTime.now()
                        // The query window is the whole hours from now to
                        // AppHelper.nextDayBoundary(now). For example, 90 minutes gives 1 hour,
                        // and 40 minutes gives 0, which is replaced by 24.
                        val toHours = AppHelper.durationBetween(time, AppHelper.nextDayBoundary(time)).toHours()
                        val cursor: Cursor? = database.rawQuery(
                            builder.append(if (toHours < 1L) 24L else toHours).append(" hours'))) ")
                                .append(com.bumptech.glide.e_2.destinationsOnlyClause())
                                .append(" order by  abs(NOW_TIME- strftime('%s', datetime(ZTI_DESTINATION.zstartdate ,'unixepoch') )) asc  limit 1 ")
                                .toString(),
                            null
                        )
                        // The cursor is closed by use. A start date below 1 falls back to the end
                        // of today in UTC, and no row gives null.
                        expiration = cursor?.use {
                            if (it.moveToFirst()) {
                                val startDate = SupportUtils.getLong("ZTIDES_ZSTARTDATE", it)
                                if (startDate < 1L) {
                                    // LocalTime.MAX sets the UTC time to 23:59:59.999999999 on
                                    // today's UTC date.
                                    AppHelper.toEpochSeconds(OffsetDateTime.now().atZoneSameInstant(ZoneId.of("UTC")).with(LocalTime.MAX))
                                } else {
                                    AppHelper.toEpochSeconds(com.bumptech.glide.d_2.epochSecondsToUtcDateTime(startDate)!!.atZoneSameInstant(ZoneId.of("UTC")))
                                }
                            } else {
                                null
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // default to the end of the current day when no upcoming stop was found
                    val l = expiration
                        ?: AppHelper.toEpochSeconds(OffsetDateTime.now().atZoneSameInstant(ZoneId.of("UTC")).with(LocalTime.MAX))
                    // Any query failure is caught above, so the row is still updated with the
                    // end-of-day fallback.
                    values.put("ZUSERSHIPSTOPEXPIRATION", l)
                    // Updates the voyage row whose id belongs to the main trip role. A count above
                    // zero marks success for onPostExecute.
                    if (database.update(
                            "ZVOYAGE",
                            "ZVOYAGE.zidmtrip=( select ZTI_TRIPROLE_RELATION.ZVOYAGEID  FROM  ZTI_TRIPROLE_RELATION  WHERE   ZTI_TRIPROLE_RELATION.zismain=1 )",
                            values,
                            null
                        ) > 0
                    ) {
                        updated = true
                    }
                }
                return arrayOf<Any?>(updated, ShipStops.mainVoyageId(database))
            }
            // Mode 16 delegates the save to ShipStops. Any exception gives [false, -1], which
            // onPostExecute treats as a failure.
            16 -> {
                val fragment = this.second as ShipStopUtcFragment
                return try {
                    val database = TripDatabase.getInstance(fragment.context)
                    arrayOf<Any?>(ShipStops.saveStop(this.first as GeoPoint?, fragment.selectedDateTime, database), ShipStops.mainVoyageId(database))
                } catch (e: Exception) {
                    arrayOf<Any?>(java.lang.Boolean.FALSE, -1)
                }
            }
            // Mode 19 sends a PUT to the traveler's profile, including only the fields that are
            // not blank. Nothing is sent when the share id is below 1. A request that is not sent
            // or that throws leaves the result null, and exceptions are logged.
            19 -> {
                val context = (this.second as ContactEditFragment).context
                val binding = this.first as ContactFormBinding
                val email = (binding.emailField as EditTextFrameLayout).text.toString()
                val phone = (binding.phoneField as EditTextFrameLayout).text.toString()
                var response: ApiResponse? = null
                try {
                    val travelerId = UserStore.getShareId(context)
                    if (travelerId >= 1) {
                        val url = "https://api.travelapp.example/v1/travelers/$travelerId/profile"
                        val body = org.json.JSONObject()
                        if (!Utils.isBlank(email)) {
                            body.put("email", email)
                        }
                        if (!Utils.isBlank(phone)) {
                            body.put("phone", phone)
                        }
                        response = ApiClient.sendRequestWithBody("PUT", url, com.bumptech.glide.d_2.O(context!!, true), body, true, context)
                    }
                } catch (e: Exception) {
                    Utils.logError(e, AppHelper.errorReporter(context), "updateUserEmail ")
                }
                return response
            }
            else -> {
                // Default mode: false when there is no client; otherwise the client's evaluation
                // of the view holder's item.
                val client = this.first as SyncClient?
                return client != null && client.evaluate((this.second as Job).item as Payload)
            }
        }
    }

    /**
     * Returns a copy taken under the same lock registerCameras uses. The copy keeps registration
     * order and collapses equal info objects, and later changes to the map do not affect it.
     */
    fun getCameras(): LinkedHashSet<Any?> {
        synchronized(this.first!!) {
            return LinkedHashSet((this.second as LinkedHashMap<Any?, Any?>).values)
        }
    }

    fun getLongValue(key: String): Long? {
        // Room's pooled statement with one bind slot. It must be released after use, which the
        // finally block below does together with closing the cursor.
        val _statement = PooledQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1)
        _statement.bindString(1, key)
        val database: WorkDatabase = this.first as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = QueryRunner.query(database, _statement, false)
        try {
            // Returns null both when no row has the key and when its long_value column is null.
            return if (_cursor.moveToFirst() && !_cursor.isNull(0)) _cursor.getLong(0) else null
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    override fun toString(): String {
        return when (mTitleId) {
            // Mode 14 prints only the URL. Other modes use the default identity string.
            14 -> "Request{url=" + (this.first as WebUrl?) + "}"
            else -> super.toString()
        }
    }

    override fun onPreExecute() {
        when (mTitleId) {
            13, 16 -> {}
            // Mode 19 disables the button and both fields so the input cannot change while the
            // request runs. onPostExecute re-enables them.
            19 -> {
                (this.second as ContactEditFragment).nextButton.isEnabled = false
                val binding = this.first as ContactFormBinding
                (binding.emailIcon as View).isEnabled = false
                (binding.emailField as EditTextFrameLayout).isEnabled = false
                (binding.phoneIcon as View).isEnabled = false
                (binding.phoneField as EditTextFrameLayout).isEnabled = false
            }
            else -> {}
        }
    }

    /**
     * Synchronized on this, like getResourceClasses. A MIME type is recorded once, on first use.
     * The same mutable list is returned on every call for that type, so callers append their
     * entries to it directly.
     */
    @Synchronized
    fun getOrAddBucket(mimeType: String): MutableList<DecoderEntry> {
        if (!(this.first as ArrayList<String>).contains(mimeType)) {
            (this.first as ArrayList<String>).add(mimeType)
        }
        var decoderInfos = (this.second as HashMap<String, MutableList<DecoderEntry>>)[mimeType]
        if (decoderInfos == null) {
            decoderInfos = ArrayList()
            (this.second as HashMap<String, MutableList<DecoderEntry>>)[mimeType] = decoderInfos
        }
        return decoderInfos
    }

    /**
     * Caches one RequestManager per Lifecycle. A new one is built with a lifecycle wrapper and a
     * tree node over the child fragment manager. A removal listener bound to this object and the
     * lifecycle is added to the wrapper. onStart is called only for a newly built manager whose
     * parent is visible; a cached manager is returned unchanged.
     */
    fun getManager(
        context: Context,
        glide: com.bumptech.glide.Glide,
        lifecycle: androidx.lifecycle.Lifecycle,
        childFragmentManager: FragmentManager,
        isParentVisible: Boolean
    ): com.bumptech.glide.RequestManager {
        Threads.assertMainThread()
        Threads.assertMainThread()
        val managers = this.first as HashMap<androidx.lifecycle.Lifecycle, com.bumptech.glide.RequestManager>
        var targetCanUseAST = managers[lifecycle]
        if (targetCanUseAST == null) {
            val lifecycleFragment = LifecycleWrapper(lifecycle)
            val pendingRequestManagerFragment = ManagerTreeNode(this, childFragmentManager, 2)
            targetCanUseAST = (this.second as ManagerFactory).build(glide, lifecycleFragment, pendingRequestManagerFragment, context)
            managers[lifecycle] = targetCanUseAST
            lifecycleFragment.addListener(LifecycleRemovalListener(this, lifecycle))
            if (isParentVisible) {
                targetCanUseAST.onStart()
            }
        }
        return targetCanUseAST!!
    }

    /**
     * Asks the session's extra binder first. On a RemoteException, or when there is no binder, it
     * reads the framework controller's PlaybackState and converts it, and returns null when that
     * is absent too.
     */
    fun getPlaybackState(): PlaybackInfo? {
        val session = this.first as MediaSessionImplApi28
        val mediaController = session.token.extraBinder()
        if (mediaController != null) {
            try {
                return mediaController.getPlaybackState()
            } catch (ex: RemoteException) {
            }
        }
        val playbackState: PlaybackState? = session.mediaController.playbackState
        return if (playbackState != null) PlaybackInfo.fromState(playbackState) else null
    }

    /**
     * Walks MIME types in registration order and collects the resource class of each entry whose
     * data class accepts inputClass and whose resource class can be assigned to outputClass.
     * Duplicates are dropped while first-seen order is kept. For example, an entry with data class
     * InputStream matches FileInputStream.
     */
    @Synchronized
    fun getResourceClasses(inputClass: Class<*>, outputClass: Class<*>): ArrayList<Class<*>?> {
        val result = ArrayList<Class<*>?>()
        for (mime in this.first as ArrayList<String>) {
            val decoderInfos = (this.second as HashMap<String, List<DecoderEntry>>)[mime] ?: continue
            for (decoderInfo in decoderInfos) {
                if (decoderInfo.dataClass.isAssignableFrom(inputClass) && outputClass.isAssignableFrom(decoderInfo.resourceClass)) {
                    if (!result.contains(decoderInfo.resourceClass)) {
                        result.add(decoderInfo.resourceClass)
                    }
                }
            }
        }
        return result
    }

    /**
     * Wraps the controller's transport controls in the API 29 variant on Android Q and later, and
     * in the base variant below that.
     */
    fun getTransportControls(): Controls {
        val controlsObject = (this.first as MediaSessionImplApi28).mediaController.transportControls
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ControlsApi29(controlsObject) else Controls(controlsObject)
    }
}
