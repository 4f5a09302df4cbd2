/*
 * Downloads the user's saved POIs and favourites from the API into the local database inside a
 * WorkManager job, and schedules that job from the UI. enqueueLoad registers a unique one-time
 * request that needs a network connection and attaches the caller's observer to that request's
 * WorkInfo. getEmptyData performs the import when the job runs.
 */
package com.velbevik.view.browse.list.favorite.workers

import android.content.Context
import android.os.Build
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner
import androidx.work.WorkerParameters
import app.api.TravelApi
import com.alivetravel.app.R
import com.velbevik.workers.BaseWorker
import app.database.TravelDatabase
import app.util5.AppUtils
import java.util.LinkedHashSet
import org.json.JSONArray
import app.poi2.Poi as PoiRepository
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import app.database2.WorkManagerHelper

open class FavoriteLoadWorker(context: Context, parameters: WorkerParameters) : BaseWorker(context, parameters) {

    final override fun getNotificationText(): String {
        return applicationContext.getString(R.string.Travel_content)
    }

    final override fun getNotificationId(): Int {
        return 125
    }

    /**
     * User POIs are imported in one transaction and favourites in a second. A null fetch or an
     * exception fails the work.
     */
    final override fun getEmptyData(): ListenableWorker.Result {
        val context: Context = applicationContext
        val dBManager: TravelDatabase = TravelDatabase.getInstance(context)
        try {
            // A null response fails the work before any data is written.
            val data = TravelApi.userFavorites(context) ?: return ListenableWorker.Result.failure()
            dBManager.beginTransaction2()
            app.util3.AppUtils.importPoiPictures(data.optJSONArray("user_pois"), this, context.applicationContext as android.app.Application)
            dBManager.commitTransaction()
            dBManager.endTransaction()
            // A response without a favorites array still succeeds, because the POI import above
            // has already been committed.
            val favorites: JSONArray = data.optJSONArray("favorites") ?: return ListenableWorker.Result.success()

            if (favorites.length() >= 1) {
                dBManager.beginTransaction2()
                var index = 0
                // The loop stops early as soon as isRunning() turns false.
                while (index < favorites.length() && this.isRunning()) {
                    val favorite = favorites.optJSONObject(index)
                    // A missing or non-positive poi_id (the default is -1) falls back to
                    // user_poi_id as a share id. For example, {"user_poi_id": 42} marks the POI
                    // with share id 42 as a favourite.
                    val poiId = AppUtils.optIntFromJson(-1, "poi_id", favorite)
                    if (poiId > 0) {
                        PoiRepository.markFavoriteById(poiId, dBManager)
                    } else {
                        PoiRepository.markFavoriteByShareId(AppUtils.optIntFromJson(-1, "user_poi_id", favorite), dBManager)
                    }
                    ++index
                }

                // If the worker stopped during the loop, the favourites transaction is not
                // committed before finally ends it.
                if (this.isRunning()) {
                    dBManager.commitTransaction()
                }
            }
            return ListenableWorker.Result.success()
        } catch (e: Exception) {
            return ListenableWorker.Result.failure()
        } finally {
            // endTransaction runs on every path out of the try, including the early null return
            // and the catch.
            dBManager.endTransaction()
        }
    }

    companion object {
        @JvmStatic
        fun enqueueLoad(owner: LifecycleOwner, lifecycle: Observer<WorkInfo>, context: Context) {
            val notRequired = NetworkType.NOT_REQUIRED
            val set = LinkedHashSet<Constraints.ContentUriTrigger>()
            val networkType = NetworkType.CONNECTED
            val builder = OneTimeWorkRequest.Builder(FavoriteLoadWorker::class.java)
                .addTag(BaseWorker.getWorkName(2007, FavoriteLoadWorker::class.java)) as OneTimeWorkRequest.Builder
            val sdkInt = Build.VERSION.SDK_INT
            val triggers = set.toSet()
            // Only a connected network is required; the other boolean constraints are off and the
            // content-trigger set is empty.
            val constraints = Constraints(networkType, false, false, false, false, -1L, -1L, triggers)
            builder.setConstraints(constraints)
            val request = builder.build() as OneTimeWorkRequest
            WorkManagerHelper.getInstance(context).enqueueUnique(BaseWorker.getUniqueName(context, FavoriteLoadWorker::class.java, " "), ExistingWorkPolicy.REPLACE, request)
            WorkManagerHelper.getInstance(context).workInfoById(request.id).observe(owner, lifecycle)
        }
    }
}
