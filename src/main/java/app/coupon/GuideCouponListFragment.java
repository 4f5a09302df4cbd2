/*
 * Concrete coupon list for one subject. Its selection and option keys come from subjectId where
 * the base uses the class name, and both adapter callbacks route to the purchase flow. When
 * subjectId is -1, those two keys are empty strings. Back press clears the stored selection,
 * blocks the scroll save in onPause, and hands navigation to GuideActivity.
 */
package app.coupon;

import android.database.Cursor;

import com.velbevik.view.browse.list.coupon.DravoLiaCouponListActivity;
import com.velbevik.view.guide.GuideActivity;

import app.compat3.CategoryTabHelper;
import app.coupon2.CouponListAdapter;
import app.database2.TravelDataHelper;

/**
 * Coupon list for one subject. Keys use the DravoLiaCouponListActivity name instead of this
 * class, so they match that activity's keys.
 */
public class GuideCouponListFragment extends CouponListFragment {
    /**
     * Both callbacks behave the same; they fill the adapter's two constructor slots in
     * createAdapter, which runs after these initializers.
     */
    public BuyRequestCallback buyCallback = new BuyRequestCallback(this);
    public BuyRequestCallback infoCallback = new BuyRequestCallback(this);

    @Override
    public final String getSubtitle() {
        String name = DravoLiaCouponListActivity.class.getName();
        CategoryTabHelper.getInstance(getContext());
        return "KY_CURRENT_SUBJECT_" + name + "_" + CategoryTabHelper.category;
    }

    @Override
    public final String getDescription() {
        String name = DravoLiaCouponListActivity.class.getName();
        CategoryTabHelper.getInstance(getContext());
        return "id_poi_key_of_br_" + name + "_" + CategoryTabHelper.category;
    }

    @Override
    public final boolean handleBackPressed() {
        this.preferences.removeKey(getSelectionKey());
        // Without this flag, onPause would write the scroll position back under the key just
        // removed.
        this.suppressSave = true;
        this.preferences.removeKey(getSelectionKey());
        GuideActivity.launchIfNotRunning(getActivity());
        // Returning true marks the back press as consumed.
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.buyCallback = null;
        this.infoCallback = null;
    }

    @Override
    public final String getSelectionKey() {
        // For subject 7 the key is current_selection_7_<category>; subject -1 gives an empty key.
        if (this.subjectId == -1) {
            return "";
        }
        int subjectId = this.subjectId;
        CategoryTabHelper.getInstance(getContext());
        return "current_selection_" + subjectId + "_" + CategoryTabHelper.category;
    }

    @Override
    public final String getClassKey() {
        return DravoLiaCouponListActivity.class.getName();
    }

    @Override
    public final String getOptionKey() {
        if (this.subjectId == -1) {
            return "";
        }
        int subjectId = this.subjectId;
        CategoryTabHelper.getInstance(getContext());
        return "optComp_new_j8_" + subjectId + "_" + CategoryTabHelper.category;
    }

    @Override
    public final Cursor queryCursor() {
        // The result depends on subjectId and the selectionKey field as they stand when the query
        // runs.
        return TravelDataHelper.queryPoisSorted(this.subjectId, this.selectionKey, null, getSettingsHelper());
    }

    @Override
    public final CouponListAdapter createAdapter() {
        return new CouponListAdapter(this.infoCallback, this.buyCallback);
    }
}
