/*
 * Static helpers for the app, grouped in one companion object: WorkManager value conversions and
 * trigger serialization, HTTP header checks, text view metrics and layout parameters, WebView
 * setup and HTML page assembly, vector path-data parsing, and guide content downloads. The
 * download helpers share one path. downloadFile and downloadAndExtractZip fetch an archive, write
 * it to disk and unzip it next to itself. downloadMapPackage, ensureMapsReady and downloadPictures
 * build on them, poll the BaseWorker's isRunning flag to stop early, and report outcomes to
 * DownloadLog. Encode/decode pairs such as workStateToInt and toWorkState must keep the same
 * numbering to round-trip.
 */
package app.helpers2

import android.content.ContentValues
import android.content.Context
import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Path
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.view.ActionMode
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.work.impl.WorkDatabase

import api.Requests

import com.alivetravel.app.R
import com.velbevik.dao.model.container.travel.TripRole as TripItemRole
import com.velbevik.dao.model.container.travel.ItemType
import com.velbevik.workers.BaseWorker
import com.velbevik.workers.travel.EventVisitWorker
import com.velbevik.workers.travel.FlightAlarmWorker
import com.velbevik.workers.travel.ScheduledNotificationWorker
import com.velbevik.workers.travel.UserReviewWorker

import app.database.TravelDatabase as DatabaseHelper
import app.database.GuideStore as PoiStore
import app.database.TravelDbHelper as SqliteHelper

import env.AppEnv

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

import jy.JobStates
import jy.CompletedExceptionally

import okhttp3.Headers

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

import app.db.DataDownload as MediaRecord
import app.db.CodeLabel as PictureEntry

import app.trip.model3.LoadResult as Guide
import app.poi2.Poi
import app.poi2.Trip

import n1.PathDataNode


import oy.ScopeCoroutine

import app.locale.UserPrefs

import repository.CityDao
import app.poi2.ArticleDescription as DescriptionDao
import repository.GuideDao
import repository.PoiIndex
import poi.Poi as PoiRecord

import routedb.RouteDatabase

import routing.RouteChecker

import storage.MapManager
import app.travel.util.AppContextHelper as StoreDir

import app.task.Observer as LoaderTask

import app.util5.AppSettings as AppConfig
import app.util5.EventReporter as DownloadLog
import util.Prefs
import app.travel.util.AppContextHelper as StoragePaths
import app.util5.AppUtils as Utils

import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.NetworkType

import viewer.PdfViewer

abstract class AppHelpers {

    abstract fun transform(p0: String, p1: List<*>): List<*>

    companion object {

        // Casts the two-argument function to a suspending lambda with a receiver and creates an
        // unstarted coroutine from it. The new iterator serves as both the receiver and the
        // completion, and the coroutine is stored in its nextStep. The block does not run until
        // that continuation is resumed. Because createCoroutineUnintercepted bypasses any
        // dispatcher, the block runs on whichever thread resumes it.
        @JvmStatic
        fun buildIterator(function: Function2<*, *, *>): gy.SequenceIterator {
            val iterator = gy.SequenceIterator()
            @Suppress("UNCHECKED_CAST")
            iterator.nextStep = (function as suspend Any?.() -> Unit).createCoroutineUnintercepted(iterator, iterator)
            return iterator
        }

        // Encodes a NetworkType as the integer 0 to 5 that toNetworkType decodes, so both must
        // keep the same numbering. TEMPORARILY_UNMETERED (5) is rejected with
        // IllegalArgumentException below API level R.
        @JvmStatic
        fun networkTypeToInt(networkType: NetworkType): Int {
            return when (networkType) {
                NetworkType.NOT_REQUIRED -> 0
                NetworkType.CONNECTED -> 1
                NetworkType.UNMETERED -> 2
                NetworkType.NOT_ROAMING -> 3
                NetworkType.METERED -> 4
                NetworkType.TEMPORARILY_UNMETERED ->
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        throw IllegalArgumentException("Could not convert $networkType to int")
                    } else {
                        5
                    }
            }
        }

        // Validates alternating name/value strings before handing them to Headers.of. Every entry
        // is trimmed first; then each name goes through checkHeaderName and each value through
        // checkHeaderValue. An odd count or any null entry fails with IllegalArgumentException.
        // For example, (" Accept ", "text/html") becomes name "Accept" with value "text/html".
        @JvmStatic
        fun headersOf(vararg values: String?): Headers {
            require(values.size % 2 == 0) { "Expected alternating header names and values" }
            // Make a defensive copy and clean it up.
            @Suppress("UNCHECKED_CAST")
            val namesAndValues = values.clone() as Array<String?>
            for (i in namesAndValues.indices) {
                val s = namesAndValues[i]
                require(s != null) { "Headers cannot be null" }
                namesAndValues[i] = s.trim()
            }
            // Stepping by 2 pairs index i (a name) with i + 1 (its value); the even-size check
            // above guarantees i + 1 is in range.
            for (i in namesAndValues.indices step 2) {
                val name = namesAndValues[i]!!
                val value = namesAndValues[i + 1]!!
                checkHeaderName(name)
                checkHeaderValue(value, name)
            }
            @Suppress("UNCHECKED_CAST")
            return Headers.of(*(namesAndValues as Array<String>))
        }


        // Allows only visible ASCII, from '!' (0x21) to '~' (0x7e), and rejects an empty name.
        // Spaces, tabs, control characters and non-ASCII characters all fail, with the character
        // code and its index in the message.
        @JvmStatic
        fun checkHeaderName(name: String) {
            require(name.isNotEmpty()) { "name is empty" }
            for (element in name.indices) {
                val c = name[element]
                // Fails when c is below '!' or at or above DEL. For example, "X-Id" passes, while
                // "X Id" fails at index 1 with code 0x20.
                require(!('!' > c || c >= '\u007f')) {
                    okhttp3.internal.Util.format("Unexpected char %#04x at %d in header name: %s", c.code, element, name)
                }
            }
        }

        /** Headers whose values stay out of error messages. */
        private fun isSensitiveHeader(name: String): Boolean {
            // Matching ignores case, so "cookie" and "COOKIE" both count as sensitive.
            return name.equals("Authorization", true) || name.equals("Cookie", true) ||
                name.equals("Proxy-Authorization", true) || name.equals("Set-Cookie", true)
        }

        // Accepts a tab plus printable ASCII from space (0x20) to '~'. Any other character, such
        // as a newline or a non-ASCII letter, throws IllegalArgumentException, and an empty value
        // passes because the loop never runs. For sensitive headers the value is left out of the
        // message, so it shows only the character code, index and name.
        @JvmStatic
        fun checkHeaderValue(value: String, name: String) {
            for (index in value.indices) {
                val c = value[index]
                require(!(c != '\t' && (' ' > c || c >= '\u007f'))) {
                    StringBuilder().append(okhttp3.internal.Util.format("Unexpected char %#04x at %d in %s value", c.code, index, name))
                        .append(if (isSensitiveHeader(name)) "" else ": $value").toString()
                }
            }
        }


        // Routes a URL ending in .pdf to PdfViewer first. It falls back to Utils.handleLink when
        // the URL is not a PDF or PdfViewer.open returns false. A null url becomes an empty string
        // only for the suffix test; both callees receive the original value.
        @JvmStatic
        fun openDocument(activity: FragmentActivity, url: String?) {
            val mCurrentUrl = Utils.stringOrDefault(url, "")

            // The suffix check is case-sensitive, so a link ending in .PDF goes straight to
            // handleLink.
            if (mCurrentUrl.endsWith(".pdf") && PdfViewer.open(activity, url)) {
                return
            } else {
                Utils.handleLink(url, -1, true, false, false, false, activity)
            }
        }

        // Runs the query on the WorkDatabase. When close is true and the result is a windowed
        // cursor whose window holds fewer rows than the full count, every row is copied into an
        // in-memory MatrixCursor. Otherwise the live cursor is returned and the caller must close
        // it. For example, a count of 5000 with a 2000-row window is copied, while 300 rows fully
        // held in the window are returned unchanged.
        @JvmStatic
        fun copyCursorRows(db: WorkDatabase, query: androidx.sqlite.db.SupportSQLiteQuery, close: Boolean): Cursor {
            val cursor = db.query(query, null)
            if (close && cursor is AbstractWindowedCursor) {
                val count = cursor.count
                // A cursor that has no window yet counts as holding every row, so rows equals
                // count and no copy is made.
                val rows = if (cursor.hasWindow()) cursor.window.numRows else count
                // Copy into memory when the window does not hold every row.
                if (rows < count) {
                    // use closes the source cursor after copying, even if reading a column throws.
                    return cursor.use { c ->
                        val matrixCursor = MatrixCursor(c.columnNames, c.count)
                        while (c.moveToNext()) {
                            val row = arrayOfNulls<Any>(c.columnCount)
                            for (i in row.indices) {
                                // Each value is copied by its stored column type, so integers stay
                                // Long and reals stay Double. An unknown type code throws
                                // IllegalStateException.
                                when (c.getType(i)) {
                                    Cursor.FIELD_TYPE_NULL -> row[i] = null
                                    Cursor.FIELD_TYPE_INTEGER -> row[i] = c.getLong(i)
                                    Cursor.FIELD_TYPE_FLOAT -> row[i] = c.getDouble(i)
                                    Cursor.FIELD_TYPE_STRING -> row[i] = c.getString(i)
                                    Cursor.FIELD_TYPE_BLOB -> row[i] = c.getBlob(i)
                                    else -> throw IllegalStateException()
                                }
                            }
                            matrixCursor.addRow(row)
                        }
                        matrixCursor
                    }
                }
            }
            return cursor
        }

        // Resets the map mode preference, deletes the trip's content, then empties three tables of
        // the route database and reloads it. Returns true when every step completes and false as
        // soon as any step throws; steps already done before a failure stay done. The result is
        // never null despite the nullable type.
        @JvmStatic
        fun clearTripData(tripId: Int, context: Context): Boolean? {
            try {
                UserPrefs.setMapMode(-1, context)
                Trip.deleteTripContent(tripId, DatabaseHelper.getInstance(context))
                // The route database file path is looked up through GuideDao using the main
                // database helper.
                val mDatabase = RouteDatabase(context, GuideDao.getRouteDatabasePath(DatabaseHelper.getInstance(context)))
                (mDatabase.helper as SqliteHelper).writableDatabase.let { db ->
                    db.delete("T_RTRIP", null, null)
                    db.delete("T_ROUTE", null, null)
                    db.delete("T_INSTRUCTION", null, null)
                    db.close()
                }
                mDatabase.reload()
                return true
            } catch (e: Exception) {
                return false
            }
        }

        // Runs a command string with Runtime.exec and returns everything the process wrote to
        // standard output. IOException from starting the process or reading its output, and
        // InterruptedException from waitFor, reach the caller.
        @JvmStatic
        @Throws(IOException::class, InterruptedException::class)
        fun execAndReadOutput(str: String?): String {
            str.let {
                val process = Runtime.getRuntime().exec(it)
                // Reads standard output to its end, then waits for the process to exit. Standard
                // error is drained and discarded on a separate thread. Bytes become text with the
                // platform default charset.
                Thread {
                    // Draining standard error stops the process from blocking on a full error pipe
                    // while standard output is still being read.
                    process.errorStream.use { err ->
                        val buf = ByteArray(512)
                        while (err.read(buf) >= 0) {
                        }
                    }
                }.start()
                val output = process.inputStream.use { inputStream ->
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    val bArr = ByteArray(32)
                    while (true) {
                        // Reads in chunks of up to 32 bytes; read returns -1 at end of stream,
                        // which ends the loop.
                        val read = inputStream.read(bArr, 0, 32)
                        if (read < 0) {
                            break
                        }
                        byteArrayOutputStream.write(bArr, 0, read)
                    }
                    byteArrayOutputStream.toString()
                }
                // waitFor runs only after standard output reaches end of stream.
                process.waitFor()
                return output
            }
        }

        // Hides the view when status is blank. Otherwise it shows the label from
        // Utils.getStatusLabel and colors the background by status, ignoring case: green for
        // confirmed, orange for pending, red for cancelled. Any other status sets color 0, which
        // clears a background left from an earlier status on the same view.
        @JvmStatic
        fun setRiskStatus(view: TextView, status: String?) {
            if (Utils.isBlank(status)) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
                view.text = Utils.getStatusLabel(view.context, status)
                var color = 0  // Default: transparent

                val context = view.context
                if (!Utils.isBlank(status) && context != null) {
                        if ("confirmed".equals(status, ignoreCase = true)) {
                            color = androidx.core.content.ContextCompat.getColor(context, R.color.risk_alert_green)
                        } else if ("pending".equals(status, ignoreCase = true)) {
                            color = androidx.core.content.ContextCompat.getColor(context, R.color.risk_alert_orange)
                        } else if ("cancelled".equals(status, ignoreCase = true)) {
                            color = androidx.core.content.ContextCompat.getColor(context, R.color.risk_alert_red)
                        }
                    }
                view.setBackgroundColor(color)

            }
        }

        // Makes the distance from the view's top to the first baseline equal topPadding pixels.
        // Before API 28, top padding becomes topPadding plus the font top, a negative offset above
        // the baseline taken from top when font padding is included and from ascent otherwise. For
        // example, ascent -30 with topPadding 40 gives padding 10. When topPadding does not exceed
        // the font's own top distance, nothing changes; a negative value throws.
        @JvmStatic
        fun setFontTopPadding(textView: TextView, topPadding: Int) {
            androidx.core.util.Preconditions.checkArgumentNonnegative(topPadding)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // firstBaselineToTopHeight sets this distance directly on API 28 and above.
                textView.firstBaselineToTopHeight = topPadding
            } else {
                val metrics = textView.paint.fontMetricsInt
                val originalFontTop = if (textView.includeFontPadding) metrics.top else metrics.ascent
                if (topPadding > Math.abs(originalFontTop)) {
                    textView.setPadding(textView.paddingLeft, topPadding + originalFontTop,
                            textView.paddingRight, textView.paddingBottom)
                }
            }
        }

        @JvmStatic
        fun setFontBottomPadding(textView: TextView, bottomPadding: Int) {
            androidx.core.util.Preconditions.checkArgumentNonnegative(bottomPadding)
            val metrics = textView.paint.fontMetricsInt
            val originalFontBottom = if (textView.includeFontPadding) metrics.bottom else metrics.descent
            if (bottomPadding > Math.abs(originalFontBottom)) {
                textView.setPadding(textView.paddingLeft, textView.paddingTop,
                        textView.paddingRight, bottomPadding - originalFontBottom)
            }
        }

        // Adds the difference between the wanted line height and the font's recommended line
        // spacing, from getFontMetricsInt(null), as extra spacing with multiplier 1. For example,
        // a natural height of 19 with lineHeight 24 adds 5px, and lineHeight 16 adds -3px to
        // tighten the lines. Equal heights leave the view untouched.
        @JvmStatic
        fun setLineSpacingPx(textView: TextView, lineHeight: Int) {
            androidx.core.util.Preconditions.checkArgumentNonnegative(lineHeight)
            val currentLineHeight = textView.paint.getFontMetricsInt(null)
            if (lineHeight != currentLineHeight) {
                textView.setLineSpacing((lineHeight - currentLineHeight).toFloat(), 1f)
            }
        }

        // Encodes content URI triggers as an int count, then the URI string (writeUTF) and the
        // descendants flag for each trigger, in the set's iteration order. An empty set gives a
        // zero-length array rather than a serialized count of 0, which deserializeTriggers turns
        // back into an empty set.
        @JvmStatic
        fun serializeTriggers(triggers: Set<androidx.work.Constraints.ContentUriTrigger>): ByteArray {
            if (triggers.isEmpty()) {
                return ByteArray(0)
            }
            // The ObjectOutputStream is closed, and therefore flushed, before toByteArray runs, so
            // the returned bytes include everything it buffered.
            return ByteArrayOutputStream().use { bytes ->
                ObjectOutputStream(bytes).use { out ->
                    out.writeInt(triggers.size)
                    for (trigger in triggers) {
                        // writeUTF allows at most 65535 encoded bytes per string; a longer URI
                        // throws UTFDataFormatException.
                        out.writeUTF(trigger.uri.toString())
                        out.writeBoolean(trigger.isTriggeredForDescendants)
                    }
                }
                bytes
            }.toByteArray()
        }

        // Reverses serializeTriggers, reading the fields in exactly the order they were written. A
        // LinkedHashSet keeps the stored order. An IOException, such as from a truncated array, is
        // printed, and the triggers read up to that point are returned.
        @JvmStatic
        fun deserializeTriggers(bytes: ByteArray): LinkedHashSet<androidx.work.Constraints.ContentUriTrigger> {
            val triggers = LinkedHashSet<androidx.work.Constraints.ContentUriTrigger>()
            if (bytes.isEmpty()) {
                return triggers
            }
            ByteArrayInputStream(bytes).use { byteBuffer ->
                try {
                    ObjectInputStream(byteBuffer).use { input ->
                        for (i in 0 until input.readInt()) {
                            triggers.add(androidx.work.Constraints.ContentUriTrigger(Uri.parse(input.readUTF()), input.readBoolean()))
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return triggers
        }

        // Fits content to the screen width and allows pinch zoom without on-screen zoom buttons.
        // It enables JavaScript, DOM storage, database storage and file access. It also turns on
        // cookie acceptance through the process-wide CookieManager, which affects every WebView.
        @JvmStatic
        fun configureWebView(webView: WebView) {
            with(webView.settings) {
                loadWithOverviewMode = true
                useWideViewPort = true
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
                allowFileAccess = true
            }
            CookieManager.getInstance().setAcceptCookie(true)
        }

        // Compares two browse option bundles only by their page and page-size ints, treating a
        // missing key as -1; other extras are ignored. A null bundle equals any bundle with
        // neither key set. For example, null versus an empty bundle is the same, while null versus
        // a bundle with PAGE 2 is different.
        @JvmStatic
        fun areSameOptions(options1: Bundle?, options2: Bundle?): Boolean {
            if (options1 === options2) {
                return true
            }
            if (options1 == null) {
                // options2 cannot be null here, because the identity check above already returned
                // when both were null.
                return options2!!.getInt("android.media.browse.extra.PAGE", -1) == -1
                        && options2.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1
            }
            if (options2 == null) {
                return options1.getInt("android.media.browse.extra.PAGE", -1) == -1
                        && options1.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1
            }
            return options1.getInt("android.media.browse.extra.PAGE", -1) ==
                    options2.getInt("android.media.browse.extra.PAGE", -1)
                    && options1.getInt("android.media.browse.extra.PAGE_SIZE", -1) ==
                    options2.getInt("android.media.browse.extra.PAGE_SIZE", -1)
        }


        // Requires strictly increasing min < medium < max, so equal values also fail. For example,
        // (1, 1, 3) throws IllegalArgumentException on the first check.
        @JvmStatic
        fun checkZoomLevels(min: Float, now: Float, max: Float) {
            require(min < now) { "Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value" }
            require(now < max) { "Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value" }
        }

        // Wraps an HTML fragment into a full page for a WebView. The page gets a head with a
        // viewport, bundled CSS and fonts, and a style block that hides some classes, then a body
        // marked RTL for RTL locales. Image references under graphics/ are rewritten to local file
        // URLs, placeholders are filled, and HTML comment markers are stripped from the whole
        // result. Returns an empty string when the content is blank or context is null.
        @JvmStatic
        fun buildHtmlPage(context: Context?, mCurrentContent: String?, video: Boolean, isDev: Boolean): String {
            var outText = ""
            if (!Utils.isBlank(mCurrentContent) && context != null) {
                // One host name is swapped for another throughout the content before any other
                // rewriting.
                val mCurrentUrl = Utils.stringOrDefault(mCurrentContent, "").replace("www.vendor.example", "guide.client.example")
                var mSupportEmail = "support@client.example"
                // The default support address is replaced only when isDev is true, the current
                // city exists and its email passes Utils.isValidEmail.
                if (isDev) {

                    val mVoyageDao = DatabaseHelper.getInstance(context)
                    // The current city id comes from Prefs; a value of 0 or below skips the city
                    // lookup.
                    if (Prefs.getCurrentCityId(mVoyageDao.context) > 0) {
                        val mCityDao = CityDao.getCity(Prefs.getCurrentCityId(mVoyageDao.context), mVoyageDao)
                        if (mCityDao != null) {
                            val email = mCityDao.email
                            if (Utils.isValidEmail(email)) {
                                mSupportEmail = email
                            }
                        }
                    }
                }
                // Empty alt attributes are dropped so the tag reads img src=, and the
                // [SUPPORT_EMAIL] placeholder receives the chosen address.
                var customContent = mCurrentUrl.replace("[SUPPORT_EMAIL]", mSupportEmail).replace("img alt=\"\" src=", "img src=")
                val graphicsDir = StoreDir.getInstance(context).getContentGraphicsDirectory()
                customContent = customContent.replace("url\\('graphics/(.+?)\\.(png|jpg|gif|jpeg|PNG|JPG|GIF|JPEG)'".toRegex(), "url(file://" + graphicsDir + "/\$1.\$2")

                customContent = customContent.replace("url\\(/graphics/(.+?)\\.(png|jpg|gif|jpeg|PNG|JPG|GIF|JPEG)".toRegex(), "url(file://" + graphicsDir + "/\$1.\$2")

                customContent = customContent.replace("\"/graphics/(.+?)\\.(png|jpg|gif|jpeg|PNG|JPG|GIF|JPEG)\"".toRegex(), "\"file://" + graphicsDir + "/\$1.\$2\"")
                customContent = customContent.replace("'/graphics/(.+?)\\.(png|jpg|gif|jpeg|PNG|JPG|GIF|JPEG)'".toRegex(), "\"file://" + graphicsDir + "/\$1.\$2\"")

                // The app version name fills #VERSION# with a v prefix; for example, 2.3 becomes
                // v2.3.
                val sVersion = Utils.getAppVersionName(context)

                customContent = if (Utils.isBlank("")) customContent.replace("#VERSION#", "v$sVersion") else customContent.replace("#VERSION#", "v$sVersion <br/> <span style='font-size:8px'> Guide picture: Creative commons -  </span>")

                // The style shows .android blocks and hides .iphone ones. With video true and
                // hasGenius false, .genius is hidden as well; if reading AppConfig throws, the
                // default rule stays.
                var retours = " .iphone { display:none;} .android {display:block;}"

                if (video) {
                    try {
                        if (!(AppConfig.getInstance(context).hasGenius)) {
                            retours = " .iphone { display:none;} .android {display:block;} .genius {display:none;} "
                        }
                    } catch (e: Exception) {
                    }
                }

                // .pay and .online are hidden on every page.
                val mCurrentText = "<head> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\"/> <link href=\"file:///android_asset/css/new_global.css\" rel=\"stylesheet\" type=\"text/css\" /> <link href=\"file:///android_asset/css/custom.css\" rel=\"stylesheet\" type=\"text/css\" /> <style > .android {} .full { width:100%;}   @font-face { font-family: 'mtrip'; src: url('file:///android_asset/fonts/mtrip.ttf'); }   @font-face { font-family: 'Muli-Bold'; src: url('file:///android_asset/fonts/Muli-Bold.ttf'); }  @font-face { font-family: 'Muli'; src: url('file:///android_asset/fonts/Muli-Regular.ttf'); } " +
                        (retours + " .pay {display:none;} " + " .online {display:none;} ") + "  </style> </head>"
                // AppEnv.isRtl only sets the body's dir attribute; the stylesheets are the same
                // either way.
                val mBodyStart = if (AppEnv.isRtl(context)) "<body dir=\"rtl\"   >  " else "<body >  "
                // Stripping <!-- and --> applies to the whole page, so markup that was inside
                // comments in the content ends up rendered.
                outText = (mCurrentText + mBodyStart + customContent + "</body>  ").replace("-->", "").replace("<!--", "")
            }

            return outText
        }

        // Applies the style resource through TextView.setTextAppearance(int), which needs API 23.
        @JvmStatic
        fun setTextAppearanceSafe(textView: TextView, resource: Int) {
            textView.setTextAppearance(resource)
        }


        // Runs block once, synchronously in the caller's frame, with base as its receiver and
        // uCont as its continuation, then passes the outcome on to uCont.makeCompletingOnce.
        @JvmStatic
        fun invokeSuspending(uCont: ScopeCoroutine, base: ScopeCoroutine, block: Function2<*, *, *>): Any? {
            // Any Throwable from the block is captured as CompletedExceptionally rather than thrown, so it still
            // passes through uCont.makeCompletingOnce below.
            val result: Any? = try {
                @Suppress("UNCHECKED_CAST")
                (block as Function2<Any?, Any?, Any?>).invoke(base, uCont)
            } catch (e: Throwable) {
                CompletedExceptionally(e, false)
            }
            // COROUTINE_SUSPENDED is returned when the block suspended, or when uCont.makeCompletingOnce returns
            // JobStates.COMPLETING_WAITING_CHILDREN. A CompletedExceptionally result is rethrown as its cause; any other result goes through
            // JobStates.unboxState.
            var state: Any? = COROUTINE_SUSPENDED
            if (result !== COROUTINE_SUSPENDED) {
                val completed = uCont.makeCompletingOnce(result)
                if (completed !== JobStates.COMPLETING_WAITING_CHILDREN) {
                    if (completed is CompletedExceptionally) {
                        throw completed.cause
                    }
                    state = JobStates.unboxState(completed)
                }
            }
            return state
        }


        // Maps each WorkInfo.State to 0 to 5 in declaration order. toWorkState is its inverse, so
        // changing a number here breaks the round trip through it.
        @JvmStatic
        fun workStateToInt(state: WorkInfo.State): Int = when (state) {
            WorkInfo.State.ENQUEUED -> 0
            WorkInfo.State.RUNNING -> 1
            WorkInfo.State.SUCCEEDED -> 2
            WorkInfo.State.FAILED -> 3
            WorkInfo.State.BLOCKED -> 4
            WorkInfo.State.CANCELLED -> 5
        }

        // Passes null through; otherwise TextViewCompat removes any wrapper that
        // wrapActionModeCallback added.
        @JvmStatic
        fun unwrapActionModeCallback(callback: ActionMode.Callback?): ActionMode.Callback? = when (callback) {
            null -> callback
            else -> androidx.core.widget.TextViewCompat.unwrapCustomSelectionActionModeCallback(callback)
        }

        // Wraps only on API 27 (O_MR1) and below, where TextViewCompat adds its selection-menu
        // handling. On newer levels, or when the callback is null, it is returned as given.
        @JvmStatic
        fun wrapActionModeCallback(callback: ActionMode.Callback?, textView: TextView): ActionMode.Callback? = when {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 || callback == null -> callback
            else -> androidx.core.widget.TextViewCompat.wrapCustomSelectionActionModeCallback(textView, callback)
        }

        // Stores each POI from the JSON array. For each one it builds a PoiRecord with city, share
        // id and category, updates PoiIndex and saves it. It then upserts or deletes the POI's
        // ZDESCRIPTION row and replaces its ZUSER_POI_RELATIONS rows. A throw on one POI is
        // swallowed and the loop continues with the next, so that POI may be left half written. An
        // empty array returns at once.
        @JvmStatic
        fun saveJsonPoiDescriptions(jsonArray: org.json.JSONArray, loader: LoaderTask, db: DatabaseHelper) {

            if (Utils.isEmptyJsonArray(jsonArray)) return

                try {
                    val cv = ContentValues()

                    for (i in 0 until jsonArray.length()) {
                        // isRunning is checked before each POI, so a stop leaves later POIs
                        // untouched.
                        if (!loader.isRunning) break

                        try {

                            val json = jsonArray.optJSONObject(i)
                            val poiCat = json.optInt("category_id")
                            val poiSId = Utils.optIntFromJson(-1, "id", json)

                            val poi = PoiRecord(json)

                            poi.cityId = json.optInt("city_id")
                            poi.shareId = poiSId
                            poi.categoryId = poiCat

                            PoiIndex.update(poi, db)
                            PoiRecord.savePoi(poi, false, false, db.context)


                            // A blank description deletes the POI's description. Otherwise the row
                            // keyed by zpoiidshare is updated, and if no row matched it is
                            // inserted with ZCREATEDAT added. The shared ContentValues is cleared
                            // for each POI so fields from the previous one do not carry over.
                            val description = json.optString("description")
                            cv.clear()
                            if (Utils.isBlank(description)) {
                                DescriptionDao.deleteByPoi(-1, -1, poiSId, null, db)

                            } else {
                                cv.put("ZTEXTHTML", description)
                                cv.put("ZLANGUAGE", if (Utils.isBlank("pt")) "en" else "pt")
                                cv.put("zpoiidshare", poiSId)
                                cv.put("ZUPDATEDAT", AppEnv.now())
                                val ret = db.update("ZDESCRIPTION", "ZDESCRIPTION.zpoiidshare=$poiSId", cv, null)
                                if (ret <= 0) {
                                    cv.put("ZCREATEDAT", AppEnv.now())
                                    db.insert("ZDESCRIPTION", cv)
                                }
                            }

                            // When the JSON has no user_poi_relations array, the existing relation
                            // rows stay as they are.
                            val rels = json.optJSONArray("user_poi_relations")

                            if (rels != null) {
                                val ll = rels.length()
                                // Existing relations for the share id are deleted before the new
                                // list is inserted, so the stored rows match the JSON order.
                                // ZPOSITION is 1-based, so the first relation gets 1.
                                db.delete("ZUSER_POI_RELATIONS", "ZPOI_SHARE_ID=$poiSId", null)
                                var idTmp: Int
                                var posTmp = 0
                                for (j in 0 until ll) {
                                    if (!loader.isRunning) break

                                    idTmp = rels.optJSONObject(j).optInt("model_id")
                                    posTmp = j + 1

                                    try {
                                        val relationValues = ContentValues()
                                        relationValues.put("ZPOI_SHARE_ID", poiSId)
                                        relationValues.put("ZPOI_ID_MTRIP_RELATION", idTmp)
                                        relationValues.put("ZPOSITION", posTmp)
                                        db.insert("ZUSER_POI_RELATIONS", relationValues)
                                    } catch (e: Throwable) {
                                    }
                                }
                            }

                        } catch (e: Throwable) {
                        }
                    }
                } catch (e: Throwable) {
                }

        }

        // Applies the same description upsert as saveJsonPoiDescriptions to Poi objects saved
        // through PoiStore. A POI whose shareId is below 1 takes its own id as share id, with
        // poiId2 set to -1, before saving. Null input does nothing. Any throw ends the whole loop,
        // leaving the POIs before it saved. Stops between POIs once loader.isRunning is false.
        @JvmStatic
        fun savePoiDescriptions(poi: Array<Poi>?, loader: BaseWorker, db: DatabaseHelper) {
            poi?.let {

                try {
                    val cv = ContentValues()
                    for (item in poi) {
                        if (!loader.isRunning) break
                        if (item.shareId < 1) {
                            item.shareId = item.id
                            item.poiId2 = -1
                        }

                        PoiStore.getInstance(db.context).savePoi(item, false)
                        val description = item.description
                        cv.clear()
                        if (Utils.isBlank(description)) {
                            DescriptionDao.deleteByPoi(-1, -1, item.shareId, null, db)

                        } else {
                            cv.put("ZTEXTHTML", description)
                            cv.put("ZLANGUAGE", if (Utils.isBlank("pt")) "en" else "pt")
                            cv.put("zpoiidshare", item.shareId)
                            cv.put("ZUPDATEDAT", AppEnv.now())
                            val ret = db.update("ZDESCRIPTION", "ZDESCRIPTION.zpoiidshare=${item.shareId}", cv, null)
                            if (ret <= 0) {
                                cv.put("ZCREATEDAT", AppEnv.now())
                                db.insert("ZDESCRIPTION", cv)
                            }
                        }
                        // finishTransaction runs once per POI, after both the POI and its
                        // description are written.
                        PoiStore.getInstance(db.context).finishTransaction()
                    }
                } catch (e: Throwable) {
                }
            }
        }


// region map/picture download

        @JvmStatic
        fun downloadFile(url: String?, path: String, loader: BaseWorker): Boolean {
            // Fetches url through a client from AppUtils.createHttpClient and writes the response
            // to path. It then extracts that file as a zip into its parent directory, passing
            // loader to the extraction. Returns false for a blank url or any exception, and true
            // once extraction returns.
            if (Utils.isBlank(url)) return false
            try {
                val client = app.helpers.AppUtils.createHttpClient(60000L, 60000L)
                val request = Requests.newBuilder()
                request.R(url)
                request.O()
                val builtRequest = request.f()
                val call = client.newCall(builtRequest)
                // use closes the response after it has been written and extracted.
                call.execute().use { input ->
                    Utils.writeContentToFile(path, input)
                    Utils.extractZipFile(path, File(path).parent, loader)
                }
                return true
            } catch (e: Exception) {
            }
            return false
        }

        // Fetches and installs map data for a guide along one of three paths. A map pack guide
        // downloads one zip. Otherwise, a guide with ghost maps downloads one zip per ghost
        // package name not already ready. Any other guide downloads one zip for the id from
        // MapManager.getMapId. The matching install step runs only when the downloads succeeded.
        // Each failure appends a line to error, and the result is returned as a boolean.
        @JvmStatic
        fun downloadMapPackage(guide: Guide, mapPackage: Int, loader: BaseWorker, applicationContext: Context): Boolean {

            var noError = false
            var error = ""
            var ghostIds = ""
            try {
                val maps = ArrayList<String>()

                val storeDir = StoreDir.getInstance(applicationContext)
                val mLogGid = guide.sku
                // isMapPack takes precedence over hasGhostMaps when both are true, both here and
                // in the install step below.
                if (guide.isMapPack) {
                    val packPath = storeDir.getMapDirectory()
                    val packUrl = "https://data.vendor.example/Guides_data_android/$mLogGid/map.zip"
                    noError = downloadFile(packUrl, "$packPath/map.zip", loader)

                    if (!noError) error += " \n  can't download $packUrl"

                } else if (guide.hasGhostMaps()) {
                    // Starts as true, so an empty package list or all-ready maps count as success.
                    noError = true
                    try {
                        val mGeoghostDownloaded = com.bumptech.glide.e_2.getMapPackageNames(mapPackage, DatabaseHelper.getInstance(applicationContext))
                        if (mGeoghostDownloaded.isNotEmpty()) {
                            // Any failed entry clears noError. error collects every failure.
                            for (entry in mGeoghostDownloaded) {
                                val ghost = entry as String

                                if (!loader.isRunning) break
                                // Already available ghost maps are skipped.
                                if (MapManager.isMapReady(applicationContext, ghost)) {
                                    continue
                                }
                                maps.add(ghost)
                                // ghostIds joins the downloaded names with '-'; for example, a
                                // then b gives "a-b-". It is appended to the report tag.
                                ghostIds += "$ghost-"
                                val ghostUrl = "https://data.vendor.example/zentatec_maps/20150413/$ghost/Map_Database.zip"
                                if (!downloadAndExtractZip(ghost, ghostUrl, applicationContext, loader)) {
                                    noError = false
                                    error += " \n  can't download ghost $ghost"
                                }
                            }
                        }
                    } catch (e: Exception) {
                        error += " \n  can't download ghost ${e.message}"
                        Utils.logException(e, true, "")
                        noError = false
                    }
                } else {
                    // MapManager.getMapId resolves the guide SKU to a map id; a blank id means
                    // nothing is downloaded, which counts as success.
                    val mapId = MapManager.getMapId(applicationContext, mLogGid)
                    if (!Utils.isBlank(mapId)) {
                        maps.add(mapId)
                        val skMapsPackageUrl = "https://data.vendor.example/zentatec_maps/20150413/$mapId/Map_Database.zip"
                        noError = downloadAndExtractZip(mapId, skMapsPackageUrl, applicationContext, loader)
                        if (!noError) error += " \n  can't download $mapId"
                    } else {
                        noError = true
                    }
                }

                // In the ghost branch only maps downloaded here are set up, since ready ones were
                // skipped before being added to maps.
                if (noError) {
                    if (guide.isMapPack) {
                        if (!MapManager.installMapPack(applicationContext, mLogGid, guide.isMapPack)) noError = false
                    } else if (guide.hasGhostMaps()) {
                        for (mapId in maps) {
                            // A failed setup for one map does not stop the others; each failure
                            // appends its own message and clears noError.
                            val result = MapManager.setupMap(applicationContext, mapId)
                            if (!result.success) {
                                error += " \n  can't setup ghost SkMap $mapId ${result.message}"
                                noError = false
                            }
                            MapManager.isMapReady(applicationContext, mapId)
                        }
                    } else {
                        val mapId = MapManager.getMapId(applicationContext, mLogGid)
                        val result = MapManager.setupMap(applicationContext, mapId)
                        if (!result.success) {
                            error += " \n  can't setup SkMap $mapId ${result.message}"
                            noError = false
                        } else {
                            noError = true
                        }
                    }
                }
            } catch (e: Exception) {
                error += " \n  can't dl map $guide-${e.message}"
                noError = false
                Utils.logException(e, true, "")
            } finally {
                // Runs on success, failure and exception alike, tagging the report with the SKU,
                // the package number and the ghost ids, and also passing loader.isRunning.
                DownloadLog.reportDownloadError("map_" + guide.sku + "_" + mapPackage + ghostIds, noError, loader.isRunning, error, AppEnv.getDeviceInfo(applicationContext))
            }
            return noError
        }

        // Makes route data available for a guide. If RouteChecker says no routes are needed, it
        // returns true at once. Otherwise installRoutes runs for each city SKU of the guide until
        // one fails or the loader stops. If that does not end ready, it downloads a
        // route_metro.zip into the city's route directory and installs routes from it. When the
        // database helper is null, every later step fails and the result is false.
        @JvmStatic
        fun ensureMapsReady(guide: Guide, loader: BaseWorker, context: Context): Boolean {
            val dao: DatabaseHelper? = DatabaseHelper.getInstance(context)
            val gid = guide.sku
            var ready: Boolean
            if (dao != null) {
                if (!RouteChecker.needsRoutes(gid, dao)) {
                    ready = true
                } else {
                    val select = " SELECT zcity.ZSKU FROM zguide  LEFT JOIN zcity ON zcity.zguide=zguide.zidmtrip  WHERE  zguide.zsku = ? "
                    ready = try {
                        var allReady = true
                        dao.rawQuery(select, arrayOf(gid))?.use { cursor ->
                            while (cursor.moveToNext() && loader.isRunning) {
                                allReady = allReady and MapManager.installRoutes(cursor.getString(0), loader, dao.context)
                                if (!allReady)
                                    break
                            }
                        }
                        allReady
                    } catch (e: Exception) {
                        false
                    }
                }
            } else {
                ready = false
            }
            if (ready) return true
            // The download URL is built in SQL from the city SKU. When the query does not give
            // exactly one row, a URL built from the guide SKU is used instead. A query error
            // leaves the URL null, which makes downloadFile return false.
            val metroPackageUrl: String? = try {
                dao!!.rawQuery(
                        "SELECT distinct 'https://data.vendor.example/Guides_data_android/'||zcity.zsku||'/route_metro.zip'  FROM zguide  LEFT JOIN zcity ON zcity.zguide=zguide.zidmtrip WHERE  zguide.zsku= ? ",
                        arrayOf(gid)).use { cursor ->
                    if (cursor != null && cursor.moveToFirst() && cursor.count == 1)
                        cursor.getString(0)
                    else
                        "https://data.vendor.example/Guides_data_android/$gid/route_metro.zip"
                }
            } catch (e: Exception) {
                null
            }
            val storeDir = StoreDir.getInstance(context)

            var zCity: String? = null
            try {
                // The first city SKU for the guide names both the route directory and the routes
                // that installRoutes loads; a failed query leaves it null.
                dao!!.rawQuery(" SELECT zcity.ZSKU,zguide.ZSKU  FROM zguide  LEFT JOIN zcity ON zcity.zguide=zguide.zidmtrip  WHERE zguide.ZSKU=?", arrayOf(gid))?.let {
                    zCity = it.use { c ->
                        return@use if (c.moveToFirst()) c.getString(0) else null
                    }

                }
            } catch (e: Throwable) {
            }
            // Routes are installed only if the download succeeded and the loader is still running.
            if (downloadFile(metroPackageUrl, storeDir.getRouteDirectory(zCity) + "/r_db", loader) && loader.isRunning)
                return MapManager.installRoutes(zCity, loader, context)
            return false
        }

        // Downloads POI pictures for a guide when MapManager.needsPictureDownload says they are
        // needed. For each picture link it updates progress and skips links for which
        // MediaRecord.isNewerThan returns false. It downloads the link unless the guide is a
        // preview, then stores a MediaRecord stamped with the current time on success or -1 on
        // failure. The finally block extracts the archive when success is true and reports to
        // DownloadLog.
        @JvmStatic
        fun downloadPictures(guide: Guide, loader: BaseWorker, context: Context): Boolean {
            var error = ""
            var success = true
            try {
                val needsDownload = MapManager.needsPictureDownload(context, guide.sku)
                val isPreview = guide.isPreview
                val gid = guide.sku
                // When no download is needed the loop is skipped, but finally still extracts and
                // reports.
                if (needsDownload) {
                    val time = AppEnv.now()
                    val dao = PoiStore.getInstance(context)
                    val linesPic = dao.getPictureLinks(gid)
                    @Suppress("UNCHECKED_CAST") val newPoiId = dao.getData(gid) as HashMap<String, MediaRecord>
                    // Progress pair: index 0 holds the link count and index 1 the links handled so
                    // far, raised before each update. With 4 links, the third update sends [4.0,
                    // 3.0].
                    val j = doubleArrayOf(linesPic.size.toDouble(), 0.0)

                    for (entry in linesPic) {
                        val line = entry as PictureEntry
                        // Returning false here still runs the finally block, so extraction and the
                        // report happen on a stop as well.
                        if (!loader.isRunning) return false
                        j[1] = j[1].plus(1)
                        context.getString(R.string.Extracting_data)
                        loader.updateProgress(j)
                        val record = MediaRecord.create(-1, "poi_pictures", "", -1, line.code, false, guide.sku)
                        if (!MediaRecord.isNewerThan(record, 1L, newPoiId)) continue
                        val path: String = StoreDir.getInstance(context).getPicturesDirectory()
                        // success is reset for each link, so after the loop it reflects the last
                        // link that was attempted; for a preview guide it stays true because no
                        // download runs.
                        success = true
                        if (!isPreview)
                            success = downloadFile(line.label, "$path/" + (if (isPreview) "mtrip_pre.bin" else "mtrip.bin"), loader)

                        if (!success) {
                            error += "\n$line"
                        }
                        val pic = MediaRecord()
                        pic.file = "poi_pictures"
                        pic.subjectId = line.code
                        pic.sku = gid
                        pic.cityId = -1
                        pic.language = ""
                        pic.isMain = false
                        // A timestamp of -1 records the failed download.
                        pic.timestamp = if (success) time else -1L
                        dao.store(pic, -1)
                        dao.finishTransaction()
                    }
                }
            } catch (e: Exception) {
                error += "\n${e.message}"
            } finally {
                if (success) {
                    MapManager.extractMapArchiveTo(context, guide.sku)
                }
                DownloadLog.reportDownloadError((if (guide.isPreview) "picture_pre_" else "picture_") + guide.sku, success, loader.isRunning, error, AppEnv.getDeviceInfo(context))
            }

            return true
        }


        // Works like downloadFile but writes to <gid>_dl.zip in the StoragePaths download
        // directory and extracts there. The same gid therefore always reuses the same file name. A
        // blank url or any exception gives false.
        @JvmStatic
        fun downloadAndExtractZip(gid: String?, currentContentUrl: String?, applicationContext: Context, loader: BaseWorker): Boolean =
                if (Utils.isBlank(currentContentUrl)) {
                    false
                } else try {
                    val client = app.helpers.AppUtils.createHttpClient(60000L, 60000L)
                    val request = Requests.newBuilder()
                    request.R(currentContentUrl)
                    request.O()
                    val builtRequest = request.f()
                    val call = client.newCall(builtRequest)
                    call.execute().use { input ->
                        val dlFile = StoragePaths.getInstance(applicationContext).getDownloadDir() + "/" + gid + "_dl.zip"
                        Utils.writeContentToFile(dlFile, input)
                        Utils.extractZipFile(dlFile, File(dlFile).parent, loader)
                    }
                    true
                } catch (e: Exception) {
                    false
                }

// endregion


    // region text extension

        @JvmStatic
        fun createTextLayoutParams(textView: AppCompatTextView): androidx.core.text.PrecomputedTextCompat.Params {
            // Builds PrecomputedTextCompat params that match the view's paint, text direction,
            // break strategy and hyphenation frequency. On API 28 and above, the view's own
            // textMetricsParams are used directly. Below that, the direction heuristic is derived
            // here: LTR for password fields, otherwise from textDirection and the layout
            // direction. The paint is copied into a new TextPaint, so later changes to the view's
            // paint do not alter the params.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return androidx.core.text.PrecomputedTextCompat.Params(textView.textMetricsParams)
            }
            val textDir = when {
                textView.transformationMethod is PasswordTransformationMethod -> TextDirectionHeuristics.LTR
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && (textView.inputType and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE ->
                    when (Character.getDirectionality(android.icu.text.DecimalFormatSymbols.getInstance(textView.textLocale).digitStrings[0].codePointAt(0))) {
                        Character.DIRECTIONALITY_RIGHT_TO_LEFT, Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC -> TextDirectionHeuristics.RTL
                        else -> TextDirectionHeuristics.LTR
                    }
                else -> {
                    val hasRtl = textView.layoutDirection == View.LAYOUT_DIRECTION_RTL
                    when (textView.textDirection) {
                        // FIRST_STRONG and unknown values fall back to the layout direction, so
                        // text with no strong characters in an RTL layout resolves to RTL.
                        TextView.TEXT_DIRECTION_FIRST_STRONG -> if (hasRtl) TextDirectionHeuristics.FIRSTSTRONG_RTL else TextDirectionHeuristics.FIRSTSTRONG_LTR
                        TextView.TEXT_DIRECTION_ANY_RTL -> TextDirectionHeuristics.ANYRTL_LTR
                        TextView.TEXT_DIRECTION_LTR -> TextDirectionHeuristics.LTR
                        TextView.TEXT_DIRECTION_RTL -> TextDirectionHeuristics.RTL
                        TextView.TEXT_DIRECTION_LOCALE -> TextDirectionHeuristics.LOCALE
                        TextView.TEXT_DIRECTION_FIRST_STRONG_LTR -> TextDirectionHeuristics.FIRSTSTRONG_LTR
                        TextView.TEXT_DIRECTION_FIRST_STRONG_RTL -> TextDirectionHeuristics.FIRSTSTRONG_RTL
                        else -> if (hasRtl) TextDirectionHeuristics.FIRSTSTRONG_RTL else TextDirectionHeuristics.FIRSTSTRONG_LTR
                    }
                }
            }
            return androidx.core.text.PrecomputedTextCompat.Params.Builder(TextPaint(textView.paint)).setTextDirection(textDir)
                    .setBreakStrategy(textView.breakStrategy)
                    .setHyphenationFrequency(textView.hyphenationFrequency).build()
        }

    // endregion text extension



        @JvmStatic
        fun getSafetyCategoryName(category: Int, context: Context): String = when (category) {
            // Maps safety category numbers 1 to 8 to localized names; for example, 5 gives the
            // Theft string. Any other number, including 0, gives an empty string.
            1 -> context.getString(R.string.Overall)
            2 -> context.getString(R.string.Nighttime)
            3 -> context.getString(R.string.Physical)
            4 -> context.getString(R.string.Women)
            5 -> context.getString(R.string.Theft)
            6 -> context.getString(R.string.Political)
            7 -> context.getString(R.string.Health)
            8 -> context.getString(R.string.LGBTQ)
            else -> ""
        }

        // Builds a one-time work request for a worker chosen by customType. 10 gives
        // FlightAlarmWorker with auto_verify set, 11 gives UserReviewWorker with the voyage id,
        // and 12 gives EventVisitWorker with no input. 1212 gives ScheduledNotificationWorker with
        // the voyage id, and any other type gives null. The id is used only for 11 and 1212, and
        // each worker gets its own number and boolean for BaseWorker.buildWorkRequest.
        @JvmStatic
        fun createWorkRequest(customType: Int, id: Int): androidx.work.OneTimeWorkRequest? {

            return if (customType == 10) {
                val data = app.work.DataBuilder(1)
                data.putBoolean("auto_verify", true)
                BaseWorker.buildWorkRequest(2006, false, FlightAlarmWorker::class.java, data)
            } else if (customType == 11) {
                val data = app.work.DataBuilder(1)
                // putInt takes the value first and the key second.
                data.putInt(id, "VOYAGE_ID")
                BaseWorker.buildWorkRequest(2003, true, UserReviewWorker::class.java, data)
            } else if (customType == 12) {
                BaseWorker.buildWorkRequest(2004, true, EventVisitWorker::class.java, null)
            } else if (customType == 1212) {
                val data = app.work.DataBuilder(1)
                data.putInt(id, "VOYAGE_ID")
                BaseWorker.buildWorkRequest(2002, false, ScheduledNotificationWorker::class.java, data)
            } else
                null
        }

        // Inserts one ZTI_RELATION row linking a trip item's share id to a voyage at position
        // index, storing the role and the type by their ids.
        @JvmStatic
        fun insertTripItemRelation(tripItemSharedId: Int, voyageId: Int, index: Int, tripType: ItemType, itemRole: TripItemRole, db: DatabaseHelper) {

            val values = ContentValues()
            values.put("ZTRIPROLEID", itemRole.id)
            values.put("ZTRIPTYPEID", tripType.id)
            values.put("ZTRIPITEMID", tripItemSharedId)
            values.put("ZVOYAGEID", voyageId)
            values.put("ZPOSITION", index)

            db.insert("ZTI_RELATION", values)
        }

        // Decodes 0 as EXPONENTIAL and 1 as LINEAR; any other value throws
        // IllegalArgumentException.
        @JvmStatic
        fun toBackoffPolicy(backoffPolicyInt: Int): androidx.work.BackoffPolicy {
            return when (backoffPolicyInt) {
                0 -> androidx.work.BackoffPolicy.EXPONENTIAL
                1 -> androidx.work.BackoffPolicy.LINEAR
                else -> throw IllegalArgumentException("Could not convert $backoffPolicyInt to BackoffPolicy")
            }
        }

        // Inverse of workStateToInt; for example, 3 gives FAILED, while 6 or -1 throw
        // IllegalArgumentException.
        @JvmStatic
        fun toWorkState(stateInt: Int): WorkInfo.State {
            return when (stateInt) {
                0 -> WorkInfo.State.ENQUEUED
                1 -> WorkInfo.State.RUNNING
                2 -> WorkInfo.State.SUCCEEDED
                3 -> WorkInfo.State.FAILED
                4 -> WorkInfo.State.BLOCKED
                5 -> WorkInfo.State.CANCELLED
                else -> throw IllegalArgumentException("Could not convert $stateInt to State")
            }
        }

        // Decodes 0 as RUN_AS_NON_EXPEDITED_WORK_REQUEST and 1 as DROP_WORK_REQUEST; any other
        // value throws IllegalArgumentException.
        @JvmStatic
        fun toOutOfQuotaPolicy(policyInt: Int): OutOfQuotaPolicy {
            return when (policyInt) {
                0 -> OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
                1 -> OutOfQuotaPolicy.DROP_WORK_REQUEST
                else -> throw IllegalArgumentException("Could not convert $policyInt to OutOfQuotaPolicy")
            }
        }


        // Inverse of networkTypeToInt, with the same rule that 5 throws below API level R; values
        // outside 0 to 5 also throw.
        @JvmStatic
        fun toNetworkType(networkTypeInt: Int): NetworkType {
            return when (networkTypeInt) {
                0 -> NetworkType.NOT_REQUIRED
                1 -> NetworkType.CONNECTED
                2 -> NetworkType.UNMETERED
                3 -> NetworkType.NOT_ROAMING
                4 -> NetworkType.METERED
                5 -> {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                        throw IllegalArgumentException("Could not convert $networkTypeInt to NetworkType")
                    else
                        NetworkType.TEMPORARILY_UNMETERED
                }
                else -> throw IllegalArgumentException("Could not convert $networkTypeInt to NetworkType")
            }
        }


        // Returns a new array of newLength holding the first min(newLength, size) values, padded
        // with zeros when longer. For example, [1, 2, 3] to length 2 gives [1, 2], and to length 5
        // gives [1, 2, 3, 0, 0]. A negative newLength throws IllegalArgumentException.
        // parsePathNodes uses it to trim its scratch buffer to the count it parsed.
        @JvmStatic
        fun copyFloatArray(array: FloatArray, newLength: Int): FloatArray {
            if (newLength < 0) {
                throw IllegalArgumentException()
            }
            val oldSize = array.size
            if (oldSize < 0) {
                throw ArrayIndexOutOfBoundsException()
            }
            val minimum = Math.min(newLength, oldSize)
            val result = FloatArray(newLength)
            System.arraycopy(array, 0, result, 0, minimum)
            return result
        }

        // Splits vector path data into nodes, one per command letter, each carrying the floats
        // that follow that letter; z and Z get none. Numbers are split on spaces, on commas, on a
        // '-' that is not right after an exponent marker, and on a second '.'. For example,
        // "M10-5.5.5" yields M with [10, -5.5, 0.5]. A malformed number throws RuntimeException
        // naming its segment.
        @JvmStatic
        fun parsePathNodes(pathData: String): Array<PathDataNode> {
            val nodeStrings = ArrayList<PathDataNode>()
            var start = 0
            var end = 1

            // end starts at 1 so the first character, normally the first command, opens the first
            // segment.
            while (end < pathData.length) {
                // Advance to the next command letter; exponent markers are not commands.
                while (end < pathData.length) {
                    val c = pathData[end]
                    // (c - 'Z') * (c - 'A') <= 0 holds exactly when c lies between 'A' and 'Z',
                    // and the same for lowercase. e and E are excluded so "1e-3" stays one number
                    // instead of being cut at the exponent.
                    if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {
                        break
                    }
                    end++
                }
                // Whitespace and control characters around the segment are trimmed, so " L 1 2 "
                // becomes "L 1 2".
                val pathString = pathData.substring(start, end).trim { it <= ' ' }
                if (pathString.isNotEmpty()) {

                    val args: FloatArray = if (pathString[0] != 'z' && pathString[0] != 'Z') {
                        try {
                            // The buffer is sized to the segment length, an upper bound on how
                            // many numbers it can hold, since each number needs at least one
                            // character.
                            val arr = FloatArray(pathString.length)
                            var count = 0
                            var startPosition = 1
                            while (startPosition < pathString.length) {
                                var isExponential = false
                                var secondDot = false
                                var foundSeparator = false
                                var endWithNegOrDot = false
                                var currentIndex = startPosition
                                while (currentIndex < pathString.length) {
                                    val isPrevExponential = isExponential
                                    isExponential = false
                                    when (pathString[currentIndex]) {
                                        ' ' -> foundSeparator = true
                                        'E', 'e' -> isExponential = true
                                        ',' -> foundSeparator = true
                                        '-' -> {
                                            // A '-' starts a new number unless it opens the
                                            // current one or follows an exponent marker. So "1e-3"
                                            // stays one number, while "1-3" splits into 1 and -3.
                                            if (currentIndex != startPosition && !isPrevExponential) {
                                                foundSeparator = true
                                                endWithNegOrDot = true
                                            }
                                        }
                                        '.' ->
                                            if (!secondDot) {
                                                secondDot = true
                                            } else {
                                                foundSeparator = true
                                                endWithNegOrDot = true
                                            }
                                    }
                                    if (foundSeparator) {
                                        break
                                    }
                                    currentIndex++
                                }

                                if (startPosition < currentIndex) {
                                    // toFloat accepts forms such as ".5", "-5.5" and "1e-3";
                                    // anything else raises NumberFormatException, which is
                                    // rethrown below with the segment text.
                                    arr[count] = pathString.substring(startPosition, currentIndex).toFloat()
                                    count++
                                }

                                // After a '-' or a second '.', the next number starts at that
                                // character, because it belongs to that number; after a space or
                                // comma the separator itself is skipped.
                                startPosition = if (endWithNegOrDot) currentIndex else currentIndex + 1
                            }
                            copyFloatArray(arr, count)
                        } catch (e: NumberFormatException) {
                            throw RuntimeException("error in parsing \"$pathString\"", e)
                        }
                    } else {
                        FloatArray(0)
                    }
                    // The node's command is the segment's first character, including z or Z with
                    // an empty argument array.
                    nodeStrings.add(PathDataNode(args, pathString[0]))

                }
                start = end
                end += 1
            }

            // The outer loop exits once end reaches the length, so a final one-character segment
            // is never parsed inside it. Here it is added as a node with no arguments; for
            // example, the z at the end of "M0 0z".
            if ((end - start) == 1 && start < pathData.length) {
                nodeStrings.add(
                        PathDataNode(FloatArray(0),
                                pathData[start]))
            }
            return nodeStrings.toTypedArray()
        }

        // Parses path data and replays the nodes into a new Path. A RuntimeException while
        // building the path is rethrown with the whole path string in its message. Parse errors
        // from parsePathNodes happen before the try and keep their own message.
        @JvmStatic
        fun createPathFromString(pathData: String): Path {
            val path = Path()
            val pathNodes = parsePathNodes(pathData)
            try {
                PathDataNode.nodesToPath(pathNodes, path)
            } catch (e: RuntimeException) {
                throw RuntimeException("Error in parsing $pathData", e)
            }
            return path
        }

        @JvmStatic
        fun copyPathNodes(pathNodes: Array<PathDataNode>): Array<PathDataNode> {
            // One new PathDataNode is built per element from the existing one, so the returned array never
            // shares the input array.
            return Array(pathNodes.size) { i -> PathDataNode(pathNodes[i]) }
        }
        // endregion
    }

}
