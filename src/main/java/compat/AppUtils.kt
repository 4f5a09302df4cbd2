package compat

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Outline
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.location.Location
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.InputFilter
import android.text.method.TransformationMethod

import androidx.lifecycle.LifecycleOwner

import app.api.TravelApi
import cache.BitmapCache
import app.database.BaseDao
import app.database.PoiQueryColumns
import app.database.TravelDatabase
import app.document.DocumentDialog
import doctypes.DocumentTypes
import fontfamily.FontFamilyFiles
import fontinfo.FontSpec
import app.core.SegmentConsumer
import app.travel.util.AppContextHelper
import app.travel.util.TravelUtils
import app.net.http.HttpResult
import levels.TileLevel
import app.trip.link.TripLinkOpener
import app.locale.UserPrefs
import app.poi2.TalbeVo
import outline.OutlineApi29
import outline.OutlineApi30
import app.database2.TravelDataHelper
import support.AppUtils as CompatUtils
import app.text.TextFormatUtils
import tile.TileIndex
import tiling.TileBounds
import timing.SeekPosition
import timing.TimeIndex
import timing.TimeSegment
import common.CommonUtils
import app.util5.SessionStore
import app.waiting.WaitingDialogFragment

import com.velbevik.dao.model.container.travel.StringHelper
import com.velbevik.dao.model.container.travel.TripRole
import com.velbevik.dao.model.container.travel.ItemType as TripType

import org.json.JSONException
import org.json.JSONObject

import java.io.File
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.nio.file.Files
import java.util.AbstractList
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap

abstract class AppUtils {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(mode: Int)

    abstract fun isSupportedClass(type: Class<*>?): Boolean
    abstract fun isSupported(): Boolean
    abstract fun createFontFromFiles(context: Context?, fonts: Array<FontSpec>?, style: Int): Typeface?
    abstract fun createFontFromFamily(context: Context?, family: FontFamilyFiles?, resources: Resources?, style: Int): Typeface?
    abstract fun wrapTransformationMethod(method: TransformationMethod?): TransformationMethod?
    abstract fun setSyntheticBold(enabled: Boolean)
    abstract fun setSyntheticItalic(enabled: Boolean)
    abstract fun applyInputFilters(filters: Array<InputFilter?>?): Array<InputFilter?>?
    abstract fun findMethod(type: Class<*>?, field: Field?): Method?
    abstract fun findConstructor(type: Class<*>?): Constructor<*>?
    abstract fun getFieldNames(type: Class<*>?): Array<String?>?

    open fun createTypefaceFromResource(context: Context?, resources: Resources?, resId: Int, name: String?, style: Int): Typeface? {
        val fontFile = CompatUtils.createTempFontFile(context!!) ?: return null
        try {
            try {
                return if (CompatUtils.copyRawResource(fontFile, resources!!, resId)) {
                    Typeface.createFromFile(fontFile.path)
                } else {
                    null
                }
            } catch (e: RuntimeException) {
                return null
            }
        } finally {
            fontFile.delete()
        }
    }

    /**
     * Picks the font whose weight and italic flag are closest to the requested style
     * (bit 0: bold, bit 1: italic).
     */
    open fun findBestFont(style: Int, fonts: Array<FontSpec>): FontSpec? {
        BitmapCache(10)
        val weight = if ((style and 1) == 0) 400 else 700
        val italic = (style and 2) != 0
        var fontSpec: FontSpec? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            val score = Math.abs(font.weight - weight) * 2 + (if (font.italic == italic) 0 else 1)
            if (fontSpec == null || bestScore > score) {
                fontSpec = font
                bestScore = score
            }
        }
        return fontSpec
    }

    companion object {
        @JvmField
        var delegate: CompatDelegate? = null

        @JvmField
        var initialized = false

        @JvmField
        var fieldsMaskField: Field? = null

        @JvmField
        var speedAccuracyMask: Int? = null

        @JvmField
        var bearingAccuracyMask: Int? = null

        @JvmField
        var verticalAccuracyMask: Int? = null

        /**
         * Returns Location's hidden "mFieldsMask" field, made accessible and cached after the first call.
         */
        @JvmStatic
        fun field_mask(): Field {
            if (fieldsMaskField == null) {
                fieldsMaskField = Location::class.java.getDeclaredField("mFieldsMask")
                fieldsMaskField!!.isAccessible = true
            }
            return fieldsMaskField!!
        }

        /**
         * Reads Location's hidden bearing accuracy flag by reflection, cached after the first call.
         */
        @JvmStatic
        fun fieldDefiner(): Int {
            if (bearingAccuracyMask == null) {
                val declaredField = Location::class.java.getDeclaredField("HAS_BEARING_ACCURACY_MASK")
                declaredField.isAccessible = true
                bearingAccuracyMask = declaredField.getInt(null)
            }
            return bearingAccuracyMask!!
        }

        /**
         * Reads Location's hidden speed accuracy flag by reflection, cached after the first call.
         */
        @JvmStatic
        fun fieldMask(): Int {
            if (speedAccuracyMask == null) {
                val declaredField = Location::class.java.getDeclaredField("HAS_SPEED_ACCURACY_MASK")
                declaredField.isAccessible = true
                speedAccuracyMask = declaredField.getInt(null)
            }
            return speedAccuracyMask!!
        }

        /**
         * Reads Location's hidden vertical accuracy flag by reflection, cached after the first call.
         */
        @JvmStatic
        fun field_methods(): Int {
            if (verticalAccuracyMask == null) {
                val declaredField = Location::class.java.getDeclaredField("HAS_VERTICAL_ACCURACY_MASK")
                declaredField.isAccessible = true
                verticalAccuracyMask = declaredField.getInt(null)
            }
            return verticalAccuracyMask!!
        }

        @JvmStatic
        fun logSlf4jWarning(str: String?) {
            System.err.println("SLF4J: $str")
        }

        @JvmStatic
        fun logReportedException(value: String?, e: Throwable) {
            System.err.println(value)
            System.err.println("Reported exception:")
            e.printStackTrace()
        }

        @JvmStatic
        fun setOutlinePath(outline: Outline, path: Path) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                OutlineApi30.setPath(outline, path)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    OutlineApi29.setPath(outline, path)
                } catch (ignore: IllegalArgumentException) {
                    // Thrown for a path that cannot be used as an outline; the outline is left unchanged.
                }
            } else if (path.isConvex) {
                // Older platforms only accept convex paths
                OutlineApi29.setPath(outline, path)
            }
        }

        /**
         * The function deletes the poi picture download entry of a guide and shows all of its hidden pois.
         *
         * @param document_key The sku of the guide whose pois are shown again.
         * @param db The database object used to run the statements.
         */
        @JvmStatic
        fun resetDocumentVisibility(document_key: String?, db: TravelDatabase) {
            try {
                val values = ContentValues()
                val args = arrayOf("poi_pictures", document_key)
                db.execSqlWithArgs(" delete from ZDATADOWNLOAD  where  zfile = ? " + " and ZSKU = ? ", args)
                val key = " and zcity in ( select zcity.zidmtrip from zguide  left join zcity on zcity.zguide=zguide.zidmtrip  where zguide.zsku=?)"
                values.put("ZHIDDEN", "0")
                db.update2("zpoi", " ZHIDDEN=1 $key", values, arrayOf(document_key))
            } catch (e: Throwable) {
            }
        }

        /**
         * This function inserts a row of user information for a trip item into the database.
         *
         * @param itemId The id of the trip item the data belongs to.
         * @param tripId The id of the travel the item belongs to.
         * @param tripType The trip type whose id is stored with the row.
         * @param tripRole The trip role whose id is stored with the row.
         * @param value The data to store; a blank value is stored as an empty string.
         * @param db The `TravelDatabase` used to insert the new row into the `ZTI_USER_INFO` table.
         */
        @JvmStatic
        fun insertRowData(itemId: Int, tripId: Int, tripType: TripType, tripRole: TripRole, value: String?, db: TravelDatabase) {
            var value = value
            val values = ContentValues()
            values.put("ZTRAVELID", tripId)
            values.put("ZTRIPITEMID", itemId)
            values.put("ZTRIPROLEID", tripRole.id)
            values.put("ZTRIPTYPEID", tripType.id)
            if (CommonUtils.isBlank(value)) {
                values.put("ZDATA", "")
            } else {
                value = TravelDataHelper.decryptString(db.context, value)
                values.put("ZDATA", value)
            }
            db.insert2("ZTI_USER_INFO", values)
        }

        /**
         * The function checks if a location key is "cityArea.name" or "municipality".
         *
         * @param key The parameter "key" is a String variable representing a key used to identify a
         * specific location.
         * @return The function `getLocationKey` is returning a boolean value. It checks if the
         * input `String` parameter `key` is equal to either "cityArea.name" or "municipality"
         * and returns `true` if it is, and `false` otherwise.
         */
        @JvmStatic
        fun getLocationKey(key: String?): Boolean {
            return "cityArea.name".equals(key, ignoreCase = true) || "municipality".equals(key, ignoreCase = true)
        }

        /**
         * This function checks, on API levels below 29, if a file is larger than 5MB and returns a boolean value accordingly.
         *
         * @param path The path parameter is a String that represents the file path of the file that needs
         * to be checked for its size.
         * @return a boolean value.
         */
        @JvmStatic
        fun isLargeFile(path: String?): Boolean {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val file = File(path)
                if (file.exists() && file.length() > 5L * 1024 * 1024) {
                    return true
                }
            }
            return false
        }

        /**
         * The function inserts a script to fill a form field based on the type of element and its name or
         * ID.
         *
         * @param value The name or ID of the HTML element that the script will be targeting.
         * @param key The value that will be filled in the form field.
         * @param type The type of the form field, which can be "name" or "id". This parameter is used to
         * determine how the script should locate the form field.
         * @return A string containing JavaScript code that can be executed to populate a form field with a
         * given value, based on the field's name or ID.
         */
        @JvmStatic
        fun insertScript(value: String?, key: String?, type: String): String {
            if (CommonUtils.isBlank(key)) return ""
            if (type.equals("name", ignoreCase = true)) return StringHelper.buildFive("document.getElementsByName(\"", escapeJs(value), "\")[0].value = \"", escapeJs(key), "\";") else if (type.equals("id", ignoreCase = true)) return StringHelper.buildFive("document.getElementById(\"", escapeJs(value), "\").value = \"", escapeJs(key), "\";")
            return ""
        }

        // Escapes text placed inside a double-quoted JavaScript string literal
        private fun escapeJs(text: String?): String? {
            return text?.replace("\\", "\\\\")?.replace("\"", "\\\"")
        }

        /**
         * This function opens a trip document either in the in-app document dialog or through the
         * link opener, unless the host is finishing.
         *
         * @param document The document that needs to be opened.
         * @param linkOpener The result of resolving the document; nothing is opened when it is null.
         * @param host The lifecycle host the document is opened from.
         */
        @JvmStatic
        fun openLink(document: TalbeVo, linkOpener: TripLinkOpener?, host: LifecycleOwner) {
            if (TravelUtils.isHostFinishing(host)) return
            val activity = TravelUtils.getFragmentActivity(host)
            WaitingDialogFragment.dismissExisting(host)
            if (linkOpener != null) {
                if (linkOpener.openInApp) {
                    DocumentDialog.showDocumentDialog(-1, null, document.fileName, document.url, AppContextHelper.getInstance(activity).getTextSize(), document.cacheKey, false, false, false, activity.getSupportFragmentManager())
                } else {
                    linkOpener.openTalbeVo(0, -1, null, activity)
                }
            }
        }

        /**
         * Emits the items of one event of the index, lasting until the next event.
         */
        @JvmStatic
        fun outputEvent(index: TimeIndex, eventIndex: Int, consumer: SegmentConsumer<TimeSegment>) {
            val eventTime = index.getEventTime(eventIndex)
            val items = index.getItemsAt(eventTime)
            if (items.isEmpty()) {
                return
            }
            if (eventIndex == index.getEventCount() - 1) {
                throw IllegalStateException()
            }
            val duration = index.getEventTime(eventIndex + 1) - index.getEventTime(eventIndex)
            if (duration > 0L) {
                consumer.accept(TimeSegment(items, eventTime, duration))
            }
        }

        /**
         * Emits the events of the index starting at the requested position; when asked to, the events
         * before that position follow afterwards.
         */
        @JvmStatic
        fun toSegments(index: TimeIndex, position: SeekPosition, consumer: SegmentConsumer<TimeSegment>) {
            if (index.getEventCount() == 0) {
                return
            }
            val startTime = position.startTime
            var i = 0
            var startIndex: Int
            // -9223372036854775807L marks an unset start time
            if (startTime == -9223372036854775807L) {
                startIndex = 0
            } else {
                startIndex = index.getNextEventIndex(startTime)
                if (startIndex == -1) {
                    startIndex = index.getEventCount()
                } else if (startIndex > 0 && index.getEventTime(startIndex - 1) == startTime) {
                    startIndex--
                }
            }
            var splitFirst = false
            if (startTime != -9223372036854775807L) {
                val items = index.getItemsAt(startTime)
                val nextTime = index.getEventTime(startIndex)
                if (!items.isEmpty() && startIndex < index.getEventCount()) {
                    val start = position.startTime
                    if (start < nextTime) {
                        consumer.accept(TimeSegment(items, start, nextTime - start))
                        splitFirst = true
                    }
                }
            }
            for (eventIndex in startIndex until index.getEventCount()) {
                outputEvent(index, eventIndex, consumer)
            }
            if (position.includeEarlier) {
                if (splitFirst) {
                    startIndex--
                }
                while (i < startIndex) {
                    outputEvent(index, i, consumer)
                    i++
                }
                if (splitFirst) {
                    consumer.accept(TimeSegment(index.getItemsAt(startTime), index.getEventTime(startIndex), startTime - index.getEventTime(startIndex)))
                }
            }
        }

        @JvmStatic
        fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
        }

        /**
         * Appends a comma separated list of `count` SQL placeholders.
         */
        @JvmStatic
        fun appendPlaceholders(count: Int, builder: StringBuilder) {
            for (i in 0 until count) {
                builder.append("?")
                if (i < count - 1) {
                    builder.append(",")
                }
            }
        }

        /**
         * Appends the key in double quotes, percent-encoding line breaks and quotes.
         */
        @JvmStatic
        fun appendQuotedKey(key: String, builder: StringBuilder) {
            builder.append('"')
            val length = key.length
            for (i in 0 until length) {
                val charAt = key[i]
                if (charAt == '\n') {
                    builder.append("%0A")
                } else if (charAt == '\r') {
                    builder.append("%0D")
                } else if (charAt == '"') {
                    builder.append("%22")
                } else {
                    builder.append(charAt)
                }
            }
            builder.append('"')
        }

        /**
         * Maps the tile onto the zoom of the level. When the tile is more detailed than the level, the
         * mask holds one bit for each covered cell of the 4x4 grid inside the level tile.
         */
        @JvmStatic
        fun mapTileToLevel(bounds: TileBounds, tile: TileIndex, level: TileLevel) {
            val tileZoom = tile.zoom
            val levelZoom = level.zoom
            var mask = 1
            if (tileZoom < levelZoom) {
                val shift = levelZoom - tileZoom
                val minX = tile.x shl shift
                bounds.minX = minX
                val minY = tile.y shl shift
                bounds.minY = minY
                val size = (1 shl shift).toLong()
                bounds.maxX = minX + size - 1L
                bounds.maxY = minY + size - 1L
                bounds.downsampled = false
            } else if (tileZoom > levelZoom) {
                val shift = tileZoom - levelZoom
                val x = tile.x
                val minX = x ushr shift
                bounds.minX = minX
                val y = tile.y
                val minY = y ushr shift
                bounds.minY = minY
                bounds.maxX = minX
                bounds.maxY = minY
                bounds.downsampled = true
                if (shift == 1) {
                    val xBit = x % 2L
                    mask = if (xBit == 0L && y % 2L == 0L) 52224
                    else if (xBit == 1L && y % 2L == 0L) 13056
                    else if (xBit == 0L && y % 2L == 1L) 204
                    else 51
                } else {
                    val gridShift = shift - 2
                    val gridX = x ushr gridShift
                    val gridY = y ushr gridShift
                    val yHigh = gridY ushr 1
                    val xHigh = (gridX ushr 1) % 2L
                    if (xHigh == 0L && yHigh % 2L == 0L) {
                        val xLow = gridX % 2L
                        mask = if (xLow == 0L && gridY % 2L == 0L) 32768
                        else if (xLow == 1L && gridY % 2L == 0L) 16384
                        else if (xLow == 0L && gridY % 2L == 1L) 2048
                        else 1024
                    } else if (xHigh == 1L && yHigh % 2L == 0L) {
                        val xLow = gridX % 2L
                        mask = if (xLow == 0L && gridY % 2L == 0L) 8192
                        else if (xLow == 1L && gridY % 2L == 0L) 4096
                        else if (xLow == 0L && gridY % 2L == 1L) 512
                        else 256
                    } else if (xHigh == 0L && yHigh % 2L == 1L) {
                        val xLow = gridX % 2L
                        mask = if (xLow == 0L && gridY % 2L == 0L) 128
                        else if (xLow == 1L && gridY % 2L == 0L) 64
                        else if (xLow == 0L && gridY % 2L == 1L) 8
                        else 4
                    } else {
                        val xLow = gridX % 2L
                        if (xLow == 0L && gridY % 2L == 0L) {
                            mask = 32
                        } else if (xLow == 1L && gridY % 2L == 0L) {
                            mask = 16
                        } else if (xLow == 0L && gridY % 2L == 1L) {
                            mask = 2
                        }
                    }
                }
                bounds.subTileMask = mask
            } else {
                val minX = tile.x
                bounds.minX = minX
                val minY = tile.y
                bounds.minY = minY
                bounds.maxX = minX
                bounds.maxY = minY
                bounds.downsampled = false
            }
        }

        /**
         * Converts the bounds into the level's local coordinates, clipped to the level's size.
         */
        @JvmStatic
        fun clipToLevel(bounds: TileBounds, level: TileLevel) {
            val minX = bounds.minX
            val offsetX = level.offsetX
            bounds.localMinX = Math.max(minX - offsetX, 0L)
            val minY = bounds.minY
            val offsetY = level.offsetY
            bounds.localMinY = Math.max(minY - offsetY, 0L)
            bounds.localMaxX = Math.min(bounds.maxX - offsetX, level.columns - 1L)
            bounds.localMaxY = Math.min(bounds.maxY - offsetY, level.rows - 1L)
        }

        /**
         * Layers the overlay centered on top of the base drawable, shrunk to fit it while keeping its
         * aspect ratio. A size of -1 takes the intrinsic size.
         */
        @JvmStatic
        fun createLayeredDrawable(base: Drawable?, overlay: Drawable?, width: Int, height: Int): Drawable? {
            if (base == null) {
                return overlay
            }
            if (overlay == null) {
                return base
            }
            var layerWidth = width
            var layerHeight = height
            if (layerWidth == -1) {
                layerWidth = overlay.intrinsicWidth
                if (layerWidth == -1) {
                    layerWidth = base.intrinsicWidth
                }
            }
            if (layerHeight == -1) {
                layerHeight = overlay.intrinsicHeight
                if (layerHeight == -1) {
                    layerHeight = base.intrinsicHeight
                }
            }
            if (layerWidth > base.intrinsicWidth || layerHeight > base.intrinsicHeight) {
                val ratio = layerWidth.toFloat() / layerHeight
                if (ratio >= base.intrinsicWidth.toFloat() / base.intrinsicHeight) {
                    layerWidth = base.intrinsicWidth
                    layerHeight = (layerWidth / ratio).toInt()
                } else {
                    layerHeight = base.intrinsicHeight
                    layerWidth = (ratio * layerHeight).toInt()
                }
            }
            val layers = LayerDrawable(arrayOf(base, overlay))
            layers.setLayerSize(1, layerWidth, layerHeight)
            layers.setLayerGravity(1, 17)
            return layers
        }

        @JvmStatic
        fun applyTintMode(drawable: Drawable?, tint: ColorStateList?, mode: PorterDuff.Mode?): Drawable? {
            if (drawable == null) {
                return null
            }
            var result: Drawable = drawable
            if (tint != null) {
                result = drawable.mutate()
                if (mode != null) {
                    CompatUtils.setTintMode(result, mode)
                }
            }
            return result
        }

        /**
         * Returns the states with state_checked added: it replaces the first empty slot or is appended.
         */
        @JvmStatic
        fun addCheckedState(states: IntArray): IntArray {
            for (i in states.indices) {
                val state = states[i]
                if (state == android.R.attr.state_checked) {
                    return states
                }
                if (state == 0) {
                    val copy = states.clone()
                    copy[i] = android.R.attr.state_checked
                    return copy
                }
            }
            val copy = Arrays.copyOf(states, states.size + 1)
            copy[states.size] = android.R.attr.state_checked
            return copy
        }

        @JvmStatic
        fun getColorStateList(drawable: Drawable?): ColorStateList? {
            if (drawable is ColorDrawable) {
                return ColorStateList.valueOf(drawable.color)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && drawable is ColorStateListDrawable) {
                return drawable.colorStateList
            }
            return null
        }

        /**
         * Looks up the display name of a sort key, translated when a translation exists.
         */
        @JvmStatic
        fun getSortKeyName(sortKey: String?, db: TravelDatabase): String? {
            val language = UserPrefs.getLanguageCode(db.context)
            try {
                val cursor = db.rawQuery(" SELECT " + PoiQueryColumns.coalesceEmpty("SORTKEYTRANSLATION.zname", "zsortkey.zname")
                        + " FROM ZSORTKEY  left join zguide ON zguide.zisselected=1 " + BaseDao.sortKeyTranslationJoin(language)
                        + " WHERE ZSORTKEY.ZSORTKEY= ? ", arrayOf(sortKey))
                cursor?.use {
                    if (it.moveToFirst()) {
                        return it.getString(0)
                    }
                }
            } catch (e: Throwable) {
            }
            return null
        }

        /**
         * This function updates the visibility of POIs in a database based on certain conditions.
         *
         * @param poi_key A comma separated list of POI ids, used in an SQL "in" clause.
         * @param document_key The sku of the guide that the POIs belong to.
         * @param poi_hidden If true, only the listed POIs of the guide stay visible; otherwise all of
         * its POIs are shown again.
         * @param db The `TravelDatabase` used to update the POIs.
         */
        @JvmStatic
        fun updatePoi(poi_key: String?, document_key: String?, poi_hidden: Boolean, db: TravelDatabase) {
            try {
                val values = ContentValues()
                val key = " and zcity in ( select zcity.zidmtrip from zguide  left join zcity on zcity.zguide=zguide.zidmtrip  where zguide.zsku=?)"
                if (poi_hidden) {
                    // hide every poi of the guide
                    values.put("ZHIDDEN", "1")
                    db.update2("zpoi", "zidmtrip>0 and ZHIDDEN=0$key", values, arrayOf(document_key))
                    // show the selected pois again
                    values.put("ZHIDDEN", "0")
                    db.update2("zpoi", " ZHIDDEN=1 $key and zidmtrip in ($poi_key)", values, arrayOf(document_key))
                } else {
                    resetDocumentVisibility(document_key, db)
                }
            } catch (e: Throwable) {
            }
        }

        /**
         * The function returns a reservation reference from a JSON object, either from the "user_infos"
         * object or as a fallback from the "reservation_reference" string.
         *
         * @param data The "data" parameter is a JSONObject that contains information about a reservation.
         * @return The method returns a String value which is the reservation reference.
         */
        @JvmStatic
        fun getReservationRef(data: JSONObject): String {
            val infos = data.optJSONObject("user_infos")
            if (infos != null && infos.length() > 0) {
                val ref = infos.optString("reservation_reference")
                if (!CommonUtils.isBlank(ref)) {
                    return ref
                }
            }
            return data.optString("reservation_reference")
        }

        /**
         * This function builds a script to pre-fill a check-in form on an airline website from the
         * reservation data and the stored user data.
         *
         * @param data "data" is a JSONObject that contains information about a flight and the
         * check-in form inputs. It is used to generate a JavaScript code that will autofill the
         * check-in form on the airline's website.
         * @param context The context used to load the stored user data; without it the user fields
         * are skipped.
         * @return The method is returning a String value, which is the JavaScript code to autofill the
         * check-in form, or an empty string.
         */
        @JvmStatic
        fun insertCheckInScript(data: JSONObject?, context: Context?): String {
            var scriptInputs: JSONObject? = null
            if (data == null || data.length() < 1) return ""
            if (data.has("transport_airline_check_in_links")) {
                try {
                    scriptInputs = JSONObject(data.optJSONObject("transport_airline_check_in_links").optString("inputs"))
                } catch (ignore: JSONException) {

                }
                if (scriptInputs == null || scriptInputs.length() < 1) return ""
                val builder = StringBuilder()
                val keys = scriptInputs.keys()
                while (keys != null && keys.hasNext()) {
                    val key = keys.next()
                    if (key.equals("confirmation", ignoreCase = true)) builder.append(insertScript(scriptInputs.optString(key), getReservationRef(data), scriptInputs.optString("type"))) else if (key.equals("airport", ignoreCase = true)) {
                        if (data.has("transport_departure_airport")) builder.append(insertScript(scriptInputs.optString(key),
                                data.optJSONObject("transport_departure_airport").optString("iata"), scriptInputs.optString("type")))
                    } else if (key.equals("flight_number", ignoreCase = true)) builder.append(insertScript(scriptInputs.optString(key), data.optString("flight_number"), scriptInputs.optString("type"))) else if (context != null) {
                        val mUserData = SessionStore.getInstance(context).loadUserData(context)
                        if (mUserData != null) {
                            if (key.equals("email", ignoreCase = true)) {
                                var email = mUserData.email
                                if (CommonUtils.isBlank(email)) email = ""
                                builder.append(insertScript(scriptInputs.optString(key), email, scriptInputs.optString("type")))
                            } else if (key.equals("first_name", ignoreCase = true)) {
                                var firstName = mUserData.firstName
                                if (CommonUtils.isBlank(firstName)) firstName = ""
                                builder.append(insertScript(scriptInputs.optString(key), firstName, scriptInputs.optString("type")))
                            } else if (key.equals("last_name", ignoreCase = true)) {
                                var lastName = mUserData.lastName
                                if (CommonUtils.isBlank(lastName)) lastName = ""
                                builder.append(insertScript(scriptInputs.optString(key), lastName, scriptInputs.optString("type")))
                            }
                        }
                    }
                }
                if (!CommonUtils.isBlank(builder.toString())) return "javascript:(function() {" + builder + "})()"
            }
            return ""
        }

        /**
         * This function decides how a document is opened: in the app, with an external viewer, or
         * through its url, fetching the document first when the local file is missing.
         *
         * @param documentId The id of the document, used to fetch it when it is not available locally.
         * @param documentUrl The url of the document; urls starting with "mtrip:local" are local.
         * @param localPath The path of the local document file.
         * @param preferExternal If set to true, the document is not opened in the app.
         * @param context The context used to fetch the document and to look for external viewers.
         * @return A TripLinkOpener describing how to open the document.
         */
        @JvmStatic
        fun openFileWithViewer(documentId: Int, documentUrl: String?,
                               localPath: String?, preferExternal: Boolean,
                               context: Context?): TripLinkOpener {
            val result = TripLinkOpener()

            try {

                result.url = documentUrl

                val isRemoteUrl = !CommonUtils.isBlank(documentUrl) && !result.url!!.startsWith("mtrip:local")
                var urlResult: HttpResult? = null

                // Fetch the document when the local file is missing
                val file = File(localPath)
                if (!file.exists()) {
                    if (!isRemoteUrl && documentId <= 0) return result
                    urlResult = TravelApi.getDocumentUrl(documentId, documentUrl, localPath, context)
                    if (urlResult == null) return result
                    if (!file.exists() && !urlResult.isSuccessStatus()) return result
                    result.url = urlResult.body as String?
                }

                // Determine if the file can be viewed inside the app
                val docType = DocumentTypes.typeFromMimeType(documentUrl)
                val canViewInApp = !preferExternal &&
                        !isLargeFile(localPath) &&
                        DocumentTypes.isValidType(docType)

                if (canViewInApp) {
                    result.openInApp = true
                    return result
                }

                // Build intent for external viewers
                val file2 = File(localPath)
                val intent = Intent("android.intent.action.VIEW")
                intent.setDataAndType(CommonUtils.getFileUri(context, file2), TextFormatUtils.guessMimeType(documentUrl))
                intent.setFlags(0x40000000)
                intent.addFlags(1)

                // Check whether any external app can handle this intent
                val viewers = context!!.packageManager.queryIntentActivities(intent, 0)
                val hasViewer = viewers.isNotEmpty()

                if (hasViewer) {
                    // Hand the intent back to the caller
                    result.fallbackIntent = intent
                    return result
                }

                // No viewer found: use the presigned url when the document was not fetched above
                if (urlResult == null && documentId > 0) {
                    val presigned = TravelApi.getDocumentPresignedUrl(documentId, context)

                    if (HttpResult.isSuccessful(presigned)) {
                        result.url = presigned!!.body as String?
                        return result
                    }
                } else {
                    if (HttpResult.isSuccessful(urlResult)) {
                        CommonUtils.isBlank(urlResult!!.body as String?)
                    }
                }
            } catch (exception: Exception) {
            }

            return result
        }

        /**
         * The function builds a share intent for a document, downloading it if necessary and
         * copying it to the cache file that is shared.
         *
         * @param documentId The id of the document, used to fetch it when it is not available locally.
         * @param documentUrl The url of the document.
         * @param localPath The path of the local document file.
         * @param mimeType The mime type of the shared content, "text/html" when missing.
         * @param cacheFilePath The path the document is copied to before it is shared.
         * @param context The context used to fetch the document and to build the file uri.
         * @return The share intent, or null when the document is not available.
         */
        @JvmStatic
        fun share(documentId: Int, documentUrl: String?,
                  localPath: String?, mimeType: String?,
                  cacheFilePath: String?, context: Context?): Intent? {
            val intent = Intent("android.intent.action.SEND")
            intent.setFlags(0x40000000)
            intent.addFlags(1)
            intent.setType(CommonUtils.stringOrDefault(mimeType, "text/html"))

            val file = File(localPath)
            if (!file.exists() && CommonUtils.isValidHttpUrl(documentUrl)) {
                val urlResult = TravelApi.getDocumentUrl(documentId, documentUrl, localPath, context)
                if (urlResult == null || !urlResult.isSuccessStatus()) return null
            }

            if (!file.exists()) return null

            // Cache the file before sharing so the provider can access it
            try {
                Files.newInputStream(file.toPath()).use { inputStream ->
                    CommonUtils.saveStream(inputStream, cacheFilePath)
                }
            } catch (e: IOException) {
                return null
            }

            intent.putExtra("android.intent.extra.STREAM", CommonUtils.getFileUri(context, File(cacheFilePath)))
            return intent
        }

        /**
         * This function joins elements of a list into a string separated by a given separator.
         *
         * @param stringsList A list of Strings that needs to be joined together with a separator.
         * @param seperator The separator is a string that is used to separate the elements in the joined
         * string. It can be a single character or a string of characters. For example, if the separator
         * is a comma, the elements in the joined string will be separated by commas.
         * @return a string that is created by joining the elements of the input list with a specified
         * separator.
         */
        @JvmStatic
        fun join(stringsList: AbstractList<String?>?, seperator: String?): String? {
            val string_builder = StringBuilder()
            var `val`: Boolean? = true
            val iterator = stringsList!!.iterator()
            while (iterator.hasNext()) {
                val value = iterator.next()
                if (`val`!!) {
                    `val` = false
                } else {
                    string_builder.append(seperator)
                }
                string_builder.append(value)
            }
            return string_builder.toString()
        }
    }
}
