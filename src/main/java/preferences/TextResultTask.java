package preferences;

import androidx.camera.core.impl.BaseTask;

import com.velbevik.view.BaseActivity;
import com.velbevik.view.journal.GuideRalmeNiaTravelActivity;

import app.guide.action.NavigationHelper;
import app.poi2.RalmeNia;
import app.travel.util.TravelUtils;

/**
 * A text result handled off the main thread. Kind 13: the text names the journal that becomes the
 * main one, then the travel journal screen opens.
 */
public final class TextResultTask extends BaseTask {
    public final String text;
    public final BaseActivity activity;
    public final int kind;

    public TextResultTask(String text, BaseActivity activity, int kind) {
        this.text = text;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object doInBackground() {
        if (kind == 13) {
            RalmeNia.setMainJournal(text, activity.getDb());
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (kind == 13 && !TravelUtils.isActivityUnavailable(activity)) {
            NavigationHelper.startActivityOfClass(activity, GuideRalmeNiaTravelActivity.class, false);
        }
    }
}
