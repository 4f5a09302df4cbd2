/*
 * Collects independent static helpers for trip data and views: Material date picker setup, SQLite
 * queries over period types and day visits tied to the selected guide, cruise row insertion,
 * RecyclerView spacing, reflective loading of a Glide module and of Media3 builder methods,
 * input-method surrounding text, color interpolation and image sharing. Each helper takes its
 * context, database or views as arguments. The only shared state is the three reflection handles
 * that initScaleRotateBuilder fills and later callers read. Helpers returning a Cursor leave
 * closing it to the caller, while the single-value lookups close their own cursor and turn any
 * failure into a default.
 */
package app.datepicker

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.inputmethod.EditorInfo
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.database.BaseDao
import app.database.PoiQueryColumns
import app.database.TravelDatabase
import app.database2.TravelDataHelper
import app.core.BundleUtil
import app.locale.UserPrefs
import app.sticky.ItemOffsetDecoration
import app.travel.util.AppContextHelper
import app.travel.util.TravelUtils
import app.trip.model3.PeriodType
import app.ui.callback.MultiCallback
import collect.MapConstants
import com.alivetravel.app.R
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule
import com.google.android.material.datepicker.SingleDateSelector as g0_2
import com.velbevik.dao.model.container.travel.ItemType
import com.velbevik.dao.model.container.travel.StringHelper
import com.velbevik.dao.model.container.travel.TripRole
import com.velbevik.view.adapter.decorator.`UtilsRecyclerView$SpeedyLinearLayoutManager` as SpeedyLinearLayoutManager
import common.CommonUtils
import encoding.CharsetConstants
import entry.EntrySpec
import entry.EntrySpecBuilder
import app.helpers2.AppHelpers
import org.json.JSONObject
import picker.DatePickerBuilder
import ranking.DayPoi
import ranking.RankedItem
import ranking.RankedList
import storage.DatabaseHelper
import compat.AppUtils as UserInfoDao
import app.util5.AppUtils
import java.io.File
import java.io.UnsupportedEncodingException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.util.Collections

/**
 * Subclasses supply the four instance hooks; all static helpers live in the companion and need no
 * instance.
 */
abstract class TripUtils {
    abstract fun refresh()

    abstract fun release()

    abstract fun setEnabledState(enabled: Boolean)

    abstract fun setVisibleState(visible: Boolean)

    companion object {
        // buildMethod, builderCtor and setRotationDegreesMethod are filled together by
        // initScaleRotateBuilder and stay null until it has run successfully.
        var buildMethod: Method? = null
        var builderCtor: Constructor<*>? = null
        var setRotationDegreesMethod: Method? = null

        @JvmStatic
        fun showDatePicker(
            currentDate: OffsetDateTime?,
            minDate: OffsetDateTime?,
            maxDate: OffsetDateTime?,
            strictDayBoundary: Boolean,
            callback: DateConsumer,
            fragmentManager: FragmentManager
        ) {
            // Start and end bounds are set independently, so either date alone still limits the
            // calendar's range.
            val constraints = com.google.android.material.datepicker.CalendarConstraints.Builder()
            if (minDate != null) {
                constraints.setStart(CommonUtils.toEpochMillis(minDate))
            }
            if (maxDate != null) {
                constraints.setEnd(CommonUtils.toEpochMillis(maxDate))
            }
            // The validator is only installed when both bounds exist; with a single bound, dates
            // inside the visible range are not checked further.
            if (minDate != null && maxDate != null) {
                constraints.setValidator(DateRangeValidator(minDate, maxDate, 0))
            }
            val builder = DatePickerBuilder(g0_2())
            builder.constraints = constraints.build()
            builder.title = ""
            builder.mode = 0
            // With no current date the picker opens on today; otherwise it opens on the given date
            // converted to epoch milliseconds.
            builder.selection = if (currentDate == null) CommonUtils.todayMillis() else CommonUtils.toEpochMillis(currentDate)
            val picker = builder.build()
            // Selection reaches the caller only through DayBoundaryCallback, which receives the
            // original current date and strictDayBoundary along with the consumer.
            val boundaryCallback = DayBoundaryCallback(callback, currentDate, strictDayBoundary)
            picker.addOnPositiveButtonClickListener(boundaryCallback)
            // The tag is the class's toString, e.g. "class app.datepicker.TripUtils", so every
            // picker shown from here shares one tag.
            picker.show(fragmentManager, TripUtils::class.java.toString())
        }

        // Builds an EntrySpec for one POI from its reference, start and length, and uses index as
        // the flags. When verse.key() is null the key falls back to the first item's text, so the
        // list must then hold at least one RankedItem or the index access throws.
        fun buildEntry(
            verse: RankedList,
            headerText: String,
            poi: DayPoi,
            index: Int
        ): EntrySpec {
            val entryBuilder = EntrySpecBuilder()
            entryBuilder.mode = 1
            entryBuilder.headers = Collections.emptyMap()
            entryBuilder.length = -1L
            entryBuilder.uri = BundleUtil.resolve(headerText, poi.reference)
            entryBuilder.position = poi.start
            entryBuilder.length = poi.length
            entryBuilder.key = verse.key() ?: BundleUtil.resolve((verse.items[0] as RankedItem).text, poi.reference).toString()
            entryBuilder.flags = index
            entryBuilder.headers = MapConstants.EMPTY
            return entryBuilder.build()
        }

        // Looks the attribute up against the platform Animation_Activity style and returns -1 when
        // that style does not define it.
        fun resolveResourceId(attrId: Int, context: Context): Int {
            val typedArray = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attrId))
            val resId = typedArray.getResourceId(0, -1)
            // TypedArray must be recycled after reading; the id is copied out first so the return
            // does not touch the recycled array.
            typedArray.recycle()
            return resId
        }

        // An explicit charset wins over isUtf8; with neither, bytes are read as Cp437, and if the
        // runtime lacks that charset they fall back to the platform default.
        fun decodeBytes(
            bytes: ByteArray,
            isUtf8: Boolean,
            charset: java.nio.charset.Charset?
        ): String {
            return if (charset != null) {
                String(bytes, charset)
            } else if (isUtf8) {
                String(bytes, CharsetConstants.UTF_8)
            } else {
                try {
                    java.lang.String(bytes, "Cp437").toString()
                } catch (e: UnsupportedEncodingException) {
                    String(bytes)
                }
            }
        }

        @JvmStatic
        fun getAccommodationPeriodTypeId(db: TravelDatabase): Int {
            try {
                // Because the WHERE clause tests zguide columns, rows without a matching guide are
                // dropped and the left joins act like inner joins.
                val cursor = db.rawQuery(
                    "SELECT zperiodtype.zidmtrip FROM zperiodtype LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.zperiodtype=zperiodtype.zidmtrip LEFT JOIN zguide ON zguide.ZPERIODTYPECONF= ZPERIODTYPECONFITEM.ZPERIODTYPECONF WHERE  zguide.zisselected=1 AND zperiodtype.ZISACCOMMODATION=1 ",
                    null
                )
                cursor?.use {
                    if (it.moveToFirst()) {
                        return it.getInt(0)
                    }
                }
            } catch (e: Throwable) {
            }
            return -1
        }

        @JvmStatic
        fun queryActivityPeriodTypes(db: TravelDatabase): Cursor {
            val lang = UserPrefs.getLanguageCode(db.context)
            val sb = StringBuilder()
            sb.append(" SELECT zperiodtype.zidmtrip AS _id,")
            // The translated and base name columns and the FROM clause text are handed to
            // StringHelper.appendCoalesced, which adds them to sb to complete the select list.
            StringHelper.appendCoalesced(
                "PERIODTYPETRANSLATION.zname",
                "zperiodtype.zname",
                " FROM zperiodtype  left join zguide ON zguide.zisselected=1 ",
                sb
            )
            sb.append(BaseDao.periodTypeTranslationJoin(lang))
            // Only period types linked to at least one subject qualify. GROUP BY collapses the
            // duplicate rows the subject join produces, and rows follow the configuration's
            // position order.
            sb.append(" LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.ZPERIODTYPE=ZPERIODTYPE.ZIDMTRIP  LEFT JOIN ZPERIODTYPESUBJECT ON ZPERIODTYPESUBJECT.ZPERIODTYPE=zperiodtype.zidmtrip  WHERE  zguide.ZPERIODTYPECONF=ZPERIODTYPECONFITEM.ZPERIODTYPECONF  AND zperiodtype.ZISACCOMMODATION = 0  AND ZPERIODTYPESUBJECT.zperiodtype>0  GROUP BY zperiodtype.zidmtrip  order by ZPERIODTYPECONFITEM.zposition asc ")
            return db.rawQuery(sb.toString(), null)
        }

        @JvmStatic
        fun isCloseAfterSelection(periodTypeId: Int, db: TravelDatabase): Boolean {
            if (periodTypeId < 1) return false
            try {
                val cursor = db.rawQuery(
                    "SELECT ZPERIODTYPECONFITEM.ZCLOSEADDAFTERSELECTION FROM zperiodtype  LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.zperiodtype=zperiodtype.zidmtrip  LEFT JOIN zguide ON zguide.ZPERIODTYPECONF= ZPERIODTYPECONFITEM.ZPERIODTYPECONF  WHERE  zguide.zisselected=1  AND zperiodtype.zidmtrip=$periodTypeId",
                    null
                )
                cursor?.use {
                    if (it.moveToFirst()) {
                        return it.getInt(0) == 1
                    }
                }
            } catch (e: Throwable) {
            }
            return false
        }

        @JvmStatic
        fun isAccommodation(periodTypeId: Int, db: TravelDatabase): Boolean {
            if (periodTypeId < 1) return false
            try {
                val cursor = db.rawQuery(
                    "SELECT ZISACCOMMODATION  FROM ZPERIODTYPE  WHERE  ZPERIODTYPE.zidmtrip=$periodTypeId",
                    null
                )
                cursor?.use {
                    if (it.moveToFirst()) {
                        return it.getInt(0) == 1
                    }
                }
            } catch (e: Throwable) {
            }
            return false
        }

        @JvmStatic
        fun queryPeriodTypes(db: TravelDatabase): Cursor {
            val lang = UserPrefs.getLanguageCode(db.context)
            val sb = StringBuilder()
            sb.append(" SELECT zperiodtype.zidmtrip AS ZPERIODTYPE_ZIDMTRIP,zperiodtype.ZISACCOMMODATION AS ZPERIODTYPE_ZISACCOMMODATION,ZPERIODTYPECONFITEM.zposition AS ZPERIODTYPE_ZPOSITION ,")
            StringHelper.appendCoalesced(
                "PERIODTYPETRANSLATION.zname",
                "zperiodtype.zname",
                " AS ZPERIODTYPE_ZNAME FROM zperiodtype  left join zguide on zguide.zguidetype='app' ",
                sb
            )
            sb.append(BaseDao.periodTypeTranslationJoin(lang))
            sb.append(" LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.ZPERIODTYPECONF=zguide.ZPERIODTYPECONF WHERE ZPERIODTYPECONFITEM.ZPERIODTYPE=ZPERIODTYPE.zidmtrip  order by ZPERIODTYPECONFITEM.zposition asc ")
            return db.rawQuery(sb.toString(), null)
        }

        // Fills values from the trip JSON and inserts one ZTI_CRUISE row. It then records user
        // info and the trip item relation under the same id and voyage, and deletes the cached
        // file for that id. values and trip are both mutated, so the caller sees the added keys
        // afterwards.
        fun insertCruise(
            voyageId: Int,
            dayNumber: Int,
            voyageDays: Array<LocalDateTime>,
            extras: JSONObject,
            trip: JSONObject,
            values: ContentValues,
            tripType: TripRole,
            db: TravelDatabase
        ) {
            // AppUtils.optIntFromJson reads "id" with -1 passed as its default; the same id fills
            // ZCRUISEID, zid, the user info row, the relation row and the cache file name.
            val id = AppUtils.optIntFromJson(-1, "id", trip)
            values.put("zguidesku", trip.optString("departure_guide"))
            values.put("ZCRUISEID", Integer.valueOf(id))
            // JSONObject.optInt gives 0 when position is absent, so a missing server position is
            // stored as 0.
            values.put("ZSERVER_POSITION", Integer.valueOf(extras.optInt("position")))

            var departureStr = trip.optString("estimated_departure")
            // estimated_departure takes precedence; optString returns an empty string for a
            // missing key, which counts as blank and selects departure instead.
            if (AppUtils.isBlank(departureStr)) {
                departureStr = trip.optString("departure")
            }
            val shipObj = trip.optJSONObject("ship")
            val shipName = shipObj?.optString("name")

            // Start date, day number and day destination are written only when some departure text
            // exists; otherwise those columns are left unset.
            if (!AppUtils.isBlank(departureStr)) {
                values.put("zstartdate", java.lang.Long.valueOf(com.bumptech.glide.d_2.parseInstantEpochSeconds(departureStr)))
                val dt = com.bumptech.glide.d_2.parseUtcLocalDateTime(departureStr)
                // The same parsed departure time goes through two different lookups against
                // voyageDays: findDateIndex for ZDAYNUMBER and dayIndexOf for ZDAYDESTINATION.
                val dayIdx = CommonUtils.findDateIndex(dt, voyageDays)
                values.put("ZDAYNUMBER", Integer.valueOf(dayIdx))
                val destIdx = CommonUtils.dayIndexOf(com.bumptech.glide.d_2.parseUtcLocalDateTime(departureStr), voyageDays)
                values.put("ZDAYDESTINATION", Integer.valueOf(destIdx))
            }

            val arrivalStr = trip.optString("arrival")
            if (!AppUtils.isBlank(arrivalStr)) {
                values.put("zenddate", java.lang.Long.valueOf(com.bumptech.glide.d_2.parseInstantEpochSeconds(arrivalStr)))
            }

            val hasTime = trip.optBoolean("departure_has_time")
            values.put("ZDEPARTURE_HAS_TIME", Integer.valueOf(if (hasTime) 1 else 0))

            val cruiseType = ItemType.CRUISE
            val cruiseTypeValue = "cruise_type"
            values.put("ZTRANSPORT_TYPE", cruiseTypeValue)
            // The transport type is also written back into trip so that the ZDATA blob built below
            // carries it.
            trip.put("transport_type", cruiseTypeValue)

            values.put("ZDEPARTURE_CITY", trip.optString("departure_city"))
            values.put("ZARRIVAL_CITY", trip.optString("arrival_city"))
            values.put("zid", Integer.valueOf(id))
            val creatorId = extras.optInt("creator_id")
            // creator_id defaults to 0 when absent and is stored only inside the JSON blob, under
            // hk_and_creator_id.
            trip.put("hk_and_creator_id", creatorId)
            values.put("zvoyageid", Integer.valueOf(voyageId))

            if (!AppUtils.isBlank(shipName)) {
                values.put("ZAIRLINE_COMPANY", shipName)
            }

            val arrivalAirportObj = trip.optJSONObject("transport_arrival_airport")
            if (arrivalAirportObj != null) {
                val iata = arrivalAirportObj.optString("iata")
                if (!AppUtils.isBlank(iata)) {
                    values.put("ZARRIVAL_IATA", iata)
                }
            }

            val geoBuilder = StringBuilder()
            // -500.0 lies outside every valid latitude and longitude range, so it marks a missing
            // coordinate; a pair counts only when both parts are present.
            val depLat = trip.optDouble("departure_latitude", -500.0)
            val depLon = trip.optDouble("departure_longitude", -500.0)
            val hasDep = depLat != -500.0 && depLon != -500.0
            if (hasDep) {
                geoBuilder.append(depLat)
                geoBuilder.append(";")
                geoBuilder.append(depLon)
            }
            val arrLat = trip.optDouble("arrival_latitude", -500.0)
            val arrLon = trip.optDouble("arrival_longitude", -500.0)
            if (arrLat != -500.0 && arrLon != -500.0) {
                // The string takes the form "lat;lon:lat;lon", e.g. departure 59.9,10.7 and
                // arrival 60.4,5.3 give "59.9;10.7:60.4;5.3". With only one pair present, no colon
                // is added, e.g. "60.4;5.3".
                if (hasDep) {
                    geoBuilder.append(":")
                }
                geoBuilder.append(arrLat)
                geoBuilder.append(";")
                geoBuilder.append(arrLon)
            }
            if (!AppUtils.isEmptySequence(geoBuilder)) {
                values.put("ZTRIPGEOPOINT", geoBuilder.toString())
            }

            // user_infos is captured before encoding and removed from trip only after ZDATA is
            // built, so the stored blob still contains it while the caller's trip object loses it.
            val userInfo = trip.optString("user_infos")
            val compressedData = TravelDataHelper.encodeData(db.context, trip.toString())
            values.put("ZDATA", compressedData)
            trip.remove("user_infos")

            db.insert("ZTI_CRUISE", values)
            // Runs after the cruise insert, so the user info and relation rows refer to a cruise
            // id already stored.
            UserInfoDao.insertRowData(id, voyageId, cruiseType, tripType, userInfo, db)
            AppHelpers.insertTripItemRelation(id, voyageId, dayNumber, cruiseType, tripType, db)

            val ctxHelper = AppContextHelper.getInstance(db.context)
            // The cached file for this cruise id is deleted after the insert; delete simply
            // returns false when no such file exists.
            val cacheFileName = ctxHelper.getDirectory() + "/" + ctxHelper.getFileName(id.toString())
            File(cacheFileName).delete()
        }

        // Reuses the DatabaseHelper held in refHolder.target while it wraps this same
        // SQLiteDatabase; otherwise it creates a new helper and stores it there for the next call.
        fun getCachedDatabaseHelper(refHolder: MultiCallback, sqLiteDatabase: SQLiteDatabase): DatabaseHelper {
            var helper = refHolder.target as DatabaseHelper?
            if (helper == null || !helper.isDelegate(sqLiteDatabase)) {
                helper = DatabaseHelper(sqLiteDatabase)
                refHolder.target = helper
            }
            return helper
        }

        @JvmStatic
        fun loadPeriodTypes(poiId: Int, db: TravelDatabase): ArrayList<PeriodType> {
            val result = ArrayList<PeriodType>()
            var cursor: Cursor? = null
            try {
                // For ids below 1 no query runs, the cursor stays null and the loop is skipped, so
                // the result is an empty list.
                if (poiId >= 1) {
                    val lang = UserPrefs.getLanguageCode(db.context)
                    val sql =
                        " SELECT zperiodtype.zidmtrip AS _id , UPPER(coalesce( PERIODTYPETRANSLATION.zname ,zperiodtype.zname)) AS ZPERIODTYPE_ZNAME FROM ZGUIDE  LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.ZPERIODTYPECONF=zguide.ZPERIODTYPECONF LEFT JOIN zperiodtype ON zperiodtype.zidmtrip= ZPERIODTYPECONFITEM.zperiodtype  LEFT JOIN ZPERIODTYPESUBJECT ON zperiodtype.zidmtrip=ZPERIODTYPESUBJECT.zperiodtype " +
                                BaseDao.periodTypeTranslationJoin(lang) +
                                " WHERE  zguide.zisselected=1  AND ZPERIODTYPESUBJECT.zsubject IN (select zpoi.zsubject FROM ZPOI WHERE ZPOI.Z_PK=$poiId)  order by ZPERIODTYPECONFITEM.zposition asc "
                    cursor = db.rawQuery(sql, null)
                }
                while (cursor != null && cursor.moveToNext()) {
                    val periodType = PeriodType()
                    periodType.id = TravelDataHelper.getIntColumn("_id", cursor)
                    periodType.name = TravelDataHelper.getStringColumn("ZPERIODTYPE_ZNAME", cursor)
                    result.add(periodType)
                }
            } catch (e: Exception) {
            } finally {
                cursor?.close()
            }
            return result
        }

        // Returns an open cursor of the POIs visited on voyageDay of trip voyageId, one row per
        // visit, ordered by period position and then by order within the period. The flags choose
        // between two joins and two projections, and decide whether rows without a name are
        // filtered out.
        fun queryVisits(
            voyageId: Int,
            voyageDay: Int,
            includeLastViewed: Boolean,
            filterOnLatitude: Boolean,
            needsTitle: Boolean,
            db: TravelDatabase
        ): Cursor {
            val lang = UserPrefs.getLanguageCode(db.context)

            // Visits count only on the given day number, and POIs only when they are active, not
            // hidden and match the visit's share and local ids. The guide is the city's own guide
            // when it has one, otherwise the 'app' guide.
            val visitJoin = " left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE.ZIDMTRIP AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK  and ZTRIP.Z_PK = ZVISIT.ZTRIP  AND ZVISIT.ZDAYNUMBER=" + android.support.v4.media.StringHelpers.prefixed(
                voyageDay, ""
            ) + " LEFT JOIN ZPERIODTYPE ON ZPERIODTYPE.zidmtrip=zvisit.ZPERIODTYPE  LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.ZPERIODTYPE=ZPERIODTYPE.zidmtrip  LEFT JOIN ZPOI ON ZPOI.zidmtrip = ZVISIT.ZPOI AND  ZPOI.ZISACTIVE = 1 AND  zpoi.ZHIDDEN = 0 AND ZPOI.zidshare = ZVISIT.zpoiidshare  AND ZPOI.zidlocal = ZVISIT.zpoiidlocal  LEFT JOIN zcity city ON zpoi.zcity>0 AND city.zidmtrip = zpoi.zcity " +
                    " left join zguide ON zguide.ZPERIODTYPECONF = ZPERIODTYPECONFITEM.ZPERIODTYPECONF AND (city.zguide>0 AND city.zguide=zguide.zidmtrip OR ( (city.zguide is null OR city.zguide<1) AND zguide.zguidetype ='app'))  " +
                    "LEFT JOIN zsubject ON ZPOI.zsubject>0 AND ZPOI.zsubject = zsubject.zidmtrip  LEFT JOIN ZCATEGORY ON ZPOI.Z_PK>0 AND ZPOI.ZCATEGORY = ZCATEGORY.ZIDMTRIP "
            val sortKeys = PoiQueryColumns.sortKeys
            // Full join with category, city area, translation and picture tables
            val join = " left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID " +
                    visitJoin + BaseDao.categoryJoin(" zpoi.ZCATEGORY", lang) +
                    BaseDao.cityAreaJoin(" zpoi.ZCITYAREA", lang) +
                    BaseDao.poiTranslationByLanguage(lang) +
                    " left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip "

            val subjectVisitJoin = " left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE.ZIDMTRIP AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK  and ZTRIP.Z_PK = ZVISIT.ZTRIP  AND ZVISIT.ZDAYNUMBER=" + android.support.v4.media.StringHelpers.prefixed(
                voyageDay, ""
            ) + " LEFT JOIN ZPERIODTYPE ON ZPERIODTYPE.zidmtrip=zvisit.ZPERIODTYPE  LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.ZPERIODTYPE=ZPERIODTYPE.zidmtrip  LEFT JOIN ZPOI ON ZPOI.zidmtrip = ZVISIT.ZPOI AND  ZPOI.ZISACTIVE = 1 AND  zpoi.ZHIDDEN = 0 AND ZPOI.zidshare = ZVISIT.zpoiidshare  AND ZPOI.zidlocal = ZVISIT.zpoiidlocal  LEFT JOIN zsubject ON ZPOI.zsubject>0 AND ZPOI.zsubject = zsubject.zidmtrip "
            // Reduced join with subjects and translations only
            val join2 = " left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID " +
                    subjectVisitJoin + BaseDao.poiTranslationByLanguage(lang)

            // ZA_ZPICTURE holds the literal 'dummy_for_has_picture' when the POI has a picture id.
            // Otherwise it holds the first matching zpicture filename, or null when none exists.
            val selectCols1 = arrayOf(
                " ZPOI.Z_PK AS _id",
                " ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP",
                "ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE",
                "zvisit.ZPERIODTYPE AS ZVISIT_ZPERIODTYPE",
                "case when ZPOI.ZPICTURE>0 then 'dummy_for_has_picture' else ( select zpicture.zimagefilename  from zpicture  where  ZPOI.ZIDMTRIP = zpicture.ZPOI AND ZPOI.ZIDSHARE = zpicture.ZPOIIDSHARE  AND zpoi.zidlocal=zpicture.zpoiidlocal  limit 1)  end AS ZA_ZPICTURE"
            )

            // Both flags set: reduced join with the short projection, keeping only rows whose
            // translated name, or else base name, is non-empty.
            if (includeLastViewed && needsTitle) {
                val selection1 = StringBuilder()
                selection1.append("ztrip.z_pk= ")
                selection1.append(voyageId)
                // The latitude filter drops POIs where both coordinates are 0.0; a POI with only
                // one zero coordinate is kept.
                selection1.append(if (filterOnLatitude) " AND  (ZPOI.zlatitude !=0.0 OR ZPOI.zlongitude !=0.0) " else "")
                selection1.append(" AND ifnull(")
                selection1.append(
                    PoiQueryColumns.coalesceEmptyWith(
                        "POITRANSLATION.ZNAME",
                        "ZPOI.ZNAME",
                        "''"
                    )
                )
                // GROUP BY and ORDER BY travel inside the selection string, so they follow
                // whatever WHERE text the query helper builds from it.
                selection1.append(",'')!='' GROUP BY zvisit.z_pk  ORDER BY  ZPERIODTYPECONFITEM.ZPOSITION asc , ZVISIT.ZORDERINPERIOD asc ")

                return db.query(
                    "ztrip",
                    join2,
                    selectCols1,
                    selection1.toString(),
                    emptyArray<String>(),
                    null
                )
            }

            // From here needsTitle is only true when includeLastViewed is false, so the ZA_ZNAME
            // filter below depends on that alias being present in
            // PoiQueryColumns.poiTranslatedProjection.
            val selectCols2 = if (includeLastViewed) arrayOf(
                "ZPOI.Z_PK  AS _id",
                " ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP",
                "ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE",
                "zvisit.ZPERIODTYPE AS ZVISIT_ZPERIODTYPE",
                "case when ZPOI.ZPICTURE>0 then 'dummy_for_has_picture' else ( select zpicture.zimagefilename  from zpicture  where  ZPOI.ZIDMTRIP = zpicture.ZPOI AND ZPOI.ZIDSHARE = zpicture.ZPOIIDSHARE  AND zpoi.zidlocal=zpicture.zpoiidlocal  limit 1)  end AS ZA_ZPICTURE"
            ) else PoiQueryColumns.poiTranslatedProjection

            val selection2 = StringBuilder()
            selection2.append("ztrip.z_pk= ")
            selection2.append(voyageId)
            selection2.append(if (filterOnLatitude) " AND  (ZPOI.zlatitude !=0.0 OR ZPOI.zlongitude !=0.0) " else "")

            return db.query(
                "ztrip",
                if (!includeLastViewed) join else join2,
                selectCols2,
                android.support.v4.media.StringHelpers.appendAndBuild(
                    selection2,
                    if (needsTitle) " AND ifnull(ZA_ZNAME,'')!=''" else "",
                    " GROUP BY zvisit.z_pk  ORDER BY  ZPERIODTYPECONFITEM.ZPOSITION asc , ZVISIT.ZORDERINPERIOD asc "
                ),
                emptyArray<String>(),
                null
            )
        }

        @Throws(IllegalArgumentException::class)
        fun instantiateGlideModule(className: String): OkHttpGlideModule {
            val clazz = try {
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }
            val instance = try {
                clazz.getDeclaredConstructor().newInstance()
            } catch (e: InstantiationException) {
                throwGlideModuleError(clazz, e)
            } catch (e: IllegalAccessException) {
                throwGlideModuleError(clazz, e)
            } catch (e: NoSuchMethodException) {
                throwGlideModuleError(clazz, e)
            } catch (e: InvocationTargetException) {
                throwGlideModuleError(clazz, e)
            }
            if (instance !is OkHttpGlideModule) {
                throw RuntimeException("Expected instanceof GlideModule, but found: $instance")
            }
            return instance
        }

        // Declared to return Nothing, so the catch branches above type-check as expressions while
        // always throwing.
        fun throwGlideModuleError(
            clazz: Class<*>,
            e: ReflectiveOperationException
        ): Nothing {
            throw RuntimeException(
                "Unable to instantiate GlideModule implementation for $clazz",
                e
            )
        }

        @JvmStatic
        fun setupRecyclerView(
            recyclerView: RecyclerView,
            flag: Boolean,
            spaceMode: Int,
            context: Context
        ) {
            recyclerView.setHasFixedSize(true)
            recyclerView.setLayoutManager(SpeedyLinearLayoutManager(context))
            applySpacing(recyclerView, context.resources, flag, spaceMode)
        }

        @JvmStatic
        fun applySpacing(
            recyclerView: RecyclerView,
            resources: Resources,
            flag: Boolean,
            spaceMode: Int
        ) {
            // Mode 36 without flag adds no decoration at all; with flag set it falls through to
            // the default 1 dp left offset.
            if (spaceMode == 36 && !flag) {
                return
            }
            var spaceLeft: Int
            var spaceRight: Int
            // Left and right offsets by mode: 1, 4 and 5 give 1 dp and no right offset; 2, 3 and 6
            // give R.dimen.d16 and none. 33 gives d16 and 65 dp, 35 gives 10 dp and 65 dp, 34
            // gives 0 and 65 dp. Any other mode gives 1 dp and none.
            if (spaceMode == 1 || spaceMode == 4 || spaceMode == 5) {
                spaceLeft = AppUtils.dpToPx(1, resources.displayMetrics).toInt()
                spaceRight = -1
            } else {
                if (spaceMode == 2 || spaceMode == 3 || spaceMode == 6) {
                    spaceLeft = resources.getDimension(R.dimen.d16).toInt()
                    spaceRight = -1
                } else {
                    if (spaceMode == 33) {
                        spaceLeft = resources.getDimension(R.dimen.d16).toInt()
                        spaceRight = AppUtils.dpToPx(65, resources.displayMetrics).toInt()
                    } else {
                        if (spaceMode == 35) {
                            spaceLeft = AppUtils.dpToPx(10, resources.displayMetrics).toInt()
                            spaceRight = AppUtils.dpToPx(65, resources.displayMetrics).toInt()
                        } else {
                            if (spaceMode == 34) {
                                spaceRight = AppUtils.dpToPx(65, resources.displayMetrics).toInt()
                                spaceLeft = 0
                            } else {
                                spaceLeft = AppUtils.dpToPx(1, resources.displayMetrics).toInt()
                                spaceRight = -1
                            }
                        }
                    }
                }
            }
            // The decoration takes the right offset before the left one, and index -1 appends it
            // after any decorations already present.
            recyclerView.addItemDecoration(
                ItemOffsetDecoration(flag, spaceMode, spaceRight, spaceLeft),
                -1
            )
        }

        @Throws(
            ClassNotFoundException::class,
            NoSuchMethodException::class
        )
        // Looks up the Media3 ScaleAndRotateTransformation.Builder constructor and its
        // setRotationDegrees(float) and build() methods once. If any handle is null, all three are
        // looked up again. Without that class on the classpath, Class.forName throws
        // ClassNotFoundException to the caller.
        fun initScaleRotateBuilder() {
            if (builderCtor == null || setRotationDegreesMethod == null || buildMethod == null) {
                val builderClass =
                    Class.forName("androidx.media3.effect.ScaleAndRotateTransformation\$Builder")
                builderCtor = builderClass.getConstructor()
                setRotationDegreesMethod = builderClass.getMethod(
                    "setRotationDegrees",
                    *arrayOf<Class<*>?>(Float::class.javaPrimitiveType)
                )
                buildMethod = builderClass.getMethod("build", *arrayOfNulls(0))
            }
        }

        fun setSurroundingText(
            editorInfo: EditorInfo,
            text: CharSequence?,
            selStart: Int,
            selEnd: Int
        ) {
            // A missing extras bundle is created first, so the puts below never run on null.
            if (editorInfo.extras == null) {
                editorInfo.extras = Bundle()
            }
            // SpannableStringBuilder copies the text, so later edits to the caller's text do not
            // change what is stored; a null text stores null.
            val spannableString = if (text != null) SpannableStringBuilder(text) else null
            editorInfo.extras.putCharSequence(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
                spannableString
            )
            editorInfo.extras.putInt(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD",
                selStart
            )
            editorInfo.extras.putInt(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END",
                selEnd
            )
        }

        // Blends colorA into colorB in place and returns colorB; when colorB is null or the sizes
        // differ, colorA comes back unchanged.
        @JvmStatic
        fun interpolateColors(
            steps: Float,
            colorSpace: Float,
            colorA: FloatArray,
            colorB: FloatArray?
        ): FloatArray {
            if (colorB == null || colorA.size != colorB.size) return colorA

            // Arrays that are not 3 long use a fixed weight of 0.333. 3-element arrays pick a
            // weight from their Euclidean distance: below steps gives 0.001, from colorSpace
            // upward gives 0.9, and in between gives 0.1.
            var weight = if (colorB.size != 3 || colorA.size != 3) {
                0.333f
            } else {
                val colorADist = colorA[2]
                val colorBDist = colorB[2]
                val distance = Math.sqrt(
                    (Math.pow((colorBDist - colorADist).toDouble(), 2.0) +
                            (Math.pow((colorB[1] - colorA[1]).toDouble(), 2.0) +
                                    Math.pow((colorB[0] - colorA[0]).toDouble(), 2.0))).toFloat().toDouble()
                ).toFloat()
                // Example: colorA [0,0,0] and colorB [3,4,0] are 5 apart; with steps 1 and
                // colorSpace 10 the weight is 0.1. The negated test also sends a NaN distance to
                // 0.9.
                if (distance < steps) {
                    0.001f
                } else if (!(distance < colorSpace)) {
                    0.9f
                } else {
                    0.1f
                }
            }

            for (i in colorA.indices) {
                // Each channel is replaced by StringHelper.blend of the two values and the weight,
                // so colorB's original values are lost.
                colorB[i] = StringHelper.blend(colorA[i], colorB[i], weight, colorB[i])
            }
            return colorB
        }

        @JvmStatic
        fun createShareImageIntent(context: Context, imagePath: String, text: String?): Intent {
            val shareIntent = Intent("android.intent.action.SEND")
            // If any step throws, such as FileProvider rejecting a path outside its configured
            // roots, the intent is still returned with whatever was set before the failure.
            try {
                shareIntent.type = "image/*"
                shareIntent.putExtra(
                    "android.intent.extra.STREAM",
                    FileProvider.getUriForFile(
                        context,
                        "com.alivetravel.app.provider",
                        File(imagePath)
                    )
                )
                if (!AppUtils.isBlank(text)) {
                    shareIntent.putExtra("android.intent.extra.TEXT", text)
                }
                shareIntent.addFlags(1)
            } catch (e: Exception) {
            }
            return shareIntent
        }

        @JvmStatic
        fun startShareActivity(intent: Intent?, host: androidx.lifecycle.LifecycleOwner) {
            // Does nothing when the host is finishing or there is no intent.
            if (!TravelUtils.isHostFinishing(host) && intent != null) {
                val ctx = TravelUtils.getContextOf(host)
                try {
                    // Fragment hosts get a chooser titled with R.string.Share; other hosts start
                    // the intent directly through their FragmentActivity.
                    if (host is androidx.fragment.app.Fragment) {
                        host.startActivity(
                            Intent.createChooser(
                                intent,
                                ctx.getString(R.string.Share)
                            )
                        )
                    } else {
                        TravelUtils.getFragmentActivity(host).startActivity(intent)
                    }
                } catch (e: Exception) {
                    // Any failure to start the activity, including no app that can handle the
                    // intent, ends in a toast instead of propagating.
                    CommonUtils.showToast(ctx, 1, "No app available for this action")
                }
            }
        }
    }
}
