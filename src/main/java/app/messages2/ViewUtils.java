package app.messages2;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.database.TravelDatabase;
import app.datepicker.TripUtils;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.Processor;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.EnqueueUtilsKt;

import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Static helpers shared by screens: view lookups in inflated layouts, media picker launches and a
 * few small queries.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Looks for the id among the direct children of the root, then inside each child; null when
     * it is not there.
     */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static View findChildView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static View findView(View rootView, int id) {
        return rootView.findViewById(id);
    }

    public static View findOptionalView(View rootView, int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public static Object orDefault(Object value, Object fallback) {
        return value != null ? value : fallback;
    }

    private static PickVisualMediaRequest mediaRequest(ActivityResultContracts.PickVisualMedia.VisualMediaType type) {
        return new PickVisualMediaRequest.Builder().setMediaType(type).build();
    }

    @SuppressWarnings("unchecked")
    public static void launch(ActivityResultLauncher launcher) {
        launcher.launch(mediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE));
    }

    /** The name some callers use for launch. */
    public static void launchRequest(ActivityResultLauncher launcher) {
        launch(launcher);
    }

    public static void launchImagePicker(ActivityResultLauncher launcher) {
        launch(launcher);
    }

    public static void launchDelete(ActivityResultLauncher launcher) {
        launch(launcher);
    }

    @SuppressWarnings("unchecked")
    public static void launchPicker(ActivityResultLauncher launcher) {
        launcher.launch(mediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE));
    }

    public static void pickPicture(ActivityResultLauncher launcher, Fragment fragment) {
        launch(launcher);
    }

    public static void pickMedia(ActivityResultLauncher launcher, Fragment fragment) {
        launchPicker(launcher);
    }

    public static void setupRecyclerView(RecyclerView recyclerView, boolean flag, int spaceMode, Context context) {
        TripUtils.Companion.setupRecyclerView(recyclerView, flag, spaceMode, context);
    }

    /**
     * Street names of the selected guide's cities that contain the search text, with _id and
     * ZA_ZNAME columns.
     */
    public static Cursor queryStreets(String search, TravelDatabase db) {
        String sql = "SELECT ZSTREETNAME.Z_PK AS _id, ZSTREETNAME.ZNAME AS ZA_ZNAME FROM ZSTREETNAME "
                + " LEFT JOIN zcity ON zcity.zidmtrip=ZSTREETNAME.zcity "
                + " LEFT JOIN zguide ON zguide.zidmtrip=zcity.zguide "
                + " WHERE zguide.zisselected=1 AND ZSTREETNAME.ZNAME LIKE ? "
                + " ORDER BY ZSTREETNAME.ZNAME COLLATE NOCASE";
        return db.rawQuery2(sql, new String[]{"%" + search + "%"});
    }

    /** A request body holding the text, of the given media type (none when null). */
    public static RequestBody createRequestBody(String content, MediaType mediaType) {
        return RequestBody.create(mediaType, content);
    }

    public static RequestBody createBody(String content, MediaType mediaType) {
        return createRequestBody(content, mediaType);
    }

    /**
     * Replaces a stored work spec by an updated one, keeping its run state and counters. Work not
     * running at the moment is rescheduled at once; running work takes the update on its next run.
     */
    public static WorkManager.UpdateResult applyUpdate(Processor processor, WorkDatabase workDatabase,
                                                       Configuration configuration, List<Scheduler> schedulers,
                                                       WorkSpec newWorkSpec, Set<String> tags) {
        String workSpecId = newWorkSpec.id;
        WorkSpec oldWorkSpec = workDatabase.workSpecDao().getWorkSpec(workSpecId);
        if (oldWorkSpec == null) {
            throw new IllegalArgumentException("Worker with " + workSpecId + " doesn't exist");
        }
        if (oldWorkSpec.state.isFinished()) {
            return WorkManager.UpdateResult.NOT_APPLIED;
        }
        if (oldWorkSpec.isPeriodic() != newWorkSpec.isPeriodic()) {
            throw new UnsupportedOperationException("Can't update " + (oldWorkSpec.isPeriodic() ? "Periodic" : "OneTime")
                    + " Worker to " + (newWorkSpec.isPeriodic() ? "Periodic" : "OneTime") + " Worker. Update operation must preserve worker's type.");
        }
        boolean isEnqueued = processor.isEnqueued(workSpecId);
        if (!isEnqueued) {
            for (Scheduler scheduler : schedulers) {
                scheduler.cancel(workSpecId);
            }
        }
        workDatabase.runInTransaction(() -> {
            WorkSpec updatedSpec = new WorkSpec(workSpecId, oldWorkSpec.state, newWorkSpec.workerClassName,
                    newWorkSpec.inputMergerClassName, newWorkSpec.input, newWorkSpec.output, newWorkSpec.initialDelay,
                    newWorkSpec.intervalDuration, newWorkSpec.flexDuration, newWorkSpec.constraints,
                    oldWorkSpec.runAttemptCount, newWorkSpec.backoffPolicy, newWorkSpec.backoffDelayDuration,
                    oldWorkSpec.lastEnqueueTime, newWorkSpec.minimumRetentionDuration, newWorkSpec.scheduleRequestedAt,
                    newWorkSpec.expedited, newWorkSpec.outOfQuotaPolicy, oldWorkSpec.getPeriodCount(),
                    oldWorkSpec.getGeneration() + 1, oldWorkSpec.getNextScheduleTimeOverride(),
                    oldWorkSpec.getNextScheduleTimeOverrideGeneration(), newWorkSpec.getStopReason(),
                    newWorkSpec.getTraceTag());
            workDatabase.workSpecDao().updateWorkSpec(EnqueueUtilsKt.wrapWorkSpecIfNeeded(schedulers, updatedSpec));
            workDatabase.workTagDao().deleteByWorkSpecId(workSpecId);
            workDatabase.workTagDao().insertTags(workSpecId, tags);
            if (!isEnqueued) {
                workDatabase.workSpecDao().markWorkSpecScheduled(workSpecId, -1L);
                workDatabase.workProgressDao().delete(workSpecId);
            }
        });
        if (!isEnqueued) {
            Schedulers.schedule(configuration, workDatabase, schedulers);
        }
        return isEnqueued ? WorkManager.UpdateResult.APPLIED_FOR_NEXT_RUN : WorkManager.UpdateResult.APPLIED_IMMEDIATELY;
    }
}
