/*
 * Background worker that finishes at once with output data holding KEY_MODE 122. When
 * onPositionUpdate is called on a running worker, it publishes progress data holding KEY_MODE 124.
 */
package com.velbevik.workers.app;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.velbevik.workers.BaseWorker;

import java.util.HashMap;

import androidx.work.ListenableWorker;
import androidx.work.Data;

import app.util5.AppUtils;

public class LoadSuggestedItineraryWorker extends BaseWorker {

    public LoadSuggestedItineraryWorker(Context context, WorkerParameters params){
        super(context, params);
    }

    @Override
    public final int getNotificationId() {
        return 133;
    }

    @Override
    public final ListenableWorker.Result getEmptyData() {
        AppUtils.isBlank(getInputData().getString("KITNEWSK2"));
        Data data = new Data(new HashMap<String, Object>() {
            {
                put("KEY_MODE", 122);
            }
        });
        Data.toByteArrayInternalV1(data);
        return ListenableWorker.Result.success(data);
    }

    @Override
    public final void onPositionUpdate(double[] progress) {
        // A stopped worker publishes no progress data.
        if (this.isStopped()) {
            return;
        }

        Data data = new Data(new HashMap<String, Object>() {
            {
                put("KEY_MODE", 124);
            }
        });
        Data.toByteArrayInternalV1(data);
        setProgressAsync(data);
    }
}
