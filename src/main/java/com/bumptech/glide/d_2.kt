/*
 * Static helpers on the companion object of an abstract class whose instance members are left to
 * subclasses. They sync travel-journal media between the database, the journal folder and S3, and
 * load voyage role relations into a voyage-to-role map that is written back after a server
 * refresh. They also run SQL lookups for the selected guide, city SKUs and sorted POI lists, and
 * convert between epoch seconds, ISO text and java.time values, where null, -1 and values below 1
 * mean no date. The rest covers folder cleanup, a Volley request queue, a camera2 capture request,
 * a byte-key trie encoder, list-row view binding and array copying. The companion holds no fields,
 * so all shared state lives in the database, preferences and files. saveVoyageRoleRelations
 * deletes a voyage's rows before reinserting them, so any flags to keep must already be in the map
 * that loadRoleRelationsByVoyage builds.
 */
package com.bumptech.glide

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.util.Range
import android.util.SparseArray
import android.view.Surface
import android.view.View
import android.widget.TextView

import androidx.activity.OnBackPressedDispatcherOwner
import androidx.camera.core.impl.f0_2
import androidx.camera.core.impl.MultiTypeComparator
import androidx.camera.core.impl.w0_2
import androidx.camera.core.impl.y_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.PoiComparator

import com.alivetravel.app.R
import com.amazonaws.services.s3.model.ObjectMetadata
import com.amazonaws.util.Md5Utils
import com.velbevik.dao.model.container.travel.TripRole
import com.velbevik.dao.model.container.travel.TripRoleRelationTable
import com.velbevik.view.component.items.BorderItemCardView

import api.JournalResponse
import app.journal.ServerJournalEntry
import androidx.media3.common.util.Assertions
import app.browse.DravoLiaBaseFragment
import app.browse.PoiStatus
import callback.UploadCallback
import app.ui.callback.VideoUploadListener
import camera2.CameraCompat
import app.dispatch2.CameraConfigHolder
import app.util5.AppSettings
import app.util5.AppUtils
import app.util5.Base642
import app.util5.S3Uploader
import app.util5.SessionStore
import app.compat.ColorUtils
import app.config.ImageUrls
import app.database.BaseDao
import app.database.GuideStore as JsonMappers
import app.database.PoiQueryColumns
import app.database.TravelDatabase
import app.database2.TravelDataHelper
import androidx.media3.decoder.DecoderInputBuffer as ImageBuffer
import app.poi.ui.PoiDialogFragment
import app.futures.ListenerNode
import app.futures.WaiterNode
import app.futures.PendingResult as WorkerResult
import app.util3.AppUtils as GeneralUtils
import app.net.http.HttpResult
import android.graphics.Bitmap as DecodedImage
import interop.CaptureOptions
import app.holder.ResultHolder as UnpackListener
import logging.CameraLogger
import app.marker.Marker
import app.executor2.KeyValuePair
import app.guide.action.NavigationHelper
import app.trip.TripQueries
import app.travel.util.AppContextHelper
import app.datepicker.RangeConsumer
import app.datepicker.TripUtils
import app.poi2.JournalEntryQueries
import app.poi2.SubjectItem2
import app.poi2.Poi
import app.poi2.Trip
import app.poi2.RalmeNia
import app.poi2.TripVisits
import pool.ObjectPool
import app.locale.ModePrefs
import app.locale.UserPrefs
import app.database.TaskCallback
import app.api.TravelApi
import requests.CacheDispatcher
import requests.NetworkDispatcher
import requests.RequestQueue
import java.io.Closeable as ManagedStream
import app.subject.SubjectPickerDialog
import support.HttpStackConfig
import app.bridge.PoiActionListener
import app.bridge.SwitchedTask
import app.task.Observer
import okio.ByteString as TrieEntry
import okio.Buffer as TrieWriter
import itinerary.model.PoiSourceScreen
import itinerary.model.TimeSlot
import app.work.DataBuilder as ResultHolder

import org.json.JSONObject

import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Arrays
import java.util.Base64
import java.util.Collections
import java.util.Locale
import java.util.Objects

abstract class d_2 {
    abstract fun F(worker: WorkerResult): ListenerNode
    abstract fun G(worker: WorkerResult): WaiterNode
    abstract fun b0(waiter: WaiterNode, newHead: WaiterNode)
    abstract fun c0(waiter: WaiterNode, thread: Thread)
    abstract fun m(worker: WorkerResult, oldVal: ListenerNode, newVal: ListenerNode): Boolean
    abstract fun n(worker: WorkerResult, oldVal: Any?, newVal: Any?): Boolean
    abstract fun o(worker: WorkerResult, oldVal: WaiterNode, newVal: WaiterNode): Boolean

    /**
     * Requires the buffer's data to be non-null, positioned at 0 and backed by an accessible array
     * whose offset is 0. A null data throws NullPointerException at !!, and a failed check throws
     * IllegalArgumentException. z is therefore only reached with a buffer whose backing array
     * index 0 is the buffer's current position, and it receives the same ByteBuffer that was
     * checked.
     */
    open fun y(inputBuffer: ImageBuffer): DecodedImage {
        val data = inputBuffer.data!!
        Assertions.checkArgument(data.position() == 0 && data.hasArray() && data.arrayOffset() == 0)
        return z(inputBuffer, data)
    }

    abstract fun z(inputBuffer: ImageBuffer, buffer: ByteBuffer): DecodedImage


    companion object {

        @JvmStatic
        fun downloadMissingJournalImages(context: Context) {
            val dbHelper = TravelDatabase.getInstance(context)
            val journalFolder = AppContextHelper.instance(context)
            val journalImageFolder = "${journalFolder.journalFolder}/"
            val folder = File(journalImageFolder)
            folder.mkdirs()

            // binarySearch below gives a defined result only on a sorted list, so the snapshot is
            // sorted once before the loop.
            val extractFiles = Arrays.asList(*folder.list())
            Collections.sort(extractFiles)
            val mc = MultiTypeComparator(25)
            // Any exception from the query, the cursor or a helper ends the pass silently. Rows
            // handled before it keep the changes already made.
            try {
                // Selects main-journal entries of type picture or video, bound to the two ? marks.
                // They need a non-empty image filename and URL, must not be removed or already
                // downloaded, and are narrowed further by the user filter appended at the end.
                val cin = dbHelper.queryColumns(
                    "ZJOURNALENTRY", "left join zjournal on zjournal.zidlocal=ZJOURNALENTRY.ZJOURNALIDLOCAL  LEFT JOIN zpoi ON  zpoi.zidmtrip = ZJOURNALENTRY.zpoiidmtrip  AND zpoi.zidshare = ZJOURNALENTRY.zpoiidshare  AND zpoi.zidlocal = ZJOURNALENTRY.ZPOIIDLOCAL  left join zsubject on zpoi.zsubject=zsubject.zidmtrip ", JournalEntryQueries.ENTRY_COLUMNS,
                    " ifnull(ZJOURNALENTRY.ZIMAGEFILENAME,'')!=''" +
                            "  and ZJOURNAL.ZISMAIN=1 " +
                            " and ZJOURNALENTRY.ztype " +
                            " in (?,?) " +
                            " and ZJOURNALENTRY.ZISDOWNLOADED=0 " +
                            "  and ZJOURNALENTRY.ZREMOVED =0 " +
                            " and ifnull(ZJOURNALENTRY.zurl,'')!='' " + RalmeNia.userFilter(dbHelper.context),
                    arrayOf("picture", "video"), null
                )
                cin?.use { cursor ->
                    while (true) {
                        if (cursor == null || !cursor.moveToNext()) break
                        val url =
                            TravelDataHelper.getNonNullString("ZTRIPJOURNALENTRY_ZURL", cursor)
                        val journalEntryShareId = TravelDataHelper.getIntColumn(
                            "ZTRIPJOURNALENTRY_ZIDSHARE", cursor
                        )
                        val journalShareId =
                            TravelDataHelper.getIntColumn("ZJOURNAL_ZIDSHARE", cursor)

                        val entryImage =
                            TravelDataHelper.getNonNullString("ZTRIPJOURNALENTRY_ZIMAGEFILENAME", cursor)

                        // Rows whose name isValidFileName rejects are skipped without being
                        // marked, so the same row comes back on every later pass.
                        if (!AppContextHelper.isValidFileName(entryImage)) {
                            continue
                        }
                        // A negative result means the name is not in the folder snapshot; a
                        // non-negative index means a file with that name exists.
                        val index = Collections.binarySearch(extractFiles, entryImage, mc)
                        if (index < 0) {
                            // file not found
                            if (AppUtils.isBlank(url)) {
                                // With nothing to fetch, the row is marked downloaded anyway, so
                                // it drops out of the query on the next pass.
                                JournalEntryQueries.setDownloaded(
                                    entryImage, true, dbHelper
                                )
                                continue
                            }
                            // The folder string already ends in a slash, and the file name is the
                            // same one the snapshot was searched for.
                            val resultFile = "${journalImageFolder}${entryImage}"
                            // The download runs asynchronously, and this method returns without
                            // marking the row on this path.
                            TripQueries.writeFileAsync(
                                url, resultFile,
                                UploadCallback(
                                    journalShareId,
                                    journalEntryShareId,
                                    context,
                                    journalImageFolder,
                                    entryImage,
                                    dbHelper
                                ),
                                context
                            )
                        } else {
                            // The file is matched by name only; its size and contents are not
                            // checked before the row is marked downloaded.
                            JournalEntryQueries.setDownloaded(
                                entryImage, true, dbHelper
                            )
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Every value below 1 maps to null, including 0 and the -1 that
         * offsetDateTimeToEpochSeconds returns for null. Example: 86400 gives midnight at offset Z
         * one day after the epoch.
         */
        @JvmStatic
        fun epochSecondsToUtcDateTime(value: Long): OffsetDateTime? {
            if (value < 1) {
                return null
            }
            return epochSecondsToZonedDateTime(value, "UTC")
        }

        /**
         * The result carries that zone's offset at that instant. A null or blank id falls back to
         * UTC, and an id that ZoneId.of does not know throws DateTimeException. Values below 1
         * return null before the zone is read.
         */
        @JvmStatic
        fun epochSecondsToZonedDateTime(s: Long, timezoneId: String?): OffsetDateTime? {
            if (s < 1) {
                return null
            }
            val zonedDateTime = ZonedDateTime.ofInstant(
                Instant.ofEpochSecond(s),
                ZoneId.of(if (AppUtils.isBlank(timezoneId)) "UTC" else timezoneId)
            )
            return zonedDateTime.toOffsetDateTime()
        }

        /** Fills [array] from [fromIndex] until [toIndex] with the [value]. */
        @JvmStatic
        fun fill(array: Array<Any?>, value: Marker?, fromIndex: Int, toIndex: Int) {
            // Arrays.fill throws IllegalArgumentException when fromIndex exceeds toIndex, and
            // ArrayIndexOutOfBoundsException when either index lies outside the array. toIndex
            // itself is not written.
            Arrays.fill(array, fromIndex, toIndex, value)
        }

        /** Fills the entire [array] with the [value]. */
        @JvmStatic
        fun fill(array: Array<Any?>, value: Marker?) {
            fill(array, value, 0, array.size)
        }

        /**
         * Reads every role-relation row into two results. One is the voyage ids in first-seen
         * order without repeats. The other is a SparseArray from voyage id to a map from role id
         * to the row read by readRoleRelation. connection.isRunning is checked with each row, so
         * stopping it ends the read early and returns what was collected; a thrown exception does
         * the same silently.
         */
        @JvmStatic
        fun loadRoleRelationsByVoyage(
            connection: Observer, db: TravelDatabase
        ): KeyValuePair {
            val voyageIds = ArrayList<Int>()
            val rolesMap = SparseArray<HashMap<Int, TripRoleRelationTable>?>()
            try {
                val cin = db.rawQuery2(
                    "select ZTI_TRIPROLE_RELATION.ZTRIPROLEID as ZTI_T_ROLE_ZTRIPROLEID,ZTI_TRIPROLE_RELATION.ZVOYAGEID as ZTI_T_ROLE_ZVOYAGEID," +
                            "ZTI_TRIPROLE_RELATION.ZISMAIN as ZTI_T_ROLE_ZISMAIN,ZTI_TRIPROLE_RELATION.ZUSERUPDATE as ZTI_T_ROLE_ZUSERUPDATE," +
                            "ZTI_TRIPROLE_RELATION.ZSHOULDUPDATE as ZTI_T_ROLE_ZSHOULDUPDATE,ZTI_TRIPROLE_RELATION.ZISOFFLINE as ZTI_T_ROLE_ZISOFFLINE,ZTI_TRIPROLE_RELATION.ZTRAVELTYPE as ZVOYAGE_ZTRAVELTYPE" +
                            " from ZTI_TRIPROLE_RELATION ",
                    null
                )
                cin?.use { cursor ->
                    while (cursor.moveToNext() && connection.isRunning) {
                        val voyageId2 =
                            TravelDataHelper.getIntColumn("ZTI_T_ROLE_ZVOYAGEID", cursor)
                        // contains scans the list, so ids stay unique and in query order, at a
                        // cost that grows with rows times distinct voyages.
                        if (!voyageIds.contains(voyageId2)) voyageIds.add(voyageId2)

                        var curr = rolesMap.get(voyageId2)
                        // The first row of a voyage creates its inner map; later rows of the same
                        // voyage reuse it.
                        if (curr == null) {
                            curr = HashMap()
                            rolesMap.put(voyageId2, curr)
                        }
                        val relations = readRoleRelation(cursor)

                        val roleId = TravelDataHelper.getIntColumn("ZTI_T_ROLE_ZTRIPROLEID", cursor)
                        // If two rows share a voyage and role id, the later row replaces the
                        // earlier one.
                        curr.put(roleId, relations)
                    }
                }
            } catch (e: Exception) {
            }
            return KeyValuePair(voyageIds, rolesMap)
        }

        @JvmStatic
        fun I(context: Context): String {
            return "Basic " + Base642.encode(
                SessionStore.authCredentials(context).toByteArray(StandardCharsets.UTF_8)
            )
        }

        @JvmStatic
        fun getSelectedCitySku(database: TravelDatabase): String? {
            try {
                val cin = database.rawQuery2(
                    " SELECT ${
                        PoiQueryColumns.coalesceEmpty(
                            "zcity.ZSKU", "zguide.ZSKU"
                        )
                    } FROM zguide" + " LEFT JOIN zregiontype ON zregiontype.zsku='city' LEFT JOIN " +
                            "zcity ON zcity.zguide=zguide.zidmtrip AND " + "zregiontype.zidmtrip=zcity.zregiontype WHERE zguide.zisselected=1 ",
                    null
                )
                if (cin != null) {
                    // use closes the cursor even on the non-local return from inside the lambda.
                    cin.use { cursor -> if (cursor.moveToFirst()) return cursor.getString(0) }
                }
            } catch (e: Throwable) {
            }
            return ""
        }

        @JvmStatic
        fun K(
            dayRangeMode: Int,
            isValidTrip: Boolean,
            dispatcher: Trip?,
            connection: String?,
            context: TravelDatabase
        ): String? {
            var sortBy: String? = "ac_date"

            try {
                var sortRaw =
                    UserPrefs.getInstance(context.context).q0(connection, "")
                if (AppUtils.isBlank(sortRaw)) {
                    sortRaw = SubjectItem2.getSortKey(dayRangeMode, context)
                }
                if ("trip_dates".equals(sortRaw, true) && dispatcher != null && !dispatcher.hasDates()) {
                    sortRaw = "ac_date"
                }
                if (isValidTrip && !"trip_dates".equals(sortRaw, true) && !"ac_date".equals(sortRaw, true)) {
                    return sortBy
                }
                sortBy = sortRaw
            } catch (iae: IllegalArgumentException) {
                // sortBy is still ac_date when the exception arrives, because it is only
                // overwritten after every check has passed. A valid trip therefore keeps ac_date,
                // and any other case gets popularityRank.
                if (!isValidTrip) {
                    sortBy = "popularityRank"
                }
            }
            return sortBy
        }

        @JvmStatic
        fun getSelectedGuideSku(connection: TravelDatabase): String? {
            val appInfo = AppContextHelper.instance(connection.context)
            var sku: String? = null
            try {
                val cin = connection.rawQuery2(
                    " SELECT zcity.ZSKU" + ",zguide.ZSKU " + " FROM zguide " +
                            " LEFT JOIN zcity ON zcity.zguide=zguide.zidmtrip " + " WHERE zguide.ZISSELECTED=1 ",
                    null
                )
                if (cin != null) {
                    cin.use { cursor -> if (cursor.moveToFirst()) sku = cursor.getString(0) }
                }
            } catch (e: Throwable) {
            }
            return appInfo.resolveGuideSku(sku)
        }

        @JvmStatic
        fun M(
            locale: String?,
            isoFormat: OffsetDateTime?,
            dayRangeEnd: OffsetDateTime?,
            isValidTrip: String?,
            connection: Boolean,
            appInfo: TravelDatabase
        ): Cursor? {
            if ("ac_date".equals(locale, true) || "trip_dates".equals(locale, true)) {
                val pois = ArrayList<Poi>()
                // Without both dates, or without an accommodation, this branch returns the fresh
                // cursor with no rows.
                if (isoFormat != null && dayRangeEnd != null) {
                    val m = Poi.findAccommodation(appInfo)
                    if (m != null) {
                        try {
                            Poi.queryPoisAroundPoint(isValidTrip, locale, false, m, appInfo).use {
                                val settings = AppSettings.getInstance(appInfo.context)
                                val isCompact = settings.useCompactLayout
                                // The day count is computed once and passed as a Double to
                                // findFirstOpenDay for each row, together with the compact-layout
                                // setting, which is also read once.
                                val days = GeneralUtils.daysBetween(isoFormat, dayRangeEnd)
                                while (it != null && it.moveToNext()) {
                                    val item = Poi.findFirstOpenDay(
                                        days.toDouble(), isoFormat, dayRangeEnd, isCompact, it, connection, appInfo
                                    )
                                    // Rows whose createdAt2 stays null are left out of the result.
                                    if (item.createdAt2 != null) {
                                        pois.add(item)
                                    }
                                }
                            }
                            // The sort runs inside the try. An exception part way through leaves
                            // the rows gathered so far in query order, and they are still
                            // returned.
                            pois.sortWith(PoiComparator(7))
                        } catch (inner: Exception) {
                        }
                    }
                }
                // The returned cursor holds only what toValues writes for each kept Poi.
                val result = GeneralUtils.createPoiCursor()
                for (p in pois) {
                    result.addRow(p.toValues())
                }
                return result
            } else {
                // Here the accommodation may be null and is passed on as found. The cursor is
                // returned open, so the caller has to close it.
                val m = Poi.findAccommodation(appInfo)
                if ("distance".equals(locale, true))
                    return Poi.queryPoisAroundPoint(
                        isValidTrip, locale, true, m, appInfo
                    )
                else
                    return Poi.queryPoisAroundPoint(
                        isValidTrip, locale, false, m, appInfo
                    )
            }
        }

        @JvmStatic
        fun querySelectedGuideName(poiId: Int, connection: TravelDatabase): Cursor? {
            val langCode = UserPrefs.getLanguageCode(connection.context)
            val query =
                " SELECT ${PoiQueryColumns.coalesceEmpty("GUIDETRANSLATION.zname", "zguide.zname")}" +
                        " FROM ZPOI  left join zguide" + " ON zguide.zisselected=1 " +
                        BaseDao.cityJoin("ZPOI.ZCITY", langCode) + BaseDao.cityAreaJoin(
                    "ZPOI.ZCITYAREA", langCode
                ) + BaseDao.guideTranslationJoin(langCode) + " WHERE  ZPOI.Z_PK=$poiId"
            return connection.rawQuery2(query, null)
        }

        @JvmStatic
        fun O(ctx: Context?, skipAuth: Boolean): JSONObject {
            val context = ctx!!
            val headers = JSONObject()
            if (skipAuth) {
                headers.put(
                    "Authorization", I(context)
                )
            } else {
                headers.put(
                    "Authorization", Base642.encode(
                        SessionStore.authCredentials(context).toByteArray(StandardCharsets.UTF_8)
                    )
                )
            }
            headers.put("Content-Type", "application/json")
            return headers
        }

        @JvmStatic
        fun parseDateAtStartOfDay(dateStr: String): LocalDateTime {
            return LocalDate.parse(dateStr).atStartOfDay()
        }

        @JvmStatic
        fun parseLocalTime(timeStr: String?): LocalTime? {
            if (AppUtils.isBlank(timeStr)) {
                return null
            }
            return LocalTime.parse(timeStr)
        }

        @JvmStatic
        fun getRelativeImageRotation(
            destRotationDegrees: Int, sourceRotationDegrees: Int, isOppositeFacing: Boolean
        ): Int {
            val result: Int =
                if (isOppositeFacing) (sourceRotationDegrees - destRotationDegrees + 360) % 360
                else (sourceRotationDegrees + destRotationDegrees) % 360
            if (CameraLogger.isDebugEnabled("CameraOrientationUtil")) {
                val sb = StringBuilder()
                sb.append("getRelativeImageRotation: destRotationDegrees=")
                sb.append(destRotationDegrees)
                sb.append(", sourceRotationDegrees=")
                sb.append(sourceRotationDegrees)
                sb.append(", isOppositeFacing=")
                sb.append(isOppositeFacing)
                sb.append(", result=")
                sb.append(result)
            }
            return result
        }

        @JvmStatic
        fun parseStartAndEndDates(json: JSONObject): Array<OffsetDateTime?> {
            val start = parseUtcDateTime(json.optString("start_date"))
            val end = parseUtcDateTime(json.optString("end_date"))
            return arrayOf(start, end)
        }

        @JvmStatic
        fun epochSecondsToLocalDateTimes(first: Long, end: Long): Array<LocalDateTime> {
            return arrayOf(
                Instant.ofEpochSecond(first).atZone(ZoneId.of("UTC")).toLocalDateTime(),
                Instant.ofEpochSecond(end).atZone(ZoneId.of("UTC")).toLocalDateTime()
            )
        }

        @JvmStatic
        fun getGuideCitySkus(regionSku: String?, database: TravelDatabase): ArrayList<String> {
            val result = ArrayList<String>()
            try {
                val cin = database.rawQuery2(
                    " SELECT zcity.ZSKU" + " FROM zguide " + " LEFT JOIN zcity ON zcity.zguide=zguide.zidmtrip " + " WHERE  zguide.zsku = ? ",
                    arrayOf(regionSku)
                )
                cin?.use { cursor -> while (cursor.moveToNext()) result.add(cursor.getString(0)) }
            } catch (e: Throwable) {
            }
            return result
        }

        @JvmStatic
        fun saveVoyageRoleRelations(
            json: JSONObject,
            rolesMap: HashMap<Int, TripRoleRelationTable>?,
            db: TravelDatabase
        ) {
            val voyageId = json.optInt("id")
            // A missing id reads as 0 through optInt, and the delete and inserts then target
            // voyage 0. The id is an Int, so the inlined condition holds only digits.
            db.delete("ZTI_TRIPROLE_RELATION", "ZVOYAGEID= $voyageId", null)

            // cv is shared by every role inserted below. A column not set for the current role
            // keeps the previous role's value, including dates when putRoleDates finds none.
            val cv = ContentValues()
            cv.put("ZVOYAGEID", voyageId)

            val sharedRoles = json.optJSONArray("roles")
            if (AppUtils.isEmptyJsonArray(sharedRoles)) {
                val primaryRoleName = json.optString("role")
                val primaryRole = TripRole.getRole(primaryRoleName)
                val primaryRoleId = primaryRole.getId()

                // start and end dates
                putRoleDates(json, primaryRole, cv)

                // Flags are put before ZTRIPROLEID and the insert, so the row carries this role's
                // saved flags whenever rolesMap has them.
                putRoleRelationFlags(rolesMap, cv, primaryRoleId)

                cv.put("ZTRIPROLEID", primaryRoleId)
                db.insert2("ZTI_TRIPROLE_RELATION", cv)
            } else {
                // iterate roles
                var ii = 0
                // Roles are inserted in array order, and a role name repeated in the array
                // produces two rows with the same role id.
                while (ii < sharedRoles!!.length()) {
                    val currRoleName = sharedRoles.getString(ii)
                    val currRole = TripRole.getRole(currRoleName)
                    val currRoleId = currRole.getId()

                    // start and end dates
                    putRoleDates(json, currRole, cv)

                    putRoleRelationFlags(rolesMap, cv, currRoleId)

                    cv.put("ZTRIPROLEID", currRoleId)
                    db.insert2("ZTI_TRIPROLE_RELATION", cv)
                    ii++
                }
            }
        }

        @JvmStatic
        fun deleteMapFiles(mapFolder: String?) {
            val mapFolderObj = File(mapFolder)
            val tmpFiles = mapFolderObj.listFiles()
            if (tmpFiles != null) {
                for (fi in tmpFiles) {
                    if (fi.name.endsWith(".map")) {
                        fi.delete()
                    }
                }
            }
        }

        @JvmStatic
        fun deleteNonImageFiles(context: Context) {
            val appFolderObj = File(AppContextHelper.instance(context).imageFolder())
            val tmpFiles = appFolderObj.listFiles()
            if (tmpFiles != null) {
                for (fi in tmpFiles) {
                    val fileName = fi.name.lowercase(Locale.getDefault())
                    // delete everything except images and the marker file
                    if (!fileName.endsWith("jpg") && !fileName.endsWith(
                            "png"
                        ) && !fileName.endsWith(
                            "pic.v1.do.not.delete.file"
                        )
                    ) {
                        fi.delete()
                    }
                }
            }
        }

        @JvmStatic
        fun migratePackageFolders(c: Context) {
            val appFolder = AppContextHelper.instance(c).appFolder
            val appFolderObj = File(appFolder)
            val tmpFiles = appFolderObj.listFiles()

            AppUtils.ensureDirExists(AppContextHelper.instance(c).appFolder + "/camera")

            if (tmpFiles != null) {
                for (fi in tmpFiles) {
                    // Entries named data, in any case, and entries without a data subfolder are
                    // not migrated. Directories among them other than data are deleted with all
                    // their contents; plain files and the data entry itself are left alone.
                    if (fi.name.equals("data", ignoreCase = true) || !File(
                            "${fi.absolutePath}/data"
                        ).exists()
                    ) {
                        if (fi.isDirectory && !fi.name.equals("data", ignoreCase = true)) {
                            AppUtils.deleteRecursive(fi)
                        }
                        continue
                    }
                    val dataFolderObj = File("${fi.absolutePath}/data")
                    // move package info and camera files
                    val dataFolderFiles = dataFolderObj.listFiles()
                    if (dataFolderFiles != null) {
                        for (fi2 in dataFolderFiles) {
                            // renameTo returns false instead of throwing when a move fails, and
                            // the result is not read, so a failed move leaves the file where it
                            // was.
                            if (fi2.name.startsWith("package_info")) {
                                val newFi = "${
                                    AppContextHelper.instance(c).packageFolder(fi.name)
                                }/${fi2.name}"
                                fi2.renameTo(File(newFi))
                            } else if (fi2.name.startsWith("camera")) {
                                val merged =
                                    "${AppContextHelper.instance(c).dataFolder()}/camera"
                                val newFi = "${merged}/${fi2.name}"
                                fi2.renameTo(File(newFi))
                            }
                        }
                    }

                    // This rename of the whole entry runs after its data files were handled,
                    // whatever their move results were.
                    var newFi =
                        AppContextHelper.instance(c).packageFolder(fi.name + "/package_info.json")
                    fi.renameTo(File(newFi))
                }
            }
        }

        @JvmStatic
        fun newRequestQueue(context: Context): RequestQueue {
            val maxPoolSize = 12

            val delivery = SwitchedTask(ObjectPool(maxPoolSize))
            // Only the application context goes into the cache config, so a passed Activity is not
            // kept by the queue.
            val newContext = context.applicationContext
            val config = HttpStackConfig()
            config.context = newContext
            config.stack = null
            val queue = RequestQueue(com.android.volley.toolbox.DiskBasedCache(config), delivery)
            val cacheDispatcher = queue.cacheDispatcher
            cacheDispatcher?.quit()
            for (dispatcher in queue.networkDispatchers) {
                if (dispatcher != null) {
                    dispatcher.quit = true
                    dispatcher.interrupt()
                }
            }
            // The new cache dispatcher is created only after the old one was told to quit, and it
            // shares the same cacheQueue and networkQueue.
            queue.cacheDispatcher = CacheDispatcher(
                queue.cacheQueue,
                queue.networkQueue,
                queue.cache,
                queue.delivery
            )
            queue.cacheDispatcher!!.start()

            // Each slot is overwritten in place, so the number of network threads equals the array
            // length the RequestQueue was built with.
            for (i in 0 until queue.networkDispatchers.size) {
                val networkDispatcher = NetworkDispatcher(
                    queue.networkQueue, queue.network, queue.cache, queue.delivery
                )
                queue.networkDispatchers[i] = networkDispatcher
                networkDispatcher.start()
            }
            return queue
        }

        @JvmStatic
        fun a(
            m: Int,
            nt: PoiSourceScreen?,
            accommodationFragment: DravoLiaBaseFragment
        ) {
            if (nt == PoiSourceScreen.ADD_TO_MY_TRIP) {
                val fm = accommodationFragment.childFragmentManager
                SubjectPickerDialog.showSafely(
                    m, accommodationFragment.activity, fm
                )
            } else if (nt == PoiSourceScreen.ACCOMMODATION) {
                val fm = accommodationFragment.childFragmentManager
                SubjectPickerDialog.showSafely(
                    m, accommodationFragment.activity, fm
                )
            } else if (nt == PoiSourceScreen.GUIDE) {
                accommodationFragment.saveState(true)
                val fm = accommodationFragment.childFragmentManager
                SubjectPickerDialog.showSafely(
                    m, accommodationFragment.activity, fm
                )
            } else if (nt == PoiSourceScreen.ADD_TO_MY_TRIP_FROM_FAVORITE) {
                accommodationFragment.activity!!.setResult(Activity.RESULT_OK)
                accommodationFragment.activity!!.finish()
            } else {
                accommodationFragment.activity!!.setResult(Activity.RESULT_OK)
                accommodationFragment.activity!!.finish()
            }
        }

        @JvmStatic
        fun parseUtcDateTime(text: String?): OffsetDateTime? {
            if (AppUtils.isBlank(text)) return null
            return Instant.parse(text).atOffset(ZoneOffset.UTC)
        }

        @JvmStatic
        fun b(
            nightLabel: Int,
            daysShared: Int,
            trip: Trip,
            isRestore: Boolean,
            context: Context
        ): PoiStatus {
            val db = TravelDatabase.getInstance(context)
            val poiStatus = PoiStatus()
            if (TripVisits.hasVisitInPeriod(nightLabel, trip.currentDayNumber, trip.currentPeriod, trip.id, db)) {
                if (TripVisits.deleteVisit(
                        nightLabel, trip.currentDayNumber, trip.currentPeriod, true, true, trip.id, true, true, db
                    )
                ) {
                    poiStatus.checked = true
                    poiStatus.refreshNeeded = true
                    poiStatus.pending = true
                }
            } else {
                // nightLabel goes to the Poi constructor and to every TripVisits call; daysShared
                // is only set as poiId.
                val poi = Poi(nightLabel)
                poi.poiId = daysShared
                val tripCurr = trip.currentDayNumber
                var tripDt = trip.startDate
                // currentDayNumber is 1-based: day 1 or below uses startDate, and day 3 uses startDate
                // plus 2 days.
                if (tripCurr >= 2) tripDt = tripDt.plusDays((tripCurr - 1).toLong())
                // TimeSlot.valueOf looks the slot up by trip.currentPeriod.
                val isvalid = poi.isAvailableAt(tripDt, TimeSlot.valueOf(trip.currentPeriod), db)

                if (!isvalid) {
                    poiStatus.closedToday = true
                } else {
                    val isAdded = TripVisits
                        .addVisitNearby(nightLabel, trip.currentDayNumber, trip.currentPeriod, trip.id, db)
                    if (isAdded) {
                        poiStatus.checked = false
                        val isLast = TripUtils.isCloseAfterSelection(
                            trip.currentPeriod, db
                        )
                        // When isCloseAfterSelection reports true, the status is returned with
                        // redirect set and without refreshNeeded or pending.
                        if (isLast) {
                            // With isRestore, zcategory rows matching ZISSELECTED=0 are given
                            // ZISSELECTED=1 before the return. Without it, nothing beyond the
                            // added visit changes.
                            if (isRestore) {
                                val cv = ContentValues()
                                cv.put("ZISSELECTED", 1)
                                db.update2(
                                    "zcategory", "   ZISSELECTED=0", cv, null
                                )
                            }
                            poiStatus.redirect = true
                            return poiStatus
                        }
                        poiStatus.refreshNeeded = true
                    }
                    // pending is also set when addVisitNearby returns false, and in that case
                    // checked and refreshNeeded keep their defaults.
                    poiStatus.pending = true
                }
            }
            return poiStatus
        }

        @JvmStatic
        fun c(captureConfig: CaptureRequest.Builder, builder: w0_2) {
            val bldr = w0_2.i(CameraConfigHolder.create(builder).config)

            for (key in bldr.e() as Set<androidx.camera.core.impl.c_2>) {
                val okey = key.c as CaptureRequest.Key<Any?>
                try {
                    captureConfig[okey] = bldr.d(key)
                } catch (e: IllegalArgumentException) {
                    // keys the device rejects are skipped
                    okey.toString()
                }
            }
        }

        @JvmStatic
        fun asList(array: Array<Any?>): List<Any?> {
            val result = array.asList()
            return result
        }

        @JvmStatic
        @Throws(IOException::class)
        fun d0(
            fileName: String?, transferListener: VideoUploadListener?, context: Context
        ) {
            val sdCardAppFolder = AppContextHelper.instance(context)
            val journalFolder = sdCardAppFolder.journalFile(fileName)
            val imgFile = File(journalFolder)
            val size = imgFile.length()
            val md5 = Base64.getEncoder().encodeToString(
                Md5Utils.computeMD5Hash(imgFile)
            )

            // The key is formatted with ImageUrls.locale from the share id and file name, then
            // lowercased with the default locale, so the object name is the lowercase form of the
            // key.
            val s3Key = String.format(ImageUrls.locale,
                "user_pictures/%d/journal/%s", SessionStore.getShareId(context), fileName)
            val bucket = "shard1.cdn.example"
            val s3MD5 = s3Key.lowercase(Locale.getDefault())
            val transferUtility = S3Uploader.getTransferUtility(
                context
            )
            val metadata = ObjectMetadata()
            metadata.setContentLength(size)
            metadata.contentMD5 = md5
            transferUtility.upload(bucket, s3MD5, imgFile, metadata, null, transferListener)
        }

        @JvmStatic
        fun readRoleRelation(c: Cursor): TripRoleRelationTable {
            // Fields are paired with columns as putRoleRelationFlags writes them back, not by field name. For
            // example, travelType comes from ZSHOULDUPDATE and is written back to ZSHOULDUPDATE.
            // Change this and putRoleRelationFlags together, or a round trip through saveVoyageRoleRelations moves values between columns.
            val aRole = TripRoleRelationTable()
            val roleId = TravelDataHelper.getIntColumn("ZTI_T_ROLE_ZTRIPROLEID", c)
            val voyageId =
                TravelDataHelper.getIntColumn("ZTI_T_ROLE_ZVOYAGEID", c)
            aRole.primaryKey = TravelDataHelper.getIntColumn("ZTI_T_ROLE_ZISMAIN", c)
            aRole.timestamp =
                TravelDataHelper.getLongColumn("ZTI_T_ROLE_ZUSERUPDATE", c)
            aRole.travelType = TravelDataHelper.getIntColumn(
                "ZTI_T_ROLE_ZSHOULDUPDATE", c
            )
            aRole.shouldUpdate =
                TravelDataHelper.getIntColumn("ZTI_T_ROLE_ZISOFFLINE", c)
            aRole.isOffline =
                TravelDataHelper.getIntColumn("ZVOYAGE_ZTRAVELTYPE", c)

            return aRole
        }

        @JvmStatic
        fun setViewTreeOnBackPressedDispatcherOwner(view: View, owner: OnBackPressedDispatcherOwner?) {
            view.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, owner)
        }

        @JvmStatic
        fun bindFavoriteIcon(isFav: Boolean, isDarkTheme: Boolean, textView: TextView) {
            val context = textView.context
            val color = if (isFav) {
                textView.setTextColor(
                    ColorUtils.getColor(
                        context, R.color.favIconBrowseColor
                    )
                )
                context.getString(R.string.view_icon_heart_filled)
            } else {
                val favColor = if (isDarkTheme) Color.WHITE else ColorUtils.getColor(
                    context, R.color.darkGreyColor
                )
                textView.setTextColor(favColor)

                context.getString(R.string.view_icon_heart)
            }
            textView.text = color
        }

        @JvmStatic
        fun setTextAndVisibility(
            value: String?, showEmpty: Boolean, view: TextView
        ) {
            view.text = AppUtils.stringOrDefault(value, "")
            if (!showEmpty) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
            }
        }

        @JvmStatic
        fun bindFeaturedBadge(
            featured: View, featCard: BorderItemCardView, c: Cursor, context: Context
        ) {
            // featured poi
            featured.visibility = View.GONE
            if (c.getColumnIndex("ZA_ZFEATURED") >= 0) {
                // Only the value 1 counts as featured; any other value gets the default card
                // colour.
                if (TravelDataHelper.getIntColumn("ZA_ZFEATURED", c) == 1) {
                    featured.visibility = View.VISIBLE
                    featCard.setCardBackgroundColor(
                        ColorUtils.getColor(
                            context, R.color.featuredColor
                        )
                    )
                } else {
                    featCard.setCardBackgroundColor(
                        ColorUtils.getColor(
                            context, R.color.card_view_background_color
                        )
                    )
                }
            }
        }

        @JvmStatic
        fun bindCityArea(
            showMunicipalityFirst: Boolean, c: Cursor?, municipality: TextView?
        ): Boolean {
            if (municipality == null) return false
            if (c == null) {
                municipality.visibility = View.GONE
                return false
            }
            municipality.visibility = View.VISIBLE
            try {
                // Example: with showMunicipalityFirst true, a blank municipality and a set city
                // area, the inner else branch shows the city area and returns true.
                if (showMunicipalityFirst) {
                    val tmp = TravelDataHelper.getNonNullString(
                        "ZA_ZMUNICIPALITY", c
                    )
                    if (!AppUtils.isBlank(tmp)) {
                        municipality.text = tmp
                        return true
                    } else {
                        val cityAreaName =
                            TravelDataHelper.getNonNullString(
                                "ZCITYAREA_ZNAME", c
                            )
                        if (AppUtils.isBlank(cityAreaName)) {
                            municipality.visibility = View.GONE
                        } else {
                            municipality.text = cityAreaName
                            return true
                        }
                    }
                } else {
                    val cityAreaName =
                        TravelDataHelper.getNonNullString("ZCITYAREA_ZNAME", c)
                    if (!AppUtils.isBlank(cityAreaName)) {
                        municipality.text = cityAreaName
                        return true
                    } else {
                        val tmp = TravelDataHelper.getNonNullString(
                            "ZA_ZMUNICIPALITY", c
                        )
                        if (AppUtils.isBlank(tmp)) {
                            municipality.visibility = View.GONE
                        } else {
                            municipality.text = tmp
                            return true
                        }
                    }
                }
            } catch (ex: Exception) {
                // An exception while reading returns true, with the view left visible and its text
                // as it was.
                return true
            }
            return false
        }

        @JvmStatic
        fun putRoleRelationFlags(
            roles: HashMap<Int, TripRoleRelationTable>?, cv: ContentValues, roleId: Int
        ) {
            // Writes the fields in the same pairing readRoleRelation reads them. With no map, or no saved row for
            // this role, the flag columns are left as cv already holds them.
            if (roles == null) return
            val curr = roles.get(roleId)
            if (curr != null) {
                cv.put("ZISMAIN", curr.primaryKey)
                cv.put("ZUSERUPDATE", curr.timestamp)
                cv.put("ZSHOULDUPDATE", curr.travelType)
                cv.put("ZISOFFLINE", curr.shouldUpdate)
                cv.put("ZTRAVELTYPE", curr.isOffline)
            }
        }

        @JvmStatic
        fun putRoleDates(json: JSONObject, aRole: TripRole, cv: ContentValues) {
            var start1 = json.optString("start_date")
            var end1 = json.optString("end_date")

            val datesByRole = json.optJSONObject("dates")
            val roleName = aRole.getName()
            if (datesByRole != null) {
                val dates = datesByRole.optJSONObject(roleName)
                if (dates != null) {
                    val start2 = dates.optString("start_date")
                    val end2 = dates.optString("end_date")
                    if (!AppUtils.isBlank(start2) && !AppUtils.isBlank(end2)) {
                        start1 = start2
                        end1 = end2
                    }
                }
            }
            if (!AppUtils.isBlank(start1) && !AppUtils.isBlank(end1)) {
                // Text that is not yyyy-MM-dd throws DateTimeParseException, which passes out of
                // saveVoyageRoleRelations after its delete has already run.
                val startTs = parseDateEpochSeconds(start1)
                cv.put("ZSTARTDATE", startTs)
                val endTs = parseDateEpochSeconds(end1)
                cv.put("ZENDDATE", endTs)
            }
        }

        @JvmStatic
        fun bindPriceCategory(c: Cursor?, col: TextView?, listener: PoiActionListener) {
            if (col != null && c != null) {
                val priceCatIndex = c.getColumnIndex("ZA_ZPRICECAT")
                if (priceCatIndex != -1) {
                    col.visibility = View.VISIBLE
                    col.text = listener.formatPrice(
                        if (c.getString(priceCatIndex) != null) c.getDouble(
                            priceCatIndex
                        ) else -1.0
                    )
                }
            }
        }

        @JvmStatic
        fun saveJournalFetchTime(context: Context) {
            UserPrefs.getInstance(context).putLong(
                GeneralUtils.currentEpochSeconds(), "LAST_JOURNAL_FETCH1"
            )
        }

        @JvmStatic
        @Throws(CameraAccessException::class)
        fun j(
            ora: y_2, cameraDevice: CameraDevice?,
            configuredSurfaceMap: HashMap<f0_2, Surface>
        ): CaptureRequest? {
            if (cameraDevice == null) {
                return null
            }
            val surfaces =
                Collections.unmodifiableList(ora.a) as List<f0_2>
            val outputSurfaces = ArrayList<Surface?>(
                surfaces.size
            )
            for (deferrableSurface in surfaces) {
                val s = configuredSurfaceMap[deferrableSurface]
                        ?: throw IllegalArgumentException(
                            "DeferrableSurface not in " + "configuredSurfaceMap"
                        )
                outputSurfaces.add(s)
            }
            if (outputSurfaces.isEmpty()) {
                return null
            }
            val capturedTemplateParamsForZsl = ora.c
            // With template value 5, and when ora.h!!.p() is a TotalCaptureResult, the builder
            // comes from CameraCompat using that result. Otherwise createCaptureRequest is called
            // with the template value, and it throws IllegalArgumentException for a template the
            // device does not support.
            val builder: CaptureRequest.Builder =
                if (capturedTemplateParamsForZsl == 5 && ora.h != null && ora.h!!.p() is TotalCaptureResult) {
                    CameraCompat.createRequestBuilder(
                        cameraDevice,
                        ora.h!!.p() as TotalCaptureResult
                    )
                } else cameraDevice.createCaptureRequest(
                    capturedTemplateParamsForZsl
                )

            val h = ora.b
            c(builder, h)

            val bld = w0_2.i(CameraConfigHolder.create(h).config)

            val fps = CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE
            // The frame-rate range from h is applied only when the copied options lack
            // CONTROL_AE_TARGET_FPS_RANGE. A read that throws IllegalArgumentException falls back
            // to f_2.e, and a value equal to f_2.e sets nothing. A null value makes requireNonNull
            // throw NullPointerException, and the value is read a second time for the set.
            if (!bld.b(CaptureOptions.forKey(fps))) {
                val data: Any? = try {
                    h.d(y_2.k)
                } catch (e: IllegalArgumentException) {
                    androidx.camera.core.impl.f_2.e
                }
                val range = Objects.requireNonNull(data as Range<*>?)
                if (range != androidx.camera.core.impl.f_2.e) {
                    val expected: Any? = try {
                        h.d(y_2.k)
                    } catch (e: IllegalArgumentException) {
                        androidx.camera.core.impl.f_2.e
                    }
                    builder.set(fps, Objects.requireNonNull(expected as Range<Int>?))
                }
            }

            val ORIENTATION = y_2.i
            // Orientation and quality are set only when h's map holds their options. JPEG_QUALITY
            // takes a Byte, and toByte keeps the low 8 bits, so 100 stays 100.
            if (h.a.containsKey(ORIENTATION)) {
                builder[CaptureRequest.JPEG_ORIENTATION] = h.d(
                    ORIENTATION
                ) as Int
            }
            val QUALITY = y_2.j
            if (h.a.containsKey(QUALITY)) {
                builder[CaptureRequest.JPEG_QUALITY] = (h.d(
                    QUALITY
                ) as Int).toByte()
            }

            // No entry is null here, because the loop above threw for every missing map value.
            for (surface in outputSurfaces) {
                builder.addTarget(surface!!)
            }
            builder.setTag(ora.g)

            return builder.build()
        }

        @JvmStatic
        fun clampStartToNow(times: Array<LocalDateTime>) {
            val timestamp = localDateTimeToEpochSeconds(times[0])
            val now = Instant.now().atOffset(ZoneOffset.UTC).toEpochSecond()
            val minTimeCasted = Math.max(now, timestamp)
            if (minTimeCasted != timestamp) {
                val minTime = Instant.ofEpochSecond(minTimeCasted)
                // The replacement has whole-second precision, because it is rebuilt from epoch
                // seconds.
                times[0] = minTime.atOffset(ZoneOffset.UTC).toLocalDateTime()
            }
        }

        /**
         * Writes the trie node for the entries from [start] until [end] into [out],
         * followed by its child nodes, recursing one key byte deeper each level.
         */
        @JvmStatic
        fun k(
            startOfNode: Long,
            out: TrieWriter,
            keyIndex: Int,
            allEntries: ArrayList<TrieEntry>,
            start: Int,
            end: Int,
            allIndices: ArrayList<Any?>
        ) {
            // A node needs at least one entry, and every entry in range must be at least keyIndex
            // bytes long. The grouping below requires allEntries sorted, so that entries sharing a
            // byte at keyIndex are adjacent.
            if (!(start < end)) {
                throw IllegalArgumentException("Failed requirement.")
            }

            for (i in start until end) {
                if (allEntries[i].size < keyIndex) {
                    throw IllegalArgumentException("Failed requirement.")
                }
            }

            var fromIndex = start
            var e = allEntries[fromIndex] // first element
            val last = allEntries[end - 1]

            val valueIndex: Int
            // An entry that ends exactly at keyIndex becomes this node's own value and is left out
            // of the children; otherwise the node's value is -1. Sorted order puts such an entry
            // first in its range.
            if (keyIndex == e.size) {
                valueIndex = (allIndices[fromIndex] as Number).toInt()
                fromIndex++
                e = allEntries[fromIndex]
            } else {
                valueIndex = -1
            }

            // A select node is written when the first and last entries differ at keyIndex: the
            // count of distinct bytes, the value index, each distinct byte, then one result per
            // byte. Otherwise a scan node is written: the negated shared-prefix length, the value
            // index, the prefix bytes and one result. A result of 0 or more is an allIndices
            // value; a negative result is a child's negated int position.
            if (e[keyIndex] != last[keyIndex]) {
                var subregionCount = 1
                for (i in fromIndex + 1 until end) {
                    if (allEntries[i - 1][keyIndex] != allEntries[i][keyIndex]) {
                        ++subregionCount
                    }
                }
                // Positions count 4-byte ints from the start of the whole output. startOfNode is
                // where out begins, and this node takes 2 + 2 * subregionCount ints. Example:
                // startOfNode 0, an empty out and 2 distinct bytes put the children at 6.
                val childrenStart = out.size / 4 + startOfNode + 2 + subregionCount * 2
                out.writeInt(subregionCount)
                out.writeInt(valueIndex)
                // In sorted order, a byte that differs from its predecessor starts a new group, so
                // each distinct byte is written once, masked to 0..255.
                for (i in fromIndex until end) {
                    val ch = allEntries[i][keyIndex]
                    if (i == fromIndex || ch != allEntries[i - 1][keyIndex]) {
                        out.writeInt(ch.toInt() and 0xFF)
                    }
                }
                val childNodes = TrieWriter()
                var j = fromIndex
                while (j < end) {
                    val ch = allEntries[j][keyIndex]
                    var next = j + 1
                    while (next < end) {
                        if (ch != allEntries[next][keyIndex]) {
                            break
                        }
                        next++
                    }
                    // A one-entry group that ends right after this byte is stored inline as its
                    // allIndices value. Every other group points to a child written into
                    // childNodes at childrenStart plus what childNodes already holds.
                    if (j + 1 == next && keyIndex + 1 == allEntries[j].size) {
                        out.writeInt((allIndices[j] as Number).toInt())
                    } else {
                        out.writeInt((childNodes.size / 4 + childrenStart).toInt() * -1)
                        k(childrenStart, childNodes, keyIndex + 1, allEntries, j, next, allIndices)
                    }
                    j = next
                }
                // Children are appended only after all of this node's results, which is what their
                // computed positions assume.
                out.writeAll(childNodes)
            } else {
                // Only the first and last entries are compared; in a sorted range every entry
                // between them shares that prefix too.
                val min = Math.min(e.size, last.size)
                var sharedPrefixLength = 0
                var p = keyIndex
                while (p < min && e[p] == last[p]) {
                    sharedPrefixLength++
                    p++
                }
                // Example: range [ab, ac] with indices 0 and 1, keyIndex 0 and startOfNode 0
                // writes the scan node -1, -1, byte a, -4. At position 4 follows the select node
                // 2, -1, bytes b and c, then results 0 and 1.
                val childrenStart = out.size / 4 + startOfNode + 2 + sharedPrefixLength + 1L
                out.writeInt(-sharedPrefixLength) // size negated value
                out.writeInt(valueIndex)

                val prefixEnd = sharedPrefixLength + keyIndex
                for (i in keyIndex until prefixEnd) {
                    val ch = e[i]
                    out.writeInt(ch.toInt() and 0xFF)
                }
                // A single remaining entry must end exactly where the prefix ends, which check
                // enforces, and its index is written as the result.
                if (fromIndex + 1 == end) {
                    check(prefixEnd == allEntries[fromIndex].size) { "Check failed." }

                    val o = (allIndices[fromIndex] as Number).toInt()
                    out.writeInt(o)
                } else {
                    val childNodes = TrieWriter()
                    // childNodes is still empty, so this result is simply the negated
                    // childrenStart.
                    out.writeInt((childNodes.size / 4 + childrenStart).toInt() * -1)
                    k(
                        childrenStart, childNodes, prefixEnd, allEntries, fromIndex, end, allIndices)
                    out.writeAll(childNodes)
                }
            }
        }

        @JvmStatic
        fun k0(
            poiId: Int, isGenius: Boolean, mappedId: Int, subjectId: Int, title: String?, dateSearchStr: String?, dateSearchStr2: String?,
            stayUsing: Int, isLongClick: Boolean, nt: PoiSourceScreen?, supportFragmentManager: FragmentManager,
            activity: FragmentActivity, h: RangeConsumer?
        ) {
            // Opens the next step for a chosen POI. ACCOMMODATION_GENIUS passes poiId, the
            // manager, activity and h to e_2.askStayDates. Every other screen shows
            // PoiDialogFragment with arguments that mix the caller's values with fixed ones. With
            // isLongClick, the keyboard is hidden afterwards in both cases.
            if (nt == PoiSourceScreen.ACCOMMODATION_GENIUS) {
                e_2.askStayDates(poiId, supportFragmentManager, activity, h)
            } else {
                val args = PoiDialogFragment.createArguments(
                        1000,
                        poiId,
                        -1,
                        -1,
                        -1,
                        -1,
                        isGenius,
                        mappedId,
                        -500.0,
                        -500.0,
                        subjectId,
                        title,
                        dateSearchStr,
                        dateSearchStr2,
                        stayUsing,
                        -1,
                        -1,
                        true,
                        false,
                        false
                    )
                PoiDialogFragment.showWithArguments(args, supportFragmentManager)
            }

            if (isLongClick) {
                GeneralUtils.hideKeyboardFromFocus(activity)
            }
        }

        @JvmStatic
        fun daysBetween(startDate: LocalDateTime?, endDate: LocalDateTime?): Int {
            if (startDate == null || endDate == null) return 0
            val dtStart = GeneralUtils.truncateToDay(startDate)
            val dtEnd = GeneralUtils.truncateToDay(endDate)
            return Math.round(ChronoUnit.DAYS.between(dtStart, dtEnd).toFloat())
        }

        @JvmStatic
        fun surfaceRotationToDegrees(rotationDegrees: Int): Int {
            return when (rotationDegrees) {
                Surface.ROTATION_0 -> 0
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> throw IllegalArgumentException("Unsupported surface rotation: $rotationDegrees")
            }
        }

        @JvmStatic
        fun fetchJournals(context: Context) {
            try {
                if (SessionStore.getShareId(context) < 1 || !GeneralUtils.hasInternetConnection(context)) {
                    return
                }
                val res: HttpResult? =
                    TravelApi.getJournalList(context)
                if (res != null && HttpResult.isSuccessful(res)) {
                    if (AppUtils.isBlank(res.body as String) || (res.body as String).equals(
                            "{}",
                            true
                        )
                    ) {
                        return
                    }
                    val objectMapper =
                        JsonMappers.mapper
                    val journalResponse = objectMapper.readValue(
                        res.body as String, JournalResponse::class.java
                    )
                    val db = TravelDatabase.getInstance(context)
                    RalmeNia.saveFromResponse(journalResponse, db)
                }
            } catch (e: Exception) {
            }
        }

        @JvmStatic
        fun offsetDateTimeToEpochSeconds(time: OffsetDateTime?): Long {
            if (time == null) {
                return -1
            }
            return time.toEpochSecond()
        }

        @JvmStatic
        fun parseInstantEpochSeconds(dateStr: String): Long {
            return Instant.parse(dateStr).atOffset(ZoneOffset.UTC).toEpochSecond()
        }

        @JvmStatic
        fun closeQuietly(resource: ManagedStream?) {
            if (resource != null) try {
                resource.close()
            } catch (e: IOException) {
            }
        }

        @JvmStatic
        fun parseDateEpochSeconds(dateStr: String): Long {
            return LocalDate.parse(dateStr).atStartOfDay().toEpochSecond(ZoneOffset.UTC)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun extractBundledDatabase(
            folder: String, localFileName: String, progress: Observer?, complete: UnpackListener?, context: Context
        ) {
            val db = AppContextHelper.databaseAssetName(context)
            context.assets.open("data/$db").use { fi -> AppUtils.saveStream(fi, "$localFileName.zip") }
            AppUtils.extractZipFile("$localFileName.zip", folder, progress)
            ModePrefs.getDlInstance(context)
                .putInt(105, "n_db_done")
        }

        @JvmStatic
        fun localDateTimeToEpochSeconds(time: LocalDateTime?): Long {
            if (time == null) {
                return -1
            }
            return time.atZone(ZoneOffset.UTC).toInstant().toEpochMilli() / 1000
        }

        @JvmStatic
        fun copyInto(destinationOffset: Int, startIndex: Int, endIndex: Int, source: IntArray, destination: IntArray) {
            java.lang.System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
        }

        @JvmStatic
        fun parseUtcLocalDateTime(initialTime: String?): LocalDateTime? {
            if (AppUtils.isBlank(initialTime)) return null
            return Instant.parse(initialTime).atOffset(ZoneOffset.UTC).toLocalDateTime()
        }

        @JvmStatic
        fun copyInto(destinationOffset: Int, source: ByteArray, startIndex: Int, destination: ByteArray, endIndex: Int) {
            java.lang.System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
        }

        @JvmStatic
        fun epochSecondsToOffsetDateTime(value: Long): OffsetDateTime? {
            if (value < 1) {
                return null
            }
            val i = Instant.ofEpochSecond(value)
            return i.atOffset(ZoneOffset.UTC)
        }

        @JvmStatic
        fun copyInto(source: Array<Any?>, destinationOffset: Int, destination: Array<Any?>, startIndex: Int, endIndex: Int) {
            java.lang.System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
        }

        @JvmStatic
        fun t0(
            c: ResultHolder, q: CallbackToFutureAdapter.Completer<*>?, db: TravelDatabase, context: Context
        ) {
            try {
                db.queryColumns("ZJOURNALENTRY", "left join zjournal on zjournal.zidlocal=ZJOURNALENTRY.ZJOURNALIDLOCAL  LEFT JOIN zpoi ON  zpoi.zidmtrip = ZJOURNALENTRY.zpoiidmtrip  AND zpoi.zidshare = ZJOURNALENTRY.zpoiidshare  AND zpoi.zidlocal = ZJOURNALENTRY.ZPOIIDLOCAL  left join zsubject on zpoi.zsubject=zsubject.zidmtrip ", JournalEntryQueries.ENTRY_COLUMNS, " ifnull(ZJOURNALENTRY.ZIMAGEFILENAME,'')!=''" + "  and ZJOURNAL.ZISMAIN=1 " + " and ZJOURNALENTRY.ztype in (?,?) " + " and ZJOURNALENTRY.ZISUPLOADED=0 " + RalmeNia.userFilter(db.context), arrayOf(
                        "picture", "video"
                    ), null
                )
                    .use { cursor ->
                        val journalEntryList = ArrayList<ServerJournalEntry>()
                        while (cursor != null && cursor.moveToNext()) {
                            val journalEntry = ServerJournalEntry()
                            journalEntry.imageFileName = TravelDataHelper.getNonNullString(
                                "ZTRIPJOURNALENTRY_ZIMAGEFILENAME", cursor
                            )
                            val sdCardAppFolder = AppContextHelper.instance(context)
                            val jrnlImageFolder =
                                sdCardAppFolder.journalFile(journalEntry.imageFileName)
                            // An entry is skipped as soon as its image file is found missing,
                            // before its other columns are read.
                            if (!File(jrnlImageFolder).exists()) continue
                            journalEntry.idLocal =
                                TravelDataHelper.getNonNullString("_id", cursor)
                            journalEntry.entryType = TravelDataHelper.getNonNullString(
                                "ZTRIPJOURNALENTRY_ZTYPE", cursor
                            )
                            journalEntry.videoFileName = TravelDataHelper.getNonNullString(
                                "ZTRIPJOURNALENTRY_ZVIDEOFILENAME", cursor
                            )
                            if ("video".equals(
                                    journalEntry.entryType, true
                                )
                            ) {
                                // A video entry with a blank video name, or with a missing video
                                // file, is skipped entirely, image included.
                                if (AppUtils.isBlank(journalEntry.videoFileName)) continue else {
                                    val jrnlVideoFolder =
                                        sdCardAppFolder.journalFile(journalEntry.videoFileName)

                                    if (!File(jrnlVideoFolder).exists()) continue
                                }
                            }
                            journalEntryList.add(journalEntry)
                        }
                        val bResponsePass = journalEntryList.size > 0
                        c.putBoolean("up_j", bResponsePass)

                        val cq = journalEntryList.size
                        for (i in 0 until journalEntryList.size) {
                            val journalEntry = journalEntryList[i]
                            // Example: with three entries the flags are false, false, true.
                            val result = i == cq - 1
                            val transferListener =
                                VideoUploadListener(
                                    journalEntry,
                                    db,
                                    result,
                                    q,
                                    context
                                )
                            // Only the image file name is passed to d0. An IOException from one
                            // entry ends the loop in the catch below, so later entries are not
                            // uploaded on this call.
                            d0(journalEntry.imageFileName, transferListener, context)
                        }
                    }
            } catch (e: Exception) {
            }
        }

        /** Bit 4 of [defaultsMask] selects a start index of 0, bit 8 the full length of [source]. */
        @JvmStatic
        fun copyIntoWithDefaults(source: Array<Any?>, startIndex: Int, destination: Array<Any?>, endIndex: Int, defaultsMask: Int) {
            // The destination offset is always 0. Example: mask 12 copies all of source to the
            // start of destination, while mask 0 with startIndex 2 and endIndex 5 copies
            // source[2], source[3] and source[4] to destination[0] through destination[2].
            copyInto(
                source, 0, destination,
                if ((defaultsMask and 4) != 0) 0 else startIndex,
                if ((defaultsMask and 8) != 0) source.size else endIndex
            )
        }

        @JvmStatic
        fun copyOfRange(fromIndex: Int, toIndex: Int, array: ByteArray): ByteArray {
            copyOfRangeToIndexCheck(toIndex, array.size)
            return Arrays.copyOfRange(array, fromIndex, toIndex)
        }

        @JvmStatic
        fun copyOfRange(array: Array<Any?>, fromIndex: Int, toIndex: Int): Array<Any?> {
            copyOfRangeToIndexCheck(toIndex, array.size)
            return Arrays.copyOfRange(array, fromIndex, toIndex)
        }

        @JvmStatic
        fun copyOfRangeToIndexCheck(toIndex: Int, size: Int) {
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

    }
}
