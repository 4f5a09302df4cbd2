/*
 * Gathers trip, database, download, dialog and arithmetic helpers behind one abstract class. The
 * class declares abstract layout and drag hooks for subclasses, and its companion holds static
 * functions that Java callers reach through @JvmStatic. The database helpers build raw SQL by
 * string concatenation against TravelDatabase and either return cursors or write tag selection
 * flags; getSortedPois calls queryPois, and updateTagSelection calls isTagNotSelected and
 * buildTagQuery. Download helpers chain Bolts tasks: loadLanguageUrls calls loadEntryTask, which
 * runs downloadAndUnzip before returning, then hands each result to caller-supplied continuations
 * and to TaskRecordSaver or TaskFailureHandler. Each dialog helper resolves what it needs from the
 * host and shows nothing when that lookup gives null, and the companion keeps no state of its own.
 */
package app.trip.support

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.allViews
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkTypeConverters

import bolts.Continuation
import bolts.Task
import bolts.TaskCompletionSource

import com.alivetravel.app.R

import app.dialog2.CallbackDialog
import app.dialog2.MessageDialog
import app.dialog2.WaitingDialogFragment

import app.poi2.Poi
import app.poi2.TripVisits

import io.branch.referral.BranchLogger
import io.branch.referral.Defines

import java.io.IOException
import network.Result2
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.math.RoundingMode
import java.net.URLDecoder
import java.nio.CharBuffer
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Collections
import java.util.Date

import kotlin.math.abs

import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.LocalFileHeader
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.util.InternalZipConstants

import org.json.JSONException
import org.json.JSONObject

import checks.Checks
import pooling.PoolingContainerListenerHolder

import app.travel.util.TravelUtils
import app.util5.AppSettings
import app.util5.AppUtils
import app.util5.MapUtils

import geo.GeoPoint

import itinerary.model.TurnDirection

import app.database.BaseDao
import app.database.PoiQueryColumns
import app.database.TaskCallback
import app.database.TravelDatabase

import app.sync.TaskFailureHandler
import app.sync.TaskRecordSaver

import app.db.DataDownload
import app.db.SubjectEntry
import app.db.UrlTimestamp

import referrer.InstallReferrerDetails

import app.locale.UserPrefs

import com.velbevik.dao.model.container.travel.StringHelper

/**
 * Subclasses supply the margin, offset and drag decisions through the abstract members; the two
 * concrete instance members, beginUniqueWork and enqueueWork, use none of them.
 */
abstract class TripHelper() {

    abstract fun setMarginTop(layoutParams: ViewGroup.MarginLayoutParams, margin: Int)

    abstract fun setMarginOffsets(layoutParams: ViewGroup.MarginLayoutParams, start: Int, end: Int)

    abstract fun getMarginStart(layoutParams: ViewGroup.MarginLayoutParams): Int

    abstract fun getEdgeOffset(): Int

    abstract fun getLastOffset(): Int

    abstract fun getMinOffset(): Int

    abstract fun getStartOffset(): Int

    abstract fun getViewOffset(view: View): Int

    abstract fun getParentHeight(parent: CoordinatorLayout): Int

    abstract fun getMaxOffset(): Int

    abstract fun isDraggable(velocity: Float): Boolean

    abstract fun isViewDependent(view: View): Boolean

    abstract fun isNestedFling(velocityX: Float, velocityY: Float): Boolean

    abstract fun getMarginEnd(layoutParams: ViewGroup.MarginLayoutParams): Int

    abstract fun canSwipeView(view: View, velocity: Float): Boolean

    abstract fun getOffsetFraction(offset: Int): Float

    /**
     * Builds a unique-work continuation for a single request without enqueueing it, so the caller
     * can chain more work onto it and must call enqueue itself; enqueueWork does the same
     * construction and enqueues at once.
     */
    fun beginUniqueWork(
        name: String,
        policy: ExistingWorkPolicy,
        request: OneTimeWorkRequest
    ): WorkContinuationImpl {
        val workRequests = Collections.singletonList(request)
        // The WorkContinuationImpl constructor takes the implementation class, so the default
        // WorkManager instance is cast to WorkManagerImpl.
        val workManager = WorkManager.getInstance() as WorkManagerImpl
        if (workRequests.isEmpty()) {
            throw IllegalArgumentException("beginUniqueWork needs at least one OneTimeWorkRequest.")
        }
        // The name and policy make this a unique chain, so the given ExistingWorkPolicy decides
        // how it treats an existing chain with the same name. The final null means the chain has
        // no parent continuations.
        return WorkContinuationImpl(workManager, name, policy, workRequests, null)
    }

    fun enqueueWork(name: String, policy: ExistingWorkPolicy, request: OneTimeWorkRequest) {
        val workRequests = Collections.singletonList(request)
        val workManager = WorkManager.getInstance() as WorkManagerImpl
        // The continuation is enqueued immediately and not returned, so nothing can be chained
        // onto it from this call.
        WorkContinuationImpl(workManager, name, policy, workRequests, null).enqueue()
    }

    companion object {

        @JvmStatic
        @Throws(IOException::class)
        fun readFully(inputStream: InputStream, bArr: ByteArray): Int {
            // Fills the whole buffer or throws. The first read may return fewer bytes than the
            // buffer holds, and the loop below then tops it up. Example: for an 8-byte buffer
            // whose first read returns 5, the second read targets offsets 5 to 7 and asks for 3
            // bytes.
            var read = inputStream.read(bArr)
            if (read == -1) {
                throw IOException("Unexpected EOF reached when trying to read stream")
            }
            // A first read that fills the buffer skips all retry logic, and bArr.size is returned
            // directly.
            if (read != bArr.size) {
                if (read < 0) {
                    throw IOException("Invalid readLength")
                }
                var lastRead = 0
                // A first read of zero bytes gets no retries and therefore always ends in the
                // 'Cannot read fully' exception below.
                if (read == 0) {
                    read = 0
                } else {
                    // remaining tracks how much of the buffer is still empty, so each retry asks
                    // only for that much. The loop stops when the buffer is full, when a read
                    // returns -1, or after 14 further reads. Reads that return 0 still use up an
                    // attempt.
                    var remaining = bArr.size - read
                    var attempt = 1
                    // retry a limited number of times until the buffer is full
                    while (read < bArr.size && lastRead != -1 && attempt < 15) {
                        lastRead = inputStream.read(bArr, read, remaining)
                        if (lastRead > 0) {
                            read += lastRead
                            remaining -= lastRead
                        }
                        attempt++
                    }
                }
                // Anything short of a full buffer after the retries, including an end of stream
                // partway, becomes an IOException rather than a partial count. readUpTo is the
                // variant that returns partial counts.
                if (read != bArr.size) {
                    throw IOException("Cannot read fully into byte buffer")
                }
            }
            return read
        }

        @JvmStatic
        fun createRoundedBackground(
            roundTopLeft: Boolean,
            roundTopRight: Boolean,
            roundBottomRight: Boolean,
            roundBottomLeft: Boolean,
            pressed: Boolean,
            context: Context
        ): GradientDrawable {
            // Builds a fill plus per-corner background in which a corner gets a 20 px radius when
            // its flag is set and 0 otherwise. GradientDrawable.cornerRadii takes eight values: an
            // x/y radius pair for top-left, top-right, bottom-right and bottom-left, in that
            // order.
            val drawable = GradientDrawable()
            // The pressed and normal states differ in fill colour as well as in corner layout.
            drawable.setColor(
                if (pressed) ContextCompat.getColor(context, R.color.ultraLightGreyColor_pressed)
                else ContextCompat.getColor(context, R.color.topBarBkgColor)
            )
            if (pressed) {
                // the corners are mirrored horizontally in the pressed state
                drawable.cornerRadii = floatArrayOf(
                    if (roundTopRight) 20.0f else 0.0f, if (roundTopRight) 20.0f else 0.0f,
                    if (roundTopLeft) 20.0f else 0.0f, if (roundTopLeft) 20.0f else 0.0f,
                    if (roundBottomLeft) 20.0f else 0.0f, if (roundBottomLeft) 20.0f else 0.0f,
                    if (roundBottomRight) 20.0f else 0.0f, if (roundBottomRight) 20.0f else 0.0f
                )
            } else {
                // Example: with only roundTopLeft set, the normal state gives {20,20,0,0,0,0,0,0}.
                // The pressed state turns the same flags into {0,0,20,20,0,0,0,0}, so the rounding
                // shows on the top-right corner.
                drawable.cornerRadii = floatArrayOf(
                    if (roundTopLeft) 20.0f else 0.0f, if (roundTopLeft) 20.0f else 0.0f,
                    if (roundTopRight) 20.0f else 0.0f, if (roundTopRight) 20.0f else 0.0f,
                    if (roundBottomRight) 20.0f else 0.0f, if (roundBottomRight) 20.0f else 0.0f,
                    if (roundBottomLeft) 20.0f else 0.0f, if (roundBottomLeft) 20.0f else 0.0f
                )
            }
            return drawable
        }

        @JvmStatic
        fun getSortedPois(
            sort: String?,
            startDate: OffsetDateTime?,
            endDate: OffsetDateTime?,
            search: String?,
            location: Location?,
            z: Boolean,
            db: TravelDatabase
        ): Cursor? {
            // Chooses one of three paths by sort key, compared without regard to case. 'distance'
            // passes the device position to queryPois only when a location is given and location
            // services are on; otherwise the query runs without a position. 'ac_date' or
            // 'trip_dates' with both dates set builds a cursor held in memory, and every other
            // case goes straight to queryPois.
            if ("distance".equals(sort, ignoreCase = true)) {
                if (location != null && app.util3.AppUtils.isLocationEnabled(db.context)) {
                    return queryPois(search, sort, GeoPoint(location), db)
                }
                return queryPois(search, sort, null, db)
            }
            // The two sort-key tests are joined with && before the || date checks, so a missing
            // start or end date sends even a date sort to the plain query.
            if (!"ac_date".equals(sort, ignoreCase = true) && !"trip_dates".equals(sort, ignoreCase = true)
                || startDate == null || endDate == null
            ) {
                return queryPois(search, sort, null, db)
            }
            // Date sorts read every POI row and keep only those for which Poi.findFirstOpenDay
            // yields a non-null createdAt2. They sort those rows with PoiComparator(7) and copy
            // them into a new cursor, and use closes the query cursor before the new one is
            // returned.
            val pois = ArrayList<Poi>()
            try {
                queryPois(search, sort, null, db).use { cursor ->
                    val sortFlag = AppSettings.getInstance(db.context).useCompactLayout
                    // The day count between the two dates goes to findFirstOpenDay for every row,
                    // together with the compact-layout setting and the z flag.
                    val days = app.util3.AppUtils.daysBetween(startDate, endDate)
                    // queryPois returns null when a stored location is missing; the null check
                    // then skips the loop, and the result is an empty cursor.
                    while (cursor != null && cursor.moveToNext()) {
                        val poi = Poi.findFirstOpenDay(days.toDouble(), startDate, endDate, sortFlag, cursor, z, db)
                        if (poi.createdAt2 != null) {
                            pois.add(poi)
                        }
                    }
                    Collections.sort(pois, androidx.recyclerview.widget.PoiComparator(7))
                }
            } catch (e: Exception) {
            }
            // Any exception in the pass above is caught. POIs gathered before it still appear
            // here, but they are unsorted when the failure happened inside the loop.
            val cursor = app.util3.AppUtils.createPoiCursor()
            for (poi in pois) {
                cursor.addRow(poi.toValues())
            }
            return cursor
        }

        @JvmStatic
        fun getTourTags(subjectId: Int, db: TravelDatabase): Cursor? {
            // Returns one row per tag, grouped by MODELTAGTO.ztag and ordered by display name
            // without regard to case. A tag qualifies when it sits on an active, visible POI of an
            // active tour subject in a selected guide. That POI must also be related to a POI of
            // subjectId in the same city, and the tag must equal the value the CASE subquery picks
            // from zancillary. subjectId is concatenated into the SQL text; as an Int it adds only
            // digits and a sign.
            val language = UserPrefs.getLanguageCode(db.context)
            return db.rawQuery2(
                " SELECT " + PoiQueryColumns.coalesceEmpty("TAGTRANSLATION.zname", "TAGTO.zname")
                        + " AS ZCATEGORYTRANSLATION_zname , TAGTO.zidmtrip , TAGTO.ZISSELECTED FROM zsubject  left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf  left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  left join zpoi on zpoi.zcity=city.zidmtrip  LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi=ZPOI.zidmtrip  LEFT JOIN ZPOI TOPOIRELATION ON TOPOIRELATION.zidmtrip=ZPOIRELATION.ztopoi  LEFT JOIN zmodeltag MODELTAGTO ON MODELTAGTO.zmodelid = zpoi.zidmtrip  AND MODELTAGTO.ZMODELIDSHARE = zpoi.zidshare  AND MODELTAGTO.zmodeltype ='poi'  LEFT JOIN ztag TAGTO ON MODELTAGTO.ztag = TAGTO.zidmtrip "
                        + BaseDao.tagTranslationJoin(language)
                        + " WHERE  zsubject.ztype='tour' AND zsubject.zisactive=1 AND zguide.zisselected=1  AND zpoi.zsubject=zsubject.zidmtrip  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  AND (MODELTAGTO.ztag= ( SELECT CASE WHEN zancillary.zidmtrip=4 THEN '69' WHEN zancillary.zidmtrip=55 THEN 352 ELSE -1 END FROM zancillary WHERE  (zancillary.zidmtrip=4 OR zancillary.zidmtrip=55 ) AND zancillary.zisactive=1 LIMIT 1 )  ) AND ( TOPOIRELATION.zcity=city.zidmtrip AND TOPOIRELATION.zsubject="
                        + subjectId
                        + " AND TOPOIRELATION.ZISACTIVE=1 AND TOPOIRELATION.ZHIDDEN = 0  ) GROUP BY MODELTAGTO.ztag order by ZCATEGORYTRANSLATION_zname COLLATE NOCASE asc",
                null
            )
        }

        /** The POI's tag names in the user's language, comma-separated; "" when it has none. */
        @JvmStatic
        fun loadTags(poiId: Int, db: TravelDatabase): String {
            // The language code selects the translation join from BaseDao.tagTranslationJoin.
            // PoiQueryColumns.coalesceEmpty builds the displayed name from the translated and base
            // tag names.
            val language = UserPrefs.getLanguageCode(db.context)
            try {
                // group_concat yields one row even when no tag matches, holding NULL, and the
                // elvis operator turns that into the empty string. The query does not fix the
                // order of the names inside the string. A query error or a null cursor also ends
                // at the final empty-string return.
                db.rawQuery2(
                    " SELECT group_concat(" + PoiQueryColumns.coalesceEmpty("TAGTRANSLATION.zname", "TAGTO.zname")
                            + ", ',') FROM zmodeltag MODELTAGTO LEFT JOIN ztag TAGTO ON MODELTAGTO.ztag = TAGTO.zidmtrip "
                            + BaseDao.tagTranslationJoin(language)
                            + " WHERE MODELTAGTO.zmodeltype = 'poi' AND MODELTAGTO.zmodelid = ? ",
                    arrayOf(poiId.toString())
                )?.use { cursor -> if (cursor.moveToFirst()) return cursor.getString(0) ?: "" }
            } catch (e: Exception) {
            }
            return ""
        }

        @JvmStatic
        fun queryPois(search: String?, sort: String?, location: GeoPoint?, db: TravelDatabase): Cursor? {
            // Returns null unless both stored locations exist. The two points loaded from
            // LocationRepository each get a bounding box of 500 from MapUtils.boundingBox, and a
            // POI passes when it lies in either box. The optional location only feeds the text
            // that lookupOrderBy appends.
            val hasLocation = location != null
            val firstPoint = poi.LocationRepository.loadLocation(true, db)
            val secondPoint = poi.LocationRepository.loadLocation(false, db)
            if (firstPoint == null || secondPoint == null) {
                return null
            }
            // The boxes are tested with BETWEEN on ZLATITUDE and ZLONGITUDE, so they act as
            // axis-aligned rectangles rather than circles.
            val firstBox = MapUtils.boundingBox(firstPoint, 500.0)
            val secondBox = MapUtils.boundingBox(secondPoint, 500.0)
            val projection = PoiQueryColumns.poiDistinctProjection
            val language = UserPrefs.getLanguageCode(db.context)
            // The joins run from ZSUBJECT through the config item, guide and city to the POIs.
            // They also add the main trip (ztrip.zismain = 1) and its period types, so the WHERE
            // clause can keep only subjects whose period type equals the trip's current period.
            val joins =
                " left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf  left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  LEFT JOIN ztrip ON ztrip.zismain = 1   LEFT JOIN ZPERIODTYPESUBJECT ON ZPERIODTYPESUBJECT.ZSUBJECT = zsubject.zidmtrip  LEFT JOIN ZPERIODTYPE ON ZPERIODTYPE.zidmtrip = ZPERIODTYPESUBJECT.ZPERIODTYpe   LEFT JOIN ZCATEGORY ON ZCATEGORY.zsubject =zsubject.zidmtrip  left join zpoi on zpoi.zcity=city.zidmtrip " + BaseDao.poiTranslationJoin(
                    "ZPOI.ZIDMTRIP",
                    language
                ) + BaseDao.categoryJoin("ZPOI.ZCATEGORY", language) + BaseDao.cityAreaJoin(
                    "ZPOI.ZCITYAREA",
                    language
                ) + " left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip " + BaseDao.visitJoin(
                    false,
                    true
                )
            val firstBoxWhere = " (ZPOI.ZLATITUDE BETWEEN " + firstBox.minLatitude + " AND " + firstBox.maxLatitude + " AND ZPOI.zlongitude BETWEEN " + firstBox.minLongitude + " AND " + firstBox.maxLongitude + ")"
            val secondBoxWhere = "  ( ZPOI.ZLATITUDE BETWEEN " + secondBox.minLatitude + " AND " + secondBox.maxLatitude + " AND ZPOI.zlongitude BETWEEN " + secondBox.minLongitude + " AND " + secondBox.maxLongitude + ")"
            // The fixed filters require a selected guide and the current period. The POI's
            // category must belong to its subject and be selected, and the POI must be active and
            // not hidden. A non-blank search adds the name condition from BaseDao.poiNameSearch.
            val where =
                StringBuilder(" zguide.zisselected=1  AND ZPERIODTYPE.zidmtrip = ztrip.zcurrentperiod  AND ZPOI.zsubject =zcategory.zsubject AND zpoi.zcategory=zcategory.zidmtrip  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0 ")
            where.append(
                if (AppUtils.isBlank(search)) "" else " AND " + BaseDao.poiNameSearch(
                    search
                )
            )
                .append(" AND zcategory.ZISSELECTED=1  AND ( ").append(firstBoxWhere)
                .append(" OR ")
            // -500 lies outside every valid latitude and longitude, so it cannot pass for a real
            // position. hasLocation tells lookupOrderBy whether a position was given.
            val latitude = if (location == null) -500.0 else location.latitude
            // Example: a position at 48.85, 2.35 passes those values with hasLocation true, while
            // no position passes -500, -500 and false. The localized R.string.Others label goes to
            // lookupOrderBy alongside them.
            val longitude = if (location != null) location.longitude else -500.0
            where.append(secondBoxWhere).append(" ) ")
                .append(if (!AppUtils.isBlank("")) " AND () " else "")
            where.append(
                PoiQueryColumns.lookupOrderBy(
                    sort,
                    latitude,
                    longitude,
                    hasLocation,
                    db.context.getString(R.string.Others),
                    false
                )
            )
            // The text from lookupOrderBy is the last part of the WHERE string. Every value is
            // inlined in the SQL, so the argument array is empty.
            return db.queryColumns(
                "ZSUBJECT",
                joins,
                projection,
                where.toString(),
                arrayOf<String>(),
                null
            )
        }

        @JvmStatic
        fun createCallback(
            subjectEntry: SubjectEntry?,
            subjectId: Int?,
            subjectUID: String?,
            category: String?,
            isFreeDownload: Int,
            isMain: Int,
            isSeasonal: Boolean,
            versions: HashMap<String, DataDownload>?,
            onDownloadResult: TaskCallback?
        ): TaskRecordSaver {
            // Wraps the main-entry bookkeeping in a TaskRecordSaver. The URL and timestamp come
            // from subjectEntry.urlMain, or are null without an entry. The language slot, which
            // loadLanguageUrls fills with a language code, is null here. The int flags and the
            // Boolean are passed in a different order from this method's parameters, so keep the
            // positions in step with TaskRecordSaver when editing.
            var urlTimestamp: UrlTimestamp? = null
            if (subjectEntry != null) {
                urlTimestamp = subjectEntry.urlMain
            }
            return TaskRecordSaver(
                urlTimestamp,
                subjectId,
                null,
                isSeasonal,
                isFreeDownload,
                isMain,
                category,
                subjectUID,
                versions,
                onDownloadResult
            )
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readUpTo(
            inputStream: InputStream,
            bArr: ByteArray,
            offset: Int,
            readLength: Int
        ): Int {
            // Reads until readLength bytes are in bArr starting at offset, or until the stream
            // ends. Unlike readFully it returns a short count instead of throwing: -1 only when
            // the stream ends before any byte arrives, otherwise the number of bytes read.
            // Example: offset 2, readLength 10 and a stream holding 4 bytes return 4, with
            // bArr[2..5] filled.
            if (offset < 0) {
                throw IllegalArgumentException("Negative offset")
            } else if (readLength < 0) {
                throw IllegalArgumentException("Negative length")
            } else if (readLength == 0) {
                return 0
            } else {
                // All argument checks happen before any read, so a rejected range consumes no
                // bytes from the stream.
                if (offset + readLength > bArr.size) {
                    throw IllegalArgumentException("Length greater than buffer size")
                }
                var read = 0
                while (true) {
                    if (read == readLength) {
                        return read
                    }
                    // Each pass asks only for the bytes still missing. A read that returns 0
                    // simply loops again.
                    val read2 = inputStream.read(bArr, offset + read, readLength - read)
                    if (read2 == -1) {
                        return if (read == 0) -1 else read
                    }
                    read += read2
                }
            }
        }

        @JvmStatic
        fun getMainTripVisitText(poiIdShare: Int, db: TravelDatabase): String? {
            // Returns the visit name in the user's language, from TripVisits.visitNameColumn, for
            // the first visit linked to a main trip role with this shared POI id. Ids below 1
            // return null without a query. No matching row, a null cursor or any exception also
            // give null. The id is concatenated into the SQL text.
            if (poiIdShare < 1) {
                return null
            }
            try {
                val cursor = db.rawQuery2(
                    " select  " + TripVisits.visitNameColumn(UserPrefs.getLanguageCode(db.context))
                            + " from ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE.ZIDMTRIP AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK  where  ZTI_TRIPROLE_RELATION.zismain = 1   and zvisit.zpoiidshare = "
                            + poiIdShare, null
                )
                cursor?.use { c ->
                    if (c.moveToFirst()) {
                        return c.getString(0)
                    }
                }
            } catch (ignored: Exception) {
            }
            return null
        }

        @JvmStatic
        fun updateTagSelection(
            subjectId: Int,
            isVisit: Boolean,
            poiId: Int,
            selected: Boolean?,
            tripDB: TravelDatabase
        ) {
            // Sets ZISSELECTED on a group of tags to one value. An explicit selected flag gives 1
            // or 0. With null, the value is 1 when isTagNotSelected returns false and 0 when it
            // returns true, and only then does isVisit matter.
            val tag = ContentValues()
            // isTagNotSelected returns false when an unselected tag exists, so a null flag selects
            // all the unselected tags when any exist and otherwise deselects the selected ones.
            // The update only touches tags holding the opposite value (isSelected xor 1). Example:
            // selected = true gives isSelected 1 and updates tags whose ZISSELECTED is 0.
            val isSelected = if (selected != null) {
                if (selected) 1 else 0
            } else if (!isTagNotSelected(subjectId, poiId, tripDB, isVisit)) 1 else 0
            tag.put("ZISSELECTED", isSelected)
            // A positive poiId limits the update to tags on POIs related to that POI through
            // ZPOIRELATION.ztopoi that also carry zmodeltag.ztag 202 and appear in the guide's tag
            // configuration. Otherwise the update covers the tags of subjectId's active, visible
            // POIs in a selected guide.
            if (poiId > 0) {
                tripDB.update2(
                    "ztag",
                    "ztag.zidmtrip in ( SELECT TAGTO.zidmtrip   FROM zsubject        " + "LEFT JOIN        ZSUBJECTCONFITEM ON zsubject.zidmtrip = ZSUBJECTCONFITEM.zsubject        " + "LEFT JOIN        zguide ON zguide.zsubjectconf = ZSUBJECTCONFITEM.zsubjectconf        " + "LEFT JOIN       ZCITY CITY ON zguide.zidmtrip = CITY.zguide        " + "LEFT JOIN zpoi ON zpoi.zcity = city.zidmtrip  " + "LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi=ZPOI.zidmtrip  " + "LEFT JOIN zmodeltag ON zmodeltag.ZMODELIDSHARE=zpoi.zidshare AND zmodeltag.zmodelid=zpoi.zidmtrip  AND zmodeltag.zmodeltype='poi' LEFT JOIN zmodeltag MODELTAGTO ON MODELTAGTO.zmodelid = zpoi.zidmtrip  AND MODELTAGTO.ZMODELIDSHARE = zpoi.zidshare  AND MODELTAGTO.zmodeltype ='poi'  " + "LEFT JOIN ZTAGCONFITEM ON ZTAGCONFITEM.ztagconf = zguide.ztagconf AND ZTAGCONFITEM.ztag = MODELTAGTO.ztag  " + "LEFT JOIN ztag TAGTO ON MODELTAGTO.ztag = TAGTO.zidmtrip  WHERE  zguide.zisselected = 1   AND TAGTO. ZISSELECTED = " + (isSelected xor 1) + "     AND  ZTAGCONFITEM.ztag > 0         AND zpoi.zsubject = zsubject.zidmtrip        AND  ZPOI.ZISACTIVE = 1       AND   zpoi.ZHIDDEN  = 0    AND ZPOIRELATION.ztopoi =" + poiId + " AND zmodeltag.ztag =202 GROUP BY MODELTAGTO.ztag )",
                    tag,
                    null
                )
            } else {
                tripDB.update2(
                    "ztag",
                    "ztag.zidmtrip in (  SELECT TAGTO.zidmtrip  FROM zsubject LEFT JOIN ZSUBJECTCONFITEM ON zsubject.zidmtrip = ZSUBJECTCONFITEM.zsubject LEFT JOIN zguide ON zguide.zsubjectconf = ZSUBJECTCONFITEM.zsubjectconf LEFT JOIN ZCITY CITY ON zguide.zidmtrip = CITY.zguide LEFT JOIN zpoi ON zpoi.zcity = city.zidmtrip LEFT JOIN zmodeltag MODELTAGTO ON MODELTAGTO.zmodelid = zpoi.zidmtrip  AND MODELTAGTO.ZMODELIDSHARE = zpoi.zidshare  AND MODELTAGTO.zmodeltype ='poi'  " + "LEFT JOIN ZTAGCONFITEM ON ZTAGCONFITEM.ztagconf = zguide.ztagconf AND ZTAGCONFITEM.ztag = MODELTAGTO.ztag  LEFT JOIN ztag TAGTO ON MODELTAGTO.ztag = TAGTO.zidmtrip  WHERE  zguide.zisselected = 1  AND zpoi.zsubject = zsubject.zidmtrip    AND ZPOI.ZISACTIVE = 1  AND zpoi.ZHIDDEN  = 0  AND TAGTO. ZISSELECTED  = " + (isSelected xor 1) + " AND zsubject.zidmtrip = " + subjectId + " GROUP BY MODELTAGTO.ztag )", tag, null
                )
            }
        }

        @JvmStatic
        fun isTagNotSelected(
            subjectId: Int,
            poiId: Int,
            tripDB: TravelDatabase,
            isVisit: Boolean
        ): Boolean {
            // Runs the single-row query from buildTagQuery with isAll false. It returns false only
            // when that query yields a row whose first column is a positive tag id. Every branch
            // used here matches only tags whose ZISSELECTED is 0, so false means at least one
            // unselected tag was found. A null cursor, no row or any exception returns true.
            try {
                val queryTotal =
                    buildTagQuery(subjectId, poiId, isVisit, false)
                val queryTotalCur = tripDB.rawQuery2(queryTotal, null) ?: return true
                queryTotalCur.use { c ->
                    return !c.moveToFirst() || c.getInt(
                        0
                    ) <= 0
                }
            } catch (ignored: Exception) {
            }

            return true
        }

        @JvmStatic
        fun buildTagQuery(
            subjectId: Int,
            poiId: Int,
            isVisit: Boolean,
            isAll: Boolean
        ): String {
            // Returns SQL text only. The branches are tried in the order poiId > 0, isVisit,
            // isAll, default, so a positive poiId overrides both flags. Every branch except isAll
            // selects one tag id with LIMIT 1 and matches only tags whose ZISSELECTED is 0.
            if (poiId > 0) {
                return "  SELECT TAGTO.zidmtrip   FROM zsubject       LEFT JOIN       ZSUBJECTCONFITEM ON zsubject.zidmtrip = ZSUBJECTCONFITEM.zsubject       LEFT JOIN       zguide ON zguide.zsubjectconf = ZSUBJECTCONFITEM.zsubjectconf       LEFT JOIN       ZCITY CITY ON zguide.zidmtrip = CITY.zguide       LEFT JOIN       zpoi ON zpoi.zcity = city.zidmtrip LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi=ZPOI.zidmtrip LEFT JOIN zmodeltag MODELTAGTO ON MODELTAGTO.zmodelid = zpoi.zidmtrip  AND MODELTAGTO.ZMODELIDSHARE = zpoi.zidshare  AND MODELTAGTO.zmodeltype ='poi'  LEFT JOIN ZTAGCONFITEM ON ZTAGCONFITEM.ztagconf = zguide.ztagconf AND ZTAGCONFITEM.ztag = MODELTAGTO.ztag  LEFT JOIN ztag TAGTO ON MODELTAGTO.ztag = TAGTO.zidmtrip  WHERE zguide.zisselected = 1   AND TAGTO. ZISSELECTED  = 0  AND    TAGTO.zidmtrip>0       AND  ZTAGCONFITEM.ztag > 0         AND zpoi.zsubject = zsubject.zidmtrip        AND  ZPOI.ZISACTIVE = 1       AND   zpoi.ZHIDDEN  = 0    AND ZPOIRELATION.ztopoi =" + poiId + " AND MODELTAGTO.ztag =202 limit 1 "
            }
            // The visit branch reuses getTourTags' joins and its CASE subquery on zancillary,
            // restricted to unselected tags on POIs related to POIs of subjectId in the same city.
            if (isVisit) {
                return " SELECT  TAGTO.zidmtrip FROM zsubject  left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf  left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  left join zpoi on zpoi.zcity=city.zidmtrip  LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi=ZPOI.zidmtrip  LEFT JOIN ZPOI TOPOIRELATION ON TOPOIRELATION.zidmtrip=ZPOIRELATION.ztopoi  LEFT JOIN zmodeltag MODELTAGTO ON MODELTAGTO.zmodelid = zpoi.zidmtrip  AND MODELTAGTO.ZMODELIDSHARE = zpoi.zidshare  AND MODELTAGTO.zmodeltype ='poi'  LEFT JOIN ztag TAGTO ON MODELTAGTO.ztag=TAGTO.zidmtrip  WHERE  zsubject.ztype='tour' AND TAGTO.ZISSELECTED  = 0 AND zsubject.zisactive=1 AND zguide.zisselected=1  AND zpoi.zsubject=zsubject.zidmtrip  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  AND (MODELTAGTO.ztag= ( SELECT CASE WHEN zancillary.zidmtrip=4 THEN '69' WHEN zancillary.zidmtrip=55 THEN 352 ELSE -1 END FROM zancillary WHERE  (zancillary.zidmtrip=4 OR zancillary.zidmtrip=55 ) AND zancillary.zisactive=1 LIMIT 1 )  ) AND ( TOPOIRELATION.zcity=city.zidmtrip AND TOPOIRELATION.zsubject=" + subjectId + " AND TOPOIRELATION.ZISACTIVE=1 AND TOPOIRELATION.ZHIDDEN = 0  )" + " limit 1 "
            }
            // The isAll branch returns one boolean column that compares two counts over the
            // subject's POI tags. The second count joins only tags with ZISSELECTED = 1, because
            // count(TAGTO.zidmtrip) skips the NULLs the LEFT JOIN leaves for the others. Example:
            // 5 matched tags with 3 selected gives 5 != 3, so 1; with all 5 selected it gives 0.
            if (isAll) {
                // %s is filled with an extra join condition for the unselected count
                val queryTotal = "(" + "  SELECT count(TAGTO.zidmtrip) FROM zsubject       LEFT JOIN       ZSUBJECTCONFITEM ON zsubject.zidmtrip = ZSUBJECTCONFITEM.zsubject       LEFT JOIN       zguide ON zguide.zisselected = 1 AND zguide.zsubjectconf = ZSUBJECTCONFITEM.zsubjectconf       LEFT JOIN ZCITY CITY ON zguide.zidmtrip = CITY.zguide        LEFT JOIN   zpoi ON zpoi.zcity = city.zidmtrip  AND     zpoi.zsubject = zsubject.zidmtrip  AND      ZPOI.ZISACTIVE = 1  AND          zpoi.ZHIDDEN  = 0  LEFT JOIN zmodeltag MODELTAGTO ON MODELTAGTO.zmodelid = zpoi.zidmtrip  AND MODELTAGTO.ZMODELIDSHARE = zpoi.zidshare  AND MODELTAGTO.zmodeltype ='poi'        LEFT JOIN       ZTAGCONFITEM ON ZTAGCONFITEM.ztagconf = zguide.ztagconf  AND ZTAGCONFITEM.ztag = MODELTAGTO.ztag        LEFT JOIN       ztag TAGTO ON %s  MODELTAGTO.ztag = TAGTO.zidmtrip          WHERE         zsubject.zidmtrip = " + subjectId + ") "
                return "select  COUNT_ALL!=COUNT_UNSELECTED  from  (            select    (    " + String.format(
                    queryTotal, ""
                ) + " )  as COUNT_ALL  ,    (    " + String.format(
                    queryTotal,
                    " TAGTO.ZISSELECTED  = 1 AND "
                ) + ") as COUNT_UNSELECTED ) "
            }
            // The default branch finds any unselected tag that appears in the guide's tag
            // configuration and sits on an active, visible POI of subjectId in a selected guide.
            return "  SELECT TAGTO.zidmtrip FROM zsubject       LEFT JOIN       ZSUBJECTCONFITEM ON zsubject.zidmtrip = ZSUBJECTCONFITEM.zsubject       LEFT JOIN       zguide ON zguide.zsubjectconf = ZSUBJECTCONFITEM.zsubjectconf       LEFT JOIN ZCITY CITY ON zguide.zidmtrip = CITY.zguide       LEFT JOIN zpoi ON zpoi.zcity = city.zidmtrip LEFT JOIN zmodeltag MODELTAGTO ON MODELTAGTO.zmodelid = zpoi.zidmtrip  AND MODELTAGTO.ZMODELIDSHARE = zpoi.zidshare  AND MODELTAGTO.zmodeltype ='poi'  LEFT JOIN ZTAGCONFITEM ON ZTAGCONFITEM.ztagconf = zguide.ztagconf AND ZTAGCONFITEM.ztag = MODELTAGTO.ztag  LEFT JOIN ztag TAGTO ON MODELTAGTO.ztag = TAGTO.zidmtrip  WHERE  zguide.zisselected = 1   AND TAGTO.ZISSELECTED  = 0     AND  ZTAGCONFITEM.ztag > 0  AND TAGTO.zidmtrip > 0  AND zsubject.zidmtrip = " + subjectId + " AND zpoi.zsubject = zsubject.zidmtrip  AND  ZPOI.ZISACTIVE = 1  AND zpoi.ZHIDDEN  = 0  AND MODELTAGTO.ztag > 0 " + " limit 1 "
        }

        @JvmStatic
        fun toZonedDateTime(date: Date): ZonedDateTime {
            // Uses the device's default zone, so devices in different zones can map the same Date
            // to different local dates.
            return ZonedDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault())
        }

        @JvmStatic
        fun isYesterday(date: Date): Boolean {
            // Both sides use the default zone: the date is converted with it, and LocalDate.now()
            // reads it. Example: called on the 10th, any instant on the local 9th returns true and
            // any instant on the 10th returns false.
            return toZonedDateTime(date).toLocalDate().isEqual(LocalDate.now().minusDays(1L))
        }

        @JvmStatic
        fun encodeChars(
            chars: CharArray,
            useCharset: Boolean
        ): ByteArray {
            // With useCharset the characters are encoded as UTF-8. On failure, or without
            // useCharset, each char keeps only its low 8 bits. Example: 'é' becomes the two bytes
            // C3 A9 through UTF-8 but the single byte E9 through the fallback, and characters
            // above U+00FF lose their high bits.
            if (useCharset) {
                try {
                    val byteBuffer =
                        InternalZipConstants.CHARSET_UTF_8.encode(CharBuffer.wrap(chars))
                    // The encoder's buffer can be larger than its content, so only limit() bytes
                    // are copied out.
                    val byteArray = ByteArray(byteBuffer.limit())
                    byteBuffer.get(byteArray)
                    return byteArray
                } catch (ignored: Exception) {
                }
            }
            return ByteArray(chars.size) { i ->
                chars[i].code.toByte()
            }
        }

        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun getMetaInstallReferrerDetails(
            context: Context,
            providerUri: String
        ): InstallReferrerDetails? {
            // Reads one row from the given content provider and turns it into
            // InstallReferrerDetails. Every failure after the query logs through BranchLogger and
            // returns null instead of throwing, while a null cursor returns null without logging.
            // The three column names here must match those looked up with getColumnIndex below.
            val projection = arrayOf("install_referrer", "is_ct", "actual_timestamp")
            val cursor =
                context.contentResolver.query(Uri.parse(providerUri), projection, null, null, null)
                    ?: return null
            cursor.use {
                if (!cursor.moveToFirst()) {
                    BranchLogger.a("getMetaInstallReferrerDetails - cursor is empty or null for provider $providerUri")
                    return null
                }
                val timestampColumn = cursor.getColumnIndex("actual_timestamp")
                val isCtColumn = cursor.getColumnIndex("is_ct")
                val referrerColumn = cursor.getColumnIndex("install_referrer")

                // getColumnIndex gives -1 for a column the provider did not return, so any missing
                // column ends the method.
                if (timestampColumn == -1 || isCtColumn == -1 || referrerColumn == -1) {
                    BranchLogger.f("getMetaInstallReferrerDetails - Required column not found in cursor for provider $providerUri")
                    return null
                }
                val installTimestamp = cursor.getLong(timestampColumn)
                // An is_ct value of 1 marks a click-through. Any other value counts as
                // view-through, which is also how the log text labels it.
                val clickThrough = cursor.getInt(isCtColumn) == 1
                val installReferrerString = cursor.getString(referrerColumn)

                // The referrer is URL-decoded, and every occurrence of the literal text
                // utm_content= is removed. The rest is expected to be a JSON object. Example: a
                // value that decodes to utm_content={"t":1700} leaves {"t":1700}.
                val utmContent = try {
                    val decodedReferrer = URLDecoder.decode(installReferrerString, "UTF-8")
                    decodedReferrer.replace("utm_content=", "")
                } catch (e: IllegalArgumentException) {
                    BranchLogger.f("getMetaInstallReferrerDetails - Error decoding URL: $e")
                    return null
                }

                // An empty remainder means nothing followed the prefix. It is logged separately
                // from a JSON failure.
                if (utmContent.length == 0) {
                    BranchLogger.f("getMetaInstallReferrerDetails - utm_content is empty for provider $providerUri")
                    return null
                }
                val message =
                    "getMetaInstallReferrerDetails - Got Meta Install Referrer as ${if (clickThrough) "click-through" else "view-through"} from provider $providerUri: $installReferrerString"
                if (BranchLogger.c) {
                    BranchLogger.c(BranchLogger.BranchLogLevel.INFO)
                }
                try {
                    // The tap timestamp is the long stored under key t. A missing key or text that
                    // is not JSON raises JSONException and returns null. The provider's
                    // actual_timestamp becomes the install timestamp.
                    val tapTimestamp = JSONObject(utmContent).getLong("t")
                    return InstallReferrerDetails(
                        Defines.Jsonkey.Meta_Install_Referrer.key,
                        installReferrerString,
                        tapTimestamp,
                        clickThrough,
                        installTimestamp
                    )
                } catch (e: JSONException) {
                    BranchLogger.f("getMetaInstallReferrerDetails - JSONException in queryProvider: $e")
                    return null
                }
            }
        }

        @JvmStatic
        fun appendPlaceholders(count: Int, sql: StringBuilder) {
            // Appends count question marks separated by commas, without parentheses, which the
            // caller writes. Example: 3 appends ?,?,? and 0 or less appends nothing.
            if (count <= 0) return
            val placeholders = ArrayList<String>(count)
            for (it in 0 until count) {
                placeholders.add("?")
            }
            sql.append(placeholders.joinToString(","))
        }

        @JvmStatic
        fun buildWorkSpecQuery(query: WorkQuery): SimpleSQLiteQuery {
            // Turns a WorkQuery into one parameterized SELECT over workspec. Each non-empty filter
            // adds an IN clause: the first one starts with WHERE and later ones join with AND.
            // Arguments are added in the same order as their placeholders, which binding depends
            // on. An empty query selects every row.
            val tightDencency = ArrayList<Any>()
            val sql = StringBuilder("SELECT * FROM workspec")

            var hasStateIds = false
            // States are stored as ints, so each one goes through WorkTypeConverters.stateToInt
            // before binding.
            if (!query.states.isEmpty()) {
                hasStateIds = true
                val states = ArrayList<Int>(query.states.size)
                query.states.forEach {
                    states.add(WorkTypeConverters.stateToInt(it))
                }
                sql.append(" WHERE state IN (")
                appendPlaceholders(states.size, sql)
                sql.append(")")
                tightDencency.addAll(states)
            }

            var hasIds = false
            if (!query.ids.isEmpty()) {
                hasIds = true
                val ids = ArrayList<String>(query.ids.size)
                // Ids are bound in their string form.
                query.ids.forEach {
                    ids.add(it.toString())
                }
                sql.append(if (hasStateIds) " AND" else " WHERE").append(" id IN (")
                appendPlaceholders(query.ids.size, sql)
                sql.append(")")
                tightDencency.addAll(ids)
            }

            // Tags and unique names are matched through the worktag and workname tables, each as a
            // subquery on work_spec_id.
            if (!query.tags.isEmpty()) {
                val predicate = if (hasStateIds || hasIds) " AND" else " WHERE"
                sql.append(predicate)
                    .append(" id IN (SELECT work_spec_id FROM worktag WHERE tag IN (")
                appendPlaceholders(query.tags.size, sql)
                sql.append("))")
                tightDencency.addAll(query.tags)
            }

            if (!query.uniqueWorkNames.isEmpty()) {
                val predicate =
                    if (hasStateIds || hasIds || !query.tags.isEmpty()) " AND" else " WHERE"
                sql.append(predicate)
                    .append(" id IN (SELECT work_spec_id FROM workname WHERE name IN (")
                appendPlaceholders(query.uniqueWorkNames.size, sql)
                sql.append("))")
                tightDencency.addAll(query.uniqueWorkNames)
            }

            // Example: a query with one state and the tag 'sync' gives SELECT * FROM workspec
            // WHERE state IN (?) AND id IN (SELECT work_spec_id FROM worktag WHERE tag IN (?));
            // with the state's int and 'sync' as arguments.
            sql.append(";")
            return SimpleSQLiteQuery(sql.toString(), tightDencency.toTypedArray())
        }

        @JvmStatic
        fun buildDownloadStatusSql(
            k: Int,
            i: String,
            z: Boolean,
            mapOnly: Boolean
        ): String {
            // Builds part of a SELECT list. Each fragment is a boolean column named after a
            // downloaded file kind plus the suffix k, and it is true when ZDATADOWNLOAD holds the
            // expected number of rows. Only the first fragment lacks a leading comma. The
            // correlated subqueries refer to zguide and zcity, which the enclosing query must
            // provide.
            val sb2 = StringBuilder()
            // i is inserted into the SQL as written, so it must already be a valid SQL expression
            // such as a quoted language code. Example: k = 2 gives a column HAS_MAIN_2, which is 1
            // when exactly one main file exists for the guide's sku in that language or with an
            // empty language.
            sb2.append(" (select count(zfile) from ZDATADOWNLOAD where ZDATADOWNLOAD.ZFILE='main' and ZDATADOWNLOAD.ZSKU=zguide.zsku  and ((ZDATADOWNLOAD.zlanguage=")
                .append(i)
                .append(") or ZDATADOWNLOAD.ZLANGUAGE = '')  )==1 as HAS_MAIN_")
                .append(k)
            sb2.append(if (mapOnly) "" else " , ( select count(zfile) from ZDATADOWNLOAD where ZDATADOWNLOAD.ZFILE='language_conf'  and ZDATADOWNLOAD.zidmtrip=zguide.zlanguageconf  and ( ZDATADOWNLOAD.ZSKU=zguide.zsku or ZDATADOWNLOAD.ZSKU = '') and ( ZDATADOWNLOAD.zlanguage=$i or ZDATADOWNLOAD.zlanguage = '')  )==1 as HAS_LANGUAGE_CONF_$k")
            // A config id below 1 makes the column true without a lookup; otherwise two matching
            // rows are required. The tag and period type configs follow the same pattern.
            sb2.append(
                if (mapOnly) "" else ",zguide.ZPRICECATEGORYCONF<1 or (select count(zfile) from ZDATADOWNLOAD where ZDATADOWNLOAD.ZFILE='price_category_conf'  and zguide.ZPRICECATEGORYCONF=ZDATADOWNLOAD.zidmtrip and ( ZDATADOWNLOAD.ZSKU=zguide.zsku or ZDATADOWNLOAD.ZSKU = '') and ((ZDATADOWNLOAD.zlanguage=$i) or ZDATADOWNLOAD.ZLANGUAGE = '') )==2 as HAS_PRICE_CATEGORY_CONF_$k"
            )
            // z drops this column along with HAS_GUIDE_POIS, HAS_POI_POPULARITIES and HAS_CITIES.
            // mapOnly drops everything except HAS_MAIN, HAS_SUBJECT_CONF, HAS_LANGUAGES and the
            // two z-controlled columns at the end.
            sb2.append(
                if (z || mapOnly) "" else ",(select count(zfile) from ZDATADOWNLOAD where ZDATADOWNLOAD.ZFILE='screen_item_conf' and zguide.ZSCREENITEMCONF=ZDATADOWNLOAD.zidmtrip  and ( ZDATADOWNLOAD.ZSKU=zguide.zsku or ZDATADOWNLOAD.ZSKU = '') and ((ZDATADOWNLOAD.zlanguage=$i) or ZDATADOWNLOAD.ZLANGUAGE = '') )==1 as HAS_SCREEN_ITEM_CONF_$k"
            )
            sb2.append(
                if (mapOnly) "" else ",zguide.ztagconf<1 or (select count(zfile) from ZDATADOWNLOAD where ZDATADOWNLOAD.ZFILE='tag_conf' and zguide.ztagconf=ZDATADOWNLOAD.zidmtrip  and ( ZDATADOWNLOAD.ZSKU=zguide.zsku or ZDATADOWNLOAD.ZSKU = '') and ((ZDATADOWNLOAD.zlanguage=$i) or ZDATADOWNLOAD.ZLANGUAGE = '') )==2 as HAS_TAG_CONF_$k"
            )
            sb2.append(
                if (mapOnly) "" else ",(select count(zfile) from ZDATADOWNLOAD where ZDATADOWNLOAD.ZFILE='sort_key_conf' and zguide.zsortkeyconf=ZDATADOWNLOAD.zidmtrip and ( ZDATADOWNLOAD.ZSKU=zguide.zsku or ZDATADOWNLOAD.ZSKU = '') and ((ZDATADOWNLOAD.zlanguage=$i) or ZDATADOWNLOAD.ZLANGUAGE = '')) ==2 as HAS_SORT_KEY_CONF_$k"
            )
            sb2.append(
                if (mapOnly) "" else ", zguide.zperiodtypeconf<1 or (select count(zfile) from ZDATADOWNLOAD where ZDATADOWNLOAD.ZFILE='period_type_conf' and zguide.zperiodtypeconf=ZDATADOWNLOAD.zidmtrip  and ( ZDATADOWNLOAD.ZSKU=zguide.zsku or ZDATADOWNLOAD.ZSKU = '') and ((ZDATADOWNLOAD.zlanguage=$i) or ZDATADOWNLOAD.ZLANGUAGE = ''))==2 as HAS_PERIOD_TYPE_CONF_$k"
            )
            sb2.append(
                if (mapOnly) "" else ",(select count(zfile) from ZDATADOWNLOAD where ZDATADOWNLOAD.ZFILE='article_category_conf' and zguide.zarticlecategoryconf=ZDATADOWNLOAD.zidmtrip and ( ZDATADOWNLOAD.ZSKU=zguide.zsku or ZDATADOWNLOAD.ZSKU = '') and ((ZDATADOWNLOAD.zlanguage=$i) or ZDATADOWNLOAD.ZLANGUAGE = '') )==2 as HAS_ARTICLE_CATEGORY_CONF_$k"
            )
            sb2.append(",(select count(zfile) from ZDATADOWNLOAD where ZDATADOWNLOAD.ZFILE='subject_conf' and zguide.zsubjectconf=ZDATADOWNLOAD.zidmtrip  and ( ZDATADOWNLOAD.ZSKU=zguide.zsku or ZDATADOWNLOAD.ZSKU = '') and ((ZDATADOWNLOAD.zlanguage=")
                .append(i).append(") or ZDATADOWNLOAD.ZLANGUAGE = '')")
                .append(")==2 as HAS_SUBJECT_CONF_").append(k)
            sb2.append(
                if (mapOnly) "" else ",(select count(zfile) from ZDATADOWNLOAD where ZDATADOWNLOAD.ZFILE='preview_pois' and ZDATADOWNLOAD.ZSKU=zguide.zsku and ((ZDATADOWNLOAD.zlanguage=$i) or ZDATADOWNLOAD.ZLANGUAGE = '') )==1 as HAS_PREVIEW_POIS_$k"
            )
            // Unlike the other checks, HAS_LANGUAGES accepts only rows in language i, not rows
            // with an empty language.
            sb2.append(",(select count(zfile) from ZDATADOWNLOAD where ZDATADOWNLOAD.ZFILE='languages' and ZDATADOWNLOAD.ZSKU=zguide.zsku and (ZDATADOWNLOAD.zlanguage=")
                .append(i).append(") )==1 as HAS_LANGUAGES_").append(k)
            sb2.append(
                if (mapOnly) "" else ",(select count(zfile) from ZDATADOWNLOAD where ZDATADOWNLOAD.ZFILE='currency' and ( ZDATADOWNLOAD.ZSKU=zguide.zsku or ZDATADOWNLOAD.ZSKU = '') and ((ZDATADOWNLOAD.zlanguage=$i) or ZDATADOWNLOAD.ZLANGUAGE = '') )==1 as HAS_CURRENCY_$k"
            )
            sb2.append(
                if (z || mapOnly) "" else ",(select count(zfile) from ZDATADOWNLOAD where ZDATADOWNLOAD.ZFILE='guide_pois' and ( ZDATADOWNLOAD.ZSKU=zguide.zsku or ZDATADOWNLOAD.ZSKU = '') and ((ZDATADOWNLOAD.zlanguage=$i) or ZDATADOWNLOAD.ZLANGUAGE = '') )==2 as HAS_GUIDE_POIS_$k"
            )
            sb2.append(
                if (mapOnly) "" else ",(select count(zfile) from ZDATADOWNLOAD where ZDATADOWNLOAD.ZFILE='poi_relations' and ( ZDATADOWNLOAD.ZSKU=zguide.zsku or ZDATADOWNLOAD.ZSKU = '') and ((ZDATADOWNLOAD.zlanguage=$i) or ZDATADOWNLOAD.ZLANGUAGE = '') )==1 as HAS_POI_RELATIONS_$k"
            )
            sb2.append(
                if (mapOnly) "" else ",(select count(zfile) from ZDATADOWNLOAD where ZDATADOWNLOAD.ZFILE='street_names' and ( ZDATADOWNLOAD.ZSKU=zguide.zsku or ZDATADOWNLOAD.ZSKU = '') and ((ZDATADOWNLOAD.zlanguage=$i) or ZDATADOWNLOAD.ZLANGUAGE = '') )==1 as HAS_STREET_NAMES_$k"
            )
            sb2.append(
                if (mapOnly) "" else ",(select count(zfile) from ZDATADOWNLOAD where ZDATADOWNLOAD.ZFILE='station_names' and ( ZDATADOWNLOAD.ZSKU=zguide.zsku or ZDATADOWNLOAD.ZSKU = '') and ((ZDATADOWNLOAD.zlanguage=$i) or ZDATADOWNLOAD.ZLANGUAGE = '') )==1 as HAS_STATION_NAMES_$k"
            )
            // Popularities count as complete when their count for this city equals the number of
            // active subjects in the guide's subject config. Cities need twice that count,
            // filtered by language.
            sb2.append(
                if (z) "" else " ,(select count(zfile) from ZDATADOWNLOAD left join zsubject on zsubject.zidmtrip=ZDATADOWNLOAD.zsubject  where ZDATADOWNLOAD.ZFILE='poi_popularities' and ZDATADOWNLOAD.zcityid=zcity.zidmtrip  and zsubject.zisactive=1 ) == (select count(ZSUBJECTCONFITEM.zsubject) from ZSUBJECTCONFITEM left join zsubject on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  where ZSUBJECTCONFITEM.zsubjectconf=zguide.zsubjectconf and zsubject.zisactive=1 ) as HAS_POI_POPULARITIES_$k"
            )
            sb2.append(
                if (z) "" else " ,(select count(zfile) from ZDATADOWNLOAD  left join zsubject on zsubject.zidmtrip=ZDATADOWNLOAD.zsubject  where ZDATADOWNLOAD.ZFILE='cities' and ZDATADOWNLOAD.zcityid=zcity.zidmtrip  and zsubject.zisactive=1  and (ZDATADOWNLOAD.zlanguage=$i or ZDATADOWNLOAD.ZLANGUAGE = '' )  ) == ( (select count(ZSUBJECTCONFITEM.zsubject) from ZSUBJECTCONFITEM  left join zsubject on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  where ZSUBJECTCONFITEM.zsubjectconf=zguide.zsubjectconf and zsubject.zisactive=1 )*2) as HAS_CITIES_$k"
            )
            return sb2.toString()
        }

        @JvmStatic
        @Throws(ZipException::class)
        fun getEffectiveMethod(localFileHeader: LocalFileHeader): CompressionMethod {
            // An AES-encrypted entry carries AES_INTERNAL_ONLY in its header and keeps its real
            // compression method in the AES extra data record. Any other entry's header method is
            // returned as it is. An AES entry without that record raises ZipException.
            if (localFileHeader.compressionMethod != CompressionMethod.AES_INTERNAL_ONLY) {
                return localFileHeader.compressionMethod
            }
            if (localFileHeader.aesExtraDataRecord != null) {
                return localFileHeader.aesExtraDataRecord!!.compressionMethod
            }
            throw ZipException("AesExtraDataRecord not present in local header for aes encrypted data")
        }

        @JvmStatic
        fun releasePoolingContainer(view: View) {
            // allViews walks the view itself and all of its descendants. A view without a holder
            // tag gets an empty one attached, so the walk leaves a holder on every view it visits.
            // Views that already have listeners have each one's onRelease called.
            for (child in view.allViews) {
                var holder =
                    child.getTag(R.id.pooling_container_listener_holder_tag) as PoolingContainerListenerHolder?
                if (holder == null) {
                    holder = PoolingContainerListenerHolder()
                    child.setTag(R.id.pooling_container_listener_holder_tag, holder)
                }
                val listeners = holder.listeners
                val lastIndex = listeners.lastIndex
                // registered listeners are released from the last added to the first
                for (i in lastIndex downTo 0) {
                    StringHelper.castListener(listeners[i]).onRelease()
                }
            }
        }

        /**
         * These precondition helpers throw only when their condition is false. The template
         * variants format the message with Checks.lenientFormat, putting the argument in place of
         * %s. requireLongArgument takes the condition first, while the other template variants
         * take it last.
         */
        @JvmStatic
        fun requireObjectArgument(argument: Any?, errorMessageTemplate: String, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(Checks.lenientFormat(errorMessageTemplate, argument))
            }
        }

        @JvmStatic
        fun requireIntArgument(argument: Int, errorMessageTemplate: String, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(Checks.lenientFormat(errorMessageTemplate, argument))
            }
        }

        @JvmStatic
        fun requireLongArgument(expression: Boolean, errorMessageTemplate: String, argument: Long) {
            if (!expression) {
                throw IllegalArgumentException(Checks.lenientFormat(errorMessageTemplate, argument))
            }
        }

        @JvmStatic
        fun requireArgument(condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException()
            }
        }

        /**
         * The message goes to the exception unchanged, so null gives an exception without a
         * message.
         */
        @JvmStatic
        fun requireArgumentMessage(condition: Boolean, message: String?) {
            if (!condition) {
                throw IllegalArgumentException(message)
            }
        }

        /**
         * Works like requireObjectArgument but throws IllegalStateException, signalling a bad
         * object state rather than a bad argument.
         */
        @JvmStatic
        fun checkObjectState(argument: Any?, errorMessageTemplate: String, expression: Boolean) {
            if (!expression) {
                throw IllegalStateException(Checks.lenientFormat(errorMessageTemplate, argument))
            }
        }

        @JvmStatic
        fun checkState(condition: Boolean) {
            if (!condition) {
                throw IllegalStateException()
            }
        }

        /**
         * message.toString() turns a null message into the text null instead of leaving the
         * message absent, and checkNotNull does the same.
         */
        @JvmStatic
        fun checkStateMessage(condition: Boolean, message: String?) {
            if (!condition) {
                throw IllegalStateException(message.toString())
            }
        }

        /**
         * Throws NullPointerException for a null argument and does nothing otherwise. The argument
         * is not returned.
         */
        @JvmStatic
        fun checkNotNull(argument: Any?, message: String?) {
            argument ?: throw NullPointerException(message.toString())
        }

        /**
         * Valid element indexes run from 0 to size - 1. Example: index 5 with size 5 fails with
         * 'index (5) must be less than size (5)', while checkPositionIndex accepts it.
         */
        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            if (index < 0 || index >= size) {
                val desc = if (index < 0) {
                    describePositionError(index, size, "index")
                } else if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                } else {
                    Checks.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
                }
                throw IndexOutOfBoundsException(desc)
            }
        }

        /**
         * A position may equal size, marking the point just after the last element.
         */
        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(describePositionError(index, size, "index"))
            }
        }

        /**
         * A range is valid when 0 <= start <= end <= size. The message names the first bound out
         * of range, and the order of the bounds is reported only when both lie within 0..size.
         * Example: start 2, end 1, size 5 gives 'end index (1) must not be less than start index
         * (2)'.
         */
        @JvmStatic
        fun checkRangeIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                val desc = if (start < 0 || start > size) {
                    describePositionError(start, size, "start index")
                } else if (end < 0 || end > size) {
                    describePositionError(end, size, "end index")
                } else {
                    Checks.lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
                }
                throw IndexOutOfBoundsException(desc)
            }
        }

        /**
         * Builds the message only. It throws itself just for a negative size, and only after the
         * index has been found non-negative.
         */
        @JvmStatic
        fun describePositionError(index: Int, size: Int, desc: String): String {
            if (index < 0) {
                return Checks.lenientFormat("%s (%s) must not be negative", desc, index)
            } else if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            } else {
                return Checks.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
            }
        }

        /**
         * Multiplies two longs, clamping to Long.MAX_VALUE or Long.MIN_VALUE instead of wrapping.
         * The sum of leading zeros of each value and its complement measures how many bits the
         * operands need. Above 65 the product always fits and is returned directly.
         */
        @JvmStatic
        fun saturatedMultiply(a: Long, b: Long): Long {
            val leadingZeroes =
                java.lang.Long.numberOfLeadingZeros(a) + java.lang.Long.numberOfLeadingZeros(a.inv()) + java.lang.Long.numberOfLeadingZeros(b) + java.lang.Long.numberOfLeadingZeros(b.inv())
            if (leadingZeroes > 65) {
                return a * b
            }
            // 1 when the signs differ, so the limit becomes Long.MIN_VALUE
            val error = (a xor b) ushr 63
            // Below 64 the product always overflows. A negative a times Long.MIN_VALUE also
            // overflows, and leadingZeroes alone does not catch that case.
            val overflow = (leadingZeroes < 64) or (b == Long.MIN_VALUE && a < 0)
            if (overflow) {
                return Long.MAX_VALUE + error
            }
            // At exactly 64 or 65 the product may or may not fit, so it is computed and checked by
            // dividing back. Example: a = b = 2^31 gives 64, and 2^62 fits. a = b = 3·2^30 also
            // gives 64, but 9·2^60 exceeds Long.MAX_VALUE, so the check returns Long.MAX_VALUE.
            val product = a * b
            if ((a != 0L && product / a != b)) {
                return Long.MAX_VALUE + error
            }
            return product
        }

        /**
         * Divides with the given rounding. An exact division keeps the truncated quotient.
         * Otherwise the mode decides whether to step one unit in the direction of signum, which is
         * -1 when a and b have opposite signs and 1 otherwise. A zero divisor throws
         * ArithmeticException from a / b.
         */
        @JvmStatic
        fun divideRounded(a: Long, b: Long, roundingMode: RoundingMode): Long {
            val quotient = a / b
            val remainder = a - b * quotient
            if (remainder == 0L) {
                return quotient
            }
            val signum = 1 or ((a xor b) shr 63).toInt()
            val valueWithSignumDouble: Boolean = when (roundingMode) {
                RoundingMode.UNNECESSARY -> {
                    // Reaching this branch already means the remainder is nonzero, so UNNECESSARY
                    // always throws here.
                    if (remainder != 0L) {
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    }
                    false
                }
                RoundingMode.DOWN -> false
                // Example: -7 / 2 truncates to -3 with signum -1. FLOOR steps to -4, while CEILING
                // and DOWN keep -3.
                RoundingMode.FLOOR -> signum < 0
                RoundingMode.UP -> true
                RoundingMode.CEILING -> signum > 0
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    // absValue - (abs(b) - absValue) compares the remainder with half the divisor
                    // without computing twice the remainder: 0 means an exact tie and a positive
                    // value means more than half. Example: 7 / 2 leaves remainder 1 and gives 0, a
                    // tie. HALF_EVEN then rounds 3 up to 4 because 3 is odd, while HALF_DOWN keeps
                    // 3.
                    val absValue = abs(remainder)
                    val cmpRemainderToHalf = absValue - (abs(b) - absValue)
                    if (cmpRemainderToHalf == 0L) {
                        roundingMode == RoundingMode.HALF_UP || (roundingMode == RoundingMode.HALF_EVEN && (quotient and 1L) != 0L)
                    } else {
                        cmpRemainderToHalf > 0
                    }
                }
                else -> throw AssertionError()
            }
            return if (valueWithSignumDouble) quotient + signum else quotient
        }

        /**
         * Binary GCD for non-negative values. Common factors of two are removed up front and
         * restored by the final shift. The loop replaces the pair with their difference and the
         * smaller value, stripping twos each time. gcd(0, b) is b, so gcd(0, 0) is 0. Example:
         * gcd(12, 18) strips down to 3 and 9, the loop reaches 3 and 3, and 3 shifted by min(2, 1)
         * gives 6.
         */
        @JvmStatic
        fun gcd(a: Long, b: Long): Long {
            Checks.checkNonNegative(a, "a")
            Checks.checkNonNegative(b, "b")

            if (a == 0L) {
                return b
            } else if (b == 0L) {
                return a
            }
            val aTwos = a.countTrailingZeroBits()
            var tempA = a shr aTwos
            val bTwos = java.lang.Long.numberOfTrailingZeros(b)
            var tempB = b shr bTwos
            while (tempA != tempB) { // both values are odd here
                val diff = tempA - tempB

                // diff when tempA < tempB, otherwise 0
                val minDeltaOrZero = (diff shr 63) and diff

                // branch-free: subtract the smaller value from the larger one
                tempA = diff - minDeltaOrZero - minDeltaOrZero
                tempB += minDeltaOrZero

                // Trace from 3 and 9: diff is -6, so tempA becomes 6 and tempB becomes 3.
                // Stripping twos from 6 leaves 3, and the loop ends.
                tempA = tempA shr tempA.countTrailingZeroBits()
            }
            return tempA shl Math.min(aTwos, bTwos)
        }

        /**
         * Overflow is only possible when a and b share a sign and the result's sign differs from
         * it; in every other case the sum is returned. Example: Long.MAX_VALUE + 1 wraps to a
         * negative result and so throws.
         */
        @JvmStatic
        fun checkedAdd3(a: Long, b: Long): Long {
            val result = a + b
            if (a xor b < 0 || a xor result >= 0) {
                return result
            }
            throw ArithmeticException("overflow: checkedAdd($a, $b)")
        }

        /**
         * Unpacks an MS-DOS date/time word. Bits 25-31 hold years since 1980, 21-24 the month,
         * 16-20 the day, 11-15 the hour, 5-10 the minute and 0-4 the seconds halved. Calendar
         * months start at 0, hence the - 1, and the left shift doubles the seconds field. The
         * fields are read in the device's default time zone.
         */
        @JvmStatic
        fun dosTimeToMillis(dosTime: Long): Long {

            val year = 1980 + (dosTime shr 25 and 0x7F)
            val month = (dosTime shr 21 and 0x0F) - 1
            val day = (dosTime shr 16 and 0x1F)
            val hour = (dosTime shr 11 and 0x1F)
            val minute = (dosTime shr 5 and 0x3F)
            val second = (dosTime shl 1 and 0x3e)

            val cal = Calendar.getInstance()
            cal.set(year.toInt(), month.toInt(), day.toInt(), hour.toInt(), minute.toInt(), second.toInt())
            cal.set(Calendar.MILLISECOND, 0)

            return cal.time.time + (dosTime shr 32)
        }

        /**
         * Turns a direction and an optional street or station name into display text from string
         * resources. Turn and continue directions pick a resource with or without the name,
         * depending on whether the name is blank, and LEFT also treats a lone newline as blank.
         * Transit directions always use the named resource with
         * AppUtils.stringOrDefault(streetName, ""). Any other direction returns an empty string.
         */
        @JvmStatic
        fun getTurnInstruction(item: TurnDirection, streetName: String?, context: Context): String {
            // HEAD uses the same resource either way and passes an empty name when the name is
            // blank.
            return if (item == TurnDirection.HEAD) {
                if (AppUtils.isBlank(streetName))
                    context.getString(R.string.Head_STRING, "")
                else
                    context.getString(R.string.Head_STRING, streetName)

            } else if (item == TurnDirection.CONTINUE) {
                if (AppUtils.isBlank(streetName))
                    context.getString(R.string.Continue)
                else
                    context.getString(R.string.Continue_onto_STRING, streetName)
            } else if (item == TurnDirection.RIGHT) {
                val turnDirectionStr = context.getString(R.string.Right)
                if (AppUtils.isBlank(streetName))
                    context.getString(
                        R.string.Turn_STRING,
                        turnDirectionStr
                    )
                else
                    context.getString(
                        R.string.Turn_STRING_at_STRING,
                        turnDirectionStr,
                        streetName
                    )
            } else if (item == TurnDirection.LEFT) {
                val turnDirectionStr = context.getString(R.string.Left)
                if (AppUtils.isBlank(streetName) || streetName == "\n")
                    context.getString(
                        R.string.Turn_STRING,
                        turnDirectionStr
                    )
                else
                    context.getString(
                        R.string.Turn_STRING_at_STRING,
                        turnDirectionStr,
                        streetName
                    )
            } else if (item == TurnDirection.SLIGHT_LEFT) {
                // Slight turns reuse the plain Left and Right words inside the Slight_ templates.
                val turnDirectionStr = context.getString(R.string.Left)
                if (AppUtils.isBlank(streetName))
                    context.getString(
                        R.string.Slight_STRING,
                        turnDirectionStr
                    )
                else
                    context.getString(
                        R.string.Slight_STRING_at_STRING,
                        turnDirectionStr,
                        streetName
                    )
            } else if (item == TurnDirection.SLIGHT_RIGHT) {
                val turnDirectionStr = context.getString(R.string.Right)
                if (AppUtils.isBlank(streetName))
                    context.getString(
                        R.string.Slight_STRING,
                        turnDirectionStr
                    )
                else
                    context.getString(
                        R.string.Slight_STRING_at_STRING,
                        turnDirectionStr,
                        streetName
                    )
            } else if (item == TurnDirection.ENTER) {
                context.getString(R.string.Enter_Metro_at_Station_STRING, AppUtils.stringOrDefault(streetName, ""))
            } else if (item == TurnDirection.EXIT) {
                context.getString(R.string.Stop_and_Exit_Metro_at_Station_STRING, AppUtils.stringOrDefault(streetName, ""))
            } else if (item == TurnDirection.STOP) {
                context.getString(R.string.Stop_at_Station_STRING, AppUtils.stringOrDefault(streetName, ""))
            } else if (item == TurnDirection.TAKEMETRO) {
                context.getString(R.string.Take_line_STRING, AppUtils.stringOrDefault(streetName, ""))
            } else if (item == TurnDirection.TRANSIT) {
                context.getString(R.string.Transit_to_Station_STRING, AppUtils.stringOrDefault(streetName, ""))
            } else {
                ""
            }
        }

        /**
         * Shows a one-button alert labelled with R.string.OK. When the host yields no context or
         * no fragment manager, nothing is shown and no error is raised.
         */
        @JvmStatic
        fun showErrorDialog(
            title: String,
            errorMessage: String?,
            host: LifecycleOwner?
        ) {
            val context = TravelUtils.getContextOf(host) ?: return
            val fragmentManager =
                TravelUtils.getFragmentManagerOf(host) ?: return
            MessageDialog.showAlert(
                title, context.getString(R.string.OK),
                errorMessage, fragmentManager
            )
        }

        @JvmStatic
        fun showWhoopsMessage(
            errorMessage: String,
            host: LifecycleOwner?
        ) {
            val context = TravelUtils.getContextOf(host) ?: return
            showErrorDialog(
                context.getString(
                    R.string.Whoops__),
                errorMessage, host
            )
        }

        /**
         * Appends the exception message in braces on a new line under the generic error text, and
         * a null message appears as the text null. Example: a message of timeout ends the text
         * with a newline followed by {timeout}.
         */
        @JvmStatic
        fun showExceptionError(e: Exception, host: LifecycleOwner?) {
            val context = TravelUtils.getContextOf(host) ?: return
            showErrorDialog(
                context.getString(R.string.Whoops__),
                context.getString(R.string.An_error_has_occured__please_try_later) + "\n{" + e.message + "}",
                host
            )
        }

        /**
         * Titles the dialog with the missing-information string and uses the given resource as the
         * body.
         */
        @JvmStatic
        fun showMissingInfoError(
            errorMsgResId: Int,
            host: LifecycleOwner?
        ) {
            val context = TravelUtils.getContextOf(host) ?: return
            showErrorDialog(
                context.getString(
                    R.string.Missing_informations),
                context.getString(errorMsgResId), host
            )
        }

        /**
         * Several helpers below route through here with fixed request codes: 56200 for OK
         * messages, and 56600 and 56700 for Cancel prompts.
         */
        @JvmStatic
        fun showConfirmDialog(
            requestCode: Int,
            confirmText: String,
            errorMessage: String,
            host: LifecycleOwner?
        ) {
            val fragmentManager =
                TravelUtils.getFragmentManagerOf(host) ?: return
            MessageDialog.showAlertSafely(
                requestCode,
                confirmText, errorMessage, fragmentManager
            )
        }

        @JvmStatic
        fun showErrorResource(msgResId: Int, host: LifecycleOwner?) {
            // Returns before building the message when the host has no fragment manager. The
            // message is then shown with request code 56200, like showOkMessage, and
            // showConfirmDialog repeats the fragment-manager lookup.
            val context = TravelUtils.getContextOf(host) ?: return
            TravelUtils.getFragmentManagerOf(host) ?: return
            val msg = context.getString(msgResId)
            val context2 = TravelUtils.getContextOf(host)
            if (context2 != null) {
                showConfirmDialog(
                    56200, context2.getString(
                        R.string.OK
                    ), msg, host
                )
            }
        }

        @JvmStatic
        fun showMessageResources(titleResId: Int, messageResId: Int, host: LifecycleOwner?) {
            val context = TravelUtils.getContextOf(host) ?: return
            showErrorDialog(
                context.getString(
                    titleResId
                ), context.getString(messageResId), host
            )
        }

        /**
         * Removes any fragment tagged loading and shows a WaitingDialogFragment under the same
         * tag, so a repeat call replaces the earlier dialog instead of stacking on it. The request
         * code, button text and message go into the bundle under the keys written below, with
         * KY_DATA left empty.
         */
        @JvmStatic
        fun showFacebookSessionDialog(
            requestCode: Int, negativeText: String,
            msg: String,
            host: LifecycleOwner?
        ) {
            val fragmentManager =
                TravelUtils.getFragmentManagerOf(host) ?: return
            CallbackDialog.removeFragment(
                fragmentManager,
                "loading"
            )
            val dialog = WaitingDialogFragment()
            val bundle = Bundle()
            bundle.putInt("facebook-session", requestCode)
            bundle.putString("KEY_BTN_POSITIVE", negativeText)
            bundle.putString("KY_DATA", "")
            bundle.putString("KY_TEXT", msg)
            dialog.arguments = bundle
            dialog.show(fragmentManager, "loading")
        }

        @JvmStatic
        fun showOkMessage(errorMessage: String, host: LifecycleOwner?) {
            val context = TravelUtils.getContextOf(host)
            if (context != null) {
                showConfirmDialog(
                    56200, context.getString(
                        R.string.OK
                    ), errorMessage, host
                )
            }
        }

        @JvmStatic
        fun showWhoopsResource(msgResId: Int, host: LifecycleOwner?) {
            val context = TravelUtils.getContextOf(host)
            if (context != null) {
                showWhoopsMessage(
                    context.getString(
                        msgResId
                    ), host
                )
            }
        }

        /**
         * Asks whether to abort a required download, with Cancel and OK buttons and request code
         * 57900. The url travels along as the dialog tag.
         */
        @JvmStatic
        fun showAbortDownloadDialog(url: String?, host: LifecycleOwner?) {
            val context = TravelUtils.getContextOf(host) ?: return
            showLoadingDialog(57900
                , context.getString(
                    R.string.Cancel
                ), context.getString(
                    R.string.OK
                ), context.getString(
                    R.string.This_one_time_download_is_required_to_run_the_guide___Are_you_sure_you_want_to_abort_the_download__
                ), url, host)
        }

        /**
         * Always takes the alert path of showDialogFragment with a normal negative button, so the
         * loading tag passed here is never used to remove a fragment.
         */
        @JvmStatic
        fun showLoadingDialog(
            requestCode: Int, cancelText: String, confirmText: String,
            errorMessage: String, tag: String?, host: LifecycleOwner?
        ) {
            showDialogFragment(requestCode, cancelText, confirmText, errorMessage, tag, "loading", redNegative = false, useAlert = true, host)
        }

        /**
         * A FragmentActivity is itself a LifecycleOwner, so it is passed straight through as the
         * host.
         */
        @JvmStatic
        fun showCancelDialog(fragmentActivity: FragmentActivity, cancelMessage: String) {
            val context = TravelUtils.getContextOf(fragmentActivity) ?: return
            showConfirmDialog(
                56600, context.getString(
                    R.string.Cancel
                ), cancelMessage, fragmentActivity
            )
        }

        @JvmStatic
        fun showCancelableResource(cancelMessageResId: Int, host: LifecycleOwner?) {
            val context = TravelUtils.getContextOf(host) ?: return
            showCancelableMessage(
                context.getString(
                    cancelMessageResId
                ), host
            )
        }

        @JvmStatic
        fun showCancelableMessage(cancelMessage: String, host: LifecycleOwner?) {
            val context = TravelUtils.getContextOf(host) ?: return
            showConfirmDialog(
                56700, context.getString(
                    R.string.Cancel
                ), cancelMessage, host
            )
        }

        /**
         * Offers Settings and Later buttons under the no-network title, with request code 58600.
         * showNoNetworkSettings is the variant with Settings and a capitalized try-again button
         * and code 56800.
         */
        @JvmStatic
        fun showNoNetworkLater(errorMsgResId: Int, host: LifecycleOwner?) {
            val context = TravelUtils.getContextOf(host) ?: return
            val fragmentManager =
                TravelUtils.getFragmentManagerOf(host) ?: return
            MessageDialog.showAlertWithData(58600,
                context.getString(R.string.No_network_is_detected),
                context.getString(
                    R.string.Settings), context.getString(
                    R.string.Later),
                context.getString(errorMsgResId), null, fragmentManager)
        }

        /**
         * Returns false without showing anything when the host gives no context. Otherwise it
         * shows the no-network dialog only when offline and returns the connection state.
         */
        @JvmStatic
        fun ensureNetworkWithLater(errorMsgResId: Int, host: LifecycleOwner?): Boolean {
            val context = TravelUtils.getContextOf(host) ?: return false
            val hasConnection = app.util3.AppUtils.hasInternetConnection(context)
            if (!hasConnection)
                showNoNetworkLater(errorMsgResId, host)
            return hasConnection
        }

        /**
         * Checks the network first, and when offline only the no-network dialog appears. Otherwise
         * a null Data shows a generic download error with request code 57400. A non-null Data
         * names the failed file from its BCD_1 entry, offers Contact us and try again, uses
         * request code 57000 and passes the same value as the dialog tag.
         */
        @JvmStatic
        fun showDownloadError(errorDownloadInfo: Data?, host: LifecycleOwner?) {
            if (!ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, host))
                return
            if (errorDownloadInfo == null) {
                val context = TravelUtils.getContextOf(host)
                if (context != null) {
                    val errorMessage = context.getString(
                        R.string.There_was_an_error_while_downloading_the_file___Please_try_again___If_it_continues_please_contact_mTrip_s_support_at_STRING,
                        "support@help.example"
                    )
                    val context2 = TravelUtils.getContextOf(host)
                    if (context2 != null) {
                        showLoadingDialog(
                            57400,
                            context2.getString(R.string.Cancel),
                            context2.getString(R.string.OK),
                            errorMessage,
                            null,
                            host
                        )
                    }
                }
                return
            }
            val context = TravelUtils.getContextOf(host) ?: return
            showLoadingDialog(
                57000,
                context.getString(R.string.Contact_us),
                context.getString(R.string.try_again),
                context.getString(
                    R.string.There_was_an_error_while_downloading_the__STRING__file___Please_try_again___If_it_continues_please_contact_us_at_STRING,
                    errorDownloadInfo.getString("BCD_1"),
                    "support@help.example"
                ),
                errorDownloadInfo.getString("BCD_1"),
                host
            )
        }

        /**
         * useAlert hands everything to MessageDialog.showAlertWithRedNegative. Otherwise any
         * fragment tagged toremoveTag is removed and a new MessageDialog is shown under that same
         * tag, so the tag both finds the old dialog and names the new one.
         */
        @JvmStatic
        fun showDialogFragment(
            requestCode: Int, cancelText: String, confirmText: String,
            errorMessage: String, tag: String?, toremoveTag: String,
            redNegative: Boolean,
            useAlert: Boolean,
            host: LifecycleOwner?
        ) {
            val fragmentManager =
                TravelUtils.getFragmentManagerOf(host) ?: return
            if (useAlert) MessageDialog.showAlertWithRedNegative(requestCode, cancelText, confirmText,
                errorMessage, tag, redNegative, fragmentManager)
            else {
                CallbackDialog.removeFragment(fragmentManager, toremoveTag)
                val dialog = MessageDialog()
                dialog.arguments = MessageDialog.createArguments(requestCode,
                    null,
                    cancelText, null, confirmText, errorMessage, tag,
                    null, redNegative, false, false)
                dialog.show(fragmentManager, toremoveTag)
            }
        }

        /**
         * An input type of 0 is InputType.TYPE_NULL, the value Android uses for a field that takes
         * no typed text; any other value returns true.
         */
        @JvmStatic
        fun hasInputType(editText: EditText): Boolean {
            return editText.inputType != 0
        }

        /**
         * Follows the same contract as ensureNetworkWithLater, but the offline dialog is the one
         * with Settings and try-again buttons.
         */
        @JvmStatic
        fun ensureNetworkWithSettings(errorMsgResId: Int
            , host: LifecycleOwner?
        ): Boolean {
            val context = TravelUtils.getContextOf(host) ?: return false
            val hasConnection =
                app.util3.AppUtils.hasInternetConnection(context)
            if (!hasConnection)
                showNoNetworkSettings(errorMsgResId, host)
            return hasConnection
        }

        @JvmStatic
        fun showNoNetworkSettings(errorMsgResId: Int, host: LifecycleOwner?) {
            val context = TravelUtils.getContextOf(host) ?: return
            val fragmentManager =
                TravelUtils.getFragmentManagerOf(host) ?: return
            MessageDialog.showAlertWithData(
                56800,
                context.getString(
                    R.string.No_network_is_detected
                ),
                context.getString(
                    R.string.Settings), AppUtils.capitalize(context.getString(
                    R.string.try_again)
                ),
                context.getString(errorMsgResId),
                null,
                fragmentManager
            )
        }

        /**
         * Stops playback only while playing and only when the current item's metadata mediaType is
         * 6. A missing item or media type leaves the player running.
         */
        @JvmStatic
        fun stopIfCancelled(player: androidx.media3.common.Player?) {
            if (player != null && player.isPlaying) {
                val source = player.currentMediaItem
                if (source != null) {
                    val mediaType = source.mediaMetadata.mediaType
                    if (mediaType != null && mediaType == 6) {
                        player.stop()
                    }
                }
            }
        }

        // Downloads url into outputDir and unzips it there when it is a zip. On success the
        // content is outputDir.
        @JvmStatic
        fun downloadAndUnzip(url: String, outputDir: String?): Result2 {
            // The local file name is the part of the url after its last slash, placed in
            // outputDir. Example: a url ending in /data/guide.zip with outputDir /cache is saved
            // as /cache/guide.zip and unzipped into /cache.
            val fileName = outputDir + "/" + url.substring(url.lastIndexOf("/") + 1)
            val result = app.helpers.AppUtils.fetchUrl(url, 30000, fileName, true, 30000)
            if (result.isSuccess()) {
                if (fileName.endsWith(".zip")) {
                    AppUtils.unzipFile(fileName, outputDir)
                } else {
                    // Downloads that are not zip files are read back as text into body, while zip
                    // archives leave body unchanged.
                    result.body = java.io.File(fileName).readText()
                }
                result.content = outputDir
            } else if (result.error == null) {
                result.error = IOException("Download failed: $url")
            }
            return result
        }

        @JvmStatic
        fun loadEntryTask(
            subject: UrlTimestamp?,
            subjectId: Int,
            subjectCode: String?,
            category: String?,
            local: String?,
            cityId: Int,
            sessionId: Int,
            isFreeDownload: Boolean,
            outputDir: String?,
            files: HashMap<String, DataDownload>?
        ): Task<String> {

            // Returns a task that is already finished: any download runs on the calling thread
            // before the result is set. A subject whose version DataDownload.isNewerThan reports
            // as newer is downloaded, giving outputDir on success or the download's error. A
            // subject that is not newer gives an empty string. A null subject or blank url gives
            // an error describing the request, and any exception becomes the task's error.
            val task = TaskCompletionSource<String>()

            try {
                if (subject != null && !AppUtils.isBlank(subject.url)) {
                    val version = DataDownload.create(
                        subjectId,
                        category,
                        local,
                        cityId,
                        sessionId,
                        isFreeDownload,
                        subjectCode
                    )

                    // Whether to fetch is decided by comparing the version built from the request
                    // fields with subject.timestamp and the entries in files.
                    if (DataDownload.isNewerThan(version, subject.timestamp, files)) {
                        val fileResult = downloadAndUnzip(
                            subject.url,
                            outputDir,
                        )
                        if (fileResult.isSuccess())
                            task.setResult(fileResult.content as String)
                        else {
                            task.setError(fileResult.error as Exception)
                        }
                        return task.task
                    }
                }
                // Repeats the first test so that an up-to-date subject, which skipped the
                // download, is told apart from a missing one.
                if (subject != null && !AppUtils.isBlank(subject.url)) {
                    // The empty string counts as success with nothing new, so onSuccessTask
                    // continuations still run and receive it.
                    task.setResult("")
                } else {
                    task.setError(
                        Exception(
                            "entry "
                                    + subject
                                    + " for : "
                                    + category
                                    + "|"
                                    + local
                                    + "|id:"
                                    + subjectId
                                    + " sku: "
                                    + subjectCode
                                    + " city: "
                                    + cityId
                                    + " subject: "
                                    + sessionId
                        )
                    )
                }
            } catch (e1: Exception) {
                task.setError(e1)
            }
            return task.task
        }

        @JvmStatic
        fun loadLanguageUrls(subjectEntry: SubjectEntry?,
                             subjectSku: String,
                             category: String,
                             languages: Array<String>,
                             cachePath: String,
                             versions: HashMap<String, DataDownload>,
                             unzipTask: Continuation<String, Task<String>>,
                             downloadDataTask: Continuation<String, Task<String>>,
                             onDownloadResult: TaskCallback)
        {
            // Starts one task chain per language and then one for the main entry. Because
            // loadEntryTask finishes before it returns, the downloads run one after another on the
            // calling thread: languages first in array order, then the main entry.
            var i = -1

            var foundVal: UrlTimestamp? = null
            for (string in languages) {
                val flag = string
                // foundVal and i are reset for each language. i stays -1, so it only serves as the
                // fallback id when subjectEntry is null.
                foundVal = null
                i = -1
                if ((subjectEntry != null && subjectEntry.urlLanguages != null) && !AppUtils.isBlank(
                        flag
                    )
                ) {

                    // A language with no URL in urlLanguages, or a blank code, leaves foundVal
                    // null. loadEntryTask then fails for it, onSuccessTask skips unzipTask, and
                    // TaskRecordSaver receives the faulted task.
                    if (subjectEntry.urlLanguages!!.containsKey(flag))
                        foundVal = subjectEntry.urlLanguages!!.get(flag)
                }
                // In each language chain, unzipTask runs only after a successful load, while
                // TaskRecordSaver runs either way through continueWithTask and carries the
                // language code in the slot that createCallback leaves null.
                loadEntryTask(
                    foundVal,
                    subjectEntry?.id ?: -1,
                    subjectSku, category,
                    flag, -1,
                    -1, false, cachePath, versions).onSuccessTask(
                    unzipTask).continueWithTask(
                    TaskRecordSaver(
                        foundVal,
                        subjectEntry?.id ?: i,
                        flag,
                        false,
                        -1,
                        -1,
                        category,
                        subjectSku,
                        versions,
                        onDownloadResult
                    ) as Continuation<String, Task<Any?>>
                )
            }

            // The main entry uses urlMain with no language, and downloadDataTask takes the place
            // of unzipTask.
            foundVal = subjectEntry?.urlMain

            // In the main chain, TaskFailureHandler and then the TaskRecordSaver from
            // createCallback run through continueWithTask after downloadDataTask, whether or not
            // the earlier steps failed.
            loadEntryTask(
                foundVal,
                subjectEntry?.id ?: -1,
                subjectSku,
                category, null
                , -1,
                -1, false, cachePath, versions).onSuccessTask(
                downloadDataTask).continueWithTask(
                TaskFailureHandler(onDownloadResult) as Continuation<String, Task<Any?>>).continueWithTask(
                createCallback(
                    subjectEntry,
                    subjectEntry?.id ?: i, subjectSku,
                    category, -1,
                    -1, false, versions, onDownloadResult) as Continuation<Any?, Task<Any?>>)
        }
    }
}
