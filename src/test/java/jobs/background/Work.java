package jobs.background;

import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;

import jobs.AppHarness;

/** What the background job tests share: the works that WorkManager, started by {@link AppHarness#startWork}, holds under a tag. */
final class Work {

    private Work() {
    }

    static List<WorkInfo> tagged(String tag, Context context) throws Exception {
        return WorkManager.getInstance(context).getWorkInfosByTag(tag).get();
    }
}
