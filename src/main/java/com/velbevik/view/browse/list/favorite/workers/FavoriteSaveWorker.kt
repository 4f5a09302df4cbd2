/*
 * Uploads the user's POIs and favourites to the server from a WorkManager job, then writes the
 * server's share ids back to the local POI rows. getEmptyData builds two JSON objects, device
 * metadata and the favourites payload, and encrypts each with the same key. It sends the metadata
 * as a header and the payload as a multipart field, then reads the reply. Several isRunning()
 * checks stop the job between stages; stopping leaves the result code at -1, which reports
 * failure. enqueueSave schedules the job as unique one-time work that needs a network connection.
 */
package com.velbevik.view.browse.list.favorite.workers

import android.content.ContentValues
import android.content.Context
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.work.WorkerParameters
import com.alivetravel.app.R
import com.velbevik.workers.BaseWorker
import app.config.ApiConfig
import app.database.TravelDatabase
import app.util3.AppUtils
import app.util5.Base642
import app.util5.DeviceInfo
import app.util5.SessionStore
import favsync.FavoritesSync
import app.messages2.ViewUtils
import java.nio.charset.StandardCharsets
import java.util.LinkedHashSet
import okhttp3.MultipartBody.Part as Parts
import app.net.http.Header
import app.net.http.ApiClient as HttpClient
import app.net.http.TreeNode as PartsBody
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import org.json.JSONObject
import app.poi2.AppSettings as GuideRepository
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import app.database2.WorkManagerHelper

open class FavoriteSaveWorker(context: Context, parameters: WorkerParameters) : BaseWorker(context, parameters) {

    final override fun isFavoriteLoad(): Boolean {
        return true
    }

    final override fun getNotificationId(): Int {
        return 126
    }

    final override fun getEmptyData(): ListenableWorker.Result {
        val appContext: Context = applicationContext
        // returnResult carries the outcome: 1 means success, -1 means the job stopped or an
        // exception was caught, and any other value is the HTTP status. Only 1 becomes success, so
        // a 500 reply, or a 200 reply with no body (which stores 200), both end as failure.
        var returnResult = -1
        try {
            val dBManager: TravelDatabase = TravelDatabase.getInstance(appContext)
            val collectingData = JSONObject()
            collectingData.put("device_type", DeviceInfo.getInstance(appContext).userAgent)
            collectingData.put("udid", DeviceInfo.getNotificationId(appContext))
            val guideInfo = GuideRepository.loadGuideInfo(dBManager)
            if (this.isRunning()) {
                // guideInfo is used only when it has at least three entries; index 1 goes to
                // guide_sku, index 0 goes to location, and the other entries are not read here.
                if (guideInfo != null && guideInfo.size >= 3) {
                    collectingData.put("guide_sku", guideInfo[1])
                    collectingData.put("location", guideInfo[0])
                }
                collectingData.put(
                    "authentication_token",
                    SessionStore.getSecretKey(appContext)
                )
                val charset = StandardCharsets.UTF_8
                var bytes: ByteArray = collectingData.toString().toByteArray(charset)
                // The key is rebuilt at runtime by desDecrypt from three string resources and
                // passed to aesEncrypt with the metadata bytes. The same key derivation is
                // repeated for the payload below.
                val encrypt: ByteArray = app.util5.AppUtils.aesEncrypt(
                    app.util5.AppUtils.desDecrypt(
                        appContext.getString(R.string.LPUOKTYJRTHERGYT_sk),
                        appContext.getString(R.string.LPUOKTYJRTHERGYT_em),
                        appContext.getString(R.string.LPUOKTYJRTHERGYT_ss)
                    ), bytes
                )
                val dictionary = JSONObject()
                // The payload holds the user's own POIs, and then AppUtils.addFavorites adds
                // favourites to the same object, receiving the worker as well.
                dictionary.put("user_pois", poi.Poi.toJsonArray(dBManager))
                if (this.isRunning()) {
                    AppUtils.addFavorites(dictionary, this, dBManager)
                    if (this.isRunning()) {
                        // bytes is reused for the payload, replacing the metadata bytes that were
                        // already encrypted above.
                        bytes = dictionary.toString().toByteArray(charset)
                        val saveContent: ByteArray =
                            app.util5.AppUtils.aesEncrypt(
                                app.util5.AppUtils.desDecrypt(
                                    appContext.getString(R.string.LPUOKTYJRTHERGYT_sk),
                                    appContext.getString(R.string.LPUOKTYJRTHERGYT_em),
                                    appContext.getString(R.string.LPUOKTYJRTHERGYT_ss)
                                ), bytes
                            )
                        // Both encrypted blobs are Base64-encoded. The metadata travels in the
                        // X-mTrip-Dict header, and the payload travels as the form field
                        // user_data[data] with no file name.
                        val parentsHeader =
                            Header(
                                "X-mTrip-Dict",
                                Base642.encode(encrypt)
                            )
                        val fileBody = ViewUtils.createRequestBody(
                            Base642.encode(saveContent),
                            null
                        )
                        val part =
                            Parts.createFormData("user_data[data]", null, fileBody)
                        val multipartStringBody = PartsBody(part)
                        val response =
                            HttpClient.postRequest(
                                ApiConfig.baseUrl + "/save_user_favorites",
                                parentsHeader,
                                multipartStringBody,
                                true,
                                appContext
                            )
                        // Only a 200 reply is parsed; any other status is stored in returnResult
                        // and so ends as failure.
                        if (response.statusCode == 200) {
                            val str_response: String? = response.body as String?
                            if (str_response == null) {
                                returnResult = response.statusCode
                            } else {
                                // user_poi_ids maps local POI ids to the ids the server assigned;
                                // a reply without it still counts as success.
                                val serverPoiIds: JSONObject? = JSONObject(str_response).optJSONObject("user_poi_ids")
                                if (serverPoiIds == null) {
                                    returnResult = 1
                                } else {
                                    val keys = serverPoiIds.keys()
                                    val values = ContentValues()
                                    try {
                                        // Each key updates the ZPOI row whose ZIDLOCAL equals that
                                        // key, setting zidshare and a fresh zsharedAt. values is
                                        // cleared after each update so no column carries over to
                                        // the next row. For {"17": 905}, the row with ZIDLOCAL 17
                                        // gets zidshare 905; a non-numeric value gives 0 through
                                        // optInt.
                                        while (keys.hasNext()) {
                                            val key = keys.next().toString()
                                            values.put("zsharedAt", FavoritesSync.now())
                                            values.put("zidshare", serverPoiIds.optInt(key))
                                            dBManager.update("ZPOI", "ZIDLOCAL = ?", values, arrayOf(key))
                                            values.clear()
                                        }
                                    } catch (ignored: Throwable) {
                                    }
                                    // An error during the updates ends the loop, but the upload is
                                    // still reported as success.
                                    returnResult = 1
                                }
                            }
                        } else {
                            returnResult = response.statusCode
                        }
                    }
                }
            }
        } catch (exc: Exception) {
            returnResult = -1
        }
        return if (returnResult == 1) {
            ListenableWorker.Result.success()
        } else {
            ListenableWorker.Result.failure()
        }
    }

    companion object {
        @JvmStatic
        fun enqueueSave(owner: LifecycleOwner?, observer: Observer<WorkInfo>?, context: Context) {
            val policy = ExistingWorkPolicy.REPLACE
            val notRequired = NetworkType.NOT_REQUIRED
            val set = LinkedHashSet<Constraints.ContentUriTrigger>()
            val networkType = NetworkType.CONNECTED
            val builder = OneTimeWorkRequest.Builder(FavoriteSaveWorker::class.java)
                .addTag(BaseWorker.getWorkName(2005, FavoriteSaveWorker::class.java)) as OneTimeWorkRequest.Builder
            val sdkInt = Build.VERSION.SDK_INT
            val triggers = set.toSet()
            val constraints = Constraints(networkType, false, false, false, false, -1L, -1L, triggers)
            builder.setConstraints(constraints)
            val request = builder.build() as OneTimeWorkRequest
            WorkManagerHelper.getInstance(context).enqueueUnique(BaseWorker.getUniqueName(context, FavoriteSaveWorker::class.java, " "), policy, request)
            if (observer != null && owner != null) {
                WorkManagerHelper.getInstance(context).workInfoById(request.id).observe(owner, observer)
            }
        }
    }
}
