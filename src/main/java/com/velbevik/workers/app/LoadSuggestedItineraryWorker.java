package com.velbevik.workers.app;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.velbevik.workers.BaseWorker;

import java.util.HashMap;

import app.trip.support.Result2;
import app.trip.support.ResultFactory;
import app.trip.support.WorkData;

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
    public final ResultFactory getEmptyData() {
        AppUtils.isBlank(b.b.getString("KITNEWSK2"));
        // The result carries KEY_MODE 122, while progress updates enqueue KEY_MODE 124.
        WorkData data = new WorkData(new HashMap<String, Object>() {
            {
                put("KEY_MODE", 122);
            }
        });
        WorkData.register(data);
        Result2 result = new Result2(data);
        return result;
    }

    @Override
    public final void onPositionUpdate(double[] progress) {
        // Once the worker is stopped, progress updates enqueue nothing.
        if (this.isStopped()) {
            return;
        }

        WorkData data = new WorkData(new HashMap<String, Object>() {
            {
                put("KEY_MODE", 124);
            }
        });
        WorkData.register(data);
        enqueue(data);
    }
}
