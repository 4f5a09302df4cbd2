/*
 * Fetches expenses for the first voyage in the background and hands them to ExpenseSync, with a
 * helper to enqueue that work under a unique name. getEmptyData delegates to performExpenseSync,
 * which needs a voyage id and share id of at least 1, a logged-in session, an expense menu entry
 * and an unblocked main trip before calling the API. Every return statement gives success, so a
 * skipped or failed fetch never asks WorkManager for a retry.
 */
package com.velbevik.view.expense.workers;

import app.trip.TripQueries;

import app.locale.UserPrefs;

import android.content.Context;

import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;
import androidx.work.WorkerParameters;

import com.velbevik.workers.BaseWorker;

import app.expense.ExpenseSync;

import app.api.TravelApi;

import app.net.http.HttpResult;

import app.database.TravelDatabase;

import app.database2.WorkManagerHelper;

import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;

import util.AppUtils;
import app.util5.SessionStore;

import common.CommonUtils;

public class ExpenseWorker extends BaseWorker {
    @Override
    public final int getNotificationId() {
        return 127;
    }

    @Override
    public final ListenableWorker.Result getEmptyData() {
        return performExpenseSync(this);
    }

    @Override
    public final boolean isFavoriteLoad() {
        return true;
    }

    public ExpenseWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Shared as a static method taking any BaseWorker, so its isRunning checks follow that
     * worker's cancellation.
     */
    public static ListenableWorker.Result performExpenseSync(BaseWorker worker) {
        Context context = worker.context;
        TravelDatabase database = TravelDatabase.getInstance(context);

        int voyageId = TripQueries.getFirstVoyageId(database);
        int shareId = SessionStore.getShareId(context);

        // For example a voyage id of 0 or a logged-out session ends here with success and no
        // network call.
        boolean canProceed = (voyageId >= 1) && (shareId >= 1) && SessionStore.isLoggedIn(context) && TripQueries.hasMenuUrl("mtrip://expense", database) && !TripQueries.isMainTripBlocked(false, database);
        if (!canProceed) return ListenableWorker.Result.success();
        String expenseArena;

            HttpResult response = TravelApi.getExpenses(voyageId, context);
            // Stops before parsing when the response has no body or the work was stopped
            // meanwhile.
            if (HttpResult.isSuccessWithBody(response) && worker.isRunning()) {
                expenseArena = (String) response.body;
                // The body is cast to String and parsed with AppUtils.parseJsonOrEmpty before
                // syncing.
                ExpenseSync.syncExpenses(shareId, voyageId, AppUtils.parseJsonOrEmpty(expenseArena), worker, context);
                if (worker.isRunning()) {
                    // The fetch time, in epoch seconds, is written only if the work is still
                    // running after the sync, so a stopped run records no timestamp.
                    UserPrefs.getInstance(context).putLong(CommonUtils.currentEpochSeconds(), "LAST_EXPENSE_FETCH1");
                }
            }





        return ListenableWorker.Result.success();
    }


    public static void enqueueExpenseWork(ExistingWorkPolicy policy, LifecycleOwner owner, Observer observer, Context context) {
        // A one-time request built through BaseWorker.buildWorkRequest with id 2001.
        OneTimeWorkRequest request = buildWorkRequest(2001, true, ExpenseWorker.class, null);

        // The unique name depends only on this class and the " " argument, so the given policy
        // decides what happens to work already queued under it.
        String id = BaseWorker.getUniqueName(context, ExpenseWorker.class, " ");
        WorkManagerHelper.getInstance(context).enqueueUniqueWork(id, policy, request);

        // Progress is observed only when both an owner and an observer are given; otherwise the
        // work runs unobserved.
        if (observer != null && owner != null) {
            WorkManagerHelper.getInstance(context).getWorkInfoById(request.getId()).observe(owner, observer);

        }

    }


}
