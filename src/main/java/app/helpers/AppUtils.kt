/*
 * Holds an abstract base class whose instance methods are empty or overridable hooks for
 * image-loading setup, plus a companion of static helpers that the rest of the app calls directly.
 * The helpers fetch text or files over HTTP, and every call derives its client from one lazily
 * built OkHttpClient, so the dispatcher that cancelDataDownloads inspects also sees calls made
 * with per-call timeouts. They convert between latitude, longitude, map pixels and 256-pixel tiles
 * with the spherical Mercator formulas, and parse weather JSON into map points with icon glyphs.
 * They start and cancel WorkManager jobs, with scheduleAllWorkers cancelling everything before it
 * queues the trip sync again. They also build SQL for the language and point-of-interest tables
 * and adjust Material view elevation and font weight.
 */
package app.helpers

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Typeface
import android.location.Location
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.z_2
import com.google.common.util.concurrent.ListenableFuture
import androidx.concurrent.futures.p_2
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner

import com.alivetravel.app.R
import com.velbevik.GlideModuleImpl
import com.velbevik.dao.model.container.travel.StringHelper
import com.velbevik.view.browse.list.favorite.workers.FavoriteLoadWorker
import com.velbevik.view.browse.list.favorite.workers.FavoriteSaveWorker
import com.velbevik.view.expense.workers.ExpenseWorker
import com.velbevik.workers.BaseWorker
import com.velbevik.workers.app.CancelDownloadWorker
import com.velbevik.workers.app.DeleteTravelDataWorker
import com.velbevik.workers.app.DownloadWorker
import com.velbevik.workers.app.LoadSuggestedItineraryWorker
import com.velbevik.workers.app.NotificationBindingWorker
import com.velbevik.workers.app.SaveItineraryWorker
import com.velbevik.workers.app.SyncGuideWorker
import com.velbevik.workers.app.SyncJournalPictureWorker
import com.velbevik.workers.app.SyncJournalWorker
import com.velbevik.workers.app.SyncUserReviewWorker
import com.velbevik.workers.travel.EventVisitWorker
import com.velbevik.workers.travel.FlightAlarmWorker
import com.velbevik.workers.travel.PeriodicTripSyncWorker
import com.velbevik.workers.travel.ScheduledNotificationWorker
import com.velbevik.workers.travel.TravelWorker
import com.velbevik.workers.travel.UserReviewWorker

import app.locale.ModePrefs
import app.locale.UserPrefs as LocaleSettings

import app.util3.AppUtils as DateUtils

import app.database.BaseDao as Database
import app.database.PoiQueryColumns
import app.database.BaseDao as SqlBuilder

import forecast.WeatherType as ForecastMode


import app.service.ServiceItemViews as OtherServiceHolder

import com.zentatec.ngx.SKCoordinate as Coordinate

import network.Result2

import app.itinerary2.ServiceItem

import app.links.TransportBase

import app.travel.util.TravelUtils as ActivityUtils

import app.util5.AppUtils as Utils

import app.weather.Temperature
import app.weather.MapPoint as Weather

import java.io.File
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.time.format.DateTimeFormatter
import java.util.ArrayDeque
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin


import org.apache.commons.io.FileUtils

import com.google.android.material.shape.MaterialShapeDrawable

import app.work.DataBuilder

import androidx.work.OneTimeWorkRequest

import androidx.work.WorkContinuation

import x1.j1_2
import androidx.core.view.ViewCompat

/**
 * Base for image-loading modules: subclasses override the two registration hooks, and isBaseModule
 * reports whether the instance is the module subclass.
 */
abstract class AppUtils : j1_2

{

    open fun isBaseModule():Boolean
    {

        // True for every instance except a GlideModuleImpl, so only that subclass counts as the
        // non-base module.
        return this !is GlideModuleImpl
    }

    // Empty by default; a subclass overrides it to add components to the Glide registry.
    open fun registerGlideComponents(context: Context?, glide: com.bumptech.glide.Glide?, components: com.bumptech.glide.Registry?)
    {
    }

    // Empty by default; a subclass overrides it to change options on the GlideBuilder before the
    // Glide instance is built.
    open fun applyGlideOptions(context: Context?, builder: com.bumptech.glide.GlideBuilder?)
    {
    }

    open override fun a()
    {
    }

    override fun b()
    {
    }

    companion object
    {

        // Shared client, built on first use by getHttpClient. Because it is a public mutable
        // field, anything assigned here becomes the base for every client that createHttpClient
        // derives.
        @JvmField
        var httpClient: OkHttpClient? = null


        @JvmStatic
        fun fetchUrl(url: String, connectTimeout: Int, filePath: String?, saveToFile: Boolean, readTimeout: Int): Result2
        {
            // The result starts as a failure, so a blank url returns it as it is, without a
            // network call.
            val q = Result2(8, false)

            if (Utils.isBlank(url))
                return q


            try
            {


                // A fresh client per call carries this call's timeouts in milliseconds but shares
                // the pool and dispatcher of the shared client.
                val x: OkHttpClient = createHttpClient(connectTimeout.toLong(), readTimeout.toLong())


                val c2 = Request.Builder()
                c2.url(app.config.ApiConfig.route(url))
                c2.get()
                val request: Request = c2.build()


                // The use block closes the response even when writing or reading throws, and the
                // catch below then records the error.
                x.newCall(request).execute().use({ response ->

                    if (saveToFile)
                    {
                        // On the save path the HTTP status is not checked here; whatever
                        // writeContentToFile reports becomes the success flag.
                        q.success = Utils.writeContentToFile(filePath, response)
                    }
                    else if (response.isSuccessful)
                    {
                        // The body is read as text only for a 2xx response; an empty or blank body
                        // leaves success false even though the request worked.
                        response.body()?.use({ response_body ->
                            val body = response_body.string()
                            q.content = Utils.stringOrDefault(body, "")
                            q.success = !Utils.isBlank(body)
                        })
                    }

                })



            } catch (e: java.lang.Exception)
            {
                // Every exception, including timeouts and a failed route lookup, ends here: the
                // error is kept for the caller and the url is logged.
                q.error = e
                q.success = false
                Utils.logMessage("info", "1- with url >$url<", false)
            }
            return q
        }


        // Returns the body text of a successful response and closes the body afterwards; returns
        // null for a null response, a non-2xx status, a missing body or a read failure.
        @JvmStatic
        fun readBody(d: Response?): String?
        {
            if (d!=null)
                if (d.isSuccessful)
                {
                    try
                    {
                        val r = d.body()
                        if (r != null)
                        {
                            return r.use({ it.string() })
                        }


                    }
                    catch (e: java.lang.Exception)
                    {
                    }

                }
            return null
        }


        // Turns a MotionLayout state id into its resource entry name for logging: -1 gives
        // "UNDEFINED", and an id that is not a resource throws the Resources not-found exception.
        @JvmStatic
        fun getMotionStateName(stateId: Int, view: MotionLayout): String
        {
            if (stateId == -1)
                return "UNDEFINED"
            else
                return view.context.resources.getResourceEntryName(stateId)

        }


        // Mercator projection: latitude to pixel Y at the given zoom level
        @JvmStatic
        fun latitudeToPixelY(latitude: Double, zoomLevel: Byte): Double
        {
            // The map is a square of getMapSize pixels. For example, zoom 0 gives 256, and
            // latitude 0 gives sin 0 = 0, ln 1 = 0, so the ratio is 0.5 and the result is 128, the
            // vertical centre.
            val v = getMapSize(zoomLevel)
            val sinLatitude = sin(latitude * (PI / 180))
            // At latitude 90 the log argument becomes infinite and the ratio becomes negative
            // infinity; at -90 it becomes positive infinity. The clamp on the next lines turns
            // these into 0 and the map height.
            val d1 = 0.5 - ln((1 + sinLatitude) / (1 - sinLatitude)) / (4 * PI)
            val d2: Double = v.toDouble()
            return min(max(0.0, d1 * d2), d2)
        }


        @JvmStatic
        fun longitudeToPixelX(longitude: Double, zoomLevel: Byte): Double
        {
            // Not clamped, unlike the Y conversion: -180 maps to 0, 180 maps to the full width,
            // and at zoom 1 (width 512) longitude 0 maps to 256.
            return (longitude + 180) / 360 * getMapSize(zoomLevel)
        }


        // Applies the user's system font-weight setting to a typeface, on Android 12 and later
        // only.
        @JvmStatic
        fun adjustFontWeight(
            configuration: Configuration,
            fontFamilyTypeface: Typeface?
        ): Typeface?
        {
            // Int.MAX_VALUE means the adjustment is undefined and 0 means no change, so both skip
            // the work and the method returns null, leaving the caller's typeface in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && configuration.fontWeightAdjustment != Int.MAX_VALUE && configuration.fontWeightAdjustment != 0)
            {
                if (fontFamilyTypeface != null)
                {
                    var wi = fontFamilyTypeface.weight
                    // For example, weight 400 with an adjustment of 300 becomes 700. The sum is
                    // clamped to the valid range 1 to 1000, and the italic style is kept.
                    return Typeface.create(
                        fontFamilyTypeface,
                        clampInt(
                            wi + configuration.fontWeightAdjustment,
                            1,
                            1000
                        ), fontFamilyTypeface.isItalic
                    )
                }
            }
            return null
        }

        // Parses one current-weather object into a map point with no coordinate, using the
        // temperatures under "main", the first "weather" entry and the "dt" timestamp.
        @JvmStatic
        fun parseCurrentWeather(json: org.json.JSONObject): Weather?//current weather
        {
            try
            {
                val w: Weather? = Weather()
                // selected turns true only after every field parsed. Any missing object throws, is
                // caught, and gives null.
                w!!.selected = false

                var m2 = json.optJSONObject("main");
                w.currentTemp =  Temperature(m2.optDouble("temp"));

                w.highTemp =  Temperature(m2.optDouble("temp_max"));
                w.lowTemp =  Temperature(m2.optDouble("temp_min"));
                m2.optDouble("humidity")

                var weather = json.optJSONArray("weather").optJSONObject(0)
                w.summary = weather.optString("description")

                // The icon code from the JSON is replaced by a glyph from getWeatherIconGlyph;
                // unknown codes still give a glyph.
                w.iconName = getWeatherIconGlyph(weather.optString("icon"))

                var dateTime = DateUtils.toOffsetDateTime2(json.optLong("dt"), null)
                // Pattern "E" gives the short day-of-week name in the default locale; a timestamp
                // that cannot be converted leaves the title empty.
                w.title = if (dateTime == null) ""  else dateTime.format(DateTimeFormatter.ofPattern("E"));
                w.selected = true
                return  w;

            }
            catch (e: Exception)
            {
            }

            return null
        }

        // Parses a forecast response into one map point per entry of "list", all sharing one
        // coordinate read from "coord" or else from "city.coord".
        @JvmStatic
        fun parseForecast(json: org.json.JSONObject, mode: ForecastMode): java.util.ArrayList<Weather?>//forecast
        {
            // The list is created outside the try, so an exception partway through returns the
            // entries parsed so far rather than nothing.
            var array = java.util.ArrayList<Weather?>()
            try
            {
                var listForecast= json.optJSONArray("list");
                // A missing "list" array returns the empty list.
                if (listForecast != null && json.length() >= 1)
                {
                    var coord: Coordinate
                    if( json.has("coord") )
                    {
                        var coordItem = json.optJSONObject("coord")
                        coord = Coordinate(coordItem.optDouble("lat"),coordItem.optDouble("lon"))
                    }
                    else
                    {
                        // Without a top-level "coord", the coordinate must be under "city"; if
                        // neither exists the call throws and the empty list is returned.
                        var coordItem = json.optJSONObject("city").optJSONObject("coord")
                        coord = Coordinate(coordItem.optDouble("lat"),coordItem.optDouble("lon"))

                    }



                    // One formatter is shared by all entries: short day-of-week names in the
                    // default locale.
                    var fmt = DateTimeFormatter.ofPattern("E");
                    for (index in 0..listForecast.length()-1)
                    {
                        var cForecast =  listForecast.optJSONObject(index)


                        var w = Weather(coord)
                        w.selected = false


                        //<----------------detail
                        if (mode == ForecastMode.FORECAST_LIGHT_DETAIL)
                        {
                            var mainAux = cForecast.optJSONObject("main")
                            w.highTemp =  Temperature(mainAux.optDouble("temp_max"))
                            w.lowTemp =  Temperature(mainAux.optDouble("temp_min"))
                            mainAux.optDouble("humidity")
                        }
                        else if (mode == ForecastMode.FORECAST_FULL_DETAIL)
                        {
                            val main = cForecast.optJSONObject("temp")
                            w.highTemp =  Temperature(main!!.optDouble("max"))
                            w.lowTemp =  Temperature(main!!.optDouble("min"))
                            cForecast.optDouble("humidity")
                        }
                        //---------------> detail

                        var dateTime = DateUtils.toOffsetDateTime2(cForecast.optLong("dt"), null)
                        w.title = if (dateTime == null) ""  else dateTime.format(fmt);

                        var weather = cForecast.optJSONArray("weather").optJSONObject(0)
                        w.summary = weather.optString("description")

                        w.iconName = getWeatherIconGlyph(weather.optString("icon"))



                        array.add(w)
                    }


                }



            }
            catch (e: Exception)
            {
            }
            return array
        }


        // pixel X is wrapped once into the map width before conversion
        @JvmStatic
        fun pixelXToLongitude(pixelX: Double, zoomLevel: Byte): Double
        {
            val v = getMapSize(zoomLevel)
            val d = pixelX
            val d1 = if (d < 0) d + v else if (d > v) d - v else d
            return 360 * (d1 / v - 0.5)
        }


        // Tile index for a pixel, with 256-pixel tiles clamped to 0 through 2^zoom - 1 and
        // truncated. At zoom 2 there are 4 tiles: pixel 900 gives 3.51, so tile 3, and pixel 1100
        // gives 4.29, clamped to tile 3.
        @JvmStatic
        fun pixelXToTileX(pixelX: Double, zoomLevel: Byte): Long
        {
            val v = 2.0.pow(zoomLevel.toInt())
            val d1 = pixelX / 256
            return min(max(d1, 0.0), (v - 1).toDouble()).toLong()
        }


        // The inverse of latitudeToPixelY, but it throws for a pixel outside 0 to the map height
        // instead of clamping.
        @JvmStatic
        fun pixelYToLatitude(pixelY: Double, zoomLevel: Byte): Double
        {
            val v = getMapSize(zoomLevel)
            if (pixelY < 0 || pixelY > v)
            {
                throw IllegalArgumentException("invalid pixelY coordinate at zoom level $zoomLevel: $pixelY")
            }
            val d1: Double = v.toDouble()
            // The centre pixel gives exp(0) = 1 and atan(1) = PI/4, so 90 - 90 = 0. Pixel 0 gives
            // about 85.05, the latitude limit of the Mercator square.
            return 90 - 360 * atan(exp(-(0.5 - pixelY / d1) * (2 * PI))) / PI
        }


        // Same clamping and truncation as pixelXToTileX, applied to rows.
        @JvmStatic
        fun pixelYToTileY(pixelY: Double, zoomLevel: Byte): Long
        {
            val v = 2.0.pow(zoomLevel.toInt())
            val d1 = pixelY / 256
            return min(max(d1, 0.0), (v - 1).toDouble()).toLong()
        }


        // A full trip sync that replaces any pending one, with documents, expenses, a forced
        // download and the add-item flag all on; only the trip-list download is left to the
        // caller.
        @JvmStatic
        fun syncAllTravelData(context: Context, b: Boolean): WorkContinuation
        {

            return startTravelSync(true, true,true, true, false, b, true, context)

        }


        // Only a MaterialShapeDrawable background takes the elevation. A view with any other
        // background is left unchanged.
        @JvmStatic
        fun setElevation(viewGroup: ViewGroup, i: Float)
        {
            var backgroundDrawable    =    viewGroup.getBackground()
            if (backgroundDrawable is MaterialShapeDrawable)
               backgroundDrawable.elevation = i

        }


        // Shows one row per service of the entry, reusing existing children where their tag
        // matches the layout.
        @JvmStatic
        fun bindOtherServices(entry: TransportBase, containerServices: LinearLayout)
        {
            // All existing rows are hidden first, so rows beyond the current list size stay hidden
            // instead of showing stale services.
            var childCount = containerServices.getChildCount()
            for (i in 0..childCount-1)
               containerServices.getChildAt(i)?.setVisibility(View.GONE)





            var others: java.util.ArrayList<*> = entry.services
            // With an empty list, the container's own visibility is not changed here; only its
            // children are hidden.
            if (!(Utils.isEmptyList(others)))
            {
                containerServices.setVisibility(View.VISIBLE)

                for (p in 0..others.size-1)
                {
                    // Every element is cast to ServiceItem, so a list of any other type throws
                    // here.
                    var item = others.get(p) as ServiceItem
                    var lay_id =  R.layout.trip_entry_other_service_holder

                    // One sortIndex value chooses a different row layout. The layout id is also
                    // the tag key, so a holder is reused only for the same layout.
                    if (item.sortIndex == 141654)
                        lay_id =  R.layout.trip_destination_other_service_from_layover_row_holder


                    var av: OtherServiceHolder?  = null

                    // The child at position p is reused only if it holds a holder under this
                    // layout's key. Otherwise a new view is inserted at p, which pushes the old
                    // child further down, where it stays hidden unless a later position reuses it.
                    var vex: View? = containerServices.getChildAt(p)
                    if (vex != null)
                    {
                        var tag =vex.getTag(lay_id)
                        if (tag != null)
                           av = tag as OtherServiceHolder
                    }
                    if ( av ==  null )
                    {
                        var c: Context = containerServices.context
                        var inflater = LayoutInflater.from(c)
                        var view = inflater.inflate(lay_id, containerServices, false)
                        av =  OtherServiceHolder(view)
                        view.setTag(lay_id, av)
                        containerServices.addView(view, p)

                    }

                    av!!.itemView.setVisibility(View.VISIBLE)
                    av!!.bind(item)



                }
            }

        }


        // Moves the user-language flag to the row with the given code and returns true only if
        // such a row was updated.
        @JvmStatic
        fun setUserLanguage(code: String, db : Database): Boolean
        {

            var ct = ContentValues()
            ct.clear()
            ct.put("ZUSERLANGUAGE", 0)

            // Every flagged row is cleared first, so at most one row stays flagged. If the code
            // matches no row, the earlier choice stays cleared and the method returns false.
            db.update("ZLANGUAGE", "ZUSERLANGUAGE=1", ct,null)

            ct.put("ZUSERLANGUAGE", 1)
            // Single quotes in the code are doubled so that the value stays inside the SQL string
            // literal.
            var res =   db.update("ZLANGUAGE",   "ZCODE='"+code.replace("'", "''")+"'", ct,null)
            return ( res>0 )

        }


        // sums the elevation of all parent views into the drawable's state
        @JvmStatic
        fun setParentAbsoluteElevation(view: View, drawable: MaterialShapeDrawable)
        {
            // Drawables without the elevation overlay are skipped entirely.
            if (drawable.isElevationOverlayEnabled)
            {
                var parent = view.parent
                var f = 0.0f
                // The loop stops at the first parent that is not a View, which is the top of the
                // view tree. For example, ancestors with elevations 2 and 4 give 6.
                while (parent is View)
                {
                    val parentView = parent as View
                    f += ViewCompat.getElevation(parentView)
                    parent = parent.parent
                }
                // The value is assigned only when it changed, so an unchanged total does not touch
                // the drawable.
                if (drawable.parentAbsoluteElevation != f)
                {
                    drawable.parentAbsoluteElevation = f
                }
            }
        }


        @JvmStatic
        fun updateParentElevation(viewGroup: ViewGroup)
        {
            val backgroundDrawable = viewGroup.background
            // Only a MaterialShapeDrawable background takes part. Other backgrounds are ignored.
            if (backgroundDrawable is MaterialShapeDrawable)
                setParentAbsoluteElevation(viewGroup, backgroundDrawable)
        }


        // Cancels each background job by its id and class, clears one stored timestamp, cancels
        // tagged HTTP data calls, and then queues a cleanup worker that receives
        // shouldRefreshLayout.
        @JvmStatic
        fun cancelAllWorkers(shouldRefreshLayout: Boolean, owner: LifecycleOwner?, observer: Observer<androidx.work.WorkInfo?>?, context: Context?)
        {
            if (context == null)
                return

            // One try covers every step, so an exception partway through silently skips the
            // remaining cancellations and the cleanup worker.
            try
            {
                BaseWorker.cancelUniqueWork(2020, context, DownloadWorker::class.java)
                BaseWorker.cancelUniqueWork(2004, context, EventVisitWorker::class.java)
                BaseWorker.cancelUniqueWork(2006, context, FlightAlarmWorker::class.java)
                BaseWorker.cancelUniqueWork(2002, context, ScheduledNotificationWorker::class.java)
                ModePrefs.setTimestamp(2002, -1L, context)
                BaseWorker.cancelUniqueWork(2003, context, UserReviewWorker::class.java)
                BaseWorker.cancelUniqueWork(2001, context, ExpenseWorker::class.java)
                BaseWorker.cancelUniqueWork(1268940, context, PeriodicTripSyncWorker::class.java)
                BaseWorker.cancelUniqueWork(2009, context, TravelWorker::class.java)
                BaseWorker.cancelUniqueWork(2005, context, FavoriteSaveWorker::class.java)
                BaseWorker.cancelUniqueWork(2007, context, FavoriteLoadWorker::class.java)
                BaseWorker.cancelUniqueWork(2012, context, DeleteTravelDataWorker::class.java)
                BaseWorker.cancelUniqueWork(2018, context, LoadSuggestedItineraryWorker::class.java)
                BaseWorker.cancelUniqueWork(2013, context, NotificationBindingWorker::class.java)
                BaseWorker.cancelUniqueWork(2019, context, SaveItineraryWorker::class.java)
                BaseWorker.cancelUniqueWork(2011, context, SyncGuideWorker::class.java)
                BaseWorker.cancelUniqueWork(2016, context, SyncJournalWorker::class.java)
                BaseWorker.cancelUniqueWork(20167, context, SyncJournalPictureWorker::class.java)
                BaseWorker.cancelUniqueWork(2014, context, SyncUserReviewWorker::class.java)
                cancelDataDownloads()
                val builder = DataBuilder(1)
                builder.putBoolean("shouldRefreshLayout", shouldRefreshLayout)
                // REPLACE restarts the cleanup worker if one is already queued.
                val operation: OneTimeWorkRequest = BaseWorker.enqueueUniqueWork(
                    2022, false, "", CancelDownloadWorker::class.java, builder, false,
                    androidx.work.ExistingWorkPolicy.REPLACE, context
                )
                // Progress of the cleanup worker is observed only when both the lifecycle owner
                // and the observer are given; the observation ends with the owner's lifecycle.
                if (owner != null && observer != null)
                {
                    androidx.work.WorkManager.getInstance(context).getWorkInfoByIdLiveData(operation.id).observe(owner, observer)
                }
            } catch (e: java.lang.Exception)
            {
            }
        }


        // Stops the running and queued work (the download included), observed as in
        // cancelAllWorkers, then queues the trip sync again; TravelWorker plans the rest.
        @JvmStatic
        fun scheduleAllWorkers(shouldRefreshLayout: Boolean, owner: LifecycleOwner?, observer: Observer<androidx.work.WorkInfo?>?, context: Context?)
        {
            if (context == null)
                return
            cancelAllWorkers(shouldRefreshLayout, owner, observer, context)
            // The sync is queued after the cancellation calls, with every feature flag off and the
            // REPLACE policy.
            startTravelSync(false, false, false, false, false, false, true, context)
        }


        // Builds a fixed pool for WorkManager-style work, with the prefix chosen by taskExecutor.
        @JvmStatic
        fun createExecutor(taskExecutor: Boolean): ExecutorService
        {
            // Threads are numbered from 1 under the prefix of their pool, as WorkManager names them.
            val factory = object : java.util.concurrent.ThreadFactory {
                private val threadCount = java.util.concurrent.atomic.AtomicInteger(0)
                override fun newThread(runnable: Runnable): Thread {
                    val prefix = if (taskExecutor) "WM.task-" else "androidx.work-"
                    return Thread(runnable, prefix + threadCount.incrementAndGet())
                }
            }
            // Size is one less than the processor count, kept between 2 and 4. For example, 8
            // cores give min(7, 4) = 4, and 2 cores give min(1, 4) = 1, raised to 2.
            return Executors.newFixedThreadPool(
                max(2, min(Runtime.getRuntime().availableProcessors() - 1, 4)),
                factory
            )
        }


        // Queues TravelWorker under one fixed unique name, passing every flag as input data, and
        // returns the continuation after enqueueing it.
        @JvmStatic
        fun startTravelSync(
            syncDocument: Boolean,
            syncExpense: Boolean,
            forceDownload: Boolean,
            onAddItem: Boolean,
            oneShot: Boolean,
            downloadTripList: Boolean,
            replace: Boolean,
            context: Context
        ): WorkContinuation
        {
            val workManager = androidx.work.WorkManager.getInstance(context)
            // The name does not depend on the arguments, so all travel syncs started here share
            // one unique chain.
            val name = AppUtils::class.java.name + "::2009_2001"
            // REPLACE cancels a pending or running sync of this name and starts the new one; KEEP
            // drops the new request while one exists.
            val policy = if (replace) androidx.work.ExistingWorkPolicy.REPLACE else androidx.work.ExistingWorkPolicy.KEEP
            val builder = DataBuilder(1)
            builder.putBoolean("FORCE_DL", forceDownload)
            builder.putBoolean("download_trip_list", downloadTripList)
            builder.putBoolean("ON_ADD_ITEM", onAddItem)
            builder.putBoolean("syncDocument", syncDocument)
            builder.putBoolean("syncExpense", syncExpense)
            builder.putBoolean("KEY_AI3", oneShot)
            // Marks this run as the one-time sync rather than the periodic one.
            builder.putBoolean("isPeriodWorker", false)
            val continuation: WorkContinuation = workManager.beginUniqueWork(
                name, policy,
                BaseWorker.buildWorkRequest(2009, true, TravelWorker::class.java, builder)
            )
            continuation.enqueue()
            return continuation
        }


        // cancels the queued and running HTTP calls tagged as data queries
        @JvmStatic
        fun cancelDataDownloads()
        {
            val dispatcher: Dispatcher = getHttpClient().dispatcher()

            // Each snapshot is copied while holding the dispatcher's lock, and the cancel calls
            // happen outside the lock. Queued calls are handled before running ones.
            val suspendedLoaders: List<Any?> = synchronized(dispatcher)
            {
                Collections.unmodifiableList(dispatcher.queuedCalls())
            }
            for (loader in suspendedLoaders)
            {
                val loaderAux = loader as Call
                // The tag is compared as text, ignoring case. Calls from clients made by
                // createHttpClient are found here, because they share the shared client's
                // dispatcher.
                if ("DL_DATA_QUERY".equals(Utils.toStringOrEmpty(loaderAux.request().tag()), ignoreCase = true))
                {
                    loaderAux.cancel()

                }

            }



            val waitingLoaders: List<Any?> = synchronized(dispatcher)
            {
                Collections.unmodifiableList(dispatcher.runningCalls())
            }

            for (loader in waitingLoaders)
            {
                val loaderAux = loader as Call
                if ("DL_DATA_QUERY".equals(Utils.toStringOrEmpty(loaderAux.request().tag()), ignoreCase = true))
                {
                    loaderAux.cancel()

                }

            }



        }


        // Inclusive bounds: the lower bound is tested first. For example, clampFloat(1.5f, 0f, 1f)
        // gives 1f.
        @JvmStatic
        fun clampFloat(value: Float, minValue: Float, maxValue: Float): Float
        {
            if (value < minValue)
                return minValue
            if (value > maxValue)
                return maxValue
            return value
        }


        // Inclusive bounds, as adjustFontWeight relies on. For example, clampInt(1200, 1, 1000)
        // gives 1000, and clampInt(-50, 1, 1000) gives 1.
        @JvmStatic
        fun clampInt(value: Int, minValue: Int, maxValue: Int): Int
        {
            if (value < minValue)
                return minValue
            if (value > maxValue)
                return maxValue
            return value
        }


        @JvmStatic
        fun createCornerTreatment(type: Int): com.google.android.material.shape.CornerTreatment
        {
            // Type 1 selects a cut corner. Every other value, including 0, gives a rounded one.
            if (type != 0)
            {
                if (type != 1)
                    return com.google.android.material.shape.RoundedCornerTreatment()
                return com.google.android.material.shape.CutCornerTreatment()
            }
            return com.google.android.material.shape.RoundedCornerTreatment()
        }


        // Queues the main DownloadWorker under a unique name obtained from BaseWorker.
        @JvmStatic
        fun startDataDownload(context: Context, oneShot: Boolean)
        {
            val builder = DataBuilder(1)

            builder.putBoolean("KEY_AI4", false)
            // The same oneShot value is stored for the worker and also chooses the policy below:
            // REPLACE restarts a running download, and KEEP leaves it running and drops this
            // request.
            builder.putBoolean("KEY_AI3", oneShot)
            builder.putInt(232, "KEY_AI5")
            val b_worker =
                BaseWorker.buildWorkRequest(2020, true, DownloadWorker::class.java, builder)

            val continuation = androidx.work.WorkManager.getInstance(context)
            continuation.enqueueUniqueWork(
             BaseWorker.getUniqueName(context, DownloadWorker::class.java, "main_loader"),
                if (oneShot) androidx.work.ExistingWorkPolicy.REPLACE else androidx.work.ExistingWorkPolicy.KEEP, b_worker
            )


        }


        // Opens a ride-booking deep link with the drop-off at the current location, falling back
        // to the store page of the app's package.
        @JvmStatic
        fun openUber(
            currentLocation: Location?,
            name: String,
            adress: String,
            title: String,
            activity: FragmentActivity
        )
        {

            try
            {


                // Locale.US keeps a dot as the decimal separator in the %f coordinates, which are
                // written with six decimals. The nickname and address are URL-encoded. A null
                // location throws at the !! below, and the outer catch turns that into doing
                // nothing.
                var uri_str =
                    java.lang.String.format(
                        Locale.US,
                        "uber://?action=setPickup&client_id=%s&pickup=my_location&dropoff[latitude]=%f&dropoff[longitude]=%f&dropoff[nickname]=%s&dropoff[formatted_address]=%s",
                        adress,
                        currentLocation!!.latitude,
                        currentLocation!!.longitude,
                        URLEncoder.encode(
                            Utils.stringOrDefault(title, ""),
                            "UTF-8"
                        ),
                        URLEncoder.encode(Utils.stringOrDefault(name, ""), "UTF-8")
                    )
                // Nothing is launched for an activity that is already finishing.
                if (!ActivityUtils.isActivityFinished( activity) && !Utils.isBlank(uri_str))
                {
                    try
                    {
                        val intent = Intent("android.intent.action.VIEW")
                        intent.data = Uri.parse(uri_str)
                        // The intent is bound to one package, so if that app is missing the start
                        // throws and the store page opens instead.
                        intent.setPackage("com.ubercab")
                        activity.startActivity(intent)
                    } catch (e: java.lang.Exception)
                    {
                        Utils.openPlayStore(activity,"com.ubercab")
                    }
                }

            } catch (e: java.lang.Exception)
            {
            }

        }


        // Returns the first column of the language query's first row. A blank value, an empty
        // result or any exception gives "pt".
        @JvmStatic
        fun getLanguageCode(database: Database): String
        {
            try
            {
                var cur1: Cursor? = queryLanguage(database)
                if (cur1 != null)
                {
                    // The use block closes the cursor on every path, including the early return
                    // from inside it.
                    cur1.use({ cursor ->
                        if (cursor.moveToFirst())
                        {
                            val rez = cursor.getString(0)
                            if (!Utils.isBlank(rez))
                            {
                                return  rez
                            }
                        }
                    })
                    return  "pt"
                }
            } catch (e: java.lang.Exception)
            {
            }

            return "pt"

        }


        // user language, else the device language, else the default guide language, else "pt"
        @JvmStatic
        fun queryLanguage(database: Database): Cursor
        {
            // When the device country is ES, "es" is added as a further candidate after the
            // default guide language and before the final "pt".
            val s = if ("es".equals(Locale.getDefault().country, ignoreCase = true))
                " , ( select zlanguage.zcode  from zguide  left join ZLANGUAGECONFITEM on ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF  left join ZLANGUAGE   on ZLANGUAGE.ZIDMTRIP=ZLANGUAGECONFITEM.ZLANGUAGE  where  zguide.zguidetype='app'  and zlanguage.zcode='es'  limit 1 )"
            else ""
            // coalesce returns the first non-null candidate in order: the flagged user language,
            // the device language if the app guide offers it, the guide's default language, the
            // optional "es", and "pt".
            return database.rawQuery(
                " SELECT coalesce (   (select zcode FROM ZLANGUAGE WHERE ZLANGUAGE.ZUSERLANGUAGE=1 LIMIT 1)  , (  select zlanguage.zcode  from zguide  left join ZLANGUAGECONFITEM on ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF  left join ZLANGUAGE   on ZLANGUAGE.ZIDMTRIP=ZLANGUAGECONFITEM.ZLANGUAGE  where  zguide.zguidetype='app'  and zlanguage.zcode='"
                        + Locale.getDefault().language
                        + "'  limit 1 ),(select LANGUAGEDEFAULT.zcode from zguide  left join ZLANGUAGECONFITEM on ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF AND ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  left join ZLANGUAGE LANGUAGEDEFAULT on LANGUAGEDEFAULT.ZIDMTRIP=ZLANGUAGECONFITEM.ZLANGUAGE  limit 1 )"
                        + s + " , 'pt' ) ", null
            )
        }


        // Maps weather icon codes, ignoring case, to font glyphs. Several codes share a glyph, and
        // any code not listed gets the same glyph as "01d".
        @JvmStatic
        fun getWeatherIconGlyph(s: String): String
        {
            if (s.equals("01d", ignoreCase = true)) return "I"
            else if (s.equals("02d", ignoreCase = true)) return "\""
            else if (s.equals("03d", ignoreCase = true)) return "!"
            else if (s.equals("04d", ignoreCase = true)) return "!"
            else if (s.equals("09d", ignoreCase = true)) return "$"
            else if (s.equals("10d", ignoreCase = true)) return "%"
            else if (s.equals("11d", ignoreCase = true)) return "F"
            else if (s.equals("13d", ignoreCase = true)) return "9"
            else if (s.equals("50d", ignoreCase = true)) return "<"
            else if (s.equals("01n", ignoreCase = true)) return "N"
            else if (s.equals("02n", ignoreCase = true)) return "#"
            else if (s.equals("03n", ignoreCase = true)) return "!"
            else if (s.equals("04n", ignoreCase = true)) return "!"
            else if (s.equals("09n", ignoreCase = true)) return "$"
            else if (s.equals("10n", ignoreCase = true)) return "&"
            else if (s.equals("11n", ignoreCase = true)) return "F"
            else if (s.equals("13n", ignoreCase = true)) return "9"
            else if (s.equals(
                    "50n",
                    ignoreCase = true
                )
            ) return "<"
            return "I"
        }


        // Builds and runs the point-of-interest query for one service tag, filtered by an optional
        // name search and by the book flag, and sorted with or without distance.
        @JvmStatic
        fun queryServicePois(
            s1: String,
            s: String,
            serviceID: Int,
            currentLocationCoordinate: Location?,
            book: Boolean,
            database: Database
        ): Cursor
        {

            var where2: String
            var where: Array<String>?
            if(currentLocationCoordinate == null )
            {
                where = PoiQueryColumns.poiPriceCategoryProjection
                // Without a location, the projection has no distance column and the order ignores
                // position.
                where2 =   PoiQueryColumns.orderByNoLocation(s1, database.context.getString(R.string.Others), false)
            }
            else
            {
                var coord   =   Coordinate(currentLocationCoordinate.latitude, currentLocationCoordinate.longitude)
                where   =       PoiQueryColumns.withDistance(coord.latitude, coord.longitude, PoiQueryColumns.poiPriceCategoryProjection)
                where2  =       PoiQueryColumns.lookupOrderBy(
                    s1,
                    coord.latitude,
                    coord.longitude,
                    true,
                    database.context.getString(R.string.Others),
                    false
                )


            }

            // The check is case-sensitive: only a lowercase "group by" in the order clause stops
            // the GROUP BY _id prefix.
            if (!where2.contains("group by"))
                where2 = " GROUP BY _id $where2"


            // One language code feeds both the category and city-area joins and the translation
            // join.
            val dl = LocaleSettings.getLanguageCode( database.context)
            val additional_joins = java.lang.StringBuilder(
                " left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf " +
                        "left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  left join zpoi on zpoi.zcity=city.zidmtrip  " +
                        "left join ZMODELTRAVELTAG  ON ZMODELTRAVELTAG.zmodelid=zpoi.zidmtrip AND ZMODELTRAVELTAG.ZMODELIDSHARE=zpoi.zidshare AND ZMODELTRAVELTAG.zmodeltype='poi' " +
                        " LEFT JOIN ztrip ON ztrip.zismain=1 " +
                        " left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY "
            )


            StringHelper.appendTwoPrefixed(
                "ZPOI.ZCATEGORY",
                dl,
                "ZPOI.ZCITYAREA",
                dl,
                additional_joins
            )

            additional_joins.append(SqlBuilder.poiTranslationJoin("ZPOI.ZIDMTRIP", dl))
            additional_joins.append(" LEFT JOIN zpoipricecategory ON zpoipricecategory.zpoi=zpoi.zidmtrip ")
            additional_joins.append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip ")


            // With book set, only points with a positive geofence position whose subject the user
            // selected are kept.
            var book_where = if( book ) " AND (ZPOI.ZGEOFENCE_POSITION>0 AND zsubject.ZISSELECTEDBYUSER=1) " else ""
            // A positive serviceID is used directly as the tag; otherwise the tag comes from the
            // first active matching row of zancillary, with -1 when none matches.
            var po_id = if (serviceID > 0) serviceID.toString() else  " ( SELECT CASE WHEN zancillary.zidmtrip=4 THEN '69' WHEN zancillary.zidmtrip=55 THEN 352 ELSE -1 END FROM zancillary WHERE  (zancillary.zidmtrip=4 OR zancillary.zidmtrip=55 ) AND zancillary.zisactive=1 LIMIT 1 ) "


            val sql

                    =   java.lang.StringBuilder(" zguide.zisselected=1 AND ZPOI.zsubject=zsubject.zidmtrip  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  AND ( ZMODELTRAVELTAG.ztag=")
                        .append(po_id).append(" )")
                        .append(book_where).append(" ")
                        .append(if (!Utils.isBlank(s))    " AND " + SqlBuilder.poiNameSearch(s)               else "")
                        .append(where2)
                        .toString()


            // No selection arguments are passed; every value is already inside the SQL text.
            return database.query("zsubject", additional_joins.toString(), where, sql, arrayOf<String>(), null)
        }



        // Fetches text from a url. A .zip url is first downloaded into directory s and unpacked,
        // and then the extracted file is read.
        @JvmStatic
        fun fetchContent(string: String, s: String): Result2
        {


            var q =  Result2(8, false)

            if (Utils.isBlank(string))
                return q

            try
            {
               if (string.endsWith(".zip"))
                {

                   // For example, url a/b/guide.zip with s = /data saves to /data/guide.zip and
                   // later reads /data/guide.
                   var fileName = s  +"/"+string.substring(string.lastIndexOf("/") + 1)

                    q = fetchUrl(string, 30000, fileName, true, 30000)
                    // A failed download returns the fetchUrl result as it is, without unzipping.
                    if (q.isSuccess())
                    {
                        Utils.unzipFile(fileName,s);
                        var fEx = File(s +"/"+string.substring(string.lastIndexOf("/") + 1).removeSuffix(".zip"));
                        var content = ""
                        try
                        {
                           content = FileUtils.readFileToString(fEx, StandardCharsets.UTF_8)
                        }
                        catch (e: java.lang.Exception)
                        {
                        }

                        q.content = Utils.stringOrDefault(content, "")
                        // Success depends only on the extracted file having non-blank text; a read
                        // failure leaves the content empty and success false.
                        q.success = !Utils.isBlank(content)
                        return q


                    }



                }
                else
                {
                   // Non-zip urls go straight through fetchUrl with 30-second connect and read
                   // timeouts.
                   q = fetchUrl(string, 30000, null, false, 30000)
                }




            }
            catch (e: java.lang.Exception)
            {
                // fetchUrl catches its own errors, so this mainly handles failures in unzipping or
                // in building the file names.
                q.error = e
                q.success = false
                Utils.logMessage("info", "2- with url >$string<", false)
            }
            return q
        }

        @JvmStatic
        fun getFuture(callback: androidx.concurrent.futures.CallbackToFutureAdapter.Resolver<Any?>): ListenableFuture<Any?>
        {
            // The library fills the completer before the callback receives it, and an exception
            // thrown by the callback fails the returned future instead of propagating to the caller.
            return androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(callback)
        }


        @JvmStatic
        fun getServiceIconGlyph(s: String): String
        {

             // Keys are matched exactly and with case. Any other key gives an empty string, unlike
             // getWeatherIconGlyph, which always falls back to a glyph.
             return when (s)
            {
                "health" -> "\u2039"
                "lounge" -> "\u00e2"
                "vip" -> "8"
                "boat" -> "\u0102"
                "fast" -> "\u1e2b"
                "meet" -> "\u01fe"
                "park" -> "\u1e1b"
                "tour" -> "\u023d"
                "trsf" -> "\u020d"
                else -> ""
            }
        }


        @JvmStatic
        fun traceCaller()
        {
            // Element 0 is this method's own frame, so element 1 is the method that called it.
            var e = Throwable().getStackTrace().get(1);
            var line   = e.lineNumber
            var method = e.methodName
            var file   = e.fileName

        }


        @JvmStatic
        fun traceCallerLine()
        {
            // Element 1 is the frame of the method that called this one.
            var e = Throwable().getStackTrace().get(1);
            var line   = e.lineNumber
            var file   = e.fileName
        }


        // map width in pixels at the given zoom level (256 px tiles)
        @JvmStatic
        fun getMapSize(zoomLevel: Byte): Long
        {
            // Each zoom level doubles the width: zoom 0 gives 256 and zoom 3 gives 2048. A
            // negative zoom throws.
            if ( zoomLevel >= 0) {
                return 256L shl zoomLevel.toInt()
            }
            throw IllegalArgumentException("zoom level must not be negative: $zoomLevel")
        }


        // -1 gives "UNKNOWN", a valid id gives its entry name, and an id that cannot be resolved
        // gives "?" followed by the number.
        @JvmStatic
        fun getResourceName(viewId: Int, v: Context): String
        {
            try
            {
                if (viewId == -1)
                    return "UNKNOWN"
                else
                    return v.resources.getResourceEntryName(viewId)

            } catch (e: java.lang.Exception)
            {
            }
            return "?$viewId"


        }


        // A view without an id, or with an id that is not a resource, makes the lookup throw,
        // which gives "UNKNOWN".
        @JvmStatic
        fun getViewIdName(v: View): String
        {
            try
            {
                return v.context.resources.getResourceEntryName(v.id)
            } catch (e: java.lang.Exception)
            {
            }
            return "UNKNOWN"


        }


        // Builds the default client once. The lock on the companion keeps concurrent first calls
        // from each building their own client.
        @JvmStatic
        @Synchronized
        fun getHttpClient(): OkHttpClient
        {
            if (httpClient == null)
            {
                val builder = OkHttpClient.Builder()
                httpClient = builder.build()
            }
            return httpClient!!
        }


        @JvmStatic
        fun createHttpClient(connectTimeout: Long, readTimeout: Long): OkHttpClient {
            // newBuilder keeps the shared client's connection pool and dispatcher, so only the two
            // timeouts, in milliseconds, differ in the returned client.
            val builder = getHttpClient().newBuilder()
            val timeUnit = TimeUnit.MILLISECONDS
            builder.connectTimeout(connectTimeout, timeUnit)
            builder.readTimeout(readTimeout, timeUnit)
            return builder.build()
        }

    }

}
