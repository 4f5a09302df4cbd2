/*
 * Background worker that uploads user contributions for the guides named in its input. With a
 * non-blank KITNEWSK2 input, it sends pictures and POI corrections once. Then, for each city SKU
 * from getGuideCitySkus, it sends suggestions, ratings and reviews in that order. isRunning is
 * checked between steps, and a stopped worker returns success; any exception returns retry.
 */
package com.velbevik.workers.app;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.bumptech.glide.d_2;
import com.velbevik.workers.BaseWorker;

import java.util.ArrayList;
import java.util.Iterator;

import app.api.SuggestionSubmitter;

import app.database.TravelDatabase;

import androidx.work.ListenableWorker;

import app.util5.AppUtils;

public class SyncGuideWorker extends BaseWorker {


    public SyncGuideWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final int getNotificationId() {
        return 136;
    }

    @Override
    public final ListenableWorker.Result getEmptyData() {
        String configValue = getInputData().getString("KITNEWSK2");
        // A blank input means there is nothing to send and counts as success.
        if (AppUtils.isBlank(configValue)) {
            return ListenableWorker.Result.success();
        } else {
            Context ctx = this.context;
            final TravelDatabase db = TravelDatabase.getInstance(ctx);

            SuggestionSubmitter manager = new SuggestionSubmitter(ctx, db);

            try {
                manager.sendPictures(this);
                if(!this.isRunning()) {
                    return ListenableWorker.Result.success();
                }
                // The city list is built after pictures are sent and before corrections.
                // Corrections run once in total, not once per SKU.
                ArrayList cityList = d_2.getGuideCitySkus(configValue, db);
                manager.sendPoiCorrections();
                Iterator<String> skuIterator = cityList.iterator();

                while(skuIterator.hasNext()) {
                    if (!this.isRunning()){
                        return ListenableWorker.Result.success();
                    }

                    String guideSku = skuIterator.next();
                    manager.sendPoiSuggestions(guideSku, this);
                    if(!this.isRunning()) {
                        return ListenableWorker.Result.success();
                    }

                    manager.sendPoiRatings(guideSku);
                    if(!this.isRunning()) {
                        return ListenableWorker.Result.success();
                    }

                    manager.sendPoiReviews(guideSku);
                }
            } catch (Exception ignore) {
                return ListenableWorker.Result.retry();
            } finally {
                // This runs on every exit, including the early success returns and the retry path,
                // so the submitter's database reference is always cleared.
                manager.database = null;
            }

            return ListenableWorker.Result.success();
        }
    }
}
