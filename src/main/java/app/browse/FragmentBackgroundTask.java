package app.browse;

import android.content.ContentValues;

import androidx.camera.core.impl.BaseTask;

import app.database.BaseDao;
import app.database.TravelDatabase;
import app.travel.util.TravelUtils;

/**
 * Background work helper for {@link app.browse.DravoLiaBaseFragment}.
 * <p>
 * Each instance is configured with an integer {@code kind} selecting one of two operations:
 * </p>
 * <ul>
 *   <li>{@code 0} — sets {@code ZISSELECTED} to 1 on all {@code zcategory} rows where it is 0.</li>
 *   <li>any other value — asks the fragment {@code isFilteredOut} with the {@link TravelDatabase};
 *       for kind {@code 1} the result is then passed to {@code updateHeaderColors}.</li>
 * </ul>
 */
public final class FragmentBackgroundTask extends BaseTask {
    public final int kind;
    public final DravoLiaBaseFragment fragment;

    /**
     * @param fragment the fragment requesting background work
     * @param kind     selects the operation described in the class Javadoc
     */
    public FragmentBackgroundTask(DravoLiaBaseFragment fragment, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object boolResult) {
        // Only kind 1 uses the result; kind 0 returns null and other kinds return a value that is
        // dropped here.
        switch (kind) {
            case 1: {
                Boolean isFilteredOut = (Boolean) boolResult;
                DravoLiaBaseFragment fragment = this.fragment;
                // The fragment may have gone away while doInBackground ran, so its views are not touched then.
                if (TravelUtils.isFragmentUnavailable(fragment)) {
                    return;
                }
                fragment.updateHeaderColors(isFilteredOut);
                break;
            }
        }
    }

    @Override
    public final Object doInBackground() {
        switch (kind) {
            case 0: {
                BaseDao dao = this.fragment.getDao();
                ContentValues values = new ContentValues();
                values.put("ZISSELECTED", 1);

                // Only rows still at 0 are updated, so running this again changes nothing more.
                dao.update2("zcategory", "   ZISSELECTED=0", values, null);

                return null;
            }
            // Every kind other than 0 computes the filter flag, though only kind 1 acts on it.
            default: {
                DravoLiaBaseFragment fragment = this.fragment;
                TravelDatabase db = TravelDatabase.getInstance(fragment.getContext());
                return Boolean.valueOf(fragment.isFilteredOut(db));
            }
        }
    }
}
