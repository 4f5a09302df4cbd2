/*
 * Syncs the user's main itinerary with the server in one worker run. It first uploads locally
 * stored user pictures and marks each successful upload in ZPICTURE. It then builds two JSON
 * objects, a header with device, guide and session data and a body with the trip, its visits,
 * deleted objects, user POIs, pending picture records and favorites, and encrypts each one. It
 * posts them as one multipart request. On a 200 reply it stores the trip's server id and copies
 * server ids for local POIs into four tables. Every exit goes through createRequest, which puts a
 * status code under KEY_MODE.
 */
package com.velbevik.workers.app

import android.content.ContentValues
import android.content.Context

import androidx.work.WorkerParameters

import com.alivetravel.app.R
import com.velbevik.workers.BaseWorker

import app.poi2.AppSettings
import app.poi2.PictureRecord
import app.poi2.Poi
import app.poi2.Trip

import app.database.PoiQueryColumns
import app.database.TravelDatabase

import app.database2.TravelDataHelper

import app.config.ApiConfig

import app.messages2.ViewUtils

import app.net.http.ApiClient
import app.net.http.Header
import app.net.http.HttpResult
import app.net.http.TreeNode

import androidx.work.Data
import androidx.work.ListenableWorker

import app.util3.AppUtils

import okhttp3.MultipartBody.Part as FormDataUtils

import app.util5.Base642
import app.util5.DeviceInfo
import app.util5.SessionStore

import java.time.LocalDateTime
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

/**
 * getEmptyData runs the whole sync; both overrides are final, so a subclass of this open class
 * cannot change the flow or the notification id.
 */
open class SaveItineraryWorker(context: Context, workerParams: WorkerParameters) :
    BaseWorker(context, workerParams) {

    /**
     * Exceptions in the picture upload and in the main block are swallowed, so those failures end
     * as status 121 and not as a failed Result.
     */
    final override fun getEmptyData(): ListenableWorker.Result {
        // Подключение к БД
        val context = applicationContext
        val db = TravelDatabase.getInstance(context)

        // 1. Загрузка локальных пользовательских фото
        try {
            // The loop ends at the last row or as soon as isRunning() is false; a null cursor
            // skips the loop, and use closes the cursor when the loop ends.
            PictureRecord.queryUnuploaded(db).use { cursor ->
                while (cursor != null && cursor.moveToNext() && isRunning()) {
                    // A fresh ContentValues per row that only sets ZALREADYUPLOADED to 1.
                    val cv = ContentValues()
                    cv.put("ZALREADYUPLOADED", 1)

                    val filename = TravelDataHelper.getStringColumn("ZPICTURE_ZIMAGEFILENAME", cursor)

                    // A row is marked only when the upload returns true; failed rows stay pending
                    // and are picked up again by the picture query in step 3.
                    if (AppUtils.uploadUserPicture(context, filename)) {
                        // The POI trip id and share id are joined into the where text, while the
                        // local id and file name are bound. For example, ids 0 and 0, local id
                        // "abc" and file "x.jpg" mark only the picture row with all four of those
                        // values.
                        db.update2(
                            "ZPICTURE",
                            "ZPOI=" + TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor) +
                                    " and ZPOIIDSHARE=" + TravelDataHelper.getIntColumn("ZA_ZIDSHARE", cursor) +
                                    " and ZPOIIDLOCAL = ?" +
                                    " and ZIMAGEFILENAME = ?",
                            cv, arrayOf(TravelDataHelper.getStringColumn("ZA_ZIDLOCAL", cursor).toString(), filename.toString())
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Игнорируем
        }

        // 2. Проверка остановки
        if (isStopped) {
            // Status 125 is returned only here, when the work was stopped after the upload phase.
            return createRequest(125)
        }

        // 3. Основная логика (с проверками isRunning)
        // 1 – данные приняты сервером
        var result = -1
        // result stays -1 unless a reply arrives: it becomes the HTTP status on a non-200 or empty
        // reply, and 1 once a 200 body is parsed.
        try {
            val appContext = db.context

            // Состав заголовков
            val headers = JSONObject()
            headers.put(
                "device_type",
                DeviceInfo.getInstance(appContext).userAgent
            )
            headers.put(
                "udid",
                DeviceInfo.getNotificationId(appContext)
            )
            // At least three entries are required, although only indexes 0 and 1 are read; with
            // fewer, guide_sku and location are left out of the header.
            val gui = AppSettings.loadGuideInfo(db)
            if (gui != null && gui.size >= 3) {
                headers.put("guide_sku", gui[1])
                headers.put("location", gui[0])
            }
            if (!isRunning()) {
                return createRequest(121)
            }
            // The token is read only after the isRunning() check, so a stopped run never reads it.
            headers.put("authentication_token", SessionStore.getSecretKey(appContext))

            // The header JSON is serialized as UTF-8 and AES-encrypted with a key that desDecrypt
            // builds from three string resources; the body at 229 uses the same key.
            val headerBytes = headers.toString().toByteArray(Charsets.UTF_8)
            val encryptedHeaderData = app.util5.AppUtils.aesEncrypt(
                app.util5.AppUtils.desDecrypt(
                    appContext.getString(R.string.WYRJSFGHAERYHTHA_sk),
                    appContext.getString(R.string.WYRJSFGHAERYHTHA_em),
                    appContext.getString(R.string.WYRJSFGHAERYHTHA_ss)
                ),
                headerBytes
            )

            // Основной JSON
            val jsonBtles = JSONObject()
            val tripJson = JSONObject()
            // The main trip loaded here fills the body and is updated again after the reply.
            val mainTrip = Trip.refreshMainTrip(true, db)
            val tripShareId = mainTrip.shareId
            // A trip the server already knows (shareId > 0) is sent by id; otherwise its local id
            // is sent, e.g. shareId 0 sends id_local.
            if (tripShareId > 0) {
                tripJson.put("id", tripShareId)
            } else {
                tripJson.put("id_local", mainTrip.localId)
            }
            // created_at falls back to the current time when the trip has none, and is sent as
            // epoch seconds.
            tripJson.put("created_at", AppUtils.toEpochSeconds((if (mainTrip.createdAt != null) mainTrip.createdAt!!.toLocalDateTime() else LocalDateTime.now())))
            var tripName = mainTrip.name
            // An unnamed trip gets a name from a string resource formatted with the current
            // location.
            if (tripName == null) {
                tripName = appContext.getString(
                    R.string.My_Itinerary___STRING,
                    AppSettings.getLocation(true, db)
                )
            }
            tripJson.put("name", tripName)
            // Start and end dates are cut to the start of the day and sent as epoch-second
            // strings, whereas created_at is sent as a number.
            tripJson.put(
                "start_date",
                AppUtils.toEpochSeconds(AppUtils.truncateToDay(mainTrip.startDate.toLocalDateTime())).toString()
            )
            tripJson.put(
                "end_date",
                AppUtils.toEpochSeconds(AppUtils.truncateToDay(mainTrip.endDate.toLocalDateTime())).toString()
            )
            tripJson.put("user_id", SessionStore.getShareId(appContext))
            jsonBtles.put("trip", tripJson)

            // Визиты
            try {
                // Joins visits of the main trip through role and visit relations to their POI,
                // city, guide and category. It keeps only active, non-hidden POIs and orders the
                // rows by period type.
                db.queryColumns(
                    "ztrip",
                    " left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1 " +
                            " left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID " +
                            " left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE.ZIDMTRIP AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID" +
                            " left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK " +
                            " LEFT JOIN ZPERIODTYPE ON ZPERIODTYPE.zidmtrip=zvisit.ZPERIODTYPE " +
                            " LEFT JOIN ZPOI ON ZPOI.zidmtrip=ZVISIT.ZPOI AND ZPOI.zidshare=ZVISIT.zpoiidshare AND ZPOI.zidlocal=ZVISIT.zpoiidlocal" +
                            " left join zcity city on city.zidmtrip=zpoi.zcity " +
                            " left join zguide on city.zguide>0 AND city.zguide=zguide.zidmtrip OR ( (city.zguide is null OR city.zguide<1) AND zguide.zguidetype ='app') " +
                            " left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ",
                    PoiQueryColumns.visitProjectionShort,
                    "ztrip.zismain=1 AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0 and ztrip.Z_PK= zvisit.ZTRIP ",
                    null,
                    "ZVISIT_ZPERIODTYPE"
                ).use { cursor ->
                    val visits = JSONArray()
                    while (cursor != null && cursor.moveToNext() && isRunning()) {
                        visits.put(JSONObject().apply {
                            put("id", TravelDataHelper.getIntColumn("ZVISIT_Z_PK", cursor))
                            put("day_number", TravelDataHelper.getIntColumn("ZVISIT_ZDAYNUMBER", cursor))
                            put("order_in_period", TravelDataHelper.getIntColumn("ZVISIT_ZORDERINPERIOD", cursor))
                            // A visit names its POI by the first id that is set: server POI id,
                            // then user share id, then the local id string. For example, poiId 0
                            // with share id 57 sends user_poi_id 57.
                            val poiId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor)
                            if (poiId > 0) {
                                put("poi_id", poiId)
                            } else {
                                val userPoiId = TravelDataHelper.getIntColumn("ZA_ZIDSHARE", cursor)
                                if (userPoiId > 0) {
                                    put("user_poi_id", userPoiId)
                                } else {
                                    put("poi_local_id", TravelDataHelper.getStringColumn("ZA_ZIDLOCAL", cursor))
                                }
                            }
                            put("period_type_id", TravelDataHelper.getIntColumn("ZVISIT_ZPERIODTYPE", cursor))
                        })
                    }
                    // Visits are added only when there are some; tripJson is already inside
                    // jsonBtles, so this change still appears in the serialized body.
                    if (visits.length() > 0) {
                        tripJson.put("visits", visits)
                    }
                }
            } catch (_: Exception) {
            }

            // Удаленные данные
            AppUtils.addDeletedObjects(jsonBtles, this, db)
            // Each isRunning() check between body sections returns 121 before anything is sent.
            if (!isRunning()) {
                return createRequest(121)
            }

            jsonBtles.put("user_pois", poi.Poi.toJsonArray(db))
            if (!isRunning()) {
                return createRequest(121)
            }

            // Reruns the step 1 query after its updates, so it returns pending pictures, including
            // those whose upload failed.
            val pictures = JSONArray()
            try {
                PictureRecord.queryUnuploaded(db).use { cursor ->
                    while (cursor != null && cursor.moveToNext()) {
                        // Any Throwable here is swallowed, and the empty or partial array is still
                        // sent.
                        pictures.put(PictureRecord.toJson(cursor))
                    }
                }
            } catch (_: Throwable) {
            }
            jsonBtles.put("user_poi_pictures", pictures)
            if (!isRunning()) {
                return createRequest(121)
            }

            // FAVORITES
            AppUtils.addFavorites(jsonBtles, this, db)

            if (!isRunning()) {
                return createRequest(121)
            }
            val btlData = jsonBtles.toString().toByteArray(Charsets.UTF_8)
            val encryptedData = app.util5.AppUtils.aesEncrypt(
                app.util5.AppUtils.desDecrypt(
                    appContext.getString(R.string.WYRJSFGHAERYHTHA_sk),
                    appContext.getString(R.string.WYRJSFGHAERYHTHA_em),
                    appContext.getString(R.string.WYRJSFGHAERYHTHA_ss)
                ),
                btlData
            )

            // Отправка
            val URL = ApiConfig.baseUrl + "/save_user_itinerary"
            // The encrypted header travels Base64-encoded in one HTTP header.
            val header = Header("X-mTrip-Dict", Base642.encode(encryptedHeaderData))
            val encodedData = Base642.encode(encryptedData)
            // The encrypted, Base64-encoded body is sent as the single form field user_data[data],
            // with no file name.
            val postParams = TreeNode(
                FormDataUtils.createFormData(
                    "user_data[data]",
                    null,
                    ViewUtils.createRequestBody(encodedData, null)
                )
            )
            val response: HttpResult = ApiClient.postRequest(
                URL,
                header,
                postParams,
                true,
                appContext
            )
            val statusCode = response.statusCode
            // The body is read only on status 200; any other status, or a 200 with a null body,
            // ends as 121.
            val linckData = if (statusCode == 200) response.body as String? else null
            if (linckData == null) {
                result = statusCode
            } else {
                // Invalid JSON throws into the outer catch, so the run ends as 121 before result
                // is set to 1.
                val res = JSONObject(linckData)

                // Если главное поездка не сохранена
                if (mainTrip.shareId < 1) {
                    mainTrip.shareId = res.optInt("trip_id")
                    mainTrip.webPage = res.optString("trip_url")
                    Trip.current = Trip.save(mainTrip, false, true, db)
                }

                // Обновление локальных id
                val poiIdsJson = res.optJSONObject("user_poi_ids")
                // Set before the id mapping, so an error while mapping ids does not change the
                // success status.
                result = 1
                poiIdsJson?.let {
                    val keys = it.keys()
                    val cv = ContentValues()
                    try {
                        // Each key is a local POI id and its value is the server share id. For
                        // example, {"abc": 57} writes zidshare 57 to the ZPOI row and ZPOIIDSHARE
                        // 57 to the ZPICTURE, ZVISIT and ZDESCRIPTION rows whose local id matches
                        // "abc".
                        while (keys.hasNext()) {
                            val localId = keys.next().toString()
                            val shareId = it.optInt(localId)

                            cv.put("zidshare", shareId)
                            // like with no wildcard matches the local id exactly, unless the id
                            // itself contains % or _.
                            db.update2("ZPOI", "ZIDLOCAL like ?", cv, arrayOf(localId))
                            cv.clear()
                            cv.put("ZPOIIDSHARE", shareId)
                            cv.put("ZALREADYUPLOADED", 1) // сохраненно на сервере
                            db.update2(
                                "ZPICTURE",
                                "ZPOIIDLOCAL like ?",
                                cv, arrayOf(localId)
                            )
                            // Clearing between tables keeps ZALREADYUPLOADED, which is meant only
                            // for ZPICTURE, out of the ZVISIT and ZDESCRIPTION updates.
                            cv.clear()
                            cv.put("ZPOIIDSHARE", shareId)
                            db.update2("ZVISIT", "ZPOIIDLOCAL like ?", cv, arrayOf(localId))
                            cv.clear()
                            cv.put("ZPOIIDSHARE", shareId)
                            db.update2(
                                "ZDESCRIPTION",
                                "ZPOIIDLOCAL like ?",
                                cv, arrayOf(localId)
                            )
                            cv.clear()
                        }
                    } catch (_: Throwable) {
                    }
                }
            }
        } catch (_: Exception) {
        }
        // 122 is returned only when result is 1; -1 and every HTTP status map to 121.
        return createRequest(if (result == 1) 122 else 121)
    }

    final override fun getNotificationId(): Int = 135

    companion object {
        @JvmStatic
        fun createRequest(status: Int): ListenableWorker.Result {
            val data: MutableMap<String, Any> = HashMap<String, Any>()
            data.put("KEY_MODE", status)
            val inputData = Data.Builder().putAll(data).build()
            Data.toByteArrayInternalV1(inputData)
            return ListenableWorker.Result.success(inputData)
        }
    }
}
