/*
 * Collects static helpers for date pickers, trip storage, TLS sessions, scrolling edge effects and
 * subtitle cues. Three accessors lazily create process-wide instances stored in the companion
 * fields of TripRegistry, TripBase and TripCache. The trip routines read and write TravelDatabase
 * directly. fillTransportValues turns one server JSON item into a transport row, then writes its
 * relation, user rows and check-in links in that order. syncVisitsForDays walks the remaining trip
 * days and rebuilds each day's visits from a cursor.
 */
package app.datepicker

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.widget.EdgeEffect

import androidx.fragment.app.FragmentManager

import app.bridge.JsonPackage
import app.bridge.RequestData
import app.util5.SessionStore as ShareUtils
import common.CommonUtils.isBlank
import common.CommonUtils.stringOrDefault
import app.itinerary.holder.ItemClickListener
import app.locale.UserPrefs
import app.poi2.Poi
import app.poi2.RoutePlan
import app.poi2.Trip
import app.poi2.TripVisits
import app.mainthread.DatabaseConnection as SurfaceConfig
import app.trip2.TripBase
import app.database.TravelDatabase
import app.database2.TravelDataHelper
import androidx.core.widget.EdgeEffectCompat
import geo.GeoPoint
import okhttp3.CipherSuite
import okhttp3.Handshake
import okhttp3.TlsVersion
import okhttp3.internal.Util as CollectionUtils
import androidx.media3.common.text.Cue.Builder as CueBuilder
import app.task.Observer
import app.util5.AppUtils

import com.bumptech.glide.d_2
import com.google.android.material.timepicker.MaterialTimePicker
import com.velbevik.dao.model.container.travel.ItemType
import com.velbevik.dao.model.container.travel.TripRole

import itinerary.model.TimeSlot

import java.io.File
import java.io.IOException
import java.net.URI
import java.security.cert.Certificate
import java.time.Duration
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession

import org.json.JSONObject

/** Static helpers of the date, trip and media code; open so listeners can take its name. */
open class DbUtils {
companion object {
/** Formats the message when debug logging is enabled for the tag; the result is not written anywhere. */
@JvmStatic fun logFormatted(tag: String, fmt: String, arg: Any?) {
    // The check uses the prefixed tag from logTag, so debug output must be enabled for "TRuntime."
    // plus the tag, not for the bare tag.
    if (Log.isLoggable(logTag(tag), Log.DEBUG)) {
        String.format(fmt, arg)
    }
}

/**
 * Double-checked creation: the unlocked read serves the common case, and the second null check
 * inside the lock stops two racing callers from each storing their own TripRegistry(0).
 */
@JvmStatic fun getSingleton(): TripRegistry { return TripRegistry.instance ?: synchronized(TripRegistry::class.java) { if (TripRegistry.instance == null) { TripRegistry.instance = TripRegistry(0) }; TripRegistry.instance }!! }

/**
 * Copies only url and params from the request into the new JsonPackage.
 */
@JvmStatic fun RequestData.toJsonPackage(): JsonPackage = JsonPackage(url, params)

/**
 * Turns a finished SSLSession into an okhttp Handshake. A missing suite or protocol raises
 * IllegalStateException, while a NULL cipher suite or a protocol of "NONE" raises IOException.
 */
@Throws(IOException::class)
@JvmStatic fun SSLSession.handshakeFromSession(): Handshake {
    val session = this
    val peerCertificates: List<Certificate>
    // The two NULL suite names mark a session that never negotiated encryption, so no Handshake is
    // built for them.
    var rawCipherSuite = session.cipherSuite ?: throw IllegalStateException("cipherSuite == null")
    if (rawCipherSuite == "TLS_NULL_WITH_NULL_NULL" || rawCipherSuite == "SSL_NULL_WITH_NULL_NULL") throw IOException("cipherSuite == $rawCipherSuite")
    val cipherSuite = CipherSuite.forJavaName(rawCipherSuite)
    val rawTlsVersion = session.protocol ?: throw IllegalStateException("tlsVersion == null")
    if ("NONE" == rawTlsVersion) throw IOException("tlsVersion == NONE")
    val tlsVersion = TlsVersion.forJavaName(rawTlsVersion)
    // Both a null array and an unverified peer (SSLPeerUnverifiedException) give an empty peer
    // list instead of failing the whole conversion.
    peerCertificates = try { session.peerCertificates?.let { CollectionUtils.immutableList(*it) } } catch (e: SSLPeerUnverifiedException) { null } ?: emptyList()
    // Local certificates are null when this side presented none; that case also becomes an empty
    // list.
    val localCertificates = session.localCertificates?.let { CollectionUtils.immutableList(*it) } ?: emptyList()
    return Handshake.get(tlsVersion, cipherSuite, peerCertificates, localCertificates)
}

/**
 * Tries the plain name first, then the backquoted form. For example, "name" is missing but
 * "`name`" exists gives the second index. Every miss returns exactly -1.
 */
@JvmStatic fun getColumnIndexOrAlias(columnName: String, cursor: Cursor): Int { var index = cursor.getColumnIndex(columnName); if (index >= 0) return index; index = cursor.getColumnIndex("`$columnName`"); if (index < 0) { index = -1 }; return index }

/**
 * The error message lists the cursor's columns to help diagnosis; if reading them fails, the
 * message says "unknown" instead.
 */
@JvmStatic fun getColumnIndexOrThrow(columnName: String, cursor: Cursor): Int { val index = getColumnIndexOrAlias(columnName, cursor); if (index >= 0) return index; var availableColumns = "unknown"; try { availableColumns = cursor.columnNames.joinToString() } catch (e: Exception) {}; throw IllegalArgumentException("column '$columnName' does not exist. Available columns: $availableColumns") }

/**
 * Stretch distance is only read on API 31 (S) and later; older versions always report 0.
 */
@JvmStatic fun EdgeEffect.getEdgeDistance(): Float { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) return EdgeEffectCompat.getDistance(this); return 0f }

/**
 * Builds a comma-separated list of "notificationId_updatedAt" pairs in ascending id order. Rows
 * (3, 1700) and (5, 1800) give "3_1700,5_1800". A trip id of zero or less returns "" without
 * querying.
 */
@JvmStatic fun buildNotificationIds(tripId: Int, database: TravelDatabase): String {
    if (tripId <= 0) return ""
    val sb = StringBuilder()
    try {
        // The comma is skipped on the last row, so the string has no trailing separator. A query
        // error is swallowed and returns whatever was built before it.
        database.rawQuery2(" select ZSCHEDULENOTIFICATIONRELATION.ZSCHEDULENOTIFICATION,ZSCHEDULENOTIFICATION.ZUPDATEDAT from ZSCHEDULENOTIFICATIONRELATION  LEFT JOIN ZSCHEDULENOTIFICATION ON ZSCHEDULENOTIFICATION.ZIDMTRIP = ZSCHEDULENOTIFICATIONRELATION.ZSCHEDULENOTIFICATION  where  ZSCHEDULENOTIFICATIONRELATION.ZVOYAGEID= ${tripId} order by  ZSCHEDULENOTIFICATIONRELATION.ZSCHEDULENOTIFICATION asc ", null).use { cursor ->
            while (cursor != null && cursor.moveToNext()) { sb.append(cursor.getInt(0)); sb.append("_"); sb.append(cursor.getLong(1)); if (!cursor.isLast) sb.append(",") }
        }
    } catch (e: Exception) {}; return sb.toString()
}

/**
 * Resolves the path in order: an existing file, then a relative path under cacheDir, then an
 * absolute path through the ContentResolver in "rw" mode.
 */
@JvmStatic fun Context.openFileDescriptor2(path: kotlin.String): ParcelFileDescriptor? {
    val file = File(path)
    if (file.exists()) {
        return ParcelFileDescriptor.open(file, 268435456)
    }
    if (!path.startsWith("/")) {
        return ParcelFileDescriptor.open(File(cacheDir, path), 268435456)
    }
    // URI.create throws IllegalArgumentException for paths holding characters that are not legal
    // in a URI, such as spaces.
    val uri = android.net.Uri.parse(URI.create("file://$path").toString())
    return contentResolver.openFileDescriptor(uri, "rw")
}

/**
 * Every tag passed to Log.isLoggable goes through this prefix.
 */
@JvmStatic fun logTag(tag: String): String {
    val prefix = "TRuntime."
    return "$prefix$tag"
}

/**
 * XORs the high 32 bits into the low ones before truncating. For 2^32 + 2, the shift gives 1, and
 * the XOR truncates to 3.
 */
@JvmStatic fun Long.hashLong(): Int = (this xor (this ushr 32)).toInt()

@JvmStatic fun fillTransportValues(tripId: Int, position: Int, creatorType: TripRole, positionShift: Long, existingArrival: String?, dates: Array<LocalDateTime>, suffixes: ArrayList<String>, json: JSONObject, values: ContentValues, observer: Observer, database: TravelDatabase): String {
    // Nearly every column is taken from the nested "transports" object. Booleans are stored as 1
    // or 0.
    val transports = json.optJSONObject("transports"); values.put("ZHASVC", if (transports.optBoolean("has_virtual_card")) 1 else 0)
    // Only for a transport marked to_layover and given an existing arrival. It stores the absolute
    // gap in seconds between this leg's departure (estimated before scheduled) and that arrival:
    // 10:00 and 12:30 give 9000. If either value fails to parse, it stores -1.
    if (transports.optBoolean("to_layover") && !isBlank(existingArrival)) { val departureDate = stringOrDefault(transports.optString("estimated_departure"), stringOrDefault(transports.optString("departure"), "")); if (!isBlank(existingArrival)) { val arrivalTime = d_2.parseUtcLocalDateTime(departureDate); val departureTime = d_2.parseUtcLocalDateTime(existingArrival); values.put("ZTO_LAYOVER_REMAINING_TIME", if (arrivalTime == null || departureTime == null) -1L else Duration.between(arrivalTime, departureTime).abs().toMillis() / 1000) } }
    values.put("ZTO_LAYOVER", if (transports.optBoolean("to_layover")) 1 else 0); values.put("ZFROM_LAYOVER", if (transports.optBoolean("from_layover")) 1 else 0); values.put("ZISLINKED", if (transports.optBoolean("is_tracked")) 1 else 0)
    // arrivalDate prefers estimated_arrival, then arrival, then "", and is the value returned. The
    // departure airport supplies the IATA code (stored only when not blank) and the zone name;
    // without an airport, timezone is null.
    val arrivalDate = stringOrDefault(transports.optString("estimated_arrival"), stringOrDefault(transports.optString("arrival"), "")); val departureDateStr = stringOrDefault(transports.optString("estimated_departure"), transports.optString("departure")); val airlineCompany = transports.optString("airline_company"); val airport = transports.optJSONObject("transport_departure_airport"); var timezone = airport?.let { val iata = it.optString("iata"); if (!isBlank(iata)) values.put("ZDEPARTURE_IATA", iata); it.optString("time_zone_region_name") }
    if (!isBlank(departureDateStr)) {
        // Zone choice: the airport's region name if present. Otherwise it uses a fixed whole-hour
        // offset when departure_has_time and departure_utc_offset both exist (offset 2 gives
        // +02:00). Otherwise it uses UTC. ZoneId.of throws on an unknown region name.
        if (isBlank(timezone) && transports.has("departure_has_time") && transports.has("departure_utc_offset")) { values.put("zstartdate_tzr", app.util3.AppUtils.formatIsoDateTime(departureDateStr, ZoneOffset.ofHours(transports.optInt("departure_utc_offset")))) } else { values.put("zstartdate_tzr", app.util3.AppUtils.formatIsoDateTime(departureDateStr, ZoneId.of(if (isBlank(timezone)) "UTC" else timezone))) }
        // The day columns place the departure within the trip's dates array through the two index
        // helpers.
        values.put("zstartdate", d_2.parseInstantEpochSeconds(departureDateStr)); values.put("ZDAYNUMBER", app.util3.AppUtils.findDateIndex(d_2.parseUtcLocalDateTime(departureDateStr), dates)); values.put("ZDAYDESTINATION", app.util3.AppUtils.dayIndexOf(d_2.parseUtcLocalDateTime(departureDateStr), dates))
    }
    // Resets the zone to the arrival airport's value, "" when absent, so the departure zone never
    // carries over to the arrival.
    timezone = transports.optJSONObject("transport_arrival_airport")?.optString("time_zone_region_name") ?: ""
    val arrivalDateVal = stringOrDefault(transports.optString("estimated_arrival"), transports.optString("arrival"))
    if (!isBlank(arrivalDateVal)) {
        // Same three-way zone rule as the departure, using the arrival_* keys.
        if (isBlank(timezone) && transports.has("arrival_has_time") && transports.has("arrival_utc_offset")) { values.put("zenddate_tzr", app.util3.AppUtils.formatIsoDateTime(arrivalDateVal, ZoneOffset.ofHours(transports.optInt("arrival_utc_offset")))) } else { values.put("zenddate_tzr", app.util3.AppUtils.formatIsoDateTime(arrivalDateVal, ZoneId.of(if (isBlank(timezone)) "UTC" else timezone))) }
        values.put("zenddate", d_2.parseInstantEpochSeconds(arrivalDateVal))
    }
    // A leg with prev_flight_id > 0 takes positionShift as its server position; other items use
    // their own "position". The creator id and type are written into the JSON before serialization
    // so ZDATA keeps them. user_infos is removed first and passed to insertRowData instead.
    values.put("ZDEPARTURE_HAS_TIME", if (transports.optBoolean("departure_has_time")) 1 else 0); values.put("ZTRANSPORT_TYPE", transports.optString("transport_type")); values.put("ZNEXT_FLIGHT_ID", transports.optInt("next_flight_id")); values.put("ZPREV_FLIGHT_ID", transports.optInt("prev_flight_id")); values.put("ZSERVER_POSITION", if (transports.optInt("prev_flight_id") > 0) positionShift else json.optInt("position").toLong()); values.put("ZDEPARTURE_CITY", transports.optString("departure_city")); values.put("ZARRIVAL_CITY", transports.optString("arrival_city")); val transportId = transports.optInt("id"); values.put("zid", transportId); transports.put("hk_and_creator_id", json.optInt("creator_id")); transports.put("creator_type", json.optString("creator_type")); values.put("zvoyageid", tripId); val userInfos = transports.optString("user_infos"); transports.remove("user_infos"); val jsonStr = transports.toString(); values.put("ZDATA", TravelDataHelper.decryptString(database.context, jsonStr))
    if (!isBlank(airlineCompany)) values.put("ZAIRLINE_COMPANY", airlineCompany)
    transports.optJSONObject("transport_arrival_airport")?.let { val arrivalIata = it.optString("iata"); if (!isBlank(arrivalIata)) values.put("ZARRIVAL_IATA", arrivalIata) }
    // Both flags are the inverse of the layover flags: a leg with to_layover true stores
    // zhaschecking 0, and any other leg stores 1.
    values.put("zhaschecking", if (transports.has("to_layover") && transports.optBoolean("to_layover")) 0 else 1); values.put("zhasbookairport", if (transports.has("from_layover") && transports.optBoolean("from_layover")) 0 else 1)
    // The transport row is inserted before values is cleared. The caller's ContentValues therefore
    // comes back empty, and the relation row is written next.
    database.insert2("ZTI_TRANSPORT", values); values.clear(); app.helpers2.AppHelpers.insertTripItemRelation(transportId, tripId, position, ItemType.TRANSPORT, creatorType, database);
    compat.AppUtils.insertRowData(transportId, tripId, ItemType.TRANSPORT, creatorType, userInfos, database)
    // Check-in links are a map from language key to URL. The loops stop early once the observer is
    // no longer running.
    if (transports.has("transport_airline_check_in_links")) { transports.optJSONObject("transport_airline_check_in_links")?.let { item -> if (item.length() > 0) {
        val keysIter = item.keys(); val usedKeys = ArrayList<String>(); while (keysIter.hasNext() && observer.isRunning()) { val key = keysIter.next(); usedKeys.add(key); app.util5.AppUtils.insertAirline(transportId, item.optString(key), key, database) }
        // Each required suffix with no own link falls back to "pt", then "en". With keys {en} and
        // suffixes [en, fr], "fr" receives the "en" URL.
        for (suffix in suffixes) { if (observer.isRunning() && !usedKeys.contains(suffix)) { if (item.has("pt")) { app.util5.AppUtils.insertAirline(transportId, item.optString("pt"), suffix, database) } else if (item.has("en")) { app.util5.AppUtils.insertAirline(transportId, item.optString("en"), suffix, database) } } }
    } } }
    return arrivalDate
}

/**
 * Same double-checked pattern. The stored SurfaceConfig wraps a Handler on the main looper, so
 * work posted through it runs on the UI thread.
 */
@JvmStatic fun getMainHandlerSingleton(): SurfaceConfig { return TripBase.instance ?: synchronized(TripBase::class.java) { if (TripBase.instance == null) { TripBase.instance = SurfaceConfig(Handler(Looper.getMainLooper())) }; TripBase.instance }!! }

/**
 * Same double-checked pattern for TripCache.instance.
 */
@JvmStatic fun getSingletonE(): TripCache = TripCache.instance ?: synchronized(TripCache::class.java) { if (TripCache.instance == null) { TripCache.instance = TripCache() }; TripCache.instance }!!

/**
 * On API 31 and later, it returns the distance the effect actually consumed. Older versions call
 * onPull and return the first argument unchanged.
 */
@JvmStatic fun EdgeEffect.onEdgePull(effect: Float, deltaDistance: Float): Float { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) return EdgeEffectCompat.onPullDistance(this, effect, deltaDistance); EdgeEffectCompat.onPull(this, effect, deltaDistance); return effect }

/**
 * Only the minute is reduced modulo 60 (75 becomes 15); the hour is passed through as given. The
 * format is 1 (24-hour) or 0 (12-hour) following the system setting, and input mode 0 opens the
 * clock face.
 */
@JvmStatic fun showTimePicker(pickerId: Int, currentHour: Int, currentMinute: Int, callback: DateSetConsumer, fragment1: FragmentManager, context: Context) {
    var hour = currentHour; var minute = currentMinute % 60; val is24Hour = DateFormat.is24HourFormat(context)
    val dialogFragment = MaterialTimePicker.Builder().setTimeFormat(if (is24Hour) 1 else 0).setHour(hour).setMinute(minute % 60).setInputMode(0).setTitleText("").build()
    dialogFragment.addOnPositiveButtonClickListener(ItemClickListener(callback, pickerId, dialogFragment, 4))
    // The fixed tag is the name under which the dialog is registered in the FragmentManager.
    dialogFragment.show(fragment1, "class app.datepicker.DbUtilsKt")
}

/**
 * Resets the cue's size to media3's unset values, then strips absolute and relative size spans.
 * Spanned text that cannot be edited is first copied into a SpannableString. Plain String text is
 * left as it is.
 */
@JvmStatic fun CueBuilder.clearSizeSpans() { setTextSize(-Float.MAX_VALUE, Int.MIN_VALUE); val currentText = text; if (currentText is Spanned) { if (currentText !is Spannable) { setText(SpannableString.valueOf(currentText)) }; (this.text as Spannable).getSpans(0, this.text!!.length, Any::class.java).forEach { if (it is AbsoluteSizeSpan || it is RelativeSizeSpan) (this.text as Spannable).removeSpan(it) } } }

/**
 * An unset value passes through. Type 0 multiplies by isMonotonic, type 1 by density, and type 2
 * returns the value unchanged; any other type yields unset. For example, 1.5 with type 1 and
 * density 2 gives 3.0.
 */
@JvmStatic fun scaleValue(value: Float, input: Int, density: Int, isMonotonic: Int): Float { if (value == -Float.MAX_VALUE) return -Float.MAX_VALUE; var multiplier1 = when (input) { 0 -> isMonotonic; 1 -> density; 2 -> return value; else -> return -Float.MAX_VALUE }; return value * multiplier1 }

@JvmStatic fun syncVisitsForDays(trip: Trip, start: GeoPoint, database: TravelDatabase) {
    val prefs = ShareUtils.getShareId(database.context); val clock = OffsetDateTime.now(); val tripStartDate = trip.startDate; val tripEndDate = trip.endDate; val clockDays = ChronoUnit.SECONDS
    // Starts at day 1 when the trip has not begun or has already ended; otherwise it starts at
    // daysBetween plus one (2 gives day 3).
    var days: Int; if (clockDays.between(clock, tripStartDate) > 0 || clockDays.between(clock, tripEndDate) <= 0) { days = 1 } else { days = (AppUtils.daysBetween(tripStartDate, clock) + 1).toInt() }; var dayCount = days
    // The first flag holds when the start time's hour is 0, and the second when the end time's
    // hour is not 0. Intensity defaults to 1.0.
    val dayCountMax = trip.getDurationDays().toDouble(); val includesFirstEvening = tripStartDate.hour <= 0; val includesLastMorning = tripEndDate.hour != 0; val intensity = UserPrefs.getInstance(database.context).getFloat("U_DO_INTENSITY", 1.0f)
    // Daily minute budget: intensity 1.0 gives 300, and 1.5 gives 800.
    var timeSlotMinutes = (intensity * 1000.0f - 700.0f).toDouble()
    while (dayCount.toDouble() <= dayCountMax) {
        // The first day is halved and limited to the afternoon; the last day is halved and limited
        // to the morning. On a one-day trip both apply and MORNING wins, so 300 becomes 75.
        var slot = TimeSlot.ALL; var physicalMinutes = timeSlotMinutes; if (dayCount == 1 && includesFirstEvening) { physicalMinutes /= 2.0; slot = TimeSlot.AFTERNOON }; if (dayCount.toDouble() == trip.getDurationDays().toDouble() && includesLastMorning) { physicalMinutes /= 2.0; slot = TimeSlot.MORNING }
        // The route's date is the trip start plus dayCount - 1 days.
        val route = RoutePlan(start, dayCount, physicalMinutes, tripStartDate.plusDays((dayCount - 1).toLong()), slot)
        // A failed query skips that day and moves on to the next one.
        try {
            // Afternoon-only days keep only rows whose period type matches the afternoon id. The
            // first valid Poi becomes the route origin, and rows passing the share filter have
            // their current visit deleted before being re-added below.
            TripVisits.queryMorningAfternoonVisits(dayCount, database).use { c ->
                while (c != null && c.moveToNext()) { val poi = Poi(); poi.poiId2 = TravelDataHelper.getIntColumn("_id", c); poi.latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", c); poi.longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", c); poi.categoryName = TravelDataHelper.getStringColumn("ZCATEGORY_ZNAME", c); poi.distance = TravelDataHelper.getDoubleColumn("ZA_ZDURATION", c); poi.visitCount = TravelDataHelper.getIntColumn("ZVISIT_ZPERIODTYPE", c); if (slot != TimeSlot.AFTERNOON || poi.visitCount == TimeSlot.AFTERNOON.id) { poi.creatorId = TravelDataHelper.getIntColumn("ZVISIT_ZCREATORID", c); poi.colorHex = TravelDataHelper.getStringColumn("ZVISIT_ZCREATORTYPE", c); if (route.origin == null) { if (poi.isValid()) route.origin = poi }; route.addItem(poi); if (poi.matchesFilter(prefs)) TripVisits.deleteVisit(poi.poiId2, TravelDataHelper.getIntColumn("ZVISIT_ZDAYNUMBER", c), TravelDataHelper.getIntColumn("ZVISIT_ZPERIODTYPE", c), true, false, trip.id, false, false, database) } }
                // The trip's update time is touched only when the day's query returned rows.
                if (c != null && c.count > 0) { Trip.touchUpdatedAt(trip.id, database) }
                // After ordering and grouping the route by category, filtered items are appended
                // as visits in each slot. Trip.current is then reset to null.
                route.organizeOrder(); route.organizeOrder(); route.distributeByCategory(); route.itemsByCategory.forEach { (periodSlot, items) -> for (item in items) { if (item.matchesFilter(prefs)) TripVisits.addVisitAtEnd(item.poiId2, route.id, periodSlot.id, trip.id, false, database) } }; Trip.current = null
                // The loop ends once dayCount passes getDurationDays().
                dayCount++
            }
        } catch (e: Exception) { dayCount++ }
    }
}
}
}
